// Stand-in for MobTech tools (not served by Maven Central): com.mob.tools.utils.SharePrefrenceHelper, a
// named, versioned SharedPreferences store. Strings are stored as strings; any other value given to put()
// (maps, lists, ...) is stored Java-serialized (Base64) under its own key space and read back by get().
package com.mob.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharePrefrenceHelper {

    private static final String OBJECT_PREFIX = "obj:";

    private final Context context;
    private SharedPreferences prefs;

    public SharePrefrenceHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void open(String name, int version) {
        prefs = context.getSharedPreferences(name + "_" + version, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().remove(OBJECT_PREFIX + key).putString(key, value).apply();
    }

    public Object get(String key) {
        String encoded = prefs.getString(OBJECT_PREFIX + key, null);
        if (encoded == null) {
            return prefs.getString(key, null);
        }
        try (ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public void put(String key, Object value) {
        if (value == null) {
            prefs.edit().remove(key).remove(OBJECT_PREFIX + key).apply();
        } else if (value instanceof String) {
            putString(key, (String) value);
        } else {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            } catch (IOException e) {
                throw new IllegalArgumentException("value of " + key + " cannot be stored", e);
            }
            prefs.edit().remove(key)
                    .putString(OBJECT_PREFIX + key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP))
                    .apply();
        }
    }
}
