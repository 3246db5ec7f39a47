/*
 * One shared listener instance, held by UiHelper, handles the login screen's events. It handles
 * the progress dialog's cancel, starts AuthManager.authenticate on a click on view 3 or the Done
 * editor action, and handles touches on a ScrollView.
 */
package com.mivalio.tallyauthenticationlibrary;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

final class LoginUiListener implements DialogInterface.OnCancelListener, View.OnClickListener,
		View.OnTouchListener, TextView.OnEditorActionListener
{

    private static long touchStartTime = 0;
    private static int lastTouchY = 0;
    
	@Override
    public final void onCancel (DialogInterface dialog)
    {
	    UiHelper.activeRequest.cancel(false);
	    AuthState.setStatusCode(11);
	    AuthState.setErrorMessage("Authentication cancelled.");
	    UiHelper.showToast("Authentication cancelled.", false);
    }

	@Override
    public final void onClick (View v)
    {
	    switch (v.getId ())
	    {
	    case 3:
	    	AuthManager.authenticate();
		}
    }

	@Override
    public final boolean onEditorAction (TextView v, int actionId, KeyEvent event)
    {
	    // Masking with IME_MASK_ACTION compares only the action bits, so Done with extra flags
	    // still logs in; other actions return false and are left to the framework.
	    if ((actionId & EditorInfo.IME_MASK_ACTION) != EditorInfo.IME_ACTION_DONE)
	    {
		    return false;
	    }
	    AuthManager.authenticate();
	    return true;
    }

	@Override
    public final boolean onTouch (View v, MotionEvent event)
    {
	    switch (event.getAction())
	    {
	    case MotionEvent.ACTION_DOWN:
	    	touchStartTime = Calendar.getInstance().getTimeInMillis();
	    	lastTouchY = (int) event.getY();
	    	break;
	    case MotionEvent.ACTION_UP:
	    	// a short tap dismisses the keyboard and any toast
	    	if (Calendar.getInstance().getTimeInMillis() - touchStartTime < 200)
	    	{
	    		UiHelper.hideKeyboard();
	    		UiHelper.cancelToast();
	    	}
	    	break;
	    case MotionEvent.ACTION_MOVE:
	    	// Each move scrolls a fixed 10 pixels by drag direction regardless of distance, then
	    	// updates the last Y; v must be a ScrollView or the cast fails.
	    	int scrollAmountY = (int) (lastTouchY - event.getY());
			if(scrollAmountY > 0)
			{
				((ScrollView) v).scrollBy(0, 10);
			}
			else
			{
				((ScrollView) v).scrollBy(0, -10);
			}
			lastTouchY = (int) event.getY();
	    	break;
	    }
	    // Returning true consumes every event, so the ScrollView's own handling never receives
	    // them.
	    return true;
    }

}
