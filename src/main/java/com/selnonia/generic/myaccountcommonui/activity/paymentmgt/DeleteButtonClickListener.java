/*
 * Click handler that passes the delete button tap to the update fragment's deleteFunction, which
 * holds the deletion logic.
 */
package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

import android.view.View;

class DeleteButtonClickListener implements View.OnClickListener {
    final PaymentMethodUpdateCreditCardFragment fragment;

    DeleteButtonClickListener(PaymentMethodUpdateCreditCardFragment o) {
        fragment = o;
    }

    @Override
    public void onClick(View view) {
        fragment.deleteFunction();
    }
}
