/*
 * Opens the per-line charges screen on the shared empty toolbar layout and takes its title from
 * purchase_billing_breakdown_details_title; it reads no extras and sets no result.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.os.Bundle;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;

/**
 * The charges of each line of an order. Its own code is not part of this project: the screen opens and shows its title.
 */
public class PurchaseBillingBreakdownDetailsActivity extends BaseUIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_toolbar);
        setActionBarToolBar(getString(R.string.purchase_billing_breakdown_details_title));
    }
}
