/*
 * Opens the card entry step of the payment flow on the shared empty toolbar layout, titled from
 * the payment_new_card string; it never calls setResult, so a caller waiting on it gets
 * RESULT_CANCELED.
 */
package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

import android.os.Bundle;

import com.selnonia.generic.myaccountcommonui.R;

/**
 * The add-a-card screen that the payment flow opens. Its own content is not part of this
 * project: it opens and shows its title, and returns no new card.
 */
public class AddOrUpdateCreditCardActivity extends BaseMyAccountActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_toolbar);
        setActionBarToolBar(getResources().getString(R.string.payment_new_card));
    }
}
