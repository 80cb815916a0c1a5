/*
 * Checks the code scanner that a student opens from the home screen. A known book's code leads to
 * its result screen and, after the download is tapped, to a finished record in the download
 * database. An empty code gives a toast, and an unknown code gives a not-found screen. The scanner
 * helper opens the home screen, taps the scan entry and shows the capture screen.
 */
package com.google.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.pellaro.cbb.download.db.DownLoadDbHelp;
import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;

import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.newui.HomeNewUiActivity;
import com.pellaro.bw.person.activity.ScanningBooksActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scanning a book's code from the home screen (the camera stand-in takes the code typed in). */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest extends AppTest {

    @Test
    public void aFreeBooksCodeOpensItsScanResultToDownloadIt() {
        CaptureActivity capture = scanner();
        type(capture, R.id.et_code, "5001");
        click(capture, R.id.btn_ok);
        // Lets the lookup's work run before the started screen is read.
        settle();
        CapDownAcitivty result = opened(capture, CapDownAcitivty.class);
        show(result);
        assertTrue(capture.isFinishing());
        assertEquals("七年级英语上册单词", result.getIntent().getStringExtra("bookName"));
        assertEquals("0", result.getIntent().getStringExtra("isExits"));

        click(result, R.id.btn_todownLoad);
        assertTrue(result.isFinishing());
        settle();
        // This test downloads only this book, so the first record is the one it made.
        DownLoadFileInfo book = DownLoadDbHelp.getSingleDb(result).findAll(DownLoadFileInfo.class).get(0);
        assertEquals("5001", book.getBookId());
        assertEquals("http://" + server.address() + "/files/book_download/5001_1.zip", book.getUrl());
        assertEquals(0, book.getDownloadState()); // downloaded
    }

    @Test
    public void anEmptyOrUnknownCodeFindsNoBook() {
        CaptureActivity capture = scanner();
        // Tapping OK with the field untouched sends an empty code, which is answered by a toast
        // and no new screen.
        click(capture, R.id.btn_ok);
        assertEquals("请输入二维码内容", toast());

        type(capture, R.id.et_code, "9999");
        click(capture, R.id.btn_ok);
        settle();
        ScanningBooksActivity none = opened(capture, ScanningBooksActivity.class);
        show(none);
        assertEquals("未找到该书籍", text(none, R.id.msg));
    }

    /** The scanner as student1 opens it from the home screen's 扫一扫. */
    private CaptureActivity scanner() {
        HomeNewUiActivity home = studentHome();
        click(home, R.id.ll_code);
        CaptureActivity capture = opened(home, CaptureActivity.class);
        show(capture);
        return capture;
    }
}
