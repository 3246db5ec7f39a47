/*
 * Carries one outstanding bill: its bill, invoice and reference numbers, party and ledger group,
 * opening, closing and remaining amounts, overdue days and due date. The constructor stores its
 * thirteen strings in the order given and the getters return them unchanged, so every field, the
 * date and flag included, is only as valid as the text passed in.
 */
package com.global.android.tallyreportapp.model;

/**
 * One outstanding bill; the date is dd-MMM-yyyy and the flag is Receivables or Payables.
 */
public class OutstandingEntry {
    String date;
    String billNo;
    String outstandingType;
    String invoiceNo;
    String refNo;
    String partyName;
    String ledgerGroup;
    String openingAmount;
    String closingAmount;
    String remainingAmount;
    /**
     * Overdue days and the due date are separate strings; nothing here derives one from the other
     * or from the bill date.
     */
    String overdueDays;
    String dueOn;
    String flag;

    /**
     * With thirteen string parameters in a row, a swapped pair still compiles, so callers must
     * keep the argument order in step with the fields.
     */
    public OutstandingEntry(String date, String billNo, String outstandingType, String invoiceNo, String refNo, String partyName, String ledgerGroup, String openingAmount, String closingAmount, String remainingAmount, String overdueDays, String dueOn, String flag) {
        this.date = date;
        this.billNo = billNo;
        this.outstandingType = outstandingType;
        this.invoiceNo = invoiceNo;
        this.refNo = refNo;
        this.partyName = partyName;
        this.ledgerGroup = ledgerGroup;
        this.openingAmount = openingAmount;
        this.closingAmount = closingAmount;
        this.remainingAmount = remainingAmount;
        this.overdueDays = overdueDays;
        this.dueOn = dueOn;
        this.flag = flag;
    }

    public String getDate() {
        return date;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getOutstandingType() {
        return outstandingType;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getRefNo() {
        return refNo;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getLedgerGroup() {
        return ledgerGroup;
    }

    public String getOpeningAmount() {
        return openingAmount;
    }

    public String getClosingAmount() {
        return closingAmount;
    }

    public String getRemainingAmount() {
        return remainingAmount;
    }

    public String getOverdueDays() {
        return overdueDays;
    }

    public String getDueOn() {
        return dueOn;
    }

    public String getFlag() {
        return flag;
    }
}
