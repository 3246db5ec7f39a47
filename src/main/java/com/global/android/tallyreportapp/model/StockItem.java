package com.global.android.tallyreportapp.model;

/**
 * One stock item on one date, with its opening, inward, outward and closing figures.
 */
public class StockItem {
    String date;
    String itemName;
    String stockGroup;
    String stockCategory;
    String mainUnit;
    String alternateUnit;
    String openingQty;
    String openingRate;
    String openingAmount;
    String inwardQty;
    String inwardRate;
    String inwardAmount;
    String outwardQty;
    String outwardRate;
    String outwardAmount;
    String closingQty;
    String closingRate;
    String closingAmount;

    public StockItem(String date, String itemName, String stockGroup, String stockCategory, String mainUnit, String alternateUnit, String openingQty, String openingRate, String openingAmount, String inwardQty, String inwardRate, String inwardAmount, String outwardQty, String outwardRate, String outwardAmount, String closingQty, String closingRate, String closingAmount) {
        this.date = date;
        this.itemName = itemName;
        this.stockGroup = stockGroup;
        this.stockCategory = stockCategory;
        this.mainUnit = mainUnit;
        this.alternateUnit = alternateUnit;
        this.openingQty = openingQty;
        this.openingRate = openingRate;
        this.openingAmount = openingAmount;
        this.inwardQty = inwardQty;
        this.inwardRate = inwardRate;
        this.inwardAmount = inwardAmount;
        this.outwardQty = outwardQty;
        this.outwardRate = outwardRate;
        this.outwardAmount = outwardAmount;
        this.closingQty = closingQty;
        this.closingRate = closingRate;
        this.closingAmount = closingAmount;
    }

    public String getDate() {
        return date;
    }

    public String getItemName() {
        return itemName;
    }

    public String getStockGroup() {
        return stockGroup;
    }

    public String getStockCategory() {
        return stockCategory;
    }

    public String getMainUnit() {
        return mainUnit;
    }

    public String getAlternateUnit() {
        return alternateUnit;
    }

    public String getOpeningQty() {
        return openingQty;
    }

    public String getOpeningRate() {
        return openingRate;
    }

    public String getOpeningAmount() {
        return openingAmount;
    }

    public String getInwardQty() {
        return inwardQty;
    }

    public String getInwardRate() {
        return inwardRate;
    }

    public String getInwardAmount() {
        return inwardAmount;
    }

    public String getOutwardQty() {
        return outwardQty;
    }

    public String getOutwardRate() {
        return outwardRate;
    }

    public String getOutwardAmount() {
        return outwardAmount;
    }

    public String getClosingQty() {
        return closingQty;
    }

    public String getClosingRate() {
        return closingRate;
    }

    public String getClosingAmount() {
        return closingAmount;
    }
}
