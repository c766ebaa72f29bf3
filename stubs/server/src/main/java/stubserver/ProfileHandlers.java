// Stands in for the app's backend (the *.shopapi.example servers, which cannot be had): the logged-in user's
// own settings (nickname, QQ, phone, username, Alipay account, privacy switches, quick-login bindings, checks
// of codes sent to the user's own phone) and the wallet (settlement details, balance report, withdrawal).
// Codes come from send_vcode / user_space/send_sms and are read from the same store as the login screens'.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.Store.str;

class ProfileHandlers {

    private static final long CODE_VALID_MS = 5 * 60_000;
    private static final long TICKET_MS = 30 * 60_000;

    private final Store store;
    /** user id -> until when the user's own phone counts as checked (a phone change may follow) */
    private final Map<String, Long> ownPhoneChecked = new HashMap<>();

    private ProfileHandlers(Store store) {
        this.store = store;
    }

    static void register(Map<String, StubServer.Route> routes, Store store) {
        ProfileHandlers h = new ProfileHandlers(store);
        routes.put("/app/modify_avatar_nickname", h::modifyProfile);
        routes.put("/app/v1/user_info", h::updateAccount);
        routes.put("/app/v1/user_space/send_sms", h::sendOwnCode);
        routes.put("/app/v1/user_space/check_sms", h::checkOwnCode);
        routes.put("/app/check/sms-code", h::checkAlipayCode);
        routes.put("/app/des/modify-alipay", h::alipayRemark);
        routes.put("/app/if_order_hide", h::toggleOrderHide);
        routes.put("/app/change_privacy", h::changePrivacy);
        routes.put("/app/v1/check_bind", h::checkBinding);
        routes.put("/app/v3/settle/list", h::settleList);
        routes.put("/app/income/v3/report", h::incomeReport);
        routes.put("/app/v1/withdraw", h::withdraw);
        routes.put("/app/withdrawal-signed/confirm", h::confirmSigned);
    }

    /** The code last sent to that phone, if it is the one given; used up when right. Null when fine, else the refusal. */
    private Reply takeCode(String mobile, String given) {
        Store.SmsCode code = store.smsCodes.get(mobile);
        if (code == null || System.currentTimeMillis() - code.sentAt > CODE_VALID_MS) {
            return Reply.info(-5, "请先获取验证码", null);
        }
        if (!code.code.equals(given)) {
            code.wrongTries++;
            return Reply.info(-5, "验证码错误，请重新输入", null);
        }
        store.smsCodes.remove(mobile);
        return null;
    }

    /** GET /app/modify_avatar_nickname (nickName, avatar): changes whichever is given. */
    private Reply modifyProfile(Call c) {
        JsonObject user = c.requireUser();
        if (c.param("nickName").isEmpty() && c.param("avatar").isEmpty()) {
            return Reply.info(-1, "请输入昵称", null);
        }
        if (c.param("nickName").length() > 20) {
            return Reply.info(-1, "昵称不能超过20个字", null);
        }
        if (!c.param("nickName").isEmpty()) {
            user.addProperty("nickName", c.param("nickName"));
        }
        if (!c.param("avatar").isEmpty()) {
            user.addProperty("avatar", c.param("avatar"));
        }
        return Reply.infoOk("修改成功");
    }

    /** GET /app/v1/user_info (type 1 QQ / 2 phone / 7 username / 8 Alipay, value, code, alipay). */
    private Reply updateAccount(Call c) {
        JsonObject user = c.requireUser();
        String value = c.param("value");
        switch (c.param("type")) {
            case "1": {
                if (!value.matches("[1-9]\\d{4,11}")) {
                    return Reply.info(-1, "请输入正确的QQ号", null);
                }
                Reply refused = takeCode(str(user, "mobile"), c.param("code"));
                if (refused != null) {
                    return refused;
                }
                user.addProperty("qq", value);
                return Reply.infoOk("QQ绑定成功");
            }
            case "2": {
                if (!value.matches("1\\d{10}")) {
                    return Reply.info(-1, "请输入正确的手机号", null);
                }
                JsonObject owner = store.userByMobile(value);
                if (owner != null) {
                    return Reply.info(-10002, owner == user ? "新手机号不能与原手机号相同" : "该手机号已绑定其他账号", null);
                }
                Long checked = ownPhoneChecked.get(str(user, "id"));
                if (!str(user, "mobile").isEmpty() && (checked == null || checked < System.currentTimeMillis())) {
                    return Reply.info(-10007, "请先验证原手机号", null);
                }
                Reply refused = takeCode(value, c.param("code"));
                if (refused != null) {
                    return refused;
                }
                ownPhoneChecked.remove(str(user, "id"));
                user.addProperty("mobile", value);
                return Reply.infoOk("手机号绑定成功");
            }
            case "7": {
                if (!str(user, "ifEnableModifyAccount").equals("true")) {
                    return Reply.info(-1, "用户名只能修改一次", null);
                }
                if (!value.matches("[A-Za-z][A-Za-z0-9_]{3,19}")) {
                    return Reply.info(-1, "用户名须以字母开头，4-20位字母、数字或下划线", null);
                }
                if (store.userByAccount(value) != null) {
                    return Reply.info(-1, "该用户名已被使用", null);
                }
                user.addProperty("ddusername", value);
                user.addProperty("ifEnableModifyAccount", "false");
                return Reply.infoOk("用户名修改成功");
            }
            case "8": {
                if (!store.takeTicket(c.param("code"), "alipay", str(user, "mobile"))) {
                    return Reply.info(-10007, "验证已失效，请重新获取验证码", null);
                }
                if (value.isEmpty() || c.param("alipay").isEmpty()) {
                    return Reply.info(-1, "请填写真实姓名和支付宝账号", null);
                }
                user.addProperty("realname", value);
                user.addProperty("alipay", c.param("alipay"));
                return Reply.infoOk("支付宝绑定成功");
            }
            default:
                return Reply.info(-1, "不支持的修改类型", null);
        }
    }

    /** GET /app/v1/user_space/send_sms (type): a code to the caller's own phone. */
    private Reply sendOwnCode(Call c) {
        JsonObject user = c.requireUser();
        String mobile = str(user, "mobile");
        if (mobile.isEmpty()) {
            return Reply.info(-1, "请先绑定手机号", null);
        }
        Store.SmsCode last = store.smsCodes.get(mobile);
        long now = System.currentTimeMillis();
        if (last != null && now - last.sentAt < 60_000) {
            return Reply.info(-4, "验证码已发送，请稍后再试", null);
        }
        Store.SmsCode code = new Store.SmsCode();
        code.code = store.newSmsCode();
        code.sentAt = now;
        store.smsCodes.put(mobile, code);
        System.out.println("[sms] " + mobile + " -> " + code.code);
        return Reply.infoOk("验证码已发送");
    }

    /** POST /app/v1/user_space/check_sms (code, type): the caller's own phone checked; ext.codetoken proves it. */
    private Reply checkOwnCode(Call c) {
        JsonObject user = c.requireUser();
        String mobile = str(user, "mobile");
        Reply refused = takeCode(mobile, c.param("code"));
        if (refused != null) {
            return refused;
        }
        ownPhoneChecked.put(str(user, "id"), System.currentTimeMillis() + TICKET_MS);
        JsonObject ext = new JsonObject();
        ext.addProperty("codetoken", store.issueTicket("sms", mobile, TICKET_MS));
        return Reply.info(200, "验证成功", "验证成功", ext);
    }

    /** GET /app/check/sms-code (type 8, code): the caller's own phone checked before an Alipay change. */
    private Reply checkAlipayCode(Call c) {
        JsonObject user = c.requireUser();
        Reply refused = takeCode(str(user, "mobile"), c.param("code"));
        if (refused != null) {
            return refused;
        }
        return Reply.infoOk(store.issueTicket("alipay", str(user, "mobile"), TICKET_MS));
    }

    /** GET /app/des/modify-alipay: whether this is the first binding. */
    private Reply alipayRemark(Call c) {
        JsonObject user = c.requireUser();
        JsonObject data = new JsonObject();
        data.addProperty("ifFirstModify", str(user, "alipay").isEmpty());
        data.addProperty("ifAllowModify", true);
        data.addProperty("notAllowModifyDes", "本月修改次数已用完，请下月再试");
        data.addProperty("desc1", "1. 支付宝账号每月可修改一次");
        data.addProperty("desc2", "2. 真实姓名须与支付宝实名一致，否则无法提现");
        return Reply.infoOk(data);
    }

    private static int flag(JsonObject user, String name) {
        return user.has(name) ? user.get(name).getAsInt() : 0;
    }

    /** GET /app/if_order_hide: switches the caller's order privacy over; data.ifOrderHide is the new state. */
    private Reply toggleOrderHide(Call c) {
        JsonObject user = c.requireUser();
        user.addProperty("if_order_hide", 1 - flag(user, "if_order_hide"));
        JsonObject data = new JsonObject();
        data.addProperty("ifOrderHide", flag(user, "if_order_hide"));
        return Reply.infoOk(data);
    }

    /** GET /app/change_privacy (act 2 order history / 3 balance / 4 withdrawals): switches it over; data is the new state. */
    private Reply changePrivacy(Call c) {
        JsonObject user = c.requireUser();
        String field;
        switch (c.param("act")) {
            case "2":
                field = "if_order_history_hide";
                break;
            case "3":
                field = "if_balance_hide";
                break;
            case "4":
                field = "if_withdrawal_hide";
                break;
            default:
                return Reply.info(-1, "不支持的设置", null);
        }
        int now = 1 - flag(user, field);
        user.addProperty(field, now);
        return Reply.info(200, now == 1 ? "已开启隐藏" : "已关闭隐藏", now);
    }

    /** GET /app/v1/check_bind: "0" bound, "1" not bound, per platform. */
    private Reply checkBinding(Call c) {
        JsonObject user = c.requireUser();
        JsonObject data = new JsonObject();
        data.addProperty("wechat", str(user, "wechat_id").isEmpty() ? "1" : "0");
        data.addProperty("qq", str(user, "qq_id").isEmpty() ? "1" : "0");
        return Reply.infoOk(data);
    }

    // ---- wallet ----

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

    private static JsonObject settleView(JsonObject order) {
        JsonObject v = order.deepCopy();
        v.remove("uid");
        v.remove("parentOrderId");
        v.addProperty("type", 1);
        return v;
    }

    /**
     * GET /app/v3/settle/list: the caller's orders by platform, period (date yyyy-MM or yyyy-MM-dd) and settle
     * state (status "" all, 2 settled, 4 invalid, 5 in dispute: none here), 10 a page; with parentOrderId its items.
     */
    private Reply settleList(Call c) {
        String parent = c.param("parentOrderId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : ordersOf(c.uid())) {
            if (!parent.isEmpty()) {
                if (parent.equals(str(o, "parentOrderId")) || parent.equals(str(o, "orderId"))) {
                    found.add(settleView(o));
                }
                continue;
            }
            String platform = c.param("platform");
            String status = c.param("status");
            String date = c.param("date");
            boolean invalid = o.get("status").getAsInt() == 3;
            boolean settled = !str(o, "settleTime").isEmpty() && !invalid;
            if ((platform.isEmpty() || platform.equals("0") || platform.equals(str(o, "platform")))
                    && (date.isEmpty() || str(o, "orderTime").startsWith(date))
                    && (status.isEmpty() || (status.equals("2") && settled) || (status.equals("4") && invalid))) {
                found.add(settleView(o));
            }
        }
        if (!parent.isEmpty()) {
            return Reply.infoOk(Store.array(found));
        }
        int page = Math.max(1, c.intParam("pageNo", 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(found.size(), page * 10); i++) {
            items.add(found.get(i));
        }
        return Reply.infoPage(items, page * 10 < found.size());
    }

    /** GET /app/income/v3/report (page): settled commission per month, latest first, 12 months a page. */
    private Reply incomeReport(Call c) {
        Map<String, BigDecimal> byMonth = new TreeMap<>((a, b) -> b.compareTo(a));
        for (JsonObject o : ordersOf(c.uid())) {
            String settled = str(o, "settleTime");
            if (!settled.isEmpty() && o.get("status").getAsInt() != 3) {
                byMonth.merge(settled.substring(0, 7), new BigDecimal(str(o, "commission")), BigDecimal::add);
            }
        }
        List<String> months = new ArrayList<>(byMonth.keySet());
        int page = Math.max(1, c.intParam("page", 1));
        JsonArray items = new JsonArray();
        String thisMonth = LocalDate.now().format(Store.MONTH);
        for (int i = (page - 1) * 12; i < Math.min(months.size(), page * 12); i++) {
            String month = months.get(i);
            String sum = byMonth.get(month).toPlainString();
            JsonObject item = new JsonObject();
            item.addProperty("title", month.substring(0, 4) + "年" + Integer.parseInt(month.substring(5)) + "月收益");
            item.addProperty("status", month.equals(thisMonth) ? "结算中" : "已到账");
            item.addProperty("month", month);
            item.addProperty("sumIncome", sum);
            item.addProperty("selfIncome", sum);
            item.addProperty("teamIncome", "0");
            item.addProperty("commissionIncome", sum);
            item.addProperty("otherIncome", "0");
            items.add(item);
        }
        return Reply.infoPage(items, page * 12 < months.size());
    }

    /** POST /app/v1/withdraw (money): to the bound Alipay, from the balance; the first one asks for the agreement. */
    private Reply withdraw(Call c) {
        JsonObject user = c.requireUser();
        BigDecimal amount;
        try {
            amount = new BigDecimal(c.param("money"));
        } catch (NumberFormatException e) {
            return Reply.info(-1, "请输入提现金额", null);
        }
        BigDecimal balance = new BigDecimal(str(user, "money").isEmpty() ? "0" : str(user, "money"));
        if (str(user, "alipay").isEmpty()) {
            return Reply.info(-1, "请先绑定支付宝账号", null);
        }
        if (amount.signum() <= 0 || amount.compareTo(balance) > 0) {
            return Reply.info(-1, "提现金额须大于0且不超过可提现余额", null);
        }
        if (!user.has("withdraw_signed")) {
            JsonObject vo = new JsonObject();
            vo.addProperty("title", "提现服务协议");
            vo.addProperty("tipTemplate", "提现前请阅读并同意《%s》");
            vo.addProperty("btnTitle", "同意并提现");
            JsonArray names = new JsonArray();
            names.add("灵活用工服务协议");
            vo.add("dataList", names);
            JsonObject data = new JsonObject();
            data.add("signedAgreementVo", vo);
            return Reply.info(4001, "请先签署提现协议", data);
        }
        user.addProperty("money", balance.subtract(amount));
        BigDecimal total = new BigDecimal(str(user, "sum_withdraw_money").isEmpty() ? "0" : str(user, "sum_withdraw_money"));
        user.addProperty("sum_withdraw_money", total.add(amount).toPlainString());
        return Reply.info(200, "提现申请已提交，预计1-3个工作日到账", new JsonObject());
    }

    /** GET /app/withdrawal-signed/confirm: the caller agreed to the withdrawal agreement. */
    private Reply confirmSigned(Call c) {
        c.requireUser().addProperty("withdraw_signed", true);
        return Reply.infoOk("签署成功");
    }
}
