/*
 * Static UI and state helper for the login screen. It keeps the current activity, which most
 * methods use, along with the single progress dialog, the latest toast and the active request. It
 * also holds the Base64 arrays that AuthManager decodes into request parameters. setActivity must
 * run before the other calls.
 */
package com.mivalio.tallyauthenticationlibrary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

final class UiHelper
{
	// Base64-encoded request parameter names and values
	static final byte[] param1Key = {};
	static final byte[] param1Value = {};
	static final byte[] param2Key = {};
	static final byte[] param2Value = {};
	static final byte[] param3Key = {};
	static final byte[] param3Value = {};
	static final byte[] param4Key = {};
	static final byte[] param4Value = {};

	static final byte[] commonKey = {};
	static final byte[] mode0Value = {};
	static final byte[] mode1Value = {};

	private static Activity currentActivity = null;
	private static ProgressDialog progressDialog = null;
	private static final LoginUiListener eventListener = new LoginUiListener();
	private static Toast toast = null;

	/**
	 * Set by AuthManager for each request so the dialog's cancel listener and onPause can cancel
	 * it; null before the first online attempt.
	 */
	static ServerRequestTask activeRequest = null;

	static Activity getActivity()
	{
		return currentActivity;
	}

	static void setActivity(Activity instance)
	{
		currentActivity = instance;
	}

	static void showKeyboard(EditText editText)
	{
		((InputMethodManager) currentActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Creates the dialog with the shared listener as cancel listener; dismissProgress nulls it, so
	 * the next call after a dismissal builds a new dialog.
	 */
	static void showProgress(String title, String message, boolean cancelable)
	{
		if (progressDialog == null)
			progressDialog = ProgressDialog.show(currentActivity, title,
					message, true, cancelable, eventListener);
		else
			progressDialog.show();
	}

	/**
	 * Each toast replaces the tracked one, so cancelToast only cancels the most recent.
	 */
	static void showToast(String message, boolean longTime)
	{
		if (longTime)
			toast = Toast.makeText(currentActivity, message,
					Toast.LENGTH_LONG);
		else
			toast = Toast.makeText(currentActivity, message,
					Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	static LoginUiListener getEventListener()
	{
		return eventListener;
	}

	static int getScreenHeight()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		currentActivity.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		return metrics.heightPixels;
	}

	static int getScreenWidth()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		currentActivity.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		return metrics.widthPixels;
	}

	static void hideKeyboard()
	{
		InputMethodManager inputMethodManager = (InputMethodManager) currentActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only while an input method is accepting text, using the focused
		// view's window token.
		if (inputMethodManager.isAcceptingText())
		{
			inputMethodManager.hideSoftInputFromWindow(currentActivity
					.getCurrentFocus().getWindowToken(), 0);
		}
	}

	static void dismissProgress()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	static void cancelToast()
	{
		if (toast != null)
		{
			toast.cancel();
			toast = null;
		}
	}

	/**
	 * Clears view 2 and focuses it after failed logins; unlike the validation paths it does not
	 * show the keyboard.
	 */
	static void clearPasswordField()
	{
		EditText passwordEditText = currentActivity
				.findViewById(2);
		passwordEditText.setText("");
		passwordEditText.requestFocus();
	}

}
