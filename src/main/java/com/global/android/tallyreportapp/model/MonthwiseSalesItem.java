package com.global.android.tallyreportapp.model;

/**
 * One sales voucher of a month: date, party, voucher type, number and amount, as shown.
 */
public class MonthwiseSalesItem {
    String date;
    String item;
    String voucherName;
    String voucherNo;
    String creditAmount;

    public MonthwiseSalesItem(String date, String item, String voucherName, String voucherNo, String creditAmount) {
        this.date = date;
        this.item = item;
        this.voucherName = voucherName;
        this.voucherNo = voucherNo;
        this.creditAmount = creditAmount;
    }

    public String getDate() {
        return date;
    }

    public String getItem() {
        return item;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public String getVoucherNo() {
        return voucherNo;
    }

    public String getCreditAmount() {
        return creditAmount;
    }
}
