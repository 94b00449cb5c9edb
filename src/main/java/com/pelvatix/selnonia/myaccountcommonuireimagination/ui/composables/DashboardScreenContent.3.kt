package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavHostController
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.navigateToMyPlans
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.handleReactivationClick
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getDiscountedAmount
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getTotalAmount

/**
 * Dashboard plan section: the single-line layout when there is exactly one plan and one reward,
 * otherwise the multi-line layout.
 */
internal class DashboardScreenContent(
    val dashboardViewModel: DashboardViewModel,
    val navController: NavHostController,
    val refill: String,
    val activation: String,
    val context: Context,
    val multipleMyPlansUiState: State<List<MyPlan>>,
    val multipleRewardsUiState: State<List<ZeldaRewardModel>?>,
    val snackBarVisibleCheck: State<Boolean>,
    val currentIndex: MutableState<Int>

) : (Boolean, Composer, Int) -> Unit {

    override fun invoke(isIntroStateEvaluationEnabled: Boolean, composer: Composer, changed: Int) {
        sourceInformation(composer, "C:DashboardScreen.kt#vbq05b")
        var dirty = changed
        // The low bits of changed carry the caller's knowledge of the flag; when they are unset,
        // the flag is compared here and recorded as changed (4) or unchanged (2).
        if ((dirty and 6) == 0) {
            dirty = dirty or if (composer.changed(isIntroStateEvaluationEnabled)) 4 else 2
        }
        // Skips the whole body when the flag is known unchanged and no forced recomposition is
        // pending; the group is then closed without running the branches.
        if ((dirty and 19) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                1891905496, dirty, -1, "com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.DashboardScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DashboardScreen.kt:777)"
            )
        }
        // Exactly one plan and exactly one reward select the single-line layout. A null reward
        // list fails the size check, so it always goes to the multi-line branch. Inside this
        // branch both lists are known non-null with one element, so first(), [0] and !! below
        // always find a value.
        if (multipleMyPlansUiState.value.size == 1 && multipleRewardsUiState.value?.size == 1) {
            // Each branch has its own replace group key, so switching between one plan and several
            // replaces the layout's slots instead of reusing them.
            composer.startReplaceGroup(-1098831246)
            sourceInformation(composer, "779@45921L262,783@46244L3768,840@50153L251,851@51314L409,778@45820L6150")
            DashboardMultiLineMyPlansSingleST(currentIndex = { l ->
                dashboardViewModel.updateDashboardPlanSelected(l)
                currentIndex.value = l
            },
                onCallbackRouteClicked = { route ->
                    when (route) {
                        "reActivateNowFlow" -> {
                            // With a single plan, the selected plan index is always 0.
                            dashboardViewModel.updateMyPlanSelected(index = 0)
                            handleReactivationClick(
                                dashboardViewModel = dashboardViewModel,
                                refill = refill,
                                activation = activation,
                                context = context
                            )
                        }

                        "enrollInAutoRenewFlow" -> {
                            dashboardViewModel.startEnrollInAutoPayNavigation()
                        }

                        "change_plan" -> {
                            // The plan is selected before navigating, so the selection is already
                            // set when navigateTo and redirectToLegacyScreens run.
                            dashboardViewModel.updateMyPlanSelected(index = 0)
                            dashboardViewModel.navigateTo(route)
                            dashboardViewModel.redirectToLegacyScreens(route)
                        }

                        "SHOW_ANNIVERSARY_DEVICE_CREDIT_DIALOG" -> {
                            dashboardViewModel.showAnniversaryDialog()
                        }

                        "join_lrp" -> {
                            dashboardViewModel.navigateTo(route)
                        }

                        "anniversaryRedeem" -> {
                            dashboardViewModel.updateMyPlanSelected(index = 0)
                            dashboardViewModel.navigateTo(route)
                        }

                        "my_plans" -> {
                            // Opens the plans screen positioned at the only plan.
                            navigateToMyPlans(navController, 0)
                        }

                        "LearnMoreWebView" -> {
                            dashboardViewModel.navigateTo("LearnMoreWebView")
                        }

                        "manageTrialWebView" -> {
                            dashboardViewModel.navigateTo("manageTrialWebView")
                        }

                        "augeo_dashboard" -> {
                            dashboardViewModel.navigateTo(route)
                        }

                        else -> {
                            // Any route not matched above goes straight to the nav controller
                            // through the New Relic navigation wrapper.
                            NavigationController.navigate(navController, route)
                        }
                    }

                },
                onRefreshDataBalance = { deviceInfo ->
                    dashboardViewModel.performDataUsageBalanceRequest(deviceInfo)
                },
                onGiftDataClick = { _ ->
                    dashboardViewModel.updateDataGiftingLayout(
                        multipleMyPlansUiState.value.first().deviceInfo.deviceEsn,
                        multipleMyPlansUiState.value.first().dataGiftingInfo
                    )
                },
                myPlan = multipleMyPlansUiState.value.first(),
                isIntroStateEvaluationEnabled = isIntroStateEvaluationEnabled,
                rewardData = multipleRewardsUiState.value!!.first(),
                isSnackBarVisible = snackBarVisibleCheck.value,
                totalAutoRenewal = getTotalAmount(
                    dashboardViewModel.discountPriceByDeviceModel,
                    multipleMyPlansUiState.value[0].deviceInfo.deviceMin
                ).toString(),
                discountedAutoRenewal = getDiscountedAmount(
                    dashboardViewModel.discountPriceByDeviceModel,
                    multipleMyPlansUiState.value[0].deviceInfo.deviceMin
                ).toString(),
                shouldShowPlanPrice = dashboardViewModel.discountPriceByDeviceModel.find { it.deviceMinOrEsn == multipleMyPlansUiState.value[0].deviceInfo.deviceMin }?.shouldShowPlanPrice
                    ?: false,
                customerServicePhoneNumber = dashboardViewModel.customerServicePhoneNumber,
                viewModel = dashboardViewModel,
            )
            composer.endReplaceGroup()
        } else {
            // Used for zero plans, several plans, a reward count other than one, or a null reward
            // list.
            composer.startReplaceGroup(-1092672011)
            sourceInformation(composer, "864@52161L262,868@52484L2924,910@55636L251,920@56609L421,863@52058L5219")
            // Each index callback updates the view model's selection and the local currentIndex
            // together. Callback indices are positions in the plan list, so onGiftDataClick reads
            // the plan at that same position.
            DashboardMultiLineMyPlansMultipleST(currentIndex = { l ->
                dashboardViewModel.updateDashboardPlanSelected(l)
                currentIndex.value = l
            },
                onCallbackRouteClicked = { route, index ->
                    when (route) {
                        "reActivateNowFlow" -> {
                            // Unlike the single-line branch, the index reported by the tapped plan
                            // card is used, not 0.
                            dashboardViewModel.updateMyPlanSelected(index = index)
                            handleReactivationClick(
                                dashboardViewModel = dashboardViewModel,
                                refill = refill,
                                activation = activation,
                                context = context
                            )
                        }

                        "reactivate_dialog" -> {
                            // This route is matched only in this branch. In the single-line branch
                            // it falls through to nav controller navigation.
                            dashboardViewModel.showReactiveDialog()
                        }

                        "enrollInAutoRenewFlow" -> {
                            dashboardViewModel.startEnrollInAutoPayNavigation()
                        }

                        "change_plan" -> {
                            dashboardViewModel.updateMyPlanSelected(index = index)
                            dashboardViewModel.navigateTo(route)
                            dashboardViewModel.redirectToLegacyScreens(route)
                        }

                        "SHOW_ANNIVERSARY_DEVICE_CREDIT_DIALOG" -> {
                            dashboardViewModel.showAnniversaryDialog()
                        }

                        "join_lrp" -> {
                            dashboardViewModel.navigateTo(route)
                        }

                        "anniversaryRedeem" -> {
                            dashboardViewModel.updateMyPlanSelected(index = index)
                            dashboardViewModel.navigateTo(route)
                        }

                        "my_plans" -> {
                            navigateToMyPlans(navController, index)
                        }

                        "augeo_dashboard" -> {
                            dashboardViewModel.navigateTo(route)
                        }

                        else -> {
                            // LearnMoreWebView and manageTrialWebView are not matched here, so in
                            // this layout they reach the nav controller directly.
                            NavigationController.navigate(navController, route)
                        }
                    }

                },
                onRefreshDataBalance = { deviceInfo ->
                    dashboardViewModel.performDataUsageBalanceRequest(deviceInfo)
                },
                onGiftDataClick = { index ->
                    dashboardViewModel.updateDataGiftingLayout(
                        multipleMyPlansUiState.value[index].deviceInfo.deviceEsn,
                        multipleMyPlansUiState.value[index].dataGiftingInfo
                    )
                },
                myPlan = multipleMyPlansUiState.value,

                isIntroStateEvaluationEnabled = isIntroStateEvaluationEnabled,
                rewards = multipleRewardsUiState.value,
                isSnackBarVisible = snackBarVisibleCheck.value,
                totalAutoRenewal = getTotalAmount(
                    dashboardViewModel.discountPriceByDeviceModel,
                    dashboardViewModel.selectedDevice?.deviceMin ?: ""
                ).toString(),
                discountedAutoRenewal = getDiscountedAmount(
                    dashboardViewModel.discountPriceByDeviceModel,
                    dashboardViewModel.selectedDevice?.deviceMin ?: ""
                ).toString(),
                discountPriceModels = dashboardViewModel.discountPriceByDeviceModel,
                customerServicePhoneNumber = dashboardViewModel.customerServicePhoneNumber,
                viewModel = dashboardViewModel,
            )
            composer.endReplaceGroup()
        }
        // Ends the trace section only when tracing is active, mirroring the start check; a skipped
        // call returns earlier and opens no section.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

}
