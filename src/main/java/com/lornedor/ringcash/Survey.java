/*
 * Shows a menu of four cards, each opening one reward screen only after that screen's stored
 * cooldown deadline has passed. Every click handler reads its deadline as an epoch-millisecond
 * string from its own preferences file and compares it with the current time. When the deadline is
 * past, it zeroes the matching counter in "RingCash" if that counter reached its cap, then starts
 * the screen and finishes this one. Otherwise it shows a dialog counting down the remaining time.
 * onResume loads the four counters first, so every handler compares against the stored values.
 */
package com.lornedor.ringcash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import cn.iwgang.countdownview.CountdownView;

public class Survey extends AppCompatActivity {
    private CardView cv_quiz,cv_lucky_spin,cv_magic_spin,cv_watch;
    /**
     * Copies of the per-activity counters kept in "RingCash", refreshed in onResume; the handlers
     * only read them to decide whether a finished round must be reset.
     */
    int luckyspincount1,magicspincount1,watchadscount1,serial1;
    /**
     * Shared by all four handlers: each wait click replaces these with a fresh builder, inflated
     * view and countdown view.
     */
    AlertDialog.Builder mBuilder;
    View mView;
    CountdownView mCountdownView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Survey");
        if (actionBar != null) {
            //display the back arrow button on the screen
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        cv_quiz=findViewById(R.id.cv_quiz);
        cv_lucky_spin=findViewById(R.id.cv_lucky_spin);
        cv_magic_spin=findViewById(R.id.cv_magic_spin);
        cv_watch=findViewById(R.id.cv_watch);
        cv_lucky_spin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing key falls back to "0", so a card that never had a deadline always
                // passes the check below. Example: deadline 1,000,000 and now 999,000 gives the
                // dialog a 1,000 ms countdown.
                long cc = Long.parseLong(getSharedPreferences("luckyspintime1", Context.MODE_PRIVATE).getString("luckyspintime1", "0"));
                long cu=System.currentTimeMillis();
                if(cu>cc){

                    // A counter of 12 or more means the previous round was used up; writing 0
                    // before the launch lets the new round start from zero.
                    if(luckyspincount1==12||luckyspincount1>12){
                        SharedPreferences.Editor editorh = getSharedPreferences("RingCash", Context.MODE_PRIVATE).edit();
                        editorh.putInt("luckyspincount1", 0);
                        editorh.apply();

                    }
                    startActivity(new Intent(getApplicationContext(), LuckySpin1.class));
                    // Finishing drops this menu from the back stack.
                    finish();
                }
                else {
                    mBuilder = new AlertDialog.Builder(Survey.this);
                    mView = getLayoutInflater().inflate(R.layout.dialog_timer, null);
                    mCountdownView = mView.findViewById(R.id.ll);
                    // Only reached when now is at or before the deadline, so cc-cu is zero or
                    // positive; equal times show a zero countdown.
                    mCountdownView.start(cc-cu);
                    mBuilder.setView(mView);
                    final AlertDialog dialog = mBuilder.create();
                    dialog.setCancelable(true);
                    dialog.show();

                }
            }
        });
        cv_magic_spin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same deadline check as the lucky spin card, using its own "magicspintime1" file
                // and key.
                long cc = Long.parseLong(getSharedPreferences("magicspintime1", Context.MODE_PRIVATE).getString("magicspintime1", "0"));
                long cu=System.currentTimeMillis();
                if(cu>cc){
                    // Same cap of 12 as the lucky spin counter.
                    if(magicspincount1==12||magicspincount1>12) {
                        SharedPreferences.Editor editorh = getSharedPreferences("RingCash", Context.MODE_PRIVATE).edit();
                        editorh.putInt("magicspincount1", 0);
                        editorh.apply();
                    }

                    startActivity(new Intent(getApplicationContext(), MagicSpin1.class));
                    finish();
                }
                else {
                    mBuilder = new AlertDialog.Builder(Survey.this);
                    mView = getLayoutInflater().inflate(R.layout.dialog_timer, null);
                    mCountdownView = mView.findViewById(R.id.ll);
                    mCountdownView.start(cc-cu);
                    mBuilder.setView(mView);
                    final AlertDialog dialog = mBuilder.create();
                    dialog.setCancelable(true);
                    dialog.show();

                }
            }
        });
        cv_watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "watchtime1" deadline is written by WatchAds1.waitforwatch when its bonus
                // timer ends.
                long cc = Long.parseLong(getSharedPreferences("watchtime1", Context.MODE_PRIVATE).getString("watchtime1", "0"));
                long cu=System.currentTimeMillis();
                if(cu>cc){
                    // WatchAds1 accepts taps while the counter is 0 to 11 and its bonus raises it
                    // from 11 to 12, so 12 here marks a finished round.
                    if(watchadscount1==12||watchadscount1>12) {
                        SharedPreferences.Editor editorh = getSharedPreferences("RingCash", Context.MODE_PRIVATE).edit();
                        editorh.putInt("watchadscount1", 0);
                        editorh.apply();
                    }
                    startActivity(new Intent(getApplicationContext(), WatchAds1.class));
                    finish();
                }
                else {
                    mBuilder = new AlertDialog.Builder(Survey.this);
                    mView = getLayoutInflater().inflate(R.layout.dialog_timer, null);
                    mCountdownView = mView.findViewById(R.id.ll);
                    mCountdownView.start(cc-cu);
                    mBuilder.setView(mView);
                    final AlertDialog dialog = mBuilder.create();
                    dialog.setCancelable(true);
                    dialog.show();
                }
            }
        });
        cv_quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long cc = Long.parseLong(getSharedPreferences("quiztime1", Context.MODE_PRIVATE).getString("quiztime1", "0"));
                long cu=System.currentTimeMillis();
                if(cu>cc){
                    // The quiz counter uses a cap of 10 rather than 12.
                    if(serial1==10||serial1>10) {
                        SharedPreferences.Editor editorh = getSharedPreferences("RingCash", Context.MODE_PRIVATE).edit();
                        editorh.putInt("serial1", 0);
                        editorh.apply();
                    }
                    startActivity(new Intent(getApplicationContext(), Quiz1.class));
                    finish();
                }
                else {
                    mBuilder = new AlertDialog.Builder(Survey.this);
                    mView = getLayoutInflater().inflate(R.layout.dialog_timer, null);
                    mCountdownView = mView.findViewById(R.id.ll);
                    mCountdownView.start(cc-cu);
                    mBuilder.setView(mView);
                    final AlertDialog dialog = mBuilder.create();
                    dialog.setCancelable(true);
                    dialog.show();

                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Back always starts MainActivity explicitly and closes this screen instead of returning
        // to whatever was below it.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    };
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow gets the same handling as the back button before the event is still
        // passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);

    }
    @Override
    protected void onResume() {
        // Read on every resume so the handlers compare against values saved by the reward screens.
        luckyspincount1 = getSharedPreferences("RingCash", Context.MODE_PRIVATE).getInt("luckyspincount1", 0);
        magicspincount1 = getSharedPreferences("RingCash", Context.MODE_PRIVATE).getInt("magicspincount1", 0);
        watchadscount1 = getSharedPreferences("RingCash", Context.MODE_PRIVATE).getInt("watchadscount1", 0);
        serial1 = getSharedPreferences("RingCash", Context.MODE_PRIVATE).getInt("serial1", 0);
        super.onResume();
    }
}
