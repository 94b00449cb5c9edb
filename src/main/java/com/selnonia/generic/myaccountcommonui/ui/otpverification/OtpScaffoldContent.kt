/*
 * Draws a six-box verification-code card and sends its input to caller callbacks.
 * OTPVerificationCodeDialogContent builds an OtpScaffoldContent from its arguments and calls it as
 * the body of a transparent Scaffold, which supplies the padding. The caller owns all state:
 * codeDigits holds one string per box, localError holds the card's own message, and
 * displayEmailOption picks the link label; the card reads them on each composition and writes
 * codeDigits and localError on input. Each edit passes through onOtpDigitChanged, which fills
 * boxes, moves focus and reports the joined code through onCodeChange, while Verify passes through
 * onVerifyClicked to onDialogBtnClick. showCodeSentSnackBar posts into the same snackbarHostState
 * the card hosts at its top.
 */
package com.selnonia.generic.myaccountcommonui.ui.otpverification

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selnonia.generic.myaccountcommonui.R
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.TwoStepVerificationModel
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.TwoStepVerificationType
import com.pelvatix.theme.backgroundDisabled
import com.pelvatix.theme.galanoGrotesqueFont
import com.pelvatix.theme.secondaryDarkOTP
import com.pelvatix.theme.sofiaPro
import com.pelvatix.theme.textErrorLightColor
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps every input of the card as constructor fields, so the composable body can reach them
 * without threading them through each nested call. The two handlers also receive the same values
 * as parameters, and those parameters shadow the fields inside them.
 */
@Suppress("kotlin:S107")
private class OtpScaffoldContent(
    private val snackbarHostState: SnackbarHostState,
    private val resendOption: TwoStepVerificationModel,
    private val codeDigits: SnapshotStateList<String>,
    private val isOtpInvalid: Boolean,
    private val isOtpExpired: Boolean,
    private val onChatSupportClicked: () -> Unit,
    private val isFromLineLockFlow: Boolean,
    private val onCloseClicked: () -> Unit,
    private val focusManager: FocusManager,
    private val focusRequesters: List<FocusRequester>,
    private val softwareKeyboardController: SoftwareKeyboardController?,
    private val onCodeChange: (String) -> Unit,
    private val localError: MutableState<String?>,
    private val context: Context,
    private val onDialogBtnClick: (String) -> Unit,
    private val onResendCodeClicked: () -> Unit,
    private val scope: CoroutineScope,
    private val onNewCodeToEmailClicked: (TwoStepVerificationModel) -> Unit,
    private val displayEmailOption: MutableState<Boolean>
) {
    /**
     * As an operator, it lets an instance be called like a composable lambda, content(padding),
     * which is how the Scaffold body uses it. scaffoldPadding is applied before anything else, so
     * the card stays clear of any scaffold bars.
     */
    @Composable
    operator fun invoke(scaffoldPadding: PaddingValues) {
        // The Box stacks the card Column and the SnackbarHost, so the snackbar can draw over the
        // card instead of pushing it down.
        Box(
            modifier = Modifier
                .padding(scaffoldPadding)
                .fillMaxSize()
        ) {
            // Modifier order builds the card. The first background fills the whole box before any
            // inset. The 16 by 58 dp padding then shrinks the area, so the white rounded
            // background covers only the inner part, leaving a margin of backdrop around it. The
            // last 20 dp padding is the space inside the card.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xCC000000))
                    .padding(horizontal = 16.dp, vertical = 58.dp)
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Close icon
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // clickable comes after the 18 dp size, so the touch target is only that 18 dp
                    // square. Pressing it calls the same onCloseClicked as the Cancel button.
                    Icon(
                        painter = painterResource(R.drawable.ic_close_web_toolbar),
                        contentDescription = stringResource(R.string.close),
                        modifier = Modifier
                            .height(18.dp)
                            .width(18.dp)
                            .clickable { onCloseClicked() },
                        tint = Color.Black
                    )
                }

                Spacer(Modifier.height(18.dp))

                // Dialog title
                Text(
                    if (resendOption.verificationType == TwoStepVerificationType.EMAIL) {
                        // Only EMAIL gets this title; every other verification type falls through
                        // to the phone title.
                        stringResource(R.string.verify_your_email_address)
                    } else {
                        stringResource(R.string.verify_your_phone_number)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics { heading() },
                    style = MaterialTheme.typography.headlineMedium.copy(
                        fontSize = 32.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = sofiaPro
                    )
                )
                Spacer(Modifier.height(20.dp))

                // Instruction text
                Text(
                    text = stringResource(R.string.enter_code_sent_to) + " " + resendOption.optionTitle,
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontFamily = sofiaPro
                )

                Spacer(Modifier.height(20.dp))

                // OTP digits
                val code = codeDigits.joinToString("")
                // Complete means the joined text is exactly six characters long. onOtpDigitChanged
                // writes at most one character per box, so this amounts to every box being filled.
                // For example, ["1","2","","4","5","6"] joins to "12456", which has length 5, so
                // Verify stays disabled and no refusal colour shows.
                val codeComplete = code.length == 6
                // The server flags colour the boxes red only while the code is complete. Editing
                // any box after a refusal drops the length below six, which clears the red at
                // once, even if the caller has not yet reset isOtpInvalid or isOtpExpired.
                val showOtpError = (isOtpInvalid || isOtpExpired) && codeComplete

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Indexes 0 to 5 in codeDigits and focusRequesters, so both lists must hold at
                    // least six entries or the indexing throws.
                    for (idx in 0 until 6) {
                        // Each new value, including multi-character text from a paste, goes to
                        // onOtpDigitChanged rather than straight into the list. Box 5 shows a Done
                        // key, which clears focus; the other boxes show Next, which moves focus to
                        // the next box.
                        BasicTextField(
                            value = codeDigits[idx],
                            onValueChange = { newValue ->
                                onOtpDigitChanged(
                                    idx = idx,
                                    codeDigits = codeDigits,
                                    focusRequesters = focusRequesters,
                                    focusManager = focusManager,
                                    softwareKeyboardController = softwareKeyboardController,
                                    onCodeChange = onCodeChange,
                                    localError = localError,
                                    newValue = newValue
                                )
                            },
                            modifier = Modifier
                                .weight(1f)
                                .height(IntrinsicSize.Min)
                                .focusRequester(focusRequesters[idx]),
                            textStyle = MaterialTheme.typography.headlineMedium.copy(
                                color = if (showOtpError) textErrorLightColor else Color.Black,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = galanoGrotesqueFont,
                                textAlign = TextAlign.Center
                            ),
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Number,
                                imeAction = if (idx == 5) ImeAction.Done else ImeAction.Next
                            ),
                            keyboardActions = KeyboardActions(
                                onDone = { focusManager.clearFocus() },
                                onNext = {
                                    focusManager.moveFocus(FocusDirection.Next)
                                }
                            ),
                            singleLine = true,
                            decorationBox = { innerTextField ->
                                OtpDigitDecoration(showOtpError, innerTextField)
                            }
                        )
                    }
                }

                // When both flags are set, the invalid message wins over the expired one. Either
                // message shows only for a complete code, the same condition as showOtpError.
                val errorText = when {
                    isOtpInvalid && codeComplete -> stringResource(R.string.otp_invalid_message)
                    isOtpExpired && codeComplete -> stringResource(R.string.otp_expired_message)
                    else -> null
                }

                // Server messages and local messages depend on separate state, so both texts can
                // be visible at the same time.
                AnimatedVisibility(visible = errorText != null) {
                    OtpErrorMessageText(errorText)
                }
                // onVerifyClicked sets localError, and any edit clears it through
                // onOtpDigitChanged.
                AnimatedVisibility(visible = localError.value != null) {
                    OtpLocalErrorText(localError)
                }
                Spacer(Modifier.height(56.dp))

                // Buttons
                Column(
                    modifier = Modifier.height(112.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The text is read with context.getString because the semantics lambda below
                    // is not a composable scope, so stringResource cannot be called inside it.
                    val verifyContent = context.getString(R.string.verify_button)

                    // The 343 dp width is fixed and does not follow the card's width. The clip
                    // uses a 28 dp radius, while the Button's own shape passed below is 8 dp; the
                    // clip applies first and trims what the button draws.
                    val verifyModifier = Modifier
                        .height(48.dp)
                        .width(343.dp)
                        .clip(RoundedCornerShape(28.dp))
                        .semantics { contentDescription = verifyContent }

                    // Tied to codeComplete, so the button can be pressed only when all six
                    // characters are present. onVerifyClicked still checks the length again on its
                    // own.
                    Button(
                        onClick = {
                            onVerifyClicked(codeDigits, onDialogBtnClick, context, localError)
                        },
                        modifier = verifyModifier,
                        enabled = codeComplete,
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = secondaryDarkOTP,
                            contentColor = Color.White,
                            disabledContainerColor = backgroundDisabled,
                            disabledContentColor = Color.Black
                        )
                    ) {
                        Text(stringResource(R.string.verify_button))
                    }

                    Spacer(Modifier.height(12.dp))

                    // Read with context.getString for the same reason as verifyContent: the
                    // semantics lambda cannot call stringResource.
                    val cancelContentDescription = context.getString(R.string.cancel)

                    // The border comes before the clip, so the 2 dp outline is drawn around the
                    // full 48 dp tall area with the same 28 dp radius used by the clip.
                    val cancelModifier = Modifier
                        .height(48.dp)
                        .border(
                            width = 2.dp,
                            color = secondaryDarkOTP,
                            shape = RoundedCornerShape(28.dp)
                        )
                        .clip(RoundedCornerShape(28.dp))
                        .width(343.dp)
                        .semantics {
                            contentDescription = cancelContentDescription
                        }

                    // This button closes the dialog, the same as the close icon.
                    Button(
                        onClick = {
                            onCloseClicked()
                        },
                        modifier = cancelModifier,
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.White,
                            contentColor = secondaryDarkOTP
                        )
                    ) {
                        Text(stringResource(R.string.cancel))
                    }
                }
                Spacer(Modifier.height(12.dp))
                // The clickable area is only the text's own bounds, because the modifier has no
                // width fill.
                Text(
                    text = buildAnnotatedString {
                        withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
                            append(stringResource(R.string.chat_support))
                        }
                    },
                    modifier = Modifier.clickable { onChatSupportClicked() },
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontFamily = sofiaPro
                )
                // Only line-lock callers get this extra row, which offers another delivery
                // channel. displayEmailOption chooses between the SMS and link labels. The click
                // always passes the current resendOption to onNewCodeToEmailClicked, whichever
                // label is shown.
                if (isFromLineLockFlow) {
                    Spacer(Modifier.height(5.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.receive_message),
                            color = Color.Black,
                            fontSize = 14.sp
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                        Text(
                            text = if (displayEmailOption.value) {
                                stringResource(R.string.receive_SMS)
                            } else {
                                stringResource(R.string.receive_link)
                            },
                            modifier = Modifier
                                .clickable { onNewCodeToEmailClicked(resendOption) },
                            color = Color.Blue.copy(alpha = 0.8f),
                            fontSize = 14.sp,
                            textDecoration = TextDecoration.Underline
                        )
                    }
                }
            }


            // Declared after the Column in the Box, so it draws above the card, pinned to the top
            // with 52 dp vertical padding. showCodeSentSnackBar shows its message through this
            // same hostState.
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(horizontal = 16.dp, vertical = 52.dp)
            )
        }
    }

    /**
     * Spreads a typed, pasted or deleted value over the boxes and moves focus to match. It then
     * always reports the whole joined code, including partial codes.
     */
    private fun onOtpDigitChanged(
        idx: Int,
        codeDigits: SnapshotStateList<String>,
        focusRequesters: List<FocusRequester>,
        focusManager: FocusManager,
        softwareKeyboardController: SoftwareKeyboardController?,
        onCodeChange: (String) -> Unit,
        localError: MutableState<String?>,
        newValue: String
    ) {
        // Clearing localError first means an incomplete-code message from a Verify press
        // disappears on the very next keystroke.
        localError.value = null
        when {
            // More than one character arrives when text is pasted, or when a key is typed into a
            // box that already holds a character. Characters are written from idx onward, and any
            // past box 5 are dropped. For example, pasting "123456" into box 2 writes 1, 2, 3 and
            // 4 into boxes 2 to 5 and discards 5 and 6.
            newValue.length > 1 -> {
                for (i in newValue.indices) {
                    if (idx + i < 6) {
                        codeDigits[idx + i] = newValue[i].toString()
                    }
                }
                // Focus moves to the box after the last one written. If the text reaches or passes
                // the end, input is finished instead: pasting four characters into box 2 gives 2 +
                // 4 = 6, so focus is cleared and the keyboard hidden.
                if (idx + newValue.length < 6) {
                    focusRequesters[idx + newValue.length].requestFocus()
                } else {
                    focusManager.clearFocus()
                    softwareKeyboardController?.hide()
                }
            }

            // This branch covers a single typed character and a deletion, which arrives as an
            // empty string.
            newValue.length <= 1 -> {
                codeDigits[idx] = newValue
                // A typed character moves focus forward. On the last box it instead ends input by
                // clearing focus and hiding the keyboard.
                if (newValue.isNotEmpty()) {
                    if (idx < 5) {
                        focusRequesters[idx + 1].requestFocus()
                    } else {
                        focusManager.clearFocus()
                        softwareKeyboardController?.hide()
                    }
                } else {
                    // A deletion moves focus back one box, so repeated backspaces clear the boxes
                    // one by one toward the left. A deletion in box 0 leaves focus where it is.
                    if (idx > 0) {
                        focusRequesters[idx - 1].requestFocus()
                    }
                }
            }
        }
        // Reports after every edit. For example, boxes "1","2" with the rest empty report "12".
        onCodeChange(codeDigits.joinToString(""))

    }
    /**
     * Sends the joined code to onDialogBtnClick only when it is six characters long, then clears
     * localError. Otherwise it sets the incomplete-code message, which OtpLocalErrorText shows.
     */
    private fun onVerifyClicked(
        codeDigits: SnapshotStateList<String>,
        onDialogBtnClick: (String) -> Unit,
        context: Context,
        localError: MutableState<String?>
    ) {
        val code = codeDigits.joinToString("")
        if (code.length == 6) {
            onDialogBtnClick(code)
            localError.value = null
        } else {
            localError.value = context.getString(R.string.incomplete_code)
        }
    }

}

/**
 * The dialog's content: the code card in a transparent scaffold. After onDismissRequest (which the
 * dialog itself handles) the arguments are those of OtpScaffoldContent, in its order.
 */
@Suppress("kotlin:S107")
@Composable
internal fun OTPVerificationCodeDialogContent(
    onDismissRequest: () -> Unit,
    snackbarHostState: SnackbarHostState,
    resendOption: TwoStepVerificationModel,
    codeDigits: SnapshotStateList<String>,
    isOtpInvalid: Boolean,
    isOtpExpired: Boolean,
    onChatSupportClicked: () -> Unit,
    isFromLineLockFlow: Boolean,
    onCloseClicked: () -> Unit,
    focusManager: FocusManager,
    focusRequesters: List<FocusRequester>,
    softwareKeyboardController: SoftwareKeyboardController?,
    onCodeChange: (String) -> Unit,
    localError: MutableState<String?>,
    context: Context,
    onDialogBtnClick: (String) -> Unit,
    onResendCodeClicked: () -> Unit,
    scope: CoroutineScope,
    onNewCodeToEmailClicked: (TwoStepVerificationModel) -> Unit,
    displayEmailOption: MutableState<Boolean>
) {
    // A new OtpScaffoldContent is built each time this function recomposes, so it always carries
    // the current flag values. The arguments are positional and must follow the constructor order
    // exactly.
    val content = OtpScaffoldContent(
        snackbarHostState, resendOption, codeDigits, isOtpInvalid, isOtpExpired, onChatSupportClicked,
        isFromLineLockFlow, onCloseClicked, focusManager, focusRequesters, softwareKeyboardController, onCodeChange,
        localError, context, onDialogBtnClick, onResendCodeClicked, scope, onNewCodeToEmailClicked, displayEmailOption
    )
    // The transparent container lets whatever lies behind the dialog show through around the card.
    // The Scaffold's padding is passed straight on to invoke.
    Scaffold(containerColor = Color.Transparent) { padding -> content(padding) }
}

/** One digit's box: outlined, red while the code is refused. */
@Composable
private fun OtpDigitDecoration(showOtpError: Boolean, innerTextField: @Composable () -> Unit) {
    // The 48 dp height and the centring come from this Box, not from the field. fillMaxWidth spans
    // the weighted share of the row that the text field was given.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .border(
                width = 1.dp,
                color = if (showOtpError) textErrorLightColor else Color.Gray,
                shape = RoundedCornerShape(8.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        innerTextField()
    }
}

/** The server's verdict on a complete code (invalid or expired). */
@Composable
private fun OtpErrorMessageText(errorText: String?) {
    // While AnimatedVisibility animates out, errorText is already null, and orEmpty turns that
    // into a blank Text instead of failing.
    Text(
        text = errorText.orEmpty(),
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        color = textErrorLightColor,
        fontSize = 14.sp
    )
}

/** The dialog's own message, e.g. that the code is incomplete. */
@Composable
private fun OtpLocalErrorText(localError: MutableState<String?>) {
    // The state value is read here, inside the composable, so the text recomposes whenever
    // localError changes. orEmpty covers the null seen during the exit animation.
    Text(
        text = localError.value.orEmpty(),
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        color = textErrorLightColor,
        fontSize = 14.sp
    )
}

/** Tells the user that a code was sent. */
internal suspend fun showCodeSentSnackBar(snackbarHostState: SnackbarHostState, context: Context) {
    // showSnackbar suspends until the snackbar is dismissed or times out, and a call made while
    // another snackbar is showing waits for that one to finish. Callers therefore run this inside
    // a coroutine.
    snackbarHostState.showSnackbar(context.getString(R.string.new_code_sent))
}
