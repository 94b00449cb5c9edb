/*
 * Selection handler for the expiration month spinner in the credit card update fragment. On each
 * selection it hides a visible month error, resets the spinner's error background, and rewrites
 * the spinner's accessibility description.
 */
package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

import android.view.View;
import android.widget.AdapterView;

import com.selnonia.generic.myaccountcommonui.R;

class ExpMonthSelectedListener implements AdapterView.OnItemSelectedListener {
    final PaymentMethodUpdateCreditCardFragment fragment;

    ExpMonthSelectedListener(PaymentMethodUpdateCreditCardFragment o) {
        fragment = o;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.monthErrorText.getVisibility()==View.VISIBLE){
            fragment.monthErrorText.setVisibility(View.GONE);
            fragment.ExpMonth.setErrorBackground(false);
        }
        String spinnerItem = parent.getItemAtPosition(position).toString();
        // The placeholder entry, matched case-insensitively against the exp_month string, gets a
        // prompt. Any other item is described as its text, a space, then select_string; for an
        // item "05" that is "05 " followed by that string.
        if (spinnerItem.equalsIgnoreCase(fragment.getString(R.string.exp_month))) {
            fragment.ExpMonth.setContentDescription("Please select Expiration Month");
        } else {
            String cDes = spinnerItem + " " + fragment.getString(R.string.select_string);
            fragment.ExpMonth.setContentDescription(cDes);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
