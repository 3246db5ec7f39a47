/*
 * Carries one cash or bank ledger record, which adds the ledger group to the name and the four
 * opening and closing figures; the constructor copies its six arguments into fields and the
 * getters hand them back.
 */
package com.global.android.tallyreportapp.model;

/**
 * One cash or bank ledger with its opening and closing credit and debit.
 */
public class CashBankEntry {
    String ledgerName;
    String ledgerGroup;
    /**
     * Amounts are kept as text, so any sum or comparison must parse them first; a missing figure
     * stays whatever string or null was passed.
     */
    String openingCredit;
    String openingDebit;
    String closingCredit;
    String closingDebit;

    public CashBankEntry(String ledgerName, String ledgerGroup, String openingCredit, String openingDebit, String closingCredit, String closingDebit) {
        this.ledgerName = ledgerName;
        this.ledgerGroup = ledgerGroup;
        this.openingCredit = openingCredit;
        this.openingDebit = openingDebit;
        this.closingCredit = closingCredit;
        this.closingDebit = closingDebit;
    }

    public String getLedgerName() {
        return ledgerName;
    }

    public String getLedgerGroup() {
        return ledgerGroup;
    }

    public String getOpeningCredit() {
        return openingCredit;
    }

    public String getOpeningDebit() {
        return openingDebit;
    }

    public String getClosingCredit() {
        return closingCredit;
    }

    public String getClosingDebit() {
        return closingDebit;
    }
}
