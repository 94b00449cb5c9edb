/*
 * An AppCompat edit text with the three standard view constructors, each passing straight to the
 * superclass, so it can be created in code or inflated from XML with a style.
 */
package com.selnonia.generic.myaccountcommonui.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's input field; its font comes from the theme.
 */
public class EditTextCustomFont extends AppCompatEditText {

    public EditTextCustomFont(Context context) {
        super(context);
    }

    public EditTextCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextCustomFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
