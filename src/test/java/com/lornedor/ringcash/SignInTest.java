/*
 * Exercises SignIn against accounts created through SignUpTest.fill. signIn builds a fresh screen,
 * types the phone and password and taps login. register files a valid account and drains the
 * SignIn intent that sign-up queues. One test checks that a matching pair sets "islogin", opens
 * MainActivity and finishes. The other walks five refused attempts, each expecting its toast, no
 * login flag and no started screen.
 */
package com.lornedor.ringcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private SignIn signIn(String phone, String password) {
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        ((TextView) signIn.findViewById(R.id.phone)).setText(phone);
        ((TextView) signIn.findViewById(R.id.password)).setText(password);
        signIn.findViewById(R.id.btn_login).performClick();
        return signIn;
    }

    private void register() {
        // The result is not checked; the call only consumes the intent sign-up started.
        shadowOf(SignUpTest.fill("alice", "01712345678", "secret1", "secret1", "")).getNextStartedActivity();
    }

    @Test
    public void storedPairSignsInAndOpensMain() {
        register();
        SignIn signIn = signIn("01712345678", "secret1");

        assertTrue(signIn.getSharedPreferences("RingCash", 0).getBoolean("islogin", false));
        assertEquals(MainActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void refusalsGiveToastAndStaySignedOut() {
        String[][] tries = {
                {"", "", "Please Enter your Login Phone and Password"},
                {"", "secret1", "Please Enter your Login Phone"},
                {"01712345678", "", "Please Enter your Login Password"},
                {"01712345678", "secret1", "Please SignUp First"},
                {"01712345678", "wrong12", "Phone and Password Not Matched"},
        };
        for (String[] attempt : tries) {
            // Only the mismatch row registers first, so the "SignUp First" row and the empty-field
            // rows run with no account, since Robolectric starts each test method with empty
            // preferences.
            if (attempt[2].startsWith("Phone")) {
                register();
            }
            SignIn signIn = signIn(attempt[0], attempt[1]);
            assertEquals(attempt[2], ShadowToast.getTextOfLatestToast());
            SharedPreferences prefs = signIn.getSharedPreferences("RingCash", 0);
            assertFalse(prefs.getBoolean("islogin", false));
            assertNull(shadowOf(signIn).getNextStartedActivity());
        }
    }
}
