/*
 * Draws the Jetpack Compose login flow as a stateless view over LoginViewModel's uiState.
 * LoginScreen collects that state, and state.currentSubScreen picks which card fills the centered
 * area: username entry, an unrecognised-user or web-activation prompt, password, OTP verification,
 * or email entry. The cards hold no state of their own. They show the values they are given and
 * send each edit or click back to a view model method, and the view model then moves the flow by
 * changing currentSubScreen. LoginScreen calls onLoginScreenVisible once when it enters
 * composition. The OTP step pushes the submitted code before it asks for verification.
 */
package com.selnonia.generic.myaccountcommonui.activity.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selnonia.generic.myaccountcommonui.R
import com.selnonia.generic.myaccountcommonui.ui.otpverification.OTPVerificationCodeDialogScreen
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.TwoStepVerificationModel
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.TwoStepVerificationType
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.pelvatix.theme.sofiaPro
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getFormattedPhoneNumber

/**
 * A shared tint for error states, used by the username label, the trailing-icon circle, the error
 * messages and the error indicator. Changing it changes every error cue on these cards.
 */
val errorColor = Color(0xFFEF9A9A)

/**
 * The root of the login flow. Every user action goes to a viewModel method. Only back and support
 * navigation are left to the caller, through onBackClick and onSupportClick, which default to
 * doing nothing.
 */
@Composable
fun LoginScreen(
    viewModel: LoginViewModel,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
    onSupportClick: () -> Unit = {},
) {
    // This recomposes on each new uiState emission. Because state is a delegated property, code
    // inside lambdas reads the latest value when it runs, not a copy taken when it was built.
    val state by viewModel.uiState.collectAsState()

    // With Unit as the key, this runs once each time LoginScreen enters composition and not on
    // later recompositions. If the screen leaves composition and comes back, it runs again.
    LaunchedEffect(key1 = Unit) { viewModel.onLoginScreenVisible() }

    // The Box layers three independent children: a header pinned to the top start, the card column
    // centered, and the support link at the bottom center. They are placed separately, so tall
    // card content can overlap the header or the link.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0xFF000D59))
            .padding(horizontal = 24.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The header column holds the back control and the logo. The top padding keeps it below
        // the status area, and the logo starts 64dp below the back row.
        Column(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(top = 48.dp),  // Pushes content down from top
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start  // Aligns children to the start
        ) {
            // The row is fixed at 72 by 32 dp, so the back icon's touch area has a known size no
            // matter what the content is.
            Row(
                modifier = Modifier.size(72.dp,32.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = stringResource(R.string.back),
                    modifier = Modifier
                        .weight(1f)
                        .size(72.dp, 32.dp)
                        .clickable { onBackClick() },
                    tint = Color.White
                )

                Spacer(modifier = Modifier.weight(1f))
            }

            // Logo
            Spacer(modifier = Modifier.height(64.dp))
            // The logo is drawn at a fixed 114 by 40 dp, whatever the source drawable's size.
            Image(
                painter = painterResource(id = R.drawable.selnonia_img),
                contentDescription = stringResource(R.string.desc_selnonia_logo),
                modifier = Modifier
                    .width(114.dp)
                    .height(40.dp)
            )
        }
        // The card column is a fixed 343dp wide and centered in the Box. Every sub-screen is drawn
        // inside it, so cards that use fillMaxWidth end up 343dp wide too.
        Column(
            modifier = Modifier
                .width(343.dp)
                .align(Alignment.Center),  // center the Column in the Box
            horizontalAlignment = Alignment.Start,  // still align children to the start inside the column
            verticalArrangement = Arrangement.Top
        ) {
            // Each LoginSubScreen value maps to exactly one card here. Adding a sub-screen value
            // means adding a branch that renders it.
            when (state.currentSubScreen) {
                LoginSubScreen.USERNAME_ENTRY -> LoginCardContent(
                    userInput = state.userInput,
                    onInputChange = viewModel::onUserInputChange,
                    isError = state.errorMessage != null,
                    errorMessage = state.errorMessage,
                    loginMode = state.loginMode,
                    onLoginModeChange = viewModel::onLoginModeChange,
                    onContinueClick = viewModel::onContinueFromUsernameClicked,
                    isLoading = state.isLoading
                )

                // Unrecognised users and new web activations share this card and differ only in
                // what Continue does. This branch calls onUnrecognizedUserContinueClicked, while
                // both branches send Change and Go back to goBackToUsernameEntry.
                LoginSubScreen.UNRECOGNIZED_USER -> UnrecognisedUserCredCard(
                    emailOrPhone = state.userInput,
                    onGoBackClicked = {
                        viewModel.goBackToUsernameEntry()
                    },
                    onContinueClicked = { viewModel.onUnrecognizedUserContinueClicked() }
                )

                // Same card as UNRECOGNIZED_USER, but Continue opens the activation web view
                // through onActivationWebViewClicked.
                LoginSubScreen.WEB_ACTIVATION_NEW -> UnrecognisedUserCredCard(
                    emailOrPhone = state.userInput,
                    onGoBackClicked = {
                        viewModel.goBackToUsernameEntry()
                    },
                    onContinueClicked = { viewModel.onActivationWebViewClicked() }
                )

                // PasswordScreen is given the whole view model rather than single values, so it
                // reads and updates the state itself.
                LoginSubScreen.PASSWORD_ENTRY -> PasswordScreen(
                    viewModel
                )

                LoginSubScreen.OTP_VERIFICATION -> {
                    // Only OtpFlowType.EMAIL counts as the email flow. Any other otpFlowType value
                    // is treated as the phone flow below, which also turns on the phone option in
                    // the dialog.
                    val isEmailOtpFlow = state.otpFlowType == OtpFlowType.EMAIL
                    val verificationModel = if (isEmailOtpFlow) {
                        TwoStepVerificationModel(
                            optionTitle = state.newEmailInput,
                            verificationType = TwoStepVerificationType.EMAIL
                        )
                    } else {
                        // The number shown prefers the OAuth value and falls back to what the user
                        // typed. For example, if getOauthMin returns "" or null, takeUnless or the
                        // safe call gives null, so state.userInput is used instead.
                        val phoneNumber = GlobalOauthValues.getOauthMin()
                            ?.takeUnless { it.isNullOrEmpty() } ?: state.userInput
                        // The chosen number is trimmed before formatting, and a null ends up as
                        // "". This means getFormattedPhoneNumber always receives a non-null
                        // string.
                        TwoStepVerificationModel(
                            optionTitle = getFormattedPhoneNumber(
                                (phoneNumber?.trim()?.toString() ?: "")
                            ),
                            verificationType = TwoStepVerificationType.PHONE
                        )
                    }

                    // Going back and closing both end the OTP step: in the email flow the pending
                    // email verification is cleared first, then the flow returns to username entry.
                    // The state is read when the lambda runs, not when it was created.
                    val leaveOtp = {
                        if (state.otpFlowType == OtpFlowType.EMAIL) {
                            // This clears the pending email state only in the email flow, so a
                            // phone OTP exit leaves that email state untouched.
                            viewModel.clearEmailVerificationPending()
                        }
                        viewModel.goBackToUsernameEntry()
                    }
                    // onDialogBtnClick pushes the submitted code into the view model before calling
                    // onVerifyOtpClicked. Verification then uses that code even if the last
                    // onCodeChange value was different. Keep these two calls in this order.
                    OTPVerificationCodeDialogScreen(
                        resendOption = verificationModel,
                        showPhoneOption = !isEmailOtpFlow,
                        isOtpInvalid = state.isOtpInvalid,
                        isOtpExpired = state.isOtpExpired,
                        onCodeChange = viewModel::onOtpInputChange,
                        onDialogBtnClick = { otp ->
                            viewModel.onOtpInputChange(otp)
                            viewModel.onVerifyOtpClicked()
                        },
                        onResendCodeClicked = viewModel::onResendOtpClicked,
                        onNewCodeLinkClicked = { },
                        onNewCodeToEmailClicked = { },
                        onDismissRequest = leaveOtp,
                        onDialogDismissed = { },
                        onChatSupportClicked = onSupportClick,
                        onCloseClicked = leaveOtp,
                    )
                }

                // Email entry keeps its input in newEmailInput, apart from userInput. The OTP
                // email flow above later shows that same newEmailInput as its target.
                LoginSubScreen.EMAIL_ENTRY -> EnterEmailCard(
                    email = state.newEmailInput,
                    onEmailChange = { viewModel.onNewEmailChange(it) },
                    onContinueClicked = { viewModel.onEnterEmailContinueClicked() },
                    isLoading = state.isLoading,
                    errorMessage = state.errorMessage
                )
            }

        }
        // clickable comes before padding in this chain, so the 100dp bottom padding is inside the
        // tappable area. Swapping the two would shrink the touch target to the text alone.
        Text(
            text = stringResource(R.string.get_support),
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .clickable(onClick = onSupportClick)
                .padding(bottom = 100.dp),
            color = Color.White,
            fontSize = 16.sp,
            fontFamily = sofiaPro,
            textDecoration = TextDecoration.Underline
        )
    }
}

/**
 * The username card shows a label, an input, an error line and two buttons, and it takes every
 * value from its caller. The mode toggle does not switch anything here: it reports the opposite
 * mode through onLoginModeChange, and the card only changes when loginMode comes back changed.
 */
@Composable
private fun LoginCardContent(
    userInput: String,
    onInputChange: (String) -> Unit,
    isError: Boolean,
    errorMessage: String?,
    loginMode: LoginMode,
    onLoginModeChange: (LoginMode) -> Unit,
    onContinueClick: () -> Unit,
    isLoading: Boolean
) {
    // Heading
    Text(
        text = stringResource(R.string.login),
        color = Color.White,
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = sofiaPro
    )

    Spacer(modifier = Modifier.height(24.dp))

    // Input Label
    Text(
        text = when (loginMode) {
            // The label and the placeholder use the same string for each mode, so the two always
            // match.
            LoginMode.PHONE_OR_EMAIL -> stringResource(R.string.phone_or_email)
            LoginMode.SIM_OR_SERIAL -> stringResource(R.string.sim_or_serial_number)
        },
        color = if (isError) errorColor else Color.White,
        fontSize = 16.sp,
        fontFamily = sofiaPro
    )

    // The input field follows this spacer. Its trailing circle is filled with errorColor only
    // while isError is true and is transparent otherwise.
    Spacer(modifier = Modifier.height(8.dp))

    // Username Input
    OutlinedTextField(
        value = userInput,
        onValueChange = onInputChange,
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        textStyle = TextStyle(color = Color.Black, fontSize = 16.sp),
        placeholder = {
            Text(
                text = when (loginMode) {
                    LoginMode.PHONE_OR_EMAIL -> stringResource(R.string.phone_or_email)
                    LoginMode.SIM_OR_SERIAL -> stringResource(R.string.sim_or_serial_number)
                },
                color = Color.Gray,
                fontFamily = sofiaPro,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        },
        trailingIcon = {
            Box(
                modifier = Modifier
                    .padding(end=12.dp)
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(if (isError) errorColor else Color.Transparent),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_info_acp),
                    contentDescription = stringResource(R.string.desc_info_icon),
                    modifier = Modifier.size(20.dp),
                    tint = Color.Unspecified // Let the drawable's own color show
                )
            }
        },
        isError = isError,
        singleLine = true,
        shape = RoundedCornerShape(8.dp),
        colors = TextFieldDefaults.colors(
            focusedTextColor = Color.Black,
            unfocusedTextColor = Color.Black,
            focusedContainerColor = Color.White,
            unfocusedContainerColor = Color.White,
            errorContainerColor = Color.White,
            cursorColor = Color.Black,
            focusedIndicatorColor = Color.White,
            unfocusedIndicatorColor = Color.White,
            errorIndicatorColor = errorColor
        )
    )

    // The message appears only when isError is true and the text is non-null. LoginScreen derives
    // isError from errorMessage != null, so from there the two conditions always agree.
    if (isError && errorMessage != null) {
        Text(
            text = errorMessage,
            modifier = Modifier.padding(top = 8.dp),
            color = errorColor,
            fontSize = 14.sp,
            fontFamily = sofiaPro
        )
    }

    // The Continue button below is disabled while isLoading is true, so onContinueClick cannot
    // fire again while a request is still running.
    Spacer(modifier = Modifier.height(32.dp))

    // Continue Button
    Button(
        onClick = onContinueClick,
        modifier = Modifier
            .width(343.dp)
            .height(56.dp),
        enabled = !isLoading,
        colors = ButtonDefaults.buttonColors(
            containerColor = Color(0xFF58FF53),
            contentColor = Color(0xFF000D59)
        )
    ) {
        Text(text = stringResource(R.string.continue_button), fontSize = 16.sp, fontFamily = sofiaPro)
    }

    // The toggle button below flips between the two LoginMode values. From PHONE_OR_EMAIL it sends
    // SIM_OR_SERIAL, and from any other mode it sends PHONE_OR_EMAIL.
    Spacer(modifier = Modifier.height(16.dp))

    // Toggle Mode Button with border
    Button(
        onClick = {
            val newMode = if (loginMode == LoginMode.PHONE_OR_EMAIL)
                LoginMode.SIM_OR_SERIAL
            else
                LoginMode.PHONE_OR_EMAIL
            onLoginModeChange(newMode)
        },
        modifier = Modifier
            .width(343.dp)
            .height(56.dp)
            .border(2.dp, Color.White, RoundedCornerShape(28.dp)),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = Color.White
        )
    ) {
        // The button names the mode it will switch to, which is the opposite of the current label
        // above the input.
        Text(
            text = if (loginMode == LoginMode.PHONE_OR_EMAIL) stringResource(R.string.sim_or_serial_number) else stringResource(
                R.string.phone_or_email
            ),
            fontSize = 16.sp,
            fontFamily = sofiaPro,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * A prompt for a credential the service did not match. It shows the credential and offers
 * Continue, or a way back to edit it. Its public signature lets other screens reuse it with their
 * own continue action, and onContinueClicked defaults to doing nothing.
 */
@Composable
fun UnrecognisedUserCredCard(
    emailOrPhone: String,
    onGoBackClicked: () -> Unit,
    onContinueClicked: () -> Unit = {}
) {

    // The background is the same color as the screen's Box, so the card blends into the screen
    // when it sits over it.
    Column(
        modifier = Modifier
            .width(343.dp)
            .background(Color(0xFF000D59)),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = stringResource(R.string.new_to_selnonia),
            color = Color.White,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = sofiaPro
        )
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = stringResource(R.string.set_up_your_selnonia_account_or_change_email),
            color = Color.White,
            fontSize = 18.sp,
            fontFamily = sofiaPro
        )
        Spacer(modifier = Modifier.height(20.dp))
        // Email or phone label
        val isEmail = emailOrPhone.contains("@")
        Text(
            text = if(isEmail) stringResource(R.string.email) else stringResource(R.string.phone),
            color = Color.White,
            fontSize = 16.sp,
            fontFamily = sofiaPro
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Credential and Change link
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The icon uses the same isEmail test as the label, so the two always agree.
            Icon(
                imageVector = if (isEmail) {
                    Icons.Filled.Email
                } else {
                    Icons.Filled.Phone
                },
                contentDescription = stringResource(R.string.desc_credential_icon),
                modifier = Modifier.size(24.dp, 24.dp),
                tint = Color.White
            )
            Spacer(modifier = Modifier.width(4.dp))
            // weight(1f) gives the credential the width left over, and single-line ellipsis keeps
            // a long value from pushing the Change link out of the row.
            Text(
                text = emailOrPhone,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .weight(1f),
                color = Color.White,
                fontSize = 16.sp,
                fontFamily = sofiaPro,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // This spacer splits the leftover width with the credential text in a 0.05 to 1 ratio.
            // Of 200dp left over, about 9.5dp goes to the gap and about 190.5dp to the text.
            Spacer(modifier = Modifier.weight(0.05f))
            // The Change link and the Go back button below both call onGoBackClicked, so both lead
            // to the same place.
            Text(
                text = stringResource(R.string.change),
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .clickable { onGoBackClicked() },
                color = Color.White,
                fontSize = 14.sp,
                fontFamily = sofiaPro,
                textDecoration = TextDecoration.Underline
            )
        }

        Spacer(modifier = Modifier.height(32.dp))

        // Continue button
        Button(
            onClick = onContinueClicked,
            modifier = Modifier
                .width(343.dp)
                .height(56.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFF58FF53),
                contentColor = Color(0xFF000D59)
            )
        ) {
            Text(text = stringResource(R.string.continue_button), fontSize = 16.sp, fontFamily = sofiaPro)
        }

        // The Go back button below uses the same outlined style as the mode toggle: a transparent
        // fill with a white 2dp border.
        Spacer(modifier = Modifier.height(16.dp))

        // Go back button
        Button(
            onClick = onGoBackClicked,
            modifier = Modifier
                .width(343.dp)
                .height(56.dp)
                .border(2.dp, Color.White, RoundedCornerShape(28.dp)),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = Color.White
            )
        ) {
            Text(text = stringResource(R.string.go_back_btn), fontSize = 16.sp, fontFamily = sofiaPro)
        }
    }
}

/**
 * Collects an email address when the flow needs one. Like the other cards it only shows email,
 * isLoading and errorMessage, and sends edits and Continue back to the caller.
 */
@Composable
fun EnterEmailCard(
    email: String,
    onEmailChange: (String) -> Unit,
    onContinueClicked: () -> Unit,
    isLoading: Boolean,
    errorMessage: String?
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = stringResource(R.string.please_provide_your_email),
            color = Color.White,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = sofiaPro
        )

        Spacer(modifier = Modifier.height(24.dp))

        // The email keyboard type only changes the soft keyboard layout and does not check the
        // input. Here the error styling depends on errorMessage alone, with no separate isError
        // flag.
        OutlinedTextField(
            value = email,
            onValueChange = onEmailChange,
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp)),
            label = { Text(text = stringResource(R.string.email)) },
            isError = errorMessage != null,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            singleLine = true,
            colors = TextFieldDefaults.colors(
                focusedTextColor = Color.Black,
                unfocusedTextColor = Color.Black,
                focusedContainerColor = Color.White,
                unfocusedContainerColor = Color.White,
                errorContainerColor = Color.White,
                cursorColor = Color.Black,
                focusedIndicatorColor = Color.LightGray,
                unfocusedIndicatorColor = Color.Gray,
                focusedLabelColor = Color.DarkGray,
                unfocusedLabelColor = Color.Gray,
            )
        )

        // The error text has no fontFamily, so it uses the default font, unlike the other labels
        // on these cards.
        if (errorMessage != null) {
            Text(
                text = errorMessage,
                modifier = Modifier.padding(top = 8.dp),
                color = errorColor
            )
        }

        Spacer(modifier = Modifier.height(32.dp))

        // fillMaxWidth makes this button fill its parent, which comes to 343dp inside
        // LoginScreen's card column, the same width the other cards set directly.
        Button(
            onClick = onContinueClicked,
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            enabled = !isLoading,
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFF58FF53),
                contentColor = Color(0xFF000D59)    // Navy
            )
        ) {
            Text(text = stringResource(R.string.continue_button), fontSize = 16.sp, fontFamily = sofiaPro)
        }
    }
}
