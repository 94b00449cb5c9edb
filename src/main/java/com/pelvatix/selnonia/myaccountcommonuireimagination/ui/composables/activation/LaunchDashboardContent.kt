package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.activation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry

import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GeneralNavigator
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.NavigatorDest
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.activation.DeviceActivateViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.common.confirmBackButton
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * Dashboard launch screen. It shares the web activation title and back target with the web view
 * and eSIM variants.
 */
internal class LaunchDashboardContent(
    private val navigator: GeneralNavigator,
    private val model: DeviceActivateViewModel,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Remembered per navigator so the back lambda is not rebuilt on each recomposition.
        confirmBackButton(
            navigator,
            stringResource(id = R.string.ci_webactivation_title),
            remember(navigator) {
                {
                    navigator.navigate(NavigatorDest("webviewActivation"))
                }
            })

        // Recorded again on every recomposition, not once per entry.
        model.updateCurrentNavDestination("launched_dashboard")

        LaunchDashboardForm(model)
    }
}
