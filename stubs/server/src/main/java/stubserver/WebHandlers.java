// Stands in for the app's backend (the *.shopapi.example servers, which cannot be had): what web pages and the
// clipboard check ask for: a goods page link read as a catalogue goods, the result of the Taobao authorisation
// page, the "precise search" of copied text, and the conversion of a copied command into the caller's link.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import static stubserver.Store.str;

class WebHandlers {

    private final Store store;

    private WebHandlers(Store store) {
        this.store = store;
    }

    static void register(Map<String, StubServer.Route> routes, Store store) {
        WebHandlers h = new WebHandlers(store);
        routes.put("/app/v3/goods/analysis-long-url", h::analyzeLongUrl);
        routes.put("/app/v1/getTaoReturn", h::taoReturn);
        routes.put("/app/v3/goods/accurate-search", h::preciseSearch);
        routes.put("/app/v3/cmd-transfer", h::commandTransfer);
    }

    /** The catalogue goods whose page link, id in a link, or full title the text holds, or null. */
    private JsonObject goodsIn(String text) {
        for (JsonObject g : store.goods) {
            String id = str(g, "data_id");
            if (text.contains(str(g, "goods_url")) || text.contains("id=" + id) || text.contains("/" + id + ".")
                    || text.contains("-" + id + ".") || text.contains(str(g, "title"))) {
                return g;
            }
        }
        return null;
    }

    /** POST /app/v3/goods/analysis-long-url (longUrl): the goods a Taobao page link shows. */
    private Reply analyzeLongUrl(Call c) {
        JsonObject g = goodsIn(c.param("longUrl"));
        if (g == null) {
            return Reply.info(-1, "未找到该商品", null);
        }
        return Reply.infoOk(g);
    }

    /** GET /app/v1/getTaoReturn: whether the caller's Taobao authorisation went through (relation id on record). */
    private Reply taoReturn(Call c) {
        JsonObject user = c.requireUser();
        if (str(user, "relation_id").isEmpty()) {
            return Reply.info(-1, "淘宝授权失败，请使用与本账号绑定的淘宝账号授权", null);
        }
        return Reply.infoOk(str(user, "relation_id"));
    }

    /**
     * GET /app/v3/goods/accurate-search (content): copied text read as a catalogue goods (its link, id or title: 200),
     * else as a keyword to search by platform (49999); a link to nothing in the catalogue is not recognised.
     */
    private Reply preciseSearch(Call c) {
        String content = c.param("content");
        JsonObject results = new JsonObject();
        results.addProperty("content", content);
        JsonArray goods = new JsonArray();
        results.add("goods_info", goods);
        JsonObject g = goodsIn(content);
        if (g != null) {
            goods.add(g);
            results.addProperty("transfer_switch", !content.startsWith("http"));
            return Reply.ok(results);
        }
        if (content.length() < 2 || content.contains("://")) {
            return Reply.result(-1, "未识别到商品", results);
        }
        return Reply.result(49999, "success", results);
    }

    /** POST /app/v3/cmd-transfer (command): the copied goods text with the caller's own link. */
    private Reply commandTransfer(Call c) {
        JsonObject user = c.requireUser();
        JsonObject g = goodsIn(c.param("command"));
        if (g == null) {
            return Reply.info(-1, "未识别到可转链的商品", null);
        }
        String url = str(g, "goods_url");
        JsonObject data = new JsonObject();
        data.addProperty("status", 1);
        data.addProperty("platform", g.get("item_source").getAsInt());
        data.addProperty("content", str(g, "title") + "\n" + url + (url.contains("?") ? "&" : "?") + "relationId=" + str(user, "id"));
        return Reply.infoOk(data);
    }
}
