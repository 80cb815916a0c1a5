// Stand-in for the app's backend server: book purchase and the pay server (choicePayIp), the QR code look-up
// and the book password. A reading-point balance is the user's "accounts" entry (the user's readPoint when
// there is none); orders, both book purchases (sourceFlag consumer) and recharges (sourceFlag recharge), are
// kept in "orders" as the records lists show them (orderState "0" awaiting payment, "1" paid). A paid book is
// the user's when a paid consumer order names it. Billing stays unpaid: Ping++ is not reached (a charge is
// handed out for the app's payment screen), a balance payment is always refused and no order becomes paid
// here. Book passwords are never accepted.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import standin.StandIn.Reply;

import static standin.Calls.ok;
import static standin.Store.str;

public class Purchases {

    private final Store store;

    Purchases(Calls calls, Store store) {
        this.store = store;
        calls.on("getUserAccount", null, this::getUserAccount);
        calls.on("paycreateOrder", null, this::createOrder);
        calls.on("buybybalance", null, this::buyByBalance);
        calls.on("deleteOrder", null, this::deleteOrder);
        calls.on("doQRCode", null, this::qrCode);
        calls.on("judgeBookPwd", null, this::judgeBookPwd);
    }

    /** getUserAccount: the user's reading-point balance, {readPoint}. */
    private Reply getUserAccount(StandIn.Req r) {
        synchronized (store) {
            if (user(r.p("userId")) == null) return new Reply(101, "用户不存在");
            JsonObject o = new JsonObject();
            o.addProperty("readPoint", String.valueOf(balance(r.p("userId"))));
            return ok(o.toString());
        }
    }

    /** paycreateOrder / buyBookOrder: a new unpaid order of a book (consumer) or of reading points (recharge), {orderNo, charge}. */
    private Reply createOrder(StandIn.Req r) {
        String userId = r.p("userId"), flag = r.p("sourceFlag"), channel = r.p("channel");
        BigDecimal money = money(r.p("orderTotalMoney"));
        if (user(userId) == null) return new Reply(101, "用户不存在");
        if (money == null || money.signum() <= 0) return new Reply(101, "订单金额有误");
        if (!"consumer".equals(flag) && !"recharge".equals(flag)) return new Reply(101, "订单类型有误");
        if (channelName(channel) == null) return new Reply(101, "不支持的支付方式");
        if ("recharge".equals(flag) && "userAccount".equals(channel)) return new Reply(101, "不支持的支付方式");
        JsonObject info = orderInfo(r.p("orderInfo"));
        String bookId = str(info, "bookId");
        JsonObject book = store.first("books", b -> bookId.equals(str(b, "bookId")));
        if ("consumer".equals(flag)) {
            if (book == null) return new Reply(101, "图书不存在");
            if ("1".equals(str(book, "isFree")) || owns(store, userId, bookId)) return new Reply(101, "您已拥有本书，无需购买");
        }
        synchronized (store) {
            int last = 0;
            for (JsonObject o : store.find("orders", o -> true)) last = Math.max(last, Calls.number(str(o, "orderId"), 0));
            Date now = new Date();
            JsonObject order = new JsonObject();
            order.addProperty("userId", userId);
            order.addProperty("orderNo", ("consumer".equals(flag) ? "C" : "R")
                    + new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%04d", last + 1));
            order.addProperty("orderId", String.valueOf(last + 1));
            order.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(now));
            order.addProperty("time", new SimpleDateFormat("HH:mm:ss").format(now));
            // A book's name comes with its orderInfo (a third-party payment sends "图书购买" as productName).
            order.addProperty("productName", book != null ? str(book, "bookName") : r.p("productName"));
            order.addProperty("productPrice", money.toPlainString());
            order.addProperty("orderState", "0");
            order.addProperty("channel", channel);
            order.addProperty("channelStr", channelName(channel));
            order.addProperty("consumerMoney", "consumer".equals(flag) ? money.toPlainString() : "0");
            order.addProperty("chargeMoney", "recharge".equals(flag) ? money.toPlainString() : "0");
            order.addProperty("chargeResult", "");
            order.addProperty("image", book != null ? str(book, "picture") : "");
            order.addProperty("bookId", bookId);
            order.addProperty("sourceFlag", flag);
            order.addProperty("orderInfo", r.p("orderInfo"));
            store.add("orders", order);
            // The Ping++ charge that the app hands to its payment screen (amount in fen).
            JsonObject charge = new JsonObject();
            charge.addProperty("id", "ch_" + str(order, "orderNo"));
            charge.addProperty("object", "charge");
            charge.addProperty("livemode", false);
            charge.addProperty("paid", false);
            charge.addProperty("channel", channel);
            charge.addProperty("order_no", str(order, "orderNo"));
            charge.addProperty("amount", money.movePointRight(2).intValue());
            charge.addProperty("currency", "cny");
            charge.addProperty("subject", str(order, "productName"));
            JsonObject o = new JsonObject();
            o.addProperty("orderNo", str(order, "orderNo"));
            o.addProperty("charge", charge.toString());
            return ok(o.toString());
        }
    }

    /** buybybalance: a balance payment of the user's unpaid book order; it stays unpaid (too low a balance says so). */
    private Reply buyByBalance(StandIn.Req r) {
        String userId = r.p("userId"), orderNo = r.p("orderNo");
        JsonObject order = store.first("orders", o -> userId.equals(str(o, "userId")) && orderNo.equals(str(o, "orderNo")));
        if (order == null) return new Reply(101, "订单不存在");
        if (!"0".equals(str(order, "orderState"))) return new Reply(101, "订单已支付");
        if (!"consumer".equals(str(order, "sourceFlag"))) return new Reply(101, "充值订单不能用余额支付");
        if (balance(userId) < money(str(order, "productPrice")).movePointRight(2).intValue()) {
            return new Reply(101, "阅读点余额不足");
        }
        return new Reply(101, "余额支付未完成");
    }

    /** deleteOrder: removes the user's order (by orderNo, or orderId) while it is unpaid. */
    private Reply deleteOrder(StandIn.Req r) {
        String userId = r.p("userId"), orderNo = r.p("orderNo"), orderId = r.p("orderId");
        synchronized (store) {
            for (Iterator<JsonElement> it = store.list("orders").iterator(); it.hasNext(); ) {
                JsonObject o = it.next().getAsJsonObject();
                if (userId.equals(str(o, "userId")) && (orderNo.isEmpty() ? !orderId.isEmpty() && orderId.equals(str(o, "orderId"))
                        : orderNo.equals(str(o, "orderNo")))) {
                    if (!"0".equals(str(o, "orderState"))) return new Reply(101, "已支付的订单不能删除");
                    it.remove();
                    return ok("删除成功");
                }
            }
            return new Reply(101, "订单不存在");
        }
    }

    /** doQRCode (qrCodeStudy): the scanned code is a book id; the book as the lists show it, isHaveBook for this user. */
    private Reply qrCode(StandIn.Req r) {
        String bookId = r.p("bookId").trim();
        JsonObject book = store.first("books", b -> bookId.equals(str(b, "bookId")));
        if (book == null) return new Reply(101, "未找到该书籍");
        if (owns(store, r.p("userId"), bookId)) book.addProperty("isHaveBook", "1");
        return ok(book.toString());
    }

    /** judgeBookPwd: the book password check; no password is accepted here, so it never answers "1". */
    private Reply judgeBookPwd(StandIn.Req r) {
        String bookId = r.p("bookId");
        if (store.first("books", b -> bookId.equals(str(b, "bookId"))) == null) return new Reply(101, "图书不存在");
        if (r.p("pwd").isEmpty()) return new Reply(101, "请输入密码");
        return new Reply(101, "图书密码错误，请重新输入");
    }

    /** Whether a paid consumer order of this user names the book. */
    static boolean owns(Store store, String userId, String bookId) {
        return !userId.isEmpty() && store.first("orders", o -> userId.equals(str(o, "userId")) && bookId.equals(str(o, "bookId"))
                && "consumer".equals(str(o, "sourceFlag")) && "1".equals(str(o, "orderState"))) != null;
    }

    private JsonObject user(String userId) {
        return store.first("users", u -> !userId.isEmpty() && userId.equals(str(u, "userId")));
    }

    /** The reading points of the user's account, or of the user's record when it has no account. */
    private int balance(String userId) {
        JsonElement account = store.object("accounts").get(userId);
        String points = account != null && account.isJsonObject() ? str(account.getAsJsonObject(), "readPoint")
                : str(user(userId), "readPoint");
        return Calls.number(points, 0);
    }

    private static JsonObject orderInfo(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String channelName(String channel) {
        switch (channel) {
            case "userAccount":
                return "余额";
            case "alipay":
                return "支付宝";
            case "wx":
                return "微信";
            default:
                return null;
        }
    }
}
