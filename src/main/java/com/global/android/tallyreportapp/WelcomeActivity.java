/*
 * Shows a four-page intro slider and routes to the next screen from a static launch target.
 * handleCheckResponse turns a status reply into launchTarget 1 to 5, and openNextScreen maps that
 * to DemoCheck, Login or License, reading and updating the licence check count for target 3.
 * handleLicenceResponse either wipes stored licences and opens License, or bumps the count and
 * opens Login. The first-launch flag in AppPrefs and launchTarget decide in onCreate whether the
 * slider is skipped; the static appContext, database and lastCheckCount are shared between the
 * instance and static paths.
 */
package com.global.android.tallyreportapp;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.global.android.tallyreportapp.SharedPrefrance.AppPrefs;
import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.network.ApiRequestTask;
import com.global.android.tallyreportapp.response.ResponseParser;

public class WelcomeActivity extends AppCompatActivity {

    private AppPrefs appPrefs;
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private SlidePagerAdapter pagerAdapter;
    private int[] slideLayouts;
    private Button skipButton, nextButton;
    /**
     * Set in onCreate to the application context; since it is not an activity, the static handler
     * must add FLAG_ACTIVITY_NEW_TASK to start screens with it.
     */
    private static Context appContext;
    /**
     * Assigned only in openNextScreen's target-3 path, so handleLicenceResponse depends on that
     * path having run first.
     */
    static TallyReportDatabase database;


    private TextView[] dots;
    /**
     * Stays 0 until a check reply matches; 0 makes openNextScreen return without starting
     * anything.
     */
    static int launchTarget;
    /**
     * Null until openNextScreen reads it from the database; the increment in handleLicenceResponse
     * unboxes it and needs it set.
     */
    static Integer lastCheckCount;

    public static void handleLicenceResponse(String response) {

        Intent intent;
        // Any status not containing "Active" deletes all stored licences before routing to
        // License.
        String status = ResponseParser.getStatusAlt(response);

        if (!status.contains("Active")) {
            database.deleteLicenses();
            intent = new Intent(appContext, License.class);

        } else {
            // The new count is written to every row whose status is Active.
            lastCheckCount = lastCheckCount + 1;
            String query = "UPDATE GLOBALCONNECLICESE SET Lastchkcount = "+lastCheckCount+" WHERE AppCurrentStatus = 'Active'";
            database.execRawSql(query);
            intent = new Intent(appContext, Login.class);

        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    public static void handleCheckResponse(String response) {

        String status = ResponseParser.getStatusOrNull(response);
        // The parser's missing marker is the text "null"; then launchTarget keeps its current
        // value.
        if (status.equals("null")) {
        } else if (status.contains("111")) {
            launchTarget = 1;
        } else if (status.contains("104")) {
            launchTarget = 2;

        } else if (status.contains("105")) {
            launchTarget = 3;

        } else if (status.contains("110")) {
            launchTarget = 4;

        } else if (status.contains("100")) {
            launchTarget = 5;

        }

    }

    // view pager page change listener
    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            updateDots(position);
            // On the last page Next shows the start text and Skip is hidden; leaving that page
            // restores both.
            if (position == slideLayouts.length - 1) {
                nextButton.setText(getString(R.string.start));
                skipButton.setVisibility(View.GONE);
            } else {
                nextButton.setText(getString(R.string.next));
                skipButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPrefs = new AppPrefs(this);
        // finish() does not return, so the rest of onCreate still runs after routing.
        // Until the device check's reply sets a target, the slider shows and its buttons route.
        if (!appPrefs.isFirstTimeLaunch() && launchTarget != 0) {
            openNextScreen();
            finish();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_welcome);
        appContext = getApplicationContext();
        // initializing views
        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        skipButton = findViewById(R.id.btn_skip);
        nextButton = findViewById(R.id.btn_next);
        // layouts of all welcome slides.
        slideLayouts = new int[]{
                R.layout.welcome_slide1,
                R.layout.welcome_slide2,
                R.layout.welcome_slide3,
                R.layout.welcome_slide4
        };
        updateDots(0);

        setupStatusBar();

        pagerAdapter = new SlidePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageListener);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNextScreen();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index of the page after the current one; from the last page (index 3) it is 4,
                // equal to the slide count, so openNextScreen runs instead.
                int page = pageAt(1);
                if (page < slideLayouts.length) {
                    viewPager.setCurrentItem(page);
                } else {
                    openNextScreen();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private int pageAt(int offset) {
        return viewPager.getCurrentItem() + offset;
    }

    private void updateDots(int index) {
        // Rebuilds all dots on each call; every dot takes the inactive color at the page index and
        // the current dot the active color at that index, so both color arrays need at least one
        // entry per slide.
        dots = new TextView[slideLayouts.length];

        int[] activeColors = getResources().getIntArray(R.array.array_dot_active);
        int[] inactiveColors = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(inactiveColors[index]);
            dotsLayout.addView(dots[i]);
        }

        // Guards the active-dot lookup when there are no slides.
        if (dots.length > 0)
            dots[index].setTextColor(activeColors[index]);
    }

    public class SlidePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated from its slide layout and added to the container; the view
            // itself is returned as the page key, matched by identity in isViewFromObject and
            // removed in destroyItem.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(slideLayouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return slideLayouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Returns null until the first onCreate of this activity has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    private void openNextScreen() {
        // The first-launch flag is cleared even when no target is set yet, so a later launch with
        // a target skips the slider.
        appPrefs.setFirstTimeLaunch(false);
        Intent intent;

        if (launchTarget == 2) {
            intent = new Intent(this, DemoCheck.class);
        } else if (launchTarget == 1) {
            intent = new Intent(this, Login.class);

        } else if (launchTarget == 3) {
            database = new TallyReportDatabase(this);
            Cursor cursor = database.queryActiveLastChkCount();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                lastCheckCount = cursor.getInt(cursor.getColumnIndex("Lastchkcount"));
                // The count alternates the online check: a stored 4 is even, so a licence request
                // goes out and a reply of Active writes 5; next time 5 is odd, so 6 is written
                // directly and Login opens without a request.
                if (lastCheckCount % 2 == 0) {
                    try {
                        Cursor cursorSerial = database.querySerialNumberByChkCount(lastCheckCount);
                        if (cursorSerial.getCount() > 0) {
                            cursorSerial.moveToFirst();
                            String serialNumber = cursorSerial.getString(cursorSerial.getColumnIndex("AppSerialNumber"));
                            ApiRequestTask task = new ApiRequestTask(serialNumber, "Check", "Licencecheck2");
                            task.execute();
                        }
                    } catch (Exception ex) {
                        System.out.println("exception is:" + ex);
                    }
                    // Returns without starting any screen, leaving this activity open.
                    return;
                } else {
                    lastCheckCount = lastCheckCount + 1;
                    String query = "UPDATE GLOBALCONNECLICESE SET Lastchkcount = " + lastCheckCount + " WHERE AppCurrentStatus = 'Active'";
                    database.execRawSql(query);
                    intent = new Intent(this, Login.class);
                }
            } else {
                // No active licence row found, so License opens.
                intent = new Intent(this, License.class);

            }
            // Target 3 starts its screen but returns before finish(), unlike the other targets.
            startActivity(intent);
            return;
        } else if (launchTarget == 4) {
            intent = new Intent(this, License.class);
        } else if (launchTarget == 5) {
            intent = new Intent(this, Login.class);
        } else {
            // Target 0 or any other value leaves the user on the slider.
            return;
        }
        startActivity(intent);
        finish();
    }

    private void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The window must draw system bar backgrounds for the transparent status bar color to
            // take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

}
