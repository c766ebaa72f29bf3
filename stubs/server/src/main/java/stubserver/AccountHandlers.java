// Stands in for the app's backend (the *.shopapi.example servers, which cannot be had): sign-up and login.
// SMS codes are "sent" by printing them ([sms] phone -> code); logins issue a token the app then sends as
// "Authorization: Bearer <token>". Error codes are the ones the app's screens handle: -4 code already sent,
// -10001 phone not registered, 4002 risk-flagged account (identity check through check/pre, check/verify,
// login/acctoken), 50006 / -20008 referrer matches both a phone and a QQ number, 50014 one-tap refused.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Store.str;

class AccountHandlers {

    private static final long CODE_VALID_MS = 5 * 60_000;
    private static final long RESEND_MS = 60_000;
    private static final long TICKET_MS = 30 * 60_000;
    private static final int MAX_WRONG_CODES = 5;
    private static final int VERIFY_TRIES = 3;

    private final Store store;

    /** Why a request was refused: the code and message the app shows. */
    private static class Refusal extends RuntimeException {
        final int code;
        final String msg;

        Refusal(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    private interface Body {
        Reply run(Call c);
    }

    private AccountHandlers(Store store) {
        this.store = store;
    }

    static void register(Map<String, StubServer.Route> routes, Store store) {
        AccountHandlers h = new AccountHandlers(store);
        routes.put("/captcha", h::captchaPage);
        routes.put("/app/v2/send_vcode", info(h::sendCode));
        routes.put("/app/v2/mobile_login", result(h::mobileLogin));
        routes.put("/app/v1/pwd_login", info(h::passwordLogin));
        routes.put("/app/v1/check_vcode", info(h::checkCode));
        routes.put("/app/v2/tjr_mobile_register", result(h::registerWithReferrer));
        routes.put("/app/v2/check_tjr", result(h::findReferrers));
        routes.put("/app/v3/check_tjr", info(h::checkInviteCode));
        routes.put("/app/v1/update_tjr", info(h::updateReferrer));
        routes.put("/app/check/pre", info(h::checkPre));
        routes.put("/app/check/verify", info(h::checkVerify));
        routes.put("/app/login/acctoken", info(h::loginByAccessToken));
        routes.put("/app/v2/forgot_password", result(h::forgotPassword));
        routes.put("/app/v1/wechat_qq_login", info(h::thirdPartyLogin));
        routes.put("/app/v2/bind_mobile", result(h::bindMobile));
        routes.put("/app/login/check", info(h::loginCheck));
    }

    /** Runs a BasicInfo endpoint: a Refusal becomes {"code", "msg"}. */
    private static StubServer.Route info(Body body) {
        return c -> {
            try {
                return body.run(c);
            } catch (Refusal r) {
                return Reply.info(r.code, r.msg, null);
            }
        };
    }

    /** Runs a BasicResult endpoint: a Refusal becomes {"meta": {"code", "msg"}}. */
    private static StubServer.Route result(Body body) {
        return c -> {
            try {
                return body.run(c);
            } catch (Refusal r) {
                return Reply.result(r.code, r.msg, null);
            }
        };
    }

    // ---- slider captcha (config captcha_url) ----

    /** GET /captcha: a check page; passing it hands the app {imageId, token} through the JS bridge. */
    private Reply captchaPage(Call c) {
        String imageId = store.randomHex(6);
        String token = store.issueTicket("captcha", imageId, TICKET_MS);
        String pass = "{\"imageId\":\"" + imageId + "\",\"token\":\"" + token + "\"}";
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>安全验证</title></head><body>"
                + "<p>请完成安全验证</p>"
                + "<button id=\"pass\" onclick='AndroidWebView.sendCommand(JSON.stringify("
                + "{command:\"verifyCode\",params:" + pass + "}))'>点击完成验证</button>"
                + "<script>var captchaPass = " + pass + ";</script></body></html>");
    }

    // ---- SMS codes ----

    /** POST /app/v2/send_vcode (mobile, type, area_code, imageId/token from the captcha, check_mob). */
    private Reply sendCode(Call c) {
        String mobile = mobile(c);
        String type = c.param("type");
        if (!c.param("token").isEmpty() || !c.param("imageId").isEmpty()) {
            if (!store.takeTicket(c.param("token"), "captcha", c.param("imageId"))) {
                throw new Refusal(-3, "安全验证未通过，请重新验证");
            }
        }
        JsonObject user = store.userByMobile(mobile);
        if ((type.equals("100") || type.equals("109")) && user == null) {
            throw new Refusal(-10001, "该手机号尚未注册，是否立即注册？");
        }
        if ((type.equals("103") || type.equals("104") || type.equals("108")) && user != null) {
            throw new Refusal(-10002, "该手机号已注册，请直接登录");
        }
        JsonObject data = new JsonObject();
        if (c.param("check_mob").equals("1")) {
            // the app sends this code through the SMS SDK itself: only the checks above are asked for
            data.addProperty("expire", RESEND_MS / 1000);
            return Reply.infoOk(data);
        }
        Store.SmsCode last = store.smsCodes.get(mobile);
        long now = System.currentTimeMillis();
        if (last != null && now - last.sentAt < RESEND_MS) {
            data.addProperty("expire", (RESEND_MS - (now - last.sentAt) + 999) / 1000);
            return Reply.info(-4, "验证码已发送，请稍后再试", data);
        }
        Store.SmsCode code = new Store.SmsCode();
        code.code = store.newSmsCode();
        code.sentAt = now;
        store.smsCodes.put(mobile, code);
        System.out.println("[sms] " + mobile + " -> " + code.code);
        data.addProperty("expire", RESEND_MS / 1000);
        return Reply.info(200, "验证码已发送", data);
    }

    /** Checks the code sent to that phone; a right code is used up only when consume is true. */
    private void verifyCode(String mobile, String given, boolean consume) {
        Store.SmsCode code = store.smsCodes.get(mobile);
        if (code == null) {
            throw new Refusal(-5, "请先获取验证码");
        }
        if (System.currentTimeMillis() - code.sentAt > CODE_VALID_MS) {
            store.smsCodes.remove(mobile);
            throw new Refusal(-6, "验证码已过期，请重新获取");
        }
        if (!code.code.equals(given)) {
            if (++code.wrongTries >= MAX_WRONG_CODES) {
                store.smsCodes.remove(mobile);
                throw new Refusal(-6, "验证码错误次数过多，请重新获取");
            }
            throw new Refusal(-5, "验证码错误，请重新输入");
        }
        if (consume) {
            store.smsCodes.remove(mobile);
        }
    }

    private static String mobile(Call c) {
        String mobile = c.param("mobile").replace(" ", "");
        if (mobile.isEmpty()) {
            mobile = c.param("phone").replace(" ", "");
        }
        if (!mobile.matches("1\\d{10}")) {
            throw new Refusal(-1, "请输入正确的手机号");
        }
        return mobile;
    }

    // ---- logins ----

    /** The user may log in: not frozen, not risk-flagged (4002 starts the identity check). */
    private static void admit(JsonObject user) {
        if (user.has("frozen") && user.get("frozen").getAsBoolean()) {
            throw new Refusal(-10006, "该账号已被冻结，请联系客服");
        }
        if (user.has("risk") && user.get("risk").getAsBoolean()) {
            throw new Refusal(4002, "您的账号存在异常登录风险，需验证身份后才能登录");
        }
    }

    /** NewLoginInfo / NewLoginInfoV2: {"original": {access_token, user, expires_in}}. */
    private JsonObject loginInfo(JsonObject user) {
        JsonObject original = new JsonObject();
        original.addProperty("access_token", store.issueToken(user));
        original.add("user", store.publicUser(user));
        original.addProperty("expires_in", 30L * 24 * 3600);
        JsonObject info = new JsonObject();
        info.add("original", original);
        return info;
    }

    /** SMSCodeInfo of a login: {token, user, mobile}. */
    private JsonObject codeLogin(JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("token", store.issueToken(user));
        data.add("user", store.publicUser(user));
        data.addProperty("mobile", str(user, "mobile"));
        return data;
    }

    /** POST /app/v2/mobile_login (mobile, code). */
    private Reply mobileLogin(Call c) {
        String mobile = mobile(c);
        verifyCode(mobile, c.param("code"), true);
        JsonObject user = store.userByMobile(mobile);
        if (user == null) {
            throw new Refusal(-10001, "该手机号尚未注册，请先注册");
        }
        admit(user);
        return Reply.result(200, "登录成功", loginInfo(user));
    }

    /** POST /app/v1/pwd_login (name: phone or account, password). */
    private Reply passwordLogin(Call c) {
        JsonObject user = store.userByAccount(c.param("name"));
        if (user == null || str(user, "password").isEmpty() || !str(user, "password").equals(c.param("password"))) {
            throw new Refusal(-10003, "账号或密码错误");
        }
        admit(user);
        return Reply.info(200, "登录成功", loginInfo(user));
    }

    /** POST /app/v1/wechat_qq_login (web: wechat|qq, webid): -1 when no account is bound to it. */
    private Reply thirdPartyLogin(Call c) {
        JsonObject user = store.userByField(idField(c.param("web")), c.param("webid"));
        if (user == null) {
            throw new Refusal(-1, "该账号尚未绑定手机号，请先绑定");
        }
        admit(user);
        return Reply.info(200, "登录成功", loginInfo(user));
    }

    private static String idField(String web) {
        return web.equals("qq") ? "qq_id" : "wechat_id";
    }

    /**
     * POST /app/v1/check_vcode, by type: 201/202 one-tap (opToken), 203/204 code ticket, 1/103 sign-up check,
     * 109 password reset, 106/107 phone + third-party account, 105/108 code login, others plain code check. A passed code check
     * answers a ticket (codetoken) that proves the phone to the next call.
     */
    private Reply checkCode(Call c) {
        String type = c.param("type");
        if (type.equals("201") || type.equals("202")) {
            // the carrier's number lookup for opToken is not available to this server
            throw new Refusal(50014, "一键登录校验失败，请使用短信验证码登录");
        }
        String mobile = mobile(c);
        if (type.equals("203") || type.equals("204")) {
            JsonObject user = store.userByMobile(mobile);
            if (user == null) {
                throw new Refusal(-10001, "该手机号尚未注册，请先注册");
            }
            admit(user);
            if (!store.takeTicket(c.param("code_token"), "sms", mobile)) {
                throw new Refusal(-10007, "验证已失效，请重新获取验证码");
            }
            if (type.equals("204")) {
                bindThirdParty(user, c.param("web"), c.param("webid"), c.param("webname"));
            }
            return Reply.info(200, "登录成功", codeLogin(user));
        }
        JsonObject user = store.userByMobile(mobile);
        if (type.equals("1") || type.equals("103")) {
            verifyCode(mobile, c.param("code"), true);
            if (user != null) {
                throw new Refusal(-10002, "该手机号已注册，请直接登录");
            }
            return ticketReply(mobile, null);
        }
        if (type.equals("106") || type.equals("107")) {
            verifyCode(mobile, c.param("code"), true);
            if (user == null) {
                throw new Refusal(-10001, "该手机号尚未注册，请先注册");
            }
            if (user.has("risk") && user.get("risk").getAsBoolean()) {
                JsonObject data = new JsonObject();
                data.addProperty("mobile", mobile);
                return Reply.info(4002, "您的账号存在异常登录风险，需验证身份后才能登录", data);
            }
            admit(user);
            bindThirdParty(user, c.param("web"), c.param("webid"), c.param("webname"));
            return Reply.info(200, "登录成功", codeLogin(user));
        }
        if (type.equals("105") || type.equals("108")) {
            verifyCode(mobile, c.param("code"), true);
            if (user == null) {
                throw new Refusal(-10001, "该手机号尚未注册，请先注册");
            }
            admit(user);
            return Reply.info(200, "登录成功", codeLogin(user));
        }
        verifyCode(mobile, c.param("code"), true);
        if (type.equals("109") && user == null) {
            throw new Refusal(-10001, "该手机号尚未注册");
        }
        return ticketReply(mobile, user);
    }

    private Reply ticketReply(String mobile, JsonObject user) {
        String ticket = store.issueTicket("sms", mobile, TICKET_MS);
        JsonObject data = new JsonObject();
        data.addProperty("codetoken", ticket);
        data.addProperty("codeToken", ticket);
        data.addProperty("mobile", mobile);
        if (user != null) {
            data.add("user", store.publicUser(user));
        }
        JsonObject ext = new JsonObject();
        ext.addProperty("codetoken", ticket);
        return Reply.info(200, "验证成功", data, ext);
    }

    private void bindThirdParty(JsonObject user, String web, String webid, String webname) {
        if (webid.isEmpty()) {
            return;
        }
        JsonObject other = store.userByField(idField(web), webid);
        if (other != null && other != user) {
            throw new Refusal(-10008, "该第三方账号已绑定其他手机号");
        }
        user.addProperty(idField(web), webid);
        if (!webname.isEmpty()) {
            user.addProperty("webname", webname);
        }
    }

    // ---- sign-up and referrers ----

    /**
     * POST /app/v2/tjr_mobile_register: mobile with code_token (ticket from check_vcode) or code (+type), pwd and
     * confirmPwd when set, recommender (invite code, phone or QQ) with recommender_type 0 any / 1 phone / 2 QQ,
     * third_party_* to bind. Answers the new account logged in, and a ticket for setting the referrer later.
     */
    private Reply registerWithReferrer(Call c) {
        String mobile = mobile(c);
        String ticket = c.param("code_token");
        if (!ticket.isEmpty()) {
            Store.Ticket t = store.tickets.get(ticket);
            if (t == null || !t.kind.equals("sms") || !t.phone.equals(mobile) || t.expiresAt < System.currentTimeMillis()) {
                throw new Refusal(-10007, "验证已失效，请重新获取验证码");
            }
        } else {
            verifyCode(mobile, c.param("code"), false);
        }
        if (store.userByMobile(mobile) != null) {
            throw new Refusal(-10002, "该手机号已注册，请直接登录");
        }
        String pwd = c.param("pwd");
        if (c.params.containsKey("pwd") || c.params.containsKey("confirmPwd")) {
            if (!pwd.equals(c.param("confirmPwd"))) {
                throw new Refusal(-10004, "两次输入的密码不一致");
            }
            if (pwd.length() < 6) {
                throw new Refusal(-10005, "密码长度不能少于6位");
            }
        }
        JsonObject referrer = null;
        if (!c.param("recommender").isEmpty()) {
            referrer = resolveReferrer(c.param("recommender"), c.param("recommender_type"), 50006);
        }
        String platform = c.param("third_party_platform");
        String thirdId = c.param("third_party_id");
        if (!thirdId.isEmpty() && store.userByField(idField(platform), thirdId) != null) {
            throw new Refusal(-10008, "该第三方账号已绑定其他手机号");
        }
        if (!ticket.isEmpty()) {
            store.tickets.remove(ticket);
        } else {
            store.smsCodes.remove(mobile);
        }
        JsonObject user = store.createUser(mobile, pwd);
        if (referrer != null) {
            user.addProperty("tjr", str(referrer, "id"));
        }
        if (!thirdId.isEmpty()) {
            user.addProperty(idField(platform), thirdId);
            user.addProperty("webname", c.param("third_party_name"));
        }
        JsonObject results = new JsonObject();
        results.addProperty("message", "注册成功");
        results.addProperty("token", store.issueToken(user));
        results.add("user", store.publicUser(user));
        results.addProperty("codeToken", store.issueTicket("sms", mobile, TICKET_MS));
        return Reply.result(200, "注册成功", results);
    }

    /** The referrer a text names: invite code first, then phone or QQ per type; both matching -> ambiguousCode. */
    private JsonObject resolveReferrer(String text, String type, int ambiguousCode) {
        List<JsonObject> found = new ArrayList<>();
        if (type.equals("1")) {
            addLive(found, store.userByMobile(text));
        } else if (type.equals("2")) {
            addLive(found, store.userByField("qq", text));
        } else {
            addLive(found, store.userByField("yaoqingma", text));
            if (found.isEmpty()) {
                addLive(found, store.userByMobile(text));
                addLive(found, store.userByField("qq", text));
            }
        }
        if (found.isEmpty()) {
            throw new Refusal(-20001, "推荐人不存在，请核对后重新输入");
        }
        if (found.size() > 1) {
            throw new Refusal(ambiguousCode, "该推荐人同时对应手机号和QQ号，请选择推荐人类型");
        }
        return found.get(0);
    }

    private static void addLive(List<JsonObject> found, JsonObject user) {
        if (user != null && !found.contains(user) && !(user.has("frozen") && user.get("frozen").getAsBoolean())) {
            found.add(user);
        }
    }

    /** POST /app/v2/check_tjr (tjr): the users an invite code, phone or QQ number names. */
    private Reply findReferrers(Call c) {
        String text = c.param("tjr");
        List<JsonObject> found = new ArrayList<>();
        List<String> how = new ArrayList<>();
        String[][] fields = {{"yaoqingma", "邀请码"}, {"mobile", "手机号"}, {"qq", "QQ号"}};
        for (String[] field : fields) {
            JsonObject user = store.userByField(field[0], text);
            int before = found.size();
            addLive(found, user);
            if (found.size() > before) {
                how.add(field[1]);
            }
        }
        if (text.isEmpty() || found.isEmpty()) {
            throw new Refusal(-20001, "未找到该推荐人，请核对后重新输入");
        }
        List<JsonObject> results = new ArrayList<>();
        for (int i = 0; i < found.size(); i++) {
            JsonObject user = found.get(i);
            JsonObject info = new JsonObject();
            info.addProperty("invite_code", str(user, "yaoqingma"));
            info.addProperty("avatar", str(user, "avatar"));
            info.addProperty("nickname", str(user, "nickName"));
            info.addProperty("seek_text", how.get(i) + "：" + (how.get(i).equals("邀请码") ? text : Store.mask(text)));
            results.add(info);
        }
        return Reply.ok(Store.array(results));
    }

    /** POST /app/v3/check_tjr (tjr): the logged-in user's current referrer against the one named (the settings name the user's own code). */
    private Reply checkInviteCode(Call c) {
        JsonObject user = c.requireUser();
        JsonObject referrer = resolveReferrer(c.param("tjr"), "0", -20008);
        JsonObject current = store.userById(str(user, "tjr"));
        JsonObject data = new JsonObject();
        data.addProperty("inviteCode", str(referrer, "yaoqingma"));
        data.addProperty("inviteNickName", str(referrer, "nickName"));
        data.addProperty("inviteAvatar", str(referrer, "avatar"));
        data.addProperty("currentInviteCode", str(current, "yaoqingma"));
        data.addProperty("currentNickName", str(current, "nickName"));
        data.addProperty("currentAvatar", str(current, "avatar"));
        data.addProperty("ifAllowChange", str(user, "updateTjr").equals("1") && (referrer == user || !isInTeamOf(referrer, user)));
        return Reply.infoOk(data);
    }

    /** GET /app/v1/update_tjr (tjrname, code: a ticket for the user's phone, tjrtype 0/1/2). */
    private Reply updateReferrer(Call c) {
        JsonObject user = c.user();
        Store.Ticket ticket = store.tickets.get(c.param("code"));
        if (ticket == null || !ticket.kind.equals("sms") || ticket.expiresAt < System.currentTimeMillis()) {
            throw new Refusal(-10007, "验证已失效，请重新获取验证码");
        }
        if (user == null) {
            user = store.userByMobile(ticket.phone);
        }
        if (user == null || !ticket.phone.equals(str(user, "mobile"))) {
            throw new Refusal(-10007, "验证已失效，请重新获取验证码");
        }
        JsonObject referrer = resolveReferrer(c.param("tjrname"), c.param("tjrtype"), -20008);
        if (isInTeamOf(referrer, user)) {
            throw new Refusal(-20002, "不能选择自己或自己团队中的成员作为推荐人");
        }
        if (!str(user, "updateTjr").equals("1")) {
            throw new Refusal(-20003, "当前账号不能修改推荐人");
        }
        store.tickets.remove(c.param("code"));
        user.addProperty("tjr", str(referrer, "id"));
        user.addProperty("updateTjr", "0");
        return Reply.infoOk("推荐人设置成功");
    }

    /** Whether candidate is user or below user in the referrer chain. */
    private boolean isInTeamOf(JsonObject candidate, JsonObject user) {
        JsonObject cur = candidate;
        for (int depth = 0; cur != null && depth < 100; depth++) {
            if (cur == user) {
                return true;
            }
            cur = store.userById(str(cur, "tjr"));
        }
        return false;
    }

    // ---- identity check of a risk-flagged account ----

    /** GET /app/check/pre (phone): the masked Alipay name to confirm, or a note when there is none. */
    private Reply checkPre(Call c) {
        JsonObject user = store.userByMobile(mobile(c));
        if (user == null) {
            throw new Refusal(-10001, "该手机号尚未注册");
        }
        JsonObject data = new JsonObject();
        if (str(user, "alipay").isEmpty() || str(user, "realname").isEmpty()) {
            data.addProperty("note", "该账号未绑定支付宝，无法自助验证，请联系在线客服处理");
            return Reply.infoOk(data);
        }
        data.addProperty("alipayName", Store.maskName(str(user, "realname")));
        data.addProperty("alipay", Store.mask(str(user, "alipay")));
        data.addProperty("nickName", str(user, "nickName"));
        data.addProperty("remainTime", triesLeft(user));
        return Reply.infoOk(data);
    }

    /**
     * GET /app/check/verify (phone, alipayName): the real name matches -> an accessToken for login/acctoken;
     * otherwise one try less, and at none left the phone is unbound and the account frozen.
     */
    private Reply checkVerify(Call c) {
        String mobile = mobile(c);
        JsonObject user = store.userByMobile(mobile);
        if (user == null) {
            throw new Refusal(-10001, "该手机号尚未注册");
        }
        JsonObject data = new JsonObject();
        int left = triesLeft(user);
        if (c.param("alipayName").equals(str(user, "realname")) && left > 0) {
            data.addProperty("result", true);
            data.addProperty("accessToken", store.issueTicket("acctoken", mobile, TICKET_MS));
            data.addProperty("alipayName", str(user, "realname"));
            return Reply.infoOk(data);
        }
        left = Math.max(0, left - 1);
        user.addProperty("verify_left", left);
        data.addProperty("result", false);
        data.addProperty("remainTime", left);
        if (left == 0) {
            user.addProperty("mobile", "");
            user.addProperty("frozen", true);
            store.tokens.values().removeIf(uid -> uid.equals(str(user, "id")));
            data.addProperty("resultText", "支付宝姓名校验失败次数过多，该账号已重置（手机号已解绑），您可以使用该手机号重新注册");
        } else {
            data.addProperty("resultText", "支付宝姓名与账号记录不一致，您还可以尝试" + left + "次");
        }
        return Reply.infoOk(data);
    }

    private static int triesLeft(JsonObject user) {
        return user.has("verify_left") ? user.get("verify_left").getAsInt() : VERIFY_TRIES;
    }

    /** POST /app/login/acctoken (phone, accessToken): login after a passed identity check; clears the flag. */
    private Reply loginByAccessToken(Call c) {
        String mobile = mobile(c);
        if (!store.takeTicket(c.param("accessToken"), "acctoken", mobile)) {
            throw new Refusal(-10007, "身份验证已失效，请重新验证");
        }
        JsonObject user = store.userByMobile(mobile);
        if (user == null) {
            throw new Refusal(-10001, "该手机号尚未注册");
        }
        user.addProperty("risk", false);
        user.addProperty("verify_left", VERIFY_TRIES);
        JsonObject data = new JsonObject();
        data.addProperty("token", store.issueToken(user));
        data.addProperty("uid", str(user, "id"));
        data.addProperty("account", str(user, "ddusername"));
        data.addProperty("avatar", str(user, "avatar"));
        data.addProperty("nickName", str(user, "nickName"));
        data.addProperty("mobile", mobile);
        return Reply.info(200, "登录成功", data);
    }

    // ---- password and phone ----

    /** GET /app/v2/forgot_password (mobile, token: ticket from the code check, pwd): sets a new password. */
    private Reply forgotPassword(Call c) {
        String mobile = mobile(c);
        JsonObject user = store.userByMobile(mobile);
        if (user == null) {
            throw new Refusal(-10001, "该手机号尚未注册");
        }
        if (c.param("pwd").length() < 6) {
            throw new Refusal(-10005, "密码长度不能少于6位");
        }
        if (!store.takeTicket(c.param("token"), "sms", mobile)) {
            throw new Refusal(-10007, "验证已失效，请重新获取验证码");
        }
        user.addProperty("password", c.param("pwd"));
        store.tokens.values().removeIf(uid -> uid.equals(str(user, "id")));
        return Reply.result(200, "密码修改成功", "密码修改成功");
    }

    /** GET /app/v2/bind_mobile (mobile, code, uid): binds a phone to an account that has none. */
    private Reply bindMobile(Call c) {
        String mobile = mobile(c);
        JsonObject user = c.user();
        if (user == null) {
            user = store.userById(c.param("uid"));
        }
        if (user == null) {
            throw new Refusal(-10001, "账号不存在");
        }
        JsonObject owner = store.userByMobile(mobile);
        if (owner != null && owner != user) {
            throw new Refusal(-10002, "该手机号已绑定其他账号");
        }
        verifyCode(mobile, c.param("code"), true);
        user.addProperty("mobile", mobile);
        return Reply.result(200, "绑定成功", "绑定成功");
    }

    /** GET /app/login/check (AccountHelper's saved-account check): true for a live token, else HTTP 401. */
    private Reply loginCheck(Call c) {
        c.requireUser();
        return Reply.infoOk(true);
    }
}
