package com.global.android.tallyreportapp.model;

/**
 * One item row of the godown closing tab.
 */
public class GodownClosingItem extends ItemRow {

    public GodownClosingItem(String name, String qty, String rate, String amount) {
        super(name, qty, rate, amount);
    }
}
