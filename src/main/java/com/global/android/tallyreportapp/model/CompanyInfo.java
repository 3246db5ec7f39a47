/*
 * Carries three label and value pairs for a bill's detail row: due date, overdue days and invoice
 * number. Each half of each pair is read and written separately through plain getters and setters.
 */
package com.global.android.tallyreportapp.model;

/**
 * Label and value pairs of one bill's detail row. Nothing is validated, and every field stays null
 * until its setter is called. The values are passed on as given.
 */
public class CompanyInfo {

    /**
     * Caption for dueOn; the two have separate setters, so either can be set without the other.
     */
    private String dueOnLabel;


    private String dueOn;


    /**
     * Pairs with overdueDays below.
     */
    private String overdueLabel;


    /**
     * The day count is kept as text; nothing in this class parses it as a number.
     */
    private String overdueDays;

    /**
     * Pairs with invoiceNo.
     */
    private String invoiceNoLabel;


    private String invoiceNo;



             public String getDueOn() {
                 return dueOn;
             }

             public void setDueOn(String dueOn) {
                 this.dueOn = dueOn;
             }

             public String getOverdueLabel() {
                 return overdueLabel;
             }

             public void setOverdueLabel(String overdueLabel) {
                 this.overdueLabel = overdueLabel;
             }

             public String getOverdueDays() {
                 return overdueDays;
             }

             public void setOverdueDays(String overdueDays) {
                 this.overdueDays = overdueDays;
             }

             public String getDueOnLabel() {
                 return dueOnLabel;
             }

             public void setDueOnLabel(String dueOnLabel) {
                 this.dueOnLabel = dueOnLabel;
             }

             public String getInvoiceNoLabel() {
                 return invoiceNoLabel;
             }

             public void setInvoiceNoLabel(String invoiceNoLabel) {
                 this.invoiceNoLabel = invoiceNoLabel;
             }

             public String getInvoiceNo() {
                 return invoiceNo;
             }

             public void setInvoiceNo(String invoiceNo) {
                 this.invoiceNo = invoiceNo;
             }


}
