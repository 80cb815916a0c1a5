package com.pellaro.bw.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.define.Define;
import com.pellaro.bw.student.activity.WordDetailsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * My black, grey and white word cards and my vocabulary notebook, from the home screen; and the word
 * details in their getWordInfo mode: a card or notebook word opens WordDetailsActivity, which asks the server for
 * the word (meanings, phonetic, forms, phrases, affixes) and downloads its sound.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWordsActivityTest extends AppTest {

    @Test
    public void theWordCardsOfEachColourOpenTheWordInDetail() {
        HomeNewUiActivity home = studentHome();
        click(home, R.id.rl_lexicon);
        MyWordsActivity cards = opened(home, MyWordsActivity.class);
        settle();
        show(cards);
        // A card's meaning is HTML (temp), shown with the paragraph's line breaks.
        assertEquals(Arrays.asList("[name] [n. 名字]"), trimmed(rows(cards, R.id.lv_contents)));
        assertEquals("消灭黑词请到单词练习", text(cards, R.id.tv_showtoast));

        click(cards, R.id.rb_white);
        settle();
        show(cards);
        assertEquals(Arrays.asList("[hello] [int. 你好]"), trimmed(rows(cards, R.id.lv_contents)));
        assertFalse(cards.findViewById(R.id.tv_showtoast).isShown());

        pick(cards, R.id.lv_contents, "hello");
        WordDetailsActivity word = opened(cards, WordDetailsActivity.class);
        settle();
        show(word);
        assertEquals("hello", text(word, R.id.tv_words));
        assertEquals("[həˈləʊ]", text(word, R.id.tv_root));
        assertEquals(Arrays.asList("[int.] [你好] [Hello, I am Li Lei.] [你好，我是李雷。]"), rows(word, R.id.lv_contents));
        // The tabs are hidden in this mode; the whole reply is kept for the screen's other readers.
        assertFalse(word.findViewById(R.id.hs_unit_parent).isShown());
        assertTrue(pref("WordDetailsWordInfo").contains("\"phrase\":\"hello to\""));
        // The word's sound was fetched from downloadWordSound, so it plays.
        File sound = new File(Define.getWordSoundSavePath("hello.mp3"));
        assertEquals("temp", sound.getParentFile().getName());
        waitFor(sound::isFile);
        click(word, R.id.iv_playingWords);
        assertNotEquals("没有语音可供播放", toast());
        click(word, R.id.ll_next);
        assertEquals("已是最后一个", toast());
    }

    @Test
    public void theNotebookListsTheSavedWords() {
        HomeNewUiActivity home = studentHome();
        click(home, R.id.rl_note);
        NewWordTextActivity notebook = opened(home, NewWordTextActivity.class);
        settle();
        show(notebook);
        assertEquals(Arrays.asList("[mother] [n. 母亲]"), rows(notebook, R.id.lv_contents));

        pick(notebook, R.id.lv_contents, "mother");
        WordDetailsActivity word = opened(notebook, WordDetailsActivity.class);
        settle();
        show(word);
        assertEquals("mother", text(word, R.id.tv_words));
        assertEquals("[ˈmʌðə]", text(word, R.id.tv_root));
        assertEquals(Arrays.asList("[n.] [母亲] [This is my mother.] [这是我的妈妈。]"), rows(word, R.id.lv_contents));
    }

    @Test
    public void aStudentWithoutCardsOrNotesSeesNoData() {
        pref("userId", "1002");
        Bundle grey = new Bundle();
        grey.putString("color", "gray");
        MyWordsActivity cards = Robolectric.buildActivity(MyWordsActivity.class,
                new Intent().putExtras(grey)).setup().get();
        settle();
        show(cards);
        assertTrue(cards.findViewById(R.id.no_data).isShown());
        assertFalse(cards.findViewById(R.id.lv_contents).isShown());

        NewWordTextActivity notebook = Robolectric.buildActivity(NewWordTextActivity.class).setup().get();
        settle();
        show(notebook);
        assertTrue(notebook.findViewById(R.id.no_data).isShown());
        assertFalse(notebook.findViewById(R.id.lv_contents).isShown());
    }

    private static List<String> trimmed(List<String> rows) {
        List<String> out = new ArrayList<>();
        for (String row : rows) out.add(row.replaceAll("\\s+]", "]"));
        return out;
    }
}
