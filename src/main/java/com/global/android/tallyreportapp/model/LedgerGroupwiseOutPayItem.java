package com.global.android.tallyreportapp.model;

/**
 * One party of a payables ledger group with its remaining amount, as shown.
 */
public class LedgerGroupwiseOutPayItem {
    String name;
    String balance;

    public LedgerGroupwiseOutPayItem(String name, String balance) {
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
