/*
 * Shows the zip code entry layout in a plain Dialog and checks the entry on submit. A valid code
 * goes to the listener, which also hears about back presses and about every dismissal. The
 * listener is set through the void method that shares the class's name, which is not a
 * constructor.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.selnonia.generic.myaccountcommonui.R;

/**
 * Asks for the zip code whose fees and taxes the broadband facts label shows. A five-digit code is
 * handed to the listener; the caller closes the dialog.
 */
public class FCCZipCodeEntryDialog extends DialogFragment {

    /** What the caller does with the entered zip code, and when the dialog goes away. */
    public interface FCCZipCodeEntryListener {
        void onZipCodeChangeSuccess(String fccZipCode);

        void onDialogBackPressed();

        void onDialogDismissed();
    }

    /**
     * Kept only in this instance and not saved in state, so a dialog that the framework recreates
     * has no listener and its callbacks are skipped.
     */
    private FCCZipCodeEntryListener listener;

    /** Sets the listener (the callers attach it before show()). */
    public void FCCZipCodeEntryDialog(FCCZipCodeEntryListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.fcc_zip_code_entry_dialog);
        EditText zipCode = dialog.findViewById(R.id.fcc_zip_code_et);
        TextView error = dialog.findViewById(R.id.fcc_zip_code_error);
        dialog.findViewById(R.id.fcc_zip_code_submit).setOnClickListener(v -> {
            String zip = zipCode.getText().toString().trim();
            // The trimmed entry must be exactly five digits: " 12345 " passes, while "1234" or
            // "12345-6789" shows the error.
            if (!zip.matches("\\d{5}")) {
                error.setVisibility(View.VISIBLE);
            } else if (listener != null) {
                error.setVisibility(View.GONE);
                listener.onZipCodeChangeSuccess(zip);
            }
        });
        dialog.findViewById(R.id.fcc_zip_code_cancel).setOnClickListener(v -> dismiss());
        dialog.setOnKeyListener((d, keyCode, event) -> {
            // Only the key-up event is reported, so one back press gives one call instead of two.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
                listener.onDialogBackPressed();
            }
            // Returning false leaves back to the dialog's default handling, which closes it and so
            // reaches onDismiss as well.
            return false;
        });
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDialogDismissed();
        }
    }
}
