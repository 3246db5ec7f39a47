package com.global.android.tallyreportapp.model;

/**
 * One month of a cash ledger: its label, credit, debit and closing balance, as shown.
 */
public class MonthCashItem {
    String name;
    String credit;
    String debit;
    String closing;

    public MonthCashItem(String name, String credit, String debit, String closing) {
        this.name = name;
        this.credit = credit;
        this.debit = debit;
        this.closing = closing;
    }

    public String getName() {
        return name;
    }

    public String getCredit() {
        return credit;
    }

    public String getDebit() {
        return debit;
    }

    public String getClosing() {
        return closing;
    }
}
