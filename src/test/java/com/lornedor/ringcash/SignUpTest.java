/*
 * Exercises SignUp's form. fill builds a fresh screen, types the five fields and taps sign-up, and
 * SignInTest reuses it to create accounts. A valid form with refer code "202020" must store the
 * name and phone, keep the password other than as typed, set isregistered but not islogin, credit
 * 10 to dollarcount and open SignIn. An empty refer code credits nothing. Each bad form must toast
 * its message, leave "RingCash" empty and start nothing.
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
public class SignUpTest {

    static SignUp fill(String name, String phone, String password, String confirm, String refer) {
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        ((TextView) signUp.findViewById(R.id.et_username)).setText(name);
        ((TextView) signUp.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) signUp.findViewById(R.id.et_password)).setText(password);
        ((TextView) signUp.findViewById(R.id.et_cnfpassword)).setText(confirm);
        ((TextView) signUp.findViewById(R.id.et_refercode)).setText(refer);
        signUp.findViewById(R.id.btn_signup).performClick();
        return signUp;
    }

    @Test
    public void validFormStoresAccountAndOpensSignIn() {
        SignUp signUp = fill("alice", "01712345678", "secret1", "secret1", "202020");

        SharedPreferences prefs = signUp.getSharedPreferences("RingCash", 0);
        assertEquals("alice", prefs.getString("name", null));
        assertEquals("01712345678", prefs.getString("phone", null));
        // The default "secret1" makes a missing entry fail as well, so this passes only when a
        // password is stored without the plain text in it.
        assertFalse(prefs.getString("password", "secret1").contains("secret1"));
        assertTrue(prefs.getBoolean("isregistered", false));
        // The default of true makes an absent flag fail, so the flag must be stored as false.
        assertFalse(prefs.getBoolean("islogin", true));
        assertEquals(10f, prefs.getFloat("dollarcount", 0), 0);
        assertEquals(SignIn.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherReferCodeCreditsNothing() {
        SignUp signUp = fill("bob", "01712345678", "secret1", "secret1", "");

        assertTrue(signUp.getSharedPreferences("RingCash", 0).getBoolean("isregistered", false));
        assertEquals(0f, signUp.getSharedPreferences("RingCash", 0).getFloat("dollarcount", 0), 0);
    }

    @Test
    public void badFormsGiveToastAndStoreNothing() {
        // Rows cover all fields empty, a ten-digit phone, a five-character password and a
        // mismatched confirmation; the last three share one message.
        String[][] forms = {
                {"", "", "", "", "", "Please input all the fields"},
                {"alice", "0171234567", "secret1", "secret1", "", "Please Enter A Valid Phone And Password"},
                {"alice", "01712345678", "short", "short", "", "Please Enter A Valid Phone And Password"},
                {"alice", "01712345678", "secret1", "secret2", "", "Please Enter A Valid Phone And Password"},
        };
        for (String[] form : forms) {
            SignUp signUp = fill(form[0], form[1], form[2], form[3], form[4]);
            assertEquals(form[5], ShadowToast.getTextOfLatestToast());
            assertTrue(signUp.getSharedPreferences("RingCash", 0).getAll().isEmpty());
            assertNull(shadowOf(signUp).getNextStartedActivity());
        }
    }
}
