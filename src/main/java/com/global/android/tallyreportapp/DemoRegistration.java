/*
 * Collects demo registration details from a form and checks that all of them are filled in. It
 * then sends them, together with the device IMEI, as a "Demo" request through ApiRequestTask. The
 * same details are stored locally with today's date, and the Login screen opens. The IMEI is read
 * once, when the screen is created, and the click handler captures it.
 */
package com.global.android.tallyreportapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.network.ApiRequestTask;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DemoRegistration extends Activity {


    static TallyReportDatabase database;
    EditText companyInput, contactPersonInput, contactNumberInput, emailInput;
    AutoCompleteTextView countryInput;
    Button registerButton;
    TelephonyManager telephonyManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_demo_new);
        database = new TallyReportDatabase(this);
        companyInput = findViewById(R.id.editcmp);
        contactPersonInput = findViewById(R.id.ctperson);
        contactNumberInput = findViewById(R.id.ctno);
        emailInput = findViewById(R.id.email);
        registerButton= findViewById(R.id.regbtn);
        countryInput= findViewById(R.id.country);

        // The country list only feeds suggestions; AutoCompleteTextView still accepts any typed
        // text.
        String[] countries = getResources().getStringArray(R.array.countries_array);
        ArrayAdapter<String> adapter = new ArrayAdapter<>
                (this, android.R.layout.simple_list_item_1, countries);
        countryInput.setAdapter(adapter);

        telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        // getDeviceId needs the READ_PHONE_STATE permission at runtime.
        String imei = telephonyManager.getDeviceId();

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String company = companyInput.getText().toString();
                String customer = contactPersonInput.getText().toString();
                String country = countryInput.getText().toString();
                String phoneno = contactNumberInput.getText().toString();
                String email = emailInput.getText().toString();
                // The pattern has no zero padding, so day 5 of month 3 gives "3-5" after the year.
                String date = new SimpleDateFormat("yyyy-M-d").format(new Date());



                // Only fully empty strings fail this test; a field holding spaces counts as
                // filled.
                if(company.equals("") || customer.equals("") || phoneno.equals("") || email.equals("") || country.equals("")) {
                    Toast.makeText(DemoRegistration.this, "All Feilds are Required", Toast.LENGTH_SHORT).show();

                } else {

                    // The request is asynchronous, so the local insert and the move to Login
                    // happen without waiting for its result; this screen is not finished.
                    new ApiRequestTask(company,customer,country,phoneno,email,imei,"Demo").execute();
                    database.insertRegistration(company, customer,country,phoneno,email, date);
                    Intent intent = new Intent(DemoRegistration.this, Login.class);
                    startActivity(intent);

                }

            }
        });
    }
}
