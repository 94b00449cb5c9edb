/*
 * Renders the bottom payment-details panel for a saved PayPal or Venmo method: a header row with a
 * change call-to-action, a row showing the method's logo and identifier, and a pay-now button. The
 * two panel composables build the same layout inside BottomComponentContent and differ only in
 * which content composable fills the middle row. Neither holds state; each draws from the model it
 * is given and passes its two callbacks unchanged to ChangeOrSelectCta and PayNowButton. The logo
 * is flagged for accessibility services to skip, so screen readers reach the method through the
 * identifier text, which is an assertive live region described by individualDigitAccessibility.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.payment

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.textColor
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.PayPalPayment
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.VenmoPayment
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.individualDigitAccessibility

/**
 * The caller owns navigation and payment; this composable only forwards the two lambdas and calls
 * neither itself.
 */
@Composable
fun PaymentDetailsPaypalMethodComponent(
    payPalPayment: PayPalPayment,
    onNavigateToSelectPaymentMethod: () -> Unit,
    onClickPayNow: () -> Unit
) {
    // The whole column is handed to BottomComponentContent as its content lambda.
    BottomComponentContent({
        // The background comes before the padding in the chain, so the 16dp inset is painted white
        // as well.
        Column (
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(Color.White)
                .padding(dimensionResource(R.dimen.space_16dp))
        ) {
            // SpaceBetween pushes the label to the start and the change button to the end, and the
            // 12dp bottom padding separates this header from the method row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = dimensionResource(R.dimen.space_12dp)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.payment_method),
                    style = TextStyle(
                        color = textColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontStyle = FontStyle.Normal,
                        fontFamily = brandingFont,
                        textAlign = TextAlign.Left,
                        lineHeight = 20.sp
                    )
                )
                // The change button's click runs onNavigateToSelectPaymentMethod.
                ChangeOrSelectCta(
                    buttonText = stringResource(R.string.change),
                    onNavigateToSelectPaymentMethod = onNavigateToSelectPaymentMethod
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The outer row holds only this one child, so SpaceBetween leaves it at the start
                // edge.
                Row (
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    PaypalPayment(payPalPayment)
                }
            }

            // The pay-now button sits below the method row and its click runs onClickPayNow.
            PayNowButton(
                text = stringResource(R.string.pay_now),
                onClick = onClickPayNow
            )
        }
    })
}

/**
 * Draws the PayPal logo beside the account email; Top alignment keeps the logo level with the
 * first line if the email wraps.
 */
@Composable
fun PaypalPayment(
    payPalInfo: PayPalPayment
) {
    Row(
        modifier = Modifier.padding(vertical = dimensionResource(id = R.dimen.space_20dp )),
        verticalAlignment = Alignment.Top
    ) {

        Image(
            painter = painterResource(payPalInfo.logo),
            contentDescription = stringResource(R.string.paypal_icon_text),
            modifier = Modifier
                .semantics(mergeDescendants = false) {
                    // A content description is still set, but this node is flagged for
                    // accessibility services to skip, so the email text alone carries the
                    // announcement.
                    invisibleToUser()
                }
                .size(dimensionResource(R.dimen.space_24dp)),
            contentScale = ContentScale.Fit
        )

        // Fixed 8dp gap between the 24dp logo and the text.
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.space_8dp)))

        // Announced assertively and read out in chunks by accessibility services
        Text(
            text = payPalInfo.email,
            modifier = Modifier
                .semantics(mergeDescendants = true) {
                    // Assertive mode asks accessibility services to interrupt current speech when
                    // this node's content changes.
                    liveRegion = LiveRegionMode.Assertive
                }
                .focusTarget()
                .clearAndSetSemantics {
                    // This replaces the semantics the Text would expose for its characters, so
                    // what is spoken is the string returned by individualDigitAccessibility, not
                    // the email as displayed.
                    contentDescription = payPalInfo.email.individualDigitAccessibility()
                },
            color = textColor,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.W400,
            fontFamily = brandingFont,
            lineHeight = 20.sp
        )

    }
}
/**
 * Preview with a placeholder email, the PayPal drawable and no-op callbacks, so neither button
 * does anything.
 */
@Preview(showBackground = true)
@Composable
private fun PaypalMethodPreview() {
    val exampleData = PayPalPayment(
        email = "xxxxxx@email.com",
        logo = R.drawable.ic_payment_paypal
        )

    PaymentDetailsPaypalMethodComponent(exampleData, {}, {})
}

/**
 * Venmo counterpart of the PayPal panel, with the same header, the same pay-now button and the
 * same callback wiring.
 */
@Composable
fun PaymentDetailsVenmoMethodComponent(
    venmoPayment: VenmoPayment,
    onNavigateToSelectPaymentMethod: () -> Unit,
    onClickPayNow: () -> Unit
) {
    BottomComponentContent({
        Column (
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(Color.White)
                .padding(dimensionResource(R.dimen.space_16dp))
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = dimensionResource(R.dimen.space_12dp)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.payment_method),
                    style = TextStyle(
                        color = textColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontStyle = FontStyle.Normal,
                        fontFamily = brandingFont,
                        textAlign = TextAlign.Left,
                        lineHeight = 20.sp
                    )
                )
                ChangeOrSelectCta(
                    buttonText = stringResource(R.string.change),
                    onNavigateToSelectPaymentMethod = onNavigateToSelectPaymentMethod
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row (
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    VenmoPaymentContent(venmoPayment)
                }
            }

            PayNowButton(
                text = stringResource(R.string.pay_now),
                onClick = onClickPayNow
            )
        }
    })
}

@Composable
fun VenmoPaymentContent(
    venmoPayment: VenmoPayment
) {
    Row(
        modifier = Modifier.padding(vertical = dimensionResource(id = R.dimen.space_20dp )),
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(venmoPayment.logo),
            contentDescription = stringResource(R.string.venmo_icon_text),
            modifier = Modifier
                .semantics(mergeDescendants = false) {
                    invisibleToUser()
                }
                .size(dimensionResource(R.dimen.space_24dp)),
            contentScale = ContentScale.Fit
        )

        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.space_8dp)))

        // An empty username falls back to the localized payment_venmo label: "" shows that label,
        // while "@john_doe" is shown as is. ifEmpty checks only for zero length, so a username of
        // spaces is kept.
        val displayName = venmoPayment.username.ifEmpty { stringResource(R.string.payment_venmo) }
        // Announced assertively and read out in chunks by accessibility services
        Text(
            text = displayName,
            modifier = Modifier
                .semantics(mergeDescendants = true) {
                    liveRegion = LiveRegionMode.Assertive
                }
                .focusTarget()
                .clearAndSetSemantics {
                    // The description is built from displayName, not from username, so the
                    // fallback label is also what gets announced.
                    contentDescription = displayName.individualDigitAccessibility()
                },
            color = textColor,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.W400,
            fontFamily = brandingFont,
            lineHeight = 20.sp
        )

    }
}


/**
 * Preview with a sample handle and the Venmo drawable; its callbacks are empty as well.
 */
@Preview(showBackground = true)
@Composable
private fun VenmoMethodPreview() {
    val exampleData = VenmoPayment(
        username = "@john_doe",
        logo = R.drawable.ic_payment_venmo
        )

    PaymentDetailsVenmoMethodComponent(exampleData, {}, {})
}
