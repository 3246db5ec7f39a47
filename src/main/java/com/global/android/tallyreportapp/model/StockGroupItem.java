package com.global.android.tallyreportapp.model;

/**
 * One stock group with its closing amount, as shown.
 */
public class StockGroupItem {
    String name;
    String salesAmount;

    public StockGroupItem(String name, String salesAmount) {
        this.name = name;
        this.salesAmount = salesAmount;
    }

    public String getName() {
        return name;
    }

    public String getSalesAmount() {
        return salesAmount;
    }
}
