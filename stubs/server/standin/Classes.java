// Stand-in for the app's backend server: a student's classes and applications to join a teacher's class
// (MyClassActivity, ApplyClassActivity), the study stages of the settings (ChoiceMyStageActivity,
// newui.SetActivity) and the homework reminder's book (RemindActivity). Data: the store's "classes",
// "stages", "joinRequests", "users", "studyRecords", "shelf" and "books".
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import standin.StandIn.Reply;

import static standin.Calls.ok;
import static standin.Calls.msg;
import static standin.Store.str;

public class Classes {

    private final Store store;

    Classes(Calls calls, Store store) {
        this.store = store;
        // classes (MyClassActivity, ApplyClassActivity)
        calls.on("myclass", null, this::myClass);
        calls.on("getClass", null, this::getClass);
        calls.on("submitJionInClass", null, this::joinClass);
        // study stages (ChoiceMyStageActivity, newui.SetActivity)
        calls.on("getmystageTestType", null, this::stageTypes);
        calls.on("getmystageTestLevel", null, this::stageLevels);
        // the same lists for the old e-mail registration (OldRegister)
        calls.on("getTestType", "getTestType", this::stageTypes);
        calls.on("getTestLevel", "getTestLevel", this::stageLevels);
        calls.on("updateUserStage", null, this::updateUserStage);
        // homework reminder (RemindActivity)
        calls.on("studyWarn", null, this::studyWarn);
    }

    /** myclass: [{id, className, updateTime}] of the classes the user belongs to. */
    private Reply myClass(StandIn.Req r) {
        JsonObject user = user(r.p("userId"));
        JsonArray out = new JsonArray();
        if (user == null) return ok(out.toString());
        for (JsonObject c : store.find("classes", c -> member(user, str(c, "id")))) out.add(row(c));
        return ok(out.toString());
    }

    /** getClass: {aaData:[{id, className, updateTime}]} of the teacher whose account is email, one page of it; "[]" when no such teacher. */
    private Reply getClass(StandIn.Req r) {
        String email = r.p("email").trim();
        List<JsonObject> classes;
        if (email.isEmpty()) {
            JsonObject user = user(r.p("userId"));
            String schoolId = str(user, "schoolId");
            classes = store.find("classes", c -> !schoolId.isEmpty() && schoolId.equals(str(c, "schoolId")));
        } else {
            JsonObject teacher = store.first("users", u -> "5".equals(str(u, "userType"))
                    && (email.equals(str(u, "userEmail")) || email.equals(str(u, "loginName"))));
            if (teacher == null) return ok("[]");
            classes = store.find("classes", c -> str(teacher, "userId").equals(str(c, "teacherId")));
        }
        int size = Math.max(Calls.number(r.p("pageSize"), classes.size()), 1);
        int start = Math.max(Calls.number(r.p("pageNo"), 1) - 1, 0) * size;
        JsonArray page = new JsonArray();
        for (int i = start; i < classes.size() && page.size() < size; i++) page.add(row(classes.get(i)));
        JsonObject o = new JsonObject();
        o.add("aaData", page);
        return ok(o.toString());
    }

    /** submitJionInClass: stores the user's application to schoolClassId, for its teacher to review; refused for a member or a second application. */
    private Reply joinClass(StandIn.Req r) {
        String userId = r.p("userId"), classId = r.p("schoolClassId");
        synchronized (store) {
            JsonObject user = user(userId);
            if (user == null) return msg(102, "用户不存在");
            if (store.first("classes", c -> classId.equals(str(c, "id"))) == null) return msg(102, "班级不存在");
            if (member(user, classId)) return msg(102, "您已在该班级中");
            if (store.first("joinRequests", j -> userId.equals(str(j, "userId"))
                    && classId.equals(str(j, "schoolClassId")) && "0".equals(str(j, "state"))) != null) {
                return msg(102, "您已申请过该班级，请等待老师审核");
            }
            JsonObject request = new JsonObject();
            request.addProperty("userId", userId);
            request.addProperty("schoolClassId", classId);
            request.addProperty("state", 0);
            request.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            store.add("joinRequests", request);
            return ok(request.toString());
        }
    }

    /** getmystageTestType, getTestType: [{rootItemId, rootItemName}] of the stages. */
    private Reply stageTypes(StandIn.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject s : store.find("stages", s -> true)) {
            JsonObject o = new JsonObject();
            o.addProperty("rootItemId", str(s, "rootItemId"));
            o.addProperty("rootItemName", str(s, "rootItemName"));
            out.add(o);
        }
        return ok(out.toString());
    }

    /** getmystageTestLevel, getTestLevel: [{subItemId, subItemName}] of the stage testTypeId ("[]" for none). */
    private Reply stageLevels(StandIn.Req r) {
        JsonObject stage = store.first("stages", s -> r.p("testTypeId").equals(str(s, "rootItemId")));
        return ok(stage == null || !stage.has("levels") ? "[]" : stage.get("levels").toString());
    }

    /** updateUserStage: the user's stage (testType) and level (testRank), a level of that stage. */
    private Reply updateUserStage(StandIn.Req r) {
        String type = r.p("user.testType"), rank = r.p("user.testRank");
        synchronized (store) {
            JsonObject user = store.live("users", u -> r.p("user.userId").equals(str(u, "userId")));
            if (user == null) return new Reply(102, "用户不存在");
            JsonObject stage = store.first("stages", s -> type.equals(str(s, "rootItemId")));
            JsonObject level = null;
            if (stage != null && stage.has("levels")) {
                for (JsonElement e : stage.getAsJsonArray("levels")) {
                    if (rank.equals(str(e.getAsJsonObject(), "subItemId"))) level = e.getAsJsonObject();
                }
            }
            if (level == null) return new Reply(102, "学段不存在");
            user.addProperty("testType", type);
            user.addProperty("testRank", rank);
            user.addProperty("userStage", rank);
            user.addProperty("userStageName", str(level, "subItemName"));
            return ok("学段修改成功");
        }
    }

    /** studyWarn: the book to study now: the last one studied (state 1), else the first on the shelf (state 0), else state -1. */
    private Reply studyWarn(StandIn.Req r) {
        String userId = r.p("userId");
        JsonObject book = null;
        int state = -1;
        String last = "";
        for (JsonObject day : store.find("studyRecords", d -> userId.equals(str(d, "userId")))) {
            for (JsonElement e : day.getAsJsonArray("books")) {
                JsonObject b = e.getAsJsonObject();
                if (book == null || str(b, "updateTime").compareTo(last) > 0) {
                    book = b;
                    last = str(b, "updateTime");
                    state = 1;
                }
            }
        }
        if (book == null) {
            JsonObject shelf = store.object("shelf");
            JsonArray mine = shelf.has(userId) ? shelf.getAsJsonArray(userId) : new JsonArray();
            if (mine.size() > 0) {
                String bookId = mine.get(0).getAsString();
                book = store.first("books", b -> bookId.equals(str(b, "bookId")));
                state = 0;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("state", book == null ? -1 : state);
        if (book != null) {
            for (String k : new String[]{"bookId", "bookName", "bookType", "picture", "progress", "gapDay",
                    "grayWordNum", "wordNum", "blackWordNum", "whiteWordNum", "paperNum"}) {
                o.addProperty(k, str(book, k));
            }
        }
        return ok(o.toString());
    }

    private JsonObject user(String userId) {
        return store.first("users", u -> userId.equals(str(u, "userId")));
    }

    private static boolean member(JsonObject user, String classId) {
        if (user == null || !user.has("classids") || !user.get("classids").isJsonArray()) return false;
        for (JsonElement e : user.getAsJsonArray("classids")) {
            if (classId.equals(e.getAsString())) return true;
        }
        return false;
    }

    private static JsonObject row(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Calls.number(str(c, "id"), 0));
        o.addProperty("className", str(c, "className"));
        o.addProperty("updateTime", str(c, "updateTime"));
        return o;
    }
}
