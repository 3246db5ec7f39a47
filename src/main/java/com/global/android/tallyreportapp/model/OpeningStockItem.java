package com.global.android.tallyreportapp.model;

/**
 * One item row of the stock opening tab.
 */
public class OpeningStockItem extends ItemRow {

    public OpeningStockItem(String name, String qty, String rate, String amount) {
        super(name, qty, rate, amount);
    }
}
