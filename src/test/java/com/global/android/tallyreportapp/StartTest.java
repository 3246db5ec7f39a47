/*
 * Drives the app's launcher intent through Splashscreen under Robolectric, with StubServer started
 * before each test so the app's requests get answers. Each test sets one condition: no active
 * network, a changed server version, the default version, or a denied phone permission. It then
 * checks which screen or dialog results, reading dialog text through StartApp.text. The version
 * field is copied when the test object is built and written back after each test, because one test
 * changes the static StubServer.version that later tests would otherwise see.
 */
package com.global.android.tallyreportapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The launcher intent, through Splashscreen's three outcomes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Captured when the test instance is built, before any test body runs, so restoreVersion can
     * undo the change made in aNewerServerVersionAsksForTheUpdate.
     */
    private final String version = StubServer.version;

    @Before
    public void startServers() {
        StubServer.start();
    }

    @After
    public void restoreVersion() {
        StubServer.version = version;
    }

    /**
     * Asks the package manager for the app's own launch intent, so the test starts from whichever
     * activity the manifest marks as launcher rather than naming Splashscreen directly.
     */
    private static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * Fails unless the latest dialog exists and is showing; the text comes back with its parts
     * joined by " | ", as the message and button label in the expected strings show.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return StartApp.text(dialog.getWindow().getDecorView());
    }

    @Test
    public void withoutNetworkTheRetryDialogShows() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so Splashscreen stays in front
        // with its Retry dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity screen = StartApp.run(launcher(), 500);
        assertEquals(Splashscreen.class, screen.getClass());
        assertEquals("Internet connection is required, Please turn on Wifi or Mobile Data | Retry", dialogText());
    }

    @Test
    public void aNewerServerVersionAsksForTheUpdate() throws Exception {
        // With StubServer answering 1.0.1 instead of its default version, the splash shows the
        // update dialog instead of moving on.
        StubServer.version = "1.0.1";
        StartApp.run(launcher(), 2000);
        assertEquals("Your Running an Older Version,Click to Update Now | Update", dialogText());
    }

    @Test
    public void theCurrentVersionGoesOnToTheDeviceCheckAndTheWelcomeScreen() throws Exception {
        // The longer 6500 ms run leaves time for the version check and the device check before
        // WelcomeActivity opens; the static launchTarget the device check leaves behind is checked
        // to be 2.
        Activity screen = StartApp.run(launcher(), 6500);
        assertEquals(WelcomeActivity.class, screen.getClass());
        assertEquals(2, WelcomeActivity.launchTarget);
    }

    @Test
    public void aDeniedPhonePermissionOrACancelledRationaleStillGoesOnToTheWelcomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only the first result is denied, so READ_PHONE_STATE is the refusal under test while
        // INTERNET is granted alongside it.
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        // First case: the denial arrives while the platform reports no rationale to show.
        Robolectric.buildActivity(Splashscreen.class).setup().get().onRequestPermissionsResult(200, asked, denied);
        Activity rationale = Robolectric.buildActivity(Splashscreen.class).setup().get();
        // Second case: a rationale is now due for READ_PHONE_STATE, so the result shows an
        // AlertDialog, and pressing its negative button cancels it.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        rationale.onRequestPermissionsResult(200, asked, denied);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Both cases start WelcomeActivity later on the main looper, so the loop idles it every 50
        // ms for up to 8 seconds. It counts only started intents whose component is
        // WelcomeActivity and stops once it has seen two.
        int welcomes = 0;
        for (long end = System.currentTimeMillis() + 8000; welcomes < 2 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(WelcomeActivity.class.getName())) {
                welcomes++;
            }
        }
        assertEquals(2, welcomes);
    }
}
