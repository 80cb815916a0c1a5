/*
 * Checks the study record screen against the server store. One test adds a second book to the
 * first study day before the student home opens the screen, then reads the day list, the nested
 * book list of that day and one book row, and follows a book tap to the material detail screen.
 * The other test starts the screen directly for a user with no record and expects the no-data
 * view. Rows are built through their adapters with getView, while the children the lists laid out
 * are read separately to check what is really shown.
 */
package com.pellaro.bw.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.student.activity.TeachMatrielDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My study record, by day, each day with the books studied; a user with no record sees the no-data view. */
@RunWith(RobolectricTestRunner.class)
public class StudyRecordActivityTest extends AppTest {

    @Test
    public void aStudentSeesTheBooksOfEachStudyDay() {
        // The reading book was studied that day too.
        JsonArray dayBooks = server.store().list("studyRecords").get(0).getAsJsonObject().getAsJsonArray("books");
        // deepCopy keeps the existing first book untouched while the copy's bookId and bookType
        // change; appending the copy gives the day two books.
        JsonObject reading = dayBooks.get(0).getAsJsonObject().deepCopy();
        reading.addProperty("bookId", "5002");
        reading.addProperty("bookType", "5263");
        dayBooks.add(reading);
        HomeNewUiActivity home = studentHome();
        click(home, R.id.rl_record);
        StudyRecordActivity record = opened(home, StudyRecordActivity.class);
        settle();
        show(record);

        // After show, the day list must be visible with exactly one day in its adapter.
        ListView days = (ListView) record.findViewById(R.id.lv_contents);
        assertTrue(days.isShown());
        assertEquals(1, days.getAdapter().getCount());
        // getView builds a fresh row from the adapter, so its texts can be read without depending
        // on which children the list has laid out.
        View day = days.getAdapter().getView(0, null, days);
        assertEquals("2026-09-05", text(day, R.id.tv_showtime));
        ListView books = (ListView) day.findViewById(R.id.lv_study_data);
        assertEquals(2, books.getAdapter().getCount());
        // Under the date both books show, and no empty cover or lock.
        View shown = days.getChildAt(0);
        assertEquals(2, ((ListView) shown.findViewById(R.id.lv_study_data)).getChildCount());
        assertNull(((ImageView) shown.findViewById(R.id.iv_book_name)).getDrawable());
        assertFalse(shown.findViewById(R.id.iv_books_suo).isShown());
        // Position 0 is the book that was already in the store, whose bookId 5001 the tap below
        // must carry.
        View book = books.getAdapter().getView(0, null, books);
        assertEquals("七年级英语上册单词", text(book, R.id.book_name));
        assertEquals("词量：3", text(book, R.id.word_quantity));
        assertEquals("黑灰白：1/1/1", text(book, R.id.word_know_num));
        assertEquals("50%", text(book, R.id.tv_books_num3));

        // performItemClick fires the book list's item listener; the screen it starts is read from
        // the shadow, not built.
        books.performItemClick(book, 0, 0);
        Intent detail = shadowOf(record).getNextStartedActivity();
        assertEquals(TeachMatrielDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("selectItem").contains("\"bookId\":\"5001\""));
    }

    @Test
    public void aStudentWithoutRecordsSeesNoData() {
        // User 1002 is set before the screen is built directly, since only its no-data path is
        // checked.
        pref("userId", "1002");
        StudyRecordActivity record = Robolectric.buildActivity(StudyRecordActivity.class).setup().get();
        settle();
        show(record);
        assertTrue(record.findViewById(R.id.no_data).isShown());
        assertFalse(record.findViewById(R.id.lv_contents).isShown());
    }

    /**
     * Reads a TextView inside a given row view, as the rows here are views rather than activities.
     */
    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
