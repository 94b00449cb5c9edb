package com.selnonia.generic.myaccountcommonui.activity.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LoginViewModel : ViewModel() {

    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    /**
     * With no replay and no buffer, an effect emitted while nothing collects is dropped, and emit
     * suspends until every current collector has taken it. The screen must be collecting before it
     * calls these handlers.
     */
    private val _viewEffect = MutableSharedFlow<LoginViewEffect>()
    val viewEffect: SharedFlow<LoginViewEffect> = _viewEffect.asSharedFlow()

    fun onLoginScreenVisible() {
        viewModelScope.launch {
            _viewEffect.emit(LoginViewEffect.LoginScreenVisible)
        }
    }


    fun onUserInputChange(newValue: String) {
        // Every keystroke clears the current error, so a validation message lasts only until the
        // next edit.
        _uiState.update { it.copy(userInput = newValue, errorMessage = null) }
    }

    /**
     * Handles changes to the password input field.
     */
    fun onPasswordInputChange(newValue: String) {
        _uiState.update { it.copy(passwordInput = newValue, errorMessage = null) }
    }

    /**
     * Handles switching between login modes (SIM/Serial vs. Phone/Email).
     */
    fun onLoginModeChange(newMode: LoginMode) {
        // When the mode changes, clear the input and any errors for a fresh start.
        _uiState.update {
            it.copy(
                loginMode = newMode,
                userInput = "",
                errorMessage = null
            )
        }
    }

    fun onGetStartedClicked() {
        // The guest flag is set before navigation, the same as in onActivationWebViewClicked.
        GlobalOauthValues.isGuestUser(true)
        viewModelScope.launch {
            _viewEffect.emit(LoginViewEffect.NavigateToActivationWebView)
        }
    }

    fun onCallSupportClicked() {
        viewModelScope.launch {
            _viewEffect.emit(LoginViewEffect.CallSupport)
        }
    }

    fun onContinueFromUsernameClicked() {
        // Input is trimmed before validation, so the stored username and the account check both
        // get the value without surrounding spaces.
        val currentInput = _uiState.value.userInput.trim()
        val mode = _uiState.value.loginMode

        val isValid = when (mode) {
            LoginMode.PHONE_OR_EMAIL -> {
                val isEmail = CommonUIUtilities.isValidEmail(currentInput)
                val isPhone = CommonUIUtilities.isValidMobile(currentInput)
                (isEmail || isPhone) && currentInput.isNotEmpty()
            }
            LoginMode.SIM_OR_SERIAL -> {
                // The two branches differ only in the "89" prefix, so together they accept any
                // all-digit input longer than 10 characters. For example, "12345678901" (11
                // digits) passes, while "1234567890" (10 digits) and "8912a345678" fail.
                val isSimOrSerial = (currentInput.startsWith("89") && currentInput.length > 10 && currentInput.matches("[0-9]+".toRegex())) ||
                        (!currentInput.startsWith("89") && currentInput.length > 10 && currentInput.matches("[0-9]+".toRegex()))
                isSimOrSerial && currentInput.isNotEmpty()
            }
        }

        if (!isValid) {
            val errorMsg = when (mode) {
                LoginMode.PHONE_OR_EMAIL -> "Enter a valid phone number or email"
                LoginMode.SIM_OR_SERIAL -> "Enter a valid SIM or serial number"
            }
            _uiState.update { it.copy(errorMessage = errorMsg) }
            return
        }

        viewModelScope.launch {
            // isLoading stays true until onAccountStatusSuccess or one of the onNetworkCallFailed
            // overloads clears it.
            _uiState.update { it.copy(isLoading = true, storedUsername = currentInput) }

            // Store the username globally for the session.
            CommonUIGlobalValues.setStoredUserName(currentInput)

            _viewEffect.emit(LoginViewEffect.CheckAccountStatus(currentInput))
        }
    }
    fun onUnrecognizedUserContinueClicked() {
        var email = _uiState.value.userInput.trim()
        if (!CommonUIUtilities.isValidEmail(email)) {
            _uiState.update { it.copy(errorMessage = "Please enter a valid email.") }
            // The effect is still emitted, with an empty email.
            email = ""
        }
        viewModelScope.launch {
            _viewEffect.emit(LoginViewEffect.HandleUnrecognizedUser(email))
        }
    }

    fun onActivationWebViewClicked() {
        GlobalOauthValues.isGuestUser(true)
        viewModelScope.launch {
            _viewEffect.emit(LoginViewEffect.NavigateToActivationWebView)
        }
    }

    fun onFinalLoginClicked() {
        // The username is read from the input field, not from uiState.username.
        val username = _uiState.value.userInput.trim()
        // Leading and trailing spaces are removed from the password before the blank check and
        // before it is sent.
        val password = _uiState.value.passwordInput.trim()
        if (password.isBlank()) {
            _uiState.update { it.copy(errorMessage = "Password cannot be blank") }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            _viewEffect.emit(LoginViewEffect.PerformFinalLogin(username, password))
        }
    }

    fun onForgotPasswordClicked() {
        viewModelScope.launch {
            _viewEffect.emit(LoginViewEffect.NavigateToPasswordReset)
        }
    }


    /**
     * Handles the biometric toggle switch.
     *  @param isChecked The new state of the switch.
     *  @param isEnrolled Whether biometrics are set up on the device.
     */
        fun onBiometricsToggled(isChecked: Boolean, isEnrolled: Boolean) {
            // The 'isChecked' value from the UI now represents the new state the user wants.

            var finalSwitchState = isChecked
            var finalMessage: String? = null

            // If a key already exists, the switch keeps the requested "on" state and only the
            // message changes.
            if (isChecked) {
                // User wants to TURN BIOMETRICS ON. Check if a key already exists.
                if (CommonUIGlobalValues.getIsTouchEnable()) {
                    // A key IS ALREADY enrolled. Prompt the user to log in to disable it.
                    CommonUIGlobalValues.setcheckFingerprintEnableInitially(false)
                    finalMessage = "Please log in to disable Biometric Login"
                } else {
                    if (isEnrolled) {
                        // No key exists and biometrics are available.
                        // The switch remains 'on' and we set the flag for the next login.
                        CommonUIGlobalValues.setcheckFingerprintEnableInitially(true)
                        finalMessage = "Please log in to enable Biometric Login"
                    } else {
                        // User wants to activate but biometrics are not set up on the device.
                        finalSwitchState = false // Force the switch back to "off" on the UI.
                    }
                }
            } else {
                // User wants to TURN BIOMETRICS OFF.
                CommonUIGlobalValues.setcheckFingerprintEnableInitially(false)
                finalMessage = null // No message needed.
            }

            _uiState.update {
                it.copy(
                    // Update the UI to reflect the final state and any messages.
                    enableBiometricsChecked = finalSwitchState,
                    biometricWarningMessage = finalMessage
                )
            }


        }

    fun goBackToUsernameEntry() {
        _uiState.update {
            it.copy(
                currentSubScreen = LoginSubScreen.USERNAME_ENTRY,
                userInput = " ",
                passwordInput = "",
                errorMessage = null
            )
        }
    }
    fun onOtpInputChange(newValue: String) {
        _uiState.update {
            it.copy(
                otpInput = newValue,
                errorMessage = null,
                isOtpInvalid = false,
                isOtpExpired = false
            )
        }
    }

    fun onVerifyOtpClicked() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }

            // The OTP is read when the coroutine runs, after loading has been set.
            _viewEffect.emit(LoginViewEffect.VerifyOtp(_uiState.value.otpInput))
        }
    }

    fun onNewEmailChange(newValue: String) {
        _uiState.update { it.copy(newEmailInput = newValue, errorMessage = null) }
    }



    fun onEnterEmailContinueClicked() {
        val newEmail = _uiState.value.newEmailInput.trim()
        if (!CommonUIUtilities.isValidEmail(newEmail)) {
            _uiState.update { it.copy(errorMessage = "Please enter a valid email.") }
            return
        }
        viewModelScope.launch {
            // emailVerificationPending stays true after a failed call. Only
            // clearEmailVerificationPending or a full reset turns it off.
            _uiState.update { it.copy(isLoading = true, emailVerificationPending = true) }
            _viewEffect.emit(LoginViewEffect.FinalizeDummyAccount(newEmail))
        }
    }

    fun onStolenDevice() {
        _uiState.update {
            it.copy(
                currentSubScreen = LoginSubScreen.WEB_ACTIVATION_NEW
            )
        }
    }

    /**
     * The order of the checks sets precedence. A dummy account always takes the OTP path, an
     * unrecognized user never reaches the account-new or ForgeRock checks, and password entry
     * applies only when no other case matches.
     */
    fun onAccountStatusSuccess(
        isRecognized: Boolean,
        isForgeRockUser: Boolean,
        isDummyAccount: Boolean,
        isAccountNew: Boolean
    ) {
        // Loading is cleared before branching, including the dummy-account case, where the next
        // step is only an OTP send request.
        _uiState.update { it.copy(isLoading = false) }

        when {
            // CASE 1: Dummy Account
            isDummyAccount -> {
                viewModelScope.launch {
                    _viewEffect.emit(LoginViewEffect.SendOtp(OtpFlowType.PHONE))
                }
            }

            // CASE 2: Full flow
            else -> {
                when {
                    !isRecognized -> {
                        _uiState.update {
                            it.copy(currentSubScreen = LoginSubScreen.UNRECOGNIZED_USER)
                        }
                    }

                    isAccountNew -> {
                        _uiState.update {
                            it.copy(currentSubScreen = LoginSubScreen.WEB_ACTIVATION_NEW)
                        }
                    }

                    isForgeRockUser -> {
                        viewModelScope.launch {
                            _viewEffect.emit(LoginViewEffect.LaunchForgeRockLogin)
                        }
                    }

                    else -> {
                        _uiState.update {
                            it.copy(currentSubScreen = LoginSubScreen.PASSWORD_ENTRY)
                        }
                    }
                }
            }
        }
    }


    fun onOtpSendSuccess(flowType: OtpFlowType) {
        _uiState.update {
            it.copy(
                currentSubScreen = LoginSubScreen.OTP_VERIFICATION,
                isLoading = false,
                otpFlowType = flowType
            )
        }
    }

    /**
     * After verification the flow moves on to email entry and the flow type returns to PHONE. A
     * later email OTP must set EMAIL again through onOtpSendSuccess.
     */
    fun onOtpVerificationSuccess() {
        _uiState.update {
            it.copy(
                currentSubScreen = LoginSubScreen.EMAIL_ENTRY,
                isLoading = false,
                otpFlowType = OtpFlowType.PHONE
            )
        }
    }

    /**
     * Only one of isOtpInvalid and isOtpExpired can be true. Any other error type clears both and
     * leaves the error message empty.
     */
    fun onNetworkCallFailed(errorType: OtpErrorType) {

        _uiState.update {
            it.copy(
                errorMessage = null,
                isLoading = false,
                isOtpInvalid = errorType == OtpErrorType.INVALID,
                isOtpExpired = errorType == OtpErrorType.EXPIRED
            )
        }
    }



    fun onNetworkCallFailed(error: String) {
        _uiState.update {
            it.copy(
                errorMessage = error,
                isLoading = false,
                isOtpInvalid = false,
                isOtpExpired = false
            )
        }
    }
    /**
     * Unlike the other overloads, this one clears loading inside the coroutine and reports the
     * failure through a dialog effect. errorMessage itself is left unchanged.
     */
    fun onNetworkCallFailed(errorCode: Int, errorMessage: String? = null) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = false) }
            // Tell the screen to show the error dialog
            _viewEffect.emit(LoginViewEffect.ShowErrorDialog(errorCode, errorMessage))
        }
    }
    fun onRequestBiometricLoginClicked() {
        viewModelScope.launch {
            _viewEffect.emit(LoginViewEffect.RequestBiometricLogin)
        }
    }
    /**
     * Resets the ViewModel's state to its defaults.
     */
    private fun resetToInitialState() {
        _uiState.update { it.copy(isLoading = false) }
        // Reset everything to default on a fresh start.
        _uiState.update { LoginUiState() }
    }

    /**
     * Clears any stale state left from a previous, interrupted flow.
     */
    fun onLoginFlowStarted() {
        resetToInitialState()
    }
    fun onResendOtpClicked() {
        viewModelScope.launch {
            // This reuses the flow type recorded by the last onOtpSendSuccess, so a resend goes to
            // the same channel, phone or email.
            val flowType = uiState.value.otpFlowType
            _viewEffect.emit(LoginViewEffect.SendOtp(flowType))
        }
    }

    /**
     * Called once the account has been created with the given email.
     */
    fun onAccountCreationSuccess(email: String) {
        // Store the new email.
        _uiState.update { it.copy(newEmailInput = email) }

        // Signal the activity to send the final OTP to the new email address.
        viewModelScope.launch {
            // Once this send succeeds, onOtpSendSuccess records EMAIL, so resends then go to the
            // new address.
            _viewEffect.emit(LoginViewEffect.SendOtp(OtpFlowType.EMAIL))
        }
    }

    fun clearEmailVerificationPending() {
        _uiState.update {
            it.copy(emailVerificationPending = false)
        }
    }
}
