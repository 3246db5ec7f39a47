package com.global.android.tallyreportapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Job 1: the launcher intent, through Splashscreen's three outcomes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final String version = StubServer.version;

    @Before
    public void startServers() {
        StubServer.start();
    }

    @After
    public void restoreVersion() {
        StubServer.version = version;
    }

    private static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return StartApp.text(dialog.getWindow().getDecorView());
    }

    @Test
    public void withoutNetworkTheRetryDialogShows() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity screen = StartApp.run(launcher(), 500);
        assertEquals(Splashscreen.class, screen.getClass());
        assertEquals("Internet connection is required, Please turn on Wifi or Mobile Data | Retry", dialogText());
    }

    @Test
    public void aNewerServerVersionAsksForTheUpdate() throws Exception {
        StubServer.version = "2.0";
        StartApp.run(launcher(), 2000);
        assertEquals("Your Running an Older Version,Click to Update Now | Update", dialogText());
    }

    @Test
    public void theCurrentVersionGoesOnToTheDeviceCheckAndTheWelcomeScreen() throws Exception {
        Activity screen = StartApp.run(launcher(), 6500);
        assertEquals(WelcomeActivity.class, screen.getClass());
        assertEquals(2, WelcomeActivity.launchTarget);
    }
}
