/*
 * Sends the app's analytics events and crash breadcrumbs to Firebase through static methods that
 * can be called from anywhere without an instance. Each event method packs its arguments into a
 * Bundle under Firebase's standard parameter keys and passes it to logEvent. logEvent obtains the
 * shared FirebaseAnalytics from GlobalLibraryValues' app context if initializeFirebaseAnalytics
 * has not run yet. The Crashlytics methods fetch the Crashlytics instance on every call and send
 * empty text in place of null. No call order is required, but events logged before any context
 * exists are dropped.
 */
package com.selnonia.generic.myaccountlibrary;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The app's analytics events (Firebase Analytics) and crash breadcrumbs (Crashlytics). Every call
 * is best effort: when Firebase is not initialised or a call fails, the event is dropped and the
 * caller goes on.
 */
public class MyAccountFirebaseLogs {

    private static final String TAG = "MyAccountFirebaseLogs";
    /**
     * Shared by every event method. It stays null until initializeFirebaseAnalytics or logEvent
     * obtains it from a context, and no shown code resets it afterwards.
     */
    private static FirebaseAnalytics firebaseAnalytics;

    public static void initializeFirebaseAnalytics(Context context) {
        try {
            // If this fails the field keeps its old value, so logEvent tries again with the app
            // context on the next event.
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        } catch (Exception e) {
            Log.w(TAG, "analytics unavailable: " + e);
        }
    }

    public static void setEventLogs(String eventName, String itemId, String itemName, String itemVariant) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, itemVariant);
        // Null arguments are stored as null entries in the Bundle, not skipped.
        logEvent(eventName, bundle);
    }

    public static void setCurrentScreenEventLog(String screenName, String screenClass) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass);
        // Logged under Firebase's predefined screen-view event name instead of a caller-chosen
        // one.
        logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    /**
     * locationStatus: BACKGROUND_LOCATION, FINE_LOCATION or DENIED.
     */
    public static void setLocationEventLogs(String locationStatus) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, locationStatus);
        logEvent("Location_Permission", bundle);
    }

    public static void setPurchaseEventLogs(double amount, String itemId, String itemVariant, String itemName,
                                            double taxesAmount, Context context) {
        // Uses the caller's context first, so a purchase can be recorded even when
        // GlobalLibraryValues has no app context. With a null context, logEvent falls back to the
        // app context.
        if (firebaseAnalytics == null && context != null) {
            initializeFirebaseAnalytics(context);
        }
        Bundle bundle = new Bundle();
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, amount);
        // The currency is always USD, whatever the amount passed in.
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        bundle.putDouble(FirebaseAnalytics.Param.TAX, taxesAmount);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, itemVariant);
        logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
    }

    public static void crashlyticsSetString(String key, String value) {
        try {
            // A null value is sent as empty text, so the key is still set and replaces any earlier
            // value for that key.
            FirebaseCrashlytics.getInstance().setCustomKey(key, value == null ? "" : value);
        } catch (Exception e) {
            Log.w(TAG, "crashlytics unavailable: " + e);
        }
    }

    public static void crashlyticsLog(String message) {
        try {
            FirebaseCrashlytics.getInstance().log(message == null ? "" : message);
        } catch (Exception e) {
            Log.w(TAG, "crashlytics unavailable: " + e);
        }
    }

    public static void crashlyticsLog(String message, String detail) {
        // The two parts are joined with one space. A null part becomes the text "null" through
        // string concatenation, so ("login", null) logs "login null"; the one-argument form would
        // send empty text instead.
        crashlyticsLog(message + " " + detail);
    }

    public static void crashlyticsLogException(Throwable throwable) {
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        } catch (Exception e) {
            Log.w(TAG, "crashlytics unavailable: " + e);
        }
    }

    /**
     * Every event method ends here. It obtains the shared instance from the app context when
     * needed, then logs the event. With no context at all the event is silently dropped, and any
     * exception is only written to logcat.
     */
    private static void logEvent(String eventName, Bundle bundle) {
        try {
            if (firebaseAnalytics == null && GlobalLibraryValues.getAppContext() != null) {
                firebaseAnalytics = FirebaseAnalytics.getInstance(GlobalLibraryValues.getAppContext());
            }
            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent(eventName, bundle);
            }
        } catch (Exception e) {
            Log.w(TAG, "event " + eventName + " dropped: " + e);
        }
    }
}
