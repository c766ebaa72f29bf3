// Stands in for the app's backend (the *.shopapi.example servers, which cannot be had): sharing goods — the
// user's "share tail", the line appended to every shared text, kept per user.
package stubserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

class ShareHandlers {

    private static final int MAX_TAIL = 50;

    private final Map<String, String> tails = new HashMap<>();

    static void register(Map<String, StubServer.Route> routes, Store store) {
        ShareHandlers h = new ShareHandlers();
        routes.put("/app/transfer-share-tail/get", h::getTail);
        routes.put("/app/transfer-share-tail/save", h::saveTail);
    }

    /** GET /app/transfer-share-tail/get: {tail} (empty until the user saves one). */
    private Reply getTail(Call c) {
        JsonObject data = new JsonObject();
        data.addProperty("tail", tails.getOrDefault(c.uid(), ""));
        return Reply.infoOk(data);
    }

    /** POST /app/transfer-share-tail/save (tail): an empty tail removes it. */
    private Reply saveTail(Call c) {
        String tail = c.param("tail").trim();
        if (tail.length() > MAX_TAIL) {
            return Reply.info(-1, "小尾巴最多" + MAX_TAIL + "个字", null);
        }
        tails.put(c.uid(), tail);
        return Reply.infoOk("保存成功");
    }
}
