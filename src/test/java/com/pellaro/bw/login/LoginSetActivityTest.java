/*
 * Exercises LoginSetActivity's three name-and-address pairs. Save stores trimmed, complete pairs
 * in preferences and finishes the screen. A pair with only one half filled is refused with a toast
 * and saves nothing. A reopened screen shows pairs that are passed in as intent extras; it does
 * not read them from preferences. The last test opens SetPhoneActivity and follows it on to
 * SetPasswordActivity.
 */
package com.pellaro.bw.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The old server-address setup (LoginSetActivity: server names and addresses kept in preferences that
 * nothing reads) and the old SetPhoneActivity → SetPasswordActivity pair. Nothing in the live navigation starts
 * them, so the tests open them directly.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSetActivityTest extends AppTest {

    @Test
    public void serverNamesAndAddressesAreSavedAndShownAgain() {
        LoginSetActivity set = Robolectric.buildActivity(LoginSetActivity.class).setup().get();
        show(set);
        type(set, R.id.et_netname1, "学校服务器");
        type(set, R.id.et_netaddress1, " 192.168.1.10:8080 ");
        type(set, R.id.et_netname3, "备用服务器");
        type(set, R.id.et_netaddress3, "10.0.0.2");
        click(set, R.id.btn_save);
        assertEquals("保存成功", toast());
        assertTrue(set.isFinishing());
        assertEquals("学校服务器", pref("netname1"));
        // The spaces typed around the address are trimmed before it is saved.
        assertEquals("192.168.1.10:8080", pref("netaddress1"));
        // A pair left empty is not written to preferences at all.
        assertNull(pref("netname2"));
        assertEquals("10.0.0.2", pref("netaddress3"));
        // Saving leaves choice_adress set to the test server's address.
        assertEquals(server.address(), pref("choice_adress"));

        // Opened again with the saved pairs as its extras, it shows them for editing.
        Intent again = new Intent().putExtra("netname1", pref("netname1")).putExtra("netaddress1", pref("netaddress1"))
                .putExtra("netname3", pref("netname3")).putExtra("netaddress3", pref("netaddress3"));
        LoginSetActivity shown = Robolectric.buildActivity(LoginSetActivity.class, again).setup().get();
        show(shown);
        assertEquals("192.168.1.10:8080", text(shown, R.id.et_netaddress1));
        assertEquals("备用服务器", text(shown, R.id.et_netname3));
        assertEquals("", text(shown, R.id.et_netname2));
    }

    @Test
    public void aHalfFilledPairIsRefusedAndBackSavesNothing() {
        LoginSetActivity set = Robolectric.buildActivity(LoginSetActivity.class).setup().get();
        type(set, R.id.et_netname1, "学校服务器");
        click(set, R.id.btn_save);
        // A name with no address is refused first; the next attempt, an address with no name, is
        // refused with the other message.
        assertEquals("网络地址不能为空", toast());
        type(set, R.id.et_netname1, "");
        type(set, R.id.et_netaddress2, "10.0.0.2");
        click(set, R.id.btn_save);
        assertEquals("网络名不能为空", toast());
        assertFalse(set.isFinishing());
        assertNull(pref("netname1"));
        assertNull(pref("netaddress2"));
        // Back closes the screen without saving the address that was typed.
        click(set, R.id.btn_back);
        assertTrue(set.isFinishing());
    }

    @Test
    public void setPhoneOpensSetPasswordTitledForSettingAPassword() {
        SetPhoneActivity phone = Robolectric.buildActivity(SetPhoneActivity.class).setup().get();
        show(phone);
        click(phone, R.id.tv_right_next);
        SetPasswordActivity password = opened(phone, SetPasswordActivity.class);
        show(password);
        assertEquals("设置密码", text(password, R.id.tv_title));
        // The phone screen stays open underneath the password screen.
        assertFalse(phone.isFinishing());
        // Its fields and button have no handling: confirming sends nothing and opens nothing.
        type(password, R.id.et_newpass, "abc123");
        type(password, R.id.et_newpass_check, "abc123");
        click(password, R.id.tv_right_next);
        assertNull(shadowOf(password).getNextStartedActivity());
        assertFalse(password.isFinishing());
    }
}
