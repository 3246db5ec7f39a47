/*
 * Runs the login flow: authenticate validates the ID and password fields, then either starts an
 * online server request or checks a salted hash saved in shared preferences. verifyToken and
 * handleResponse take server response text. verifyToken sends a second request carrying the
 * returned verification code. handleResponse, on success, stores a fresh salted hash and the user
 * ID for later offline logins. Outcomes go to AuthState and the UI is driven through UiHelper.
 */
package com.mivalio.tallyauthenticationlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.widget.EditText;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Enumeration;
import java.util.HashMap;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

final class AuthManager
{
	/**
	 * Last verification code taken from a server response by verifyToken; it is read only when
	 * building that method's follow-up request body.
	 */
	private static String verificationCode;

	/**
	 * Builds the parameter map for a ServerRequestTask from Base64-decoded arrays in UiHelper:
	 * four fixed pairs, plus one pair under a shared key whose value depends on action 0 or 1.
	 */
	private static HashMap<String, String> buildParams(int action)
	{
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put(new String(Base64.decode(UiHelper.param1Key, 0)),
				new String(Base64.decode(UiHelper.param1Value, 0)));
		parameters.put(new String(Base64.decode(UiHelper.param2Key, 0)),
				new String(Base64.decode(UiHelper.param2Value, 0)));
		parameters.put(new String(Base64.decode(UiHelper.param3Key, 0)),
				new String(Base64.decode(UiHelper.param3Value, 0)));
		parameters.put(new String(Base64.decode(UiHelper.param4Key, 0)),
				new String(Base64.decode(UiHelper.param4Value, 0)));

		String key;
		String value;
		switch(action)
		{
		case 0:
			key = new String(Base64.decode(UiHelper.commonKey, 0));
			value = new String(Base64.decode(UiHelper.mode0Value, 0));
			parameters.put(key, value);
			break;
		case 1:
			key = new String(Base64.decode(UiHelper.commonKey, 0));
			value = new String(Base64.decode(UiHelper.mode1Value, 0));
			parameters.put(key, value);
			break;
		}

		return parameters;
	}

	/**
	 * Checks the fields in order (empty ID, malformed ID, empty password, password with a space)
	 * and stops at the first failure. Each failure shows a toast, dismisses the progress dialog
	 * shown at the start, and puts focus and the keyboard on the offending field.
	 */
	static void authenticate()
	{
		UiHelper.showProgress("", "Authenticating... Tap anywhere to cancel.",
				true);
		boolean isReadyForAuthentication = true;
		Activity activity = UiHelper.getActivity();
		EditText userNameEditText = activity
				.findViewById(1);
		EditText passwordEditText = activity
				.findViewById(2);
		String userId = userNameEditText.getText().toString();
		String password = passwordEditText.getText().toString();
		// The empty check runs before trimming, so an ID of only spaces passes here, trims to an
		// empty string and is then rejected by the email pattern.
		if (userId.equals(""))
		{
			UiHelper.showToast("Enter a Tally.NET ID.", false);
			isReadyForAuthentication = false;
			UiHelper.dismissProgress();
			userNameEditText.requestFocus();
			UiHelper.showKeyboard(userNameEditText);
		} else
		{
			userId = userId.trim();
			userNameEditText.setText(userId);
			if (Patterns.EMAIL_ADDRESS.matcher(userId).matches() == false
					|| userId.contains("..")
					|| userId.startsWith("."))
			{
				UiHelper.showToast("Enter a valid Tally.NET ID.", false);
				isReadyForAuthentication = false;
				UiHelper.dismissProgress();
				userNameEditText.selectAll();
				userNameEditText.requestFocus();
				UiHelper.showKeyboard(userNameEditText);
			} else
			{
				if (password.equals(""))
				{
					UiHelper.showToast("Enter password.", false);
					isReadyForAuthentication = false;
					UiHelper.dismissProgress();
					passwordEditText.requestFocus();
					UiHelper.showKeyboard(passwordEditText);
				} else
				{
					if (password.contains(" "))
					{
						UiHelper.showToast("Spaces not allowed in password.",
								false);
						isReadyForAuthentication = false;
						UiHelper.dismissProgress();
						passwordEditText.requestFocus();
						passwordEditText.setText("");
						UiHelper.showKeyboard(passwordEditText);
					} else
					{
						AuthState.setUserId(userId);
					}
				}
			}
		}
		if (isReadyForAuthentication)
		{
			UiHelper.hideKeyboard();
			String url;
			String requestBody;
			HashMap<String, String> parameters;
			// Online mode starts an asynchronous request and returns with the progress dialog
			// still showing; later response handling or onPause dismisses it.
			if (AuthState.isOnlineMode())
			{
				// online login starts by requesting a verification code
				requestBody = String.format(new String(Base64.decode(
						new byte[] {}, 0)), getLocalIp(), getDeviceSerial());
				parameters = buildParams(0);
				if(AuthState.isDevMode())
				{
					url = "https://dev.login-service.example";
				}
				else
				{
					url = "https://login-service.example";
				}
				UiHelper.activeRequest = new ServerRequestTask(
						0,
						url, requestBody, parameters);
				UiHelper.activeRequest.execute();
				return;
			}
			String enteredUserId = AuthState.getUserId();
			SharedPreferences settings = UiHelper.getActivity()
					.getSharedPreferences("TallyAndroidAuthLibrary",
							Context.MODE_PRIVATE);
			String defaultUserId = settings.getString(
					"kvDefaultUserName", null);
			// No saved ID means no online login has succeeded on this device, so status 9 is set
			// and login mode reset.
			if (defaultUserId == null)
			{
				AuthState.setStatusCode(9);
				AuthState.setErrorMessage("Login online at least once to login in offline mode.");
				UiHelper.dismissProgress();
				UiHelper.showToast("Login online at least once to login in offline mode.",
						false);
				AuthState.setSessionId(null);
				AuthState.setLoginMode(0);
				UiHelper.clearPasswordField();
				return;
			}
			// The ID match ignores case, and the hash is looked up under the saved ID's own
			// spelling; computeHash lowercases the ID, so case does not change the hash.
			if (defaultUserId.equalsIgnoreCase(enteredUserId))
			{
				String storedHash = settings.getString(defaultUserId, null);
				if (!(storedHash == null))
				{
					// Stored values look like salt:hash and a Base64 salt has no colon, so the
					// first colon splits them. With no colon, computeHash(null) recreates an
					// unsalted SHA-256 value for comparison.
					int saltEnd = storedHash.indexOf(':');
					if (storedHash.equalsIgnoreCase(computeHash(saltEnd < 0 ? null : storedHash.substring(0, saltEnd))))
					{
						UiHelper.dismissProgress();
						UiHelper.showToast("User authenticated.", false);
						AuthState.setSessionId(null);
						AuthState.setStatusCode(0);
						AuthState.setErrorMessage(null);
						AuthState.setLoginMode(1);
						TallyLoginActivity.finishWithResult();
						return;
					}
				}
			}
			AuthState.setStatusCode(10);
			AuthState
					.setErrorMessage("Offline authentication failed. Login with previously used Tally.NET ID and password or try online.");
			UiHelper.dismissProgress();
			UiHelper.showToast(
					"Offline authentication failed. Login with previously used Tally.NET ID and password or try online.",
					false);
			AuthState.setSessionId(null);
			AuthState.setLoginMode(0);
			UiHelper.clearPasswordField();
		}
	}

	/**
	 * Extracts the verification code and sends the action 1 request with user ID, escaped
	 * password, code, local IP and serial. A missing or empty code ends the attempt with login
	 * mode 0.
	 */
	static void verifyToken(String response)
	{
		String code = XmlResponseParser.extractVerificationCode(response);
		if (code == null || code.equals(""))
		{
			UiHelper.dismissProgress();
			UiHelper.showToast("Try again. If problem persists, contact customer support.",
					false);
			AuthState.setSessionId(null);
			AuthState.setLoginMode(0);
		} else
		{
			String url;
			verificationCode = code;
			String requestBody = String
					.format(
							new String(
									Base64
											.decode(
													new byte[] {},
													0)), AuthState.getUserId(),
							getEscapedPassword(), verificationCode, getLocalIp(),
							getDeviceSerial());
			HashMap<String, String> parameters = buildParams(1);
			if(AuthState.isDevMode())
			{
				url = "https://dev.login-service.example";
			}
			else
			{
				url = "https://login-service.example";
			}
			UiHelper.activeRequest = new ServerRequestTask(
					1,
					url, requestBody, parameters);
			UiHelper.activeRequest.execute();
		}
	}

	/** Salted PBKDF2 of ID and password as "salt:hash"; a null salt gives the unsalted SHA-256 of earlier stored hashes. */
	private static String computeHash(String salt)
	{
		String userId = AuthState.getUserId();
		String password = getEscapedPassword();
		// With a salt the result is prefixed salt: so authenticate can split it again later;
		// without one it is bare hex.
		StringBuffer hashBuffer = new StringBuffer(salt == null ? "" : salt + ":");

		String key = userId.toLowerCase().concat(password.trim());
		try
		{
			byte[] digest;
			if (salt == null)
			{
				MessageDigest md = MessageDigest
						.getInstance("SHA-256");
				md.update(key.getBytes());
				digest = md.digest();
			} else
			{
				// 100000 iterations give a 256-bit key, the same 32 bytes as SHA-256, so both
				// paths yield 64 hex characters.
				digest = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
						.generateSecret(new PBEKeySpec(key.toCharArray(), salt.getBytes(), 100000, 256))
						.getEncoded();
			}
			for (int i = 0; i < digest.length; i++)
			{
				// Adding 0x100 forces three hex digits and substring(1) drops the leading 1,
				// keeping leading zeros: byte 0x0A gives 266, then "10a", then "0a".
				hashBuffer.append(Integer.toString((digest[i] & 0xff) + 0x100,
						16).substring(1));
			}
		} catch (NoSuchAlgorithmException | InvalidKeySpecException e)
		{
			Log
					.d("AUTHLIB",
							"TallyAuthenticationManager : Specified algorithm not found");
			hashBuffer = null;
		}

		return hashBuffer.toString();
	}

	/**
	 * Element 0 equal to "1" means success with the session ID in element 1; otherwise element 1
	 * holds a numeric status code and element 2 a message.
	 */
	static void handleResponse(String response)
	{
		String[] parsedResponse = XmlResponseParser
				.parseStatusResponse(response);
		if (parsedResponse == null)
		{
			UiHelper.dismissProgress();
			UiHelper.showToast("Try again. If problem persists, contact customer support.",
					false);
			AuthState.setSessionId(null);
			AuthState.setLoginMode(0);
		} else if (parsedResponse[0].equals("1"))
		{
			AuthState.setSessionId(parsedResponse[1]);
			// A new 16-byte salt on every successful online login; Base64 without wrapping makes
			// it 24 characters, so the stored value is 24 characters, a colon, then 64 hex digits.
			byte[] salt = new byte[16];
			new SecureRandom().nextBytes(salt);
			String hash = computeHash(Base64.encodeToString(salt, Base64.NO_WRAP));
			String userId = AuthState.getUserId();
			SharedPreferences.Editor editor = UiHelper.getActivity()
					.getSharedPreferences("TallyAndroidAuthLibrary", Context.MODE_PRIVATE)
					.edit();
			// Saving the hash under the exact ID and that ID under kvDefaultUserName lets
			// authenticate check offline only the most recent online user.
			editor.putString(userId, hash);
			editor.commit();
			editor = UiHelper.getActivity().getSharedPreferences(
					"TallyAndroidAuthLibrary", Context.MODE_PRIVATE).edit();
			editor
					.putString("kvDefaultUserName", AuthState
							.getUserId());
			editor.commit();
			UiHelper.dismissProgress();
			UiHelper.showToast("User authenticated.", false);
			AuthState.setErrorMessage(null);
			AuthState.setStatusCode(0);
			AuthState.setLoginMode(1);
			TallyLoginActivity.finishWithResult();
		} else
		{
			AuthState.setSessionId(null);
			UiHelper.dismissProgress();
			AuthState.setStatusCode(Integer.parseInt(parsedResponse[1]));
			AuthState.setErrorMessage(parsedResponse[2]);
			AuthState.setLoginMode(0);
			// Codes 2013, 2206 and 16103 show the server's message as a long toast and clear the
			// password; any other code gets the generic message.
			switch (Integer.parseInt(parsedResponse[1]))
			{
			case 2013:
			case 2206:
			case 16103:
				UiHelper.showToast(parsedResponse[2], true);
				UiHelper.showToast(parsedResponse[2], true);
				UiHelper.clearPasswordField();
				break;
			default:
				UiHelper.showToast("Try again. If problem persists, contact customer support.",
						false);
				break;
			}
		}
	}

	private static String getLocalIp()
	{

		try
		{
			Enumeration<NetworkInterface> networkEnum = NetworkInterface
					.getNetworkInterfaces();
			NetworkInterface networkInterface;
			Enumeration<InetAddress> inetAddressesEnum;
			InetAddress inetAddress;
			while (networkEnum.hasMoreElements())
			{
				networkInterface = networkEnum.nextElement();
				inetAddressesEnum = networkInterface.getInetAddresses();
				while (inetAddressesEnum.hasMoreElements())
				{
					inetAddress = inetAddressesEnum.nextElement();
					if (!inetAddress.isLoopbackAddress())
					{
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException e)
		{
			return "0.0.0.0";
		}
		return "0.0.0.0";
	}

	private static String getDeviceSerial()
	{
		String serial = Build.SERIAL;
		if (serial == null)
			serial = "";
		return serial;
	}

	private static String getEscapedPassword()
	{
		EditText passwordEditText = UiHelper.getActivity()
				.findViewById(2);
		String password = passwordEditText.getText().toString();
		// Removing &, < and > before adding &apos; and &quot; keeps those entities' ampersands:
		// a'b<c becomes a&apos;bc.
		password = password.replaceAll("&", "");
		password = password.replaceAll("<", "");
		password = password.replaceAll(">", "");
		password = password.replaceAll("\'", "&apos;");
		password = password.replaceAll("\"", "&quot;");
		return password;
	}

}
