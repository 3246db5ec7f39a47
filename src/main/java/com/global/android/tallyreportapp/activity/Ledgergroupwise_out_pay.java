/*
 * Builds a payables screen for one ledger group. onCreate reads the group from the starting intent
 * and the user and company from GlobalClass, turns each row of a per-party query into a list item
 * with a formatted amount, and shows the formatted group total from a second query. The SearchView
 * narrows the list through the adapter's filter. A tap sends the group and the chosen party on to
 * ExpandableListMain, and drawer picks come back through onResult. All setup runs once in
 * onCreate, and the toolbar must become the support action bar before its action bar is
 * configured.
 */
package com.global.android.tallyreportapp.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.global.android.tallyreportapp.About;
import com.global.android.tallyreportapp.BaseActivity;
import com.global.android.tallyreportapp.ExpandableListMain;
import com.global.android.tallyreportapp.R;
import com.global.android.tallyreportapp.ReportActivity;
import com.global.android.tallyreportapp.SharedPrefrance.GlobalClass;
import com.global.android.tallyreportapp.WelcomeActivity;
import com.global.android.tallyreportapp.adapter.LedgerGroupwiseOutPayAdapter;
import com.global.android.tallyreportapp.callback.StatusCallback;
import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.fragment.FragmentDrawer;
import com.global.android.tallyreportapp.model.LedgerGroupwiseOutPayItem;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Lists the parties with payable balances in one ledger group for the user and company held in
 * GlobalClass, with the group total below. Tapping a party opens ExpandableListMain for that
 * party.
 */
public class Ledgergroupwise_out_pay extends BaseActivity implements SearchView.OnQueryTextListener, StatusCallback {
    /**
     * Static, so it is shared by every instance of this screen; each onCreate replaces it with a
     * new list.
     */
    public static ArrayList<LedgerGroupwiseOutPayItem> items;
    private LedgerGroupwiseOutPayAdapter adapter;
    TextView text1View, text2View;
    ListView listView;
    SearchView searchView;
    /**
     * Static like items; each onCreate assigns a new database helper here.
     */
    static TallyReportDatabase reportDb;
    String userId = "";
    String companyName;
    Toolbar homeToolbar;
    DrawerLayout drawerLayout;

    TextView totalView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into contentContainer from BaseActivity. The toolbar, drawer and
        // header texts are then looked up in that inflated view.
        View v = LayoutInflater.from(this).inflate(R.layout.ledgergroupwisepay, contentContainer);
        homeToolbar = v.findViewById(R.id.toolbar_home);
        drawerLayout = v.findViewById(R.id.drawer_layout);
        text1View = v.findViewById(R.id.Text1);
        text2View = v.findViewById(R.id.Text2);
        listView = findViewById(R.id.list);
        totalView = findViewById(R.id.out_pay_partywise);
        searchView = findViewById(R.id.searchlist);
        searchView.setOnQueryTextListener(this);
        reportDb = new TallyReportDatabase(this);
        items = new ArrayList<LedgerGroupwiseOutPayItem>();
        userId = GlobalClass.getLoginId();
        companyName = GlobalClass.getConnectedCompany();
        // The starting intent must carry extras with a "ledgergroup" string. The same value feeds
        // both queries, the header text and the next screen.
        final String ledgerGroup = getIntent().getExtras().getString("ledgergroup");
        text1View.setText(companyName);
        text2View.setText(ledgerGroup);

        // Column 0 is the party name and column 1 is its balance, read as a double.
        Cursor c = reportDb.queryPayablesByParty(userId, ledgerGroup, companyName);
        // Because of moveToFirst and the count check, the do-while never reads from an empty
        // cursor; with no rows the list simply starts empty.
        c.moveToFirst();
        if (c.getCount() > 0) {
            do {

                final String party = c.getString(0);
                // new BigDecimal(double) keeps the exact binary value. With the pattern below and
                // its default half-even rounding, 1234567.125 shows as 1,234,567.12, and 1500.0
                // shows as 1,500 with no decimals.
                BigDecimal bdr = new BigDecimal(c.getDouble(1));
                DecimalFormat df = new DecimalFormat("#,###,###.##");
                final String drbal = df.format(bdr);

                items.add(new LedgerGroupwiseOutPayItem(party, drbal));
            }
            while (c.moveToNext());
        }
        c.close();
        // The adapter gets this same list, and its filter decides which rows show while a search
        // is active.
        adapter = new LedgerGroupwiseOutPayAdapter(items, getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Ledgergroupwise_out_pay.this, ExpandableListMain.class);
                // The row index goes under the key "postion" as spelled here, so the receiver must
                // read that exact key.
                intent.putExtra("postion", position);
                // The party is read from the adapter at the tapped position, so it comes from the
                // rows the adapter is backing at that moment.
                LedgerGroupwiseOutPayItem selectedItem = adapter.getItem(position);
                intent.putExtra("ledgergroup", ledgerGroup);
                intent.putExtra("party", selectedItem.getPartyName());
                startActivity(intent);

            }
        });


        // Every row overwrites the total text, so the last row's value is the one shown. With no
        // rows, the view keeps whatever its layout set.
        Cursor totalCursor = reportDb.queryPayablesTotal(userId, ledgerGroup, companyName);
        totalCursor.moveToFirst();
        if (totalCursor.getCount() > 0) {
            do {
                BigDecimal total = new BigDecimal(totalCursor.getDouble(0));
                DecimalFormat df = new DecimalFormat("#,###,###.##");
                String value = df.format(total);
                totalView.setText(value);
            }
            while (totalCursor.moveToNext());
        }
        totalCursor.close();
        setupToolbar(false);
        // getSupportActionBar on the next line returns this toolbar's bar only because
        // setSupportActionBar has already run.
        setSupportActionBar(homeToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentDrawer drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), homeToolbar);
        // This activity is registered as the StatusCallback, so drawer taps arrive in onResult.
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
        android.support.v7.app.ActionBarDrawerToggle mDrawerToggle;
        // The app name string serves as both the open and close descriptions. syncState then sets
        // the toolbar's drawer indicator to match the drawer's current state.
        mDrawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, homeToolbar, R.string.app_name, R.string.app_name);
        mDrawerToggle.syncState();

    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returns true because the adapter's filter has handled the change.
        adapter.filter(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returns false so the SearchView keeps its default submit action, since filtering already
        // happens on every change.
        return false;
    }
}
