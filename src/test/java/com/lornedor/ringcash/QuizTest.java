/*
 * Drives Quiz1, Quiz2 and Quiz3 by tapping options found by their text. option returns the first
 * option whose text equals answer when right is true, or the first that differs when it is false,
 * and fails if there is none. The first test answers question 1 wrongly and the other nine
 * rightly, then checks each graded dialog, the 45-point total and the stored one-hour cooldown. It
 * also checks that a further tap after a pause and resume is refused. The second test checks that
 * a reopened quiz continues from its saved question, and that opening a finished round leaves a
 * future deadline.
 */
package com.lornedor.ringcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * The right answer for each of the ten questions in order, matched against the options' text.
     */
    private static final String[] ANSWERS = {"13", "28", "225", "625", "67", "109", "63", "132", "73", "96"};
    private static final int[] OPTIONS = {R.id.tvoption1, R.id.tvoption2, R.id.tvoption3, R.id.tvoption4};

    private static TextView option(Activity quiz, boolean right, String answer) {
        for (int id : OPTIONS) {
            TextView option = quiz.findViewById(id);
            if (option.getText().toString().equals(answer) == right) {
                return option;
            }
        }
        throw new AssertionError("no such option");
    }

    @Test
    public void roundOfTenPaysEachRightAnswerAndStoresBreak() {
        Class<?>[] quizzes = {Quiz1.class, Quiz2.class, Quiz3.class};
        for (int n = 1; n <= 3; n++) {
            SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("RingCash", 0);
            // Clears the total and this quiz's counter so each pass starts at question 1 with zero
            // points.
            prefs.edit().putInt("point", 0).putInt("serial" + n, 0).apply();
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(quizzes[n - 1].asSubclass(Activity.class)).setup();
            Activity quiz = screen.get();
            // Runs work queued on the main looper before the first question is read.
            shadowOf(Looper.getMainLooper()).idle();

            Dialog graded = null;
            for (int q = 0; q < 10; q++) {
                assertEquals((q + 1) + "/10", ((TextView) quiz.findViewById(R.id.tvquiznumber)).getText().toString());
                option(quiz, q != 0, ANSWERS[q]).performClick();
                // Each answer must bring a new dialog; a right answer's dialog holds the coin view
                // and a wrong one's does not.
                assertNotSame(graded, ShadowDialog.getLatestDialog());
                graded = ShadowDialog.getLatestDialog();
                assertEquals(q != 0, graded.findViewById(R.id.coin) != null);
                graded.findViewById(R.id.nextbtn).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }

            // Nine right answers give 45, or 5 points each and none for the wrong first answer.
            assertEquals(45, prefs.getInt("point", 0));
            assertEquals("45", ((TextView) quiz.findViewById(R.id.tv_point)).getText().toString());
            String key = "quiztime" + n;
            long left = Long.parseLong(quiz.getSharedPreferences(key, 0).getString(key, "0")) - System.currentTimeMillis();
            // The deadline must be at most 3600000 ms ahead and within ten seconds of it.
            assertTrue(left > 3590000 && left <= 3600000);

            // After a pause and resume, one more right answer must bring no new dialog, toast "No
            // More Question" and leave 45.
            screen.pause().resume();
            option(quiz, true, ANSWERS[9]).performClick();
            assertSame(graded, ShadowDialog.getLatestDialog());
            assertEquals("No More Question", ShadowToast.getTextOfLatestToast());
            assertEquals(45, prefs.getInt("point", 0));
        }
    }

    @Test
    public void reopenedQuizShowsTheUnansweredQuestionAndKeepsTheBreak() {
        Class<?>[] quizzes = {Quiz1.class, Quiz2.class, Quiz3.class};
        for (int n = 1; n <= 3; n++) {
            SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("RingCash", 0);
            prefs.edit().putInt("serial" + n, 0).apply();
            Activity quiz = Robolectric.buildActivity(quizzes[n - 1].asSubclass(Activity.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            option(quiz, true, ANSWERS[0]).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.nextbtn).performClick();

            quiz = Robolectric.buildActivity(quizzes[n - 1].asSubclass(Activity.class)).setup().get();
            assertEquals("2/10", ((TextView) quiz.findViewById(R.id.tvquiznumber)).getText().toString());
            // Only looks up the second question's right option; option throws if the reopened
            // screen shows other answers.
            option(quiz, true, ANSWERS[1]);

            String key = "quiztime" + n;
            SurveyTest.cooldown(key, 3600000);
            // A count of 10 marks the round finished while its deadline is an hour ahead; opening
            // the quiz then must not bring that deadline closer.
            prefs.edit().putInt("serial" + n, 10).apply();
            Robolectric.buildActivity(quizzes[n - 1].asSubclass(Activity.class)).setup();
            shadowOf(Looper.getMainLooper()).idle();
            long left = Long.parseLong(quiz.getSharedPreferences(key, 0).getString(key, "0")) - System.currentTimeMillis();
            assertTrue(left > 3590000);
        }
    }
}
