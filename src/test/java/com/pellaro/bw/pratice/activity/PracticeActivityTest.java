/*
 * Drives the unit's word drill for book 5001 with real touch events: a first pass of know or
 * not-know cards and then choice questions, the end screen, a second pass, and the 更多 menu's reset
 * and relearn. tap() and swipeLeft() dispatch MotionEvents to the activity and idle the main
 * looper, so gestures reach the pager and its listeners as a finger would. tap() refuses views
 * that are hidden, disabled or not yet measured. Saved answers are read from the server's testLogs
 * for user 1001, where isRight 1 means right or known and 2 means wrong or not known.
 */
package com.pellaro.bw.pratice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;


import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.student.activity.WordArticleActivity;
import com.pellaro.bw.student.activity.WordArticleActivityTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Store;

/**
 * The word drill of a unit (pratice.PracticeActivity, opened by 练习 on the unit screen
 * WordArticleActivity of the downloaded free word book 5001) and its result (ListenWriteEndActivity). The
 * questions come from the book database, the answers are scored on the screen and saved (saveWordTestLog);
 * a later pass brings back only what was not known or answered wrong (getQuestion); 重新学习 (reSet) and
 * 重置记录 (resetFirst) clear the answers.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeActivityTest extends AppTest {

    @Test
    public void aFirstPassIsScoredAndItsCountsShownAtTheEnd() {
        PracticeActivity drill = drill();
        show(drill);
        // The intro counts the unit's 3 words as one group of up to 6.
        assertEquals("本题型共3个释义/试题，分为1组，每组6个单词，主要考查单词掌握情况。", text(drill, R.id.tv_wordintroduce));
        // Swiping moves from the intro to the first card.
        swipeLeft(drill);
        settle();
        show(drill);
        assertEquals("1.hello   ", text(drill, R.id.show_word));
        // The three cards: hello known, good not known, the third word known.
        tap(drill, R.id.btn_know);
        tap(drill, R.id.btn_unknow);
        tap(drill, R.id.btn_know);
        show(drill);
        assertEquals("接下来进行专项练习", text(drill, R.id.tv_finishWord));
        // The choice questions follow the cards, and a right answer shows its message at once.
        tap(drill, R.id.btn_dounknownwords);
        show(drill);
        tap(drill, R.id.ll_option_A);
        assertEquals("回答正确！答对了！", text(drill, R.id.tv_rightinfo));
        swipeLeft(drill);
        tap(drill, R.id.ll_option_B);
        show(drill);
        // The second question is answered B where A is right. The message names both options and
        // good's meaning.
        assertEquals("回答错误！本题的正确答案是 A，你选择的是B，再想想：good 的意思是“好的”。", text(drill, R.id.tv_errorinfo));
        swipeLeft(drill);
        tap(drill, R.id.ll_option_A);
        settle();
        // The swipe after the last answer opens the end screen.
        swipeLeft(drill);

        ListenWriteEndActivity end = opened(drill, ListenWriteEndActivity.class);
        show(end);
        // The three questions score 2 of 3, 66.67%, and the button now offers a second pass.
        assertEquals("一般！本次听写练习正确率为66.67%!请加强练习！ ", text(end, R.id.tv_discribe));
        assertEquals("现在做第二遍", text(end, R.id.btn_otherWork));
        // The six answers run in order: three cards, then three questions. The 2s are good not
        // known and the wrong question.
        assertEquals("[1, 2, 1, 1, 2, 1]", answers().toString());
        // The wrong answer is saved with the option chosen, B.
        assertEquals("97006", Store.str(server.store().list("testLogs").get(4).getAsJsonObject(), "quesOptionId"));
    }

    @Test
    public void aSecondPassBringsBackOnlyWhatWasNotKnownOrWrong() {
        PracticeActivity again = secondPass();
        show(again);
        // The second pass holds only good's card and its question.
        assertEquals("(5/6)", text(again, R.id.tv_title));
        assertTrue(text(again, R.id.show_word).contains("good"));
        // Knowing good now leads on to its choice question, built on a sentence with good.
        tap(again, R.id.btn_know);
        tap(again, R.id.btn_dounknownwords);
        show(again);
        assertTrue(text(again, R.id.tv_choice_title).contains("Good morning!"));
        tap(again, R.id.ll_option_A);
        settle();
        swipeLeft(again);
        settle();

        ListenWriteEndActivity end = opened(again, ListenWriteEndActivity.class);
        show(end);
        // With every answer right, the end screen shows its top message and offers other practice
        // instead of another pass.
        assertEquals("你已全部做完了，恭喜你获得超级学霸称号！", text(end, R.id.tv_discribe));
        assertEquals("其他练习", text(end, R.id.btn_otherWork));
        click(end, R.id.btn_otherWork);
        assertTrue(end.isFinishing());
    }

    @Test
    public void resetGoesBackToTheFirstPassResultAndRelearnClearsAll() {
        PracticeActivity again = secondPass();
        tap(again, R.id.btn_know);
        settle();
        // Knowing good in the second pass adds a seventh saved answer.
        assertEquals(7, answers().size());

        // 重置记录: the answers after the first pass are cleared, good is not known again.
        menu(again, "重置记录");
        assertEquals("确定要重置吗？", confirm());
        settle();
        show(again);
        // Reset keeps exactly the six answers of the first pass.
        assertEquals("[1, 2, 1, 1, 2, 1]", answers().toString());
        tap(again, R.id.btn_dounknownwords);
        show(again);
        assertTrue(text(again, R.id.show_word).contains("good"));

        // 重新学习: all answers are cleared, the first pass begins again.
        menu(again, "重新学习");
        assertEquals("之前学习记录将清空，您确定要重新学习吗？", confirm());
        settle();
        show(again);
        assertTrue(text(again, R.id.show_word).contains("hello"));
        // Relearning clears every saved answer, so the first card, hello, returns.
        assertEquals("[]", answers().toString());
    }

    /** The drill's first pass as the first test answers it (good not known, its question wrong), then 现在做第二遍. */
    private PracticeActivity secondPass() {
        PracticeActivity drill = drill();
        swipeLeft(drill);
        settle();
        tap(drill, R.id.btn_know);
        tap(drill, R.id.btn_unknow);
        tap(drill, R.id.btn_know);
        tap(drill, R.id.btn_dounknownwords);
        // A, B, A reproduces the right, wrong, right answers of the first test.
        for (int option : new int[]{R.id.ll_option_A, R.id.ll_option_B, R.id.ll_option_A}) {
            tap(drill, option);
            settle();
            swipeLeft(drill);
        }
        ListenWriteEndActivity end = opened(drill, ListenWriteEndActivity.class);
        click(end, R.id.btn_otherWork);
        PracticeActivity again = opened(end, PracticeActivity.class);
        settle();
        return again;
    }

    /** student1's saved answers, in order: 1 right or known, 2 wrong or not known. */
    private List<String> answers() {
        return server.store().find("testLogs", l -> "1001".equals(Store.str(l, "userId"))).stream()
                .map(l -> Store.str(l, "isRight")).toList();
    }

    /** Picks an entry of the drill's 更多 menu. */
    private static void menu(PracticeActivity drill, String entry) {
        tap(drill, R.id.ll_oper);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // pick, from AppTest, chooses the popup list's row by its text.
        pick(popup.getContentView(), R.id.pop_list, entry);
    }

    /** Confirms the dialog shown (确定) and returns its message. */
    private static String confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // These dialogs carry their confirm action on the neutral button, not the positive one.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        return message;
    }

    /** The drill that 练习 on the unit's word list opens. */
    private PracticeActivity drill() {
        WordArticleActivity unit = WordArticleActivityTest.wordUnit();
        assertEquals("练习", text(unit, R.id.tv_exercise_fanyi));
        click(unit, R.id.tv_exercise_fanyi);
        return opened(unit, PracticeActivity.class);
    }

    /** A finger swipe from right to left across the screen. */
    private static void swipeLeft(Activity activity) {
        long t = SystemClock.uptimeMillis();
        // Moves from x 400 to x 50 at y 300 within 40 ms, a leftward swipe that turns to the next
        // page.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 300, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger tap on the middle of a view that shows and is enabled. */
    private static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("not shown", view.isShown());
        assertTrue("not enabled", view.isEnabled());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates are used because the activity dispatches touch events in window
        // space.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // A view of zero size would make its centre its corner, so layout is required.
        assertTrue("not laid out", view.getWidth() > 0 && view.getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
