/*
 * Builds its whole view tree in code and stacks four rows vertically: a label row, the EditText,
 * an error line and a show-entry check box. The label row holds a help icon that stays hidden
 * until a caller shows it. Callers reach the field through the public input field or getEditext(),
 * and read the trimmed text with getTextCustom(). setErrorText() and showErrorText() are separate,
 * so the error text can be set before it is made visible.
 */
package com.selnonia.generic.myaccountcommonui.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's labelled entry field: a label (with a help icon), the text field, an error line under
 * it, and an optional "show" check box that reveals a hidden entry. init() sets the field up for
 * what it takes (a PIN, phone number, e-mail, serial number or SIM).
 */
public class VerizonCustomEditBox extends LinearLayout {
    private final TextView label;
    private final ImageView helpPopup;
    /** The text field itself, as the activities read it. */
    public final EditText input;
    private final TextView errorText;
    private final CheckBox showCheckBox;

    public VerizonCustomEditBox(Context context) {
        // Passes a null attribute set, so the code-built and layout-inflated forms share one
        // constructor.
        this(context, null);
    }

    public VerizonCustomEditBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout labelRow = new LinearLayout(context);
        label = new TextView(context);
        helpPopup = new ImageView(context);
        helpPopup.setVisibility(GONE);
        labelRow.addView(label);
        labelRow.addView(helpPopup);
        input = new EditText(context);
        errorText = new TextView(context);
        errorText.setTextColor(0xFFC62828);
        errorText.setVisibility(GONE);
        showCheckBox = new CheckBox(context);
        showCheckBox.setText(com.selnonia.generic.myaccountcommonui.R.string.show_entry);
        showCheckBox.setVisibility(GONE);
        // When checked, HideReturnsTransformationMethod shows the characters. When unchecked,
        // PasswordTransformationMethod masks them. The box changes masking only when it is
        // toggled.
        showCheckBox.setOnCheckedChangeListener((button, checked) -> input.setTransformationMethod(
                checked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance()));
        addView(labelRow);
        addView(input);
        addView(errorText);
        addView(showCheckBox);
    }

    /**
     * Sets the keyboard for the kind of entry: "pin15" and other PINs, "phone", "imei" and "sim"
     * take digits, "email" an e-mail address; anything else plain text.
     */
    public void init(Context context, String type) {
        // A null type is treated as an empty string, so the startsWith and equals calls below
        // cannot throw, and it falls through to plain text.
        String kind = type == null ? "" : type;
        // Any kind starting with "pin" (for example "pin15" or "pin4") gets the number keyboard,
        // as do "imei" and "sim". Only "phone" gets the phone keypad. Each branch replaces the
        // whole input type, undoing any earlier setInputType().
        if (kind.startsWith("pin") || kind.equals("phone") || kind.equals("imei") || kind.equals("sim")) {
            input.setInputType(kind.equals("phone") ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_NUMBER);
        } else if (kind.equals("email")) {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {
            input.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    public EditText getEditext() {
        return input;
    }

    public ImageView getHelpPopup() {
        return helpPopup;
    }

    public String getTextCustom() {
        // Trimmed, so an entry of only spaces reads as an empty string.
        return input.getText().toString().trim();
    }

    public void setLabel(String text) {
        label.setText(text);
        // The same text also becomes the field's hint, shown while the field is empty.
        input.setHint(text);
    }

    public void setContentDescriptionForLabel(String contentDescription) {
        label.setContentDescription(contentDescription);
    }

    public void setInputType(int inputType) {
        // The email variation alone carries no input class, so it is combined with
        // TYPE_CLASS_TEXT. Any other value is used as given and must include its own class.
        input.setInputType(inputType == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                ? InputType.TYPE_CLASS_TEXT | inputType : inputType);
    }

    public void setMaxLength(int maxLength) {
        // Replaces every existing input filter with this single length limit.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setErrorText(String text) {
        errorText.setText(text);
    }

    public void showErrorText(boolean show) {
        errorText.setVisibility(show ? VISIBLE : GONE);
    }

    /** Reads the error out to accessibility services. */
    public void announceErrorOnEdittext() {
        // Announces only while the error line is visible, so a text that showErrorText(false) has
        // hidden is not read out.
        if (errorText.getVisibility() == VISIBLE) {
            input.announceForAccessibility(errorText.getText());
        }
    }

    public void showCheckBoxVisibility(boolean show) {
        showCheckBox.setVisibility(show ? VISIBLE : GONE);
    }
}
