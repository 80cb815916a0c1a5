/*
 * Drives ResourceListActivity through Robolectric, either reached by taps from a real
 * WordArticleActivity or built directly by resources() with the extras that screen passes. Each
 * test picks a row, takes the activity the pick started, and checks that screen, the file a
 * download leaves under external storage, or the intent it launches. The paging test adds eleven
 * link records to the shared server store, so they must be in place before resources() builds the
 * list. Downloads are awaited through Deliveries rather than settle(), because the test has to
 * wait for the file and the intent that follows it.
 */
package com.pellaro.bw.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import cn.com.pellaro.cbb.download.Deliveries;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.readskyland.activity.ReadBooksDetailActivity;
import com.pellaro.bw.student.studyresource.activity.AudioDetailActivity;
import com.pellaro.bw.student.studyresource.activity.MovieDetailActivity;
import com.pellaro.bw.student.studyresource.activity.ResourceWordDetailActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


/**
 * A unit's resources (word texts, pictures, audio, video, links), ten a page, each opening its
 * detail screen, where audio and video are downloaded to play. WordArticleActivity (the unit screen)
 * starts ResourceListActivity from its "more" links with the extras resourceType (1 words, 2 pictures,
 * 3 audio, 4 video, 6 links), paperId, makeupId (ints) and bookId. The first test reaches the list that way,
 * from the word resources of Unit 1 Section A of book 5001 (paper 70101, makeup 60101); the others start it
 * with exactly those extras. The article's video (VideoStudyActivity) is reached as the app reaches it: a
 * reading book's chapter downloaded from its catalogue, its unit screen, then "视频学习".
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceListActivityTest extends AppTest {

    @Test
    public void aWordTextOfTheUnitOpensInDetail() {
        // wordUnit() goes through the shelf and the book download, so the list opened below is the
        // one the unit screen's own link starts, not a hand-built intent.
        WordArticleActivity unit = WordArticleActivityTest.wordUnit();
        // Opening the resource tab and letting it load first puts the word resources' more link on
        // screen for the tap that follows.
        click(unit, R.id.tv_word_resource);
        settle();
        click(unit, R.id.tv_word_more);
        ResourceListActivity list = opened(unit, ResourceListActivity.class);
        settle();
        show(list);
        assertEquals("文本列表", text(list, R.id.tv_title));
        // The row keeps the content's markup, while the detail below shows only its text, which is
        // why that value is trimmed.
        assertEquals(Arrays.asList("[单词讲解] [<p>单词讲解</p>]"), rows(list, R.id.lv_resourceList));

        pick(list, R.id.lv_resourceList, "单词讲解");
        ResourceWordDetailActivity detail = opened(list, ResourceWordDetailActivity.class);
        show(detail);
        assertEquals("单词讲解", text(detail, R.id.tv_book_name));
        assertEquals("2026-09-01", text(detail, R.id.tv_time));
        assertEquals("单词讲解", text(detail, R.id.tv_book_content).trim());
    }

    @Test
    public void audioAndVideoAreDownloadedToBePlayed() {
        // Type 3 is audio, and paper 70101 makes the helper add makeup 60101.
        ResourceListActivity sounds = resources(3, 70101);
        show(sounds);
        assertEquals(Arrays.asList("[课文朗读]"), rows(sounds, R.id.lv_resourceList));
        pick(sounds, R.id.lv_resourceList, "课文朗读");
        AudioDetailActivity audio = opened(sounds, AudioDetailActivity.class);
        show(audio);
        click(audio, R.id.audio_start_downlaod);
        // Off Wi-Fi the user is asked first.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前网络环境不是WIFI，是否继续下载?", shadowOf(ask).getMessage().toString());
        // The neutral button is the one that goes ahead; waiting for tv_delete to show is how the
        // test knows the download ended before checking the toast and the file.
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Deliveries.waitFor(() -> audio.findViewById(R.id.tv_delete).isShown());
        show(audio);
        assertEquals("下载成功", toast());
        // Audio is saved under BwRes and named by paperId; the video below uses the same folder
        // and name with mp4.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "BwRes/70101.mp3").isFile());

        ResourceListActivity videos = resources(4, 70101);
        assertEquals("视频列表", text(videos, R.id.tv_title));
        pick(videos, R.id.lv_resourceList, "课文视频");
        MovieDetailActivity movie = opened(videos, MovieDetailActivity.class);
        show(movie);
        click(movie, R.id.start_downlaod);
        // The play intent is looked for only after the download, as whatever the movie screen
        // starts next.
        Intent play = Deliveries.nextStarted(movie);
        show(movie);
        File video = new File(Environment.getExternalStorageDirectory(), "BwRes/70101.mp4");
        assertTrue(video.isFile());
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The player gets a file URI of the saved mp4 with type video/mp4, so any app handling
        // ACTION_VIEW for video can open it.
        assertEquals("file://" + video.getAbsolutePath(), play.getDataString());
        assertEquals("video/mp4", play.getType());
    }

    @Test
    public void picturesShowInAGridAndLinksOpenInTheBrowser() {
        ResourceListActivity pictures = resources(2, 70101);
        show(pictures);
        assertEquals("图片列表", text(pictures, R.id.tv_title));
        // Pictures (type 2) go into the grid gd_resource_pic rather than the list, and one picture
        // resource makes one cell.
        GridView grid = (GridView) pictures.findViewById(R.id.gd_resource_pic);
        assertTrue(grid.isShown());
        assertEquals(1, grid.getAdapter().getCount());

        ResourceListActivity links = resources(6, 70101);
        assertEquals(Arrays.asList("[拓展链接]"), rows(links, R.id.lv_resourceList));
        pick(links, R.id.lv_resourceList, "拓展链接");
        // A link row opens no screen of the app; it starts ACTION_VIEW on the link's content,
        // whose host is the test server's address.
        Intent browse = shadowOf(links).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://" + server.address() + "/tipmobile.jsp", browse.getDataString());
    }

    @Test
    public void resourcesComeTenAPageAndAUnitWithoutAnyShowsNoData() {
        // Eleven links on top of the one the store already holds for paper 70101 make twelve, so
        // the first page shows 10 and the second adds 2.
        for (int i = 1; i <= 11; i++) {
            JsonObject link = new JsonObject();
            link.addProperty("id", String.valueOf(100 + i));
            link.addProperty("bookId", "5001");
            link.addProperty("makeupId", "60101");
            link.addProperty("paperId", "70101");
            link.addProperty("resourceType", "6");
            link.addProperty("title", "链接" + i);
            link.addProperty("content", "http://{server}/tipmobile.jsp");
            link.addProperty("createTime", "2026-09-02 08:00:00");
            server.store().add("resources", link);
        }
        ResourceListActivity links = resources(6, 70101);
        assertEquals(10, rows(links, R.id.lv_resourceList).size());
        // Pulling up at the end of the list asks for the next page.
        links.onPullUpToRefresh((PullToRefreshListView) links.findViewById(R.id.lv_resourceList));
        settle();
        show(links);
        assertEquals(12, rows(links, R.id.lv_resourceList).size());
        // Index 11 is the twelfth row, so the second page is appended after the first, in the
        // order the links were stored.
        assertEquals("[链接11]", rows(links, R.id.lv_resourceList).get(11));

        // Paper 70201 makes the helper use makeup 60201, a section with no word resources, so
        // no_data takes the list's place.
        ResourceListActivity none = resources(1, 70201);
        show(none);
        assertTrue(none.findViewById(R.id.no_data).isShown());
        assertFalse(none.findViewById(R.id.lv_resourceList).isShown());
    }

    @Test
    public void theVideoOfAnArticleIsDownloadedToBeStudied() {
        ReadBooksDetailActivity detail = opened(WordArticleActivityTest.shelf("英语阅读乐园(一)"), ReadBooksDetailActivity.class);
        settle();
        // The chapter is downloaded from the catalogue, and the unit opens.
        WordArticleActivity article = WordArticleActivityTest.firstSection(detail);
        show(article);

        click(article, R.id.tv_exercise_shipin);
        VideoStudyActivity video = opened(article, VideoStudyActivity.class);
        show(video);
        assertEquals("The Little Cat", text(video, R.id.tv_book_name));
        click(video, R.id.start_downlaod);
        Intent play = Deliveries.nextStarted(video);
        show(video);
        assertEquals("下载成功", toast());
        // Unlike the video from the resource list, an article's video is saved under BwVideoRes.
        File file = new File(Environment.getExternalStorageDirectory(), "BwVideoRes/71101.mp4");
        assertTrue(file.isFile());
        assertEquals("file://" + file.getAbsolutePath(), play.getDataString());
        assertEquals("video/mp4", play.getType());
    }

    /** The list as WordArticleActivity's "more" link of this resource type starts it, for student1. */
    private ResourceListActivity resources(int resourceType, int paperId) {
        // The user id goes into preferences before the activity is built, so every list below is
        // loaded for user 1001.
        pref("userId", "1001");
        Intent intent = new Intent().putExtra("resourceType", resourceType).putExtra("paperId", paperId)
                .putExtra("makeupId", paperId == 70101 ? 60101 : 60201).putExtra("bookId", "5001");
        // setup() runs create, start and resume; settle() then lets the first page load before the
        // list is returned.
        ResourceListActivity list = Robolectric.buildActivity(ResourceListActivity.class, intent).setup().get();
        settle();
        return list;
    }
}
