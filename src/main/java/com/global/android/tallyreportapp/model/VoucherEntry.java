/*
 * Holds one voucher register row with its party, voucher number and type, amount and transaction
 * type; the constructor stores the six strings as given and the getters return them unchanged.
 */
package com.global.android.tallyreportapp.model;

/**
 * One voucher register row as the report API sends it; the date is dd-MMM-yyyy.
 */
public class VoucherEntry {
    String voucherDate;
    String partyName;
    String vchNo;
    String vchType;
    String amount;
    /**
     * Any split of rows by transaction type depends on the exact text passed in, as nothing here
     * normalizes it.
     */
    String transactionType;

    public VoucherEntry(String voucherDate, String partyName, String vchNo, String vchType, String amount, String transactionType) {
        this.voucherDate = voucherDate;
        this.partyName = partyName;
        this.vchNo = vchNo;
        this.vchType = vchType;
        this.amount = amount;
        this.transactionType = transactionType;
    }

    public String getVoucherDate() {
        return voucherDate;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getVchNo() {
        return vchNo;
    }

    public String getVchType() {
        return vchType;
    }

    public String getAmount() {
        return amount;
    }

    public String getTransactionType() {
        return transactionType;
    }
}
