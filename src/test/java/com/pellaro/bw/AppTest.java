package com.pellaro.bw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.login.SplishActivity;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import standin.Store;

/** Base of the app's tests: the server stand-in runs in-process and the app's preference choice_adress points at it. */
public abstract class AppTest {

    protected StandIn server;

    @Before
    public void startServer() throws Exception {
        server = new StandIn(Store.load(new File(StandIn.DEFAULT_DATA))).start(0);
        pointAtServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the app as its launcher does: the manifest's MAIN/LAUNCHER activity, with MyApp as Application. */
    protected static SplishActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pellaro.bw");
        assertEquals(SplishActivity.class.getName(), intent.getComponent().getClassName());
        SplishActivity splash = Robolectric.buildActivity(SplishActivity.class, intent).setup().get();
        assertTrue(splash.getApplication() instanceof MyApp);
        return splash;
    }

    /** Sets choice_adress to the stand-in, as a chosen school's ipAddr does. */
    protected void pointAtServer() {
        pref("choice_adress", server.address());
    }

    protected static void pref(String key, String value) {
        PreferencesUtil.setPreferenceData(RuntimeEnvironment.getApplication(), key, value);
    }

    protected static String pref(String key) {
        return PreferencesUtil.getPreferenceData(RuntimeEnvironment.getApplication(), key, null);
    }

    /** Runs the main looper until the condition holds: the stand-in answers on another thread. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Prints what a screen shows: its visible texts, in layout order. */
    protected static void show(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append(':');
        texts(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Waits for the next activity that the given one starts. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
