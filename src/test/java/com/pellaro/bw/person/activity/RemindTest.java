/*
 * Covers homework reminders end to end under Robolectric. reminders() logs in and walks from home
 * through profile and settings to the reminder list. add() sets a time through the
 * TimePickerDialog, and switching a row on arms an AlarmManager alarm. ring() plays the device
 * side: it hands the alarm's saved broadcast intent to AlarmReceiver, then builds the
 * RemindActivity that the receiver starts. Alarms are read from ShadowAlarmManager and filtered by
 * reminderAlarms(). The list's saved state is read back as JSON from the noticeData preference.
 */
package com.pellaro.bw.person.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.login.LoginActivity;
import com.pellaro.bw.login.SplishActivity;
import com.pellaro.bw.newui.HomeNewUiActivity;
import com.pellaro.bw.newui.SetActivity;
import com.pellaro.bw.person.remind.receiver.AlarmReceiver;
import com.pellaro.bw.student.activity.TeachMatrielDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** Homework reminders: a daily alarm set from the reminder list, and the reminder screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class RemindTest extends AppTest {

    @Test
    public void aDailyReminderRingsAndOpensTheApp() {
        RemindListActivity remind = reminders();
        ShadowAlarmManager.ScheduledAlarm alarm = addAndSwitchOn(remind, 19, 30);
        // One alarm a day on elapsed time, so it wakes the device. The interval is 24 × 60 × 60 ×
        // 1000 = 86,400,000 ms.
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(24 * 60 * 60 * 1000L, alarm.getIntervalMs());
        // wait is the time until the first ring. For 19:30 it must lie after now and no more than
        // one interval ahead, whatever the clock's time of day.
        long wait = alarm.getTriggerAtMs() - SystemClock.elapsedRealtime();
        assertTrue(wait > 0 && wait <= alarm.getIntervalMs());

        RemindActivity ring = ring(alarm);
        show(ring);
        click(ring, R.id.btn_begin);
        // With MyApp.isOpen left true, begin goes to SplishActivity and closes the reminder
        // screen.
        assertEquals(SplishActivity.class.getName(), shadowOf(ring).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ring.isFinishing());
    }

    @Test
    public void aReminderAfterTheOldHomeClosedOpensTheLastStudiedBook() {
        RemindActivity ring = ring(addAndSwitchOn(reminders(), 7, 5));
        // The old home (student.HomeActivity) leaves MyApp.isOpen false when it is destroyed.
        MyApp.isOpen = false;
        try {
            click(ring, R.id.btn_begin);
            settle();
        } finally {
            MyApp.isOpen = true;
        }
        Intent book = shadowOf(ring).getNextStartedActivity();
        assertEquals(TeachMatrielDetailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("remind", book.getStringExtra("remind"));
        // selectItem carries the last studied book as JSON, recognised here by its bookName field.
        assertTrue(book.getStringExtra("selectItem").contains("\"bookName\":\"七年级英语上册单词\""));
        assertTrue(ring.isFinishing());
    }

    @Test
    public void aReminderSwitchedOffOrDeletedIsCancelled() {
        RemindListActivity remind = reminders();
        addAndSwitchOn(remind, 7, 5);
        // Tapping the switch of an armed reminder cancels its alarm and stores the entry with
        // statue 0.
        row(remind, 0).findViewById(R.id.img_switch).performClick();
        assertEquals("取消成功", toast());
        assertTrue(reminderAlarms().isEmpty());
        assertEquals("[{\"requestCode\":0,\"statue\":0,\"time\":\"07:05\"}]", pref("noticeData"));

        // A second tap arms it again, so the switch toggles both ways.
        row(remind, 0).findViewById(R.id.img_switch).performClick();
        assertEquals(1, reminderAlarms().size());
        // A long press on the time asks before deleting. Confirming removes the row, its alarm and
        // its noticeData entry, and the empty-list panel shows again.
        row(remind, 0).findViewById(R.id.rel_time).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除该提醒吗？", ((TextView) confirm.findViewById(R.id.tv_msg)).getText().toString());
        confirm.findViewById(R.id.tv_yes).performClick();
        // Runs the deletion's posted work before the list is shown again.
        shadowOf(Looper.getMainLooper()).idle();
        show(remind);
        assertEquals(View.VISIBLE, remind.findViewById(R.id.ll_noremind).getVisibility());
        assertTrue(reminderAlarms().isEmpty());
        assertEquals("[]", pref("noticeData"));

        // Two more, the first deleted, then a third: the third has a request code of its own.
        add(remind, 8, 0);
        add(remind, 9, 0);
        row(remind, 0).findViewById(R.id.rel_time).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        add(remind, 10, 0);
        // Here 8:00 takes code 0 and 9:00 takes code 1. After 8:00 is deleted only one entry is
        // left, yet 10:00 gets 2, not 1, so it cannot share 9:00's alarm.
        assertEquals("[{\"requestCode\":1,\"statue\":0,\"time\":\"09:00\"},"
                + "{\"requestCode\":2,\"statue\":0,\"time\":\"10:00\"}]", pref("noticeData"));
    }

    /** The reminder list as a student reaches it: login, home, profile, settings, homework reminder. */
    private RemindListActivity reminders() {
        LoginActivity login = loginScreen();
        logIn(login, "student1", "123456");
        HomeNewUiActivity home = opened(login, HomeNewUiActivity.class);
        click(home, R.id.rl_personcenter_login);
        PersonMessageActivity person = opened(home, PersonMessageActivity.class);
        click(person, R.id.ll_setting);
        SetActivity set = opened(person, SetActivity.class);
        click(set, R.id.rl_remind);
        RemindListActivity remind = opened(set, RemindListActivity.class);
        show(remind);
        // A freshly logged-in student starts with no reminders, and the later empty-alarm checks
        // rely on that.
        assertEquals(View.VISIBLE, remind.findViewById(R.id.ll_noremind).getVisibility());
        return remind;
    }

    /** Adds a reminder at h:m in the time picker, switches it on, and returns the alarm it set. */
    private static ShadowAlarmManager.ScheduledAlarm addAndSwitchOn(RemindListActivity remind, int h, int m) {
        add(remind, h, m);
        show(remind);
        assertEquals(View.VISIBLE, remind.findViewById(R.id.lv_remind).getVisibility());
        View row = row(remind, 0);
        // The row shows the time zero-padded, so 7:05 appears as "07:05".
        assertEquals(String.format("%02d:%02d", h, m), ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        // Adding a reminder alone arms nothing; only the switch sets the alarm.
        assertTrue(reminderAlarms().isEmpty());

        row.findViewById(R.id.img_switch).performClick();
        assertEquals("设置成功", toast());
        assertEquals(1, reminderAlarms().size());
        return reminderAlarms().get(0);
    }

    /** Adds a reminder at h:m in the time picker. */
    private static void add(RemindListActivity remind, int h, int m) {
        click(remind, R.id.iv_notice_add);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Setting the time and pressing OK hands it to the list's listener just as a user's choice
        // would.
        picker.updateTime(h, m);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Flushes the main looper so the new row and its saved entry exist before the caller
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The alarm goes off: its broadcast reaches AlarmReceiver, which opens the reminder screen. */
    private static RemindActivity ring(ShadowAlarmManager.ScheduledAlarm alarm) {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver gets its own copy of the intent, as on a device.
        Intent broadcast = new Intent(shadowOf(alarm.operation).getSavedIntent());
        assertEquals(AlarmReceiver.class.getName(), broadcast.getComponent().getClassName());
        // onReceive is called directly rather than through broadcast dispatch. The activity it
        // starts is then read from the application's shadow.
        new AlarmReceiver().onReceive(app, broadcast);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RemindActivity.class.getName(), started.getComponent().getClassName());
        // NEW_TASK is needed because the start comes from an application context, not from an
        // activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The reminder screen is built from the started intent so it sees the same extras.
        RemindActivity ring = Robolectric.buildActivity(RemindActivity.class, started).setup().get();
        show(ring);
        return ring;
    }

    /**
     * The alarms set for homework reminders (the login also arms the "Ebbinghaus" review alarm, and the usage
     * log the next upload of the device's information).
     */
    private static List<ShadowAlarmManager.ScheduledAlarm> reminderAlarms() {
        List<ShadowAlarmManager.ScheduledAlarm> out = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            String action = shadowOf(alarm.operation).getSavedIntent().getAction();
            // Only these two actions are dropped. Any other alarm counts, so an unexpected extra
            // alarm would fail the size checks.
            if (!"Ebbinghaus".equals(action) && !"com.pellaro.base.step.upload.SystemInfo".equals(action)) {
                out.add(alarm);
            }
        }
        return out;
    }

    private static View row(RemindListActivity remind, int i) {
        ListView list = (ListView) remind.findViewById(R.id.lv_remind);
        // Idling lets the adapter lay out its rows. The assertion fails clearly where getChildAt
        // would otherwise return null.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getChildCount() > i);
        return list.getChildAt(i);
    }
}
