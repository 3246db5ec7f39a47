/*
 * Holds the login library's shared state in static fields. The host app sets the mode flags, and
 * the library writes the outcome of the latest attempt: user ID, session ID, status code, message
 * and login mode. Public getters expose results, and most setters are package-private.
 */
package com.mivalio.tallyauthenticationlibrary;

public class AuthState {

	/**
	 * Both flags default to false, so without setter calls authenticate takes the offline path and
	 * the non-dev address.
	 */
	private static boolean onlineMode = false;
	private static boolean devMode = false;
	private static int statusCode;
	private static String errorMessage = null;
	private static String sessionId = null;
	private static int loginMode;
	private static String userId = null;

	static void setStatusCode(int statusCode) {
		AuthState.statusCode = statusCode;
	}

	static void setUserId(String userId) {
		AuthState.userId = userId;
	}

	public static void setOnlineMode(boolean onlineMode) {
		AuthState.onlineMode = onlineMode;
	}

	public static boolean isOnlineMode() {
		return onlineMode;
	}

	public static String getUserId() {
		return userId;
	}

	static void setLoginMode(int loginMode) {
		AuthState.loginMode = loginMode;
	}

	static void setSessionId(String sessionId) {
		AuthState.sessionId = sessionId;
	}

	public static void setDevMode(boolean devMode) {
		AuthState.devMode = devMode;
	}

	public static String getSessionId() {
		return sessionId;
	}

	static void setErrorMessage(String errorMessage) {
		AuthState.errorMessage = errorMessage;
	}

	public static String getErrorMessage() {
		return errorMessage;
	}

	public static String getVersion() {
		return "Version 1.0 Drop 15";
	}

	public static boolean isDevMode()
	{
		return devMode;
	}
	
}
