/*
 * Reaches the About screen the way a user does, through Login's button, then checks its text, the
 * intents its two links start and the toast shown when no mail app exists. All of these are read
 * from Robolectric's record of started activities and toasts.
 */
package com.global.android.tallyreportapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.global.android.tallyreportapp.database.TallyReportDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** From Login's About button: version, licence state, website and e-mail links. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity about() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.liner3).performClick();
        // The intent Login just started is taken off the queue and used to build About, so About
        // runs with whatever extras Login put in it.
        return Robolectric.buildActivity(About.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aboutShowsVersionAndDemoAndOpensTheWebsiteAndAMailChooser() {
        Activity about = about();
        assertTrue(StartApp.text(about.getWindow().getDecorView()).contains("App Version 1.0 | Demo..."));
        about.findViewById(R.id.tvWebsite).performClick();
        // Each getNextStartedActivity call removes one intent, so the website click's intent is
        // read here, before the e-mail click starts another.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://vendor.example/web/index.php", page.getDataString());
        about.findViewById(R.id.tvEmail).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void withALicenceRowItSaysLicenseVersionAndWithoutAMailAppItSaysSo() {
        // The row is seeded before about() builds the screens, so it is already present when they
        // are set up.
        new TallyReportDatabase(app).insertLicense("a@example.com", "S1", "K1", "Deactive", "", "", "2024-01-01", 0);
        // With activity checking on, an intent that no installed activity resolves cannot start,
        // which sends the e-mail click down its no-client path.
        shadowOf(app).checkActivities(true);
        Activity about = about();
        assertTrue(StartApp.text(about.getWindow().getDecorView()).contains("License version"));
        about.findViewById(R.id.tvEmail).performClick();
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
        assertFalse(about.isFinishing());
    }
}
