/*
 * Holds the helpers shared by the hub tests and checks Survey with them. cooldown writes a
 * deadline fromNow milliseconds ahead in the layout that opencard reads, and count reads a
 * "RingCash" int. assertLocked expects a showing dialog whose countdown lies in (0, 3600000] and
 * no started screen, so its caller must set a deadline at most an hour ahead. assertOpens seeds a
 * finished count, then expects it reset to 0, the screen started and the hub finishing. The tests
 * cover Survey's four cards and a quiz count of 4 that survives a tap.
 */
package com.lornedor.ringcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.iwgang.countdownview.CountdownView;

@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    static void cooldown(String key, long fromNow) {
        // The file name and the entry key are the same string, as in opencard and waitforspin.
        RuntimeEnvironment.getApplication().getSharedPreferences(key, Context.MODE_PRIVATE).edit()
                .putString(key, String.valueOf(System.currentTimeMillis() + fromNow)).apply();
    }

    static int count(String key) {
        // The default of -1 tells a missing key apart from a count reset to 0.
        return RuntimeEnvironment.getApplication().getSharedPreferences("RingCash", Context.MODE_PRIVATE).getInt(key, -1);
    }

    /** Taps the card of a hub whose cooldown lies ahead: the timer dialog counts down the rest. */
    static void assertLocked(Class<? extends Activity> hub, int card) {
        Activity activity = Robolectric.buildActivity(hub).setup().get();
        activity.findViewById(card).performClick();
        // Runs queued main-looper work before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        long left = ((CountdownView) dialog.findViewById(R.id.ll)).getRemainTime();
        assertTrue(left > 0 && left <= 3600000);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Taps the card of a hub whose cooldown passed: the finished round starts over in its screen. */
    static void assertOpens(Class<? extends Activity> hub, int card, String countKey, int finished, Class<?> screen) {
        RuntimeEnvironment.getApplication().getSharedPreferences("RingCash", Context.MODE_PRIVATE).edit().putInt(countKey, finished).apply();
        Activity activity = Robolectric.buildActivity(hub).setup().get();
        activity.findViewById(card).performClick();
        assertEquals(0, count(countKey));
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockedCardShowsTimerAndPassedOneRestartsItsScreen() {
        cooldown("quiztime1", 3600000);
        assertLocked(Survey.class, R.id.cv_quiz);
        cooldown("watchtime1", -1000);
        assertOpens(Survey.class, R.id.cv_watch, "watchadscount1", 12, WatchAds1.class);
        assertOpens(Survey.class, R.id.cv_lucky_spin, "luckyspincount1", 12, LuckySpin1.class);
        assertOpens(Survey.class, R.id.cv_magic_spin, "magicspincount1", 12, MagicSpin1.class);
    }

    @Test
    public void unfinishedRoundIsKept() {
        // 4 is below the finishing count of 10, so the tap must open Quiz1 without zeroing the
        // counter.
        RuntimeEnvironment.getApplication().getSharedPreferences("RingCash", Context.MODE_PRIVATE).edit().putInt("serial1", 4).apply();
        Activity survey = Robolectric.buildActivity(Survey.class).setup().get();
        survey.findViewById(R.id.cv_quiz).performClick();
        assertEquals(4, count("serial1"));
        assertEquals(Quiz1.class.getName(), shadowOf(survey).getNextStartedActivity().getComponent().getClassName());
    }
}
