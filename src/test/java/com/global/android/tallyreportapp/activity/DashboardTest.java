/*
 * Exercises a signed-in Dashboard against StubServer: the report tiles, fetching and filtering the
 * connected-company list, and the sync dialog that fills each report table. It also covers
 * failures that leave a sync step unticked, the drawer rows, the PIN dialog, and both ways of
 * leaving. signIn sets GlobalClass as a finished login would, with no company chosen, after
 * creating WelcomeActivity. Results arrive through dialogs after network replies and fixed waits,
 * so idleUntil polls the main looper in real time. Small helpers read the latest dialog's text and
 * the next started activity's class name.
 */
package com.global.android.tallyreportapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.global.android.tallyreportapp.About;
import com.global.android.tallyreportapp.Login;
import com.global.android.tallyreportapp.R;
import com.global.android.tallyreportapp.ReportActivity;
import com.global.android.tallyreportapp.SampleBooks;
import com.global.android.tallyreportapp.SharedPrefrance.GlobalClass;
import com.global.android.tallyreportapp.StartApp;
import com.global.android.tallyreportapp.WelcomeActivity;
import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.network.TallyReportTask;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A signed-in Dashboard against the stand-in relay: tiles, company list, sync, PIN, drawer rows, back and logout. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private static final String USER = SampleBooks.USER;
    private static final String SESSION_ID = "user";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened directly so tests can seed session tokens and count the rows the Dashboard and its
     * sync write.
     */
    private final TallyReportDatabase db = new TallyReportDatabase(RuntimeEnvironment.getApplication());

    /** Signed in online as Login leaves it, no company chosen yet, past the welcome screen (which sets the app context). */
    @Before
    public void signIn() {
        StubServer.start();
        // Only create() runs: per the comment above, creating the welcome screen sets the app
        // context, and nothing later in its lifecycle is needed.
        Robolectric.buildActivity(WelcomeActivity.class).create();
        GlobalClass.setSessionId(SESSION_ID);
        GlobalClass.setLoginId(USER);
        GlobalClass.setOnlineMode(true);
        GlobalClass.setRequestToken(0, "");
        // With no connected company, the first tile press cannot open a report and leads to the
        // sync prompt and company list instead.
        GlobalClass.setConnectedCompany(null);
    }

    private Activity dashboard() throws Exception {
        return StartApp.run(new Intent(app, Dashboard.class), 0);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns an empty string rather than failing when no dialog is showing, so idleUntil
     * conditions can be polled before a dialog appears.
     */
    private static String dialogText() {
        Dialog dialog = dialog();
        return dialog != null && dialog.isShowing() ? StartApp.text(dialog.getWindow().getDecorView()) : "";
    }

    /**
     * Consumes the next started intent, so consecutive calls read consecutive starts.
     */
    private String started() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Idles the main looper in real time (the app waits fixed seconds) until done, at most 15 s. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        // The do-while idles at least once even if done already holds and rechecks only after each
        // 50 ms sleep. Reaching the 15 s limit returns silently and leaves the next assertion to
        // fail.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /**
     * Handles both the platform AlertDialog and the support library's, as the app shows both
     * kinds; idling afterwards lets the button's handler finish before the test continues.
     */
    private static void press(Dialog dialog, int which) {
        (dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFirstDashboardLoadsTheCompaniesAndAnEmptyTileLeadsToTheSyncThatFillsTheReports() throws Exception {
        Activity screen = dashboard();
        // endsWith is used because text from views before the tile grid precedes the six tile
        // labels.
        assertTrue(StartApp.text(screen.getWindow().getDecorView()).endsWith(
                "Sales Register | Purchase Register | Stock Summary | Godown Summary | Outstanding | Cash / Bank Book"));
        // One second of looper time, then real-time idling, until the company list opens by itself
        // with no click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(() -> dialogText().startsWith("SELECT COMPANY"));
        assertEquals("SELECT COMPANY | Meridian Traders | Northwind Stores", dialogText());
        ((EditText) dialog().findViewById(R.id.inputSearch)).setText("nor");
        idleUntil(() -> dialogText().equals("SELECT COMPANY | nor | Northwind Stores"));
        assertEquals("SELECT COMPANY | nor | Northwind Stores", dialogText());
        dialog().dismiss();

        // With nothing synced, the Sales Register tile asks to sync. OK opens the company list,
        // and picking its first row, Meridian Traders, starts the sync dialog, which shows syncok
        // when the steps finish.
        click(screen, R.id.salesregister);
        assertEquals("Please Sync Company Data | OK", dialogText());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("SELECT COMPANY | Meridian Traders | Northwind Stores", dialogText());
        ((ListView) dialog().findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        Dialog sync = dialog();
        idleUntil(() -> sync.findViewById(R.id.syncok).getVisibility() == View.VISIBLE);
        // All seven step boxes, chk2 to chk8, are ticked after a full sync.
        for (int box : new int[] {R.id.chk2, R.id.chk3, R.id.chk4, R.id.chk5, R.id.chk6, R.id.chk7, R.id.chk8}) {
            assertTrue(((CheckBox) sync.findViewById(box)).isChecked());
        }
        // For each table, count(*) must equal the number of rows tagged with this user and
        // Meridian Traders, so every stored row belongs to that pair; VoucherRegister holds 11 of
        // 11.
        StringBuilder rows = new StringBuilder();
        for (String table : new String[] {"VoucherRegister", "StockSummary", "GodownSummary", "OutstandingDetails",
                "CashbankDetails", "MonthCashbankDetails", "CompanyDeatils"}) {
            Cursor c = db.getReadableDatabase().rawQuery("select count(*), sum(InsertUser = ? and ConnectedCompany = ?) from "
                    + table, new String[] {USER, SampleBooks.COMPANY});
            c.moveToFirst();
            rows.append(table).append(' ').append(c.getInt(0)).append('/').append(c.getInt(1)).append(' ');
        }
        assertEquals("VoucherRegister 11/11 StockSummary 8/8 GodownSummary 8/8 OutstandingDetails 10/10 CashbankDetails 4/4 "
                + "MonthCashbankDetails 11/11 CompanyDeatils 1/1 ", rows.toString());

        // After the sync dialog closes, the tile opens SalesReg; Outstanding first asks
        // Receivables or Payables, and Receivables opens Ledgergrouplist_rec.
        sync.findViewById(R.id.syncok).performClick();
        click(screen, R.id.salesregister);
        assertEquals(SalesReg.class.getName(), started());
        click(screen, R.id.outstanding);
        assertEquals("Receivables | Payables", dialogText());
        dialog().findViewById(R.id.out_rec).performClick();
        assertEquals(Ledgergrouplist_rec.class.getName(), started());
    }

    @Test
    public void theCompanyListIsFetchedAndFilteredAndANotConnectedCompanyOrAFailedRequestLeavesItsStepUnticked() throws Exception {
        Activity screen = dashboard();
        // Before any fetch, the drawer's sync row shows an empty list. selectcmp fetches the list
        // behind a progress dialog and stores two names for the user.
        click(screen, R.id.ll_drawer_syncdata);
        assertEquals("SELECT COMPANY | nothing to show", dialogText());
        dialog().dismiss();

        click(screen, R.id.selectcmp);
        assertEquals("GLOBAL CONNECT | Getting List of Connected Company...", dialogText());
        idleUntil(() -> dialogText().startsWith("SELECT COMPANY"));
        assertEquals("SELECT COMPANY | Meridian Traders | Northwind Stores", dialogText());
        assertEquals(2, db.queryConnectedCompanyNames(USER).getCount());
        ((EditText) dialog().findViewById(R.id.inputSearch)).setText("north");
        idleUntil(() -> dialogText().equals("SELECT COMPANY | north | Northwind Stores"));
        assertEquals("SELECT COMPANY | north | Northwind Stores", dialogText());
        dialog().dismiss();

        // Picking Northwind Stores from the sync row: the company is reported as not connected, so
        // the voucher step stays visible but unticked and syncok stays invisible.
        click(screen, R.id.ll_drawer_syncdata);
        ((EditText) dialog().findViewById(R.id.inputSearch)).setText("north");
        idleUntil(() -> dialogText().equals("SELECT COMPANY | north | Northwind Stores"));
        ((ListView) dialog().findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        Dialog sync = dialog();
        String notConnected = "Company is currently not connected with Tally.NET Server | ok";
        idleUntil(() -> dialogText().equals(notConnected));
        assertEquals(notConnected, dialogText());
        CheckBox vouchers = sync.findViewById(R.id.chk2);
        assertTrue(vouchers.getVisibility() == View.VISIBLE && !vouchers.isChecked());
        assertEquals(View.INVISIBLE, sync.findViewById(R.id.syncok).getVisibility());

        dialog().dismiss();
        // doInBackground returns the exception text without making a request, and the task's
        // result handling still shows the connectivity dialog. The stock step, chk3, matching the
        // ARstockrpt report, stays visible but unticked on the sync dialog.
        new TallyReportTask(SESSION_ID, 9, "ARstockrpt", "", "Northwind Stores", "GLOBALGROUP", "TALLY") {
            @Override
            protected String doInBackground(Void... none) {
                return "Exception: Read timed out";
            }
        }.execute();
        String failed = "Please Check your internet connectivity | ok";
        idleUntil(() -> dialogText().equals(failed));
        assertEquals(failed, dialogText());
        CheckBox stock = sync.findViewById(R.id.chk3);
        assertTrue(stock.getVisibility() == View.VISIBLE && !stock.isChecked());
    }

    @Test
    public void theDrawerShowsTheLoginIdAndItsRowsOpenTheirScreens() throws Exception {
        Activity screen = dashboard();
        // The drawer header shows the login id set in signIn.
        assertEquals(USER, ((TextView) screen.findViewById(R.id.tallyloignid)).getText().toString());
        // The graph row's intent is run to confirm it builds a ReportActivity; the About and
        // Dashboard rows are checked only by the class they start.
        click(screen, R.id.ll_drawer_graph);
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(ReportActivity.class, StartApp.run(report, 0).getClass());
        click(screen, R.id.ll_drawer_about);
        assertEquals(About.class.getName(), started());
        click(screen, R.id.ll_drawer_dashboard);
        assertEquals(Dashboard.class.getName(), started());
    }

    @Test
    public void theDrawerPinRowStoresOnePinForTheLoginIdAndIsRefusedOffline() throws Exception {
        Activity screen = dashboard();
        // OK with empty boxes shows a toast. Then two PINs are typed one digit per box; the second
        // replaces the first, so one USERPINNO row holds 5678 for the user.
        click(screen, R.id.ll_drawer_offlinelogin);
        dialog().findViewById(R.id.pinok).performClick();
        assertEquals("Please Enter Valid PIN", ShadowToast.getTextOfLatestToast());
        for (String pin : new String[] {"1234", "5678"}) {
            click(screen, R.id.ll_drawer_offlinelogin);
            int[] boxes = {R.id.pin1, R.id.pin2, R.id.pin3, R.id.pin4};
            for (int i = 0; i < 4; i++) {
                ((EditText) dialog().findViewById(boxes[i])).setText(pin.substring(i, i + 1));
            }
            dialog().findViewById(R.id.pinok).performClick();
        }
        Cursor pins = db.getReadableDatabase().rawQuery("select USER_PIN, INSERTUSER from USERPINNO", null);
        assertEquals(1, pins.getCount());
        pins.moveToFirst();
        assertEquals("5678 " + USER, pins.getString(0) + " " + pins.getString(1));

        // Offline, the PIN row is refused with a toast and Login is started.
        GlobalClass.setOnlineMode(false);
        screen = dashboard();
        click(screen, R.id.ll_drawer_offlinelogin);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Can not Create/Alter PIN in Offline Mode."));
        assertEquals(Login.class.getName(), started());
    }

    @Test
    public void backAndLogoutCloseTheStoredSessionsAndOpenLogin() throws Exception {
        // Confirming exit clears the Onspotapp preferences, which are not empty while signed in,
        // and deletes every stored session token; then Login starts and the Dashboard finishes.
        db.insertSessionToken(USER, SESSION_ID, "4", "", "true");
        Activity screen = dashboard();
        assertFalse(app.getSharedPreferences("Onspotapp", Context.MODE_PRIVATE).getAll().isEmpty());
        screen.onBackPressed();
        assertEquals("Exit? | Are you sure you want to exit? | Cancel | OK", dialogText());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.getSharedPreferences("Onspotapp", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(0, db.queryAllSessionTokens().getCount());
        assertEquals(Login.class.getName(), started());
        assertTrue(screen.isFinishing());

        // The drawer's logout row deletes the session tokens the same way and starts Login with
        // FLAG_ACTIVITY_CLEAR_TOP.
        db.insertSessionToken(USER, SESSION_ID, "4", "", "true");
        screen = dashboard();
        click(screen, R.id.ll_drawer_logout);
        assertEquals(0, db.queryAllSessionTokens().getCount());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());
    }
}
