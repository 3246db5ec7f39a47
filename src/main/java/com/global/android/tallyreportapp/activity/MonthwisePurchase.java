/*
 * Shows one month's purchase vouchers with the month's total. onCreate reads the month, its
 * display name and two year strings from the starting intent, plus the user and company from
 * GlobalClass. It queries the vouchers, reformats each row's date and amount into a list item,
 * then runs a second query for the total. The SearchView filters the list through the adapter, and
 * drawer choices arrive in onResult. All of this runs once in onCreate; setSupportActionBar must
 * run before getSupportActionBar.
 */
package com.global.android.tallyreportapp.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.global.android.tallyreportapp.About;
import com.global.android.tallyreportapp.BaseActivity;
import com.global.android.tallyreportapp.R;
import com.global.android.tallyreportapp.ReportActivity;
import com.global.android.tallyreportapp.SharedPrefrance.GlobalClass;
import com.global.android.tallyreportapp.WelcomeActivity;
import com.global.android.tallyreportapp.adapter.MonthwisePurchaseAdapter;
import com.global.android.tallyreportapp.callback.StatusCallback;
import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.fragment.FragmentDrawer;
import com.global.android.tallyreportapp.model.MonthPurchaseItem;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Shows one month's purchase vouchers for the user and company held in GlobalClass, with the
 * month total. The list has no click handling.
 */
public class MonthwisePurchase extends BaseActivity implements SearchView.OnQueryTextListener, StatusCallback {
    /**
     * Static, so it is shared across instances of this screen and replaced with a new list
     * whenever onCreate runs.
     */
    public static ArrayList<MonthPurchaseItem> items;
    /**
     * Static as well, so onQueryTextChange filters whichever adapter the latest onCreate created.
     */
    private static MonthwisePurchaseAdapter adapter;
    ListView listView;
    TextView text1View, text2View;
    String userId = "";
    String companyName;
    static TallyReportDatabase reportDb;
    SearchView searchView;
    Toolbar homeToolbar;
    DrawerLayout drawerLayout;
    boolean onlineMode;
    TextView totalView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes into BaseActivity's contentContainer. The toolbar, drawer and header
        // texts are found in the inflated view; the list and total are found through the activity.
        View v = LayoutInflater.from(this).inflate(R.layout.monthwisepurchase, contentContainer);
        homeToolbar = v.findViewById(R.id.toolbar_home);
        drawerLayout = v.findViewById(R.id.drawer_layout);
        listView = findViewById(R.id.list);
        totalView = findViewById(R.id.totalvaluepur);
        text1View = v.findViewById(R.id.Text1);
        text2View = v.findViewById(R.id.Text2);
        reportDb = new TallyReportDatabase(this);
        onlineMode = GlobalClass.isOnlineMode();
        userId = GlobalClass.getLoginId();
        companyName = GlobalClass.getConnectedCompany();
        // All four extras must be present, and monthname must be non-null because concat is called
        // on it. The month and both year strings go unchanged into both queries.
        final String month = getIntent().getExtras().getString("month");
        final String monthname = getIntent().getExtras().getString("monthname");
        final String year1 = getIntent().getExtras().getString("year1");
        final String year2 = getIntent().getExtras().getString("year2");
        text1View.setText(companyName);
        text2View.setText(monthname.concat(" (Purchase)"));
        searchView = findViewById(R.id.searchmonth);
        searchView.setOnQueryTextListener(this);
        items = new ArrayList<MonthPurchaseItem>();
        // Columns are date, party, voucher type, voucher number and amount, in that order.
        Cursor c = reportDb.queryMonthPurchaseVouchers(month, userId, companyName, year1, year2);
        c.moveToFirst();
        // The arrays are sized to the row count, but only slot 0 is used, and each row overwrites
        // it before its item is built. With zero rows they are empty and the loop is skipped.
        final String[] date = new String[c.getCount()];
        final String[] party = new String[c.getCount()];
        final String[] voucherType = new String[c.getCount()];
        final String[] voucherNo = new String[c.getCount()];
        final String[] amount = new String[c.getCount()];
        if (c.getCount() > 0) {
            do {
                date[0] = c.getString(0);
                party[0] = c.getString(1);
                voucherType[0] = c.getString(2);
                voucherNo[0] = c.getString(3);
                // BigDecimal.valueOf goes through the double's shortest decimal string. With the
                // pattern below, 2500.5 shows as 2,500.5 and 1200.0 as 1,200.
                BigDecimal bdr = BigDecimal.valueOf(c.getDouble(4));
                DecimalFormat df = new DecimalFormat("#,###,###.##");
                amount[0] = df.format(bdr);
                Date date1 = null;
                try {
                    // Stored dates must use the year-month-day pattern. On a ParseException only
                    // the stack trace is printed, and date1 is still null when it is formatted
                    // below.
                    date1 = new SimpleDateFormat("yyyy-MM-dd").parse(date[0]);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The output gives a two-digit day, the month number without a leading zero and a
                // two-digit year, joined by hyphens. A stored month of 03, for example, displays
                // as 3.
                SimpleDateFormat newDateFormat = new SimpleDateFormat("dd-M-yy");
                final String newdate = newDateFormat.format(date1);
                items.add(new MonthPurchaseItem(newdate, party[0], voucherType[0], voucherNo[0], amount[0]));
            }
            while (c.moveToNext());
        }
        c.close();
        // The adapter receives the same list, and its filter decides which vouchers show during a
        // search.
        adapter = new MonthwisePurchaseAdapter(items, getApplicationContext());
        listView.setAdapter(adapter);

        // This uses the same month, user, company and year filters as the voucher query. Each row
        // overwrites totalView, so the last value wins; if there are no rows, the layout's text
        // stays.
        Cursor totalCursor = reportDb.queryMonthPurchaseTotal(month, userId, companyName, year1, year2);
        totalCursor.moveToFirst();
        if (totalCursor.getCount() > 0) {
            do {
                // new BigDecimal(double) keeps the exact binary value, then the same pattern
                // applies, with grouping, at most two decimals and half-even rounding.
                BigDecimal total = new BigDecimal(totalCursor.getDouble(0));
                DecimalFormat df = new DecimalFormat("#,###,###.##");
                final String value = df.format(total);
                totalView.setText(value);
            }
            while (totalCursor.moveToNext());
        }
        totalCursor.close();
        setupToolbar(false);
        setSupportActionBar(homeToolbar);
        // Calling getSupportActionBar here relies on setSupportActionBar having just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FragmentDrawer drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), homeToolbar);
        // Drawer item taps reach onResult because this activity is the registered StatusCallback.
        drawerFragment.setItemListener(this);
        setupDrawerToggle();
    }

    @Override
    public void onResult(int resultId) {
        Intent nextActivity;
        switch (resultId) {
            case R.id.ll_drawer_about:
                nextActivity = new Intent(this, About.class);
                startActivity(nextActivity);
                break;

            case R.id.ll_drawer_syncdata:
                selectCompany(true, WelcomeActivity.getAppContext());
                break;
            case R.id.ll_drawer_dashboard:
                nextActivity = new Intent(this, Dashboard.class);
                startActivity(nextActivity);
                break;
            case R.id.ll_drawer_graph:
                nextActivity = new Intent(this, ReportActivity.class);
                startActivity(nextActivity);
                break;
            case R.id.ll_drawer_offlinelogin:
                openPinSetup();
                break;
            case R.id.ll_drawer_logout:
                logout(WelcomeActivity.getAppContext());
                break;
            case R.id.selectcmp:
                fetchCompanyList(true, WelcomeActivity.getAppContext());
                break;
            default:

                break;
        }
    }

    // Creates the drawer toggle for the toolbar and syncs its state.
    void setupDrawerToggle() {
        // The toggle uses the app name for both descriptions. syncState sets the toolbar indicator
        // to match the drawer's current open or closed state.
        new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, homeToolbar, R.string.app_name, R.string.app_name).syncState();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Narrows the list as the user types. Returning false lets the SearchView also show any
        // suggestions it has.
        adapter.filter(newText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit is left to the SearchView's default action, since filtering already runs on each
        // text change.
        return false;
    }
}
