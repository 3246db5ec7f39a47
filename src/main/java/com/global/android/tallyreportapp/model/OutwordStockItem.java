package com.global.android.tallyreportapp.model;

/**
 * One item row of the stock outward tab.
 */
public class OutwordStockItem extends ItemRow {

    public OutwordStockItem(String name, String qty, String rate, String amount) {
        super(name, qty, rate, amount);
    }
}
