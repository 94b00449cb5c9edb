/*
 * A configurable message dialog. Callers pass texts, an optional input field, images and button
 * labels through the constructors or setCustomDialogFields, and may set the listener, alert type
 * and rewards mode. All of this must happen before the dialog is created. onCreateDialog then
 * inflates the layout and makes visible only the views that have content. The setText, setImage
 * and setButton helpers work on the dialog field, so they can run only after it has been created
 * and given its layout.
 */
package com.selnonia.generic.myaccountcommonui.ui;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;

/**
 * The app's message dialog: a title, up to four texts (HTML allowed), an optional input field
 * (R.id.custom_dialog_body_et), optional images, and a left, middle and right button. The left
 * and right buttons report to the CustomDialogFragmentListener; without one, or for the middle
 * button, a click closes the dialog.
 */
public class CustomDialogFragment extends DialogFragment {

    /**
     * Clicks on the two buttons; the listener decides whether the dialog closes.
     */
    public interface CustomDialogFragmentListener {
        void onDialogLeftNegativeClick(DialogFragment dialog);

        void onDialogRightPositiveClick(DialogFragment dialog);
    }

    /**
     * Set in onCreateDialog; the private helpers look up views through it, and subclasses can
     * reach it.
     */
    protected Dialog dialog;
    private CustomDialogFragmentListener listener;
    private String title;
    private String message;
    private String body;
    private String inputHint;
    private String inputText;
    private String inputType;
    private String bodyMiddle;
    private String bodyBottom;
    private String leftButtonText;
    private String rightButtonText;
    private String middleButtonText;
    private Drawable titleImage;
    private Drawable bodyImage;
    /**
     * -1 means no justification mode is applied; any value of 0 or more is passed to
     * setJustificationMode.
     */
    private int textJustification = -1;
    /**
     * When true, a touch outside the dialog doesn't cancel it.
     */
    private boolean alertType;
    /**
     * When true, every shown text is centred horizontally.
     */
    private boolean rewardsPopup;

    public CustomDialogFragment() {
    }

    /**
     * Stores the texts and buttons through setCustomDialogFields, then the justification mode.
     */
    public CustomDialogFragment(String title, String message, String body, boolean hasOption1, String inputHint,
                                String inputText, String inputType, String bodyMiddle, String optionLink2,
                                boolean hasOption2, String bodyBottom, String linkText, String optionLink3,
                                String leftButtonText, String rightButtonText, String middleButtonText,
                                String footer, int textJustification) {
        setCustomDialogFields(title, message, body, hasOption1, inputHint, inputText, inputType, bodyMiddle,
                optionLink2, hasOption2, bodyBottom, linkText, optionLink3, leftButtonText, rightButtonText,
                middleButtonText, footer);
        this.textJustification = textJustification;
    }

    /**
     * Adds the title and body images to the other constructor; a null image stays hidden.
     */
    public CustomDialogFragment(String title, String message, String body, boolean hasOption1, String inputHint,
                                String inputText, String inputType, String bodyMiddle, String optionLink2,
                                boolean hasOption2, String bodyBottom, String linkText, String optionLink3,
                                String leftButtonText, String rightButtonText, String middleButtonText,
                                String footer, Drawable titleImage, Drawable bodyImage, String imageDescription,
                                String footerLink, int textJustification) {
        this(title, message, body, hasOption1, inputHint, inputText, inputType, bodyMiddle, optionLink2, hasOption2,
                bodyBottom, linkText, optionLink3, leftButtonText, rightButtonText, middleButtonText, footer,
                textJustification);
        this.titleImage = titleImage;
        this.bodyImage = bodyImage;
    }

    /**
     * The texts and buttons of the dialog; a null text or button is not shown. The option flags,
     * links and footer are not used by this dialog.
     */
    public void setCustomDialogFields(String title, String message, String body, boolean hasOption1, String inputHint,
                                      String inputText, String inputType, String bodyMiddle, String optionLink2,
                                      boolean hasOption2, String bodyBottom, String linkText, String optionLink3,
                                      String leftButtonText, String rightButtonText, String middleButtonText,
                                      String footer) {
        this.title = title;
        this.message = message;
        this.body = body;
        this.inputHint = inputHint;
        this.inputText = inputText;
        this.inputType = inputType;
        this.bodyMiddle = bodyMiddle;
        this.bodyBottom = bodyBottom;
        this.leftButtonText = leftButtonText;
        this.rightButtonText = rightButtonText;
        this.middleButtonText = middleButtonText;
    }

    public void setCustomDialogFragmentListener(CustomDialogFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * An alert can't be closed by a touch outside it.
     */
    public void setDialogType(boolean alertType) {
        this.alertType = alertType;
    }

    /** Shows the texts centred, as the rewards and welcome popups are. */
    public void setRewardsPopup(boolean rewardsPopup) {
        this.rewardsPopup = rewardsPopup;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.custom_dialog_fragment);
        // The inverse of alertType: an alert stays open on outside touches, and any other dialog
        // closes.
        dialog.setCanceledOnTouchOutside(!alertType);
        // Order doesn't matter among these calls, but they all depend on setContentView having run
        // just above.
        setText(R.id.custom_dialog_title, title);
        setText(R.id.custom_dialog_message, message);
        setText(R.id.custom_dialog_body, body);
        setText(R.id.custom_dialog_body_middle, bodyMiddle);
        setText(R.id.custom_dialog_body_bottom, bodyBottom);
        setImage(R.id.custom_dialog_title_image, titleImage);
        setImage(R.id.custom_dialog_body_image, bodyImage);
        // The field is shown and filled only when a hint is given. Otherwise it keeps the layout's
        // state and inputText is ignored.
        EditText input = dialog.findViewById(R.id.custom_dialog_body_et);
        if (inputHint != null) {
            input.setVisibility(View.VISIBLE);
            input.setHint(inputHint);
            input.setText(inputText);
            // Only the exact string "NUMBER" gives a numeric keyboard; null or any other value
            // gives plain text.
            input.setInputType("NUMBER".equals(inputType) ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        }
        // With a listener the dialog stays open until the listener dismisses it; without one the
        // click closes it.
        setButton(R.id.custom_dialog_left_btn, leftButtonText, v -> {
            if (listener != null) {
                listener.onDialogLeftNegativeClick(this);
            } else {
                dismiss();
            }
        });
        setButton(R.id.custom_dialog_right_btn, rightButtonText, v -> {
            if (listener != null) {
                listener.onDialogRightPositiveClick(this);
            } else {
                dismiss();
            }
        });
        // The middle button always just closes the dialog and never reaches the listener.
        setButton(R.id.custom_dialog_middle_btn, middleButtonText, v -> dismiss());
        return dialog;
    }

    /**
     * A null or empty text leaves the view as the layout has it. Otherwise the text is shown as
     * HTML, centred for rewards popups, and justified when a mode is set.
     */
    private void setText(int id, String text) {
        TextView view = dialog.findViewById(id);
        if (text != null && !text.isEmpty()) {
            view.setVisibility(View.VISIBLE);
            view.setText(CommonUIUtilities.fromHtml(text));
            if (rewardsPopup) {
                view.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            // setJustificationMode exists only from Android O (API 26) on, so older devices keep
            // the default alignment.
            if (textJustification >= 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                view.setJustificationMode(textJustification);
            }
        }
    }

    private void setImage(int id, Drawable drawable) {
        if (drawable != null) {
            ImageView view = dialog.findViewById(id);
            view.setVisibility(View.VISIBLE);
            view.setImageDrawable(drawable);
        }
    }

    /**
     * A button with no label gets no click handler and stays as the layout has it.
     */
    private void setButton(int id, String text, View.OnClickListener onClick) {
        if (text != null && !text.isEmpty()) {
            Button button = dialog.findViewById(id);
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(onClick);
        }
    }
}
