// Stands in for the app's backend (the *.shopapi.example servers, which cannot be had): the in-memory
// state every handler reads and changes, seeded from stubserver/seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");

    /** Seed fields of a user that the server keeps to itself. */
    private static final String[] PRIVATE_USER_FIELDS = {"password", "risk", "tjr", "wechat_id", "qq_id",
            "verify_left", "frozen", "relation_id"};

    private final SecureRandom random = new SecureRandom();

    final JsonObject seed;
    final JsonObject config;
    final List<JsonObject> users = new ArrayList<>();
    final List<JsonObject> goods = new ArrayList<>();
    final List<JsonObject> messages = new ArrayList<>();
    final List<JsonObject> orders = new ArrayList<>();

    /** login token -> user id */
    final Map<String, String> tokens = new HashMap<>();
    /** phone -> the SMS code last sent to it */
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    /** one-use tickets (code tokens, captcha passes, identity checks) by value */
    final Map<String, Ticket> tickets = new HashMap<>();
    /** user id -> goods ids opened in a detail page, latest first */
    final Map<String, List<String>> tracks = new HashMap<>();
    /** user id -> message ids read / deleted, deleted message types, types with push off */
    final Map<String, Set<String>> readMessages = new HashMap<>();
    final Map<String, Set<String>> deletedMessages = new HashMap<>();
    final Map<String, Set<String>> deletedTypes = new HashMap<>();
    final Map<String, Set<String>> mutedTypes = new HashMap<>();
    /** user id -> login times reported by save_login_time */
    final Map<String, List<String>> loginTimes = new HashMap<>();
    private int nextUserId = 10001;

    static class SmsCode {
        String code;
        long sentAt;
        int wrongTries;
    }

    static class Ticket {
        final String kind;
        final String phone;
        final long expiresAt;

        Ticket(String kind, String phone, long expiresAt) {
            this.kind = kind;
            this.phone = phone;
            this.expiresAt = expiresAt;
        }
    }

    Store(JsonObject seed) {
        this.seed = seed;
        this.config = seed.getAsJsonObject("config");
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            users.add(user);
            nextUserId = Math.max(nextUserId, Integer.parseInt(str(user, "id")) + 1);
            if (user.has("days_since_register")) {
                user.addProperty("regtime", now.minusDays(user.remove("days_since_register").getAsLong()).format(TIME));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            goods.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject message = e.getAsJsonObject();
            message.addProperty("time", now.minusHours(message.remove("hours_ago").getAsLong()).format(TIME));
            messages.add(message);
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            LocalDateTime at = now.minusDays(order.remove("days_ago").getAsLong());
            order.addProperty("orderTime", at.format(TIME));
            order.addProperty("updateTime", at.format(TIME));
            order.addProperty("month", at.format(MONTH));
            if (order.has("settle_after_days")) {
                LocalDateTime settled = at.plusDays(order.remove("settle_after_days").getAsLong());
                order.addProperty("settleTime", settled.isAfter(now) ? "" : settled.format(TIME));
            }
            orders.add(order);
        }
    }

    static Store load() {
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("stubserver/seed.json is not on the classpath");
            }
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new Store(JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- users ----

    JsonObject userById(String id) {
        for (JsonObject user : users) {
            if (str(user, "id").equals(id)) {
                return user;
            }
        }
        return null;
    }

    JsonObject userByMobile(String mobile) {
        if (mobile == null || mobile.isEmpty()) {
            return null;
        }
        for (JsonObject user : users) {
            if (mobile.equals(str(user, "mobile"))) {
                return user;
            }
        }
        return null;
    }

    /** A user by phone or account name (password login accepts both). */
    JsonObject userByAccount(String account) {
        JsonObject user = userByMobile(account);
        if (user != null) {
            return user;
        }
        for (JsonObject u : users) {
            if (account.equalsIgnoreCase(str(u, "ddusername"))) {
                return u;
            }
        }
        return null;
    }

    JsonObject userByField(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonObject user : users) {
            if (value.equalsIgnoreCase(str(user, field))) {
                return user;
            }
        }
        return null;
    }

    JsonObject createUser(String mobile, String password) {
        JsonObject user = new JsonObject();
        String id = String.valueOf(nextUserId++);
        user.addProperty("id", id);
        user.addProperty("ddusername", "m" + mobile);
        user.addProperty("mobile", mobile);
        user.addProperty("password", password == null ? "" : password);
        user.addProperty("nickName", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        user.addProperty("avatar", "{host}/static/avatar_" + id + "_120x120.png");
        user.addProperty("yaoqingma", newInviteCode());
        user.addProperty("area_code", "86");
        user.addProperty("regtime", LocalDateTime.now().format(TIME));
        user.addProperty("money", 0);
        user.addProperty("user_grade", 1);
        user.addProperty("updateTjr", "1");
        user.addProperty("ifEnableModifyAccount", "true");
        users.add(user);
        return user;
    }

    private String newInviteCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                code.append(letters.charAt(random.nextInt(letters.length())));
            }
            if (userByField("yaoqingma", code.toString()) == null) {
                return code.toString();
            }
        }
    }

    /** What the app may see of a user: the seed record without the server's own fields, plus derived ones. */
    JsonObject publicUser(JsonObject user) {
        JsonObject view = user.deepCopy();
        for (String field : PRIVATE_USER_FIELDS) {
            view.remove(field);
        }
        view.addProperty("filter_mobile", mask(str(user, "mobile")));
        view.addProperty("filter_ddusername", mask(str(user, "ddusername")));
        view.addProperty("filter_realname", maskName(str(user, "realname")));
        view.addProperty("filter_alipay", mask(str(user, "alipay")));
        // "0" shows the bound Alipay read-only (ChangeAlipayActivity); every seed account may bind or change it
        view.addProperty("check_alipay", "1");
        view.addProperty("withdraw_money", str(user, "money").isEmpty() ? "0" : str(user, "money"));
        JsonObject referrer = userById(str(user, "tjr"));
        if (referrer != null) {
            view.addProperty("tjrname", str(referrer, "nickName"));
            view.addProperty("filter_tjrname", maskName(str(referrer, "nickName")));
            view.addProperty("superior_mobile", mask(str(referrer, "mobile")));
        }
        view.addProperty("total_friends", String.valueOf(directMembers(str(user, "id")).size()));
        return view;
    }

    List<JsonObject> directMembers(String uid) {
        List<JsonObject> members = new ArrayList<>();
        for (JsonObject user : users) {
            if (uid.equals(str(user, "tjr"))) {
                members.add(user);
            }
        }
        return members;
    }

    // ---- sessions and tickets ----

    String issueToken(JsonObject user) {
        String token = randomHex(16);
        tokens.put(token, str(user, "id"));
        return token;
    }

    JsonObject userByToken(String token) {
        String uid = token == null ? null : tokens.get(token);
        return uid == null ? null : userById(uid);
    }

    String issueTicket(String kind, String phone, long validMillis) {
        String value = randomHex(12);
        tickets.put(value, new Ticket(kind, phone, System.currentTimeMillis() + validMillis));
        return value;
    }

    /** Takes a ticket of that kind for that phone (phone null: any); false when there is none or it expired. */
    boolean takeTicket(String value, String kind, String phone) {
        Ticket ticket = value == null ? null : tickets.get(value);
        if (ticket == null || !ticket.kind.equals(kind) || ticket.expiresAt < System.currentTimeMillis()
                || (phone != null && !phone.equals(ticket.phone))) {
            return false;
        }
        tickets.remove(value);
        return true;
    }

    String newSmsCode() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    static Set<String> setOf(Map<String, Set<String>> map, String uid) {
        return map.computeIfAbsent(uid, k -> new HashSet<>());
    }

    // ---- goods ----

    JsonObject goodsById(String id) {
        for (JsonObject g : goods) {
            if (str(g, "data_id").equals(id)) {
                return g;
            }
        }
        return null;
    }

    // ---- small JSON helpers ----

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return e.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    static String mask(String s) {
        if (s.length() <= 4) {
            return s;
        }
        if (s.length() == 11) {
            return s.substring(0, 3) + "****" + s.substring(7);
        }
        return s.substring(0, 2) + "***" + s.substring(s.length() - 2);
    }

    static String maskName(String s) {
        if (s.isEmpty()) {
            return s;
        }
        return "*" + s.substring(s.length() > 1 ? 1 : 0);
    }
}
