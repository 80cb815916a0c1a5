/*
 * Covers the homework lists of user 1001 and downloading a chapter from a row, then opening the
 * assignment's parts. homework() sets two preferences, logs in through the home screen, and opens
 * the unfinished list. download() taps a row's download control and polls with whileDownloading
 * until the chapter's database record reaches 500. opening() runs that download, taps the same
 * control again, and builds PracticeActivity from the intent that was recorded. Robolectric only
 * records started activities, so the test must build it. FinishPracActivityTest reuses these
 * helpers.
 */
package com.pellaro.bw.homework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.com.pellaro.cbb.download.Deliveries;

import com.google.gson.JsonArray;
import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.db.BookInfoDbHelper;
import com.pellaro.bw.newui.HomeNewUiActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Store;

/**
 * My homework, to do and done (UnFinishFragment, DoneFinishFragment with UnfinishWorkAdapter): the
 * lists, the chapter download from a row, and opening an assignment (homework.PracticeActivity, its parts).
 */
@RunWith(RobolectricTestRunner.class)
public class UnFinishFragmentTest extends AppTest {

    @Test
    public void anAssignmentIsDownloadedAndOpensItsParts() {
        UnFinishFragment homework = homework();
        show(homework);
        assertEquals("未做作业", text(homework, R.id.tv_title));
        // The count shown matches the two rows below it.
        assertEquals("2", text(homework, R.id.tv_undoWork));
        List<String> rows = rows(homework, R.id.lv_homework_list);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("[课后练习] [The Little Cat 课后练习]"));
        assertEquals("[课文练习] [Unit 1 Section A 单词练习] [任课老师：王老师] [练习来源：课文练习]"
                + " [下发时间：2026-09-02 08:00:00] [下载]", rows.get(1));

        PracticeActivity practice = open(homework, "Unit 1 Section A 单词练习");
        // After the download, the chapter's data file must exist under the path its database
        // record stores.
        assertTrue(new File(BookInfoDbHelper.getInstance(homework).getBywhere("5001", "60101").get(0)
                .getSaveBookPath() + "/basedate/beiwen.db3").exists());
        show(practice);
        assertEquals("Unit 1 Section A 单词练习", text(practice, R.id.tv_practiceTitle));
        // Each part starts with none of its questions done, out of that part's total.
        assertEquals(Arrays.asList("[Part I] [单词练习] [0] [/3]", "[Part Ⅱ] [听写练习] [0] [/2]",
                "[Part Ⅲ] [默写练习] [0] [/2]"), rows(practice, R.id.lv_practice));
    }

    @Test
    public void withoutAssignmentsTheListsSayWhy() {
        // student1 is in no class yet, so has never had homework.
        server.store().live("users", u -> "1001".equals(Store.str(u, "userId"))).add("classids", new JsonArray());
        UnFinishFragment homework = homework();
        show(homework);
        // With no homework, the list and its title bar are hidden and only the notice text
        // remains.
        assertEquals(View.GONE, homework.findViewById(R.id.lv_homework_list).getVisibility());
        assertEquals(View.GONE, homework.findViewById(R.id.ll_undoworkTitle).getVisibility());
        assertEquals("欢迎你张小明同学，你的老师还没有下发作业，点击左上角图标，可以在“在线学习”中下载感兴趣的图书哦！",
                text(homework, R.id.tv_firstNotice));

        click(homework, R.id.tv_hasDone);
        DoneFinishFragment done = opened(homework, DoneFinishFragment.class);
        settle();
        show(done);
        assertEquals("暂无已做作业，你可以点击“做作业”查看未完成的作业", text(done, R.id.tv_finishWord));
        // The do-homework button on the empty finished list closes that screen.
        click(done, R.id.btn_dohomework);
        assertTrue(done.isFinishing());
    }

    /** The home screen's homework entry (rl_zuoye) for student1, with the unfinished list loaded. */
    public static UnFinishFragment homework() {
        // Kept from student1's earlier login in LoginActivity; the splash's re-login leaves them as they are.
        pref("isHaveHomework", "1");
        pref("userName", "张小明");
        HomeNewUiActivity home = studentHome();
        click(home, R.id.rl_zuoye);
        UnFinishFragment homework = opened(home, UnFinishFragment.class);
        settle();
        return homework;
    }

    /**
     * Taps the 下载 of a row of a homework list and waits until its chapter (of book 5001) is downloaded and
     * unzipped: the list drawn again once downloaded starts the unzip.
     */
    public static void download(Activity list, String title, String makeupId) {
        // The row is found by its title. Its tv_downState control starts the download.
        row(list.getWindow().getDecorView(), R.id.lv_homework_list, title).findViewById(R.id.tv_downState).performClick();
        // The first record for the chapter is polled; 500 marks it unzipped, and each call to
        // rows(..) redraws the list, which is what starts the unzip.
        whileDownloading(list, () -> rows(list, R.id.lv_homework_list) != null
                && BookInfoDbHelper.getInstance(list).getBywhere("5001", makeupId).get(0).getDownloadState() == 500);
    }

    /**
     * Waits, as Deliveries.waitFor, for a condition that draws the homework list of screen (rows(..)) while a
     * chapter of it downloads, the list kept out of the screen's own layout meanwhile. A redraw of the row whose
     * download has ended sets the chapter's homework record to 0 and starts the unzip, which sets it to 500; each
     * download event that reaches the homework screens writes its state into that record, and one written after
     * the unzip leaves it at 0 for good (its folder is there). On a device the unzip of a book takes far longer
     * than those writes; here it takes milliseconds. So the list is drawn once the download's events are all in.
     */
    static void whileDownloading(Activity screen, BooleanSupplier condition) {
        // Hiding the list stops the screen's own layout passes from redrawing rows, so only the
        // condition's rows(..) calls redraw them. The list's visibility is restored in finally, so
        // it comes back even if the wait fails.
        View list = screen.findViewById(R.id.lv_homework_list);
        int visibility = list.getVisibility();
        list.setVisibility(View.GONE);
        try {
            Deliveries.waitFor(condition);
        } finally {
            list.setVisibility(visibility);
        }
    }

    /** Taps a row's 下载, waits for the chapter to be downloaded and unzipped, then taps its 去做题. */
    public static PracticeActivity open(UnFinishFragment homework, String title) {
        return opening(homework, title).get();
    }

    /** As open(..), with the controller of the screen opened, to take it through its life cycle. */
    public static ActivityController<PracticeActivity> opening(UnFinishFragment homework, String title) {
        // The chapter id is fixed at 60101, so this helper works only for assignments of that
        // chapter.
        download(homework, title, "60101");
        // Once the chapter is unzipped, the same tv_downState control starts the assignment.
        row(homework.getWindow().getDecorView(), R.id.lv_homework_list, title).findViewById(R.id.tv_downState).performClick();
        settle();
        Intent intent = shadowOf(homework).getNextStartedActivity();
        assertEquals(PracticeActivity.class.getName(), intent.getComponent().getClassName());
        // The intent was only recorded, so the activity is built from it here and taken through
        // setup.
        ActivityController<PracticeActivity> practice = Robolectric.buildActivity(PracticeActivity.class, intent).setup();
        settle();
        return practice;
    }
}
