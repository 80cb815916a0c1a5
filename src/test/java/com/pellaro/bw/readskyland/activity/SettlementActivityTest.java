/*
 * Tests the purchase of the paid book 5003 from the code-scan entry. settlementOfPaidBook opens
 * the settlement screen from student1's home through the capture screen, and each test picks a
 * Ping++ channel or, with no channel chosen, the reading-point balance. paidWithPingpp hands the
 * payment screen's result back to settlement with receiveResult, because Robolectric does not
 * route activity results by itself. PaymentActivity.testResult is static state shared by all
 * tests: one test sets it and unpaid() clears it after every test. Orders are read back from the
 * store's "orders" to check what the server kept.
 */
package com.pellaro.bw.readskyland.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.client.android.CaptureActivity;
import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.newui.HomeNewUiActivity;
import com.pellaro.bw.person.activity.MyRechargeActivity;
import com.pingplusplus.android.PaymentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

/**
 * Buying a paid book (5003, 2.00 yuan = 200 reading points) found by its code: the settlement screen,
 * the Ping++ stand-in (unpaid unless the test says otherwise), the reading-point balance with the pay
 * password, and the finish screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettlementActivityTest extends AppTest {

    @After
    public void unpaid() {
        // The field is static, so without this reset a "success" left by one test would make later
        // tests see a paid order.
        PaymentActivity.testResult = null;
    }

    @Test
    public void aPaidBooksCodeOpensItsOrderThatPingppLeavesUnpaid() {
        SettlementActivity settlement = settlementOfPaidBook();
        assertEquals("八年级英语单词(付费)", text(settlement, R.id.tv_book_name));
        assertEquals("200阅读点", text(settlement, R.id.tv_pay));
        // The balance of 50 is below the price of 200, so only a Ping++ channel can pay here.
        assertEquals("(余额50阅读点)", text(settlement, R.id.tv_sum));

        // The chosen channel is what the stored order records, "alipay" below.
        click(settlement, R.id.ll_alipay);
        click(settlement, R.id.btn_pay);
        settle();
        SettlementFinishActivity finish = paidWithPingpp(settlement);
        assertEquals("等待付款", text(finish, R.id.tv_title));
        assertEquals("您还未付款", text(finish, R.id.tv_result));
        // The charge amount of 200 is shown on the finish screen as 2.00 yuan.
        assertEquals("￥2.00", text(finish, R.id.tv_price));
        JsonObject order = order();
        // The order number on the finish screen must be the one the server stored, and orderState
        // "0" matches the unpaid wording.
        assertEquals(text(finish, R.id.tv_orderNum), Store.str(order, "orderNo"));
        assertEquals("0", Store.str(order, "orderState"));
        assertEquals("alipay", Store.str(order, "channel"));
        assertEquals("八年级英语单词(付费)", Store.str(order, "productName"));

        // On an unpaid order the start button returns to settlement for another try.
        click(finish, R.id.btn_start);
        show(opened(finish, SettlementActivity.class));
    }

    @Test
    public void whenPingppAnswersSuccessTheFinishScreenSaysBought() {
        SettlementActivity settlement = settlementOfPaidBook();
        click(settlement, R.id.ll_wx);
        click(settlement, R.id.btn_pay);
        settle();
        // Set after the pay click and before paidWithPingpp, so the payment screen answers success
        // when its result is read.
        PaymentActivity.testResult = "success";
        SettlementFinishActivity finish = paidWithPingpp(settlement);
        assertEquals("结算完成", text(finish, R.id.tv_title));
        assertEquals("您已成功购买本书", text(finish, R.id.tv_result));
        click(finish, R.id.btn_start);
        assertTrue(finish.isFinishing());
        // The start button on a bought book closes the finish screen and sets the CaptureActivity
        // flag in the shared preferences.
        assertTrue(flag("CaptureActivity"));
    }

    @Test
    public void tooLowABalanceIsRefusedBeforeAnyOrder() {
        SettlementActivity settlement = settlementOfPaidBook();
        // With no channel clicked, pay goes to the balance, which at 50 points is refused locally.
        click(settlement, R.id.btn_pay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您账户的阅读点余额不足，请切换其它支付方式，或充值后再购买。",
                ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        // The refusal comes before any request, so the store holds no order for this user and
        // book.
        assertEquals(null, order());
        // The dialog's left button leads to recharging the balance.
        dialog.findViewById(R.id.tv_left).performClick();
        assertEquals(MyRechargeActivity.class.getName(),
                shadowOf(settlement).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBalancePaymentNeedsThePayPasswordAndStaysUnpaid() {
        // Raising the stored account to 500 points lets the balance path pass the sufficiency
        // check that the previous test fails.
        JsonObject account = server.store().object("accounts").getAsJsonObject("1001");
        account.addProperty("readPoint", "500");
        // The pay password is kept in a preference keyed by the user id 1001.
        pref("1001_payPassword", "246810"); // as pay management keeps it once set
        SettlementActivity settlement = settlementOfPaidBook();
        assertEquals("(余额500阅读点)", text(settlement, R.id.tv_sum));
        click(settlement, R.id.btn_pay);
        InputPayPassActivity pass = opened(settlement, InputPayPassActivity.class);
        show(pass);
        type(pass, R.id.et_paypass, "123456");
        click(pass, R.id.btn_ok);
        // A wrong password only shows a toast and keeps the password screen open.
        assertEquals("支付密码不正确", toast());
        type(pass, R.id.et_paypass, "246810");
        click(pass, R.id.btn_ok);
        assertTrue(pass.isFinishing());
        // The password screen's result is delivered by hand, as for the payment screen.
        shadowOf(settlement).receiveResult(pass.getIntent(), shadowOf(pass).getResultCode(), shadowOf(pass).getResultIntent());
        settle();

        SettlementFinishActivity finish = opened(settlement, SettlementFinishActivity.class);
        show(finish);
        assertEquals("您还未付款", text(finish, R.id.tv_result));
        // The balance stays 500 and the order stays in state "0", matching the finish screen's
        // unpaid wording.
        assertEquals("500", Store.str(account, "readPoint"));
        assertEquals("0", Store.str(order(), "orderState"));
    }

    /** The settlement screen as scanning the paid book's code opens it for student1, with the balance shown. */
    static SettlementActivity settlementOfPaidBook() {
        // studentHome logs student1 in, and the method is static so other tests can reuse the same
        // path.
        HomeNewUiActivity home = studentHome();
        click(home, R.id.ll_code);
        CaptureActivity capture = opened(home, CaptureActivity.class);
        // The code typed is the book id, which the capture screen resolves to the settlement of
        // that book.
        type(capture, R.id.et_code, "5003");
        click(capture, R.id.btn_ok);
        settle();
        SettlementActivity settlement = opened(capture, SettlementActivity.class);
        // The second settle lets settlement load the balance that tv_sum shows.
        settle();
        show(settlement);
        return settlement;
    }

    /** Hands the order to the Ping++ stand-in and its answer back to settlement: the finish screen. */
    private SettlementFinishActivity paidWithPingpp(SettlementActivity settlement) {
        PaymentActivity payment = opened(settlement, PaymentActivity.class);
        // The charge passed to Ping++ must carry amount 200, the price in hundredths of a yuan.
        assertTrue(payment.getIntent().getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains("\"amount\":200"));
        shadowOf(settlement).receiveResult(payment.getIntent(), shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        // Settlement finishes itself on receiving the payment result and starts the finish screen
        // in its place.
        assertTrue(settlement.isFinishing());
        SettlementFinishActivity finish = opened(settlement, SettlementFinishActivity.class);
        show(finish);
        assertFalse(finish.isFinishing());
        return finish;
    }

    /** student1's order of the paid book in the stand-in, or null. */
    private JsonObject order() {
        // Matches on user 1001 and book 5003. It returns null when no order was created, which the
        // low-balance test relies on.
        return server.store().first("orders", o -> "1001".equals(Store.str(o, "userId")) && "5003".equals(Store.str(o, "bookId")));
    }

    /** A boolean preference that the screens set. */
    static boolean flag(String key) {
        // Mode 0 is MODE_PRIVATE, and a key the screens never set reads as false.
        return RuntimeEnvironment.getApplication().getSharedPreferences("pellaro_preferences", 0).getBoolean(key, false);
    }
}
