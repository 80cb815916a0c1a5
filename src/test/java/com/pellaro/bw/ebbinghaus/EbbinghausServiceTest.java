/*
 * Follows spaced review from the alarm that a login arms to the quiz. The first test logs in,
 * fires the armed alarm by hand, runs the service that its receiver starts, answers the quiz and
 * reads the result back from the server. The second fires the receiver with only a userId stored,
 * then sends a boot broadcast with no word due. The helpers skip the usage log's alarm and upload
 * service, which the app's start also schedules.
 */
package com.pellaro.bw.ebbinghaus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.pellaro.base.step.services.UserActionServices;
import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.login.LoginActivity;
import com.pellaro.bw.newui.HomeNewUiActivity;
import com.pellaro.bw.person.remind.receiver.AlarmReceiver;
import com.pellaro.bw.receiver.BootReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The review alarm that a login arms starts the review service, which quizzes the due words. */
@RunWith(RobolectricTestRunner.class)
public class EbbinghausServiceTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The next alarm scheduled, leaving out the usage log's next upload of the device's information. */
    private ScheduledAlarm alarm() {
        for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Alarms are scanned in the order Robolectric lists them; the first one whose action
            // is not the SystemInfo upload is returned, and null means that none is left.
            if (!"com.pellaro.base.step.upload.SystemInfo".equals(shadowOf(a.operation).getSavedIntent().getAction())) return a;
        }
        return null;
    }

    /** The service started next (the alarm's receiver starts it from a thread), created and started as Android does. */
    private EbbinghausService startedService() {
        Intent[] started = new Intent[1];
        // Polled through waitFor because the receiver starts the service from another thread; the
        // first start that is not an upload has to be this service.
        waitFor(() -> (started[0] = nextStartedService()) != null);
        assertEquals(EbbinghausService.class.getName(), started[0].getComponent().getClassName());
        EbbinghausService service = Robolectric.buildService(EbbinghausService.class, started[0]).create()
                .startCommand(0, 1).get();
        settle();
        return service;
    }

    /** The next service started, leaving out the usage log's upload that the app's start begins. */
    private Intent nextStartedService() {
        Intent next;
        // Skips any number of queued upload starts, each of which is taken off the queue as it is
        // read.
        do next = shadowOf(app).getNextStartedService();
        while (next != null && next.getComponent().getClassName().equals(UserActionServices.class.getName()));
        return next;
    }

    @Test
    public void theAlarmOfALoginStartsTheReviewOfTheDueWords() throws Exception {
        // good is due too, after hello.
        JsonObject good = server.store().list("ebbinghaus").get(0).getAsJsonObject().deepCopy();
        good.addProperty("word", "good");
        good.addProperty("bwBookWordInfoId", "80002");
        server.store().add("ebbinghaus", good);
        LoginActivity login = loginScreen();
        logIn(login, "student1", "123456");
        opened(login, HomeNewUiActivity.class);
        ScheduledAlarm alarm = alarm();
        assertEquals("Ebbinghaus", shadowOf(alarm.operation).getSavedIntent().getAction());
        // The armed alarm must lie more than nineteen minutes after now.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + 19 * 60 * 1000);
        // The alarm fires: Android drops it and delivers its broadcast.
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        startedService();
        // The first alarm was cancelled above, so the one found now was set while the service ran:
        // another review is armed.
        assertEquals("Ebbinghaus", shadowOf(alarm().operation).getSavedIntent().getAction());
        Intent quiz = shadowOf(app).getNextStartedActivity();
        assertEquals(EbbinghausActivity.class.getName(), quiz.getComponent().getClassName());
        EbbinghausActivity review = Robolectric.buildActivity(EbbinghausActivity.class, quiz).setup().get();
        show(review);
        assertEquals("hello", text(review, R.id.tv_danci));
        assertEquals("[həˈləʊ]", text(review, R.id.tv_phonetic));
        click(review, R.id.tv_showMeanTips);
        assertEquals(View.VISIBLE, review.findViewById(R.id.tv_chineseMean).getVisibility());
        assertEquals("你好", text(review, R.id.tv_chineseMean));
        click(review, R.id.button_know);
        assertEquals("good", text(review, R.id.tv_danci));
        assertEquals(View.GONE, review.findViewById(R.id.tv_chineseMean).getVisibility());
        click(review, R.id.button_unknow);
        settle();
        assertTrue(review.isFinishing());
        // After the quiz, the first record's doneNum on the server reads 2.
        assertEquals("2", server.store().list("ebbinghaus").get(0).getAsJsonObject().get("doneNum").getAsString());
    }

    @Test
    public void theAlarmDoesNothingWithReviewOffAndNoDueWordOpensNoQuiz() throws Exception {
        // Only a userId is stored, with no login; this receiver call must start no service and
        // schedule no alarm.
        pref("userId", "1001");
        app.sendBroadcast(new Intent(app, AlarmReceiver.class)
                .setAction("Ebbinghaus"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStartedService());
        assertNull(alarm());

        // Moving the first record's next show time far into the future leaves no word due.
        server.store().list("ebbinghaus").get(0).getAsJsonObject().addProperty("nextShowTime", "2999-01-01 00:00:00");
        // The boot broadcast still starts the service, which finds nothing due, stops itself and
        // opens no quiz.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        EbbinghausService service = startedService();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
