package com.global.android.tallyreportapp.model;

import java.util.ArrayList;

/**
 * Report request context. Every field is null until its setter runs.
 */
public class ReportData {
    private String sessionId;

    private String companyName;

    private String accountId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Stores the caller's list itself, so later edits to that list show through getEntries.
     */
    public void setEntries(ArrayList<CompanyInfo> entries) {
        this.entries = entries;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    private String target;

    private ArrayList <CompanyInfo> entries;

    /**
     * Returns the stored list itself, or null if setEntries was never called.
     */
    public ArrayList<CompanyInfo> getEntries() {
        return entries;
    }
}
