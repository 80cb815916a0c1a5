/*
 * Drives the reading-book detail screen in Robolectric against the book records in the test
 * server's store. The detail helper logs student1 in, copies one stored book into the ReadSkyLand
 * selection that the shelf passes, and starts the screen. The tests then read views and click
 * buttons. One test follows the catalogue button into the chapter picker and reads its adapter.
 * The other starts the whole-book download and checks the local record and database file it
 * leaves.
 */
package com.pellaro.bw.readskyland.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import cn.com.pellaro.cbb.download.Deliveries;

import com.alibaba.fastjson.JSON;
import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.model.ReadSkyLand;
import com.pellaro.bw.newui.HomeNewUiActivity;
import com.pellaro.bw.student.Model.TeachMatrielStudyModel;
import com.pellaro.bw.student.activity.ChaperSelectActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/** A reading book (5263): its detail and catalogue, and downloading it whole. */
@RunWith(RobolectricTestRunner.class)
public class ReadBooksDetailActivityTest extends AppTest {

    @Test
    public void theDetailShowsTheIntroAndTheCatalogue() {
        ReadBooksDetailActivity detail = detail("5002");
        show(detail);
        assertEquals("英语阅读乐园(一)", text(detail, R.id.tv_books_biaoti));
        assertEquals("总量:1", text(detail, R.id.tv_books_ciliang));
        assertEquals("短文阅读、听力与练习。", text(detail, R.id.tv_books_detail));
        click(detail, R.id.btn_det_mulu);
        ChaperSelectActivity chapters = opened(detail, ChaperSelectActivity.class);
        // The chapter picker fills its list after it opens, so the adapter is read only after
        // settling, as for the detail screen itself.
        settle();
        show(chapters);
        ExpandableListView list = (ExpandableListView) chapters.findViewById(R.id.elv_word_mulu);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        // Each adapter group is a MatrieDirectoryModel, and the single group's chapter name comes
        // from the stored catalogue of book 5002.
        assertEquals("Story 1", ((com.pellaro.bw.student.Model.MatrieDirectoryModel)
                list.getExpandableListAdapter().getGroup(0)).getChapterName());
    }

    @Test
    public void downloadingTheBookWithoutAStudyRecordStaysOnTheDetail() {
        ReadBooksDetailActivity detail = detail("5002");
        assertEquals("下载整书", text(detail, R.id.btn_books_start));
        click(detail, R.id.btn_books_start);
        // The download finishes off the UI thread, so the test blocks until the button label
        // changes from the download label to the study label, which happens once the book is in
        // place.
        Deliveries.waitFor(() -> "开始学习".equals(text(detail, R.id.btn_books_start)));
        settle(); // the update check, then the last study position: none for this book
        show(detail);
        // The stored record's download state returns to 0 once the book is whole.
        assertEquals(0, record("5002").getDownloadState());
        // The book's database under the record's save path is the proof that the download was
        // unpacked rather than only marked.
        assertTrue(new File(record("5002").getSaveBookPath() + "/basedate/beiwen.db3").exists());
        // With no last study position for this book, the screen opens nothing after downloading.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    /** The detail screen as the shelf (newui.MyBookFragment) opens it for student1, logged in. */
    private ReadBooksDetailActivity detail(String bookId) {
        pref("username", "student1");
        pref("password", "123456");
        HomeNewUiActivity home = startedHome("1001");
        // Takes the first stored book whose bookId matches and round-trips it through fastjson
        // into the model the shelf works with, so the book must exist in the store.
        TeachMatrielStudyModel model = JSON.parseObject(server.store().first("books",
                b -> bookId.equals(Store.str(b, "bookId"))).toString(), TeachMatrielStudyModel.class);
        // Only these fields are copied, and the detail screen reads them back from the JSON
        // "selectItem" extra.
        ReadSkyLand land = new ReadSkyLand();
        land.setBookId(model.getBookId());
        land.setBookName(model.getBookName());
        land.setBookType(model.getBookType());
        land.setBookType2(model.getBookType2());
        land.setGapDay(model.getGapDay());
        land.setLock(model.getLock());
        land.setPaperNum(model.getPaperNum());
        land.setPicture(model.getPicture());
        land.setProgress(model.getProgress());
        land.setIsHaveBook(model.getIsHaveBook());
        land.setIsFree(model.getIsFree());
        land.setBookPrice(model.getBookPrice());
        Intent intent = new Intent(home, ReadBooksDetailActivity.class);
        intent.putExtra("bookId", model.getBookId());
        intent.putExtra("selectItem", JSON.toJSONString(land));
        // setup() drives create, start and resume, and the settle that follows lets the screen's
        // first requests fill its views.
        ReadBooksDetailActivity detail = Robolectric.buildActivity(ReadBooksDetailActivity.class, intent).setup().get();
        settle();
        return detail;
    }
}
