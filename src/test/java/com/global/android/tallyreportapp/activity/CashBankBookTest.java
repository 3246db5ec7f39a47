/*
 * Checks the cash and bank book screen on data stored by SampleBooks.signInAndStore. It covers the
 * two tab fragments' tables with totals, the filter toggle that hides the all-zero Old Bank ledger
 * and brings it back, the bank search, and the month-by-month page a ledger row opens. Screens are
 * compared as the " | "-joined text from StartApp.text, so each expected string follows on-screen
 * order: header, rows, then the Total row.
 */
package com.global.android.tallyreportapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import com.global.android.tallyreportapp.R;
import com.global.android.tallyreportapp.SampleBooks;
import com.global.android.tallyreportapp.StartApp;
import com.global.android.tallyreportapp.fragment.BankDetailsFragment;
import com.global.android.tallyreportapp.fragment.CashDetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Cash-In-Hand and Bank Accounts tabs, the zero filter, the search, and a ledger's months. */
@RunWith(RobolectricTestRunner.class)
public class CashBankBookTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Finds a tab page by fragment type among the support manager's fragments and returns null if
     * no fragment of that type is attached.
     */
    private static View page(cash_bank_book book, Class<?> type) {
        for (Fragment fragment : book.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        return null;
    }

    /**
     * Clicks the first visible row of the page's list, runs the activity the click started, and
     * returns that activity's content text.
     */
    private String open(View page) throws Exception {
        ListView list = page.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        return StartApp.text(StartApp.run(shadowOf(app).getNextStartedActivity(), 300).findViewById(android.R.id.content));
    }

    @Test
    public void tabsListLedgersWithTotalsFilterSearchAndOpenMonths() throws Exception {
        SampleBooks.signInAndStore();
        cash_bank_book book = (cash_bank_book) StartApp.run(new Intent(app, cash_bank_book.class), 300);
        assertEquals("Meridian Traders", StartApp.text(book.findViewById(R.id.drawer_layout).findViewById(R.id.Text1)));
        View cash = page(book, CashDetailsFragment.class), bank = page(book, BankDetailsFragment.class);
        String header = "Name | Op. Cr | Op. Dr | Cl. Cr | Cl. Dr | ";
        // Totals sum each column over the rows shown, e.g. bank opening debit 150,000 + 60,000 + 0
        // = 210,000 and closing debit 212,300 + 48,500 + 0 = 260,800.
        assertEquals(header + "Cash | 0 | 25,000 | 0 | 18,450 | Total | 0 | 25,000 | 0 | 18,450", StartApp.text(cash));
        String banks = "City Bank Current A/c | 0 | 150,000 | 0 | 212,300 | River Bank Savings A/c | 0 | 60,000 | 0 | 48,500 | ";
        String all = header + banks + "Old Bank A/c | 0 | 0 | 0 | 0 | Total | 0 | 210,000 | 0 | 260,800";
        assertEquals(all, StartApp.text(bank));

        // The first click hides Old Bank A/c, whose four amounts are all 0, and leaves the totals
        // unchanged; the second click restores the full list. Idling the looper lets the list
        // redraw before it is read.
        book.findViewById(R.id.filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(header + banks + "Total | 0 | 210,000 | 0 | 260,800", StartApp.text(bank));
        book.findViewById(R.id.filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(all, StartApp.text(bank));

        ((SearchView) bank.findViewById(R.id.searchlistbank)).setQuery("river", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("River Bank Savings A/c | 0 | 60,000 | 0 | 48,500", StartApp.text(bank.findViewById(R.id.list)));

        // The search left River Bank as the bank list's first row, so open(bank) opens that
        // ledger. Each month's closing is the previous balance minus credit plus debit: 60,000 −
        // 15,000 + 10,000 = 55,000, then 51,000, then 48,500. The Total row shows unformatted
        // doubles such as 29000.0.
        assertEquals("Opening Balance | 60,000 dr | Month | Credit | Debit | Closing | May  (2024) | 15,000 | 10,000 | 55,000"
                + " | October  (2024) | 9,000 | 5,000 | 51,000 | January  (2025) | 5,000 | 2,500 | 48,500"
                + " | Total | 29000.0 | 17500.0 | 48500.0", open(bank));
        // Cash runs the same way: 25,000 − 30,000 + 40,000 = 35,000, then 26,450, 23,450 and
        // 18,450, the Cash row's closing debit.
        assertEquals("Opening Balance | 25,000 dr | Month | Credit | Debit | Closing | April  (2024) | 30,000 | 40,000 | 35,000"
                + " | September  (2024) | 20,550 | 12,000 | 26,450 | December  (2024) | 11,000 | 8,000 | 23,450"
                + " | March  (2025) | 10,000 | 5,000 | 18,450 | Total | 71550.0 | 65000.0 | 18450.0", open(cash));
    }
}
