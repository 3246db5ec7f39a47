/*
 * Carries one bill's date, reference number, opening amount and balance, plus its list of
 * CompanyInfo detail rows; amounts stay as text, with no arithmetic here.
 */
package com.global.android.tallyreportapp.model;

import java.util.ArrayList;

/**
 * One outstanding bill as its group row shows it. Every field is null until its setter runs.
 */
public class ReportData {
    private String date;

    private String refNo;

    private String openingAmount;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getEntries; entries stays null until this runs.
     */
    public void setEntries(ArrayList<CompanyInfo> entries) {
        this.entries = entries;
    }

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getOpeningAmount() {
        return openingAmount;
    }

    public void setOpeningAmount(String openingAmount) {
        this.openingAmount = openingAmount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    private String balance;

    private ArrayList <CompanyInfo> entries;

    public ArrayList<CompanyInfo> getEntries() {
        return entries;
    }
}
