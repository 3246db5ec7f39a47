package com.global.android.tallyreportapp.model;

/**
 * One stock item on one date: a godown entry's opening, inward, outward and closing figures,
 * with the item's group, category and alternate unit.
 */
public class StockItem extends GodownEntry {
    String stockGroup;
    String stockCategory;
    String alternateUnit;

    public StockItem(String date, String itemName, String stockGroup, String stockCategory, String mainUnit, String alternateUnit, String openingQty, String openingRate, String openingAmount, String inwardQty, String inwardRate, String inwardAmount, String outwardQty, String outwardRate, String outwardAmount, String closingQty, String closingRate, String closingAmount) {
        super(date, itemName, mainUnit, openingQty, openingRate, openingAmount, inwardQty, inwardRate, inwardAmount, outwardQty, outwardRate, outwardAmount, closingQty, closingRate, closingAmount);
        this.stockGroup = stockGroup;
        this.stockCategory = stockCategory;
        this.alternateUnit = alternateUnit;
    }

    public String getStockGroup() {
        return stockGroup;
    }

    public String getStockCategory() {
        return stockCategory;
    }

    public String getAlternateUnit() {
        return alternateUnit;
    }
}
