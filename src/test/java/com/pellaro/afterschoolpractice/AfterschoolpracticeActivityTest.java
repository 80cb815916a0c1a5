/*
 * Drives the exercise module's demo launcher on top of AppTest's server and helpers. The first
 * test opens a reading unit's exercise so that the host gets bound, then checks that the demo's
 * button opens that same paper. The second starts the demo in a process that AppTest has just
 * wiped, and checks that the paper screen refuses to load.
 */
package com.pellaro.afterschoolpractice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.pellaro.afterschoolpractice.Activity.ExerciseActivity;
import com.pellaro.afterschoolpractice.Activity.ExerciseActivityTest;
import com.pellaro.bw.AppTest;
import com.pellaro.bw.R;
import com.pellaro.bw.student.activity.WordArticleActivity;
import com.pellaro.bw.student.activity.WordArticleActivityTest;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The exercise module's demo launcher (nothing in the app starts it) opens the exercise paper of the
 * host that bound the module last; with no host bound, the paper screen has nothing to show.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterschoolpracticeActivityTest extends AppTest {

    @Test
    public void theDemoOpensThePaperOfTheBoundHost() {
        // A text's study screen binds the module (its KhlxInterface) when its exercise is opened.
        WordArticleActivity article = WordArticleActivityTest.readingUnit();
        click(article, R.id.tv_exercise_lianxi);
        // The paper is loaded once and then finished, so only the binding is left behind, and the
        // demo below depends on that binding still being there.
        ExerciseActivityTest.loaded(opened(article, ExerciseActivity.class)).finish();

        AfterschoolpracticeActivity demo = Robolectric.buildActivity(AfterschoolpracticeActivity.class).setup().get();
        show(demo);
        click(demo, R.id.exercisebutton);
        ExerciseActivity exercise = ExerciseActivityTest.loaded(opened(demo, ExerciseActivity.class));
        show(exercise);
        assertEquals("?", text(exercise, R.id.scoreShow));
        assertEquals(Arrays.asList("[Part Ⅰ] [一、单项选择] [0] [/2]", "[Part Ⅱ] [二、填空] [0] [/1]"),
                rows(exercise, R.id.lv_exercise));
    }

    @Test
    public void withNoHostBoundThePaperIsNotLoaded() {
        AfterschoolpracticeActivity demo = Robolectric.buildActivity(AfterschoolpracticeActivity.class).setup().get();
        click(demo, R.id.exercisebutton);
        // The screen is only created and not passed to ExerciseActivityTest.loaded, because with
        // no host the paper never loads; its toast is the only result that is checked.
        Robolectric.buildActivity(ExerciseActivity.class, shadowOf(demo).getNextStartedActivity()).setup();
        assertEquals("需要绑定KhlxInterface", toast());
    }
}
