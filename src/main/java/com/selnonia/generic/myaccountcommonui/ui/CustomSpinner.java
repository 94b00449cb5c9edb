/*
 * A spinner that can switch between its normal background and a solid error colour. It remembers
 * the background it was inflated with, so clearing the error restores it.
 */
package com.selnonia.generic.myaccountcommonui.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import com.selnonia.generic.myaccountcommonui.R;

/**
 * A spinner that can mark itself as wrongly left unselected: an error colour behind it until a
 * choice is made.
 */
public class CustomSpinner extends AppCompatSpinner {
    private Drawable normalBackground;

    /**
     * Only the XML-inflation constructor exists. The background is captured after super so it
     * includes the XML or theme background.
     */
    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalBackground = getBackground();
    }

    /**
     * true paints color_Error and false restores the saved drawable; callers set false once a
     * valid choice is made.
     */
    public void setErrorBackground(boolean error) {
        if (error) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_Error));
        } else {
            setBackground(normalBackground);
        }
    }
}
