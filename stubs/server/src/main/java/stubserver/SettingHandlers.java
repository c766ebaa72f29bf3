// Stands in for the app's backend (the *.shopapi.example servers, which cannot be had): the settings jobs
// that the profile handlers leave out: quick-login bindings (bound and unbound with a code sent to the
// caller's own phone), the new-user guide's videos and the update package of the version the seed
// announces.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.Store.str;

class SettingHandlers {

    private final Store store;

    private SettingHandlers(Store store) {
        this.store = store;
    }

    static void register(Map<String, StubServer.Route> routes, Store store) {
        SettingHandlers h = new SettingHandlers(store);
        routes.put("/app/v2/bind_quick_login", h::bindQuickLogin);
        StubServer.Route community = routes.get("/app/v2/community");
        routes.put("/app/v2/community", c -> c.param("tab").equals("3") ? h.guide(c) : community.handle(c));
        JsonObject version = store.seed.getAsJsonObject("version");
        routes.put(str(version, "download").replace("{host}", ""), c -> h.apk(version));
    }

    /**
     * POST /app/v2/bind_quick_login (web wechat/qq, openid, unionid, webname, avatar): binds that platform's
     * account to the caller; an empty openid with the code sent to the caller's phone unbinds it.
     */
    private Reply bindQuickLogin(Call c) {
        JsonObject user = c.requireUser();
        String field = c.param("web").equals("qq") ? "qq_id" : "wechat_id";
        String openid = c.param("openid");
        if (openid.isEmpty()) {
            Store.SmsCode code = store.smsCodes.get(str(user, "mobile"));
            if (code == null || !code.code.equals(c.param("code"))) {
                return Reply.result(-5, "验证码错误，请重新输入", null);
            }
            store.smsCodes.remove(str(user, "mobile"));
            user.addProperty(field, "");
            JsonObject done = new JsonObject();
            done.addProperty("message", "解绑成功");
            return Reply.ok(done);
        }
        JsonObject owner = store.userByField(field, openid);
        if (owner != null && owner != user) {
            return Reply.result(50024, "该账号已绑定其他用户", null);
        }
        user.addProperty(field, openid);
        JsonObject done = new JsonObject();
        done.addProperty("message", "绑定成功");
        return Reply.ok(done);
    }

    /** GET /app/v2/community (tab 3): the new-user guide's videos; with share=1 and baokuanId one more share of it. */
    private Reply guide(Call c) {
        JsonArray videos = store.seed.getAsJsonArray("guide_videos");
        if (!c.param("share").equals("1")) {
            return Reply.ok(videos);
        }
        for (JsonElement e : videos) {
            JsonObject video = e.getAsJsonObject();
            if (str(video, "id").equals(c.param("baokuanId"))) {
                video.addProperty("share_count", video.get("share_count").getAsInt() + 1);
                return Reply.ok(String.valueOf(video.get("share_count").getAsInt()));
            }
        }
        return Reply.result(-1, "内容不存在", null);
    }

    /** The update package: a zip naming the version it installs. */
    private Reply apk(JsonObject version) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(str(version, "version").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Reply.bytes("application/vnd.android.package-archive", out.toByteArray());
    }
}
