package com.global.android.tallyreportapp.model;

/**
 * One item row of the godown outward tab.
 */
public class GodownOutwordItem extends ItemRow {

    public GodownOutwordItem(String name, String qty, String rate, String amount) {
        super(name, qty, rate, amount);
    }
}
