/*
 * Shows one month's sales vouchers for the connected company and user, with the month's total and
 * a search box that filters the list. The month code, month name and the two years of the period
 * arrive as intent extras. initViews asks TallyReportDatabase for the voucher rows and the total,
 * turns each row into a MonthwiseSalesItem with a reformatted date and a grouped amount, and hands
 * the list to MonthwiseSalesAdapter. Typed search text goes straight to that adapter's filter.
 * Drawer clicks come back through onResult, which starts other screens or calls helpers inherited
 * from BaseActivity.
 */
package com.global.android.tallyreportapp.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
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
import com.global.android.tallyreportapp.adapter.MonthwiseSalesAdapter;
import com.global.android.tallyreportapp.callback.StatusCallback;
import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.fragment.FragmentDrawer;
import com.global.android.tallyreportapp.model.MonthwiseSalesItem;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MonthwiseSales extends BaseActivity implements
        SearchView.OnQueryTextListener, StatusCallback {

    /**
     * Static, so one helper is shared by every instance of this screen; each initViews call
     * replaces it with a new one bound to the newest activity.
     */
    static TallyReportDatabase dbHelper;
    /**
     * Public and static; initViews replaces it with a fresh list on each creation, and the adapter
     * is built over that same list object.
     */
    public static ArrayList<MonthwiseSalesItem> monthSales;
    MonthwiseSalesAdapter adapter;
    ListView listView;
    /**
     * Arrays are sized to the cursor's row count, but each row's values are written into slot 0
     * and used at once to build that row's item.
     */
    String[] voucherTypes, dates, voucherNos, amounts, parties;
    TextView totalValueView, companyNameView, titleView;
    String userId = "", companyName;
    Toolbar homeToolbar;
    DrawerLayout drawerLayout;
    SearchView searchView;
    boolean onlineMode;

    private void initViews() {
        View mainView = LayoutInflater.from(this).inflate(R.layout.monthwisesales, contentContainer);
        homeToolbar = mainView.findViewById(R.id.toolbar_home);
        drawerLayout = mainView.findViewById(R.id.drawer_layout);

        dbHelper = new TallyReportDatabase(this);

        listView = findViewById(R.id.list);
        totalValueView = findViewById(R.id.totalvalue);
        companyNameView = mainView.findViewById(R.id.Text1);
        titleView = mainView.findViewById(R.id.Text2);

        onlineMode = GlobalClass.isOnlineMode();
        userId = GlobalClass.getLoginId();
        companyName = GlobalClass.getConnectedCompany();

        // Precondition: the launching intent carries month, monthname, year1 and year2 as strings,
        // as SalesReg puts them; the "postion" extra SalesReg also sends is not read here.
        Bundle extras = getIntent().getExtras();
        String month = extras.getString("month");
        String monthname = extras.getString("monthname");
        String year1 = extras.getString("year1");
        String year2 = extras.getString("year2");

        companyNameView.setText(companyName);
        // For example, monthname "November" gives the title "November (sales)".
        titleView.setText(monthname.concat(" (sales)"));

        searchView = findViewById(R.id.searchmonth);
        searchView.setOnQueryTextListener(this);

        monthSales = new ArrayList<>();
        // Each row holds a yyyy-MM-dd date in column 0, then party, voucher type, voucher number,
        // and the amount in column 4.
        Cursor cursorSales = dbHelper.queryMonthSalesVouchers(month, userId, companyName, year1, year2);
        // moveToFirst returns false on an empty cursor, so the count check below, not this call,
        // keeps the do-while from reading a missing row.
        cursorSales.moveToFirst();
        dates = new String[cursorSales.getCount()];
        parties = new String[cursorSales.getCount()];
        voucherTypes = new String[cursorSales.getCount()];
        voucherNos = new String[cursorSales.getCount()];
        amounts = new String[cursorSales.getCount()];

        if (cursorSales.getCount() > 0) {
            do {
                dates[0] = cursorSales.getString(0);
                parties[0] = cursorSales.getString(1);
                voucherTypes[0] = cursorSales.getString(2);
                voucherNos[0] = cursorSales.getString(3);
                // BigDecimal.valueOf goes through the double's shortest decimal string, so 2.675
                // stays 2.675 and rounds half-even to 2.68; the total below uses new
                // BigDecimal(double), whose exact binary value 2.67499... would print as 2.67.
                BigDecimal bigDecimal = BigDecimal.valueOf(cursorSales
                        .getDouble(4));
                // Groups digits by three and keeps at most two fraction digits with no padding:
                // 1234567.5 prints as 1,234,567.5 and 1234567.456 as 1,234,567.46.
                DecimalFormat format = new DecimalFormat("#,###,###.##");
                String funds = format.format(bigDecimal);
                amounts[0] = funds;
                Date date = null;
                try {
                    // The stored date must be in yyyy-MM-dd form; it is reprinted below as
                    // dd-MMM-yy, with the month as a short name in the default locale and a
                    // two-digit year.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    date = dateFormat.parse(dates[0]);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat formatToPrint = new SimpleDateFormat("dd-MMM-yy");
                String date1 = formatToPrint.format(date);
                // Item arguments are the printed date, party, voucher type, voucher number and
                // formatted amount, in that order.
                monthSales.add(new MonthwiseSalesItem(date1, parties[0], voucherTypes[0], voucherNos[0], amounts[0]));
            } while (cursorSales.moveToNext());
        }
        cursorSales.close();
        adapter = new MonthwiseSalesAdapter(monthSales, getApplicationContext());
        listView.setAdapter(adapter);

        // Expects the month total in column 0; each row overwrites the text, so the last row wins,
        // and with no rows the view keeps whatever text the layout gave it.
        Cursor cursor = dbHelper.queryMonthSalesTotal(month, userId, companyName, year1, year2);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                BigDecimal bigDecimal = new BigDecimal(cursor.getDouble(0));
                DecimalFormat format = new DecimalFormat("#,###,###.##");
                String funds = format.format(bigDecimal);
                totalValueView.setText(funds);
            } while (cursor.moveToNext());
        }
        cursor.close();

        setupToolbar(false);
        setSupportActionBar(homeToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentDrawer drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);

        // Item clicks in the drawer reach onResult because this activity registers itself as the
        // fragment's StatusCallback.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), homeToolbar);
        drawerFragment.setItemListener(this);

        // Needs drawerLayout and homeToolbar to be assigned first.
        setupDrawerToggle();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to SearchView's default handling; filtering has
        // already happened as the text changed.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Runs on every change, including when the box is cleared to an empty string; returning
        // false lets SearchView also apply its default behaviour.
        adapter.filter(newText);
        return false;
    }

    @Override
    public void onResult(int id) {
        Intent intent;
        // Maps drawer item ids to actions; an id not listed matches no case and nothing happens.
        switch (id) {
            case R.id.selectcmp: {
                // The BaseActivity helpers here and below are given the application context from
                // WelcomeActivity rather than this activity.
                fetchCompanyList(true, WelcomeActivity.getAppContext());
                break;
            }

            case R.id.ll_drawer_syncdata: {
                selectCompany(true, WelcomeActivity.getAppContext());
                break;
            }

            case R.id.ll_drawer_offlinelogin: {
                openPinSetup();
                break;
            }

            case R.id.ll_drawer_dashboard: {
                intent = new Intent(this, Dashboard.class);
                startActivity(intent);
                break;
            }

            case R.id.ll_drawer_graph: {
                intent = new Intent(this, ReportActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.ll_drawer_about: {
                intent = new Intent(this, About.class);
                startActivity(intent);
                break;
            }

            case R.id.ll_drawer_logout: {
                logout(WelcomeActivity.getAppContext());
                break;
            }



        }
    }

    /**
     * Only creates an ActionBarDrawerToggle over drawerLayout and homeToolbar.
     */
    void setupDrawerToggle() {
        new ActionBarDrawerToggle(this, drawerLayout, homeToolbar, R.string.app_name, R.string.app_name).syncState();
    }

}
