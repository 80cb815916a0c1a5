/*
 * Follows a text's exercise paper through the app. The paper is opened from the study screen of
 * book 5002, and its parts are listed with answered and total counts. Questions are answered in
 * the pager, the answer card is used to jump and to submit, and the report, analysis and reset are
 * checked against both the screens and the server store's exerciseStats record for user 1001.
 * Every test opens the paper through exercise(), which keeps the study screen in a field for
 * reopening. loaded() waits until the paper, read on a thread of its own, is shown.
 */
package com.pellaro.afterschoolpractice.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.pellaro.afterschoolpractice.ExerciseApplication;
import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.student.activity.WordArticleActivity;
import com.pellaro.bw.student.activity.WordArticleActivityTest;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import standin.Store;

/**
 * The exercise paper of a text (book 5002's The Little Cat, test 81101), reached from its study screen:
 * its parts, answering, the answer card, saving, submitting, the report and the analysis, and resetting a
 * submitted paper.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityTest extends AppTest {

    /**
     * Set by exercise(); a test that reopens the paper taps this screen's exercise entry again.
     */
    private WordArticleActivity article;

    /** The exercise module keeps its host in a singleton: each test starts with none bound, as a new process. */
    @Test
    public void aPaperIsAnsweredSubmittedAndAnalysed() {
        ExerciseActivity exercise = exercise();
        show(exercise);
        // "?" is the score shown before any save or submit. Each row reads part, name, answered
        // count and "/total".
        assertEquals("?", text(exercise, R.id.scoreShow));
        assertEquals(Arrays.asList("[Part Ⅰ] [一、单项选择] [0] [/2]", "[Part Ⅱ] [二、填空] [0] [/1]"),
                rows(exercise, R.id.lv_exercise));

        List<DataSource> played = new CopyOnWriteArrayList<>();
        // Every source handed to the player is recorded. A one-second length with no preparation
        // delay lets playback start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new MediaInfo(1000, 0);
        });
        pick(exercise, R.id.lv_exercise, "一、单项选择");
        TestAnswerActivity answer = opened(exercise, TestAnswerActivity.class);
        ViewPager pager = (ViewPager) answer.findViewById(R.id.viewpager);
        pager.setCurrentItem(1); // past the part's introduction
        choose(pager, "The cat ___ small.", "A");
        assertEquals("(2/2)", text(answer, R.id.tv_count));
        // The listening question's recording, from the server.
        waitFor(() -> !played.isEmpty());
        assertEquals(DataSource.toDataSource("http://" + server.address() + "/files/adjunct/paper/sound/71101_1.mp3"),
                played.get(0));
        choose(pager, "Listen and choose.", "C");
        show(answer);

        // The answer card leads to the fill-in question of part II.
        click(answer, R.id.img_card);
        CardActivity card = opened(answer, CardActivity.class);
        show(card);
        GridView balls = (GridView) row(card.getWindow().getDecorView(), R.id.lv_card, "Part Ⅱ 二、填空")
                .findViewById(R.id.gv_card_ball);
        // performItemClick needs a row view for the listener, so the adapter builds the first ball
        // on the spot.
        balls.performItemClick(balls.getAdapter().getView(0, null, balls), 0, 0);
        TestAnswerActivity fill = opened(card, TestAnswerActivity.class);
        show(fill);
        // The answer "Small ", with its capital and trailing space, is later counted right: 3
        // answered and 2 right, with only question 2 wrong.
        View blank = row(fill.findViewById(R.id.viewpager), R.id.lv_matching, "1.");
        ((EditText) blank.findViewById(R.id.input_content)).setText("Small ");

        click(fill, R.id.img_card);
        card = opened(fill, CardActivity.class);
        click(card, R.id.ll_submit);
        // The card only starts an intent; the report is built from that intent here so its screen
        // can be read.
        ExerciseReportActivity report = Robolectric.buildActivity(ExerciseReportActivity.class, nextStarted(card))
                .setup().get();
        show(report);
        // Two right of three scores 10, and the server's record shows testState 1 once the paper
        // is submitted.
        assertEquals("10", text(report, R.id.userScore));
        assertEquals("共3题，答了3题，答对2题", text(report, R.id.tv_stat_info));
        JsonObject stat = server.store().first("exerciseStats", s -> "1001".equals(Store.str(s, "userId")));
        assertEquals(1, stat.get("testState").getAsInt());
        assertEquals(10, stat.get("score").getAsInt());

        // The analysis of the wrong answers: only question 2.
        click(report, R.id.button_resolution);
        ResolveListen resolve = opened(report, ResolveListen.class);
        show(resolve);
        // Only wrong answers are analysed: the listening question, answered C where B is right,
        // appears, and the first question does not.
        assertTrue(shows(resolve.getWindow().getDecorView(), "本题正确答案是: B , 你的答案是 C"));
        assertFalse(shows(resolve.getWindow().getDecorView(), "The cat ___ small."));

        // Back from the report: the paper again, submitted.
        click(report, R.id.ll_title_left_arrow);
        // Going back reopens the paper, which again needs loaded() before its score and counts can
        // be read.
        ExerciseActivity again = loaded(opened(report, ExerciseActivity.class));
        show(again);
        assertEquals("10", text(again, R.id.scoreShow));
        // The answered counts now equal the totals, as all three questions were answered.
        assertEquals(Arrays.asList("[Part Ⅰ] [一、单项选择] [2] [/2]", "[Part Ⅱ] [二、填空] [1] [/1]"),
                rows(again, R.id.lv_exercise));
    }

    @Test
    public void savedAnswersComeBackAndCountWhenSubmitted() {
        ExerciseActivity exercise = exercise();
        pick(exercise, R.id.lv_exercise, "一、单项选择");
        TestAnswerActivity answer = opened(exercise, TestAnswerActivity.class);
        ViewPager pager = (ViewPager) answer.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        choose(pager, "The cat ___ small.", "A");
        // Leaving the question pager returns to the paper with one answer not yet saved.
        click(answer, R.id.ll_title_left_arrow);

        // Leaving with answers not submitted asks to save them.
        click(exercise, R.id.ll_title_left_arrow);
        confirm("答题还没有提交，是否保存？");
        // The answers are gathered on a thread of their own before they are sent.
        waitFor(exercise::isFinishing);
        JsonObject stat = server.store().first("exerciseStats", s -> "1001".equals(Store.str(s, "userId")));
        // testState 0 marks answers that are saved but not submitted.
        assertEquals(0, stat.get("testState").getAsInt());

        click(article, R.id.tv_exercise_lianxi);
        ExerciseActivity again = loaded(opened(article, ExerciseActivity.class));
        show(again);
        // "0" rather than "?" shows that a saved record exists; one of part I's two questions
        // counts as answered.
        assertEquals("0", text(again, R.id.scoreShow));
        assertEquals("[Part Ⅰ] [一、单项选择] [1] [/2]", rows(again, R.id.lv_exercise).get(0));

        // Submitted as they stand: the saved answer counts, the blank ones are wrong.
        click(again, R.id.img_card);
        CardActivity card = opened(again, CardActivity.class);
        click(card, R.id.ll_submit);
        ExerciseReportActivity report = Robolectric.buildActivity(ExerciseReportActivity.class, nextStarted(card))
                .setup().get();
        // One right of three scores 5, where two right scored 10 in the first test.
        assertEquals("5", text(report, R.id.userScore));
        assertEquals("共3题，答了1题，答对1题", text(report, R.id.tv_stat_info));
    }

    @Test
    public void aSubmittedPaperIsClosedUntilItIsReset() {
        // The data file's record of this paper, as a submit leaves it.
        JsonObject stat = server.store().live("exerciseStats", s -> "1001".equals(Store.str(s, "userId")));
        stat.addProperty("testState", 1);
        stat.addProperty("score", 5);
        ExerciseActivity exercise = exercise();
        assertEquals("5", text(exercise, R.id.scoreShow));
        pick(exercise, R.id.lv_exercise, "二、填空");
        assertEquals("数据已提交，再次答卷，请点击重置", toast());
        // The toast takes the place of opening the part: no activity is started.
        assertNull(shadowOf(exercise).getNextStartedActivity());

        click(exercise, R.id.ll_reset);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup list's rows, each read as its bracketed text.
        assertEquals(Arrays.asList("[重置试卷]", "[我的错题]"), rows(menu.getContentView(), R.id.pop_list));
        pick(menu.getContentView(), R.id.pop_list, "重置试卷");
        confirm("此操作将会清空做题记录");
        settle();
        // The reset ends after its request, so the test waits for the score to go back to "?".
        waitFor(() -> "?".equals(text(exercise, R.id.scoreShow)));
        show(exercise);
        // The reset removes user 1001's exerciseStats record rather than zeroing it.
        assertTrue(server.store().find("exerciseStats", s -> "1001".equals(Store.str(s, "userId"))).isEmpty());
        pick(exercise, R.id.lv_exercise, "二、填空");
        // After the reset, the part opens its questions again.
        assertEquals(TestAnswerActivity.class.getName(),
                shadowOf(exercise).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHomeworkSubmitShowsTheFinishScreenBeforeTheReport() {
        exercise();
        // A homework host (UnFinishFragment) opens the paper in homework mode.
        ExerciseApplication.getTestExerciseApplication().setStart(1);
        // Relies on exercise() having loaded the paper, because the card is built directly with no
        // intent.
        CardActivity card = Robolectric.buildActivity(CardActivity.class).setup().get();
        show(card);
        click(card, R.id.tv_submit);
        FinishActivity finish = Robolectric.buildActivity(FinishActivity.class, nextStarted(card)).setup().get();
        show(finish);
        // Nothing was answered, so all 3 questions give score 0.
        assertEquals("0", text(finish, R.id.tv_userscore));
        assertEquals("共3题，答了0题，答对0题", text(finish, R.id.tv_stat_info));
        click(finish, R.id.bt_look);
        ExerciseReportActivity report = opened(finish, ExerciseReportActivity.class);
        show(report);
        // Reached through the finish screen in homework mode, the report is titled 作业解析.
        assertEquals("作业解析", text(report, R.id.tv_title));
        assertEquals("0", text(report, R.id.userScore));
    }

    /** The exercise of book 5002's text, opened from its study screen and loaded. */
    private ExerciseActivity exercise() {
        // Each call opens a fresh study screen for the reading unit and keeps it in article.
        article = WordArticleActivityTest.readingUnit();
        click(article, R.id.tv_exercise_lianxi);
        return loaded(opened(article, ExerciseActivity.class));
    }

    /** Once its statistics have come and the paper is read from the book (on a thread of its own). */
    public static ExerciseActivity loaded(ExerciseActivity exercise) {
        // Calls settle first, then waits, because the paper is read on a thread of its own and
        // sv_overall shows only once it is.
        settle();
        waitFor(() -> exercise.findViewById(R.id.sv_overall).isShown());
        return exercise;
    }

    /** Taps an option of the question page that shows this text. */
    private static void choose(ViewPager pager, String question, String option) {
        // Only pages the pager has already built are searched, so the question's page must be one
        // of them.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (shows(pager.getChildAt(i), question)) {
                pick(pager.getChildAt(i), R.id.lv_answer, option);
                // Runs the work the tap posted before the caller reads the screen.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no page shows " + question);
    }

    private static boolean shows(View view, String text) {
        // Matches text contained anywhere in a TextView, unlike HomeworkActivityTest's shows,
        // which needs the whole text.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Confirms the dialog that asks this. */
    private static void confirm(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is checked first so that the wrong dialog is never confirmed.
        assertEquals(question, ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        dialog.findViewById(R.id.tv_yes).performClick();
    }
}
