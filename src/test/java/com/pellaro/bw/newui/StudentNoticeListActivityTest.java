/*
 * Opens StudentNoticeListActivity by setting the classid preference, building the student home and
 * tapping rl_notification. Class 301's notices are checked in order, and opening one is checked to
 * store a read record on the server. Class 302 is checked to show the no-data view, both for a
 * class without notices and when GetaNoticeByClassId is made to answer status 100 with empty data.
 */
package com.pellaro.bw.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.notice.NoticeDetailActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** A student reads the notices of the classes and opens one. */
@RunWith(RobolectricTestRunner.class)
public class StudentNoticeListActivityTest extends AppTest {

    private StudentNoticeListActivity noticesOf(String classid) {
        // The preference is written before studentHome() builds the home, so the list is opened
        // for this class.
        pref("classid", classid);
        return notices(studentHome());
    }

    private StudentNoticeListActivity notices(HomeNewUiActivity home) {
        click(home, R.id.rl_notification);
        StudentNoticeListActivity notices = opened(home, StudentNoticeListActivity.class);
        settle();
        show(notices);
        return notices;
    }

    @Test
    public void theClassNoticesShowNewestFirstAndOneOpensAndIsMarkedRead() {
        StudentNoticeListActivity notices = noticesOf("301");
        assertEquals(Arrays.asList("[单词听写] [2026-09-03 09:00:00] [周五听写第一单元单词。]",
                "[开学通知] [2026-08-30 09:00:00] [9月1日正式上课，请按时到校。]"), rows(notices, R.id.lv_notice));
        pick(notices, R.id.lv_notice, "开学通知");
        NoticeDetailActivity detail = opened(notices, NoticeDetailActivity.class);
        settle();
        show(detail);
        assertEquals("开学通知", text(detail, R.id.notice_name));
        assertEquals("发布时间   2026-08-30 09:00:00", text(detail, R.id.notice_creattime));
        assertEquals("9月1日正式上课，请按时到校。", text(detail, R.id.notice_content));
        // Opening the notice records it as read: a noticeReads entry for user 1001 and notice id 1
        // must exist in the store.
        assertTrue(server.store().first("noticeReads", n -> n.get("userId").getAsString().equals("1001")
                && n.get("noticeId").getAsString().equals("1")) != null);
    }

    @Test
    public void aClassWithoutNoticesShowsTheNoDataView() {
        pref("classid", "302");
        HomeNewUiActivity home = studentHome();
        StudentNoticeListActivity notices = notices(home);
        assertEquals(View.VISIBLE, notices.findViewById(R.id.no_data).getVisibility());
        assertEquals(View.GONE, notices.findViewById(R.id.lv_notice).getVisibility());

        // Back and in again, a server that answers no notices with empty data ("100||") shows the same.
        notices.finish();
        server.calls().on("GetaNoticeByClassId", null, r -> new StandIn.Reply(100, ""));
        notices = notices(home);
        assertEquals(View.VISIBLE, notices.findViewById(R.id.no_data).getVisibility());
        // An empty successful reply must leave no_intent hidden.
        assertEquals(View.GONE, notices.findViewById(R.id.no_intent).getVisibility());
    }
}
