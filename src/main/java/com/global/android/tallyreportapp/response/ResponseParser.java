/*
 * Turns JSON response strings from the report server into model lists and plain string arrays for
 * the app's screens. Every method is static, keeps no state between calls and builds a fresh
 * result each time, so the methods can be called in any order. Most report parsers read several
 * parallel arrays stored side by side, taking the value at the same index from each array to build
 * one row. The voucher and month cash book parsers read one object per row instead. Failures from
 * the JSON library are caught inside each method, which then returns what it had built so far, an
 * empty result, or null, rather than throwing.
 */
package com.global.android.tallyreportapp.response;

import com.global.android.tallyreportapp.model.CashBankEntry;
import com.global.android.tallyreportapp.model.GodownEntry;
import com.global.android.tallyreportapp.model.LedgerMonthEntry;
import com.global.android.tallyreportapp.model.OutstandingEntry;
import com.global.android.tallyreportapp.model.ReportGroup;
import com.global.android.tallyreportapp.model.StockItem;
import com.global.android.tallyreportapp.model.VoucherEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and caches nothing, so each call parses its input string from the
 * start.
 */
public class ResponseParser {

    /**
     * Flattens every remote company under BODY.DATA["COMPANY.LIST"].REMOTECOMPANY into one string
     * array with ten slots per company, in this fixed order: connect name, ACCOUNTINTERNALID,
     * TRBURL, account name, serial number, SITEID, contact person, contact number, CANUSERCONNECT
     * and BSSID. For two companies the result has 20 slots, and the second company's TRBURL sits
     * at index 12 (10 + 2). Callers read one company's fields by stepping through the array in
     * strides of ten.
     */
    public static String[] parseCompanyConnections(String json) {
        // A null input returns null rather than an empty array, so callers must check for both.
        if (json == null) {
            return null;
        }
        // The size comes from a separate full parse by parseCompanyConnectNames, so REMOTECOMPANY
        // is read twice. If that count is lower than the number of companies found below, the
        // extra writes throw and the catch ends parsing.
        int companyCount = parseCompanyConnectNames(json).length;
        // Ten consecutive slots per remote company
        String[] companyConnectionDetails = new String[companyCount * 10];
        try {
            JSONObject root = new JSONObject(json);
            JSONObject bodyObject = root.getJSONObject("BODY");
            JSONObject dataObject = bodyObject.getJSONObject("DATA");
            JSONObject companyList = dataObject.getJSONObject("COMPANY.LIST");
            // Without a REMOTECOMPANY key the loop is skipped, and the array sized above is
            // returned with every slot null, or empty when the count was zero.
            if (companyList.has("REMOTECOMPANY")) {
                int i = 0;
                Iterator<String> iterator = companyList.keys();
                // Walks every key of the company list but only tests the type of each key's value.
                // Whichever branch matches reads the REMOTECOMPANY entry itself, so the shape of
                // that entry decides how the array is filled.
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // A single company arrives as a bare object rather than a one-element array,
                    // and this branch writes its ten slots starting at the current write index.
                    if (companyList.get(key) instanceof JSONObject) {
                        JSONObject remoteCompanyObject = companyList.optJSONObject("REMOTECOMPANY");
                        String cmpConnectName = remoteCompanyObject.getString("COMPANYCONNECTNAME");
                        String accountInternalId = remoteCompanyObject.getString("ACCOUNTINTERNALID");
                        String accountName = remoteCompanyObject.getString("ACCOUNTNAME");
                        String serialNumber = remoteCompanyObject.getString("SERIALNUMBER");
                        String siteId = remoteCompanyObject.getString("SITEID");
                        String contactPerson = remoteCompanyObject.getString("CONTACTPERSON");
                        String contactNumber = remoteCompanyObject.getString("CONTACTNUMBER");
                        String connectable = remoteCompanyObject.getString("CANUSERCONNECT");
                        String bssid = remoteCompanyObject.getString("BSSID");
                        String trbUrl = remoteCompanyObject.getString("TRBURL");
                        // The slot order differs from the read order: TRBURL is stored third,
                        // ahead of the account name, and anyone reading the array must use this
                        // slot order.
                        companyConnectionDetails[i++] = cmpConnectName;
                        companyConnectionDetails[i++] = accountInternalId;
                        companyConnectionDetails[i++] = trbUrl;
                        companyConnectionDetails[i++] = accountName;
                        companyConnectionDetails[i++] = serialNumber;
                        companyConnectionDetails[i++] = siteId;
                        companyConnectionDetails[i++] = contactPerson;
                        companyConnectionDetails[i++] = contactNumber;
                        companyConnectionDetails[i++] = connectable;
                        companyConnectionDetails[i++] = bssid;
                    }
                    // Several companies arrive as a JSON array. The loop bound is the count from
                    // parseCompanyConnectNames rather than this array's own length, though both
                    // are taken from the same REMOTECOMPANY array.
                    if (companyList.get(key) instanceof JSONArray) {
                        JSONArray remoteCompanyArray = companyList.getJSONArray("REMOTECOMPANY");
                        // Each pass writes ten slots, so company n occupies indices 10n to 10n+9;
                        // with three companies the last slot written is 29.
                        for (int index = 0; index < companyCount; index++) {
                            JSONObject remoteCompany = remoteCompanyArray.getJSONObject(index);
                            String cmpConnectName = remoteCompany.getString("COMPANYCONNECTNAME");
                            String accountInternalId = remoteCompany.getString("ACCOUNTINTERNALID");
                            String accountName = remoteCompany.getString("ACCOUNTNAME");
                            String serialNumber = remoteCompany.getString("SERIALNUMBER");
                            String siteId = remoteCompany.getString("SITEID");
                            String contactPerson = remoteCompany.getString("CONTACTPERSON");
                            String contactNumber = remoteCompany.getString("CONTACTNUMBER");
                            String connectable = remoteCompany.getString("CANUSERCONNECT");
                            String bssid = remoteCompany.getString("BSSID");
                            String trbUrl = remoteCompany.getString("TRBURL");
                            companyConnectionDetails[i++] = cmpConnectName;
                            companyConnectionDetails[i++] = accountInternalId;
                            companyConnectionDetails[i++] = trbUrl;
                            companyConnectionDetails[i++] = accountName;
                            companyConnectionDetails[i++] = serialNumber;
                            companyConnectionDetails[i++] = siteId;
                            companyConnectionDetails[i++] = contactPerson;
                            companyConnectionDetails[i++] = contactNumber;
                            companyConnectionDetails[i++] = connectable;
                            companyConnectionDetails[i++] = bssid;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Any exception, such as a missing field or an index past the end of an array, ends
        // parsing without logging. Slots not yet written stay null.
        return companyConnectionDetails;
    }

    /**
     * Returns the COMPANYCONNECTNAME of each remote company in array order, and
     * parseCompanyConnections uses this array's length to size its ten-slot blocks. The result is
     * an empty array when REMOTECOMPANY is absent, or when parsing fails before any name array is
     * assigned.
     */
    public static String[] parseCompanyConnectNames(String json) {
        String[] companyConnectNames = new String[0];
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject bodyObject = jsonObject.getJSONObject("BODY");
            JSONObject dataObject = bodyObject.getJSONObject("DATA");
            JSONObject companyListObject = dataObject.getJSONObject("COMPANY.LIST");
            if (companyListObject.has("REMOTECOMPANY")) {
                final Iterator<String> iterator = companyListObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // A single company given as a bare object yields a one-element array. Each
                    // matching key replaces the array rather than appending to it.
                    if (companyListObject.get(key) instanceof JSONObject) {
                        JSONObject remoteCompanyObject = companyListObject.optJSONObject("REMOTECOMPANY");
                        String companyConnectName = remoteCompanyObject.getString("COMPANYCONNECTNAME");
                        companyConnectNames = new String[1];
                        companyConnectNames[0] = companyConnectName;
                    }
                    // For an array of companies the result is allocated at full size first, so a
                    // missing name throws and the catch returns this array with its later slots
                    // null.
                    if (companyListObject.get(key) instanceof JSONArray) {
                        JSONArray remoteCompanies = companyListObject.getJSONArray("REMOTECOMPANY");
                        int size = remoteCompanies.length();
                        companyConnectNames = new String[size];
                        for (int i = 0; i < size; i++) {
                            JSONObject remoteCompany = remoteCompanies.getJSONObject(i);
                            companyConnectNames[i] = remoteCompany.getString("COMPANYCONNECTNAME");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Only prints the failure; the method still returns normally.
            e.printStackTrace();
        }
        return companyConnectNames;
    }

    /**
     * Prints the raw logout response to standard output, then parses it and looks up HEADER and
     * then BODY.DATA. Nothing is returned, so a missing part only shows up as a printed stack
     * trace.
     */
    public static void logLogoutResponse(String json) {
        System.out.println("logout response:" + json);
        try {
            JSONObject root = new JSONObject(json);
            JSONObject headerObject = root.getJSONObject("HEADER");
            // BODY and DATA are looked up only after HEADER is found, and their failures are
            // caught separately so that neither escapes the method.
            try {
                JSONObject bodyObject = root.getJSONObject("BODY");
                JSONObject dataObject = bodyObject.getJSONObject("DATA");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one VoucherEntry per element of APPVOUCHERREGISTERPART.LNAPPVOUCHERREGISTER, in array
     * order. Every field is passed on as the raw string from the response.
     */
    public static List<VoucherEntry> parseVoucherEntries(String json) {
        List<VoucherEntry> voucherEntries = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            JSONObject voucherObject = root.getJSONObject("APPVOUCHERREGISTERPART");
            JSONArray voucherArray = voucherObject.getJSONArray("LNAPPVOUCHERREGISTER");
            // If any element lacks one of the six fields, getString throws and the loop stops,
            // returning the entries already added; for example, a failure on element 3 returns
            // elements 0 to 2.
            for (int i = 0; i < voucherArray.length(); i++) {
                JSONObject voucherEntry = voucherArray.getJSONObject(i);
                String date = voucherEntry.getString("FLDVCHREGDATE");
                String partyLedgerName = voucherEntry.getString("FLDVCHREGPARTYNAME");
                String voucherNo = voucherEntry.getString("FLDVCHREGVCHNO");
                String vchType = voucherEntry.getString("FLDVCHREGVCHTYPE");
                String amount = voucherEntry.getString("FLDVCHREGVCHAMOUNT");
                String trnType = voucherEntry.getString("FLDTRNTYPE");
                voucherEntries.add(new VoucherEntry(date, partyLedgerName, voucherNo, vchType, amount, trnType));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return voucherEntries;
    }

    /**
     * Reads the stock report as eighteen parallel column arrays under ItemData, where index i in
     * every array belongs to the same item row. It zips these columns into one StockItem per row.
     */
    public static List<StockItem> parseStockItems(String json) {
        List<StockItem> stockItems = new ArrayList<>();
        try {
            JSONObject itemRoot = new JSONObject(json);
            JSONObject stockItemObject = itemRoot.getJSONObject("ItemData");
            JSONArray dateFields = stockItemObject.getJSONArray("ARDATEFLD");
            JSONArray itemFields = stockItemObject.getJSONArray("ARITEMFLD");
            JSONArray stockGroupFields = stockItemObject.getJSONArray("ARSTOCKGROUPFLD");
            JSONArray stockCatFields = stockItemObject.getJSONArray("ARSTOCKCATFLD");
            JSONArray mainUnitsFields = stockItemObject.getJSONArray("ARMAINUNITFLD");
            JSONArray altUnitsFields = stockItemObject.getJSONArray("ARALTUNITFLD");
            JSONArray opQtyFields = stockItemObject.getJSONArray("AROPQTYFLD");
            JSONArray opRateFields = stockItemObject.getJSONArray("AROPRATEFLD");
            JSONArray opAmtFields = stockItemObject.getJSONArray("AROPAMTFLD");
            JSONArray iwQtyFields = stockItemObject.getJSONArray("ARIWQTYFLD");
            JSONArray iwRateFields = stockItemObject.getJSONArray("ARIWRATEFLD");
            JSONArray iwAmtFields = stockItemObject.getJSONArray("ARIWAMTFLD");
            JSONArray owQtyFields = stockItemObject.getJSONArray("AROWQTYFLD");
            JSONArray owRateFields = stockItemObject.getJSONArray("AROWRATEFLD");
            JSONArray owAmtFields = stockItemObject.getJSONArray("AROWAMTFLD");
            JSONArray clQtyFields = stockItemObject.getJSONArray("ARCLQTYFLD");
            JSONArray clRateFields = stockItemObject.getJSONArray("ARCLRATEFLD");
            JSONArray clAmtFields = stockItemObject.getJSONArray("ARCLAMTFLD");
            // Only ARDATEFLD sets the row count. If any other column is shorter, getString throws
            // at the first missing index and the rows built before it are returned; for example, 5
            // dates with 4 ARCLAMTFLD values yields 4 items.
            for (int i = 0; i < dateFields.length(); i++) {
                String date = dateFields.getString(i);
                String itemFld = itemFields.getString(i);
                String stockGroupFld = stockGroupFields.getString(i);
                String stockCatFld = stockCatFields.getString(i);
                String mainUnitsFld = mainUnitsFields.getString(i);
                String altUnitsFld = altUnitsFields.getString(i);
                // The op, iw, ow and cl groups each carry a quantity, a rate and an amount, all
                // kept as the strings that were sent.
                String opQtyFld = opQtyFields.getString(i);
                String opRateFld = opRateFields.getString(i);
                String opAmtFld = opAmtFields.getString(i);
                String iwQtyFld = iwQtyFields.getString(i);
                String iwRateFld = iwRateFields.getString(i);
                String iwAmtFld = iwAmtFields.getString(i);
                String owQtyFld = owQtyFields.getString(i);
                String owRateFld = owRateFields.getString(i);
                String owAmtFld = owAmtFields.getString(i);
                String clQtyFld = clQtyFields.getString(i);
                String clRateFld = clRateFields.getString(i);
                String clAmtFld = clAmtFields.getString(i);
                stockItems.add(new StockItem(date, itemFld, stockGroupFld, stockCatFld,
                        mainUnitsFld, altUnitsFld,
                        opQtyFld, opRateFld, opAmtFld,
                        iwQtyFld, iwRateFld, iwAmtFld,
                        owQtyFld, owRateFld, owAmtFld,
                        clQtyFld, clRateFld, clAmtFld));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stockItems;
    }

    /**
     * Groups stock rows by godown. Each element of GODOWNDETAILS holds a godown name plus its own
     * fifteen parallel column arrays, and becomes one ReportGroup holding that godown's
     * GodownEntry rows.
     */
    public static List<ReportGroup> parseGodownInfos(String json) {
        List<ReportGroup> reportGroups = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            JSONArray godownDetailsArray = root.getJSONArray("GODOWNDETAILS");
            // Prints the number of godowns before any of them are parsed.
            System.out.println("godown :" + godownDetailsArray.length());
            for (int i = 0; i < godownDetailsArray.length(); i++) {
                JSONObject godownDetails = godownDetailsArray.getJSONObject(i);
                String godownName = godownDetails.getString("ARGDNGODOWNFLD");
                JSONArray dateFields = godownDetails.getJSONArray("AREXPDATEFLD");
                JSONArray itemFields = godownDetails.getJSONArray("AREXPITEMFLD");
                JSONArray mainUnitsFields = godownDetails.getJSONArray("AREXPMAINUNITFLD");
                JSONArray opQtyFields = godownDetails.getJSONArray("AREXPOPQTYFLD");
                JSONArray opRateFields = godownDetails.getJSONArray("AREXPOPRATEFLD");
                JSONArray opAmtFields = godownDetails.getJSONArray("AREXPOPAMTFLD");
                JSONArray iwQtyFields = godownDetails.getJSONArray("AREXPIWQTYFLD");
                JSONArray iwRateFields = godownDetails.getJSONArray("AREXPIWRATEFLD");
                JSONArray iwAmtFields = godownDetails.getJSONArray("AREXPIWAMTFLD");
                JSONArray owQtyFields = godownDetails.getJSONArray("AREXPOWQTYFLD");
                JSONArray owRateFields = godownDetails.getJSONArray("AREXPOWRATEFLD");
                JSONArray owAmtFields = godownDetails.getJSONArray("AREXPOWAMTFLD");
                JSONArray clQtyFields = godownDetails.getJSONArray("AREXPCLQTYFLD");
                JSONArray clRateFields = godownDetails.getJSONArray("AREXPCLRATEFLD");
                JSONArray clAmtFields = godownDetails.getJSONArray("AREXPCLAMTFLD");
                List<GodownEntry> godownEntries = new ArrayList<>();
                // As in the stock parser, the length of AREXPDATEFLD sets the row count, and every
                // other column must be at least that long.
                for (int j = 0; j < dateFields.length(); j++) {
                    String date = dateFields.getString(j);
                    String item = itemFields.getString(j);
                    String mainUnits = mainUnitsFields.getString(j);
                    String opQty = opQtyFields.getString(j);
                    String opRate = opRateFields.getString(j);
                    String opAmt = opAmtFields.getString(j);
                    String iwQty = iwQtyFields.getString(j);
                    String iwRate = iwRateFields.getString(j);
                    String iwAmt = iwAmtFields.getString(j);
                    String owQty = owQtyFields.getString(j);
                    String owRate = owRateFields.getString(j);
                    String owAmt = owAmtFields.getString(j);
                    String clQty = clQtyFields.getString(j);
                    String clRate = clRateFields.getString(j);
                    String clAmt = clAmtFields.getString(j);
                    godownEntries.add(new GodownEntry(date, item, mainUnits, opQty, opRate, opAmt, iwQty, iwRate, iwAmt, owQty, owRate, owAmt, clQty, clRate, clAmt));
                }
                // A group is added only after all its rows parse, so a godown that fails part way
                // is dropped entirely while the godowns before it are kept.
                reportGroups.add(new ReportGroup(godownName, godownEntries));
            }
        } catch (Exception e) {
            // Any exception, including one from a malformed row, is caught here and only its
            // message is printed.
            System.out.println("exception :" + e.getMessage());
        }
        return reportGroups;
    }

    /**
     * Zips the thirteen parallel arrays under OUTSTANDINGDETAILS into one OutstandingEntry per
     * index, keeping every value as a string.
     */
    public static List<OutstandingEntry> parseOutstandingEntries(String json) {
        List<OutstandingEntry> outstandingEntries = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            JSONObject outstandingDetails = root.getJSONObject("OUTSTANDINGDETAILS");
            JSONArray dateFields = outstandingDetails.getJSONArray("AROSEXPDATEFLD");
            JSONArray billNoFields = outstandingDetails.getJSONArray("AROSEXPBILLNOFLD");
            JSONArray vchFields = outstandingDetails.getJSONArray("AROSEXPVCHFLD");
            JSONArray invNoFields = outstandingDetails.getJSONArray("AROSEXPINVOICENOFLD");
            JSONArray refNoFields = outstandingDetails.getJSONArray("AROSREFNOFLD");
            JSONArray partyNameFields = outstandingDetails.getJSONArray("AROSEXPPARTYNAMEFLD");
            JSONArray grpNameFields = outstandingDetails.getJSONArray("AROSEXPGRPNAMEFLD");
            JSONArray debAmtFields = outstandingDetails.getJSONArray("AROSEXPDEBAMTFLD");
            JSONArray creAmtFields = outstandingDetails.getJSONArray("AROSEXPCREAMTFLD");
            JSONArray remAmtFields = outstandingDetails.getJSONArray("AROSEXPREMAMTFLD");
            JSONArray odFields = outstandingDetails.getJSONArray("AROSEXPODFLD");
            JSONArray ddFields = outstandingDetails.getJSONArray("AROSEXPDDFLD");
            JSONArray flagFields = outstandingDetails.getJSONArray("AROSEXPFLAGFLD");
            // The date column sets the row count. A shorter column or invalid JSON ends parsing,
            // and because any exception is caught without logging, the caller gets the rows built
            // so far or an empty list.
            for (int i = 0; i < dateFields.length(); i++) {
                String dateFld = dateFields.getString(i);
                String billNoFld = billNoFields.getString(i);
                String vchFld = vchFields.getString(i);
                String invNoFld = invNoFields.getString(i);
                String refNoFld = refNoFields.getString(i);
                String partyNameFld = partyNameFields.getString(i);
                String grpNameFld = grpNameFields.getString(i);
                String debAmtFld = debAmtFields.getString(i);
                String creAmtFld = creAmtFields.getString(i);
                String remAmtFld = remAmtFields.getString(i);
                String odFld = odFields.getString(i);
                String ddFld = ddFields.getString(i);
                String flagFld = flagFields.getString(i);
                outstandingEntries.add(new OutstandingEntry(dateFld, billNoFld, vchFld, invNoFld, refNoFld,
                        partyNameFld, grpNameFld, debAmtFld, creAmtFld, remAmtFld, odFld, ddFld, flagFld));
            }
        } catch (Exception e) {
        }
        return outstandingEntries;
    }

    /**
     * Builds one CashBankEntry per ledger from six parallel arrays under CASHBANKDETAILS, pairing
     * the opening and closing credit and debit figures by index.
     */
    public static List<CashBankEntry> parseCashBankEntries(String json) {
        List<CashBankEntry> cashBankEntries = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            JSONObject cashBankDetails = root.getJSONObject("CASHBANKDETAILS");
            JSONArray ledgerNameFields = cashBankDetails.getJSONArray("ARCBLEDNAMEFLD");
            JSONArray ledgerGroupFields = cashBankDetails.getJSONArray("ARCBLEDGRPFLD");
            JSONArray opCrFields = cashBankDetails.getJSONArray("ARCBOPCRFLD");
            JSONArray opDrFields = cashBankDetails.getJSONArray("ARCBOPDRFLD");
            JSONArray clCrFields = cashBankDetails.getJSONArray("ARCBCLCRFLD");
            JSONArray clDrFields = cashBankDetails.getJSONArray("ARCBCLDRFLD");
            // The ledger name column sets the row count. Any failure is swallowed silently and the
            // list built so far is returned, so an empty list can mean either no ledgers or an
            // unreadable response.
            for (int i = 0; i < ledgerNameFields.length(); i++) {
                String ledName = ledgerNameFields.getString(i);
                String ledGroup = ledgerGroupFields.getString(i);
                String opCr = opCrFields.getString(i);
                String opDr = opDrFields.getString(i);
                String clCr = clCrFields.getString(i);
                String clDr = clDrFields.getString(i);
                cashBankEntries.add(new CashBankEntry(ledName, ledGroup, opCr, opDr, clCr, clDr));
            }
        } catch (Exception e) {
        }
        return cashBankEntries;
    }

    /**
     * Reads one object per month row from ARMONTHCBPRT.ARMONTHCBLN and builds a LedgerMonthEntry
     * from its nine string fields, keeping array order.
     */
    public static List<LedgerMonthEntry> parseMonthCashBookEntries(String json) {
        List<LedgerMonthEntry> ledgerMonthEntries = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            JSONObject cbObject = root.getJSONObject("ARMONTHCBPRT");
            JSONArray cbArray = cbObject.getJSONArray("ARMONTHCBLN");
            for (int i = 0; i < cbArray.length(); i++) {
                JSONObject cbEntry = cbArray.getJSONObject(i);
                String ledNameFld = cbEntry.getString("ARMONTHCBLEDNAMEFLD");
                String ledGroupFld = cbEntry.getString("ARMONTHCBLEDGRPFLD");
                String ledTypeFld = cbEntry.getString("ARMONTHLEDTYPEFLD");
                String monthNameFld = cbEntry.getString("ARMONTHCBMONTHNAMEFLD");
                // The month name, number and year come from separate fields and are passed on as
                // given; no date parsing happens here.
                String monthNoFld = cbEntry.getString("ARMONTHCBNUMBERNAMEFLD");
                String monthYearFld = cbEntry.getString("ARMONTHCBYEARNAMEFLD");
                String crAmtFld = cbEntry.getString("ARMONTHCBCRFLD");
                String drAmtFld = cbEntry.getString("ARMONTHCBDRFLD");
                String clBalanceFld = cbEntry.getString("ARMONTHCBCLBALANCEFLD");
                ledgerMonthEntries.add(new LedgerMonthEntry(ledNameFld, ledGroupFld, ledTypeFld, monthNameFld,
                        monthNoFld, monthYearFld, crAmtFld, drAmtFld, clBalanceFld));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ledgerMonthEntries;
    }

    /**
     * Returns one of three kinds of result: the status value; the four-letter string "null" when
     * the text contains no "status" anywhere; or a real null when parsing or the key lookup fails.
     */
    public static String getStatusOrNull(String response) {
        String status = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The test searches the raw text, not the keys. A response like {"msg":"status ok"}
            // passes it, getString then throws for the missing key, and the method returns a real
            // null, while {"msg":"ok"} returns the string "null".
            if (response.contains("status")) {
                status = jsonObject.getString("status");
            } else {
                status = "null";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Returns a six-slot array holding the name, country, currency symbol, currency formal name,
     * financial year and APPFLDISSUFFIX value, in that order.
     */
    public static String[] parseCompanyDetails(String response) {
        String[] cmpDetails = new String[6];
        try {
            JSONObject root = new JSONObject(response);
            JSONObject cmpDetailsPart = root.getJSONObject("APPCMPDETAILSPART");
            JSONObject cmpDetailsLn = cmpDetailsPart.getJSONObject("APPCMPDETAILSLN");
            String name = cmpDetailsLn.getString("APPFLDCMPNAME");
            String country = cmpDetailsLn.getString("APPFLDCMPCOUNTRY");
            String currencySymbol = cmpDetailsLn.getString("APPFLDCMPCURRSYMBOL");
            String currencyFormalName = cmpDetailsLn.getString("APPFLDCMPCURRFORMALNAME");
            String financialYear = cmpDetailsLn.getString("APPFLDCMPFINYEAR");
            String isSuffix = cmpDetailsLn.getString("APPFLDISSUFFIX");
            // Slots are assigned only after all six reads succeed, so a missing field leaves every
            // slot null rather than a partly filled array.
            cmpDetails[0] = name;
            cmpDetails[1] = country;
            cmpDetails[2] = currencySymbol;
            cmpDetails[3] = currencyFormalName;
            cmpDetails[4] = financialYear;
            cmpDetails[5] = isSuffix;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cmpDetails;
    }

    /**
     * Counts the keys inside APPCMPDETAILSPART.APPCMPDETAILSLN, so a record holding exactly the
     * six fields read by parseCompanyDetails gives 6. Any parse failure or missing object gives 0.
     */
    public static Integer getCompanyDetailsCount(String response) {
        int count = 0;
        try {
            JSONObject root = new JSONObject(response);
            JSONObject cmpDetailsPart = root.getJSONObject("APPCMPDETAILSPART");
            JSONObject cmpDetailsLn = cmpDetailsPart.getJSONObject("APPCMPDETAILSLN");
            count = cmpDetailsLn.length();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Reads the top-level "status" key without the raw text check used by getStatusOrNull. A
     * missing key or invalid JSON returns null after the stack trace is printed.
     */
    public static String getStatus(String response) {
        String status = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            status = jsonObject.getString("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Follows the same pattern as getStatus for the top-level "msg" key, returning null when the
     * key is missing or the text is not JSON.
     */
    public static String getMsg(String response) {
        String msg = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            msg = jsonObject.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Key lookups are case sensitive, so this reads the capitalised "Status" key and returns null
     * for a response that has only a lowercase "status".
     */
    public static String getStatusAlt(String response) {
        String status = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            status = jsonObject.getString("Status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Reads the top-level "version" key as a string, and returns null when the key is absent or
     * the input is not valid JSON.
     */
    public static String getVersion(String response) {
        String version = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            version = jsonObject.getString("version");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return version;
    }
}
