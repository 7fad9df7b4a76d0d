/*
 * Checks the withdraw screen's handling of requests against the stub database. The request helper
 * stores a name and a dollar balance, fills in the form and presses next. The stored helper reads
 * back what is kept at a database path. One test expects an accepted request to be written under
 * withdraw/<name>, the dollars to be deducted and MainActivity to start. The other runs a table of
 * refused inputs and expects each one to give its toast and change nothing.
 */
package com.lornedor.ringcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    private Withdraw request(String name, float dollars, int method, String account, String amount) {
        RuntimeEnvironment.getApplication().getSharedPreferences("RingCash", 0).edit()
                .putString("name", name).putFloat("dollarcount", dollars).apply();
        Withdraw withdraw = Robolectric.buildActivity(Withdraw.class).setup().get();
        ((Spinner) withdraw.findViewById(R.id.spinner)).setSelection(method);
        ((TextView) withdraw.findViewById(R.id.paymentnumber)).setText(account);
        ((TextView) withdraw.findViewById(R.id.howmuchpayment)).setText(amount);
        // Lets any tasks posted by the spinner selection and the first database deliveries run
        // before the click.
        shadowOf(Looper.getMainLooper()).idle();
        withdraw.findViewById(R.id.nextbtn).performClick();
        // Runs the database deliveries that the click's writes post.
        shadowOf(Looper.getMainLooper()).idle();
        return withdraw;
    }

    private static Object stored(String path) {
        // The one-element array lets the anonymous listener hand its value back out.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Null when nothing is stored at the path.
        return value[0];
    }

    @Test
    public void enoughDollarsWriteRequestAndDeduct() {
        // Spinner position 4 is expected to map to "Paypal". 15 of the 20 dollars are asked for.
        Withdraw withdraw = request("alice", 20, 4, "alice@example.com", "15");

        // withdraw/alice holds one child per request; this takes the first and only one.
        Map<?, ?> request = (Map<?, ?>) ((Map<?, ?>) stored("withdraw/alice")).values().iterator().next();
        assertEquals("alice@example.com", request.get("account"));
        assertEquals("15", request.get("amount"));
        assertEquals("Paypal", request.get("method"));
        assertEquals("pending", request.get("status"));
        // 20 − 15 leaves 5 dollars.
        assertEquals(5f, withdraw.getSharedPreferences("RingCash", 0).getFloat("dollarcount", 0), 0);
        assertEquals(MainActivity.class.getName(), shadowOf(withdraw).getNextStartedActivity().getComponent().getClassName());

        request("alice", 5, 1, "01712345678", "5");
        // Asking for the whole balance of 5 is accepted. It adds a second child rather than
        // replacing the first, so two entries are stored.
        assertEquals(2, ((Map<?, ?>) stored("withdraw/alice")).size());
    }

    @Test
    public void refusalsGiveToastAndChangeNothing() {
        // Columns: spinner position, account, amount, dollar balance, expected toast. Row six asks
        // for 10 dollars against 9. Row seven asks for far more than the 20 held.
        Object[][] requests = {
                {0, "", "", 20f, "Please Enter your Minimum Withdraw amount, account Number and Payment Method"},
                {0, "01712345678", "10", 20f, "Please Select a Payment Method.."},
                {1, "", "10", 20f, "Please Enter your account Number Where you want to receve money.."},
                {2, "01712345678", "", 20f, "Please Enter your Amount"},
                {3, "01712345678", "4", 20f, "Minimum Amount is 5"},
                {6, "bob@example.com", "10", 9f, "  Not enough Dollar found"},
                {5, "01712345678", "99999999999", 20f, "  Not enough Dollar found"},
        };
        for (Object[] r : requests) {
            Withdraw withdraw = request("bob", (Float) r[3], (Integer) r[0], (String) r[1], (String) r[2]);
            // The MDToast stub shows a plain Toast, so ShadowToast sees the message.
            assertEquals(r[4], ShadowToast.getTextOfLatestToast());
            SharedPreferences prefs = withdraw.getSharedPreferences("RingCash", 0);
            // The balance, the empty withdraw/bob path and the lack of any started screen together
            // show that the refusal changed nothing.
            assertEquals((Float) r[3], prefs.getFloat("dollarcount", 0), 0);
            assertNull(stored("withdraw/bob"));
            assertNull(shadowOf(withdraw).getNextStartedActivity());
        }
    }
}
