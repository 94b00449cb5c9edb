/*
 * Shows a screen where the user enters a plan PIN, and supplies the pieces that make it up: a
 * title, a description, per-line headers with an optional remove link, a PIN text field, a redeem
 * button and a 10-digit number formatter. RefillWithPinScreen reads the view model's uiState to
 * pick the PIN error text, move focus to the PIN field and show a progress overlay while
 * submitting. It passes the state, the error text and the focus requester down to
 * RefillWithPinContent. Redeem events from the view model are collected only while the lifecycle
 * is at least STARTED and are forwarded to onRedeemClick.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.renewwithpin

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.error
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.pelvatix.theme.bgColorTF
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.myPlanstextBlackcolorTF
import com.pelvatix.theme.nicknamebackgroundTF
import com.pelvatix.theme.sofiaPro
import com.pelvatix.theme.upcomingRefilldescTextColor
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.tfrefreshcomponents.TFRefreshTopAppBar

@Composable
fun RefillWithPinScreen(
    onRedeemClick: (PinRedemptionResult) -> Unit = {},
    onBack: () -> Unit = {},
    onClose: () -> Unit = {},
    onSupport: () -> Unit = {},
    initialSelectedMin: String? = null,
    viewModel: PinRedemptionViewModel = hiltViewModel()
) {
    val scrollState = androidx.compose.foundation.rememberScrollState()
    // Gives a State that is read through .value, so every composable here that reads it recomposes
    // on each new UI state; collection pauses while the lifecycle is below STARTED.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered so the same requester survives recomposition; the error effect below can only
    // move focus once the requester is attached to the PIN field inside the content.
    val pinFieldFocusRequester = remember { FocusRequester() }
    // Null when there is no PIN error, which leaves the field without a message; otherwise each
    // PinFieldError case is turned into a localized string.
    val pinErrorText = uiState.value.pinError?.let { err ->
        when (err) {
            PinFieldError.INVALID_PIN -> stringResource(R.string.pin_error_invalid)
            PinFieldError.REDEMPTION_FAILED -> stringResource(R.string.pin_error_invalid)
        }
    }

    val isPinError = uiState.value.pinError != null
    // Keyed on initialSelectedMin, so the refresh runs on first composition and again only when
    // that argument changes, not on every recomposition.
    LaunchedEffect(initialSelectedMin) {
        viewModel.refreshFromCachedAccount(initialSelectedMin)
    }

    // Runs only when isPinError changes, so focus is requested on the switch to an error and not
    // again while the error stays set.
    LaunchedEffect(isPinError) {
        if (isPinError) {
            pinFieldFocusRequester.requestFocus()
        }
    }

    // repeatOnLifecycle cancels the collection when the lifecycle drops below STARTED and starts
    // it again on return; the effect restarts if the events flow or the lifecycle owner changes.
    LaunchedEffect(viewModel.events, lifecycleOwner) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collectRedeemEvents(viewModel, onRedeemClick)
        }
    }

    // The outer Box lets the submitting overlay be drawn over the whole Scaffold, top bar
    // included.
    Box(modifier = Modifier.fillMaxSize()) {
    Scaffold(
        topBar = {
            TFRefreshTopAppBar(
                title = stringResource(R.string.toolbar_title_renew_with_plan_pin),
                onBack = onBack,
                onSupport = onSupport,
                onClose = onClose
            )
        },
        containerColor = Color.White
    ) { innerPadding ->
        RefillWithPinContent(
            innerPadding = innerPadding,
            scrollState = scrollState,
            viewModel = viewModel,
            pinErrorText = pinErrorText,
            pinFieldFocusRequester = pinFieldFocusRequester,
            uiState = uiState
        )
    }
        // Placed after the Scaffold inside the Box so it draws on top, dimming the screen with a
        // 40% black scrim and a centered spinner.
        if (uiState.value.isSubmitting) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.4f)),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = Color(0xFF0032C2))
            }
        }
    }
}

@Composable
internal fun PlanPinHeader() {
    val titleDesc = stringResource(R.string.pin_screen_title)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives the title all remaining row width so long titles wrap; heading() lets
        // screen readers jump to it.
        Text(
            text = titleDesc,
            color = bgColorTF,
            fontSize = 28.sp,
            fontWeight = FontWeight.Black,
            fontFamily = sofiaPro,
            modifier = Modifier
                .weight(1f)
                .semantics {
                    heading()
                    contentDescription = titleDesc
                },
            lineHeight = 34.sp
        )
    }
}

@Composable
internal fun PlanPinDescription() {
    val descText = stringResource(R.string.pin_screen_description)
    Text(
        text = descText,
        color = myPlanstextBlackcolorTF,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = brandingFont,
        lineHeight = 24.sp
    )
}

@Composable
internal fun LineBlockHeader(
    lineNumber: Int,
    showRemove: Boolean,
    onRemoveClick: () -> Unit
) {
    // lineNumber goes into both strings as a format argument, so each line block gets its own
    // header and its own remove description.
    val headerText = stringResource(R.string.pin_screen_line_header, lineNumber)
    val removeLabel = stringResource(R.string.pin_screen_remove)
    val removeDesc = stringResource(R.string.pin_screen_remove_line_accessibility, lineNumber)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = headerText,
            color = bgColorTF,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = sofiaPro,
            modifier = Modifier.semantics {
                heading()
                contentDescription = headerText
            },
            lineHeight = 26.sp
        )
        // The remove link is drawn only when showRemove is true; its description includes the line
        // number so a screen reader can tell one remove link from another.
        if (showRemove) {
            Text(
                text = removeLabel,
                color = Color(0xFFA41412),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = brandingFont,
                textDecoration = TextDecoration.Underline,
                modifier = Modifier
                    .clickable(onClick = onRemoveClick)
                    .semantics {
                        contentDescription = removeDesc
                    }
            )
        }
    }
}

@Composable
fun PinInputField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    isPassword: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    errorMessage: String? = null,
    digitsOnly: Boolean = false,
    maxLength: Int? = null,
    isError: Boolean = false,
    focusRequester: FocusRequester? = null
) {
    val colorPrimary = Color(0xFFA41412)
    val colorBorder = Color(0xFFD8DADA)

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Build accessibility description using digit-by-digit reading
        val digitsOnlyValue = value.filter { it.isDigit() }
        // Non-digits are dropped and the digits are spaced out; for example "12a34" becomes "1234"
        // and then "1 2 3 4", so each digit is read on its own.
        val digitsWithSpaces = digitsOnlyValue.toCharArray().joinToString(" ")
        // The description is built from the raw value, but leaves the digits out when isPassword
        // masks it on screen.
        val pinAccessibilityDesc = if (value.isNotEmpty() && !isPassword) {
            "$label, $digitsWithSpaces, Edit box"
        } else {
            "$label, Edit box"
        }

        // Non-digits are filtered out first and then the value is cut to maxLength, so stripped
        // characters don't count toward the limit; with digitsOnly and maxLength 4, "12-345"
        // becomes "12345" and then "1234".
        OutlinedTextField(
            value = value,
            onValueChange = { newValue ->
                val filtered = if (digitsOnly) newValue.filter { it.isDigit() } else newValue
                onValueChange(if (maxLength != null) filtered.take(maxLength) else filtered)
            },
            modifier = Modifier
                .fillMaxWidth()
                .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
                .clearAndSetSemantics {
                    // Single merged node: announces the label, the digits one by one unless masked,
                    // and "Edit box"
                    contentDescription = pinAccessibilityDesc
                    // The error is added to the field's merged semantics only when both isError is
                    // true and a message exists; the visible error Text below has its semantics
                    // cleared, so the message is announced once, through the field.
                    if (isError && errorMessage != null) {
                        error(errorMessage)
                    }
                },
            textStyle = androidx.compose.ui.text.TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = sofiaPro
            ),
            label = {
                Text(
                    text = label,
                    color = upcomingRefilldescTextColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = brandingFont
                )
            },
            isError = isError,
            visualTransformation = if (isPassword) {
                // Only what is shown is masked; the value passed to onValueChange stays the real
                // text.
                PasswordVisualTransformation()
            } else {
                VisualTransformation.None
            },
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                errorTextColor = colorPrimary,
                cursorColor = bgColorTF,
                errorCursorColor = colorPrimary,
                focusedBorderColor = bgColorTF,
                unfocusedBorderColor = colorBorder,
                errorBorderColor = colorPrimary,
                focusedLabelColor = bgColorTF,
                unfocusedLabelColor = upcomingRefilldescTextColor,
                errorLabelColor = colorPrimary,
            )
        )
        // The message text shows whenever errorMessage is non-null, whatever isError is; the error
        // border and label colors follow isError alone.
        if (errorMessage != null) {
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = errorMessage,
                color = colorPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = brandingFont,
                modifier = Modifier.clearAndSetSemantics { }
            )
        }
    }
}

@Composable
internal fun RedeemButton(
    onClick: () -> Unit,
    enabled: Boolean
) {
    // A corner radius of 26dp on a 50dp tall button is more than half its height, so the ends are
    // fully rounded.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp),
        enabled = enabled,
        shape = RoundedCornerShape(26.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = nicknamebackgroundTF
        )
    ) {
        refillWithPinRedeemButtonContent()
    }
}

/**
 * Only input with exactly 10 digits after filtering is reformatted, e.g. "1234567890" becomes
 * "(123) 456-7890"; any other digit count, such as 11, returns the input unchanged with its
 * original characters.
 */
internal fun formatMin(min: String): String {
    val digits = min.filter { it.isDigit() }
    return if (digits.length == 10) {
        "(${digits.substring(0, 3)}) ${digits.substring(3, 6)}-${digits.substring(6)}"
    } else {
        min
    }
}
