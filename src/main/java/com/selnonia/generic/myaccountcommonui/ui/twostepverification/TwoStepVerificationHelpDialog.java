/*
 * An AlertDialog whose message fills two_factor_help_message with the number from
 * CommonUIGlobalValues.getCustomerServicePhoneNumber(). On OK, onDialogDismissed is reported and
 * the AlertDialog then closes itself. Back or an outside touch reports only onDialogBackPressed,
 * because onDismiss is not overridden here.
 */
package com.selnonia.generic.myaccountcommonui.ui.twostepverification;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;

/**
 * Shown when no code can be sent: tells the user to call customer care. Closing it (OK) or backing out
 * is reported to the listener.
 */
public class TwoStepVerificationHelpDialog extends DialogFragment {

    public interface TwoFAHelpDialogListener {
        void onDialogDismissed();

        void onDialogBackPressed();
    }

    /**
     * Optional; with none set, both OK and back just close the dialog.
     */
    private TwoFAHelpDialogListener listener;

    public void setTwoFAHelpDialogListener(TwoFAHelpDialogListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.two_factor_account_title)
                .setMessage(getString(R.string.two_factor_help_message, CommonUIGlobalValues.getCustomerServicePhoneNumber()))
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        listener.onDialogDismissed();
                    }
                })
                .create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onDialogBackPressed();
        }
    }
}
