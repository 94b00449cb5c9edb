package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.accountmgt

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.accountmgt.AccountMgtViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.common.VerizonAlertDialog

// Obtains the view model when none is given, sets up the navigation host
// with the create-new-account destination, and shows the alert dialog.
@Composable
fun CreateNewAccountScreen(
    model: AccountMgtViewModel = hiltViewModel()
) {
    // Remembered so recomposition keeps the same controller and its back stack.
    val navController: NavHostController = rememberNavController()
    // The start destination must match the route registered below, or the host has no screen to
    // open.
    NavHost(navController = navController, startDestination = "createnewaccount") {
        composable(route = "createnewaccount") {
            CreateNewAccountScreenContent(model, navController)
        }
    }
    // Sits outside the NavHost, so it is shown for any destination.
    VerizonAlertDialog(model.dialogNavigator)
}
