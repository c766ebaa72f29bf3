// Stands in for the app's backend (the *.shopapi.example servers, which cannot be had): what the start chain
// asks for (configuration, splash ad, launch report, home layout, banners, pop-ups, activity links), the
// user profile, and the agreement / H5 pages those answers link to.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static stubserver.Store.str;

class StartHandlers {

    private final Store store;
    /** caller (user id or device id) + day -> pop-up ids already handed out that day */
    private final Set<String> dialogsShown = new HashSet<>();

    private StartHandlers(Store store) {
        this.store = store;
    }

    static void register(Map<String, StubServer.Route> routes, Store store) {
        StartHandlers h = new StartHandlers(store);
        routes.put("/app/v2/configuration", h::configuration);
        routes.put("/app/v2/advertisement", h::advertisement);
        routes.put("/app/v2/save_login_time", h::saveLoginTime);
        routes.put("/app/v1/Typesetting", c -> Reply.infoOk(store.seed.get("typesetting")));
        routes.put("/app/v1/operations/banner", c -> Reply.ok(store.seed.get("banner")));
        routes.put("/app/v1/operations/common_dialog", h::commonDialog);
        routes.put("/app/v2/activity-transfer", h::activityTransfer);
        routes.put("/app/v1/version", c -> Reply.infoOk(store.seed.get("version")));
        routes.put("/app/v2/member/my_apps", c -> Reply.ok(store.seed.get("my_apps")));
        routes.put("/app/v1/getInfo", h::userInfo);
        routes.put("/app/v1/checkTaoAuth", h::taoAuth);
        routes.put("/app/user/level/check", h::levelCheck);
        routes.put("/app/v2/invite/register_url", h::inviteRegisterUrl);
        for (Map.Entry<String, JsonElement> page : store.seed.getAsJsonObject("pages").entrySet()) {
            String html = page.getValue().getAsString();
            routes.put("/h5/" + page.getKey(), c -> Reply.html(html));
        }
    }

    /** GET /app/v2/configuration?name=a,b,c: the named settings only. */
    private Reply configuration(Call c) {
        JsonObject results = new JsonObject();
        for (String name : c.param("name").split(",")) {
            JsonElement value = store.config.get(name.trim());
            if (value != null) {
                results.add(name.trim(), value);
            }
        }
        return Reply.ok(results);
    }

    /** GET /app/v2/advertisement: the splash images, each valid for its number of days from now. */
    private Reply advertisement(Call c) {
        JsonArray images = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : store.seed.getAsJsonArray("advertisement")) {
            JsonObject ad = e.getAsJsonObject();
            JsonObject image = new JsonObject();
            image.addProperty("img", str(ad, "img"));
            image.addProperty("img_id", str(ad, "img_id"));
            image.addProperty("timestamp", now + ad.get("valid_days").getAsLong() * 86400);
            image.add("info", ad.get("info"));
            images.add(image);
        }
        JsonObject results = new JsonObject();
        results.add("image", images);
        return Reply.ok(results);
    }

    /** GET /app/v2/save_login_time: records the day's first launch of the caller. */
    private Reply saveLoginTime(Call c) {
        String time = LocalDateTime.now().format(Store.TIME);
        store.loginTimes.computeIfAbsent(caller(c), k -> new java.util.ArrayList<>()).add(time);
        return Reply.ok(time);
    }

    /** GET /app/v1/operations/common_dialog: the home pop-ups the caller has not been shown today. */
    private Reply commonDialog(Call c) {
        JsonObject seedDialog = store.seed.getAsJsonObject("common_dialog");
        JsonObject results = seedDialog.deepCopy();
        JsonArray dialogs = new JsonArray();
        String key = caller(c) + "|" + LocalDate.now();
        for (JsonElement e : seedDialog.getAsJsonArray("common_dialog")) {
            String id = str(e.getAsJsonObject(), "img");
            if (dialogsShown.add(key + "|" + id)) {
                dialogs.add(e);
            }
        }
        results.add("common_dialog", dialogs);
        return Reply.ok(results);
    }

    /** POST /app/v2/activity-transfer: the caller's own link for an activity (by url or scene id). */
    private Reply activityTransfer(Call c) {
        JsonObject user = c.requireUser();
        String url = c.param("url");
        String sceneId = c.param("sceneId");
        int platform = 0;
        if (!sceneId.isEmpty()) {
            JsonObject scene = store.seed.getAsJsonObject("scenes").getAsJsonObject(sceneId);
            if (scene == null) {
                return Reply.info(-1, "活动已结束", null);
            }
            if (url.isEmpty()) {
                url = str(scene, "url");
            }
            platform = scene.get("platform").getAsInt();
        }
        if (url.isEmpty()) {
            return Reply.info(-1, "缺少活动链接", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("platform", platform);
        data.addProperty("url", url + (url.contains("?") ? "&" : "?") + "uid=" + str(user, "id")
                + "&type=" + c.param("type"));
        return Reply.infoOk(data);
    }

    /** GET /app/v1/getInfo?fields=a,b: the caller's profile, only the fields asked for (and who it is) when fields is given. */
    private Reply userInfo(Call c) {
        JsonObject full = store.publicUser(c.requireUser());
        String fields = c.param("fields");
        if (fields.isEmpty()) {
            return Reply.infoOk(full);
        }
        JsonObject some = new JsonObject();
        for (String field : (fields + ",id,ddusername,yaoqingma").split(",")) {
            JsonElement value = full.get(field.trim());
            if (value != null) {
                some.add(field.trim(), value);
            }
        }
        return Reply.infoOk(some);
    }

    /**
     * GET /app/v1/checkTaoAuth: the Taobao authorisation page (special) while the caller has no relation id on
     * record, both fields empty once it has one (the app reads a non-empty field as "authorisation needed").
     */
    private Reply taoAuth(Call c) {
        JsonObject user = c.requireUser();
        JsonObject data = new JsonObject();
        data.addProperty("relation", "");
        data.addProperty("special", str(user, "relation_id").isEmpty()
                ? "https://oauth.taobao.com/authorize?response_type=code&view=wap&state=" + str(user, "id") : "");
        return Reply.infoOk(data);
    }

    /** GET /app/user/level/check: the caller's grade check, passed from grade 2 up. */
    private Reply levelCheck(Call c) {
        JsonObject user = c.requireUser();
        boolean passed = Store.num(user, "user_grade") >= 2;
        JsonObject data = new JsonObject();
        data.addProperty("cardTitle", "等级考核");
        data.addProperty("checkStatus", passed ? 1 : 2);
        data.addProperty("checkStatusDesc", passed ? "考核通过" : "考核未通过");
        data.addProperty("levelCheckTipH5", "{host}/h5/help");
        data.add("results", new JsonArray());
        return Reply.infoOk(data);
    }

    /**
     * GET /app/v2/invite/register_url: the caller's invite links, carrying the caller's invite code as the app's
     * scanner (ScanActivity: appname=akb, uid=, uidcode=) and its clipboard check (TextChecker) read it.
     */
    private Reply inviteRegisterUrl(Call c) {
        JsonObject user = c.requireUser();
        String code = str(user, "yaoqingma");
        String link = "{host}/h5/register?appname=akb&uid=" + str(user, "id") + "&uidcode=" + code;
        JsonObject results = new JsonObject();
        results.addProperty("kl_text", "我的邀请码：" + code + "，下载App注册即可领取新人红包");
        results.addProperty("h5_register_url", link);
        results.addProperty("gzh_register_url", link + "&from=gzh");
        JsonArray bg = new JsonArray();
        bg.add("{host}/static/invite_bg_750x1334.png");
        results.add("share_bg", bg);
        return Reply.ok(results);
    }

    /** Who is calling: the user id when logged in, else the device id from the app's User-Agent line. */
    private static String caller(Call c) {
        JsonObject user = c.user();
        if (user != null) {
            return str(user, "id");
        }
        String ua = c.headers.getFirst("User-Agent");
        String[] parts = ua == null ? new String[0] : ua.split("\\|");
        return parts.length > 1 ? "device:" + parts[1] : "device:unknown";
    }
}
