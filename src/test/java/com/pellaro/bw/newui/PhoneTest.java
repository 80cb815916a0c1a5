/*
 * Checks both phone flows against the server. A login without a number passes through
 * CompeletePhoneActivity before home. Changing a number runs from the profile through
 * ShowPhoneActivity into ChangePhoneNum. Codes are read with sms(number), and each result is
 * checked in the preferences, the toast and the server's stored user record.
 */
package com.pellaro.bw.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.login.LoginActivity;
import com.pellaro.bw.person.activity.PersonMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Binding a phone number after a login without one, and changing the bound number. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest extends AppTest {

    @Test
    public void aStudentWithoutPhoneBindsOneAfterLoggingIn() {
        LoginActivity login = loginScreen();
        // student2 has no bound number, so this login leads to the binding screen instead of home.
        logIn(login, "student2", "123456");

        CompeletePhoneActivity phone = opened(login, CompeletePhoneActivity.class);
        show(phone);
        type(phone, R.id.et_phoneNum, "13800000002");
        click(phone, R.id.tv_getcode);
        settle();
        type(phone, R.id.et_phone_code, sms("13800000002"));
        click(phone, R.id.btn_send);
        settle();
        assertEquals("手机号绑定成功", toast());
        // Binding ends on the home screen, and the bound number also replaces the saved username.
        opened(phone, HomeNewUiActivity.class);
        assertEquals("13800000002", pref("phoneNum"));
        assertEquals("13800000002", pref("username"));
        assertEquals("13800000002", stored("1002", "phoneNum"));
    }

    @Test
    public void theBoundPhoneIsChangedOnlyWithItsCodeAndToAFreeNumber() {
        // The preferences are seeded as a login by phone number would leave them, so the change
        // can be checked against the username.
        pref("username", "13800000001");
        pref("password", "123456");
        pref("phoneNum", "13800000001");
        HomeNewUiActivity home = startedHome("1001");
        click(home, R.id.rl_personcenter_login);
        PersonMessageActivity person = opened(home, PersonMessageActivity.class);
        click(person, R.id.ll_updatePhone);
        ShowPhoneActivity show = opened(person, ShowPhoneActivity.class);
        show(show);
        assertEquals("绑定的手机号:13800000001", text(show, R.id.tv_bindPhoneNum));
        click(show, R.id.btn_changePhone);
        ChangePhoneNum change = opened(show, ChangePhoneNum.class);
        show(change);
        assertTrue(text(change, R.id.tv_personInfo).endsWith("当前手机号：13800000001"));

        // A number that already belongs to another user is refused when the code is requested.
        type(change, R.id.et_phoneNum, "13900000001");
        click(change, R.id.tv_sendVcode);
        settle();
        assertEquals("该手机号已被注册", toast());
        type(change, R.id.et_phoneNum, "13800000007");
        click(change, R.id.tv_sendVcode);
        settle();
        String code = sms("13800000007");
        // The wrong code is any six digits that differ from the real one, so the test never types
        // the right code by chance.
        type(change, R.id.et_checkNum, code.equals("000000") ? "000001" : "000000");
        click(change, R.id.btn_compelete);
        assertEquals("验证码错误，请重新输入或获取验证码", toast());
        // A wrong code keeps the screen open for another try. Only the right code finishes it.
        assertFalse(change.isFinishing());
        type(change, R.id.et_checkNum, code);
        click(change, R.id.btn_compelete);
        settle();
        assertEquals("手机号码修改成功！", toast());
        assertTrue(change.isFinishing());
        assertEquals("13800000007", pref("username"));
        assertEquals("13800000007", stored("1001", "phoneNum"));
    }
}
