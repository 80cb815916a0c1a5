/*
 * Follows a student from login through home and profile to my classes, then to the apply screen
 * that searches a teacher by account and lists that teacher's classes with an apply button each.
 * Each application is checked by the message dialog it leaves and by the join requests in the
 * server store. The helpers fix the order the flow needs: myClasses also asserts the starting
 * class list, submit taps the button inside the row that shows a class name and settles, and
 * dialogText reads only the dialog shown last.
 */
package com.pellaro.bw.person.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.login.LoginActivity;
import com.pellaro.bw.newui.HomeNewUiActivity;
import com.pellaro.bw.register.activity.ApplyClassActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

/** My classes, and applying to join a class of a teacher found by the teacher's account. */
@RunWith(RobolectricTestRunner.class)
public class MyClassTest extends AppTest {

    @Test
    public void aStudentSeesHisClassAndAppliesToAnotherOfHisTeacher() {
        MyClassActivity myClass = myClasses();
        click(myClass, R.id.btn_findClass);
        ApplyClassActivity apply = opened(myClass, ApplyClassActivity.class);
        show(apply);
        // The search is by the teacher's account, not by a class name.
        type(apply, R.id.et_search, "teacher1@example.com");
        click(apply, R.id.tv_serach);
        settle();
        show(apply);
        // The teacher has two classes, and both are listed, including the one the student is
        // already in.
        assertEquals(2, rows(apply, R.id.lv_contents).size());
        submit(apply, "初一(2)班");
        assertEquals("您的申请已提交,请等待老师审核", dialogText());
        // The request is stored under the student's user id with the class id of the row that was
        // chosen.
        assertEquals("302", Store.str(server.store().first("joinRequests",
                j -> "1001".equals(Store.str(j, "userId"))), "schoolClassId"));
        // waitFor polls until the screen finishes instead of checking it once.
        waitFor(apply::isFinishing);
    }

    @Test
    public void anUnknownTeacherFindsNothingAndAClassIsAppliedToOnce() {
        MyClassActivity myClass = myClasses();
        click(myClass, R.id.btn_findClass);
        ApplyClassActivity apply = opened(myClass, ApplyClassActivity.class);
        // An empty search is answered with a prompt for the account.
        click(apply, R.id.tv_serach);
        assertEquals("请输入教师帐号", dialogText());
        type(apply, R.id.et_search, "nobody@example.com");
        click(apply, R.id.tv_serach);
        settle();
        assertEquals("未找到相对应的老师", dialogText());
        // With no teacher found, no adapter has been set on the result list.
        assertEquals(null, ((ListView) apply.findViewById(R.id.lv_contents)).getAdapter());

        // This shorter account text still finds the teacher, whose two classes the submits below
        // rely on.
        type(apply, R.id.et_search, "teacher1");
        click(apply, R.id.tv_serach);
        settle();
        submit(apply, "初一(1)班");
        // Applying to the class the student is already in fails, and the screen stays open for
        // another choice.
        assertEquals("申请加入班级失败!请重新申请", dialogText());
        submit(apply, "初一(2)班");
        assertEquals("您的申请已提交,请等待老师审核", dialogText());
        waitFor(apply::isFinishing);

        // A fresh apply screen opens from the same my-classes screen, so a repeated request must
        // be refused by the server store rather than by screen state.
        click(myClass, R.id.btn_findClass);
        apply = opened(myClass, ApplyClassActivity.class);
        type(apply, R.id.et_search, "teacher1");
        click(apply, R.id.tv_serach);
        settle();
        submit(apply, "初一(2)班");
        assertEquals("申请加入班级失败!请重新申请", dialogText());
        assertTrue(!apply.isFinishing());
        // Only the one accepted request exists; neither failure added a record.
        assertEquals(1, server.store().list("joinRequests").size());
    }

    /** My classes as a student reaches them: login, home, profile, my classes. */
    private MyClassActivity myClasses() {
        LoginActivity login = loginScreen();
        logIn(login, "student1", "123456");
        HomeNewUiActivity home = opened(login, HomeNewUiActivity.class);
        click(home, R.id.rl_personcenter_login);
        PersonMessageActivity person = opened(home, PersonMessageActivity.class);
        click(person, R.id.ll_myclass);
        MyClassActivity myClass = opened(person, MyClassActivity.class);
        settle();
        show(myClass);
        // The student starts in exactly one class, which the applications in both tests are
        // measured against.
        assertEquals(Arrays.asList("[初一(1)班] [入班时间: 2026-09-01]"), rows(myClass, R.id.lv_myclass));
        return myClass;
    }

    /** Taps the apply button of the result row that shows this class. */
    private static void submit(Activity apply, String className) {
        // The row is found by its class name in the decor view, and its own button is clicked, not
        // the row.
        row(apply.getWindow().getDecorView(), R.id.lv_contents, className).findViewById(R.id.btn_submit).performClick();
        settle();
    }

    /** The text of the message dialog last shown (it closes itself after half a second). */
    private static String dialogText() {
        // Only the latest dialog is read, so each check must directly follow the action whose
        // message it reads.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.tv_text)).getText().toString();
    }
}
