package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.navigateToMyPlans
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.handleReactivationClick
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DeviceInfo
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan

@Composable
internal fun DashboardScreenContentForSelnonia(navController: NavHostController,
                                               dashboardViewModel: DashboardViewModel,
                                               refill: String, activation: String,
                                               context: Context, multipleMyPlansUiState: State<List<MyPlan>>,
                                               isContentLoadingForPullRefresh: Boolean) {

    // The returned composable lambda is invoked at once with the loading flag, so it renders in
    // this composition.
    DashboardScreenContent(
        navController = navController,
        dashboardViewModel = dashboardViewModel,
        refill = refill,
        activation = activation,
        context = context,
        multipleMyPlansUiState = multipleMyPlansUiState,
    )(isContentLoadingForPullRefresh)

}

/**
 * Shows a single plan card when there is exactly one plan, otherwise the multi-plan list.
 */
@Composable
private fun DashboardScreenContent(
    navController: NavHostController,
    dashboardViewModel: DashboardViewModel,
    refill: String, activation: String,
    context: Context, multipleMyPlansUiState: State<List<MyPlan>>
): @Composable (Boolean) -> Unit = @Composable { isContentLoadingForPullRefresh: Boolean ->

    val dashboardMyPlans = multipleMyPlansUiState.value
    // Only a list of exactly one plan gets the single card; an empty list falls through to the
    // multi-plan branch, so first() below never sees an empty list.
    if (dashboardMyPlans.size == 1 ) {
        val myPlan = multipleMyPlansUiState.value.first()
        // remember keys the callback on every value it captures, so a new lambda is built only
        // when one of them changes.
        DashboardMultiLineMyPlansSingle(onRoute = remember(navController, dashboardViewModel, refill, activation, context) {
            { route: String ->
                when (route) {
                    "my_plans" -> {
                        // A lone plan is always at index 0.
                        navController.navigateToMyPlans(0)
                    }
                    "reActivateNowFlow" -> {
                        // The plan index is set on the view model before handleReactivationClick
                        // runs.
                        dashboardViewModel.updateMyPlanSelected(0)
                        handleReactivationClick(
                            dashboardViewModel = dashboardViewModel,
                            refill = refill,
                            activation = activation,
                            context = context
                        )
                    }
                    else -> {
                        // Any other route string is passed to the nav graph unchanged.
                        navController.navigate(route)
                    }
                }
            }
        },
            onBalance = remember(dashboardViewModel) {
                {  deviceInfo: DeviceInfo ->
                    dashboardViewModel.performDataUsageBalanceRequest(deviceInfo)
                }
            },
            myPlan = myPlan, isContentLoadingForPullRefresh = isContentLoadingForPullRefresh)
    } else {
        // The empty-list case also lands here, with an empty myPlans.
        DashboardMultiLineMyPlansMultiple(onRoute = remember(navController, dashboardViewModel, refill, activation, context) {
            { route: String, i: Int ->
                when (route) {
                    "my_plans" -> {
                        // i is the position of the tapped plan in myPlans.
                        navController.navigateToMyPlans(i)
                    }
                    "reActivateNowFlow" -> {
                        // The tapped plan is selected before handleReactivationClick runs, as in
                        // the single-plan branch.
                        dashboardViewModel.updateMyPlanSelected(i)
                        handleReactivationClick(
                            dashboardViewModel = dashboardViewModel,
                            refill = refill,
                            activation = activation,
                            context = context
                        )
                    }
                    else -> {
                        navController.navigate(route)
                    }
                }
            }
        },
            onBalance = remember(dashboardViewModel) {
                {  deviceInfo: DeviceInfo ->
                    dashboardViewModel.performDataUsageBalanceRequest(deviceInfo)
                }
            }, myPlans = dashboardMyPlans, isContentLoadingForPullRefresh = isContentLoadingForPullRefresh)
    }

}
