/*
 * Follows student1's question bank. The path leads from the home entry to the book list, from a
 * book into its directory, from a chapter's paper to the black or white list, and from a row to a
 * question, whose answer opens the analysis screen. bank() and open() walk that chain screen by
 * screen, building each activity from the intent its predecessor started, with answer() at the
 * end. Assertions compare rendered rows with the entries in the server store, so the tests change
 * the store first and then check that answers move entries between the wrong and right lists.
 */
package com.pellaro.bw.newui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.mytestlibrary.QuestionActivity;
import com.pellaro.bw.mytestlibrary.QuestionBankActivity;
import com.pellaro.bw.mytestlibrary.QuestionDirectoryActivity;
import com.pellaro.bw.mytestlibrary.ResolveListen;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/**
 * The question bank of my wrong (black) and right (white) questions, from the home screen through the
 * book, its chapter and paper to a question answered again and its analysis; the rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class CataLogAcitivtyTest extends AppTest {

    @Test
    public void aWrongQuestionAnsweredRightMovesToTheRightList() {
        QuestionBankActivity bank = bank();
        // At first student1's black list holds only qb1; rows render as the bracketed text of each
        // row.
        assertEquals(Arrays.asList("[The cat ___ small.]"), rows(bank, R.id.lv_questionbank));
        QuestionActivity question = open(bank, "The cat ___ small.");
        // Position 0 is choice A, which is qb1's right answer, worth 5 points.
        ResolveListen analysis = answer(question, 0);
        assertEquals("回答正确! 得分: 5", text(analysis, R.id.user_answer).trim());
        assertEquals("1", entry("qb1", "answerCorrect"));
        // Besides answerCorrect, the server entry keeps the chosen answer A.
        assertEquals("A", server.store().first("questionBank", q -> "qb1".equals(Store.str(q, "id")))
                .getAsJsonObject("answer").get("content").getAsString());

        click(analysis, R.id.ll_title_left_arrow);
        QuestionBankActivity again = opened(analysis, QuestionBankActivity.class);
        settle();
        show(again);
        // qb1 has left the black list, so it is empty and the no-data view shows; the white list
        // now lists qb1 ahead of qb2.
        assertEquals(View.VISIBLE, again.findViewById(R.id.no_data).getVisibility());
        click(again, R.id.rb_white_questionbank);
        settle();
        assertEquals(Arrays.asList("[The cat ___ small.]", "[Listen and choose.]"), rows(again, R.id.lv_questionbank));
    }

    @Test
    public void theListsAreTheUsersWrongAndRightQuestionsTenAPage() {
        // Entries qb3 to qb13 are built from qb1's data, so the black list has 12 entries in all,
        // more than one page.
        for (int i = 3; i <= 13; i++) {
            JsonObject q = server.store().first("questionBank", o -> "qb1".equals(Store.str(o, "id")));
            q.addProperty("id", "qb" + i);
            q.addProperty("title", "Wrong question " + i);
            server.store().add("questionBank", q);
        }
        QuestionBankActivity bank = bank();
        // The first page holds 10 rows.
        assertEquals(10, rows(bank, R.id.lv_questionbank).size());
        bank.onPullUpToRefresh(null);
        settle();
        // Pulling up loads the remaining 2.
        assertEquals(12, rows(bank, R.id.lv_questionbank).size());
        bank.onPullUpToRefresh(null);
        settle();
        List<String> rows = rows(bank, R.id.lv_questionbank);
        // A second pull finds nothing new: the list stays at 12, with the last added entry at
        // index 11.
        assertEquals("[Wrong question 13]", rows.get(11));
        assertEquals(12, rows.size());
        assertEquals(View.GONE, bank.findViewById(R.id.no_data).getVisibility());

        // a right question answered wrongly goes to the wrong list
        click(bank, R.id.rb_white_questionbank);
        settle();
        assertEquals(Collections.singletonList("[Listen and choose.]"), rows(bank, R.id.lv_questionbank));
        ResolveListen analysis = answer(open(bank, "Listen and choose."), 0);
        // Runs of whitespace are collapsed, so the check does not depend on how the analysis text
        // is split across lines.
        assertEquals("回答错误！ 得分 : 0 本题正确答案是: B , 你的答案是 A", text(analysis, R.id.user_answer).replaceAll("\\s+", " ").trim());
        assertEquals("0", entry("qb2", "answerCorrect"));

        // 教材 goes back to the book list of the live (newui) screen
        click(bank, R.id.ll_submit);
        CataLogAcitivty catalog = opened(bank, CataLogAcitivty.class);
        settle();
        // The book row counts 13 black and 0 white: the 12 black from before plus qb2, which moved
        // over after the wrong answer.
        assertEquals(Arrays.asList("[英语阅读乐园(一)] [黑题：13] [白题：0]"), rows(catalog, R.id.lv_ques_mulu_1));
    }

    @Test
    public void anEmptyBankShowsNoBooks() {
        JsonArray bank = server.store().list("questionBank");
        for (int i = bank.size() - 1; i >= 0; i--) {
            // Removing from the end keeps the indices still to be visited valid.
            if ("1001".equals(Store.str(bank.get(i).getAsJsonObject(), "userId"))) bank.remove(i);
        }
        HomeNewUiActivity home = studentHome();
        click(home, R.id.rl_question);
        CataLogAcitivty catalog = opened(home, CataLogAcitivty.class);
        settle();
        show(catalog);
        assertEquals(View.VISIBLE, catalog.findViewById(R.id.no_data).getVisibility());
        assertEquals(View.GONE, catalog.findViewById(R.id.lv_ques_mulu_1).getVisibility());
    }

    /** The bank of student1's paper, reached from the home screen through the book, its chapter and paper. */
    private static QuestionBankActivity bank() {
        HomeNewUiActivity home = studentHome();
        click(home, R.id.rl_question);
        CataLogAcitivty catalog = opened(home, CataLogAcitivty.class);
        settle();
        show(catalog);
        pick(catalog, R.id.lv_ques_mulu_1, "英语阅读乐园(一)");
        QuestionDirectoryActivity directory = opened(catalog, QuestionDirectoryActivity.class);
        settle();
        ExpandableListView chapters = directory.findViewById(R.id.elv_ques_mulu_2);
        // The first click expands group 0; after show lays it out, flat position 1 is that group's
        // first child, the paper.
        chapters.performItemClick(null, 0, 0);
        show(directory);
        chapters.performItemClick(chapters.getAdapter().getView(1, null, chapters), 1, 0);
        QuestionBankActivity bank = opened(directory, QuestionBankActivity.class);
        settle();
        show(bank);
        return bank;
    }

    /** The question of the bank's row title, loaded. */
    private static QuestionActivity open(QuestionBankActivity bank, String title) {
        pick(bank, R.id.lv_questionbank, title);
        QuestionActivity question = opened(bank, QuestionActivity.class);
        settle();
        show(question);
        return question;
    }

    /** Picks the choice at position and submits: the analysis screen that opens. */
    private static ResolveListen answer(QuestionActivity question, int position) {
        ListView choices = question.findViewById(R.id.lv_answer);
        // The row view comes from the adapter, so the click handler gets a real view for the
        // clicked position.
        choices.performItemClick(choices.getAdapter().getView(position, null, choices), position, position);
        click(question, R.id.ll_reset_bank);
        Intent started = nextStarted(question);
        assertEquals(ResolveListen.class.getName(), started.getComponent().getClassName());
        // The analysis screen is built from the started intent, because Robolectric does not
        // launch started activities by itself.
        ResolveListen analysis = Robolectric.buildActivity(ResolveListen.class, started).setup().get();
        show(analysis);
        return analysis;
    }

    private String entry(String id, String field) {
        // Reads one field of a question-bank entry in the server store, found by its id.
        return Store.str(server.store().first("questionBank", q -> id.equals(Store.str(q, "id"))), field);
    }
}
