/*
 * Drives the outstanding-bills screens of the stored sample books under Robolectric and checks the
 * text they render. Before each test the books are signed in and stored. clickRow taps a list row
 * and runs whatever activity that tap started. bills chains a menu screen, a ledger-group row and
 * the first party row, then expands every bill before it reads the screen. The last test opens a
 * group screen, starts a second one over it, and checks that taps and a search on the first screen
 * still act on its own rows.
 */
package com.global.android.tallyreportapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SearchView;

import com.global.android.tallyreportapp.R;
import com.global.android.tallyreportapp.SampleBooks;
import com.global.android.tallyreportapp.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Receivables / Payables -> ledger groups -> parties -> bills, on the synced books. */
@RunWith(RobolectricTestRunner.class)
public class OutstandingTest {

    /**
     * Each test reads the parties, bills and groups that this step stores, so it must run first.
     */
    @Before
    public void syncedBooks() throws Exception {
        SampleBooks.signInAndStore();
    }

    /**
     * Taps a row of R.id.list, pops the intent the tap started from the application shadow, and
     * runs it for 200 ms, returning the screen showing at the end. If the tap started nothing, the
     * popped intent is null and StartApp.run fails when it reads its component.
     */
    private static Activity clickRow(Activity screen, int row) throws Exception {
        ((ListView) screen.findViewById(R.id.list)).performItemClick(null, row, row);
        return StartApp.run(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 200);
    }

    /** Opens the group's parties, checks them, then the party's bills with each bill expanded. */
    private static String bills(Class<?> menuScreen, int group, String parties) throws Exception {
        // The group index is zero-based, so both tests pass 1 to open the second group listed on
        // the Receivables or Payables menu.
        Activity screen = clickRow(StartApp.run(new Intent(RuntimeEnvironment.getApplication(), menuScreen), 200), group);
        // The whole parties screen is compared, from the company and group titles down to the
        // total, so an added or reordered text view changes the expected string.
        assertEquals(parties, StartApp.text(screen.getWindow().getDecorView()));
        // Row 0 is the first party listed, the one whose bills the tests expect.
        screen = clickRow(screen, 0);
        ExpandableListView list = ((ExpandableListActivity) screen).getExpandableListView();
        // The bill groups start collapsed, so their Due on, Over Due to Days and Invoice No
        // children appear only after each group is expanded.
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) list.expandGroup(i);
        // Runs the main-thread work queued by the expansions before the text is collected.
        shadowOf(Looper.getMainLooper()).idle();
        return StartApp.text(screen.getWindow().getDecorView());
    }

    @Test
    public void receivablesShowSundryDebtorsAndAshaStoresBills() throws Exception {
        // Asha Stores' balance of 15,060 is 6,800 + 8,260, and its opening total of 20,060 is
        // 11,800 + 8,260. On the parties screen, 15,060 + 14,160 for Bharat Retail gives 29,220.
        assertEquals("Date | Ref. No | Opening | Balance"
                + " | 05-Apr-24 | S/001 | 11,800 | 6,800 | Due on: | 05-May-2024 | Over Due to Days: | 300 | Invoice No: | INV-001"
                + " | 28-Mar-25 | S/006 | 8,260 | 8,260 | Due on: | 27-Apr-2025 | Over Due to Days: | 0 | Invoice No: | INV-006"
                + " | Total | 20,060 | 15,060",
                bills(Ledgergrouplist_rec.class, 1, "Meridian Traders | Sundry Debtors | Tally Reports | Party | Balance"
                        + " | Asha Stores | 15,060 | Bharat Retail | 14,160 | Total | 29,220"));
    }

    @Test
    public void payablesShowTransportCreditorsBillsWithTheReferenceForAnEmptyInvoiceNumber() throws Exception {
        // On this screen the Total row comes before the bills in the collected text. Each bill's
        // Invoice No repeats its Ref. No (F/021, F/034), and 3,540 + 2,360 = 5,900.
        assertEquals("Date | Ref. No | Opening | Balance | Total | 5,900 | 5,900"
                + " | 15-Oct-24 | F/021 | 3,540 | 3,540 | Due on: | 14-Nov-2024 | Over Due to Days: | 137 | Invoice No: | F/021"
                + " | 20-Jan-25 | F/034 | 2,360 | 2,360 | Due on: | 19-Feb-2025 | Over Due to Days: | 40 | Invoice No: | F/034",
                bills(Ledgergrouplist_pay.class, 1, "Meridian Traders | Transport Creditors | Tally Reports | Party | Balance"
                        + " | Fast Freight Carriers | 5,900 | Total | 5,900"));
    }

    /** Opens a group's screen, then a second one over it; the first opens its own second row, then searches and opens. */
    private static String tapSearchAndTapFirst(Class<?> screen, String group, String otherGroup, String query, String extra) throws Exception {
        // The first screen is kept and driven after a second instance has been started over it.
        Activity first = StartApp.run(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ledgergroup", group), 200);
        // This screen is discarded. Starting it puts another instance of the same class on top, so
        // the checks below act on a screen that is no longer frontmost.
        StartApp.run(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ledgergroup", otherGroup), 200);
        ListView list = first.findViewById(R.id.list);
        // Taps position 1, the second row, before any search.
        list.performItemClick(null, 1, 1);
        // getNextStartedActivity pops the intent, so the later call returns only the intent
        // started by the second tap.
        String tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(extra);
        ((SearchView) first.findViewById(R.id.searchlist)).setQuery(query, false);
        // After the query filters the list, position 0 is the first matching row.
        list.performItemClick(null, 0, 0);
        // The result joins the first tapped value, the filtered row count and the second tapped
        // value, for example "Eastern Mills, 1 Deccan Suppliers".
        return tapped + ", " + list.getAdapter().getCount() + " " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(extra);
    }

    @Test
    public void anEarlierScreenOpensAndSearchesItsOwnRowsAfterASecondOneOpens() throws Exception {
        // The first two calls open party lists for a named group and read the party extra. The
        // last two open the group lists with a null group and read the ledgergroup extra. Every
        // search is expected to leave one row.
        assertEquals("Eastern Mills, 1 Deccan Suppliers", tapSearchAndTapFirst(Ledgergroupwise_out_pay.class, "Sundry Creditors", "Transport Creditors", "deccan", "party"));
        assertEquals("Bharat Retail, 1 Asha Stores", tapSearchAndTapFirst(Ledgergroupwise_out_rec.class, "Sundry Debtors", "Branch Debtors", "asha", "party"));
        assertEquals("Transport Creditors, 1 Sundry Creditors", tapSearchAndTapFirst(Ledgergrouplist_pay.class, null, null, "sundry", "ledgergroup"));
        assertEquals("Sundry Debtors, 1 Branch Debtors", tapSearchAndTapFirst(Ledgergrouplist_rec.class, null, null, "branch", "ledgergroup"));
    }
}
