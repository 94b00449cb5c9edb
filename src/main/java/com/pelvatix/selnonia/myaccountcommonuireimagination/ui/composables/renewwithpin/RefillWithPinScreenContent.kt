/*
 * Renders the scrollable body of the refill-with-PIN screen inside a Scaffold. The class holds the
 * scroll state, view model, PIN error text, focus requester and UI state, and its invoke, called
 * with the Scaffold's padding, lays out one column from top to bottom. Each field, message and
 * button reads uiState.value during composition, so a new state from the view model recomposes
 * them. PIN edits and redeem clicks flow back to the view model. RefillWithPinContent builds an
 * instance and invokes it at once, so callers use it like any other composable function.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.renewwithpin

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelvatix.theme.bgColorTF
import com.pelvatix.theme.upcomingRefilldescTextColor
import com.pelvatix.theme.myPlanstextBlackcolorTF
import com.pelvatix.theme.sofiaPro
import com.pelvatix.theme.brandingFont
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * Body content for the Refill with PIN screen.
 *
 * Implements a simple Plan→Refill layout with a disabled phone number field and an active PIN entry field, followed by
 * an optional error message and the Redeem CTA button.
 *
 * @param scrollState [ScrollState] used for vertical scrolling of the content.
 * @param viewModel [PinRedemptionViewModel] receiving PIN changes and redeem clicks.
 * @param pinErrorMessage Error text passed to the PIN field.
 * @param pinFocusRequester [FocusRequester] attached to the PIN field.
 * @param uiState Current [PinRedemptionUiState].
 */
class RefillWithPinScreenContent(
    private val scrollState: ScrollState,
    private val viewModel: PinRedemptionViewModel,
    private val pinErrorMessage: String?,
    private val pinFocusRequester: FocusRequester,
    private val uiState: State<PinRedemptionUiState>
) {

    /**
     * @param innerPadding Padding provided by the enclosing Scaffold.
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // verticalScroll comes before both padding calls, so the Scaffold inset and the extra
        // 16dp/24dp are applied inside the scrolled content and move with it, rather than
        // shrinking the scroll viewport.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(innerPadding)
                .padding(horizontal = 16.dp, vertical = 24.dp)
        ) {
            // ── Plan summary block ────────────────────────────────────────
            PlanPinHeader()

            // The fixed gaps (16, 24, then 12dp) space out the header, the description and the
            // line block.
            Spacer(modifier = Modifier.height(16.dp))

            PlanPinDescription()

            Spacer(modifier = Modifier.height(24.dp))

            // ── Line 1 block ──────────────────────────────────────────────
            LineBlockHeader(
                lineNumber = 1,
                showRemove = false,
                onRemoveClick = { }
            )

            Spacer(modifier = Modifier.height(12.dp))

            // ── Disabled phone number field ───────────────────────────────
            val refillWithPin = stringResource(R.string.pin_screen_phone_label)
            // The read-only field shows the formatted selectedMin, not the PIN. A null selectedMin
            // is passed to formatMin as an empty string instead of skipping the field.
            val formatPin = formatMin(uiState.value.selectedMin ?: "")

            // These colors and the text style below are built on every recomposition and are used
            // only by the read-only number field. The unfocused border is a fixed literal color
            // rather than a theme value.
            val disabledTextFieldColors = OutlinedTextFieldDefaults.colors(
                cursorColor = bgColorTF,
                focusedBorderColor = bgColorTF,
                unfocusedBorderColor = Color(0xFFD8DADA),
                focusedLabelColor = bgColorTF,
                unfocusedLabelColor = upcomingRefilldescTextColor
            )
            val textFieldStyle = TextStyle(
                fontFamily = sofiaPro,
                fontSize = 16.sp,
                color = myPlanstextBlackcolorTF,
                fontWeight = FontWeight.Medium
            )
            // With enabled false, readOnly true and a no-op onValueChange, the user cannot change
            // this value. It updates only when uiState supplies a different selectedMin. The label
            // string doubles as the accessibility description.
            OutlinedTextField(
                value = formatPin,
                onValueChange = { },
                label = { Text(refillWithPin) },
                modifier = Modifier.fillMaxWidth().semantics { contentDescription = refillWithPin },
                enabled = false,
                readOnly = true,
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = disabledTextFieldColors,
                textStyle = textFieldStyle
            )

            // In the PIN field that follows, the error styling is driven by uiState.pinError. The
            // error text shown comes from the separate pinErrorMessage constructor argument, and
            // the allowed length comes from refillWithPinLength in the state.
            Spacer(modifier = Modifier.height(16.dp))

            // ── Active PIN field ──────────────────────────────────────────
            PinInputField(
                value = uiState.value.pin,
                onValueChange = { viewModel.onPinChanged(it) },
                label = stringResource(R.string.pin_screen_pin_label),
                keyboardType = KeyboardType.Number,
                errorMessage = pinErrorMessage,
                maxLength = uiState.value.refillWithPinLength,
                isError = uiState.value.pinError != null,
                focusRequester = pinFocusRequester
            )

            // ── Error message ─────────────────────────────────────────────
            if (uiState.value.errorMessage != null) {
                // The spacer sits inside the null check, so no gap is added when there is no
                // general error. The 32dp gap before the button is always present.
                Spacer(modifier = Modifier.height(12.dp))
                // The non-null assertion relies on the null check just above on the same
                // uiState.value.
                Text(
                    text = uiState.value.errorMessage!!,
                    fontFamily = brandingFont,
                    fontWeight = FontWeight.Normal,
                    fontSize = 14.sp,
                    color = Color(0xFFA41412)
                )
            }

            // The redeem button is enabled only while isRedeemEnabled is true in the current
            // state. A click calls viewModel.onRedeem through the method reference.
            Spacer(modifier = Modifier.height(32.dp))

            // ── Redeem button ─────────────────────────────────────────────
            RedeemButton(
                onClick = viewModel::onRedeem,
                enabled = uiState.value.isRedeemEnabled
            )
        }
    }

}

/** The body of the Refill with PIN screen inside its Scaffold (see RefillWithPinScreenContent). */
@Composable
fun RefillWithPinContent(
    innerPadding: PaddingValues,
    scrollState: ScrollState,
    viewModel: PinRedemptionViewModel,
    pinErrorText: String?,
    pinFieldFocusRequester: FocusRequester,
    uiState: State<PinRedemptionUiState>,
) = RefillWithPinScreenContent(scrollState, viewModel, pinErrorText, pinFieldFocusRequester, uiState)(innerPadding)
