/*
 * Runs the usage log end to end. person() logs student1 in, reaches the profile and clears the
 * pause and the service starts that the app's start left behind. visitUntilUploadStarts then adds
 * page changes until the app starts UserActionServices, and run drives that service to its end.
 * The upload tests compare the app's step table before and after the upload with the records the
 * server received. The third test checks that the home screen's receiver is registered and that a
 * request made with no network broadcasts noNet.
 */
package com.pellaro.base.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.pellaro.base.step.db.UserActionDBHelper;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.base.step.services.UserActionServices;
import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.base.ShowNoNetBroadcast;
import com.pellaro.bw.login.LoginActivity;
import com.pellaro.bw.newui.HomeNewUiActivity;
import com.pellaro.bw.newui.SetActivity;
import com.pellaro.bw.person.activity.PersonMessageActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/**
 * The push tags of a login, the usage log that the screens collect and UserActionServices uploads to
 * the address setting, and the no-network broadcast of the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UserActionLogTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aLoginSetsPushTagsAndThePagesVisitedAreUploaded() {
        PersonMessageActivity person = person();
        // The login set the push tags: the school server's address with the class and with the study stage.
        String host = "http" + server.address().replaceAll("[.:]", "");
        assertEquals(new HashSet<>(List.of(host + "301", host + "21")),
                app.getSharedPreferences("jpush", 0).getStringSet("tags", null));

        Intent start = visitUntilUploadStarts(person);
        // The count is taken before the upload, so every stored step must reach the server exactly
        // once, and the number of toPage records received must equal it.
        int steps = stepCount();
        ServiceController<UserActionServices> service = run(start);
        // A successful upload leaves the step table empty, and the service stops itself
        // afterwards.
        assertEquals(0, stepCount());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        List<String> toPages = sent("toPage");
        assertEquals(steps, toPages.size());
        // The last visit was to the settings screen, so its record is the newest one sent.
        assertEquals(SetActivity.class.getName(), toPages.get(toPages.size() - 1));
        // Each step names the page before it: the settings' first step comes from the profile.
        int intoSettings = toPages.indexOf(SetActivity.class.getName());
        assertEquals(PersonMessageActivity.class.getName(), sent("fromPage").get(intoSettings + 1));
        // The steps after the login carry the user who logged in, and the user's school.
        assertEquals("1001/101", sent("userId").get(steps - 1) + "/" + sent("companyId").get(steps - 1));
        assertEquals("com.pellaro.bw", sent("appId").get(0));
    }

    @Test
    public void aFailedUploadKeepsTheLogAndItIsSentTenMinutesLater() {
        PersonMessageActivity person = person();
        Intent start = visitUntilUploadStarts(person);
        pref("choice_adress", "127.0.0.1:1"); // nothing listens there
        run(start);
        // The failed upload leaves its steps in the table, and the server received none of them.
        int kept = stepCount();
        assertTrue(kept > 0);
        assertTrue(sent("toPage").isEmpty());

        // Ten minutes on (the app reads the real clock): the time of the failure is moved back eleven minutes.
        long failed = PreferencesUtil.getPreferenceLongData(app, UserActionLogUtil.errorTimeKey, 0);
        assertTrue(failed > 0);
        // Moving the time back eleven minutes rather than exactly ten leaves a margin, so the
        // pause counts as over whatever the clock read in between.
        PreferencesUtil.setPreferenceLongData(app, UserActionLogUtil.errorTimeKey, failed - 11 * 60 * 1000);
        // The address was broken above, so the retry has to reach the server again.
        pointAtServer();
        start = visitUntilUploadStarts(person);
        int steps = stepCount();
        // The new visits added steps on top of the kept ones, so the next upload must carry all of
        // them, old and new.
        assertTrue(steps > kept);
        run(start);
        assertEquals(0, stepCount());
        assertEquals(steps, sent("toPage").size());
    }

    @Test
    public void theHomeListensForTheNoNetworkBroadcastOfARequest() {
        HomeNewUiActivity home = studentHome();
        List<BroadcastReceiver> listening = new ArrayList<>();
        // Collects every receiver registered for the request broadcast's action, so a second
        // registration would make the count 2.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction("com.pellaro.base.http")) listening.add(w.broadcastReceiver);
        }
        assertEquals(1, listening.size());
        assertTrue(listening.get(0) instanceof ShowNoNetBroadcast);

        // The profile's request with no network: the broadcast says so, and the screen tells the user.
        shadowOf((ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        show(home);
        click(home, R.id.rl_personcenter_login);
        show(opened(home, PersonMessageActivity.class));
        settle();
        assertEquals("对不起，暂时没有网络可以使用，请确定网络正常后再使用本系统！", toast());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Other broadcasts on the same action may also be present; one of them has to carry the
        // noNet extra.
        assertTrue(sent.stream().anyMatch(i -> "com.pellaro.base.http".equals(i.getAction()) && i.hasExtra("noNet")));
    }

    /** The profile screen of student1, logged in from the home screen. */
    private PersonMessageActivity person() {
        // The app's start sent the device's information before a school was chosen, to no server, and the
        // uploads paused. Ten minutes on (the app reads the real clock), the pause is over.
        logged();
        long failed = PreferencesUtil.getPreferenceLongData(app, UserActionLogUtil.errorTimeKey, 0);
        // A stored value of 0 means that no failure was recorded, and then nothing is moved.
        if (failed > 0) PreferencesUtil.setPreferenceLongData(app, UserActionLogUtil.errorTimeKey, failed - 11 * 60 * 1000);
        LoginActivity login = loginScreen();
        logIn(login, "student1", "123456");
        HomeNewUiActivity home = opened(login, HomeNewUiActivity.class);
        click(home, R.id.rl_personcenter_login);
        PersonMessageActivity person = opened(home, PersonMessageActivity.class);
        settle();
        show(person);
        // Opening the profile also logs page changes on threads, so the wait is repeated before
        // the queue is drained.
        logged();
        // The app's start began an upload of the log left from before (empty here); it is not this test's.
        while (shadowOf(app).getNextStartedService() != null) ;
        return person;
    }

    /** Opens the settings from the profile again and again until the app starts the log's upload. */
    private Intent visitUntilUploadStarts(PersonMessageActivity person) {
        // Each round opens and closes the settings, which adds page changes to the log, and then
        // checks whether a service was started. The bound of three times
        // UserActionLogUtil.pageCount ends the loop if no service is ever started.
        for (int i = 0; i < 3 * UserActionLogUtil.pageCount; i++) {
            click(person, R.id.ll_setting);
            opened(person, SetActivity.class).finish();
            // The log is written on threads, so the check waits for them first; otherwise a start
            // could be missed, or seen one visit late.
            logged();
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null) {
                assertEquals(UserActionServices.class.getName(), started.getComponent().getClassName());
                return started;
            }
        }
        fail("the log's upload never started");
        return null;
    }

    /** Creates and starts the upload service as Android does, and lets it finish. */
    private ServiceController<UserActionServices> run(Intent start) {
        // startCommand(0, 1) delivers the intent with no flags and start id 1, as a first start
        // from the system would.
        ServiceController<UserActionServices> service = Robolectric.buildService(UserActionServices.class, start)
                .create().startCommand(0, 1);
        // Each page's reply sends the next page: settle until no reply is left queued either.
        do settle();
        while (!shadowOf(Looper.getMainLooper()).isIdle());
        return service;
    }

    /** Waits until the page changes have been written to the log (each one is saved on a thread). */
    private static void logged() {
        // A thread counts as busy while any frame on its stack belongs to a nested or anonymous
        // class of UserActionLogUtil, whose name is the class name followed by $. waitFor keeps
        // running the main looper until no such thread remains.
        waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> {
            for (StackTraceElement e : stack) {
                if (e.getClassName().startsWith(UserActionLogUtil.class.getName() + "$")) return true;
            }
            return false;
        }));
    }

    private int stepCount() {
        // This is the count the tests compare before and after an upload.
        return UserActionDBHelper.getInstance(app).getStepInfoCount();
    }

    /** A field of each usage record that the stand-in received, in order. */
    private List<String> sent(String field) {
        List<String> out = new ArrayList<>();
        // Only records with a toPage field are counted as page steps; other records on the
        // userActions list are skipped.
        for (JsonElement e : server.store().list("userActions")) {
            if (e.getAsJsonObject().has("toPage")) out.add(standin.Store.str(e.getAsJsonObject(), field));
        }
        return out;
    }
}
