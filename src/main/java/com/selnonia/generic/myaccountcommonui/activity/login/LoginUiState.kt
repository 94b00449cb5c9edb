package com.selnonia.generic.myaccountcommonui.activity.login

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues

/**
 * Unified UI state for the entire login flow.
 *
 * All login screens (Username Entry, Password Entry, OTP Input, Forgot
 * Password, Invalid OTP, Expired OTP, and any additional subscreens) are
 * driven by this single state object. The [currentSubScreen] field controls
 * which Composable is rendered; all other fields carry the data that those
 * screens need.
 *
 * Persisting unused fields (e.g. [otpInput] during username entry) is harmless
 * — they are simply ignored by the current Composable.
 */
data class LoginUiState(

    // =========================================================================
    // NAVIGATION — single source of truth for which subscreen is active
    // =========================================================================
    val currentSubScreen: LoginSubScreen = LoginSubScreen.USERNAME_ENTRY,

    // =========================================================================
    // COMMON
    // Fields used across multiple subscreens (username, password, errors,
    // biometrics).
    // =========================================================================

    /** Whether the app is in phone-number or email mode. */
    val loginMode: LoginMode = LoginMode.PHONE_OR_EMAIL,

    /**
     * The raw string the user typed (phone number, email, or the identifier
     * that was confirmed on the password screen).
     * Defaults to the last-used username persisted by [CommonUIGlobalValues.getStoredUserName].
     */
    val userInput: String = CommonUIGlobalValues.getStoredUserName(),

    /** The password the user typed on the Password screen. */
    val passwordInput: String = "",

    /** A user-facing error message shown inline below the relevant field. */
    val errorMessage: String? = null,

    /** True while a network request is in-flight. */
    val isLoading: Boolean = false,

    /**
     * Mirrors the "Enable fingerprint login" checkbox on the Password screen.
     * Defaults to false.
     */
    val enableBiometricsChecked: Boolean = false,

    /**
     * Non-null when biometric prerequisites are unmet. Null = the checkbox is active.
     */
    val biometricWarningMessage: String? = null,

    // =========================================================================
    // OTP FLOW
    // Fields used on the OTP_INPUT, INVALID_OTP, and EXPIRED_OTP subscreens.
    // =========================================================================

    /** The OTP code as typed by the user. */
    val otpInput: String = "",

    // =========================================================================
    // NEW-EMAIL FLOW
    // Fields used on the EnterNewEmail subscreen.
    // =========================================================================

    /** The new email address entered by the user. */
    val newEmailInput: String = "",

    /** True when the entered OTP was rejected as invalid. */
    val isOtpInvalid: Boolean = false,

    /** True when the entered OTP has expired. */
    val isOtpExpired: Boolean = false,

    // =========================================================================
    // ACCOUNT DATA
    // =========================================================================

    /**
     * The stored username / account identifier that was resolved during the
     * flow.
     */
    val storedUsername: String? = null,

    // =========================================================================
    // OTHER
    // =========================================================================

    /** Distinguishes the two OTP delivery mechanisms. */
    val otpFlowType: OtpFlowType = OtpFlowType.PHONE,

    /**
     * True when the new-email flow routed the user directly to OTP_INPUT
     * rather than to the PASSWORD screen.
     */
    val emailVerificationPending: Boolean = false,
)
