/*
 * Opens the saved payment methods screen on the shared empty toolbar layout, with the
 * payment_methods_title string as its title; it reads no extras, so every caller gets the same
 * screen.
 */
package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

import android.os.Bundle;

import com.selnonia.generic.myaccountcommonui.R;

/**
 * The saved payment methods screen that the menu, the dashboard and the deep links open. Its own
 * content is not part of this project: it opens and shows its title.
 */
public class ManagePaymentMethodActivity extends BaseMyAccountActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_toolbar);
        setActionBarToolBar(getResources().getString(R.string.payment_methods_title));
    }
}
