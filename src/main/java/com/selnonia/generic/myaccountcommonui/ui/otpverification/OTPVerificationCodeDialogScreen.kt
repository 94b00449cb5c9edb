/*
 * Shows a full-width dialog for entering a six-digit code and hands all of its state and callbacks
 * to OTPVerificationCodeDialogContent. It keeps, across recompositions, six focus requesters, a
 * six-slot code list, a phone-verification flag, error text, a snackbar host and a coroutine
 * scope. When the dialog first enters composition it shows the code-sent snackbar and focuses the
 * first field with the keyboard raised. When it leaves composition, onDialogDismissed is called.
 */
package com.selnonia.generic.myaccountcommonui.ui.otpverification

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.TwoStepVerificationModel
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.TwoStepVerificationType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Dialog for entering a 6-digit verification code.
 */
 @Composable
 fun OTPVerificationCodeDialogScreen(
     resendOption: TwoStepVerificationModel,
     showPhoneOption: Boolean,
     isOtpInvalid: Boolean = false,
     isOtpExpired: Boolean = false,
     onCodeChange: (String) -> Unit,
     onDialogBtnClick: (String) -> Unit,
     onResendCodeClicked: () -> Unit,
     onNewCodeLinkClicked: (TwoStepVerificationModel) -> Unit,
     onNewCodeToEmailClicked: (TwoStepVerificationModel) -> Unit,
     onDismissRequest: () -> Unit = {},
     onDialogDismissed: () -> Unit,
     onChatSupportClicked: () -> Unit = {},
     onCloseClicked: () -> Unit = {}
 ) {

    val context = LocalContext.current
    // One requester per digit field, in field order; index 0 receives the initial focus.
    val focusRequesters = remember { List(6) { FocusRequester() } }
    // Six empty slots, one per digit, kept in a snapshot list so that edits through it recompose
    // anything that reads it.
    val otpCode = remember { mutableStateListOf("", "", "", "", "", "") }
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // Computed once, because remember has no keys, so later changes to showPhoneOption or
    // resendOption don't update it; for example, true with PHONE gives true, and false with PHONE
    // gives false.
    val isPhoneVerification = remember {
        mutableStateOf(showPhoneOption && resendOption.verificationType == TwoStepVerificationType.PHONE)
    }
    val errorText: MutableState<String?> = remember {
        mutableStateOf(null)
    }
    val snackbarHostState = remember { SnackbarHostState() }
    // Tied to this composition, so jobs launched here, including the snackbar, are cancelled when
    // the dialog leaves.
    val coroutineScope = rememberCoroutineScope()

    // Show the code-sent snackbar
    LaunchedEffect(Unit) {
        // Launches into coroutineScope rather than suspending this effect, so the snackbar job
        // lives for as long as that scope does.
        coroutineScope.showCodeSentSnackBarMessage(snackbarHostState, context)
    }

    // Auto-focus first field when dialog appears
    LaunchedEffect(Unit) {
        // Waits 100 ms so the first field is placed in the dialog window before focus is
        // requested.
        delay(100)
        focusRequesters[0].requestFocus()
        // The controller can be null, in which case no keyboard is shown.
        keyboard?.show()
    }

    // Notify when screen is dismissed
    DisposableEffect(Unit) {
        // Runs whenever the screen leaves composition, whatever caused it to close.
        onDispose {
            onDialogDismissed.invoke()
        }
    }
    
    // Back press and outside taps are disabled, so the Dialog itself never requests dismissal. The
    // content receives onDismissRequest and onCloseClicked for that.
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // Arguments are positional, so their order must match the content's parameter order.
        OTPVerificationCodeDialogContent(
            onDismissRequest,
            snackbarHostState,
            resendOption,
            otpCode,
            isOtpInvalid,
            isOtpExpired,
            onChatSupportClicked,
            showPhoneOption,
            onCloseClicked,
            focusManager,
            focusRequesters,
            keyboard,
            onCodeChange,
            errorText,
            context,
            onDialogBtnClick,
            onResendCodeClicked,
            coroutineScope,
            onNewCodeToEmailClicked,
            isPhoneVerification
        )
    }
}

/**
 * Starts a child job so that the caller is not suspended while the snackbar is showing.
 */
internal fun CoroutineScope.showCodeSentSnackBarMessage(
    snackbarHostState: SnackbarHostState,
    context: Context
) {
    launch {
        // If showCodeSentSnackBar has not returned within 5000 ms, it is cancelled and the null
        // result is discarded.
        withTimeoutOrNull(5000L) {
            showCodeSentSnackBar(snackbarHostState, context)
        }
    }
}
