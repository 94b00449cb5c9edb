/*
 * Asks the user to continue on the website. It is an AlertDialog with a go button and a close
 * button whose clicks are routed to GoToWebDialogListener. Neither button closes the dialog on its
 * own, so the listener must dismiss it when it wants it closed.
 */
package com.selnonia.generic.myaccountcommonui.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selnonia.generic.myaccountcommonui.R;

/**
 * Tells the user to continue on the website, with a button to go there and one to close; the
 * listener decides what each does.
 */
public class GoToWebDialog extends DialogFragment {

    public interface GoToWebDialogListener {
        void onDialogDismissed();

        void goToWebPage();
    }

    private GoToWebDialogListener listener;

    public GoToWebDialog() {
    }

    /**
     * With false, the back key and outside touches can't close the dialog, so only the listener
     * can.
     */
    public GoToWebDialog(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setListener(GoToWebDialogListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The buttons are added with null handlers. AlertDialog's default handling would close the
        // dialog on click, so real handlers replace them after the dialog is shown.
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.go_to_web_title)
                .setMessage(R.string.go_to_web_message)
                .setPositiveButton(R.string.go_to_web_button, null)
                .setNegativeButton(R.string.go_to_web_close, null)
                .create();
        // The listener decides whether the dialog closes, so the buttons don't close it themselves.
        dialog.setOnShowListener(d -> {
            // getButton returns null until the dialog is shown, which is why the handlers are
            // attached in the show listener.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                // With no listener set, a click does nothing and the dialog stays open.
                if (listener != null) {
                    listener.goToWebPage();
                }
            });
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onDialogDismissed();
                }
            });
        });
        return dialog;
    }
}
