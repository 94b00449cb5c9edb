/*
 * Shows a web view inside a navigation host that has just one destination. The screen makes its
 * own nav controller and remembers a graph builder whose only route draws NSAWebView from the
 * model's _nsaWebView with the given header. It then passes that controller, together with the
 * navigator, to MasterNavigator.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.activation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.pelvatix.nsawebview.composable.NSAWebView
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GeneralNavigator
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.changeplan.ChangePlanWebViewViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.common.MasterNavigator

@Composable
fun ChangePlanWebViewScreen(
    model: ChangePlanWebViewViewModel = hiltViewModel(),
    navigator: GeneralNavigator,
    header: @Composable () -> Unit
) {
    val changePlanWebViewNavController = rememberNavController()
    // Keyed on model and header, so recomposition reuses one builder until either changes.
    val webViewChangePlanRouteBuilder: NavGraphBuilder.() -> Unit = remember(model, header) {{
      // This route must match startDestination below, or the host has no start screen.
      composable("launched_webviewactivation") {
          NSAWebView(model._nsaWebView, header)
      }
    }}
    NavHost(
        navController = changePlanWebViewNavController,
        startDestination = "launched_webviewactivation",
        builder = webViewChangePlanRouteBuilder
    )
    MasterNavigator(navigator, changePlanWebViewNavController)
}
