/*
 * Signs a user in by matching the typed phone and password against the phone, salt and password
 * hash that SignUp saved in the "RingCash" preferences. onResume reloads those values each time
 * the screen comes forward, before any tap can arrive. The login button checks for empty fields
 * first, then for registration, then the credentials. A match sets islogin and opens MainActivity;
 * create_account switches to SignUp.
 */
package com.lornedor.ringcash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

public class SignIn extends AppCompatActivity {
    private TextInputEditText phone, password;
    private Button btn_login;
    private TextView create_account;


    /**
     * Loaded in onResume; each is "" when nothing has been saved.
     */
    private String dphone, dpassword, dsalt;
    private boolean isregistered, islogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_in);

        phone = findViewById(R.id.phone);
        password = findViewById(R.id.password);
        btn_login = findViewById(R.id.btn_login);
        create_account = findViewById(R.id.create_account);

        create_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SignUp.class);
                startActivity(intent);
                finish();
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tphone, tpass;

                tphone = phone.getText().toString();
                tpass = password.getText().toString();



                // The checks give the most specific message: both fields empty, then the phone
                // alone, then the password alone.
                if (tphone.isEmpty() & tpass.isEmpty()){
                    Toast.makeText(getApplicationContext(), "Please Enter your Login Phone and Password", Toast.LENGTH_SHORT).show();
                }else if(tphone.isEmpty()){
                    Toast.makeText(getApplicationContext(), "Please Enter your Login Phone", Toast.LENGTH_SHORT).show();
                }else if (tpass.isEmpty()){
                    Toast.makeText(getApplicationContext(), "Please Enter your Login Password", Toast.LENGTH_SHORT).show();
                }else if (isregistered){
                    // Rehashes the typed password with the stored salt; the same password and salt
                    // always give the same string. The phone is compared as exact text, so extra
                    // spaces cause a mismatch.
                    if (dphone.equals(tphone) && dpassword.equals(SignUp.hash(tpass, dsalt))){
                        SharedPreferences loginprefs = getSharedPreferences("RingCash", MODE_PRIVATE);
                        SharedPreferences.Editor logineditor = loginprefs.edit();
                        logineditor.putBoolean("islogin", true);
                        logineditor.apply();

                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        // Finishing means Back from MainActivity does not return to the login
                        // form.
                        finish();
                    }else {
                        Toast.makeText(getApplicationContext(), "Phone and Password Not Matched", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(getApplicationContext(), "Please SignUp First", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Runs after onCreate and on every return, so an account just created in SignUp is seen here.
     */
    @Override
    protected void onResume() {
        SharedPreferences phoneprefs = getSharedPreferences("RingCash", MODE_PRIVATE);
        dphone = phoneprefs.getString("phone", "");


        SharedPreferences passwordprefs = getSharedPreferences("RingCash", MODE_PRIVATE);
        dpassword = passwordprefs.getString("password", "");
        dsalt = passwordprefs.getString("salt", "");


        SharedPreferences registeredprefs = getSharedPreferences("RingCash", MODE_PRIVATE);
        isregistered = registeredprefs.getBoolean("isregistered", false);


        super.onResume();
    }

}
