/*
 * Runs a round of twelve spins whose count and point total live in the "RingCash" preferences.
 * onResume reloads both values and their labels. Each tap within the limit draws a random prize,
 * updates and writes both values, refreshes the labels and shows a toast. A Firebase listener on
 * the database root keeps break_time current in hours, and the twelfth spin turns it into an
 * epoch-millisecond deadline stored under spintimekey. Subclasses reassign title and the two keys
 * in their constructor to run a separate round that adds to the same "point" total.
 */
package com.lornedor.ringcash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.Random;

/**
 * Twelve spins, each adding a prize drawn from "prizes" to "point"; the twelfth stores the cooldown
 * that Survey's card waits for. MagicSpin1 is the same screen under its own title and keys.
 */
public class LuckySpin1 extends AppCompatActivity {
    private CardView cv_spin;
    TextView tv_point,tv_spincount;
    int spincount,point;
    /**
     * Hours of cooldown read from the "break_time" child; it stays 0 until the first snapshot
     * arrives, and then the deadline stored is simply the current time.
     */
    long break_time;
    String title="Lucky Spin",spincountkey="luckyspincount1",spintimekey="luckyspintime1";
    /**
     * Each prize is equally likely, since nextInt(6) picks an index from 0 to 5; the expected win
     * is 125/6, about 20.8 points per spin.
     */
    int[] prizes={5,10,15,20,25,50};
    Random random=new Random();
    /**
     * Kept so that onDestroy can detach this same listener from the root reference.
     */
    ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_spin1);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
        if (actionBar != null) {
            //display the back arrow button on the screen
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        cv_spin=findViewById(R.id.cv_spin);
        tv_point=findViewById(R.id.tv_point);
        tv_spincount=findViewById(R.id.tv_spincount);

        listener=FirebaseDatabase.getInstance().getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The snapshot covers the root, but only its break_time child is read, as a Long.
                break_time = (long) snapshot.child("break_time").getValue();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        cv_spin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // spincount reaches 12 only through this branch, so every later tap falls to the
                // else and adds nothing.
                if(spincount<12) {
                    int prize=prizes[random.nextInt(prizes.length)];
                    spincount++;
                    point=point+prize;
                    SharedPreferences.Editor editorh = getSharedPreferences("RingCash", Context.MODE_PRIVATE).edit();
                    editorh.putInt(spincountkey,spincount);
                    editorh.putInt("point", point);
                    editorh.apply();
                    tv_spincount.setText(spincount+"/12");
                    tv_point.setText(String.valueOf(point));
                    // With break_time 1, the twelfth tap stores now plus 3600000 ms, the hour that
                    // the hub's countdown then shows.
                    if(spincount==12) {
                        waitforspin();
                    }
                    MDToast.makeText(getApplicationContext(),"Congratulations You have won "+prize+" Points",MDToast.LENGTH_SHORT).show();
                }
                else {
                    MDToast.makeText(getApplicationContext(),"No More for Now",MDToast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), Survey.class));
        finish();
    };
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(getApplicationContext(), Survey.class));
            finish();
        }
        return super.onOptionsItemSelected(item);

    }
    @Override
    protected void onResume() {
        // Restores the round so a reopened screen continues its count; "point" is shared with
        // MagicSpin1 and the quizzes.
        spincount=getSharedPreferences("RingCash",MODE_PRIVATE).getInt(spincountkey,0);
        tv_spincount.setText(spincount+"/12");
        point=getSharedPreferences("RingCash",MODE_PRIVATE).getInt("point",0);
        tv_point.setText(String.valueOf(point));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        FirebaseDatabase.getInstance().getReference().removeEventListener(listener);
        super.onDestroy();
    }
    public void waitforspin() {
        // break_time hours times 3600000 ms each, so 2 hours gives now plus 7200000. It is saved
        // as a string in a file named after its own key, the layout that DailySurvey.opencard
        // reads.
        long stime=System.currentTimeMillis()+(break_time*60*60*1000);

        SharedPreferences.Editor editor2 = getSharedPreferences(spintimekey, Context.MODE_PRIVATE).edit();
        editor2.putString(spintimekey, ""+stime);
        editor2.apply();
    }
}
