/*
 * Hosts a two-route navigation graph for a web view screen backed by GenericViewModel. The start
 * route shows the view model's web view under the given header, and the close route tells the view
 * model to close. Each route records itself as the current destination before acting. The alert
 * dialog and MasterNavigator sit outside the NavHost, so they stay active whichever route is
 * shown.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.pelvatix.nsawebview.composable.NSAWebView
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GeneralNavigator
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.common.MasterNavigator
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.common.VerizonAlertDialog
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.genericwebview.GenericViewModel

@Composable
fun GenericActivityScreen(
    model: GenericViewModel = hiltViewModel(),
    navigator: GeneralNavigator,
    header: @Composable () -> Unit,
) {
    val navHostController = rememberNavController()
    NavHost(navController = navHostController, startDestination = "rewardswebview") {
        composable(route = "rewardswebview") {
            model.updateCurrentNavDestination("rewardswebview")
            NSAWebView(model._nsaWebView, header)
        }
        composable("rewardswebview_close") {
            model.updateCurrentNavDestination("rewardswebview_close")
            // Runs when the close route is composed, so navigating to it is what triggers closing.
            model.close()
        }
    }
    VerizonAlertDialog(model.dialogNavigator)
    MasterNavigator(navigator, navHostController)
}
