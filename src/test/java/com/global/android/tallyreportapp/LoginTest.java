/*
 * Drives Login, the library's sign-in form and the offline PIN dialog under Robolectric, with
 * StubServer started and the database opened before each test. Results are read from Robolectric's
 * queue of started activities, the latest toast, GlobalClass, the library's preferences and
 * database rows. Since next() removes each intent it reads, assertions must follow the order in
 * which screens start.
 */
package com.global.android.tallyreportapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.global.android.tallyreportapp.SharedPrefrance.GlobalClass;
import com.global.android.tallyreportapp.activity.Dashboard;
import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.mivalio.tallyauthenticationlibrary.AuthState;
import com.mivalio.tallyauthenticationlibrary.TallyLoginActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.relex.circleindicator.CircleIndicator;
import stubserver.StubServer;

/** From Login's intent: the screen and its buttons, the Tally.NET sign-in, the offline PIN. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String ID = "user@example.com", PASSWORD = "secret1";
    private final Application app = RuntimeEnvironment.getApplication();
    private TallyReportDatabase db;

    @Before
    public void open() {
        StubServer.start();
        // Tests seed rows through this handle before building Login and read rows back after
        // sign-in.
        db = new TallyReportDatabase(app);
    }

    private static Login login() {
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    private String next() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private static void idle() {
        // Runs the tasks already posted to the main looper, so work handed back from other threads
        // reaches views, results and toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the sign-in form and submits it; returns the toast it answers with. */
    private static String submit(Activity form, String id, String password) throws Exception {
        ((EditText) form.findViewById(1)).setText(id);
        ((EditText) form.findViewById(2)).setText(password);
        // The count taken before the click tells a new toast apart from one left by an earlier
        // submit.
        int toasts = ShadowToast.shownToastCount();
        form.findViewById(3).performClick();
        // Polls up to 200 times, 50 ms apart, which gives a form about 10 seconds to answer; on
        // timeout the older toast is returned and the caller sees that stale text.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(50);
            idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginShowsItsSlidesAndLabelItsButtonsOpenTheirScreensAndBackGoesToDemoCheck() throws Exception {
        Login login = login();
        ViewPager pager = login.findViewById(R.id.pager);
        // Two ticks (5.5 s apart) always change the slide; Logins of earlier tests may tick too.
        Set<Integer> shown = new HashSet<>();
        // Sampling every 50 ms for 11300 ms covers two 5500 ms ticks, 11000 ms in all, with 300 ms
        // to spare.
        for (long end = System.currentTimeMillis() + 11300; System.currentTimeMillis() < end; Thread.sleep(50)) {
            idle();
            shown.add(pager.getCurrentItem());
        }
        assertTrue(shown.size() > 1);
        assertEquals(3, ((CircleIndicator) login.findViewById(R.id.indicator)).getDotCount());
        // With no licence row stored, the label names the educational version.
        assertEquals("Educational Version...", ((TextView) login.findViewById(R.id.demolic)).getText().toString());
        login.findViewById(R.id.liner3).performClick();
        assertEquals(About.class.getName(), next());
        login.findViewById(R.id.liner4).performClick();
        assertEquals(License.class.getName(), next());
        // Status 104 makes Back open DemoCheck; status 101, in the next test, leaves for the home
        // screen instead.
        Login.setLicenseType("{\"status\":\"104\"}");
        login.onBackPressed();
        assertEquals(DemoCheck.class.getName(), next());

        // Leaving Login stops its slide timer.
        Set<Thread> timers = timerThreads();
        ActivityController<Login> another = Robolectric.buildActivity(Login.class).setup();
        // Taking snapshots before and after keeps the timer threads of earlier Logins out of the
        // difference, which must hold exactly the one new timer.
        Set<Thread> started = timerThreads();
        started.removeAll(timers);
        another.destroy();
        assertEquals(1, started.size());
        for (Thread timer : started) {
            timer.join(2000);
            assertFalse(timer.isAlive());
        }
    }

    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-" followed by a number unless it is given
            // another name.
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    @Test
    public void aStoredLicenceRowShowsLicenseVersionAndStatus101BacksOutHome() {
        // Seeded before login() so the row is present when Login is set up.
        db.insertLicense("a@example.com", "S1", "K1", "Deactive", "", "", "2024-01-01", 0);
        Login login = login();
        assertEquals("License version", ((TextView) login.findViewById(R.id.demolic)).getText().toString());
        Login.setLicenseType("{\"status\":\"101\"}");
        login.onBackPressed();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void theSignInFormRefusesAnEmptyOrBadIdAndAnEmptyOrSpacedPassword() throws Exception {
        Activity form = Robolectric.buildActivity(TallyLoginActivity.class).setup().get();
        assertEquals("Enter a Tally.NET ID.", submit(form, "", PASSWORD));
        assertEquals("Enter a valid Tally.NET ID.", submit(form, "user", PASSWORD));
        assertEquals("Enter password.", submit(form, ID, ""));
        assertEquals("Spaces not allowed in password.", submit(form, ID, "se cret"));
    }

    @Test
    public void aNewUserSignsInOnlineThenOfflineAndIsThenRememberedByLogin() throws Exception {
        Login login = login();
        login.findViewById(R.id.liner1).performClick();
        // The sign-in intent that Login started for a result is reused to build the form, so the
        // form sees Login's extras.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        Activity form = Robolectric.buildActivity(TallyLoginActivity.class, signIn).setup().get();
        assertEquals("User authenticated.", submit(form, ID, PASSWORD));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Feeds RESULT_OK back to Login as the finished form would, and Login then starts
        // Dashboard.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, null);
        assertEquals(Dashboard.class.getName(), next());
        assertEquals(ID, GlobalClass.getLoginId());
        assertTrue(GlobalClass.isOnlineMode());
        Cursor users = db.queryAllSessionTokens();
        assertTrue(users.moveToFirst());
        assertEquals(ID, users.getString(0));
        // The stored offline hash is salted: a second online sign-in stores another value.
        String stored = storedHash();
        submit(Robolectric.buildActivity(TallyLoginActivity.class, signIn).setup().get(), ID, PASSWORD);
        assertFalse(stored.equals(storedHash()));

        // Later submits take the offline path, whose failure toast starts with "Offline
        // authentication failed."
        AuthState.setOnlineMode(false);
        Activity offline = Robolectric.buildActivity(TallyLoginActivity.class).setup().get();
        assertTrue(submit(offline, ID, "other").startsWith("Offline authentication failed."));
        // The upper-cased id still matches, so the stored user is looked up without regard to
        // case.
        assertEquals("User authenticated.", submit(offline, ID.toUpperCase(), PASSWORD));
        assertTrue(offline.isFinishing());

        // Once a user is stored, the same button skips the sign-in form and opens Dashboard
        // directly.
        login().findViewById(R.id.liner1).performClick();
        assertEquals(Dashboard.class.getName(), next());
    }

    private String storedHash() {
        // Reads the library's private preferences file, where the offline hash is kept with the id
        // as its key.
        return app.getSharedPreferences("TallyAndroidAuthLibrary", Context.MODE_PRIVATE).getString(ID, null);
    }

    /** Types the digits into the PIN dialog and presses OK; returns the latest toast. */
    private static String enterPin(Dialog dialog, String digits) {
        int[] boxes = {R.id.upin1, R.id.upin2, R.id.upin3, R.id.upin4};
        // Puts one digit in each box and leaves the rest blank, so "123" leaves the fourth box
        // empty.
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) dialog.findViewById(boxes[i])).setText(i < digits.length() ? digits.substring(i, i + 1) : "");
        }
        dialog.findViewById(R.id.offlinepinok).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theStoredPinOpensDashboardOfflineAndAnotherIsRefused() throws Exception {
        // A stored session and PIN for the same id give the PIN button a user to match.
        db.insertSessionToken(ID, "session-1", "0", "", "true");
        db.insertUserPin("1234", ID);
        login().findViewById(R.id.liner2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Please Enter Valid PIN", enterPin(dialog, "123"));
        // A full four-digit PIN that differs from the stored one is refused just like the short
        // one, and the dialog stays open.
        assertEquals("Please Enter Valid PIN", enterPin(dialog, "4321"));
        assertTrue(dialog.isShowing());
        enterPin(dialog, "1234");
        Intent dashboard = shadowOf(app).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), dashboard.getComponent().getClassName());
        assertFalse(dialog.isShowing());
        assertFalse(GlobalClass.isOnlineMode());
        assertEquals(ID, GlobalClass.getLoginId());
        // Offline, Sync Data has no companies to list, also before any company list has opened.
        BaseActivity.companyAdapter = null;
        // Builds Dashboard from the intent the PIN sign-in started, then presses Sync Data in its
        // drawer.
        StartApp.run(dashboard, 0).findViewById(R.id.ll_drawer_syncdata).performClick();
        assertEquals("Plz select Company", ShadowToast.getTextOfLatestToast());
    }
}
