/*
 * Builds the bottom payment-method cards of the payment details screen. Both public cards delegate
 * to the private PaymentMethodCard. That function wraps a padded, coloured column in
 * BottomComponentContent: a header row with the "payment method" label and a call-to-action, then
 * the caller's content. The reward-points card uses the "change" call-to-action, a white
 * background, the points option and an active Pay Now button. The no-payment card uses the "select
 * payment method" call-to-action, the caller's background colour and a disabled button. Both
 * call-to-actions call onNavigateToSelectPaymentMethod.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.payment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.textColor
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.PaymentOptions
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.PaymentOptionsDetails

/**
 * Bottom card for paying with reward points: the payment method header, the rewards option with
 * its points, then the Pay Now button.
 */
@Composable
fun PaymentDetailsRewardPointsComponent(
    paymentOptionsDetails: PaymentOptionsDetails,
    onNavigateToSelectPaymentMethod: () -> Unit,
    onClickPayNow: () -> Unit
) {
    // The background is fixed to white here, unlike the no-payment card, which takes its colour
    // from the caller.
    PaymentMethodCard(stringResource(R.string.change), onNavigateToSelectPaymentMethod, Color.White) {
        PaymentOptions(paymentOptionsDetails = paymentOptionsDetails)
        // Only onClick is passed, so the button's text and enabled state are PayNowButton's own
        // defaults.
        PayNowButton(onClick = onClickPayNow)
    }
}

/**
 * Bottom card while no payment method is chosen: the header asks to select one, and the primary
 * button stays disabled.
 */
@Composable
fun PaymentDetailsNoPaymentSavedComponent(
    buttonText: String,
    onNavigateToSelectPaymentMethod: () -> Unit,
    backgroundColor: Color
) {
    PaymentMethodCard(stringResource(R.string.select_payment_method), onNavigateToSelectPaymentMethod, backgroundColor) {
        // No onClick is given and the button is disabled. The only way forward from this card is
        // the select call-to-action in the header.
        PayNowButton(text = buttonText, enabled = false)
    }
}

/**
 * Lays out the card: the header row first, then content in the same padded, coloured column.
 */
@Composable
private fun PaymentMethodCard(
    ctaText: String,
    onNavigateToSelectPaymentMethod: () -> Unit,
    backgroundColor: Color,
    content: @Composable () -> Unit
) {
    // The whole column is passed as the lambda BottomComponentContent renders.
    BottomComponentContent({
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColor)
                .padding(dimensionResource(R.dimen.space_16dp))
        ) {
            // SpaceBetween puts the label at the start and the call-to-action at the end,
            // vertically centred with each other.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.payment_method),
                    color = textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = brandingFont
                )
                ChangeOrSelectCta(ctaText, onNavigateToSelectPaymentMethod)
            }
            // The caller's content follows the header, inside the same background and 16dp
            // padding.
            content()
        }
    })
}
