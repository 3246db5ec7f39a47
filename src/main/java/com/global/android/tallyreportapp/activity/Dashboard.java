/*
 * Runs the dashboard tiles and the navigation drawer, and holds the static sync handlers that
 * write connected companies and company details into the local TallyReportDatabase. onCreate
 * builds the screen, which sets the shared static database. In online mode, and only while the
 * app-run key is unset, it also schedules a company-list load: that load sends a TPGETCOMPANIES
 * request, waits, then reads the connected-company table into a searchable picker. The static sync
 * methods rely on a Dashboard having assigned database first, and syncCompanyDetails sets the
 * syncedCompany value that the tile clicks use to count rows. Drawer selections arrive through
 * onResult, and a confirmed back press leads to Login.
 */
package com.global.android.tallyreportapp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.global.android.tallyreportapp.About;
import com.global.android.tallyreportapp.BaseActivity;
import com.global.android.tallyreportapp.Login;
import com.global.android.tallyreportapp.R;
import com.global.android.tallyreportapp.ReportActivity;
import com.global.android.tallyreportapp.SharedPrefrance.AppPrefs;
import com.global.android.tallyreportapp.SharedPrefrance.GlobalClass;
import com.global.android.tallyreportapp.WelcomeActivity;
import com.global.android.tallyreportapp.callback.StatusCallback;
import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.dialog.DialogHelper;
import com.global.android.tallyreportapp.fragment.FragmentDrawer;
import com.global.android.tallyreportapp.network.TallyReportTask;
import com.global.android.tallyreportapp.response.ResponseParser;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dashboard with six report tiles. A tile opens its report only when the local table has rows for
 * the current login id and syncedCompany; otherwise the user is asked to sync. It also handles the
 * drawer menu.
 */
public class Dashboard extends BaseActivity implements View.OnClickListener, StatusCallback {
    /**
     * Static so the static sync methods can write through it. It is assigned in buildScreen, so
     * those methods need a Dashboard to have been built in this process first.
     */
    static TallyReportDatabase database;
    LinearLayout salesLayout, cashBankLayout, godownLayout, stockLayout, purchaseLayout, outstandingLayout;
    ArrayAdapter<String> companyAdapter;
    ListView companyList;
    DrawerLayout drawerLayout;
    Toolbar homeToolbar;
    EditText searchInput;
    SharedPreferences preferences;
    /**
     * loginId starts empty and is filled only by initCompanySession, which runs in online mode;
     * offline it is still "" when onBackPressed passes it to closeAllSessions.
     */
    String sessionId, loginId = "";
    boolean isOnlineMode;
    AppPrefs sessionPrefs;
    Context context;
    public TextView connectedCompanyText, titleText;
    /**
     * Stays null; it is passed as the parent when the picker layout is inflated with attachToRoot
     * false.
     */
    ViewGroup dialogParent = null;

    /**
     * Replaces the connected-company rows for the current login id with the ones in the response.
     * Nothing is deleted when companyConnections is null or empty.
     */
    public static void syncConnectedCompanies(String response) {
        String[] companyConnections = ResponseParser.parseCompanyConnections(response);
        String[] connectionDetails = ResponseParser.parseCompanyConnectNames(response);
        String loginId = GlobalClass.getLoginId();
        // The number of companies comes from connectionDetails, while every field is read from
        // companyConnections, so companyConnections needs ten entries per counted company.
        int itemCount = connectionDetails.length;
        if (companyConnections != null && companyConnections.length > 0) {
            // The old rows for this login id go first, so afterwards the table holds only this
            // response's companies.
            database.deleteConnectedCompanies(loginId);
            int index = 0;
            int iteration = 0;
            // each connected company takes ten consecutive fields of the response
            while (iteration < itemCount) {
                // With itemCount 2, the first pass reads indexes 0 to 9 and the second reads 10 to
                // 19. index runs on across passes while iteration counts rows.
                String connectName = companyConnections[index++];
                String accountInternalId = companyConnections[index++];
                String trbUrl = companyConnections[index++];
                String accountName = companyConnections[index++];
                String serialNumber = companyConnections[index++];
                String siteId = companyConnections[index++];
                String contactPerson = companyConnections[index++];
                String contactNumber = companyConnections[index++];
                String canUserConnect = companyConnections[index++];
                String bssid = companyConnections[index++];
                // Each row is stored under the loginId read above, which is the id
                // deleteConnectedCompanies cleared and the one queryConnectedCompanyNames later
                // filters on.
                database.insertConnectedCompany(connectName, accountInternalId, trbUrl, accountName,
                        serialNumber, siteId, contactPerson,
                        contactNumber, canUserConnect, bssid, loginId);
                iteration++;
            }
        }
    }

    /**
     * Stores the company details from a sync response as one row for the current login id and
     * connected company, then passes control on to runSyncStep.
     */
    public static void syncCompanyDetails(String response) {
        String[] responseArray = ResponseParser.parseCompanyDetails(response);
        Integer countValue = ResponseParser.getCompanyDetailsCount(response);
        // syncedCompany is written here and read by the tile counts in onClick.
        syncedCompany = GlobalClass.getConnectedCompany();
        String loginId = GlobalClass.getLoginId();
        // Old rows for this login id and company are cleared only when the count is positive. The
        // insert below runs either way.
        if (countValue > 0) {
            database.deleteCompanies(loginId, syncedCompany);
        }
        // responseArray must hold at least six entries; indexes 0 to 5 are read in order as name,
        // country, currency symbol, currency name, financial year and suffix.
        String companyName = responseArray[0];
        String country = responseArray[1];
        String currencySymbol = responseArray[2];
        String currencyName = responseArray[3];
        String financialYear = responseArray[4];
        String suffix = responseArray[5];
        // Read from the same source as syncedCompany, so the new row is filed under the company
        // whose rows deleteCompanies cleared.
        String connectedCompany = GlobalClass.getConnectedCompany();
        // Month and day have no zero padding, so a single-digit month or day is written with one
        // digit.
        String createdDate = new SimpleDateFormat("yyyy-M-d").format(new Date());
        database.insertCompany(companyName, country, currencySymbol,
                currencyName, financialYear, suffix, loginId, connectedCompany, createdDate);
        // The step name is passed exactly as spelled, and only after the insert has been issued.
        runSyncStep("Companydeatils");
    }

    /**
     * Counts any active network that ConnectivityManager reports; when this returns false,
     * loadConnectedCompanies sends nothing and shows no picker.
     */
    private boolean hasActiveNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * Drawer menu callback. Every branch ends by resetting the fragment with the app name and
     * calling drawerLayout.closeDrawers(). An unknown id does nothing else.
     */
    @Override
    public void onResult(int optionId) {
        String appName = getString(R.string.app_name);
        // Choosing a company goes through fetchCompanyList, while Sync Data goes through
        // selectCompany; both take the application context from WelcomeActivity.
        if (optionId ==R.id.selectcmp) {
            fetchCompanyList(true, WelcomeActivity.getAppContext());
            switchFragment(null, appName, null);
            drawerLayout.closeDrawers();
        } else {
            // Stays null for the branches that start no activity and for any id not listed.
            Intent intent = null;
            switch (optionId) {
                case R.id.ll_drawer_dashboard:
                    intent = new Intent(this, Dashboard.class);
                    startActivity(intent);
                    break;
                case R.id.ll_drawer_syncdata:
                    selectCompany(true, WelcomeActivity.getAppContext());
                    break;
                case R.id.ll_drawer_offlinelogin:
                    openPinSetup();
                    break;
                case R.id.ll_drawer_graph:
                    intent = new Intent(this, ReportActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_drawer_about:
                    intent = new Intent(this, About.class);
                    startActivity(intent);
                    break;
                case R.id.ll_drawer_logout:
                    logout(WelcomeActivity.getAppContext());
                    break;
            }
            switchFragment(null, appName, null);
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Shows the message with a single OK button. Pressing it closes the dialog and goes straight
     * into selectCompany, so every empty-tile prompt leads into choosing a company to sync.
     */
    public void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.PauseDialog);
        builder.setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        selectCompany(true, WelcomeActivity.getAppContext());
                    }
                });
        builder.show();
    }

    public void buildScreen() {
        // Inflates into contentContainer, so the dashboard layout sits inside the base activity's
        // frame and the ids below are looked up in it.
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_dashboard, contentContainer);
        homeToolbar = contentView.findViewById(R.id.toolbar_home);
        drawerLayout = contentView.findViewById(R.id.drawer_layout);
        salesLayout = contentView.findViewById(R.id.salesregister);
        godownLayout = contentView.findViewById(R.id.godownsummary);
        stockLayout = contentView.findViewById(R.id.stocksummary);
        purchaseLayout = contentView.findViewById(R.id.purchasereg);
        outstandingLayout = contentView.findViewById(R.id.outstanding);
        cashBankLayout = contentView.findViewById(R.id.cashbankdetails);
        connectedCompanyText = contentView.findViewById(R.id.Text1);
        titleText = contentView.findViewById(R.id.Text2);
        // Reassigns the static database on every build, so the static sync methods write through
        // the instance of the most recently built Dashboard.
        database = new TallyReportDatabase(this);
        context = getApplicationContext();
        // These "Onspotapp" preferences are the ones wiped on a confirmed back press.
        preferences = getSharedPreferences("Onspotapp", MODE_PRIVATE);
        isOnlineMode = GlobalClass.isOnlineMode();
        System.out.println("usermode:" + isOnlineMode);
        // Only online mode starts the session and the company-list load; offline leaves sessionId
        // null and loginId empty.
        if (isOnlineMode) {
            initCompanySession();
        } else {
            Toast.makeText(this, "Can not Sync data in Offline Mode, Please Login with Online Mode", Toast.LENGTH_SHORT).show();
        }
        // The header shows getConnectedCompany(); onResume and onRestart refresh it the same way.
        connectedCompanyText.setText(GlobalClass.getConnectedCompany());
        titleText.setText("Dashboard");
        salesLayout.setOnClickListener(this);
        godownLayout.setOnClickListener(this);
        stockLayout.setOnClickListener(this);
        purchaseLayout.setOnClickListener(this);
        outstandingLayout.setOnClickListener(this);
        cashBankLayout.setOnClickListener(this);
        // setupToolbar(false) runs before the toolbar becomes the support action bar, and
        // getSupportActionBar is used only after setSupportActionBar has set it.
        setupToolbar(false);
        setSupportActionBar(homeToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FragmentDrawer drawerFragment = (FragmentDrawer) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer);
        // The drawer fragment binds to the same drawer_layout view held in drawerLayout, and
        // setItemListener routes its menu taps to onResult.
        drawerFragment.setUp(R.id.fragment_navigation_drawer,
                findViewById(R.id.drawer_layout), homeToolbar);
        drawerFragment.setItemListener(this);
        setupDrawerToggle();
    }

    /**
     * Builds a toggle over drawerLayout and homeToolbar and calls syncState, which sets the
     * toolbar indicator to match the drawer's current open or closed state; the toggle is not kept
     * in a field.
     */
    void setupDrawerToggle() {
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, homeToolbar,
                R.string.drawer_createcustomer, R.string.app_name);
        toggle.syncState();
    }

    /**
     * Asks before leaving. On yes it clears the stored preferences, closes the sessions for
     * loginId, opens Login and finishes.
     */
    @Override
    public void onBackPressed() {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle("Exit?")
                .setMessage("Are you sure you want to exit?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // commit writes synchronously, so the preferences are already
                                // empty when Login starts.
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.clear();
                                editor.commit();
                                // loginId holds the value initCompanySession read from
                                // GlobalClass.getLoginId().
                                closeAllSessions(loginId);
                                Intent intent = new Intent(Dashboard.this,
                                        Login.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                                // Closes this dashboard after Login has been started.
                                finish();
                            }
                        }).show();
    }

    /**
     * Each tile counts its rows for the current login id and syncedCompany, and opens its report
     * only when the count is non-zero. Outstanding opens a menu instead of an activity.
     */
    @Override
    public void onClick(View v) {
        // Every case has the same shape: the count query returns one row whose first column is
        // parsed as a number, the cursor is closed, and only a non-zero count opens the report.
        switch (v.getId()) {
            case R.id.salesregister: {
                // The login id is read from GlobalClass at click time, while syncedCompany keeps
                // whatever syncCompanyDetails last set.
                Cursor cursor = database.countSalesVouchers(GlobalClass.getLoginId(),syncedCompany);
                cursor.moveToFirst();
                Integer count=Integer.parseInt(cursor.getString(0));
                cursor.close();
                if(count!=0) {
                    Intent intent = new Intent(Dashboard.this, SalesReg.class);
                    startActivity(intent);
                }else{
                    // If the prompt cannot be shown, the exception is printed and swallowed, so
                    // the click just ends.
                    try {
                        showMessageDialog("Please Sync Company Data");
                    }catch(Exception e){
                        System.out.println("exception E:"+e.getMessage());
                    }
                }
                break;
            }
            case R.id.stocksummary: {
                Cursor cursor = database.countStockSummaries(GlobalClass.getLoginId(),syncedCompany);
                cursor.moveToFirst();
                Integer count=Integer.parseInt(cursor.getString(0));
                cursor.close();
                if(count!=0) {
                    Intent intent = new Intent(Dashboard.this, Stockgrouplist.class);
                    startActivity(intent);
                }
                else{
                    try {
                        showMessageDialog("Please Sync Company Data");
                    }catch(Exception e){
                        System.out.println("exception E:"+e.getMessage());
                    }
                }
                break;
            }
            case R.id.purchasereg: {
                Cursor cursor = database.countPurchaseVouchers(GlobalClass.getLoginId(),syncedCompany);
                cursor.moveToFirst();
                Integer count=Integer.parseInt(cursor.getString(0));
                cursor.close();
                if(count!=0) {
                    Intent intent = new Intent(Dashboard.this, PurchaseReg.class);
                    startActivity(intent);
                } else{
                    try {
                        showMessageDialog("Please Sync Company Data");
                    }catch(Exception e){
                        System.out.println("exception E:"+e.getMessage());
                    }
                }
                break;
            }
            case R.id.cashbankdetails: {
                Cursor cursor = database.countCashbanks(GlobalClass.getLoginId(),syncedCompany);
                cursor.moveToFirst();
                Integer count=Integer.parseInt(cursor.getString(0));
                cursor.close();
                if(count!=0) {
                    Intent intent = new Intent(Dashboard.this, cash_bank_book.class);
                    startActivity(intent);
                }else{
                    try {
                        showMessageDialog("Please Sync Company Data");
                    }catch(Exception e){
                        System.out.println("exception E:"+e.getMessage());
                    }
                }
                break;
            }
            case R.id.godownsummary: {
                Cursor cursor = database.countGodownSummaries(GlobalClass.getLoginId(),syncedCompany);
                cursor.moveToFirst();
                Integer count=Integer.parseInt(cursor.getString(0));
                cursor.close();
                if(count!=0) {
                    Intent intent = new Intent(Dashboard.this, Godownlist.class);
                    startActivity(intent);
                }else{
                    try {
                        showMessageDialog("Please Sync Company Data");
                    }catch(Exception e){
                        System.out.println("exception E:"+e.getMessage());
                    }
                }
                break;
            }
            case R.id.outstanding: {
                Cursor cursor = database.countOutstandings(GlobalClass.getLoginId(),syncedCompany);
                cursor.moveToFirst();
                Integer count=Integer.parseInt(cursor.getString(0));
                cursor.close();
                if(count!=0) {
                    showOutstandingMenu();
                }else{
                    try {
                        showMessageDialog("Please Sync Company Data");
                    }catch(Exception e){
                        System.out.println("exception E:"+e.getMessage());
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildScreen();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After a restart Android also calls onStart and onResume, so the header is set twice from
        // the same source.
        String connectedCompany = GlobalClass.getConnectedCompany();
        System.out.println("Connected comapny2 "+connectedCompany);
        connectedCompanyText.setText(connectedCompany);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting the header here means a company picked only in the picker dialog is replaced by
        // GlobalClass's connected company whenever the screen resumes.
        String connectedCompany = GlobalClass.getConnectedCompany();
        System.out.println("Connected comapny1 "+connectedCompany);
        connectedCompanyText.setText(connectedCompany);
    }

    public void loadConnectedCompanies() {
        // The first request uses this freshly read session id; the retry below uses the sessionId
        // field that initCompanySession filled.
        String currentSessionId = GlobalClass.getSessionId();
        if (hasActiveNetwork()) {
            // The token counter is bumped and stored, then re-read so the request uses the stored
            // value: token 4 becomes 5.
            int token = GlobalClass.getRequestToken();
            token = token+1;
            GlobalClass.setRequestToken(token,updateSessionStamp());
            token = GlobalClass.getRequestToken();
            new TallyReportTask(currentSessionId,token,"TPGETCOMPANIES","","","GLOBALGROUP","TNS").execute();
            DialogHelper.setActivity(this);
            // The progress dialog opens after the request is started and stays up until the
            // waiting thread dismisses it.
            DialogHelper.show("Getting List of Connected Company...", "GLOBAL CONNECT", true);
            // wait for the request to fill the local table before showing the list
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // The wait is a fixed seven seconds whatever the request's progress; an
                        // interrupt ends it early and is ignored.
                        Thread.sleep(7000);
                    } catch (Exception e) {}
                    // The dialog and adapter work is posted back to the UI thread, since views may
                    // only be touched there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard.this);
                            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            View dialogView = inflater.inflate(R.layout.dialog, dialogParent, false);
                            companyAdapter = new ArrayAdapter<String>(Dashboard.this, android.R.layout.simple_list_item_1);
                            builder.setView(dialogView);
                            final AlertDialog dialog = builder.create();
                            dialog.setTitle("SELECT COMPANY");
                            dialog.show();
                            companyList = dialogView.findViewById(R.id.list_view);
                            searchInput = dialogView.findViewById(R.id.inputSearch);
                            // filterCompanies links searchInput to companyAdapter before the
                            // adapter is filled; the adapter is then cleared and refilled from the
                            // table.
                            filterCompanies(searchInput, companyAdapter);
                            // Reads the names that syncConnectedCompanies saved under the current
                            // login id; getCount then decides between filling the list and the
                            // empty path.
                            Cursor companiesCursor = database.queryConnectedCompanyNames(GlobalClass.getLoginId());
                            companiesCursor.moveToFirst();
                            companyAdapter.clear();
                            if (companiesCursor.getCount() > 0) {
                                do {
                                    String companyName = companiesCursor.getString(companiesCursor.getColumnIndex("COMPANYCONNECTNAME"));
                                    companyAdapter.add(companyName);
                                } while (companiesCursor.moveToNext());
                            } else {
                                // With an empty table, the placeholder becomes a tappable row and
                                // a fresh request goes out with the next token. The open dialog is
                                // not refilled when that request answers.
                                companyAdapter.add("nothing to show");
                                int token = GlobalClass.getRequestToken();
                                token = token+1;
                                GlobalClass.setRequestToken(token,updateSessionStamp());
                                token = GlobalClass.getRequestToken();
                                new TallyReportTask(sessionId,token,"TPGETCOMPANIES","","","GLOBALGROUP","TNS").execute();
                                Toast.makeText(Dashboard.this, "Plz select Company", Toast.LENGTH_SHORT).show();
                            }
                            companyList.setAdapter(companyAdapter);
                            companyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Only the header text changes; GlobalClass's connected
                                    // company is not updated here, so onResume later resets the
                                    // header. Tapping the placeholder row also puts its text in
                                    // the header.
                                    String selectedCompany = companyAdapter.getItem(position);
                                    connectedCompanyText.setText(selectedCompany);
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Caches sessionId and loginId. The first time the app-run key is unset, it schedules the
     * company-list load one second later on the handler of the calling thread.
     */
    public void initCompanySession() {
        sessionId = GlobalClass.getSessionId();
        loginId = GlobalClass.getLoginId();
        sessionPrefs = new AppPrefs(this);
        if (sessionPrefs.getAppRunKey() == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadConnectedCompanies();
                }
            }, 1000);
            // The key is set before the delayed load runs, so a Dashboard built later finds it set
            // and does not schedule another load.
            sessionPrefs.setAppRunKey("NO");
        }
    }
}
