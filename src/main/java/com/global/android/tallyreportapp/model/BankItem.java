/*
 * Holds one bank ledger's row for display: the constructor stores the five strings as given, with
 * no parsing or null check, and each getter returns one of them.
 */
package com.global.android.tallyreportapp.model;

/**
 * One bank ledger with its opening and closing credit and debit, as shown.
 */
public class BankItem {
    /**
     * Fields are package-private, so classes in this model package can read or replace them
     * without going through the getters.
     */
    String name;
    String openCredit;
    String openDebit;
    String closeCredit;
    String closeDebit;

    public BankItem(String name, String openCredit, String openDebit, String closeCredit, String closeDebit) {
        this.name = name;
        this.openCredit = openCredit;
        this.openDebit = openDebit;
        this.closeCredit = closeCredit;
        this.closeDebit = closeDebit;
    }

    public String getName() {
        return name;
    }

    public String getOpenCredit() {
        return openCredit;
    }

    public String getOpenDebit() {
        return openDebit;
    }

    public String getCloseCredit() {
        return closeCredit;
    }

    public String getCloseDebit() {
        return closeDebit;
    }
}
