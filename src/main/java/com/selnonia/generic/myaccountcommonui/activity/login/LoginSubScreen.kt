/*
 * Names the distinct steps a login screen can show.
 */
package com.selnonia.generic.myaccountcommonui.activity.login

enum class LoginSubScreen {
    USERNAME_ENTRY,
    UNRECOGNIZED_USER,
    PASSWORD_ENTRY,
    OTP_VERIFICATION,
    EMAIL_ENTRY,
    WEB_ACTIVATION_NEW,
}
