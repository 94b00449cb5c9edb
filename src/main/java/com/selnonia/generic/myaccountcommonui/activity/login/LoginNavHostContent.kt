/*
 * Hosts the login navigation graph, passing the activity's view model and the current value held
 * in the shared BooleanRef.
 */
package com.selnonia.generic.myaccountcommonui.activity.login

import androidx.compose.runtime.Composable

import kotlin.jvm.internal.Ref

@Composable
internal fun LoginNavHostContent(
    activity: LoginPopupActivityNew,
    startOnLoginScreen: Ref.BooleanRef
) {
    LoginNavHost(
        loginViewModel = activity.loginViewModel,
        isTokenExpired = startOnLoginScreen.element
    )
}
