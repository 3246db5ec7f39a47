/*
 * Shows opening, inward, outward and closing stock for one stock group across four tabs, with a
 * dialog to switch between recent report dates. initViews reads the group from the launching
 * intent, attaches SummaryPagerAdapter to the pager and tabs, and sets the static selectedDate to
 * the latest "StockSummary" date. SummaryPagerAdapter passes the group and selectedDate as
 * arguments to each tab fragment it creates. Picking a date in the dialog updates selectedDate and
 * the subtitle. It then asks only the fragment class of the visible tab to reload through its
 * static loadItems.
 */
package com.global.android.tallyreportapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.global.android.tallyreportapp.About;
import com.global.android.tallyreportapp.BaseActivity;
import com.global.android.tallyreportapp.R;
import com.global.android.tallyreportapp.ReportActivity;
import com.global.android.tallyreportapp.SharedPrefrance.GlobalClass;
import com.global.android.tallyreportapp.WelcomeActivity;
import com.global.android.tallyreportapp.callback.StatusCallback;
import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.fragment.FragmentDrawer;
import com.global.android.tallyreportapp.fragment.StockClosingFragment;
import com.global.android.tallyreportapp.fragment.StockInwordFragment;
import com.global.android.tallyreportapp.fragment.StockOpeningFragment;
import com.global.android.tallyreportapp.fragment.StockOutwordFragment;

public class Stocksummary extends BaseActivity implements TabLayout.OnTabSelectedListener,StatusCallback {
    /**
     * Static and replaced by each new instance's initViews, so the date-dialog listeners use the
     * latest one.
     */
    static TallyReportDatabase database;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    DrawerLayout drawerLayout;
    Toolbar homeToolbar;
    /**
     * Public and static so other classes can change the heading; they point to the views of the
     * most recently created instance.
     */
    public static TextView titleView, subtitleView;
    FloatingActionButton dateFilterButton;
    boolean onlineMode;
    String companyName,userId = "" ,stockGroup ;
    SummaryPagerAdapter pagerAdapter;
    /**
     * Public and static: getItem reads it for new fragments and the date buttons overwrite it. If
     * the max-date query returns no rows, it keeps its earlier value, which may come from a
     * previous instance or still be null.
     */
    public static String selectedDate;
    String latestDate;

    private void initViews() {
        View contentView = LayoutInflater.from(Stocksummary.this).inflate(R.layout.activity_stocksummary, contentContainer);
        homeToolbar = contentView.findViewById(R.id.toolbar_home);
        drawerLayout = contentView.findViewById(R.id.drawer_layout);
        titleView = contentView.findViewById(R.id.Text1);
        subtitleView = contentView.findViewById(R.id.Text2);
        dateFilterButton = contentView.findViewById(R.id.datefilter);
        // Stockgrouplist sets the "stockgroup" extra; launching this screen without extras would
        // fail here.
        stockGroup=getIntent().getExtras().getString("stockgroup");

        database = new TallyReportDatabase(this);
        onlineMode = GlobalClass.isOnlineMode();
        userId = GlobalClass.getLoginId();
        companyName = GlobalClass.getConnectedCompany();
        viewPager = findViewById(R.id.viewpager);
        // Pages read selectedDate when getItem creates them, not when the adapter is built, so the
        // date assigned below is what they receive.
        pagerAdapter = new SummaryPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        tabLayout = findViewById(R.id.tabs);
        // Ties tab selection to the pager's pages and takes tab labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        // The argument order matches Stockgrouplist: the getLoginId() value first, then the
        // getConnectedCompany() value.
        Cursor dateCursor = database.queryMaxDate(userId,companyName,"StockSummary");
        // moveToFirst before the count check places the cursor on row 0; the loop then keeps the
        // last row's date in both latestDate and selectedDate.
        dateCursor.moveToFirst();
        if (dateCursor.getCount() >0){
            for (; !dateCursor.isAfterLast(); dateCursor.moveToNext()){
                latestDate = dateCursor.getString(0);
                selectedDate=latestDate;
            }
        }
        dateCursor.close();
        titleView.setText(companyName);
        // For a group named Raw and date D the subtitle reads "Raw(D )"; every date button
        // rebuilds it the same way.
        subtitleView.setText(stockGroup+"("+selectedDate+" )");

        // Each tap builds a new dialog and queries the dates again, so the buttons reflect the
        // current table contents.
        dateFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(Stocksummary.this);
                dialog.setContentView(R.layout.date_filter);
                Button today=dialog.findViewById(R.id.today);
                Button yesterday=dialog.findViewById(R.id.yesterday);
                Button thirdday=dialog.findViewById(R.id.thirdday);

                // Column 0 of the rows fills dates in cursor order, shown on the buttons as first,
                // second and third; with fewer than three rows the rest stay null.
                Cursor dateCursor = database.queryStockDates(userId,companyName);
                 final String[] dates = new String[3];
                dateCursor.moveToFirst();
                if (dateCursor.getCount() > 0) {
                    int i = 0;
                    for (; !dateCursor.isAfterLast();dateCursor.moveToNext(), i++) {
                        dates[i] = dateCursor.getString(0);
                    }
                }
                dateCursor.close();
                today.setText(dates[0]);
                yesterday.setText(dates[1]);
                thirdday.setText(dates[2]);

                // Each of the three buttons runs the same steps with its own dates entry: store
                // the date, rebuild the subtitle, reload the visible tab, and close the dialog.
                today.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedDate =dates[0];
                        subtitleView.setText(stockGroup+"("+selectedDate+" )");

                        // The indexes match getItem's order of Opening, Inword, Outword and
                        // Closing. Only the visible tab's class is reloaded; other tabs are not
                        // refreshed here.
                        if (viewPager.getCurrentItem() == 0) {
                            StockOpeningFragment.loadItems(selectedDate,stockGroup);
                        } else if (viewPager.getCurrentItem() == 1) {
                            StockInwordFragment.loadItems(selectedDate,stockGroup);
                        } else if (viewPager.getCurrentItem() == 2) {
                            StockOutwordFragment.loadItems(selectedDate,stockGroup);
                        } else if (viewPager.getCurrentItem() == 3) {
                            StockClosingFragment.loadItems(selectedDate,stockGroup);
                        }
                        // Writes the current tab index to standard output, which Android sends to
                        // logcat.
                        System.out.println("current tab:"+viewPager.getCurrentItem());
                        dialog.dismiss();
                    }
                });
                // Same steps as the first button, using dates[1].
                yesterday.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedDate =dates[1];
                        subtitleView.setText(stockGroup+"("+selectedDate+" )");
                        if (viewPager.getCurrentItem() == 0) {
                            StockOpeningFragment.loadItems(selectedDate,stockGroup);
                        } else if (viewPager.getCurrentItem() == 1) {
                            StockInwordFragment.loadItems(selectedDate,stockGroup);
                        } else if (viewPager.getCurrentItem() == 2) {
                            StockOutwordFragment.loadItems(selectedDate,stockGroup);
                        } else if (viewPager.getCurrentItem() == 3) {
                            StockClosingFragment.loadItems(selectedDate,stockGroup);
                        }
                        dialog.dismiss();
                    }
                });
                // Same steps, using dates[2].
                thirdday.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedDate =dates[2];
                        subtitleView.setText(stockGroup+"("+selectedDate+" )");
                        if (viewPager.getCurrentItem() == 0) {
                            StockOpeningFragment.loadItems(selectedDate,stockGroup);
                        } else if (viewPager.getCurrentItem() == 1) {
                            StockInwordFragment.loadItems(selectedDate,stockGroup);
                        } else if (viewPager.getCurrentItem() == 2) {
                            StockOutwordFragment.loadItems(selectedDate,stockGroup);
                        } else if (viewPager.getCurrentItem() == 3) {
                            StockClosingFragment.loadItems(selectedDate,stockGroup);
                        }
                        dialog.dismiss();
                    }
                });
                // The size is set after show() so it applies to the shown window: full screen
                // width, and height fitted to the content.
                dialog.show();
                Window window = dialog.getWindow();
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        });

        // The toolbar and drawer are set up after the pager and dialog wiring, in the same order
        // as the other report screens.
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
        // Moves the pager to the page at the selected tab's position.
        viewPager.setCurrentItem(tab.getPosition());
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
                intent = new Intent(Stocksummary.this, Dashboard.class);
                startActivity(intent);
                break;
            case R.id.ll_drawer_graph:
                intent = new Intent(Stocksummary.this, ReportActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_drawer_about:
                intent = new Intent(Stocksummary.this, About.class);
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
    /**
     * Links the drawer to the toolbar's home button; the two strings are the open and close
     * accessibility descriptions.
     */
    void setupDrawerToggle() {
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                (Stocksummary.this),
                drawerLayout,
                homeToolbar,
                R.string.drawer_createcustomer,
                R.string.app_name);
        //This is necessary to change the icon of the Drower Toggle upon state change.
        toggle.syncState();
    }
    /**
     * FragmentPagerAdapter keeps the fragments it creates in the FragmentManager, so getItem runs
     * only when a position has no stored fragment; a tab already built keeps the arguments it got
     * then.
     */
    class SummaryPagerAdapter extends FragmentPagerAdapter {

        public SummaryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 each create a fragment and a bundle, and any other position returns
            // null first, so bundle is never null when it is filled below.
            Fragment fragment = null;
            Bundle bundle = null;
            if (position == 0) {
                fragment = new StockOpeningFragment();
                bundle = new Bundle();

            } else if (position == 1) {
                fragment = new StockInwordFragment();
                bundle = new Bundle();

            } else if (position == 2) {
                fragment = new StockOutwordFragment();
                bundle = new Bundle();
            } else if (position == 3) {
                fragment = new StockClosingFragment();
                bundle = new Bundle();
            } else {
                return null;
            }
            // Each fragment receives the group under "stockgroup" and the date current at creation
            // under "date".
            bundle.putString("stockgroup", stockGroup );
            bundle.putString("date", selectedDate );
            fragment.setArguments(bundle);
            return fragment;
        }


        @Override
        public int getCount() {
            // Must equal the number of branches in getItem and getPageTitle; a larger count would
            // make getItem return null.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Labels match getItem's order and appear on the tabs through setupWithViewPager.
            if (position == 0) {
                return "Opening";
            } else if (position == 1) {
                return "Inword";
            } else if (position == 2) {
                return "Outword";
            } else if (position == 3) {
                return "Closing";
            } else {
                return null;
            }
        }
    }
}
