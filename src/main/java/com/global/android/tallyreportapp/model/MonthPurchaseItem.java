/*
 * Holds one purchase voucher line for a month's list: the constructor keeps the five strings it is
 * given, and each getter returns one of them without change.
 */
package com.global.android.tallyreportapp.model;

/**
 * One purchase voucher of a month: date, party, voucher type, number and amount, as shown.
 */
public class MonthPurchaseItem {
    String date;
    String party;
    String voucherType;
    String voucherNo;
    /**
     * The amount is stored as display text, not as a number.
     */
    String amount;

    public MonthPurchaseItem(String date, String party, String voucherType, String voucherNo, String amount) {
        this.date = date;
        this.party = party;
        this.voucherType = voucherType;
        this.voucherNo = voucherNo;
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public String getParty() {
        return party;
    }

    public String getVoucherType() {
        return voucherType;
    }

    public String getVoucherNo() {
        return voucherNo;
    }

    public String getAmount() {
        return amount;
    }
}
