/*
 * Route names for the welcome and login navigation destinations.
 */
package com.selnonia.generic.myaccountcommonui.activity.login

object LoginRouteConstants {
    val WELCOME_ROUTE = "welcome"
    val LOGIN_ROUTE = "login"
}
