/*
 * Shows one godown's stock report for a chosen date across four swipeable pages: Opening, Inword,
 * Outword and Closing. initViews reads the godown from the launching intent, the login id and
 * company from GlobalClass, and the date from the database's GodownSummary max-date query. It
 * stores that date in the static selectedDate, which TabPagerAdapter copies into each new
 * fragment's arguments. The floating date button offers dates read from the database. Picking one
 * updates selectedDate and the subtitle, then reloads only the visible page through that fragment
 * class's static loadItems. Drawer taps arrive through onResult.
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
import com.global.android.tallyreportapp.fragment.GodownClosingFragment;
import com.global.android.tallyreportapp.fragment.GodownInwordFragment;
import com.global.android.tallyreportapp.fragment.GodownOpeningFragment;
import com.global.android.tallyreportapp.fragment.GodownOutwordFragment;

public class Godownsummary extends BaseActivity implements TabLayout.OnTabSelectedListener,StatusCallback{

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Static, so it outlives this activity instance and holds whichever date was set last, by the
     * max-date query or by a dialog button.
     */
    public static String selectedDate;
    boolean onlineMode;
    Toolbar homeToolbar;
    String userId = "";
    /**
     * Static, so each new instance's initViews overwrites them with its own inflated views.
     */
    static public TextView titleText,subtitleText;
    static TallyReportDatabase database;
    String dateValue;
    String companyName;
    String godownName;
    DrawerLayout drawerLayout;
    FloatingActionButton dateFilterButton;
    Godownsummary.TabPagerAdapter pagerAdapter;

    private void initViews(){
        // The layout is inflated into contentContainer, so the lookups below search that hierarchy.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_godownsummary,contentContainer);
        homeToolbar = view.findViewById(R.id.toolbar_home);
        drawerLayout = view.findViewById(R.id.drawer_layout);
        titleText = view.findViewById(R.id.Text1);
        subtitleText = view.findViewById(R.id.Text2);
        dateFilterButton = view.findViewById(R.id.datefilter);

        // getExtras() is used unchecked, so the launching intent must carry extras, with the
        // godown name under "godown".
        godownName = getIntent().getExtras().getString("godown");

        database = new TallyReportDatabase(this);
        onlineMode = GlobalClass.isOnlineMode();
        // Both queries below are keyed on userId and companyName, so these must be read first.
        userId = GlobalClass.getLoginId();
        companyName= GlobalClass.getConnectedCompany();

        viewPager = findViewById(R.id.viewpager);
        // FragmentPagerAdapter keeps each page's fragment in the fragment manager once made, so
        // getItem runs only for a page that has no fragment yet. That is why a date change calls
        // loadItems instead of rebuilding pages.
        pagerAdapter = new Godownsummary.TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabLayout = findViewById(R.id.tabs);
        // Tab labels come from getPageTitle, and tab taps and swipes stay in step with the pager.
        tabLayout.setupWithViewPager(viewPager);


        // The loop keeps the first column of the last row, so with several rows the final one
        // wins. With no rows, selectedDate keeps its earlier static value, which is null if it was
        // never set.
        Cursor cursor = database.queryMaxDate(userId,companyName,"GodownSummary");
        cursor.moveToFirst();
        if (cursor.getCount()>0) {
            do {
                dateValue = cursor.getString(0);
                selectedDate = dateValue;
            } while (cursor.moveToNext());
        }
        cursor.close();

        titleText.setText(companyName);
        // For a godown named A and a date D this shows "A(D )"; the three date buttons build the
        // subtitle the same way.
        subtitleText.setText(godownName+"("+ selectedDate+" )");
        dateFilterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A fresh dialog is built on each tap, so the date list is reread from the
                // database every time.
                final Dialog dialog = new Dialog(Godownsummary.this);
                dialog.setContentView(R.layout.date_filter);

                Button today    = dialog.findViewById(R.id.today);
                Button yesterday  = dialog.findViewById(R.id.yesterday);
                Button thirdday  = dialog.findViewById(R.id.thirdday);

                // Rows fill dateArray in cursor order, so the first row labels the first button.
                // Slots past the row count stay null.
                Cursor cursor = database.queryGodownDates(userId,companyName);
                cursor.moveToFirst();

                String[] dateArray = new String[3];

                if (cursor.getCount()>0) {
                    int i=0;
                    do {
                        dateArray[i] = cursor.getString(0);
                        i++;
                    } while (cursor.moveToNext());

                }
                cursor.close();

                today.setText(dateArray[0]);
                yesterday.setText(dateArray[1]);
                thirdday.setText(dateArray[2]);

                today.setOnClickListener(new View.OnClickListener() {

                    @Override

                    public void onClick(View v) {

                        // dateArray is effectively final, so all three inner listeners can read it
                        // after initViews has returned.
                        String dateValue = dateArray[0];

                        // Updating the shared static means pages that getItem creates later get
                        // this date in their "date" argument.
                        selectedDate = dateValue;

                        subtitleText.setText(godownName+"("+ selectedDate+" )");

                        // Indexes 0 to 3 follow TabPagerAdapter.getItem's order. Only the fragment
                        // class of the page in view is told to reload.
                        if (viewPager.getCurrentItem()==0) {

                            GodownOpeningFragment.loadItems(dateValue,godownName);
                        }
                        else if (viewPager.getCurrentItem()==1) {
                            GodownInwordFragment.loadItems(dateValue,godownName);
                        }
                        else if (viewPager.getCurrentItem()==2) {
                            GodownOutwordFragment.loadItems(dateValue,godownName);
                        }
                        else if (viewPager.getCurrentItem()==3) {
                            GodownClosingFragment.loadItems(dateValue,godownName);
                        }
                        dialog.dismiss();


                    }
                });

                yesterday.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same steps as the first button, using the second date.
                        String dateValue = dateArray[1];

                        selectedDate = dateValue;

                        subtitleText.setText(godownName+"("+ selectedDate+" )");

                        if (viewPager.getCurrentItem()==0) {

                            GodownOpeningFragment.loadItems(dateValue,godownName);
                        }
                        else if (viewPager.getCurrentItem()==1) {
                            GodownInwordFragment.loadItems(dateValue,godownName);
                        }
                        else if (viewPager.getCurrentItem()==2) {
                            GodownOutwordFragment.loadItems(dateValue,godownName);
                        }
                        else if (viewPager.getCurrentItem()==3) {
                            GodownClosingFragment.loadItems(dateValue,godownName);
                        }
                        dialog.dismiss();
                    }
                });

                thirdday.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same steps again, using the third date.
                        String dateValue = dateArray[2];

                        selectedDate = dateValue;

                        subtitleText.setText(godownName+"("+ selectedDate+" )");

                        if (viewPager.getCurrentItem()==0) {

                            GodownOpeningFragment.loadItems(dateValue,godownName);
                        }
                        else if (viewPager.getCurrentItem()==1) {
                            GodownInwordFragment.loadItems(dateValue,godownName);
                        }
                        else if (viewPager.getCurrentItem()==2) {
                            GodownOutwordFragment.loadItems(dateValue,godownName);
                        }
                        else if (viewPager.getCurrentItem()==3) {
                            GodownClosingFragment.loadItems(dateValue,godownName);
                        }
                        dialog.dismiss();
                    }
                });

                dialog.show();
                Window window = dialog.getWindow();
                // Stretches the dialog to the full screen width while its height follows its
                // content.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }

        });

        setupToolbar(false);
        setSupportActionBar(homeToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The drawer fragment reports item taps to onResult through setItemListener(this), which
        // this activity accepts as a StatusCallback.
        FragmentDrawer drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), homeToolbar);
        drawerFragment.setItemListener(this);
        setupDrawerToggle();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the tapped tab's position; the other two tab callbacks take no
        // action.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onResult(int optionId) {

        String title = getString(R.string.app_name);
        // selectcmp is checked before the switch. An id that matches no case does nothing inside
        // the switch, yet the lines after the branch still run.
        if(optionId == R.id.selectcmp){

            fetchCompanyList(true,WelcomeActivity.getAppContext());

        }else {
            Intent intent = null;
            switch (optionId) {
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
                    selectCompany(true,WelcomeActivity.getAppContext());
                    break;

                case R.id.ll_drawer_logout:
                    logout(WelcomeActivity.getAppContext());
                    break;

                case R.id.ll_drawer_offlinelogin:
                    openPinSetup();
                    break;

            }

        }


        // Runs for every option, selectcmp and unmatched ids included, always with the app name as
        // title, and then closes the drawer.
        switchFragment(null, title,null);
        drawerLayout.closeDrawers();
    }

    void setupDrawerToggle() {

        ActionBarDrawerToggle mActionBarDrawerToggle = new ActionBarDrawerToggle(
                Godownsummary.this, drawerLayout, homeToolbar, R.string.drawer_createcustomer, R.string.app_name);

        // Makes the toolbar's drawer icon match whether the drawer is currently open or closed.
        mActionBarDrawerToggle.syncState();
    }

    /**
     * Builds each page on demand. Every fragment gets the same godown and whatever selectedDate
     * holds at creation time, under the keys "godown" and "date".
     */
    class TabPagerAdapter extends FragmentPagerAdapter{

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {

                GodownOpeningFragment openingfragment = new GodownOpeningFragment();
                Bundle openingDataBundle = new Bundle();
                openingDataBundle.putString("godown",godownName);
                openingDataBundle.putString("date", selectedDate);
                openingfragment.setArguments(openingDataBundle);
                return openingfragment;

            } else if (position == 1) {

                GodownInwordFragment inwordfragment = new GodownInwordFragment();
                Bundle inwordDataBundle = new Bundle();
                inwordDataBundle.putString("godown",godownName);
                inwordDataBundle.putString("date", selectedDate);
                inwordfragment.setArguments(inwordDataBundle);
                return inwordfragment;

            } else if (position == 2) {

                GodownOutwordFragment outwordfragment = new GodownOutwordFragment();
                Bundle outwordDataBundle = new Bundle();
                outwordDataBundle.putString("godown",godownName);
                outwordDataBundle.putString("date", selectedDate);
                outwordfragment.setArguments(outwordDataBundle);
                return outwordfragment;

            } else if (position == 3) {

                GodownClosingFragment closingfragment = new GodownClosingFragment();
                Bundle closingDataBundle = new Bundle();
                closingDataBundle.putString("godown",godownName);
                closingDataBundle.putString("date", selectedDate);
                closingfragment.setArguments(closingDataBundle);
                return closingfragment;
            }
            // Reached only for a position outside 0 to 3, which getCount keeps the pager from
            // asking for.
            return null;
        }

        @Override
        public int getCount() {
            // Four pages; the index checks in getItem, getPageTitle and the date buttons' branches
            // all assume this count.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow getItem's order, so each tab label names the fragment shown under it.
            if (position == 0) {

                return "Opening";
            } else if (position == 1) {

                return "Inword";
            } else if (position == 2) {

                return "Outword";
            } else if (position == 3) {

                return "Closing";
            }
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, as Android requires, before initViews inflates the layout
        // into contentContainer.
        super.onCreate(savedInstanceState);
        initViews();
    }
}
