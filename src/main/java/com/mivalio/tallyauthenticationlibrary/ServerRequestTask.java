/*
 * Sends one HTTPS POST off the UI thread and hands the reply on. performRequest checks for a
 * connection, sends requestBody with the given headers and returns the response lines joined
 * together. On any failure it stores a status code and message in AuthState, clears the session id
 * and returns null. onPostExecute then runs on the main thread and passes the response to
 * AuthManager by mode, or hides the progress and shows the stored message. The mode picks both the
 * handler and the set of error codes.
 */
package com.mivalio.tallyauthenticationlibrary;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import javax.net.ssl.HttpsURLConnection;

final class ServerRequestTask extends AsyncTask {

	private String requestBody = null;
	private String url = null;
	private int mode = 0;
	private HashMap<String, String> headers = null;

	/**
	 * requestBody and headers must not be null when a network is available, since both are used
	 * without checks.
	 */
	ServerRequestTask(int mode, String url, String requestBody, HashMap<String, String> headers) {

		this.requestBody = requestBody;
		this.url = url;
		this.mode = mode;
		this.headers = headers;
	}

	private String performRequest() {

		String response = null;

		try {

			// Without an active connection no request is made.
			ConnectivityManager connMgr = (ConnectivityManager) UiHelper.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

			boolean isNetworkAvailable = networkInfo != null && networkInfo.isConnected();

			if (isNetworkAvailable) {

				URL urlObj = new URL(url);
				HttpsURLConnection conn =  (HttpsURLConnection) urlObj.openConnection();
				// Waiting longer than 30 seconds to connect or read raises SocketTimeoutException.
				conn.setReadTimeout(30000);
				conn.setConnectTimeout(30000);
				conn.setRequestMethod("POST");
				// Android writes a POST body without this; the JDK refuses getOutputStream() unless it is set.
				conn.setDoOutput(true);
				// writeBytes sends one byte per char, so the length in chars equals the bytes
				// sent.
				conn.setRequestProperty("Content-Length", String.valueOf(requestBody.length()));

				// Set after Content-Length, so an entry with the same key replaces it.
				Iterator<Entry<String, String>> iterator = headers.entrySet().iterator();

				while (iterator.hasNext()) {

					Entry<String, String> entry = iterator.next();
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}

				DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
				wr.writeBytes(requestBody);
				wr.flush();
				wr.close();

				// An HTTP error status makes getInputStream throw, which lands in the IOException
				// handler.
				BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String inputLine;
				StringBuffer responsebuf = new StringBuffer();

				// readLine drops line endings, so the lines are joined without separators.
				while ((inputLine = in.readLine()) != null) {

					responsebuf.append(inputLine);
				}

				in.close();
				response = responsebuf.toString();
			}
			else {

				// Mode 0 records code 1 and any other mode code 5.
				if (this.mode == 0)
					AuthState.setStatusCode(1);
				else
					AuthState.setStatusCode(5);

				AuthState.setErrorMessage("Connect to the internet and try again.");
				AuthState.setSessionId(null);
			}
		}
		catch (SocketTimeoutException se) {

			// This handler comes before the IOException one because SocketTimeoutException is a
			// subclass of it and would otherwise never be reached.
			int errcode = 4;

			if (this.mode != 0)
				errcode = 8;

			AuthState.setStatusCode(errcode);
			AuthState.setErrorMessage("It took longer than usual. Try again.");
			AuthState.setSessionId(null);
		}
		catch (IOException e) {

			// Also covers a malformed URL and error responses.
			int errcode = 2;

			if (this.mode != 0)
				errcode = 6;

			AuthState.setStatusCode(errcode);
			AuthState.setErrorMessage("Server unavailable");
			AuthState.setSessionId(null);
		}

		return response;
	}

	@Override
	protected Object doInBackground(Object... params) {

		return performRequest();
	}

	@Override
	protected void onPostExecute(Object result) {

		String response = (String) result;

		// A null result means performRequest already stored the failure text as errorMessage, which
		// is shown here.
		if (response != null) {

			// A response in any mode other than 0 or 1 is not handled here.
			if (this.mode == 0) {

				AuthManager.verifyToken(response);
			}
			else if (this.mode == 1) {

				AuthManager.handleResponse(response);
			}
		}
		else {

			UiHelper.dismissProgress();
			UiHelper.showToast(AuthState.getErrorMessage(), false);
		}
	}
}
