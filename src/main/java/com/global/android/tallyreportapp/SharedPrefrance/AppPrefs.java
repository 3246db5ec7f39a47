package com.global.android.tallyreportapp.SharedPrefrance;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

    // Shared Preferences
    SharedPreferences prefs;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context context;

    // Shared pref mode
    int mode = Context.MODE_PRIVATE;

    /**
     * One editor is created here and reused, so each setter's
     * commit also writes anything else already put on it.
     */
    public AppPrefs(Context context){
        this.context = context;
        prefs = this.context.getSharedPreferences("Onspotapp", mode);
        editor = prefs.edit();
    }


    public void setAppRunKey(String appRunKey){
        editor.remove("KEY_SET_APP_RUN_FIRST_TIME");
        editor.putString("KEY_SET_APP_RUN_FIRST_TIME", appRunKey);
        editor.commit();
    }
    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean("IsFirstTimeLaunch",isFirstTime);
        editor.commit();
    }
    public boolean isFirstTimeLaunch() {
        // Returns true until setFirstTimeLaunch has committed a value.
        return prefs.getBoolean("IsFirstTimeLaunch", true);
    }

    /*Returns the stored app run key, or null if none has been saved*/
    public String getAppRunKey(){
        return prefs.getString("KEY_SET_APP_RUN_FIRST_TIME",null);
    }


}
