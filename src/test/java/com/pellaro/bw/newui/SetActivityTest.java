/*
 * Reaches settings the way a student does: login, home, profile, then settings. It checks the
 * labels, the switches saved as int preferences, and the font and stage pickers. The pickers are
 * started for a result, so the test peeks at the started Intent before opened() takes it. It later
 * hands the finished picker's result back through returnTo, after which the settings labels are
 * read again.
 */
package com.pellaro.bw.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.login.LoginActivity;
import com.pellaro.bw.person.activity.AboutUsActivity;
import com.pellaro.bw.person.activity.ChoiceMyStageActivity;
import com.pellaro.bw.person.activity.FontSetActivity;
import com.pellaro.bw.person.activity.PersonMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings (wifi-only, review switch, font, study stage, about us). */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest extends AppTest {

    @Test
    public void aStudentSetsFontAndSwitchesAndReadsAboutUs() {
        PersonMessageActivity person = person();
        SetActivity set = settings(person);
        show(set);
        assertEquals("初一", text(set, R.id.tv_mystage));
        assertEquals("小", text(set, R.id.tv_font));
        assertEquals("未开启", text(set, R.id.tv_time));

        // Both switches start at 0 here, and one tap stores 1. The wifi switch also shows its
        // warning toast.
        click(set, R.id.iv_only_wifi);
        assertEquals("关闭以后下载的书籍将无音频", toast());
        assertEquals(1, PreferencesUtil.getPreferenceIntData(set, "only_wifi", 0));
        click(set, R.id.iv_EbbSwitch);
        assertEquals(1, PreferencesUtil.getPreferenceIntData(set, "EbbSwitch", 0));

        click(set, R.id.rl_font_set);
        // Peeked, not taken, so opened() can still find the Intent and returnTo can match the
        // result to it.
        Intent started = shadowOf(set).peekNextStartedActivity();
        FontSetActivity font = opened(set, FontSetActivity.class);
        show(font);
        click(font, R.id.rl_big_size);
        // Going back is what finishes the font screen with its result.
        click(font, R.id.ll_back);
        returnTo(set, started, font);
        assertEquals("大", text(set, R.id.tv_font));
        assertEquals(2, PreferencesUtil.getPreferenceIntData(set, "font", 0));

        click(set, R.id.rl_about_us);
        AboutUsActivity about = opened(set, AboutUsActivity.class);
        show(about);
        assertEquals("晨光英语图书学习平台", text(about, R.id.tv_about_biaoti));
    }

    @Test
    public void aChosenStageIsSavedAndShownAgain() {
        PersonMessageActivity person = person();
        SetActivity set = settings(person);
        click(set, R.id.rl_mystage);
        Intent started = shadowOf(set).peekNextStartedActivity();
        ChoiceMyStageActivity stage = opened(set, ChoiceMyStageActivity.class);
        settle();
        show(stage);
        // The first pick, 初中, reloads the list with its own entries and keeps the picker open. The
        // second pick, 初二, finishes it.
        pickStage(stage, "初中");
        settle();
        show(stage);
        assertTrue(!stage.isFinishing());
        pickStage(stage, "初二");
        returnTo(set, started, stage);
        settle();
        assertEquals("学段修改成功", toast());
        assertEquals("初中", text(set, R.id.tv_mystage));
        assertEquals("初中", pref("userStageName"));
        // The server's user record is updated with the chosen stage's values, not just the local
        // label.
        assertEquals("2", stored("1001", "testType"));
        assertEquals("22", stored("1001", "testRank"));

        // A fresh settings screen must read the saved stage again, not keep it from the old one.
        set.finish();
        SetActivity again = settings(person);
        show(again);
        assertEquals("初中", text(again, R.id.tv_mystage));
    }

    /** The profile screen as a student reaches it: login, home, profile. */
    private PersonMessageActivity person() {
        LoginActivity login = loginScreen();
        logIn(login, "student1", "123456");
        HomeNewUiActivity home = opened(login, HomeNewUiActivity.class);
        click(home, R.id.rl_personcenter_login);
        return opened(home, PersonMessageActivity.class);
    }

    private static SetActivity settings(PersonMessageActivity person) {
        click(person, R.id.ll_setting);
        return opened(person, SetActivity.class);
    }

    /** Hands the result of a finished screen back to the one that started it for a result. */
    private static void returnTo(Activity caller, Intent started, Activity finished) {
        assertTrue(finished.isFinishing());
        // Robolectric does not deliver results between activities, so the finished screen's code
        // and Intent are passed to the caller by hand.
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Taps the stage list row that shows this name. */
    private static void pickStage(Activity stage, String name) {
        ListView list = (ListView) stage.findViewById(R.id.lv_mystageList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with no view to reuse, so rows outside the visible part of
            // the list are found as well.
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.tv_stage_name)).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        // No matching row means the stage list did not load as expected.
        throw new AssertionError("no stage " + name);
    }
}
