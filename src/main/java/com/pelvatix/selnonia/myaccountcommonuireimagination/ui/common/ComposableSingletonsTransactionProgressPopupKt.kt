/*
 * Holds the transaction progress popup's content: two button labels and two tooltip lines, with
 * every string read from resources. The header (flag true) and the description (flag false) sit in
 * separate lambdas, so the popup decides their order when it places them. The make-another-payment
 * label is drawn in Color.Black, while the go-back label uses onPrimaryLightST.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common

import androidx.compose.foundation.layout.FlowColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * Shared composable lambdas used by the transaction progress popup.
 */

public object `ComposableSingletons$TransactionProgressPopupKt` {
  /**
   * Uses the fixed Color.Black rather than a theme color, so this label does not change with the
   * theme.
   */
  internal val `lambda$_1807897224`: @Composable() (RowScope.() -> Unit) = {
    val makeAnotherPaymentText = stringResource(id = R.string.make_another_payment)
        Text(
            text = makeAnotherPaymentText,
            color = Color.Black,
            fontWeight = FontWeight.Bold, fontFamily = com.pelvatix.theme.brandingFont
        )
  }

  /**
   * Go-back label in onPrimaryLightST and the branding font, matching the primary labels in the
   * other dialogs.
   */
  internal val `lambda$_563050666`: @Composable() (RowScope.() -> Unit) = {
    val goBackButtonText = stringResource(id = R.string.go_back_btn)
        Text(
            text = goBackButtonText,
            color = com.pelvatix.theme.onPrimaryLightST,
            fontWeight = FontWeight.Bold, fontFamily = com.pelvatix.theme.brandingFont
        )
  }

  /**
   * Description line for another payment, with the flag false.
   */
  internal val `lambda$1245012813`: @Composable() (FlowColumnScope.() -> Unit) = {
    ToolTipPoints(stringResource(id = R.string.another_payment_desc), false)
  }

  /**
   * Header line for another payment, with the flag true; it is kept apart from the description
   * lambda.
   */
  internal val `lambda$2096059620`: @Composable() (FlowColumnScope.() -> Unit) = {
    ToolTipPoints(stringResource(id = R.string.another_payment_header), true)
  }
}
