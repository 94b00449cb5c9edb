package com.selnonia.generic.myaccountcommonui.activity.login

// Enum to distinguish between Email and Phone OTP flows.
enum class OtpFlowType {
    /**
     * SendOtp carries this value, so sending knows whether to use phone or email.
     */
    PHONE,
    EMAIL
}
