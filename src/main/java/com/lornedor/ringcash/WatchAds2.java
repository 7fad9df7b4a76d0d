/*
 * Runs a reward screen in which each tap on the watch card shows an ad and a collect dialog, and
 * collecting starts a timed wait whose end pays the reward. The step counter under key
 * "watchadscount2" in the "RingCash" preferences picks the path. Values 0 to 10 lead through
 * showads and a 30-second countdown that adds watch_video_point points. Value 11 leads through
 * showadsforclick and a 2-minute countdown that adds dollar_for_install to the dollar total and
 * stores a break end time. Reward sizes and the break length arrive from a database listener, and
 * onResume reloads the counter and totals before any tap uses them.
 */
package com.lornedor.ringcash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valdesekamdem.library.mdtoast.MDToast;

public class WatchAds2 extends AppCompatActivity {

    /**
     * Card that starts each round; every countdown tick disables it and each countdown's onFinish
     * enables it again, so a second round cannot start while one is pending.
     */
    private CardView cv_watchnow;

    TextView tv_watchads,tv_point,tv_watchcount;

    /**
     * point and dollarcount mirror stored totals and are written back whole, so they must be
     * reloaded before being incremented; watchadscount2 is the step counter that selects the
     * reward path.
     */
    int point,watchadscount2,watch_video_point;

    /**
     * Hours to wait after the dollar bonus, filled from the database; waitforwatch converts it to
     * milliseconds.
     */
    long break_time;
    float dollarcount,dollar_for_install;
    /**
     * Holds whichever countdown ran last; it stays null until the first collect, which is why
     * onDestroy checks it before cancelling.
     */
    CountDownTimer countDownTimer;
    /**
     * Becomes true on the first tick of either countdown and false in its onFinish; the back paths
     * use it to know a timer exists to cancel.
     */
    boolean isRunning = false;
    /**
     * Kept so onDestroy can detach this same listener from the database root.
     */
    ValueEventListener listener;

    /**
     * Sets up the toolbar with an Up button, binds the views, starts listening for reward settings
     * and wires the card's click handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_ads2);
        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Get a support ActionBar corresponding to this toolbar
        ActionBar actionBar = getSupportActionBar();

        // Enable the Up button
        actionBar.setTitle("Watch Now");
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        //IDs

        cv_watchnow = findViewById(R.id.cv_watchnow);
        tv_watchads = findViewById(R.id.tv_watchads);
        tv_point = findViewById(R.id.tv_point);
        tv_watchcount = findViewById(R.id.tv_watchcount);

        //web data retriving

        listener = FirebaseDatabase.getInstance().getReference().addValueEventListener(new ValueEventListener() {
            // Receives the whole database root on every change and overwrites the three settings
            // fields; until the first call they hold 0, so a points round finished before then
            // adds 0.
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // Concatenating with an empty string turns whatever object the snapshot holds into
                // text first, so a value stored as a number or as a string parses the same way.
                watch_video_point = Integer.parseInt(""+snapshot.child("watch_video_point").getValue());

                dollar_for_install = Float.parseFloat(""+snapshot.child("dollar_for_install").getValue());
                // The direct cast expects the database to hand back this whole number as a Long
                // object.
                break_time = (long) snapshot.child("break_time").getValue();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        //Showing Ads

        cv_watchnow.setOnClickListener(new View.OnClickListener() {
            // Chooses a path from the current step counter; any value below 0 or above 11 only
            // shows a toast.
            @Override
            public void onClick(View view) {

                if (watchadscount2>=0 && watchadscount2<=11){


                    // This range and the check for 11 below do not overlap, so one tap opens one
                    // dialog.
                    if (watchadscount2>=0 && watchadscount2<=10){

                        // An ad is requested as soon as the card is tapped, before the dialog
                        // appears.
                        com.startapp.sdk.adsbase.StartAppAd.showAd(getApplicationContext());

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(WatchAds2.this);
                        ViewGroup viewGroup = findViewById(android.R.id.content);
                        // The content view is passed only for layout parameters; attachToRoot is
                        // false because the dialog hosts the inflated view.
                        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point, viewGroup, false);
                        TextView messageText = dialogView.findViewById(R.id.wincointext);
                        Button collectbtn = dialogView.findViewById(R.id.collectid);

                        messageText.setText("Congratulation \n You Win "+watch_video_point+" point");

                        alertDialogBuilder.setView(dialogView);
                        final AlertDialog alertDialog = alertDialogBuilder.create();
                        // A transparent window background lets the custom layout's own shape show
                        // instead of the default dialog frame.
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();
                        // With cancelling off, tapping outside or pressing back leaves the dialog
                        // open, so the collect button is the way forward.
                        alertDialog.setCancelable(false);

                        collectbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                                // Points are not added here; they are added only when the
                                // 30-second countdown started by showads finishes.
                                showads();
                            }
                        });
                    }
                    // Step 11 is the final bonus round; finishing it raises the counter to 12,
                    // after which taps fall to the "No More for Now" toast.
                    if (watchadscount2==11){

                        com.startapp.sdk.adsbase.StartAppAd.showAd(getApplicationContext());

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(WatchAds2.this);
                        ViewGroup viewGroup = findViewById(android.R.id.content);
                        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_dollar, viewGroup, false);
                        TextView messageText = dialogView.findViewById(R.id.wincointext);
                        Button collectbtn = dialogView.findViewById(R.id.collectid);

                        messageText.setText("Collect your $ \n "+dollar_for_install+" Bonus !");
                        collectbtn.setText("Get Bonus");

                        alertDialogBuilder.setView(dialogView);
                        final AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();
                        alertDialog.setCancelable(false);

                        collectbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                                // Starts the 2-minute countdown whose onFinish adds the dollar
                                // bonus and records the break end time.
                                showadsforclick();
                            }
                        });
                    }

                }
                else {
                    MDToast.makeText(getApplicationContext(), "No More for Now", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Requests another ad and starts the 30-second countdown for a points round.
     */
    public void showads(){

        com.startapp.sdk.adsbase.StartAppAd.showAd(getApplicationContext());
        countdown();

    }
    /**
     * Requests an ad and starts the 2-minute countdown for the dollar round.
     */
    public void showadsforclick(){

        com.startapp.sdk.adsbase.StartAppAd.showAd(getApplicationContext());
        countdownForInstall();
    }

    /**
     * Returns to DailySurvey and finishes this screen instead of calling super, in both branches.
     */
    @Override
    public void onBackPressed() {
        if (isRunning){

            Intent intent = new Intent(getApplicationContext(), DailySurvey.class);
            startActivity(intent);
            finish();
            // A timer exists whenever isRunning is true, because only a started timer's onTick
            // sets the flag; cancelling stops onFinish from paying after the screen is gone.
            countDownTimer.cancel();

        }
        else {
            Intent intent = new Intent(getApplicationContext(), DailySurvey.class);
            startActivity(intent);
            finish();
        }
    }

    //Toolbar go back

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up in the toolbar takes the same route as back; any other item falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home){

            if (isRunning){

                Intent intent = new Intent(getApplicationContext(), DailySurvey.class);
                startActivity(intent);
                finish();
                countDownTimer.cancel();

            }
            else {
                Intent intent = new Intent(getApplicationContext(), DailySurvey.class);
                startActivity(intent);
                finish();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads the counter and totals on every return, since other screens write the same "point"
     * and "dollarcount" keys and a stale field would overwrite them on the next save.
     */
    @Override
    protected void onResume() {

        SharedPreferences getadscount = getSharedPreferences("RingCash", MODE_PRIVATE);
        watchadscount2 = getadscount.getInt("watchadscount2",0);
        // Shows progress out of 11, e.g. a stored 4 reads "4/11".
        tv_watchcount.setText(String.valueOf(watchadscount2)+"/11");

        SharedPreferences getpoint = getSharedPreferences("RingCash",MODE_PRIVATE);
        point = getpoint.getInt("point",0);
        tv_point.setText(String.valueOf(point));

        SharedPreferences getdollar = getSharedPreferences("RingCash",MODE_PRIVATE);
        // Loaded here so countdownForInstall adds the bonus to the latest stored total.
        dollarcount = getdollar.getFloat("dollarcount",0.0f);


        super.onResume();

    }

    /**
     * Cancels any pending countdown so its callbacks cannot touch views of a destroyed screen,
     * then detaches the database listener.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        FirebaseDatabase.getInstance().getReference().removeEventListener(listener);
        super.onDestroy();
    }

    void countdown(){
        // 30,000 ms in total with a tick every 1,000 ms.
        countDownTimer = new CountDownTimer(30000,1000) {
            @Override
            public void onTick(long l) {
                // Whole seconds left, truncated: 12,400 ms shows "12".
                String counttext = String.valueOf(l/1000);
                tv_watchads.setText(counttext);
                // Disabling on every tick keeps the card locked for the whole countdown.
                cv_watchnow.setEnabled(false);
                cv_watchnow.setClickable(false);
                isRunning = true;

            }

            @Override
            public void onFinish() {
                isRunning = false;
                tv_watchads.setText("Watch Now");
                cv_watchnow.setEnabled(true);
                cv_watchnow.setClickable(true);

                // The counter and points rise only here, so going back or destroying the screen
                // before the timer ends cancels it and pays nothing.
                watchadscount2++;
                point += watch_video_point;

                // Both edits go to the same "RingCash" file and apply asynchronously; onResume
                // reads them back from there.
                SharedPreferences sharedPreferences = getSharedPreferences("RingCash",MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("watchadscount2",watchadscount2);
                editor.apply();

                SharedPreferences pointprefs = getSharedPreferences("RingCash", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = pointprefs.edit();
                editor1.putInt("point",point);
                editor1.apply();
                tv_point.setText(String.valueOf(point));
                tv_watchcount.setText(String.valueOf(watchadscount2)+"/11");

                // Shows the current settings value, which is the amount just added to point.
                MDToast.makeText(getApplicationContext(),"Congratulations You have own "+watch_video_point+" Points", Toast.LENGTH_SHORT).show();
            }
        }.start();
    }

    /**
     * Runs the 2-minute countdown for the step-11 bonus.
     */
    void countdownForInstall(){
        countDownTimer = new CountDownTimer(120000,1000) {
            @Override
            public void onTick(long l) {

                // Splits the remaining time into minutes and seconds: 95,000 ms gives 95 s, shown
                // as "1 : 35"; seconds are not zero-padded, so 65,000 ms shows "1 : 5".
                long seconds = l/1000;
                String secText = String.valueOf(seconds%60);
                String minText = String.valueOf(seconds/60);
                tv_watchads.setText(minText+" : "+secText);
                isRunning = true;
                cv_watchnow.setEnabled(false);
                cv_watchnow.setClickable(false);

            }

            @Override
            public void onFinish() {
                cv_watchnow.setEnabled(true);
                cv_watchnow.setClickable(true);
                // Stores the break end time first, using break_time as last received from the
                // database.
                waitforwatch();
                isRunning = false;
                tv_watchads.setText("Watch Now");
                // Adds the bonus to the total loaded in onResume; the float sum is saved together
                // with the counter in one edit below.
                dollarcount = dollarcount+dollar_for_install;
                // Moving from 11 to 12 leaves the 0–11 range, so later taps only show the "No More
                // for Now" toast.
                watchadscount2++;


                SharedPreferences sharedPreferences = getSharedPreferences("RingCash",MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putFloat("dollarcount",dollarcount);
                editor.putInt("watchadscount2",watchadscount2);
                editor.apply();

                // One more ad is requested after the bonus is saved.
                com.startapp.sdk.adsbase.StartAppAd.showAd(getApplicationContext());


                MDToast.makeText(getApplicationContext(),"Congratulation \n You Win $"+dollar_for_install+" as Bonus",MDToast.LENGTH_LONG).show();



            }
        }.start();
    }

    /**
     * Records when the break after the bonus ends, as epoch milliseconds saved as text under
     * "watchtime2" in its own preferences file.
     */
    public void waitforwatch(){

        // Converts hours to milliseconds: with break_time 2, 2*60*60*1000 = 7,200,000 ms is added
        // to the current time.
        long stime=System.currentTimeMillis()+(break_time*60*60*1000);

        SharedPreferences watchtimeprefs = getSharedPreferences("watchtime2", MODE_PRIVATE);
        SharedPreferences.Editor editor1 = watchtimeprefs.edit();
        editor1.putString("watchtime2",stime+"");
        editor1.apply();

    }


}
