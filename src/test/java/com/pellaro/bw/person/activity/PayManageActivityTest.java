/*
 * Tests the pay password screens reached from the account screen: set after an SMS code, changed
 * with the old password, reset after a code, and set through phone binding when no phone is bound.
 * A password that is accepted is checked in two copies that must agree, the local preference keyed
 * by user id and the user record in the server store; refused attempts must leave both untouched.
 * payManage reuses the account helper and keeps the controller so a test can resume the screen and
 * see it switch from set to change. setPassword types the new password twice, submits and settles.
 */
package com.pellaro.bw.person.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.newui.CompeletePhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The pay password: set after an SMS code to the bound phone, changed with the old one, reset after
 * an SMS code, set after binding a phone when none is bound (SetPayNumActivity), and the purchase help page;
 * a wrong SMS code, a wrong old password and mismatched new passwords are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PayManageActivityTest extends AppTest {

    @Test
    public void aStudentSetsThePayPasswordWithAnSmsCodeThenChangesIt() {
        // The controller is kept so the screen can be paused and resumed after the password is
        // set.
        ActivityController<PayManageActivity> controller = payManage();
        PayManageActivity manage = controller.get();
        show(manage);
        // With no password yet, only the set entry shows.
        assertFalse(manage.findViewById(R.id.ll_changePayNum).isShown());
        click(manage, R.id.ll_setPayNum);
        ForgetPayNumActivity sms = opened(manage, ForgetPayNumActivity.class);
        click(sms, R.id.tv_getcode);
        settle();
        show(sms);
        // sms reads the code sent to the bound number after the code request was settled.
        type(sms, R.id.et_phone_code, sms("13800000001"));
        click(sms, R.id.btn_send);
        assertTrue(sms.isFinishing());
        SettingPayPassActivity set = opened(sms, SettingPayPassActivity.class);
        show(set);
        assertEquals("设置支付密码", text(set, R.id.tv_title));
        // Setting a first password asks for no old one.
        assertFalse(set.findViewById(R.id.et_old_paypass).isShown());
        setPassword(set, "123456", "123456");
        assertEquals("支付密码设置成功", toast());
        assertTrue(set.isFinishing());
        // The preference key joins the user id 1001 with payPassword.
        assertEquals("123456", pref("1001_payPassword"));
        assertEquals("123456", stored("1001", "payPassword"));

        controller.pause().resume(); // back on the pay management screen
        show(manage);
        // After resuming, the screen sees the stored password and offers change instead of set.
        assertFalse(manage.findViewById(R.id.ll_setPayNum).isShown());
        click(manage, R.id.ll_changePayNum);
        SettingPayPassActivity change = opened(manage, SettingPayPassActivity.class);
        show(change);
        assertEquals("修改支付密码", text(change, R.id.tv_title));
        type(change, R.id.et_old_paypass, "123456");
        setPassword(change, "654321", "654321");
        assertEquals("654321", pref("1001_payPassword"));
        assertEquals("654321", stored("1001", "payPassword"));

        click(manage, R.id.ll_helpPayNum);
        HelpPayActivity help = opened(manage, HelpPayActivity.class);
        show(help);
        click(help, R.id.ll_back);
        assertTrue(help.isFinishing());
    }

    @Test
    public void aWrongCodeAWrongOldPasswordAndMismatchedPasswordsAreRefused() {
        // Both copies are given the same starting password, so the refusals below can be checked
        // against them.
        pref("1001_payPassword", "123456"); // as the login that stored it left it
        server.store().live("users", u -> "1001".equals(u.get("userId").getAsString())).addProperty("payPassword", "123456");
        PayManageActivity manage = payManage().get();
        click(manage, R.id.ll_changePayNum);
        SettingPayPassActivity change = opened(manage, SettingPayPassActivity.class);
        type(change, R.id.et_old_paypass, "111111");
        setPassword(change, "654321", "654321");
        // A wrong old password is refused before anything is stored.
        assertEquals("原支付密码不正确", toast());

        click(manage, R.id.ll_forgetPayNum);
        ForgetPayNumActivity sms = opened(manage, ForgetPayNumActivity.class);
        click(sms, R.id.tv_getcode);
        settle();
        String code = sms("13800000001");
        // Picking 000001 when the real code is 000000 keeps the typed code always different from
        // the real one.
        type(sms, R.id.et_phone_code, code.equals("000000") ? "000001" : "000000");
        click(sms, R.id.btn_send);
        assertEquals("验证码不正确", toast());
        // A wrong code keeps the SMS screen open for another try.
        assertFalse(sms.isFinishing());
        type(sms, R.id.et_phone_code, code);
        click(sms, R.id.btn_send);
        SettingPayPassActivity reset = opened(sms, SettingPayPassActivity.class);
        // Reset after an SMS code asks for no old password, like a first set.
        assertFalse(reset.findViewById(R.id.et_old_paypass).isShown());
        setPassword(reset, "654321", "654322");
        assertEquals("两次输入的支付密码不一致", toast());
        setPassword(reset, "6543", "6543");
        // The length check runs once the two entries match: four digits are refused, as six are
        // required.
        assertEquals("请输入6位数字支付密码", toast());
        assertFalse(reset.isFinishing());
        // Neither refusal changed either copy of the password.
        assertEquals("123456", pref("1001_payPassword"));
        assertEquals("123456", stored("1001", "payPassword"));
    }

    @Test
    public void withoutABoundPhoneThePasswordIsSetAfterBindingOne() {
        PayManageActivity manage = payManage().get();
        // Cleared after the screen opens but before the tap, so the tap takes the no-phone path to
        // binding a phone.
        pref("phoneNum", ""); // as a login that gave no phone number left it
        click(manage, R.id.ll_setPayNum);
        CompeletePhoneActivity phone = opened(manage, CompeletePhoneActivity.class);
        type(phone, R.id.et_phoneNum, "13800000009");
        click(phone, R.id.tv_getcode);
        settle();
        type(phone, R.id.et_phone_code, sms("13800000009"));
        click(phone, R.id.btn_send);
        settle();
        // Binding the new number succeeds and leads straight on to setting the password.
        assertEquals("手机号绑定成功", toast());
        SetPayNumActivity set = opened(phone, SetPayNumActivity.class);
        show(set);
        assertEquals("设置支付密码", text(set, R.id.tv_title));
        setPassword(set, "246810", "246810");
        assertTrue(set.isFinishing());
        assertEquals("246810", pref("1001_payPassword"));
        assertEquals("246810", stored("1001", "payPassword"));
        // The newly bound number is written to the user's record as well.
        assertEquals("13800000009", stored("1001", "phoneNum"));
    }

    /** The pay management screen as a logged-in student opens it (home, profile, 我的账户, 支付管理), with its controller. */
    private static ActivityController<PayManageActivity> payManage() {
        MyCountCenterActivity account = MyCountCenterActivityTest.account();
        // ll_addbooks on the account screen opens pay management.
        click(account, R.id.ll_addbooks);
        Intent intent = shadowOf(account).getNextStartedActivity();
        assertEquals(PayManageActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the started intent so the caller gets the ActivityController.
        return Robolectric.buildActivity(PayManageActivity.class, intent).setup();
    }

    /** Types the new pay password twice and submits it. */
    private static void setPassword(SettingPayPassActivity screen, String password, String again) {
        type(screen, R.id.et_new_paypass, password);
        type(screen, R.id.et_again_paypass, again);
        click(screen, R.id.btn_submit);
        // settle lets the submit's request finish before the toast and stored copies are read.
        settle();
    }
}
