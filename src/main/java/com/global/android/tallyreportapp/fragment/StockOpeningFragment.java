/*
 * Shows the opening stock of one stock group for the date held in Stocksummary.selectedDate, read
 * from TallyReportDatabase for the logged-in user and connected company. onCreateView sets the
 * static database, activity, list and footer fields and then calls the static loadItems. loadItems
 * builds OpeningStockItem rows with formatted numbers, binds them through a StockOpeningAdapter
 * and fills the quantity and amount totals. Since the fields are static, every instance shares
 * them and loadItems depends on onCreateView having set them first. Search text is forwarded to
 * the adapter's filter.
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
import com.global.android.tallyreportapp.adapter.StockOpeningAdapter;
import com.global.android.tallyreportapp.activity.Stocksummary;
import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.model.OpeningStockItem;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class StockOpeningFragment extends android.support.v4.app.Fragment implements SearchView.OnQueryTextListener {

    View rootView;
    static ListView listView;
    static TallyReportDatabase database;
    static Activity activity;
    /**
     * Reassigned by every loadItems call; the click listener reads rows from whichever list is
     * current.
     */
    public static ArrayList<OpeningStockItem> items;
    public static StockOpeningAdapter adapter;

    static TextView totalAmountView, totalQtyView;

    SearchView searchView;

    boolean onlineMode;
    String sessionId, userId = "";


    /**
     * Reads the static fields set in onCreateView, so calling it earlier would find them unset.
     */
    public static void loadItems(String selectedDate, String stockgroup) {

        items = new ArrayList<OpeningStockItem>();

        String userId = GlobalClass.getLoginId();
        String connectedCompany = GlobalClass.getConnectedCompany();

        // The filter values are the current login id and connected company from GlobalClass, plus
        // the given date and stock group.
        Cursor cursor = database.queryOpeningStockItems(userId, selectedDate, stockgroup, connectedCompany);
        cursor.moveToFirst();
        // Without this count check the do-while would read a row from an empty cursor.
        if (cursor.getCount() > 0) {
            do {
                String name = cursor.getString(0);
                String units = cursor.getString(4);
                // Columns are 1 quantity, 2 rate and 3 amount; the units in column 4 are appended
                // to the formatted quantity.
                BigDecimal quantity = new BigDecimal(cursor.getDouble(1));
                BigDecimal rate = new BigDecimal(cursor.getDouble(2));
                BigDecimal amount = new BigDecimal(cursor.getDouble(3));

                // At most two decimals with thousands grouping; 2500.456 becomes 2,500.46 and 7.0
                // becomes 7.
                DecimalFormat df = new DecimalFormat("#,###,###.##");
                String qty = df.format(quantity);
                String ratevalue = df.format(rate);
                String amt = df.format(amount);

                // For example, quantity 40.5 with units Kg is stored as 40.5 Kg.
                items.add(new OpeningStockItem(name, qty.concat(" " + units), ratevalue, amt));

            } while (cursor.moveToNext());
        }
        cursor.close();
        // The new adapter replaces the one that onQueryTextChange filters.
        adapter = new StockOpeningAdapter(items, activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                OpeningStockItem item = items.get(position);
            }
        });
        // Footer totals: column 0 is the quantity, column 1 the amount
        Cursor totCursor = database.queryOpeningStockTotals(userId, selectedDate, stockgroup, connectedCompany);
        totCursor.moveToFirst();
        // Every totals row overwrites the footer, so the last row decides what is shown; an empty
        // result leaves the footer unchanged.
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

    rootView = inflater.inflate(R.layout.fragment_stockopening, container, false);
    // Arguments must be present; a null bundle makes the next line throw before the try below.
    Bundle bundle = this.getArguments();
    String stockGroup = bundle.getString("stockgroup");
    String date = bundle.getString("date");
    activity = this.getActivity();
    // The query date is Stocksummary's static field, not the bundle's date value.
    String selectedDate = Stocksummary.selectedDate;
    // The activity serves as the database context here.
    database = new TallyReportDatabase(activity);
    Stocksummary.subtitleView.setText(stockGroup + "(" + selectedDate + " )");
    listView = rootView.findViewById(R.id.list);
    searchView = rootView.findViewById(R.id.searchlistopening);
    searchView.setOnQueryTextListener(this);
    // The footer view ids are shared with the inward layout, so fragment_stockopening must declare
    // them too.
    totalAmountView = rootView.findViewById(R.id.totalinwordamt);
    totalQtyView = rootView.findViewById(R.id.totalinwordqty);
    onlineMode = GlobalClass.isOnlineMode();
    userId = GlobalClass.getLoginId();
    sessionId = GlobalClass.getSessionId();

    // A failure while loading is printed and the partly filled view is still returned.
    try {
        loadItems(selectedDate, stockGroup);
    } catch (Exception e) {
        System.out.println("exception:" + e.getMessage());
    }
    return rootView;
}


@Override
public boolean onQueryTextSubmit(String s) {

    return false;
}

@Override
public boolean onQueryTextChange(String newText) {
    // Returning true marks the text change as handled after refiltering.
    adapter.filter(newText);
    return true;
}

}
