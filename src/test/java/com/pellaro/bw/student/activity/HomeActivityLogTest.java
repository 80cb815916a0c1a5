/*
 * Starts the old student home with a userId and a stored error log, then checks that the log
 * reached the store's "sysLogs" with logType "1" and that the "err" preference was left as an
 * empty string.
 */
package com.pellaro.bw.student.activity;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.pellaro.bw.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/** The old student home sends the error log kept under "err" (CallService.upLoadLog) and clears it. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityLogTest extends AppTest {

    @Test
    public void theStoredErrorLogIsSentAndCleared() {
        pref("userId", "1001");
        pref("err", "java.lang.NullPointerException at WordActivity.onCreate");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        show(home);
        JsonObject log = server.store().list("sysLogs").get(0).getAsJsonObject();
        assertEquals("java.lang.NullPointerException at WordActivity.onCreate", Store.str(log, "logContent"));
        assertEquals("1", Store.str(log, "logType"));
        assertEquals("", pref("err"));
    }
}
