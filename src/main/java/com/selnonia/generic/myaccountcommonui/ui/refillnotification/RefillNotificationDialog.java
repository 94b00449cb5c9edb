package com.selnonia.generic.myaccountcommonui.ui.refillnotification;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selnonia.generic.myaccountcommonui.R;

import java.util.ArrayList;

/**
 * Tells, before a refill, which lines (phone numbers) the notice is about; Continue goes on with
 * the refill.
 */
public class RefillNotificationDialog extends DialogFragment {

    /** Continue was pressed. */
    public interface RefillNotificationDialogListener {
        void onContinueButtonClicked();
    }

    private final ArrayList<String> minList;
    private final String flow;
    private RefillNotificationDialogListener listener;

    public RefillNotificationDialog() {
        this(null, null);
    }

    public RefillNotificationDialog(ArrayList<String> minList, String flow) {
        this.minList = minList;
        this.flow = flow;
    }

    public void setRefillNotificationDialogListener(RefillNotificationDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy the system rebuilt has no lines or listener; the screen's pay button shows it again.
        if (listener == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.refill_notification_title)
                .setMessage(getString(R.string.refill_notification_body, String.join(", ", minList)))
                .setNegativeButton(R.string.alertCancel, (d, which) -> dismiss())
                .setPositiveButton(R.string.continue_button, (d, which) -> {
                    dismiss();
                    if (listener != null) listener.onContinueButtonClicked();
                })
                .create();
    }
}
