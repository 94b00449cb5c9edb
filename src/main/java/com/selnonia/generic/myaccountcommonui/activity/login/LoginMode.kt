/*
 * Defines the two login modes: phone or email, and SIM or serial.
 */
package com.selnonia.generic.myaccountcommonui.activity.login

enum class LoginMode { PHONE_OR_EMAIL, SIM_OR_SERIAL }
