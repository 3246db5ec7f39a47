/*
 * Shows cash-in-hand and bank account details for the connected company in two tabs, with a button
 * that toggles a shared filter state. initViews reads the login id and company from GlobalClass
 * and sets the heading. It attaches CashBankPagerAdapter to the pager and tabs, resets filterState
 * to 0, and sets up the toolbar and drawer. Each filter tap flips filterState between 0 and 1,
 * then asks both fragment classes to reload through their static load methods with the login id
 * and the new state. Drawer selections are dispatched in onResult.
 */
package com.global.android.tallyreportapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.global.android.tallyreportapp.About;
import com.global.android.tallyreportapp.BaseActivity;
import com.global.android.tallyreportapp.R;
import com.global.android.tallyreportapp.ReportActivity;
import com.global.android.tallyreportapp.SharedPrefrance.GlobalClass;
import com.global.android.tallyreportapp.WelcomeActivity;
import com.global.android.tallyreportapp.callback.StatusCallback;
import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.fragment.BankDetailsFragment;
import com.global.android.tallyreportapp.fragment.CashDetailsFragment;
import com.global.android.tallyreportapp.fragment.FragmentDrawer;

public class cash_bank_book extends BaseActivity implements TabLayout.OnTabSelectedListener, StatusCallback {
    /**
     * Static, so each creation's initViews replaces the helper shared by all instances.
     */
    static TallyReportDatabase dbHelper;
    /**
     * Public and static so other classes can change the heading; they point to the views of the
     * latest instance.
     */
    public static TextView titleView, subtitleView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    DrawerLayout drawerLayout;
    Toolbar homeToolbar;
    FloatingActionButton filterButton;
    boolean onlineMode;
    String userId = "",companyName;
    CashBankPagerAdapter pagerAdapter;
    /**
     * Public and static so other classes can read the current filter; initViews resets it to 0, so
     * each new screen starts in state 0.
     */
    public static Integer filterState;

    private void initViews() {
        // Inflates into BaseActivity's contentContainer; the ids below are looked up in this
        // layout.
        View contentView = LayoutInflater.from(cash_bank_book.this).inflate(R.layout.activity_cahbankbook, contentContainer);
        homeToolbar = contentView.findViewById(R.id.toolbar_home);
        drawerLayout = contentView.findViewById(R.id.drawer_layout);
        filterButton = contentView.findViewById(R.id.filter);
        titleView = contentView.findViewById(R.id.Text1);
        subtitleView = contentView.findViewById(R.id.Text2);
        dbHelper = new TallyReportDatabase(this);
        onlineMode = GlobalClass.isOnlineMode();
        userId = GlobalClass.getLoginId();
        companyName = GlobalClass.getConnectedCompany();
        titleView.setText(companyName);
        subtitleView.setText("Cash/Bank Details");
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new CashBankPagerAdapter(getSupportFragmentManager());
        // CashBankPagerAdapter supplies the two pages, and setupWithViewPager takes the tab labels
        // from its getPageTitle.
        viewPager.setAdapter(pagerAdapter);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        filterState = 0;
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Integer unboxes for the comparison: 1 becomes 0, and 0 or any other value
                // becomes 1.
                filterState = (filterState == 1) ? 0 : 1;
                // Both lists are reloaded on every tap, whichever tab is visible, and each gets
                // only the login id and the filter value.
                CashDetailsFragment.loadCashList(userId,filterState);
                BankDetailsFragment.loadBankList(userId,filterState)        ;
            }
        });
        // Toolbar and drawer setup come after the pager, as on the other report screens.
        setupToolbar(false);
        setSupportActionBar(homeToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FragmentDrawer drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), homeToolbar);
        drawerFragment.setItemListener(this);
        setupDrawerToggle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onResult(int which) {
        Intent intent;
        switch (which) {
            case R.id.ll_drawer_dashboard:
                intent = new Intent(cash_bank_book.this, Dashboard.class);
                startActivity(intent);
                break;
            case R.id.ll_drawer_graph:
                intent = new Intent(cash_bank_book.this, ReportActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_drawer_about:
                intent = new Intent(cash_bank_book.this, About.class);
                startActivity(intent);
                break;
            case R.id.ll_drawer_syncdata:
                selectCompany(true, WelcomeActivity.getAppContext());
                break;
            case R.id.selectcmp:
                fetchCompanyList(true, WelcomeActivity.getAppContext());
                break;
            case R.id.ll_drawer_offlinelogin:
                openPinSetup();
                break;
            case R.id.ll_drawer_logout:
                logout(WelcomeActivity.getAppContext());
                break;
        }
    }
    void setupDrawerToggle() {
        // Links the drawer to the toolbar's home button; the two strings are the open and close
        // accessibility descriptions.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                cash_bank_book.this,
                drawerLayout,
                homeToolbar,
                R.string.drawer_createcustomer,
                R.string.app_name);
        //This is necessary to change the icon of the Drower Toggle upon state change.
        toggle.syncState();
    }
    /**
     * Pages get no arguments, unlike the stock summary tabs; their data comes from the static load
     * calls in the filter button handler.
     */
    class CashBankPagerAdapter extends FragmentPagerAdapter {

        public CashBankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 is cash and 1 is bank; any other position returns null.
            if (position == 0) {
                return new CashDetailsFragment();
            } else if (position == 1) {
                return new BankDetailsFragment();
            } else {
                return null;
            }

        }
        @Override
        public int getCount() {
            // Must equal the number of pages getItem can build; a larger count would make getItem
            // return null.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Labels follow the same position order as getItem.
            if (position == 0) {
                return "Cash-In-Hand";
            } else if (position == 1) {
                return "Bank Accounts";
            } else {
                return null;
            }
        }
    }
}
