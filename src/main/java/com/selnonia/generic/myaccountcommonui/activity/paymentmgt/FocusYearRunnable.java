/*
 * Delayed task that moves accessibility focus to the fragment's year spinner;
 * UpdateButtonClickListener posts it when no year is chosen.
 */
package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;

class FocusYearRunnable implements Runnable {
    final UpdateButtonClickListener listener;

    FocusYearRunnable(UpdateButtonClickListener o) {
        listener = o;
    }

    public void run() {
        CommonUIUtilities.setAccessiblityFocus(listener.fragment.getActivity(), listener.fragment.expYear);
    }
}
