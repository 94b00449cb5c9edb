/*
 * Selection handler for the expiration year spinner in the credit card update fragment. On each
 * selection it hides a visible year error, resets the spinner's error background, and rewrites the
 * spinner's accessibility description.
 */
package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

import android.view.View;
import android.widget.AdapterView;

import com.selnonia.generic.myaccountcommonui.R;

class ExpYearSelectedListener implements AdapterView.OnItemSelectedListener {
    final PaymentMethodUpdateCreditCardFragment fragment;

    ExpYearSelectedListener(PaymentMethodUpdateCreditCardFragment o) {
        fragment = o;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.yearErrorText.getVisibility() == View.VISIBLE) {
            fragment.yearErrorText.setVisibility(View.GONE);
            fragment.expYear.setErrorBackground(false);
        }
        String spinnerItem = parent.getItemAtPosition(position).toString();
        // The placeholder entry, matched case-insensitively against exp_year, gets a prompt. Any
        // other item is described as its text, a space, then select_string; for "2030" that is
        // "2030 " followed by that string.
        if (spinnerItem.equalsIgnoreCase(fragment.getString(R.string.exp_year))) {
            fragment.expYear.setContentDescription("Please select Expiration year");
        } else {
            String cDes = spinnerItem + " " + fragment.getString(R.string.select_string);
            fragment.expYear.setContentDescription(cDes);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
