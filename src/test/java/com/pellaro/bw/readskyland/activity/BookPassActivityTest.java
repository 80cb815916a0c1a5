/*
 * Checks the book password screen reached from the settlement screen of paid book 5003. An empty
 * submit and a refused password each show a message dialog and leave the screen open with no
 * result. The second test skips the password screen and hands the settlement an OK result
 * directly, to check how the settlement reacts once a password is accepted.
 * SettlementActivityTest.flag reports which follow-up actions ran.
 */
package com.pellaro.bw.readskyland.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The password of a paid book (5003), asked from its settlement screen ("已有图书密码？"): the
 * stand-in refuses every password, and the screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class BookPassActivityTest extends AppTest {

    @Test
    public void aBookPasswordIsRefusedAndTheScreenSaysSo() {
        SettlementActivity settlement = SettlementActivityTest.settlementOfPaidBook();
        click(settlement, R.id.ll_pass);
        BookPassActivity pass = opened(settlement, BookPassActivity.class);
        show(pass);

        // Submitting with no password asks for one, and the dialog is closed before typing.
        click(pass, R.id.ll_submit);
        assertEquals("请输入密码", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();

        type(pass, R.id.et_pwd, "888888");
        click(pass, R.id.ll_submit);
        // The server's refusal arrives after the call, so settle() runs before the dialog is read.
        settle();
        assertEquals("图书密码错误，请重新输入", dialogMessage());
        assertFalse(pass.isFinishing());
        // The screen stays open with RESULT_CANCELED, and the settlement's scan flow is not
        // started.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pass).getResultCode());
        assertFalse(SettlementActivityTest.flag("CaptureActivity"));
    }

    @Test
    public void aPasswordAcceptedElsewhereClosesTheSettlement() {
        // What the settlement screen does once a book password is accepted (the stand-in accepts none).
        SettlementActivity settlement = SettlementActivityTest.settlementOfPaidBook();
        click(settlement, R.id.ll_pass);
        Intent asked = shadowOf(settlement).getNextStartedActivity();
        // The request carries the book id as a string extra.
        assertEquals("5003", asked.getStringExtra("bookId"));
        // The data is null because only the result code matters. RESULT_OK alone makes the
        // settlement close and run both follow-ups.
        shadowOf(settlement).receiveResult(asked, Activity.RESULT_OK, null);
        assertTrue(settlement.isFinishing());
        assertTrue(SettlementActivityTest.flag("ChangeLayout"));
        assertTrue(SettlementActivityTest.flag("CaptureActivity"));
    }

    private static String dialogMessage() {
        // Every message here uses the same dialog layout, and the dialog must still be showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString();
    }
}
