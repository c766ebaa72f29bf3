// Stands in for the app's backend (the *.shopapi.example servers, which cannot be had): the business college
// (course modules, the courses of a module, learn / share / like counts and each user's likes) from the seed.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Store.str;

class CollegeHandlers {

    /** How many courses a module shows on the college tab (the rest behind its "more"). */
    private static final int MODULE_PREVIEW = 4;

    private final List<JsonObject> modules = new ArrayList<>();
    private final List<JsonObject> courses = new ArrayList<>();
    /** course_id + "/" + user id of each like. */
    private final Set<String> likes = new HashSet<>();

    private CollegeHandlers(Store store) {
        for (JsonElement e : store.seed.getAsJsonArray("college_modules")) {
            modules.add(e.getAsJsonObject());
        }
        for (JsonElement e : store.seed.getAsJsonArray("college_courses")) {
            courses.add(e.getAsJsonObject().deepCopy());
        }
    }

    static void register(Map<String, StubServer.Route> routes, Store store) {
        CollegeHandlers h = new CollegeHandlers(store);
        routes.put("/app/v2/operations/college_course", h::modules);
        routes.put("/app/v2/operations/college_course_list", h::courseList);
        routes.put("/app/v2/operations/college_course_liked", h::liked);
        routes.put("/app/v2/operations/college_course_operation", h::operation);
    }

    /** GET .../college_course (page): the modules, each with its first courses. */
    private Reply modules(Call c) {
        int page = Math.max(1, c.intParam("page", 1));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(modules.size(), page * 10); i++) {
            JsonObject module = modules.get(i).deepCopy();
            JsonArray list = new JsonArray();
            for (JsonObject course : coursesOf(str(module, "course_module_id"))) {
                if (list.size() < MODULE_PREVIEW) {
                    list.add(view(course, c));
                }
            }
            module.add("list", list);
            results.add(module);
        }
        return Reply.result(200, "success", results, page * 10 < modules.size());
    }

    /** GET .../college_course_list (course_module_id, page): all courses of one module, 10 a page. */
    private Reply courseList(Call c) {
        List<JsonObject> found = coursesOf(c.param("course_module_id"));
        if (found.isEmpty()) {
            return Reply.result(-1, "该模块不存在", null);
        }
        int page = Math.max(1, c.intParam("page", 1));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(found.size(), page * 10); i++) {
            results.add(view(found.get(i), c));
        }
        return Reply.result(200, "success", results, page * 10 < found.size());
    }

    /** GET .../college_course_liked (course_id): 1 when the caller likes the course. */
    private Reply liked(Call c) {
        return Reply.ok(likes.contains(c.param("course_id") + "/" + c.uid()) ? 1 : 0);
    }

    /** GET .../college_course_operation (course_id, operation_type 1 learn / 2 share / 3 like or unlike). */
    private Reply operation(Call c) {
        JsonObject course = null;
        for (JsonObject each : courses) {
            if (str(each, "course_id").equals(c.param("course_id"))) {
                course = each;
            }
        }
        if (course == null) {
            return Reply.result(-1, "课程不存在", null);
        }
        switch (c.param("operation_type")) {
            case "1":
                add(course, "learn_nums", 1);
                break;
            case "2":
                add(course, "share_nums", 1);
                break;
            case "3":
                String like = str(course, "course_id") + "/" + c.uid();
                add(course, "like_nums", likes.add(like) ? 1 : likes.remove(like) ? -1 : 0);
                break;
            default:
                return Reply.result(-1, "操作类型错误", null);
        }
        return Reply.ok(null);
    }

    private List<JsonObject> coursesOf(String moduleId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject course : courses) {
            if (str(course, "course_module_id").equals(moduleId)) {
                found.add(course);
            }
        }
        return found;
    }

    /** A course as the caller sees it: with is_like for a logged-in caller. */
    private JsonObject view(JsonObject course, Call c) {
        JsonObject copy = course.deepCopy();
        JsonObject user = c.user();
        copy.addProperty("is_like", user != null && likes.contains(str(course, "course_id") + "/" + str(user, "id")) ? 1 : 0);
        return copy;
    }

    private static void add(JsonObject course, String field, int by) {
        course.addProperty(field, course.get(field).getAsInt() + by);
    }
}
