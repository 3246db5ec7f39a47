/*
 * Opens the stock group list and the godown list on the stored sample books, taps a row into its
 * summary screen, and checks the text of the tab fragments before and after a date is picked. open
 * taps a row, runs the started screen and turns the pager to a page. pickFirstDate checks the two
 * dates the date dialog offers and taps its today view. tab reads the first fragment of a class.
 * The stock test also replaces the closing and inward tabs' static store fields with a store that
 * records each cursor it hands out, then checks that all those cursors end closed.
 */
package com.global.android.tallyreportapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import com.global.android.tallyreportapp.R;
import com.global.android.tallyreportapp.SampleBooks;
import com.global.android.tallyreportapp.StartApp;
import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.fragment.GodownInwordFragment;
import com.global.android.tallyreportapp.fragment.StockClosingFragment;
import com.global.android.tallyreportapp.fragment.StockInwordFragment;
import com.global.android.tallyreportapp.fragment.StockOpeningFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The stock and godown summaries of the stored sample books, from the list screens on. */
@RunWith(RobolectricTestRunner.class)
public class StockGodownSummaryTest {

    @Before
    public void store() throws Exception {
        SampleBooks.signInAndStore();
    }

    /** Taps the list row, runs the screen it opens, shows the given tab. */
    private static Activity open(Activity list, int row, int tab) throws Exception {
        // row indexes the rows currently laid out, so after a search it counts only the rows that
        // remain.
        ListView rows = list.findViewById(R.id.list);
        rows.performItemClick(rows.getChildAt(row), row, row);
        // Pops the intent the tap started and runs that screen for 300 ms.
        Activity summary = StartApp.run(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 300);
        show(summary, tab);
        return summary;
    }

    private static void show(Activity summary, int tab) {
        ((ViewPager) summary.findViewById(R.id.viewpager)).setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the date button's dialog, checks the dates it offers and picks the first. */
    private static void pickFirstDate(Activity summary) {
        // The dialog's text must be exactly the two dates. Clicking R.id.today then selects
        // 30-Sep-2024, as the subtitle checks after each call show.
        summary.findViewById(R.id.datefilter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("30-Sep-2024 | 31-Mar-2025", StartApp.text(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.today).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gives the tab's static store one that adds each cursor it hands out to cursors. */
    private static void watchCursors(List<Cursor> cursors, Class<? extends Fragment> tab, String field) throws Exception {
        // A fresh store is used so its OpenParams, with the recording cursor factory, are set
        // before any database is opened through it.
        TallyReportDatabase store = new TallyReportDatabase(RuntimeEnvironment.getApplication());
        // Each query creates a plain SQLiteCursor, and the factory appends it to the list before
        // returning it, so every cursor this store hands out can later be checked for closing.
        store.setOpenParams(new SQLiteDatabase.OpenParams.Builder().setCursorFactory((db, driver, table, query) -> {
            cursors.add(new SQLiteCursor(driver, table, query));
            return cursors.get(cursors.size() - 1);
        }).build());
        // The field is static, so set takes null as its target. The swap affects only queries that
        // the tab makes after it.
        Field f = tab.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, store);
    }

    private static String tab(Activity summary, Class<? extends Fragment> type) {
        for (Fragment fragment : ((AppCompatActivity) summary).getSupportFragmentManager().getFragments()) {
            // Returns the text of the first fragment of the given class. It returns null when the
            // screen holds none, and the assertEquals against a string then fails.
            if (type.isInstance(fragment)) return StartApp.text(fragment.getView());
        }
        return null;
    }

    @Test
    public void stockGroupsSearchAndTabsByDate() throws Exception {
        Activity list = StartApp.run(new Intent(RuntimeEnvironment.getApplication(), Stockgrouplist.class), 300);
        // 32,400 + 13,650 = 46,050, the totalclosing text appended after the rows.
        assertEquals("Electricals | 32,400 | Hardware | 13,650 | 46,050",
                StartApp.text(list.findViewById(R.id.list)) + " | " + StartApp.text(list.findViewById(R.id.totalclosing)));
        // The group list screen itself hides its date filter.
        assertEquals(View.GONE, list.findViewById(R.id.datefilter).getVisibility());
        ((SearchView) list.findViewById(R.id.searchlist)).setQuery("hard", false);
        // After the search for "hard", Hardware is row 0, the row open taps next.
        shadowOf(Looper.getMainLooper()).idle();

        Activity summary = open(list, 0, 0);
        // subtitleView is a static field of Stocksummary. Before a date is picked it shows the
        // group with 31-Mar-2025.
        assertEquals("Hardware(31-Mar-2025 )", Stocksummary.subtitleView.getText().toString());
        // Steel Hinge 300 × 25 = 7,500 and Wood Screw Box 50 × 60 = 3,000. The totals are 350 and
        // 10,500.
        assertEquals("Item | Qty | Rate | Amount | Steel Hinge | 300 Nos | 25 | 7,500 | Wood Screw Box | 50 Box | 60 | 3,000 | Total | 350 | 10,500",
                tab(summary, StockOpeningFragment.class));
        // Page 3 shows the closing tab. Its store is swapped before the date is picked, so the
        // query for the new date goes through the recording factory.
        show(summary, 3);
        List<Cursor> cursors = new ArrayList<>();
        watchCursors(cursors, StockClosingFragment.class, "dbHelper");
        pickFirstDate(summary);
        assertEquals("Hardware(30-Sep-2024 )", Stocksummary.subtitleView.getText().toString());
        // At 30-Sep-2024: 400 × 25 = 10,000 and 30 × 60 = 1,800, giving 430 and 11,800.
        assertEquals("Item | Qty | Rate | Amount | Steel Hinge | 400 Nos | 25 | 10,000 | Wood Screw Box | 30 Box | 60 | 1,800 | Total | 430 | 11,800",
                tab(summary, StockClosingFragment.class));
        show(summary, 1);
        // The inward tab's store field is named database, not dbHelper. Its cursors go to the same
        // list.
        watchCursors(cursors, StockInwordFragment.class, "database");
        pickFirstDate(summary);
        // Across both date picks the swapped stores handed out four cursors, and each must be
        // closed.
        assertEquals(4, cursors.size());
        for (Cursor cursor : cursors) assertTrue("a tab left its cursor open", cursor.isClosed());
    }

    @Test
    public void godownsAndTheirInwardRateByDate() throws Exception {
        Activity list = StartApp.run(new Intent(RuntimeEnvironment.getApplication(), Godownlist.class), 300);
        assertEquals("City Warehouse | Main Godown", StartApp.text(list.findViewById(R.id.list)));

        // Row 1 is Main Godown, and page 1 holds GodownInwordFragment.
        Activity summary = open(list, 1, 1);
        // 400 × 80 = 32,000 and 30 × 1,500 = 45,000, giving 430 and 77,000.
        assertEquals("Item | Qty | Rate | Amount | LED Bulb 9W | 400 Nos | 80 | 32,000 | Ceiling Fan | 30 Nos | 1,500 | 45,000 | Total | 430 | 77,000",
                tab(summary, GodownInwordFragment.class));
        // The pager stays on the inward page, so the new date reloads that tab.
        pickFirstDate(summary);
        // At 30-Sep-2024: 200 × 80 = 16,000 and 10 × 1,500 = 15,000, giving 210 and 31,000.
        assertEquals("Item | Qty | Rate | Amount | LED Bulb 9W | 200 Nos | 80 | 16,000 | Ceiling Fan | 10 Nos | 1,500 | 15,000 | Total | 210 | 31,000",
                tab(summary, GodownInwordFragment.class));
    }
}
