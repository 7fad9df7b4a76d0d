/*
 * Signs in by storing the flag directly. It then builds a fresh MainActivity for each of the four
 * cards, taps the card, and checks both the screen started and that the home finishes.
 */
package com.lornedor.ringcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void signedInEachCardOpensItsScreen() {
        RuntimeEnvironment.getApplication().getSharedPreferences("RingCash", 0).edit().putBoolean("islogin", true).apply();
        int[] cards = {R.id.cv_survey, R.id.cv_daily_survey, R.id.cv_limit_survey, R.id.cv_withdraw};
        Class<?>[] screens = {Survey.class, DailySurvey.class, LimitSurvey.class, Withdraw.class};
        for (int i = 0; i < cards.length; i++) {
            // A new activity on each pass, because the previous one finished after its tap.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertTrue(main.isFinishing());
        }
    }
}
