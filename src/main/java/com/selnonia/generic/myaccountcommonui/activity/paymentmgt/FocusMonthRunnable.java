/*
 * Delayed task that moves accessibility focus to the fragment's month spinner;
 * UpdateButtonClickListener posts it when no month is chosen.
 */
package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;

class FocusMonthRunnable implements Runnable {
    final UpdateButtonClickListener listener;

    FocusMonthRunnable(UpdateButtonClickListener o) {
        listener = o;
    }

    public void run() {
        CommonUIUtilities.setAccessiblityFocus(listener.fragment.getActivity(), listener.fragment.ExpMonth);
    }
}
