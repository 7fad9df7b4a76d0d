/*
 * Acts as the signed-in home. It checks the "islogin" flag in "RingCash" and, without it, hands
 * over to SignIn before any layout is set. Once signed in, it shows four cards, and each one
 * starts its screen and finishes this activity, so the home is not left on the back stack.
 */
package com.lornedor.ringcash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

public class MainActivity extends AppCompatActivity {
    private CardView cv_survey,cv_daily_survey,cv_limit_survey,cv_withdraw;
    boolean islogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        islogin = getSharedPreferences("RingCash", Context.MODE_PRIVATE).getBoolean("islogin", false);
        // A missing flag reads as false, so a fresh install goes straight to SignIn.
        if (!islogin) {
            startActivity(new Intent(getApplicationContext(), SignIn.class));
            finish();
            // Returning skips setContentView, and the listener setup below needs that layout to
            // find its cards.
            return;
        }
        setContentView(R.layout.activity_main);

        cv_survey=findViewById(R.id.cv_survey);
        cv_daily_survey=findViewById(R.id.cv_daily_survey);
        cv_limit_survey=findViewById(R.id.cv_limit_survey);
        cv_withdraw=findViewById(R.id.cv_withdraw);
        cv_survey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Survey.class));
                finish();
            }
        });
        cv_daily_survey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), DailySurvey.class));
                finish();
            }
        });
        cv_limit_survey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), LimitSurvey.class));
                finish();
            }
        });
        cv_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Withdraw.class));
                finish();
            }
        });
    }
}
