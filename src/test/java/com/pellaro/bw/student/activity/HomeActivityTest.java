/*
 * Drives screens of the old student home that are built directly with Robolectric and settled so
 * that their server-loaded lists are filled before they are read. oldHome and tab build the
 * screens. menuTab rebuilds MainMenuActivity from the intent that a study button started and
 * reports the tab it selects. rows yields each list row as bracketed texts, and names keeps the
 * first bracket of each row. Popups are read as the application's latest popup window, so each
 * test reads a popup before opening the next. All tests run as student1, except the no-words test,
 * which runs as student2.
 */
package com.pellaro.bw.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.homework.activity.FinishWordsActivity;
import com.pellaro.bw.person.activity.MyScoreActivity;
import com.pellaro.bw.person.activity.PersonCenterActivity;
import com.pellaro.bw.person.activity.SearchBookActivity;
import com.pellaro.bw.person.activity.WordRankActivity;
import com.pellaro.bw.readskyland.activity.NewsActivity;
import com.pellaro.bw.readskyland.activity.ReadChapterSelectActivity;
import com.pellaro.bw.readskyland.activity.ReadPracticeActivity;
import com.pellaro.bw.readskyland.activity.ReadSkyLandActivity;
import com.pellaro.bw.recitewoedl.activity.ReciteChapterSelectActivity;
import com.pellaro.bw.recitewoedl.activity.ReciteWordsAcitvity;
import com.pellaro.bw.recitewoedl.activity.RectiePracticeActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The old student home of another version of the app, which no live screen starts. HomeActivity (opened
 * directly, as RemindActivity opens it, for student1 logged in) with its today's words, statistics, side menu of
 * stages and exam levels, books by stage, the practice popup, the book search and the person centre; the main
 * menu's tabs (StudentSelectBookActivity's study buttons, textbook, word and reading lists, news); the prototype
 * screens; and the rules: an empty stage, an exam level's countdown, no words today, resuming the last bookmark,
 * the search's last page, no hit and a refused input.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTest {

    /** The old home for student1, as RemindActivity starts it with the stored join-class flag (1: in a class). */
    private static HomeActivity oldHome() {
        // studentHome logs student1 in and sets the preferences the old home reads, and its screen
        // is not used further.
        studentHome();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("applyJoinClass", 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        settle();
        show(home);
        return home;
    }

    @Test
    public void theOldHomeAndItsSideMenuShowTheirLists() {
        HomeActivity home = oldHome();
        // The white, grey and black counts of today's words each come to 1 for student1.
        assertEquals(List.of("1", "1", "1"), List.of(text(home, R.id.tv_white), text(home, R.id.tv_grey), text(home, R.id.tv_black)));
        // The home lists only the books that student1 already has.
        assertEquals(List.of("七年级英语上册单词", "英语阅读乐园(一)"), names(rows(home, R.id.lv_books_mydown)));

        click(home, R.id.ll_num_bai);
        MyTodayWordsActivity white = opened(home, MyTodayWordsActivity.class);
        settle();
        show(white);
        assertEquals("今日白词", text(white, R.id.tv_title));
        assertEquals(List.of("[hello] [int. 你好]"), rows(white, R.id.lv_contents));

        click(home, R.id.ll_home_right);
        // The right button's popup shows rankings and word and test counts, and it is dismissed
        // before the side menu is used.
        assertEquals(List.of("[试题排名] [第2名]", "[词汇排名] [第1名]", "[我的词库] [黑1白1]", "[我的题库] [黑1白 1]"),
                rows(popup().getContentView(), R.id.pop_list));
        popup().dismiss();

        click(home, R.id.iv_title_left_arrow);
        // The side menu lists school stages first and then exam levels.
        assertEquals(List.of("[初中]", "[小学]", "[四级]", "[六级]"), rows(home, R.id.lv_menu_mydown));
        pick(home, R.id.lv_menu_mydown, "初中");
        settle();
        show(home);
        // Picking a stage lists all of its books, including the paid one that student1 does not
        // own.
        assertEquals(List.of("七年级英语上册单词", "英语阅读乐园(一)", "八年级英语单词(付费)"), names(rows(home, R.id.lv_books)));

        click(home, R.id.ll_submit);
        // Choosing recite from the practice popup lists only the word books of the stage, so the
        // reading book drops out.
        pick(popup().getContentView(), R.id.pop_list, "背单词");
        ReciteActivity recite = opened(home, ReciteActivity.class);
        settle();
        show(recite);
        assertEquals(List.of("七年级英语上册单词", "八年级英语单词(付费)"), names(rows(recite, R.id.lv_recite)));

        click(home, R.id.iv_title_left_arrow);
        click(home, R.id.ll_menu_bookssearch);
        SearchBookActivity search = opened(home, SearchBookActivity.class);
        settle();
        type(search, R.id.et_term, "英语");
        click(search, R.id.tv_search);
        settle();
        show(search);
        assertEquals(List.of("七年级英语上册单词", "英语阅读乐园(一)", "八年级英语单词(付费)"), names(rows(search, R.id.lv_search_list)));

        click(home, R.id.ll_menu_personcenter);
        PersonCenterActivity person = opened(home, PersonCenterActivity.class);
        settle();
        show(person);
        assertEquals("student1@example.com", text(person, R.id.tv_email));
        click(person, R.id.rl_study_record);
        // Person-centre rows are checked by the intent they start rather than by building the next
        // screen.
        assertEquals(com.pellaro.bw.newui.StudyRecordActivity.class.getName(),
                shadowOf(person).getNextStartedActivity().getComponent().getClassName());
        click(person, R.id.rl_set);
        assertEquals(com.pellaro.bw.newui.SetActivity.class.getName(),
                shadowOf(person).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMainMenuTabsShowTheirLists() {
        studentHome();
        MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // The main menu opens on its HOME tab when no TYPE extra is given.
        assertEquals("HOME", main.getTabHost().getCurrentTabTag());
        StudentSelectBookActivity first = tab(StudentSelectBookActivity.class, null);
        show(first);
        assertEquals("张小明", text(first, R.id.tv_userName));
        assertEquals("学号：20260001", text(first, R.id.tv_userNum));
        assertEquals("单词量排名：1", text(first, R.id.tv_weekWhiteCount));
        assertEquals("积分：120", text(first, R.id.tv_integral));

        // The book of the last bookmark (5001) is not downloaded: each study button closes this tab's screen and
        // opens the main menu on its tab, whose home tab makes this screen anew.
        click(first, R.id.learn_jc);
        settle();
        // The textbook button selects STUDY, which is TYPE 1 in the menu's mapping.
        assertEquals("STUDY", menuTab(first));
        TeachMatrielStudyActivity study = tab(TeachMatrielStudyActivity.class, null);
        show(study);
        assertEquals(List.of("七年级英语上册单词", "英语阅读乐园(一)"), names(rows(study, R.id.lv_teachMatrielStudy)));

        // Each study button closes the first tab's screen, so it is built again before the next
        // button.
        first = tab(StudentSelectBookActivity.class, null);
        click(first, R.id.learn_bdc);
        settle();
        assertEquals("REPEAT", menuTab(first));
        ReciteWordsAcitvity words = tab(ReciteWordsAcitvity.class, null);
        show(words);
        // The recite list holds only word books, here the single one student1 has.
        assertEquals(List.of("七年级英语上册单词"), names(rows(words, R.id.lv_teachMatrielStudy)));

        first = tab(StudentSelectBookActivity.class, null);
        click(first, R.id.ll_readSkyLand);
        settle();
        assertEquals("READ", menuTab(first));
        ReadSkyLandActivity read = tab(ReadSkyLandActivity.class, null);
        show(read);
        assertEquals(List.of("英语阅读乐园(一)"), names(rows(read, R.id.lv_contents)));
        click(read, R.id.v_news);
        show(opened(read, NewsActivity.class));
    }

    @Test
    public void thePrototypeScreensOpenWithTheirRows() {
        studentHome();
        RectiePracticeActivity practice = Robolectric.buildActivity(RectiePracticeActivity.class).setup().get();
        show(practice);
        // The prototype screens fill ten rows of their own without any request.
        assertEquals(10, rows(practice, R.id.lv_contents).size());
        click(practice, R.id.btn_contents);
        ReciteChapterSelectActivity chapters = opened(practice, ReciteChapterSelectActivity.class);
        show(chapters);
        assertEquals(10, rows(chapters, R.id.lv_chapter_detail).size());

        ReadPracticeActivity reading = Robolectric.buildActivity(ReadPracticeActivity.class).setup().get();
        show(reading);
        click(reading, R.id.btn_contents);
        ReadChapterSelectActivity readChapters = opened(reading, ReadChapterSelectActivity.class);
        show(readChapters);
        assertEquals(10, rows(readChapters, R.id.lv_chapter_detail).size());

        // The stage list of the old home, which BooksListActivity needs (nothing starts it): its side menu and the
        // practice popup work from it.
        Intent stages = new Intent().putExtra("position", 0)
                .putExtra("json", "[{\"levelTypeId\":\"2\",\"levelTypeName\":\"初中\"},{\"levelTypeId\":\"1\",\"levelTypeName\":\"小学\"}]");
        BooksListActivity books = Robolectric.buildActivity(BooksListActivity.class, stages).setup().get();
        show(books);
        assertEquals("初中", text(books, R.id.tv_title));
        click(books, R.id.ll_title_left_arrow);
        assertEquals(List.of("[初中]", "[小学]"), rows(books, R.id.lv_menu_mydown));
        click(books, R.id.ll_submit);
        pick(popup().getContentView(), R.id.pop_list, "背单词");
        ReciteActivity recite = opened(books, ReciteActivity.class);
        settle();
        assertEquals(List.of("七年级英语上册单词", "八年级英语单词(付费)"), names(rows(recite, R.id.lv_recite)));

        MyScoreActivity score = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
        show(score);
        assertEquals(10, rows(score, R.id.lv_chapter_detail).size());
        // These two send no request: the ranking's list stays empty, the homework details keep the layout's labels.
        WordRankActivity rank = Robolectric.buildActivity(WordRankActivity.class).setup().get();
        show(rank);
        // An empty list of rows shows that the ranking screen sends nothing.
        assertEquals(List.of(), rows(rank, R.id.lv_contents));
        show(Robolectric.buildActivity(FinishWordsActivity.class).setup().get());
    }

    @Test
    public void anEmptyStageShowsTheNoDataViewAndAnExamLevelItsCountdown() {
        HomeActivity home = oldHome();
        click(home, R.id.iv_title_left_arrow);
        pick(home, R.id.lv_menu_mydown, "小学");
        settle();
        show(home);
        // The primary stage has no books, so the no-data view replaces the book list.
        assertTrue(home.findViewById(R.id.lay_home_null).isShown());
        assertFalse(home.findViewById(R.id.lv_books).isShown());
        click(home, R.id.ll_submit);
        pick(popup().getContentView(), R.id.pop_list, "阅读");
        // Reading for an empty stage opens the same list screen, titled for reading and showing
        // its own no-data view.
        ReciteActivity reading = opened(home, ReciteActivity.class);
        settle();
        show(reading);
        assertEquals("阅读", text(reading, R.id.tv_title));
        assertTrue(reading.findViewById(R.id.lay_null).isShown());

        click(home, R.id.iv_title_left_arrow);
        pick(home, R.id.lv_menu_mydown, "四级");
        settle();
        show(home);
        // An exam level shows a countdown and a predicted score in place of a book list.
        assertEquals("距离四级考试100天", text(home, R.id.tv_home_num_days));
        assertEquals("预测分值 425分", text(home, R.id.tv_home_num_points));
        assertTrue(home.findViewById(R.id.lay_home_null).isShown());
    }

    @Test
    public void aStudentWithNoWordsTodaySeesTheNoDataView() {
        pref("userId", "1002"); // student2, as a login stores it
        // wordType 3 opens the black-word list, as its title shows.
        MyTodayWordsActivity black = Robolectric.buildActivity(MyTodayWordsActivity.class,
                new Intent().putExtra("wordType", 3)).setup().get();
        settle();
        show(black);
        assertEquals("今日黑词", text(black, R.id.tv_title));
        assertTrue(black.findViewById(R.id.ll_no_list).isShown());
        assertFalse(black.findViewById(R.id.lv_refresh).isShown());
    }

    @Test
    public void theStartButtonResumesTheLastBookmarkWhenItsBookIsDownloaded() {
        studentHome();
        StudentSelectBookActivity first = tab(StudentSelectBookActivity.class, null);
        // The directory named after the bookmark's book and a 1 under the app path is what counts
        // as downloaded, and mkdirs returns true only if it creates it, so the assertion also
        // fails when it already exists.
        assertTrue(new File(((MyApp) first.getApplication()).getmPath() + "/bw/5001_1").mkdirs());
        click(first, R.id.btn_study);
        settle();
        Intent article = shadowOf(first).getNextStartedActivity();
        assertEquals(WordArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("5001", article.getStringExtra("bookId"));
        // The started article screen carries the bookmark's makeup and paper ids along with the
        // book id.
        assertEquals(60101, article.getIntExtra("makeupId", 0));
        assertEquals(70101, article.getIntExtra("paperId", 0));
    }

    @Test
    public void theSearchStopsAtItsLastPageAndTellsWhenNothingIsFound() {
        studentHome();
        SearchBookActivity search = Robolectric.buildActivity(SearchBookActivity.class).setup().get();
        settle();
        show(search);
        PullToRefreshListView list = search.findViewById(R.id.lv_search_list);
        type(search, R.id.et_term, "英语");
        click(search, R.id.tv_search);
        settle();
        assertEquals(3, rows(search, R.id.lv_search_list).size());
        // Three hits fill the only page, so pulling to load more is disabled.
        assertEquals(PullToRefreshBase.Mode.DISABLED, list.getMode());

        type(search, R.id.et_term, "数学");
        click(search, R.id.tv_search);
        settle();
        show(search);
        assertEquals("未找到与数学相关的图书", text(search, R.id.tv_gone));
        // With no hit, the list is hidden and the message names the search term.
        assertEquals(View.GONE, list.getVisibility());

        // A quote and a semicolon are refused with a toast before any request, which is why no
        // settle follows.
        type(search, R.id.et_term, "英语';");
        click(search, R.id.tv_search);
        assertEquals("请输入有效字符！", toast());
    }

    /** The book names of book rows (their first text). */
    private static List<String> names(List<String> rows) {
        // Each row is assumed to start with a bracket: "[七年级英语上册单词] [...]" gives the text up to
        // the first closing bracket, 七年级英语上册单词.
        return rows.stream().map(r -> r.substring(1, r.indexOf(']'))).toList();
    }

    private static PopupWindow popup() {
        // Only the newest popup is returned, so an earlier one cannot be read after another opens.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The tab that the main menu, started by this screen, selects (its TYPE extra: 1 STUDY, 2 REPEAT, 3 READ). */
    private static String menuTab(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), intent.getComponent().getClassName());
        // Building the menu from the started intent lets it choose its tab from the TYPE extra, as
        // on a device.
        MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class, intent).setup().get();
        return main.getTabHost().getCurrentTabTag();
    }

    /** A tab's screen, created as its tab creates it (Robolectric runs no tab content of a TabActivity). */
    private static <T extends Activity> T tab(Class<T> screen, Intent intent) {
        // A null intent builds the screen with a default intent and no extras, and settle lets it
        // load its lists.
        T tab = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return tab;
    }
}
