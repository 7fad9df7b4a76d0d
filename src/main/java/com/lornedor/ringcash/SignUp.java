/*
 * Registers one local account. It checks the form, may credit a referral bonus, and saves the
 * name, phone, a random salt and a PBKDF2 hash of the password in the "RingCash" preferences. It
 * then marks the account as registered but not logged in and opens SignIn. A new signup overwrites
 * the keys of any earlier account. hash is static so SignIn can rehash a typed password with the
 * stored salt and compare the two strings.
 */
package com.lornedor.ringcash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class SignUp extends AppCompatActivity {
    private TextInputEditText et_username, et_phone, et_password, et_cnfpassword, et_refercode;
    private TextView tv_login;
    private Button btn_signup;
    String refercode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_up);

        et_username = findViewById(R.id.et_username);
        et_phone = findViewById(R.id.et_phone);
        et_password = findViewById(R.id.et_password);
        et_cnfpassword = findViewById(R.id.et_cnfpassword);
        et_refercode = findViewById(R.id.et_refercode);
        btn_signup = findViewById(R.id.btn_signup);
        tv_login = findViewById(R.id.tv_login);

        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SignIn.class);
                startActivity(intent);
                finish();
            }
        });

        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name, phone, password, cnfpass;

                name = et_username.getText().toString();
                phone = et_phone.getText().toString();
                password = et_password.getText().toString();
                cnfpass = et_cnfpassword.getText().toString();
                refercode = et_refercode.getText().toString();

                // The form is rejected here only when the name is empty or all four other fields
                // are empty. For example, a name with an empty phone but a filled password passes
                // this check, and the length test below then rejects it.
                if (TextUtils.isEmpty(name) | (TextUtils.isEmpty(phone) & TextUtils.isEmpty(password) & TextUtils.isEmpty(cnfpass) & TextUtils.isEmpty(refercode))) {

                    Toast.makeText(getApplicationContext(), "Please input all the fields", Toast.LENGTH_SHORT).show();
                } else {

                    // Rules: the phone needs at least 11 characters, and the password must match
                    // the confirmation and be at least 6 characters long. For example, a
                    // 10-character phone is rejected.
                    if (phone.length() >= 11 && password.equals(cnfpass) && password.length() >= 6) {

                        // The bonus is applied before the account is saved, and an empty code
                        // simply matches nothing.
                        payrefferer(refercode);

                        SharedPreferences nameprefs = getSharedPreferences("RingCash", MODE_PRIVATE);
                        SharedPreferences.Editor nameeditor = nameprefs.edit();
                        nameeditor.putString("name", name);
                        nameeditor.apply();

                        SharedPreferences phoneprefs = getSharedPreferences("RingCash", MODE_PRIVATE);
                        SharedPreferences.Editor phoneeditor = phoneprefs.edit();
                        phoneeditor.putString("phone", phone);
                        phoneeditor.apply();



                        SharedPreferences passwordprefs = getSharedPreferences("RingCash", MODE_PRIVATE);
                        SharedPreferences.Editor passwordeditor = passwordprefs.edit();
                        // Only a salted hash of the password is stored; SignIn hashes what is typed alike.
                        byte[] saltbytes = new byte[16];
                        // Sixteen random bytes become a 24-character Base64 salt, and each signup
                        // gets a fresh one, so the same password yields a different stored hash
                        // each time.
                        new SecureRandom().nextBytes(saltbytes);
                        String salt = Base64.encodeToString(saltbytes, Base64.NO_WRAP);
                        passwordeditor.putString("salt", salt);
                        passwordeditor.putString("password", hash(password, salt));
                        passwordeditor.apply();

                        SharedPreferences loginprefs = getSharedPreferences("RingCash", MODE_PRIVATE);
                        SharedPreferences.Editor logineditor = loginprefs.edit();
                        // islogin is set to false, so the user must still sign in after signing
                        // up.
                        logineditor.putBoolean("islogin", false);
                        logineditor.apply();

                        SharedPreferences registeredprefs = getSharedPreferences("RingCash", MODE_PRIVATE);
                        SharedPreferences.Editor registerededitor = registeredprefs.edit();
                        registerededitor.putBoolean("isregistered", true);
                        registerededitor.apply();



                        Intent intent = new Intent(getApplicationContext(), SignIn.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Enter A Valid Phone And Password", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * PBKDF2 with HMAC-SHA1, 10,000 iterations and a 256-bit output gives 32 bytes, which Base64
     * turns into 44 characters. The salt used is the UTF-8 bytes of the Base64 salt text, not the
     * raw random bytes. Both callers pass that stored text, so their results agree.
     */
    static String hash(String password, String salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 10000, 256);
            return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Wrapping the checked exception lets callers use hash without a try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets dollarcount to 10, replacing any earlier value rather than adding to it, but only when
     * the code equals the one fixed string. Any other code changes nothing.
     */
    public void payrefferer(String idnum){

        if (idnum.equals("202020")){
            SharedPreferences dollarprefs = getSharedPreferences("RingCash", MODE_PRIVATE);
            SharedPreferences.Editor dollareditor = dollarprefs.edit();
            dollareditor.putFloat("dollarcount", 10);
            dollareditor.apply();

        }
    }
}
