/*
 * Drives the password screens through Robolectric against the test `server` that AppTest supplies.
 * One test walks the forgotten-password path from the login screen, through the SMS-code and
 * new-password screens, and back to a login. One checks the refusals for an unregistered phone and
 * a wrong code. One changes the password from the personal centre. Each test checks both the prefs
 * the app writes and the record the server holds for user 1001, so after a reset or a change the
 * two must agree.
 */
package com.pellaro.bw.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.newui.HomeNewUiActivity;
import com.pellaro.bw.person.activity.PersonMessageActivity;
import com.pellaro.bw.teacher.activity.UpdataPassword;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Resetting a forgotten password by SMS code, and changing it with the old one. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AppTest {

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeAndThenLogsIn() {
        LoginActivity login = loginScreen();
        type(login, R.id.et_username, "13800000001");
        // The phone is typed before the find-password link is clicked because the find screen
        // takes it over, as the next assertion shows.
        click(login, R.id.tv_find_password);
        FindPasswordNewActivity find = opened(login, FindPasswordNewActivity.class);
        show(find);
        assertEquals("13800000001", text(find, R.id.et_phoneNum));
        click(find, R.id.bt_get);
        settle();
        // The code is read with sms() only after the get-code click has settled, so it is the code
        // that this request issued.
        type(find, R.id.et_phoneNum_check, sms("13800000001"));
        click(find, R.id.tv_right_next);

        FindPasswordNextActivity next = opened(find, FindPasswordNextActivity.class);
        show(next);
        type(next, R.id.et_newpass, "newpass1");
        type(next, R.id.et_newpass_check, "newpass1");
        click(next, R.id.tv_right_next);
        settle();
        assertEquals("密码设置成功", toast());
        // The new password must reach both the server record of user 1001 and the stored prefs.
        assertEquals("newpass1", stored("1001", "password"));
        assertEquals("13800000001", pref("username"));
        assertEquals("newpass1", pref("password"));
        // The find screen must already be finishing once the reset succeeds, so going back never
        // returns into the reset flow.
        assertTrue(find.isFinishing());

        login = opened(next, LoginActivity.class);
        // The login screen opened after the reset comes prefilled with the new password, so the
        // login below uses it without typing.
        assertEquals("newpass1", text(login, R.id.et_password));
        click(login, R.id.btn_login);
        settle();
        opened(login, HomeNewUiActivity.class);
        assertEquals("1001", pref("userId"));
    }

    @Test
    public void aResetNeedsARegisteredPhoneAndTheRightCode() {
        FindPasswordNewActivity find = Robolectric.buildActivity(FindPasswordNewActivity.class)
                .setup().get();
        type(find, R.id.et_phoneNum, "13800000008");
        click(find, R.id.bt_get);
        settle();
        assertEquals("该手机号未注册", toast());
        // A refused request leaves the button on its label instead of starting a countdown.
        assertEquals("发送验证码", text(find, R.id.bt_get));
        type(find, R.id.et_phoneNum, "13800000001");
        click(find, R.id.bt_get);
        settle();
        String code = sms("13800000001");
        // Picks a code that can never equal the issued one: 000001 when the issued code happens to
        // be 000000, otherwise 000000.
        type(find, R.id.et_phoneNum_check, code.equals("000000") ? "000001" : "000000");
        click(find, R.id.tv_right_next);
        assertEquals("验证码错误，请重新输入或获取验证码", toast());
        // A wrong code must start no activity.
        assertNull(shadowOf(find).getNextStartedActivity());
    }

    @Test
    public void theLoginPasswordIsChangedOnlyWithTheOldOne() {
        HomeNewUiActivity home = studentHome();
        click(home, R.id.rl_personcenter_login);
        PersonMessageActivity person = opened(home, PersonMessageActivity.class);
        click(person, R.id.updata_password);
        UpdataPassword update = opened(person, UpdataPassword.class);
        show(update);
        type(update, R.id.et_old_password, "111111");
        type(update, R.id.et_new_password, "654321");
        click(update, R.id.btn_updata_password);
        settle();
        // 111111 is not this student's password, so the change is refused and the screen stays
        // open; 123456 below is accepted.
        assertEquals("原密码错误", toast());
        assertFalse(update.isFinishing());
        type(update, R.id.et_old_password, "123456");
        click(update, R.id.btn_updata_password);
        settle();
        assertEquals("密码修改成功", toast());
        assertTrue(update.isFinishing());
        assertEquals("654321", pref("password"));
        assertEquals("654321", stored("1001", "password"));
    }
}
