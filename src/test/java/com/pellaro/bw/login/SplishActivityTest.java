/*
 * Checks what the launcher splash does on start. With no stored credentials it waits two seconds
 * of main-looper time and opens home as a guest. With stored credentials it logs in again in the
 * background and, after the same delay, opens home, the phone-completion screen, or an expiry
 * dialog that is followed by home. The credentials are written to prefs before launch(), because
 * the splash reads them when it starts.
 */
package com.pellaro.bw.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.newui.CompeletePhoneActivity;
import com.pellaro.bw.newui.HomeNewUiActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app starts from its launcher, logs in again with what was stored, and goes home. */
@RunWith(RobolectricTestRunner.class)
public class SplishActivityTest extends AppTest {

    private static void loggedInBefore(String username, String password) {
        pref("username", username);
        pref("password", password);
    }

    @Test
    public void withNoStoredLoginTheSplashShowsAndHomeOpensAsGuestAfterTwoSeconds() {
        SplishActivity splash = launch();
        show(splash);
        // The splash must have an image set and keep its bottom bar hidden.
        assertTrue(((ImageView) splash.findViewById(R.id.imageView2)).getDrawable() != null);
        assertEquals(View.GONE, splash.findViewById(R.id.ll_bottom).getVisibility());

        // Idling 1900 ms starts nothing and 100 ms more starts home, which pins the delay to
        // exactly two seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeNewUiActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeNewUiActivity home = Robolectric.buildActivity(HomeNewUiActivity.class, next).setup().get();
        show(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_no_login).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_login).getVisibility());
        // For a guest the server address pref holds the app's choiceIp string.
        assertEquals(home.getString(R.string.choiceIp), pref("choice_adress"));
    }

    @Test
    public void aStoredStudentLogsInAndGoesHomeOrToAddAPhone() {
        loggedInBefore("student1", "123456");
        SplishActivity splash = launch();
        // waitFor holds until the background login has stored user 1001; only then is the
        // two-second delay idled, so the screen started reflects the login result.
        waitFor(() -> "1001".equals(pref("userId")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(HomeNewUiActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        loggedInBefore("student2", "123456");
        splash = launch();
        waitFor(() -> "1002".equals(pref("userId")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The same path for student2 ends at the phone-completion screen instead of home.
        assertEquals(CompeletePhoneActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTeacherWithoutAuthorisationSeesItExpiredAndGoesHome() {
        loggedInBefore("teacher1", "123456");
        SplishActivity splash = launch();
        waitFor(() -> "2001".equals(pref("userId")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // When the delay ends, teacher 2001 gets the expiry dialog instead of an immediate start.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("系统授权已过期", ((TextView) dialog.findViewById(R.id.tv_text)).getText().toString());

        // Home is started after the dialog, and by then the dialog is dismissed.
        assertEquals(HomeNewUiActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aWrongPasswordOrNoServerStillGoesHome() {
        loggedInBefore("student1", "wrong");
        SplishActivity splash = launch();
        assertEquals(HomeNewUiActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // A refused login leaves userId at -1 and still finishes the splash.
        assertEquals("-1", pref("userId"));
        assertTrue(splash.isFinishing());

        pref("choice_adress", "127.0.0.1:1");
        loggedInBefore("student1", "123456");
        splash = launch();
        assertEquals(HomeNewUiActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertFalse(splash.isFinishing());
    }
}
