/*
 * Feeds hand-built JSON replies through ResponseParser into TallyReportDatabase and reads them
 * back with the store's queries. Vouchers, stock items, godowns, outstandings, and cash and bank
 * ledgers with their months each have a test. A TallyReportDatabase is created on the Robolectric
 * application before each test, and inserts and queries use the same user and company. Two tests
 * check the parser alone. One test loads the full sample books under a French device locale.
 */
package com.global.android.tallyreportapp.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.global.android.tallyreportapp.SampleBooks;
import com.global.android.tallyreportapp.response.ResponseParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Each report's JSON, read by ResponseParser, stored by TallyReportDatabase and queried back. */
@RunWith(RobolectricTestRunner.class)
public class ReportStoreTest {
    /**
     * Every insert and query is keyed by these two. The cash test also stores rows under a second
     * company and then queries this one.
     */
    private static final String USER = "user@example.com", COMPANY = "Sample Co";
    private TallyReportDatabase db;

    @Before
    public void open() {
        db = new TallyReportDatabase(RuntimeEnvironment.getApplication());
    }

    /**
     * Writes type into both FLDVCHREGVCHTYPE and FLDTRNTYPE. All values, the amount included, are
     * JSON strings.
     */
    private static String voucher(String date, String party, String no, String amount, String type) {
        return "{\"FLDVCHREGDATE\":\"" + date + "\",\"FLDVCHREGPARTYNAME\":\"" + party + "\",\"FLDVCHREGVCHNO\":\"" + no
                + "\",\"FLDVCHREGVCHTYPE\":\"" + type + "\",\"FLDVCHREGVCHAMOUNT\":\"" + amount + "\",\"FLDTRNTYPE\":\"" + type + "\"}";
    }

    /**
     * Reads each column of the current row with getString, so numbers come back as text. The
     * cursor must already be positioned on a row.
     */
    private static String[] row(Cursor cursor) {
        String[] values = new String[cursor.getColumnCount()];
        for (int i = 0; i < values.length; i++) values[i] = cursor.getString(i);
        return values;
    }

    @Test
    public void vouchersAreStoredByIsoDateAndSummedPerMonth() {
        // There are three sales, 100 and 50 in April 2024 and 25 in January 2025, and one April
        // 2024 purchase of 70.
        String json = "{\"APPVOUCHERREGISTERPART\":{\"LNAPPVOUCHERREGISTER\":["
                + voucher("05-Apr-2024", "A", "1", "100", "Sales") + "," + voucher("20-Apr-2024", "B", "2", "50", "Sales") + ","
                + voucher("03-Jan-2025", "A", "3", "25", "Sales") + "," + voucher("04-Apr-2024", "S", "9", "70", "Purchase") + "]}}";
        db.insertVouchers(ResponseParser.parseVoucherEntries(json), USER, COMPANY);

        Cursor years = db.querySalesYears(USER, COMPANY);
        // The sales dates fall in 2024 and 2025, and the query returns two rows.
        assertEquals(2, years.getCount());
        Cursor months = db.querySalesByMonth(USER, COMPANY, "2024", "2025");
        months.moveToFirst();
        // The row reads as two vouchers, month 04 and 100 + 50 = 150. The April purchase of 70 is
        // not in the sum.
        assertEquals("2,04,150", String.join(",", row(months)));
        months.moveToNext();
        // January 2025 follows April 2024 within the 2024-2025 period, with its single sale of 25.
        assertEquals("1,01,25", String.join(",", row(months)));
        // The month is passed as the two-digit text "04".
        Cursor sales = db.queryMonthSalesVouchers("04", USER, COMPANY, "2024", "2025");
        assertEquals(2, sales.getCount());
        sales.moveToFirst();
        // The stored date is ISO 2024-04-05, converted from 05-Apr-2024.
        assertEquals("2024-04-05", sales.getString(sales.getColumnIndex("VoucherDate")));
    }

    @Test
    public void voucherListStopsAtTheFirstIncompleteRow() {
        String json = "{\"APPVOUCHERREGISTERPART\":{\"LNAPPVOUCHERREGISTER\":["
                + voucher("05-Apr-2024", "A", "1", "100", "Sales") + ",{\"FLDVCHREGDATE\":\"06-Apr-2024\"},"
                + voucher("07-Apr-2024", "B", "2", "50", "Sales") + "]}}";
        // The second element has only a date. Parsing stops there, so the complete third voucher
        // is dropped too and one entry remains.
        assertEquals(1, ResponseParser.parseVoucherEntries(json).size());
    }

    @Test
    public void aMissingCompanyListReplyGivesNoCompanies() {
        // A null reply gives null, not an empty list.
        assertNull(ResponseParser.parseCompanyConnections(null));
    }

    @Test
    @Config(qualifiers = "fr")
    public void englishMonthsInVoucherAndBillDatesAreReadInAnyDeviceLocale() throws Exception {
        SampleBooks.signInAndStore();
        // The qualifier makes French the device locale. English month names such as Apr must still
        // parse, so the earliest voucher date and the earliest bill date are both ISO 2024-04-05.
        Cursor dates = db.getReadableDatabase().rawQuery("select min(VoucherDate), (select min(Date) from OutstandingDetails) from VoucherRegister", null);
        dates.moveToFirst();
        assertEquals("2024-04-05,2024-04-05", String.join(",", row(dates)));
    }

    @Test
    public void stockItemsAreSummedPerGroupOnTheirDate() {
        // Three items dated 2025-03-31: Bolt and Nut in Hardware, Pipe in Plumbing, with closing
        // amounts of 40, 60 and 7.
        String json = "{\"ItemData\":{\"ARDATEFLD\":[\"2025-03-31\",\"2025-03-31\",\"2025-03-31\"],"
                + "\"ARITEMFLD\":[\"Bolt\",\"Nut\",\"Pipe\"],\"ARSTOCKGROUPFLD\":[\"Hardware\",\"Hardware\",\"Plumbing\"],"
                + "\"ARSTOCKCATFLD\":[\"\",\"\",\"\"],\"ARMAINUNITFLD\":[\"Nos\",\"Nos\",\"Mtr\"],\"ARALTUNITFLD\":[\"\",\"\",\"\"],"
                + "\"AROPQTYFLD\":[\"1\",\"1\",\"1\"],\"AROPRATEFLD\":[\"1\",\"1\",\"1\"],\"AROPAMTFLD\":[\"1\",\"1\",\"1\"],"
                + "\"ARIWQTYFLD\":[\"1\",\"1\",\"1\"],\"ARIWRATEFLD\":[\"1\",\"1\",\"1\"],\"ARIWAMTFLD\":[\"1\",\"1\",\"1\"],"
                + "\"AROWQTYFLD\":[\"1\",\"1\",\"1\"],\"AROWRATEFLD\":[\"1\",\"1\",\"1\"],\"AROWAMTFLD\":[\"1\",\"1\",\"1\"],"
                + "\"ARCLQTYFLD\":[\"1\",\"1\",\"1\"],\"ARCLRATEFLD\":[\"1\",\"1\",\"1\"],\"ARCLAMTFLD\":[\"40\",\"60\",\"7\"]}}";
        db.insertStockSummaries(ResponseParser.parseStockItems(json), USER, COMPANY);

        Cursor groups = db.queryStockClosingAmtByGroup(USER, "2025-03-31", COMPANY);
        groups.moveToFirst();
        // Hardware sums 40 + 60 = 100, and the amount comes before the group name.
        assertEquals("100,Hardware", String.join(",", row(groups)));
        groups.moveToNext();
        // Plumbing holds only Pipe's 7.
        assertEquals("7,Plumbing", String.join(",", row(groups)));
    }

    @Test
    public void godownItemsKeepTheirGodownAndInwardRate() {
        String item = "\"AREXPDATEFLD\":[\"2025-03-31\"],\"AREXPITEMFLD\":[\"Bolt\"],\"AREXPMAINUNITFLD\":[\"Nos\"],"
                + "\"AREXPOPQTYFLD\":[\"1\"],\"AREXPOPRATEFLD\":[\"2\"],\"AREXPOPAMTFLD\":[\"2\"],\"AREXPIWQTYFLD\":[\"3\"],"
                + "\"AREXPIWRATEFLD\":[\"4\"],\"AREXPIWAMTFLD\":[\"12\"],\"AREXPOWQTYFLD\":[\"1\"],\"AREXPOWRATEFLD\":[\"5\"],"
                + "\"AREXPOWAMTFLD\":[\"5\"],\"AREXPCLQTYFLD\":[\"3\"],\"AREXPCLRATEFLD\":[\"2\"],\"AREXPCLAMTFLD\":[\"6\"]";
        // The same item is stored under two godowns, Main and East.
        String json = "{\"GODOWNDETAILS\":[{\"ARGDNGODOWNFLD\":\"Main\"," + item + "},{\"ARGDNGODOWNFLD\":\"East\"," + item + "}]}";
        db.insertGodownSummaries(ResponseParser.parseGodownInfos(json), USER, COMPANY);

        // Two godowns with the same item give two names.
        assertEquals(2, db.queryGodownNames(USER, COMPANY).getCount());
        Cursor inward = db.queryGodownInwordItems(USER, "2025-03-31", "East", COMPANY);
        inward.moveToFirst();
        // The inward quantity is 3, the rate 4 and the amount 12 (3 × 4), followed by the main
        // unit.
        assertEquals("Bolt,3,4,12,Nos", String.join(",", row(inward)));
    }

    @Test
    public void outstandingBillsAreGroupedByFlagGroupAndParty() {
        // Two Receivables bills for Acme in Sundry Debtors and one Payables bill for Supplier in
        // Sundry Creditors.
        String json = "{\"OUTSTANDINGDETAILS\":{\"AROSEXPDATEFLD\":[\"01-Feb-2025\",\"02-Feb-2025\",\"03-Feb-2025\"],"
                + "\"AROSEXPBILLNOFLD\":[\"B1\",\"B2\",\"B3\"],\"AROSEXPVCHFLD\":[\"Sales\",\"Sales\",\"Purchase\"],"
                + "\"AROSEXPINVOICENOFLD\":[\"I1\",\"I2\",\"I3\"],\"AROSREFNOFLD\":[\"R1\",\"R2\",\"R3\"],"
                + "\"AROSEXPPARTYNAMEFLD\":[\"Acme\",\"Acme\",\"Supplier\"],\"AROSEXPGRPNAMEFLD\":[\"Sundry Debtors\",\"Sundry Debtors\",\"Sundry Creditors\"],"
                + "\"AROSEXPDEBAMTFLD\":[\"100\",\"30\",\"80\"],\"AROSEXPCREAMTFLD\":[\"0\",\"0\",\"0\"],\"AROSEXPREMAMTFLD\":[\"60\",\"30\",\"80\"],"
                + "\"AROSEXPODFLD\":[\"10\",\"9\",\"8\"],\"AROSEXPDDFLD\":[\"1-Mar-2025\",\"2-Mar-2025\",\"3-Mar-2025\"],"
                + "\"AROSEXPFLAGFLD\":[\"Receivables\",\"Receivables\",\"Payables\"]}}";
        db.insertOutstandings(ResponseParser.parseOutstandingEntries(json), USER, COMPANY);

        Cursor groups = db.queryReceivablesLedgerGroups(USER, COMPANY);
        groups.moveToFirst();
        // Both receivable bills share one group, so one row. The Payables bill's group does not
        // appear here.
        assertEquals(1, groups.getCount());
        assertEquals("Sundry Debtors", groups.getString(0));
        Cursor bills = db.queryReceivablesDetails(USER, "Sundry Debtors", "Acme", COMPANY);
        bills.moveToFirst();
        // Acme's first bill: debit 100, credit 0, the ISO date 2025-02-01 from 01-Feb-2025, ref
        // R1, remaining 60, the due date kept as the text 1-Mar-2025, 10 days overdue, invoice I1
        // and bill B1.
        assertEquals("100,0,2025-02-01,R1,60,1-Mar-2025,10,I1,B1", String.join(",", row(bills)));
        // The single Payables bill gives one payables group.
        assertEquals(1, db.queryPayablesLedgerGroups(USER, COMPANY).getCount());
    }

    @Test
    public void cashAndBankLedgersAreSplitByGroupWithTheirMonths() {
        // Cash sits in Cash-in-Hand and City Bank in Bank Accounts. Each has a zero credit and a
        // debit opening and closing.
        String json = "{\"CASHBANKDETAILS\":{\"ARCBLEDNAMEFLD\":[\"Cash\",\"City Bank\"],\"ARCBLEDGRPFLD\":[\"Cash-in-Hand\",\"Bank Accounts\"],"
                + "\"ARCBOPCRFLD\":[\"0\",\"0\"],\"ARCBOPDRFLD\":[\"10\",\"20\"],\"ARCBCLCRFLD\":[\"0\",\"0\"],\"ARCBCLDRFLD\":[\"15\",\"25\"]}}";
        db.insertCashbanks(ResponseParser.parseCashBankEntries(json), USER, COMPANY);
        String months = "{\"ARMONTHCBPRT\":{\"ARMONTHCBLN\":[{\"ARMONTHCBLEDNAMEFLD\":\"Cash\",\"ARMONTHCBLEDGRPFLD\":\"Cash-in-Hand\","
                + "\"ARMONTHLEDTYPEFLD\":\"Cash\",\"ARMONTHCBMONTHNAMEFLD\":\"April\",\"ARMONTHCBNUMBERNAMEFLD\":\"4\","
                + "\"ARMONTHCBYEARNAMEFLD\":\"2024\",\"ARMONTHCBCRFLD\":\"5\",\"ARMONTHCBDRFLD\":\"10\",\"ARMONTHCBCLBALANCEFLD\":\"15\"}]}}";
        db.insertMonthLedgers(ResponseParser.parseMonthCashBookEntries(months), USER, COMPANY);

        Cursor cash = db.queryCashInHandLedgers(USER, COMPANY);
        cash.moveToFirst();
        // Cash's opening credit is 0 and debit 10, and its closing credit is 0 and debit 15.
        assertEquals("Cash,0,10,0,15", String.join(",", row(cash)));
        Cursor bank = db.queryNonCashLedgers(USER, COMPANY);
        bank.moveToFirst();
        // City Bank, being outside Cash-in-Hand, is what the non-cash query returns.
        assertEquals("City Bank", bank.getString(0));
        Cursor month = db.queryLedgerMonthEntries(USER, "Cash", COMPANY);
        month.moveToFirst();
        // April 2024 of Cash, with credit 5, debit 10 and a closing balance of 15.
        assertEquals("April,2024,5,10,15", String.join(",", row(month)));
        // The same month row, with its year changed to 2025, is stored for the same user under
        // Other Co.
        db.insertMonthLedgers(ResponseParser.parseMonthCashBookEntries(months.replace("2024", "2025")), USER, "Other Co");
        Cursor closing = db.queryLedgerClosingBalance(USER, "Cash", COMPANY);
        closing.moveToFirst();
        // Queried for COMPANY, Cash's closing balance reads 15.
        assertEquals("15", closing.getString(0));
    }
}
