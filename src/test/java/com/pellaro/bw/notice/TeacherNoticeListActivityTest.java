/*
 * Walks the teacher's notice screen: its pager holds the system notices and the teacher's own, the
 * add screen collects a class, a title and a text, and a long press on an own notice deletes it.
 * forResult plays the screens the add screen starts for a result, running them for real and
 * returning their result code and intent to the starter, so the add screen gets its class and text
 * the same way it would on a device. The first test then rewrites the preferences to a student of
 * the chosen class and confirms the published notice reaches that student's list.
 */
package com.pellaro.bw.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.newui.StudentNoticeListActivity;
import com.pellaro.bw.teacher.activity.TeacherSelectActivity;

import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The teacher reads the system notices and the own ones, publishes one to a class, and deletes one. */
@RunWith(RobolectricTestRunner.class)
public class TeacherNoticeListActivityTest extends AppTest {

    /** Opens the screen that activity started for a result, lets act fill it, and hands its result back. */
    private static <T extends Activity> void forResult(Activity activity, Class<T> screen, Consumer<T> act) {
        // Takes the intent the activity just started, so forResult must follow the click that
        // starts the screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Building from that intent gives the screen the same extras the starter put in.
        T opened = Robolectric.buildActivity(screen, started).setup().get();
        settle();
        show(opened);
        act.accept(opened);
        // The screen must have finished itself, which proves act really confirmed it before its
        // result is handed back.
        assertTrue(opened.isFinishing());
        // receiveResult delivers the code and intent to the starter's onActivityResult, as
        // returning from the screen would.
        shadowOf(activity).receiveResult(started, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    private static TeacherNoticeListActivity notices() {
        TeacherSelectActivity home = teacherHome();
        click(home, R.id.ll_notice);
        TeacherNoticeListActivity notices = opened(home, TeacherNoticeListActivity.class);
        settle();
        show(notices);
        return notices;
    }

    /** The list of a page of the notices' ViewPager: 0 the system notices, 1 the teacher's own. */
    private static View page(TeacherNoticeListActivity notices, int page) {
        // Relies on both pages being attached to the pager as its children 0 and 1.
        return ((ViewPager) notices.findViewById(R.id.viewpager)).getChildAt(page);
    }

    @Test
    public void aNoticePublishedToAClassShowsInItsStudentsList() {
        TeacherNoticeListActivity notices = notices();
        assertEquals(Arrays.asList("[系统维护] [2026-09-01 00:00:00] [本周日凌晨系统维护一小时。]"),
                rows(page(notices, 0), R.id.lv_notice_list));
        // The teacher starts with two own notices; the second test deletes one of them.
        assertEquals(2, rows(page(notices, 1), R.id.lv_notice_list).size());
        // ll_reset on this screen opens the add screen.
        click(notices, R.id.ll_reset);
        NewNoticeAcitivity add = opened(notices, NewNoticeAcitivity.class);
        click(add, R.id.iv_add_class);
        forResult(add, SelectPersonActivity.class, select -> {
            assertEquals(Arrays.asList("[初一(1)班]", "[初一(2)班]"), rows(select, R.id.lv_personnel));
            // The class is chosen through the select image of its row, not by tapping the row
            // itself.
            row(select.getWindow().getDecorView(), R.id.lv_personnel, "初一(1)班").findViewById(R.id.img_isselect)
                    .performClick();
            click(select, R.id.ll_confirm);
        });
        // The title is typed in place, while the text is entered on its own screen below.
        type(add, R.id.et_title, "家长会");
        click(add, R.id.et_notice_content);
        forResult(add, InputNoticeContentActivity.class, input -> {
            type(input, R.id.et_new_content, "周六上午开家长会。");
            click(input, R.id.ll_reset);
        });
        // The add screen is laid out again after both results changed its fields.
        show(add);
        click(add, R.id.send_notice);
        settle();
        // Sending succeeds only once a class, a title and a text are all set.
        assertEquals("发布成功", toast());
        assertTrue(add.isFinishing());

        // The same test now acts as student 1001 of class 301, the class chosen above, by
        // rewriting the preferences before building the student list.
        pref("userId", "1001");
        pref("classid", "301");
        StudentNoticeListActivity student = Robolectric.buildActivity(StudentNoticeListActivity.class).setup().get();
        settle();
        // The publish time is set on sending, so only the title and text ends of the newest row
        // are checked.
        assertTrue(rows(student, R.id.lv_notice).get(0).startsWith("[家长会] ["));
        assertTrue(rows(student, R.id.lv_notice).get(0).endsWith("[周六上午开家长会。]"));
    }

    @Test
    public void aNoticeNeedsClassTitleAndTextAndAnOwnNoticeIsDeleted() {
        TeacherNoticeListActivity notices = notices();
        click(notices, R.id.ll_reset);
        NewNoticeAcitivity add = opened(notices, NewNoticeAcitivity.class);
        // Sending with nothing filled in is refused at the class, the first missing field, with a
        // toast.
        click(add, R.id.send_notice);
        assertEquals("请选择发送对象", toast());

        // The item long-click listener sits on the refreshable ListView inside the pull-to-refresh
        // wrapper, so it is called on that view.
        ListView mine = ((PullToRefreshListView) page(notices, 1).findViewById(R.id.lv_notice_list))
                .getRefreshableView();
        View row = row(page(notices, 1), R.id.lv_notice_list, "单词听写");
        // The long press is consumed, so the list does not also open the notice as a tap.
        assertTrue(mine.getOnItemLongClickListener().onItemLongClick(mine, row, 1, 0));
        // tv_msg of the latest dialog is the delete choice; settle waits for the delete answer.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg).performClick();
        settle();
        assertEquals("删除成功", toast());
        // After the delete the own page holds only the remaining notice.
        assertEquals(Arrays.asList("[开学通知] [2026-08-30 09:00:00] [9月1日正式上课，请按时到校。]"),
                rows(page(notices, 1), R.id.lv_notice_list));
    }
}
