/*
 * Renders the plans entry of a lazy list through MyPlansWithContent. It picks a single-plan view
 * when the list holds exactly one plan and a multi-plan view otherwise, including when the list is
 * empty. Both views send page selection, route clicks and device picks or retries to
 * DashboardViewModel. The "change_plan" route also calls the caller's navigation callback, and
 * every other route goes to redirectToLegacyScreens. In the multi-plan view, the page index is
 * kept in the caller-owned selectedPosition, so it survives recomposition.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.bottomnavbar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.DashboardMultiLineMyPlansMultiple
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.DashboardMultiLineMyPlansSingle
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.MyPlansWithContent
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DeviceInfo
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan

@Composable
internal fun LazyItemScope.myPlansTotalItem(
    dashboardViewModel: DashboardViewModel,
    onNavigateToChangePlan: () -> Unit,
    multipleMyPlans: List<MyPlan>,
    selectedPosition: MutableIntState
) {
    // The list is read through .value inside content, so the lambda sees the latest list on each
    // recomposition rather than the one captured when it was created.
    val multipleMyPlansUiState = rememberUpdatedState(multipleMyPlans)
    MyPlansWithContent(
        title = "",
        content = { shouldAddHeader ->
            if (multipleMyPlansUiState.value.size == 1) {
                // first() cannot throw here, because the size is exactly 1.
                val myPlan = multipleMyPlansUiState.value.first()
                // Each callback is wrapped in remember, keyed on what it captures, so the child
                // gets the same instance across recompositions until the view model or the
                // callback changes.
                DashboardMultiLineMyPlansSingle(
                    onPageSelectedEvent = remember(dashboardViewModel) {
                        { position: Int -> dashboardViewModel.updateMyPlanSelected(position) }
                    },
                    onRouteClick = remember(dashboardViewModel, onNavigateToChangePlan) {
                        { route: String ->
                            if (route == "change_plan") {
                                // With a single plan, index 0 is the only valid selection, and it
                                // is set before navigateTo and the caller's callback run.
                                dashboardViewModel.updateMyPlanSelected(0)
                                dashboardViewModel.navigateTo(route)
                                onNavigateToChangePlan()
                            } else {
                                dashboardViewModel.redirectToLegacyScreens(route)
                            }
                        }
                    },
                    onDeviceSelected = remember(dashboardViewModel) {
                        { deviceInfo: DeviceInfo -> dashboardViewModel.performDataUsageBalanceRequest(deviceInfo) }
                    },
                    myPlan = myPlan,
                    autoSelectFirstPage = shouldAddHeader
                )
            } else {
                DashboardMultiLineMyPlansMultiple(
                    onPageSelectedEvent = remember(dashboardViewModel) {
                        { position: Int ->
                            selectedPosition.intValue = position
                            // Writing selectedPosition first feeds it back as position below, so
                            // swiping to page 2 keeps page 2 shown after recomposition.
                            dashboardViewModel.updateMyPlanSelected(position)
                        }
                    },
                    onNavigateTo = remember(onNavigateToChangePlan, dashboardViewModel) {
                        { route: String, position: Int ->
                            if (route == "change_plan") {
                                onNavigateToChangePlan()
                            } else {
                                dashboardViewModel.redirectToLegacyScreens(route)
                            }
                        }
                    },
                    onRetry = remember(dashboardViewModel) {
                        { deviceInfo: DeviceInfo -> dashboardViewModel.performDataUsageBalanceRequest(deviceInfo) }
                    },
                    multipleMyPlans = multipleMyPlansUiState.value,
                    isTalkBackEnabled = shouldAddHeader,
                    position = selectedPosition.intValue
                )
            }
        },
        selected = true
    )
}
