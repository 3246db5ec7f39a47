/*
 * Start screen that signs the user in and opens Dashboard. The login button reuses a stored
 * session row through openStoredUser in online mode, or starts TallyLoginActivity when none
 * exists; onActivityResult then stores the new session and fills GlobalClass. The PIN dialog finds
 * a user by a four-digit PIN and reuses that user's stored session in offline mode. The screen
 * also runs an image slider on a timer that onDestroy cancels, and labels itself by whether any
 * license row exists. On back it chooses the next screen from the static licenseType that
 * setLicenseType sets.
 */
package com.global.android.tallyreportapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.global.android.tallyreportapp.SharedPrefrance.GlobalClass;
import com.global.android.tallyreportapp.adapter.ImagePagerAdapter;
import com.global.android.tallyreportapp.activity.Dashboard;
import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.response.ResponseParser;
import com.mivalio.tallyauthenticationlibrary.AuthState;
import com.mivalio.tallyauthenticationlibrary.TallyLoginActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

public class Login extends Activity {

	Button loginButton;
	Button pinButton;
	Button aboutButton;
	Button licenseButton;
	TextView demoLicenseText;
	
	Boolean onlineMode;

	String sessionId, userId, authVersion;

	private Button pinOkButton;
	private Button pinCancelButton;

	private EditText pinDigit1;
	private EditText pinDigit2;
	private EditText pinDigit3;
	private EditText pinDigit4;

	static TallyReportDatabase db;

	/**
	 * Filled by openStoredUser. These fields keep their values between calls, so a user with no
	 * connected-company row keeps the company and account id from an earlier call.
	 */
	String storedUserId, storedSessionId, storedUserMode, storedCompany, storedAccountId;
	int storedToken;
	
	static Context appContext;
	private static final Integer[] sliderImages = { R.drawable.sliderone,
			R.drawable.slidertwo, R.drawable.sliderthree };
	private ArrayList<Integer> sliderImageList = new ArrayList<Integer>();
	/**
	 * Static, so the slide position carries over to the next Login instance and continues from
	 * where the last one stopped.
	 */
	private static ViewPager pager;
	private static int slideIndex = 0;
	private Timer swipeTimer;
	/**
	 * setLicenseType sets this to 1 or 2. It stays 0 until then, and with 0 the back key does only
	 * its default action.
	 */
	static int licenseType;
	public static void setLicenseType(String result){

		// A status containing the text 101 maps to 1, and anything else maps to 2.
		String status = ResponseParser.getStatus(result);
		if(status.contains("101")){
			licenseType = 1;
		}else {
			licenseType = 2;
		}
	}

	/**
	 * The timer thread fires every 5.5 seconds after an initial 5.5 second delay. It posts to a
	 * Handler created on the main thread, so the page change runs on the UI thread.
	 */
	private void setupSlider() {
		for (int i = 0; i < sliderImages.length; i++)
			sliderImageList.add(sliderImages[i]);

		pager = findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter(this, sliderImageList));
		CircleIndicator indicator = findViewById(R.id.indicator);
		indicator.setViewPager( pager);

		final Handler handler = new Handler();
		final Runnable nextSlide = new Runnable() {
			public void run() {
				// Wraps after the last image. With three images the index goes 0, 1, 2, then
				// resets to 0 on reaching 3, because it is post-incremented after each use.
				if (slideIndex == sliderImages.length) {
					slideIndex = 0;
				}
				pager.setCurrentItem(slideIndex++, true);
			}
		};
		swipeTimer = new Timer();

		swipeTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.post(nextSlide);
			}
		}, 5500, 5500);

	}


	/**
	 * Opens Dashboard for the last user row of the cursor, online or in offline mode. Returns
	 * false, and opens nothing, when the cursor has no row.
	 */
	private boolean openStoredUser(Cursor cursor, boolean online) {
		cursor.moveToFirst();
		// Any stored user skips the Tally login, and the last user row wins. The connected company
		// and account internal id come from that user's last connected-company row and keep earlier
		// values if it has none.
		if (cursor.getCount() == 0) {
			cursor.close();
			return false;
		}
		do {

			// Columns used: 0 user id, 1 session id, 2 token and 4 user mode. Column 3 is not
			// read.
			storedUserId = cursor.getString(0);
			storedSessionId = cursor.getString(1);
			storedToken = cursor.getInt(2);
			storedUserMode = cursor.getString(4);

			// One company query runs per user row, and only the values from the final user's query
			// remain.
			Cursor cur = db.queryConnectedCompaniesByUser(storedUserId);
			cur.moveToFirst();
			if (cur.getCount() > 0) {
				do {

					storedCompany = cur.getString(0);
					storedAccountId = cur.getString(1);
				} while (cur.moveToNext());

			}
			cur.close();

		} while (cursor.moveToNext());
		cursor.close();

		// The cast requires GlobalClass to be the application class declared for this app.
		GlobalClass globalClass = (GlobalClass)  getApplicationContext();
		// false for PIN logins and true for the login button.
		onlineMode = online;
		globalClass.setSessionId(storedSessionId);
		GlobalClass.setLoginId(storedUserId);
		GlobalClass.setOnlineMode(onlineMode);
		// The request token is the stored one plus one, e.g. 0 gives 1,
		// while a fresh Tally login passes 0.
		GlobalClass.setRequestToken(storedToken + 1, "");
		GlobalClass.setConnectedCompany(storedCompany);
		GlobalClass.setAccountInternalId(storedAccountId);
		Intent intent = new Intent(Login.this,
				Dashboard.class);
		startActivity(intent);
		// Finishing removes Login from the back stack, so back from Dashboard does not return
		// here.
		finish();
		return true;
	}

	/**
	 * The mode is handed over through AuthState, and request code 1 is matched in
	 * onActivityResult.
	 */
	protected void startTallyLogin(boolean online) {
		Intent intent = new Intent(this, TallyLoginActivity.class);
		AuthState.setOnlineMode(online);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, 
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other result code for request 1, such as a cancel, shows the invalid-credentials
		// toast.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// Operation is successful
				sessionId = AuthState.getSessionId();
				userId = AuthState.getUserId();
				onlineMode = AuthState.isOnlineMode();
				authVersion = AuthState.getVersion();
				
				// Only a non-null session id counts as a login. RESULT_OK with a null one does
				// nothing.
				if(sessionId != null) {
					

					GlobalClass globalClass = (GlobalClass)  getApplicationContext();
					
					
					Intent intent = new Intent(this, Dashboard.class);
					// Set to true regardless of what AuthState reported, and stored that way in
					// the session row.
					onlineMode = true;
					String accountInternalId = "";
					
					String lastToken = "0";
					
					
					// The user row is stored with last token "0" and an empty account internal id.
					// GlobalClass.setLoginId receives the user id, setAuthVersion the AuthState
					// version, and setRequestToken 0.
					db.insertSessionToken(userId, sessionId, lastToken, accountInternalId, String.valueOf(onlineMode));
					globalClass.setSessionId(sessionId);
					GlobalClass.setLoginId(userId);
					GlobalClass.setOnlineMode(onlineMode);
					globalClass.setAuthVersion(authVersion);
					GlobalClass.setRequestToken(0, "");
					
					startActivity(intent);
					finish();
				}

			} else {
				Toast
				.makeText(this, "Invalid Username of Password",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	
	


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the slider timer so it no longer posts page changes to this screen's pager.
		swipeTimer.cancel();
	}

	@Override
	public void onBackPressed() {
		// super runs first and finishes this activity. Then licenseType 2 opens DemoCheck and 1
		// goes to the home screen.
		super.onBackPressed();
		if (licenseType == 2) {
			startActivity(new Intent(Login.this, DemoCheck.class));
			finish();
		}else if(licenseType == 1){
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		appContext = this;
		db = new TallyReportDatabase(this);

		loginButton = findViewById(R.id.liner1);
		pinButton = findViewById(R.id.liner2);
		aboutButton = findViewById(R.id.liner3);
		licenseButton = findViewById(R.id.liner4);
		
		demoLicenseText = findViewById(R.id.demolic);
		
		// Defaults before any login: developer mode off and online mode on.
		AuthState.setDevMode(false);
		AuthState.setOnlineMode(true);
		setupSlider();
		loginButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// An empty session table falls through to TallyLoginActivity, and any stored row
				// skips it.
				Cursor cursor = db.queryAllSessionTokens();
				System.out.println("session :"+cursor.getCount());
				if (!openStoredUser(cursor, true)) {

					AuthState.setDevMode(false);
					startTallyLogin(true);

				}

			}
		});

		aboutButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent intent = new Intent(Login.this,
						About.class);
				startActivity(intent);

			}
		});

		licenseButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent intent = new Intent(Login.this,
						License.class);
				startActivity(intent);

			}
		});
		pinButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				final Dialog dialog = new Dialog(Login.this);
				dialog.setTitle("ENTER PIN NO");

				dialog.setContentView(R.layout.offlinelogin_pin_dialog);

				pinDigit1 = dialog.findViewById(R.id.upin1);
				pinDigit2 = dialog.findViewById(R.id.upin2);
				pinDigit3 = dialog.findViewById(R.id.upin3);
				pinDigit4 = dialog.findViewById(R.id.upin4);

				pinOkButton = dialog
						.findViewById(R.id.offlinepinok);
				pinCancelButton = dialog
						.findViewById(R.id.offlinepincancel);

				// Each of the first three digit fields moves focus to the next once it holds one
				// character. The fourth field has no watcher.
				pinDigit1.addTextChangedListener(new TextWatcher() {

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					public void afterTextChanged(Editable s) {
						if (pinDigit1.getText().length() == 1) {
							pinDigit2.requestFocus();
						}
					}
				});

				pinDigit2.addTextChangedListener(new TextWatcher() {

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					public void afterTextChanged(Editable s) {
						if (pinDigit2.getText().length() == 1) {
							pinDigit3.requestFocus();
						}

					}
				});

				pinDigit3.addTextChangedListener(new TextWatcher() {

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					public void afterTextChanged(Editable s) {
						if (pinDigit3.getText().length() == 1) {
							pinDigit4.requestFocus();
						}

					}
				});

				// The PIN stored for a user opens that user's Dashboard in offline mode.
				pinOkButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// The four fields are joined, and the combined text must be exactly four
						// characters long.
						String pin = pinDigit1.getText().toString() + pinDigit2.getText().toString()
								+ pinDigit3.getText().toString() + pinDigit4.getText().toString();
						Cursor pinCursor = db.queryUserPin(pin);
						// Short-circuit order: the length is checked first, then a matching PIN
						// row must exist, then the login id in its column 0 must have a stored
						// session. Only when all three hold is the dialog closed. Any failure
						// shows the toast and keeps the dialog open.
						if (pin.length() == 4 && pinCursor.moveToFirst()
								&& openStoredUser(db.querySessionTokensByLogin(pinCursor.getString(0)), false)) {
							dialog.dismiss();
						} else {
							Toast.makeText(Login.this, "Please Enter Valid PIN", Toast.LENGTH_SHORT).show();
						}
					}
				});

				// pin cancel Button
				pinCancelButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();
			}
		});

		// Any stored license row shows the licensed label, and an empty table shows the
		// educational label.
		if(db.queryAllLicenses().getCount() > 0){
			demoLicenseText.setText("License version");
		}else {
			demoLicenseText.setText("Educational Version...");
		}
	}
}
