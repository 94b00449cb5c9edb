/*
 * Maps each LoginViewEffect from the login view model onto an action of LoginPopupActivityNew:
 * network requests, navigation to other activities, error dialogs, or biometric, smart lock and
 * ForgeRock login. Most branches only forward fields of the effect, while the password reset and
 * email OTP branches also read the view model's current state. The biometric prompt effect and the
 * biometric login request effect both call the same method.
 */
package com.selnonia.generic.myaccountcommonui.activity.login

import android.content.Intent
import android.os.Handler
import android.os.Looper

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountcommonui.R
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.PasswordResetActivity
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.selnonia.generic.myaccountnsa.forgeRock.ForgeRockManager

internal fun LoginPopupActivityNew.handleViewEffect(effect: LoginViewEffect) {
    when (effect) {
        is LoginViewEffect.StartRegistration -> {
            // Registration only starts when ForgeRock is supported; otherwise this effect does
            // nothing.
            if (GlobalLibraryValues.isFRSupported()) {
                ForgeRockManager.getInstance().startActivation("", HashMap())
            }
        }
        is LoginViewEffect.CheckAccountStatus -> performAccountStatusRequest(effect.username)
        is LoginViewEffect.PerformFinalLogin -> TFAccountLogin(
            effect.username,
            effect.password,
            false
        )
        is LoginViewEffect.ShowBiometricPrompt -> touchIDLoginInit()
        is LoginViewEffect.LaunchForgeRockLogin -> {
            ForgeRockManager.getInstance().centralizeLogin(GlobalOauthValues.getAccountId())
        }
        is LoginViewEffect.NavigateToPasswordReset -> {
            val intent = Intent(this, PasswordResetActivity::class.java)
            // The view model state must hold a LoginUiState here, or the cast throws.
            intent.putExtra(
                "username",
                (loginViewModel.uiState.value as LoginUiState).userInput
            )
            startActivity(intent)
        }
        is LoginViewEffect.NavigateToActivationWebView -> {
            navigateToGenericWebViewActivity(
                "webviewActivation",
                false,
                "Activate a device"
            )
        }
        is LoginViewEffect.RequestBiometricLogin -> touchIDLoginInit()
        is LoginViewEffect.HandleUnrecognizedUser -> {
            // The email is trimmed before navigating here, while the dummy-account branch passes
            // its email unchanged.
            navigateToCreate(effect.email.trim())
        }
        is LoginViewEffect.ShowErrorDialog -> {
            val errorDialog = GenericErrorDialogFragment(
                effect.errorCode,
                effect.message,
                null,
                resources.getString(R.string.ok)
            )
            errorDialog.setCustomDialogFragmentListener(loginDialogClickListener)
            genericErrorDialogCommit(errorDialog, "RequestLoginError")
        }
        is LoginViewEffect.LoginScreenVisible -> {
            // The ready flag is set before smart lock login and the biometric prompt are started.
            isReadyForLoginCallbacks = true // Mark UI as ready
            smartLockLogin()
            // When touch login is enabled, the biometric prompt starts one second (1000 ms) later
            // on the main thread, after smart lock login has already been started.
            if (CommonUIGlobalValues.getIsTouchEnable()) {
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({ touchIDLoginInit() }, 1000L)
            }
        }
        is LoginViewEffect.CallSupport -> navigateToSupport()

        is LoginViewEffect.SendOtp -> {
            // The EMAIL flow sends the OTP to the trimmed new email taken from the UI state; any
            // other flow type runs the account recovery request instead.
            if (effect.flowType == OtpFlowType.EMAIL) {
                val email =
                    (loginViewModel.uiState.value as LoginUiState).newEmailInput.trim()
                performEmailOtpSendRequest(email)
            } else {
                performAccountRecoveryRequest()
            }
        }
        is LoginViewEffect.VerifyOtp -> performValidRequest(effect.code)
        is LoginViewEffect.CheckNewEmail -> performAccountStatusRequest(effect.email)
        is LoginViewEffect.FinalizeDummyAccount -> {
            navigateToCreate(effect.email)
        }
    }
}
