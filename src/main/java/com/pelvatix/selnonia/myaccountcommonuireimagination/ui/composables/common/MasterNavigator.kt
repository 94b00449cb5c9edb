/*
 * Reads a navigator's route state; whenever the route is not blank, it navigates the controller
 * there and then calls the navigator's reset.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.common

import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GeneralNavigator

@Composable
fun MasterNavigator(
    navigator: GeneralNavigator,
    controller: NavHostController = rememberNavController()
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED.
    val navDest = navigator.composeView.collectAsStateWithLifecycle().value
    // A blank route means no destination, so nothing happens.
    if (navDest.route.isNotBlank()) {
        controller.navigate(navDest.route)
        navigator.reset() // reset the route
    }
}
