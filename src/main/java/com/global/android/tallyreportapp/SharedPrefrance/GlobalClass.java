/*
 * Keeps app-wide values in static fields behind static getters and setters: an online flag, the
 * connected company, the session, account-internal and login ids, and a request token. Any code in
 * the process can read or change them without holding an instance. Only authVersion belongs to an
 * instance, and it has a setter but no getter.
 */
package com.global.android.tallyreportapp.SharedPrefrance;

import android.app.Application;

/**
 * Every field except authVersion is static, so the values are shared across the whole process.
 * Nothing here saves them, so they are gone once the process ends.
 */
public class GlobalClass extends Application {
    /**
     * Reads false until setOnlineMode is called.
     */
    private static boolean onlineMode;
    /**
     * Each string reads null until its own setter runs, so readers must cope with null.
     */
    private static String connectedCompany, sessionId, accountInternalId, loginId;
    /**
     * Reads 0 until setRequestToken stores a value; only the int argument is kept.
     */
    private static int requestToken;
    String authVersion;
    public static int getRequestToken() {
        return requestToken;
    }

    public static void setRequestToken(int requestToken,String unused) {
        GlobalClass.requestToken = requestToken;
    }


    public static void setOnlineMode(boolean onlineMode) {
        GlobalClass.onlineMode = onlineMode;
    }

    public static String getConnectedCompany() {
        return connectedCompany;
    }

    public static void setConnectedCompany(String connectedCompany) {
        GlobalClass.connectedCompany = connectedCompany;
    }

    public static boolean isOnlineMode() {

        return onlineMode;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setAccountInternalId(String accountInternalId)
    {
        GlobalClass.accountInternalId=accountInternalId;
    }
    public static String getAccountInternalId()
    {
        return accountInternalId;
    }

    public static String getLoginId() {
        return loginId;
    }

    public void setAuthVersion(String authVersion) {
        this.authVersion = authVersion;
    }

    public static void setSessionId(String sessionId) {
        GlobalClass.sessionId = sessionId;
    }

    public static void setLoginId(String loginId) {
        GlobalClass.loginId = loginId;

    }
}
