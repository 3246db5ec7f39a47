/*
 * Pairs a group name with its GodownEntry list; items is public, so the list can also be replaced
 * directly.
 */
package com.global.android.tallyreportapp.model;

import java.util.List;

public class ReportGroup {
    String name;
    public List<GodownEntry> items;

    public ReportGroup(String name, List<GodownEntry> items) {
        this.name = name;
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public List<GodownEntry> getItems() {
        return items;
    }
}
