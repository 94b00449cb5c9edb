/*
 * Builds a payment-PIN entry section with a header that has a change-method action, a PIN label
 * row, a digit-only input field and a Pay Now button, all passed to BottomComponentContent.
 * PaymentDetailsPaymentPinComponent owns the field's text and its local error state. Each edit
 * flows from OutlinedTextField through PaymentPinInputField's onPinChange into the parent's
 * lambda, which filters, reformats and validates the text, then reports the digits without spaces
 * through onPaymentPINChanged. Server-side flags arrive as parameters and are folded into the same
 * error state, which drives the field's colours, messages, spoken text and focus, and gates the
 * Pay Now button.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.payment

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.pelvatix.theme.appBackgroundTW
import com.pelvatix.theme.borderSecondary
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.errorBorder
import com.pelvatix.theme.errorText
import com.pelvatix.theme.textColor
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.insertSpaceAfterFourDigits

/**
 * Digit threshold used in two checks: the inline length error counts digits with spaces stripped,
 * while the Pay Now check counts the stored text, which includes whatever spaces
 * insertSpaceAfterFourDigits adds.
 */
const val MIN_PIN_NUMBER_LENGTH = 15

/**
 * The PIN lives only in remembered state here, so the caller learns of it solely through
 * onPaymentPINChanged. The two server flags are read afresh on every recomposition.
 */
@Composable
fun PaymentDetailsPaymentPinComponent(
    onNavigateToSelectPaymentMethod: () -> Unit,
    onPaymentPINChanged: (String) -> Unit,
    onClickPayNow: () -> Unit,
    isServerErrorInvalidPIN: Boolean,
    isOldPINRedemptionError: Boolean
) {
    // Holds the formatted text, spaces included, next to textFieldValueState. Only its length is
    // read, to decide whether Pay Now is enabled.
    var paymentPin by remember { mutableStateOf("") }
    var isError by remember { mutableStateOf(false) } // track invalid / valid case to add validation logic

    var isErrorOldRedemptionPIN by remember { mutableStateOf(false) }

    // A server-side invalid PIN error shows the field in its error state
    if (isServerErrorInvalidPIN) {
        // This runs during composition, so while the flag stays true every recomposition sets
        // isError back to true, even after an edit that the length check alone would accept.
        isError = true
    } else {
        isErrorOldRedemptionPIN = false
    }
    // Mirrors the parameter on every recomposition, so the old-redemption error clears only when
    // the caller passes false; no edit in this component changes it.
    isErrorOldRedemptionPIN = isOldPINRedemptionError

    // Initialize with TextFieldValue
    var textFieldValueState by remember {
        // Remembered once, so later changes to paymentPin do not rebuild it; the onPinChange
        // lambda below is the only place it is replaced.
        mutableStateOf(
            TextFieldValue(
                text = paymentPin,
                selection = TextRange(paymentPin.length) // Cursor at the end
            )
        )
    }

    // The whole section is handed to BottomComponentContent as its content lambda.
    BottomComponentContent({
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(Color.White)
                .padding(dimensionResource(id = R.dimen.space_16dp))
        ) {
            // Payment Method Header
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = dimensionResource(id = R.dimen.space_12dp)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.payment_method),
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
                // Shows the change label and forwards the tap to onNavigateToSelectPaymentMethod.
                ChangeOrSelectCta(
                    stringResource(id = R.string.change),
                    onNavigateToSelectPaymentMethod
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    PaymentPin()
                }
            }

            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.space_16dp)))

            // Remembered so the pattern is compiled once rather than on every keystroke. It needs
            // one or more ASCII digits and nothing else, so the empty case is allowed separately
            // by the isEmpty check.
            val regex = remember {
                Regex("^\\d+$") // Allow only digits
            }

            // Edits are filtered here. Spaces are stripped, and an edit that still holds any
            // non-digit falls through the if untouched, so the field keeps its previous value. For
            // example, pasting 12a into an empty field leaves it empty. Clearing the field is
            // allowed through isEmpty.
            PaymentPinInputField(
                paymentPinTextFieldValue = textFieldValueState,
                isError = isError,
                isServerErrorInvalidPIN = isServerErrorInvalidPIN,
                isOldPINRedemptionError = isErrorOldRedemptionPIN,
                onPinChange = { updatedPin ->

                    val paymentPinText = updatedPin.text.replace(" ", "") // Remove space for logic
                    if (paymentPinText.isEmpty() || regex.matches(paymentPinText)) {

                        // Formatting is recomputed from the bare digits on every edit, so spaces
                        // the user types or deletes never survive; whatever
                        // insertSpaceAfterFourDigits returns becomes the displayed text.
                        val paymentPinValueWithSpace = insertSpaceAfterFourDigits(paymentPinText)
                        paymentPin = paymentPinValueWithSpace // Update state with the space
                        // The caret is forced to the end of the reformatted text after each
                        // accepted edit, so an edit made mid-string leaves the caret at the end
                        // rather than where the user typed.
                        textFieldValueState = updatedPin.copy(
                            text = paymentPinValueWithSpace,
                            selection = TextRange(paymentPinValueWithSpace.length)
                        )


                        /* Error when the entered value has 2 or more digits but fewer than
                            MIN_PIN_NUMBER_LENGTH */
                        val paymentPinTextLength = paymentPinText.length
                        // Worked values with MIN_PIN_NUMBER_LENGTH at 15: 0 or 1 digit gives no
                        // error, 2 through 14 digits give the error, and 15 or more clear it,
                        // since the range end is exclusive.
                        isError =
                            paymentPinTextLength in 2..<MIN_PIN_NUMBER_LENGTH

                        // Reports digits without spaces, so a field showing 1234 5 sends 12345.
                        onPaymentPINChanged(paymentPinText)
                    }
                }
            )
            // Enable Pay Now when PIN length >= MIN_PIN_NUMBER_LENGTH && there is no validation error
            val isPayNowEnabled = paymentPin.length >= MIN_PIN_NUMBER_LENGTH
                    && !isError
                    && !isErrorOldRedemptionPIN

            // Pay Now compares the formatted paymentPin length, spaces counted, against
            // MIN_PIN_NUMBER_LENGTH, while isError uses the bare digit count. The old-redemption
            // flag keeps the button disabled whatever the length.
            PayNowButton(
                enabled = isPayNowEnabled,
                onClick = { onClickPayNow() }
            )
        }
    })
}

/**
 * Static label row with a card icon, which carries its own content description, then the payment
 * PIN text. It takes no parameters and reads no state.
 */
@Composable
fun PaymentPin() {
    Row(
        modifier = Modifier.padding(
            top = dimensionResource(id = R.dimen.space_20dp),
            bottom = dimensionResource(id = R.dimen.space_20dp)
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(R.drawable.ic_credit_card),
            contentDescription = stringResource(R.string.credit_card_icon_text),
            modifier = Modifier.size(dimensionResource(id = R.dimen.space_24dp)),
            contentScale = ContentScale.Fit
        )
        Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.space_8dp)))
        Text(
            text = stringResource(R.string.payment_pin),
            modifier = Modifier.padding(dimensionResource(id = R.dimen.space_2dp)),
            color = textColor,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.W400,
            fontFamily = brandingFont,
            lineHeight = 20.sp,
        )
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.space_20dp)))
    }
}

/**
 * Stateless: the caller owns the TextFieldValue and error flags and must feed each accepted edit
 * back through paymentPinTextFieldValue, or the field keeps showing its old text. Here the
 * invalid-PIN server flag changes only focus and spoken text; visible error styling comes from
 * isError and isOldPINRedemptionError.
 */
@Composable
fun PaymentPinInputField(
    paymentPinTextFieldValue: TextFieldValue,
    isError: Boolean = false,
    isServerErrorInvalidPIN: Boolean = false,
    isOldPINRedemptionError: Boolean = false,
    onPinChange: (TextFieldValue) -> Unit,
) {
    val enterPinNumber = stringResource(id = R.string.enter_pin_number)
    val editBox = stringResource(id = R.string.edit_box)

    // Spaces out every character so a screen reader reads the digits one by one, e.g. 123 becomes
    // 1 2 3. Formatting spaces in the input are kept as characters too.
    fun toNumberAsWords(input: String): String {
        return input.toCharArray().joinToString(" ")
    }

    // Remembered so the same requester stays attached to the field across recompositions.
    val focusRequester = remember { FocusRequester() } // To request focus on error


    val oldPinRedemptionErrorMsg = stringResource(R.string.old_PIN_redemption_error_msg)
    val enterValidPinNumber = stringResource(R.string.enter_a_valid_pin_number)

    val paymentInputFieldModifier = Modifier
        .fillMaxWidth()
        .padding(top = dimensionResource(id = R.dimen.space_6dp))
        .focusRequester(focusRequester) // Attach focus requester
        .onFocusChanged { /* Optional: Handle focus changes */ }
        .focusable()
        .semantics { }
        .let { modifier ->
            if (isServerErrorInvalidPIN || isOldPINRedemptionError) {
                // Request focus on the field if it's `PIN redemption error` or `Invalid PIN error`
                LaunchedEffect(Unit) {
                    // Keyed on Unit, the effect runs once while this branch stays in the
                    // composition, so focus is requested when an error first appears, not on every
                    // recomposition. If both flags turn false and one later turns true, it runs
                    // again.
                    focusRequester.requestFocus()
                }
                // clearAndSetSemantics replaces the field's own semantics, so screen readers hear
                // only this message. With both flags true, the invalid-PIN text is assigned last
                // and wins.
                modifier.clearAndSetSemantics {
                    if (isOldPINRedemptionError) {
                        contentDescription = oldPinRedemptionErrorMsg
                    }
                    if (isServerErrorInvalidPIN) {
                        contentDescription = enterValidPinNumber
                    }
                }
            } else {
                modifier.clearAndSetSemantics { // Clear default semantics and set custom ones
                    // Without an error the description is rebuilt from the current text, e.g. 12
                    // gives the enter-PIN string, then 1 2, then the edit-box string.
                    contentDescription =
                        if (paymentPinTextFieldValue.text.isEmpty()) {
                            "$enterPinNumber, $editBox"
                        } else {
                            "$enterPinNumber," + toNumberAsWords(paymentPinTextFieldValue.text) + ", ${editBox}"
                        }
                }
            }
        }

    Column {
        val paymentPinLabel = stringResource(R.string.payment_pin)
        // isServerErrorInvalidPIN is not part of this; the parent already folds it into isError
        // before passing it in.
        val isValidationError = (isError || isOldPINRedemptionError)

        // Field label
        Text(
            text = paymentPinLabel,
            color = if (isValidationError) errorText else textColor,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.W400,
            fontFamily = brandingFont,
            lineHeight = 20.sp,
        )
        // Payment pin Input field
        OutlinedTextField(
            value = paymentPinTextFieldValue,
            onValueChange = { newText ->
                onPinChange(newText)
            },
            modifier = paymentInputFieldModifier,
            textStyle = TextStyle( // Style for the input text
                color = if (isValidationError) errorText else appBackgroundTW,
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                fontStyle = FontStyle.Normal,
                fontFamily = brandingFont,
                lineHeight = 24.sp,
                textAlign = TextAlign.Start,
            ),
            placeholder = {
                Text(
                    text = stringResource(R.string.xxxx_xxxx_xxxx_xxxx),
                    modifier = Modifier.clearAndSetSemantics { }, // Remove from accessibility
                    color = if (isValidationError) errorText else borderSecondary,
                    fontSize = 16.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.W400,
                    fontFamily = brandingFont,
                    lineHeight = 24.sp
                )
            },
            leadingIcon = {},
            trailingIcon = {
                if (!isValidationError) {
                    // Shown only when there is no validation error, and hidden from accessibility,
                    // so it adds nothing to the field's spoken description.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_info),
                        contentDescription = stringResource(R.string.info_icon_text),
                        modifier = Modifier.clearAndSetSemantics { }, // Remove from accessibility
                        tint = borderSecondary
                    )
                }
            },
            isError = isValidationError, // Highlight error state
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                autoCorrectEnabled = true,
                keyboardType = KeyboardType.Number, // Numeric keyboard
                imeAction = ImeAction.Next
            ),
            singleLine = true, // Ensure the input is single-line
            colors = OutlinedTextFieldDefaults.colors( // color upon different states
                focusedBorderColor = if (isValidationError) errorBorder else borderSecondary,
                unfocusedBorderColor = if (isValidationError) errorText else borderSecondary,
                errorBorderColor = if (isValidationError) errorBorder else borderSecondary,
                unfocusedLabelColor = if (isValidationError) errorText else borderSecondary,
                disabledContainerColor = if (isValidationError) errorText else borderSecondary,
            ),
        )

        // Only isError shows this message, whether it was set by the length check or by the parent
        // for the server invalid-PIN flag. The old-redemption case has its own message below, and
        // both can appear together.
        if (isError) {
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.space_6dp)))
            // Display error message for invalid PIN
            Text(
                text = enterValidPinNumber,
                color = errorText,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.W400,
                fontFamily = brandingFont,
                lineHeight = 20.sp,
                textAlign = TextAlign.End,
            )
        }

        if (isOldPINRedemptionError) {
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.space_6dp)))
            // Display error message for an old redemption PIN
            Text(
                text = oldPinRedemptionErrorMsg,
                color = errorText,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.W400,
                fontFamily = brandingFont,
                lineHeight = 20.sp,
                textAlign = TextAlign.End,
            )

            val redeemText = "Redeem online"
            val redeemLink = "https://www.carrier.example/refill/refill-your-plan"
            // Wraps the redeem text in a single underlined span in the error colour, tagged redeem
            // with the target.
            val annotatedText = buildAnnotatedString {
                pushStringAnnotation(tag = "redeem", annotation = redeemLink)
                withStyle(
                    style = SpanStyle(
                        color = errorText,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W400,
                        fontStyle = FontStyle.Normal,
                        fontFamily = brandingFont,
                        textDecoration = TextDecoration.Underline
                    )
                ) {
                    append(redeemText)
                }
                pop()
            }

            // URI handler for single-tap action
            val uriHandler = LocalUriHandler.current

            // Redeem online
            Text(
                text = annotatedText,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // openUri hands the target to the platform URI handler. Because the
                        // clickable modifier sits on the full-width Text, the whole line is the
                        // tap area, not only the underlined words.
                        uriHandler.openUri(redeemLink)
                    }
            )
        }
    }
}

/**
 * Uses no-op callbacks and both server flags false, so it shows the empty field with no error and
 * Pay Now disabled, since empty text is shorter than MIN_PIN_NUMBER_LENGTH.
 */
@Preview(showBackground = true)
@Composable
private fun PaymentDetailsPaymentPinComponentPreview() {
    PaymentDetailsPaymentPinComponent(
        {},
        {},
        {},
        false,
        false
    )
}
