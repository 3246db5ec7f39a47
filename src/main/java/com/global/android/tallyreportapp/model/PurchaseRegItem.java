package com.global.android.tallyreportapp.model;

/**
 * One month of the purchase register: its label and total, with the month code, month name and period years that open it.
 */
public class PurchaseRegItem {
    String name;
    String amount;
    String month;
    String monthName;
    String year1;
    String year2;

    public PurchaseRegItem(String name, String amount, String month, String monthName, String year1, String year2) {
        this.name = name;
        this.amount = amount;
        this.month = month;
        this.monthName = monthName;
        this.year1 = year1;
        this.year2 = year2;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getMonth() {
        return month;
    }

    public String getMonthName() {
        return monthName;
    }

    public String getYear1() {
        return year1;
    }

    public String getYear2() {
        return year2;
    }
}
