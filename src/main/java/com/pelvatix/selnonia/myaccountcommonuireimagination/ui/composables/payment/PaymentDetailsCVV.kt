/*
 * Renders the payment step of a checkout panel, where the user sees the chosen saved card, types
 * its CVV and taps a pay button. PaymentDetailsCvvComponent keeps the CVV text in local state and
 * filters each edit to digits, up to a length that depends on the card type. It reports each
 * accepted edit upward through onCVVChanged and enables PayNowButton only when the CVV has full
 * length and the caller's isCvvValid check passes. ChangeOrSelectCta, PayNowButton and
 * CreditCardStatusBoxUI are building blocks it composes. The card's expiration status decides
 * whether an expiry badge, the CVV field, or both are shown.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.payment

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.layout.ContentScale
import com.pelvatix.theme.borderSecondary
import com.pelvatix.theme.errorBorder
import com.pelvatix.theme.textColor
import com.pelvatix.theme.errorText
import com.pelvatix.theme.secondaryDarkOTP
import com.pelvatix.theme.statusBoxBg
import com.pelvatix.theme.statusBoxWarningBorder
import com.pelvatix.theme.statusBoxWarningTextColor
import com.pelvatix.theme.statusBoxExpiredBg
import com.pelvatix.theme.statusBoxExpiredBorder
import com.pelvatix.theme.statusBoxExpiredTextColor
import com.pelvatix.theme.brandingFont
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.individualDigitAccessibility
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.CreditCardType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.CreditCardExpirationDateStatus
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.CreditCardPayment

/**
 * Composes the whole panel inside BottomComponentContent. The CVV string lives only here and is
 * not passed in, so the caller learns its value only through onCVVChanged. Rendering is driven by
 * creditCardPayment: cardType sets the CVV length, logo and cardNumber fill the card row, and
 * creditCardExpirationDateStatus chooses between the badge and the field.
 */
@Composable
fun PaymentDetailsCvvComponent(
    textButton: String,
    creditCardPayment: CreditCardPayment,
    componentBackgroundColor: Color,
    onNavigateToSelectPaymentMethod: () -> Unit,
    onCVVChanged: (String) -> Unit,
    isCvvValid: () -> Boolean = {true},
    onClickPayNow: () -> Unit
) {
    // AMEX cards take a 4-digit CVV and every other type takes 3, so a VISA card caps input at 3
    // digits. The same value limits typing, sets when the error row shows and gates the pay
    // button.
    val maxLength = if (creditCardPayment.cardType == CreditCardType.AMEX) 4 else 3
    // Starts empty on first composition and is remembered across recompositions, so an entered CVV
    // survives redraws of this panel.
    var cvv by remember { mutableStateOf("") }
    var cvvError by remember { mutableStateOf(false) }
    var buttonEnable by remember { mutableStateOf(false) }
    // Recomputed on every recomposition, so the remembered value never outlives the current cvv,
    // and isCvvValid is called each time. Example: an AMEX card with "123" has length 3, not 4, so
    // the button stays disabled whatever isCvvValid returns.
    buttonEnable = (cvv.length == maxLength && isCvvValid())
    BottomComponentContent({
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(componentBackgroundColor)
                .padding(dimensionResource(id = R.dimen.space_16dp))
        ) {
            // Header row with the "payment method" title on the left and the change link on the
            // right.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = dimensionResource(id = R.dimen.space_12dp)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Marked as a heading so screen-reader users can jump to this section by heading
                // navigation.
                Text(
                    text = stringResource(id = R.string.payment_method),
                    modifier = Modifier.semantics { heading() },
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

                // Receives the same R.string.change text that ChangeOrSelectCta compares against,
                // so its spoken description resolves to the change-payment-method string.
                ChangeOrSelectCta(
                    buttonText = stringResource(id = R.string.change),
                    onNavigateToSelectPaymentMethod = onNavigateToSelectPaymentMethod,
                )
            }
            // Main row with the card logo and number on the left, and the expiry badge and CVV
            // field on the weighted right side.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier.padding(vertical = dimensionResource(id = R.dimen.space_20dp)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The logo has an empty description and is marked invisibleToUser, because the
                    // text next to it already names the card type.
                    Image(
                        painter = painterResource(id = creditCardPayment.logo),
                        contentDescription = "",
                        modifier = Modifier
                            .size(dimensionResource(id = R.dimen.space_24dp)).semantics { invisibleToUser() },
                        contentScale = ContentScale.Fit
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.space_8dp)))
                    // The visible label is the enum name followed by the stored number, so the
                    // preview's data shows "VISA xxxx".
                    val cardInfo = buildAnnotatedString {
                        append(creditCardPayment.cardType.name)
                        append(" ")
                        append(creditCardPayment.cardNumber)
                    }
                    // Builds the spoken form separately from the visible text: the type name, the
                    // localized "ending" word, then cardNumber passed through
                    // individualDigitAccessibility.
                    val cardDescription = String.format("%s %s %s",
                        creditCardPayment.cardType.name,
                        stringResource(id = R.string.ending),
                        creditCardPayment.cardNumber.individualDigitAccessibility()
                    )
                    // clearAndSetSemantics replaces what accessibility services read for this text
                    // with cardDescription, so the visible card string is not announced as is.
                    Text(
                        text = cardInfo,
                        modifier = Modifier
                            .padding(dimensionResource(id = R.dimen.space_2dp))
                            .semantics { liveRegion = LiveRegionMode.Assertive }
                            .focusTarget()
                            .clearAndSetSemantics {
                                contentDescription = cardDescription
                            },
                        color = textColor,
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.W400,
                        fontFamily = brandingFont,
                        lineHeight = 20.sp
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.space_20dp)))
                }
                // Weight 2 lets this side take the width left over after the card text.
                Row(
                    modifier = Modifier
                        .padding(vertical = dimensionResource(id = R.dimen.space_20dp))
                        .weight(2f),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    var secondaryBorder by remember { mutableStateOf(false) }
                    // remember keeps the compiled pattern across recompositions. It needs one or
                    // more digits, so an empty string does not match and is allowed by a separate
                    // check below.
                    val regex = remember { Regex("^\\d+$") }
                    // Resolved here because stringResource is composable and cannot be called
                    // inside the semantics lambda that uses this label.
                    val enterCvvLabel = stringResource(id = R.string.enter_a_valid_cvv_label)

                    Row(
                        modifier = Modifier.weight(2f),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.End
                    ) {
                        when (creditCardPayment.creditCardExpirationDateStatus) {
                            CreditCardExpirationDateStatus.EXPIRED -> {
                                // An expired card shows only this badge and no CVV field. When the
                                // panel first shows such a card, cvv stays empty, so the pay
                                // button stays disabled.
                                CreditCardStatusBoxUI(
                                    statusBoxExpiredBg,
                                    statusBoxExpiredBorder,
                                    stringResource(id = R.string.expired),
                                    statusBoxExpiredTextColor
                                )
                            }

                            // Valid and expiring-soon cards share this branch. Both get the CVV
                            // field, and only an expiring-soon card also gets the warning badge in
                            // front of it.
                            CreditCardExpirationDateStatus.VALID,
                            CreditCardExpirationDateStatus.EXPIRING_SOON -> {
                                if (creditCardPayment.creditCardExpirationDateStatus == CreditCardExpirationDateStatus.EXPIRING_SOON) {
                                    // MASTERCARD cards take a different string resource for the
                                    // expiring-soon badge, and every other card type uses the
                                    // plain one.
                                    val expiringSoonLabel = when (creditCardPayment.cardType) {
                                        CreditCardType.MASTERCARD -> {
                                            R.string.expiring_soon_with_line
                                        }
                                        else -> {
                                            R.string.expiring_soon
                                        }
                                    }

                                    CreditCardStatusBoxUI(
                                        statusBoxBg,
                                        statusBoxWarningBorder,
                                        stringResource(id = expiringSoonLabel),
                                        statusBoxWarningTextColor
                                    )
                                }

                                Row(
                                    horizontalArrangement = Arrangement.End,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // An edit is kept only if it clears the field or is all digits
                                    // within maxLength. Otherwise it is dropped and the field
                                    // keeps its old text. Example with maxLength 3 and "123"
                                    // shown: typing "1234" is refused and "123" stays, pasting
                                    // "12a" is refused entirely, and deleting everything gives ""
                                    // and is kept.
                                    OutlinedTextField(
                                        value = cvv,
                                        onValueChange = { newValue ->
                                            val isValidLength = newValue.length <= maxLength
                                            val isNumeric = regex.matches(newValue)
                                            if (newValue.isEmpty() || (isValidLength && isNumeric)) {
                                                cvv = newValue
                                                // Called after the assignment, so the callback gets
                                                // the newly accepted value. It runs only for
                                                // accepted edits, never for refused ones.
                                                onCVVChanged(cvv)
                                            }
                                        },
                                        modifier = Modifier
                                            .requiredWidth(dimensionResource(id = R.dimen.space_86dp))
                                            .padding(dimensionResource(id = R.dimen.space_6dp))
                                            .semantics { }
                                            .clearAndSetSemantics {
                                                // The lambda reads the current cvv, so each
                                                // recomposition after an edit rebuilds the
                                                // description with the digits entered so far.
                                                contentDescription =
                                                    if (cvv.isNotEmpty()) {
                                                        "$enterCvvLabel, ${cvv.individualDigitAccessibility()}"
                                                    } else {
                                                        // With nothing typed, only the "enter a valid CVV"
                                                        // label is announced.
                                                        enterCvvLabel
                                                    }
                                            },
                                        label = { Text(text = "CVV") },
                                        keyboardOptions = KeyboardOptions(
                                            capitalization = KeyboardCapitalization.None,
                                            autoCorrectEnabled = true,
                                            keyboardType = KeyboardType.Number,
                                            imeAction = ImeAction.Next
                                        ),
                                        isError = cvvError,
                                        readOnly = false,
                                        textStyle = TextStyle(
                                            color = textColor,
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.W400,
                                            fontStyle = FontStyle.Normal,
                                            fontFamily = brandingFont,
                                            lineHeight = 24.sp
                                        ),
                                        shape = RoundedCornerShape(10.dp),
                                        colors = OutlinedTextFieldDefaults.colors(
                                            focusedBorderColor = Color.Black,
                                            unfocusedBorderColor = Color.Gray,
                                            errorBorderColor = if (secondaryBorder) borderSecondary else errorBorder,
                                        )

                                    )
                                }

                            }
                        }
                    }
                }
            }

            // Error state for invalid cvv
            if (cvv.isNotEmpty() && cvv.length != maxLength) {
                // Shown while the CVV is partly entered. Because input is capped at maxLength,
                // this means 1 to maxLength−1 digits. For AMEX, "12" shows the message and "1234"
                // hides it. It does not consult isCvvValid, so a full-length CVV that fails that
                // check shows no message here, though the pay button stays disabled.
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.space_6dp)))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_info),
                        contentDescription = stringResource(id = R.string.error_icon_text),
                        modifier = Modifier.size(dimensionResource(id = R.dimen.space_16dp)),
                        tint = errorText
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.space_4dp)))
                    Text(
                        text = stringResource(id = R.string.enter_a_valid_cvv),
                        color = errorText,
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.W400,
                        fontFamily = brandingFont,
                        lineHeight = 20.sp,
                        textAlign = TextAlign.End,
                    )
                }
            }

            // PayNowButton adds its own 16dp spacer at the top, so the gap above the button totals
            // two 16dp spacers.
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.space_16dp)))

            // enabled comes from buttonEnable as computed above on this same composition, so the
            // button follows the latest cvv.
            PayNowButton(
                text = textButton,
                enabled = buttonEnable,
                onClick = onClickPayNow
            )
        }
    })
}

/**
 * Renders an underlined text link with a right arrow that runs onNavigateToSelectPaymentMethod.
 * Its spoken description depends on whether buttonText equals the localized R.string.change text:
 * equal gives the change-payment-method description, and any other text gives the
 * select-payment-method one.
 */
@Composable
fun ChangeOrSelectCta(
    buttonText: String,
    onNavigateToSelectPaymentMethod: () -> Unit,
) {
    // Resolved so buttonText can be compared with it. The comparison is between localized strings,
    // so it holds in any app language as long as callers pass this same resource.
    val changeBtn = stringResource(
        id = R.string.change
    )
    val selectBtnDescription = stringResource(
        id = R.string.select_payment_method
    )
    val changeBtnDescription = stringResource(
        id = R.string.change_payment_method
    )
    TextButton(
        onClick = { onNavigateToSelectPaymentMethod() },
        contentPadding = PaddingValues(0.dp),
        content = {
            Text(
                text = buttonText,
                modifier = Modifier
                    .semantics {
                        // Example: a caller that passes a "select" label instead of the change
                        // string gets the select-payment-method description read aloud.
                        contentDescription = if (buttonText != changeBtn) {
                            selectBtnDescription
                        } else {
                            changeBtnDescription
                        }
                    },
                color = textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontStyle = FontStyle.Normal,
                fontFamily = brandingFont,
                textDecoration = TextDecoration.Underline,
                lineHeight = 20.sp
            )
            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.space_6dp)))
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_right),
                modifier = Modifier.clearAndSetSemantics {},
                contentDescription = null,
                tint = Color.Black
            )
        }
    )
}

/**
 * Emits a top spacer and then a full-width button filled with secondaryDarkOTP and white 14sp
 * text. The spacer is emitted outside the Row into the caller's layout, so in a Column it stacks
 * above the button. The default text is read from R.string.pay_now, which works because default
 * arguments of a composable run in composition.
 */
@Composable
fun PayNowButton(
    text: String = stringResource(id = R.string.pay_now),
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {
    Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.space_16dp)))
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    )
    {
        // When enabled is false, the Material3 button shows its disabled colors and ignores taps,
        // so onClick is not called.
        Button(
            onClick = { onClick() },
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            colors = ButtonDefaults.buttonColors(
                containerColor = secondaryDarkOTP
            )
        ) {
            Text(
                text = text,
                color = Color.White,
                fontSize = 14.sp
            )
        }
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.space_8dp)))
    }
}

/**
 * Draws a small pill-shaped badge with the given fill, a 1dp border and 12sp centered text. Fill
 * and border use the same 12dp rounded shape so the outline follows the background's corners.
 * Expiry badges use it, passing theme colors for each status.
 */
@Composable
fun CreditCardStatusBoxUI(
    background: Color,
    border: Color,
    text: String,
    textColor: Color
) {
    // Padding is applied after background and border, so it insets the text inside the pill
    // instead of spacing the pill from its neighbours.
    Box(
        modifier = Modifier
            .background(background, RoundedCornerShape(dimensionResource(R.dimen.space_12dp)))
            .border(
                dimensionResource(R.dimen.space_1dp),
                border,
                RoundedCornerShape(dimensionResource(R.dimen.space_12dp))
            )
            .padding(
                horizontal = dimensionResource(R.dimen.space_8dp),
                vertical = dimensionResource(R.dimen.space_4dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = 12.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.W400,
            fontFamily = brandingFont,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
        )
    }
}

/**
 * Sample data uses a VISA card, so maxLength is 3. isCvvValid keeps its default of true, so the
 * button enables once three digits are typed. Fields not given here take CreditCardPayment's own
 * defaults, which decide whether the CVV field appears.
 */
@Composable
private fun PaymentDetailsCvvPreview() {
    PaymentDetailsCvvComponent(
        "Pay Now",
        CreditCardPayment(cardType = CreditCardType.VISA, logo = R.drawable.visa, cardNumber = "xxxx"),
        Color.White,
        onNavigateToSelectPaymentMethod = {},
        onCVVChanged = {},
        onClickPayNow = {}
    )
}
