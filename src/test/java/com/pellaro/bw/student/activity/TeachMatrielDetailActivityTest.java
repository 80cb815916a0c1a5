/*
 * Builds TeachMatrielDetailActivity as the shelf would, from a book record serialised into the
 * selectItem extra, and keeps its ActivityController so downloaded() can send it through the
 * lifecycle from pause back to resume after the first download. Tests then tap the start or
 * catalogue button and check the download record, the files unzipped under its save path, the book
 * database, and the extras of the study screen started next. The update test changes the live book
 * and bookmark records in the shared server store partway through, so its steps depend on their
 * order.
 */
package com.pellaro.bw.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.com.pellaro.cbb.download.Deliveries;
import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;

import com.alibaba.fastjson.JSON;
import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.db.DBUtils;
import com.pellaro.bw.download.MyDownloadALLActivity;
import com.pellaro.bw.newui.HomeNewUiActivity;
import com.pellaro.bw.student.Model.TeachMatrielStudyModel;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Store;

/**
 * A word book (5262): its detail and catalogue, downloading the whole book or a
 * chapter (unzipped, its database opened), the update check against basedate/time.txt, and resuming at
 * the last studied section.
 */
@RunWith(RobolectricTestRunner.class)
public class TeachMatrielDetailActivityTest extends AppTest {

    /**
     * Set by detail(); downloaded() drives it right after its own call to detail(), so it always
     * belongs to the latest detail screen.
     */
    private ActivityController<TeachMatrielDetailActivity> controller;

    @Test
    public void theDetailShowsTheIntroAndTheCatalogue() {
        TeachMatrielDetailActivity detail = detail("5001");
        show(detail);
        assertEquals("七年级英语上册单词", text(detail, R.id.tv_books_biaoti));
        assertEquals("人教版七年级英语上册课本单词，按单元学习。", text(detail, R.id.tv_books_detail));
        // A book that is not downloaded yet offers the whole-book download on the start button;
        // once the book is downloaded, the same button starts study.
        assertEquals("下载整书", text(detail, R.id.btn_books_start));
        click(detail, R.id.btn_det_mulu);
        ChaperSelectActivity chapters = opened(detail, ChaperSelectActivity.class);
        settle();
        show(chapters);
        ExpandableListView list = (ExpandableListView) chapters.findViewById(R.id.elv_word_mulu);
        // Book 5001's catalogue has two units as its groups.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void downloadingTheWholeBookUnzipsItsDatabase() {
        TeachMatrielDetailActivity detail = detail("5001");
        click(detail, R.id.btn_books_start);
        // The progress panel shows while the download runs and is gone once it reaches 100%.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_down_detail).getVisibility());
        Intent study = Deliveries.nextStarted(detail);
        show(detail);
        assertEquals("100%", text(detail, R.id.down_prent));
        assertEquals(View.GONE, detail.findViewById(R.id.rl_down_detail).getVisibility());

        DownLoadFileInfo record = record("5001");
        assertEquals(0, record.getDownloadState());
        // The time file carries the book's upload time from the server record; the update test
        // below raises bookUpTime above it.
        assertEquals("2026-09-01 08:00:00", read(record.getSaveBookPath() + "/basedate/time.txt"));
        // The unzipped database is opened straight from the save path, to show it can be read and
        // not just that it exists: makeup 60101 yields three words.
        DBUtils book = new DBUtils("beiwen.db3", detail, record.getSaveBookPath() + "/basedate/");
        assertEquals(3, book.readBookWordInfo1("60101", 1).size());
        // A finished whole-book download goes straight on to the study screen.
        assertEquals(WordArticleActivity.class.getName(), study.getComponent().getClassName());
    }

    @Test
    public void startingADownloadedBookOpensTheLastStudiedSection() {
        TeachMatrielDetailActivity detail = downloaded("5001");
        assertEquals("开始学习", text(detail, R.id.btn_books_start));
        click(detail, R.id.btn_books_start);
        Intent study = nextStarted(detail);
        // The section comes from the server's bookmark: Unit 1 Section A (paper 70101, makeup
        // 60101), with the book's type passed as bookType.
        assertEquals(70101, study.getIntExtra("paperId", 0));
        assertEquals(60101, study.getIntExtra("makeupId", 0));
        assertEquals("5001", study.getStringExtra("bookId"));
        assertEquals("5262", study.getStringExtra("bookType"));
        // Building the study screen from this very intent checks that these extras are enough for
        // it to stay open.
        WordArticleActivity article = Robolectric.buildActivity(WordArticleActivity.class, study).setup().get();
        show(article);
        assertFalse(article.isFinishing());
    }

    @Test
    public void aNewerBookIsDownloadedAgainOnlyWhenTheUserAgrees() throws Exception {
        TeachMatrielDetailActivity detail = downloaded("5001");
        String oldFolder = record("5001").getSaveBookPath();
        // Raising bookUpTime on the live record makes the server's book newer than the saved
        // time.txt, which starts the update prompt.
        server.store().live("books", b -> "5001".equals(Store.str(b, "bookId")))
                .addProperty("bookUpTime", "2026-12-01 08:00:00");

        click(detail, R.id.btn_books_start);
        settle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("图书更新，将清空学习记录，是否更新？", shadowOf(ask).getMessage().toString());
        // The negative button declines the update: the downloaded book must stay, and study must
        // not start.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(new File(oldFolder).exists());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());

        click(detail, R.id.btn_books_start);
        settle();
        // The neutral button accepts: the old folder is deleted, a new download follows, and the
        // new record's time file carries the raised time.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Deliveries.waitFor(() -> !new File(oldFolder).exists());
        Intent study = Deliveries.nextStarted(detail);
        assertEquals(WordArticleActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("2026-12-01 08:00:00", read(record("5001").getSaveBookPath() + "/basedate/time.txt"));

        // Without the bookmark there is no last position, so the start tap finds nothing to
        // resume.
        server.store().list("bookmarks").remove(0);
        click(detail, R.id.btn_books_start);
        settle(); // the update check
        settle(); // then the last study position
        assertEquals("暂无数据", toast());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aChapterOfTheCatalogueIsDownloadedAlone() {
        TeachMatrielDetailActivity detail = detail("5001");
        click(detail, R.id.btn_det_mulu);
        ChaperSelectActivity chapters = opened(detail, ChaperSelectActivity.class);
        settle();
        ExpandableListView list = (ExpandableListView) chapters.findViewById(R.id.elv_word_mulu);
        // Unit 2 Family opens, then its Section A is tapped.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Idling the main looper lets the expanded group's children be laid out before
        // getChildAt(2) is read.
        shadowOf(Looper.getMainLooper()).idle();
        show(chapters);
        View section = list.getChildAt(2);
        // With Unit 2 expanded the visible rows are Unit 1, Unit 2 and its Section A, so Section A
        // is position 2.
        list.performItemClick(section, 2, 2);
        Intent study = Deliveries.nextStarted(chapters);
        assertEquals(WordArticleActivity.class.getName(), study.getComponent().getClassName());
        assertEquals(60201, study.getIntExtra("makeupId", 0));
        assertEquals(70201, study.getIntExtra("paperId", 0));
        // A chapter download gets its own record, keyed bookId_makeupId, and no whole-book record
        // is made for 5001.
        DownLoadFileInfo record = record("5001_60201");
        assertEquals(0, record.getDownloadState());
        assertTrue(record.getUrl().endsWith("/files/book_download/5001_60201_1.zip"));
        assertTrue(new File(record.getSaveBookPath() + "/basedate/beiwen.db3").exists());
        assertTrue(records("5001").isEmpty());

        // Its notification opens the list of downloads, which shows the chapter.
        assertEquals(MyDownloadALLActivity.class.getName(), record.getGoToClass());
        MyDownloadALLActivity downloads = Robolectric.buildActivity(MyDownloadALLActivity.class,
                new Intent(chapters, MyDownloadALLActivity.class).putExtra("fromWhere", "downLoadNotifi")).setup().get();
        show(downloads);
        ListView rows = (ListView) downloads.findViewById(R.id.lv_contents);
        assertEquals(1, rows.getAdapter().getCount());
        // The row's item is the chapter's own record, found by its composite id.
        assertEquals("5001_60201", ((DownLoadFileInfo) rows.getAdapter().getItem(0)).getBookId());
    }

    /** The detail screen as the shelf (newui.MyBookFragment) opens it for student1, logged in. */
    private TeachMatrielDetailActivity detail(String bookId) {
        pref("username", "student1");
        pref("password", "123456");
        HomeNewUiActivity home = startedHome("1001");
        // The book record is turned into the app's model and back to JSON, so the extra holds just
        // the fields the model keeps.
        TeachMatrielStudyModel model = JSON.parseObject(server.store().first("books",
                b -> bookId.equals(Store.str(b, "bookId"))).toString(), TeachMatrielStudyModel.class);
        Intent intent = new Intent(home, TeachMatrielDetailActivity.class);
        intent.putExtra("selectItem", JSON.toJSONString(model));
        // The controller is kept because downloaded() needs it to replay the lifecycle.
        controller = Robolectric.buildActivity(TeachMatrielDetailActivity.class, intent).setup();
        TeachMatrielDetailActivity detail = controller.get();
        settle();
        return detail;
    }

    /** The detail screen of a book that was downloaded from it and is shown again. */
    private TeachMatrielDetailActivity downloaded(String bookId) {
        TeachMatrielDetailActivity detail = detail(bookId);
        click(detail, R.id.btn_books_start);
        // The first start downloads the whole book and opens study; that intent is discarded.
        Deliveries.nextStarted(detail);
        // Back from the study screen: the detail is shown again.
        controller.pause().stop().restart().start().resume();
        return detail;
    }

    private static String read(String path) {
        try {
            // Any read failure is rethrown as an AssertionError, so callers need no throws clause
            // and the test fails with the cause attached.
            return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
