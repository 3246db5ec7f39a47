package com.global.android.tallyreportapp.model;

/**
 * One item row of the stock closing tab.
 */
public class StockClosingItem extends ItemRow {

    public StockClosingItem(String name, String qty, String rate, String amount) {
        super(name, qty, rate, amount);
    }
}
