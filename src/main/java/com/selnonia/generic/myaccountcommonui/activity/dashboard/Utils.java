/*
 * Holds static accessibility helpers for dashboard views. The single helper sets a description and
 * installs a new accessibility delegate on the view.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Helpers of the dashboard screens.
 */
public class Utils {

    /**
     * Gives the view a spoken description without the kind of control (button, switch...) that
     * screen readers add after it.
     */
    public static void setContentDescriptionWithoutType(View view, String description) {
        view.setContentDescription(description);
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // An empty class name leaves the screen reader no control role to announce, so
                // only the description is read. This delegate replaces any delegate the view had
                // before.
                info.setClassName("");
            }
        });
    }
}
