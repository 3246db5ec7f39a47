/*
 * Holds one company name, given at construction and read through getName.
 */
package com.global.android.tallyreportapp.model;

public class Company {
    String name;

    public Company(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
