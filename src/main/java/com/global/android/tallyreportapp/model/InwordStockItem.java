package com.global.android.tallyreportapp.model;

/**
 * One item row of the stock inward tab.
 */
public class InwordStockItem extends ItemRow {

    public InwordStockItem(String name, String qty, String rate, String amount) {
        super(name, qty, rate, amount);
    }
}
