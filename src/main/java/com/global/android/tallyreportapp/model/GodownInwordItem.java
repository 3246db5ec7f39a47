package com.global.android.tallyreportapp.model;

/**
 * One item row of the godown inward tab.
 */
public class GodownInwordItem extends ItemRow {

    public GodownInwordItem(String name, String qty, String rate, String amount) {
        super(name, qty, rate, amount);
    }
}
