/*
 * Renders the payment summary as a divider followed by a light grey card with rounded corners.
 * Inside the card, a top-aligned column holds rows built by PaymentDetailsBody: subtotal, an
 * optional wallet balance and the total due now. No state is held here: each value comes straight
 * from the summary, and the caller's callback is passed only to the wallet balance row.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.payment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.PaymentDetailSummary

@Composable
fun PaymentSummaryDetails(paymentDetailSummary: PaymentDetailSummary, onDisplayIconInfo: () -> Unit) {
    // The divider is drawn outside the Box, so it sits above the grey card rather than inside its
    // padding.
    PaymentDetailDivider()
    Box(
        modifier = Modifier
            .background(Color(0xFFF2F2F2), RoundedCornerShape(12.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each row takes the same string resource twice, in the first and fifth slots. Rows
            // without an action get an empty lambda. The subtotal is converted with toString(),
            // whereas accountBalance is passed as it is.
            PaymentDetailsBody(
                stringResource(id = R.string.subtotal), paymentDetailSummary.subTotal.toString(), null, false,
                stringResource(id = R.string.subtotal), {}, largeText = false
            )
            // The wallet balance row is the only one with an info icon action
            if (paymentDetailSummary.hasAccountBalance) {
                // When hasAccountBalance is false, this row is skipped and the card shows only the
                // subtotal and total rows.
                PaymentDetailsBody(
                    stringResource(id = R.string.wallet_balance), paymentDetailSummary.accountBalance, null, true,
                    stringResource(id = R.string.wallet_balance), { onDisplayIconInfo() }, largeText = false
                )
            }
            // Only this row is bold and in large text.
            PaymentDetailsBody(
                stringResource(id = R.string.total_due_now), paymentDetailSummary.totalDueNow.toString(), FontWeight.Bold, false,
                stringResource(id = R.string.total_due_now), {}, largeText = true
            )
        }
    }
}
