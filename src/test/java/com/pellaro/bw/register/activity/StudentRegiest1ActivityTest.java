/*
 * Tests the e-mail registration form by opening it directly, using helpers that type, pick and
 * submit. choose taps an exam-type or level picker, lets its server list arrive and picks a row in
 * the list dialog. submitSays taps submit and compares the newest toast. The e-mail is checked
 * against the stored users when focus leaves its field, and the phone number is checked only by
 * the server on submit. The third test steps through the local checks in the exact order the form
 * runs them, one missing field at a time.
 */
package com.pellaro.bw.register.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.login.LoginActivity;
import com.pellaro.bw.newui.HomeNewUiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

/**
 * The old e-mail registration (StudentRegiest1Activity → RegisterSucceeActivity), which nothing in the
 * live navigation starts, so the tests open it directly.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentRegiest1ActivityTest extends AppTest {

    @Test
    public void aStudentRegistersByEmailAndThenLogsIn() {
        StudentRegiest1Activity form = form();
        type(form, R.id.et_usename, "xiaoli@example.com");
        type(form, R.id.et_password, "abc123");
        // Typing the password moves focus off the e-mail field, which starts the server's e-mail
        // check, so settle() lets it answer before going on.
        settle();
        type(form, R.id.et_sure_password, "abc123");
        type(form, R.id.et_studentname, "李小丽");
        type(form, R.id.et_studentId, "20269001");
        type(form, R.id.et_phone, "13800000099");
        // The type must be chosen before the level, because the level picker refuses to open
        // without one.
        choose(form, R.id.ll_select_1, "初中");
        choose(form, R.id.ll_select_2, "初二");
        click(form, R.id.et_state);
        show(form);
        // The passwords show as dots, and the white 提交 stands on the button's colour.
        for (int id : new int[] {R.id.et_password, R.id.et_sure_password}) {
            // Both password fields mask their input.
            assertTrue(((EditText) form.findViewById(id)).getTransformationMethod() instanceof PasswordTransformationMethod);
        }
        assertTrue(form.findViewById(R.id.ll_submit).getBackground() != null);
        click(form, R.id.ll_submit);
        settle();
        // A successful submit shows a toast, finishes the form and opens RegisterSucceeActivity
        // with the new userId as an extra.
        assertEquals("注册成功", toast());
        RegisterSucceeActivity done = opened(form, RegisterSucceeActivity.class);
        show(done);
        assertTrue(form.isFinishing());
        String userId = done.getIntent().getStringExtra("userId");
        assertEquals("李小丽", stored(userId, "userName"));
        // The level picked is stored on the new user as testRank.
        assertEquals("22", stored(userId, "testRank"));

        LoginActivity login = loginScreen();
        logIn(login, "xiaoli@example.com", "abc123");
        opened(login, HomeNewUiActivity.class);
        // Logging in with the new e-mail stores the user's id and stage name in the preferences.
        assertEquals(userId, pref("userId"));
        assertEquals("初二", pref("userStageName"));
    }

    @Test
    public void aUsedEmailOrPhoneIsRefusedAndALevelNeedsAType() {
        StudentRegiest1Activity form = form();
        // Tapping the level picker first only toasts, and the dialog assertion that follows shows
        // that no list dialog opens.
        click(form, R.id.ll_select_2);
        assertEquals("请先选择考试类型", toast());
        assertNull(ShadowDialog.getLatestDialog());

        type(form, R.id.et_usename, "student1@example.com");
        type(form, R.id.et_password, "abc123");
        settle();
        // The focus check and the submit check word the duplicate e-mail differently, so both
        // toasts are asserted.
        assertEquals("你输入的邮箱已经存在", toast());
        click(form, R.id.ll_submit);
        assertEquals("您输入的邮箱已存在", toast());

        type(form, R.id.et_usename, "new1@example.com");
        type(form, R.id.et_sure_password, "abc123");
        settle();
        type(form, R.id.et_studentname, "新同学");
        type(form, R.id.et_studentId, "20269002");
        type(form, R.id.et_phone, "13800000001");
        choose(form, R.id.ll_select_1, "小学");
        choose(form, R.id.ll_select_2, "一年级");
        // Ticks the confirmation that the form checks last among its local checks, so submit
        // reaches the server, which refuses the used phone number.
        click(form, R.id.img_select);
        click(form, R.id.ll_submit);
        settle();
        assertEquals("该手机号已被注册", toast());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(form.isFinishing());
        // The refused registration leaves no user with the new e-mail in the store.
        assertNull(server.store().first("users", u -> "new1@example.com".equals(Store.str(u, "userEmail"))));
    }

    @Test
    public void missingFieldsAreNamedInTheOrderTheFormChecksThem() {
        StudentRegiest1Activity form = form();
        // An empty form fails on the e-mail first.
        submitSays(form, "输入的邮箱不能为空");
        type(form, R.id.et_usename, "xiaoli");
        // Typing into the password field takes focus from the e-mail, which checks the format at
        // once and toasts.
        type(form, R.id.et_password, "");
        assertEquals("请输入正确的邮箱", toast());
        submitSays(form, "请输入正确的邮箱");
        type(form, R.id.et_usename, "xiaoli@example.com");
        type(form, R.id.et_password, "");
        settle();
        submitSays(form, "输入的密码不能为空");
        type(form, R.id.et_password, "abc");
        submitSays(form, "确认密码内容不能为空");
        type(form, R.id.et_sure_password, "abc");
        // Length is checked only after both password fields are filled: three characters fails the
        // 6 to 16 rule before the two entries are compared.
        submitSays(form, "密码长度6-16位，区分大小写");
        type(form, R.id.et_password, "abc123");
        submitSays(form, "两次输入的密码不一致");
        type(form, R.id.et_sure_password, "abc123");
        submitSays(form, "输入的姓名不能为空");
        type(form, R.id.et_studentname, "李小丽");
        submitSays(form, "输入的学号不能为空");
        type(form, R.id.et_studentId, "20269001");
        submitSays(form, "输入的联系方式不能为空");
        type(form, R.id.et_phone, "2380000009");
        // A ten-digit number starting with 2 fails the phone format check.
        submitSays(form, "输入的手机号码不正确");
        type(form, R.id.et_phone, "13800000099");
        submitSays(form, "请选择考试类型");
        choose(form, R.id.ll_select_1, "初中");
        submitSays(form, "请选择考试级别");
        choose(form, R.id.ll_select_2, "初一");
        submitSays(form, "请确认是否阅读《隐私和服务条款》");
        show(form);
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    /** The registration form, opened directly (nothing in the app starts it). */
    private static StudentRegiest1Activity form() {
        StudentRegiest1Activity form = Robolectric.buildActivity(StudentRegiest1Activity.class).setup().get();
        // As on a device in touch mode, the first field (the e-mail) has the focus.
        form.findViewById(R.id.et_usename).requestFocus();
        // The shadow's current focus is set as well, so the focus-change handling sees the e-mail
        // field as focused.
        shadowOf(form).setCurrentFocus(form.findViewById(R.id.et_usename));
        show(form);
        return form;
    }

    /** Taps a picker (exam type or level) and picks a row of the list dialog that its server list opens. */
    private static void choose(StudentRegiest1Activity form, int picker, String row) {
        click(form, picker);
        settle();
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        pick(list.getWindow().getDecorView(), R.id.lv_pop_res, row);
        // Picking a row also closes the dialog.
        assertFalse(list.isShowing());
    }

    /** Taps submit and checks the toast; nothing is sent. */
    private static void submitSays(StudentRegiest1Activity form, String toast) {
        click(form, R.id.ll_submit);
        settle();
        assertEquals(toast, toast());
    }
}
