/*
 * A transparent, spinner-only dialog shown over a screen while work runs.
 * startCustomProgressDialog and stopCustomProgressDialog show and dismiss it idempotently, and the
 * start call refuses to show the dialog over an activity that is going away.
 */
package com.selnonia.generic.myaccountcommonui.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * The app's busy indicator: a spinner in a dialog over the screen while a request runs.
 */
public class CustomProgressView extends Dialog {

    /**
     * Kept to check the activity's state before showing; the check is skipped when the context
     * isn't an Activity.
     */
    private final Context owner;

    public CustomProgressView(Context context, boolean cancelable) {
        super(context);
        owner = context;
        setContentView(new ProgressBar(context));
        // The cancelable flag applies to the back key only, because touches outside never cancel
        // this dialog.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        // The transparent window background leaves only the spinner visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows the spinner unless it is already showing or its activity is going away.
     */
    public void startCustomProgressDialog() {
        // Showing a dialog for a finishing or destroyed activity fails, so the call returns
        // quietly instead.
        if (owner instanceof Activity && (((Activity) owner).isFinishing() || ((Activity) owner).isDestroyed())) {
            return;
        }
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Safe to call when not showing, so callers can stop the spinner on both success and failure
     * paths.
     */
    public void stopCustomProgressDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
