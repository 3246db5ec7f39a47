/*
 * Builds a receivables screen for one ledger group. onCreate takes the group from the starting
 * intent and the user and company from GlobalClass, fills the list from a per-party query with
 * formatted amounts, and places the formatted group total from a second query under it. Typing in
 * the SearchView filters through the adapter. A tap forwards the group and the chosen party to
 * ExpandableListMain_rec, and drawer selections return via onResult. Everything is wired once in
 * onCreate, and the toolbar is made the support action bar before that bar is configured.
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
import com.global.android.tallyreportapp.ExpandableListMain_rec;
import com.global.android.tallyreportapp.R;
import com.global.android.tallyreportapp.ReportActivity;
import com.global.android.tallyreportapp.SharedPrefrance.GlobalClass;
import com.global.android.tallyreportapp.WelcomeActivity;
import com.global.android.tallyreportapp.adapter.LedgerGroupwiseOutRecAdapter;
import com.global.android.tallyreportapp.callback.StatusCallback;
import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.fragment.FragmentDrawer;
import com.global.android.tallyreportapp.model.LedgerGroupwiseOutRecItem;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Lists the parties with receivable balances in one ledger group for the user and company held
 * in GlobalClass, with the group total below. Tapping a party opens ExpandableListMain_rec.
 */
public class Ledgergroupwise_out_rec extends BaseActivity implements SearchView.OnQueryTextListener, StatusCallback {
    /**
     * This screen's rows; its adapter filters this same list.
     */
    public ArrayList<LedgerGroupwiseOutRecItem> items;
    /**
     * Package-private, and read by the click listener and onQueryTextChange after onCreate has
     * assigned it.
     */
    LedgerGroupwiseOutRecAdapter adapter;
    TextView text1View, text2View;
    ListView listView;
    /**
     * Static, so all instances share one helper, which is reassigned on each onCreate.
     */
    static TallyReportDatabase reportDb;
    String userId = "";
    String companyName;
    SearchView searchView;
    Toolbar homeToolbar;
    DrawerLayout drawerLayout;

    TextView totalView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into contentContainer from BaseActivity. The toolbar, drawer and
        // header texts are found in the inflated view; the other views are found through the
        // activity.
        View v = LayoutInflater.from(this).inflate(R.layout.ledgergroupwiserec, contentContainer);
        homeToolbar = v.findViewById(R.id.toolbar_home);
        drawerLayout = v.findViewById(R.id.drawer_layout);
        text1View = v.findViewById(R.id.Text1);
        text2View = v.findViewById(R.id.Text2);
        totalView = findViewById(R.id.rectotal);
        searchView = findViewById(R.id.searchlist);
        searchView.setOnQueryTextListener(this);
        reportDb = new TallyReportDatabase(this);
        listView = findViewById(R.id.list);
        // The intent that starts this screen must include extras holding "ledgergroup". That value
        // is used for the header, both queries and the next screen.
        final String ledgerGroup = getIntent().getExtras().getString("ledgergroup");
        userId = GlobalClass.getLoginId();
        companyName = GlobalClass.getConnectedCompany();
        text1View.setText(companyName);
        text2View.setText(ledgerGroup);
        items = new ArrayList<LedgerGroupwiseOutRecItem>();
        // The query yields the party name in column 0 and the receivable balance as a double in
        // column 1.
        Cursor c = reportDb.queryReceivablesByParty(userId, ledgerGroup, companyName);
        // The do-while only runs after the count check confirms a first row, so an empty result
        // leaves the list empty instead of reading past the end.
        c.moveToFirst();
        if (c.getCount() > 0) {
            do {
                String party = c.getString(0);
                // The exact binary value of the double is kept, then formatted with grouping and
                // at most two decimals, rounding half-even. For example, 2000.375 becomes 2,000.38
                // and 75.0 becomes 75.
                BigDecimal bdr = new BigDecimal(c.getDouble(1));
                DecimalFormat df = new DecimalFormat("#,###,###.##");
                String drbal = df.format(bdr);
                items.add(new LedgerGroupwiseOutRecItem(party, drbal));
            }
            while (c.moveToNext());
        }
        c.close();
        // The adapter gets the same list that was just filled, and its filter decides what shows
        // during a search.
        adapter = new LedgerGroupwiseOutRecAdapter(items, getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Ledgergroupwise_out_rec.this, ExpandableListMain_rec.class);
                // The index is stored under "postion" spelled this way, so the receiving screen
                // must use that key.
                intent.putExtra("postion", position);

                // The item comes from the adapter at the tapped position, so the party matches the
                // row the adapter is currently backing.
                LedgerGroupwiseOutRecItem selectedItem = adapter.getItem(position);
                intent.putExtra("ledgergroup", ledgerGroup);

                intent.putExtra("party", selectedItem.getPartyName());
                startActivity(intent);
            }
        });

        // Each returned row rewrites totalView, so only the last value stays. If there are no
        // rows, the layout's text remains.
        Cursor totalCursor = reportDb.queryReceivablesTotal(userId, ledgerGroup, companyName);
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
        setSupportActionBar(homeToolbar);
        // This works only because setSupportActionBar ran just before; otherwise
        // getSupportActionBar would not hand back this toolbar's bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FragmentDrawer drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), homeToolbar);
        // Passing this as the listener makes drawer taps call onResult below.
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
        // Both accessibility descriptions use the app name. syncState sets the indicator to match
        // whether the drawer is open or closed.
        mDrawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, homeToolbar, R.string.app_name, R.string.app_name);
        mDrawerToggle.syncState();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters the adapter on each keystroke and reports the event as handled by returning
        // true.
        adapter.filter(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting is not handled here; returning false lets the SearchView do its default
        // action.
        return false;
    }


}
