/*
 * Lets the user activate or surrender a license. The form collects a serial number, activation key
 * and email, and the Done button sends them, with the device id and chosen status, through
 * ApiRequestTask when a network is available. showLicenseResult is static and reads only static
 * fields: the form values, device id, database and context. It can therefore react to a server
 * reply with no activity instance at hand, using the most recently created License screen as its
 * dialog context. A successful activation stores a license row with today's date and opens Login;
 * some failure replies clear the stored licenses. loadSerial fills the serial field from any
 * stored license and locks it.
 */
package com.global.android.tallyreportapp;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.response.ResponseParser;
import com.global.android.tallyreportapp.network.ApiRequestTask;

import java.text.SimpleDateFormat;
import java.util.Date;

public class License extends AppCompatActivity {

	/**
	 * Filled from the form on each Done click and read later by showLicenseResult when it stores a
	 * license row.
	 */
	public static String serialNumber, activationKey, status = "", email;

	/**
	 * Passed as the last ApiRequestTask argument. It is never changed in this class, so it stays
	 * empty.
	 */
	String placeholder = "";
	static EditText activationKeyField, serialField, emailField;
	RadioButton activeButton, surrenderButton;
	Button doneButton, cancelButton;

	/**
	 * deviceId comes from the TelephonyManager. sessionValue is not assigned in this class, yet it
	 * is passed to insertLicense.
	 */
	static String deviceId, sessionValue;
	TelephonyManager telephony;
	/**
	 * Set to the latest created License in onCreate. Every dialog and intent in showLicenseResult
	 * uses it, so onCreate must have run before a reply is handled.
	 */
	static Context context;
	static ViewGroup rootView;
	/**
	 * Set by showLicenseResult: 0 for already deactive, 1 for newly activated and 2 for already
	 * active. Other replies leave it unchanged.
	 */
	static Integer licenseState;
	static TallyReportDatabase db;

	/**
	 * Maps the server message to a dialog by substring tests run in order, so the first phrase
	 * found wins. A message equal to the text "null", or one that matches no phrase, shows
	 * nothing.
	 */
	public static void showLicenseResult(String result){
		String message = ResponseParser.getMsg(result);
		if (!message.equals("null")) {

			// Tapping ok reopens License, so the user gets a fresh form.
			if(message.contains("Already Deactive")){
				licenseState = 0;
				AlertDialog.Builder builder = new AlertDialog.Builder(
						context);
				builder.setMessage("License Already Deactive, Please Contact Us  on info@vendor.example")
						.setCancelable(false)
						.setPositiveButton("ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										
										Intent intent = new Intent(
												context,
												License.class);
										context.startActivity(intent);
									}
								});
				AlertDialog alert = builder
						.create();
				alert.show();
				
			}else if (message.contains("Successfully Active")) {
				licenseState = 1;
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						context);
				builder.setMessage("Congratulations.! Your license is activated successfully. \nThank You")
						.setCancelable(false)
						.setPositiveButton("ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										
										// The stored date is not zero-padded, so single-digit
										// months and days are written with one digit.
										String date = new SimpleDateFormat(
												"yyyy-M-d")
												.format(new Date());
										// The license row is written only when the user taps ok,
										// using the static values captured by the last Done click.
										db
												.insertLicense(email,
														serialNumber,
														activationKey,
														status,
														deviceId,
														sessionValue,
														date,
														2);
										Intent intent = new Intent(
												context,
												Login.class);
										// After storing, control moves to Login, where the label
										// switches to the licensed text because a license row now
										// exists.
										context
												.startActivity(intent);
									}
								});
				AlertDialog alert = builder
						.create();
				alert.show();

			} else if (message.contains("Already Active")) {
				// No further action. The ok button only closes the dialog.
				licenseState = 2;
				AlertDialog.Builder builder = new AlertDialog.Builder(
						context);
				builder.setMessage("License Already Active,\nPlease Contact Us on info@vendor.example")
						.setCancelable(false)
						.setPositiveButton("ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
									}
								});
				AlertDialog alert = builder
						.create();
				alert.show();
			} else if (message
					.contains("Successfully Deactive")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						context);
				builder
						.setMessage("License Surrendered Successfully")
						.setCancelable(false)
						.setPositiveButton("ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										
										Intent intent = new Intent(
												context,
												License.class);
										context.startActivity(intent);
									}
								});
				AlertDialog alert = builder
						.create();
				alert.show();
			} else if (message.contains("Invalid Input")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						context);
				builder.setMessage("Invalid Serial no Or Activation  Key ,\n Please try again.")
						.setCancelable(false)
						.setPositiveButton("ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										
										// After an invalid serial or key, tapping ok deletes every
										// stored license, so loadSerial leaves the serial field
										// editable next time.
										db.deleteLicenses();
									}
								});
				AlertDialog alert = builder
						.create();
				alert.show();
			}else if(message.contains("Can not Surrender Licence is not  in Active mode ")){
				AlertDialog.Builder builder = new AlertDialog.Builder(
						context);
				builder.setMessage("Licence Not Active ")
						.setCancelable(false)
						.setPositiveButton("ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										
										// A surrender refused because the license is not active
										// also clears the stored licenses on ok.
										db.deleteLicenses();
									}
								});
				AlertDialog alert = builder
						.create();
				alert.show();
			}
			else if (message.contains(" License Active")) {
				
				Intent intent = new Intent(context,
						License.class);
				context.startActivity(intent);
				
			} 
		}
	}
	
	/**
	 * With several license rows, the last row's AppSerialNumber wins. An empty result, from no
	 * rows or an empty serial, leaves the field blank and editable. Otherwise the field is filled
	 * and disabled so the stored serial is sent unchanged.
	 */
	private void loadSerial() {
		String serial = "";
		Cursor cursor = db.queryAllLicenses();

		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			do {
				serial = cursor.getString(cursor.getColumnIndex("AppSerialNumber"));

			} while (cursor.moveToNext());
		}

		if (serial.equalsIgnoreCase("")) {

			serialField.setText("");
			serialField.setEnabled(true);

		} else {

			serialField.setText(serial);
			serialField.setEnabled(false);
		}
	}

	/**
	 * True whenever the system reports an active network.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		return activeNetworkInfo != null;

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_license);
		// The static context and db are set here, before loadSerial runs and before any reply can
		// be handled.
		context = this;
		db = new TallyReportDatabase(this);

		activationKeyField = findViewById(R.id.editactivationkey);
		serialField = findViewById(R.id.editglobalserial);
		emailField = findViewById(R.id.editregmailid);

		activeButton = findViewById(R.id.activelicense);
		surrenderButton = findViewById(R.id.surrenderlicense);

		loadSerial();
		int permissionCheck = ContextCompat.checkSelfPermission(this, 

				Manifest.permission.READ_PHONE_STATE); 

		// 0 equals PackageManager.PERMISSION_GRANTED. Without the permission it is requested with
		// request code 200, and telephony is obtained only when the permission is already granted.
		if (permissionCheck != 0) {

			ActivityCompat.requestPermissions(this, 

					new String[] { Manifest.permission.READ_PHONE_STATE },

					200); 
		}else {

			telephony =

					(TelephonyManager) getSystemService
					(Context.TELEPHONY_SERVICE);
			deviceId = telephony.getDeviceId();

		}

		
		// The two radio buttons are kept mutually exclusive by hand. Neither starts checked.
		activeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				activeButton.setChecked(true);
				surrenderButton.setChecked(false);
			}
		});

		surrenderButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				surrenderButton.setChecked(true);
				activeButton.setChecked(false);
			}
		});

		doneButton = findViewById(R.id.donebtn);
		cancelButton = findViewById(R.id.cancelbtn);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Cancel behaves exactly like the back key.
				onBackPressed();
			}
		});

		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

					// Copied into the static fields so showLicenseResult can store them after the
					// reply.
					serialNumber = serialField.getText().toString();
					activationKey = activationKeyField.getText().toString();
					email = emailField.getText().toString();

					// The device id is read again on every submit.
					deviceId = telephony.getDeviceId();
					// Only a checked activate button sends Active. Anything else, including no
					// choice at all, sends Deactive.
					if (activeButton.isChecked() == true) {
						status = "Active";
					} else {
						status = "Deactive";
					}

					try {

						if (isNetworkAvailable()) {

							ApiRequestTask task = new ApiRequestTask(
									deviceId, email, serialNumber,
									activationKey, status, placeholder);
							task.execute();
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									License.this);
							builder.setMessage(
									"Internet connection is required, Please turn on Wifi or Mobile Data")
									.setCancelable(false)
									.setPositiveButton("Retry",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													
													// Retry restarts this screen with its original
													// intent, which gives a fresh form and a new network
													// check.
													Intent intent = getIntent();
													finish();
													startActivity(intent);
												}

											});

							AlertDialog alertDialog = builder
									.create();
							alertDialog.show();

						}
					} catch (Exception e) {
						// Any exception while building or starting the request is only printed to
						// standard output.
						System.out.println("exception is:" + e);
					}

			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Returning to this screen clears every field and both choices.
		serialField.setText("");
		activationKeyField.setText("");
		emailField.setText("");
		activeButton.setChecked(false);
		surrenderButton.setChecked(false);

		
	}

}
