/*
 * Adds no behaviour: its three constructors hand their arguments straight to AppCompatTextView, so
 * layouts and attributes treat it exactly like that view.
 */
package com.selnonia.generic.myaccountcommonui.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view; its font comes from the theme.
 */
public class TextViewCustomFont extends AppCompatTextView {

    public TextViewCustomFont(Context context) {
        super(context);
    }

    public TextViewCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewCustomFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
