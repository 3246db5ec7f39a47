/*
 * Builds the closing-stock report for one stock group. onCreateView inflates the layout and stores
 * its list and total views in static fields, then calls loadItems with Stocksummary's selected
 * date. loadItems converts each item row into a formatted StockClosingItem, installs a new adapter
 * and writes the totals query into the two views. Search text goes to that adapter's filter, so
 * searching depends on loadItems having assigned adapter.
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
import com.global.android.tallyreportapp.activity.Stocksummary;
import com.global.android.tallyreportapp.adapter.StockClosingAdapter;
import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.model.StockClosingItem;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Lists rows from queryClosingStockItems for one stock group and date, with a totals line below. The
 * list, total views, activity, dbHelper and adapter are static, so loadItems always works on
 * whichever instance inflated last.
 */
public class StockClosingFragment extends android.support.v4.app.Fragment implements
        SearchView.OnQueryTextListener {

    View rootView;
    static ListView listView;
    SearchView searchView;
    boolean onlineMode;
    /**
     * Shared by every instance. The views keep their prior text when the totals query returns no
     * rows.
     */
    static TextView totalAmountView, totalQuantityView;
    static Activity activity;
    static TallyReportDatabase dbHelper;
    /**
     * loadItems replaces this list on every call, and the click listener reads from the current
     * one.
     */
    public static ArrayList<StockClosingItem> items;
    String sessionId = "";
    String connectedCompany;

    public static StockClosingAdapter adapter;

    @Override
    public View onCreateView(final LayoutInflater inflater,

                  final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_stockclosing, container,

                false);
        // The stock group name is used both for the subtitle and as the group filter passed to
        // loadItems.
        final String stockgroup = getArguments().getString("stockgroup");

        String selectedDate = getArguments().getString("date");
        activity = getActivity();
        // This overwrites the "date" argument, so the subtitle and queries follow
        // Stocksummary.selectedDate.
        selectedDate = Stocksummary.selectedDate;
        // loadItems uses this static helper for both queries, so it must be set before the call.
        dbHelper = new TallyReportDatabase(getContext());

        // Group "Raw" with date text D gives the subtitle "Raw(D )".
        String title = stockgroup + "(" + selectedDate + " )";
        Stocksummary.subtitleView.setText(title);

        listView = rootView.findViewById(R.id.list);
        searchView = rootView.findViewById(R.id.searchlistclosing);
        searchView.setOnQueryTextListener(this);
        totalAmountView = rootView.findViewById(R.id.totalinwordamt);
        totalQuantityView = rootView.findViewById(R.id.totalinwordqty);
        onlineMode = GlobalClass.isOnlineMode();
        sessionId = GlobalClass.getSessionId();
        connectedCompany = GlobalClass.getConnectedCompany();

        // Exceptions from loadItems are printed and swallowed. The view is still returned,
        // possibly with an empty or stale list.
        try {

            loadItems(selectedDate, stockgroup);

        } catch (Exception ex) {
            System.out.println("exception:" + ex.getMessage());
        }
        return rootView;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Filtering is handled entirely by the adapter from the most recent loadItems call.
        adapter.filter(query);
        // Returning true marks the text change as handled by this listener.
        return true;

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView's default handling; filtering already
        // happens on each text change.
        return false;
    }

    /**
     * Requires dbHelper, listView, activity and the total views from an earlier onCreateView. Item
     * columns 0 to 4 are read as name, quantity, rate, amount and unit symbol.
     */
    public static void loadItems(String selectedDate, String stockgroupName) {

        items = new ArrayList<>();


        // User and company are read from GlobalClass on every call, not from the instance fields
        // set during inflate.
        String userId = GlobalClass.getLoginId();
        String connectedCompany = GlobalClass.getConnectedCompany();
        Cursor cursor = dbHelper.queryClosingStockItems(userId, selectedDate, stockgroupName, connectedCompany);
        // The cursor moves to the first row before the count check so the do-while reads row 0
        // first. Zero rows leave items empty.
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {

            do {

                String itemName = cursor.getString(0);
                String unitsymbol=cursor.getString(4);
                // new BigDecimal(double) keeps the exact binary value, so rounding happens only in
                // the formatter.
                BigDecimal quantity = new BigDecimal(cursor.getDouble(1));
                BigDecimal rate = new BigDecimal(cursor.getDouble(2));
                BigDecimal amount = new BigDecimal(cursor.getDouble(3));


                // The format groups thousands and allows at most two decimals: 45000.75 gives
                // "45,000.75" and 7.0 gives "7".
                DecimalFormat df = new DecimalFormat("#,###,###.##");

                String qty = df.format(quantity);
                String ratevalue = df.format(rate);
                String amt = df.format(amount);


                // The quantity text includes the unit after a space, so 45000.0 and "Mtr" give
                // "45,000 Mtr".
                StockClosingItem item = new StockClosingItem(itemName, qty+" "+unitsymbol, ratevalue, amt);
                items.add(item);

            } while (cursor.moveToNext());
        }
        cursor.close();


        // A new adapter is built on every call, so any previous filter is dropped.
        adapter = new StockClosingAdapter(items, activity);
        listView.setAdapter(adapter);



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                StockClosingItem item = items.get(position);

            }
        });



        // totals row: quantity in column 0, amount in column 1
        Cursor tcursor =
                dbHelper.queryClosingStockTotals(userId, selectedDate, stockgroupName, connectedCompany);
        tcursor.moveToFirst();

        // Each totals row overwrites both views, so with several rows the last one is displayed.
        if (tcursor.getCount() > 0) {

            do {


                BigDecimal quantity = new BigDecimal(tcursor.getDouble(0));
                BigDecimal totalamount = new BigDecimal(tcursor.getDouble(1));


                DecimalFormat df = new DecimalFormat("#,###,###.##");

                String qty = df.format(quantity);
                String amt = df.format(totalamount);

                totalQuantityView.setText(qty);
                totalAmountView.setText(amt);


            } while (tcursor.moveToNext());
        }
        tcursor.close();

    }

}
