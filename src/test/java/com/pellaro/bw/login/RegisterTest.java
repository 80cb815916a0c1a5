/*
 * Drives both registration paths. The first starts from the school form, checks the student number
 * against the chosen school, verifies a phone by SMS code and sets a password. The second starts
 * from the guest home with a phone and password, then completes school, name and number on the
 * info screen. Each step is checked through the toast, the next started screen, the prefs the app
 * writes and the fields the test server stores for the new user. The last test runs through the
 * refusals of both paths and of the profile's school entry.
 */
package com.pellaro.bw.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.newui.GWCompleteInfoActivity;
import com.pellaro.bw.newui.GWRegisterActivity;
import com.pellaro.bw.newui.HomeNewUiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Registering by student number or by phone, and completing school, name and number. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTest {

    /** SelectSchoolActivity as the splash's and the school edition's register entries start it. */
    private static SelectSchoolActivity selectSchool() {
        // Builds the school form directly, so the tests start there without passing through the
        // splash.
        return Robolectric.buildActivity(SelectSchoolActivity.class,
                new Intent().putExtra("first", "first")).setup().get();
    }

    @Test
    public void aStudentOfTheSchoolRegistersWithStudentNumberAndPhone() throws Exception {
        SelectSchoolActivity select = selectSchool();
        // Choosing 海淀实验中学 must store school id 101, its name, and the test server's address as the
        // school's server address.
        chooseSchool(select, R.id.ll_select_school, "北京市", "北京市", "海淀区", "初中", "海淀实验中学");
        assertEquals("海淀实验中学", text(select, R.id.tv_choiceSchool));
        assertEquals("101", pref("schoolId"));
        assertEquals("海淀实验中学", pref("choice_school"));
        assertEquals(server.address(), pref("choice_adress"));
        type(select, R.id.et_userName, "赵小刚");
        // 20260003 is a number of school 101 that no one has registered yet; the refusal test uses
        // 20269999 (unknown) and 20260001 (taken).
        type(select, R.id.et_number, "20260003");
        click(select, R.id.tv_right_next);
        settle();

        FindPasswordNewActivity phone = opened(select, FindPasswordNewActivity.class);
        show(phone);
        assertEquals("验证手机号码", text(phone, R.id.notiyf_title_text));
        // The greeting is built from the name typed on the school form.
        assertEquals("赵小刚，欢迎你！为了便于沟通，请验证手机号码。", text(phone, R.id.tv_userInfo));
        type(phone, R.id.et_phoneNum, "13800000003");
        click(phone, R.id.bt_get);
        settle();
        type(phone, R.id.et_phoneNum_check, sms("13800000003"));
        click(phone, R.id.tv_right_next);

        FindPasswordNextActivity password = opened(phone, FindPasswordNextActivity.class);
        show(password);
        // This is the same new-password screen as in the reset flow, but here it carries the
        // registration title and finishes a registration.
        assertEquals("设置密码", text(password, R.id.tv_title));
        type(password, R.id.et_newpass, "abc123");
        type(password, R.id.et_newpass_check, "abc123");
        click(password, R.id.tv_right_next);
        settle();
        assertEquals("注册成功", toast());
        opened(password, HomeNewUiActivity.class);
        // The registration yields user 1003 with the phone as username; the name comes from the
        // school form.
        assertEquals("1003", pref("userId"));
        assertEquals("13800000003", pref("username"));
        assertEquals("赵小刚", pref("userName"));
        // All three screens of the chain must be finishing, so going back from home never
        // re-enters registration.
        assertTrue(select.isFinishing() && phone.isFinishing() && password.isFinishing());
        assertEquals("13800000003", stored("1003", "phoneNum"));
    }

    @Test
    public void anUnknownOrRegisteredStudentNumberIsRefused() throws Exception {
        SelectSchoolActivity select = selectSchool();
        chooseSchool(select, R.id.ll_select_school, "北京市", "北京市", "海淀区", "初中", "海淀实验中学");
        type(select, R.id.et_userName, "张小明");
        type(select, R.id.et_number, "20269999");
        click(select, R.id.tv_right_next);
        settle();
        // The unknown number is refused first; the taken number 20260001 then gets its own message
        // on the same form.
        assertEquals("学号输入有误，请重新输入", toast());
        type(select, R.id.et_number, "20260001");
        click(select, R.id.tv_right_next);
        settle();
        assertEquals("该学号已注册，请直接登录", toast());
        assertNull(shadowOf(select).getNextStartedActivity());
    }

    @Test
    public void aNewStudentRegistersByPhoneAndCompletesSchoolNameAndNumber() throws Exception {
        HomeNewUiActivity home = startedHome(null);
        click(home, R.id.rl_register);
        GWRegisterActivity register = opened(home, GWRegisterActivity.class);
        show(register);
        type(register, R.id.et_phoneNum, "13800000009");
        click(register, R.id.tv_getcode);
        settle();
        // After a successful request the button shows the countdown's start, 60, instead of its
        // label.
        assertEquals("60", text(register, R.id.tv_getcode));
        type(register, R.id.et_phone_code, sms("13800000009"));
        type(register, R.id.et_passone, "abc123");
        type(register, R.id.pass_two, "abc123");
        click(register, R.id.btn_send);
        settle();
        assertEquals("注册成功", toast());
        // A phone registration creates user 2002, which has no school yet.
        assertEquals("2002", pref("userId"));
        assertEquals("13800000009", pref("username"));

        GWCompleteInfoActivity info = opened(register, GWCompleteInfoActivity.class);
        show(info);
        // The scan-step hint shows in the register-flow mode of the info screen.
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_scanStep).getVisibility());
        type(info, R.id.et_userName, "孙小美");
        type(info, R.id.et_schoolNum, "20260009");
        click(info, R.id.btn_send);
        // Sending before a school is chosen is refused at once; no settle comes before this toast
        // check.
        assertEquals("请先选择院校信息", toast());
        chooseSchool(info, R.id.ll_choiceSchool, "北京市", "北京市", "朝阳区", "小学", "朝阳第一小学");
        click(info, R.id.btn_send);
        settle();
        assertEquals("院校信息保存成功", toast());
        opened(info, HomeNewUiActivity.class);
        assertEquals("102", pref("schoolId"));
        assertEquals("朝阳第一小学", pref("choice_school"));
        assertEquals("孙小美", pref("userName"));
        // The three stored fields are joined into one string, so a single assertion shows all of
        // them when it fails.
        assertEquals("102 20260009 孙小美", stored("2002", "schoolId") + " " + stored("2002", "userNum")
                + " " + stored("2002", "userName"));
    }

    @Test
    public void registrationRefusesBadPasswordsAndATakenPhoneOrNumber() throws Exception {
        GWRegisterActivity register = Robolectric.buildActivity(GWRegisterActivity.class).setup().get();
        type(register, R.id.et_phoneNum, "13800000001");
        click(register, R.id.tv_getcode);
        settle();
        assertEquals("该手机号已被注册", toast());
        assertEquals("发送验证码", text(register, R.id.tv_getcode));
        type(register, R.id.et_phone_code, "123456");
        // Each row holds password, repeat and expected toast, tried in order on the same form: 3
        // characters (too short), a mismatch, a space, and finally a valid pair that is refused
        // because 13800000001 is already registered. The code 123456 is typed once and kept for
        // every row.
        String[][] cases = {{"abc", "abc", "新密码不能小于6位"}, {"abc123", "abc124", "两次密码输入不一致"},
                {"abc 123", "abc 123", "不能输入特殊字符"}, {"abc123", "abc123", "该手机号已被注册"}};
        for (String[] c : cases) {
            type(register, R.id.et_passone, c[0]);
            type(register, R.id.pass_two, c[1]);
            click(register, R.id.btn_send);
            settle();
            assertEquals(c[2], toast());
        }
        // None of the four attempts may leave the register screen.
        assertNull(shadowOf(register).getNextStartedActivity());

        // The profile's school entry: a student number that another student of the school holds is refused.
        pref("userId", "1002");
        // These prefs set up student 1002 of school 101 as logged in; the info screen reads them
        // for its prefilled fields.
        pref("schoolId", "101");
        pref("userNum", "20260002");
        pref("userName", "李小红");
        GWCompleteInfoActivity info = Robolectric.buildActivity(GWCompleteInfoActivity.class,
                new Intent().putExtra("compelete", "compelete")).setup().get();
        assertEquals("学校", text(info, R.id.tv_head_name));
        assertEquals("20260002", text(info, R.id.et_schoolNum));
        type(info, R.id.et_schoolNum, "20260001");
        click(info, R.id.btn_send);
        settle();
        assertEquals("该学号已被使用", toast());
        // A refused number keeps the profile screen open.
        assertFalse(info.isFinishing());
    }
}
