/*
 * Shows stock closing totals grouped by stock group for the connected company, using the latest
 * date stored for the "StockSummary" report. onCreate calls initViews, which looks up the views
 * and reads the login id and company from GlobalClass. It then runs loadStockData, and only after
 * that sets up the toolbar and drawer. loadStockData fills the static groupList from a per-group
 * closing query, binds it to StockGroupAdapter and writes the overall closing sum into the total
 * view. Search text narrows the adapter, tapping a row opens Stocksummary for that group, and
 * drawer taps are dispatched through onResult.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.global.android.tallyreportapp.About;
import com.global.android.tallyreportapp.BaseActivity;
import com.global.android.tallyreportapp.R;
import com.global.android.tallyreportapp.ReportActivity;
import com.global.android.tallyreportapp.SharedPrefrance.GlobalClass;
import com.global.android.tallyreportapp.WelcomeActivity;
import com.global.android.tallyreportapp.adapter.StockGroupAdapter;
import com.global.android.tallyreportapp.callback.StatusCallback;
import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.fragment.FragmentDrawer;
import com.global.android.tallyreportapp.model.StockGroupItem;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Stockgrouplist extends BaseActivity implements SearchView.OnQueryTextListener, StatusCallback {
    /**
     * latestDate is set by loadStockData from the max-date query and then limits both closing
     * queries to that date.
     */
    String latestDate, companyName;
    /**
     * Static, so every new instance's initViews replaces it and all instances share the latest
     * one.
     */
    static TallyReportDatabase database;
    ListView listView;
    TextView totalClosingView, titleView, subtitleView;
    ImageView dateFilterButton;
    StockGroupAdapter adapter;
    /**
     * Public and static so other classes can reach it; initViews swaps in a new empty list on each
     * creation, and loadStockData only appends to it.
     */
    public static ArrayList<StockGroupItem> groupList;
    SearchView searchView;
    DrawerLayout drawerLayout;
    Toolbar homeToolbar;
    boolean onlineMode;
    String userId = "";

    private void initViews() {
        // Inflates into BaseActivity's contentContainer, so the ids found below belong to this
        // layout nested inside the base screen.
        View contentView = LayoutInflater.from(Stockgrouplist.this).inflate(R.layout.activity_stockgrouplist, contentContainer);

        homeToolbar = contentView.findViewById(R.id.toolbar_home);
        drawerLayout = contentView.findViewById(R.id.drawer_layout);
        searchView = findViewById(R.id.searchlist);
        listView = findViewById(R.id.list);
        totalClosingView=findViewById(R.id.totalclosing);
        titleView = contentView.findViewById(R.id.Text1);
        subtitleView = contentView.findViewById(R.id.Text2);
        // Search changes go to onQueryTextChange, which relies on the adapter that loadStockData
        // creates further down in this method.
        searchView.setOnQueryTextListener(this);
        database = new TallyReportDatabase(this);
        // The list must exist before loadStockData appends rows, since it never creates one
        // itself.
        groupList = new ArrayList<StockGroupItem>();
        onlineMode = GlobalClass.isOnlineMode();
        // userId holds the getLoginId() value and companyName the getConnectedCompany() value.
        // loadStockData passes them to the queries in that order.
        userId = GlobalClass.getLoginId();
        companyName = GlobalClass.getConnectedCompany();

        titleView.setText(companyName);
        subtitleView.setText("StockSummary");
        dateFilterButton = findViewById(R.id.datefilter);

        // Runs before the toolbar and drawer setup, so the list and total are filled first.
        loadStockData();

        setupToolbar(false);
        setSupportActionBar(homeToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FragmentDrawer drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), homeToolbar);
        drawerFragment.setItemListener(this);
        setupDrawerToggle();
    }

    private void loadStockData() {

        // The loop keeps column 0 of the last row; if the cursor is empty, latestDate keeps its
        // previous value, which is null on a first load.
        Cursor cursorDate=database.queryMaxDate(userId,companyName,"StockSummary");

        for (cursorDate.moveToFirst();!cursorDate.isAfterLast();cursorDate.moveToNext()){
            latestDate=cursorDate.getString(0);
        }
        cursorDate.close();

        // Each row gives the closing amount as a double in column 0 and the group name in column
        // 1.
        Cursor group_cursor = database.queryStockClosingAmtByGroup(userId, latestDate, companyName);
        for (group_cursor.moveToFirst(); !group_cursor.isAfterLast(); group_cursor.moveToNext()) {
            // The pattern groups digits in threes and keeps at most two decimals, dropping
            // trailing zeros, so 1234567.891 becomes "1,234,567.89" and 5.0 becomes "5"
            // (separators follow the default locale).
            BigDecimal closing = new BigDecimal(group_cursor.getDouble(0));
            DecimalFormat myFormatter = new DecimalFormat("#,###,###.##");
            String output = myFormatter.format(closing);
            String group = group_cursor.getString(1);
            groupList.add(new StockGroupItem(group,output));
        }
        group_cursor.close();
        // The adapter is built on groupList itself, so search filtering goes through the adapter
        // rather than a copy made here.
        adapter= new StockGroupAdapter(groupList,getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {

                    // The group name is read through adapter.getItem(position), so it follows
                    // whatever item the adapter returns at that position; Stocksummary reads the
                    // "stockgroup" extra.
                    Intent intent= new Intent(Stockgrouplist.this,Stocksummary.class);
                    intent.putExtra("postion",position);
                    intent.putExtra("stockgroup",adapter.getItem(position).getName());
                    startActivity(intent);
                }
                catch (Exception e){

                }

            }
        });
        // Same user, date and company as the group query; each row overwrites the total view, so
        // the last row's sum is shown, and with no rows the text is left unchanged.
        Cursor sum_Cursor= database.queryStockClosingSum(userId,latestDate,companyName);
        for (sum_Cursor.moveToFirst(); !sum_Cursor.isAfterLast(); sum_Cursor.moveToNext()) {
            BigDecimal closing = new BigDecimal(sum_Cursor.getDouble(0));
            DecimalFormat myFormatter = new DecimalFormat("#,###,###.##");
            String output = myFormatter.format(closing);
            totalClosingView.setText(output);

        }
        sum_Cursor.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        adapter.filter(text);
        return true;
    }

    @Override
    public void onResult(int which) {
        Intent intent;
        switch (which) {
            case R.id.ll_drawer_dashboard:
                intent = new Intent(Stockgrouplist.this, Dashboard.class);
                startActivity(intent);
                break;
            case R.id.ll_drawer_graph:
                intent = new Intent(Stockgrouplist.this, ReportActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_drawer_about:
                intent = new Intent(Stockgrouplist.this, About.class);
                startActivity(intent);
                break;
            case R.id.selectcmp:
                fetchCompanyList(true, WelcomeActivity.getAppContext());
                break;
            case R.id.ll_drawer_syncdata:
                selectCompany(true, WelcomeActivity.getAppContext());
                break;
            case R.id.ll_drawer_offlinelogin:
                openPinSetup();
                break;
            case R.id.ll_drawer_logout:
                logout(WelcomeActivity.getAppContext());
                break;
        }

    }
    /**
     * Ties the drawer to the toolbar's home button; the two string resources are the open and
     * close accessibility descriptions.
     */
    void setupDrawerToggle() {
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(Stockgrouplist.this,
                drawerLayout,
                homeToolbar,
                R.string.drawer_createcustomer,
                R.string.app_name);
        //This is necessary to change the icon of the Drawer Toggle upon state change.
        toggle.syncState();
    }
}
