// Stands in for the app's backend (the *.shopapi.example servers, which cannot be had): orders (list with
// filters, look-up by number, claiming an order nobody owns) and income figures summed from the caller's
// orders. The team built from the users' referrer links is TeamHandlers'.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubserver.Store.str;

class OrderHandlers {

    private static final int INVALID = 3;

    private final Store store;

    private OrderHandlers(Store store) {
        this.store = store;
    }

    static void register(Map<String, StubServer.Route> routes, Store store) {
        OrderHandlers h = new OrderHandlers(store);
        routes.put("/app/v3/platform", c -> Reply.infoOk(store.seed.get("platforms")));
        routes.put("/app/v3/orders/list", h::orderList);
        routes.put("/app/v3/back/orders", h::findOrder);
        routes.put("/app/v3/claim", h::claim);
        routes.put("/app/income/v2/preview", h::incomePreview);
        routes.put("/app/income/v2/detail", h::incomeDetail);
    }

    private List<JsonObject> ordersOf(String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : store.orders) {
            if (uid.equals(str(o, "uid"))) {
                list.add(o);
            }
        }
        list.sort((a, b) -> str(b, "orderTime").compareTo(str(a, "orderTime")));
        return list;
    }

    private static JsonObject view(JsonObject order) {
        JsonObject v = order.deepCopy();
        v.remove("uid");
        v.remove("parentOrderId");
        return v;
    }

    /**
     * GET /app/v3/orders/list: the caller's orders, by platform (0 or empty: all), status (empty or -1: all),
     * month (date yyyy-MM) and page (pageNo); with parentOrderId, the items of that order.
     */
    private Reply orderList(Call c) {
        String uid = c.uid();
        String parent = c.param("parentOrderId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : ordersOf(uid)) {
            boolean match;
            if (!parent.isEmpty()) {
                match = parent.equals(str(o, "parentOrderId")) || parent.equals(str(o, "orderId"));
            } else {
                String platform = c.param("platform");
                String status = c.param("status");
                String date = c.param("date");
                match = (platform.isEmpty() || platform.equals("0") || platform.equals(str(o, "platform")))
                        && (status.isEmpty() || status.equals("-1") || status.equals(str(o, "status")))
                        && (!date.matches("\\d{4}-\\d{2}") || date.equals(str(o, "month")));
            }
            if (match) {
                found.add(view(o));
            }
        }
        if (!parent.isEmpty()) {
            return Reply.infoOk(Store.array(found));
        }
        int page = Math.max(1, c.intParam("pageNo", 1));
        int size = 10;
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            items.add(found.get(i));
        }
        return Reply.infoPage(items, page * size < found.size());
    }

    /** GET /app/v3/back/orders (orderId): result 0 the caller's, 2 nobody's (list to claim), 3 someone else's, 1 none. */
    private Reply findOrder(Call c) {
        String uid = c.uid();
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject o : store.orders) {
            if (str(o, "orderId").equals(c.param("orderId")) || str(o, "parentOrderId").equals(c.param("orderId"))) {
                String owner = str(o, "uid");
                if (owner.equals(uid)) {
                    data.addProperty("result", 0);
                    data.addProperty("msg", "该订单已归属于您");
                    data.addProperty("msgTip", "可在我的订单中查看");
                    data.add("list", list);
                    return Reply.infoOk(data);
                }
                if (!owner.isEmpty()) {
                    data.addProperty("result", 3);
                    data.addProperty("msg", "该订单已被其他用户认领");
                    data.addProperty("msgTip", "如有疑问请联系客服");
                    data.add("list", list);
                    return Reply.infoOk(data);
                }
                list.add(view(o));
            }
        }
        data.addProperty("result", list.size() == 0 ? 1 : 2);
        data.addProperty("msg", list.size() == 0 ? "未查询到该订单" : "该订单暂无归属，可申请认领");
        data.addProperty("msgTip", list.size() == 0 ? "订单同步可能有延迟，请稍后再试" : "");
        data.add("list", list);
        return Reply.infoOk(data);
    }

    /** POST /app/v3/claim (orderId, platform): the caller takes an order that nobody owns. */
    private Reply claim(Call c) {
        String uid = c.uid();
        boolean claimed = false;
        for (JsonObject o : store.orders) {
            if (str(o, "orderId").equals(c.param("orderId"))
                    && (c.param("platform").isEmpty() || c.param("platform").equals(str(o, "platform")))) {
                if (!str(o, "uid").isEmpty()) {
                    return Reply.info(-1, str(o, "uid").equals(uid) ? "该订单已归属于您" : "该订单已被其他用户认领", null);
                }
                o.addProperty("uid", uid);
                claimed = true;
            }
        }
        return claimed ? Reply.infoOk("认领成功") : Reply.info(-1, "未查询到该订单", null);
    }

    // ---- income ----

    private static BigDecimal sum(List<JsonObject> orders, Predicate<JsonObject> which) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject o : orders) {
            if (o.get("status").getAsInt() != INVALID && which.test(o)) {
                total = total.add(new BigDecimal(str(o, "commission")));
            }
        }
        return total;
    }

    private static Predicate<JsonObject> onDay(LocalDate day) {
        return o -> str(o, "orderTime").startsWith(day.toString());
    }

    private static Predicate<JsonObject> inMonth(String month) {
        return o -> month.equals(str(o, "month"));
    }

    /** GET /app/income/v2/preview: estimates for today, yesterday, this and last month, from the caller's orders. */
    private Reply incomePreview(Call c) {
        JsonObject user = c.requireUser();
        List<JsonObject> orders = ordersOf(str(user, "id"));
        LocalDate today = LocalDate.now();
        String month = today.format(Store.MONTH);
        String lastMonth = today.minusMonths(1).format(Store.MONTH);
        JsonObject data = new JsonObject();
        data.addProperty("uid", str(user, "id"));
        data.addProperty("today_estimate", sum(orders, onDay(today)).toPlainString());
        data.addProperty("yesterday_estimate", sum(orders, onDay(today.minusDays(1))).toPlainString());
        data.addProperty("month_estimate", sum(orders, inMonth(month)).toPlainString());
        data.addProperty("last_month_estimate", sum(orders, inMonth(lastMonth)).toPlainString());
        data.addProperty("last_month", sum(orders, inMonth(lastMonth).and(o -> !str(o, "settleTime").isEmpty())).toPlainString());
        data.addProperty("month_income_estimate", sum(orders, inMonth(month)).toPlainString());
        data.addProperty("month_income_estimate_title", "本月预估收入");
        data.addProperty("month_income_estimate_date", month);
        data.addProperty("last_month_income_estimate", sum(orders, inMonth(lastMonth)).toPlainString());
        data.addProperty("last_month_income_estimate_title", "上月预估收入");
        data.addProperty("last_month_income_estimate_date", lastMonth);
        data.addProperty("sum_withdraw_money", str(user, "sum_withdraw_money").isEmpty() ? "0" : str(user, "sum_withdraw_money"));
        return Reply.infoOk(data);
    }

    /** GET /app/income/v2/detail (type 1 today / 2 yesterday / 3 this month / 4 last month): per platform. */
    private Reply incomeDetail(Call c) {
        List<JsonObject> orders = ordersOf(c.uid());
        LocalDate today = LocalDate.now();
        Predicate<JsonObject> period;
        switch (c.param("type")) {
            case "1":
                period = onDay(today);
                break;
            case "2":
                period = onDay(today.minusDays(1));
                break;
            case "4":
                period = inMonth(today.minusMonths(1).format(Store.MONTH));
                break;
            default:
                period = inMonth(today.format(Store.MONTH));
                break;
        }
        JsonArray details = new JsonArray();
        JsonObject total = detailLine(orders, period, "合计", 0);
        for (JsonElement e : store.seed.getAsJsonArray("platforms")) {
            JsonObject p = e.getAsJsonObject();
            int platform = p.get("id").getAsInt();
            details.add(detailLine(orders, period.and(o -> o.get("platform").getAsInt() == platform),
                    str(p, "name"), platform));
        }
        JsonObject data = new JsonObject();
        data.add("total", total);
        data.add("details", details);
        return Reply.infoOk(data);
    }

    private static JsonObject detailLine(List<JsonObject> orders, Predicate<JsonObject> which, String title, int platform) {
        int count = 0;
        int invalid = 0;
        BigDecimal invalidAmount = BigDecimal.ZERO;
        for (JsonObject o : orders) {
            if (which.test(o)) {
                count++;
                if (o.get("status").getAsInt() == INVALID) {
                    invalid++;
                    invalidAmount = invalidAmount.add(new BigDecimal(str(o, "commission")));
                }
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty("platform", platform);
        line.addProperty("title", title);
        line.addProperty("icon", "{host}/static/platform_" + platform + "_64x64.png");
        line.addProperty("totalAmount", sum(orders, which).toPlainString());
        line.addProperty("invalidAmount", invalidAmount.toPlainString());
        line.addProperty("totalCnt", String.valueOf(count));
        line.addProperty("invalidCnt", String.valueOf(invalid));
        return line;
    }
}
