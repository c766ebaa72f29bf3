// Stand-in for MobTech tools (not served by Maven Central): com.mob.tools.utils.Hashon, JSON <-> maps and
// objects. Maps are read with org.json (objects become HashMap, arrays ArrayList, numbers Integer / Long /
// Double); objects are read and written with Gson.
package com.mob.tools.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Hashon {

    private static final Gson GSON = new Gson();

    /**
     * Parses a JSON object into a HashMap; an empty or malformed text gives an empty map.
     * The raw return type lets callers take it as HashMap&lt;String, Object&gt; or HashMap&lt;String, String&gt;.
     */
    @SuppressWarnings("rawtypes")
    public HashMap fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return new HashMap<String, Object>();
        }
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            return new HashMap<String, Object>();
        }
    }

    public <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    @SuppressWarnings("rawtypes")
    public String fromHashMap(HashMap map) {
        return GSON.toJson(map);
    }

    public String fromObject(Object obj) {
        return GSON.toJson(obj);
    }

    private static HashMap<String, Object> toMap(JSONObject object) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static ArrayList<Object> toList(JSONArray array) throws JSONException {
        ArrayList<Object> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(toValue(array.get(i)));
        }
        return list;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
