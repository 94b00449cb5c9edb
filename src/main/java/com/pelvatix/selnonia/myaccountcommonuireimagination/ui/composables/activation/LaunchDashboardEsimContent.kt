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
 * eSIM counterpart of LaunchDashboardContent; only the recorded destination and the form differ.
 */
internal class LaunchDashboardEsimContent(
    private val navigator: GeneralNavigator,
    private val model: DeviceActivateViewModel,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The lambda passed to confirmBackButton navigates to webviewActivation; remember keeps it
        // stable while navigator is unchanged.
        confirmBackButton(
            navigator,
            stringResource(id = R.string.ci_webactivation_title),
            remember(navigator) {
                {
                    navigator.navigate(NavigatorDest("webviewActivation"))
                }
            })

        // Keeps this flow apart from launched_dashboard in the model's recorded destination.
        model.updateCurrentNavDestination("launched_dashboard_esim")

        LaunchDashboardESIMForm(model)
    }
}
