// Stands in for the app's backend (the *.shopapi.example servers, which cannot be had): the goods catalogue
// from the seed (search by keyword and filters, lists by plate and category, detail, guess-you-like, the
// user's browsing footprints, hot words and suggestions, short videos and their files, flash sales by time slot)
// and the caller's own buy links on each platform.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static stubserver.Store.num;
import static stubserver.Store.str;

class GoodsHandlers {

    private static final int MAX_TRACKS = 50;

    private final Store store;

    private GoodsHandlers(Store store) {
        this.store = store;
    }

    static void register(Map<String, StubServer.Route> routes, Store store) {
        GoodsHandlers h = new GoodsHandlers(store);
        routes.put("/app/v3/goods/search", h::search);
        routes.put("/app/v2/goods", h::goodsList);
        routes.put("/app/v2/goods/detail", h::detail);
        routes.put("/app/v2/goods/relation", h::relation);
        routes.put("/app/v3/goods/get_details", h::detailImages);
        routes.put("/app/v2/operations/search/hot", c -> Reply.ok(store.seed.get("hot_search")));
        routes.put("/app/v2/goods/search/suggestion", h::suggestions);
        routes.put("/app/v2/mallClassify", h::mallClassify);
        routes.put("/app/v2/goods/dou/category", c -> Reply.ok(store.seed.get("dou_categories")));
        routes.put("/app/v2/goods/dou/list", h::douList);
        routes.put("/app/v2/taourlMember", h::taoCommand);
        routes.put("/app/v2/transfer_jd", h::jdLink);
        routes.put("/app/v2/pddurl", h::pddLink);
        routes.put("/app/v1/new_shopping", h::flashSale);
        routes.put("/app/vip-transfer", c -> h.platformLink(c, 5));
        routes.put("/app/dy-transfer", c -> h.platformLink(c, 9));
        routes.put("/app/ks/transfer", c -> h.platformLink(c, 11));
        routes.put("/app/xy/transfer", c -> h.platformLink(c, 13));
        routes.put("/app/alibaba/transfer", c -> h.platformLink(c, 14));
        for (JsonObject g : store.goods) {
            String video = str(g, "video_url");
            if (video.startsWith("{host}/")) {
                routes.put(video.substring("{host}".length()), c -> h.video(g));
            }
        }
    }

    /** POST /app/v3/goods/search: keyword (all words in title or shop), source, coupon, price, JD-self, sort. */
    private Reply search(Call c) {
        String keyword = c.param("keyword").toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            return Reply.result(-1, "请输入搜索内容", null);
        }
        int source = c.intParam("source", 1);
        double low = parsePrice(c.param("price_low"), 0);
        double high = parsePrice(c.param("price_high"), Double.MAX_VALUE);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : store.goods) {
            String text = (str(g, "title") + " " + str(g, "shop_name")).toLowerCase(Locale.ROOT);
            boolean match = g.get("item_source").getAsInt() == source;
            for (String word : keyword.split("\\s+")) {
                match &= text.contains(word);
            }
            match &= !c.param("has_coupon").equals("true") || num(g, "coupon_price") > 0;
            match &= num(g, "use_coupon_price") >= low && num(g, "use_coupon_price") <= high;
            match &= !c.param("is_only_jd_self").equals("true") || g.has("jd_self") && g.get("jd_self").getAsBoolean();
            if (match) {
                found.add(g);
            }
        }
        sort(found, c.param("sort"));
        int page = Math.max(1, c.intParam("page_no", 1));
        JsonObject results = page(found, page, c.intParam("page_size", 10));
        results.addProperty("list_id", source == 3 ? "pdd-" + Integer.toHexString(keyword.hashCode()) : "");
        boolean hasNext = page * c.intParam("page_size", 10) < found.size();
        return Reply.result(200, "success", results, hasNext);
    }

    private static double parsePrice(String text, double fallback) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void sort(List<JsonObject> goods, String sort) {
        Comparator<JsonObject> by;
        switch (sort.replaceAll("_(asc|desc)$", "")) {
            case "sales":
                by = Comparator.comparingDouble(GoodsHandlers::sales);
                break;
            case "price":
                by = Comparator.comparingDouble(g -> num(g, "use_coupon_price"));
                break;
            case "coupon":
                by = Comparator.comparingDouble(g -> num(g, "coupon_price"));
                break;
            case "discount":
                by = Comparator.comparingDouble(g -> num(g, "use_coupon_price") / Math.max(0.01, num(g, "price")));
                break;
            case "commission":
                by = Comparator.comparingDouble(g -> num(g, "commission"));
                break;
            case "commission_rate":
                by = Comparator.comparingDouble(g -> num(g, "commission") / Math.max(0.01, num(g, "use_coupon_price")));
                break;
            default:
                return;
        }
        goods.sort(sort.endsWith("_desc") ? by.reversed() : by);
    }

    /** Sales as the seed writes them ("8000", "2.3万", "10万+"). */
    private static double sales(JsonObject g) {
        String text = str(g, "sale_volume").replace("+", "");
        double scale = text.endsWith("万") ? 10000 : 1;
        return parsePrice(text.replace("万", ""), 0) * scale;
    }

    /** GoodsListInfo of one page: shop_info, page_no, nextPage. */
    private static JsonObject page(List<JsonObject> goods, int page, int size) {
        size = Math.max(1, size);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(goods.size(), page * size); i++) {
            JsonObject g = goods.get(i).deepCopy();
            g.addProperty("page", page);
            items.add(g);
        }
        JsonObject results = new JsonObject();
        results.add("shop_info", items);
        results.addProperty("page_no", page);
        results.addProperty("nextPage", page + 1);
        results.addProperty("if_see", 1);
        results.addProperty("is_network_commodity", 0);
        return results;
    }

    /**
     * GET /app/v2/goods by plate: recommend / hot (item_source), promotion (cid), quan / jd / pdd (the mall's
     * goods of category cid), tracks (the caller's footprints).
     */
    private Reply goodsList(Call c) {
        String plate = c.param("plate");
        List<JsonObject> found = new ArrayList<>();
        if (plate.equals("tracks")) {
            for (String id : store.tracks.getOrDefault(c.uid(), new ArrayList<>())) {
                JsonObject g = store.goodsById(id);
                if (g != null) {
                    found.add(g);
                }
            }
        } else {
            int mall = plate.equals("quan") ? 1 : plate.equals("jd") ? 2 : plate.equals("pdd") ? 3 : 0;
            String cid = c.param("cid").equals("0") ? "" : c.param("cid");
            int source = c.intParam("item_source", 0);
            for (JsonObject g : store.goods) {
                boolean match;
                if (mall != 0) {
                    match = g.get("item_source").getAsInt() == mall;
                } else {
                    match = g.getAsJsonArray("plates").contains(new com.google.gson.JsonPrimitive(plate))
                            && (source == 0 || g.get("item_source").getAsInt() == source);
                }
                if (match && (cid.isEmpty() || cid.equals(str(g, "cid")))) {
                    found.add(g);
                }
            }
        }
        int page = Math.max(1, c.intParam("page_no", 1));
        int size = c.intParam("page_size", 10);
        return Reply.result(200, "success", page(found, page, size), page * size < found.size());
    }

    /** GET /app/v2/goods/detail (goods_id, item_source): 30001 for goods that earn no rebate; kept as a footprint;
     * with the goods text and the share template (names of the texts a share joins). */
    private Reply detail(Call c) {
        JsonObject g = store.goodsById(c.param("goods_id"));
        if (g == null || g.get("item_source").getAsInt() != c.intParam("item_source", g.get("item_source").getAsInt())) {
            return Reply.result(-1, "商品已下架或不存在", null);
        }
        JsonObject user = c.user();
        if (user != null) {
            List<String> list = store.tracks.computeIfAbsent(str(user, "id"), k -> new ArrayList<>());
            list.remove(str(g, "data_id"));
            list.add(0, str(g, "data_id"));
            if (list.size() > MAX_TRACKS) {
                list.remove(list.size() - 1);
            }
        }
        if (g.has("no_reward") && g.get("no_reward").getAsBoolean()) {
            return Reply.result(30001, "该商品暂无返利", g);
        }
        JsonObject detail = g.deepCopy();
        detail.addProperty("share_template", "goods_text#command_word_text#invite_text#shareText");
        detail.addProperty("goods_text", str(g, "title") + "\n【原价】" + str(g, "price") + "元\n【券后价】" + str(g, "use_coupon_price") + "元");
        return Reply.ok(detail);
    }

    /** GET /app/v2/goods/relation (goods_id, item_source, page_no): other goods of the same platform and category. */
    private Reply relation(Call c) {
        JsonObject g = store.goodsById(c.param("goods_id"));
        List<JsonObject> found = new ArrayList<>();
        if (g != null) {
            int source = c.intParam("item_source", g.get("item_source").getAsInt());
            for (JsonObject other : store.goods) {
                if (other != g && other.get("item_source").getAsInt() == source && str(other, "cid").equals(str(g, "cid"))) {
                    found.add(other);
                }
            }
        }
        int page = Math.max(1, c.intParam("page_no", 1));
        return Reply.result(200, "success", page(found, page, 6), page * 6 < found.size());
    }

    /** GET /app/v3/goods/get_details (item_id): the goods' detail pictures. */
    private Reply detailImages(Call c) {
        JsonObject g = store.goodsById(c.param("item_id"));
        if (g == null) {
            return Reply.result(-1, "商品已下架或不存在", null);
        }
        JsonElement images = g.get("goodsDetailPictures");
        return Reply.ok(images == null ? new JsonArray() : images);
    }

    /** GET /app/v2/goods/search/suggestion (keyword): hot words and goods titles containing it. */
    private Reply suggestions(Call c) {
        String keyword = c.param("keyword").toLowerCase(Locale.ROOT);
        Set<String> words = new LinkedHashSet<>();
        if (!keyword.isEmpty()) {
            for (JsonElement e : store.seed.getAsJsonArray("hot_search")) {
                String word = str(e.getAsJsonObject(), "hot_word");
                if (word.toLowerCase(Locale.ROOT).contains(keyword)) {
                    words.add(word);
                }
            }
            for (JsonObject g : store.goods) {
                if (str(g, "title").toLowerCase(Locale.ROOT).contains(keyword) && words.size() < 10) {
                    words.add(str(g, "title"));
                }
            }
        }
        JsonArray results = new JsonArray();
        words.forEach(results::add);
        return Reply.ok(results);
    }

    /** GET /app/v2/mallClassify (mall: taobao / jd / pdd): the mall's categories. */
    private Reply mallClassify(Call c) {
        JsonElement list = store.seed.getAsJsonObject("mall_classify").get(c.param("mall"));
        if (list == null) {
            list = store.seed.getAsJsonObject("mall_classify").get("taobao");
        }
        return Reply.ok(list);
    }

    /** GET /app/v2/goods/dou/list (cat_id, page_no, page_size): goods that have a short video. */
    private Reply douList(Call c) {
        String cat = c.param("cat_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : store.goods) {
            if (!str(g, "video_url").isEmpty() && (cat.isEmpty() || cat.equals("0") || cat.equals(str(g, "dou_cat")))) {
                found.add(g);
            }
        }
        int page = Math.max(1, c.intParam("page_no", 1));
        int size = Math.max(1, c.intParam("page_size", 10));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            items.add(found.get(i));
        }
        return Reply.result(200, "success", items, page * size < found.size());
    }

    private static final String[] FLASH_SLOTS = {"00:00", "10:00", "13:00", "15:00", "20:00"};

    /**
     * GET /app/v1/new_shopping (time, today, page, limit): today's flash-sale slots (-1 over, 1 on now, 2 to come,
     * by the server's clock) and one page of the Taobao goods on sale in the asked slot: each slot has its own
     * share of the goods (goods i goes on sale in slot i modulo the number of slots).
     */
    private Reply flashSale(Call c) {
        int hour = java.time.LocalTime.now().getHour();
        JsonArray slots = new JsonArray();
        for (int i = 0; i < FLASH_SLOTS.length; i++) {
            int start = Integer.parseInt(FLASH_SLOTS[i].substring(0, 2));
            int end = i + 1 < FLASH_SLOTS.length ? Integer.parseInt(FLASH_SLOTS[i + 1].substring(0, 2)) : 24;
            JsonObject slot = new JsonObject();
            slot.addProperty("time", FLASH_SLOTS[i]);
            slot.addProperty("status", hour >= end ? -1 : hour >= start ? 1 : 2);
            slot.addProperty("today", "1");
            slots.add(slot);
        }
        int slot = java.util.Arrays.asList(FLASH_SLOTS).indexOf(c.param("time"));
        if (slot < 0) {
            slot = 0;
            for (int i = 0; i < FLASH_SLOTS.length; i++) {
                slot = hour >= Integer.parseInt(FLASH_SLOTS[i].substring(0, 2)) ? i : slot;
            }
        }
        List<JsonObject> onSale = new ArrayList<>();
        int n = 0;
        for (JsonObject g : store.goods) {
            if (g.get("item_source").getAsInt() == 1 && !(g.has("no_reward") && g.get("no_reward").getAsBoolean())
                    && n++ % FLASH_SLOTS.length == slot) {
                onSale.add(g);
            }
        }
        int page = Math.max(1, c.intParam("page", 1));
        int limit = Math.max(1, c.intParam("limit", 10));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(onSale.size(), page * limit); i++) {
            JsonObject g = onSale.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("num_iid", str(g, "data_id"));
            item.addProperty("title", str(g, "title"));
            item.addProperty("pic_url", str(g, "img"));
            item.addProperty("reserve_price", str(g, "price"));
            item.addProperty("zk_final_price", num(g, "price"));
            item.addProperty("quan_price", num(g, "coupon_price"));
            item.addProperty("quanhou_price", num(g, "use_coupon_price"));
            item.addProperty("fanli_je", num(g, "commission"));
            item.addProperty("total_amount", 1000);
            item.addProperty("sold_num", (long) Math.min(1000, sales(g) / 100));
            item.addProperty("click_url", str(g, "goods_url"));
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("shop_status", 1);
        data.add("timeLine", slots);
        data.add("item", items);
        data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return Reply.infoOk(data);
    }

    // ---- the caller's buy links ----

    private JsonObject goodsOf(Call c, int source, String... idParams) {
        for (String p : idParams) {
            JsonObject g = store.goodsById(c.param(p));
            if (g != null && g.get("item_source").getAsInt() == source) {
                return g;
            }
        }
        return null;
    }

    private static String buyUrl(JsonObject g, JsonObject user) {
        String url = str(g, "goods_url");
        return url + (url.contains("?") ? "&" : "?") + "relationId=" + str(user, "id");
    }

    private static String shareText(JsonObject g, String link) {
        return str(g, "title") + "\n【原价】" + str(g, "price") + "元\n【券后价】" + str(g, "use_coupon_price")
                + "元\n" + link;
    }

    /** GET /app/v2/taourlMember (shopid, tag 1 buy / 2 share): the caller's Taobao link and command. */
    private Reply taoCommand(Call c) {
        JsonObject user = c.requireUser();
        JsonObject g = goodsOf(c, 1, "shopid", "goods_id", "item_id");
        if (g == null) {
            return Reply.result(-1, "商品已下架或不存在", null);
        }
        String url = buyUrl(g, user);
        String command = "￥" + Integer.toHexString((str(g, "data_id") + str(user, "id")).hashCode()).toUpperCase(Locale.ROOT) + "￥";
        JsonObject results = new JsonObject();
        results.addProperty("tkljump", 1);
        results.addProperty("url", url);
        results.addProperty("new_url", url);
        results.addProperty("shareUrl", url);
        results.addProperty("kl", command);
        results.addProperty("shortkl", command);
        results.addProperty("quan", str(g, "coupon_price"));
        results.addProperty("fanli_je", str(g, "commission"));
        results.addProperty("shareText", shareText(g, command));
        results.addProperty("command_word_text", command);
        results.addProperty("invite_text", "邀请码：" + str(user, "yaoqingma"));
        return Reply.ok(results);
    }

    /** POST /app/v2/transfer_jd (item_id): the caller's JD link. */
    private Reply jdLink(Call c) {
        JsonObject user = c.requireUser();
        JsonObject g = goodsOf(c, 2, "item_id", "goods_id");
        if (g == null) {
            return Reply.result(-1, "商品已下架或不存在", null);
        }
        String url = buyUrl(g, user);
        JsonObject results = new JsonObject();
        results.addProperty("url", url);
        results.addProperty("share_url", url);
        results.addProperty("share_text", shareText(g, url));
        results.addProperty("invite_text", "邀请码：" + str(user, "yaoqingma"));
        return Reply.ok(results);
    }

    /** POST /app/v2/pddurl (shopid): the caller's Pinduoduo link. */
    private Reply pddLink(Call c) {
        JsonObject user = c.requireUser();
        JsonObject g = goodsOf(c, 3, "shopid", "goods_id");
        if (g == null) {
            return Reply.result(-1, "商品已下架或不存在", null);
        }
        String url = buyUrl(g, user);
        JsonObject results = new JsonObject();
        results.addProperty("mobile_url", url);
        results.addProperty("short_url", url);
        results.addProperty("shareUrl", url);
        results.addProperty("schema_url", "pinduoduo://com.xunmeng.pinduoduo/goods.html?goods_id=" + str(g, "data_id"));
        results.addProperty("shareText", shareText(g, url));
        results.addProperty("invite_text", "邀请码：" + str(user, "yaoqingma"));
        return Reply.ok(results);
    }

    /**
     * POST /app/vip-transfer, dy-transfer, ks/transfer, xy/transfer, alibaba/transfer (goodsId, buyType 1 buy /
     * 2 share; Douyin: commissionType 1 the direct commission): the caller's link to the goods on that platform.
     */
    private Reply platformLink(Call c, int source) {
        JsonObject user = c.requireUser();
        JsonObject g = goodsOf(c, source, "goodsId", "goods_id");
        if (g == null) {
            return Reply.info(-1, "商品已下架或不存在", null);
        }
        String url = buyUrl(g, user) + (source == 9 && c.param("commissionType").equals("1") ? "&commission=direct" : "");
        String command = "#" + Integer.toHexString((url + str(user, "id")).hashCode()).toUpperCase(Locale.ROOT) + "#";
        JsonObject data = new JsonObject();
        data.addProperty("url", url);
        data.addProperty("shortUrl", url);
        data.addProperty("shareUrl", url);
        data.addProperty("pwd", command);
        data.addProperty("commandWordText", command);
        data.addProperty("inviteText", "邀请码：" + str(user, "yaoqingma"));
        data.addProperty("shareText", shareText(g, source == 5 ? url : command));
        if (source == 5) {
            data.addProperty("mobileAuthUrl", url);
            JsonObject mini = new JsonObject();
            mini.addProperty("appSourceId", "gh_vipshop_" + str(user, "id"));
            mini.addProperty("pagePath", "pages/goodsDetail/goodsDetail?goodsId=" + str(g, "data_id") + "&chanTag=" + str(user, "id"));
            data.add("wxMiniAppInfo", mini);
        }
        return Reply.infoOk(data);
    }

    /** GET /static/video_<id>.mp4: the goods' short video (an MP4 file header and the goods' title). */
    private Reply video(JsonObject g) {
        byte[] title = str(g, "title").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        java.nio.ByteBuffer mp4 = java.nio.ByteBuffer.allocate(24 + 8 + title.length);
        mp4.putInt(24).put("ftypisom".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt(512)
                .put("isommp41".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        mp4.putInt(8 + title.length).put("free".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).put(title);
        return Reply.bytes("video/mp4", mp4.array());
    }
}
