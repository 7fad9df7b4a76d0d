/*
 * Runs one round of rewarded ad viewing. Each accepted tap shows a StartApp ad and a reward
 * dialog; its Collect button shows another ad and starts a timer, and only when that timer
 * finishes is the reward credited in "RingCash" preferences. Taps at counts 0 to 10 earn points
 * after 30 seconds, while the tap at count 11 earns a dollar bonus after two minutes and then
 * stores the "watchtime1" deadline that Survey checks. The reward sizes and the break length come
 * from the root of the Firebase Realtime Database through a listener added in onCreate and removed
 * in onDestroy. isRunning records whether a timer is live so leaving the screen cancels it.
 */
package com.lornedor.ringcash;

import android.content.Context;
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
import com.startapp.sdk.adsbase.StartAppAd;
import com.valdesekamdem.library.mdtoast.MDToast;

public class WatchAds1 extends AppCompatActivity {
    private CardView cv_watchnow;
    TextView tv_watchads;
    /**
     * Set true on each timer tick and false on finish; the back and up handlers use it to decide
     * whether to cancel countDownTimer.
     */
    boolean isRunning=false;
    CountDownTimer countDownTimer;
    /**
     * watchadscount1 and point mirror stored values loaded in onResume; watch_video_point is the
     * per-video reward from the database and stays 0 until the first callback.
     */
    int watchadscount1,watch_video_point,point;
    TextView tv_point,tv_watchcount;
    /**
     * Break length in hours from the database, turned into a millisecond deadline by waitforwatch.
     */
    long break_time;
    float dollarcount,dollar_for_install;
    ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_ads1);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Watch Now");
        if (actionBar != null) {
            //display the back arrow button on the screen
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        cv_watchnow=findViewById(R.id.cv_watchnow);
        tv_watchads=findViewById(R.id.tv_watchads);
        tv_point=findViewById(R.id.tv_point);
        tv_watchcount=findViewById(R.id.tv_watchcount);

        // Listening on the root reruns this callback on any change under it, so the reward values
        // track the database while the screen is open.
        listener=FirebaseDatabase.getInstance().getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                watch_video_point=Integer.parseInt(""+snapshot.child("watch_video_point").getValue());
                dollar_for_install=Float.parseFloat(""+snapshot.child("dollar_for_install").getValue());
                // The cast expects the database to deliver this whole number as a Long.
                break_time=(long)snapshot.child("break_time").getValue();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        cv_watchnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outer range admits counts 0 to 11, and exactly one inner branch matches each
                // admitted value. Example: count 5 shows the point dialog, 11 shows the bonus
                // dialog, and 12 falls through to the toast.
                if(watchadscount1>=0&&watchadscount1<=11) {
                    if (watchadscount1 >= 0 && watchadscount1 <= 10) {
                            // One ad shows at once; showads shows another after Collect.
                            StartAppAd.showAd(WatchAds1.this.getApplicationContext());

                        final AlertDialog.Builder builder = new AlertDialog.Builder(WatchAds1.this);
                        ViewGroup viewGroup = findViewById(android.R.id.content);
                        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point, viewGroup, false);
                        final TextView textView=dialogView.findViewById(R.id.wincointext);
                        Button collectbtn=dialogView.findViewById(R.id.collectid);
                        textView.setText("Congratulation \n You Win "+watch_video_point+" point");
                        builder.setView(dialogView);
                        final AlertDialog alertDialog = builder.create();
                        // A transparent window background lets the inflated layout's own shape
                        // show as the dialog.
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();
                        // Not cancelable, so Collect is the only way to close it, and Collect is
                        // what starts the crediting timer.
                        alertDialog.setCancelable(false);
                        collectbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                showads();

                            }
                        });


                    }
                    // Reached only on the last accepted tap; the bonus path credits dollars
                    // instead of points.
                    if (watchadscount1 == 11) {
                            StartAppAd.showAd(WatchAds1.this.getApplicationContext());

                        final AlertDialog.Builder builder = new AlertDialog.Builder(WatchAds1.this);
                        ViewGroup viewGroup = findViewById(android.R.id.content);
                        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_dollar, viewGroup, false);
                        final TextView textView=dialogView.findViewById(R.id.wincointext);
                        Button collectbtn=dialogView.findViewById(R.id.collectid);
                        textView.setText("Collect your $ \n "+dollar_for_install+" Bonus !");
                        collectbtn.setText("Get Bonus");
                        builder.setView(dialogView);
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();
                        alertDialog.setCancelable(false);
                        collectbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                alertDialog.dismiss();
                                showadsforclick();

                            }
                        });



                    }
                }
                else {
                    // Counts above 11 land here until Survey resets the counter to 0.
                    MDToast.makeText(getApplicationContext(),"No More for Now",MDToast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Shows an ad and starts the 30-second point timer; only the timer's onFinish credits the
     * points.
     */
    public void showads(){
        StartAppAd.showAd(getApplicationContext());
        countdown();

    }
    /**
     * Shows an ad and starts the two-minute bonus timer, whose onFinish credits the dollars and
     * sets the cooldown.
     */
    public void showadsforclick(){
        StartAppAd.showAd(getApplicationContext());
        countdownForInstall();

    }
    @Override
    public void onBackPressed() {

        // Without the cancel, the live timer would still reach onFinish after the screen is gone
        // and credit the reward.
        if(isRunning) {
            //when timer is running
            startActivity(new Intent(getApplicationContext(), Survey.class));
            finish();
            countDownTimer.cancel();
        }
        else{
            startActivity(new Intent(getApplicationContext(), Survey.class));
            finish();
        }

    };
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            if(isRunning) {
                //when timer is running
                startActivity(new Intent(getApplicationContext(), Survey.class));
                finish();
                countDownTimer.cancel();
            }
            else{
                startActivity(new Intent(getApplicationContext(), Survey.class));
                finish();
            }

        }
        return super.onOptionsItemSelected(item);

    }
    @Override
    protected void onResume() {
        // Reloaded on resume so the counter text, point total and dollar total start from what is
        // stored; the timers add to these copies before saving.
        watchadscount1=getSharedPreferences("RingCash",MODE_PRIVATE).getInt("watchadscount1",0);
        tv_watchcount.setText(String.valueOf(watchadscount1)+"/11");
        point=getSharedPreferences("RingCash",MODE_PRIVATE).getInt("point",0);
        tv_point.setText(String.valueOf(point));
        dollarcount=getSharedPreferences("RingCash",MODE_PRIVATE).getFloat("dollarcount",0);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The timer may never have been created if no Collect was pressed, hence the null check;
        // the listener registered in onCreate is removed here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        FirebaseDatabase.getInstance().getReference().removeEventListener(listener);
        super.onDestroy();
    }
    /**
     * Starts a 30-second timer ticking every second; every tick shows the whole seconds left and
     * keeps the card disabled so a second timer cannot start.
     */
    void countdown(){
        //setting time for functioning timer
        countDownTimer = new CountDownTimer(30000, 1000) {
            //here we are setting time as 30sec and time interval is 1 sec
            public void onTick(long millisUntilFinished) {

                //In this method we can see the remaining time in seconds
                String sDuration = String.valueOf(millisUntilFinished / 1000);
                // Example: 29,500 ms left shows "29".
                tv_watchads.setText(sDuration);
                cv_watchnow.setEnabled(false);
                cv_watchnow.setClickable(false);
                isRunning=true;

            }

            public void onFinish() {
                //when timer is finished by default 30sec

                //when time is finished
                isRunning=false;
                tv_watchads.setText("Watch Now");
                cv_watchnow.setEnabled(true);
                cv_watchnow.setClickable(true);
                // The counter and point total are raised in memory, saved through two separate
                // editors on the same file, then shown.
                watchadscount1++;
                point=point+watch_video_point;
                SharedPreferences.Editor editorh = getSharedPreferences("RingCash", Context.MODE_PRIVATE).edit();
                editorh.putInt("watchadscount1",watchadscount1);
                editorh.apply();
                SharedPreferences.Editor editor1 = getSharedPreferences("RingCash", Context.MODE_PRIVATE).edit();
                editor1.putInt("point", point);
                editor1.apply();
                tv_point.setText(String.valueOf(point));
                // The shown counter goes up to 11 from point rewards; it reads 12 only after the
                // bonus.
                tv_watchcount.setText(String.valueOf(watchadscount1)+"/11");

                    MDToast.makeText(getApplicationContext(), "Congratulations You have own "+watch_video_point+" Points", MDToast.LENGTH_SHORT).show();


            }
        };
        countDownTimer.start();
    }
    /**
     * Starts a two-minute timer ticking every second; ticks show minutes and seconds and keep the
     * card disabled until onFinish.
     */
    void countdownForInstall(){
        //setting time for functioning timer
        countDownTimer = new CountDownTimer(120000, 1000) {
            //here we are setting time as 2 minutes and time interval is 1 sec
            public void onTick(long millisUntilFinished) {

                //In this method we can see the remaining time as minutes and seconds
                long seconds=millisUntilFinished/1000;
                // Example: 95,000 ms gives 95 s, shown as "1 : 35"; seconds are not zero-padded,
                // so 65 s shows "1 : 5".
                String secText=String.valueOf(seconds%60);
                String minText=String.valueOf(seconds/60);
                tv_watchads.setText(minText+" : "+secText);
                isRunning=true;
                cv_watchnow.setEnabled(false);
                cv_watchnow.setClickable(false);



            }

            public void onFinish() {
                //when timer is finished after 2 minutes
                cv_watchnow.setEnabled(true);
                cv_watchnow.setClickable(true);
                // Stores the cooldown deadline that Survey checks before reopening this screen.
                waitforwatch();
                isRunning=false;
                tv_watchads.setText("Watch Now");
                // The bonus is added to the stored dollar total and the counter moves from 11 to
                // 12, so later taps only show the toast.
                dollarcount=dollarcount+dollar_for_install;
                watchadscount1++;
                SharedPreferences.Editor editor1 = getSharedPreferences("RingCash", Context.MODE_PRIVATE).edit();
                editor1.putFloat("dollarcount", dollarcount);
                editor1.putInt("watchadscount1",watchadscount1);
                editor1.apply();
                // One more ad is shown after the bonus is saved.
                StartAppAd.showAd(getApplicationContext());
                MDToast.makeText(getApplicationContext(),"Congratulation \n You Win $"+dollar_for_install+" as Bonus",MDToast.LENGTH_LONG).show();


            }
        };
        countDownTimer.start();
    }
    /**
     * Deadline is now plus break_time hours in milliseconds; break_time is a long, so the product
     * is computed in long arithmetic. Example: break_time 2 gives now + 7,200,000 ms, saved as a
     * string that Survey reads with Long.parseLong.
     */
    public void waitforwatch() {
        long stime=System.currentTimeMillis()+(break_time*60*60*1000);

        SharedPreferences.Editor editor2 = getSharedPreferences("watchtime1", Context.MODE_PRIVATE).edit();
        editor2.putString("watchtime1", ""+stime);
        editor2.apply();

    }
}
