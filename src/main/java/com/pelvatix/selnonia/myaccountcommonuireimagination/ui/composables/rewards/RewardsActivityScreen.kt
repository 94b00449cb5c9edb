/*
 * Hosts the rewards flow as a two-route navigation graph: the start route shows a web view backed
 * by the view model, and reaching the close route asks the view model to close. Each route reports
 * its name to the view model when composed, while a dialog and the shared navigator handler sit
 * outside the graph.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.rewards

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.pelvatix.nsawebview.composable.NSAWebView
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GeneralNavigator
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.common.MasterNavigator
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.common.VerizonAlertDialog
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.rewards.RewardsViewModel

@Composable
fun RewardsActivityScreen(
        model: RewardsViewModel = hiltViewModel(),
        navigator: GeneralNavigator,
        header: @Composable () -> Unit,
) {
    // Kept across recompositions by remember and also passed to MasterNavigator below.
    val navController = rememberNavController()

    NavHost(navController = navController, startDestination = "rewardswebview") {
        composable("rewardswebview") {
            // Called directly in the composable body, so it may run again on each recomposition of
            // this route.
            model.updateCurrentNavDestination("rewardswebview")
            NSAWebView(
                wvModel = model._nsaWebView,
                header = header
            )
        }
        composable("rewardswebview_close") {
            model.updateCurrentNavDestination("rewardswebview_close")
             // This route draws nothing; composing it only triggers close().
             model.close()
        }
    }
    // Placed outside NavHost so the dialog can appear over either route.
    VerizonAlertDialog(dialogNavigator = model.dialogNavigator)

    //handle navigation changes
    MasterNavigator(navigator, navController)
}
