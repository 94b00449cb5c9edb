/*
 * Puts a Snackbar over the activity's content view, short or long depending on the flag.
 */
package com.selnonia.generic.myaccountcommonui.ui;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows a message at the bottom of the activity; long ones (warnings and failures) stay longer.
 */
public class CustomSnackBar {

    public static void setSnackBar(Activity activity, String message, boolean isLong) {
        // A null or finishing activity gets no Snackbar, so callbacks that arrive late after the
        // screen closes do nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View root = activity.findViewById(android.R.id.content);
        Snackbar.make(root, message, isLong ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT).show();
    }
}
