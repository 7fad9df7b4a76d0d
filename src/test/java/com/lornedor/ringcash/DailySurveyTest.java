/*
 * Checks that DailySurvey and its subclass LimitSurvey each use their own keys. In each hub, one
 * card is locked by a cooldown an hour ahead. The other card's cooldown passed a second ago, so
 * tapping it resets a finished counter and opens its screen. Each hub must also show its own
 * title.
 */
package com.lornedor.ringcash;

import static com.lornedor.ringcash.SurveyTest.assertLocked;
import static com.lornedor.ringcash.SurveyTest.assertOpens;
import static com.lornedor.ringcash.SurveyTest.cooldown;
import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DailySurveyTest {

    @Test
    public void dailyHubLocksAndOpensQuiz2AndWatchAds2() {
        cooldown("watchtime2", 3600000);
        assertLocked(DailySurvey.class, R.id.cv_watch);
        // -1000 puts the deadline a second in the past, so cu > cc holds at the tap.
        cooldown("quiztime2", -1000);
        assertOpens(DailySurvey.class, R.id.cv_quiz, "serial2", 10, Quiz2.class);
        assertEquals("Daily Survey", Robolectric.buildActivity(DailySurvey.class).setup().get().getSupportActionBar().getTitle());
    }

    @Test
    public void limitHubLocksAndOpensQuiz3AndWatchAds3() {
        cooldown("quiztime3", 3600000);
        assertLocked(LimitSurvey.class, R.id.cv_quiz);
        cooldown("watchtime3", -1000);
        assertOpens(LimitSurvey.class, R.id.cv_watch, "watchadscount3", 12, WatchAds3.class);
        AppCompatActivity limit = Robolectric.buildActivity(LimitSurvey.class).setup().get();
        assertEquals("Limit Survey", limit.getSupportActionBar().getTitle());
    }
}
