/*
 * Builds real WordArticleActivity screens through static helpers, which ResourceListActivityTest
 * also calls. shelf() taps a book on the home shelf; wordUnit() downloads word book 5001 and
 * reopens it at the bookmarked section; readingUnit() and firstSection() download reading book
 * 5002's chapter and open Story 1. Tests then tap words, tabs and resources and read the text or
 * list rows that follow. Word sounds are checked by clearing WordPlayer's static SoundPool through
 * reflection, so that a tap makes a fresh pool whose shadow records the path it played.
 */
package com.pellaro.bw.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pellaro.cbb.download.Deliveries;

import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.newui.HomeNewUiActivity;
import com.pellaro.bw.newui.MyBookFragment;
import com.pellaro.bw.readskyland.activity.ReadBooksDetailActivity;
import com.pellaro.bw.student.Adapter.WordNominalAdapter;
import com.pellaro.bw.utils.custom.WordPlayer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

/**
 * A unit's words, text and study resources on WordArticleActivity, reached from a downloaded book on the
 * shelf, and a word of the text saved to the notebook. The word details in their book-database mode: a word of the unit looked
 * up on WordDetailsActivity (meanings, pronunciation, examples, word parts, irregular forms, phrases), from the
 * word list and from a word of the text.
 */
@RunWith(RobolectricTestRunner.class)
public class WordArticleActivityTest extends AppTest {

    @Test
    public void aUnitShowsItsWordsAndItsResources() {
        WordArticleActivity article = wordUnit();
        show(article);
        // Unit 1 Section A of book 5001 lists hello, good and name, each row giving the word and
        // its part of speech with its meaning.
        assertEquals("Unit 1 Hello > Section A", text(article, R.id.tv_unit));
        assertEquals(Arrays.asList("[hello] [int.你好 ]", "[good] [adj.好的 ]", "[name] [n.名字 ]"),
                rows(article, R.id.lv_contents));

        // The resource tab hides the word list, and since this section has resources, the empty
        // view stays hidden too.
        click(article, R.id.tv_word_resource);
        settle();
        show(article);
        assertFalse(article.findViewById(R.id.lv_contents).isShown());
        assertFalse(article.findViewById(R.id.ll_no_list1).isShown());
        // Each resource type has its own list in the tab, with one row each for this section;
        // pictures go into a grid instead.
        assertEquals(Collections.singletonList("[单词讲解] [<p>单词讲解</p>]"), rows(article, R.id.lv_resource_word_new));
        assertEquals(1, ((GridView) article.findViewById(R.id.lv_resource_pic_new)).getCount());
        assertEquals(Collections.singletonList("[课文朗读]"), rows(article, R.id.lv_resource_sound));
        assertEquals(Collections.singletonList("[课文视频]"), rows(article, R.id.lv_resource_video));
        assertEquals(Collections.singletonList("[拓展链接]"), rows(article, R.id.lv_resource_link));
    }

    @Test
    public void aWordOfTheTextGoesIntoTheNotebookOrShowsItsMeanings() {
        WordArticleActivity article = readingUnit();
        show(article);
        assertEquals("The Little Cat", text(article, R.id.wv_title));
        assertTrue(text(article, R.id.wv).contains("The cat is small and happy."));

        Dialog dialog = tapWord(article, "cat");
        // tv_words_shengci saves the word; the store must then hold exactly one notebook entry of
        // user 1001 for word id 80007.
        click(dialog, R.id.tv_words_shengci);
        settle();
        assertEquals("保存成功", toast());
        assertFalse(dialog.isShowing());
        assertEquals(1, server.store().find("notebook", n -> "1001".equals(Store.str(n, "userId"))
                && "80007".equals(Store.str(n, "wordInfoId")) && "cat".equals(Store.str(n, "words"))).size());

        // tv_words_shiyi opens the meanings in WordDetailsActivity, titled with the story's path.
        click(tapWord(article, "small"), R.id.tv_words_shiyi);
        WordDetailsActivity details = opened(article, WordDetailsActivity.class);
        show(details);
        assertEquals("Story 1 > The Little Cat > The Little Cat", text(details, R.id.tv_title));
        assertEquals("small", text(details, R.id.tv_words));
        assertEquals(Collections.singletonList("[adj.] [小的] [It is a small box.] [这是个小盒子。]"),
                rows(details, R.id.lv_contents));
    }

    @Test
    public void theTextShowsItsTranslationItsWordsAndIsReadAloud() {
        WordArticleActivity article = readingUnit();
        // Translation puts each paragraph's translation after it, every paragraph indented by two
        // tabs and followed by a blank line; a second tap takes the translations out.
        click(article, R.id.tv_exercise_fanyi);
        show(article);
        assertEquals("取消翻译", text(article, R.id.tv_exercise_fanyi));
        assertEquals("\t\tThis is a little cat.\n\n\t\t这是一只小猫。\n\n\t\tThe cat is small and happy.\n\n\t\t这只小猫又小又快乐。\n\n",
                text(article, R.id.wv));
        click(article, R.id.tv_exercise_fanyi);
        assertEquals("翻译", text(article, R.id.tv_exercise_fanyi));
        assertFalse(text(article, R.id.wv).contains("这是一只小猫。"));

        click(article, R.id.tv_exercise_langdu);
        show(article);
        assertEquals("取消朗读", text(article, R.id.tv_exercise_langdu));
        assertTrue(article.findViewById(R.id.player).isShown());

        // rb_article switches to the text's word list and hides the scrolling text.
        click(article, R.id.rb_article);
        show(article);
        assertEquals(Arrays.asList("[cat] [n.猫 ]", "[small] [adj.小的 ]"), rows(article, R.id.lv_contents));
        assertFalse(article.findViewById(R.id.sv_scroll).isShown());
    }

    @Test
    public void aUnitWithoutResourcesShowsTheNoDataView() {
        WordArticleActivity article = wordUnit();
        // The catalogue of the downloaded book, from the unit screen: Unit 2 Family, Section A.
        click(article, R.id.btn_contents);
        ChaperSelectActivity chapters = opened(article, ChaperSelectActivity.class);
        settle();
        ExpandableListView list = (ExpandableListView) chapters.findViewById(R.id.elv_word_mulu);
        // Position 1 expands Unit 2; after the looper idles, its Section A is row 2.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(2), 2, 2);
        settle();
        // The study screen is taken from what the catalogue started, not from the article that
        // opened the catalogue.
        WordArticleActivity unit2 = Robolectric.buildActivity(WordArticleActivity.class, nextStarted(chapters))
                .setup().get();
        assertEquals("Unit 2 Family > Section A", text(unit2, R.id.tv_unit));
        assertEquals(Arrays.asList("[mother] [n.母亲 ]", "[father] [n.父亲 ]", "[happy] [adj.快乐的 ]"),
                rows(unit2, R.id.lv_contents));

        click(unit2, R.id.tv_word_resource);
        settle();
        show(unit2);
        // Unit 2 Section A has no resources, so the empty view shows in place of the lists for
        // each type.
        assertTrue(unit2.findViewById(R.id.ll_no_list1).isShown());
        assertFalse(unit2.findViewById(R.id.ll_resource_word).isShown());
        assertFalse(unit2.findViewById(R.id.ll_resource_link).isShown());
    }

    @Test
    public void aWordOfTheListShowsItsDetails() throws Exception {
        WordArticleActivity article = wordUnit();
        pick(article, R.id.lv_contents, "hello");
        WordDetailsActivity details = opened(article, WordDetailsActivity.class);
        show(details);
        assertEquals("Unit 1 Hello > Section A", text(details, R.id.tv_title));
        assertEquals("hello", text(details, R.id.tv_words));
        assertEquals("[həˈləʊ]", text(details, R.id.tv_root));
        assertEquals(Collections.singletonList("[int.] [你好] [Hello, I am Li Lei.] [你好，我是李雷。]"),
                rows(details, R.id.lv_contents));

        // The word's sound, from the downloaded book: by the word, and by its meaning's row.
        String sound = record("5001").getSaveBookPath() + "/video/word/hello.mp3";
        assertTrue(plays(details.findViewById(R.id.iv_playingWords), sound));
        // row() finds the list row holding this meaning, and that row's own sound icon must play
        // the same file.
        assertTrue(plays(row(details.getWindow().getDecorView(), R.id.lv_contents, "你好").findViewById(R.id.img_sound), sound));

        // rb_rb4 lists phrases, numbered, each with its example and translation.
        click(details, R.id.rb_rb4);
        show(details);
        assertEquals(Collections.singletonList("[1、] [hello to 你好（短语）\nSay hello to him.\n对他说你好。]"),
                rows(details, R.id.lv_contents));

        click(details, R.id.rb_rb2);
        ListView list = (ListView) details.findViewById(R.id.lv_contents);
        // The word-part tab gets its WordNominalAdapter only when its data arrives, so the test
        // waits for that adapter before reading rows.
        waitFor(() -> list.getAdapter() instanceof WordNominalAdapter);
        show(details);
        assertEquals(Arrays.asList("[词根：] [hap 运气] [1 、运气] [派生词] [1 、happen v.  发生]",
                        "[前缀：] [un- 不，非] [1 、不，非] [派生词] [1 、unhappy adj.  不快乐的]",
                        "[后缀：] [-ness 性质，状态] [1 、性质，状态] [派生词] [1 、happiness n.  幸福]"),
                rows(details, R.id.lv_contents));
    }

    @Test
    public void theDetailsPageThroughTheUnitsWords() {
        WordArticleActivity article = wordUnit();
        pick(article, R.id.lv_contents, "good");
        WordDetailsActivity details = opened(article, WordDetailsActivity.class);
        // From good, the second word, previous reaches hello; a second previous at the first word
        // only toasts.
        click(details, R.id.ll_previous);
        assertEquals("hello", text(details, R.id.tv_words));
        click(details, R.id.ll_previous);
        assertEquals("已是第一个", toast());

        // hello has no irregular forms and no English meaning.
        click(details, R.id.rb_rb3);
        assertTrue(details.findViewById(R.id.lay_home_null).isShown());
        assertEquals("暂无数据", text(details, R.id.tv_error));
        click(details, R.id.rb_rb5);
        // With no English meaning, this tab shows one empty row rather than the empty view.
        assertEquals(Collections.singletonList(""), rows(details, R.id.lv_contents));

        // Two nexts from hello land on name, the third and last word, where one more next only
        // toasts.
        click(details, R.id.ll_next);
        click(details, R.id.ll_next);
        show(details);
        assertEquals("name", text(details, R.id.tv_words));
        assertEquals("[neɪm]", text(details, R.id.tv_root));
        assertEquals(Collections.singletonList("[n.] [名字] [What is your name?] [你叫什么名字？]"),
                rows(details, R.id.lv_contents));
        click(details, R.id.rb_rb3);
        show(details);
        assertEquals(Collections.singletonList("[n.\n\u00a0\u00a0复数形式：names\n]"), rows(details, R.id.lv_contents));
        click(details, R.id.ll_next);
        assertEquals("已是最后一个", toast());
    }

    /** Whether a tap makes the word player (WordPlayer, a SoundPool made on its first use) play this file. */
    private static boolean plays(View view, String path) throws Exception {
        // soundPool is a private static field of WordPlayer; clearing it makes the tap create a
        // new pool, which is the one read back below.
        Field field = WordPlayer.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        field.set(null, null);
        view.performClick();
        SoundPool pool = (SoundPool) field.get(null);
        // A null pool means the tap never reached WordPlayer.
        if (pool == null) return false;
        // Reporting the load as complete lets a player that waits for its load listener go on to
        // play, before the shadow is asked whether the path was played.
        shadowOf(pool).notifyPathLoaded(path, true);
        return shadowOf(pool).wasPathPlayed(path);
    }

    /** Taps a word of the unit's text: the dialog that it opens. */
    private static Dialog tapWord(WordArticleActivity article, String word) {
        TextView wv = (TextView) article.findViewById(R.id.wv);
        Spanned text = (Spanned) wv.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // Spans are matched by exactly the text they cover, so a span over a longer word is
            // not taken for this one.
            if (word.equals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())) {
                span.onClick(wv);
                // The latest dialog is taken as the one the span opened, and it must be showing.
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(dialog.isShowing());
                return dialog;
            }
        }
        // The message includes the searched text, so a failure shows where the word was looked
        // for.
        throw new AssertionError("no word " + word + " in " + text);
    }

    /** Taps a view of a dialog as a user can: only when it shows and is enabled. */
    private static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        assertTrue("not shown", view.isShown());
        assertTrue("not enabled", view.isEnabled());
        view.performClick();
    }

    /** The unit of the reading book 5002: from the shelf, downloaded on its detail screen, picked in its catalogue. */
    public static WordArticleActivity readingUnit() {
        ReadBooksDetailActivity detail = opened(shelf("英语阅读乐园(一)"), ReadBooksDetailActivity.class);
        settle();
        click(detail, R.id.btn_books_start);
        // The button text switching to 开始学习 is what marks the download as finished.
        Deliveries.waitFor(() -> "开始学习".equals(text(detail, R.id.btn_books_start)));
        settle();
        return firstSection(detail);
    }

    /** Story 1 > The Little Cat, picked in the catalogue of a reading book's detail (its chapter is downloaded if need be). */
    static WordArticleActivity firstSection(ReadBooksDetailActivity detail) {
        click(detail, R.id.btn_det_mulu);
        ChaperSelectActivity chapters = opened(detail, ChaperSelectActivity.class);
        settle();
        ExpandableListView list = (ExpandableListView) chapters.findViewById(R.id.elv_word_mulu);
        // Position 0 expands Story 1, whose first section is then row 1.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Deliveries.nextStarted is used here because the chapter may first have to download
        // before the study screen starts.
        WordArticleActivity article = Robolectric.buildActivity(WordArticleActivity.class,
                Deliveries.nextStarted(chapters)).setup().get();
        settle();
        return article;
    }

    /** The word book 5001 from the shelf, downloaded on its detail screen, then 开始学习 tapped again. */
    public static WordArticleActivity wordUnit() {
        MyBookFragment shelf = shelf("七年级英语上册单词");
        // The shelf starts the detail screen itself; its intent is replayed here so the test holds
        // the controller.
        Intent started = shadowOf(shelf).getNextStartedActivity();
        ActivityController<TeachMatrielDetailActivity> controller =
                Robolectric.buildActivity(TeachMatrielDetailActivity.class, started).setup();
        TeachMatrielDetailActivity detail = controller.get();
        settle();
        // This first tap downloads the whole book and starts study; that intent is discarded, and
        // the second tap on the now downloaded book resumes at the bookmarked section.
        click(detail, R.id.btn_books_start);
        Deliveries.nextStarted(detail);
        // Back from the study screen that the download opened: the detail is shown again.
        controller.pause().stop().restart().start().resume();
        click(detail, R.id.btn_books_start);
        WordArticleActivity article = Robolectric.buildActivity(WordArticleActivity.class, nextStarted(detail))
                .setup().get();
        settle();
        return article;
    }

    /** student1's shelf, from the home screen, with the book of this name tapped. */
    static MyBookFragment shelf(String book) {
        HomeNewUiActivity home = studentHome();
        // ll_book opens the shelf fragment on the home screen.
        click(home, R.id.ll_book);
        MyBookFragment shelf = opened(home, MyBookFragment.class);
        settle();
        pick(shelf, R.id.lv_mybookslist, book);
        return shelf;
    }
}
