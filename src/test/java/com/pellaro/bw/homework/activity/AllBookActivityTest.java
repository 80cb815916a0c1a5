/*
 * Drives the library screen, AllBookActivity, under Robolectric and checks both what it shows and
 * what the server's shelf store holds afterwards. Each test reaches the library in one of two
 * ways: from the home screen with no user, as a guest, or from a logged-in student's shelf. The
 * list helpers build each adapter row afresh and read its tv_books_biaoti text, so rows are found
 * and checked by book name, not by position. The dialog helpers find whichever showing dialog
 * contains a given view id. A settle() call follows each action whose result comes from the
 * server, before anything is read.
 */
package com.pellaro.bw.homework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.newui.HomeNewUiActivity;
import com.pellaro.bw.newui.MyBookFragment;
import com.pellaro.bw.readskyland.activity.ReadBooksDetailActivity;
import com.pellaro.bw.student.activity.TeachMatrielDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Browsing the library (all books, a category, a search by name) and adding a book to the shelf, from
 * the home screen as a guest (who cannot add) and from the shelf when logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class AllBookActivityTest extends AppTest {

    @Test
    public void aStudentAddsABookFromTheLibraryToTheShelf() {
        AllBookActivity library = studentsLibrary();
        show(library);
        // These are the rows in the order the library lists them for user 1001, who already has
        // 5001 and 5002 on the shelf.
        assertEquals(List.of("七年级英语上册单词", "英语阅读乐园(一)", "八年级英语单词(付费)"), names(library, R.id.lv_books));

        // This book is not on the shelf yet, so tapping it shows the confirmation dialog before
        // anything is sent.
        tap(library, R.id.lv_books, "八年级英语单词(付费)");
        Dialog ask = dialog(R.id.tv_msg, "你想学习该图书吗？");
        ask.findViewById(R.id.tv_yes).performClick();
        settle();
        Dialog added = dialog(R.id.tv_msg, "图书添加成功！");
        show(added);
        // Confirming appends 5003 after the two books the user already had, which is why the shelf
        // list is checked in order.
        assertEquals(List.of("5001", "5002", "5003"), shelfOf("1001"));

        // The success dialog's yes button moves on to the textbook detail, passing the chosen book
        // as JSON in selectItem.
        added.findViewById(R.id.tv_yes).performClick();
        Intent detail = shadowOf(library).getNextStartedActivity();
        assertEquals(TeachMatrielDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("selectItem").contains("\"bookId\":\"5003\""));
    }

    @Test
    public void aGuestSearchesTheLibraryByName() {
        // Starting with a null user id leaves no one logged in, so ll_book opens the library
        // directly rather than a shelf.
        HomeNewUiActivity home = startedHome(null);
        pointAtServer();
        click(home, R.id.ll_book);
        AllBookActivity library = opened(home, AllBookActivity.class);
        settle();
        show(library);
        click(library, R.id.ll_search);
        Dialog search = dialog(R.id.et_search_key, null);

        // With the key still empty, the search shows a toast asking for a name; no list is checked
        // at this point.
        search.findViewById(R.id.tv_searchbtn).performClick();
        assertEquals("请输入图书名称", toast());
        ((EditText) search.findViewById(R.id.et_search_key)).setText("阅读");
        search.findViewById(R.id.tv_searchbtn).performClick();
        settle();
        show(search);
        assertEquals(List.of("英语阅读乐园(一)"), names(search.findViewById(R.id.lv_contents)));
        assertFalse(search.findViewById(R.id.ll_search_nodata).isShown());

        // A guest gets the same confirmation as a student, but saying yes brings no success dialog
        // and adds nothing to the server's shelf.
        tap(search.findViewById(R.id.lv_contents), "英语阅读乐园(一)");
        dialog(R.id.tv_msg, "你想学习该图书吗？").findViewById(R.id.tv_yes).performClick();
        settle();
        assertNull(shown(R.id.tv_msg));
        assertFalse(server.store().object("shelf").has(""));

        ((EditText) search.findViewById(R.id.et_search_key)).setText("数学");
        search.findViewById(R.id.tv_searchbtn).performClick();
        settle();
        show(search);
        assertTrue(search.findViewById(R.id.ll_search_nodata).isShown());
        assertFalse(search.findViewById(R.id.lv_contents).isShown());
    }

    @Test
    public void aCategoryFiltersTheListAndAnEmptyOneShowsTheNoDataView() {
        HomeNewUiActivity home = startedHome(null);
        pointAtServer();
        click(home, R.id.ll_book);
        AllBookActivity library = opened(home, AllBookActivity.class);
        settle();
        click(library, R.id.tv_fenlei);
        Dialog categories = dialog(R.id.lv_fenlei, null);
        settle();
        show(categories);
        // No book belongs to this category, so the library swaps its list for ll_nodata and the
        // category dialog closes.
        category(categories, "小学");
        settle();
        show(library);
        assertFalse(categories.isShowing());
        assertTrue(library.findViewById(R.id.ll_nodata).isShown());
        assertFalse(library.findViewById(R.id.lv_books).isShown());

        // The dialog object found at the first opening is used again here; it is not looked up a
        // second time.
        click(library, R.id.tv_fenlei);
        category(categories, "初中");
        settle();
        assertFalse(library.findViewById(R.id.ll_nodata).isShown());
        // Choosing a category that does have books brings the list back and hides the no-data
        // view.
        assertEquals(3, names(library, R.id.lv_books).size());
    }

    @Test
    public void aBookAlreadyOnTheShelfOpensItsDetailWithoutAsking() {
        AllBookActivity library = studentsLibrary();
        // A book already on the shelf opens its detail straight away, with no question asked, and
        // passes its id both as bookId and inside selectItem.
        tap(library, R.id.lv_books, "英语阅读乐园(一)");
        assertNull(shown(R.id.tv_msg));
        Intent detail = shadowOf(library).getNextStartedActivity();
        assertEquals(ReadBooksDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5002", detail.getStringExtra("bookId"));
        assertTrue(detail.getStringExtra("selectItem").contains("\"bookName\":\"英语阅读乐园(一)\""));
    }

    /** The library as a logged-in student reaches it: home, the shelf, then its add entry. */
    private static AllBookActivity studentsLibrary() {
        HomeNewUiActivity home = studentHome();
        // For a logged-in student, ll_book opens the shelf; the library is reached only through
        // the shelf's add entry.
        click(home, R.id.ll_book);
        MyBookFragment shelf = opened(home, MyBookFragment.class);
        settle();
        show(shelf);
        click(shelf, R.id.ll_addbooks);
        AllBookActivity library = opened(shelf, AllBookActivity.class);
        settle();
        return library;
    }

    /** The book names of a list's rows. */
    private static List<String> names(Activity activity, int list) {
        return names(activity.findViewById(list));
    }

    /**
     * Each row is built with getView(i, null, list), so rows can be read even when the ListView
     * has laid none out. A list with no adapter gives an empty result.
     */
    private static List<String> names(View view) {
        ListView list = (ListView) view;
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_books_biaoti))
                    .getText().toString());
        }
        return out;
    }

    /** Taps the row of a book list that shows this book name. */
    private static void tap(Activity activity, int id, String name) {
        tap(activity.findViewById(id), name);
    }

    /**
     * Fails the test when no row shows the name. If two rows share a name, indexOf picks the
     * first. The click passes a freshly built row view, with i as both position and id.
     */
    private static void tap(View view, String name) {
        ListView list = (ListView) view;
        int i = names(list).indexOf(name);
        assertTrue("no row " + name, i >= 0);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** Taps a category in the category dialog. */
    private static void category(Dialog dialog, String name) {
        ListView list = dialog.findViewById(R.id.lv_fenlei);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no category " + name);
    }

    /** The showing dialog that holds this view, or null. */
    private static Dialog shown(int id) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) found = d;
        }
        return found;
    }

    /** The showing dialog that holds this view, with this text when one is given. */
    private static Dialog dialog(int id, String text) {
        // A null text checks only that such a dialog is showing; any other text must equal the
        // view's text exactly.
        Dialog d = shown(id);
        assertTrue("no dialog", d != null);
        if (text != null) assertEquals(text, ((TextView) d.findViewById(id)).getText().toString());
        return d;
    }

    /** Prints what a dialog shows, as show(activity) does for a screen. */
    private static void show(Dialog dialog) {
        StringBuilder out = new StringBuilder("Dialog:");
        texts(dialog.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    /**
     * A view that is INVISIBLE or GONE is skipped together with everything under it. The texts of
     * visible TextViews, including buttons and edit fields, are appended in tree order, and empty
     * ones are left out.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * This is an instance method because it needs the server field. It reads the user's array
     * under the store's shelf object, in stored order.
     */
    private List<String> shelfOf(String userId) {
        List<String> ids = new ArrayList<>();
        server.store().object("shelf").getAsJsonArray(userId).forEach(e -> ids.add(e.getAsString()));
        return ids;
    }
}
