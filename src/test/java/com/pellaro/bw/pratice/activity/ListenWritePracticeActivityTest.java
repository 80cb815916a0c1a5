/*
 * Drives the listen-and-spell drill for the unit of word book 5001 against the test server. The
 * server's store holds student1's wordMarks totals for paper 70101. spelling() opens the drill and
 * settles so the resume point is loaded. Each test types into the answer field, commits and
 * settles, then reads both the screen and the server store to confirm the totals that were sent.
 * The second test stops the server mid-drill to follow the failure path, then restarts it on the
 * same port so later tests find it.
 */
package com.pellaro.bw.pratice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.student.activity.WordArticleActivity;
import com.pellaro.bw.student.activity.WordArticleActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/**
 * Listen and spell (ListenWritePracticeActivity, opened by 听写 on the unit screen WordArticleActivity
 * of the downloaded free word book 5001) and its result (ListenWriteEndActivity): the screen resumes after
 * the words already answered (getWordMark), each answer sends the running totals (setResult), a word spelt
 * wrong can go into the notebook (saveToNotebook); a failed call leaves for the unit screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenWritePracticeActivityTest extends AppTest {

    @Test
    public void theWordsAreSpeltFromWhereTheUserStoppedAndScored() {
        // student1 spelt hello right before (store wordMarks: 1 right, 0 wrong of paper 70101).
        ListenWritePracticeActivity spell = spelling();
        show(spell);
        assertEquals("2.", text(spell, R.id.tv_word_biti));
        assertEquals("做对1次，错误0次，答对率100.00%", text(spell, R.id.tv_accuracy));
        // The user leaves for another app and comes back: the drill stays at word 2.
        new Instrumentation().callActivityOnPause(spell);
        new Instrumentation().callActivityOnResume(spell);
        // "godo" is wrong for good, so the totals become 1 right and 1 wrong: 1 / 2 = 50.00%.
        type(spell, R.id.et_write_word, "godo");
        click(spell, R.id.btn_commeit);
        settle();
        show(spell);
        assertEquals("good", text(spell, R.id.tv_right));
        assertEquals("做对1次，错误1次，答对率50.00%", text(spell, R.id.tv_accuracy));
        assertEquals("1/1", marks());
        // After btn_add the drill is at word 3, and the notebook record checked below holds good.
        click(spell, R.id.btn_add);
        settle();
        assertEquals("3.", text(spell, R.id.tv_word_biti));
        // "Name " with a trailing space still counts as right, taking the stored totals to 2 right
        // and 1 wrong.
        type(spell, R.id.et_write_word, "Name ");
        click(spell, R.id.btn_commeit);
        settle();

        // The last word, spelt right, counts before the end screen opens.
        ListenWriteEndActivity end = opened(spell, ListenWriteEndActivity.class);
        show(end);
        // 2 of 3 is 66.67%, which the end screen reports with its "fair, keep practising" message.
        assertEquals("一般！本次听写练习正确率为66.67%!请加强练习！ ", text(end, R.id.tv_discribe));
        assertEquals("2/1", marks());
        assertEquals("其他练习", text(end, R.id.btn_otherWork));
        JsonObject saved = server.store().first("notebook", n -> "1001".equals(Store.str(n, "userId"))
                && "80002".equals(Store.str(n, "wordInfoId")));
        assertEquals("good", Store.str(saved, "words"));
        click(end, R.id.btn_otherWork);
        assertTrue(end.isFinishing());
    }

    @Test
    public void aFinishedRoundStartsAgainAndAFailedCallLeavesForTheUnit() throws Exception {
        // student1's totals cover all three words of the unit: that round is over.
        server.store().live("wordMarks", m -> "1001".equals(Store.str(m, "userId")))
                .addProperty("rightCount", 3);
        ListenWritePracticeActivity spell = spelling();
        show(spell);
        assertEquals("1.", text(spell, R.id.tv_word_biti));
        assertEquals("做对0次，错误0次，答对率0%", text(spell, R.id.tv_accuracy));

        // The server is gone when the answer's totals are sent (setResult).
        int port = server.port();
        server.stop();
        type(spell, R.id.et_write_word, "hello");
        click(spell, R.id.btn_commeit);
        // The failing call finishes in the background, so the test waits. It then expects the
        // timeout toast and a return to the unit for paper 70101.
        waitFor(spell::isFinishing);
        assertEquals("连接服务器超时", toast());
        Intent back = nextStarted(spell);
        assertEquals(WordArticleActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(70101, back.getIntExtra("paperId", 0));
        serverOn(port);
    }

    /** student1's stored listen-and-spell totals of paper 70101, right/wrong. */
    private String marks() {
        // Reads the first stored record for the user and paper, formatted as right/wrong.
        JsonObject mark = server.store().first("wordMarks", m -> "1001".equals(Store.str(m, "userId"))
                && "70101".equals(Store.str(m, "paperId")));
        return Store.str(mark, "rightCount") + "/" + Store.str(mark, "errorCount");
    }

    /** The screen that 听写 on the word list of book 5001's first unit opens. */
    private ListenWritePracticeActivity spelling() {
        // The unit's tv_exercise_langdu button, labelled 听写, is what opens this drill.
        WordArticleActivity unit = WordArticleActivityTest.wordUnit();
        assertEquals("听写", text(unit, R.id.tv_exercise_langdu));
        click(unit, R.id.tv_exercise_langdu);
        ListenWritePracticeActivity spell = opened(unit, ListenWritePracticeActivity.class);
        settle();
        return spell;
    }
}
