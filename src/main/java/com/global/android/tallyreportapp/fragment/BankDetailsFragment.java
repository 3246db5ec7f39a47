/*
 * Builds the bank ledger list for the company named in GlobalClass. onCreateView stores the
 * activity, database helper, list view and company name in static fields, then calls loadBankList.
 * loadBankList reads one row per ledger, formats the four amounts and binds a BankAdapter with a
 * tap handler. A tap looks up that ledger's opening balance through getOpeningBalance and starts
 * MonthlyBank with it. The column totals come from a separate totals query, so neither the zero
 * filter nor the search text changes them; the search only narrows the adapter.
 */
package com.global.android.tallyreportapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.global.android.tallyreportapp.MonthlyBank;
import com.global.android.tallyreportapp.R;
import com.global.android.tallyreportapp.SharedPrefrance.GlobalClass;
import com.global.android.tallyreportapp.activity.cash_bank_book;
import com.global.android.tallyreportapp.adapter.BankAdapter;
import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.model.BankItem;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Lists the non-cash ledgers of the selected company with their opening and closing credit and debit
 * amounts, plus column totals. State is static so loadBankList can run from outside once
 * onCreateView has filled it.
 */
public class BankDetailsFragment extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Replaced by a fresh list on every loadBankList call and handed to the new adapter.
     */
    public static ArrayList<BankItem> bankList;
    static ListView listView;

    /**
     * Reassigned by each loadBankList call. The tap handler and onQueryTextChange read this static
     * when they run, so they always use the latest adapter.
     */
    public static BankAdapter adapter;

    View rootView;
    static String companyName;
    static TallyReportDatabase dbHelper;
    static Activity activity;
    TextView openingCrTotal,openingDrTotal,closingCrTotal,closingDrTotal;
    SearchView searchView;
    String tallyId = "";
    boolean onlineMode;
    // filterState 0 lists every ledger; any other value skips ledgers whose amounts are all zero
    public static void loadBankList(String tallyid,Integer filterState){
        // filterState is an Integer, so this comparison unboxes it, and a null value throws
        // NullPointerException; onCreateView catches and prints that, leaving the list unbound.
        // The two branches differ only in the zero-ledger check and one debug print.
        if(filterState == 0){
            System.out.println("tallyid:" + tallyid + "flag" + filterState);
            bankList = new ArrayList<BankItem>();
            // Needs dbHelper and companyName from onCreateView. Columns are read as 0 name, 1
            // opening credit, 2 opening debit, 3 closing credit and 4 closing debit.
            Cursor dataCursor = dbHelper.queryNonCashLedgers(tallyid,companyName);
            // On an empty result moveToFirst fails and getCount is 0, so the do-while is skipped
            // and an empty adapter is still bound, which clears the list.
            dataCursor.moveToFirst();
            if(dataCursor.getCount() > 0){
                do{
                    String bank_name = dataCursor.getString(0);
                    // new BigDecimal(double) keeps the double's exact binary value; rounding to
                    // two places happens only in the format step below.
                    BigDecimal ob_cr = new BigDecimal(dataCursor.getDouble(1));
                    BigDecimal ob_dr = new BigDecimal(dataCursor.getDouble(2));
                    BigDecimal cl_cr = new BigDecimal(dataCursor.getDouble(3));
                    BigDecimal cl_dr = new BigDecimal(dataCursor.getDouble(4));

                    // The pattern groups digits by three and shows at most two decimals without
                    // padding. For example, 1234567.5 becomes "1,234,567.5", while 0 and 0.004
                    // both become "0".
                    DecimalFormat myFormatter = new DecimalFormat("#,###,###.##");
                    String ob_crstr = myFormatter.format(ob_cr);
                    String ob_drstr = myFormatter.format(ob_dr);
                    String cl_crstr = myFormatter.format(cl_cr);
                    String cl_drstr = myFormatter.format(cl_dr);
                    bankList.add(new BankItem(bank_name,ob_crstr,ob_drstr,cl_crstr,cl_drstr));
                }while(dataCursor.moveToNext());
            }
            dataCursor.close();
            adapter = new BankAdapter(bankList, activity);
            listView.setAdapter(adapter);
            // The listener reads the static adapter at tap time, so position indexes the rows of
            // the current adapter; tallyid is captured from this call.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent in = new Intent(activity, MonthlyBank.class);
                    // The receiving activity must read these extras under the same keys, with
                    // "postion" spelled exactly as here.
                    in.putExtra("postion", position);
                    BankItem item = adapter.getItem(position);
                    in.putExtra("bankname", item.getName());
                    // Runs a database query on every tap, using companyName as it stands at that
                    // moment.
                    String openingBalance = getOpeningBalance(tallyid, item.getName(), companyName);
                    in.putExtra("opening", openingBalance);
                    activity.startActivity(in);
                }
            }
            );
        }else{
            System.out.println("tallyid:" + tallyid + "flag" + filterState);
            bankList = new ArrayList<BankItem>();
            Cursor dataCursor = dbHelper.queryNonCashLedgers(tallyid,companyName);
            dataCursor.moveToFirst();
            if(dataCursor.getCount() > 0) {
                do {
                    String bank_name = dataCursor.getString(0);
                    BigDecimal ob_cr = new BigDecimal(dataCursor.getDouble(1));
                    BigDecimal ob_dr = new BigDecimal(dataCursor.getDouble(2));
                    BigDecimal cl_cr = new BigDecimal(dataCursor.getDouble(3));
                    BigDecimal cl_dr = new BigDecimal(dataCursor.getDouble(4));
                    System.out.println("bank data:" + ob_cr + ob_dr + cl_cr + cl_dr);

                    DecimalFormat myFormatter = new DecimalFormat("#,###,###.##");
                    String ob_crstr = myFormatter.format(ob_cr);
                    String ob_drstr = myFormatter.format(ob_dr);
                    String cl_crstr = myFormatter.format(cl_cr);
                    String cl_drstr = myFormatter.format(cl_dr);
                    // A ledger is kept when any formatted amount is not "0". Because values below
                    // 0.005 format as "0", a ledger holding only 0.004 on one side is dropped.
                    if (!ob_crstr.equals("0") || !ob_drstr.equals("0") || !cl_crstr.equals("0") || !cl_drstr.equals("0")) {
                        bankList.add(new BankItem(bank_name, ob_crstr, ob_drstr, cl_crstr, cl_drstr));
                    }
                }while(dataCursor.moveToNext());
            }
            dataCursor.close();
            adapter = new BankAdapter(bankList, activity);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent in = new Intent(activity, MonthlyBank.class);
                    in.putExtra("postion", position);
                    BankItem item = adapter.getItem(position);
                    in.putExtra("bankname", item.getName());
                    String openingBalance = getOpeningBalance(tallyid,item.getName(),companyName);
                    in.putExtra("opening", openingBalance);
                    activity.startActivity(in);
                }
            }
            );
        }
    }

    // Returns the opening balance as "<amount> dr" or "<amount> cr", or "0" when there is none
    private static String getOpeningBalance(String tallyid,String ledgerName,String companyName){
        // Column 0 is the opening credit and column 1 the opening debit.
        Cursor obCursor = dbHelper.queryLedgerOpeningBalance(tallyid,companyName,ledgerName);
        obCursor.moveToFirst();
        if(obCursor.getCount() > 0){
            do{
                BigDecimal ob_cr = new BigDecimal(obCursor.getDouble(0));
                BigDecimal ob_dr = new BigDecimal(obCursor.getDouble(1));

                DecimalFormat myFormatter = new DecimalFormat("#,###,###.##");
                String ob_crstr = myFormatter.format(ob_cr);
                String ob_drstr = myFormatter.format(ob_dr);
                if (ob_crstr.equals("0") && ob_drstr.equals("0")) {
                    obCursor.close();
                    return "0";
                }
                // A row with both sides non-zero matches neither branch, so the loop moves on to
                // the next row. For example, credit 0 and debit 1500.5 returns "1,500.5 dr".
                if(ob_crstr.equals("0")){
                    obCursor.close();
                    return ob_drstr+" dr";
                }else if(ob_drstr.equals("0")){
                    obCursor.close();
                    return ob_crstr+" cr";
                }
            }while(obCursor.moveToNext());
        }
        obCursor.close();
        return "0";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView  = inflater.inflate(R.layout.fragment_bankdetails,container,false);
        // These statics must be set before loadBankList runs, because it and its tap handler read
        // them. A later onCreateView overwrites them for every caller.
        activity = getActivity();
        dbHelper = new TallyReportDatabase(getContext());

        listView = rootView.findViewById(R.id.list);
        searchView = rootView.findViewById(R.id.searchlistbank);
        searchView.setOnQueryTextListener(this);

        openingCrTotal = rootView.findViewById(R.id.opcrtotal);
        openingDrTotal = rootView.findViewById(R.id.opdrtotal);
        closingCrTotal = rootView.findViewById(R.id.clcrtotal);
        closingDrTotal = rootView.findViewById(R.id.cldrtotal);

        onlineMode = GlobalClass.isOnlineMode();
        tallyId =GlobalClass.getLoginId();
        companyName = GlobalClass.getConnectedCompany();
        // Any exception from loading is printed and swallowed, so the totals below are still
        // filled.
        try {
            loadBankList(tallyId,cash_bank_book.filterState);
        }catch(Exception ex){
            System.out.println("exception****:" + ex.getMessage());
        }
        // Here column 0 is opening debit, 1 opening credit, 2 closing debit and 3 closing credit,
        // which is the reverse of the pairs in the ledger query. With several rows, each one
        // overwrites the labels, so the last row's totals are the ones shown.
        Cursor totalCursor = dbHelper.queryNonCashTotals(tallyId,companyName);
        totalCursor.moveToFirst();
        if(totalCursor.getCount() > 0){
            do{
                BigDecimal ob_cr = new BigDecimal(totalCursor.getDouble(1));
                BigDecimal ob_dr = new BigDecimal(totalCursor.getDouble(0));
                BigDecimal cl_cr = new BigDecimal(totalCursor.getDouble(3));
                BigDecimal cl_dr = new BigDecimal(totalCursor.getDouble(2));

                DecimalFormat myFormatter = new DecimalFormat("#,###,###.##");
                String ob_crstr = myFormatter.format(ob_cr);
                String ob_drstr = myFormatter.format(ob_dr);
                String cl_crstr = myFormatter.format(cl_cr);
                String cl_drstr = myFormatter.format(cl_dr);

                openingCrTotal.setText(ob_crstr);
                openingDrTotal.setText(ob_drstr);
                closingCrTotal.setText(cl_crstr);
                closingDrTotal.setText(cl_drstr);
            }while(totalCursor.moveToNext());
        }
        totalCursor.close();
        return rootView;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Filters on every keystroke through the adapter that loadBankList last set.
        adapter.filter(s);
        return true;
    }
}
