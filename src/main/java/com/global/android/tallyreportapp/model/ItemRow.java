package com.global.android.tallyreportapp.model;

/**
 * One item row of a stock or godown tab: its name, quantity with unit, rate and amount, as shown.
 */
public class ItemRow {
    String name;
    String qty;
    String rate;
    String amount;

    public ItemRow(String name, String qty, String rate, String amount) {
        this.name = name;
        this.qty = qty;
        this.rate = rate;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public String getQty() {
        return qty;
    }

    public String getRate() {
        return rate;
    }

    public String getAmount() {
        return amount;
    }
}
