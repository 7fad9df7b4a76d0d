/*
 * Lets the user request a payout. It shows the point and dollar balances stored in the "RingCash"
 * preferences and reads a minimum withdrawal amount from the database root. When the button is
 * pressed, it checks the chosen method, the account and the amount. A valid request passes to
 * changeData, which deducts the amount from the stored dollar balance, then to addData, which
 * pushes a pending request under the user's name and returns to MainActivity. The name is loaded
 * only in onResume, so addData relies on onResume having run. The root listener is registered in
 * onCreate and removed in onDestroy.
 */
package com.lornedor.ringcash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.text.DecimalFormat;

public class Withdraw extends AppCompatActivity {
    ImageView backbtn;
    TextInputEditText paymentnumber,howmuchpayment;
    TextView withdraw_notice;
    String mnumber,mamount,referencenumber,paymentmethod;
    Button nextbtn;
    RadioButton radioButton;
    RadioGroup radioGroup;
    /**
     * Zero means no method chosen. The spinner listener sets 1 to 6, and the click handler refuses
     * 0.
     */
    int selectedId=0;
    /**
     * Set only by the database listener. Until the first snapshot arrives it keeps its default of
     * 0.
     */
    int minimum_withdraw;
    String name;
    int number=0;
    Spinner spinner;
    TextView textViewCoins;
    int point;
    /**
     * Used only for display. changeData reads the preference again instead of using this field.
     */
    float dollarcount;
    private TextView tv_dollar, tv_point;
    ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Withdraw");
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        spinner=findViewById(R.id.spinner);
        paymentnumber=findViewById(R.id.paymentnumber);
        howmuchpayment=findViewById(R.id.howmuchpayment);
        nextbtn=findViewById(R.id.nextbtn);
        tv_point = findViewById(R.id.tv_point);
        tv_dollar = findViewById(R.id.tv_dollar);


        // The listener sits on the whole database root, so it fires on any change anywhere and
        // reparses Minimum_withdraw each time. Concatenating with "" turns a missing child into
        // the text "null", which parseInt rejects with NumberFormatException.
        listener = FirebaseDatabase.getInstance().getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                minimum_withdraw=Integer.parseInt(""+snapshot.child("Minimum_withdraw").getValue());
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // Shows the balances straight away. onResume repeats these same reads right after
        // onCreate.
        point = getSharedPreferences("RingCash", Context.MODE_PRIVATE).getInt("point", 0);
        tv_point.setText(String.valueOf(point));
        dollarcount = getSharedPreferences("RingCash",Context.MODE_PRIVATE).getFloat("dollarcount",0);
        // "##.##" keeps at most two fraction digits, so a balance of 3.456 is shown as "3.46 $".
        tv_dollar.setText(new DecimalFormat("##.##").format(dollarcount)+" $");

//---For Spinner View Setup Data------------------------>>>
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each position from 1 to 6 sets three things: the id, the method label written to
                // the database, and the hint and input type of the account field. Position 0
                // matches no branch, so choosing it keeps whatever was selected before.
                if(position == 1){
                    selectedId=1;
                    paymentmethod="Bkash";
                    paymentnumber.setHint("Enter Bkash Number");
                    // A numeric input class gives a digit keyboard.
                    paymentnumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                if(position == 2){
                    selectedId=2;
                    paymentmethod="Rocket";
                    paymentnumber.setHint("Enter Rocket Number");
                    paymentnumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                if(position == 3){
                    selectedId=3;
                    paymentmethod="Nagad";
                    paymentnumber.setHint("Enter Nagad Number");
                    paymentnumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                if(position == 4){
                    selectedId=4;
                    paymentmethod="Paypal";
                    paymentnumber.setHint("Enter Paypal Email Address");
                    // For positions 4 and 6 the field is set up for email-style account entry
                    // instead of digits.
                    paymentnumber.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }
                if(position == 5){
                    selectedId=5;
                    paymentmethod="Paytm";
                    paymentnumber.setHint("Enter Paytm Account");
                    paymentnumber.setInputType(InputType.TYPE_CLASS_NUMBER);

                }
                if(position == 6){
                    selectedId=6;
                    paymentmethod="Coinbase";
                    paymentnumber.setHint("Enter Coinbase Account");
                    paymentnumber.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 mnumber= paymentnumber.getText().toString();
                 mamount = howmuchpayment.getText().toString();



                  // The checks run in order, so only the first failing rule is reported. This
                  // branch fires only when the amount, the account and the method are all missing.
                  if ( TextUtils.isEmpty(mamount) &&TextUtils.isEmpty(mnumber) &&selectedId==0){
                      MDToast.makeText(getApplicationContext(),"Please Enter your Minimum Withdraw amount, account Number and Payment Method",MDToast.LENGTH_SHORT).show();

                  }else if (selectedId==0){
                      MDToast.makeText(getApplicationContext(),"Please Select a Payment Method..",MDToast.LENGTH_SHORT).show();

                } else if (TextUtils.isEmpty(mnumber)){
                      MDToast.makeText(getApplicationContext(),"Please Enter your account Number Where you want to receve money..",MDToast.LENGTH_SHORT).show();

                }else if (TextUtils.isEmpty(mamount)){
                      MDToast.makeText(getApplicationContext(),"Please Enter your Amount",MDToast.LENGTH_SHORT).show();

                  }else if(Float.parseFloat(howmuchpayment.getText().toString())<minimum_withdraw){
                      MDToast.makeText(getApplicationContext(),"Minimum Amount is "+minimum_withdraw,MDToast.LENGTH_SHORT).show();
                  } else{
                      // Any exception thrown while deducting or saving is shown as a plain toast
                      // instead of ending the activity.
                      try {
                          changeData();
                      }catch (Exception e){
                          Toast.makeText(getApplicationContext(),"This is very sad "+ e,Toast.LENGTH_SHORT).show();
                      }
                }
            }
        });



    }

    /**
     * Compares the freshly read stored balance with the typed amount. With a balance of 10.0 and a
     * request of 4, it stores 6.0 and calls addData. A request of 12 only shows a toast and stores
     * nothing.
     */
    public void changeData(){
        float fetchDollar = getSharedPreferences("RingCash", MODE_PRIVATE).getFloat("dollarcount", 0);
        float selectedAmount=Float.parseFloat(howmuchpayment.getText().toString());
        if(fetchDollar>=selectedAmount){
            Log.i("Withdraw",fetchDollar+"selected amount   "+selectedAmount);

            SharedPreferences.Editor editor= getSharedPreferences("RingCash", MODE_PRIVATE).edit();
            editor.putFloat("dollarcount",fetchDollar-selectedAmount);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();
            addData();
        }else {
            MDToast.makeText(getApplicationContext(),"  Not enough Dollar found",MDToast.LENGTH_SHORT).show();
        }
    }

    public void addData(){
        // push creates a new unique key under withdraw/<name>, so repeated requests never
        // overwrite each other. The amount is saved as the typed text, not the parsed float.
        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference("withdraw").child(name).push();
        myRef.child("account").setValue(mnumber);
        myRef.child("amount").setValue(mamount);
        myRef.child("method").setValue(paymentmethod);
        // Every request starts in the "pending" status. The four setValue calls are separate
        // writes to the child nodes.
        myRef.child("status").setValue("pending");

        MDToast.makeText(getApplicationContext(),"Success! Please Wait some moment",MDToast.LENGTH_SHORT).show();
        // Calling finish removes this screen, so pressing back from MainActivity does not return
        // here.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow opens MainActivity directly. Other items fall through to the default
        // handling.
        if(item.getItemId() == android.R.id.home){
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();

        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        // Back starts MainActivity explicitly instead of simply popping this activity.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();

    }

    @Override
    protected void onResume() {
        // Rereads the balances on every return to the screen, so changes made elsewhere appear. It
        // also loads the name that addData uses as the database key.
        point = getSharedPreferences("RingCash", Context.MODE_PRIVATE).getInt("point", 0);
        tv_point.setText(String.valueOf(point));
        dollarcount = getSharedPreferences("RingCash",Context.MODE_PRIVATE).getFloat("dollarcount",0);
        tv_dollar.setText(new DecimalFormat("##.##").format(dollarcount)+" $");
        name = getSharedPreferences("RingCash",MODE_PRIVATE).getString("name","");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removes the same root listener registered in onCreate, so its callbacks stop once the
        // activity is destroyed.
        FirebaseDatabase.getInstance().getReference().removeEventListener(listener);
        super.onDestroy();
    }

}
