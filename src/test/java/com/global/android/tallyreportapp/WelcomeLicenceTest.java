/*
 * Tests the routes after the splash: the welcome slides, which screen Skip or Start opens for each
 * device-check status, the DemoCheck buttons, the demo registration form, and the License screen's
 * activation, surrender and offline paths. Each test starts StubServer, grants READ_PHONE_STATE
 * and opens the app's database, then builds activities with Robolectric and clicks their views.
 * The app starts screens and shows dialogs after network replies, so nextScreen and dialogText
 * poll the main looper in real time instead of asserting right after a click. Stored licence rows
 * written by storeLicence steer the licence check: the tests show an odd check count passing and
 * being incremented, and an even one refused with the rows deleted.
 */
package com.global.android.tallyreportapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.global.android.tallyreportapp.activity.Dashboard;
import com.global.android.tallyreportapp.database.TallyReportDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Welcome slides and routing, demo choice, demo registration, licence screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeLicenceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TallyReportDatabase db;

    @Before
    public void setUp() {
        StubServer.start();
        // granted at the splash screen, as a new user does
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Opened on the same application context the activities use, so rows inserted here are the
        // ones they read and rows they write can be counted here.
        db = new TallyReportDatabase(app);
    }

    /** Runs the main looper until the app starts an activity (or the time is up); returns its class. */
    private Class<?> nextScreen(long millis) throws Exception {
        // The deadline check is strict, so with millis 0 the loop still makes one or two passes.
        // That suits clicks that start an activity at once; a null result means nothing was
        // started.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null || System.currentTimeMillis() > end) {
                return next == null ? null : Class.forName(next.getComponent().getClassName());
            }
            Thread.sleep(50);
        }
    }

    /**
     * Idles until the latest dialog is showing or the time is up; with millis 0 the loop body
     * never runs, so the dialog must already be up. If no dialog ever appears, dialog stays null
     * and the last line throws NullPointerException.
     */
    private static String dialogText(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        Dialog dialog;
        while (((dialog = ShadowDialog.getLatestDialog()) == null || !dialog.isShowing()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return StartApp.text(dialog.getWindow().getDecorView());
    }

    /**
     * Stores one licence row with serial SN-1; only the check count varies between tests, and its
     * parity decides the licence check's outcome, as the tests below show.
     */
    private void storeLicence(int checkCount) {
        db.insertLicense("a@example.com", "SN-1", "KEY", "Active", "1", "", "2024-1-1", checkCount);
    }

    @Test
    public void slidesThenStartRoutesByTheDeviceCheckAndALaterLaunchSkipsThem() throws Exception {
        // 6500 ms lets the splash finish its checks and hand over to WelcomeActivity, as in
        // StartTest.
        Activity welcome = StartApp.run(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), 6500);
        assertEquals(WelcomeActivity.class, welcome.getClass());
        LinearLayout dots = welcome.findViewById(R.id.layoutDots);
        TextView next = welcome.findViewById(R.id.btn_next);
        int[] active = welcome.getResources().getIntArray(R.array.array_dot_active);
        int[] inactive = welcome.getResources().getIntArray(R.array.array_dot_inactive);
        // Four slides: on each page only the dot for that page takes the page's active colour and
        // the other three take its inactive colour. The button reads NEXT until the last page,
        // which turns it into START and hides Skip; the fourth click, on START, leaves the slides.
        for (int page = 0; page < 4; page++) {
            assertEquals(4, dots.getChildCount());
            for (int i = 0; i < 4; i++) {
                assertEquals(i == page ? active[page] : inactive[page], ((TextView) dots.getChildAt(i)).getCurrentTextColor());
            }
            assertEquals(page == 3 ? "START" : "NEXT", next.getText().toString());
            assertEquals(page == 3 ? View.GONE : View.VISIBLE, welcome.findViewById(R.id.btn_skip).getVisibility());
            next.performClick();
        }
        // START opens DemoCheck, and a second WelcomeActivity launch goes straight to DemoCheck
        // without slides, so the route is remembered in launchTarget.
        assertEquals(DemoCheck.class, nextScreen(0));
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(DemoCheck.class, nextScreen(0));
        // before the device check answers, a later launch shows the slides
        WelcomeActivity.launchTarget = 0;
        assertFalse(Robolectric.buildActivity(WelcomeActivity.class).setup().get().isFinishing());
    }

    @Test
    public void skipRoutesEachDeviceCheckStatus() throws Exception {
        // Each status is fed to handleCheckResponse as the JSON body the device check returns,
        // then a fresh WelcomeActivity is built. If it already finished by routing straight on, no
        // click is needed; otherwise Skip is clicked. By the arrays, 111 and 100 lead to Login,
        // and 110 and 105 lead to License.
        String[] statuses = {"111", "100", "110", "105"};
        Class<?>[] screens = {Login.class, Login.class, License.class, License.class};
        for (int i = 0; i < statuses.length; i++) {
            WelcomeActivity.handleCheckResponse("{\"status\":\"" + statuses[i] + "\"}");
            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            if (!welcome.isFinishing()) {
                welcome.findViewById(R.id.btn_skip).performClick();
            }
            // The status string is the assertion message, so a failure names the status that
            // routed wrongly.
            assertEquals(statuses[i], screens[i], nextScreen(0));
        }
        // 105 with an even stored count: the licence server refuses, stored licences go, License opens
        storeLicence(2);
        // The loop ended on status 105, so this launch takes that route again, now with a stored
        // licence; 5000 ms leaves time for the licence server's reply.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(License.class, nextScreen(5000));
        assertEquals(0, db.queryAllLicenses().getCount());
    }

    @Test
    public void demoCheckButtons() throws Exception {
        // One DemoCheck activity serves every click: out_rec opens DemoRegistration, and out_pay
        // with no stored licence opens License.
        Activity demo = Robolectric.buildActivity(DemoCheck.class).setup().get();
        demo.findViewById(R.id.out_rec).performClick();
        assertEquals(DemoRegistration.class, nextScreen(0));
        demo.findViewById(R.id.out_pay).performClick();
        assertEquals(License.class, nextScreen(0));
        // odd count: bumped, next screen (a stored user: Dashboard)
        storeLicence(3);
        db.insertSessionToken(SampleBooks.USER, "User", "1", "id", "true");
        demo.findViewById(R.id.out_pay).performClick();
        assertEquals(Dashboard.class, nextScreen(0));
        // The stored count went from 3 to 4, so the next out_pay click meets an even count and is
        // refused.
        Cursor count = db.queryActiveLastChkCount();
        assertTrue(count.moveToFirst());
        assertEquals(4, count.getInt(0));
        // even count: the licence server refuses, stored licences go, License opens
        demo.findViewById(R.id.out_pay).performClick();
        assertEquals(License.class, nextScreen(5000));
        assertEquals(0, db.queryAllLicenses().getCount());
    }

    @Test
    public void demoRegistrationChecksSendsStoresAndOpensLogin() throws Exception {
        // The country box's adapter is checked by its first item, Argentina.
        Activity form = Robolectric.buildActivity(DemoRegistration.class).setup().get();
        AutoCompleteTextView country = form.findViewById(R.id.country);
        assertEquals("Argentina", country.getAdapter().getItem(0));
        ((EditText) form.findViewById(R.id.editcmp)).setText("Acme");
        // With only the company name filled, the form refuses with a toast and nextScreen(0) finds
        // no started activity.
        form.findViewById(R.id.regbtn).performClick();
        assertEquals("All Feilds are Required", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextScreen(0));
        ((EditText) form.findViewById(R.id.ctperson)).setText("Ann");
        country.setText("India");
        ((EditText) form.findViewById(R.id.ctno)).setText("123");
        ((EditText) form.findViewById(R.id.email)).setText("ann@example.com");
        // With all five fields filled, Login opens and one RegistrationDeatils row holds the five
        // values in field order, plus a non-empty sixth column.
        form.findViewById(R.id.regbtn).performClick();
        assertEquals(Login.class, nextScreen(0));
        Cursor row = db.getReadableDatabase().rawQuery("SELECT * FROM RegistrationDeatils", null);
        assertTrue(row.moveToFirst());
        assertEquals("Acme|Ann|India|123|ann@example.com", row.getString(0) + "|" + row.getString(1) + "|" + row.getString(2) + "|" + row.getString(3) + "|" + row.getString(4));
        assertFalse(row.getString(5).isEmpty());
        // the refused registration reply reaches Login
        long end = System.currentTimeMillis() + 5000;
        // Login.licenseType is a static written when the reply arrives, so it is polled for up to
        // 5 seconds rather than expected at once.
        while (Login.licenseType != 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, Login.licenseType);
    }

    @Test
    public void activationAndSurrenderAreRefused() throws Exception {
        // Both actions use the same License activity: choose the action, then press done.
        // ShadowDialog.reset between them makes the second dialogText wait for a new dialog
        // instead of reading the first one again.
        Activity licence = Robolectric.buildActivity(License.class).setup().get();
        ((EditText) licence.findViewById(R.id.editglobalserial)).setText("SN-1");
        licence.findViewById(R.id.activelicense).performClick();
        licence.findViewById(R.id.donebtn).performClick();
        assertEquals("Invalid Serial no Or Activation  Key ,\n Please try again. | ok", dialogText(5000));
        ShadowDialog.reset();
        licence.findViewById(R.id.surrenderlicense).performClick();
        licence.findViewById(R.id.donebtn).performClick();
        assertEquals("Licence Not Active  | ok", dialogText(5000));
        // Cancel finishes the screen.
        licence.findViewById(R.id.cancelbtn).performClick();
        assertTrue(licence.isFinishing());
    }

    @Test
    public void storedSerialLocksTheFieldAndNoNetworkAsksToRetry() throws Exception {
        // The stored serial SN-1 fills the serial field and disables it. With no active network,
        // done shows the Retry dialog at once, which is why dialogText(0) does not wait.
        storeLicence(2);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity licence = Robolectric.buildActivity(License.class).setup().get();
        EditText serial = licence.findViewById(R.id.editglobalserial);
        assertEquals("SN-1", serial.getText().toString());
        assertFalse(serial.isEnabled());
        licence.findViewById(R.id.donebtn).performClick();
        assertEquals("Internet connection is required, Please turn on Wifi or Mobile Data | Retry", dialogText(0));
    }
}
