/*
 * Tests the logged-in shelf against the server's shelf object, which maps a user id to its book
 * ids. shelf() reaches the shelf from the home screen. names, tap and longPress find a row by the
 * book title it renders, so the row positions follow whatever the list holds at that moment.
 * Deletions go through the confirm dialog, and the result is checked both in the rows and in the
 * server's id list for user 1001.
 */
package com.pellaro.bw.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.homework.activity.AllBookActivity;
import com.pellaro.bw.readskyland.activity.ReadBooksDetailActivity;
import com.pellaro.bw.student.activity.TeachMatrielDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The shelf (newui.MyBookFragment) that the home screen opens when logged in: its books, a book's
 * detail screen by type, deleting a book after confirming, the empty shelf, and a book added from the library
 * shown on return.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBookFragmentTest extends AppTest {

    private MyBookFragment shelf() {
        HomeNewUiActivity home = studentHome();
        click(home, R.id.ll_book);
        MyBookFragment shelf = opened(home, MyBookFragment.class);
        settle();
        return shelf;
    }

    @Test
    public void aStudentDeletesABookFromTheShelf() {
        MyBookFragment shelf = shelf();
        show(shelf);
        // Student1's shelf lists books 5001 and 5002 in this order.
        assertEquals(List.of("七年级英语上册单词", "英语阅读乐园(一)"), names(shelf));

        longPress(shelf, "英语阅读乐园(一)");
        Dialog confirm = confirm();
        assertEquals("确定要删除该图书吗？", ((TextView) confirm.findViewById(R.id.tv_msg)).getText().toString());
        confirm.findViewById(R.id.tv_yes).performClick();
        settle();
        show(shelf);
        assertEquals("图书删除成功", toast());
        assertEquals(List.of("七年级英语上册单词"), names(shelf));
        // Deleting 5002 leaves only 5001 in the server's list for user 1001.
        assertEquals(List.of("5001"), shelfOf("1001"));
    }

    @Test
    public void aShelfBookOpensTheDetailScreenOfItsType() {
        MyBookFragment shelf = shelf();
        tap(shelf, "七年级英语上册单词");
        Intent words = shadowOf(shelf).getNextStartedActivity();
        assertEquals(TeachMatrielDetailActivity.class.getName(), words.getComponent().getClassName());
        // The word book opens the teaching-material screen with its whole row as JSON in
        // selectItem, progress included.
        assertTrue(words.getStringExtra("selectItem").contains("\"bookId\":\"5001\""));
        assertTrue(words.getStringExtra("selectItem").contains("\"progress\":\"50\""));

        tap(shelf, "英语阅读乐园(一)");
        Intent reading = shadowOf(shelf).getNextStartedActivity();
        assertEquals(ReadBooksDetailActivity.class.getName(), reading.getComponent().getClassName());
        // The reading book opens the reading detail screen, which also gets bookId as an extra of
        // its own.
        assertEquals("5002", reading.getStringExtra("bookId"));
        assertTrue(reading.getStringExtra("selectItem").contains("\"bookId\":\"5002\""));
    }

    @Test
    public void anEmptyShelfShowsTheNoDataViewAndABookAddedInTheLibraryShowsOnReturn() {
        MyBookFragment shelf = shelf();
        longPress(shelf, "七年级英语上册单词");
        confirm().findViewById(R.id.tv_no).performClick();
        // Cancelling the dialog deletes nothing on the server.
        assertEquals(List.of("5001", "5002"), shelfOf("1001"));
        for (String book : List.of("七年级英语上册单词", "英语阅读乐园(一)")) {
            // Each long press finds its row again, because the positions shift after every
            // deletion.
            longPress(shelf, book);
            confirm().findViewById(R.id.tv_yes).performClick();
            settle();
        }
        show(shelf);
        assertTrue(shelf.findViewById(R.id.ll_nodata).isShown());
        assertFalse(shelf.findViewById(R.id.lv_mybookslist).isShown());

        click(shelf, R.id.ll_addbooks);
        AllBookActivity library = opened(shelf, AllBookActivity.class);
        // The library is built separately and never covers the shelf, so the shelf is paused and
        // resumed by hand; the reload is checked after the resume.
        new Instrumentation().callActivityOnPause(shelf);
        settle();
        ListView books = library.findViewById(R.id.lv_books);
        // Confirming row 0 of the library puts 七年级英语上册单词 back on the shelf.
        books.performItemClick(books.getAdapter().getView(0, null, books), 0, 0);
        confirm().findViewById(R.id.tv_yes).performClick();
        settle();
        library.finish();
        new Instrumentation().callActivityOnResume(shelf);
        settle();
        assertFalse(shelf.findViewById(R.id.ll_nodata).isShown());
        assertEquals(List.of("七年级英语上册单词"), names(shelf));
    }

    /** The book names of the shelf's rows. */
    private static List<String> names(Activity shelf) {
        ListView list = shelf.findViewById(R.id.lv_mybookslist);
        List<String> out = new ArrayList<>();
        // The adapter check makes a list that has no adapter read as empty.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(R.id.tv_books_biaoti)).getText().toString());
        }
        return out;
    }

    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static int position(Activity shelf, String name) {
        // An unknown title fails with its name instead of an index error.
        int i = names(shelf).indexOf(name);
        assertTrue("no row " + name, i >= 0);
        return i;
    }

    private static void tap(Activity shelf, String name) {
        ListView list = shelf.findViewById(R.id.lv_mybookslist);
        int i = position(shelf, name);
        list.performItemClick(row(list, i), i, i);
    }

    /** Presses a book's row long, as a user does to delete it. */
    private static void longPress(Activity shelf, String name) {
        ListView list = shelf.findViewById(R.id.lv_mybookslist);
        int i = position(shelf, name);
        // The long-click listener is called directly with the row's view, and the index is passed
        // as both position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, i), i, i);
    }

    /** The confirm dialog that shows now. */
    private static Dialog confirm() {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The last showing dialog that has a tv_msg view wins, so an older confirm dialog is
            // never returned.
            if (d.isShowing() && d.findViewById(R.id.tv_msg) != null) found = d;
        }
        assertTrue("no dialog", found != null);
        return found;
    }

    private List<String> shelfOf(String userId) {
        List<String> ids = new ArrayList<>();
        // Reads the server's shelf object under this user id as the list of book ids.
        server.store().object("shelf").getAsJsonArray(userId).forEach(e -> ids.add(e.getAsString()));
        return ids;
    }
}
