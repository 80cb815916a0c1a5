/*
 * Opens RankingActivity from the home screen, once as a logged-in student and once as a guest. The
 * list is read through the WordRank items of the pull-to-refresh list's adapter. The student test
 * checks both ranking types, the own-place header and the text of the SMS share. The guest test
 * adds extra students so the word ranking spans pages, then pulls up until the widget stops
 * offering more. Each server step is followed by one settle() per chained request.
 */
package com.pellaro.bw.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.login.LoginActivity;
import com.pellaro.bw.model.WordRank;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The class rankings by tests and by words with my own place, shared; a guest sees every student's
 * ranking page by page, until the last page, and is asked to log in for a place of their own.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest extends AppTest {

    @Test
    public void aStudentSeesBothRankingsWithTheirPlaceAndSharesIt() {
        pref("schoolId", "101"); // as the login that stored them left it
        HomeNewUiActivity home = studentHome();
        click(home, R.id.rl_list_login);
        RankingActivity ranking = opened(home, RankingActivity.class);
        settle(); // my place,
        settle(); // then the page that its reply asks for
        show(ranking);
        assertEquals("2", text(ranking, R.id.tv_myranking_num));
        assertEquals("我的题量: 90", text(ranking, R.id.tv_my_exercisenum_text));
        // The rows come in rank order, and the header's own place, 2, matches this student's row.
        assertEquals("1 20260002 李小红 95, 2 20260001 张小明 90", rows(ranking));

        // The word tab swaps the header label, the own place and the list all at once.
        click(ranking, R.id.rb_word);
        settle();
        show(ranking);
        assertEquals("词汇量", text(ranking, R.id.tv_word_exercise));
        assertEquals("1", text(ranking, R.id.tv_myranking_num));
        assertEquals("我的词量: 120", text(ranking, R.id.tv_my_exercisenum_text));
        assertEquals("1 20260001 张小明 120, 2 20260002 李小红 80", rows(ranking));

        // The share board lists a fixed set of platforms. Choosing the SMS entry starts an
        // ACTION_SENDTO intent whose body carries the open tab's count and place.
        click(ranking, R.id.ll_share);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(board.isShowing());
        List<CharSequence> platforms = Arrays.asList(shadowOf(board).getItems());
        assertEquals(Arrays.asList("微信", "微信朋友圈", "QQ空间", "QQ", "新浪微博", "腾讯微博", "人人网", "豆瓣", "短信"),
                platforms);
        shadowOf(board).clickOnItem(platforms.indexOf("短信"));
        Intent sms = shadowOf(ranking).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("【学霸榜】长喜英语：我的词量: 120,我的排名：1", sms.getStringExtra("sms_body"));
    }

    @Test
    public void aGuestPagesThroughEveryStudentToTheLastPage() {
        // Adds ten students, 20260013 to 20260022 with counts 67 down to 58. That makes twelve in
        // the word ranking, more than the first page of ten.
        for (int i = 3; i <= 12; i++) {
            classmate("word", "202600" + (10 + i), "同学" + i, String.valueOf(70 - i));
        }
        HomeNewUiActivity home = startedHome(null);
        pointAtServer();
        click(home, R.id.rl_list);
        RankingActivity ranking = opened(home, RankingActivity.class);
        settle();
        show(ranking);
        // A guest gets neither share nor own place, only a login link.
        assertFalse(ranking.findViewById(R.id.ll_share).isShown());
        assertFalse(ranking.findViewById(R.id.rl_myrankinfo).isShown());
        assertEquals("登录", text(ranking, R.id.tv_login));
        assertEquals("1 20260002 李小红 95, 2 20260001 张小明 90", rows(ranking));

        click(ranking, R.id.rb_word);
        // The first page holds ten rows. Each pull checks that the widget still allows pulling
        // from the end before asking for more.
        assertEquals(10, rows(ranking).split(", ").length);
        pullUp(ranking);
        // The second page adds the remaining two, ending with the lowest count, 58, at place 12.
        assertEquals(12, rows(ranking).split(", ").length);
        assertTrue(rows(ranking).endsWith(", 12 20260022 同学12 58"));
        pullUp(ranking);
        // A pull that brings nothing new leaves twelve rows and turns the widget's pulling off.
        assertEquals(12, rows(ranking).split(", ").length);
        assertEquals(PullToRefreshBase.Mode.DISABLED,
                ((PullToRefreshListView) ranking.findViewById(R.id.lv_ranking)).getMode());

        click(ranking, R.id.tv_login);
        opened(ranking, LoginActivity.class);
    }

    /** Adds a student (with no user record) to the stand-in's ranking of this type, which holds two. */
    private void classmate(String type, String stuNo, String name, String num) {
        // The stored rank is "0", yet the list later shows places 1 to 12, so the shown place does
        // not come from this field.
        JsonObject row = new JsonObject();
        row.addProperty("stuNo", stuNo);
        row.addProperty("rank", "0");
        row.addProperty("name", name);
        row.addProperty("num", num);
        row.addProperty("userId", "9" + stuNo);
        // The row is appended to the rankings object's array for the type, which the server's
        // ranking reply reads.
        server.store().object("rankings").getAsJsonArray(type).add(row);
    }

    /** Pulls the list up past its end, as the user does for the next page: the widget calls the screen's onRefresh. */
    private static void pullUp(RankingActivity ranking) {
        PullToRefreshListView view = (PullToRefreshListView) ranking.findViewById(R.id.lv_ranking);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, view.getMode());
        // onRefresh is called directly instead of through a touch gesture; settle then runs the
        // page request it makes.
        ranking.onRefresh(view);
        settle();
    }

    private static ListView list(RankingActivity ranking) {
        // The pull-to-refresh widget wraps a ListView; getRefreshableView returns that inner list,
        // whose adapter holds the items.
        return ((PullToRefreshListView) ranking.findViewById(R.id.lv_ranking)).getRefreshableView();
    }

    /** The rows of the list (less the widget's loading rows), as "rank stuNo name num". */
    private static String rows(RankingActivity ranking) {
        ListAdapter adapter = list(ranking).getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            WordRank r = (WordRank) adapter.getItem(i);
            // Items that are not rankings come back null here and are skipped.
            if (r == null) continue;
            out.append(out.length() > 0 ? ", " : "")
                    .append(r.getRank() + " " + r.getStuNo() + " " + r.getName() + " " + r.getNum());
        }
        return out.toString();
    }
}
