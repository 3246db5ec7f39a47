/*
 * Hosts the login screen: onCreate registers itself with UiHelper, resets AuthState and installs
 * the view from LoginView. onPause and onResume save and restore the typed user ID, and onPause
 * cancels any running request. finishWithResult ends whichever activity UiHelper holds with
 * RESULT_OK, so callers read the outcome from AuthState.
 */
package com.mivalio.tallyauthenticationlibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class TallyLoginActivity extends Activity {

	/**
	 * Never reassigned, so every finish, a back press included, reports RESULT_OK; success must be
	 * read from AuthState.
	 */
	private static int resultCode = RESULT_OK;

	/**
	 * Calls setResult and finish by reflection on the activity UiHelper holds, not necessarily
	 * this instance; any reflection failure is only logged and leaves the activity open.
	 */
	static void finishWithResult() {
		try {
			Class<?> cls = Class.forName("android.app.Activity");

			Method setResultMethod = cls.getMethod("setResult", Integer.TYPE);
			setResultMethod.invoke(UiHelper.getActivity(), resultCode);

			Method finishMethod = cls.getMethod("finish");
			finishMethod.invoke(UiHelper.getActivity());
		} catch (NoSuchMethodException e) {
			Log.d("AUTHLIB", e.getMessage());
		} catch (ClassNotFoundException e) {
			Log.d("AUTHLIB", e.getMessage());
		} catch (IllegalAccessException e) {
			Log.d("AUTHLIB", e.getMessage());
		} catch (IllegalArgumentException e) {
			Log.d("AUTHLIB", e.getMessage());
		} catch (InvocationTargetException e) {
			Log.d("AUTHLIB", e.getMessage());
		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
		super.onBackPressed();
	}

	@SuppressWarnings("deprecation")
	@Override
	@SuppressLint("Recycle")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.setActivity(this);
		// requestWindowFeature must come before setContentView, and the AuthState reset below
		// clears any result of an earlier login before the view is built.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			super.setTheme(android.R.style.Theme_Holo_Light);
		else
			super.setTheme(android.R.style.Theme);

		AuthState.setStatusCode(0);
		AuthState.setErrorMessage(null);
		AuthState.setSessionId(null);
		AuthState.setLoginMode(0);
		AuthState.setUserId(null);
		setContentView(LoginView.createLoginView());
	}

	@Override
	protected void onPause() {
		super.onPause();
		EditText usernameEditText = findViewById(1);
		if (!(usernameEditText == null)) {
			String input = usernameEditText.getText().toString();
			if (!input.equals("")) {
				// Only a non-empty typed ID is saved, under kvUserName, which is separate from
				// kvDefaultUserName holding the last ID that logged in online.
				SharedPreferences.Editor editor = getSharedPreferences(
						"TallyAndroidAuthLibrary", MODE_PRIVATE).edit();
				editor.putString("kvUserName", input);
				editor.commit();
			}
		}
		if (!(UiHelper.activeRequest == null)) {
			UiHelper.activeRequest.cancel(false);
			UiHelper.dismissProgress();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		EditText usernameEditText = findViewById(1);
		if (!(usernameEditText == null)) {
			SharedPreferences settings = getSharedPreferences(
					"TallyAndroidAuthLibrary", MODE_PRIVATE);
			String storedUsername = settings.getString(
					"kvUserName", "");
			// A restored ID moves focus straight to the password field.
			if (storedUsername.equals("")) {
				usernameEditText.requestFocus();
			} else {
				usernameEditText.setText(storedUsername);
				findViewById(2).requestFocus();
			}
		}
	}
}
