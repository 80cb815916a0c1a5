/*
 * Tests recharging reading points from the account screen through the Ping++ PaymentActivity and
 * back to the recharge result screen. PaymentActivity.testResult is a static answer the payment
 * screen gives: null leaves the charge unpaid, success pays it, and the After method resets it so
 * no test inherits another's answer. pay plays the payment screen the activity started for a
 * result and returns its result, checking first that the charge sent is unpaid. The account helper
 * keeps the ActivityController so the first test can pause and resume the account screen and see
 * its records reloaded.
 */
package com.pellaro.bw.person.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.newui.HomeNewUiActivity;
import com.pingplusplus.android.PaymentActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.Store;

/**
 * Recharging reading points: an order is made, Ping++ (the stand-in) leaves it unpaid and the
 * result screen says 等待付款; an unpaid recharge picked from the records is paid again under a new order
 * (the old one deleted), and only a Ping++ that answers success shows 充值成功 (the balance is not credited).
 */
@RunWith(RobolectricTestRunner.class)
public class MyRechargeActivityTest extends AppTest {

    @After
    public void unpaidAgain() {
        // testResult is static, so without this reset a success set in one test would carry into
        // the next.
        PaymentActivity.testResult = null;
    }

    @Test
    public void aStudentRechargesAndThePaymentStaysUnpaid() {
        ActivityController<MyCountCenterActivity> controller = account();
        MyCountCenterActivity account = controller.get();
        click(account, R.id.tv_add);
        MyRechargeActivity recharge = opened(account, MyRechargeActivity.class);
        show(recharge);
        // 5 typed here gives 500 reading points and ￥5.00 below, so one unit buys a hundred
        // points.
        type(recharge, R.id.et_payNum, "5");
        click(recharge, R.id.btn_recharge);
        settle();
        // The charge is made by the server before Ping++ runs, so settle must come first.
        pay(recharge);

        MyRechargeSuccessActivity result = opened(recharge, MyRechargeSuccessActivity.class);
        show(result);
        // The recharge screen finishes once it hands over to the result screen.
        assertTrue(recharge.isFinishing());
        assertEquals("等待付款", text(result, R.id.tv_success));
        assertEquals("500阅读点", text(result, R.id.tv_point));
        assertEquals("支付宝", text(result, R.id.tv_pay_way));
        assertEquals("￥5.00", text(result, R.id.tv_pay_num));
        assertEquals("现在支付", text(result, R.id.btn_comfirm));
        // The order is looked up by the number the result screen shows, tying that screen to the
        // stored record.
        JsonObject order = order(text(result, R.id.tv_orderNum));
        assertEquals("0", Store.str(order, "orderState"));
        assertEquals("5", Store.str(order, "chargeMoney"));

        controller.pause().resume(); // back on the account screen
        settle();
        click(account, R.id.rb_recharge);
        settle();
        // The balance stays 50, since an unpaid recharge credits nothing.
        assertEquals("50", text(account, R.id.tv_balance));
        List<String> charges = rows(MyCountCenterActivityTest.page(account, 1), R.id.lv_content);
        // The new recharge is newest, so it heads the list with its order number.
        assertTrue(charges.get(0), charges.get(0).startsWith("[支付宝 : 5.00元] [流水号：" + Store.str(order, "orderNo") + "]"));
        assertTrue(charges.get(0), charges.get(0).endsWith("[等待付款]"));
    }

    @Test
    public void anUnpaidRechargeIsPaidAgainUnderANewOrder() {
        // A wx recharge of 2, still unpaid, is seeded for user 1001 before the account screen
        // loads it.
        JsonObject unpaid = new JsonObject();
        for (String[] kv : new String[][]{{"userId", "1001"}, {"orderNo", "R202609050003"}, {"orderId", "3"},
                {"date", "2026-09-05"}, {"time", "09:00:00"}, {"productName", "阅读点余额-充值"}, {"productPrice", "2"},
                {"orderState", "0"}, {"channel", "wx"}, {"channelStr", "微信"}, {"consumerMoney", "0"}, {"chargeMoney", "2"},
                {"chargeResult", ""}, {"image", ""}, {"bookId", ""}, {"sourceFlag", "recharge"}}) {
            unpaid.addProperty(kv[0], kv[1]);
        }
        server.store().add("orders", unpaid);
        MyCountCenterActivity account = account().get();
        click(account, R.id.rb_recharge);
        settle();
        // Tapping an unpaid record opens the result screen for that order.
        row(MyCountCenterActivityTest.page(account, 1), R.id.lv_content, "流水号：R202609050003").performClick();
        MyRechargeSuccessActivity result = opened(account, MyRechargeSuccessActivity.class);
        show(result);
        assertEquals("等待付款", text(result, R.id.tv_success));
        // 2 gives 200 reading points, the same hundred-to-one rate.
        assertEquals("200阅读点", text(result, R.id.tv_point));
        assertEquals("微信", text(result, R.id.tv_pay_way));

        click(result, R.id.btn_comfirm); // Ping++ leaves it unpaid
        settle();
        pay(result);
        // Retrying runs under a new order, and the seeded one is deleted from the store.
        assertNull(order("R202609050003"));
        assertEquals("等待付款", text(result, R.id.tv_success));
        assertEquals("现在支付", text(result, R.id.btn_comfirm));

        // From here the payment screen answers success.
        PaymentActivity.testResult = "success";
        click(result, R.id.btn_comfirm);
        settle();
        pay(result);
        assertEquals("充值成功", toast());
        // Only a success answer turns the screen to 充值成功 and its button to 确定.
        assertEquals("充值成功", text(result, R.id.tv_success));
        assertEquals("确定", text(result, R.id.btn_comfirm));
        List<JsonObject> orders = server.store().find("orders", o -> "1001".equals(Store.str(o, "userId"))
                && "recharge".equals(Store.str(o, "sourceFlag")) && "wx".equals(Store.str(o, "channel")));
        assertEquals(1, orders.size()); // the first retry's order was deleted by the second
        assertEquals("0", Store.str(orders.get(0), "orderState")); // the server is not told of a payment here
        // readPoint is still 50 after the success, so no credit was made.
        assertEquals("50", Store.str(server.store().object("accounts").getAsJsonObject("1001"), "readPoint"));
        // After success the button closes the screen instead of paying again.
        click(result, R.id.btn_comfirm);
        assertTrue(result.isFinishing());
    }

    /** The account screen as a logged-in student opens it (home, profile, 我的账户), with its controller. */
    private static ActivityController<MyCountCenterActivity> account() {
        pref("phoneNum", "13800000001"); // as the login that stored it left it
        HomeNewUiActivity home = studentHome();
        click(home, R.id.rl_personcenter_login);
        PersonMessageActivity person = opened(home, PersonMessageActivity.class);
        settle();
        click(person, R.id.my_counts);
        // The started intent is built directly to keep the ActivityController, which the first
        // test needs to pause and resume the screen.
        Intent intent = shadowOf(person).getNextStartedActivity();
        assertEquals(MyCountCenterActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MyCountCenterActivity> controller = Robolectric.buildActivity(MyCountCenterActivity.class, intent).setup();
        settle();
        return controller;
    }

    /** Runs the Ping++ payment screen that the activity started and hands its answer back. */
    private static void pay(Activity activity) {
        // Takes the last activity started for a result, so pay must follow the tap that starts the
        // payment.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), started.intent.getComponent().getClassName());
        // The charge JSON passed to Ping++ must still read paid false when payment starts.
        assertTrue(started.intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains("\"paid\":false"));
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
        // The payment screen finishes during setup, so its result code and intent are ready to
        // hand back.
        assertTrue(payment.isFinishing());
        // receiveResult passes them to the starter's onActivityResult with the original intent.
        shadowOf(activity).receiveResult(started.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
    }

    /** The stand-in's order of this number, or null. */
    private JsonObject order(String orderNo) {
        // first gives null when no order matches, which the retry check uses to prove the old
        // order was deleted.
        return server.store().first("orders", o -> orderNo.equals(Store.str(o, "orderNo")));
    }
}
