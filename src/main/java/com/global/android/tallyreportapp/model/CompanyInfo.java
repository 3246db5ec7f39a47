package com.global.android.tallyreportapp.model;

/**
 * Plain holder for the registration details. Nothing is validated, and every field stays null
 * until its setter is called. The values are passed on as given.
 */
public class CompanyInfo {

    private String companyName;


    private String contactPerson;


    private String country;


    private String contactNo;

    private String emailId;


    /**
     * Stored exactly as received; nothing here checks its length or format.
     */
    private String imei;



             public String getContactPerson() {
                 return contactPerson;
             }

             public void setContactPerson(String contactPerson) {
                 this.contactPerson = contactPerson;
             }

             public String getCountry() {
                 return country;
             }

             public void setCountry(String country) {
                 this.country = country;
             }

             public String getContactNo() {
                 return contactNo;
             }

             public void setContactNo(String contactNo) {
                 this.contactNo = contactNo;
             }

             public String getCompanyName() {
                 return companyName;
             }

             public void setCompanyName(String companyName) {
                 this.companyName = companyName;
             }

             public String getEmailId() {
                 return emailId;
             }

             public void setEmailId(String emailId) {
                 this.emailId = emailId;
             }

             public String getImei() {
                 return imei;
             }

             public void setImei(String imei) {
                 this.imei = imei;
             }


}
