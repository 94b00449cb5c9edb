/*
 * Declares the app's navigation graph, mapping each string route to its screen and keeping the
 * shared DashboardViewModel informed of the route being shown. Two redirect flags from the view
 * model are watched before the graph is built; when either turns true, a one-off effect clears it
 * and navigates. Each destination tells the host through onShowBars whether the bars stay visible.
 * The PIN refill flow hands its redemption result to the confirmation screen through the refill
 * entry's saved state, so that entry must stay directly beneath the confirmation.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.DashboardScreen
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.bottomnavbar.MyPlansScreen
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.bottomnavbar.MoreScreen
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.bottomnavbar.SupportScreen
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.changeplan.ChangePlanScreen
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.renewwithpin.PinRedemptionResult
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.renewwithpin.RefillWithPinScreen
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.renewwithpin.RefillWithPINConfirmationScreen
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.SupportAction
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.SupportViewModel

import unnamed.ComposeBackStack

@Composable
fun NavigationHost(
    navController: NavHostController,
    dashboardViewModel: DashboardViewModel,
    supportViewModel: SupportViewModel,
    modifier: Modifier,
    onShowBars: (showBars: Boolean) -> Unit,
) {
    // The flag is collected with lifecycle awareness, so redirects are only acted on while the
    // host's lifecycle is at least started.
    val restartDashboardScreen by
        dashboardViewModel.restartDashboardScreen.collectAsStateWithLifecycle()

    if (restartDashboardScreen) {
        // A Unit key makes the effect run once per time the flag turns true; resetting first drops
        // the flag to false, which removes the effect from composition so it cannot fire again for
        // the same request.
        LaunchedEffect(Unit) {
            dashboardViewModel.resetRedirectToDashboardScreen()
            // The check avoids pushing a second dashboard entry on top of an existing one.
            if (navController.currentDestination?.route != "dashboard") {
                navController.navigate("dashboard")
            }
        }
    }

    // Redirect to My Plans when the view model requests it
    val restartMyPlansScreen by
        dashboardViewModel.restartMyPlansScreen.collectAsStateWithLifecycle()

    if (restartMyPlansScreen) {
        LaunchedEffect(Unit) {
            dashboardViewModel.resetRedirectToMyPlansScreen()
            if (navController.currentDestination?.route != "my_plans") {
                navController.navigate("my_plans")
            }
        }
    }

    // Routes are plain strings, so each name used in navigate calls and route checks must match
    // these patterns exactly.
    NavHost(
        navController = navController,
        startDestination = "dashboard",
        modifier = modifier
    ) {
        // These calls sit in the composable body, so they run again on every recomposition of the
        // entry, not only on arrival.
        composable("dashboard") {
            onShowBars(true)
            dashboardViewModel.navigateTo(route = "dashboard")
            DashboardScreen(model = dashboardViewModel, navController = navController)
        }
        // The id is an optional query argument defaulting to 0, so both "my_plans" and
        // "my_plans?id=2" match this destination.
        composable(
            "my_plans?id={id}",
            arguments = listOf(navArgument("id") { type = NavType.IntType; defaultValue = 0 })
        ) { backStackEntry ->
            onShowBars(true)
            // The view model receives the route pattern with its placeholder, not the concrete id.
            dashboardViewModel.navigateTo(route = "my_plans?id={id}")
            // The -1 fallback applies only when the entry has no arguments bundle; a missing id
            // reads as the default 0, and "my_plans?id=2" yields 2.
            val selectedIndex = backStackEntry.arguments?.getInt("id") ?: -1
            val onChangePlan = {
                // Going back from change plan returns to My Plans
                ComposeBackStack.addBackStack {
                    dashboardViewModel.forceRedirectToMyPlans()
                }
                navController.navigateToChangePlan()
            }
            // The view model flag chooses between the native refill route and the legacy screens;
            // the bars are hidden only on the native path.
            val onRefillWithPin = {
                if (dashboardViewModel.isNativePinRefillEnabled) {
                    onShowBars(false)
                    navController.onNavigateToRefillWithPIN()
                } else {
                    dashboardViewModel.redirectToLegacyScreens("renewWithPlanPinFlow")
                }
            }
            val onMyPlans = {
                navController.navigateToMyPlans(0)
            }
            MyPlansScreen(
                dashboardViewModel,
                selectedIndex,
                onChangePlan,
                onRefillWithPin,
                onMyPlans,
                navController
            )
        }
        composable("support") {
            onShowBars(true)
            dashboardViewModel.navigateTo(route = "support")
            val state by supportViewModel.uiState.collectAsStateWithLifecycle()
            val content = state.supportItems
            val onItemClick: (SupportAction) -> Unit = { action ->
                supportViewModel.onItemClicked(action)
            }
            SupportScreen(supportItems = content, onItemClicked = onItemClick)
        }
        composable("more") {
            onShowBars(true)
            MoreScreen()
        }
        composable("change_plan") {
            onShowBars(false)
            dashboardViewModel.navigateTo(route = "change_plan")
            ChangePlanScreen(dashboardViewModel)
        }
        // This destination draws no UI and only reports the route to the view model.
        composable("reActivateNowFlow") {
            dashboardViewModel.navigateTo(route = "reActivateNowFlow")
        }
        composable("refill_with_plan_pin") {
            onShowBars(false)

            dashboardViewModel.navigateTo(route = "refill_with_plan_pin")

            // The MIN is null when no device is selected, and is passed as the screen's initial
            // selection.
            val deviceMin = dashboardViewModel.selectedDevice?.deviceMin

            // The result is stored on the current entry, which is the refill screen, before
            // navigating; after navigation the confirmation screen reads it from its previous
            // entry.
            val onPinRedemptionResult = { pinRedemptionResult: PinRedemptionResult ->
                navController.currentBackStackEntry?.savedStateHandle?.set(
                    "pinRedemptionResult", pinRedemptionResult
                )
                navController.navigateToRefillWithPINConfirmation()
            }

            // Pops when another entry lies below; otherwise the refill screen is the only entry,
            // so the user is sent to the dashboard.
            val onBack: () -> Unit = {
                if (navController.previousBackStackEntry != null) {
                    navController.popBackStack()
                } else {
                    navController.navigateToDashboard()
                }
            }
            val onDashboard = {
                navController.navigateToDashboard()
            }
            val onSupport = {
                navController.navigate("support")
            }

            RefillWithPinScreen(
                onRedeemClick = onPinRedemptionResult,
                onBack = onBack,
                onClose = onDashboard,
                onSupport = onSupport,
                initialSelectedMin = deviceMin
            )
        }

        // The bars are hidden here as on the refill screen.
        composable("refill_with_pin_confirmation") {
            onShowBars(false)
            dashboardViewModel.navigateTo(route = "refill_with_pin_confirmation")
            // This is null when the entry below is not the refill screen or it stored no result.
            val pinRedemptionResult: PinRedemptionResult? =
                navController.previousBackStackEntry?.savedStateHandle?.get<PinRedemptionResult>("pinRedemptionResult")
            // Both dismissing and closing lead to the dashboard.
            val onDismiss: () -> Unit = {
                navController.navigateToDashboard()
            }
            val onHome = {
                navController.navigateToDashboard()
            }
            val onSupport = {
                navController.navigate("support")
            }
            // The snack bar flag is set before leaving so the dashboard can show the success
            // message on arrival.
            val onRedemptionDone = {
                // show redemption success snack-bar message
                dashboardViewModel.showRedemptionSuccessfulSnackBarUiMessage.value = true

                // Pop back to Dashboard, or navigate there if it is not on the back stack
                var isPoppedUpToDashboard = navController.popBackStack("dashboard", false)
                if (!isPoppedUpToDashboard) {
                    // popBackStack returns false when no dashboard entry is on the stack, so the
                    // dashboard is pushed instead.
                    navController.navigateToDashboard()
                }
            }
            RefillWithPINConfirmationScreen(
                result = pinRedemptionResult,
                onBack = onDismiss,
                onClose = onHome,
                onSupport = onSupport,
                onContinue = onRedemptionDone
            )
        }
    }
}
