/*
 * Lists the connected company's payable ledger group names, filters them as the user types in the
 * search box, and opens Ledgergroupwise_out_pay for the tapped group. initViews reads the login id
 * and company from GlobalClass. It loads one Ledger per row of queryPayablesLedgerGroups into the
 * static ledgerGroups list and hands that list to LedgerGroupPayAdapter. The navigation drawer
 * forwards its menu taps to onResult.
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
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.global.android.tallyreportapp.About;
import com.global.android.tallyreportapp.BaseActivity;
import com.global.android.tallyreportapp.R;
import com.global.android.tallyreportapp.ReportActivity;
import com.global.android.tallyreportapp.SharedPrefrance.GlobalClass;
import com.global.android.tallyreportapp.WelcomeActivity;
import com.global.android.tallyreportapp.adapter.LedgerGroupPayAdapter;
import com.global.android.tallyreportapp.callback.StatusCallback;
import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.fragment.FragmentDrawer;
import com.global.android.tallyreportapp.model.Ledger;

import java.util.ArrayList;

public class Ledgergrouplist_pay extends BaseActivity implements SearchView.OnQueryTextListener,StatusCallback{

    ListView listView;
    public static TextView titleText,subtitleText;
    /**
     * Static, so each run of initViews replaces it with a fresh list, and it stays reachable after
     * this screen closes.
     */
    public static ArrayList<Ledger> ledgerGroups;
    static TallyReportDatabase reportDb;
    String userId = "";
    String companyName;
    Toolbar homeToolbar;
    DrawerLayout drawerLayout;
    SearchView searchView;
    /**
     * Read by onQueryTextChange to filter as the user types.
     */
    private LedgerGroupPayAdapter adapter;

    private void initViews(){
        View view = LayoutInflater.from(this).inflate(R.layout.activity_ledger_pay_grouplist, contentContainer);
        homeToolbar = view.findViewById(R.id.toolbar_home);
        drawerLayout = view.findViewById(R.id.drawer_layout);
        titleText = view.findViewById(R.id.Text1);
        subtitleText = view.findViewById(R.id.Text2);

        searchView = findViewById(R.id.searchlist);
        searchView.setOnQueryTextListener(this);
        listView = findViewById(R.id.list);
        reportDb = new TallyReportDatabase(this);
        ledgerGroups = new ArrayList<Ledger>();


        userId = GlobalClass.getLoginId();
        companyName= GlobalClass.getConnectedCompany();
        titleText.setText(companyName);
        subtitleText.setText("Outstanding Payable");


        // The query is keyed on userId and companyName, so both must be read first. Each row's
        // first column becomes one Ledger, and an empty cursor leaves the list empty.
        Cursor cursor = reportDb.queryPayablesLedgerGroups(userId,companyName);
        cursor.moveToFirst();
        if (cursor.getCount()>0) {
            do {
                String name = cursor.getString(0);
                ledgerGroups.add(new Ledger(name));

            } while (cursor.moveToNext());
        }
        cursor.close();

        adapter= new LedgerGroupPayAdapter(ledgerGroups,getApplicationContext());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int i, long id) {


                // Sends the row position under the key spelled "postion", plus the group name
                // taken from adapter.getItem(i) rather than from ledgerGroups. The receiving
                // screen must read these exact keys.
                Intent intent = new Intent(Ledgergrouplist_pay.this,Ledgergroupwise_out_pay.class);
                intent.putExtra("postion",i);
                intent.putExtra("ledgergroup",adapter.getItem(i).getName());
                startActivity(intent);

            }
        });
        setupToolbar(false);
        setSupportActionBar(homeToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The drawer fragment sends its item taps to onResult, because this activity is passed as
        // the StatusCallback.
        FragmentDrawer drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), homeToolbar);
        drawerFragment.setItemListener(this);
        setupDrawerToggle();
    }

    @Override
    public void onResult(int nItemId) {
        // selectcmp is checked before the switch; an id that matches no case does nothing.
        if(nItemId == R.id.selectcmp){

            fetchCompanyList(true,WelcomeActivity.getAppContext());

        }else {
            Intent intent = null;
            switch (nItemId) {
                case R.id.ll_drawer_dashboard:
                    intent = new Intent(this, Dashboard.class);
                    startActivity(intent);
                    break;
                case R.id.ll_drawer_about:
                    intent = new Intent(this, About.class);
                    startActivity(intent);
                    break;

                case R.id.ll_drawer_graph:
                    intent = new Intent(this, ReportActivity.class);
                    startActivity(intent);
                    break;

                case R.id.ll_drawer_syncdata:
                    selectCompany(true, WelcomeActivity.getAppContext());
                    break;

                case R.id.ll_drawer_logout:
                    logout(WelcomeActivity.getAppContext());
                    break;

                case R.id.ll_drawer_offlinelogin:
                    openPinSetup();
                    break;

            }

        }


    }

    void setupDrawerToggle() {

        ActionBarDrawerToggle mActionBarDrawerToggle = new ActionBarDrawerToggle(
                Ledgergrouplist_pay.this, drawerLayout, homeToolbar, R.string.drawer_createcustomer, R.string.app_name);

        // Draws the toolbar's drawer icon to match whether the drawer is currently open or closed.
        mActionBarDrawerToggle.syncState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, as Android requires, before initViews inflates into
        // contentContainer.
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the SearchView's default, since filtering
        // already happens on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Runs on every change, including the empty string when the box is cleared. Returning true
        // marks the change as handled.
        adapter.filter(s);
        return true;
    }
}
