/*
 * Runs the launch sequence: network test, runtime permissions, then an app version check, with an
 * animated splash that hands over to WelcomeActivity. onCreate stores the activity in the static
 * appContext and, only with a network, calls checkPermissions; the permission result (or an older
 * SDK) leads to startVersionCheck. startVersionCheck starts the animations and the timed hand-over
 * thread, saves the installed versionName in appVersion and sends a version request. The static
 * handleVersionResponse then compares versions and either shows a blocking update prompt or sends
 * a device request using the phone's device id.
 */
package com.global.android.tallyreportapp;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.global.android.tallyreportapp.database.TallyReportDatabase;
import com.global.android.tallyreportapp.dialog.ConnectionChecker;
import com.global.android.tallyreportapp.network.ApiRequestTask;
import com.global.android.tallyreportapp.response.ResponseParser;

public class Splashscreen extends AppCompatActivity {
    Thread splashThread;

    static TelephonyManager telephonyManager;
    static TallyReportDatabase database;
    static String appVersion;
    /**
     * Set only in handleVersionResponse: 1 when the update prompt is shown, 2 when the device
     * request path is taken; null before any reply.
     */
    static Integer updateState;
    /**
     * Read by the static methods for dialogs, system services and starting activities, so onCreate
     * must run before any of them.
     */
    static Context appContext;
    /**
     * Needs appVersion set by startVersionCheck first. Both versions are compared part by part, so
     * "1.10" counts as newer than "1.9" and "1.5.2" as newer than "1.5". An empty server version
     * never triggers the prompt.
     */
    public static void handleVersionResponse(String response) {
        System.out.println("response:"+response);
        String serverVersion = ResponseParser.getVersion(response);
        try{
        // The isEmpty test comes first so compareVersions never gets an empty string, whose single
        // empty part would fail Integer.parseInt. Any non-numeric part still throws
        // NumberFormatException, which the outer catch only prints, so neither branch runs and
        // updateState keeps its old value.
        if (!serverVersion.isEmpty() && compareVersions(appVersion, serverVersion) < 0) {
            updateState = 1;
            AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
            // Not cancelable, so back and outside touches do nothing; the only button opens the
            // app's store listing through ACTION_VIEW.
            builder.setMessage("Your Running an Older Version,Click to Update Now")
                    .setCancelable(false)
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.global.android.tallyreportapp"));
                            appContext.startActivity(intent);
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();

        } else {

            updateState = 2;

            Log.i("Splashscreen", "av is < vn: " + appVersion);
            try {
                    // getDeviceId needs READ_PHONE_STATE; if that was refused the call throws, the
                    // inner catch only prints, and no device request is sent.
                    telephonyManager = (TelephonyManager) appContext.getSystemService(TELEPHONY_SERVICE);
                    String imeiNumber = telephonyManager.getDeviceId();
                    boolean netstatus = ConnectionChecker.isConnected(appContext);
                    if (netstatus == true) {

                        ApiRequestTask task = new ApiRequestTask(imeiNumber,"Democheck");
                        task.execute();
                    } else {
                        Toast.makeText(appContext, "Check internet", Toast.LENGTH_SHORT).show();
                    }
            }
            catch (Exception e){
                System.out.println("exception:"+e);
            }


        }
    } catch(Exception e){
            System.out.println("exception e:"+e);
    }
    }

    /** Compares dotted numeric versions part by part: below 0 when a is older than b. */
    static int compareVersions(String a, String b) {
        // The dot is escaped because split takes a regex. Missing parts count as 0, so "2" and
        // "2.0" compare equal and return 0.
        String[] partsA = a.split("\\."), partsB = b.split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            // Only the sign matters to callers; the first unequal part decides, e.g. "3.1.9" vs
            // "3.2" stops at the second part with 1 against 2.
            int diff = Integer.compare(i < partsA.length ? Integer.parseInt(partsA[i]) : 0,
                    i < partsB.length ? Integer.parseInt(partsB[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /**
     * Cancel goes on to the version check without the permissions.
     */
    private void showOkCancel(String message,DialogInterface.OnClickListener okListener) {
            new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startVersionCheck();
                    }
                })
                .create()
                .show();
    }
    /**
     * Not cancelable, so Retry is the only way out; it finishes this activity and starts the same
     * intent, which runs onCreate's network test again.
     */
    private void showNoInternetDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Internet connection is required, Please turn on Wifi or Mobile Data")
                .setCancelable(false)
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    private void checkPermissions() {
        // The result array follows this order, so onRequestPermissionsResult reads phone state at
        // index 0 and internet at index 1; request code 200 must match its case.
        String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,Manifest.permission.INTERNET};

        try{
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From Marshmallow on, the flow continues only in onRequestPermissionsResult;
                // below it, permissions are granted at install and the version check starts at
                // once.
                this.requestPermissions(PERMISSIONS, 200);
            } else {
               startVersionCheck();
            }

        } catch(Exception e){  }
    }

    private void startVersionCheck(){
        // Called first, so the timed move to WelcomeActivity starts even when the network test
        // below fails or no version reply ever arrives.
        startAnimations();
        try {
            PackageManager pm = appContext.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(appContext.getPackageName(), 0);
            final String appName = pm.getApplicationLabel(info).toString();

             // Stored in the static field before the request is sent, so handleVersionResponse has
             // the installed version to compare against.
             appVersion = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;

            if(isNetworkAvailable()) {
                new ApiRequestTask("versioncheck",appName,1).execute();
            }
            else{
                showNoInternetDialog();
            }
        }
        catch (Exception e){
            System.out.println("exception:"+e.getMessage());
        }
    }

    private boolean isNetworkAvailable(){

        ConnectivityManager connectivityManager = (ConnectivityManager)
        getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True whenever the system reports an active network; the connected state itself is not
        // tested.
        return activeNetworkInfo != null;

    }
    private void startAnimations(){

        Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        alphaAnimation.reset();
        LinearLayout splashLayout = findViewById(R.id.lin_lay);
        splashLayout.clearAnimation();
        splashLayout.startAnimation(alphaAnimation);
        Animation clockwiseAnimation = AnimationUtils.loadAnimation(this, R.anim.clockwise);
        ImageView splashImage = findViewById(R.id.splash);
        splashImage.clearAnimation();
        splashImage.startAnimation(clockwiseAnimation);

        // The loop runs 35 rounds of 150 ms each, about 5.25 seconds, because waited grows by 100
        // per round while each sleep is 150. The finally block also finishes the splash when the
        // thread is interrupted.
        splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    while (waited < 3500) {
                        sleep(150);
                        waited += 100;
                    }

                    Intent intent = new Intent(Splashscreen.this, WelcomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    Splashscreen.this.finish();

                } catch (InterruptedException e) {
                    // do nothing
                } finally {
                    Splashscreen.this.finish();
                }
            }
        };
        splashThread.start();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        database = new TallyReportDatabase(this);
        // The update prompt is a dialog, which needs the activity rather than the application.
        appContext = this;
        // Without a network neither permissions nor the version check start, so no timer runs
        // either and only the Retry dialog can move on.
        if(isNetworkAvailable()) {
            checkPermissions();
        }
        else{
            showNoInternetDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try{
        switch (requestCode) {
            case 200:
                // An empty result array means the request was interrupted; then nothing continues
                // from here.
                if(grantResults.length > 0) {
                    boolean readState = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean internet = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    // && binds before ||, so this passes when both are granted or when the SDK is
                    // below Marshmallow.
                    if (readState && internet || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                        startVersionCheck();
                    } else {
                        // After "don't ask again" this returns false, so no dialog appears and the
                        // version check starts without the permissions.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                            showOkCancel("You need to allow access to both the permissions",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,
                                                                Manifest.permission.INTERNET},
                                                        200);
                                            }
                                        }
                                    });
                        } else {
                            startVersionCheck();
                        }
                    }
                }

                break;
        }
    }
catch (Exception e){
}
    }





}
