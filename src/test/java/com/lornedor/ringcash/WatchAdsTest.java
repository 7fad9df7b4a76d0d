/*
 * Checks the three ad-watching screens and the closing of every screen that reads from the
 * database, by driving them under Robolectric with a paused main looper. The first test resets the
 * shared "RingCash" preferences for each screen and watches twelve times. It expects 10 points for
 * each of the first eleven watches, then 0.5 dollars and a lock about an hour long on the twelfth.
 * The second test builds and fully closes eight screens, writes new values to the stub database
 * and expects the closed screens' fields to keep their old values.
 */
package com.lornedor.ringcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WatchAdsTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The click on cv_watchnow must open a dialog; collectid is looked up inside the latest
     * dialog, so a refused watch with no dialog makes this throw.
     */
    private static void watch(Activity watchAds, int seconds) {
        watchAds.findViewById(R.id.cv_watchnow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.collectid).performClick();
        // Advances the paused looper's clock and runs what falls due; the extra second also runs a
        // task due exactly at the end of the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds + 1));
    }

    @Test
    public void elevenWatchesPayPointsTwelfthPaysBonusAndLocks() {
        Class<?>[] screens = {WatchAds1.class, WatchAds2.class, WatchAds3.class};
        for (int n = 1; n <= 3; n++) {
            SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("RingCash", 0);
            // The preferences outlive each pass of the loop, so each screen is reset to zero
            // points, zero dollars and zero watches of its own.
            prefs.edit().putInt("point", 0).putFloat("dollarcount", 0).putInt("watchadscount" + n, 0).apply();
            Activity watchAds = Robolectric.buildActivity(screens[n - 1].asSubclass(Activity.class)).setup().get();
            // Runs the tasks the screen posted while starting, including the stub database's first
            // delivery to any listener it added.
            shadowOf(Looper.getMainLooper()).idle();

            for (int i = 1; i <= 11; i++) {
                watch(watchAds, 30);
                // For example, after the third watch tv_point reads "30", tv_watchcount reads
                // "3/11" and the stored point is 30.
                assertEquals(String.valueOf(10 * i), text(watchAds, R.id.tv_point));
                assertEquals(i + "/11", text(watchAds, R.id.tv_watchcount));
                assertEquals(10 * i, prefs.getInt("point", 0));
            }
            // The twelfth watch is given a 120-second wait, not 30.
            watch(watchAds, 120);
            assertEquals(0.5f, prefs.getFloat("dollarcount", 0), 0);
            assertEquals(12, prefs.getInt("watchadscount" + n, 0));
            String key = "watchtime" + n;
            // The unlock time is kept as a string of milliseconds in a preferences file whose name
            // is the key itself.
            long left = Long.parseLong(watchAds.getSharedPreferences(key, 0).getString(key, "0")) - System.currentTimeMillis();
            // The time left must lie within ten seconds below 3,600,000 ms, one hour, which allows
            // for the test's own run time.
            assertTrue(left > 3590000 && left <= 3600000);

            watchAds.findViewById(R.id.cv_watchnow).performClick();
            assertEquals("No More for Now", ShadowToast.getTextOfLatestToast());
            assertEquals(0.5f, prefs.getFloat("dollarcount", 0), 0);
        }
    }

    @Test
    public void closedScreensStopListeningToTheDatabase() throws Exception {
        // The first seven screens are expected to hold break_time and Withdraw to hold
        // minimum_withdraw, which the check below relies on.
        Class<?>[] screens = {WatchAds1.class, WatchAds2.class, WatchAds3.class, Quiz1.class, Quiz2.class, Quiz3.class, LuckySpin1.class, Withdraw.class};
        Activity[] closed = new Activity[screens.length];
        for (int i = 0; i < screens.length; i++) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup();
            shadowOf(Looper.getMainLooper()).idle();
            // Pause, stop and destroy take each screen through its whole teardown before anything
            // in the database changes.
            closed[i] = screen.pause().stop().destroy().get();
        }
        FirebaseDatabase.getInstance().getReference("break_time").setValue(2L);
        FirebaseDatabase.getInstance().getReference("Minimum_withdraw").setValue(6L);
        // Delivers the writes to every listener still registered.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < screens.length; i++) {
            String field = i < 7 ? "break_time" : "minimum_withdraw";
            // A closed screen must still hold the value it loaded: 1 for break_time and 5 for
            // minimum_withdraw.
            assertEquals(i < 7 ? 1L : 5L, ((Number) screens[i].getDeclaredField(field).get(closed[i])).longValue());
        }
        // Puts back the values the screens loaded, since the stub database is a process-wide
        // singleton that this test has changed.
        FirebaseDatabase.getInstance().getReference("break_time").setValue(1L);
        FirebaseDatabase.getInstance().getReference("Minimum_withdraw").setValue(5L);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
