/*
 * Click handler that pops the hosting activity's fragment back stack immediately, leaving the
 * credit card update fragment.
 */
package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

import android.view.View;

class BackButtonClickListener implements View.OnClickListener {
    final PaymentMethodUpdateCreditCardFragment fragment;

    BackButtonClickListener(PaymentMethodUpdateCreditCardFragment o) {
        fragment = o;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().getSupportFragmentManager().popBackStackImmediate();
    }
}
