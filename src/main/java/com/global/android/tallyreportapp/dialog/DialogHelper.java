/*
 * Holds one progress dialog for the whole app in static fields. setActivity must run before show,
 * which opens an indeterminate spinner on that activity. dismiss closes the current dialog and
 * clears the reference, and does nothing when there is none.
 */
package com.global.android.tallyreportapp.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

public class DialogHelper {

    private static Activity activity;
    private static ProgressDialog progressDialog;

    public static void dismiss(){
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void setActivity(Activity aActivity) {
        activity = aActivity;
    }

    public static void show(String title, String message, boolean isCancelable) {
        progressDialog = ProgressDialog.show(activity, title, message, true, isCancelable);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(isCancelable);
    }
}
