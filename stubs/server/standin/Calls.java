// Stand-in for the app's backend server: the calls it answers. A call's path is the value of its string
// resource in src/main/res/values/server.xml: "/bw/<key>" for a key of CallService, "/khlx/<key less its
// khlx_ prefix>" for the khlx_* keys. Where several calls share a path, the "method" form field tells them
// apart. A call with no answer here gets the fallback reply; each later issue adds the calls of its jobs.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import standin.StandIn.Reply;

import static standin.Store.str;

public class Calls {

    private final Store store;
    private final Map<String, StandIn.Call> calls = new HashMap<>();
    private final Random random = new Random();
    /** The server's files, for a call that puts one (set by StandIn once both exist). */
    Files files;

    Calls(Store store) {
        this.store = store;
        // login
        on("login_url", null, this::doLogin);
        // accounts: registration, SMS codes, phone and password
        on("checkUser", null, this::checkUser);
        on("sendVCode", null, r -> sendCode(r, phoneFree(r.p("user.phoneNum"), ""), null));
        on("newSendVCode", null, r -> sendCode(r, phoneFree(r.p("user.phoneNum"), r.p("user.userId")), null));
        on("findBackPwd", null, this::findBackPwd);
        on("regUser", null, this::regUser);
        on("updateUser", null, this::updateUser);
        on("completeUserInfo", null, this::completeUserInfo);
        on("updateUserphone", null, this::updateUserphone);
        on("update_password", "getSchoolClassFromTeacher", this::updatePassword);
        // school and area lists (ChoiceSchoolActivity, ChoiceLoingAreaActivity)
        on("school_findSchool", null, this::findSchool);
        on("findSchoolGrade", null, r -> ok(store.list("grades").toString()));
        on("findPublicSchool", null, this::findPublicSchool);
        on("findPublicSchoolInCounty", null, this::findPublicSchoolInCounty);
        on("findProvinces", null, this::findProvinces);
        on("findCity", null, this::findCity);
        on("findCounty", null, this::findCounty);
        new Notices(this, store);
        new Background(this, store);
        new Library(this, store);
        new Purchases(this, store);
        new Records(this, store);
        new Classes(this, store);
        new BookDetails(this, store);
        new OldRegister(this, store);
        new OldHome(this, store);
        new Accounts(this, store);
        new Logs(this, store);
        new Practice(this, store);
        new Questions(this, store);
        new Words(this, store);
        new Homework(this, store);
        new Exercise(this, store);
        new Study(this, store);
    }

    /** The path of a string key, as server.xml writes it. */
    public static String path(String key) {
        return key.startsWith("khlx_") ? "/khlx/" + key.substring(5) : "/bw/" + key;
    }

    /** Answers the call at key's path; with a method, only when the "method" field equals it. */
    public void on(String key, String method, StandIn.Call call) {
        calls.put(method == null ? path(key) : path(key) + "#" + method, call);
    }

    Reply answer(StandIn.Req req) throws Exception {
        StandIn.Call call = calls.get(req.path + "#" + req.method);
        if (call == null) call = calls.get(req.path);
        if (call == null) {
            System.err.println("stand-in: no answer for " + req.path + " method=" + req.method);
            return new Reply(101, "暂无数据");
        }
        return call.answer(req);
    }

    public static Reply ok(String data) {
        return new Reply(100, data);
    }

    public static Reply msg(int status, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", text);
        return new Reply(status, o.toString());
    }

    // ---- login ----

    /** doLogingw: loginName is a login name, phone number, student number or e-mail; schoolId, when sent, must match. */
    private Reply doLogin(StandIn.Req r) {
        String name = r.p("loginName");
        String schoolId = r.p("schoolId");
        JsonObject user = store.first("users", u -> !name.isEmpty()
                && (name.equals(str(u, "loginName")) || name.equals(str(u, "phoneNum"))
                || name.equals(str(u, "userNum")) || name.equals(str(u, "userEmail")))
                && (schoolId.isEmpty() || schoolId.equals(str(u, "schoolId"))));
        if (user == null || str(user, "password").isEmpty() || !r.p("loginPass").equals(str(user, "password"))) {
            return msg(102, "用户名或密码错误");
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", str(user, "userId"));
        o.addProperty("userType", user.get("userType").getAsInt());
        o.add("classids", user.has("classids") ? user.get("classids") : new JsonArray());
        o.addProperty("userName", str(user, "userName"));
        o.addProperty("phoneNum", str(user, "phoneNum"));
        o.addProperty("prcture", "http://{server}" + str(user, "prcture"));
        o.addProperty("schoolId", str(user, "schoolId"));
        o.addProperty("userStage", str(user, "userStage"));
        o.addProperty("userStageName", str(user, "userStageName"));
        o.addProperty("isHaveHomework", str(user, "isHaveHomework"));
        o.addProperty("payPassword", str(user, "payPassword"));
        o.addProperty("applyJoinClass", user.has("applyJoinClass") ? user.get("applyJoinClass").getAsInt() : 0);
        if (user.get("userType").getAsInt() == 5) {
            // The system authorisation of a teacher is never granted here (1 would grant it).
            o.addProperty("result", 0);
        }
        return ok(o.toString());
    }

    // ---- accounts ----

    /** getSchoolUserInfo: a student number the school entered; state 0 with its userId while it has no password yet. */
    private Reply checkUser(StandIn.Req r) {
        JsonObject user = store.first("users", u -> !r.p("user.userEmail").isEmpty()
                && r.p("user.userEmail").equals(str(u, "userNum")) && r.p("user.schoolId").equals(str(u, "schoolId")));
        if (user == null) return msg(101, "学号不存在");
        JsonObject o = new JsonObject();
        boolean registered = !str(user, "password").isEmpty();
        o.addProperty("state", registered ? 1 : 0);
        o.addProperty("userId", str(user, "userId"));
        o.addProperty("msg", registered ? "该学号已注册，请直接登录" : "");
        return ok(o.toString());
    }

    /** null when no user but userId holds the phone number, else the refusal. */
    private Reply phoneFree(String phone, String userId) {
        JsonObject other = store.first("users", u -> phone.equals(str(u, "phoneNum")) && !userId.equals(str(u, "userId")));
        return other == null ? null : msg(102, "该手机号已被注册");
    }

    /** The SMS: a new code for the phone, kept in the "sms" list as sent, and returned for the app to compare. */
    Reply sendCode(StandIn.Req r, Reply refused, String userId) {
        if (refused != null) return refused;
        String phone = r.p("user.phoneNum");
        JsonObject sms = new JsonObject();
        sms.addProperty("phoneNum", phone);
        sms.addProperty("code", String.format("%06d", random.nextInt(1000000)));
        store.add("sms", sms);
        JsonObject o = new JsonObject();
        o.addProperty("code", str(sms, "code"));
        o.addProperty("phone", phone);
        o.addProperty("userId", userId == null ? r.p("user.userId") : userId);
        o.addProperty("state", 0);
        return ok(o.toString());
    }

    /** findBackPwd: a code for the user of this phone number (of this school, when one is sent). */
    private Reply findBackPwd(StandIn.Req r) {
        String phone = r.p("user.phoneNum"), schoolId = r.p("user.schoolId");
        JsonObject user = store.first("users", u -> !phone.isEmpty() && phone.equals(str(u, "phoneNum"))
                && (schoolId.isEmpty() || schoolId.equals(str(u, "schoolId"))));
        return user == null ? msg(102, "该手机号未注册") : sendCode(r, null, str(user, "userId"));
    }

    /** regUser: with a student number, the school's entry gets its phone and password; without, a new student. */
    private Reply regUser(StandIn.Req r) {
        String phone = r.p("user.phoneNum"), userNum = r.p("user.userNum"), schoolId = r.p("user.schoolId");
        if (phone.isEmpty() || r.p("user.password").isEmpty()) return msg(102, "手机号和密码不能为空");
        if (phoneFree(phone, "") != null) return phoneFree(phone, "");
        synchronized (store) {
            JsonObject user;
            if (userNum.isEmpty()) {
                user = new JsonObject();
                int last = 1000;
                for (JsonObject u : store.find("users", u -> true)) last = Math.max(last, number(str(u, "userId"), 0));
                user.addProperty("userId", String.valueOf(last + 1));
                user.addProperty("userType", 0);
                user.addProperty("schoolId", schoolId);
                user.add("classids", new JsonArray());
                user.addProperty("isHaveHomework", "0");
                store.add("users", user);
            } else {
                user = store.live("users", u -> userNum.equals(str(u, "userNum")) && schoolId.equals(str(u, "schoolId")));
                if (user == null) return msg(102, "学号不存在");
                if (!str(user, "password").isEmpty()) return msg(102, "该学号已注册，请直接登录");
            }
            user.addProperty("phoneNum", phone);
            user.addProperty("password", r.p("user.password"));
            if (!r.text("user.userName").isEmpty()) user.addProperty("userName", r.text("user.userName"));
            JsonObject o = new JsonObject();
            o.addProperty("userId", str(user, "userId"));
            return ok(o.toString());
        }
    }

    /** updateUser: the new password of the user that findBackPwd named, with its phone number. */
    private Reply updateUser(StandIn.Req r) {
        synchronized (store) {
            JsonObject user = store.live("users", u -> r.p("user.userId").equals(str(u, "userId"))
                    && r.p("user.phoneNum").equals(str(u, "phoneNum")));
            if (user == null) return new Reply(102, "用户不存在");
            if (r.p("user.password").isEmpty()) return new Reply(102, "密码不能为空");
            user.addProperty("password", r.p("user.password"));
            return ok("密码设置成功");
        }
    }

    /** completeUserInfo: school, student number and name of a user; a number is one student's in its school. */
    private Reply completeUserInfo(StandIn.Req r) {
        String userId = r.p("user.userId"), schoolId = r.p("user.schoolId"), userNum = r.p("user.userNum");
        synchronized (store) {
            JsonObject user = store.live("users", u -> userId.equals(str(u, "userId")));
            if (user == null) return msg(102, "用户不存在");
            if (store.first("schools", s -> schoolId.equals(str(s, "schoolId"))) == null) return msg(102, "学校不存在");
            if (store.first("users", u -> userNum.equals(str(u, "userNum")) && schoolId.equals(str(u, "schoolId"))
                    && !userId.equals(str(u, "userId"))) != null) return msg(102, "该学号已被使用");
            user.addProperty("schoolId", schoolId);
            user.addProperty("userNum", userNum);
            user.addProperty("userName", r.text("user.userName"));
            return ok("保存成功");
        }
    }

    /** updateUserphone: binds a phone number that no other user holds. */
    private Reply updateUserphone(StandIn.Req r) {
        String phone = r.p("user.phoneNum"), userId = r.p("user.userId");
        synchronized (store) {
            JsonObject user = store.live("users", u -> userId.equals(str(u, "userId")));
            if (user == null) return msg(102, "用户不存在");
            if (phoneFree(phone, userId) != null) return phoneFree(phone, userId);
            user.addProperty("phoneNum", phone);
            return ok("绑定成功");
        }
    }

    /** getModificationPas: the new password, when the old one is the user's. */
    private Reply updatePassword(StandIn.Req r) {
        synchronized (store) {
            JsonObject user = store.live("users", u -> r.p("userId").equals(str(u, "userId")));
            if (user == null || !r.p("oldPwd").equals(str(user, "password"))) return new Reply(102, "原密码错误");
            if (r.p("newPwd").isEmpty()) return new Reply(102, "新密码不能为空");
            user.addProperty("password", r.p("newPwd"));
            return ok("密码修改成功");
        }
    }

    // ---- schools and areas ----

    /** school_findSchool: schools whose name holds schoolName ("" = all). */
    private Reply findSchool(StandIn.Req r) {
        String name = r.text("schoolName");
        return ok(Store.toArray(store.find("schools", s -> str(s, "schoolName").contains(name))).toString());
    }

    /** findPublicSchool: one page (iDisplayStart, iDisplayLength) of the schools of a grade ("", 0 or -1 = all). */
    private Reply findPublicSchool(StandIn.Req r) {
        String name = r.text("schoolName");
        String grade = r.p("gradeId");
        List<JsonObject> all = store.find("schools", s -> str(s, "schoolName").contains(name) && gradeMatches(grade, s));
        int start = number(r.p("iDisplayStart"), 0);
        int length = number(r.p("iDisplayLength"), all.size());
        List<JsonObject> page = new ArrayList<>();
        for (int i = Math.max(start, 0); i < all.size() && page.size() < length; i++) page.add(all.get(i));
        return ok(Store.toArray(page).toString());
    }

    /** findPublicSchoolInCounty: the schools of a county, of a grade, and with schoolName when it is sent. */
    private Reply findPublicSchoolInCounty(StandIn.Req r) {
        String province = r.text("province"), city = r.text("city"), county = r.text("county");
        String name = r.text("schoolName");
        String grade = r.p("gradeId");
        return ok(Store.toArray(store.find("schools", s -> province.equals(str(s, "province"))
                && city.equals(str(s, "city")) && county.equals(str(s, "county"))
                && gradeMatches(grade, s) && str(s, "schoolName").contains(name))).toString());
    }

    /** findProvinces: [{province}]. */
    private Reply findProvinces(StandIn.Req r) {
        return ok(areas(new String[]{"province"}, null, null));
    }

    /** findCity: [{province, city}] of a province. */
    private Reply findCity(StandIn.Req r) {
        return ok(areas(new String[]{"province", "city"}, r.text("province"), null));
    }

    /** findCounty: [{province, city, county}] of a city. */
    private Reply findCounty(StandIn.Req r) {
        return ok(areas(new String[]{"province", "city", "county"}, r.text("province"), r.text("city")));
    }

    /** The distinct areas, cut to the given keys, under province and city when they are given. */
    private String areas(String[] keys, String province, String city) {
        Set<String> seen = new LinkedHashSet<>();
        JsonArray out = new JsonArray();
        for (JsonObject a : store.find("areas", a -> (province == null || province.equals(str(a, "province")))
                && (city == null || city.equals(str(a, "city"))))) {
            JsonObject o = new JsonObject();
            for (String k : keys) o.addProperty(k, str(a, k));
            if (seen.add(o.toString())) out.add(o);
        }
        return out.toString();
    }

    private static boolean gradeMatches(String grade, JsonObject school) {
        return grade.isEmpty() || "0".equals(grade) || "-1".equals(grade) || grade.equals(str(school, "gradeId"));
    }

    static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
