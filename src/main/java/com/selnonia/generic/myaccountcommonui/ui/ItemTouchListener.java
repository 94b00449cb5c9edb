/*
 * Turns single taps on RecyclerView rows into onClick calls with the row view and its adapter
 * position. It watches events in onInterceptTouchEvent and always returns false, so scrolling and
 * the rows' own handling go on as usual.
 */
package com.selnonia.generic.myaccountcommonui.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap on a list row with the row's view and position.
 */
public class ItemTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnAdapterClickListener {
        void onClick(View view, int position);
    }

    private final OnAdapterClickListener listener;
    private final GestureDetector gestureDetector;

    public ItemTouchListener(OnAdapterClickListener listener, Context context) {
        this.listener = listener;
        // onSingleTapUp returning true makes the detector report true for the up event of a tap,
        // and false for scrolls and long presses.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // The detector sees events only while a row is under the finger and a listener is set. The
        // click fires on the up event of a tap on a row.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            int position = recyclerView.getChildAdapterPosition(child);
            // NO_POSITION comes back for a row that is being removed or has not been laid out yet;
            // such taps are ignored.
            if (position != RecyclerView.NO_POSITION) {
                listener.onClick(child, position);
            }
        }
        // Returning false keeps this listener from taking over the gesture, so the RecyclerView
        // still scrolls.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
