package com.selnonia.generic.myaccountcommonui.activity.login

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

/**
 * Simple Compose nav host for the login flow.
 * Routes: WELCOME_ROUTE → LOGIN_ROUTE
 */
@Composable
fun LoginNavHost(loginViewModel: LoginViewModel, isTokenExpired: Boolean = false) {
    val navController = rememberNavController()
    // An expired token starts directly at the login route, so no welcome entry sits beneath it for
    // onBackClick to return to.
    val startDestination =
        if (isTokenExpired) LoginRouteConstants.LOGIN_ROUTE else LoginRouteConstants.WELCOME_ROUTE
    NavHost(navController = navController, startDestination = startDestination) {
        composable(LoginRouteConstants.WELCOME_ROUTE) {
            // onLoginFlowStarted runs only from this tap, so it never runs when an expired token
            // starts at the login route.
            WelcomeScreen(
                onLoginClick = {
                    loginViewModel.onLoginFlowStarted()
                    navController.navigate(LoginRouteConstants.LOGIN_ROUTE)
                },
                onGetStartedClick = { loginViewModel.onGetStartedClicked() },
            )
        }
        composable(LoginRouteConstants.LOGIN_ROUTE) {
            LoginScreen(
                viewModel = loginViewModel,
                onBackClick = { navController.popBackStack() },
                onSupportClick = { loginViewModel.onCallSupportClicked() },
            )
        }
    }
}
