/*
 * Stores geofence data in a SharedPreferences-backed store named "PUSH_GF", which open() creates
 * lazily on first use. The data sits under separate keys: the whole config as a JSON string under
 * "key_geofence_config", whose "cf" list holds fences matched by their "d" value; a map from rid
 * to an inner string map under "gf_pms"; message lists keyed by string under "gf_mgs"; and a list
 * of rids under "gf_rm_d". Under "gf_pms", each rid's inner map holds a status under "gf_st", a
 * whitelist JSON array under "gf_ws", and execute-id arrays keyed by caller data. Every public
 * method is static synchronized and calls open() first, so each read-modify-write of a key
 * finishes before another method of this class runs. Each method catches Throwable, logs it, and
 * returns a fallback such as null, -1, 0 or an empty list.
 */
package com.mob.pushsdk.geofence.cache;

import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.pushsdk.core.log.Logger2;
import com.mob.pushsdk.util.CollectionUtils;
import com.mob.pushsdk.util.IdUtils;
import com.mob.tools.utils.Hashon;
import com.mob.tools.utils.ResHelper;
import com.mob.tools.utils.SharePrefrenceHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class GeofenceCache {
    /**
     * Shared store handle, null until the first open() call; every method reaches it only through
     * open().
     */
    private static SharePrefrenceHelper prefs;

    /**
     * Shared Hashon used for most JSON conversions; getConfig and removeFence parse with their own
     * new instance instead.
     */
    static Hashon hashon = new Hashon();

    /**
     * Builds the helper from MobSDK.getContext() once and opens store "PUSH_GF" at version 1;
     * later calls see a non-null field and do nothing.
     */
    private static synchronized void open() {
        if (prefs == null) {
            prefs = new SharePrefrenceHelper(MobSDK.getContext());
            prefs.open("PUSH_GF", 1);
        }
    }

    /**
     * Replaces the whole stored config string as given, with no parsing, so fence edits made
     * earlier by addFence or removeFence are overwritten.
     */
    public static synchronized void saveConfig(String result) {
        try {
            open();
            prefs.putString("key_geofence_config", result);
        } catch (Throwable e) {
            Logger2.getInstance().error(e);
        }
    }

    /**
     * Inserts a fence into the "cf" list, or replaces the entry whose "d" value matches, then
     * writes the whole config back.
     */
    public static synchronized void addFence(Map<String, Object> fence) {
        try {
            open();
            if (CollectionUtils.isEmpty(fence)) {
                return;
            }
            // A fence with no "d" entry gives the string "null" here, which is not empty, so it
            // passes the check below.
            String id = String.valueOf(fence.get("d"));
            String json = prefs.getString("key_geofence_config");
            // Nothing is written when no config has been saved yet, so saveConfig must run before
            // fences can be added.
            if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(id)) {
                HashMap<String, Object> configs = hashon.fromJson(json);
                List<Map<String, Object>> list = ResHelper.forceCast(configs.get("cf"));
                Map<String, Object> existFence = null;
                // Only the first region with a matching id is found and removed; any later
                // duplicates stay in the list.
                if (!CollectionUtils.isEmpty(list)) {
                    for (Map<String, Object> region : list) {
                        String rid = String.valueOf(region.get("d"));
                        if (id.equals(rid)) {
                            existFence = region;
                            break;
                        }
                    }
                    if (!CollectionUtils.isEmpty(existFence)) {
                        // Removing and then appending moves a replaced fence to the end: with
                        // [A(d=1), B(d=2)], adding A' with d=1 leaves [B, A'].
                        list.remove(existFence);
                    }
                } else {
                    // A missing or empty "cf" list is replaced by a new list, so the fence becomes
                    // its only element.
                    list = new ArrayList<Map<String, Object>>();
                }
                list.add(fence);
                configs.put("cf", list);
                // The full parsed config map is serialized again, so keys other than "cf" are
                // kept.
                prefs.putString("key_geofence_config", hashon.fromHashMap(configs));
            }
        } catch (Throwable e) {
            Logger2.getInstance().error(e);
        }
    }

    /**
     * Parses a fresh GeofenceConfig on each call; returns null when nothing is stored or when
     * parsing fails.
     */
    public static synchronized GeofenceConfig getConfig() {
        try {
            open();
            String json = prefs.getString("key_geofence_config");
            if (!TextUtils.isEmpty(json)) {
                HashMap<String, Object> hashMap = new Hashon().fromJson(json);
                GeofenceConfig config = new GeofenceConfig(hashMap);
                return config;
            }
        } catch (Throwable e) {
            Logger2.getInstance().error(e);
        }
        return null;
    }

    /**
     * Rebuilds the config from storage and removes the region with List.remove, which matches by
     * GeofenceRegion's equals and drops only the first match.
     */
    public static synchronized void removeFence(GeofenceConfig.GeofenceRegion sdkFenceInfo) {
        try {
            open();
            String json = prefs.getString("key_geofence_config");
            if (!TextUtils.isEmpty(json)) {
                HashMap<String, Object> hashMap = new Hashon().fromJson(json);
                GeofenceConfig config = new GeofenceConfig(hashMap);
                List<GeofenceConfig.GeofenceRegion> regions = config.regions;
                if (!CollectionUtils.isEmpty(regions)) {
                    regions.remove(sdkFenceInfo);
                }
                // The config object is serialized and written back even when no region was removed
                // or the region list was empty.
                prefs.put("key_geofence_config", hashon.fromObject(config));
            }
        } catch (Throwable e) {
            Logger2.getInstance().error(e);
        }
    }

    /**
     * 保存地理围栏触发状态
     */
    public static synchronized void saveStatus(String rid, int status) {
        // An empty rid is ignored. Otherwise the status is stored as a decimal string under
        // "gf_st" in that rid's inner map, next to its whitelist and entry arrays.
        try {
            open();
            if (!TextUtils.isEmpty(rid)) {
                Map<String, Map<String, String>> pmsMap = (Map<String, Map<String, String>>) prefs.get("gf_pms");
                if (CollectionUtils.isEmpty(pmsMap)) {
                    pmsMap = new HashMap<String, Map<String, String>>();
                    Map<String, String> status_map = new HashMap<String, String>();
                    status_map.put("gf_st", String.valueOf(status));
                    pmsMap.put(rid, status_map);
                } else {
                    Map<String, String> status_map = pmsMap.get(rid);
                    // An existing inner map is reused, so the rid's whitelist and entry arrays
                    // survive a status update.
                    if (CollectionUtils.isEmpty(status_map)) {
                        status_map = new HashMap<String, String>();
                    }
                    status_map.put("gf_st", String.valueOf(status));
                    pmsMap.put(rid, status_map);
                }
                prefs.put("gf_pms", pmsMap);
            }
        } catch (Throwable e) {
            Logger2.getInstance().error(e);
        }
    }

    /**
     * Reads back what saveStatus wrote: after saveStatus("r1", 2), getStatus("r1") gives 2. An
     * empty rid, a missing map or "gf_st" value, or a parse failure gives -1.
     */
    public static synchronized int getStatus(String rid) {
        try {
            open();
            if (!TextUtils.isEmpty(rid)) {
                Map<String, Map<String, String>> pmsMap = (Map<String, Map<String, String>>) prefs.get("gf_pms");
                if (CollectionUtils.isEmpty(pmsMap)) {
                    return -1;
                } else {
                    Map<String, String> status_map = pmsMap.get(rid);
                    if (!CollectionUtils.isEmpty(status_map)) {
                        return status_map.containsKey("gf_st") ? Integer.parseInt(status_map.get("gf_st")) : -1;
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.getInstance().error(e);
        }
        return -1;
    }

    /**
     * Removes the rid's whole inner map, not only "gf_st", so that rid's whitelist and entry
     * arrays are removed as well.
     */
    public static synchronized void clearStatus(String rid) {
        try {
            open();
            Map<String, Map<String, String>> pmsMap = (Map<String, Map<String, String>>) prefs.get("gf_pms");
            if (!CollectionUtils.isEmpty(pmsMap)) {
                pmsMap.remove(rid);
                prefs.put("gf_pms", pmsMap);
            }
        } catch (Throwable e) {
            Logger2.getInstance().error(e);
        }
    }

    //添加并缓存围栏-executeId关联数据到SharedPreferences
    public static synchronized void addEntry(String rid, String data) {
        // For each (rid, data) pair, keeps a JSON array of strings of the form "<current id>_<n>".
        // The element for the current id is replaced by one whose counter is one higher; if there
        // is none, "<current id>_1" is appended. With current id X, ["X_3"] becomes ["X_4"], while
        // elements for other ids stay.
        try {
            open();
            Map<String, Map<String, String>> pmsMap = (Map<String, Map<String, String>>) prefs.get("gf_pms");
            Map<String, String> status_map = new HashMap<String, String>();
            JSONArray eArray = new JSONArray();
            // The counter starts at 1, so adding the stored number n below gives n + 1, and an
            // absent element gives 1.
            int executeId = 1;
            //有缓存
            if (!CollectionUtils.isEmpty(pmsMap)) {
                status_map = pmsMap.get(rid);
                if (CollectionUtils.isEmpty(status_map)) {
                    status_map = new HashMap<String, String>();
                }

                // The data string shares the inner map's key space with the "gf_st" and "gf_ws"
                // keys.
                if (status_map.containsKey(data)) {
                    String executeIdArrayStr = status_map.get(data);
                    if (!TextUtils.isEmpty(executeIdArrayStr)) {
                        eArray = new JSONArray(executeIdArrayStr);
                        if (eArray.length() > 0) {

                            int index = -1;
                            for (int i = 0; i < eArray.length(); i++) {
                                String execute_id = ResHelper.forceCast(eArray.get(i), "");
                                // An element counts only if it has exactly two
                                // underscore-separated parts and IdUtils.isCurrentId accepts the
                                // first part; the first such element wins.
                                if (!TextUtils.isEmpty(execute_id) && execute_id.startsWith(IdUtils.getCurrentId())) {
                                    String[] eitems = execute_id.split("_");
                                    if (eitems.length == 2 && IdUtils.isCurrentId(eitems[0])) {
                                        executeId += Integer.parseInt(eitems[1]);
                                        index = i;
                                        break;
                                    }
                                }
                            }
                            // The old element is dropped before the new one is appended, so the
                            // array keeps one element for the current id and moves it to the end.
                            if (index > -1) {
                                //移除旧数据
                                eArray.remove(index);
                            }
                        }
                    }
                }
            } else {
                // With no "gf_pms" map at all, a fresh map is built, and status_map remains the
                // empty map created above.
                pmsMap = new HashMap<String, Map<String, String>>();
            }
            eArray.put(IdUtils.getCurrentId() + "_" + executeId);
            status_map.put(data, eArray.toString());
            pmsMap.put(rid, status_map);
            prefs.put("gf_pms", pmsMap);
        } catch (Throwable e) {
            Logger2.getInstance().error(e);
        }
    }

    /**
     * Returns the counter that addEntry last stored for the current id. It gives 1 after the first
     * addEntry and 0 when no matching element exists or on failure.
     */
    public static synchronized int getEntryId(String rid, String data) {
        try {
            open();
            Map<String, Map<String, String>> pmsMap = (Map<String, Map<String, String>>) prefs.get("gf_pms");
            if (!CollectionUtils.isEmpty(pmsMap)) {
                Map<String, String> status_map = pmsMap.get(rid);
                if (!CollectionUtils.isEmpty(status_map)) {
                    if (status_map.containsKey(data)) {
                        String executeIdArrayStr = status_map.get(data);
                        if (!TextUtils.isEmpty(executeIdArrayStr)) {
                            JSONArray eArray = new JSONArray(executeIdArrayStr);
                            if (eArray.length() > 0) {
                                for (int i = 0; i < eArray.length(); i++) {
                                    String execute_id = ResHelper.forceCast(eArray.get(i), "");
                                    if (!TextUtils.isEmpty(execute_id) && execute_id.startsWith(IdUtils.getCurrentId())) {
                                        String[] eitems = execute_id.split("_");
                                        if (eitems.length == 2 && IdUtils.isCurrentId(eitems[0])) {
                                            return Integer.parseInt(eitems[1]);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.getInstance().error(e);
        }
        return 0;
    }

    /**
     * Drops the whole array for (rid, data), including elements for other ids. It writes only when
     * that key is present.
     */
    public static synchronized void removeEntry(String rid, String data) {
        try {
            open();
            Map<String, Map<String, String>> pmsMap = (Map<String, Map<String, String>>) prefs.get("gf_pms");
            if (!CollectionUtils.isEmpty(pmsMap)) {
                Map<String, String> status_map = pmsMap.get(rid);
                if (!CollectionUtils.isEmpty(status_map)) {
                    if (status_map.containsKey(data)) {
                        status_map.remove(data);
                        pmsMap.put(rid, status_map);
                        prefs.put("gf_pms", pmsMap);
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.getInstance().error(e);
        }
    }

    /**
     * Adds data to the rid's "gf_ws" JSON array unless it is already there: ["a"] plus "b" becomes
     * ["a","b"], and adding "a" again leaves it unchanged.
     */
    public static synchronized void addWhitelist(String rid, String data) {
        try {
            open();
            Map<String, Map<String, String>> pmsMap = (Map<String, Map<String, String>>) prefs.get("gf_pms");
            Map<String, String> status_map = new HashMap<String, String>();
            List<String> whitelists = new ArrayList<String>();
            if (CollectionUtils.isEmpty(pmsMap)) {
                pmsMap = new HashMap<String, Map<String, String>>();
            } else {
                // An existing inner map is reused, so the rid's status and entry arrays stay next
                // to the updated whitelist.
                status_map = pmsMap.get(rid);
                if (CollectionUtils.isEmpty(status_map)) {
                    status_map = new HashMap<String, String>();
                } else {
                    String glStr = status_map.get("gf_ws");
                    if (!TextUtils.isEmpty(glStr)) {
                        JSONArray wArray = new JSONArray(glStr);
                        if (wArray.length() > 0) {
                            for (int i = 0; i < wArray.length(); i++) {
                                whitelists.add(wArray.getString(i));
                            }
                        }
                    }
                }
            }
            if (!whitelists.contains(data)) {
                whitelists.add(data);
            }
            // The list is serialized with Hashon and stored as a string, which the readers parse
            // back as a JSONArray.
            status_map.put("gf_ws", hashon.fromObject(whitelists));
            pmsMap.put(rid, status_map);
            prefs.put("gf_pms", pmsMap);
        } catch (Throwable e) {
            Logger2.getInstance().error(e);
        }
    }

    /**
     * Removes every whitelist element equal to any string in result. An empty array stays stored
     * rather than the key being deleted, and nothing is written when the rid or "gf_ws" is
     * missing.
     */
    public static synchronized void removeWhitelist(String rid, List<String> result) {
        try {
            open();
            Map<String, Map<String, String>> pmsMap = (Map<String, Map<String, String>>) prefs.get("gf_pms");
            if (!CollectionUtils.isEmpty(pmsMap)) {
                Map<String, String> status_map = pmsMap.get(rid);
                if (!CollectionUtils.isEmpty(status_map)) {
                    if (status_map.containsKey("gf_ws")) {
                        String glStr = status_map.get("gf_ws");
                        if (!TextUtils.isEmpty(glStr)) {
                            JSONArray wArray = new JSONArray(glStr);
                            List<String> whitelists = new ArrayList<String>();
                            if (wArray.length() > 0) {
                                for (int i = 0; i < wArray.length(); i++) {
                                    whitelists.add(wArray.getString(i));
                                }
                            }
                            whitelists.removeAll(result);

                            status_map.put("gf_ws", hashon.fromObject(whitelists));
                            pmsMap.put(rid, status_map);
                            prefs.put("gf_pms", pmsMap);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.getInstance().error(e);
        }
    }

    /**
     * Builds a new list from the stored array and returns an empty list on any miss. Failures here
     * are logged at debug level, not as errors.
     */
    public static synchronized List<String> getWhitelist(String rid) {
        try {
            open();
            Map<String, Map<String, String>> pmsMap = (Map<String, Map<String, String>>) prefs.get("gf_pms");
            if (!CollectionUtils.isEmpty(pmsMap)) {
                if (pmsMap.containsKey(rid)) {
                    Map<String, String> status_map = pmsMap.get(rid);
                    if (!CollectionUtils.isEmpty(status_map)) {
                        if (status_map.containsKey("gf_ws")) {
                            String glStr = status_map.get("gf_ws");
                            if (!TextUtils.isEmpty(glStr)) {
                                JSONArray wArray = new JSONArray(glStr);
                                if (wArray.length() > 0) {
                                    List<String> whitelists = new ArrayList<String>();
                                    for (int i = 0; i < wArray.length(); i++) {
                                        whitelists.add(wArray.getString(i));
                                    }
                                    return whitelists;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.getInstance().debug(e);
        }
        return new ArrayList<String>();
    }

    /**
     * Maps each rid to its whitelist, including only rids whose array is non-empty. Returns null
     * when "gf_pms" is absent or on failure, and an empty map when no rid has a whitelist.
     */
    public static synchronized Map<String, List<String>> getWhitelistMap() {
        try {
            open();
            Map<String, Map<String, String>> pmsMap = (Map<String, Map<String, String>>) prefs.get("gf_pms");
            if (!CollectionUtils.isEmpty(pmsMap)) {
                Map<String, List<String>> result = new HashMap<String, List<String>>();
                for (Map.Entry<String, Map<String, String>> entry : pmsMap.entrySet()) {
                    Map<String, String> status_map = entry.getValue();
                    if (!CollectionUtils.isEmpty(status_map)) {
                        String glStr = status_map.get("gf_ws");
                        if (!TextUtils.isEmpty(glStr)) {
                            JSONArray wArray = new JSONArray(glStr);

                            if (wArray.length() > 0) {
                                List<String> whitelists = new ArrayList<String>();
                                for (int i = 0; i < wArray.length(); i++) {
                                    whitelists.add(wArray.getString(i));
                                }
                                result.put(entry.getKey(), whitelists);
                            }
                        }
                    }
                }
                return result;
            }
        } catch (Throwable e) {
            Logger2.getInstance().error(e);
        }
        return null;
    }

    /**
     * Appends data to the list stored under key, keeping insertion order and allowing duplicates.
     */
    public static synchronized void addMessage(String key, String data) {
        try {
            open();
            Map<String, List<String>> map = (Map<String, List<String>>) prefs.get("gf_mgs");
            List<String> messages = new ArrayList<String>();
            if (CollectionUtils.isEmpty(map)) {
                map = new HashMap<String, List<String>>();
            } else {
                // A key that is present but holds a null or empty list gets a new list.
                if (map.containsKey(key)) {
                    messages = map.get(key);
                    if (CollectionUtils.isEmpty(messages)) {
                        messages = new ArrayList<String>();
                    }
                }
            }
            messages.add(data);
            map.put(key, messages);
            prefs.put("gf_mgs", map);
        } catch (Throwable e) {
            Logger2.getInstance().error(e);
        }
    }

    /**
     * Returns the stored map as read, which is null if no message was ever added.
     */
    public static synchronized Map<String, List<String>> getMessageMap() {
        try {
            open();
            return (Map<String, List<String>>) prefs.get("gf_mgs");
        } catch (Throwable e) {
            Logger2.getInstance().error(e);
        }
        return null;
    }

    /**
     * Returns null when the map exists but lacks the key, and an empty list only when the map is
     * empty or reading fails.
     */
    public static synchronized List<String> getMessages(String key) {
        try {
            open();
            Map<String, List<String>> map = (Map<String, List<String>>) prefs.get("gf_mgs");
            if (!CollectionUtils.isEmpty(map)) {
                List<String> messages = map.get(key);
                return messages;
            }
        } catch (Throwable e) {
            Logger2.getInstance().error(e);
        }
        return new ArrayList<String>();
    }

    /**
     * Removes every message equal to any entry in remove. If key has no list, it is still written
     * back with a null value.
     */
    public static synchronized void removeMessages(String key, List<String> remove) {
        try {
            open();
            Map<String, List<String>> map = (Map<String, List<String>>) prefs.get("gf_mgs");
            if (!CollectionUtils.isEmpty(map)) {
                List<String> messages = map.get(key);
                if (!CollectionUtils.isEmpty(messages)) {
                    messages.removeAll(remove);
                }
                map.put(key, messages);
                prefs.put("gf_mgs", map);
            }
        } catch (Throwable e) {
            Logger2.getInstance().error(e);
        }
    }

    /**
     * Drops the key and its list, then writes the map back even when it was empty or null.
     */
    public static synchronized void clearMessages(String schedule) {
        try {
            open();
            Map<String, List<String>> map = (Map<String, List<String>>) prefs.get("gf_mgs");
            if (!CollectionUtils.isEmpty(map)) {
                map.remove(schedule);
            }
            prefs.put("gf_mgs", map);
        } catch (Throwable e) {
            Logger2.getInstance().error(e);
        }
    }

    /**
     * True only when at least one key holds a non-empty list; keys left with empty or null lists
     * do not count.
     */
    public static synchronized boolean hasMessages() {
        try {
            open();
            Map<String, List<String>> map = (Map<String, List<String>>) prefs.get("gf_mgs");
            if (!CollectionUtils.isEmpty(map)) {
                for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                    if (!CollectionUtils.isEmpty(entry.getValue())) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.getInstance().error(e);
        }
        return false;
    }

    /**
     * Concatenates every key's list in the map's iteration order. Returns null when no map is
     * stored or on failure, and an empty list when all lists are empty.
     */
    public static synchronized List<String> getAllMessages() {
        try {
            open();
            Map<String, List<String>> map = (Map<String, List<String>>) prefs.get("gf_mgs");
            if (!CollectionUtils.isEmpty(map)) {
                List<String> ret = new ArrayList<>();
                for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                    if (!CollectionUtils.isEmpty((Collection<?>) entry.getValue())) {
                        ret.addAll((Collection<? extends String>) entry.getValue());
                    }
                }
                return ret;
            }
        } catch (Throwable e) {
            Logger2.getInstance().error(e);
        }
        return null;
    }

    /**
     * Appends rid without checking for duplicates, so repeated calls store the same rid more than
     * once.
     */
    public static synchronized void addRemovedId(String rid) {
        try {
            open();
            List<String> ids = (List<String>) prefs.get("gf_rm_d");
            if (CollectionUtils.isEmpty(ids)) {
                ids = new ArrayList<String>();
            }
            ids.add(rid);
            prefs.put("gf_rm_d", ids);
        } catch (Throwable e) {
            Logger2.getInstance().error(e);
        }
    }

    /**
     * Returns the stored list, which is null if addRemovedId never ran; the empty list is returned
     * only when reading fails.
     */
    public static synchronized List<String> getRemovedIds() {
        try {
            open();
            return (List<String>) prefs.get("gf_rm_d");
        } catch (Throwable e) {
            Logger2.getInstance().error(e);
        }
        return new ArrayList<String>();
    }
}
