// Stand-in for the app's backend server: the teacher's home (courses, classes, each student's progress) and
// the class notices that teachers publish and students read.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import standin.StandIn.Reply;

import static standin.Calls.msg;
import static standin.Calls.number;
import static standin.Calls.ok;
import static standin.Store.str;

class Notices {

    private final Store store;

    Notices(Calls calls, Store store) {
        this.store = store;
        calls.on("select_course", "getSchoolClassFromTeacher", this::courses);
        calls.on("select_class", "getSchoolClassFromTeacher", r -> ok(classes(r, "classId", "className")));
        calls.on("teacher_url", "findUsersStudyLogFromClassBook", this::students);
        calls.on("GetaNoticeByClassId", null, this::classNotices);
        calls.on("readNoticeAddNoticeUser", null, this::read);
        calls.on("GetSysNoticeList", null, r -> ok(page(r, store.find("sysNotices", n -> true))));
        calls.on("GetMyselfNoticeList", null, this::teacherNotices);
        calls.on("DeleteNotice", null, this::delete);
        calls.on("AddNewNotice", null, this::add);
        calls.on("GetMyClassList", null, r -> ok(classes(r, "id", "name")));
    }

    /** getselectcourse: the books a teacher teaches, [{bookId, bookName}]. */
    private Reply courses(StandIn.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.object("teacher").getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (!r.p("userId").equals(str(c, "teacherId"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("bookId", number(str(c, "bookId"), 0));
            o.addProperty("bookName", str(c, "bookName"));
            out.add(o);
        }
        return ok(out.toString());
    }

    /** The classes of teacher userId, as [{idKey: int, nameKey}] (getselectclass, GetMyClassList). */
    private String classes(StandIn.Req r, String idKey, String nameKey) {
        JsonArray out = new JsonArray();
        for (JsonObject c : store.find("classes", c -> r.p("userId").equals(str(c, "teacherId")))) {
            JsonObject o = new JsonObject();
            o.addProperty(idKey, number(str(c, "id"), 0));
            o.addProperty(nameKey, str(c, "className"));
            out.add(o);
        }
        return out.toString();
    }

    /** getfindUsersStudy: the progress of each student of a class in a book. */
    private Reply students(StandIn.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.object("teacher").getAsJsonArray("students")) {
            JsonObject s = e.getAsJsonObject();
            if (r.p("schoolClassId").equals(str(s, "classId")) && r.p("bookId").equals(str(s, "bookId"))) out.add(s);
        }
        return ok(out.toString());
    }

    /** The class ids a notice was sent to ("classId": one id or several, comma separated). */
    private static List<String> classesOf(JsonObject notice) {
        return Arrays.asList(str(notice, "classId").split(","));
    }

    /** One page (iDisplayStart, iDisplayLength) of notices, newest first, as [{id, title, content, time}]. */
    private static String page(StandIn.Req r, List<JsonObject> notices) {
        notices.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
        int start = Math.max(number(r.p("iDisplayStart"), 0), 0);
        int length = number(r.p("iDisplayLength"), notices.size());
        JsonArray out = new JsonArray();
        for (int i = start; i < notices.size() && out.size() < length; i++) {
            JsonObject n = notices.get(i), o = new JsonObject();
            for (String k : new String[]{"title", "content", "time"}) o.addProperty(k, str(n, k));
            o.addProperty("id", n.get("id").getAsInt());
            out.add(o);
        }
        return out.toString();
    }

    /** GetaNoticeByClassId: the notices sent to any of the student's classes (classids, comma separated). */
    private Reply classNotices(StandIn.Req r) {
        List<String> mine = Arrays.asList(r.p("classids").split(","));
        return ok(page(r, store.find("notices", n -> classesOf(n).stream().anyMatch(mine::contains))));
    }

    /** readNoticeAddNoticeUser: notes that the user has read the notice, once. */
    private Reply read(StandIn.Req r) {
        synchronized (store) {
            if (store.first("noticeReads", n -> r.p("userId").equals(str(n, "userId"))
                    && r.p("noticeId").equals(str(n, "noticeId"))) == null) {
                JsonObject o = new JsonObject();
                o.addProperty("userId", r.p("userId"));
                o.addProperty("noticeId", r.p("noticeId"));
                store.add("noticeReads", o);
            }
        }
        return ok("已读");
    }

    /** GetMyselfNoticeList: the notices the teacher published. */
    private Reply teacherNotices(StandIn.Req r) {
        return ok(page(r, store.find("notices", n -> r.p("teacherId").equals(str(n, "teacherId")))));
    }

    /** DeleteNotice: removes the notices of ids (comma separated). */
    private Reply delete(StandIn.Req r) {
        List<String> ids = Arrays.asList(r.p("ids").split(","));
        boolean removed;
        synchronized (store) {
            removed = store.list("notices").asList().removeIf(e -> ids.contains(str(e.getAsJsonObject(), "id")));
        }
        return removed ? ok("删除成功") : new Reply(102, "通知不存在");
    }

    /** AddNewNotice: a teacher's notice to classes (classids, comma separated), stamped now. */
    private Reply add(StandIn.Req r) {
        if (r.p("classids").isEmpty() || r.p("title").isEmpty() || r.p("noticeContent").isEmpty()) {
            return msg(102, "通知不完整");
        }
        synchronized (store) {
            int last = 0;
            for (JsonObject n : store.find("notices", n -> true)) last = Math.max(last, n.get("id").getAsInt());
            JsonObject o = new JsonObject();
            o.addProperty("id", last + 1);
            o.addProperty("title", r.p("title"));
            o.addProperty("content", r.p("noticeContent"));
            o.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            o.addProperty("classId", r.p("classids"));
            o.addProperty("teacherId", r.p("teacherId"));
            store.add("notices", o);
            return ok(String.valueOf(last + 1));
        }
    }
}
