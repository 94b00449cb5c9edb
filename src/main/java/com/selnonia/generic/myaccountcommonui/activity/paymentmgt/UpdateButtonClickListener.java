/*
 * Validates the credit card update form when the update button is tapped. If every check passes,
 * it asks the hosting ManagePaymentMethodActivity to send the update request. The nickname, month
 * and year are checked in that order, and each failure shows its own error. valid also acts as a
 * flag: it is cleared after the first failure, so only that failure gets an accessibility
 * announcement and a focus move.
 */
package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

import android.os.Handler;
import android.view.View;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.ui.LibraryConstanstUiArrays;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;

class UpdateButtonClickListener implements View.OnClickListener {
    final PaymentMethodUpdateCreditCardFragment fragment;

    UpdateButtonClickListener(PaymentMethodUpdateCreditCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        boolean addFieldsValid = true;
        boolean valid = GlobalLibraryValues.isNickNameValid(fragment.cardName.getText().toString());
        if (!valid) {
            addFieldsValid = false;
            fragment.verizonEditCreditCard.showErrorText(true);
            fragment.verizonEditCreditCard.announceErrorOnEdittext();
        }

        // Position 0 is the placeholder entry, so it counts as no month chosen.
        if(fragment.ExpMonth != null && fragment.ExpMonth.getSelectedItemPosition() ==0){
            addFieldsValid = false;
            fragment.ExpMonth.setErrorBackground(true);
            fragment.monthErrorText.setVisibility(View.VISIBLE);
            if(valid) {
                // Focus moves after 4000 ms (2000 * 2), while the error text is announced at once
                // on the next line.
                new Handler().postDelayed(new FocusMonthRunnable(this), 2000 * 2);
                CommonUIUtilities.fireAccessibilityEvent(fragment.getActivity(), "" + fragment.monthErrorText.getContentDescription());
                valid = false;
            }
        }
        if(fragment.expYear != null) {
            // Same rule as the month: position 0 is the placeholder, and the year only gets focus
            // when no earlier field has failed.
            if (fragment.expYear.getSelectedItemPosition() == 0) {
                addFieldsValid = false;
                fragment.yearErrorText.setVisibility(View.VISIBLE);
                fragment.expYear.setErrorBackground(true);
                if (valid) {
                    new Handler().postDelayed(new FocusYearRunnable(this), 2000 * 2);
                    CommonUIUtilities.fireAccessibilityEvent(fragment.getActivity(), "" + fragment.yearErrorText.getContentDescription());
                    valid = false;
                }
            }
        }
        if (addFieldsValid) {
            // The shown month label is mapped through ReturnMonthsMap to the value the request
            // takes, and the year is sent as its spinner text. The cast requires the fragment to
            // be hosted by ManagePaymentMethodActivity.
            String selectedMonth = (String) LibraryConstanstUiArrays.ReturnMonthsMap().get(fragment.ExpMonth.getSelectedItem().toString());
            ((ManagePaymentMethodActivity) fragment.getActivity()).performUpdatePaymentSourceRequest(fragment.paymentMethodListEntry.getId(), selectedMonth,
                    fragment.expYear.getSelectedItem().toString(),
                    fragment.cardName.getText().toString(), fragment.defaultCheckbox_update.isChecked(), GlobalOauthValues.getAccountId(), fragment.paymentMethodInfo.getText().toString());
        }
    }
}
