/*
 * Exercises the settings update check against the update entry in the server's store. newVersion
 * rewrites that entry, and the update row's click asks the server for it. The dialog that follows
 * decides whether UpdateService is started. Robolectric records started services without running
 * them, so the test builds the service by hand from the recorded Intent. Progress, pause and
 * cancel show in its notification, found by its fixed id, and in the download preferences. Dialog
 * buttons and control broadcasts are delivered by idling the main looper.
 */
package com.pellaro.bw.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pellaro.base.step.services.UserActionServices;
import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.person.activity.PersonMessageActivity;
import com.pellaro.bw.update.UpdateService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The update check of the settings, its dialog, and UpdateService downloading the APK. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityUpdateTest extends AppTest {

    /**
     * Every helper reads notifications, started activities, services and preferences through this
     * one application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aNewerVersionIsDownloadedWithItsNotificationAndInstalled() {
        // Version 2.0 is above the installed 1.0, so the dialog offers the update.
        newVersion(2, 0);
        SetActivity set = settings();
        click(set, R.id.rl_update);
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新提示", shadowOf(dialog).getTitle().toString());
        assertEquals("发现新版本2.0,更新内容是新增单词本。", shadowOf(dialog).getMessage().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        ServiceController<UpdateService> service = startedService();
        Notification notification = notification();
        assertEquals("背文更新", notification.tickerText.toString());
        // settle lets the service's download run to its end.
        settle();
        // The download ended: the notification shows it, and the installer is asked to open the APK.
        assertEquals("已下载100%", notificationText(notification(), R.id.tvProcess));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("bw.apk", apk.getName());
        assertTrue(apk.length() > 0);
        // The service stops itself after handing the APK on. Its notification is only gone once
        // the service is destroyed.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertNull(notification());
    }

    @Test
    public void noNewerVersionSaysSoAndBelowTheLowestCancellingExits() {
        SetActivity set = settings();
        click(set, R.id.rl_update);
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
        assertEquals("当前版本:1.0,\n已是最新版,无需更新!", shadowOf(dialog).getMessage().toString());
        // The progress dialog from the check is hidden once the reply arrives.
        assertFalse(com.pellaro.bw.update.CommonUtil.getProgressDialog().isShowing());
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        // A newer version that the user may decline: cancelling keeps the app.
        newVersion(2, 0);
        click(set, R.id.rl_update);
        settle();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(set.isFinishing());
        // Cancelling an optional update starts no UpdateService; the usage-log uploads are skipped
        // when looking.
        assertNull(nextStartedService());

        // Below lowVerCode the update is required: cancelling exits the app.
        newVersion(3, 2);
        click(set, R.id.rl_update);
        settle();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(set.isFinishing());
        assertNull(nextStartedService());
    }

    @Test
    public void theControlBroadcastPausesResumesAndCancelsTheDownload() {
        newVersion(2, 0);
        SetActivity set = settings();
        click(set, R.id.rl_update);
        settle();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        ServiceController<UpdateService> service = startedService();

        // Pause shows its text in the notification and clears download_flag, which defaults to
        // true when absent.
        control(1);
        assertEquals("下载中断", notificationText(notification(), R.id.pro));
        assertFalse(app.getSharedPreferences("download", 0).getBoolean("download_flag", true));
        control(2);
        assertEquals("正在下载中", notificationText(notification(), R.id.pro));
        // After go-on, settle lets the download finish, so the installer Intent is queued.
        settle();
        // Going on, the download ends (resumed, or at once when it was already whole) and the APK goes to
        // the installer.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        // Cancel resets the saved percentage to 0 and stops the service.
        control(3);
        assertEquals(0, app.getSharedPreferences("download", 0).getInt("download_precent", -1));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /** Taps a button of a dialog; its listener runs from the main looper. */
    private static void press(AlertDialog dialog, int which) {
        // The dialog must still be showing, or the tap would hit a button that the user can no
        // longer see.
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        // The button's listener runs from the main looper, so it is idled before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The settings screen as a student reaches it: home, profile, settings. */
    private static SetActivity settings() {
        HomeNewUiActivity home = studentHome();
        click(home, R.id.rl_personcenter_login);
        PersonMessageActivity person = opened(home, PersonMessageActivity.class);
        click(person, R.id.ll_setting);
        SetActivity set = opened(person, SetActivity.class);
        show(set);
        return set;
    }

    /** The stand-in's update file offers version code verCode (name verCode.0), required below lowVerCode. */
    private void newVersion(int verCode, int lowVerCode) {
        // The first element of the update list is changed in place, so every later check reads
        // these values.
        JsonObject update = server.store().list("update").get(0).getAsJsonObject();
        update.addProperty("verName", verCode + ".0");
        update.addProperty("verCode", verCode);
        update.addProperty("updateContent", "新增单词本。");
        // lowVerCode is only written when positive, so a call with 0 leaves any earlier value in
        // place.
        if (lowVerCode > 0) update.addProperty("lowVerCode", lowVerCode);
    }

    /** The update service that the dialog started, created and started as Android does. */
    private ServiceController<UpdateService> startedService() {
        Intent started = nextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        // Created and started once, with flags 0 and start id 1, as the system would on
        // startService.
        return Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
    }

    /** The next service started, leaving out the usage log's upload that the app's start begins. */
    private Intent nextStartedService() {
        Intent next;
        // Skips every queued UserActionServices upload and returns null once nothing else is
        // queued.
        do next = shadowOf(app).getNextStartedService();
        while (next != null && next.getComponent().getClassName().equals(UserActionServices.class.getName()));
        return next;
    }

    /** Sends the download's control broadcast (1 pause, 2 go on, 3 cancel) and delivers it. */
    private void control(int action) {
        // The action goes in the ACTION extra of a broadcast with the download's control action.
        app.sendBroadcast(new Intent("wangcp.download.control").putExtra("ACTION", action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The update's notification as the status bar holds it, or null. */
    private Notification notification() {
        // getNotification returns null once the notification with this id has been cancelled.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(123456789);
    }

    /** The text of a view of the notification's own layout, as the status bar shows it. */
    private String notificationText(Notification notification, int id) {
        // contentView is a RemoteViews. apply inflates it into real views under a FrameLayout, so
        // its TextViews can be read by id.
        View view = notification.contentView.apply(app, new android.widget.FrameLayout(app));
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
