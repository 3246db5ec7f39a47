/*
 * Holds one ledger name, given at construction and read through getName.
 */
package com.global.android.tallyreportapp.model;

public class Ledger {
    String name;

    public Ledger(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
