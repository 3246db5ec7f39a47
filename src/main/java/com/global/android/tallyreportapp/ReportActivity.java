package com.global.android.tallyreportapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.global.android.tallyreportapp.SharedPrefrance.GlobalClass;
import com.global.android.tallyreportapp.database.TallyReportDatabase;

public class ReportActivity extends AppCompatActivity {

    static TallyReportDatabase database;
    static ViewGroup container;
    boolean onlineMode;
    String loginId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // The static database is recreated on every onCreate.
        database = new TallyReportDatabase(this);
        onlineMode = GlobalClass.isOnlineMode();
        // The login id is read once here and is not refreshed while the screen stays open.
        loginId = GlobalClass.getLoginId();
    }
}
