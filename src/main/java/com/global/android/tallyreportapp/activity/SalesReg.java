/*
 * Shows the sales register for the connected company and user: a spinner of financial periods, a
 * list of monthly sales totals for the chosen period, and that period's grand total. initViews
 * wires the views and session values, then populatePeriodSpinner reads the periods, finds the
 * spinner, registers this activity as its listener and sets its adapter. Each spinner selection
 * calls loadSales, which rebuilds the month list, its adapter, its click handler and the grand
 * total. Tapping a month opens MonthwiseSales with that month's code, name and period years, the
 * extras MonthwiseSales reads in its initViews. Drawer clicks come back through onResult.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.global.android.tallyreportapp.About;
import com.global.android.tallyreportapp.BaseActivity;
import com.global.android.tallyreportapp.R;
import com.global.android.tallyreportapp.ReportActivity;
import com.global.android.tallyreportapp.SharedPrefrance.GlobalClass;
import com.global.android.tallyreportapp.WelcomeActivity;
import com.global.android.tallyreportapp.adapter.SalesRegAdapter;
import com.global.android.tallyreportapp.callback.StatusCallback;
import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.fragment.FragmentDrawer;
import com.global.android.tallyreportapp.model.SalesRegItem;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class SalesReg extends BaseActivity implements AdapterView.OnItemSelectedListener,
        StatusCallback {

    /**
     * Static, so one helper is shared by every instance of this screen; initViews replaces it on
     * each creation.
     */
    static TallyReportDatabase dbHelper;
    /**
     * Rebuilt from scratch by loadSales on every period selection.
     */
    ArrayList<SalesRegItem> salesList;
    ListView listView;
    SalesRegAdapter adapter;
    /**
     * Each entry is "year1-year2" as read from the database; onItemSelected uses the spinner
     * position as a direct index into it.
     */
    String[] periods;
    String userId = "", companyName;
    TextView grandTotalView, companyNameView, titleView;
    Toolbar homeToolbar;
    DrawerLayout drawerLayout;
    Spinner periodSpinner;
    boolean onlineMode;

    /**
     * Order matters: the database helper and session values must exist before
     * populatePeriodSpinner queries them, and the toggle is built last because it needs
     * drawerLayout and homeToolbar.
     */
    private void initViews() {
        View mainView =
                LayoutInflater.from(this).inflate(R.layout.activity_sales_reg, contentContainer);
        homeToolbar = mainView.findViewById(R.id.toolbar_home);
        drawerLayout = mainView.findViewById(R.id.drawer_layout);

        companyNameView = mainView.findViewById(R.id.Text1);
        titleView = mainView.findViewById(R.id.Text2);
        dbHelper = new TallyReportDatabase(this);
        listView = findViewById(R.id.list);
        grandTotalView = findViewById(R.id.grandsalestotal);

        onlineMode = GlobalClass.isOnlineMode();
        userId = GlobalClass.getLoginId();
        companyName = GlobalClass.getConnectedCompany();

        // Writes the connected company name to standard output each time the screen is created.
        System.out.println("selected company sales reg:" + companyName);

        companyNameView.setText(companyName);
        titleView.setText("Sales Register");

        populatePeriodSpinner();

        setupToolbar(false);
        setSupportActionBar(homeToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentDrawer drawerFragment =
                (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);

        drawerFragment.setUp(R.id.fragment_navigation_drawer,
                findViewById(R.id.drawer_layout), homeToolbar);
        drawerFragment.setItemListener(this);

        setupDrawerToggle();
    }


    /**
     * Reads year1 and year2 from columns 0 and 1 of each row, in cursor order, so the first row
     * becomes the initial selection. With no rows the spinner is empty, no period can be chosen,
     * and the list stays empty.
     */
    private void populatePeriodSpinner() {
        Cursor periodCursor = dbHelper.querySalesYears(userId, companyName);
        periodCursor.moveToFirst();
        periods = new String[periodCursor.getCount()];
        if (periodCursor.getCount() > 0) {
            int i = 0;
            do {
                String year1 = periodCursor.getString(0);
                String year2 = periodCursor.getString(1);
                periods[i] = year1 + "-" + year2;
                ++i;
            } while (periodCursor.moveToNext());
        }
        periodCursor.close();
        // The spinner is looked up here rather than in initViews, so periodSpinner is null until
        // this method has run.
        periodSpinner = findViewById(R.id.spinnersale);
        // Registered before the adapter is set, so the first selection the spinner reports loads a
        // period.
        periodSpinner.setOnItemSelectedListener(this);
        ArrayAdapter<String> periodAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, periods);
        periodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        periodSpinner.setAdapter(periodAdapter);
    }

    /**
     * Precondition: period contains a hyphen, as populatePeriodSpinner always builds it; without
     * one, split returns a single element and reading years[1] throws.
     */
    public void loadSales(String period) {
        salesList = new ArrayList<>();

        String years[] = period.split("-");
        // Trimming lets a period written with spaces around the hyphen still give bare years for
        // the queries below.
        years[0] = years[0].trim();
        years[1] = years[1].trim();

        String year1 = years[0];
        String year2 = years[1];
        // Each row holds the voucher count in column 0, the month code in column 1 and the amount
        // in column 2. The year shown is the period's: year1 for April to December, else year2.
        Cursor cursorSales = dbHelper.querySalesByMonth(userId, companyName, year1, year2);

        cursorSales.moveToFirst();

        if (cursorSales.getCount() > 0) {
            do {
                String salesmonth = cursorSales.getString(1);
                // Plain string comparison on two-digit codes: "04" to "12" sort at or above "04",
                // "01" to "03" below it. For period A-B, code "11" is labelled (A) and code "02"
                // is labelled (B).
                String salesyear = salesmonth.compareTo("04") >= 0 ? year1 : year2;
                // new BigDecimal(double) keeps the double's exact binary value before
                // DecimalFormat rounds it half-even to at most two fraction digits, e.g.
                // 1234567.456 as 1,234,567.46.
                BigDecimal bigDecimal = new BigDecimal(cursorSales.getDouble(2));
                DecimalFormat format = new DecimalFormat("#,###,###.##");
                String funds = format.format(bigDecimal);

                String month = null;
                // The month code must be exactly one of "01" to "12", since month stays null
                // otherwise and concat is called on it below.
                if (salesmonth.matches("01")) {
                    month = "January";
                } else if (salesmonth.matches("02")) {
                    month = "February";
                } else if (salesmonth.matches("03")) {
                    month = "March";
                } else if (salesmonth.matches("04")) {
                    month = "April";
                } else if (salesmonth.matches("05")) {
                    month = "May";
                } else if (salesmonth.matches("06")) {
                    month = "June";
                } else if (salesmonth.matches("07")) {
                    month = "July";
                } else if (salesmonth.matches("08")) {
                    month = "August";
                } else if (salesmonth.matches("09")) {
                    month = "September";
                } else if (salesmonth.matches("10")) {
                    month = "October";
                } else if (salesmonth.matches("11")) {
                    month = "November";
                } else if (salesmonth.matches("12")) {
                    month = "December";
                }

                // Stores the label, e.g. "November (A)", the formatted amount, the raw month code,
                // the month name and both period years, which the click handler reads back.
                salesList.add(new SalesRegItem(month.concat(" (" + salesyear + ")"), funds,
                        salesmonth, month, year1, year2));

            } while (cursorSales.moveToNext());
        }
        cursorSales.close();

        // A new adapter and click listener replace the previous ones on every selection, so a
        // click always resolves against the current period's items.
        adapter = new SalesRegAdapter(salesList, getApplicationContext());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Intent intent = new Intent(SalesReg.this, MonthwiseSales.class);
                        // The key is spelled "postion" exactly; MonthwiseSales does not read it.
                        intent.putExtra("postion", position);

                        SalesRegItem item = adapter.getItem(position);

                        // MonthwiseSales reads monthname for its title, and month, year1 and year2
                        // for its voucher and total queries, with no null check, so all four must
                        // be sent.
                        intent.putExtra("monthname", item.getMonthName());

                        intent.putExtra("month", item.getMonth());

                        intent.putExtra("year1", item.getYear1());

                        intent.putExtra("year2", item.getYear2());

                        startActivity(intent);
                    }
                });

        // Expects the grand total in column 0; each row overwrites the text, so the last row wins,
        // and with no rows the previous period's total stays shown.
        Cursor cursor = dbHelper.querySalesTotal(userId, companyName, year1, year2);
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            do {
                BigDecimal bigDecimal = new BigDecimal(cursor.getDouble(0));
                DecimalFormat format = new DecimalFormat("#,###,###.##");
                String funds = format.format(bigDecimal);
                grandTotalView.setText(funds);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Only creates an ActionBarDrawerToggle over drawerLayout and homeToolbar.
     */
    void setupDrawerToggle() {
        new ActionBarDrawerToggle(this, drawerLayout, homeToolbar, R.string.app_name,
                R.string.app_name).syncState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes periods directly because the spinner adapter was built from that same
        // array.
        loadSales(periods[position]);
    }

    /**
     * Nothing is cleared here: the last loaded list and total stay on screen.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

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
}
