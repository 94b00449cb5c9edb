/*
 * Builds the "my plans" entry of a lazy dashboard list and chooses one of two layouts inside
 * MyPlansWithContentST. If there is exactly one plan and exactly one reward, it uses the
 * single-plan layout; otherwise it uses the multi-plan layout. Both branches take the total and
 * discounted amounts from the view model's discountPriceByDeviceModel, keyed by the selected
 * device's deviceMin. Each branch also builds remembered callbacks for plan selection, route
 * handling and usage-balance requests. Route strings go to the view model's navigation, legacy
 * redirection, the reactivation handler or onNavigateToChangePlan, depending on global feature
 * flags. The selection callback writes selectedPosition, and the multi-plan branch reads it both
 * during composition and inside its route handler.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.bottomnavbar

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.DashboardMultiLineMyPlansMultipleST
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.DashboardMultiLineMyPlansSingleST
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.MyPlansWithContentST
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.handleReactivationClick
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DeviceInfo
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getDiscountedAmount
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getTotalAmount

/**
 * Runs as a LazyItemScope extension so it can be called from a lazy list's item block.
 * selectedPosition is owned by the caller and shared across recompositions, so the selected line
 * survives when this item recomposes.
 */
@Composable
internal fun LazyItemScope.myPlansSelnoniaItem(
    dashboardViewModel: DashboardViewModel,
    onNavigateToChangePlan: () -> Unit,
    multipleMyPlans: List<MyPlan>,
    refill: String,
    activation: String,
    context: Context,
    multipleMyRewards: List<ZeldaRewardModel>,
    isSnackBarVisible: Boolean,
    selectedPosition: MutableIntState
) {
    // These State holders are stable objects, so the remembered callbacks below that capture them
    // read .value when invoked. They therefore see the latest plan list without being rebuilt when
    // the list changes.
    val multipleMyPlansUiState = rememberUpdatedState(multipleMyPlans)
    val multipleRewardsUiState = rememberUpdatedState(multipleMyRewards)
    val snackBarVisible = rememberUpdatedState(isSnackBarVisible)
    MyPlansWithContentST(
        "",
        { isExpanded: Boolean ->
            // A single line with a single reward uses the single-plan layout
            if (multipleMyPlansUiState.value.size == 1 && multipleRewardsUiState.value != null &&
                multipleRewardsUiState.value?.size == 1) {
                // The size check in the condition above guarantees exactly one plan, so first()
                // cannot throw here.
                val multipleMyPlanUiState =
                    multipleMyPlansUiState.value.first()
                // The reward list was checked to hold exactly one element, so the non-null
                // assertion and first() both succeed.
                val myRewardView = multipleRewardsUiState.value!!.first()

                val snackBarVisibleState = snackBarVisible.value

                // An empty deviceMin is passed when no device is selected. The numeric result is
                // converted to text because the layout takes the amount as a String.
                val strTotalAmount =
                    getTotalAmount(dashboardViewModel.discountPriceByDeviceModel,
                        dashboardViewModel.selectedDevice?.deviceMin
                            ?: "").toString()
                val discountAmount =
                    getDiscountedAmount(
                        dashboardViewModel.discountPriceByDeviceModel,
                        dashboardViewModel.selectedDevice?.deviceMin
                            ?: "").toString()

                // Unlike the amounts above, this lookup matches the single plan's own deviceMin
                // against deviceMinOrEsn rather than the selected device. It falls back to false
                // when no discount entry matches.
                val shouldShowPlanPrice = dashboardViewModel.discountPriceByDeviceModel
                    .firstOrNull { it.deviceMinOrEsn == multipleMyPlansUiState.value[0].deviceInfo.deviceMin }?.shouldShowPlanPrice ?: false
                val customersPhoneNumberConfig =
                    dashboardViewModel.customerServicePhoneNumber
                // The index is written to selectedPosition before the view model is told, so any
                // code that reads the shared state sees the new selection. Being keyed only on the
                // view model, the lambda stays the same instance across recompositions.
                val onNavigateToPlanUpdateSelect = remember(
                    dashboardViewModel
                ) {
                    { index: Int ->
                        selectedPosition.intValue = index
                        dashboardViewModel.updateMyPlanSelected(
                            index
                        )
                    }
                }

                // In this branch only one plan exists, so every route that selects a plan selects
                // index 0.
                val onNavigateTo = remember(
                    dashboardViewModel,
                    onNavigateToChangePlan,
                    multipleMyPlansUiState,
                    refill,
                    activation,
                    context
                ) {
                    fun(route: String) {
                        when (route) {
                            "reActivateNowFlow" -> {
                                // Plan 0 is marked as selected before reactivation starts, so the
                                // view model and the handler both refer to the same line.
                                dashboardViewModel.updateMyPlanSelected(0)
                                handleReactivationClick(
                                        multipleMyPlansUiState.value.first(),
                                        dashboardViewModel,
                                        refill,
                                        activation,
                                        context
                                    )
                            }

                            "change_plan" -> {
                                dashboardViewModel.updateMyPlanSelected(0)
                                dashboardViewModel.navigateTo(route)
                                // When the account-balance feature is on, the change-plan callback
                                // runs after navigateTo; otherwise the route goes to the legacy
                                // screens.
                                if (GlobalLibraryValues.isFeatureAccountBalance()) {
                                    onNavigateToChangePlan.invoke()
                                } else {
                                    dashboardViewModel.redirectToLegacyScreens(route)
                                }
                            }

                            "SHOW_ANNIVERSARY_DEVICE_CREDIT_DIALOG" -> {
                                dashboardViewModel.showAnniversaryDialog()
                            }

                            "anniversaryRedeem" -> {
                                dashboardViewModel.updateMyPlanSelected(0)
                                dashboardViewModel.navigateTo(route)
                            }

                            "LearnMoreWebView" -> {
                                dashboardViewModel.navigateTo("LearnMoreWebView")
                            }

                            "manageTrialWebView" -> {
                                dashboardViewModel.navigateTo("manageTrialWebView")
                            }

                            else -> {
                                // Only "change_plan_device_plan" can open the change-plan web
                                // view, and only when that flag is set. Any other unmatched route,
                                // for example "foo", goes to redirectToLegacyScreens("foo").
                                if (route == "change_plan_device_plan") {
                                    if (GlobalLibraryValues.getChangePlanWebview()) {
                                        dashboardViewModel.navigateTo("changePlanWebView")
                                    } else {
                                        dashboardViewModel.redirectToLegacyScreens(route)
                                    }
                                } else {
                                    dashboardViewModel.redirectToLegacyScreens(route)
                                }
                            }
                        }
                    }
                }

                // Forwards the tapped line's DeviceInfo unchanged, so the usage request targets
                // whichever device the layout reports.
                val onUsageBalanceClickAction = remember(dashboardViewModel) {
                    { it: DeviceInfo ->
                        dashboardViewModel.performDataUsageBalanceRequest(
                            it
                        )
                    }
                }

                // isExpanded comes from MyPlansWithContentST's content lambda, and
                // customerServicePhoneNumber is shown as the footer.
                DashboardMultiLineMyPlansSingleST(
                    onNavigateToPlanUpdateSelect,
                    onNavigateTo,
                    onUsageBalanceClickAction,
                    multipleMyPlanUiState,
                    isExpanded,
                    myRewardView,
                    snackBarVisibleState,
                    strTotalAmount,
                    discountAmount,
                    shouldShowPlanPrice,
                    footer = customersPhoneNumberConfig,
                    viewModel = dashboardViewModel,
                )
            } else {
                val myPlanUiState = multipleMyPlansUiState.value
                val myRewardView = multipleRewardsUiState.value
                // This reads intValue during composition, which subscribes the item to
                // selectedPosition. Each write from the selection callback therefore recomposes
                // this branch with the new scroll position.
                val currentPosition = selectedPosition.intValue
                val snackBarVisibleState = snackBarVisible.value
                val strTotalAmount =
                    getTotalAmount(dashboardViewModel.discountPriceByDeviceModel,
                        dashboardViewModel.selectedDevice?.deviceMin
                            ?: "").toString()
                val discountAmount =
                    getDiscountedAmount(
                        dashboardViewModel.discountPriceByDeviceModel,
                        dashboardViewModel.selectedDevice?.deviceMin
                            ?: "").toString()
                // The whole discount list is passed so the multi-plan layout can match prices per
                // line; the total and discount above still follow only the selected device.
                val discountPriceByDeviceModel =
                    dashboardViewModel.discountPriceByDeviceModel
                val customersPhoneNumberConfig =
                    dashboardViewModel.customerServicePhoneNumber
                val onNavigateToPlanUpdateSelect = remember(
                    dashboardViewModel
                ) {
                    { index: Int ->
                        selectedPosition.intValue = index
                        dashboardViewModel.updateMyPlanSelected(
                            index
                        )
                    }
                }
                val onNavigateTo = remember(
                    onNavigateToChangePlan,
                    dashboardViewModel,
                    multipleMyPlansUiState,
                    refill,
                    activation,
                    context
                ) {
                    fun(route: String, index: Int) {
                        when (route) {
                            "reActivateNowFlow" -> {
                                // Here the plan comes from the shared selectedPosition rather than
                                // index 0. getOrNull skips reactivation when the position is past
                                // the end, for example position 2 with two plans, although the
                                // view model is still told about the selection.
                                dashboardViewModel.updateMyPlanSelected(
                                    selectedPosition.intValue
                                )
                                multipleMyPlansUiState.value.getOrNull(
                                    selectedPosition.intValue
                                )?.let { handleReactivationClick(
                                    it,
                                    dashboardViewModel,
                                    refill,
                                    activation,
                                    context
                                ) }
                            }

                            "change_plan" -> {
                                dashboardViewModel.updateMyPlanSelected(
                                    selectedPosition.intValue
                                )
                                // In this branch "change_plan" always calls both navigateTo and
                                // redirectToLegacyScreens, with no feature-flag check.
                                dashboardViewModel.navigateTo(route)
                                dashboardViewModel.redirectToLegacyScreens(route)
                            }

                            "SHOW_ANNIVERSARY_DEVICE_CREDIT_DIALOG" -> {
                                dashboardViewModel.showAnniversaryDialog()
                            }

                            "anniversaryRedeem" -> {
                                dashboardViewModel.updateMyPlanSelected(
                                    selectedPosition.intValue
                                )
                                dashboardViewModel.navigateTo(route)
                            }

                            "change_plan_device_plan" -> {
                                // The account-balance flag takes precedence and calls
                                // onNavigateToChangePlan. Only when it is off does the web-view
                                // flag choose between changePlanWebView and the legacy screens.
                                if (GlobalLibraryValues.isFeatureAccountBalance()) {
                                    onNavigateToChangePlan.invoke()
                                } else {

                                    if (GlobalLibraryValues.getChangePlanWebview()) {
                                        dashboardViewModel.navigateTo("changePlanWebView")
                                    } else {
                                        dashboardViewModel.redirectToLegacyScreens(route)
                                    }
                                }
                            }

                            else -> {

                            }
                        }
                    }
                }
                // Built in the same way as in the single-plan branch, so a usage tap behaves
                // identically in both layouts.
                val onUsageBalanceClickAction = remember(dashboardViewModel) {
                    { it: DeviceInfo ->
                        dashboardViewModel.performDataUsageBalanceRequest(
                            it
                        )
                    }
                }

                // isExpanded is passed as the scroll trigger and snackbar visibility as isLoading.
                // The total and discounted amounts are passed as title and subtitle.
                DashboardMultiLineMyPlansMultipleST(
                    onNavigateToPlanUpdateSelect,
                    onNavigateTo,
                    onUsageBalanceClickAction,
                    myPlanUiState,
                    shouldScrollToPosition = isExpanded,
                    position = currentPosition,
                    multipleRewards = myRewardView,
                    isLoading = snackBarVisibleState,
                    title = strTotalAmount,
                    subtitle = discountAmount,
                    discountPrices = discountPriceByDeviceModel,
                    footer = customersPhoneNumberConfig,
                    viewModel = dashboardViewModel,
                )
            }
        },
        hideAddPlan = true
    ) { route: String ->
        dashboardViewModel.navigateTo(route)
    }
}
