/*
 * Shows the purchase register for the connected company and user: a spinner of financial periods,
 * a list of monthly purchase totals for the chosen period, and that period's grand total.
 * initViews wires the views and session values, then populatePeriodSpinner fills the spinner from
 * the database. Each spinner selection, including the initial one the spinner reports once its
 * adapter is set, calls loadPurchases, which rebuilds the month list, its adapter, its click
 * handler and the grand total. Tapping a month opens MonthwisePurchase with that month's code,
 * name and period years. Drawer clicks come back through onResult.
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
import android.widget.Toast;

import com.global.android.tallyreportapp.About;
import com.global.android.tallyreportapp.BaseActivity;
import com.global.android.tallyreportapp.R;
import com.global.android.tallyreportapp.ReportActivity;
import com.global.android.tallyreportapp.SharedPrefrance.GlobalClass;
import com.global.android.tallyreportapp.WelcomeActivity;
import com.global.android.tallyreportapp.adapter.PurchaseRegAdapter;
import com.global.android.tallyreportapp.callback.StatusCallback;
import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.fragment.FragmentDrawer;
import com.global.android.tallyreportapp.model.PurchaseRegItem;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class PurchaseReg extends BaseActivity implements AdapterView.OnItemSelectedListener, StatusCallback {

    /**
     * Static, so one helper is shared by every instance of this screen; initViews replaces it on
     * each creation.
     */
    static TallyReportDatabase dbHelper;
    PurchaseRegAdapter adapter;
    ListView listView;
    /**
     * Rebuilt from scratch by loadPurchases on every period selection.
     */
    ArrayList<PurchaseRegItem> purchaseList;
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

    /**
     * Reads year1 and year2 from columns 0 and 1 of each row. With no rows the array and the
     * spinner are empty, no period can be chosen, and the list stays empty.
     */
    private void populatePeriodSpinner() {
        Cursor periodCursor = dbHelper.queryPurchaseYears(userId, companyName);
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
        // Entries keep cursor order, so the first row becomes the spinner's initial selection.
        ArrayAdapter<String> periodAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, periods);
        periodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodSpinner.setAdapter(periodAdapter);
    }

    /**
     * Precondition: period contains a hyphen, as populatePeriodSpinner always builds it; without
     * one, split returns a single element and reading years[1] throws.
     */
    public void loadPurchases(String period) {
        purchaseList = new ArrayList<>();

        String years[] = period.split("-");
        // Trimming lets a period written with spaces around the hyphen still give bare years for
        // the queries below.
        years[0] = years[0].trim();
        years[1] = years[1].trim();

        String year1 = years[0];
        String year2 = years[1];

        // Each row holds the voucher count in column 0, the month code in column 1 and the amount
        // in column 2. The year shown is the period's: year1 for April to December, else year2.
        Cursor cursorPurchase = dbHelper.queryPurchaseMonthSummary(userId, companyName, year1, year2);
        cursorPurchase.moveToFirst();

        if (cursorPurchase.getCount() > 0) {
            do {
                String purchasemonth = cursorPurchase.getString(1);
                // Plain string comparison on two-digit codes: "04" to "12" sort at or above "04",
                // "01" to "03" below it. For period A-B, code "11" is labelled (A) and code "02"
                // is labelled (B).
                String purchaseyear = purchasemonth.compareTo("04") >= 0 ? year1 : year2;
                // new BigDecimal(double) keeps the double's exact binary value before
                // DecimalFormat rounds it half-even to at most two fraction digits, e.g.
                // 1234567.456 as 1,234,567.46.
                BigDecimal bigDecimal = new BigDecimal(cursorPurchase.getDouble(2));
                DecimalFormat format = new DecimalFormat("#,###,###.##");
                String funds = format.format(bigDecimal);

                String month = null;
                // The month code must be exactly one of "01" to "12", since month stays null
                // otherwise and concat is called on it below.
                if (purchasemonth.matches("01")) {
                    month = "January";
                } else if (purchasemonth.matches("02")) {
                    month = "February";
                } else if (purchasemonth.matches("03")) {
                    month = "March";
                } else if (purchasemonth.matches("04")) {
                    month = "April";
                } else if (purchasemonth.matches("05")) {
                    month = "May";
                } else if (purchasemonth.matches("06")) {
                    month = "June";
                } else if (purchasemonth.matches("07")) {
                    month = "July";
                } else if (purchasemonth.matches("08")) {
                    month = "August";
                } else if (purchasemonth.matches("09")) {
                    month = "September";
                } else if (purchasemonth.matches("10")) {
                    month = "October";
                } else if (purchasemonth.matches("11")) {
                    month = "November";
                } else if (purchasemonth.matches("12")) {
                    month = "December";
                }

                // Stores the label, e.g. "November (A)", the formatted amount, the raw month code,
                // the month name and both period years, which the click handler reads back.
                purchaseList.add(new PurchaseRegItem(month.concat(" (" + purchaseyear + ")"), funds, purchasemonth, month, year1, year2));
            } while (cursorPurchase.moveToNext());
        }
        cursorPurchase.close();


        // A new adapter and click listener replace the previous ones on every selection, so a
        // click always resolves against the current period's items.
        adapter = new PurchaseRegAdapter(purchaseList, getApplicationContext());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(PurchaseReg.this, MonthwisePurchase.class);
                // The key is spelled "postion" exactly; a reader must use the same spelling.
                intent.putExtra("postion", position);

                PurchaseRegItem item = adapter.getItem(position);

                // Sends the month name, month code and both years under the same keys
                // MonthwiseSales reads for sales.
                intent.putExtra("monthname", item.getMonthName());

                intent.putExtra("month", item.getMonth());

                intent.putExtra("year1", item.getYear1());

                intent.putExtra("year2", item.getYear2());

                startActivity(intent);
            }
        });

        // Expects the grand total in column 0; each row overwrites the text, so the last row wins,
        // and with no rows the previous period's total stays shown.
        Cursor cursor = dbHelper.queryPurchaseTotal(userId, companyName, year1, year2);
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

    public void initViews() {

        View mainView = LayoutInflater.from(this).inflate(R.layout.activity_purchase_reg, contentContainer);
        homeToolbar = mainView.findViewById(R.id.toolbar_home);
        drawerLayout = mainView.findViewById(R.id.drawer_layout);

        listView = findViewById(R.id.list);
        grandTotalView = findViewById(R.id.grandpurchasetotal);
        periodSpinner = findViewById(R.id.spinnerpurchase);
        companyNameView = mainView.findViewById(R.id.Text1);
        titleView = mainView.findViewById(R.id.Text2);
        dbHelper = new TallyReportDatabase(this);

        userId = GlobalClass.getLoginId();
        companyName = GlobalClass.getConnectedCompany();
        // Registered before populatePeriodSpinner sets the adapter, so the first selection the
        // spinner reports loads a period.
        periodSpinner.setOnItemSelectedListener(this);
        companyNameView.setText(companyName);
        titleView.setText("Purchase Register");

        // Needs dbHelper, userId, companyName and periodSpinner from the lines above.
        populatePeriodSpinner();

        setupToolbar(false);
        setSupportActionBar(homeToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentDrawer drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);

        drawerFragment.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), homeToolbar);
        drawerFragment.setItemListener(this);
        setupDrawerToggle();

    }

    /**
     * Only creates an ActionBarDrawerToggle for drawerLayout and homeToolbar, so both must be
     * assigned first.
     */
    void setupDrawerToggle() {
        new ActionBarDrawerToggle(this, drawerLayout, homeToolbar, R.string.app_name, R.string.app_name).syncState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // Shows the chosen period text, including on the initial selection, before the list is
        // reloaded.
        Toast.makeText(getApplicationContext(), periods[position],
                Toast.LENGTH_LONG).show();
        // Position indexes periods directly because the spinner adapter was built from that same
        // array.
        loadPurchases(periods[position]);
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
