/*
 * Shared base for the app's screens. It sets up the toolbar and status bar, lists the connected
 * companies for the login from the local database, and when a company is picked it stores that
 * company and its session id in GlobalClass and sends the first report request. The sync methods
 * take a raw response, replace the rows for the current login and company, and pass a step key to
 * runSyncStep. Each runSyncStep branch ticks its box in the sync dialog and requests the next
 * report. Every request raises the shared request token in GlobalClass after updateSessionStamp
 * has stored the old token, and logout closes each stored session with the next token. The static
 * widgets are set by showSyncDialog and showPinDialog, so the methods that update them need those
 * dialogs shown first.
 */
package com.global.android.tallyreportapp;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.global.android.tallyreportapp.SharedPrefrance.GlobalClass;
import com.global.android.tallyreportapp.activity.Dashboard;
import com.global.android.tallyreportapp.activity.Ledgergrouplist_pay;
import com.global.android.tallyreportapp.activity.Ledgergrouplist_rec;
import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.dialog.ConnectionChecker;
import com.global.android.tallyreportapp.dialog.DialogHelper;
import com.global.android.tallyreportapp.model.StockItem;
import com.global.android.tallyreportapp.model.VoucherEntry;
import com.global.android.tallyreportapp.model.CashBankEntry;
import com.global.android.tallyreportapp.model.LedgerMonthEntry;
import com.global.android.tallyreportapp.model.OutstandingEntry;
import com.global.android.tallyreportapp.network.TallyReportTask;
import com.global.android.tallyreportapp.response.ResponseParser;

import java.util.List;

/**
 * Base activity which contains common functionality of the app's screens.
 */

public class BaseActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener{
    /**
     * Set in onCreate and made the support action bar by setupToolbar(true).
     */
    public Toolbar toolbar;
    /**
     * companyNameText shows the company tapped in either company dialog, including the "nothing to
     * show" placeholder in fetchCompanyList.
     */
    public TextView companyNameText, companyInfoText;
    /**
     * The view with id container, which switchFragment replaces fragments into.
     */
    public  FrameLayout contentContainer;
    /**
     * Copied from GlobalClass in onCreate. selectCompany writes it back to GlobalClass when a
     * company is chosen, and openPinSetup checks it.
     */
    boolean onlineMode;
    /**
     * Holds the value of GlobalClass.getLoginId(), which serves as the login key for stored
     * sessions.
     */
    String loginId = "";
/**
 * Overwritten with the connected company by each sync method before it reads or writes rows.
 */
static public String syncedCompany;
    /**
     * One bar per sync step, bar N paired with checkBox N. They are assigned in showSyncDialog, so
     * runSyncStep or updateSyncProgress called before that dialog exists throws
     * NullPointerException.
     */
    static ProgressBar progressBar2, progressBar3, progressBar4, progressBar5, progressBar6, progressBar7,progressBar8;
    /**
     * A box that is visible and checked marks a finished step. A box that is visible and unchecked
     * marks a step that updateSyncProgress reported. A hidden box marks a step still pending.
     */
    static CheckBox checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7,checkBox8;
    /**
     * Hidden when the sync dialog opens and shown once all seven boxes are checked or all seven
     * are visible.
     */
    static Button syncButton;
    /**
     * Assigned each time showPinDialog runs.
     */
    public static Button pinOkButton, pinCancelButton;

    /**
     * A new adapter is made each time a company dialog opens. Because the field is static, the
     * offline branch of selectCompany adds to whichever adapter was made last.
     */
    static ArrayAdapter<String> companyAdapter;
    /**
     * Passed as the parent when the company dialog layout is inflated, with attachToRoot false, so
     * the view is not added to it.
     */
    static ViewGroup dialogParent;
    static ListView companyList;
    static EditText searchInput;
    public static EditText pin1Input, pin2Input, pin3Input, pin4Input;
    /**
     * Created in onCreate and shared by all static methods, so the last activity created owns the
     * instance they use.
     */
    static TallyReportDatabase database;
    /**
     * The last activity created. showMessage and the PIN toasts use it because they run from
     * static code that has no activity of its own.
     */
    static Context appContext;

    /**
     * this method is used to set list of connected company on network.
     */
    public void fetchCompanyList(Boolean showSelectMessage, Context context) {
        //asking for list of connected companies.
        try {
            // Read once here and captured for the retry request sent later from the UI thread.
            final String sessionId = GlobalClass.getSessionId();
                // Java evaluates arguments left to right, so getRequestToken()+1 is computed first.
                // Then updateSessionStamp() stores the token from before the increment, and only
                // then does setRequestToken run. With token 5, the stored last token is "5" and the
                // token becomes 6.
                GlobalClass.setRequestToken(GlobalClass.getRequestToken()+1,updateSessionStamp());
                // Read after setRequestToken, so this is the raised value sent with the request.
                int token = GlobalClass.getRequestToken();

                 // Sent without a connectivity check, unlike the retry below.
                 new TallyReportTask(sessionId, token, "TPGETCOMPANIES", "", "", "GLOBALGROUP", "TNS").execute();

                                                                                     DialogHelper.setActivity(BaseActivity.this);
                                                                    // The progress dialog stays up during the fixed wait
                                                                    // below.
                                                                    DialogHelper.show("GLOBAL CONNECT","Getting List of Connected Company...",true);
                                                                    // The dialog is built after a fixed 7000 ms wait.
                                                                    // The list then comes from the database as it
                                                                    // stands, whatever happened to the request.
                                                                    new Thread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            try {
                                                                                Thread.sleep(7000);
                                                                            } catch(Exception exception) {
                                                                                // An interrupted sleep is only printed, and the
                                                                                // dialog still opens.
                                                                                System.out.println("exception:"+exception.getMessage());
                                                                            }
                                                                            // The dialog and list views must be created on the
                                                                            // main thread, so the rest runs there.
                                                                            runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    DialogHelper.dismiss();
                                        final AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                                        // This local shadows the loginId field, which is not
                                        // changed here.
                                        final String loginId =  GlobalClass.getLoginId();
                                                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        View convertView = layoutInflater.inflate(R.layout.dialog, dialogParent, false);
                        // A fresh adapter, so entries from an earlier dialog do not carry over.
                        companyAdapter = new ArrayAdapter<>(BaseActivity.this, android.R.layout.simple_list_item_1);
                                                                                    builder.setView(convertView);
                                        final AlertDialog dialog = builder.create();
                                        dialog.setTitle("SELECT COMPANY");
                                        // The dialog is shown before the list is filled. Both run
                                        // in the same UI pass, so the user sees the filled list.
                                        dialog.show();
                                        companyList = convertView.findViewById(R.id.list_view);
                                        searchInput = convertView.findViewById(R.id.inputSearch);

                            Cursor cursor = database.queryConnectedCompanyNames(loginId );
                            cursor.moveToFirst();
                            companyAdapter.clear();
                            // The count check guards the do-while, which would otherwise read a
                            // first row that does not exist.
                            if (cursor.getCount() > 0) {
                                do {
                                    String companyName = cursor.getString(cursor.getColumnIndex("COMPANYCONNECTNAME"));
                                    companyAdapter.add(companyName);
                                } while (cursor.moveToNext());
                            } else {
                                // The placeholder is shown as an ordinary row, and the click
                                // handler below accepts it like any company.
                                companyAdapter.add("nothing to show");
                                //asking for list of connected companies.
                                GlobalClass.setRequestToken(GlobalClass.getRequestToken()+1,updateSessionStamp());
                                int token = GlobalClass.getRequestToken();
                                    boolean isConnected = ConnectionChecker.isConnected(BaseActivity.this);

                                    if (isConnected) {
                                        // The list already built in this dialog is not refilled by
                                        // this request. Opening the dialog again reads the
                                        // database again.
                                        new TallyReportTask(sessionId, token, "TPGETCOMPANIES", "", "", "GLOBALGROUP", "TNS").execute();
                                    }
                                    else {
                                        showMessage("Please Check your internet connectivity");

                                    }

                                Toast.makeText(BaseActivity.this, "Plz select Company", Toast.LENGTH_SHORT).show();
                            }
                            // Closed only after every row has been copied into the adapter.
                            cursor.close();
                            companyList.setAdapter(companyAdapter);
                            companyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // ArrayAdapter.getItem reads the filtered list, so the
                                    // position matches the row shown even while a search is
                                    // active.
                                    String companyName = companyAdapter.getItem(position);
                                    companyNameText.setText(companyName);
                                    dialog.dismiss();
                                }
                            });
                            // The filter is attached once per dialog, and each dialog inflates its
                            // own search box.
                            filterCompanies(searchInput, companyAdapter);
                                                                                }
                                                                            });

                                                                        }
                                                                    }).start();
        }catch (Exception exception){
            
        }

    }

    /**
     * filters the given company list as the search box is typed in.
     */
    protected void filterCompanies(EditText input, final ArrayAdapter<String> adapter) {
        // Each call adds another watcher. Callers pass a search box that was just inflated, so
        // each box gets one.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // ArrayAdapter's default filter lowercases the text and keeps items where the
                // whole string or any space-separated word starts with it. For example, "tr" keeps
                // "Trading Co" and "Global Traders". It publishes its results asynchronously.
                adapter.getFilter().filter(sequence.toString());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable sequence) {

            }
        });
    }

    /**
     * shows the list of connected companies and starts syncing the selected company.
     */
    public void selectCompany(boolean showSelectMessage, Context context) {
        // The login key selects whose connected companies are listed; in offline mode, no
        // dialog opens.
        String loginId = GlobalClass.getLoginId();
        // Read from GlobalClass, not from the onlineMode field.
        if (GlobalClass.isOnlineMode()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView = layoutInflater.inflate(R.layout.dialog, dialogParent, false);
            companyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
            builder.setView(convertView);
            final AlertDialog companyDialog = builder.create();
            companyDialog.setTitle("SELECT COMPANY");
            companyDialog.show();
            companyList = convertView.findViewById(R.id.list_view);
            searchInput = convertView.findViewById(R.id.inputSearch);
            // The filter reads whatever items the adapter holds when the text changes, so
            // attaching it before the list is filled is enough.
            filterCompanies(searchInput, companyAdapter);
            Cursor cursor = database.queryConnectedCompanyNames(loginId);
            cursor.moveToFirst();
            // Empties the adapter before rows are added.
            companyAdapter.clear();
            // The count check keeps the do-while from reading an empty cursor.
            if (cursor.getCount() > 0) {
                do {
                    String companyName = cursor.getString(cursor.getColumnIndex("COMPANYCONNECTNAME"));
                    companyAdapter.add(companyName);
                } while (cursor.moveToNext());
            } else {
                companyAdapter.add("nothing to show");
                try {
                    // Connectivity is checked with the passed context, while the item click below
                    // uses isNetworkAvailable.
                    if (ConnectionChecker.isConnected(context)) {
                        //asking for list of connected companies.
                        GlobalClass.setRequestToken(GlobalClass.getRequestToken() + 1, updateSessionStamp());
                        int token = GlobalClass.getRequestToken();
                        String sessionId = GlobalClass.getSessionId();
                        // The reply is not added to this dialog's list. The user must open the
                        // dialog again to see new companies.
                        new TallyReportTask(sessionId, token, "TPGETCOMPANIES", "", "", "GLOBALGROUP", "TNS").execute();
                    } else {
                        showMessage("Please Check your internet connectivity");
                    }
                } catch (Exception exception) {
                    System.out.println("Exception :" + exception);
                }
                Toast.makeText(this, "Plz select Company", Toast.LENGTH_SHORT).show();
            }
            // Closed after all names have been copied, before the adapter is attached.
            cursor.close();
            companyList.setAdapter(companyAdapter);
            companyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                /**
                 * returns the account internal id stored for the given company, or "" if none.
                 */
                private String getAccountInternalId(String companyName) {
                    Cursor cursor = database.queryAccountInternalId(companyName);
                    String accountInternalId = "";
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        // Every row is read and each overwrites the last, so the last row's id
                        // wins. An empty cursor leaves "".
                        while (!cursor.isAfterLast()) {
                            accountInternalId = cursor.getString(cursor.getColumnIndex("ACCOUNTINTERNALID"));
                            cursor.moveToNext();
                        }
                    }
                    return accountInternalId;
                }

                /**
                 * shows the dialog tracking the progress of each sync step.
                 */
                void showSyncDialog(Context dialogContext) {
                    // The dialog is built with the customsync style and the syncdialogdesign
                    // layout.
                    final Dialog syncDialog = new Dialog(dialogContext, R.style.customsync);
                    syncDialog.setContentView(R.layout.syncdialogdesign);
                    syncDialog.setTitle("Sync Progress");
                    syncDialog.show();
                    // The widgets are stored in static fields so the static runSyncStep and
                    // updateSyncProgress can update this dialog later.
                    syncButton = syncDialog.findViewById(R.id.syncok);
                    progressBar2 = syncDialog.findViewById(R.id.progress2);
                    progressBar3 = syncDialog.findViewById(R.id.progress3);
                    progressBar4 = syncDialog.findViewById(R.id.progress4);
                    progressBar5 = syncDialog.findViewById(R.id.progress5);
                    progressBar6 = syncDialog.findViewById(R.id.progress6);
                    progressBar7 = syncDialog.findViewById(R.id.progress7);
                    progressBar8 = syncDialog.findViewById(R.id.progress8);
                    checkBox2 = syncDialog.findViewById(R.id.chk2);
                    checkBox3 = syncDialog.findViewById(R.id.chk3);
                    checkBox4 = syncDialog.findViewById(R.id.chk4);
                    checkBox5 = syncDialog.findViewById(R.id.chk5);
                    checkBox6 = syncDialog.findViewById(R.id.chk6);
                    checkBox7 = syncDialog.findViewById(R.id.chk7);
                    checkBox8 = syncDialog.findViewById(R.id.chk8);
                    ObjectAnimator animator = ObjectAnimator.ofInt(progressBar2, "progress", 0, 100);
                    // Hidden until the sync finishes. See the two checks at the end of
                    // runSyncStep.
                    syncButton.setVisibility(View.INVISIBLE);
                    // Visible bars with hidden boxes are the pending state for all seven steps.
                    progressBar2.setVisibility(View.VISIBLE);
                    progressBar3.setVisibility(View.VISIBLE);
                    progressBar4.setVisibility(View.VISIBLE);
                    progressBar5.setVisibility(View.VISIBLE);
                    progressBar6.setVisibility(View.VISIBLE);
                    progressBar7.setVisibility(View.VISIBLE);
                    progressBar8.setVisibility(View.VISIBLE);
                    animator.setDuration(10000);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.start();
                    animator.cancel();
                    // All boxes start hidden, so the visibility check at the end of runSyncStep
                    // fails until every step has reported.
                    checkBox2.setVisibility(View.INVISIBLE);
                    checkBox3.setVisibility(View.INVISIBLE);
                    checkBox4.setVisibility(View.INVISIBLE);
                    checkBox5.setVisibility(View.INVISIBLE);
                    checkBox6.setVisibility(View.INVISIBLE);
                    checkBox7.setVisibility(View.INVISIBLE);
                    checkBox8.setVisibility(View.INVISIBLE);
                    // A touch outside the dialog does not close it while the sync runs.
                    syncDialog.setCanceledOnTouchOutside(false);
                    syncButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            syncDialog.dismiss();
                        }
                    });
                    syncDialog.show();
                }

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Read from the filtered list, so the position matches the row shown.
                    String selectedCompany = companyAdapter.getItem(position);
                    companyNameText.setText(selectedCompany);
                    // Tapping the placeholder still sets the title text, but it starts no sync and
                    // leaves the dialog open.
                    if (!selectedCompany.equals("nothing to show")) {
                        GlobalClass.setConnectedCompany(selectedCompany);
                        // From here the session id in GlobalClass holds the account internal id,
                        // while the connected company holds the displayed company name. Later
                        // requests and the stored rows read both in these roles.
                        GlobalClass.setSessionId(getAccountInternalId(selectedCompany));
                        // Read back, so the request carries the account internal id that was just
                        // stored.
                        String sessionId = GlobalClass.getSessionId();
                        // Copies this activity's mode, read in onCreate, back into GlobalClass.
                        GlobalClass.setOnlineMode(onlineMode);
                        // Each request uses the next token; see updateSessionStamp for the token
                        // that is stored.
                        GlobalClass.setRequestToken(GlobalClass.getRequestToken() + 1, updateSessionStamp());
                        // The raised token, read after updateSessionStamp stored the old one under
                        // the new session id.
                        int token = GlobalClass.getRequestToken();
                        // This is GlobalClass's own value, not the id just looked up by
                        // getAccountInternalId above.
                        String accountInternalId = GlobalClass.getAccountInternalId();
                        String connectedCompany = GlobalClass.getConnectedCompany();
                        if (isNetworkAvailable()) {
                            // Starts the chain with AppVoucherRegister. Each runSyncStep branch
                            // then sends the next report, from ARstockrpt through AppCmpDetails.
                            new TallyReportTask(sessionId, token, "AppVoucherRegister", accountInternalId, connectedCompany,
                                    "GLOBALGROUP", "TALLY").execute();
                        } else {
                            showMessage("Please Check your internet connectivity");
                        }
                        // The sync dialog opens even when no request was sent because there is no
                        // network, so its bars stay pending.
                        showSyncDialog(BaseActivity.this);
                        // Closed after the sync dialog is created, so the company list is gone
                        // once syncing starts.
                        companyDialog.dismiss();
                    }
                }
            });
        } else {
            // No company dialog may have made the adapter yet.
            if (companyAdapter != null) {
                // No dialog opens on this path, so the placeholder only lands in the adapter from
                // an earlier dialog.
                companyAdapter.add("nothing to show");
            }
            Toast.makeText(this, "Plz select Company", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * swith from fragment to another fragment.
     * @param fragment new fragment.
     * @param title title to be set on app bar.
     * @param arguments any arguments or parameters to be passed to new fragment.
     */
    public void switchFragment(android.support.v4.app.Fragment fragment, String title, Bundle arguments) {
        // A null fragment returns before anything changes, including the title.
        if (fragment == null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Each call registers this activity again. With onBackStackChanged empty, this has no
        // visible effect.
        fragmentManager.addOnBackStackChangedListener(this);
        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replaces whatever fragment is in the container view.
        fragmentTransaction.replace(R.id.container, fragment);
        // The back stack entry is named after the fragment's class.
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        // This runs only transactions already committed; the one built here is not committed until
        // below.
        getSupportFragmentManager().executePendingTransactions();
        // getFragmentManager is the framework manager, whose back stack is separate from the
        // support manager's used above.
        getFragmentManager().popBackStackImmediate();
        // Arguments must be set before the fragment is added. The transaction is committed only
        // after this, so the order holds.
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        fragmentTransaction.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.commit();
        // The title changes at once, while the committed transaction runs later.
        getSupportActionBar().setTitle(title);
    }

    /**
     * back stack changes need no handling here.
     */
    @Override
    public void onBackStackChanged() {
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);


        toolbar = findViewById(R.id.toolbar);
        companyNameText = findViewById(R.id.Text1);
        companyInfoText = findViewById(R.id.Text2);
        contentContainer = findViewById(R.id.container);

        // Replaces the static database used by every static method in this class.
        database = new TallyReportDatabase(this);

        // The mode at creation time. selectCompany later writes it back to GlobalClass.
        onlineMode = GlobalClass.isOnlineMode();

        // Later activities overwrite this, so static dialogs and toasts use the most recent one.
        appContext = this;

        // Window.setStatusBarColor exists from API 21 (Lollipop) on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = this.getWindow();
            // Without this flag the window does not draw the status bar background, so the color
            // would not show.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        }
        else{
            System.out.println("version else:"+Build.VERSION.SDK_INT);
        }

        // onCreate always passes true, so the hide branch runs only when setupToolbar is called
        // with false.
        setupToolbar(true);
    }





    /**
     * sets up the toolbar.
     * @param drawerEnabled true to use the toolbar as action bar, false to hide the action bar.
     */
    public void setupToolbar(boolean drawerEnabled) {

        if (drawerEnabled) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
            toolbar.setTitleTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            // Hides the action bar already set on the activity.
            getSupportActionBar().hide();
        }
    }


    /**
     * this method is used to logout from current account.
     */
    public void logout(Context context) {




            // Stores the login id in the field before the sessions stored for it are closed.
            loginId = GlobalClass.getLoginId();
            // Sessions are closed before leaving, while the stored rows can still be read.
            closeAllSessions(loginId);


                Intent intent = new Intent(context, Login.class);
                // Activities above an existing Login instance in the task are removed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // finishing above activities
                // Needed because the passed context need not be an activity. Note that
                // startActivity below is called on this activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                // Finishes this activity so the back key does not return to it.
                finish();
    }

    /**
     * this method is used to close all active sessions from database.
     */
    public static void closeAllSessions(String loginId) {
        // Reads the session token rows stored for this login.
        final Cursor cursor = database.querySessionTokensByLogin(loginId);
            cursor.moveToFirst();
            // The count check keeps the do-while from reading an empty cursor.
            if (cursor.getCount() > 0) {
                do {
                    String sessionId = cursor.getString(cursor.getColumnIndex("UserSessionID"));
                    String lastToken = cursor.getString(cursor.getColumnIndex("SessionLastTocken"));
                    String accountInternalId = cursor.getString(cursor.getColumnIndex("UserAccIntID"));
                    // The stored token is the one before the last increment (see
                    // updateSessionStamp), so one is added: a stored "5" closes with token 6. A
                    // token that is not a whole number makes parseInt throw NumberFormatException,
                    // which ends the loop.
                    int nextToken = Integer.parseInt(lastToken) + 1;
                    // Sends one close request per stored row, each with its own session and token.
                    closeSession(nextToken, sessionId, accountInternalId);
                }while (cursor.moveToNext());
            }
    }



    /**
     * this method is used to close sessions with in the given group.
     */
    public static void closeSession(int token, String sessionId, String accountInternalId) {
        // TPCLOSESESSION takes the stored session's account internal id, where other requests
        // take GlobalClass.getAccountInternalId().
        new TallyReportTask(sessionId, token, "TPCLOSESESSION", accountInternalId, "", "GLOBALGROUP", "TALLY").execute();
        // deleteSessionTokens gets no login or session filter. closeAllSessions calls this once
        // for each row it read.
        database.deleteSessionTokens();
    }


    /**
     * showing pin dialog to enter pin
     */
    public static void showPinDialog(Context context){
        // A new dialog is built on each call, and the static inputs and buttons are reassigned to
        // it.
        final Dialog dialog = new Dialog(context, R.style.customsync);
        dialog.setTitle("CREATE / MODIFY PIN NO");
        dialog.setContentView(R.layout.dashboardpindialog);
        dialog.show();

        pin1Input = dialog.findViewById(R.id.pin1);
        pin2Input = dialog.findViewById(R.id.pin2);
        pin3Input = dialog.findViewById(R.id.pin3);
        pin4Input = dialog.findViewById(R.id.pin4);
        pinOkButton = dialog.findViewById(R.id.pinok);
        pinCancelButton = dialog.findViewById(R.id.pincancel);

        // Each of the first three boxes moves focus to the next once it holds one character. The
        // fourth box has no watcher.
        pin1Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(pin1Input.getText().length()==1)
                    pin2Input.requestFocus();
            }
        });
        pin2Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(pin2Input.getText().length()==1)
                    pin3Input.requestFocus();
            }
        });
        pin3Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(pin3Input.getText().length()==1)
                    pin4Input.requestFocus();
            }
        });
        pinOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The open is made on appContext, which onCreate sets to the last activity
                // created.
                TallyReportDatabase pinDatabase = new TallyReportDatabase(appContext);
                // Every box must hold at least one character. No length cap is applied here.
                if (pin1Input.getText().length() == 0 || pin2Input.getText().length() == 0 ||
                        pin3Input.getText().length() == 0 || pin4Input.getText().length() == 0) {
                    Toast toast = Toast.makeText(appContext, "Please Enter Valid PIN", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    String loginId = GlobalClass.getLoginId();
                    // The boxes are joined in order, so "1", "2", "3" and "4" give "1234".
                    String pin = pin1Input.getText().toString() +
                            pin2Input.getText().toString() +
                            pin3Input.getText().toString() +
                            pin4Input.getText().toString();
                    // The PIN row for this login is deleted before the insert, so each login keeps
                    // one PIN.
                    pinDatabase.deleteFromTable("USERPINNO","INSERTUSER",GlobalClass.getLoginId());
                    pinDatabase.insertUserPin(pin, loginId);
                    // The dialog is dismissed only after the PIN has been saved.
                    dialog.dismiss();
                    Toast toast = Toast.makeText(appContext, "\n\t\t\t  PIN Created Successfully\nUse this PIN to work in offline Login Mode.\n", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
        pinCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * marks a finished sync step and requests the report of the next step.
     */
    public static void runSyncStep(String key) {
        // Read once at the start. Each branch sends them with the raised token.
        final String sessionId = GlobalClass.getSessionId();
        final String accountInternalId = GlobalClass.getAccountInternalId();
        final String connectedCompany = GlobalClass.getConnectedCompany();

        // Keys match without case and are spelled as the callers pass them. The chain runs
        // Voucherdeatils to ARstockrpt, stockdetails to ARGodownrpt, godowndetails to AROSrpt,
        // outstanding to ARcbrpt, cashbankdetails to ARmonthcbrpt, and monthlycashbank to
        // AppCmpDetails. Companydeatils ends the chain without a request.
        if(key.equalsIgnoreCase("Voucherdeatils")) {
            progressBar2.setVisibility(View.INVISIBLE);
            checkBox2.setVisibility(View.VISIBLE);
            checkBox2.setChecked(true);
            // Stores the old token and raises the shared token before the next request reads it.
            GlobalClass.setRequestToken(GlobalClass.getRequestToken() + 1,updateSessionStamp());
            int token = GlobalClass.getRequestToken();
            new TallyReportTask(sessionId, token, "ARstockrpt", accountInternalId, connectedCompany, "GLOBALGROUP", "TALLY").execute();
        }

        else if(key.equalsIgnoreCase("stockdetails")) {
            progressBar3.setVisibility(View.INVISIBLE);
            checkBox3.setVisibility(View.VISIBLE);
            checkBox3.setChecked(true);
            GlobalClass.setRequestToken(GlobalClass.getRequestToken() + 1,updateSessionStamp());
            int token = GlobalClass.getRequestToken();
            new TallyReportTask(sessionId, token, "ARGodownrpt", accountInternalId, connectedCompany,"GLOBALGROUP","TALLY").execute();
        }

        else if(key.equalsIgnoreCase("godowndetails")) {
            progressBar4.setVisibility(View.INVISIBLE);
            checkBox4.setVisibility(View.VISIBLE);
            checkBox4.setChecked(true);
            GlobalClass.setRequestToken(GlobalClass.getRequestToken() + 1,updateSessionStamp());
            int token = GlobalClass.getRequestToken();
            new TallyReportTask(sessionId, token, "AROSrpt", accountInternalId, connectedCompany,"GLOBALGROUP","TALLY").execute();
        }

        else if(key.equalsIgnoreCase("outstanding")) {
            progressBar5.setVisibility(View.INVISIBLE);
            checkBox5.setVisibility(View.VISIBLE);
            checkBox5.setChecked(true);
            GlobalClass.setRequestToken(GlobalClass.getRequestToken()+1,updateSessionStamp());
            int token = GlobalClass.getRequestToken();
            new TallyReportTask(sessionId, token, "ARcbrpt", accountInternalId, connectedCompany,"GLOBALGROUP", "TALLY").execute();
        }

        else if(key.equalsIgnoreCase("cashbankdetails")) {

            progressBar6.setVisibility(View.INVISIBLE);
            checkBox6.setVisibility(View.VISIBLE);
            checkBox6.setChecked(true);
            GlobalClass.setRequestToken(GlobalClass.getRequestToken()+1,updateSessionStamp());
            int token = GlobalClass.getRequestToken();
            new TallyReportTask(sessionId, token, "ARmonthcbrpt", accountInternalId, connectedCompany,"GLOBALGROUP", "TALLY").execute();
        }
        else if(key.equalsIgnoreCase("monthlycashbank")) {
            progressBar7.setVisibility(View.INVISIBLE);
            checkBox7.setVisibility(View.VISIBLE);
            checkBox7.setChecked(true);
            GlobalClass.setRequestToken(GlobalClass.getRequestToken()+1,updateSessionStamp());
            int token = GlobalClass.getRequestToken();
            new TallyReportTask(sessionId, token, "AppCmpDetails", accountInternalId, connectedCompany,"GLOBALGROUP", "TALLY").execute();
        }
        else if(key.equalsIgnoreCase("Companydeatils")) {
                // The last step: it ticks its box and sends nothing further.
                progressBar8.setVisibility(View.INVISIBLE);
                checkBox8.setVisibility(View.VISIBLE);
                checkBox8.setChecked(true);
        }
        // The button appears only when all seven boxes are checked, meaning every step succeeded.
        if (checkBox2.isChecked() && checkBox3.isChecked() && checkBox4.isChecked() && checkBox5.isChecked() &&
                checkBox6.isChecked()&&checkBox7.isChecked()&&checkBox8.isChecked()) {
            syncButton.setVisibility(View.VISIBLE);
        }
        // This also shows the button when boxes are visible but unchecked. For example, with six
        // steps done and one reported through updateSyncProgress, this check passes although the
        // one above fails.
        if(checkBox2.getVisibility()==View.VISIBLE && checkBox3.getVisibility()==View.VISIBLE &&checkBox4.getVisibility()==View.VISIBLE &&
                checkBox5.getVisibility()==View.VISIBLE &&checkBox6.getVisibility()==View.VISIBLE &&checkBox7.getVisibility()==View.VISIBLE &&
                checkBox8.getVisibility()==View.VISIBLE){
            syncButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks one step as failed by showing its box unchecked. Index 1 to 7 maps to bar and box 2 to
     * 8, so index 3 touches progressBar4 and checkBox4 (the godown step). It sends no next
     * request, so the chain stops there. Other index values change no box, and a null Integer
     * throws when unboxed.
     */
    public static void updateSyncProgress(Integer progressIndex) {
        if(progressIndex==1) {
            progressBar2.setVisibility(View.INVISIBLE);
            checkBox2.setVisibility(View.VISIBLE);
            checkBox2.setChecked(false);
        }
        else if(progressIndex==2) {
            progressBar3.setVisibility(View.INVISIBLE);
            checkBox3.setVisibility(View.VISIBLE);
            checkBox3.setChecked(false);
        }
        else if(progressIndex==3) {
            progressBar4.setVisibility(View.INVISIBLE);
            checkBox4.setVisibility(View.VISIBLE);
            checkBox4.setChecked(false);
        }
        else if(progressIndex==4) {
            progressBar5.setVisibility(View.INVISIBLE);
            checkBox5.setVisibility(View.VISIBLE);
            checkBox5.setChecked(false);
        }
        else if(progressIndex==5) {
            progressBar6.setVisibility(View.INVISIBLE);
            checkBox6.setVisibility(View.VISIBLE);
            checkBox6.setChecked(false);
        }
        else if(progressIndex==6) {
            progressBar7.setVisibility(View.INVISIBLE);
            checkBox7.setVisibility(View.VISIBLE);
            checkBox7.setChecked(false);
        }
        else if(progressIndex==7) {
            progressBar8.setVisibility(View.INVISIBLE);
            checkBox8.setVisibility(View.VISIBLE);
            checkBox8.setChecked(false);
        }
        if (checkBox2.isChecked() && checkBox3.isChecked() && checkBox4.isChecked()
                && checkBox5.isChecked() && checkBox6.isChecked()&&checkBox7.isChecked()
                &&checkBox8.isChecked()){
            syncButton.setVisibility(View.VISIBLE);
        }
        // Once every step has reported, whether done or failed, all boxes are visible and the
        // button lets the dialog be closed.
        if(checkBox2.getVisibility()==View.VISIBLE && checkBox3.getVisibility()==View.VISIBLE &&checkBox4.getVisibility()==View.VISIBLE &&
                checkBox5.getVisibility()==View.VISIBLE &&checkBox6.getVisibility()==View.VISIBLE &&checkBox7.getVisibility()==View.VISIBLE &&
                checkBox8.getVisibility()==View.VISIBLE){
            syncButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the stored godown summary for the current login id and connected company, then reports
     * the godowndetails step as done.
     */
    public static void syncGodowns(String response){
        // The list is raw, and each element is passed as-is to insertGodownSummaries.
        List godownInfos = ResponseParser.parseGodownInfos(response);
        // The shared company field is overwritten before the delete and insert use it.
        syncedCompany = GlobalClass.getConnectedCompany();
        String loginId = GlobalClass.getLoginId();
        System.out.println("godown details count:" + godownInfos.size());
        // Old rows are replaced only when the response parses to at least one entry. An empty
        // result keeps the stored rows but still advances the chain.
        if (godownInfos.size() > 0) {
            // The rows for this login and company are deleted first, so the insert does not add to
            // the old rows.
            database.deleteFromTableByCompany(loginId, syncedCompany, "GodownSummary");

            database.insertGodownSummaries(godownInfos, loginId, syncedCompany);
        }
        // Marks the godown step done and requests AROSrpt next.
        Dashboard.runSyncStep("godowndetails");
    }

    /**
     * Replaces the monthly cash and bank rows for the current login and company when any parse. It
     * then passes monthlycashbank to runSyncStep, whose branch requests AppCmpDetails.
     */
    public static void syncMonthlyCashbank(String response){
        List<LedgerMonthEntry> monthlyCashbankEntries = ResponseParser.parseMonthCashBookEntries(response);
        syncedCompany = GlobalClass.getConnectedCompany();
        String loginId = GlobalClass.getLoginId();
        // An empty parse leaves the stored rows and still advances the chain.
        if (monthlyCashbankEntries.size() > 0) {
            database.deleteFromTableByCompany(loginId, syncedCompany, "MonthCashbankDetails");
            database.insertMonthLedgers(monthlyCashbankEntries, loginId, syncedCompany);
        }
        Dashboard.runSyncStep("monthlycashbank");
    }

    /**
     * Replaces the stock summary rows when any parse, then passes stockdetails so ARGodownrpt is
     * requested next.
     */
    public static void syncStock(String response){
        List<StockItem> stockItems = ResponseParser.parseStockItems(response);
        syncedCompany = GlobalClass.getConnectedCompany();
        String loginId = GlobalClass.getLoginId();
        // An empty parse leaves the stored stock rows and still advances the chain.
        if (stockItems.size() > 0) {
            database.deleteFromTableByCompany(loginId, syncedCompany, "StockSummary");
            database.insertStockSummaries(stockItems, loginId, syncedCompany);
        }
        Dashboard.runSyncStep("stockdetails");
    }

    /**
     * Handles the first step. It replaces the voucher rows for the login and company, then passes
     * Voucherdeatils so ARstockrpt is requested.
     */
    public static void syncVouchers(String response){
        List<VoucherEntry> voucherEntries = ResponseParser.parseVoucherEntries(response);
        syncedCompany = GlobalClass.getConnectedCompany();
        String loginId = GlobalClass.getLoginId();
        if (voucherEntries.size() > 0) {
            // Vouchers are cleared through their own delete method, not deleteFromTableByCompany.
            database.deleteVouchers(loginId, syncedCompany);
            database.insertVouchers(voucherEntries, loginId, syncedCompany);
        }
        Dashboard.runSyncStep("Voucherdeatils");
    }
    /**
     * Replaces the cash and bank rows when any parse, then passes cashbankdetails so ARmonthcbrpt
     * is requested next.
     */
    public static void syncCashbank(String response){
        List<CashBankEntry> cashBankEntries = ResponseParser.parseCashBankEntries(response);
        syncedCompany = GlobalClass.getConnectedCompany();
        String loginId = GlobalClass.getLoginId();
        if (cashBankEntries.size() > 0) {
            database.deleteFromTableByCompany(loginId, syncedCompany, "CashbankDetails");
            database.insertCashbanks(cashBankEntries, loginId, syncedCompany);
        }
        Dashboard.runSyncStep("cashbankdetails");
    }

    /**
     * Replaces the outstanding rows when any parse, then passes outstanding so ARcbrpt is
     * requested next.
     */
    public static void syncOutstanding(String response){
        List<OutstandingEntry> outstandingEntries = ResponseParser.parseOutstandingEntries(response);
        syncedCompany = GlobalClass.getConnectedCompany();
        String loginId = GlobalClass.getLoginId();
        if (outstandingEntries.size() > 0) {
            database.deleteFromTableByCompany(loginId, syncedCompany, "OutstandingDetails");
            database.insertOutstandings(outstandingEntries, loginId, syncedCompany);
        }
        Dashboard.runSyncStep("outstanding");
    }

    /**
     * Keeps one token row per login id and session id by deleting before inserting. The stored token
     * is the current request token as text, flagged "true". It always returns ""; it is passed as an
     * argument only so that it runs before setRequestToken.
     */
    public static String updateSessionStamp(){
            String loginId = GlobalClass.getLoginId();
            // After a company is picked, this is the account internal id that selectCompany stored
            // as the session id, so rows are keyed by it.
            String sessionId = GlobalClass.getSessionId();
            String lastToken = GlobalClass.getRequestToken() + "";
            String accountInternalId = GlobalClass.getAccountInternalId();
            // Deleting first keeps a single row per login and session, however many requests are
            // sent.
            database.deleteSessionToken(loginId, sessionId);
            database.insertSessionToken(loginId, sessionId, lastToken, accountInternalId,
                    "true");
        return "";
    }


    public static void showMessage(String msg){
        // Built on appContext so static code can show it. The dialog appears over the last
        // activity created.
        final AlertDialog.Builder builder = new AlertDialog.Builder(appContext, R.style.PauseDialog);
        builder.setMessage(msg)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }


    /**
     * Shows a dialog with a receivables button and a payables button, each opening its own ledger
     * group list. The dialog stays open after a button starts a screen.
     */
    public void showOutstandingMenu(){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.outstanding_dailog);

        Button receivablesButton = dialog.findViewById(R.id.out_rec);
        Button payablesButton = dialog.findViewById(R.id.out_pay);
        receivablesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(BaseActivity.this, Ledgergrouplist_rec.class);
                startActivity(intent);
            }
        });
        payablesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(BaseActivity.this,Ledgergrouplist_pay.class);
                startActivity(intent);
            }
        });
        dialog.show();
        // The dialog window is set to full width and to the height of its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Uses the onlineMode field read in onCreate. Offline, it shows a toast and opens Login
     * without finishing this activity. Online, it opens the PIN dialog.
     */
    public void openPinSetup(){
        if (!onlineMode) {
            Toast toast = Toast.makeText(appContext, "Can not Create/Alter PIN in Offline Mode.\nPlease login with Online Mode.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            startActivity(new Intent(this, Login.class));
        } else {
            showPinDialog(this);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Non-null means some network is active. It does not prove the server can be reached.
        return (conMgr.getActiveNetworkInfo() != null);
    }




}
