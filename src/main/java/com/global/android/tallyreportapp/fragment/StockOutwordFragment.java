/*
 * Shows the outward stock of one stock group for the date in Stocksummary.selectedDate, read from
 * TallyReportDatabase for the logged-in user and connected company. onCreateView sets the static
 * database, activity, list and footer fields, then calls the static loadItems. loadItems formats
 * each row into an OutwordStockItem, binds the list through a StockClosingAdapter2 and writes the
 * totals into the footer. Every instance shares these static fields, so loadItems works only after
 * onCreateView has assigned them. Search text is passed to the adapter's filter on every change.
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
import com.global.android.tallyreportapp.adapter.StockClosingAdapter2;
import com.global.android.tallyreportapp.activity.Stocksummary;
import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.model.OutwordStockItem;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class StockOutwordFragment extends android.support.v4.app.Fragment implements SearchView.OnQueryTextListener {

    View rootView;
    static ListView listView;
    static TallyReportDatabase database;
    static Activity activity;
    public static ArrayList<OutwordStockItem> items;

    static TextView totalAmountView, totalQtyView;

    SearchView searchView;
    /**
     * Set by each loadItems call and filtered by onQueryTextChange.
     */
    public static StockClosingAdapter2 adapter;

    boolean onlineMode;
    String sessionId, userId = "";


    /**
     * Relies on database, listView, activity and the footer views already being assigned by
     * onCreateView.
     */
    public static void loadItems(String selectedDate, String stockGroup) {

        // A new list per call, so a reload shows only the latest query's rows.
        items = new ArrayList<OutwordStockItem>();

        String userId = GlobalClass.getLoginId();
        String connectedCompany = GlobalClass.getConnectedCompany();

        // Rows are limited to the current login id and connected company from GlobalClass, plus
        // the given date and stock group.
        Cursor cursor = database.queryOutwordStockItems(userId, selectedDate, stockGroup, connectedCompany);
        cursor.moveToFirst();
        // The count check keeps the do-while from reading a row when the cursor is empty.
        if (cursor.getCount() > 0) {
            do {
                String name = cursor.getString(0);
                String units = cursor.getString(4);
                // Columns are 0 name, 1 quantity, 2 rate, 3 amount and 4 units. Exact double
                // values are kept here, and only the format rounds them.
                BigDecimal quantity = new BigDecimal(cursor.getDouble(1));
                BigDecimal rate = new BigDecimal(cursor.getDouble(2));
                BigDecimal amount = new BigDecimal(cursor.getDouble(3));

                // Thousands grouping with at most two decimals; 98765.4 becomes 98,765.4 and 3.0
                // becomes 3.
                DecimalFormat df = new DecimalFormat("#,###,###.##");
                String qty = df.format(quantity);
                String ratevalue = df.format(rate);
                String amt = df.format(amount);

                // The quantity column combines the number and unit, so 12.0 with units Box becomes
                // 12 Box.
                items.add(new OutwordStockItem(name, qty.concat(" " + units), ratevalue, amt));

            } while (cursor.moveToNext());
        }
        cursor.close();
        // Replacing the static adapter means later searches filter this new list.
        adapter = new StockClosingAdapter2(items, activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                OutwordStockItem item = items.get(position);
            }
        });
        // Footer totals: column 0 is the quantity, column 1 the amount
        Cursor totCursor = database.queryOutwordStockTotals(userId, selectedDate, stockGroup, connectedCompany);
        totCursor.moveToFirst();
        // The footer shows the values of the last totals row; with no rows it keeps its previous
        // text.
        if (totCursor.getCount() > 0) {
            do {
                String unit = totCursor.getString(2);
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

        rootView = inflater.inflate(R.layout.fragment_stockoutword, container, false);
        // A missing arguments bundle makes the next line throw outside the try.
        Bundle bundle = this.getArguments();
        String stockGroup = bundle.getString("stockgroup");
        String date = bundle.getString("date");
        activity = this.getActivity();
        // The query uses Stocksummary's static date rather than the bundle's date.
        String selectedDate = Stocksummary.selectedDate;
        database = new TallyReportDatabase(getContext());
        Stocksummary.subtitleView.setText(stockGroup + "(" + selectedDate + " )");
        listView = rootView.findViewById(R.id.list);
        searchView = rootView.findViewById(R.id.searchlistoutword);
        searchView.setOnQueryTextListener(this);
        // The ids are the same as in the inward layout, so fragment_stockoutword must define them.
        totalAmountView = rootView.findViewById(R.id.totalinwordamt);
        totalQtyView = rootView.findViewById(R.id.totalinwordqty);
        onlineMode = GlobalClass.isOnlineMode();
        userId = GlobalClass.getLoginId();
        sessionId = GlobalClass.getSessionId();

        // Exceptions are printed and ignored, and the view is returned with whatever loaded.
        try {
            loadItems(selectedDate, stockGroup);
        } catch (Exception e) {
            System.out.println("exception:" + e.getMessage());
        }
        return rootView;
    }


    @Override
    public boolean onQueryTextSubmit(String s) {

        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning true marks the change as handled once the adapter has been refiltered.
        adapter.filter(newText);
        return true;
    }

}
