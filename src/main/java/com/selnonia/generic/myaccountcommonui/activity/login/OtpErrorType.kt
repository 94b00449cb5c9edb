/*
 * Three OTP error kinds, declared in this order, which ordinal and compareTo follow.
 */
package com.selnonia.generic.myaccountcommonui.activity.login

enum class OtpErrorType {
    NONE,
    INVALID,
    EXPIRED
}
