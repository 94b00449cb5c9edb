/*
 * Builds a two-route navigation graph for the contact info profile. The first route hands the
 * navigator, the profile title and a close callback to confirmBackButton, then shows the model's
 * web view. The second route only records itself on the model and calls close. The alert dialog
 * and MasterNavigator are composed beside the host, so they stay active whichever route is
 * showing.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.accountmgt

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.pelvatix.nsawebview.composable.NSAWebView
import com.pelvatix.selnonia.myaccount_reimag_commonui.R as ReimaginationR
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GeneralNavigator
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.NavigatorDest
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.accountmgt.ContactInfoProfileViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.common.MasterNavigator
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.common.VerizonAlertDialog
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.common.confirmBackButton

@Composable
fun ContactInfoProfileActivityScreen(
    model: ContactInfoProfileViewModel = hiltViewModel(),
    navigator: GeneralNavigator,
    header: @Composable () -> Unit
) {
    // The controller is remembered, so its back stack survives recomposition; MasterNavigator
    // receives the same instance below.
    val navController = rememberNavController()
    NavHost(navController, startDestination = "contactinfoprofileview") {
        composable("contactinfoprofileview") {
            confirmBackButton(
                navigator,
                stringResource(id = ReimaginationR.string.ci_profile_title)
            ) {
                // The callback asks the outer navigator for the close route, which this host
                // registers below.
                navigator.navigate(NavigatorDest("contactinfoprofileview_close"))
            }
            // This runs on every composition of the route, not once, so the recorded destination
            // is reset each time.
            model.updateCurrentNavDestination("contactinfoprofileview")
            NSAWebView(model._nsaWebView, header)
        }
        // This route draws nothing; reaching it only records the route name and closes the model.
        composable("contactinfoprofileview_close") {
            model.updateCurrentNavDestination("contactinfoprofileview_close")
            model.close()
        }
    }
    // The dialog sits outside NavHost, so it can appear over either route.
    VerizonAlertDialog(dialogNavigator = model.dialogNavigator)
    MasterNavigator(navigator, navController)
}
