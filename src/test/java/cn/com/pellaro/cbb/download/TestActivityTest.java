/*
 * Drives the download demo against the test server. The sample APK is first fetched whole so its
 * bytes are known. The server is then replaced on the same port by the socket halfway returns,
 * whose serving is held on a latch. The test starts the download, pauses it in the download
 * centre, brings the normal server back on that port, resumes, and checks that the saved file
 * equals the fetched bytes. Progress is read back from the file's database record.
 */
package cn.com.pellaro.cbb.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import cn.com.pellaro.cbb.download.activity.DownCenterMainActivity;
import cn.com.pellaro.cbb.download.db.DownLoadDbHelp;
import cn.com.pellaro.cbb.download.define.DownLoadState;
import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;

import com.pellaro.bw.AppTest;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The download-centre demo, started directly (nothing in the app starts it): a sample file of the
 * stand-in downloads with its notification, and in the download centre (its button) it is paused and resumed.
 */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest extends AppTest {

    /**
     * Looks the file up by name in the download database; exactly one row must exist, so a
     * duplicate record fails the test.
     */
    private static DownLoadFileInfo record() {
        List<DownLoadFileInfo> list = DownLoadDbHelp.getSingleDb(RuntimeEnvironment.getApplication())
                .findAllByWhere(DownLoadFileInfo.class, "fileName='逃亡神庙'");
        assertEquals(1, list.size());
        return list.get(0);
    }

    /** Taps the more button of the file's row in the download centre and then the dialog's first operation. */
    private static void operate(DownCenterMainActivity centre, String operation) {
        // Finds the list row by the file's name, so the test does not depend on the row's
        // position.
        row(centre.getWindow().getDecorView(), R.id.lv_down_list, "逃亡神庙").findViewById(R.id.rel_more).performClick();
        TextView first = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_operate1);
        assertEquals(operation, first.getText().toString());
        first.performClick();
    }

    @Test
    public void aSampleFileDownloadsAndIsPausedAndResumedInTheDownloadCentre() throws Exception {
        // The bytes are read once over plain HTTP before the app runs, to compare with the
        // finished file at the end.
        String url = "http://" + server.address() + "/files/demo/shenmiaotaowang2_4516.apk";
        byte[] apk;
        try (InputStream in = new URL(url).openStream()) {
            apk = in.readAllBytes();
        }
        // The port is kept so that later servers bind where the app's URL already points.
        int port = server.port();
        server.stop();
        CountDownLatch line = new CountDownLatch(1);
        ServerSocket slow = halfway(port, apk, line);
        try {
            TestActivity demo = Robolectric.buildActivity(TestActivity.class).setup().get();
            click(demo, R.id.download3);
            NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            waitFor(() -> shadowOf(notifications).size() == 1);
            click(demo, R.id.downloadCenter);
            DownCenterMainActivity centre = opened(demo, DownCenterMainActivity.class);
            show(centre);
            operate(centre, "暂停下载");
            // The paused state must be reached while the held connection is still open, so that
            // the pause, not the end of the data, is what stops the download.
            waitFor(() -> record().getDownloadState() == DownLoadState.pause.getValue());
            // Opening the latch and closing the socket release the held connection before the
            // normal server comes back on the port.
            line.countDown();
            slow.close();

            serverOn(port);
            operate(centre, "继续下载");
            waitFor(() -> record().getDownloadState() == DownLoadState.successed.getValue());
            show(centre);
            // Byte-for-byte equality shows that the resumed download completed the whole file.
            assertArrayEquals(apk, Files.readAllBytes(new File(record().getRealFilePath()).toPath()));
        } finally {
            // Repeated in finally so that a failed assertion still frees the connection. Counting
            // a latch down at zero does nothing, and closing a closed ServerSocket does nothing.
            line.countDown();
            slow.close();
        }
    }
}
