// Stand-in for the app's backend server: the records of a user's reading-point account and the pay password.
// The records are the user's orders in "orders" (kept by Purchases): book purchases (sourceFlag consumer) in
// consumerRecordList, recharges (sourceFlag recharge) in chargeRecordList, newest first, one page at a time
// (iDisplayStart is 1-based). The pay password is the user's payPassword, which the login reply hands back;
// its SMS code goes to the user's bound phone, kept in the "sms" list as sent, and is returned for the app to
// compare. Nothing here pays an order or credits reading points.
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.StandIn.Reply;

import static standin.Calls.msg;
import static standin.Calls.ok;
import static standin.Store.str;

public class Accounts {

    /** The fields of a record as the app's CountLDataEntity reads them. */
    private static final String[] RECORD = {"orderNo", "orderId", "date", "time", "productName", "productPrice",
            "orderState", "channel", "channelStr", "consumerMoney", "chargeMoney", "chargeResult", "image", "bookId"};

    private final Calls calls;
    private final Store store;

    Accounts(Calls calls, Store store) {
        this.calls = calls;
        this.store = store;
        calls.on("consumerRecordList", null, r -> records(r, "consumer"));
        calls.on("chargeRecordList", null, r -> records(r, "recharge"));
        calls.on("sendPayVCode", null, this::sendPayVCode);
        calls.on("updateUserPay", null, this::updateUserPay);
    }

    /** consumerRecordList / chargeRecordList: one page (iDisplayStart from 1, iDisplayLength) of the user's orders of that kind. */
    private Reply records(StandIn.Req r, String flag) {
        String userId = r.p("userId");
        if (user(userId) == null) return new Reply(101, "用户不存在");
        List<JsonObject> all = store.find("orders", o -> userId.equals(str(o, "userId")) && flag.equals(str(o, "sourceFlag")));
        all.sort(Comparator.comparing((JsonObject o) -> str(o, "date") + " " + str(o, "time"))
                .thenComparingInt(o -> Calls.number(str(o, "orderId"), 0)).reversed());
        int start = Math.max(Calls.number(r.p("iDisplayStart"), 1), 1) - 1;
        int length = Calls.number(r.p("iDisplayLength"), 10);
        List<JsonObject> page = new ArrayList<>();
        for (int i = start; i < all.size() && page.size() < length; i++) {
            JsonObject o = new JsonObject();
            for (String k : RECORD) o.addProperty(k, str(all.get(i), k));
            page.add(o);
        }
        return ok(Store.toArray(page).toString());
    }

    /** sendPayVCode: a new SMS code to the user's bound phone, {code, phone, userId, state}. */
    private Reply sendPayVCode(StandIn.Req r) {
        String phone = r.p("user.phoneNum"), userId = r.p("user.userId");
        JsonObject user = user(userId);
        if (user == null) return msg(102, "用户不存在");
        if (phone.isEmpty() || !phone.equals(str(user, "phoneNum"))) return msg(102, "请使用绑定的手机号");
        return calls.sendCode(r, null, userId);
    }

    /** updateUserPay: the user's new pay password, six digits. */
    private Reply updateUserPay(StandIn.Req r) {
        String password = r.p("user.payPassword");
        synchronized (store) {
            JsonObject user = store.live("users", u -> !r.p("user.userId").isEmpty() && r.p("user.userId").equals(str(u, "userId")));
            if (user == null) return new Reply(102, "用户不存在");
            if (!password.matches("[0-9]{6}")) return new Reply(102, "请输入6位数字支付密码");
            user.addProperty("payPassword", password);
            return ok("支付密码设置成功");
        }
    }

    private JsonObject user(String userId) {
        return store.first("users", u -> !userId.isEmpty() && userId.equals(str(u, "userId")));
    }
}
