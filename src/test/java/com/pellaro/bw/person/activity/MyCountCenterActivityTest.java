/*
 * Opens the account screen as a logged-in student and checks its balance, its purchase and
 * recharge pages, and the paging of the record lists. The account and page helpers are
 * package-level because the recharge and pay management tests reach the same screen through them.
 * Paging is read through the list's last adapter row, whose first child is the more button: it
 * shows while a full page of ten came back and is gone after a short page. The order helper seeds
 * extra paid purchases so one list runs past a single page.
 */
package com.pellaro.bw.person.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.newui.HomeNewUiActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My reading-point account, its balance and its two record lists (purchases and recharges), paged by
 * ten with "查看更多" until a short page; a list with no record shows the no-data view.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCountCenterActivityTest extends AppTest {

    @Test
    public void aStudentSeesTheBalanceAndBothRecordLists() {
        MyCountCenterActivity account = account();
        show(account);
        // The balance shows the account's reading points as stored.
        assertEquals("50", text(account, R.id.tv_balance));
        assertEquals(Arrays.asList("[英语阅读乐园(一)] [订单号 : C202609020001] [支付时间 : 2026-09-02 11:00:00] [0.00]"),
                rows(page(account, 0), R.id.lv_content));
        // One row is shorter than a page, so nothing more can be loaded.
        assertEquals(View.GONE, footer(page(account, 0)).getVisibility()); // one short page: no more to load

        // Tapping the recharge tab moves the pager to page 1.
        click(account, R.id.rb_recharge);
        settle();
        assertEquals(1, ((ViewPager) account.findViewById(R.id.vp_paypager)).getCurrentItem());
        assertEquals(Arrays.asList("[支付宝 : 10.00元] [流水号：R202609010001] [充值时间：2026-09-01 10:00:00] [充值成功]"),
                rows(page(account, 1), R.id.lv_content));
    }

    @Test
    public void recordsComeTenAPageUntilAShortPageAndNoRecordShowsTheNoDataView() {
        // Eleven purchases timed one minute apart, so i = 11 is the newest.
        for (int i = 1; i <= 11; i++) {
            order("1001", "C20260903" + String.format("%04d", i), "2026-09-03", String.format("12:%02d:00", i));
        }
        // With that recharge gone, the recharges page has no record left to show.
        server.store().list("orders").remove(0); // student1's only recharge
        MyCountCenterActivity account = account();
        View orders = page(account, 0);
        List<String> first = rows(orders, R.id.lv_content);
        // The first page stops at ten of the twelve purchases, newest first, from counter 0011
        // down to 0002.
        assertEquals(10, first.size());
        assertTrue(first.get(0), first.get(0).contains("[订单号 : C202609030011]"));
        assertTrue(first.get(9), first.get(9).contains("[订单号 : C202609030002]"));

        // A full first page leaves the more button visible, which more asserts before tapping it.
        more(orders);
        settle();
        List<String> all = rows(orders, R.id.lv_content);
        // The second page adds counter 0001 and the purchase that was already in the store, dated
        // a day earlier, so it comes last.
        assertEquals(12, all.size());
        assertTrue(all.get(10), all.get(10).contains("[订单号 : C202609030001]"));
        assertTrue(all.get(11), all.get(11).contains("[订单号 : C202609020001]"));
        // The second page held only two rows, fewer than ten, so the button hides.
        assertEquals(View.GONE, footer(orders).getVisibility());

        click(account, R.id.rb_recharge);
        settle();
        View charges = page(account, 1);
        show(account);
        // With no recharge left, the no-data view replaces the list.
        assertEquals(View.VISIBLE, charges.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(View.GONE, charges.findViewById(R.id.lv_content).getVisibility());
    }

    /** The account screen as a logged-in student opens it: home, profile, 我的账户. */
    static MyCountCenterActivity account() {
        pref("phoneNum", "13800000001"); // as the login that stored it left it
        HomeNewUiActivity home = studentHome();
        click(home, R.id.rl_personcenter_login);
        PersonMessageActivity person = opened(home, PersonMessageActivity.class);
        settle();
        click(person, R.id.my_counts);
        MyCountCenterActivity account = opened(person, MyCountCenterActivity.class);
        settle();
        return account;
    }

    /** A page of the account's pager: 0 the purchases, 1 the recharges. */
    static View page(MyCountCenterActivity account, int position) {
        // Relies on both pages being attached to the pager as its children 0 and 1.
        return ((ViewGroup) account.findViewById(R.id.vp_paypager)).getChildAt(position);
    }

    /** The "查看更多" footer of a page's record list. */
    private static View footer(View page) {
        ListView list = page.findViewById(R.id.lv_content);
        // The last adapter position is the footer row, so getCount() - 1 reaches it even when no
        // record is listed.
        return ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
    }

    /** Taps "查看更多" under a page's records, as a user can when it shows. */
    private static void more(View page) {
        View more = footer(page);
        // Checking text and visibility first ensures the tap hits the real more button, as a user
        // could.
        assertEquals("查看更多", ((TextView) more).getText().toString());
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
    }

    /** Puts a paid book order of this user into the stand-in's store. */
    private void order(String userId, String orderNo, String date, String time) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        o.addProperty("orderNo", orderNo);
        // substring(9) drops the nine-character prefix the loop gives every number, leaving its
        // counter, so i = 11 gets orderId 0011.
        o.addProperty("orderId", orderNo.substring(9));
        o.addProperty("date", date);
        o.addProperty("time", time);
        o.addProperty("productName", "英语阅读乐园(一)");
        o.addProperty("productPrice", "1.00");
        // orderState 1 with sourceFlag consumer seeds a paid purchase, which lists on the
        // purchases page rather than the recharges.
        o.addProperty("orderState", "1");
        o.addProperty("channel", "alipay");
        o.addProperty("channelStr", "支付宝");
        o.addProperty("consumerMoney", "1");
        o.addProperty("chargeMoney", "0");
        o.addProperty("chargeResult", "");
        o.addProperty("image", "");
        o.addProperty("bookId", "5002");
        o.addProperty("sourceFlag", "consumer");
        server.store().add("orders", o);
    }
}
