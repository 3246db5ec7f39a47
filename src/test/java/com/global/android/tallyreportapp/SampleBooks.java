package com.global.android.tallyreportapp;

import com.global.android.tallyreportapp.SharedPrefrance.GlobalClass;
import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.response.ResponseParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;

/**
 * Test data: a signed-in user (GlobalClass set as Login sets it) with the stand-in company's books
 * stored as the sync stores them, from the same JSON the stand-in relay answers.
 */
public final class SampleBooks {
    public static final String USER = "user@example.com";
    public static final String COMPANY = "Meridian Traders";

    private SampleBooks() {
    }

    public static void signInAndStore() throws Exception {
        GlobalClass.setLoginId(USER);
        GlobalClass.setConnectedCompany(COMPANY);
        GlobalClass.setOnlineMode(true);
        TallyReportDatabase db = new TallyReportDatabase(RuntimeEnvironment.getApplication());
        db.insertVouchers(ResponseParser.parseVoucherEntries(report("AppVoucherRegister")), USER, COMPANY);
        db.insertStockSummaries(ResponseParser.parseStockItems(report("ARstockrpt")), USER, COMPANY);
        db.insertGodownSummaries(ResponseParser.parseGodownInfos(report("ARGodownrpt")), USER, COMPANY);
        db.insertOutstandings(ResponseParser.parseOutstandingEntries(report("AROSrpt")), USER, COMPANY);
        db.insertCashbanks(ResponseParser.parseCashBankEntries(report("ARcbrpt")), USER, COMPANY);
        db.insertMonthLedgers(ResponseParser.parseMonthCashBookEntries(report("ARmonthcbrpt")), USER, COMPANY);
    }

    /** One report of the sample company, as the stand-in relay answers it. */
    public static String report(String id) throws Exception {
        try (InputStream in = SampleBooks.class.getResourceAsStream("/stubserver/meridiantraders/" + id + ".json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
