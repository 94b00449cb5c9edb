package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.activation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry

import com.pelvatix.nsawebview.WebViewViewModel
import com.pelvatix.nsawebview.composable.NSAWebView
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GeneralNavigator
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.NavigatorDest
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.activation.DeviceActivateViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.common.confirmBackButton
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * Shows the activation web view under the supplied header. The back action passed to
 * confirmBackButton navigates to the webviewActivation route.
 */
internal class WebViewActivationContent(
    private val navigator: GeneralNavigator,
    private val model: DeviceActivateViewModel,
    private val header: @Composable () -> Unit
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        confirmBackButton(
            navigator,
            stringResource(id = R.string.ci_webactivation_title),
            remember(navigator) {
                {
                    navigator.navigate(NavigatorDest("webviewActivation"))
                }
            })

        // Runs on every recomposition. This label differs from the webviewActivation route name
        // used for navigation.
        model.updateCurrentNavDestination("launched_webviewactivation")

        // The cast throws ClassCastException if _nsaWebView holds anything other than a
        // WebViewViewModel.
        NSAWebView(
            model._nsaWebView as WebViewViewModel,
            header
        )
    }
}
