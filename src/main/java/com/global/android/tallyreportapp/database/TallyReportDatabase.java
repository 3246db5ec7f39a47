/*
 * Keeps a local SQLite copy of accounting report data: vouchers, stock and godown summaries,
 * outstanding bills, cash and bank ledgers and their month-wise balances. It also stores session
 * tokens, connected company records, licence rows and user PINs. The six batch insert methods each
 * write a list of model objects inside one transaction and stamp every row with the inserting
 * user, the connected company and the current date. Most query methods read those rows back,
 * filtered by that same user and company pair, and return them as raw Cursors. Voucher and
 * outstanding dates are rewritten to yyyy-MM-dd on insert, so the text comparisons, strftime calls
 * and April-to-March ranges in the queries can read them.
 */
package com.global.android.tallyreportapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.global.android.tallyreportapp.model.CashBankEntry;
import com.global.android.tallyreportapp.model.GodownEntry;
import com.global.android.tallyreportapp.model.LedgerMonthEntry;
import com.global.android.tallyreportapp.model.OutstandingEntry;
import com.global.android.tallyreportapp.model.ReportGroup;
import com.global.android.tallyreportapp.model.StockItem;
import com.global.android.tallyreportapp.model.VoucherEntry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * SQLiteOpenHelper keeps the database it opens, so the repeated getWritableDatabase calls below
 * reuse one connection until close is called. Every Cursor returned by a query method stays open
 * until the caller closes it.
 */
public class TallyReportDatabase extends SQLiteOpenHelper {

    public TallyReportDatabase(Context context) {
        // Names the file tallyreport.db, uses the default cursor factory and declares schema
        // version 1. The file is opened or created on the first getWritableDatabase call, not
        // here.
        super(context, "tallyreport.db", null, 1);
    }

    // Binds every value as text, turning null into "null" as string concatenation would
    private static String[] bindArgs(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            // For example, bindArgs(3) yields {"3"}, which equals the TEXT value SQLite stored for
            // the int 3 in Lastchkcount.
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs this once, when the database file is first created. No table has a
        // primary key or unique constraint, so every insert adds a row and identical rows are kept
        // side by side unless the matching delete method runs first.
        db.execSQL("CREATE TABLE IF NOT EXISTS UserWiseSessionTocken ( UserLoginID TEXT , UserSessionID TEXT,SessionLastTocken TEXT , UserAccIntID TEXT,UserMode TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS ConnectedCompanies(COMPANYCONNECTNAME TEXT,ACCOUNTINTERNALID TEXT, TRBURL TEXT, CONNECTED INTEGER,ACCOUNTNAME TEXT,SERIALNUMBER TEXT,SITEID TEXT,CONTACTPERSON TEXT,CONTACTNUMBER TEXT,CANUSERCONNECT TEXT,BSSID TEXT , INSERTUSER TEXT  ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS VoucherRegister ( VoucherDate DATE , PartyName TEXT,VchType TEXT , VchNo TEXT,Amount DOUBLE,TransationType TEXT,InsertUser TEXT,ConnectedCompany TEXT,DateInsert TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS StockSummary ( ItemName TEXT , StockGroup TEXT,StockCategories TEXT , MainUnit TEXT,AlternateUnit TEXT,Date DATE,OpeningQty DOUBLE,OpeningRate DOUBLE, OpeingAmt DOUBLE,InwordQty DOUBLE,InwordRate DOUBLE, InwordAmt DOUBLE,OutwordQty DOUBLE,OutwordRate DOUBLE, OutwordAmt DOUBLE,ClosingQty DOUBLE,ClosingRate DOUBLE, ClosingAmt DOUBLE,InsertUser TEXT,ConnectedCompany TEXT,DateInsert TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS GodownSummary ( ItemName TEXT , GodownName TEXT, MainUnit TEXT, Date DATE,OpeningQty DOUBLE,OpeningRate DOUBLE , OpeingAmt DOUBLE,InwordQty DOUBLE,InwordRate DOUBLE , InwordAmt DOUBLE,OutwordQty DOUBLE,OutwordRate DOUBLE , OutwordAmt DOUBLE,ClosingQty DOUBLE,ClosingRate DOUBLE, ClosingAmt DOUBLE,InsertUser TEXT,ConnectedCompany TEXT,DateInsert TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS OutstandingDetails (LedgerGroup TEXT , PartyName   TEXT, OpeningAmt DOUBLE, ClosingAmt DOUBLE, RemaingAmt DOUBLE,Date DATE,RefNo TEXT,InvoiceNo TEXT,DueOn TEXT , OverDueToDays TEXT,OutstandingType TEXT,BillNo TEXT , Flag TEXT,InsertUser TEXT,ConnectedCompany TEXT,DateInsert TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS CashbankDetails (LedgerName TEXT , LedgerGroup   TEXT, OpeningCredit DOUBLE, OpeningDebit DOUBLE, ClosingCredit DOUBLE,ClosingDebit DOUBLE, InsertUser TEXT,ConnectedCompany TEXT,DateInsert TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS GLOBALCONNECLICESE (RegMailId TEXT , AppSerialNumber   TEXT, AppAuthenticationKey TEXT, AppCurrentStatus TEXT, IMEI1 TEXT,IMEI2 TEXT,DateInsert TEXT,Lastchkcount TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS MonthCashbankDetails (LedgerName TEXT , LedgerGroup   TEXT,LedgerType  TEXT,Month TEXT,MonthNo TEXT,Year TEXT,Credit DOUBLE, Debit DOUBLE,ClosingBalance DOUBLE,InsertUser TEXT,ConnectedCompany TEXT,DateInsert TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS RegistrationDeatils (CompanyName TEXT , ContactPerson   TEXT,Country  TEXT,ContactNO TEXT,EmailID TEXT,DateInsert TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS CompanyDeatils (CompanyName TEXT , Country   TEXT,Currency_symbol  TEXT,Currency_name TEXT,FinalYear TEXT,Suffix TEXT, InsertUser TEXT,ConnectedCompany TEXT,DateInsert TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS USERPINNO (USER_PIN TEXT, INSERTUSER TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void execRawSql(String sql) {
        SQLiteDatabase db = getWritableDatabase();
        // execSQL runs a single statement and returns nothing, so this only suits statements that
        // produce no rows.
        db.execSQL(sql);
    }

    public Cursor querySessionTokensByLogin(String userID) {
        SQLiteDatabase db = getWritableDatabase();
        // The login ID is bound as a parameter, and every column of every matching row is
        // returned, because UserLoginID is not unique.
        Cursor cursor = db.rawQuery("Select * from UserWiseSessionTocken Where UserLoginID =?", bindArgs(userID));
        // Prints the query with the value pasted in, for the console only. The query that runs is
        // the bound one above.
        System.out.println("select * from UserWiseSessionTocken Where UserLoginID ='" +userID+ "'");
        return cursor;
    }

    public void deleteSessionToken(String loginId, String sessionId) {
        SQLiteDatabase db = getWritableDatabase();
        // Printed for the console only. The delete below binds both values, and it removes a row
        // only when both the session ID and the login ID match.
        System.out.println("Delete from UserWiseSessionTocken where UserSessionID = ? AND UserLoginID = '" + loginId + "'");
        db.execSQL("Delete from UserWiseSessionTocken where UserSessionID = ? AND UserLoginID = ?", bindArgs(sessionId, loginId));
    }

    public void deleteSessionTokens() {
        SQLiteDatabase db = getWritableDatabase();
        // Has no WHERE clause, so it clears the session tokens of every user.
        db.execSQL("Delete from UserWiseSessionTocken");
    }

    public Cursor queryAllSessionTokens() {
        SQLiteDatabase db = getWritableDatabase();
        // Passes null selection arguments because the statement has no placeholders.
        return db.rawQuery("Select  *  from UserWiseSessionTocken", null);
    }

    public void insertSessionToken(String userLoginID, String userSessionID, String sessionLastTocken,
                           String userAccIntID, String userMode) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues(3);
        values.put("UserLoginID", userLoginID);
        values.put("UserSessionID", userSessionID);
        values.put("SessionLastTocken", sessionLastTocken);
        values.put("UserAccIntID", userAccIntID);
        values.put("UserMode", userMode);
        // All five session columns are written as text. The row id that insert returns, or -1 on
        // error, is not used.
        db.insert("UserWiseSessionTocken", null, values);
    }

    public Cursor queryAccountInternalId(String connectName) {
        SQLiteDatabase db = getWritableDatabase();
        // COMPANYCONNECTNAME is not unique, so the cursor may hold zero, one or several IDs.
        return db.rawQuery("select  ACCOUNTINTERNALID from ConnectedCompanies Where COMPANYCONNECTNAME = ?", bindArgs(connectName));
    }

    public Cursor queryConnectedCompanyNames(String insertUser) {
        SQLiteDatabase db = getWritableDatabase();
        // Reads only the connect names. queryConnectedCompaniesByUser returns all columns for the
        // same filter.
        return db.rawQuery("select COMPANYCONNECTNAME from ConnectedCompanies Where INSERTUSER = ?", bindArgs(insertUser));
    }

    public Cursor queryConnectedCompaniesByUser(String insertUser) {
        SQLiteDatabase db = getWritableDatabase();
        return db.rawQuery("Select * from ConnectedCompanies Where INSERTUSER =?", bindArgs(insertUser));
    }
  public void insertRegistration(String companyName, String contactPerson,
                                   String country, String contactNo, String emailID,
                                   String dateInsert) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues(12);
        values.put("CompanyName", companyName);
        values.put("ContactPerson", contactPerson);
        values.put("Country", country);
        values.put("ContactNO", contactNo);
        values.put("EmailID", emailID);
        values.put("DateInsert", dateInsert);
        // DateInsert is stored exactly as the caller passes it. The batch inserts below instead
        // format the current date themselves.
        db.insert("RegistrationDeatils", null, values);
    }

    public void insertConnectedCompany(String connectName, String intId, String trbUrl,
                                       String accName, String sno,
                                       String siteId, String contactPerson, String contactNo,
                                       String canUserConnect, String bssId,String insertUser) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues(12);
        values.put("COMPANYCONNECTNAME", connectName);
        values.put("ACCOUNTINTERNALID", intId);
        values.put("TRBURL", trbUrl);
        // CONNECTED is always written as 1, and no method in this class updates it afterwards.
        values.put("CONNECTED", 1);
        values.put("ACCOUNTNAME", accName);
        values.put("SERIALNUMBER", sno);
        values.put("SITEID", siteId);
        values.put("CONTACTPERSON", contactPerson);
        values.put("CONTACTNUMBER", contactNo);
        values.put("CANUSERCONNECT", canUserConnect);
        values.put("BSSID", bssId);
        values.put("INSERTUSER", insertUser);
        // INSERTUSER ties the row to a user, and deleteConnectedCompanies and the by-user queries
        // above filter on it.
        db.insert("ConnectedCompanies", null, values);
    }

    public void insertCompany(String companyName, String country, String currencySymbol,
                               String currencyName, String financialYear, String suffix,
                               String insertUser, String connectedCompany, String dateInsert) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues(12);
        values.put("CompanyName", companyName);
        values.put("Country", country);
        values.put("Currency_symbol", currencySymbol);
        values.put("Currency_name", currencyName);
        values.put("FinalYear", financialYear);
        values.put("Suffix", suffix);
        values.put("InsertUser", insertUser);
        values.put("ConnectedCompany", connectedCompany);
        values.put("DateInsert", dateInsert);
        // The row carries InsertUser and ConnectedCompany, so deleteCompanies can remove it for
        // one user and company pair.
        db.insert("CompanyDeatils", null, values);
    }

    public void insertVouchers(List<VoucherEntry> voucherEntries, String insertUser, String connectedCompany) {
        // Evaluated once, so every row in the batch gets the same stamp. The unpadded pattern
        // gives "2024-3-5" for 5 March 2024, whereas the stock, godown and month-ledger inserts
        // write "2024-03-05".
        String dateInsert = new SimpleDateFormat("yyyy-M-d").format(new Date());
        SQLiteDatabase db = getWritableDatabase();
        // Wrapping the loop in one transaction commits all rows together. If any insert throws,
        // none of the batch is kept.
        db.beginTransaction();
        try {
            // One ContentValues is reused for all rows. Every key is put again on each pass, so no
            // value from the previous voucher carries over.
            ContentValues values = new ContentValues();
            for (VoucherEntry voucherEntry : voucherEntries) {
                Date voucherDate = null;
                try {
                    // The input is expected as two-digit day, three-letter month and four-digit
                    // year, separated by dashes. SimpleDateFormat reads the month abbreviation in
                    // English, whatever the device's locale.
                    voucherDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).parse(voucherEntry.getVoucherDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // For example, "05-Mar-2024" is stored as "2024-03-05", which strftime can read
                // and which sorts by date as text for BETWEEN. If parsing failed, voucherDate is
                // null here and format throws, which stops the loop before
                // setTransactionSuccessful.
                values.put("VoucherDate", new SimpleDateFormat("yyyy-MM-dd").format(voucherDate));
                values.put("PartyName", voucherEntry.getPartyName());
                values.put("VchType", voucherEntry.getVchType());
                values.put("VchNo", voucherEntry.getVchNo());
                values.put("Amount", voucherEntry.getAmount());
                // The voucher queries look only for TransationType equal to exactly 'Sales' or
                // 'Purchase', so rows with any other value are stored but never summed.
                values.put("TransationType", voucherEntry.getTransactionType());
                values.put("InsertUser", insertUser);
                values.put("ConnectedCompany", connectedCompany);
                values.put("DateInsert", dateInsert);
                db.insert("VoucherRegister", null, values);
            }
            // Reached only after every row was inserted without an exception. This is what lets
            // endTransaction commit.
            db.setTransactionSuccessful();
        } finally {
            // Runs even when an exception escapes. It commits if the transaction was marked
            // successful and rolls back otherwise.
            db.endTransaction();
        }
    }

    public void insertCashbanks(List<CashBankEntry> cashBankEntries, String insertUser, String connectedCompany)
    {
        // Uses the same unpadded stamp as insertVouchers, shared by every row of this batch.
        String dateInsert =new SimpleDateFormat("yyyy-M-d").format(new Date());
        SQLiteDatabase db=getWritableDatabase();
        db.beginTransaction();
        try
        {
            ContentValues values = new ContentValues();
            for(CashBankEntry cashBankEntry:cashBankEntries) {

                // The cash/bank queries compare LedgerGroup with 'Cash-in-Hand' in upper case.
                // That decides whether this ledger appears in the cash or the non-cash lists.
                values.put("LedgerName",cashBankEntry.getLedgerName());
                values.put("LedgerGroup",cashBankEntry.getLedgerGroup());
                values.put("OpeningCredit",cashBankEntry.getOpeningCredit());
                values.put("OpeningDebit",cashBankEntry.getOpeningDebit());
                values.put("ClosingCredit",cashBankEntry.getClosingCredit());
                values.put("ClosingDebit",cashBankEntry.getClosingDebit());
                values.put("InsertUser",insertUser);
                values.put("ConnectedCompany",connectedCompany);
                values.put("DateInsert",dateInsert);
                db.insert("CashbankDetails",null,values);
            }
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

   public void insertStockSummaries(List<StockItem> stockItems, String insertUser, String connectedCompany) {
       // Zero-padded, so 5 March 2024 becomes "2024-03-05".
       String dateInsert = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
       SQLiteDatabase db = getWritableDatabase();
       db.beginTransaction();
       try {
           ContentValues values = new ContentValues();
           for (StockItem stockEntry : stockItems) {
               values.put("ItemName", stockEntry.getItemName());
               values.put("StockGroup", stockEntry.getStockGroup());
               values.put("StockCategories", stockEntry.getStockCategory());
               values.put("MainUnit", stockEntry.getMainUnit());
               values.put("AlternateUnit", stockEntry.getAlternateUnit());
               // Date is stored as getDate returns it, without conversion. The stock queries match
               // it by equality, so callers must pass dates in this same text.
               values.put("Date", stockEntry.getDate());
               values.put("OpeningQty", stockEntry.getOpeningQty());
               values.put("OpeningRate", stockEntry.getOpeningRate());
               values.put("OpeingAmt", stockEntry.getOpeningAmount());
               values.put("InwordQty", stockEntry.getInwardQty());
               values.put("InwordRate", stockEntry.getInwardRate());
               values.put("InwordAmt", stockEntry.getInwardAmount());
               values.put("OutwordQty", stockEntry.getOutwardQty());
               values.put("OutwordRate", stockEntry.getOutwardRate());
               values.put("OutwordAmt", stockEntry.getOutwardAmount());
               values.put("ClosingQty", stockEntry.getClosingQty());
               values.put("ClosingRate", stockEntry.getClosingRate());
               values.put("ClosingAmt", stockEntry.getClosingAmount());
               values.put("InsertUser", insertUser);
               values.put("ConnectedCompany", connectedCompany);
               values.put("DateInsert", dateInsert);
               db.insert("StockSummary", null, values);
           }
               // Marks the batch successful only after the loop finishes.
               db.setTransactionSuccessful();
           }
           finally
           {
               db.endTransaction();
           }
         }

   public void insertGodownSummaries(List<ReportGroup> godownList, String insertUser, String connectedCompany) {
        // Zero-padded stamp, computed once for the whole list.
        String dateInsert = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            for (ReportGroup godownItem : godownList) {
                // Put once per group, and the inner loop never overwrites it, so every item row
                // below carries this godown's name until the next group replaces it.
                values.put("GodownName", godownItem.getName());
                for (GodownEntry itemEntry : godownItem.getItems()) {
                    System.out.println("godown:"+godownItem.getName());
                    System.out.println("item:"+itemEntry.getItemName());
                    values.put("ItemName", itemEntry.getItemName());
                    values.put("MainUnit", itemEntry.getMainUnit());
                    values.put("Date", itemEntry.getDate());
                    values.put("OpeningQty", itemEntry.getOpeningQty());
                    values.put("OpeningRate", itemEntry.getOpeningRate());
                    values.put("OpeingAmt", itemEntry.getOpeningAmount());
                    values.put("InwordQty", itemEntry.getInwardQty());
                    values.put("InwordRate", itemEntry.getInwardRate());
                    values.put("InwordAmt", itemEntry.getInwardAmount());
                    values.put("OutwordQty", itemEntry.getOutwardQty());
                    values.put("OutwordRate", itemEntry.getOutwardRate());
                    values.put("OutwordAmt", itemEntry.getOutwardAmount());
                    values.put("ClosingQty", itemEntry.getClosingQty());
                    values.put("ClosingRate", itemEntry.getClosingRate());
                    values.put("ClosingAmt",itemEntry.getClosingAmount());
                    values.put("InsertUser", insertUser);
                    values.put("ConnectedCompany", connectedCompany);
                    values.put("DateInsert", dateInsert);
                    // Inserts one row per item within each godown. A group with an empty item list
                    // adds no rows, so its name never reaches GodownSummary.
                    db.insert("GodownSummary", null, values);
                }
            }
            // Commits every godown's items together, or none of them if an insert threw.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void insertLicense(String mailId, String sno, String apikey, String appStatus,
                              String id1, String id2, String InsertDate,int Lastcount)
    {
        SQLiteDatabase db=getWritableDatabase();
        ContentValues values = new ContentValues(12);
        values.put("RegMailId",mailId);
        values.put("AppSerialNumber",sno);
        values.put("AppAuthenticationKey",apikey);
        values.put("AppCurrentStatus",appStatus);
        values.put("IMEI1",id1);
        values.put("IMEI2",id2);
        values.put("DateInsert",InsertDate);
        // The int goes into a TEXT column, so SQLite stores it as text, for example 3 as "3".
        // querySerialNumberByChkCount binds its value as text to match.
        values.put("Lastchkcount",Lastcount);
        // Each call adds another licence row. deleteLicenses must run first if only one row should
        // remain.
        db.insert("GLOBALCONNECLICESE",null,values);
    }

    public void insertOutstandings(List<OutstandingEntry> outstandingItems, String insertUser, String connectedCompany)
    {
        // Unpadded stamp, the same format as the voucher and cash/bank batches.
        String dateInsert =new SimpleDateFormat("yyyy-M-d").format(new Date());
        SQLiteDatabase db=getWritableDatabase();
        db.beginTransaction();
        try
        {
            ContentValues values = new ContentValues();
            for(OutstandingEntry outstandingEntry:outstandingItems)
            {
                Date date = null;
                try
                {
                    date = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).parse(outstandingEntry.getDate());
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                // Same conversion as for vouchers: "05-Mar-2024" becomes "2024-03-05". A date that
                // fails to parse leaves date null, so format throws and the batch is rolled back.
                String storedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                values.put("LedgerGroup",outstandingEntry.getLedgerGroup());
                values.put("PartyName",outstandingEntry.getPartyName());
                values.put("OpeningAmt",outstandingEntry.getOpeningAmount());
                values.put("ClosingAmt",outstandingEntry.getClosingAmount());
                values.put("RemaingAmt",outstandingEntry.getRemainingAmount());
                values.put("InvoiceNo",outstandingEntry.getInvoiceNo());
                values.put("Date",storedDate);
                values.put("RefNo",outstandingEntry.getRefNo());
                values.put("DueOn",outstandingEntry.getDueOn());
                values.put("OverDueToDays",outstandingEntry.getOverdueDays());
                values.put("OutstandingType",outstandingEntry.getOutstandingType());
                values.put("BillNo",outstandingEntry.getBillNo());
                // The receivables and payables queries select rows by Flag equal to exactly
                // 'Receivables' or 'Payables'.
                values.put("Flag",outstandingEntry.getFlag());
                values.put("InsertUser",insertUser);
                values.put("ConnectedCompany",connectedCompany);
                values.put("DateInsert",dateInsert);
                db.insert("OutstandingDetails",null,values);
            }
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    public void insertMonthLedgers(List<LedgerMonthEntry> ledgerMonthEntries, String insertUser, String connectedCompany)
    {
        // Zero-padded stamp shared by all rows of the batch.
        String dateInsert =new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try
        {
            ContentValues values = new ContentValues();
            for (LedgerMonthEntry ledgerEntry : ledgerMonthEntries)
            {
                values.put("LedgerName",ledgerEntry.getLedgerName());
                values.put("LedgerGroup",ledgerEntry.getLedgerGroup());
                values.put("LedgerType",ledgerEntry.getLedgerType());
                values.put("Month",ledgerEntry.getMonth());
                // MonthNo and Year are stored as given in TEXT columns. queryLedgerClosingBalance
                // picks the latest of each with Max, comparing them as text.
                values.put("MonthNo",ledgerEntry.getMonthNo());
                values.put("Year",ledgerEntry.getYear());
                values.put("Credit",ledgerEntry.getCredit());
                values.put("Debit",ledgerEntry.getDebit());
                values.put("ClosingBalance",ledgerEntry.getClosingBalance());
                values.put("InsertUser",insertUser);
                values.put("ConnectedCompany",connectedCompany);
                values.put("DateInsert",dateInsert);
                db.insert("MonthCashbankDetails",null,values);
            }
            // All month rows are committed together, or rolled back together if an insert threw.
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    public Cursor queryActiveLastChkCount() {
        SQLiteDatabase db = getWritableDatabase();
        // The literal 'Active' is compared with the default case-sensitive collation, so a status
        // stored as "active" does not match.
        Cursor cursor=db.rawQuery("select Lastchkcount from GLOBALCONNECLICESE where AppCurrentStatus= 'Active'", null);
        return cursor;
    }

    public void deleteLicenses() {
        SQLiteDatabase db = getWritableDatabase();
        // No WHERE clause, so every licence row is removed.
        db.execSQL("delete from GLOBALCONNECLICESE");
    }

    public Cursor querySerialNumberByChkCount(Integer lastchecked) {
        SQLiteDatabase db=getWritableDatabase();
        // The Integer is bound as text, for example 3 becomes "3", matching how insertLicense
        // stored the count. A null argument becomes the text "null".
        Cursor cursor=db.rawQuery("select  AppSerialNumber from GLOBALCONNECLICESE where  Lastchkcount=?", bindArgs(lastchecked));
        return cursor;
    }

    public void deleteCompanies(String insertUser, String connectedCompany) {
        SQLiteDatabase db=getWritableDatabase();
        // SQLite matches column names without regard to case, so INSERTUSER reaches the InsertUser
        // column declared for CompanyDeatils.
        db.execSQL("delete from CompanyDeatils Where INSERTUSER = ? and ConnectedCompany= ?", bindArgs(insertUser, connectedCompany));
    }

    /**
     * month must be two digits, "01" to "12", because strftime('%m') returns zero-padded text, so
     * "4" matches nothing. With startYear Y and endYear Y+1 the range is Y-04-01 to (Y+1)-03-31,
     * and BETWEEN includes both ends.
     */
    public Cursor queryMonthSalesVouchers(String month, String insertUser, String connectedCompany, String startYear, String endYear) {
        SQLiteDatabase db = getWritableDatabase();
        // Returns one row per matching Sales voucher, in no stated order, since there is no ORDER
        // BY.
        return db.rawQuery("select VoucherDate,PartyName,VchType,VchNo,Amount from VoucherRegister where strftime('%m', VoucherDate) =? and  VoucherDate  BETWEEN ?  AND ? and  TransationType='Sales' and InsertUser=? and ConnectedCompany= ?", bindArgs(month, startYear + "-04-01", endYear + "-03-31", insertUser, connectedCompany));
    }

    public Cursor queryMonthPurchaseVouchers(String month, String insertUser, String connectedCompany, String startYear, String endYear) {
        SQLiteDatabase db=getWritableDatabase();
        // Purchase counterpart of queryMonthSalesVouchers, with the same two-digit month rule and
        // April-to-March range.
        return db.rawQuery("select VoucherDate,PartyName,VchType,VchNo,Amount from VoucherRegister where strftime('%m', VoucherDate) =? and  VoucherDate  BETWEEN ?  AND ?  and TransationType='Purchase' and InsertUser=? and ConnectedCompany= ?", bindArgs(month, startYear + "-04-01", endYear + "-03-31", insertUser, connectedCompany));
    }

    public Cursor queryMonthSalesTotal(String month,String insertUser,String connectedCompany,String startYear,String endYear)
    {
        SQLiteDatabase db=getWritableDatabase();
        // sum returns exactly one row. Its value is NULL, not 0, when no voucher matches.
        return db.rawQuery("select sum(Amount) from VoucherRegister where strftime('%m', VoucherDate) =? and  VoucherDate  BETWEEN ?  AND ? and TransationType='Sales' and InsertUser=? and ConnectedCompany= ?", bindArgs(month, startYear + "-04-01", endYear + "-03-31", insertUser, connectedCompany));
    }

    public Cursor queryMonthPurchaseTotal(String month,String insertUser,String connectedCompany,String startYear,String endYear)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Like queryMonthSalesTotal but for Purchase rows, and also NULL when nothing matches.
        return db.rawQuery("select sum(Amount) from VoucherRegister where strftime('%m', VoucherDate) =?  and  VoucherDate  BETWEEN ?  AND ? and TransationType='Purchase' and InsertUser=? and ConnectedCompany= ?", bindArgs(month, startYear + "-04-01", endYear + "-03-31", insertUser, connectedCompany));
    }

    public Cursor countSalesVouchers(String insertUser, String connectedCompany) {
        SQLiteDatabase db=getWritableDatabase();
        // count(*) always returns one row, holding 0 when the user and company have no Sales
        // vouchers.
        return db.rawQuery("select  count(*) from VoucherRegister where TransationType='Sales' and InsertUser=? and ConnectedCompany =?", bindArgs(insertUser, connectedCompany));
    }

    public Cursor countPurchaseVouchers(String insertUser, String connectedCompany) {
        SQLiteDatabase db=getWritableDatabase();
        // One row holding the number of Purchase vouchers, 0 if none.
        return db.rawQuery("select  count(*) from VoucherRegister where TransationType='Purchase' and InsertUser=? and ConnectedCompany =?", bindArgs(insertUser, connectedCompany));
    }

    public Cursor countStockSummaries(String insertUser,String connectedCompany)
    {
        SQLiteDatabase db = getWritableDatabase();
        // Counts every stock row stored for this user and company, across all dates.
        return db.rawQuery("select  count(*) from StockSummary where  InsertUser=? and ConnectedCompany =?", bindArgs(insertUser, connectedCompany));
    }

    public Cursor countOutstandings(String insertUser,String connectedCompany)
    {
        SQLiteDatabase db = getWritableDatabase();
        // Counts receivable and payable rows together, since Flag is not filtered.
        return db.rawQuery("select  count(*) from OutstandingDetails where  InsertUser=? and ConnectedCompany =?", bindArgs(insertUser, connectedCompany));
    }

    public Cursor countCashbanks(String insertUser,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // One row with the number of cash/bank ledger rows for the pair.
        return db.rawQuery("select  count(*) from CashbankDetails where  InsertUser=? and ConnectedCompany =?", bindArgs(insertUser, connectedCompany));
    }

    public Cursor countGodownSummaries(String insertUser,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Counts item rows across all godowns and dates.
        return db.rawQuery("select  count(*) from GodownSummary where  InsertUser=? and ConnectedCompany =?", bindArgs(insertUser, connectedCompany));
    }

    public Cursor queryMaxDate(String insertUser,String connectedCompany,String table)
    {
        SQLiteDatabase db = getWritableDatabase();
        // The table must have Date, InsertUser and ConnectedCompany columns: StockSummary,
        // GodownSummary or OutstandingDetails. max compares Date as text, which gives the latest
        // date only when the dates are zero-padded yyyy-MM-dd, as the outstanding insert writes
        // them.
        return db.rawQuery("select max(Date) from '"+table+"' where InsertUser=? and ConnectedCompany= ?", bindArgs(insertUser, connectedCompany));
    }

    public Cursor querySalesYears(String insertUser, String connectedCompany) {
        SQLiteDatabase db = getWritableDatabase();
        // Yields one row per calendar year that has Sales vouchers, paired with the next year. For
        // example, '2023' gives 2023 and 2024, because adding 1 turns the text year into a number.
        // These pairs fit the startYear and endYear arguments of the range queries.
        return db.rawQuery("Select distinct(strftime('%Y', VoucherDate)),(strftime('%Y', VoucherDate)+1)  from VoucherRegister  where TransationType='Sales' and InsertUser=? and ConnectedCompany =?", bindArgs(insertUser, connectedCompany));
    }

    public Cursor querySalesByMonth(String insertUser, String connectedCompany, String startYear, String endYear) {
        SQLiteDatabase db = getWritableDatabase();
        // Grouping by month alone gives one row per month, because the April-to-March range holds
        // each month number only once. For startYear 2023, ordering by year then month lists 04 to
        // 12 of 2023, then 01 to 03 of 2024. Each row holds the count, the two-digit month and the
        // total.
        return db.rawQuery("Select Count(*),strftime('%m', VoucherDate),sum(Amount) from VoucherRegister  where TransationType='Sales' and InsertUser=? and ConnectedCompany =? and  VoucherDate  BETWEEN ?  AND ?  Group By  strftime('%m', VoucherDate) order By  strftime('%Y', VoucherDate), strftime('%m', VoucherDate)", bindArgs(insertUser, connectedCompany, startYear + "-04-01", endYear + "-03-31"));
    }

    public Cursor queryPurchaseYears(String insertUser, String connectedCompany) {
        SQLiteDatabase db=getWritableDatabase();
        return db.rawQuery("select distinct(strftime('%Y', VoucherDate)),(strftime('%Y', VoucherDate)+1) from VoucherRegister where TransationType='Purchase' and InsertUser=? and ConnectedCompany =?", bindArgs(insertUser, connectedCompany));
    }

    public Cursor querySalesTotal(String insertUser, String connectedCompany, String startYear, String endYear)
    {
        SQLiteDatabase db=getWritableDatabase();
        // For startYear "2023" and endYear "2024", this sums Sales from "2023-04-01" to
        // "2024-03-31", both ends included. It gives NULL when nothing matches.
        return db.rawQuery("select sum(Amount)  from VoucherRegister where  TransationType='Sales' and InsertUser=? and ConnectedCompany= ? and    VoucherDate  BETWEEN ?  AND ? ", bindArgs(insertUser, connectedCompany, startYear + "-04-01", endYear + "-03-31"));
    }

    public Cursor queryPurchaseMonthSummary(String insertUser, String connectedCompany, String startYear, String endYear) {
        SQLiteDatabase db=getWritableDatabase();
        // Groups by year and month. Within one April-to-March range this gives the same one row
        // per month, in the same order, as querySalesByMonth.
        return db.rawQuery("Select Count(*),strftime('%m', VoucherDate),sum(Amount) from VoucherRegister  where TransationType='Purchase' and  VoucherDate  BETWEEN ?  AND ?  and InsertUser=? and ConnectedCompany =? Group By strftime('%Y', VoucherDate), strftime('%m', VoucherDate) order By strftime('%Y', VoucherDate), strftime('%m', VoucherDate)", bindArgs(startYear + "-04-01", endYear + "-03-31", insertUser, connectedCompany));
    }
    public Cursor queryPurchaseTotal(String insertUser, String connectedCompany, String startYear, String endYear)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Purchase counterpart of querySalesTotal, over the same inclusive range.
        return db.rawQuery("select sum(Amount) from VoucherRegister where TransationType='Purchase' and InsertUser=? and ConnectedCompany= ? and    VoucherDate  BETWEEN ?  AND ? ", bindArgs(insertUser, connectedCompany, startYear + "-04-01", endYear + "-03-31"));
    }
  public Cursor queryGodownNames(String user,String company)
    {
        SQLiteDatabase db=getWritableDatabase();
        // GROUP BY with no aggregate returns each godown name once for this user and company.
        return db.rawQuery("select GodownName from   GodownSummary    where  InsertUser=? and ConnectedCompany= ? Group by GodownName ", bindArgs(user, company));
    }

    public Cursor queryGodownInwordTotals(String insertUser, String date, String godownName,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // MainUnit is a bare column beside two sums with no GROUP BY, so SQLite takes it from one
        // of the matched rows. If the items use different units, only one unit appears. When
        // nothing matches, all three values are NULL.
        return db.rawQuery("select sum(InwordQty),sum(InwordAmt),MainUnit from   GodownSummary  where  GodownName  =?  and  InsertUser=?  and Date =? and ConnectedCompany= ? ", bindArgs(godownName, insertUser, date, connectedCompany));
    }
    public Cursor queryGodownInwordItems(String insertUser, String date, String godownName,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Returns one row per item stored for this godown on the given date.
        return db.rawQuery("select ItemName,InwordQty,InwordRate,InwordAmt,MainUnit from   GodownSummary  where  GodownName  =?  and  InsertUser=? and Date =? and ConnectedCompany= ?", bindArgs(godownName, insertUser, date, connectedCompany));
    }
    public Cursor queryGodownOutwordItems(String insertUser,String date, String godownName,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        Cursor items=db.rawQuery("select ItemName,OutwordQty,OutwordRate,OutwordAmt,MainUnit from   GodownSummary  where  GodownName  =?  and  InsertUser=? and Date =? and ConnectedCompany= ?", bindArgs(godownName, insertUser, date, connectedCompany));
        // Console copy of the query with the values pasted in. The query that runs binds them.
        System.out.println("select ItemName,OutwordQty,OutwordRate,OutwordAmt,MainUnit from   GodownSummary  where  GodownName  ='"+godownName+"'  and  InsertUser='"+insertUser+"' and Date ='"+date+"'and ConnectedCompany= '"+connectedCompany+"'");
        return items;
    }
    public Cursor queryGodownOutwordTotals(String insertUser, String date, String godownName,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Returns one row. Both sums are NULL when the godown has no rows on that date.
        return db.rawQuery("select sum(OutwordQty),sum(OutwordAmt) from   GodownSummary  where  GodownName  =?  and  InsertUser=? and Date =? and ConnectedCompany= ?", bindArgs(godownName, insertUser, date, connectedCompany));
    }
    public Cursor queryGodownOpeningTotals(String insertUser,String date,String godownName,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Openingqty reaches the OpeningQty column, since SQLite column names are
        // case-insensitive. MainUnit comes from one matched row.
        return db.rawQuery("select sum(Openingqty),sum(OpeingAmt),MainUnit from   GodownSummary  where  GodownName  =?  and  InsertUser=?  and Date =? and ConnectedCompany= ? ", bindArgs(godownName, insertUser, date, connectedCompany));
    }

    public Cursor queryGodownClosingItems(String insertUser,String date,String godownName ,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Returns one row per item with its closing quantity, rate, amount and unit.
        return db.rawQuery("select ItemName,ClosingQty,ClosingRate,ClosingAmt,MainUnit from   GodownSummary  where  GodownName  =?  and  InsertUser=? and Date =? and ConnectedCompany= ?", bindArgs(godownName, insertUser, date, connectedCompany));
    }

    public Cursor queryGodownOpeningStock(String insertUser,String date,String godownName ,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // The bound values follow the placeholder order here, company before date, unlike the
        // argument order of the method.
        return db.rawQuery("select ItemName,Openingqty,OpeningRate,OpeingAmt,MainUnit from   GodownSummary  where  GodownName  =?  and  InsertUser=? and ConnectedCompany= ?  and Date =?", bindArgs(godownName, insertUser, connectedCompany, date));
    }
     public Cursor queryGodownClosingTotals(String insertUser,String date,String godownName,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Returns one row with the closing sums, NULL when nothing matches.
        return db.rawQuery("select sum(ClosingQty),sum(ClosingAmt) from   GodownSummary  where  GodownName  =?  and  InsertUser=? and Date =?  and ConnectedCompany= ?", bindArgs(godownName, insertUser, date, connectedCompany));
    }
  public Cursor queryStockDates(String insertUser,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // GROUP BY returns each distinct stock date once.
        return db.rawQuery("select Date from StockSummary where  InsertUser=? and ConnectedCompany= ? group by Date ", bindArgs(insertUser, connectedCompany));
    }

    public Cursor queryStockClosingSum(String insertUser,String date,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // The lowercase date matches the Date column. The result is one row, NULL when no stock
        // exists for that date.
        return db.rawQuery("select sum(ClosingAmt) from StockSummary   where  InsertUser=? and date = ? and ConnectedCompany= ? ", bindArgs(insertUser, date, connectedCompany));
    }

    public Cursor queryGodownDates(String insertUser,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Each distinct godown date appears once.
        return db.rawQuery("select Date from GodownSummary where  InsertUser=? and ConnectedCompany= ? group by Date ", bindArgs(insertUser, connectedCompany));
    }

    public Cursor queryReceivablesLedgerGroups(String user,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Lists each ledger group that has Receivables rows for the pair once.
        return db.rawQuery("select LedgerGroup from OutstandingDetails where  InsertUser=? and  Flag='Receivables' and ConnectedCompany= ? group by LedgerGroup  ", bindArgs(user, connectedCompany));
    }
    public Cursor queryReceivablesByParty(String user, String group,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Returns one row per party, holding the sum of RemaingAmt over all of that party's bills
        // in the group.
        return db.rawQuery("select PartyName,sum(RemaingAmt) from OutstandingDetails  where LedgerGroup=? and  Flag='Receivables' and  InsertUser=? and ConnectedCompany= ? group by PartyName ", bindArgs(group, user, connectedCompany));
    }
    public Cursor queryReceivablesTotal(String user,String group,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // The group total equals the sum of the per-party amounts from queryReceivablesByParty.
        return db.rawQuery("select  sum(RemaingAmt)  from OutstandingDetails  where LedgerGroup=? and  Flag='Receivables' and  InsertUser=? and ConnectedCompany= ?", bindArgs(group, user, connectedCompany));
    }
      public Cursor queryReceivablesDetails(String user,String group,String party,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Returns the bill-level rows behind one party's total. Date comes back as the yyyy-MM-dd
        // text written on insert.
        return db.rawQuery("select OpeningAmt,ClosingAmt,Date,RefNo,RemaingAmt,DueOn,OverDueToDays,InvoiceNo,BillNo  from OutstandingDetails  where LedgerGroup=? and  Flag='Receivables' and PartyName =? and  InsertUser=? and ConnectedCompany= ?", bindArgs(group, party, user, connectedCompany));
    }

    public Cursor queryReceivablesSums(String user,String group,String party,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Returns one row with two sums, both NULL if the party has no Receivables rows in the
        // group.
        return db.rawQuery("select  sum(OpeningAmt),sum(RemaingAmt)  from OutstandingDetails  where LedgerGroup=? and  Flag='Receivables' and PartyName =? and  InsertUser=? and ConnectedCompany= ?", bindArgs(group, party, user, connectedCompany));
    }
    public Cursor queryPayablesLedgerGroups(String user,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();

        // Same as queryReceivablesLedgerGroups, but for rows flagged 'Payables'.
        return db.rawQuery("select LedgerGroup from OutstandingDetails where  InsertUser=? and   Flag='Payables' and ConnectedCompany= ? group by LedgerGroup  ", bindArgs(user, connectedCompany));
    }
    public Cursor queryPayablesByParty(String user,String group,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Returns one row per payable party with its remaining amount summed.
        return db.rawQuery("select PartyName,sum(RemaingAmt) from OutstandingDetails  where LedgerGroup=? and  Flag='Payables' and  InsertUser=? and ConnectedCompany= ? group by PartyName  ", bindArgs(group, user, connectedCompany));
    }

    public Cursor queryPayablesTotal(String user,String group,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Returns the total remaining payable for the group, NULL when it has no rows.
        return db.rawQuery("select  sum(RemaingAmt)  from OutstandingDetails  where LedgerGroup=? and  Flag='Payables' and  InsertUser=? and ConnectedCompany= ?", bindArgs(group, user, connectedCompany));
    }

    public Cursor queryPayablesDetails(String user,String group,String party,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Returns the bill rows for one payable party.
        return db.rawQuery("select OpeningAmt,ClosingAmt,Date,RefNo,RemaingAmt,DueOn,OverDueToDays,InvoiceNo,BillNo  from OutstandingDetails  where LedgerGroup=? and  Flag='Payables' and PartyName =? and  InsertUser=? and ConnectedCompany= ?", bindArgs(group, party, user, connectedCompany));
    }

    public Cursor queryPayablesSums(String user,String group,String party,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Returns the opening and remaining sums for one payable party.
        return db.rawQuery("select  sum(OpeningAmt),sum(RemaingAmt)  from OutstandingDetails  where LedgerGroup=? and  Flag='Payables' and PartyName =? and  InsertUser=? and ConnectedCompany= ?", bindArgs(group, party, user, connectedCompany));
    }

    public void deleteVouchers(String insertUser, String connectedCompany) {
        SQLiteDatabase db=getWritableDatabase();
        // Removes every voucher of the pair, whatever its type. This is usually needed before
        // re-inserting, since duplicates are kept.
        db.execSQL("delete from VoucherRegister Where INSERTUSER = ? and ConnectedCompany= ?", bindArgs(insertUser, connectedCompany));
    }

    public Cursor queryOpeningStockItems(String insertUser,String date,String group,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // The stock queries bind date first, following placeholder order, whatever the argument
        // order of the method.
        return db.rawQuery("select ItemName,OpeningQty,OpeningRate,OpeingAmt,MainUnit from StockSummary   where Date = ? and  InsertUser=? and  StockGroup=? and ConnectedCompany= ?", bindArgs(date, insertUser, group, connectedCompany));
    }

    public Cursor queryInwordStockItems(String insertUser,String date,String group,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Returns one row per item of the stock group on that date.
        return db.rawQuery("select ItemName,InwordQty,InwordRate,InwordAmt,MainUnit from StockSummary   where Date = ?  and  InsertUser=? and  StockGroup=? and ConnectedCompany= ?", bindArgs(date, insertUser, group, connectedCompany));
    }
    public Cursor queryOutwordStockItems(String insertUser,String date,String group,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Returns the outward quantity, rate, amount and unit for each item.
        return db.rawQuery("select ItemName,OutwordQty,OutwordRate,OutwordAmt,MainUnit from StockSummary   where  Date = ? and  InsertUser=? and  StockGroup=? and ConnectedCompany= ?", bindArgs(date, insertUser, group, connectedCompany));
    }
        public Cursor queryClosingStockItems(String insertUser,String date,String group,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();

        // Returns the closing figures for each item of the group on that date.
        return db.rawQuery("select ItemName,ClosingQty,ClosingRate,ClosingAmt,MainUnit from StockSummary   where Date = ? and  InsertUser=? and  StockGroup=? and ConnectedCompany= ?", bindArgs(date, insertUser, group, connectedCompany));
    }

    public Cursor queryOpeningStockTotals(String insertUser,String date,String group,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // mainunit is a bare column in an aggregate, so it comes from one matched row. The sums
        // are NULL when the group has no rows on that date.
        return db.rawQuery("select sum(OpeningQty),sum(OpeingAmt),mainunit from StockSummary   where date = ? and  InsertUser=? and  StockGroup=? and ConnectedCompany= ?", bindArgs(date, insertUser, group, connectedCompany));
    }
    public Cursor queryInwordStockTotals(String insertUser,String date,String group,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Returns the inward totals for the group, with the same bare-unit rule.
        return db.rawQuery("select sum(InwordQty),sum(InwordAmt),mainunit from StockSummary   where date = ? and  InsertUser=? and  StockGroup=? and ConnectedCompany= ?", bindArgs(date, insertUser, group, connectedCompany));
    }
    public Cursor queryOutwordStockTotals(String insertUser,String date,String group,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Returns the outward totals for the group and date.
        return db.rawQuery("select sum(OutwordQty),sum(OutwordAmt),mainunit from StockSummary   where date = ? and  InsertUser=? and  StockGroup=? and ConnectedCompany= ?", bindArgs(date, insertUser, group, connectedCompany));
    }
    public Cursor queryClosingStockTotals(String insertUser,String date,String group,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();

        // Returns the closing totals for the group and date.
        return db.rawQuery("select sum(ClosingQty),sum(ClosingAmt),mainunit from StockSummary   where date = ? and  InsertUser=? and  StockGroup=? and ConnectedCompany= ?", bindArgs(date, insertUser, group, connectedCompany));
    }
    public Cursor queryNonCashLedgers(String insertUser,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Both sides are upper-cased, so 'cash-in-hand' and 'CASH-IN-HAND' both count as cash. A
        // row with a NULL LedgerGroup makes the comparison NULL, so it appears in neither this
        // list nor the cash list.
        Cursor cursor=db.rawQuery("select LedgerName,OpeningCredit,OpeningDebit,ClosingCredit,ClosingDebit from CashbankDetails where UPPER(LedgerGroup)<> UPPER('Cash-in-Hand') and  InsertUser=? and ConnectedCompany= ?", bindArgs(insertUser, connectedCompany));
        System.out.println("select LedgerName,OpeningCredit,OpeningDebit,ClosingCredit,ClosingDebit from CashbankDetails where UPPER(LedgerGroup)<> UPPER('Cash-in-Hand') and  InsertUser='"+insertUser+"'and ConnectedCompany= '"+connectedCompany+"'");
        return cursor;
    }

    public Cursor queryCashInHandLedgers(String insertUser,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // The complement of queryNonCashLedgers for every row whose LedgerGroup is not NULL.
        return db.rawQuery("select LedgerName,OpeningCredit,OpeningDebit,ClosingCredit,ClosingDebit from CashbankDetails where UPPER(LedgerGroup) = UPPER('Cash-in-Hand') and  InsertUser=? and ConnectedCompany= ?", bindArgs(insertUser, connectedCompany));
    }

    public Cursor queryNonCashTotals(String insertUser,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Sums are returned in debit-then-credit order, unlike the credit-then-debit column order
        // of the list queries.
        return db.rawQuery("select sum(OpeningDebit),sum(OpeningCredit),sum(ClosingDebit),sum(ClosingCredit) from CashbankDetails where UPPER(LedgerGroup) <> UPPER('Cash-in-Hand') and  InsertUser=? and ConnectedCompany= ?", bindArgs(insertUser, connectedCompany));
    }

    public Cursor queryCashInHandTotals(String insertUser,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // One row of cash-in-hand totals, with each sum NULL if there are no cash ledgers.
        return db.rawQuery("select sum(OpeningDebit),sum(OpeningCredit),sum(ClosingDebit),sum(ClosingCredit) from CashbankDetails where UPPER(LedgerGroup)= UPPER('Cash-in-Hand') and  InsertUser=? and ConnectedCompany= ?", bindArgs(insertUser, connectedCompany));
    }
    public Cursor queryLedgerOpeningBalance(String insertUser,String connectedCompany,String ledgerName)
    {
        SQLiteDatabase db=getWritableDatabase();
        // LedgerName is not unique, so several rows can come back if the ledger was inserted more
        // than once.
        return db.rawQuery("Select OpeningCredit,OpeningDebit from CashbankDetails Where LedgerName = ? and INSERTUSER = ? and ConnectedCompany= ?", bindArgs(ledgerName, insertUser, connectedCompany));
    }
    public Cursor queryLedgerOpeningBalances(String insertUser,String connectedCompany,String ledgerName)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Runs the same query, with the same bindings, as queryLedgerOpeningBalance.
        return db.rawQuery("Select OpeningCredit,OpeningDebit from CashbankDetails Where LedgerName = ? and INSERTUSER = ? and ConnectedCompany= ?", bindArgs(ledgerName, insertUser, connectedCompany));
    }

    public Cursor queryLedgerClosingBalance(String insertUser,String ledgerName,String connectedCompany)
    {
        // Twelve values are bound in placeholder order: outer ledger, first subquery, middle
        // subquery, innermost subquery, then the outer user and company. If the ledger has no
        // rows, Max yields NULL, no row satisfies Year = NULL, and the cursor is empty.
        SQLiteDatabase db=getWritableDatabase();
        // The subqueries take the latest Year, and the latest MonthNo within it, of this user's
        // and company's rows. Year and MonthNo are TEXT, so Max compares them as text, and months
        // need two digits for "12" to rank above "09".
        return db.rawQuery("Select ClosingBalance from MonthCashbankDetails Where LedgerName = ? "+" ANd Year = (Select Max(Year) from MonthCashbankDetails Where LedgerName = ? and INSERTUSER = ? and ConnectedCompany= ?) ANd MonthNo = (Select Max(MonthNo) from MonthCashbankDetails Where LedgerName = ? and INSERTUSER = ? and ConnectedCompany= ? AND Year = (Select Max(Year) from MonthCashbankDetails Where LedgerName = ? and INSERTUSER = ? and ConnectedCompany= ?)) "+" and INSERTUSER = ? and ConnectedCompany= ?", bindArgs(ledgerName, ledgerName, insertUser, connectedCompany, ledgerName, insertUser, connectedCompany, ledgerName, insertUser, connectedCompany, insertUser, connectedCompany));
    }

    public Cursor queryLedgerMonthSeries(String insertUser,String ledgerName,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Returns every month row of the ledger, in no stated order.
        return db.rawQuery("select Month,Year,Credit,Debit,ClosingBalance from MonthCashbankDetails where LedgerName = ? and  InsertUser=? and ConnectedCompany= ?", bindArgs(ledgerName, insertUser, connectedCompany));
    }

    public Cursor queryLedgerMonthEntries(String insertUser,String ledgerName,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Same query and bindings as queryLedgerMonthSeries.
        return db.rawQuery("select Month,Year,Credit,Debit,ClosingBalance from MonthCashbankDetails where LedgerName = ? and  InsertUser=? and ConnectedCompany= ?", bindArgs(ledgerName, insertUser, connectedCompany));
    }

    public Cursor queryLedgerMonthBalances(String insertUser,String ledgerName,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Adds ClosingBalance across all months as well as Credit and Debit. Each sum is NULL when
        // the ledger has no month rows.
        return db.rawQuery("select sum(Credit),sum(Debit),sum(ClosingBalance)  from MonthCashbankDetails   where LedgerName = ? and  InsertUser=? and ConnectedCompany= ?", bindArgs(ledgerName, insertUser, connectedCompany));
    }

    public Cursor queryLedgerMonthTotals(String insertUser,String ledgerName,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Returns one row with credit and debit totals over every stored month of the ledger.
        return db.rawQuery("select sum(Credit),sum(Debit)  from MonthCashbankDetails   where LedgerName = ? and  InsertUser=? and ConnectedCompany= ?", bindArgs(ledgerName, insertUser, connectedCompany));
    }
     public void insertUserPin(String pin, String userID)
    {
        SQLiteDatabase db =getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("USER_PIN", pin);
        values.put("INSERTUSER", userID);
        // Each call adds a row, so the same PIN can end up linked to several users.
        db.insert("USERPINNO", null, values);
    }

    public Cursor queryUserPin(String pin)
    {
        SQLiteDatabase db=getWritableDatabase();
        // The cursor holds one INSERTUSER per row that has this PIN, and it is empty when the PIN
        // is unknown.
        return db.rawQuery("select INSERTUSER from USERPINNO where USER_PIN = ?", bindArgs(pin));
    }

    public Cursor queryStockClosingAmtByGroup(String insertUser,String date,String connectedCompany)
    {
        SQLiteDatabase db=getWritableDatabase();
        // Returns one row per stock group with its closing amount on that date.
        return db.rawQuery("select sum(ClosingAmt),StockGroup from StockSummary  where  InsertUser=? and Date = ? and ConnectedCompany= ?  group by StockGroup", bindArgs(insertUser, date, connectedCompany));
    }

    public void deleteFromTableByCompany( String insertUser, String connectedCompany, String tableName) {
        SQLiteDatabase db=getWritableDatabase();
        // The table must have InsertUser and ConnectedCompany columns, such as VoucherRegister,
        // StockSummary, GodownSummary, OutstandingDetails, CashbankDetails, MonthCashbankDetails
        // or CompanyDeatils. ConnectedCompanies has no ConnectedCompany column, which is why
        // deleteConnectedCompanies filters on the user alone.
        db.execSQL("delete from "+tableName+" Where INSERTUSER = ? and ConnectedCompany= ?", bindArgs(insertUser, connectedCompany));
    }

    public void deleteConnectedCompanies(String insertUser) {
        SQLiteDatabase db=getWritableDatabase();
        // Removes all of the user's connected company rows, whichever company they name.
        db.execSQL("delete from ConnectedCompanies Where INSERTUSER = ?", bindArgs(insertUser));
    }

    public void deleteFromTable(String tableName, String tokenField, String sessionId) {
        SQLiteDatabase db=getWritableDatabase();
        // The table and column names are inserted as written, and only the compared value is
        // bound. For example, ("UserWiseSessionTocken", "UserSessionID", id) removes that
        // session's rows.
        db.execSQL("delete from "+tableName+"  Where "+tokenField+" = ?", bindArgs(sessionId));
    }

    public Cursor queryAllLicenses() {
        SQLiteDatabase db=getWritableDatabase();
        // Returns every column of every licence row, with no filter on status.
        Cursor cursor=db.rawQuery("SELECT * FROM GLOBALCONNECLICESE", null);
        return cursor;
    }
}
