/*
 * Builds the about screen: it shows the installed app version, labels the app as licensed or demo
 * from the local license table, and wires two click handlers. One handler opens a web page and the
 * other sends an email through a chooser. Everything runs once in onCreate, and the click handlers
 * only start other activities.
 */
package com.global.android.tallyreportapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.global.android.tallyreportapp.SharedPrefrance.GlobalClass;
import com.global.android.tallyreportapp.database.TallyReportDatabase;

public class About extends AppCompatActivity
{
    TextView websiteView,emailView, titleView,salesView,supportView,addonsView,integrationView,versionView,licenseView;
    /**
     * Static, so every About instance shares one database helper; onCreate replaces it each time
     * the screen is created.
     */
    static TallyReportDatabase database;
    String loginId = "";
    Context context;
    boolean onlineMode;

    static String versionName;
    ViewGroup rootView = null;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        context = this;
        database = new TallyReportDatabase(this);


        onlineMode = GlobalClass.isOnlineMode();
        // DemoCheck and Login store the user id through setLoginId.
        loginId = GlobalClass.getLoginId();


        websiteView = findViewById(R.id.tvWebsite);

        emailView = findViewById(R.id.tvEmail);
        titleView = findViewById(R.id.titledetails);
        salesView = findViewById(R.id.tallysales);

        supportView = findViewById(R.id.tallysupport);
        addonsView = findViewById(R.id.addons);
        integrationView = findViewById(R.id.integration);
        versionView = findViewById(R.id.versionnm);
        licenseView = findViewById(R.id.License);


        try {
            // The license query sits inside the same try block, so if the package lookup throws
            // NameNotFoundException, both the version text and the license text keep their layout
            // defaults.
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            versionView.setText("App Version "+versionName);
            database = new TallyReportDatabase(this);
            Cursor cs = database.queryAllLicenses();
            cs.moveToFirst();
            // Any row at all gives "License version"; the loop sets the same text once per row, so
            // one row and many rows look the same, and zero rows gives "Demo...".
            if (cs.getCount() > 0) {
                do {
                    licenseView.setText("License version");
                } while (cs.moveToNext());
            }
            else
            {
                licenseView.setText("Demo...");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        websiteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // ACTION_VIEW with an https URI lets the system pick the app that opens the page.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://vendor.example/web/index.php"));
                startActivity(intent);
            }
        });


        emailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }

            // The recipient and CC arrays go in as String[] extras, the form EXTRA_EMAIL and
            // EXTRA_CC expect.
            protected void sendEmail() {
                String[] TO = {"info@vendor.example"};
                String[] CC = {""};
                Intent emailIntent = new Intent(Intent.ACTION_SEND);

                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.setType("text/plain");


                emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                emailIntent.putExtra(Intent.EXTRA_CC,CC);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your subject");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Email message goes here");
                try {
                    // The chooser makes the user pick a mail app each time; About closes only when
                    // the launch succeeds, and if no app can handle the intent the toast shows and
                    // the screen stays open.
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    finish();
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(About.this,
                            "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

}
