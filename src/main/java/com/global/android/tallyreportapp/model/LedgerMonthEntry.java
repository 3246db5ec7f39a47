/*
 * Holds one month's totals for a cash or bank ledger: the ledger's name, group and type, the month
 * as both a name and a number, the year, and the credit, debit and closing balance for that month.
 * The constructor stores its nine strings as given and the getters return them.
 */
package com.global.android.tallyreportapp.model;

/**
 * One month of a cash or bank ledger.
 */
public class LedgerMonthEntry {
    String ledgerName;
    String ledgerGroup;
    String ledgerType;
    String month;
    /**
     * The month number is text too, so comparing it as a string puts "10" before "9"; parse it
     * before sorting.
     */
    String monthNo;
    String year;
    String credit;
    String debit;
    String closingBalance;

    public LedgerMonthEntry(String ledgerName, String ledgerGroup, String ledgerType, String month, String monthNo, String year, String credit, String debit, String closingBalance) {
        this.ledgerName = ledgerName;
        this.ledgerGroup = ledgerGroup;
        this.ledgerType = ledgerType;
        this.month = month;
        this.monthNo = monthNo;
        this.year = year;
        this.credit = credit;
        this.debit = debit;
        this.closingBalance = closingBalance;
    }

    public String getLedgerName() {
        return ledgerName;
    }

    public String getLedgerGroup() {
        return ledgerGroup;
    }

    public String getLedgerType() {
        return ledgerType;
    }

    public String getMonth() {
        return month;
    }

    public String getMonthNo() {
        return monthNo;
    }

    public String getYear() {
        return year;
    }

    public String getCredit() {
        return credit;
    }

    public String getDebit() {
        return debit;
    }

    public String getClosingBalance() {
        return closingBalance;
    }
}
