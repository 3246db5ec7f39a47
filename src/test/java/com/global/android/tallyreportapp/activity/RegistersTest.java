/*
 * Checks the sales and purchase registers of the stored sample books. Picking the 2024-2025 period
 * in the spinner lists only the months that have vouchers, each with its total, and tapping a
 * month opens its month-wise voucher screen. Each test starts its register through StartApp.run
 * and reads texts from inside the screen's drawer layout. The tests follow a tap with openRow,
 * which runs the activity the tap started.
 */
package com.global.android.tallyreportapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.global.android.tallyreportapp.R;
import com.global.android.tallyreportapp.SampleBooks;
import com.global.android.tallyreportapp.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A register lists the April-to-March period's months, and a month opens its vouchers. */
@RunWith(RobolectricTestRunner.class)
public class RegistersTest {
    /**
     * The Robolectric application, used to build the intents and to pop the activities the taps
     * start from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storeBooks() throws Exception {
        SampleBooks.signInAndStore();
    }

    /**
     * Passes the row's child view as the clicked view. getChildAt indexes only the rows currently
     * laid out, so it matches position while the list is scrolled to its top.
     */
    private Activity openRow(Activity register, int position) throws Exception {
        ListView list = register.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(position), position, position);
        // Runs the started month screen for 300 ms and returns the screen showing at the end.
        return StartApp.run(shadowOf(app).getNextStartedActivity(), 300);
    }

    /** The texts of a view of the screen's own layout (the base layout has a hidden Text2 too). */
    private static String text(Activity screen, int id) {
        return StartApp.text(screen.findViewById(R.id.drawer_layout).findViewById(id));
    }

    /** Picks the period in the spinner, as a user does. */
    private static void select(Spinner periods, String period) {
        // Selects every entry equal to period. If none matches, the selection is left unchanged
        // and the text checks that follow fail.
        for (int i = 0; i < periods.getCount(); i++) {
            if (period.equals(periods.getItemAtPosition(i))) {
                periods.setSelection(i);
            }
        }
        // Runs the main-thread work posted by the selection before the register text is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void salesRegisterShowsMonthsOfThePeriodAndAMonthsVouchers() throws Exception {
        Activity register = StartApp.run(new Intent(app, SalesReg.class), 300);
        select(register.findViewById(R.id.spinnersale), "2024-2025");
        // Months without sales are left out. 35,400 + 17,700 + 29,500 + 14,160 + 8,260 = 105,020,
        // the grand total checked next.
        assertEquals("April (2024) | 35,400 | May (2024) | 17,700 | August (2024) | 29,500 | January (2025) | 14,160"
                + " | March (2025) | 8,260", text(register, R.id.list));
        assertEquals("105,020", text(register, R.id.grandsalestotal));

        // Row 4 is the fifth month listed, March (2025). Its one voucher of 8,260 equals that
        // month's register amount.
        Activity month = openRow(register, 4);
        assertEquals(MonthwiseSales.class, month.getClass());
        assertEquals("March (sales)", text(month, R.id.Text2));
        assertEquals("28-Mar-25 | Asha Stores | Sales | S/006 | 8,260", text(month, R.id.list));
        assertEquals("8,260", text(month, R.id.totalvalue));
    }

    @Test
    public void purchaseRegisterShowsMonthsOfThePeriodAndAMonthsVouchers() throws Exception {
        Activity register = StartApp.run(new Intent(app, PurchaseReg.class), 300);
        select(register.findViewById(R.id.spinnerpurchase), "2024-2025");
        // 47,200 + 30,680 + 15,930 + 12,980 = 106,790, the grand total checked next.
        assertEquals("April (2024) | 47,200 | June (2024) | 30,680 | November (2024) | 15,930 | February (2025) | 12,980",
                text(register, R.id.list));
        assertEquals("106,790", text(register, R.id.grandpurchasetotal));

        // Row 1 is June (2024). Its two vouchers, 9,440 + 21,240, make that month's 30,680. This
        // screen shows dates as 03-6-24, not in the 28-Mar-25 form of the sales month.
        Activity month = openRow(register, 1);
        assertEquals(MonthwisePurchase.class, month.getClass());
        assertEquals("June (Purchase)", text(month, R.id.Text2));
        assertEquals("03-6-24 | Deccan Suppliers | Purchase | P/002 | 9,440 | 12-6-24 | Eastern Mills | Purchase | P/003 | 21,240",
                text(month, R.id.list));
        assertEquals("30,680", text(month, R.id.totalvaluepur));
    }
}
