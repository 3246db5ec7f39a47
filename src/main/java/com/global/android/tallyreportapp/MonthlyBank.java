/*
 * Shows a month-by-month breakdown of one bank ledger, all built inside onCreate. The bank name
 * and an opening-balance string come from the starting intent, and the login id and connected
 * company come from GlobalClass; the three values together key every database query. The first
 * cursor fills the list rows through MonthBankAdapter, a second sets the closing total and a third
 * the credit and debit totals. Row amounts are grouped and rounded, while the three totals are
 * shown as plain double text.
 */
package com.global.android.tallyreportapp;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.global.android.tallyreportapp.SharedPrefrance.GlobalClass;
import com.global.android.tallyreportapp.adapter.MonthBankAdapter;
import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.model.MonthBankItem;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Lists one bank's monthly rows with its credit, debit and closing totals. All values are read
 * from the local database, filtered by the signed-in user and the selected company.
 */
public class MonthlyBank extends AppCompatActivity {

    static TallyReportDatabase database;
    static ViewGroup container;
    /**
     * Public and static, and replaced by a fresh list on every onCreate, so it holds the rows of
     * the most recently opened bank screen.
     */
    public static ArrayList<MonthBankItem> items;
    private static MonthBankAdapter adapter;
    ListView listView;
    String companyName;
    TextView debitTotal,creditTotal,closingTotal,openingLabel,openingValue;
    boolean onlineMode;
    String userId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_bank);
        database = new TallyReportDatabase(this);
        listView = findViewById(R.id.list);
        creditTotal = findViewById(R.id.crtotal);
        debitTotal = findViewById(R.id.drtotal);
        closingTotal = findViewById(R.id.cltotal);
        openingValue = findViewById(R.id.optitlevalue);
        openingLabel = findViewById(R.id.optitletxt);
        onlineMode = GlobalClass.isOnlineMode();
        userId = GlobalClass.getLoginId();
        companyName = GlobalClass.getConnectedCompany();
        // The starting intent must carry extras, because getExtras() returns null without them;
        // "bankname" selects the ledger and "opening" is shown unchanged.
        final String bankname = getIntent().getExtras().getString("bankname");
        final String opening = getIntent().getExtras().getString("opening");
        openingValue.setText(opening);
        items = new ArrayList<>();
        Cursor cursor = database.queryLedgerMonthSeries(userId,bankname,companyName);
        // Columns are read by position: month, year, credit, debit, closing. With no rows the
        // count test skips the do-while; otherwise the first row is read before moveToNext.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                String month = cursor.getString(0);
                String year = cursor.getString(1);

                BigDecimal Docredit = new BigDecimal(cursor.getDouble(2));
                BigDecimal Dodebit = new BigDecimal(cursor.getDouble(3));
                BigDecimal Doclosing= new BigDecimal(cursor.getDouble(4));

                // The pattern groups by three and keeps at most two decimals under DecimalFormat's
                // default half-even rounding, e.g. 1234567.891 becomes "1,234,567.89" and 1500.0
                // becomes "1,500".
                DecimalFormat myFormatter = new DecimalFormat("#,###,###.##");
                String docr = myFormatter.format(Docredit);
                String dodr = myFormatter.format(Dodebit);
                String docl = myFormatter.format(Doclosing);
                // The row label is the month text, two spaces, then the year in parentheses.
                items.add(new MonthBankItem( month.concat("  (" + year + ")"),docr,dodr,docl));



            } while (cursor.moveToNext());
        }
        cursor.close();

        adapter = new MonthBankAdapter(items, getApplicationContext());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
        });
        Cursor cursorTotalc = database.queryLedgerClosingBalance(userId,bankname,companyName);
        cursorTotalc.moveToFirst();
        if (cursorTotalc .getCount() > 0) {
            do {
                // Each row overwrites the label, so the last row's value stays on screen;
                // String.valueOf gives unformatted text such as "1500.0".
                String total = String.valueOf(cursorTotalc.getDouble(0));
                closingTotal.setText(total);
            } while (cursorTotalc.moveToNext());
        }
        cursorTotalc.close();
        //debit and Credit total starts
        Cursor cursorT = database.queryLedgerMonthBalances(userId, bankname,companyName);
        cursorT.moveToFirst();
        if (cursorT.getCount() > 0) {
            do {
                // Column 0 is credit and column 1 is debit; again the last row wins, and Double
                // text switches to exponent form from ten million up, e.g. 12345678.0 shows as
                // "1.2345678E7".
                Double creditotal = cursorT.getDouble(0);
                Double debittotal = cursorT.getDouble(1);
                String credit = String.valueOf(creditotal);
                String debit = String.valueOf(debittotal);
                creditTotal.setText(credit);
                debitTotal.setText(debit);
            } while (cursorT.moveToNext());
        }
        cursorT.close();
    }
}
