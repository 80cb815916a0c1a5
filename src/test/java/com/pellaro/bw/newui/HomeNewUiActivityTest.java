/*
 * Checks that every home-screen entry opens its screen, first as a guest and then as a logged-in
 * student. opens() clicks an entry, builds the started activity from its intent and lets the main
 * looper run, so a screen that fails or finishes during start-up is caught. The entries are
 * clicked in turn on the same home instance, and the logged-in half uses a new home that reads the
 * prefs set just before it.
 */
package com.pellaro.bw.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.homework.activity.AllBookActivity;
import com.pellaro.bw.homework.activity.UnFinishFragment;
import com.pellaro.bw.login.LoginActivity;
import com.pellaro.bw.person.activity.PersonMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home screen that the splash opens: as a guest and after a stored login, each entry opens the
 * screen that its onClick names.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeNewUiActivityTest extends AppTest {

    private static void opens(HomeNewUiActivity home, int entry, Class<? extends Activity> screen) {
        // The entry must be visible in the current login state, so an entry that is hidden fails
        // here instead of being clicked through.
        assertTrue(home.findViewById(entry).isShown());
        home.findViewById(entry).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
        // The looper is idled so that the opened screen's posted start-up work runs before it is
        // checked for finishing.
        shadowOf(Looper.getMainLooper()).idle();
        show(opened);
        assertFalse(opened.isFinishing());
    }

    @Test
    public void eachEntryOpensItsScreenAsGuestAndLoggedIn() {
        HomeNewUiActivity home = startedHome(null);
        pointAtServer();
        opens(home, R.id.rl_login, LoginActivity.class);
        opens(home, R.id.rl_register, GWRegisterActivity.class);
        opens(home, R.id.rl_list, RankingActivity.class);
        opens(home, R.id.rl_download, MyDownloadActivity.class);
        opens(home, R.id.ll_code, CaptureActivity.class);
        opens(home, R.id.ll_book, AllBookActivity.class);
        // The homework entry stays hidden for a guest.
        assertFalse(home.findViewById(R.id.rl_zuoye).isShown());

        pref("userName", "张小明");
        // Both prefs are set before studentHome, so the new home shows this name and makes the
        // homework entry visible.
        pref("isHaveHomework", "1");
        home = studentHome();
        assertEquals("张小明", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertFalse(home.findViewById(R.id.rl_login).isShown());
        opens(home, R.id.rl_personcenter_login, PersonMessageActivity.class);
        opens(home, R.id.rl_list_login, RankingActivity.class);
        opens(home, R.id.rl_logindownload, MyDownloadActivity.class);
        opens(home, R.id.rl_record, StudyRecordActivity.class);
        opens(home, R.id.rl_note, NewWordTextActivity.class);
        opens(home, R.id.rl_lexicon, MyWordsActivity.class);
        opens(home, R.id.rl_question, CataLogAcitivty.class);
        opens(home, R.id.rl_notification, StudentNoticeListActivity.class);
        // Logged in, the book entry opens the shelf instead of the library.
        opens(home, R.id.ll_book, MyBookFragment.class);
        opens(home, R.id.rl_zuoye, UnFinishFragment.class);
    }
}
