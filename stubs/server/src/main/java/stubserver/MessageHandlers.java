// Stands in for the app's backend (the *.shopapi.example servers, which cannot be had): the message centre.
// Each user sees the seed's broadcast messages and their own; what they read, delete or mute is kept per
// user, so the next summary / list answers change with it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Store.str;

class MessageHandlers {

    private static final String DELETE = "1";
    private static final String NO_DISTURB_ON = "2";
    private static final String NO_DISTURB_OFF = "3";
    private static final String READ_ALL = "4";

    private final Store store;

    private MessageHandlers(Store store) {
        this.store = store;
    }

    static void register(Map<String, StubServer.Route> routes, Store store) {
        MessageHandlers h = new MessageHandlers(store);
        routes.put("/app/v2/message/summary", h::summary);
        routes.put("/app/v2/message/list", h::list);
        routes.put("/app/v2/message/operate", h::operate);
        routes.put("/app/v2/message/affiche", h::affiches);
        routes.put("/app/v2/message/afficheRead", h::afficheRead);
    }

    /** The user's messages of one type (all types when type is null), newest first, deleted ones left out. */
    private List<JsonObject> visible(String uid, String type) {
        Set<String> deleted = Store.setOf(store.deletedMessages, uid);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : store.messages) {
            String owner = str(m, "uid");
            if ((owner.isEmpty() || owner.equals(uid)) && !deleted.contains(str(m, "msg_id"))
                    && (type == null || type.equals(str(m, "msg_list_type_id")))) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparing((JsonObject m) -> str(m, "time")).reversed());
        return list;
    }

    /** GET /app/v2/message/summary: per type the last message, whether any is unread, push on or off
     * (every type offers the no-disturb switch). */
    private Reply summary(Call c) {
        String uid = c.uid();
        Set<String> read = Store.setOf(store.readMessages, uid);
        JsonArray results = new JsonArray();
        for (JsonElement e : store.seed.getAsJsonArray("message_types")) {
            JsonObject type = e.getAsJsonObject();
            String id = str(type, "msg_list_type_id");
            if (Store.setOf(store.deletedTypes, uid).contains(id)) {
                continue;
            }
            List<JsonObject> list = visible(uid, id);
            JsonObject s = new JsonObject();
            s.addProperty("msg_list_type_id", id);
            s.addProperty("msg_type_name", str(type, "msg_type_name"));
            s.addProperty("icon_url", str(type, "icon_url"));
            s.addProperty("deletable", type.get("deletable").getAsBoolean());
            s.addProperty("last_msg_content", list.isEmpty() ? "" : str(list.get(0), "msg_content"));
            s.addProperty("last_msg_time", list.isEmpty() ? "" : str(list.get(0), "time"));
            boolean unread = false;
            for (JsonObject m : list) {
                unread |= !read.contains(str(m, "msg_id"));
            }
            s.addProperty("msg_have_noread", unread);
            boolean muted = Store.setOf(store.mutedTypes, uid).contains(id);
            s.addProperty("msg_have_openPush", !muted);
            s.addProperty("disturbSwitch", true);
            results.add(s);
        }
        return Reply.ok(results);
    }

    /** GET /app/v2/message/list (msg_list_type_id, page_no): a page of one type; what it returns is now read. */
    private Reply list(Call c) {
        String uid = c.uid();
        String type = c.param("msg_list_type_id");
        Store.setOf(store.deletedTypes, uid).remove(type);
        List<JsonObject> list = visible(uid, type);
        int page = Math.max(1, c.intParam("page_no", 1));
        int size = 10;
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            JsonObject m = list.get(i).deepCopy();
            m.remove("uid");
            results.add(m);
            Store.setOf(store.readMessages, uid).add(str(m, "msg_id"));
        }
        return Reply.result(200, "success", results, page * size < list.size());
    }

    /**
     * GET /app/v2/message/operate (operate_type 1 delete a message (message_id) or a whole type, 2 no-disturb
     * on (push off), 3 no-disturb off, 4 read all; msg_list_type_id).
     */
    private Reply operate(Call c) {
        String uid = c.uid();
        String type = c.param("msg_list_type_id");
        switch (c.param("operate_type")) {
            case DELETE:
                if (!c.param("message_id").isEmpty()) {
                    for (JsonObject m : visible(uid, null)) {
                        if (str(m, "msg_id").equals(c.param("message_id"))) {
                            Store.setOf(store.deletedMessages, uid).add(c.param("message_id"));
                            return Reply.ok("删除成功");
                        }
                    }
                    return Reply.result(-1, "消息不存在", null);
                }
                for (JsonObject m : visible(uid, type)) {
                    Store.setOf(store.deletedMessages, uid).add(str(m, "msg_id"));
                }
                Store.setOf(store.deletedTypes, uid).add(type);
                return Reply.ok("删除成功");
            case NO_DISTURB_ON:
                Store.setOf(store.mutedTypes, uid).add(type);
                return Reply.ok("已开启免打扰");
            case NO_DISTURB_OFF:
                Store.setOf(store.mutedTypes, uid).remove(type);
                return Reply.ok("已关闭免打扰");
            case READ_ALL:
                for (JsonObject m : visible(uid, type.isEmpty() ? null : type)) {
                    Store.setOf(store.readMessages, uid).add(str(m, "msg_id"));
                }
                return Reply.ok("已全部标为已读");
            default:
                return Reply.result(-1, "不支持的操作", null);
        }
    }

    /** GET /app/v2/message/affiche: the notices the caller has not dismissed. */
    private Reply affiches(Call c) {
        Set<String> read = Store.setOf(store.readMessages, c.uid());
        JsonArray results = new JsonArray();
        for (JsonElement e : store.seed.getAsJsonArray("affiches")) {
            if (!read.contains(str(e.getAsJsonObject(), "msg_id"))) {
                results.add(e);
            }
        }
        return Reply.ok(results);
    }

    /** GET /app/v2/message/afficheRead (msg_id): dismisses a notice. */
    private Reply afficheRead(Call c) {
        for (JsonElement e : store.seed.getAsJsonArray("affiches")) {
            if (str(e.getAsJsonObject(), "msg_id").equals(c.param("msg_id"))) {
                Store.setOf(store.readMessages, c.uid()).add(c.param("msg_id"));
                return Reply.ok("success");
            }
        }
        return Reply.result(-1, "公告不存在", null);
    }
}
