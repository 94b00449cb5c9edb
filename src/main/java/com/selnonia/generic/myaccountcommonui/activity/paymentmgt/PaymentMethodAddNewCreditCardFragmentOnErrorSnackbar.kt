/*
 * Shows an indefinite snackbar saying that adding a credit card failed; because the class
 * implements a composable function type, an instance can stand in for a composable lambda.
 */
package com.selnonia.generic.myaccountcommonui.activity.paymentmgt

import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.Composable

import com.selnonia.generic.myaccountcommonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.STShowSnackBar

internal class PaymentMethodAddNewCreditCardFragmentOnErrorSnackbar(
  private val fragment: PaymentMethodAddNewCreditCardFragment
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // Fragment.getString needs the fragment attached to a context, otherwise it throws.
    val errorMessageText = fragment.getString(R.string.something_went_wrong_add_card)
    STShowSnackBar(
      vertical = false,
      snackBarDuration = SnackbarDuration.Indefinite,
      onClose = { },
      onDismiss = { },
      backgroundColorCode = null,
      actionColorCode = null,
      actionTxt = "",
      msgTxt = errorMessageText
    )
  }
}
