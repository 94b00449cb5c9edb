/*
 * The constructor turns the phone list and email into models. onCreateDialog copies them, appends
 * an OTHER entry labelled two_factor_no_access, and shows them all as single-choice items with
 * labels built by type. The selected index lives in a field that the item callback updates, and
 * Continue hands the model at that index to the listener. The listener must be set before the
 * dialog is shown, or onCreate removes the fragment.
 */
package com.selnonia.generic.myaccountcommonui.ui.twostepverification;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selnonia.generic.myaccountcommonui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick where the verification code goes: one of the phone numbers, the account's email
 * address, or "none of these" (OTHER). Continue reports the choice; back reports that the user left.
 * The title is the add-device one when the arguments carry it (keyed by its own text).
 */
public class TwoStepVerificationDialog extends DialogFragment {

    public interface TwoStepVerificationDialogListener {
        void onContinueButtonClick(TwoStepVerificationModel selectedOption);

        void onDialogBackPressed();
    }

    private final List<TwoStepVerificationModel> options = new ArrayList<>();
    private TwoStepVerificationDialogListener listener;
    /**
     * Starts at 0, so the first entry is preselected and Continue without a tap reports it. With
     * no phones and no email, that first entry is OTHER.
     */
    private int selected = 0;

    public TwoStepVerificationDialog() {
    }

    public TwoStepVerificationDialog(List<String> phoneList, String emailAddress) {
        // phoneList must be non-null. Every entry is kept in order, untrimmed and unchecked.
        for (String phone : phoneList) {
            options.add(new TwoStepVerificationModel(phone, TwoStepVerificationType.PHONE));
        }
        // A null or blank email adds no option; a non-blank one is stored without its surrounding
        // spaces.
        if (emailAddress != null && !emailAddress.trim().isEmpty()) {
            options.add(new TwoStepVerificationModel(emailAddress.trim(), TwoStepVerificationType.EMAIL));
        }
    }

    public void setTwoStepVerificationDialogListener(TwoStepVerificationDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy the system rebuilt has no options or listener; the host shows a fresh one.
        if (listener == null) {
            setShowsDialog(false);
            // Same guard as the code dialog: setShowsDialog(false) keeps onCreateDialog from
            // running, and the fragment is removed even if state is already saved.
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Works on a copy, so rebuilding the dialog does not append OTHER to options a second
        // time.
        List<TwoStepVerificationModel> choices = new ArrayList<>(options);
        choices.add(new TwoStepVerificationModel(getString(R.string.two_factor_no_access), TwoStepVerificationType.OTHER));
        String[] labels = new String[choices.size()];
        for (int i = 0; i < labels.length; i++) {
            TwoStepVerificationModel choice = choices.get(i);
            // PHONE and EMAIL labels wrap the title in their format strings; OTHER shows its title
            // as it is.
            labels[i] = choice.getVerificationType() == TwoStepVerificationType.PHONE
                    ? getString(R.string.two_factor_text_to, choice.getOptionTitle())
                    : choice.getVerificationType() == TwoStepVerificationType.EMAIL
                    ? getString(R.string.two_factor_email_to, choice.getOptionTitle()) : choice.getOptionTitle();
        }
        String accountTitle = getString(R.string.two_factor_account_title);
        // The argument key is the text of two_factor_account_title itself, so a caller must store
        // the title under that same string. Missing arguments or a missing key give
        // two_factor_choose_title.
        String title = getArguments() != null && getArguments().containsKey(accountTitle)
                ? getArguments().getString(accountTitle) : getString(R.string.two_factor_choose_title);
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setSingleChoiceItems(labels, selected, (dialog, which) -> selected = which)
                .setPositiveButton(R.string.keep_phonenumber_continue, (dialog, which) -> {
                    if (listener != null) {
                        // choices is the list captured when this dialog was built, so the index
                        // matches the labels shown.
                        listener.onContinueButtonClick(choices.get(selected));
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
