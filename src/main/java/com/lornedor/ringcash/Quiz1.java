/*
 * Runs a ten-question arithmetic quiz whose questions come from a flat string array, with progress
 * and points kept in the "RingCash" shared preferences and the per-answer reward and break length
 * read from the Firebase database root. show_quiz moves serial1 forward and fills the views. A tap
 * on an option grades it against the array and opens a right or wrong dialog, and only that
 * dialog's button calls show_quiz to move on. Once the tenth question is answered, waitforquiz
 * writes the time the break ends to a separate preferences file. onResume re-reads progress and
 * points, so values saved while the screen was away are used.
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

import java.util.Objects;

public class Quiz1 extends AppCompatActivity {
    TextView tvquestion, tvoption1, tvoption2, tvoption3, tvoption4;
    TextView tv_point;
    long break_time;
    int quiz_point;
    int point;

    /**
     * Tallies for this screen instance only. They are incremented on grading and never written to
     * preferences.
     */
    int rightanswer=0,wronganswer=0;

    private TextView tvquiznumber;
    CountdownView mCountdownView;
    /**
     * The 1-based number of the question on screen. It becomes 11 once the tenth has been passed,
     * which makes taps skip grading.
     */
    int serial1;
    CountDownTimer countDownTimer;
    boolean isRunning=false;
    float dollarcount,dollar_for_install;
    ValueEventListener listener;


    // Each quiz takes six slots: question, four options, correct answer.
    String [] quizes={"","","","","",
            "8+5 ","10","13","11","16",
            "13","10+18 ","20","27","26","28","28","15*15 ","125","155","11","225",
            "225","25*25 ","625","525","425", "725","625","50+17 ","65","67","68","61",
            "67","44+65 ","109","101","108","107","109","22+41 ","62","65","68","63","63",
            "77+55 ","142","132","136","138","132","18+55","71","78","75", "73","73",
            "81+15","69","96","99", "95","96"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz1);
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Play Quiz");
        if (actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }


        listener=new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The root must hold quiz_point as a whole number. Appending "" turns a Long or
                // String value into text for parseInt, while a missing child yields "null" and
                // parseInt throws. Until the first callback arrives, quiz_point stays 0, so a
                // right answer adds nothing.
                quiz_point=Integer.parseInt(dataSnapshot.child("quiz_point").getValue()+"");
                // Firebase delivers whole numbers as Long, which is why the cast works. A missing
                // child is null, and unboxing it throws.
                break_time = (long) dataSnapshot.child("break_time").getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        };
        // The listener is attached to the root, so a change anywhere under it runs onDataChange
        // again. The same instance is removed in onDestroy.
        FirebaseDatabase.getInstance().getReference().addValueEventListener(listener);


        tv_point=findViewById(R.id.tv_point);

        tvquestion=findViewById(R.id.tvquestion);

        tvoption1=findViewById(R.id.tvoption1);
        tvoption2=findViewById(R.id.tvoption2);
        tvoption3=findViewById(R.id.tvoption3);
        tvoption4=findViewById(R.id.tvoption4);


        tvquiznumber=findViewById(R.id.tvquiznumber);


        // The stored value is the number of questions already answered, 0 to 10. The show_quiz
        // call below then raises it by one, to the first question not yet answered.
        serial1=getSharedPreferences("RingCash", MODE_PRIVATE).getInt("serial1",0);
        // This shows the saved count only until show_quiz, a few lines down, replaces it with the
        // number of the question now displayed.
        tvquiznumber.setText(serial1+ "/10");
        
        point=(getSharedPreferences("RingCash", MODE_PRIVATE).getInt("point",0));
        tv_point.setText(String.valueOf(point));

        dollarcount=getSharedPreferences("RingCash", MODE_PRIVATE).getFloat("dollarcount",0);

        show_quiz();


        tvoption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An ad is requested on every tap, before grading and even when no question is
                // left.
                StartAppAd.showAd(getApplicationContext());
                // The current question is graded while serial1 is 1 to 10. Once the tenth is
                // graded, the branch below starts the break. The other three option handlers
                // repeat this logic.
                if (serial1<=10){
                    String correctanswer=quizes[(4)+(serial1*6) ]+"";
                    String answer=tvoption1.getText()+"";
                    // Matching is exact string equality with the option text. For example, the
                    // answer "13" at index 10 matches option "13" but would not match "13 " with a
                    // trailing space.
                    if (correctanswer.equals(answer) ){
                        MDToast.makeText(getApplicationContext(), "Right Answer.", Toast.LENGTH_SHORT).show();
                        rightanswer= rightanswer+1;
                        givepoint();

                    }
                    else if (!correctanswer.equals(answer)){
                        wronganswer=wronganswer+1;
                        MDToast.makeText(getApplicationContext(), "Wrong Answer.", Toast.LENGTH_SHORT).show();
                        takepoint();
                    }
                }else {
                    MDToast.makeText(getApplicationContext(), "No More Question", Toast.LENGTH_SHORT).show();
                }


                // serial1 is still 10 here when the tenth answer is tapped, because the dialog
                // button has not yet run show_quiz, so the break end is saved right away. Each
                // later tap, with serial1 at 11, saves it again counted from that tap.
                if (serial1 >=10){

                    showadsforimpression();
                    waitforquiz();

                    MDToast.makeText(getApplicationContext(), "No More Question", Toast.LENGTH_SHORT).show();

                }
            }
        });

        tvoption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StartAppAd.showAd(getApplicationContext());
                if (serial1<=10){
                    String correctanswer=quizes[(4)+(serial1*6) ]+"";
                    // This differs from the first handler only in which option's text is compared.
                    String answer=tvoption2.getText()+"";
                    if (correctanswer.equals(answer) ){
                        MDToast.makeText(getApplicationContext(), "Right Answer.", Toast.LENGTH_SHORT).show();
                        rightanswer= rightanswer+1;
                        givepoint();

                    }
                    else if (!correctanswer.equals(answer)){
                        wronganswer=wronganswer+1;
                        MDToast.makeText(getApplicationContext(), "Wrong Answer.", Toast.LENGTH_SHORT).show();
                        takepoint();
                    }
                }else {
                    MDToast.makeText(getApplicationContext(), "No More Question", Toast.LENGTH_SHORT).show();
                }


                if (serial1 >=10){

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
                if (serial1<=10){
                    String correctanswer=quizes[(4)+(serial1*6) ]+"";
                    // This reads the third option's text. The grading and the end-of-quiz steps
                    // match the first handler.
                    String answer=tvoption3.getText()+"";
                    if (correctanswer.equals(answer) ){
                        MDToast.makeText(getApplicationContext(), "Right Answer.", Toast.LENGTH_SHORT).show();
                        rightanswer= rightanswer+1;
                        givepoint();

                    }
                    else if (!correctanswer.equals(answer)){
                        wronganswer=wronganswer+1;
                        MDToast.makeText(getApplicationContext(), "Wrong Answer.", Toast.LENGTH_SHORT).show();
                        takepoint();
                    }
                }
                else {
                    MDToast.makeText(getApplicationContext(), "No More Question", Toast.LENGTH_SHORT).show();
                }

                if (serial1 >=10){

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
                if (serial1<=10){
                    String correctanswer=quizes[(4)+(serial1*6) ]+"";
                    // This reads the fourth option's text. The grading and the end-of-quiz steps
                    // match the first handler.
                    String answer=tvoption4.getText()+"";
                    if (correctanswer.equals(answer) ){
                        MDToast.makeText(getApplicationContext(), "Right Answer.", Toast.LENGTH_SHORT).show();
                        rightanswer= rightanswer+1;
                        givepoint();

                    }
                    else if (!correctanswer.equals(answer)){
                        wronganswer=wronganswer+1;
                        MDToast.makeText(getApplicationContext(), "Wrong Answer.", Toast.LENGTH_SHORT).show();
                        takepoint();
                    }
                }else {
                    MDToast.makeText(getApplicationContext(), "No More Question", Toast.LENGTH_SHORT).show();
                }

                if (serial1 >=10){

                    showadsforimpression();
                    waitforquiz();
                    MDToast.makeText(getApplicationContext(), "No More Question", Toast.LENGTH_SHORT).show();

                }
            }
        });


    }

    /**
     * Called once from onCreate and afterwards only from the right and wrong dialogs' buttons, so
     * each answer moves the quiz forward exactly once.
     */
    public void show_quiz(){
        if (serial1 <10){
            // The question for the next number, n, starts at 6n-1, which skips the five empty
            // entries at the front. Worked through: with serial1 0, x is 5, giving "8+5 ", options
            // at 6 to 9, and the answer "13" at 10, which grading later reads as 4+6*1.
            int x=(6*(serial1+1))-1;
            serial1=serial1+1;

            // Progress is saved before the views are filled. The stored counter leaves out the
            // question now displayed, so a reopened quiz shows it again until it is answered.
            SharedPreferences.Editor editor = getSharedPreferences("RingCash", MODE_PRIVATE).edit();
            editor.putInt("serial1", serial1-1);
            editor.apply();

            tvquiznumber.setText(serial1+ "/10");

            tvquestion.setText(quizes[x]+"");
            // Pre-increment steps x to each of the four option slots after the question, leaving
            // the answer slot unread here.
            tvoption1.setText(quizes[++x]+"");
            tvoption2.setText(quizes[++x]+"");
            tvoption3.setText(quizes[++x]+"");
            tvoption4.setText(quizes[++x]+"");
        }
        else {
            // This is reached when serial1 is 10, either from the dialog after the tenth answer or
            // from onCreate when all ten were already saved as answered. The views keep whatever
            // they last showed.
            showadsforimpression();
            // break_time stays 0 until the database delivers it. Until then the break stored
            // when the tenth was answered stands.
            if (break_time>0) {
                waitforquiz();
            }
            SharedPreferences.Editor editor = getSharedPreferences("RingCash", MODE_PRIVATE).edit();
            // This saves 10, so a reopened screen starts in this branch again.
            editor.putInt("serial1", serial1);
            editor.apply();
            // Past the tenth, so that a further tap is not graded again.
            serial1=serial1+1;

            MDToast.makeText(getApplicationContext(), "No more question.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onBackPressed() {
        // Both branches return to the Survey screen and close this one. The timer is cancelled
        // only when isRunning says it was started.
        if (isRunning){
            Intent intent=new Intent(getApplicationContext(),Survey.class);
            startActivity(intent);
            finish();
            countDownTimer.cancel();

        }        else {
            Intent intent=new Intent(getApplicationContext(),Survey.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow follows the same path as the back button.
        if (item.getItemId() == android.R.id.home) {
            if (isRunning){
                Intent intent=new Intent(getApplicationContext(),Survey.class);
                startActivity(intent);
                finish();
                countDownTimer.cancel();

            }
            else {
                Intent intent=new Intent(getApplicationContext(),Survey.class);
                startActivity(intent);
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // The values are read again because the dialogs and other screens may have changed the
        // preferences while this one was paused. The question on screen is the one after those
        // answered.
        serial1=getSharedPreferences("RingCash", MODE_PRIVATE).getInt("serial1",0)+1;
        // serial1 is 11 once the quiz is finished, so the display is capped at 10.
        tvquiznumber.setText(Math.min(serial1,10)+ "/10");

        point=(getSharedPreferences("RingCash", MODE_PRIVATE).getInt("point",0));
        tv_point.setText(String.valueOf(point));

        dollarcount=getSharedPreferences("RingCash", MODE_PRIVATE).getFloat("dollarcount",0);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Without this removal, database updates would keep running the listener for a destroyed
        // screen.
        FirebaseDatabase.getInstance().getReference().removeEventListener(listener);
        super.onDestroy();
    }

    /**
     * The dialog cannot be dismissed by tapping outside it or pressing back, so its button is the
     * only path to the next question and to crediting the reward.
     */
    void givepoint(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The content view is passed only so the inflated layout's parameters resolve. With
        // attachToRoot false, the view is not added to it.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        final View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_right, viewGroup, false);

        Button nextbtn= dialogView.findViewById(R.id.nextbtn);
        TextView coin= dialogView.findViewById(R.id.coin);
        // This shows the reward currently loaded from the database, which is 0 before the first
        // callback.
        coin.setText(String.valueOf(quiz_point));

        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // This clears the window's default background so only the inflated layout is drawn. The
        // window exists by now because show() has run.
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(false);
        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                show_quiz();
                // The reward is added after show_quiz has moved on. For example, 40 points with
                // quiz_point 5 saves 45.
                point = point + quiz_point;

                SharedPreferences.Editor editor1 = getSharedPreferences("RingCash",
                        MODE_PRIVATE).edit();
                editor1.putInt("point", point);
                editor1.apply();
                tv_point.setText(String.valueOf(point));

                StartAppAd.showAd(getApplicationContext());
            }
        });

    }
 /**
  * This mirrors givepoint with the wrong-answer layout and no reward display.
  */
 void takepoint(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        final View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_wrong, viewGroup, false);

        Button nextbtn= dialogView.findViewById(R.id.nextbtn);

        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(false);
        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                show_quiz();

                SharedPreferences.Editor editor1 = getSharedPreferences("RingCash",
                        MODE_PRIVATE).edit();
                // The point total is written back unchanged, so in this code a wrong answer costs
                // no points.
                editor1.putInt("point", point);
                editor1.apply();
                tv_point.setText(String.valueOf(point));

                // A further ad is requested after the dialog closes, as in givepoint.
                StartAppAd.showAd(getApplicationContext());
            }
        });

    }

    /**
     * The call is the same ad request made directly in the tap handlers.
     */
    public void showadsforimpression(){
        StartAppAd.showAd(getApplicationContext());
    }
    // Stores the time (break_time hours from now) when the quiz becomes available again.
    public void waitforquiz(){
        // Because break_time is a long, the product is computed in long and cannot overflow int.
        // For example, 2 hours adds 2*60*60*1000 = 7,200,000 ms to the current time.
        long timenow=System.currentTimeMillis()+break_time*60*60*1000;

        // The time is kept as text in its own "quiztime1" file, apart from the "RingCash"
        // progress.
        SharedPreferences.Editor editor = getSharedPreferences("quiztime1", MODE_PRIVATE).edit();
        editor.putString("quiztime1", timenow+"");
        editor.apply();
    }
}
