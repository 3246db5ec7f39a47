package com.global.android.tallyreportapp.model;

/**
 * One item row of the godown opening tab.
 */
public class GodownOpeningItem extends ItemRow {

    public GodownOpeningItem(String name, String qty, String rate, String amount) {
        super(name, qty, rate, amount);
    }
}
