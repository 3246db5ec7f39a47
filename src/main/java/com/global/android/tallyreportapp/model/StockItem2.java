/*
 * Holds one stock item name, given at construction and read through getName.
 */
package com.global.android.tallyreportapp.model;

public class StockItem2 {
    String name;

    public StockItem2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
