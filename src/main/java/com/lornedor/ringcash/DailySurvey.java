/*
 * Gates two cards on a cooldown deadline and a round counter, both kept in shared preferences.
 * onResume loads the two counters before any tap can reach the listeners. Each card's listener
 * hands opencard its time key, its counter key, whether the loaded counter marks a finished round,
 * and the class to launch. opencard compares the stored deadline with the clock and either
 * launches that screen and finishes this hub, or shows a countdown dialog. Every per-hub key,
 * title, layout and target class sits in a field, so a subclass that reassigns them in its
 * constructor, which runs before onCreate, gets the same behaviour on its own keys.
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

/**
 * The hub of Quiz2 and WatchAds2, with Survey's rules. LimitSurvey is the same hub under its own
 * title, layout, screens and keys.
 */
public class DailySurvey extends AppCompatActivity {
    private CardView cv_quiz,cv_watch;
    /**
     * Round counters cached from "RingCash" by onResume; the listeners compare serial with 10 and
     * watchadscount with 12 to decide whether a round is finished.
     */
    int watchadscount,serial;
    int layout=R.layout.activity_daily_survey;
    /**
     * Each time key names both a preferences file and the string entry inside it, while the count
     * keys are int entries in "RingCash".
     */
    String title="Daily Survey",quiztime="quiztime2",serialkey="serial2",watchtime="watchtime2",watchadscountkey="watchadscount2";
    Class<?> quiz=Quiz2.class,watchads=WatchAds2.class;
    AlertDialog.Builder mBuilder;
    View mView;
    CountdownView mCountdownView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
        if (actionBar != null) {
            //display the back arrow button on the screen
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        cv_quiz=findViewById(R.id.cv_quiz);
        cv_watch=findViewById(R.id.cv_watch);
        cv_quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opencard(quiztime, serialkey, serial>=10, quiz);
            }
        });
        cv_watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opencard(watchtime, watchadscountkey, watchadscount>=12, watchads);
            }
        });
    }
    // Opens the screen once its cooldown has passed, first resetting a finished round's counter;
    // before that, counts down the rest of the cooldown.
    void opencard(String timekey, String countkey, boolean finished, Class<?> screen){
        // The deadline is a decimal string of epoch milliseconds, and a missing entry defaults to
        // "0", which is always past, so the card opens. With a deadline one hour ahead, cc-cu is
        // about 3600000 and the dialog counts that down.
        long cc = Long.parseLong(getSharedPreferences(timekey, Context.MODE_PRIVATE).getString(timekey, "0"));
        long cu=System.currentTimeMillis();
        if(cu>cc){
            // Only a finished round is zeroed; an unfinished counter is left as it is for the
            // screen it opens.
            if(finished) {
                SharedPreferences.Editor editorh = getSharedPreferences("RingCash", Context.MODE_PRIVATE).edit();
                editorh.putInt(countkey, 0);
                editorh.apply();
            }
            startActivity(new Intent(getApplicationContext(), screen));
            finish();
        }
        else {
            mBuilder = new AlertDialog.Builder(DailySurvey.this);
            mView = getLayoutInflater().inflate(R.layout.dialog_timer, null);
            mCountdownView = mView.findViewById(R.id.ll);
            // This branch runs only when cu <= cc, so the remaining time is never negative; it is
            // zero when the two are equal.
            mCountdownView.start(cc-cu);
            mBuilder.setView(mView);
            final AlertDialog dialog = mBuilder.create();
            dialog.setCancelable(true);
            dialog.show();
        }
    }
    @Override
    public void onBackPressed() {
        // Back and the up arrow both start MainActivity and finish this hub instead of popping the
        // back stack.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    };
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);

    }
    @Override
    protected void onResume() {
        // Read here, not in onCreate, so the counters are current whenever the hub returns to the
        // foreground.
        watchadscount = getSharedPreferences("RingCash", Context.MODE_PRIVATE).getInt(watchadscountkey, 0);
        serial = getSharedPreferences("RingCash", Context.MODE_PRIVATE).getInt(serialkey, 0);
        super.onResume();
    }
}
