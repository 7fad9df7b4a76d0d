/*
 * Plays a full round on LuckySpin1 and on MagicSpin1, each starting from zero points. After each
 * of twelve taps, the rise in "point" must be one of the six prizes, and the labels and per-screen
 * counter must match. A thirteenth tap must toast and add nothing, after which Survey's card for
 * that spin must show a running countdown.
 */
package com.lornedor.ringcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpinTest {

    @Test
    public void spinsAddPrizesAndTwelfthLocksSurveyCard() {
        Class<?>[] screens = {LuckySpin1.class, MagicSpin1.class};
        String[] names = {"lucky", "magic"};
        int[] cards = {R.id.cv_lucky_spin, R.id.cv_magic_spin};
        List<Integer> prizes = Arrays.asList(5, 10, 15, 20, 25, 50);
        for (int s = 0; s < 2; s++) {
            SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("RingCash", 0);
            prefs.edit().putInt("point", 0).apply();
            LuckySpin1 spin = (LuckySpin1) Robolectric.buildActivity(screens[s].asSubclass(LuckySpin1.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(s == 0 ? "Lucky Spin" : "Magic Spin", spin.getSupportActionBar().getTitle());

            int point = 0;
            for (int i = 1; i <= 12; i++) {
                spin.findViewById(R.id.cv_spin).performClick();
                // The draw is random, so the prize is recovered as the stored total minus the
                // running sum.
                int prize = prefs.getInt("point", 0) - point;
                assertTrue(prizes.contains(prize));
                point += prize;
                assertEquals(String.valueOf(point), ((TextView) spin.findViewById(R.id.tv_point)).getText().toString());
                assertEquals(i + "/12", ((TextView) spin.findViewById(R.id.tv_spincount)).getText().toString());
                // The counter key is the name prefix plus "spincount1", so "lucky" gives
                // luckyspincount1.
                assertEquals(i, prefs.getInt(names[s] + "spincount1", 0));
            }
            spin.findViewById(R.id.cv_spin).performClick();
            assertEquals("No More for Now", ShadowToast.getTextOfLatestToast());
            assertEquals(point, prefs.getInt("point", 0));
            // assertLocked needs the deadline stored by the twelfth tap to lie ahead, and no more
            // than an hour ahead.
            SurveyTest.assertLocked(Survey.class, cards[s]);
        }
    }
}
