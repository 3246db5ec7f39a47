/*
 * Runs one GET request to a registration, licence or app version endpoint on a background thread
 * and passes the reply to a screen-level handler. Each constructor stores its inputs and builds
 * the full URL with the values as query parameters. doInBackground sends that URL and turns every
 * outcome, success, HTTP error or exception, into a string. onPostExecute then picks the static
 * handler from requestType.
 */
package com.global.android.tallyreportapp.network;

import android.os.AsyncTask;

import com.global.android.tallyreportapp.DemoCheck;
import com.global.android.tallyreportapp.License;
import com.global.android.tallyreportapp.Login;
import com.global.android.tallyreportapp.Splashscreen;
import com.global.android.tallyreportapp.WelcomeActivity;
import com.global.android.tallyreportapp.activity.Dashboard;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApiRequestTask extends AsyncTask<Void, Void, String> {
    public String companyName = null;
    public String contactPerson = null;
    public String country = null;
    public String contactNo = null;
    public String emailId = null;
    public String imei = null;
    public String requestType = null;
    public String appName = null;
    public Integer versionCode = null;
    public String regMailId;
    public String appSerialNumber;
    public String authKey;
    public String appStatus;
    public String imei2;

    String url;

    /**
     * Only the IMEI is sent; requestType is not part of the URL and only selects the handler in
     * onPostExecute.
     */
    public ApiRequestTask(String imei, String requestType) {
        this.imei = imei;
        this.requestType = requestType;
        url = "https://reports-api.example/tallyauthentication/RegInsertData.php?IMEINO=" + this.imei;
    }

    /**
     * Values go into the query string as given, and the later space-to-%20 step is the only
     * change: a company "Acme Ltd" is sent as Acme%20Ltd.
     */
    public ApiRequestTask(String companyName, String contactPerson, String country, String contactNo, String emailId, String imei, String requestType) {
        this.companyName = companyName;
        this.contactPerson = contactPerson;
        this.country = country;
        this.contactNo = contactNo;
        this.emailId = emailId;
        this.imei = imei;
        this.requestType = requestType;
        url = "https://reports-api.example/tallyauthentication/RegInsertData.php?CompanyName=" + this.companyName + "&ContactPerson=" + this.contactPerson + "&Country=" + this.country + "&ContactNo=" + this.contactNo + "&EmailId=" + this.emailId + "&IMEI=" + this.imei;

    }

    // For app version check
    public ApiRequestTask(String requestType, String appName, Integer versionCode) {
        this.requestType = requestType;
        this.appName = appName;
        this.versionCode = versionCode;
        url = "https://reports-api.example/tallyauthentication/appversion.php?AppName=" + appName;
    }

    // For Licence Check
    public ApiRequestTask(String appSerialNumber, String appStatus, String requestType) {
        this.requestType = requestType;
        this.appSerialNumber = appSerialNumber;
        this.appStatus = appStatus;
        url = "https://reports-api.example/tallyauthentication/licenseappapi.php?AppSerialNumber=" + appSerialNumber + "&AppCurrentStatus=" + appStatus;

    }

    /**
     * requestType is not set here and stays null, so onPostExecute passes the reply to
     * License.showLicenseResult in its final branch. IMEI1 is filled from the imei field, which
     * holds imei1.
     */
    public ApiRequestTask(String imei1, String regMailId, String appSerialNumber, String authKey, String appStatus, String imei2) {
        this.imei = imei1;
        this.regMailId = regMailId;
        this.appSerialNumber = appSerialNumber;
        this.authKey = authKey;
        this.appStatus = appStatus;
        this.imei2 = imei2;
        url = "https://reports-api.example/tallyauthentication/licenseappapi.php?RegMailId=" + regMailId + "&AppSerialNumber=" + appSerialNumber + "&AppAuthenticationKey=" + authKey + "&AppCurrentStatus=" + appStatus + "&IMEI1=" + imei + "&IMEI2=" + imei2;
    }

    @Override
    protected String doInBackground(Void... arg0) {

        try {
            // Prints only the part before '?', so the query values stay out of the log output.
            System.out.println("url:"+url.split("\\?")[0]);
            // Spaces are the only characters escaped; every other character goes into the URL
            // unchanged.
            url = url.replaceAll(" ","%20");

            URL u1 = new URL(url);
              System.out.println("u1 is :"+url.split("\\?")[0]);
            HttpURLConnection conn = (HttpURLConnection) u1.openConnection();
            // 15000 ms each for connect and read; a timeout throws, and the catch below returns it
            // as an "Exception: ..." string.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // Nothing is written; the parameters travel in the URL
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-16"));
            writer.flush();
            writer.close();
            os.close();
            // getResponseCode sends the request and blocks until the status line arrives.
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));

                // An empty body makes readLine return null, and the method then returns an empty
                // string.
                StringBuffer response = new StringBuffer();
                // Only the first line of the response is used
                String responseLine = br.readLine();

                if (responseLine != null) {
                    response.append(responseLine);
                }
                br.close();
                return response.toString();
            } else {
                // Non-200 replies come back as text such as "false : 404". That text has no
                // "Exception" in it, so onPostExecute still hands it to the request-type handler.
                return new String("false : " + responseCode);
            }
        } catch (Exception exception) {
            // Any failure, such as a malformed URL, a timeout or no network, becomes "Exception: "
            // plus the message, which can read "Exception: null".
            return new String("Exception: " + exception.getMessage());

        }
    }


    /**
     * Runs on the UI thread with the string returned by doInBackground.
     */
    @Override
    protected void onPostExecute(String response) {
     System.out.println("response:"+response);
        if (response != null) {
            // The match is anywhere in the text, so a server reply containing the word Exception
            // also shows the connection message and reaches no handler.
            if (response.contains("Exception")) {

                Dashboard.showMessage("Check your internet connection");
            }
            else if (requestType == "Demo") {
                Login.setLicenseType(response);
            } else if (requestType == "Licencecheck1") {
                DemoCheck.checkLicence(response);
            } else if (requestType == "Licencecheck2") {
                WelcomeActivity.handleLicenceResponse(response);
            } else if (requestType == "Democheck") {

                WelcomeActivity.handleCheckResponse(response);
            } else if (requestType == "versioncheck") {

                Splashscreen.handleVersionResponse(response);
            } else {
                License.showLicenseResult(response);
            }
        }
    }

}
