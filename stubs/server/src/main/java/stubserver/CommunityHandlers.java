// Stands in for the app's backend (the *.shopapi.example servers, which cannot be had): the hot-goods and
// community feeds (tabs, posts by tab and keyword, share counts) from the seed, and images of a QR code that
// posts show (/qr?text=...&size=...).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import static stubserver.Store.str;

class CommunityHandlers {

    private final Store store;
    private final List<JsonObject> posts = new ArrayList<>();

    private CommunityHandlers(Store store) {
        this.store = store;
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement e : store.seed.getAsJsonArray("community_items")) {
            JsonObject post = e.getAsJsonObject().deepCopy();
            post.addProperty("publish_time", now.minusHours(post.remove("hours_ago").getAsLong()).format(Store.TIME));
            JsonArray goods = new JsonArray();
            for (JsonElement id : post.remove("goods_ids").getAsJsonArray()) {
                JsonObject g = store.goodsById(id.getAsString());
                if (g != null) {
                    JsonObject item = g.deepCopy();
                    item.addProperty("goods_status", true);
                    goods.add(item);
                }
            }
            post.add("goods", goods);
            posts.add(post);
        }
    }

    static void register(Map<String, StubServer.Route> routes, Store store) {
        CommunityHandlers h = new CommunityHandlers(store);
        routes.put("/app/v2/community", h::tabs);
        routes.put("/app/v2/operations/business_college/search", h::search);
        routes.put("/app/v2/operations/business_college/add_share_num", h::addShare);
        routes.put("/qr", CommunityHandlers::qrImage);
    }

    /** GET /app/v2/community (tab 1 hot goods / 2 community): the tabs and their inner tabs. */
    private Reply tabs(Call c) {
        JsonElement tabs = store.seed.getAsJsonObject("community_tabs").get(c.param("tab"));
        return tabs == null ? Reply.result(-1, "没有该栏目", null) : Reply.ok(tabs);
    }

    /** GET .../business_college/search (outside_tab_id, inside_tab_id 0: all, content: keyword, page). */
    private Reply search(Call c) {
        String outside = c.param("outside_tab_id");
        String inside = c.param("inside_tab_id");
        String keyword = c.param("content").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject post : posts) {
            if ((outside.isEmpty() || outside.equals(str(post, "outside_tab_id")))
                    && (inside.isEmpty() || inside.equals("0") || inside.equals(str(post, "inside_tab_id")))
                    && str(post, "content").toLowerCase(Locale.ROOT).contains(keyword)) {
                found.add(post);
            }
        }
        found.sort((a, b) -> str(b, "publish_time").compareTo(str(a, "publish_time")));
        int page = Math.max(1, c.intParam("page", 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(found.size(), page * 10); i++) {
            items.add(found.get(i));
        }
        return Reply.result(200, "success", items, page * 10 < found.size());
    }

    /** GET .../business_college/add_share_num (item_id): one more share of a post. */
    private Reply addShare(Call c) {
        for (JsonObject post : posts) {
            if (str(post, "item_id").equals(c.param("item_id"))) {
                post.addProperty("share_count", post.get("share_count").getAsInt() + 1);
                return Reply.ok(String.valueOf(post.get("share_count").getAsInt()));
            }
        }
        return Reply.result(-1, "内容不存在", null);
    }

    /** GET /qr (text, size): a PNG of a QR code of the text, on a white margin. */
    private static Reply qrImage(Call c) {
        int size = Math.min(1000, Math.max(100, c.intParam("size", 300)));
        try {
            BitMatrix code = new QRCodeWriter().encode(c.param("text"), BarcodeFormat.QR_CODE, size, size);
            BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    img.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Reply.bytes("image/png", out.toByteArray());
        } catch (WriterException e) {
            return Reply.result(-1, "无法生成二维码", null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
