package com.global.android.tallyreportapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.global.android.tallyreportapp.SharedPrefrance.GlobalClass;
import com.global.android.tallyreportapp.activity.Dashboard;
import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.network.ApiRequestTask;
import com.global.android.tallyreportapp.response.ResponseParser;

/**
 * Start screen: one button opens demo registration, the other checks the stored license.
 */
public class DemoCheck extends Activity {


    /**
     * These fields are static so that the static checkLicence and openNextScreen can use them.
     * They depend on onCreate having set database and context, and on the check button having
     * loaded checkCount first. Otherwise unboxing the null Integer fails.
     */
    static TallyReportDatabase database;
    static String licenceKey;
    static Integer checkCount;
    static Context context;
    static String companyName, companyId,ledgerName, email;
    static Boolean active;
    static int loginCount;


    /**
     * Only a parsed status containing "Active" is accepted. It bumps the stored check count and
     * continues. Any other status deletes all stored licenses and opens License.
     */
    public static void checkLicence(String licence) {
        String statuss = ResponseParser.getStatusAlt(licence);
        if (statuss.contains("Active")) {

            checkCount = checkCount + 1;
            String dbquery = "UPDATE GLOBALCONNECLICESE SET Lastchkcount = " + checkCount + " WHERE AppCurrentStatus = 'Active'";

            database.execRawSql(dbquery);

            openNextScreen();


        } else {

            database.deleteLicenses();
            Intent i = new Intent(context, License.class);
            context.startActivity(i);
        }
    }


    /**
     * Every session row is read, so the last row decides the company id, name, login count and
     * licence key. Likewise, the last connected-company row decides ledgerName and email.
     */
    private static void openNextScreen() {
        Intent nextScreen;
        Cursor cs = database.queryAllSessionTokens();
        cs.moveToFirst();
        if (cs.getCount() > 0) {
            do {
                companyId = cs.getString(0);
                companyName = cs.getString(1);
                loginCount = cs.getInt(2);
                licenceKey = cs.getString(4);

                Cursor cs1 = database.queryConnectedCompaniesByUser(companyId);
                cs1.moveToFirst();
                if (cs1.getCount() > 0) {
                    do {
                        ledgerName = cs1.getString(0);
                        email = cs1.getString(1);
                    } while (cs1.moveToNext());
                }
                cs1.close();
            } while (cs.moveToNext());

            ((GlobalClass) context.getApplicationContext()).setCompanyName(companyName);
            GlobalClass.setToDate(companyId);
            active=true;
            GlobalClass.setLoggedIn(active);
            // The stored login count goes up by one on each pass through here.
            GlobalClass.setPage((loginCount + 1), "");
            GlobalClass.setSessionKey(ledgerName);
            GlobalClass.setFromDate(email);

            nextScreen = new Intent(context, Dashboard.class);
        } else {
            // Without any session row the user must log in first.
            nextScreen = new Intent(context, Login.class);
        }
        cs.close();

        context.startActivity(nextScreen);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_dailog);
        context = this;
        Button btnReg = findViewById(R.id.out_rec);
        Button btnCheck = findViewById(R.id.out_pay);
        database = new TallyReportDatabase(this);
        btnReg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                Intent i = new Intent(DemoCheck.this, DemoRegistration.class);
                startActivity(i);
                finish();
            }
        });


        btnCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Cursor cs = database.queryActiveLastChkCount();
                if (cs.getCount() > 0) {

                    cs.moveToFirst();
                    checkCount = cs.getInt(cs.getColumnIndex("Lastchkcount"));

                    // Only even counts trigger an online check. Odd counts are bumped and let
                    // through offline. Example: stored 4 leads to an online check, which on
                    // "Active" stores 5. The next press stores 6 without a check, and the press
                    // after that checks again.
                    if (checkCount % 2 == 0) {

                        try {
                            Cursor cs1 = database.querySerialNumberByChkCount(checkCount);
                            if (cs1.getCount() > 0) {

                                cs1.moveToFirst();
                                String appSerialNumber = cs1.getString(cs1.getColumnIndex("AppSerialNumber"));
                                new ApiRequestTask(appSerialNumber, "Check","Licencecheck1").execute();
                            }

                        } catch (Exception e) {
                            System.out.println("exception is:" + e);
                        }
                    } else {
                        checkCount = checkCount + 1;
                        String dbquery = "UPDATE GLOBALCONNECLICESE SET Lastchkcount = " + checkCount + " WHERE AppCurrentStatus = 'Active'";
                        database.execRawSql(dbquery);
                        openNextScreen();
                    }
                }else
                {
                    // No active license row means the user goes to the License screen.
                    Intent i = new Intent(DemoCheck.this, License.class);
                    startActivity(i);
                }

            }
        });

    }
}
