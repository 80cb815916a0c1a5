/*
 * Plays listening and dictation homework from the practice parts of an assignment.
 * HomeworkActivity's pager pages are found by their text, filled in and saved. Each result is
 * checked on the page, in the server store's dictationAnswers, and in the part counts after the
 * parts screen restarts. Before each test the two paragraphs' recordings are given known lengths
 * so the player can show them. The parts screen comes from UnFinishFragmentTest's opening, whose
 * controller is also used to restart it.
 */
package com.pellaro.afterschoolpractice.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.homework.activity.PracticeActivity;
import com.pellaro.bw.homework.activity.UnFinishFragmentTest;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.Store;

/**
 * Listening (听写) and dictation (默写) homework in HomeworkActivity, opened from a part of
 * homework.PracticeActivity: what the user writes is compared with the paragraph and the comparison shown;
 * the finish page asks for the assignment's progress (showUnDonePracticeAf).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkActivityTest extends AppTest {

    @Before
    public void theRecordingsPlay() {
        // Each paragraph has its own recording (the store's voxfile), 3 and 5 seconds long.
        for (int i = 1; i <= 2; i++) {
            // Media info is keyed by the exact URL the app requests; the lengths come from 1000 +
            // 2000 × i ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://" + server.address()
                    + "/files/adjunct/paper/sound/70101_" + i + ".mp3"), new ShadowMediaPlayer.MediaInfo(1000 + 2000 * i, 0));
        }
    }

    @Test
    public void whatIsHeardIsWrittenAndCompared() {
        // Opens the assignment's practice list at the named section. The controller is kept so the
        // screen can be restarted later.
        ActivityController<PracticeActivity> controller = UnFinishFragmentTest.opening(UnFinishFragmentTest.homework(),
                "Unit 1 Section A 单词练习");
        PracticeActivity parts = controller.get();
        pick(parts, R.id.lv_practice, "听写练习");
        settle();
        HomeworkActivity listen = opened(parts, HomeworkActivity.class);
        show(listen);
        // The first page introduces the question type.
        assertEquals("题型简介", text(listen, R.id.tv_title));

        // The summary is swiped away; the first paragraph is written with one slip.
        swipe(listen, 1);
        // Page 1 is the first of the two paragraphs, as the count (1/2) shows.
        assertEquals("听写", text(listen, R.id.tv_title));
        assertEquals("(1/2)", text(listen, R.id.tv_count));
        // Pages are matched on exact text, so this finds the first paragraph's page.
        View first = page(listen, "1.听写练习");
        ((EditText) first.findViewById(R.id.et_content)).setText("Hello! My nam is Li Lei.");
        // Saving compares the answer with the paragraph; the slip "nam" makes it wrong.
        first.findViewById(R.id.btn_save).performClick();
        settle();
        show(listen);
        EditText answer = (EditText) first.findViewById(R.id.et_content);
        // After saving, the page keeps the answer, labels it 你的回答, shows the paragraph beside it
        // and hides the save button.
        assertEquals("Hello! My nam is Li Lei.", answer.getText().toString());
        assertEquals("你的回答", ((TextView) first.findViewById(R.id.tv_prompt)).getText().toString());
        assertEquals("Hello! My name is Li Lei.", ((TextView) first.findViewById(R.id.tv_answers_content)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.btn_save).getVisibility());
        // The stored answer for paragraph 73001 carries right as the string "false".
        assertEquals("false", Store.str(server.store().first("dictationAnswers",
                a -> "73001".equals(Store.str(a, "paraId"))), "right"));

        swipe(listen, 2);
        View second = page(listen, "2.听写练习");
        // Play is tapped until the recording has loaded: the paragraph's own, 5 seconds long.
        TextView length = (TextView) second.findViewById(R.id.curtimeandtotaltime);
        // performClick returns true when a listener ran, so each pass taps play again until the
        // length reads 00:05, the second paragraph's 5000 ms.
        waitFor(() -> second.findViewById(R.id.img_play).performClick() && "00:05".equals(length.getText().toString()));
        ((EditText) second.findViewById(R.id.et_content)).setText("Nice to meet you.");
        second.findViewById(R.id.btn_save).performClick();
        settle();

        // The finish page: the word practice is still to do, so only this screen closes.
        swipe(listen, 3);
        // Page 3 is the finish page.
        assertEquals("做完啦", text(listen, R.id.tv_title));
        page(listen, "完成").findViewById(R.id.bt_finish).performClick();
        settle();
        assertTrue(listen.isFinishing());
        // The parts screen stays open because its word practice still has nothing answered (0 of
        // 3).
        assertTrue(!parts.isFinishing());
        // Taking the parts screen through a restart makes it reload its counts, read after settle:
        // 2 of 2 listening paragraphs are now done.
        controller.pause().stop().restart().start().resume();
        settle();
        assertEquals(Arrays.asList("[Part I] [单词练习] [0] [/3]", "[Part Ⅱ] [听写练习] [2] [/2]",
                "[Part Ⅲ] [默写练习] [0] [/2]"), rows(parts, R.id.lv_practice));
    }

    @Test
    public void aDictationFromMemoryIsKeptAndShownWhenReopened() {
        ActivityController<PracticeActivity> controller = UnFinishFragmentTest.opening(UnFinishFragmentTest.homework(),
                "Unit 1 Section A 单词练习");
        PracticeActivity parts = controller.get();
        pick(parts, R.id.lv_practice, "默写练习");
        settle();
        HomeworkActivity dictation = opened(parts, HomeworkActivity.class);
        swipe(dictation, 1);
        assertEquals("默写", text(dictation, R.id.tv_title));
        View first = page(dictation, "1. Hello! My name is Li Lei.");
        // One button starts the dictation and then, relabelled 提交, submits it.
        Button start = (Button) first.findViewById(R.id.btn_start_dictation);
        start.performClick();
        assertEquals("提交", start.getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.section_description).getVisibility());
        ((EditText) first.findViewById(R.id.input_content)).setText("hello! my name is Li Lei");
        // The answer differs from the paragraph in case and in the final full stop, yet it is
        // stored as right.
        start.performClick();
        settle();
        show(dictation);
        // studyType "4" narrows the lookup to the dictation's answer for paragraph 73001.
        assertEquals("true", Store.str(server.store().first("dictationAnswers",
                a -> "73001".equals(Store.str(a, "paraId")) && "4".equals(Store.str(a, "studyType"))), "right"));

        // Leaving with the second paragraph not done asks first.
        click(dictation, R.id.ll_title_left_arrow);
        Dialog ask = ShadowDialog.getLatestDialog();
        // The question is asked because only one of the two paragraphs is done.
        assertEquals("练习未完成您确定退出吗？", ((TextView) ask.findViewById(R.id.tv_msg)).getText().toString());
        ask.findViewById(R.id.tv_yes).performClick();
        assertTrue(dictation.isFinishing());

        controller.pause().stop().restart().start().resume();
        settle();
        // The third row now counts the one saved paragraph.
        assertEquals("[Part Ⅲ] [默写练习] [1] [/2]", rows(parts, R.id.lv_practice).get(2));
        pick(parts, R.id.lv_practice, "默写练习");
        settle();
        HomeworkActivity again = opened(parts, HomeworkActivity.class);
        show(again);
        // The count reads (2/2), so the reopened pager is on the second paragraph, and the first
        // page still shows the kept answer.
        assertEquals("(2/2)", text(again, R.id.tv_count));
        View done = page(again, "1. 你的回答");
        assertEquals("hello! my name is Li Lei", ((EditText) done.findViewById(R.id.input_content)).getText().toString());
    }

    /** Swipes the pager to a page, as the user does once the page shown is done. */
    private static void swipe(HomeworkActivity screen, int position) {
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(position);
        // Idling runs what the page change posted, such as the title update, before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page of the pager that shows this text. */
    private static View page(HomeworkActivity screen, String text) {
        ViewGroup pager = (ViewGroup) screen.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only pages the pager has built are searched, so the wanted page must be the current
            // one or next to it.
            if (shows(pager.getChildAt(i), text)) return pager.getChildAt(i);
        }
        throw new AssertionError("no page shows " + text);
    }

    private static boolean shows(View view, String text) {
        // Needs a whole-text match, unlike ExerciseActivityTest's contains, so "1.听写练习" must be a
        // TextView's entire text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
