/*
 * Builds the login screen in code: a white scroll view holding a vertical column with a logo, an
 * ID field, a password field, a submit button and a row showing whether online or offline mode is
 * active. Every size is a fraction of the screen's dimensions, taken in portrait terms so the
 * layout keeps its proportions after rotation. One listener from UiHelper receives the password
 * field's editor actions, the button's clicks and touches on the scroll view. Fixed ids 0 to 3
 * tell the scroll view, the two fields and the button apart. Images come from resources on the
 * class path.
 */
package com.mivalio.tallyauthenticationlibrary;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

final class LoginView {

	/**
	 * Set again at the start of each createLoginView call and read only by that method, which
	 * passes the derived sizes to the helpers.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;

	/**
	 * Fetched once, when the class is first loaded.
	 */
	private static final LoginUiListener eventListener = UiHelper.getEventListener();

	/**
	 * Type 1 gives an email-style ID field with id 1, and type 2 gives a masked password field
	 * with id 2; any other value leaves a plain field with no hint, id or input type.
	 */
	private static EditText createEditText(final byte type, int width, int height) {

		EditText et = new EditText(UiHelper.getActivity());
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(width, height);

		lparams.gravity = Gravity.CENTER;
		// Puts the typed text at the bottom of the field's height.
		et.setGravity(Gravity.BOTTOM);
		et.setLayoutParams(lparams);
		et.setTag("VIEW_TYPE_EDITTEXT");

		switch (type) {

			case 1: {
				et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				et.setHint("Tally.NET ID");
				et.setId(1);
				break;
			}
			case 2: {
				et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				et.setTransformationMethod(new PasswordTransformationMethod());
				et.setHint("Password");
				et.setId(2);
				// Only the password field reports editor actions, so the keyboard's action key
				// there goes to the listener.
				et.setOnEditorActionListener(eventListener);
				break;
			}
		}

		// Keeps the cursor visible only while the field has focus.
		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {

				((EditText) view).setCursorVisible(hasFocus);
			}
		});

		return et;
	}

	/**
	 * Loads a PNG through the activity's class loader; a missing resource or undecodable data
	 * leaves the image empty but still sized, and a failure on close is ignored.
	 */
	private static ImageView createImageView(String path, int width, int height) {

		ImageView image = new ImageView(UiHelper.getActivity());
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(width, height);
		lparams.gravity = Gravity.CENTER;

		image.setLayoutParams(lparams);
		InputStream in = UiHelper.getActivity().getClassLoader().getResourceAsStream(path);

		if (in != null) {

			Bitmap bmap = BitmapFactory.decodeStream(in);

			if (bmap != null) {

				image.setImageBitmap(bmap);
			}
			try {
				in.close();
			} catch (IOException e) {
			}
		}

		return image;
	}

	public static ScrollView createLoginView() {

		Activity activity = UiHelper.getActivity();

		// In landscape the two values from UiHelper are swapped, so with 1920 and 1080 reported,
		// screenWidth becomes 1080 and screenHeight 1920.
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			screenWidth = UiHelper.getScreenWidth();
			screenHeight = UiHelper.getScreenHeight();
		}
		else {

	    	screenWidth = UiHelper.getScreenHeight();
	    	screenHeight = UiHelper.getScreenWidth();
	    }

		ScrollView scroll = new ScrollView(activity);
	    scroll.setBackgroundColor(Color.WHITE);
	    scroll.setId(0);

	    FrameLayout.LayoutParams mainscrollParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	    mainscrollParam.gravity = Gravity.CENTER;
	    scroll.setLayoutParams(mainscrollParam);
	    // Touches anywhere on the scroll area go to the listener.
	    scroll.setOnTouchListener((UiHelper.getEventListener()));

	    LinearLayout linlayout = new LinearLayout(activity);
	    linlayout.setOrientation(LinearLayout.VERTICAL);
	    linlayout.setLayoutParams(mainscrollParam);


	    // With 1080 by 1920 this is 756 by 230 pixels, since the int cast truncates 230.4.
	    ImageView tallyLogo = createImageView("com/mivalio/tallyauthenticationlibrary/tallylogo.png", (int) (screenWidth * 0.7), (int) (screenHeight * 0.12));

		EditText username = createEditText((byte) 1, (int) (screenWidth * 0.7), (int) (screenHeight * 0.08));
	    EditText password = createEditText((byte) 2, (int) (screenWidth * 0.7), (int) (screenHeight * 0.08));

	    Button submitButton = new Button(UiHelper.getActivity());
	    submitButton.setText("Submit");
	    submitButton.setOnClickListener(eventListener);
	    submitButton.setId(3);

	    // Matches the fields' size, with a top margin of 4 percent of the height, 76 pixels at
	    // 1920.
	    LinearLayout.LayoutParams cparams = new LinearLayout.LayoutParams((int) (screenWidth * 0.7), (int) (screenHeight * 0.08));
	    cparams.setMargins(0, (int) (screenHeight * 0.04), 0, 0);
	    cparams.gravity = Gravity.CENTER;
	    submitButton.setLayoutParams(cparams);

	    // Read once, while the view is built; nothing here refreshes the icon or label afterwards.
	    boolean onlineMode = AuthState.isOnlineMode();

	    LinearLayout modeLayout = new LinearLayout(UiHelper.getActivity());
	    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    lparams.gravity = Gravity.CENTER_HORIZONTAL;
	    lparams.setMargins(0, (int) (screenHeight * 0.04), 0, 0);
	    modeLayout.setLayoutParams(lparams);

	    ImageView image = createImageView(onlineMode ? "com/mivalio/tallyauthenticationlibrary/onlinemode.png" : "com/mivalio/tallyauthenticationlibrary/offlinemode.png", (int) (screenWidth * 0.05), (int) (screenHeight * 0.03));
	    TextView text = createTextView(onlineMode ? "  You are in online mode." : "  You are in offline mode.");

	    modeLayout.addView(image);
	    modeLayout.addView(text);

	    // The order of these calls sets the order from top to bottom.
	    linlayout.addView(tallyLogo);
	    linlayout.addView(username);
	    linlayout.addView(password);
	    linlayout.addView(submitButton);
	    linlayout.addView(modeLayout);
	    scroll.addView(linlayout);

	    return scroll;
	}

	/**
	 * The leading spaces in the mode texts keep the label apart from the icon before it.
	 */
	private static TextView createTextView(String text) {

		TextView textView = new TextView(UiHelper.getActivity());
	    textView.setText(text);

	    return textView;
	}
}
