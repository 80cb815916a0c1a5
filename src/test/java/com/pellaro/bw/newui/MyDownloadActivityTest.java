/*
 * Drives the download list with Robolectric against the local server that AppTest provides. Each
 * test opens a book's detail screen and taps its start button to create a download record. It then
 * opens MyDownloadActivity and acts on the single row it expects. The record, read through record
 * and records, is the shared state that every step checks. waitFor polls it because downloads
 * finish off the main thread. Outages are staged by stopping the server and later restarting it
 * with serverOn on the port saved beforehand.
 */
package com.pellaro.bw.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.com.pellaro.cbb.download.Deliveries;

import com.alibaba.fastjson.JSON;
import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.student.Model.TeachMatrielStudyModel;
import com.pellaro.bw.student.activity.TeachMatrielDetailActivity;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

/**
 * Managing downloads in the download list (newui.MyDownloadActivity): a downloaded book opens its
 * detail and is deleted; a failed download is tried again; a running download is paused and continued.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadActivityTest extends AppTest {

    /**
     * The logged-in student's home screen, rebuilt before every test. downloads() starts the list
     * from it, and detail() uses it as the context of its Intent.
     */
    private HomeNewUiActivity home;

    @Before
    public void home() {
        home = studentHome();
    }

    @Test
    public void aDownloadedBookOpensFromTheListAndIsDeleted() {
        TeachMatrielDetailActivity detail = detail("5001");
        click(detail, R.id.btn_books_start);
        Deliveries.nextStarted(detail);
        // The save path is read now, while the record still exists, so that after deletion the
        // test can check that the folder itself is gone.
        String folder = record("5001").getSaveBookPath();

        ActivityController<MyDownloadActivity> downloads = downloads();
        MyDownloadActivity list = downloads.get();
        show(list);
        // row() fails unless exactly one download is listed, so this also proves that the single
        // start made a single record.
        View row = row(list);
        assertEquals("七年级英语上册单词", ((android.widget.TextView) row.findViewById(R.id.tv_book_name)).getText().toString());
        // A finished download offers delete but not continue; the paused case later shows the
        // opposite.
        assertTrue(row.findViewById(R.id.btn_delete).isShown());
        assertFalse(row.findViewById(R.id.btn_continue).isShown());

        ListView lv = (ListView) list.findViewById(R.id.lv_contents);
        // Tapping a finished row reopens its detail screen, marked by the fromDownLoad extra.
        lv.performItemClick(row, 0, 0);
        Intent again = shadowOf(list).getNextStartedActivity();
        assertEquals(TeachMatrielDetailActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("fromDownLoad", again.getStringExtra("fromDownLoad"));

        row.findViewById(R.id.btn_delete).performClick();
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes);
        assertEquals("确定要删除吗？", ((android.widget.TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_msg)).getText().toString());
        confirm.performClick();
        // Deletion does not finish at once: the wait needs both an empty adapter and a removed
        // folder before the records are checked.
        waitFor(() -> lv.getAdapter().getCount() == 0 && !new File(folder).exists());
        assertTrue(records("5001").isEmpty());
        // Pausing and resuming reloads the list, which must then show the empty-state view.
        downloads.pause().resume();
        show(list);
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void aFailedDownloadIsTriedAgainFromTheList() throws Exception {
        TeachMatrielDetailActivity detail = detail("5001");
        int port = server.port();
        // With the server down, the click's download fails, and its record settles at state -1.
        server.stop();
        click(detail, R.id.btn_books_start);
        waitFor(() -> records("5001").size() == 1 && records("5001").get(0).getDownloadState() == -1);

        // The server returns on the same port before the retry, so the retried download can reach
        // it.
        serverOn(port);
        MyDownloadActivity list = downloads().get();
        show(list);
        View row = row(list);
        assertTrue(row.findViewById(R.id.btn_tryAgain).isShown());
        row.findViewById(R.id.btn_tryAgain).performClick();
        // State 0 is the state a finished download reaches in these tests. A non-empty file shows
        // that bytes really arrived.
        waitFor(() -> record("5001").getDownloadState() == 0);
        assertTrue(new File(record("5001").getRealFilePath()).length() > 0);
    }

    @Test
    public void aRunningDownloadIsPausedAndContinued() throws Exception {
        TeachMatrielDetailActivity detail = detail("5001");
        String url = "http://" + server.address() + "/files/book_download/5001_1.zip";
        byte[] zip;
        // The whole package is fetched from the normal server first, so the slow server can send
        // half of it and the end check can compare bytes.
        try (InputStream in = new URL(url).openStream()) {
            zip = in.readAllBytes();
        }
        // A slow line: the server sends half the package, then nothing more until the test lets it go.
        int port = server.port();
        server.stop();
        // The latch is handed to halfway and counted down to let the held connection end.
        CountDownLatch line = new CountDownLatch(1);
        ServerSocket slow = halfway(port, zip, line);
        try {
            click(detail, R.id.btn_books_start);

            // Its notification opens the download list.
            NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification is posted from the download's own work, so the test waits until
            // exactly one exists.
            waitFor(() -> shadowOf(notifications).size() == 1);
            Notification running = shadowOf(notifications).getAllNotifications().get(0);
            assertEquals("5001_1.zip开始下载", running.tickerText.toString());
            Intent target = shadowOf(running.contentIntent).getSavedIntent();
            assertEquals(MyDownloadActivity.class.getName(), target.getComponent().getClassName());
            // The list is built from the notification's saved intent, just as tapping it would
            // open it.
            MyDownloadActivity list = Robolectric.buildActivity(MyDownloadActivity.class, target).setup().get();
            show(list);
            View row = row(list);
            assertTrue(row.findViewById(R.id.btn_pause).isShown());
            row.findViewById(R.id.btn_pause).performClick();
            // State 1 is what the record shows once the pause is handled.
            waitFor(() -> record("5001").getDownloadState() == 1);
            // Releasing the latch and closing the slow server ends the stalled transfer. After
            // that the row switches from pause to continue.
            line.countDown();
            slow.close();
            settle();
            waitFor(() -> row(list).findViewById(R.id.btn_continue).isShown());
            show(list);
            row = row(list);
            assertFalse(row.findViewById(R.id.btn_pause).isShown());

            serverOn(port);
            row.findViewById(R.id.btn_continue).performClick();
            waitFor(() -> record("5001").getDownloadState() == 0);
            try (InputStream in = new URL(url).openStream()) {
                // The continued download must match the package byte for byte.
                assertTrue(Arrays.equals(in.readAllBytes(), Files.readAllBytes(new File(record("5001").getRealFilePath()).toPath())));
            }
        } finally {
            // Repeated in finally so a failed assertion never leaves the slow server running. A
            // second countDown or close has no effect.
            line.countDown();
            slow.close();
        }
    }

    /** The download list as the home screen opens it. */
    private ActivityController<MyDownloadActivity> downloads() {
        // The list is reached through the home screen's button rather than built directly, so the
        // Intent that home sends is checked too.
        click(home, R.id.rl_logindownload);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MyDownloadActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyDownloadActivity.class, intent).setup();
    }

    private static View row(MyDownloadActivity list) {
        ListView lv = (ListView) list.findViewById(R.id.lv_contents);
        assertEquals(1, lv.getAdapter().getCount());
        // getChildAt only returns a view after the list has been laid out, so callers run show()
        // first.
        return lv.getChildAt(0);
    }

    /** The detail screen as the shelf (newui.MyBookFragment) opens it. */
    private TeachMatrielDetailActivity detail(String bookId) {
        // The book's JSON from the server's books collection becomes the model that goes into the
        // selectItem extra.
        TeachMatrielStudyModel model = JSON.parseObject(server.store().first("books",
                b -> bookId.equals(Store.str(b, "bookId"))).toString(), TeachMatrielStudyModel.class);
        Intent intent = new Intent(home, TeachMatrielDetailActivity.class);
        intent.putExtra("selectItem", JSON.toJSONString(model));
        TeachMatrielDetailActivity detail = Robolectric.buildActivity(TeachMatrielDetailActivity.class, intent)
                .setup().get();
        // settle lets the detail screen's start-up requests finish before the test taps anything.
        settle();
        return detail;
    }
}
