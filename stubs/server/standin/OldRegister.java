// Stand-in for the app's backend server: the old e-mail registration (StudentRegiest1Activity, which nothing in
// the live navigation starts): the e-mail check and the old regUser (path regUser_url, method reguser), which
// adds a student to the store's "users" who can then log in with the e-mail (or phone) and password. The new
// regUser (path regUser) is Calls'; the exam types and levels are Classes'.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.StandIn.Reply;

import static standin.Calls.msg;
import static standin.Calls.ok;
import static standin.Store.str;

public class OldRegister {

    private final Store store;

    OldRegister(Calls calls, Store store) {
        this.store = store;
        calls.on("getEfficacyUser", "efficacyUser", this::efficacyUser);
        calls.on("regUser_url", "reguser", this::regUser);
    }

    /** getEfficacy_Users: 100 when a user already has the e-mail user.userEmail, 101 when it is free. */
    private Reply efficacyUser(StandIn.Req r) {
        return emailUsed(r.p("user.userEmail")) ? ok("该邮箱已被注册") : new Reply(101, "该邮箱可以注册");
    }

    /** regUser (old): a new student with e-mail, password, name, number, phone and a level of a stage; 100 {userId}, 101/102 {msg}. */
    private Reply regUser(StandIn.Req r) {
        String email = r.p("user.userEmail").trim(), phone = r.p("user.phoneNum");
        String type = r.p("user.testType"), rank = r.p("user.testRank");
        if (email.isEmpty() || r.p("user.password").isEmpty()) return msg(102, "邮箱和密码不能为空");
        synchronized (store) {
            if (emailUsed(email)) return msg(101, "该邮箱已被注册");
            if (!phone.isEmpty() && store.first("users", u -> phone.equals(str(u, "phoneNum"))) != null) {
                return msg(102, "该手机号已被注册");
            }
            JsonObject level = level(type, rank);
            if (level == null) return msg(102, "考试级别不存在");
            JsonObject user = new JsonObject();
            int last = 1000;
            for (JsonObject u : store.find("users", u -> true)) last = Math.max(last, Calls.number(str(u, "userId"), 0));
            user.addProperty("userId", String.valueOf(last + 1));
            user.addProperty("loginName", "");
            user.addProperty("password", r.p("user.password"));
            user.addProperty("userType", 0);
            user.addProperty("userName", r.text("user.userName"));
            user.addProperty("phoneNum", phone);
            user.addProperty("userNum", r.p("user.userNum"));
            user.addProperty("userEmail", email);
            user.addProperty("schoolId", "");
            user.add("classids", new JsonArray());
            user.addProperty("userStage", rank);
            user.addProperty("userStageName", str(level, "subItemName"));
            user.addProperty("testType", type);
            user.addProperty("testRank", rank);
            user.addProperty("isHaveHomework", "0");
            store.add("users", user);
            JsonObject o = new JsonObject();
            o.addProperty("userId", str(user, "userId"));
            return ok(o.toString());
        }
    }

    /** Whether a user has this e-mail (case aside). */
    private boolean emailUsed(String email) {
        return !email.isEmpty() && store.first("users", u -> email.equalsIgnoreCase(str(u, "userEmail"))) != null;
    }

    /** The level rank of the stage type, or null. */
    private JsonObject level(String type, String rank) {
        JsonObject stage = store.first("stages", s -> type.equals(str(s, "rootItemId")));
        if (stage == null || !stage.has("levels")) return null;
        for (JsonElement e : stage.getAsJsonArray("levels")) {
            if (rank.equals(str(e.getAsJsonObject(), "subItemId"))) return e.getAsJsonObject();
        }
        return null;
    }
}
