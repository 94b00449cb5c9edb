/*
 * Reports which biometric authentication this device can use, from the Android API level and the
 * system biometric and fingerprint services. getBiometricType combines the API-level check with
 * fingerprint enrollment into one label string that the login code sends to the server.
 */
package com.selnonia.generic.myaccountnsa.forgeRock;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

public class BiometricUtils {

    //Check if strong biometric authentication is available
    public static boolean isFaceAuthAvailable(Context context) {
        // BiometricManager and its canAuthenticate(int) overload only exist from API 29 (Q), so
        // older devices report false without querying.
        if (Build.VERSION.SDK_INT >= 29) {
            BiometricManager mBManager;
            mBManager = context.getSystemService(BiometricManager.class);
            // Checks if BiometricManager was initialized successfully
            if (mBManager != null) {
                // Checks if BIOMETRIC_STRONG flag is available
                int result = mBManager.canAuthenticate(
                        BiometricManager.Authenticators.BIOMETRIC_STRONG);
                // Any status other than BIOMETRIC_SUCCESS, such as no hardware or nothing
                // enrolled, yields false.
                return result == BiometricManager.BIOMETRIC_SUCCESS;
            }
        }
        return false;
    }

    //Check if FingerPrint is Enrolled
    public static boolean isFingerprintAuthAvailable(Context context) {
        FingerprintManager mFpManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // True only when a sensor exists and at least one fingerprint is enrolled.
        if (mFpManager != null && mFpManager.isHardwareDetected() && mFpManager.hasEnrolledFingerprints()) {
            return true;
        }
        return false;
    }

    public static boolean isBiometricProntEnbled(){
       return  Build.VERSION.SDK_INT >= 28;
    }
    /**
     * Three results: "" below API 28, "TouchID" when a fingerprint is enrolled, otherwise "NONE".
     */
    public static String getBiometricType(Context context) {
        String availableBioMetricFlags;
        if (isBiometricProntEnbled()) {
            if (isFingerprintAuthAvailable(context)) {
                availableBioMetricFlags = "TouchID";
            } else {
                availableBioMetricFlags = "NONE";
            }
        } else {
            availableBioMetricFlags = "";
        }
        return availableBioMetricFlags;
    }
}
