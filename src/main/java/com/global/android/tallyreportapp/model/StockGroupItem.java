package com.global.android.tallyreportapp.model;

/**
 * One stock group with its closing amount, as shown.
 */
public class StockGroupItem {
    String name;
    String closingAmount;

    public StockGroupItem(String name, String closingAmount) {
        this.name = name;
        this.closingAmount = closingAmount;
    }

    public String getName() {
        return name;
    }

    public String getClosingAmount() {
        return closingAmount;
    }
}
