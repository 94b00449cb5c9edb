/*
 * An ArrayAdapter of strings; each item is shown as text in the given row layout.
 */
package com.selnonia.generic.myaccountcommonui.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The rows of a CustomSpinner: one text each, in the given row layout. */
public class CustomSpinnerAdapter extends ArrayAdapter<String> {

    public CustomSpinnerAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);
    }
}
