/*
 * Renders one tappable payment-option row whose logo, title, spoken label and optional default
 * badge depend on which Payment subtype it receives, followed by previews for each subtype.
 * PaymentOptions first builds an outer click and semantics modifier, then lays out a Row holding
 * the logo, title, badge and arrow. getPaymentTitle supplies the visible text and
 * getPaymentTitleAccessibility the modifier for that text. Both helpers branch on the same four
 * subtypes, so a change to one mapping usually needs the same change in the other. Every click
 * path passes the same Payment back to onClick.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Badge
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.defaultBadgeCircleColor
import com.pelvatix.theme.defaultBadgeColor
import com.pelvatix.theme.textColor
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.CreditCardType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.PaymentType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.CreditCardPayment
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.PayPalPayment
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.Payment
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.PaymentOptionsDetails
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.VenmoPayment

/**
 * A [Composable] function that displays payment options with a logo, text, and arrow icon.
 *
 * @param onClick A lambda to be invoked when the button is clicked. Defaults to an empty lambda.
 * @param paymentOptionsDetails The [Payment] that supplies the logo and the title.
 */
@Composable
fun PaymentOptions(
    onClick: (Payment) -> Unit = {},
    paymentOptionsDetails: Payment
) {

    // Venmo rows get a single accessibility node. clearAndSetSemantics drops the children's
    // semantics, so a screen reader announces only the formatted Venmo text, which already
    // contains the title, and uses the custom click label.
    val rowModifier =  if (paymentOptionsDetails is VenmoPayment) {
        val venmoAccessibilityText = stringResource(
            R.string.payment_venmo_accessibility,
            getPaymentTitle(payment = paymentOptionsDetails)
        )
        val venmoOnClickLabel = stringResource(R.string.payment_venmo_on_click_label)
        Modifier
            .clickable(
                onClickLabel = venmoOnClickLabel,
                onClick = { onClick(paymentOptionsDetails) }
            )
            .clearAndSetSemantics {
                contentDescription = venmoAccessibilityText

                // This is the semantics click action. The inner call invokes the composable's
                // onClick parameter, and returning true reports the action as handled.
                onClick(label = venmoOnClickLabel) {
                    onClick(paymentOptionsDetails)
                    true
                }
            }
    } else {
        // The empty block with mergeDescendants = true folds the logo, title and badge into one
        // focusable node, announced with the Button role.
        Modifier.semantics(mergeDescendants = true) {

        }
            .clickable(
                role = Role.Button,
                onClick = { onClick(paymentOptionsDetails) }
            )
    }

    // rowModifier is chained after background, so the whole white area responds to clicks and
    // carries the semantics chosen above.
    Column (
        modifier = Modifier.fillMaxWidth()
            .wrapContentHeight()
            .background(Color.White)
            .then(rowModifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The Row has its own merged semantics and clickable with the same callback, so a tap on
        // the padded content is handled here and still reaches onClick with this Payment.
        Row(
            modifier = Modifier
                .semantics(mergeDescendants = true){

                }
                .clickable(
                    role = Role.Button,
                    onClick = { onClick(paymentOptionsDetails) }
                )
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
                .padding(all = dimensionResource(id = R.dimen.space_16dp)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The logo is decorative with a null description. The title text supplies what is
            // spoken.
            Image(
                painter = painterResource(id = paymentOptionsDetails.logo),
                contentDescription = null,
                modifier = Modifier.size(size = dimensionResource(id = R.dimen.space_24dp))
            )
            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.space_10dp)))
            // The modifier from getPaymentTitleAccessibility can replace what is read for this
            // text, for example a card number spelled out digit by digit.
            Text(
                text = getPaymentTitle(payment = paymentOptionsDetails),
                modifier = getPaymentTitleAccessibility( payment = paymentOptionsDetails),
                color = textColor,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = brandingFont,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
            // This weighted spacer takes all remaining width, which pushes the badge and arrow to
            // the end edge.
            Spacer(modifier = Modifier.weight(1f))
            // The smart cast to CreditCardPayment makes isDefault readable. Only a credit card
            // with isDefault true shows the badge.
            if (paymentOptionsDetails is CreditCardPayment) {
                if (paymentOptionsDetails.isDefault) {
                    Badge(
                        modifier = Modifier
                            .height(dimensionResource(R.dimen.space_25dp))
                            .wrapContentWidth()
                            .border(
                                width = dimensionResource(R.dimen.space_1dp),
                                color = defaultBadgeCircleColor,
                                shape = RoundedCornerShape(size = dimensionResource(id = R.dimen.space_12dp)),
                            ),
                        containerColor = defaultBadgeColor,
                        contentColor = defaultBadgeCircleColor
                    ) {
                        Text(text = stringResource(R.string.payment_default))
                    }
                }
            }
            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.space_8dp)))

            // The arrow is decorative. Its meaning comes from the row's button role.
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_right),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(id = R.dimen.space_20dp))
            )

        }
    }
}

@Composable
private fun getPaymentTitle(payment: Payment): String {

    when(payment) {
        is PaymentOptionsDetails -> {
            return when(payment.paymentType) {
                PaymentType.CREDIT_CARD -> {
                    if (payment.isFirsTimeUser) {
                        stringResource(R.string.payment_card)
                    } else {
                        stringResource(R.string.payment_new_card)
                    }
                }

                PaymentType.PAYMENT_PIN -> {
                    stringResource(R.string.payment_pin)
                }

                PaymentType.REWARDS -> {
                    String.format(
                        "%s (%s)",
                        stringResource(R.string.rewards_points),
                        payment.rewardPoint.toString()
                    )
                }
            }
        }
        is CreditCardPayment -> {
            // Any card type other than the four listed falls back to the generic
            // credit_card_type_other name.
            val cardName = when (payment.cardType) {
                CreditCardType.VISA -> stringResource(R.string.credit_card_type_visa)
                CreditCardType.AMEX -> stringResource(R.string.credit_card_type_amex)
                CreditCardType.DISCOVER -> stringResource(R.string.credit_card_type_discover)
                CreditCardType.MASTERCARD -> stringResource(R.string.credit_card_type_mastercard)
                else -> stringResource(R.string.credit_card_type_other)
            }
            return String.format(
                "%s %s",
                cardName,
                payment.cardNumber
            )
        }
        is PayPalPayment -> {
            return stringResource(R.string.payment_paypal)
        }
        is VenmoPayment -> {
            return if (payment.username.isNotEmpty()) {
                String.format("%s (%s)", stringResource(R.string.payment_venmo), payment.username)
            } else {
                stringResource(R.string.payment_venmo)
            }
        }
    }
}

/**
 * Returns the modifier attached to the title Text. Only the add-card entry and saved credit cards
 * replace the spoken text with clearAndSetSemantics. The other cases add an empty, non-merging
 * semantics node, so the Text is read as displayed.
 */
@Composable
private fun getPaymentTitleAccessibility(payment: Payment): Modifier {
    when(payment) {
        is PaymentOptionsDetails -> {
            // The string is read before the branch because stringResource must be called from
            // composable scope, not inside the semantics lambda.
            val addNewCardText = stringResource(R.string.add_new_credit_card_accessibility)

            return if (payment.paymentType == PaymentType.CREDIT_CARD)
                Modifier.semantics(mergeDescendants =  false){

                }.clearAndSetSemantics {
                    contentDescription = addNewCardText
                }
            else
                Modifier.semantics(mergeDescendants =  false){

                }
        }
        is CreditCardPayment -> {
            // Mirrors the card-name mapping in getPaymentTitle. If one changes, the visible and
            // spoken names drift apart unless the other changes too.
            val cardName = when (payment.cardType) {
                CreditCardType.VISA -> stringResource(R.string.credit_card_type_visa)
                CreditCardType.AMEX -> stringResource(R.string.credit_card_type_amex)
                CreditCardType.DISCOVER -> stringResource(R.string.credit_card_type_discover)
                CreditCardType.MASTERCARD -> stringResource(R.string.credit_card_type_mastercard)
                else -> stringResource(R.string.credit_card_type_other)
            }

            // Produces "<card name> <ending> X X X X" for cardNumber "XXXX". Spacing the
            // characters makes screen readers speak each digit rather than a whole number.
            val cardNumberFinalAccessibility =
                String.format(
                    "%s %s %s",
                    cardName,
                    stringResource(R.string.ending),
                    payment.cardNumber.individualDigitAccessibility()
                )

            return Modifier.semantics(mergeDescendants =  false){

            }.clearAndSetSemantics {
                contentDescription = cardNumberFinalAccessibility
            }
        }
        is PayPalPayment  -> {
            return Modifier.semantics(mergeDescendants =  false){

            }
        }
        is VenmoPayment -> {
            return Modifier.semantics(mergeDescendants =  false){

            }
        }
    }
}

/**
 * Splits the string into pieces of chunkSize characters joined by single spaces. "1234" gives "1 2
 * 3 4", and "12345" with chunkSize 2 gives "12 34 5" because the last piece can be shorter. An
 * empty string gives an empty string. chunked throws IllegalArgumentException when chunkSize is
 * zero or negative.
 */
fun String.individualDigitAccessibility(chunkSize: Int = 1): String {
    return this.chunked(chunkSize).joinToString(separator = " ")
}

/**
 * Each preview relies on the default no-op onClick, so taps do nothing. This one shows the
 * new-card title because isFirsTimeUser is false.
 */
@Preview
@Composable
fun PaymentMethodPreview() {
    PaymentOptions(paymentOptionsDetails =PaymentOptionsDetails(
        paymentType = PaymentType.CREDIT_CARD,
        isFirsTimeUser = false
    ))
}

@Preview
@Composable
fun PaymentMethodCreditCardIsFirstTimeUserPreview() {
    // With isFirsTimeUser true, the title resolves to payment_card instead of payment_new_card.
    PaymentOptions(paymentOptionsDetails =PaymentOptionsDetails(
        paymentType = PaymentType.CREDIT_CARD,
        isFirsTimeUser = true
    ))
}

@Preview
@Composable
fun PaymentMethodPaymentPINPreview() {
    PaymentOptions(paymentOptionsDetails =
        PaymentOptionsDetails(paymentType = PaymentType.PAYMENT_PIN, isFirsTimeUser = true)
    )
}

@Preview
@Composable
fun PaymentMethodRewardsPreview() {
    // rewardPoint 1213 appears in parentheses after the rewards label, and the logo is overridden
    // with the reward drawable.
    PaymentOptions(paymentOptionsDetails =
        PaymentOptionsDetails(
            paymentType = PaymentType.REWARDS,
            logo = R.drawable.ic_reward,
            rewardPoint = 1213,
            isFirsTimeUser = false
        )
    )
}

@Preview
@Composable
fun PaymentMethodPayPalPreview() {
    PaymentOptions(paymentOptionsDetails =
        PayPalPayment()
    )
}

@Preview
@Composable
fun PaymentMethodVenmoPreview() {
    // A default VenmoPayment is expected to have an empty username, giving the plain Venmo title.
    PaymentOptions(paymentOptionsDetails =
        VenmoPayment()
    )
}
@Preview
@Composable
fun PaymentMethodVenmoSavedPreview() {
    // A non-empty username is appended in parentheses to both the visible title and the Venmo
    // accessibility text.
    PaymentOptions(paymentOptionsDetails =
        VenmoPayment(
            id = "venmo-token-123",
            username = "@john_doe"
        )
    )
}
@Preview
@Composable
fun CreditCardPaymentNoDefaultPreview() {
    // isDefault false hides the badge, so only the spacer and the arrow follow the title.
    PaymentOptions(paymentOptionsDetails =
        CreditCardPayment(
            cardType = CreditCardType.VISA,
            logo = R.drawable.ic_visa_blue,
            cardNumber = "XXXX",
            isDefault = false
        )
    )
}

@Preview
@Composable
fun CreditCardPaymentDefaultPreview() {
    // isDefault true shows the bordered default badge before the arrow.
    PaymentOptions(paymentOptionsDetails =
        CreditCardPayment(
            cardType = CreditCardType.VISA,
            logo = R.drawable.ic_visa_blue,
            cardNumber = "XXXX",
            isDefault = true
        )
    )
}
