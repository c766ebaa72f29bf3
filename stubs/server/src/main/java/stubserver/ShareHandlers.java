// Stands in for the app's backend (the *.shopapi.example servers, which cannot be had): sharing goods — the
// user's "share tail", the line appended to every shared text, kept per user; the WeChat mini programs a
// goods can be shared to, a goods' mini-program code (a QR code of the program's page, as an image) and the
// official-account link that a Taobao goods' poster carries.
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
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static stubserver.Store.str;

class ShareHandlers {

    private static final int MAX_TAIL = 50;

    private final Map<String, String> tails = new HashMap<>();
    private final Store store;

    private ShareHandlers(Store store) {
        this.store = store;
    }

    static void register(Map<String, StubServer.Route> routes, Store store) {
        ShareHandlers h = new ShareHandlers(store);
        routes.put("/app/transfer-share-tail/get", h::getTail);
        routes.put("/app/transfer-share-tail/save", h::saveTail);
        routes.put("/app/v3/goods/get_miniapps", h::miniApps);
        routes.put("/app/v2/goods/wechat_micro_program_code", h::miniProgramCode);
        routes.put("/app/v2/shareSubscription", h::subscription);
    }

    /** The mini programs (seed share_miniapps) of the goods' platform, each page naming the goods. */
    private JsonArray programsFor(String goodsId, String platform) {
        JsonArray programs = new JsonArray();
        JsonObject goods = store.goodsById(goodsId);
        JsonElement seeded = store.seed.getAsJsonObject("share_miniapps").get(platform);
        if (goods != null && seeded != null && platform.equals(str(goods, "item_source"))) {
            for (JsonElement e : seeded.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("page", str(p, "page").replace("{id}", goodsId));
                programs.add(p);
            }
        }
        return programs;
    }

    /** POST /app/v3/goods/get_miniapps (goodsId, platformId): where the goods can be shared as a mini-program card. */
    private Reply miniApps(Call c) {
        c.uid();
        if (store.goodsById(c.param("goodsId")) == null) {
            return Reply.info(-1, "商品不存在", null);
        }
        return Reply.infoOk(programsFor(c.param("goodsId"), c.param("platformId")));
    }

    /** GET /app/v2/goods/wechat_micro_program_code (item_source, goods_id): the code of the goods' page, a PNG. */
    private Reply miniProgramCode(Call c) {
        JsonArray programs = programsFor(c.param("goods_id"), c.param("item_source"));
        if (programs.size() == 0) {
            return Reply.notFound("/app/v2/goods/wechat_micro_program_code?goods_id=" + c.param("goods_id"));
        }
        return Reply.bytes("image/png", qrPng(str(programs.get(0).getAsJsonObject(), "page"), 430));
    }

    /** POST /app/v2/shareSubscription (content): a new official-account link for this share text. */
    private Reply subscription(Call c) {
        c.uid();
        String id = store.randomHex(8);
        JsonObject results = new JsonObject();
        results.addProperty("share_subscription_url", "{host}/h5/promo?subscription=" + id);
        return Reply.ok(results);
    }

    static byte[] qrPng(String text, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    img.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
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
