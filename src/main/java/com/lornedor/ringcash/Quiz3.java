/*
 * Runs a ten-question arithmetic quiz and keeps its progress and point total in the "RingCash"
 * shared preferences, so a reopened screen resumes at the first unanswered question. onCreate and
 * onResume load the stored counter and points, and show_quiz raises the counter and fills the
 * question and four option views. Each option tap grades the choice and opens a dialog from
 * givepoint or takepoint, and that dialog's Next button calls show_quiz again. A live Firebase
 * listener supplies the reward per right answer and the break length in hours. After the tenth
 * answer, waitforquiz saves the time the break ends in a separate preferences file.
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

public class Quiz3 extends AppCompatActivity {
    TextView tvquestion, tvoption1, tvoption2, tvoption3, tvoption4, tv_point;
    CountDownTimer countDownTimer;
    /**
     * serial3 is the 1-based number of the question on screen, from 1 to 10, and becomes 11 once
     * the quiz is over. quiz_point is the reward per right answer from the database, and point is
     * the running total mirrored in preferences. The two answer tallies belong to this activity
     * instance and are not saved.
     */
    int serial3, rightanswer = 0, wronganswer = 0, quiz_point, point;
    /**
     * Break length in hours, from the database; it stays 0 until the first snapshot arrives.
     */
    long break_time;
    /**
     * Kept so that onDestroy can detach the same listener from the database root.
     */
    ValueEventListener listener;
    CountdownView mCountdownView;
    float dollarcount, dollar_for_install;
    boolean isRunning = false;
    private TextView tv_quizlimit, tvquiznumber;
    // Each question takes six slots: question, four options, right answer
    String quizes[] = {"", "", "", "", "", "8+5 ", "10", "13", "11", "16", "13", "10+18 ", "20", "27", "26", "28", "28", "15*15 ", "125", "155", "11", "225", "225", "25*25 ",
            "625", "525", "425", "725", "625", "50+17 ", "65", "67", "68", "61", "67", "44+65 ", "109", "101", "108", "107", "109", "22+41 ", "62", "65", "68", "63", "63",
            "77+55 ", "142", "132", "136", "138", "132", "18+55", "71", "78", "75", "73", "73", "81+15", "69", "96", "99", "95", "96"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quiz3);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Play Quiz");
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // onDataChange fires once with the current data and again on every change, so quiz_point
        // and break_time follow remote edits while the screen is open. It runs asynchronously, so
        // a right answer given before the first callback shows and awards 0.
        listener = FirebaseDatabase.getInstance().getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Building a string first lets a number stored either as a Long or as numeric text
                // parse, e.g. 5 or "5" both give 5.
                quiz_point = Integer.parseInt(snapshot.child("quiz_point").getValue() + "");

                // The cast expects a whole number, which Firebase returns as a Long.
                break_time = (long) snapshot.child("break_time").getValue();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        tv_point = findViewById(R.id.tv_point);
        tvquestion = findViewById(R.id.tvquestion);

        tvoption1 = findViewById(R.id.tvoption1);
        tvoption2 = findViewById(R.id.tvoption2);
        tvoption3 = findViewById(R.id.tvoption3);
        tvoption4 = findViewById(R.id.tvoption4);

        tvquiznumber = findViewById(R.id.tvquiznumber);

        // All three preference handles refer to the same "RingCash" file that SignUp and SignIn
        // write.
        SharedPreferences serialprefs = getSharedPreferences("RingCash", MODE_PRIVATE);
        serial3 = serialprefs.getInt("serial3", 0);
        // This shows the count of answered questions; show_quiz replaces it right after. For
        // example, stored 3 shows "3/10", then show_quiz makes serial3 4 and shows "4/10".
        tvquiznumber.setText(serial3 + "/10");

        SharedPreferences pointprefs = getSharedPreferences("RingCash", MODE_PRIVATE);
        point = pointprefs.getInt("point", 0);
        tv_point.setText(String.valueOf(point));

        SharedPreferences dollarprefs = getSharedPreferences("RingCash", MODE_PRIVATE);
        dollarcount = dollarprefs.getFloat("dollarcount", 0);

        // This must come after the views are found and serial3 is loaded, because it reads both.
        show_quiz();

        tvoption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An ad is requested on every tap, before grading.
                StartAppAd.showAd(getApplicationContext());

                // A serial3 of 11 means the quiz is over. This bound keeps index serial3*6+4
                // inside the 65-entry array, whose last entry, 64, is question 10's answer.
                if (serial3 <= 10) {

                    // Question n's answer sits at 6n+4. For n=1 that is index 10, "13", which
                    // belongs to "8+5 ".
                    String correctanswer = "" + quizes[(serial3 * 6) + 4];
                    // The comparison is exact string equality, so the option text and the answer
                    // entry must match character for character.
                    String answer = "" + tvoption1.getText();
                    if (correctanswer.equals(answer)) {
                        MDToast.makeText(getApplicationContext(), "Right Answer.", MDToast.LENGTH_SHORT).show();
                        rightanswer += 1;
                        // Both helpers only open a dialog; the point update and the next question
                        // wait for its Next button.
                        givepoint();
                    } else {
                        wronganswer += 1;
                        MDToast.makeText(getApplicationContext(), "Wrong Answer.", MDToast.LENGTH_SHORT).show();
                        takepoint();
                    }
                } else {
                    MDToast.makeText(getApplicationContext(), "No More Question", MDToast.LENGTH_SHORT).show();
                }

                // After the tenth answer serial3 is still 10 here, because it rises only when Next
                // runs show_quiz, so the break end is saved at once. Taps made later, with serial3
                // at 11, also reach this block and save a new end time counted from that tap.
                if(serial3 >= 10){
                    showadsforimpression();
                    waitforquiz();
                    MDToast.makeText(getApplicationContext(), "No More Question", MDToast.LENGTH_SHORT).show();
                }
            }
        });

        // Same grading as option 1, but reading tvoption2's text.
        tvoption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StartAppAd.showAd(getApplicationContext());

                if (serial3 <= 10) {

                    String correctanswer = "" + quizes[(serial3 * 6) + 4];
                    String answer = "" + tvoption2.getText();
                    if (correctanswer.equals(answer)) {
                        MDToast.makeText(getApplicationContext(), "Right Answer.", MDToast.LENGTH_SHORT).show();
                        rightanswer += 1;
                        givepoint();
                    } else {
                        wronganswer += 1;
                        MDToast.makeText(getApplicationContext(), "Wrong Answer.", MDToast.LENGTH_SHORT).show();
                        takepoint();
                    }
                } else {
                    MDToast.makeText(getApplicationContext(), "No More Question", MDToast.LENGTH_SHORT).show();
                }

                if(serial3 >= 10){
                    showadsforimpression();
                    waitforquiz();
                    MDToast.makeText(getApplicationContext(), "No More Question", MDToast.LENGTH_SHORT).show();
                }
            }
        });

        // Same grading as option 1, but reading tvoption3's text.
        tvoption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StartAppAd.showAd(getApplicationContext());

                if (serial3 <= 10) {

                    String correctanswer = "" + quizes[(serial3 * 6) + 4];
                    String answer = "" + tvoption3.getText();
                    if (correctanswer.equals(answer)) {
                        MDToast.makeText(getApplicationContext(), "Right Answer.", MDToast.LENGTH_SHORT).show();
                        rightanswer += 1;
                        givepoint();
                    } else {
                        wronganswer += 1;
                        MDToast.makeText(getApplicationContext(), "Wrong Answer.", MDToast.LENGTH_SHORT).show();
                        takepoint();
                    }
                } else {
                    MDToast.makeText(getApplicationContext(), "No More Question", MDToast.LENGTH_SHORT).show();
                }

                if(serial3 >= 10){
                    showadsforimpression();
                    waitforquiz();
                    MDToast.makeText(getApplicationContext(), "No More Question", MDToast.LENGTH_SHORT).show();
                }
            }
        });

        // Same grading as option 1, but reading tvoption4's text.
        tvoption4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StartAppAd.showAd(getApplicationContext());

                if (serial3 <= 10) {

                    String correctanswer = "" + quizes[(serial3 * 6) + 4];
                    String answer = "" + tvoption4.getText();
                    if (correctanswer.equals(answer)) {
                        MDToast.makeText(getApplicationContext(), "Right Answer.", MDToast.LENGTH_SHORT).show();
                        rightanswer += 1;
                        givepoint();
                    } else {
                        wronganswer += 1;
                        MDToast.makeText(getApplicationContext(), "Wrong Answer.", MDToast.LENGTH_SHORT).show();
                        takepoint();
                    }
                } else {
                    MDToast.makeText(getApplicationContext(), "No More Question", MDToast.LENGTH_SHORT).show();
                }

                if(serial3 >= 10){
                    showadsforimpression();
                    waitforquiz();
                    MDToast.makeText(getApplicationContext(), "No More Question", MDToast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Moves to the next question, or ends the quiz when the tenth has just been answered.
     */
    public void show_quiz() {
        // Below 10 another question remains; at 10 the tenth was the last one answered.
        if (serial3 < 10) {
            serial3 += 1;
            // The questions answered are stored, leaving out this one, so a reopened quiz shows it again.
            SharedPreferences serialprefs = getSharedPreferences("RingCash", MODE_PRIVATE);
            SharedPreferences.Editor serialeditor = serialprefs.edit();
            serialeditor.putInt("serial3", serial3 - 1);
            serialeditor.apply();
            tvquiznumber.setText(serial3 + "/10");

            // Question n starts at index 6n-1. For n=1 that is 5, so the options come from 6 to 9,
            // and the answer at 10 is left for the tap handlers.
            int qtn = (serial3 * 6) - 1;
            tvquestion.setText(quizes[qtn]);
            tvoption1.setText(quizes[qtn + 1]);
            tvoption2.setText(quizes[qtn + 2]);
            tvoption3.setText(quizes[qtn + 3]);
            tvoption4.setText(quizes[qtn + 4]);

        } else {
            showadsforimpression();
            // break_time stays 0 until the database delivers it. Until then the break stored
            // when the tenth was answered stands.
            if (break_time > 0) {
                waitforquiz();
            }
            SharedPreferences serialprefs = getSharedPreferences("RingCash", MODE_PRIVATE);
            SharedPreferences.Editor serialeditor = serialprefs.edit();
            // Storing 10 marks all ten as answered, so onResume later yields serial3 11 and shows
            // "10/10".
            serialeditor.putInt("serial3", serial3);
            serialeditor.apply();
            // Past the tenth, so that a further tap is not graded again.
            serial3 += 1;
            MDToast.makeText(getApplicationContext(), "No more question.", MDToast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {

        // Both branches open LimitSurvey and close this screen; the timer is cancelled only when
        // isRunning is true.
        if (isRunning) {

            Intent intent = new Intent(getApplicationContext(), LimitSurvey.class);

            startActivity(intent);
            finish();
            countDownTimer.cancel();
        } else {
            Intent intent = new Intent(getApplicationContext(), LimitSurvey.class);

            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar Up arrow leads to the same navigation as Back; other items fall through to
        // the superclass.
        if (item.getItemId() == android.R.id.home) {

            if (isRunning) {

                Intent intent = new Intent(getApplicationContext(), LimitSurvey.class);

                startActivity(intent);
                finish();
                countDownTimer.cancel();
            } else {
                Intent intent = new Intent(getApplicationContext(), LimitSurvey.class);
                startActivity(intent);
                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // The question on screen is the one after those answered.
        SharedPreferences serialprefs = getSharedPreferences("RingCash", MODE_PRIVATE);
        // For example, stored 3 gives 4, matching show_quiz, which stored 4-1 for question 4.
        // After the quiz, stored 10 gives 11.
        serial3 = serialprefs.getInt("serial3", 0) + 1;
        // min keeps the display at "10/10" while serial3 is 11.
        tvquiznumber.setText(Math.min(serial3, 10) + "/10");

        SharedPreferences pointprefs = getSharedPreferences("RingCash", MODE_PRIVATE);
        point = pointprefs.getInt("point", 0);
        tv_point.setText(String.valueOf(point));

        SharedPreferences dollarprefs = getSharedPreferences("RingCash", MODE_PRIVATE);
        dollarcount = dollarprefs.getFloat("dollarcount", 0);

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Detaching the root listener stops callbacks from writing into this activity after it is
        // destroyed.
        FirebaseDatabase.getInstance().getReference().removeEventListener(listener);
        super.onDestroy();
    }


    /**
     * Shows the right-answer dialog with the reward. Its Next button advances the quiz, then adds
     * quiz_point to point and saves it; for example, point 40 with quiz_point 5 saves 45.
     */
    void givepoint() {

        AlertDialog.Builder builder = new AlertDialog.Builder(Quiz3.this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_right, viewGroup, false);
        Button next = view.findViewById(R.id.nextbtn);
        TextView coin = view.findViewById(R.id.coin);
        // The dialog shows quiz_point as it is now, but Next adds the value current at tap time,
        // which differs if the database changed in between.
        coin.setText(String.valueOf(quiz_point));

        builder.setView(view);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so Back and outside taps leave it open, and the counter advances only
        // through Next.
        alertDialog.setCancelable(false);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
                // show_quiz runs before the points are added, so the tenth right answer is still
                // paid even though show_quiz then ends the quiz.
                show_quiz();

                point = point + quiz_point;
                SharedPreferences pointprefs = getSharedPreferences("RingCash", MODE_PRIVATE);
                SharedPreferences.Editor pointeditor = pointprefs.edit();
                pointeditor.putInt("point", point);
                pointeditor.apply();

                tv_point.setText(String.valueOf(point));

                StartAppAd.showAd(getApplicationContext());

            }
        });


    }


    /**
     * Shows the wrong-answer dialog. Its Next button advances the quiz and re-saves point without
     * changing it, so this code removes no points.
     */
    void takepoint() {

        AlertDialog.Builder builder = new AlertDialog.Builder(Quiz3.this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_wrong, viewGroup, false);
        Button next = view.findViewById(R.id.nextbtn);

        builder.setView(view);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(false);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
                show_quiz();

                SharedPreferences pointprefs = getSharedPreferences("RingCash", MODE_PRIVATE);
                SharedPreferences.Editor pointeditor = pointprefs.edit();
                pointeditor.putInt("point", point);
                pointeditor.apply();

                tv_point.setText(String.valueOf(point));

                StartAppAd.showAd(getApplicationContext());
            }
        });

    }

    public void showadsforimpression() {

        StartAppAd.showAd(getApplicationContext());

    }

    public void waitforquiz() {
        // break_time is a long, so the product is computed in long arithmetic and does not
        // overflow int. For example, 2 hours adds 7,200,000 ms to now, and 0 makes the end time
        // now.
        long time = System.currentTimeMillis() + break_time * 60 * 60 * 1000;

        // The end time is saved as epoch milliseconds in text form, in its own "quiztime3" file
        // rather than in "RingCash".
        SharedPreferences quiztimeprefs = getSharedPreferences("quiztime3", MODE_PRIVATE);
        SharedPreferences.Editor quiztimeeditor = quiztimeprefs.edit();
        quiztimeeditor.putString("quiztime3", time + "");
        quiztimeeditor.apply();
    }
}
