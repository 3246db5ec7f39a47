package com.mivalio.tallyauthenticationlibrary;

public class AuthState {

	private static boolean loggedIn = false;
	private static boolean devMode = false;
	private static int statusCode;
	private static String token = null;
	private static String message = null;
	private static int loginMode;
	private static String userId = null;

	static void setStatusCode(int statusCode) {
		AuthState.statusCode = statusCode;
	}

	static void setUserId(String userId) {
		AuthState.userId = userId;
	}

	public static void setLoggedIn(boolean bool) {
		loggedIn = bool;
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	public static String getUserId() {
		return userId;
	}

	static void setLoginMode(int loginMode) {
		AuthState.loginMode = loginMode;
	}

	static void setMessage(String message) {
		AuthState.message = message;
	}

	public static void setDevMode(boolean bool) {
		devMode = bool;
	}

	public static String getMessage() {
		return message;
	}

	static void setToken(String token) {
		AuthState.token = token;
	}

	public static String getToken() {
		return token;
	}

	public static String getVersion() {
		return "Version 1.0 Drop 15";
	}

	public static boolean isDevMode()
	{
		return devMode;
	}
	
}
