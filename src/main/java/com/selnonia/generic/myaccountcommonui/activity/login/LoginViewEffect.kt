/*
 * Login screen's one-shot effects as a sealed hierarchy, so a `when` over them can be exhaustive.
 * Objects carry no data, while data classes carry the value the handler needs, such as a username,
 * email or OTP code.
 */
package com.selnonia.generic.myaccountcommonui.activity.login

sealed class LoginViewEffect {

    object NavigateToPasswordReset : LoginViewEffect()
    object CallSupport : LoginViewEffect()
    data class CheckAccountStatus(val username: String) : LoginViewEffect()
    /**
     * The message is nullable, so a handler has to cope with only an error code.
     */
    data class ShowErrorDialog(val errorCode: Int, val message: String?) : LoginViewEffect()
    object LaunchForgeRockLogin : LoginViewEffect()
    object NavigateToActivationWebView : LoginViewEffect()
    object StartRegistration : LoginViewEffect()
    data class CheckNewEmail(val email: String) : LoginViewEffect()


    data class FinalizeDummyAccount(val email: String) : LoginViewEffect()

    data class PerformFinalLogin(val username: String, val password: String) : LoginViewEffect()

    object LoginScreenVisible : LoginViewEffect()

    object RequestBiometricLogin : LoginViewEffect()


    /**
     * The parameter is typed Any?, so a consumer must cast it before use.
     */
    data class ShowBiometricPrompt(val cryptoObject: Any?) : LoginViewEffect()
    /**
     * The flow type decides whether the OTP goes by phone or by email.
     */
    data class SendOtp(val flowType: OtpFlowType) : LoginViewEffect()
    data class VerifyOtp(val code: String) : LoginViewEffect()


    data class HandleUnrecognizedUser(val email: String) : LoginViewEffect()


}
