/*
 * Decides where the user goes after the licence screen: Dashboard when a stored session exists,
 * Login when none does, and License when no active licence row exists or an online check fails. A
 * counter stored with the active licence alternates the checks. On an even count the button sends
 * the serial number out through ApiRequestTask; on an odd count it only increments the counter and
 * moves on. checkLicence is the static entry point for the online result. It reads the static
 * fields that onCreate and the click handler fill in, so it must run after both.
 */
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

public class DemoCheck extends Activity {


    /**
     * These static fields are shared state between the instance's click handlers and the static
     * checkLicence and openNextScreen; database and context come from the latest onCreate.
     */
    static TallyReportDatabase database;
    static String userMode;
    static Integer checkCount;
    static Context context;
    static String sessionId, userId,connectedCompany, accountInternalId;
    static Boolean onlineMode;
    static int lastToken;


    /**
     * checkLicence unboxes checkCount, so it needs the button handler to have set it first, or it
     * throws NullPointerException.
     */
    public static void checkLicence(String licence) {
        String statuss = ResponseParser.getStatusAlt(licence);
        // The status is a substring test on the parsed response; anything else deletes every
        // stored licence and sends the user to the License screen.
        if (statuss.contains("Active")) {

            checkCount = checkCount + 1;
            // Example: a stored count of 4 led to the online check, so it becomes 5 here and the
            // next press takes the offline path.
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
     * Every session row is read, so the last row decides the user id, session id, last token and
     * user mode. Likewise, the last connected-company row decides connectedCompany and
     * accountInternalId.
     */
    private static void openNextScreen() {
        Intent nextScreen;
        Cursor cs = database.queryAllSessionTokens();
        cs.moveToFirst();
        if (cs.getCount() > 0) {
            do {
                userId = cs.getString(0);
                sessionId = cs.getString(1);
                lastToken = cs.getInt(2);
                userMode = cs.getString(4);

                // Companies are looked up for each session row's user, so with several sessions
                // the company values come from the last user that has any company row.
                Cursor companyCursor = database.queryConnectedCompaniesByUser(userId);
                companyCursor.moveToFirst();
                if (companyCursor.getCount() > 0) {
                    do {
                        connectedCompany = companyCursor.getString(0);
                        accountInternalId = companyCursor.getString(1);
                    } while (companyCursor.moveToNext());
                }
                companyCursor.close();
            } while (cs.moveToNext());

            ((GlobalClass) context.getApplicationContext()).setSessionId(sessionId);
            GlobalClass.setLoginId(userId);
            onlineMode=true;
            GlobalClass.setOnlineMode(onlineMode);
            // The request token is the stored last token plus one.
            GlobalClass.setRequestToken((lastToken + 1), "");
            GlobalClass.setConnectedCompany(connectedCompany);
            GlobalClass.setAccountInternalId(accountInternalId);

            nextScreen = new Intent(context, Dashboard.class);
        } else {
            // No session rows means nobody has logged in on this device, so Login is opened
            // instead of Dashboard.
            nextScreen = new Intent(context, Login.class);
        }
        cs.close();

        // This starts the next screen from the stored static context, which is the DemoCheck
        // activity set in onCreate.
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

                // Only the first row's Lastchkcount is used; with no active licence row at all the
                // License screen opens instead.
                Cursor cs = database.queryActiveLastChkCount();
                if (cs.getCount() > 0) {

                    cs.moveToFirst();
                    checkCount = cs.getInt(cs.getColumnIndex("Lastchkcount"));

                    // Example: a count of 6 triggers the online check, while 7 becomes 8 and goes
                    // straight on without a network call.
                    if (checkCount % 2 == 0) {

                        try {
                            // If no serial number matches the count, nothing happens and the
                            // screen stays open; any exception is only printed.
                            Cursor cs1 = database.querySerialNumberByChkCount(checkCount);
                            if (cs1.getCount() > 0) {

                                cs1.moveToFirst();
                                String appSerialNumber = cs1.getString(cs1.getColumnIndex("AppSerialNumber"));
                                // The request runs asynchronously, so this handler returns at once
                                // without leaving the screen.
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
                    // DemoCheck is not finished here, so Back returns to it.
                    Intent i = new Intent(DemoCheck.this, License.class);
                    startActivity(i);
                }

            }
        });

    }
}
