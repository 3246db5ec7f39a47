package com.global.android.tallyreportapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.global.android.tallyreportapp.SharedPrefrance.GlobalClass;
import com.global.android.tallyreportapp.database.TallyReportDatabase;

public class ReportActivity extends AppCompatActivity {

    static TallyReportDatabase database;
    static ViewGroup container;
    boolean loggedIn;
    String toDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // The static database is recreated on every onCreate.
        database = new TallyReportDatabase(this);
        loggedIn = GlobalClass.isOnlineMode();
        // The to-date is read once here and is not refreshed while the screen stays open.
        toDate = GlobalClass.getLoginId();
    }
}
