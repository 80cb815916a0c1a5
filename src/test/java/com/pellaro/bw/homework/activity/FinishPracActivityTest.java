package com.pellaro.bw.homework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.com.pellaro.cbb.download.Deliveries;

import com.google.gson.JsonObject;
import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.db.BookInfoDbHelper;
import com.pellaro.bw.homework.entity.UnfinishWorkItem;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

/**
 * Finished homework (DoneFinishFragment, from 已做作业 of the unfinished list) and an assignment's
 * results (FinishPracActivity, showDonePractice), once its chapter is on the card; the dictation stats
 * (FinishWordsActivity, dictStat).
 */
@RunWith(RobolectricTestRunner.class)
public class FinishPracActivityTest extends AppTest {

    @Test
    public void aFinishedAssignmentShowsItsResults() {
        DoneFinishFragment done = done();
        show(done);
        assertEquals("已做作业", text(done, R.id.tv_title));
        assertEquals(Arrays.asList("[课文练习] [Unit 2 Section A 单词练习] [任课老师：王老师] [练习来源：课文练习]"
                + " [完成时间：2026-08-29 19:20:00] [下载]"), rows(done, R.id.lv_homework_list));

        UnFinishFragmentTest.download(done, "Unit 2 Section A 单词练习", "60201");
        pick(done, R.id.lv_homework_list, "Unit 2 Section A 单词练习");
        settle();
        // The first settle lets the tap's work finish so the started activity can be taken; the
        // second lets FinishPracActivity's own server call answer before its views are read.
        FinishPracActivity results = opened(done, FinishPracActivity.class);
        settle();
        show(results);
        assertEquals("课文练习", text(results, R.id.tv_title));
        assertEquals("Unit 2 Section A 单词练习 (无解析)", text(results, R.id.tv_part_title));
        List<String> rows = rows(results, R.id.lv_finish_exercise);
        // Three parts come back; row 0 is the word practice with 3 right and 0 wrong, and row 2
        // the dictation with 1 right and 1 wrong.
        assertEquals(3, rows.size());
        assertEquals("[Part I] [单词练习] [(共3题)] [做对：] [3道] [做错：] [0道] [完成时间：2026-08-29 19:00:00]", rows.get(0));
        assertEquals("[Part Ⅲ] [默写练习] [(共2题)] [做对：] [1道] [做错：] [1道] [完成时间：2026-08-29 19:20:00]", rows.get(2));
    }

    @Test
    public void aNewerBookIsDownloadedAgainAfterAsking() {
        DoneFinishFragment done = done();
        UnFinishFragmentTest.download(done, "Unit 2 Section A 单词练习", "60201");
        // The current save path is kept so the wait after the update can tell that this folder was
        // deleted and a different one was used.
        String oldFolder = BookInfoDbHelper.getInstance(done).getBywhere("5001", "60201").get(0).getSaveBookPath();
        // The record returned by live is edited, and the test relies on that edit reaching the
        // next reply, so the downloaded copy is now older than the server's book.
        server.store().live("books", b -> "5001".equals(Store.str(b, "bookId")))
                .addProperty("bookUpTime", "2026-12-01 08:00:00");

        pick(done, R.id.lv_homework_list, "Unit 2 Section A 单词练习");
        settle();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("图书更新，将清空学习记录，是否更新？", shadowOf(update).getMessage().toString());
        // The neutral button accepts the update; the wait then needs both the old folder gone and
        // a newer dialog than this prompt.
        update.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Deliveries.waitFor(() -> !new File(oldFolder).exists() && ShadowDialog.getLatestDialog() != update);

        // The download is offered again (dl_confirm with its own texts).
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("是否下载该图书？", ((TextView) offer.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals("取消", ((TextView) offer.findViewById(R.id.tv_no)).getText().toString());
        assertEquals("确定", ((TextView) offer.findViewById(R.id.tv_yes)).getText().toString());
        offer.findViewById(R.id.tv_yes).performClick();
        // Polls until the list is shown again and the chapter is unzipped into a new folder.
        UnFinishFragmentTest.whileDownloading(done, () -> rows(done, R.id.lv_homework_list) != null
                && unzipped(done, oldFolder));
        // A while later (a second tap within half a second is taken as a double tap).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pick(done, R.id.lv_homework_list, "Unit 2 Section A 单词练习");
        settle();
        // With the fresh copy on the card, the tap opens the results directly instead of
        // prompting.
        assertEquals(FinishPracActivity.class.getName(),
                shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDictationStatsCountTheWrongWords() {
        // A dictation of three words, two of them right.
        JsonObject stat = server.store().live("homework", h -> "h3".equals(Store.str(h, "homeworkId")))
                .getAsJsonObject("dictStat");
        // With totalNum 3 and rightNum 2, the screen shows 3 in all and 1个 wrong (3 − 2).
        stat.addProperty("totalNum", "3");
        stat.addProperty("rightNum", "2");
        Intent intent = new Intent().putExtra("userId", "1001").putExtra("homeworkId", "h3").putExtra("workType", 1);
        FinishWordsActivity stats = Robolectric.buildActivity(FinishWordsActivity.class, intent).setup().get();
        settle();
        show(stats);
        assertEquals("3", text(stats, R.id.tv_total_num));
        assertEquals("1个", text(stats, R.id.tv_wrong_num));
    }

    /** The chapter is unzipped in a folder other than the old one. */
    private static boolean unzipped(DoneFinishFragment done, String oldFolder) {
        UnfinishWorkItem chapter = BookInfoDbHelper.getInstance(done).getBywhere("5001", "60201").get(0);
        // Both conditions are needed: download state 500 alone could still point at the deleted
        // folder.
        return chapter.getDownloadState() == 500 && !oldFolder.equals(chapter.getSaveBookPath());
    }

    /** The finished list as 已做作业 of the unfinished list opens it for student1. */
    static DoneFinishFragment done() {
        UnFinishFragment homework = UnFinishFragmentTest.homework();
        // The finished list is reached only through this tap, so it starts with the same user and
        // store as the unfinished list.
        click(homework, R.id.tv_hasDone);
        DoneFinishFragment done = opened(homework, DoneFinishFragment.class);
        settle();
        return done;
    }
}
