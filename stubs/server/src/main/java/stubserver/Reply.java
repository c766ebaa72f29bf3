// Stands in for the app's backend (the *.shopapi.example servers, which cannot be had): the two reply
// envelopes the app reads (BasicResult {"meta":{code,msg,has_next},"results"} and BasicInfo
// {"code","msg","data","ext"}), plus plain pages and images.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

class Reply {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final int status;
    final String contentType;
    final byte[] body;
    /** JSON and pages may name images and pages as {host}/...: filled in with the address the request came to. */
    final boolean hostRelative;

    private Reply(int status, String contentType, byte[] body, boolean hostRelative) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
        this.hostRelative = hostRelative;
    }

    static Reply json(int status, JsonElement json) {
        return new Reply(status, "application/json; charset=utf-8",
                GSON.toJson(json).getBytes(StandardCharsets.UTF_8), true);
    }

    /** A BasicResult reply. */
    static Reply result(int code, String msg, Object results) {
        return result(code, msg, results, false);
    }

    static Reply result(int code, String msg, Object results, boolean hasNext) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        meta.addProperty("msg", msg);
        meta.addProperty("has_next", hasNext);
        JsonObject o = new JsonObject();
        o.add("meta", meta);
        o.add("results", GSON.toJsonTree(results));
        return json(200, o);
    }

    static Reply ok(Object results) {
        return result(200, "success", results);
    }

    /** A BasicInfo reply. */
    static Reply info(int code, String msg, Object data) {
        return info(code, msg, data, null);
    }

    static Reply info(int code, String msg, Object data, JsonObject ext) {
        return json(200, infoObject(code, msg, data, ext));
    }

    static Reply infoOk(Object data) {
        return info(200, "success", data);
    }

    /** A paged BasicInfo reply: whether more pages follow rides in ext.has_next. */
    static Reply infoPage(Object data, boolean hasNext) {
        JsonObject ext = new JsonObject();
        ext.addProperty("has_next", hasNext);
        return info(200, "success", data, ext);
    }

    private static JsonObject infoObject(int code, String msg, Object data, JsonObject ext) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", GSON.toJsonTree(data));
        if (ext != null) {
            o.add("ext", ext);
        }
        return o;
    }

    static Reply unauthorized() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 401);
        o.addProperty("msg", "登录已失效，请重新登录");
        return json(401, o);
    }

    static Reply notFound(String path) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 404);
        o.addProperty("msg", "no such endpoint: " + path);
        return json(404, o);
    }

    static Reply html(String page) {
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), true);
    }

    static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body, false);
    }
}
