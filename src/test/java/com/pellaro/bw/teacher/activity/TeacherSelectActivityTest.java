/*
 * Runs two flows on the teacher's selection screen: first pick a book and then a class, and check
 * lv_teacher under each of its three tabs; second, ask for a class before any book is picked,
 * which only brings a toast, and then pick a class that shows no student rows.
 */
package com.pellaro.bw.teacher.activity;

import static org.junit.Assert.assertEquals;

import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The teacher chooses a book and a class and sees each student's progress in words, texts and drills. */
@RunWith(RobolectricTestRunner.class)
public class TeacherSelectActivityTest extends AppTest {

    @Test
    public void aBookThenAClassShowTheStudentsProgress() {
        TeacherSelectActivity home = teacherHome();
        assertEquals(Arrays.asList("[七年级英语上册单词]"), rows(home, R.id.lv_select));
        pick(home, R.id.lv_select, "七年级英语上册单词");
        settle();
        assertEquals("七年级英语上册单词", text(home, R.id.tv_select_course));
        // lv_select is reused: once a book is picked, it lists classes instead of books, and the
        // book's name moves into tv_select_course.
        assertEquals(Arrays.asList("[初一(1)班]", "[初一(2)班]"), rows(home, R.id.lv_select));
        pick(home, R.id.lv_select, "初一(1)班");
        settle();
        show(home);
        assertEquals("初一(1)班", text(home, R.id.tv_select_class));
        // No tab has been clicked yet, so this row belongs to the tab that is open by default; the
        // two radio buttons below switch the same student's row.
        assertEquals(Arrays.asList("[张小明] [20260001] [50%] [1/1/1] [80%]"), rows(home, R.id.lv_teacher));
        click(home, R.id.rb_teacher_article);
        assertEquals(Arrays.asList("[张小明] [20260001] [20%] [2] [0] [100%]"), rows(home, R.id.lv_teacher));
        click(home, R.id.rb_teacher_practice);
        assertEquals(Arrays.asList("[张小明] [20260001] [30%] [10] [2] [80%]"), rows(home, R.id.lv_teacher));
    }

    @Test
    public void aClassNeedsABookFirstAndAClassWithoutStudyShowsNoRows() {
        TeacherSelectActivity home = teacherHome();
        click(home, R.id.tv_select_class);
        assertEquals("请先选择教材", toast());
        pick(home, R.id.lv_select, "七年级英语上册单词");
        settle();
        pick(home, R.id.lv_select, "初一(2)班");
        settle();
        // 初一(2)班 is offered for the book but brings no rows at all, not a row of zeros.
        assertEquals(Collections.emptyList(), rows(home, R.id.lv_teacher));
    }
}
