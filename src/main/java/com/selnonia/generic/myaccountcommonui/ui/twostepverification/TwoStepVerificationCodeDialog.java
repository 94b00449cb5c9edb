/*
 * Builds its form in code inside an AlertDialog: a message naming the chosen option, a numeric
 * code field of at most six characters, and a hidden error line. The title is chosen by the
 * option's type. Verify trims the code and shows incomplete_code when it is empty; otherwise it
 * hides the error and passes the code to the listener. The neutral button asks the listener for a
 * new code. The error line is shared state: showVerificationError shows it, and a focus change on
 * the field hides it.
 */
package com.selnonia.generic.myaccountcommonui.ui.twostepverification;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.selnonia.generic.myaccountcommonui.R;

/**
 * Asks for the code sent to the chosen email address or phone number. Verify hands the code to the
 * listener and keeps the dialog open (the caller closes it on success or shows an error with
 * showVerificationError); "send a new code" asks for another one. Back and dismissal are reported.
 */
public class TwoStepVerificationCodeDialog extends DialogFragment {

    public interface TwoStepVerificationCodeListener {
        void onDialogBtnClick(TwoStepVerificationCodeDialog dialog, TwoStepVerificationModel selectedOption, String secCode);

        void oneNewCodeToEmailClicked(TwoStepVerificationModel selectedOption, TwoStepVerificationCodeDialog dialog);

        void onNewCodeLinkClicked(TwoStepVerificationCodeDialog dialog, TwoStepVerificationModel clickedOption);

        void onDialogBackPressed();

        void onDialogDismissed();
    }

    /**
     * Set only through the constructor; the no-argument constructor leaves it null.
     */
    private TwoStepVerificationModel selectedOption;
    private TwoStepVerificationCodeListener listener;
    private EditText codeField;
    private TextView errorText;

    /**
     * The fragment manager uses this constructor when it re-creates the fragment. That copy has
     * neither option nor listener, which onCreate handles.
     */
    public TwoStepVerificationCodeDialog() {
    }

    public TwoStepVerificationCodeDialog(TwoStepVerificationModel selectedOption) {
        this.selectedOption = selectedOption;
    }

    public void setTwoStepVerificationCodeListener(TwoStepVerificationCodeListener listener) {
        this.listener = listener;
    }

    /** Shows the server's message under the code field. */
    public void showVerificationError(String message) {
        // A null or empty message falls back to the two_factor_code_invalid text. Call this only
        // after onCreateDialog, since errorText is null before then.
        errorText.setText(message == null || message.isEmpty() ? getString(R.string.two_factor_code_invalid) : message);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy the system rebuilt has no option or listener; the host starts again from the picker.
        if (listener == null) {
            // setShowsDialog(false) keeps onCreateDialog from running for this copy, where
            // selectedOption is null. dismissAllowingStateLoss then removes the fragment even if
            // state is already saved.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int padding = getResources().getDimensionPixelSize(R.dimen.space_16dp);
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, 0);
        TextView message = new TextView(requireContext());
        message.setText(getString(R.string.two_factor_code_sent_to, selectedOption.getOptionTitle()));
        codeField = new EditText(requireContext());
        codeField.setId(R.id.two_factor_code_input);
        codeField.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The number input type keeps entry to digits and the filter caps it at six. A shorter
        // code still reaches the listener; only an empty one is rejected.
        codeField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        codeField.setHint(R.string.two_factor_code_hint);
        // Gaining or losing focus hides the error, so an old message does not stay up while the
        // code is retyped. The lambda reads errorText only when focus changes, by which time it
        // has been created below.
        codeField.setOnFocusChangeListener((v, hasFocus) -> errorText.setVisibility(View.GONE));
        errorText = new TextView(requireContext());
        errorText.setId(R.id.two_factor_code_error);
        errorText.setTextColor(ContextCompat.getColor(requireContext(), R.color.two_factor_error));
        errorText.setVisibility(View.GONE);
        content.addView(message);
        content.addView(codeField);
        content.addView(errorText);
        // Any type other than EMAIL, OTHER included, gets the phone-number title.
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(selectedOption.getVerificationType() == TwoStepVerificationType.EMAIL
                        ? R.string.verify_your_email_address : R.string.verify_your_phone_number)
                .setView(content)
                .setPositiveButton(R.string.verify_button, null)
                .setNeutralButton(R.string.two_factor_new_code, null)
                .create();
        // The buttons are wired once shown, so that clicking them does not close the dialog.
        dialog.setOnShowListener(shown -> {
            // getButton has no buttons to return until the dialog is shown. A click listener set
            // here replaces the builder's null one, which would have closed the dialog on click.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                String code = codeField.getText().toString().trim();
                if (code.isEmpty()) {
                    showVerificationError(getString(R.string.incomplete_code));
                } else if (listener != null) {
                    errorText.setVisibility(View.GONE);
                    // The dialog stays open. The listener receives this fragment so it can dismiss
                    // it or call showVerificationError.
                    listener.onDialogBtnClick(this, selectedOption, code);
                }
            });
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onNewCodeLinkClicked(this, selectedOption);
                }
            });
        });
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            // A cancel, from back or an outside touch, is followed by a dismiss. The listener
            // therefore hears onDialogBackPressed and then onDialogDismissed.
            listener.onDialogBackPressed();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDialogDismissed();
        }
    }
}
