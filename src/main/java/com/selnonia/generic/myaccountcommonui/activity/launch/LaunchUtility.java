/*
 * Holds the helper steps a splash screen calls: logging the app version, reading SIM and device
 * identifiers into CommonUIGlobalValues, and moving on to LaunchActivity. The activity kept in the
 * field can be swapped with setActivity, while finishLaunch works on the activity it is given. The
 * progress view that finishLaunch creates is kept so stopProgressDialog can close it later. The
 * logger stays open until closeTfLogger is called.
 */
package com.selnonia.generic.myaccountcommonui.activity.launch;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;

/**
 * The splash's last steps: the app version for crash reports, this phone's number, SIM and
 * serial (when the phone permission is granted), and the hand-over to LaunchActivity.
 */
public class LaunchUtility {

    private Activity activity;
    /**
     * Each instance has its own logger, created on construction and released only by
     * closeTfLogger.
     */
    private final SelnoniaLogger tfLogger = new SelnoniaLogger(SelnoniaLogger.DEFAULT_FILE);
    private CustomProgressView progressView;

    public LaunchUtility(Activity activity) {
        this.activity = activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void fetchPackageInfo() {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            MyAccountFirebaseLogs.crashlyticsSetString("app_version", info.versionName + " (" + info.versionCode + ")");
            tfLogger.add(getClass().toString(), "fetchPackageInfo", info.versionName + " (" + info.versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            tfLogger.add(getClass().toString(), "fetchPackageInfo", e.toString());
        }
    }

    /**
     * Reads this phone's number, SIM and serial when the phone-state permission is granted. What
     * the system refuses (numbers and serials need more than that permission on newer Android)
     * stays unset.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public void initMdnIccidEsn() {
        // Without the permission nothing is read, and the stored values keep whatever they held
        // before.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // All three reads share one try block, so a SecurityException on a later call skips the
        // remaining reads but keeps the values already stored. For example, a refused getDeviceId
        // still leaves the number and SIM serial set.
        try {
            CommonUIGlobalValues.setSimMdn(telephony.getLine1Number());
            CommonUIGlobalValues.setSimSerialNumber(telephony.getSimSerialNumber());
            CommonUIGlobalValues.setEsnFromDevice(telephony.getDeviceId());
        } catch (SecurityException e) {
            tfLogger.add(getClass().toString(), "initMdnIccidEsn", e.toString());
        }
    }

    /**
     * Opens LaunchActivity and closes the splash; the spinner shows until the splash stops.
     */
    public void finishLaunch(Activity activity) {
        tfLogger.add(getClass().toString(), "finishLaunch", activity.getClass().getSimpleName());
        // The view is kept in the field so stopProgressDialog can dismiss it; before finishLaunch
        // has run, stopProgressDialog does nothing.
        progressView = new CustomProgressView(activity, false);
        progressView.startCustomProgressDialog();
        Intent intent = new Intent(activity, LaunchActivity.class);
        // CLEAR_TOP removes anything above an existing LaunchActivity, and finishing the splash
        // right after keeps the splash off the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    public void stopProgressDialog() {
        if (progressView != null) {
            progressView.stopCustomProgressDialog();
        }
    }

    public void closeTfLogger() {
        tfLogger.close();
    }
}
