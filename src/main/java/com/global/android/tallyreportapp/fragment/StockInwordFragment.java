/*
 * Shows the inward stock items of one stock group for the date held in Stocksummary.selectedDate,
 * read from the local TallyReportDatabase for the logged-in user and connected company.
 * onCreateView inflates the layout and fills the static view, database and activity fields, then
 * calls the static loadItems. loadItems turns each query row into a formatted InwordStockItem,
 * binds the list through a StockInWordAdapter and writes the totals into the footer. Because
 * loadItems uses only static fields, onCreateView must set them before it runs, and every instance
 * of the class shares them. Text typed in the search box is passed to the adapter's filter.
 */
package com.global.android.tallyreportapp.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.global.android.tallyreportapp.R;
import com.global.android.tallyreportapp.SharedPrefrance.GlobalClass;
import com.global.android.tallyreportapp.adapter.StockInWordAdapter;
import com.global.android.tallyreportapp.activity.Stocksummary;
import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.model.InwordStockItem;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class StockInwordFragment extends android.support.v4.app.Fragment implements SearchView.OnQueryTextListener {

    View rootView;
    /**
     * Static so that the static loadItems can reach it; onCreateView reassigns it on each
     * creation, and the latest view wins.
     */
    static ListView listView;
    static TallyReportDatabase database;
    static Activity activity;
    public static ArrayList<InwordStockItem> items;

    static TextView totalAmountView, totalQtyView;

    SearchView searchView;
    public static StockInWordAdapter adapter;

    boolean onlineMode;
    String sessionId, userId = "";


    /**
     * Needs database, listView, activity and both footer views to be assigned already, which
     * onCreateView does before calling it.
     */
    public static void loadItems(String selectedDate, String stockGroup) {

        // A fresh list on every call, so reloading replaces the rows instead of appending to the
        // previous ones.
        items = new ArrayList<InwordStockItem>();

        String userId = GlobalClass.getLoginId();
        String connectedCompany = GlobalClass.getConnectedCompany();

        // Rows are limited to the current login id and connected company, read from GlobalClass at
        // call time, plus the given date and stock group.
        Cursor cursor = database.queryInwordStockItems(userId, selectedDate, stockGroup, connectedCompany);
        // moveToFirst alone does not guard the do-while; the count check below skips the loop when
        // the query returns no rows.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                String name = cursor.getString(0);
                String units = cursor.getString(4);
                // Row columns are 0 name, 1 quantity, 2 rate, 3 amount and 4 units. new
                // BigDecimal(double) keeps the exact binary value, and rounding happens only when
                // formatting.
                BigDecimal quantity = new BigDecimal(cursor.getDouble(1));
                BigDecimal rate = new BigDecimal(cursor.getDouble(2));
                BigDecimal amount = new BigDecimal(cursor.getDouble(3));

                // Groups by three and keeps at most two fraction digits, with separators taken
                // from the default locale; for example, 1234567.505 becomes 1,234,567.5 or
                // 1,234,567.51 depending on its exact binary value, and 12.0 becomes 12.
                DecimalFormat df = new DecimalFormat("#,###,###.##");
                String qty = df.format(quantity);
                String ratevalue = df.format(rate);
                String amt = df.format(amount);

                // The quantity shown is the formatted number, a space and the unit text, so 1500.0
                // with units Nos becomes 1,500 Nos.
                items.add(new InwordStockItem(name, qty.concat(" " + units), ratevalue, amt));

            } while (cursor.moveToNext());
        }
        cursor.close();
        // Replaces the static adapter that onQueryTextChange filters, so a search always works on
        // the most recently loaded list.
        adapter = new StockInWordAdapter(items, activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                InwordStockItem item = items.get(position);
            }
        });
        // Footer totals: column 0 is the quantity, column 1 the amount
        Cursor totCursor = database.queryInwordStockTotals(userId, selectedDate, stockGroup, connectedCompany);
        totCursor.moveToFirst();
        // Each totals row overwrites both footer texts, so the last row is the one shown; with no
        // rows the footer keeps its earlier text.
        if (totCursor.getCount() > 0) {
            do {
                BigDecimal quantity = new BigDecimal(totCursor.getDouble(0));
                BigDecimal amount = new BigDecimal(totCursor.getDouble(1));


                DecimalFormat inr_format = new DecimalFormat("#,###,###.##");
                String qty = inr_format.format(quantity);
                String amt = inr_format.format(amount);


                totalQtyView.setText(qty);
                totalAmountView.setText(amt);
            } while (totCursor.moveToNext());
        }
        totCursor.close();
    }

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Passing false leaves attaching the view to the container to the fragment manager.
    rootView = inflater.inflate(R.layout.fragment_stockinword, container, false);
    Bundle bundle = getArguments();
    // Requires the fragment to be created with an arguments bundle; otherwise getArguments returns
    // null and this line throws outside the try below.
    String stockGroup = bundle.getString("stockgroup");
    String date = bundle.getString("date");
    activity = getActivity();
    // The date for the query comes from Stocksummary's static field, while the bundle's date is
    // only printed.
    String selectedDate = Stocksummary.selectedDate;
    // The subtitle is the group name followed by the date and a space in parentheses.
    Stocksummary.subtitleView.setText(stockGroup + "(" + selectedDate + " )");
    database = new TallyReportDatabase(getContext());
    listView = rootView.findViewById(R.id.list);
    searchView = rootView.findViewById(R.id.searchlistinword);
    searchView.setOnQueryTextListener(this);
    totalAmountView = rootView.findViewById(R.id.totalinwordamt);
    totalQtyView = rootView.findViewById(R.id.totalinwordqty);
    onlineMode = GlobalClass.isOnlineMode();
    userId = GlobalClass.getLoginId();
    sessionId = GlobalClass.getSessionId();

    // Any exception from loading is printed and swallowed, and the view is returned with whatever
    // was bound before the failure.
    try {
        System.out.println("selected date " + date + "Stockgroup" + stockGroup);
        loadItems(selectedDate, stockGroup);
    } catch (Exception e) {
        System.out.println("exception:" + e.getMessage());
    }
    return rootView;
}


@Override
public void onAttach(Activity activity) {
    super.onAttach(activity);
}

@Override
public boolean onQueryTextSubmit(String s) {

    return false;
}

@Override
public boolean onQueryTextChange(String newText) {
    // Returning true marks the change as handled; each keystroke refilters the adapter.
    adapter.filter(newText);
    return true;
}

}
