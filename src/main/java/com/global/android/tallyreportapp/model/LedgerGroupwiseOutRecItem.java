package com.global.android.tallyreportapp.model;

/**
 * One party of a receivables ledger group with its remaining amount, as shown.
 */
public class LedgerGroupwiseOutRecItem {
    String name;
    String balance;

    public LedgerGroupwiseOutRecItem(String name, String balance) {
        this.name = name;
        this.balance = balance;
    }

    public String getName() {
        return name;
    }

    public String getBalance() {
        return balance;
    }

    public String getPartyName() {
        return name;
    }
}
