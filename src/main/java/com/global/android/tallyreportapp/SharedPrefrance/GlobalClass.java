package com.global.android.tallyreportapp.SharedPrefrance;

import android.app.Application;

/**
 * Every field except userRole is static, so the values are shared across the whole process.
 * Nothing here saves them, so they are gone once the process ends.
 */
public class GlobalClass extends Application {
    private static boolean loggedIn;
    private static String sessionKey, companyName, fromDate, toDate;
    private static int page;
    String userRole;
    public static int getPage() {
        return page;
    }

    public static void setPage(int page,String name) {
        GlobalClass.page = page;
    }


    public static void setLoggedIn(boolean loggedIn) {
        GlobalClass.loggedIn = loggedIn;
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    public static void setSessionKey(String sessionKey) {
        GlobalClass.sessionKey = sessionKey;
    }

    public static boolean isLoggedIn() {

        return loggedIn;
    }

    public static String getCompanyName() {
        return companyName;
    }

    public static void setFromDate(String fromDate)
    {
        GlobalClass.fromDate=fromDate;
    }
    public static String getFromDate()
    {
        return fromDate;
    }

    public static String getToDate() {
        return toDate;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public static void setCompanyName(String companyName) {
        GlobalClass.companyName = companyName;
    }

    public static void setToDate(String toDate) {
        GlobalClass.toDate = toDate;

    }
}
