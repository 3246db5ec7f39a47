package com.global.android.tallyreportapp.model;

/**
 * One month of a bank ledger: its label, credit, debit and closing balance, as shown.
 */
public class MonthBankItem {
    String name;
    String credit;
    String debit;
    String closing;

    public MonthBankItem(String name, String credit, String debit, String closing) {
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
