/*
 * Runs a ten-question arithmetic quiz screen that grades a tap on one of four options against a
 * fixed answer table, awards points for right answers and records a break once all ten are
 * answered. The count of quizzes answered and the point total live in the "RingCash" shared
 * preferences, which onCreate, onResume, show_quiz and both result dialogs read and write. The
 * award per right answer and the break length in hours come from a Firebase Realtime Database
 * listener, which onDestroy removes. A tap is graded, then a non-cancelable dialog waits for Next,
 * which calls show_quiz to advance and persist. After the tenth answer, waitforquiz writes an
 * unlock time to a separate preferences file.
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

import cn.iwgang.countdownview.CountdownView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.valdesekamdem.library.mdtoast.MDToast;

public class Quiz2 extends AppCompatActivity {
    TextView tvquestion,tvoption1,tvoption2,tvoption3,tvoption4;
    /**
     * serial2 is the 1-based number of the quiz on screen: 0 before the first is shown and 11 once
     * all ten are done. point mirrors the stored total. quiz_point is the award per right answer
     * and stays 0 until the database delivers it.
     */
    int serial2,point,quiz_point;
    TextView tvquiznumber,tv_point;
    int rightanswer=0;
    int wronganswer=0;
    CountdownView mCountdownView;
    float dollar_for_install,dollarcount;
    CountDownTimer countDownTimer;
    boolean isRunning=false;
    /**
     * Break length in hours, read from the database; 0 until the first snapshot arrives.
     */
    long break_time;
    ValueEventListener listener;
    private TextView tv_quizlimit;
    /**
     * The five empty leading entries make quiz k's question sit at index 6k-1 and its correct
     * answer at 6k+4, e.g. quiz 1: question "8+5 " at 5, answer "13" at 10. The last answer sits
     * at 64, the final index for k = 10.
     */
    String[] quizes ={"","","","","","8+5 ","10","13","11","16","13","10+18 ","20","27","26","28","28","15*15 ","125","155","11","225","225","25*25 ","625","525","425","725","625","50+17 ","65","67","68","61","67","44+65 ","109","101","108","107","109","22+41 ","62","65","68","63","63","77+55 ","142","132","136","138","132","18+55","71","78","75","73","73","81+15","69","96","99","95","96"};



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Play Quiz");
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // Listens on the database root; per the Firebase API it fires once with the current data
        // and again on each change. The listener is kept in a field so onDestroy can detach it.
        listener = FirebaseDatabase.getInstance().getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Concatenating with "" turns either a numeric or a text value into a string
                // before parsing, so both 5 and "5" give 5.
                quiz_point=Integer.parseInt(""+dataSnapshot.child("quiz_point").getValue());

                // The cast unboxes the value, so break_time must be stored as a whole number.
                break_time=(long)dataSnapshot.child("break_time").getValue();


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        tv_point=findViewById(R.id.tv_point);
        tvquestion=findViewById(R.id.tvquestion);
        tvoption1=findViewById(R.id.tvoption1);
        tvoption2=findViewById(R.id.tvoption2);
        tvoption3=findViewById(R.id.tvoption3);
        tvoption4=findViewById(R.id.tvoption4);
        tvquiznumber=findViewById(R.id.tvquiznumber);



        // serial2 is persisted as the number of quizzes answered, so reopening the screen continues
        // at the first quiz not yet answered instead of restarting at 1.
        SharedPreferences prefs2 = this.getSharedPreferences("RingCash", MODE_PRIVATE);
        serial2 = prefs2.getInt("serial2", 0);
        // This text is replaced at once by show_quiz, which shows the next quiz number.
        tvquiznumber.setText(serial2 + "/10");

        SharedPreferences pref = this.getSharedPreferences("RingCash", MODE_PRIVATE);
        point = pref.getInt("point", 0);
        tv_point.setText(String.valueOf(point));

        SharedPreferences dollarprefs = this.getSharedPreferences("RingCash", MODE_PRIVATE);
        dollarcount = dollarprefs.getFloat("dollarcount", 0);

        // show_quiz advances from the saved count. A saved 3 shows quiz 4 and saves 3 again.
        show_quiz();
        tvoption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ad is requested on every tap, before grading and even when no quiz is left.
                StartAppAd.showAd(getApplicationContext());
                // serial2 only exceeds 10 after the last quiz, when show_quiz has raised it to 11.
                // Later taps then only toast.
                if(serial2<=10) {
                    // serial2 still names the quiz on screen, because it advances only when the
                    // dialog's Next is pressed. Example: serial2 = 3 reads index 22, "225".
                    String correctanswer = "" + quizes[serial2 * 6 + 4];
                    String answer = "" + tvoption1.getText();
                    // Grading compares the option's displayed text exactly, so the answer string
                    // must match its option string character for character.
                    if (correctanswer.equals(answer)) {
                        MDToast.makeText(getApplicationContext(), "Right Answer.", Toast.LENGTH_SHORT).show();
                        rightanswer++;
                        // The points are added only when Next is pressed in this dialog, not here.
                        givepoint();
                    }else {
                        wronganswer++;
                        MDToast.makeText(getApplicationContext(), "Wrong Answer.", Toast.LENGTH_SHORT).show();
                        takepoint();
                    }
                }else{
                    MDToast.makeText(getApplicationContext(), "No More Question", Toast.LENGTH_SHORT).show();
                }
                // Runs after grading but before Next is pressed, so on the tenth quiz the unlock
                // time is first written at tap time. With serial2 at 11, every further tap writes
                // a new unlock time counted from that tap.
                if(serial2>=10){
                    showadsforimpression();
                    waitforquiz();
                    MDToast.makeText(getApplicationContext(), "No More Question", Toast.LENGTH_SHORT).show();

                }
            }
        });
        // This handler and the next two repeat the first one, each comparing its own option's
        // text.
        tvoption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartAppAd.showAd(getApplicationContext());
                if(serial2<=10) {
                    String correctanswer = "" + quizes[serial2 * 6 + 4];
                    String answer = "" + tvoption2.getText();
                    if (correctanswer.equals(answer)) {
                        MDToast.makeText(getApplicationContext(), "Right Answer.", Toast.LENGTH_SHORT).show();
                        rightanswer++;
                        givepoint();
                    }else {
                        wronganswer++;
                        MDToast.makeText(getApplicationContext(), "Wrong Answer.", Toast.LENGTH_SHORT).show();
                        takepoint();
                    }
                }else{
                    MDToast.makeText(getApplicationContext(), "No More Question", Toast.LENGTH_SHORT).show();
                }
                if(serial2>=10){
                    showadsforimpression();
                    waitforquiz();
                    MDToast.makeText(getApplicationContext(), "No More Question", Toast.LENGTH_SHORT).show();

                }
            }
        });
        tvoption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartAppAd.showAd(getApplicationContext());
                if(serial2<=10) {
                    String correctanswer = "" + quizes[serial2 * 6 + 4];
                    String answer = "" + tvoption3.getText();
                    if (correctanswer.equals(answer)) {
                        MDToast.makeText(getApplicationContext(), "Right Answer.", Toast.LENGTH_SHORT).show();
                        rightanswer++;
                        givepoint();
                    }else {
                        wronganswer++;
                        MDToast.makeText(getApplicationContext(), "Wrong Answer.", Toast.LENGTH_SHORT).show();
                        takepoint();
                    }
                }else{
                    MDToast.makeText(getApplicationContext(), "No More Question", Toast.LENGTH_SHORT).show();
                }
                if(serial2>=10){
                    showadsforimpression();
                    waitforquiz();
                    MDToast.makeText(getApplicationContext(), "No More Question", Toast.LENGTH_SHORT).show();

                }
            }
        });
        tvoption4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartAppAd.showAd(getApplicationContext());
                if(serial2<=10) {
                    String correctanswer = "" + quizes[serial2 * 6 + 4];
                    String answer = "" + tvoption4.getText();
                    if (correctanswer.equals(answer)) {
                        MDToast.makeText(getApplicationContext(), "Right Answer.", Toast.LENGTH_SHORT).show();
                        rightanswer++;
                        givepoint();
                    }else {
                        wronganswer++;
                        MDToast.makeText(getApplicationContext(), "Wrong Answer.", Toast.LENGTH_SHORT).show();
                        takepoint();
                    }
                }else{
                    MDToast.makeText(getApplicationContext(), "No More Question", Toast.LENGTH_SHORT).show();
                }
                if(serial2>=10){
                    showadsforimpression();
                    waitforquiz();
                    MDToast.makeText(getApplicationContext(), "No More Question", Toast.LENGTH_SHORT).show();

                }
            }
        });


    }

    /**
     * This advances to the next quiz, persists how many are answered and fills the views. Once
     * ten quizzes have been answered it starts the break instead.
     */
    public void show_quiz(){

        // Example: on a fresh start serial2 goes from 0 to 1, 0 is saved, and indices 5 to 9 fill
        // the question and the four options.
        if (serial2 < 10) {

            // The quizzes answered, one less than the new number, are saved before the views are
            // filled, so leaving mid-quiz resumes on this quiz rather than skipping it.
            serial2 = (serial2 + 1);
            SharedPreferences prefs3 = this.getSharedPreferences("RingCash", MODE_PRIVATE);
            SharedPreferences.Editor editor2 = prefs3.edit();
            editor2.putInt("serial2", serial2 - 1);
            editor2.apply();

            tvquiznumber.setText(serial2 + "/10");

            // Each quiz takes six slots: question, four options, correct answer
            int i = (serial2 * 6) - 1;
            tvquestion.setText(quizes[i]);
            tvoption1.setText(quizes[i + 1]);
            tvoption2.setText(quizes[i + 2]);
            tvoption3.setText(quizes[i + 3]);
            tvoption4.setText(quizes[i + 4]);


        }
        else{
            showadsforimpression();
            // break_time stays 0 until the database delivers it. Until then the break stored
            // when the tenth was answered stands.
            if (break_time > 0) {
                waitforquiz();
            }
            // Saving 10 marks all ten as answered. A later onCreate lands in this branch again,
            // and onResume then shows 10/10.
            SharedPreferences prefs3 = this.getSharedPreferences("RingCash", MODE_PRIVATE);
            SharedPreferences.Editor editor2 = prefs3.edit();
            editor2.putInt("serial2", serial2);
            editor2.apply();
            // Past the tenth, so that a further tap is not graded again.
            serial2 = serial2 + 1;
            MDToast.makeText(getApplicationContext(), "No more question.", Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public void onBackPressed() {

        // Both branches open DailySurvey and finish this screen so it leaves the back stack; when
        // isRunning, the running branch also cancels countDownTimer.
        if (isRunning) {
            Intent intent=new Intent(getApplicationContext(),DailySurvey.class);
            startActivity(intent);
            finish();
            countDownTimer.cancel();
        }else{
            Intent intent=new Intent(getApplicationContext(),DailySurvey.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        {
            int id = item.getItemId();
            // The toolbar's up arrow behaves like the back button. The call still falls through to
            // the superclass.
            if (id == android.R.id.home) {
                if (isRunning) {
                    Intent intent=new Intent(getApplicationContext(),DailySurvey.class);
                    startActivity(intent);
                    finish();
                    countDownTimer.cancel();
                }else{
                    Intent intent=new Intent(getApplicationContext(),DailySurvey.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {

        // The quiz on screen is the one after those answered.
        SharedPreferences prefs2 = this.getSharedPreferences("RingCash", MODE_PRIVATE);
        serial2 = prefs2.getInt("serial2", 0) + 1;
        // onResume runs after onCreate too, so this value replaces the one set there. After all
        // ten, the saved 10 gives serial2 11, and the display is capped at 10/10.
        tvquiznumber.setText(Math.min(serial2, 10) + "/10");

        SharedPreferences pref = this.getSharedPreferences("RingCash", MODE_PRIVATE);
        point = pref.getInt("point", 0);
        tv_point.setText(String.valueOf(point));

        SharedPreferences dollarprefs = this.getSharedPreferences("RingCash", MODE_PRIVATE);
        dollarcount = dollarprefs.getFloat("dollarcount", 0);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Detaching stops database updates from reaching a finished activity.
        FirebaseDatabase.getInstance().getReference().removeEventListener(listener);
        super.onDestroy();
    }

    /**
     * Shows the right-answer dialog with quiz_point as the award. The addition happens only in its
     * Next handler, so dismissing is tied to both advancing and crediting.
     */
    void givepoint() {

        AlertDialog.Builder builder = new AlertDialog.Builder(Quiz2.this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_right, viewGroup, false);
        Button next = dialogView.findViewById(R.id.nextbtn);
        TextView coin=dialogView.findViewById(R.id.coin);
        coin.setText(String.valueOf(quiz_point));


        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches no longer close the dialog, so Next is the only way on.
        // Without this the quiz would neither advance nor pay.
        alertDialog.setCancelable(false);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // show_quiz advances the quiz before the points are added. The two steps use
                // separate preference edits.
                show_quiz();

                // Example: point 40 and quiz_point 5 save 45. If the database has not delivered
                // yet, the award is 0.
                point = point + quiz_point;
                SharedPreferences pref4 = getSharedPreferences("RingCash", MODE_PRIVATE);
                SharedPreferences.Editor editor4 = pref4.edit();
                editor4.putInt("point", point);
                editor4.apply();
                tv_point.setText(String.valueOf(point));
                StartAppAd.showAd(getApplicationContext());
            }
        });

    }

    /**
     * Shows the wrong-answer dialog. Its Next handler advances the quiz the same way as the
     * right-answer one, but adds nothing.
     */
    void takepoint() {

        AlertDialog.Builder builder = new AlertDialog.Builder(Quiz2.this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_wrong, viewGroup, false);
        Button next = dialogView.findViewById(R.id.nextbtn);


        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(false);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                show_quiz();

                SharedPreferences pref4 = getSharedPreferences("RingCash", MODE_PRIVATE);
                SharedPreferences.Editor editor4 = pref4.edit();
                // point is written back unchanged, so a wrong answer leaves the total as it was.
                editor4.putInt("point", point);
                editor4.apply();
                tv_point.setText(String.valueOf(point));
                StartAppAd.showAd(getApplicationContext());
            }
        });

    }

    /**
     * Requests one StartApp ad. It is called at the end of the quiz set alongside waitforquiz.
     */
    public void showadsforimpression(){
        StartAppAd.showAd(getApplicationContext());
    }

    /**
     * Records when the next quiz set unlocks, as the current time plus break_time hours. With
     * break_time 0 the unlock time is the current time.
     */
    public void waitforquiz(){
        long currentTimemillis=System.currentTimeMillis();
        // break_time is given in hours
        long unlockTime=currentTimemillis + break_time * 60 * 60 * 1000;
        SharedPreferences quiztime = this.getSharedPreferences("quiztime2", MODE_PRIVATE);
        SharedPreferences.Editor editor = quiztime.edit();
        // Example: break_time 2 adds 7,200,000 ms. The result is stored as a decimal string under
        // the "quiztime2" key in the "quiztime2" preferences file.
        editor.putString("quiztime2", ""+unlockTime);
        editor.apply();
    }
}
