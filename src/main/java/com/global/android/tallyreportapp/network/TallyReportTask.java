/*
 * Fetches one Tally report through the report API on a background thread and hands the JSON reply
 * to the matching Dashboard or BaseActivity sync routine. The constructor builds the URL from
 * session, token, report type, target and company. doInBackground reads the first response line or
 * returns an error string, and onPostExecute parses the result and dispatches by reportType. The
 * seven sync report types share one failure path: on a not-connected reply or an unparseable body,
 * each reports its step number to BaseActivity.updateSyncProgress and shows a message.
 */
package com.global.android.tallyreportapp.network;

import android.os.AsyncTask;

import com.global.android.tallyreportapp.BaseActivity;
import com.global.android.tallyreportapp.activity.Dashboard;
import com.global.android.tallyreportapp.response.ResponseParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class TallyReportTask extends AsyncTask<Void, Void, String> {
    public String reportType = null;
    public String sessionId = null;
    /**
     * Sent as the Tocken query parameter.
     */
    public int tokenValue = 0;
    public String accountInternalId = null;
    public String companyName = null;
    public String filter = null;
    public String target = null;
    /**
     * Built once by the constructor; doInBackground rewrites the spaces in it, and onPostExecute
     * prints the part before '?'.
     */
    String url;


    /**
     * companyName must not be null, since replaceAll on it would throw NullPointerException; the
     * other strings go in as given, and null ones appear in the URL as the text "null".
     */
    public TallyReportTask(String sessionId, int tokenValue, String reportType, String accountInternalId, String companyName, String filter, String target) {
        this.sessionId = sessionId;
        this.reportType = reportType;
        this.accountInternalId = accountInternalId;
        this.tokenValue = tokenValue;
        this.companyName = companyName;
        this.filter = filter;
        this.target = target;
        // Strip characters that would break the query string
        this.companyName = this.companyName.replaceAll("[;\\/:*?\"<>|&']", "");
        // After the stripping above, a company "A&B's: Co" is sent as "ABs Co", which becomes
        // ABs%20Co once doInBackground escapes spaces.
        url = "https://reports-api.example/tallyauthentication/tallyreportapi.php?SessionID=" + this.sessionId + "&Tocken=" + this.tokenValue + "&ID=" + this.reportType + "&TARGET=" + this.target + "&TARGETACCOUNTINTERNALID=" + this.accountInternalId + "&TARGETCOMPANYNAME=" + this.companyName;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {

            // Only spaces are escaped here; the company name has already lost the characters
            // listed in the constructor.
            url = url.replaceAll(" ", "%20");
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // 50000 ms each for connect and read, against ApiRequestTask's 15000 ms, so a slow
            // report can wait that long per phase before failing as an Exception string.
            conn.setReadTimeout(50000);
            conn.setConnectTimeout(50000);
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
            int responseCode = conn.getResponseCode();

            // Non-200 codes come back as text, not as an exception. That text is not JSON, so
            // onPostExecute fails to parse it and ends the sync step with a message.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                // Only the first line of the response is used
                String responseLine = br.readLine();
                // The JSON must therefore arrive on one line for onPostExecute to parse it whole.
                if (responseLine != null) {
                    response.append(responseLine);
                }

                br.close();
                return response.toString();
            } else {
                return "falsevalue : " + responseCode;
            }
        } catch (Exception exception) {
            // Timeouts and connection failures land here; this text is not JSON, so onPostExecute
            // takes its catch path.
            return "Exception: " + exception.getMessage();

        }
    }


    @Override
    protected void onPostExecute(String response) {
        // Prints only the part before '?', keeping the session and token values out of the log.
        System.out.println("url :" + url.split("\\?")[0]);
        // A null, empty or single-space reply shows the not-connected message without any
        // updateSyncProgress call. A reply of two spaces passes this test and fails in the JSON
        // parse instead.
        if (response != null && !response.equals(" ") && !response.isEmpty()) {
            System.out.println("response :" + response);
            try {
                // The body must parse as a JSON object. Anything else, including the error strings
                // from doInBackground, throws and ends in the catch, which ends a sync step with a
                // message.
                JSONObject jsonObject = new JSONObject(response);
                // A STATUS key marks a server status reply, not report data. "0" shows the
                // not-connected message and any other value is only printed; in neither case does
                // a sync routine or updateSyncProgress run.
                if (jsonObject.has("STATUS")) {
                    if (jsonObject.getString("STATUS").equals("0")) {
                        Dashboard.showMessage("Company is currently not connected with Tally.NET Server");
                        System.out.println("status is 0");
                    } else {
                        System.out.println("error");
                        System.out.println("status is not 0");
                    }
                } else {
                    // reportType must not be null here: switching on a null String throws
                    // NullPointerException, which the JSONException catch below does not handle. A
                    // type outside these cases is ignored.
                    switch (reportType) {
                        case "ARstockrpt":
                            // A reply that parsed as JSON without a STATUS key can still carry
                            // either of two server messages, so the raw text is checked first; a
                            // match reports this type's step, here 2, instead of syncing.
                            if (response.contains("Company is currently not connected with Tally.NET Server")||response.contains("Could not set 'SVCurrentCompany'")) {
                                BaseActivity.updateSyncProgress(2);
                                Dashboard.showMessage("Company is currently not connected with Tally.NET Server");
                            }else {
                                Dashboard.syncStock(response);
                            }
                            break;
                        case "AROSrpt":
                            if (response.contains("Company is currently not connected with Tally.NET Server")||response.contains("Could not set 'SVCurrentCompany'")) {
                                BaseActivity.updateSyncProgress(4);
                                Dashboard.showMessage("Company is currently not connected with Tally.NET Server");
                            }else {
                                Dashboard.syncOutstanding(response);
                            }
                            break;
                        case "ARGodownrpt":
                            if (response.contains("Company is currently not connected with Tally.NET Server")||response.contains("Could not set 'SVCurrentCompany'")) {
                                BaseActivity.updateSyncProgress(3);
                                Dashboard.showMessage("Company is currently not connected with Tally.NET Server");
                            }else {
                                Dashboard.syncGodowns(response);
                            }
                            break;

                        case "ARmonthcbrpt":
                            if (response.contains("Company is currently not connected with Tally.NET Server")||response.contains("Could not set 'SVCurrentCompany'")) {
                                BaseActivity.updateSyncProgress(6);
                                Dashboard.showMessage("Company is currently not connected with Tally.NET Server");
                            }else {
                                Dashboard.syncMonthlyCashbank(response);
                            }
                            break;
                        case "ARcbrpt":
                            if (response.contains("Company is currently not connected with Tally.NET Server")||response.contains("Could not set 'SVCurrentCompany'")) {
                                BaseActivity.updateSyncProgress(5);
                                Dashboard.showMessage("Company is currently not connected with Tally.NET Server");
                            }else {
                                // Cash and bank data goes to BaseActivity.syncCashbank, while the
                                // other reports go to Dashboard.
                                BaseActivity.syncCashbank(response);
                            }
                            break;
                        // The company list and the session close have no not-connected check and
                        // take the reply as it is.
                        case "TPGETCOMPANIES":
                            Dashboard.syncConnectedCompanies(response);
                            break;
                        case "TPCLOSESESSION":
                            ResponseParser.logLogoutResponse(response);
                            break;
                        case "AppCmpDetails":
                            if (response.contains("Company is currently not connected with Tally.NET Server")||response.contains("Could not set 'SVCurrentCompany'")) {
                                BaseActivity.updateSyncProgress(7);
                                Dashboard.showMessage("Company is currently not connected with Tally.NET Server");
                            }else {
                                Dashboard.syncCompanyDetails(response);
                            }

                            break;
                        case "AppVoucherRegister":
                            if (response.contains("Company is currently not connected with Tally.NET Server")||response.contains("Could not set 'SVCurrentCompany'")) {
                                BaseActivity.updateSyncProgress(1);
                                Dashboard.showMessage("Company is currently not connected with Tally.NET Server");
                            }else {
                                Dashboard.syncVouchers(response);
                            }

                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Sync steps in chain order, numbered as updateSyncProgress takes them
                int step = Arrays.asList("AppVoucherRegister", "ARstockrpt", "ARGodownrpt", "AROSrpt", "ARcbrpt", "ARmonthcbrpt", "AppCmpDetails").indexOf(reportType) + 1;
                if (step > 0) {
                    BaseActivity.updateSyncProgress(step);
                    Dashboard.showMessage("Please Check your internet connectivity");
                }
            }
        } else {
            Dashboard.showMessage("Company is currently not connected with Tally.NET Server");
        }
    }

}
