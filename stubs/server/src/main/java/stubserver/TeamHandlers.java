// Stands in for the app's backend (the *.shopapi.example servers, which cannot be had): the team built from the
// users' referrer links. The profit team (overview by role, members of a role with sort and order-count filters,
// search, a member's detail) and the whole team (summary, tips, direct and indirect fans, search, detail), the
// caller's recommenders and the dividend report. Phone numbers go out masked, the full number AES-encrypted
// the way the app's CryptoUtils reads it (key from SHA1PRNG seeded with the empty password, zero IV).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static stubserver.Store.str;

class TeamHandlers {

    private static final String[] ROLE_NAMES = {"普通用户", "会员", "高级会员", "服务商"};
    private static final int PAGE = 10;

    private final Store store;

    private TeamHandlers(Store store) {
        this.store = store;
    }

    static void register(Map<String, StubServer.Route> routes, Store store) {
        TeamHandlers h = new TeamHandlers(store);
        routes.put("/app/v2/members/team/summary", h::summary);
        routes.put("/app/user/recommender", c -> Reply.ok(h.leaders(c.requireUser())));
        routes.put("/app/v2/members/team/sublist", h::sublist);
        routes.put("/app/v2/members/team/search_member", h::search);
        routes.put("/app/v2/members/team/member_detail_type", h::detail);
        routes.put("/app/team/total/detail", h::detail);
        routes.put("/app/team/total/summary", h::totalSummary);
        routes.put("/app/team/total/tips", c -> Reply.ok(store.seed.get("team_tips")));
        routes.put("/app/team/total/search", h::totalSearch);
        routes.put("/app/user/dividend", h::dividend);
    }

    /** A member of someone's team and how far below them (1 direct, 2 indirect ...). */
    private static final class Member {
        final JsonObject user;
        final int depth;

        Member(JsonObject user, int depth) {
            this.user = user;
            this.depth = depth;
        }
    }

    /** Everyone below the user in the referrer chain. */
    private List<Member> team(String uid) {
        List<Member> members = new ArrayList<>();
        collect(uid, 1, members);
        return members;
    }

    private void collect(String uid, int depth, List<Member> into) {
        for (JsonObject m : store.directMembers(uid)) {
            if (depth < 20 && into.stream().noneMatch(x -> x.user == m)) {
                into.add(new Member(m, depth));
                collect(str(m, "id"), depth + 1, into);
            }
        }
    }

    private static int roleOf(JsonObject user) {
        return user.has("role_type") ? user.get("role_type").getAsInt() : 0;
    }

    private List<JsonObject> ordersOf(String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : store.orders) {
            if (uid.equals(str(o, "uid"))) {
                list.add(o);
            }
        }
        return list;
    }

    private int orderCount(JsonObject user) {
        return ordersOf(str(user, "id")).size();
    }

    private static int count(List<JsonObject> items, Predicate<JsonObject> which) {
        return (int) items.stream().filter(which).count();
    }

    private static Predicate<JsonObject> startsWith(String field, String prefix) {
        return o -> str(o, field).startsWith(prefix);
    }

    private String lastLogin(JsonObject user) {
        List<String> times = store.loginTimes.get(str(user, "id"));
        return times == null || times.isEmpty() ? str(user, "regtime") : times.get(times.size() - 1);
    }

    private static List<JsonObject> users(List<Member> members) {
        List<JsonObject> list = new ArrayList<>();
        members.forEach(m -> list.add(m.user));
        return list;
    }

    /** The full phone number AES-encrypted as CryptoUtils.decryptAes("", ..) reads it; "" for none. */
    static String sign(String phone) {
        if (phone.isEmpty()) {
            return "";
        }
        try {
            SecureRandom seeded = SecureRandom.getInstance("SHA1PRNG", "SUN");
            seeded.setSeed(new byte[0]);
            byte[] key = new byte[16];
            seeded.nextBytes(key);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            return Base64.getEncoder().encodeToString(cipher.doFinal(phone.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One row of a team list; type: 1 for a member who leads a team of their own (role above 0), else 0. */
    private JsonObject memberView(Member m) {
        JsonObject u = m.user;
        LocalDate today = LocalDate.now();
        String month = today.format(Store.MONTH);
        String lastMonth = today.minusMonths(1).format(Store.MONTH);
        List<JsonObject> orders = ordersOf(str(u, "id"));
        List<JsonObject> below = users(team(str(u, "id")));
        int direct = store.directMembers(str(u, "id")).size();
        JsonObject v = new JsonObject();
        v.addProperty("uid", str(u, "id"));
        v.addProperty("img", str(u, "avatar"));
        v.addProperty("nick_name", str(u, "nickName"));
        v.addProperty("mobile", Store.mask(str(u, "mobile")));
        v.addProperty("signMobile", sign(str(u, "mobile")));
        v.addProperty("role_type", roleOf(u));
        v.addProperty("role_img", "{host}/static/role_" + roleOf(u) + "_120x40.png");
        v.addProperty("type", roleOf(u) > 0 ? 1 : 0);
        v.addProperty("relationType", m.depth == 1 ? 1 : 2);
        v.addProperty("register_time", str(u, "regtime"));
        v.addProperty("last_login_time", lastLogin(u));
        v.addProperty("invite_code", str(u, "yaoqingma"));
        v.addProperty("QQ", str(u, "qq"));
        v.addProperty("we_chat", str(u, "wechat"));
        v.addProperty("total_member", String.valueOf(below.size()));
        v.addProperty("direct_member", String.valueOf(direct));
        v.addProperty("indirect_member", String.valueOf(below.size() - direct));
        v.addProperty("this_month_new_member", String.valueOf(count(below, startsWith("regtime", month))));
        v.addProperty("last_month_new_member", String.valueOf(count(below, startsWith("regtime", lastMonth))));
        v.addProperty("this_month_shopping_count", String.valueOf(count(orders, startsWith("month", month))));
        v.addProperty("last_month_shopping_count", String.valueOf(count(orders, startsWith("month", lastMonth))));
        v.addProperty("ifValid", !orders.isEmpty());
        v.addProperty("validDesc", orders.isEmpty() ? "未下单" : "已下单");
        return v;
    }

    /** The user's recommender and the recommender's own, masked and signed, with the recommender's WeChat. */
    private JsonObject leaders(JsonObject user) {
        JsonObject referrer = store.userById(str(user, "tjr"));
        JsonObject superior = referrer == null ? null : store.userById(str(referrer, "tjr"));
        JsonObject o = new JsonObject();
        o.addProperty("recommend_img", str(referrer, "avatar"));
        o.addProperty("recommend_nickname", str(referrer, "nickName"));
        o.addProperty("recommend_mobile", Store.mask(str(referrer, "mobile")));
        o.addProperty("signRecommendMobile", sign(str(referrer, "mobile")));
        o.addProperty("superior_recommend_img", str(superior, "avatar"));
        o.addProperty("superior_recommend_mobile", Store.mask(str(superior, "mobile")));
        o.addProperty("signSuperiorRecommendMobile", sign(str(superior, "mobile")));
        o.addProperty("we_chat", str(referrer, "wechat"));
        return o;
    }

    /** GET /app/v2/members/team/summary: the recommenders, and the team by role. */
    private Reply summary(Call c) {
        JsonObject user = c.requireUser();
        List<Member> members = team(str(user, "id"));
        LocalDate today = LocalDate.now();
        String month = today.format(Store.MONTH);
        String lastMonth = today.minusMonths(1).format(Store.MONTH);
        JsonObject results = leaders(user);
        results.addProperty("user_sum", String.valueOf(members.size()));
        results.addProperty("last_team_update_time", LocalDateTime.now().format(Store.TIME));
        JsonArray subInfo = new JsonArray();
        for (int role = 0; role < ROLE_NAMES.length; role++) {
            List<JsonObject> ofRole = new ArrayList<>();
            for (Member m : members) {
                if (roleOf(m.user) == role) {
                    ofRole.add(m.user);
                }
            }
            JsonObject s = new JsonObject();
            s.addProperty("team_name", ROLE_NAMES[role]);
            s.addProperty("role_type", role);
            s.addProperty("total_member", String.valueOf(ofRole.size()));
            s.addProperty("this_month_new_member", String.valueOf(count(ofRole, startsWith("regtime", month))));
            s.addProperty("last_month_new_member", String.valueOf(count(ofRole, startsWith("regtime", lastMonth))));
            s.addProperty("this_month_shopping_count",
                    String.valueOf(count(ofRole, u -> count(ordersOf(str(u, "id")), startsWith("month", month)) > 0)));
            s.addProperty("last_month_shopping_count",
                    String.valueOf(count(ofRole, u -> count(ordersOf(str(u, "id")), startsWith("month", lastMonth)) > 0)));
            subInfo.add(s);
        }
        results.add("sub_info", subInfo);
        return Reply.ok(results);
    }

    /** Sorts by orderType: reg_/login_/buy_ (order count) with _asc or _desc; registration, latest first, by default. */
    private void sort(List<Member> members, String orderType) {
        Comparator<Member> by;
        if (orderType.startsWith("login_")) {
            by = Comparator.comparing(m -> lastLogin(m.user));
        } else if (orderType.startsWith("buy_")) {
            by = Comparator.comparingInt(m -> orderCount(m.user));
        } else {
            by = Comparator.comparing(m -> str(m.user, "regtime"));
        }
        members.sort(orderType.endsWith("_asc") ? by : by.reversed());
    }

    private JsonArray page(List<Member> members, int page) {
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(members.size(), page * PAGE); i++) {
            items.add(memberView(members.get(i)));
        }
        return items;
    }

    /**
     * GET /app/v2/members/team/sublist (role_type, page_no, orderType, minOrderCnt, maxOrderCnt, filter=valid|invalid):
     * the team members of that role; the order counts bound how many orders a member has placed.
     */
    private Reply sublist(Call c) {
        int min = c.intParam("minOrderCnt", 0);
        int max = c.intParam("maxOrderCnt", Integer.MAX_VALUE);
        String filter = c.param("filter");
        List<Member> found = new ArrayList<>();
        for (Member m : team(c.uid())) {
            int orders = orderCount(m.user);
            if ((c.param("role_type").isEmpty() || c.param("role_type").equals(String.valueOf(roleOf(m.user))))
                    && orders >= min && orders <= max
                    && !(filter.equals("valid") && orders == 0) && !(filter.equals("invalid") && orders > 0)) {
                found.add(m);
            }
        }
        sort(found, c.param("orderType"));
        int page = Math.max(1, c.intParam("page_no", 1));
        return Reply.result(200, "success", page(found, page), page * PAGE < found.size());
    }

    private static boolean matches(JsonObject u, String text) {
        return !text.isEmpty() && (str(u, "nickName").contains(text) || str(u, "mobile").equals(text)
                || str(u, "yaoqingma").equalsIgnoreCase(text));
    }

    /** GET /app/v2/members/team/search_member (seek_content, type 0 anyone, 1 members leading a team). */
    private Reply search(Call c) {
        JsonArray items = new JsonArray();
        for (Member m : team(c.uid())) {
            if (matches(m.user, c.param("seek_content")) && (!c.param("type").equals("1") || roleOf(m.user) > 0)) {
                JsonObject v = memberView(m);
                v.addProperty("type", c.intParam("type", 0));
                items.add(v);
            }
        }
        return Reply.ok(items);
    }

    /** Order counts (counts true) or commission sums of today, yesterday, this and last month. */
    private static JsonObject amounts(List<JsonObject> orders, boolean counts) {
        LocalDate today = LocalDate.now();
        String[][] spans = {{"today", today.toString()}, {"yesterday", today.minusDays(1).toString()},
                {"currentMonth", today.format(Store.MONTH)}, {"lastMonth", today.minusMonths(1).format(Store.MONTH)}};
        JsonObject o = new JsonObject();
        for (String[] span : spans) {
            BigDecimal sum = BigDecimal.ZERO;
            int n = 0;
            for (JsonObject order : orders) {
                if (str(order, "orderTime").startsWith(span[1])) {
                    sum = sum.add(new BigDecimal(str(order, "commission").isEmpty() ? "0" : str(order, "commission")));
                    n++;
                }
            }
            o.addProperty(span[0] + (counts ? "OrderCnt" : "Amount"), counts ? String.valueOf(n) : sum.toPlainString());
        }
        return o;
    }

    /**
     * GET /app/v2/members/team/member_detail_type and /app/team/total/detail (uid): a member of the caller's
     * team with their own team by role, orders, estimates and recommenders.
     */
    private Reply detail(Call c) {
        Member member = null;
        for (Member m : team(c.uid())) {
            if (str(m.user, "id").equals(c.param("uid"))) {
                member = m;
            }
        }
        if (member == null) {
            return Reply.result(404, "该用户不在您的团队中", null);
        }
        JsonObject v = memberView(member);
        String uid = str(member.user, "id");
        List<JsonObject> below = users(team(uid));
        JsonObject counts = new JsonObject();
        counts.addProperty("totalCnt", String.valueOf(below.size()));
        counts.addProperty("serviceCnt", String.valueOf(count(below, u -> roleOf(u) == 3)));
        counts.addProperty("vipCnt", String.valueOf(count(below, u -> roleOf(u) == 1 || roleOf(u) == 2)));
        counts.addProperty("ordinaryCnt", String.valueOf(count(below, u -> roleOf(u) == 0)));
        v.add("users", counts);
        List<JsonObject> own = ordersOf(uid);
        List<JsonObject> teamOrders = new ArrayList<>();
        below.forEach(u -> teamOrders.addAll(ordersOf(str(u, "id"))));
        v.add("order", amounts(own, true));
        v.add("selfExpectIncome", amounts(own, false));
        v.add("expectIncome", amounts(teamOrders, false));
        JsonObject l = leaders(member.user);
        JsonObject leader = new JsonObject();
        leader.addProperty("recommendImg", str(l, "recommend_img"));
        leader.addProperty("recommendNickname", str(l, "recommend_nickname"));
        leader.addProperty("recommendMobile", str(l, "recommend_mobile"));
        leader.addProperty("signRecommendMobile", str(l, "signRecommendMobile"));
        JsonObject superior = store.userById(str(store.userById(str(member.user, "tjr")), "tjr"));
        leader.addProperty("superiorImg", str(l, "superior_recommend_img"));
        leader.addProperty("superiorNickname", str(superior, "nickName"));
        leader.addProperty("superiorMobile", str(l, "superior_recommend_mobile"));
        leader.addProperty("signSuperiorMobile", str(l, "signSuperiorRecommendMobile"));
        v.add("leader", leader);
        return Reply.ok(v);
    }

    /** GET /app/team/total/summary: the whole team, and the direct and indirect fans with their new members. */
    private Reply totalSummary(Call c) {
        List<Member> members = team(c.uid());
        JsonObject results = new JsonObject();
        results.addProperty("totalMember", String.valueOf(members.size()));
        results.addProperty("updateTime", LocalDateTime.now().format(Store.TIME));
        LocalDate today = LocalDate.now();
        for (int relation = 1; relation <= 2; relation++) {
            List<JsonObject> fans = new ArrayList<>();
            for (Member m : members) {
                if ((m.depth == 1 ? 1 : 2) == relation) {
                    fans.add(m.user);
                }
            }
            JsonObject s = new JsonObject();
            s.addProperty("totalMember", String.valueOf(fans.size()));
            s.addProperty("todayIncrement", String.valueOf(count(fans, startsWith("regtime", today.toString()))));
            s.addProperty("yesterdayIncrement", String.valueOf(count(fans, startsWith("regtime", today.minusDays(1).toString()))));
            s.addProperty("thisMonthIncrement", String.valueOf(count(fans, startsWith("regtime", today.format(Store.MONTH)))));
            s.addProperty("lastMonthIncrement",
                    String.valueOf(count(fans, startsWith("regtime", today.minusMonths(1).format(Store.MONTH)))));
            results.add(relation == 1 ? "directTeam" : "indirectTeam", s);
        }
        return Reply.ok(results);
    }

    /**
     * POST /app/team/total/search (JSON): with searchContent, the whole team's members that match it; else the
     * fans of relationType (1 direct, 2 indirect) by ifValid (-1 all, 1 with orders, 0 without), orderType, page.
     */
    private Reply totalSearch(Call c) {
        List<Member> found = new ArrayList<>();
        boolean search = c.params.containsKey("searchContent");
        for (Member m : team(c.uid())) {
            boolean valid = orderCount(m.user) > 0;
            if (search ? matches(m.user, c.param("searchContent"))
                    : String.valueOf(m.depth == 1 ? 1 : 2).equals(c.param("relationType"))
                    && !(c.param("ifValid").equals("1") && !valid) && !(c.param("ifValid").equals("0") && valid)) {
                found.add(m);
            }
        }
        sort(found, c.param("orderType"));
        int page = Math.max(1, c.intParam("page", 1));
        return Reply.result(200, "success", page(found, page), page * PAGE < found.size());
    }

    /** GET /app/user/dividend: the dividend report, for service providers (role 3). */
    private Reply dividend(Call c) {
        JsonObject results = new JsonObject();
        results.addProperty("showReport", roleOf(c.requireUser()) == 3);
        results.addProperty("url", "{host}/h5/dividend");
        return Reply.ok(results);
    }
}
