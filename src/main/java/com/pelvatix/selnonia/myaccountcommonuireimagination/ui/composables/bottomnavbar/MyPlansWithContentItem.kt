/*
 * Renders the dashboard's plans list item as a MyPlansWithContentST card whose content is either a
 * single-plan layout or a multi-plan pager, chosen from the current plan and reward lists. Each
 * layout sends route strings back, and a when block turns them into DashboardViewModel calls:
 * select a plan, navigate, show the anniversary dialog, or fall back to legacy screens.
 * GlobalLibraryValues flags decide whether change-plan routes go to the caller's callback, a web
 * view or a legacy screen. Page changes are written both to the caller's selectedPositionDelegate
 * and to the view model, so the two stay in step.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.bottomnavbar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.MyPlansWithContentST
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.DashboardMultiLineMyPlansMultipleST
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.DashboardMultiLineMyPlansSingleST
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getDiscountedAmount
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getTotalAmount

/**
 * Extension on LazyItemScope, so it is called from inside a lazy list item block. The caller owns
 * selectedPositionDelegate: this function writes it on every page change and reads it as the
 * multi-plan pager's starting position.
 */
@Composable
internal fun LazyItemScope.myPlansOtherItem(
    dashboardViewModel: DashboardViewModel,
    onNavigateToChangePlan: () -> Unit,
    multipleMyPlans: List<MyPlan>,
    multipleMyRewards: List<ZeldaRewardModel>,
    isSnackBarVisible: Boolean,
    selectedPositionDelegate: MutableIntState
) {
    // rememberUpdatedState keeps one State object across recompositions and refreshes its value
    // each time, so the content lambda below reads the latest plans rather than the list captured
    // when the lambda was built.
    val multipleMyPlansUiStateDelegate = rememberUpdatedState(multipleMyPlans)
    // Same pattern for rewards; the layout choice below depends on this list's size as well as the
    // plans list's size.
    val multipleRewardsUiStateDelegate = rememberUpdatedState(multipleMyRewards)
    // Snack bar visibility is wrapped the same way and read inside the content lambda.
    val snackBarVisibleDelegate = rememberUpdatedState(isSnackBarVisible)
            // The card gets an empty title and hideAddPlan = true. Its own route clicks go
            // straight to navigateTo, with none of the route mapping used for the inner layouts.
            MyPlansWithContentST(
                title = "",
                content = { isLoading ->

                    // A single plan with a single reward uses the single-line layout
                    if (multipleMyPlansUiStateDelegate.value.size == 1 &&
                        multipleRewardsUiStateDelegate.value != null &&
                        multipleRewardsUiStateDelegate.value.size == 1
                    ) {
                        // Both lists hold exactly one element here, so first() on each has an
                        // element to return. Any other combination, such as one plan with two
                        // rewards or zero plans, takes the multi-plan branch. nickname and
                        // subtitle are the total and discounted price text for the selected
                        // device's deviceMin; with no selected device the lookup key is an empty
                        // string.
                        DashboardMultiLineMyPlansSingleST(
                            onPageSelectedEvent = remember(dashboardViewModel) {
                                { position ->
                                    selectedPositionDelegate.intValue = position
                                    // The shared state is set before the view model is told, so
                                    // readers of selectedPositionDelegate see the new page by the
                                    // time updateMyPlanSelected runs.
                                    dashboardViewModel.updateMyPlanSelected(position)
                                }
                            },
                            onRouteSelected = remember(dashboardViewModel, onNavigateToChangePlan) {
                                { route ->
                                    when (route) {
                                        "change_plan" -> {
                                            // The single layout only ever shows index 0, so
                                            // change_plan selects plan 0. After navigateTo,
                                            // isFeatureAccountBalance picks between the caller's
                                            // change-plan callback and the legacy screen.
                                            dashboardViewModel.updateMyPlanSelected(0)
                                            dashboardViewModel.navigateTo(route)
                                            if (GlobalLibraryValues.isFeatureAccountBalance())
                                                onNavigateToChangePlan()
                                            else
                                                dashboardViewModel.redirectToLegacyScreens(route)
                                        }

                                        "SHOW_ANNIVERSARY_DEVICE_CREDIT_DIALOG" -> {
                                            // Only opens the dialog; the selected plan and the
                                            // navigation are left unchanged.
                                            dashboardViewModel.showAnniversaryDialog()
                                        }

                                        "anniversaryRedeem" -> {
                                            // Selects plan 0 before navigating, as change_plan
                                            // does, but with no feature-flag branch.
                                            dashboardViewModel.updateMyPlanSelected(0)
                                            dashboardViewModel.navigateTo(route)
                                        }

                                        "LearnMoreWebView" -> {
                                            // Routes directly to the in-app web view destination.
                                            dashboardViewModel.navigateTo("LearnMoreWebView")
                                        }

                                        "manageTrialWebView" -> {
                                            // Same as the previous case, for the trial management
                                            // web view.
                                            dashboardViewModel.navigateTo("manageTrialWebView")
                                        }

                                        else -> {
                                            // change_plan_device_plan checks only the web view
                                            // flag here, not isFeatureAccountBalance. If the flag
                                            // is true it opens changePlanWebView, otherwise the
                                            // legacy screen. Every other unmatched route goes to
                                            // legacy screens.
                                            if (route == "change_plan_device_plan") {
                                                if (GlobalLibraryValues.getChangePlanWebview()) {
                                                    dashboardViewModel.navigateTo("changePlanWebView")
                                                } else {
                                                    dashboardViewModel.redirectToLegacyScreens(
                                                        route
                                                    )
                                                }
                                            } else {
                                                dashboardViewModel.redirectToLegacyScreens(route)
                                            }
                                        }
                                    }
                                }
                            },
                            onDeviceClick = remember(dashboardViewModel) {
                                { it ->
                                    dashboardViewModel.performDataUsageBalanceRequest(it)
                                }
                            },
                            isActive = isLoading,
                            myPlan = multipleMyPlansUiStateDelegate.value.first(),
                            zeldaRewardModel = multipleRewardsUiStateDelegate.value.first(),
                            showZeldaReward = snackBarVisibleDelegate.value,
                            nickname = getTotalAmount(
                                dashboardViewModel.discountPriceByDeviceModel,
                                dashboardViewModel.selectedDevice?.deviceMin ?: ""
                            ).toString(),
                            subtitle = getDiscountedAmount(
                                dashboardViewModel.discountPriceByDeviceModel,
                                dashboardViewModel.selectedDevice?.deviceMin ?: ""
                            ).toString(),
                            showDivider = dashboardViewModel.discountPriceByDeviceModel.firstOrNull {
                                // showDivider is true only when a discount entry's deviceMinOrEsn
                                // equals the plan's deviceMin and that entry has
                                // shouldShowPlanPrice set. With no matching entry it is false.
                                it.deviceMinOrEsn == multipleMyPlansUiStateDelegate.value[0].deviceInfo.deviceMin
                            }?.shouldShowPlanPrice ?: false,

                            )

                    } else {
                        // The pager opens at selectedPositionDelegate's current value. The content
                        // lambda's isLoading flag is passed as shouldScrollToPosition, and the
                        // snack bar flag is passed as isLoading.
                        DashboardMultiLineMyPlansMultipleST(
                            onPageSelectedEvent = remember(dashboardViewModel) {
                                { position ->
                                    selectedPositionDelegate.intValue = position
                                    // Same ordering as the single layout: shared state first, then
                                    // the view model.
                                    dashboardViewModel.updateMyPlanSelected(position)
                                }
                            },
                            onNavigateTo = remember(onNavigateToChangePlan, dashboardViewModel) {
                                { route, position ->
                                    when (route) {
                                        "change_plan" -> {
                                            // Selects the page currently held in
                                            // selectedPositionDelegate instead of 0. The lambda's
                                            // own position argument is not read.
                                            dashboardViewModel.updateMyPlanSelected(
                                                selectedPositionDelegate.value
                                            )
                                            dashboardViewModel.navigateTo(route)
                                            // In this layout change_plan always calls both
                                            // navigateTo and redirectToLegacyScreens, with no
                                            // feature-flag check.
                                            dashboardViewModel.redirectToLegacyScreens(route)
                                        }

                                        "SHOW_ANNIVERSARY_DEVICE_CREDIT_DIALOG" -> {
                                            // Only opens the dialog, as in the single layout.
                                            dashboardViewModel.showAnniversaryDialog()
                                        }

                                        "anniversaryRedeem" -> {
                                            // Selects the current page before navigating to the
                                            // redemption route.
                                            dashboardViewModel.updateMyPlanSelected(
                                                selectedPositionDelegate.value
                                            )
                                            dashboardViewModel.navigateTo(route)
                                        }

                                        "change_plan_device_plan" -> {
                                            // Flags are checked in order. With account balance on,
                                            // the caller's callback runs. Otherwise, with the web
                                            // view flag on, changePlanWebView opens, for example
                                            // account balance off and web view on. With both off,
                                            // the legacy screen is used.
                                            if (GlobalLibraryValues.isFeatureAccountBalance()) {
                                                onNavigateToChangePlan()
                                            } else {
                                                if (GlobalLibraryValues.getChangePlanWebview()) {
                                                    dashboardViewModel.navigateTo(
                                                        "changePlanWebView"
                                                    )
                                                } else {
                                                    dashboardViewModel.redirectToLegacyScreens(
                                                        route
                                                    )
                                                }
                                            }
                                        }


                                        else -> {
                                            // Every route not listed above goes to legacy screens
                                            // in this layout, including LearnMoreWebView and
                                            // manageTrialWebView, which the single layout sends to
                                            // navigateTo.
                                            dashboardViewModel.redirectToLegacyScreens(route)
                                        }
                                    }
                                }
                            },
                            onRetry = remember(dashboardViewModel) {
                                { it ->
                                    dashboardViewModel.performDataUsageBalanceRequest(it)
                                }
                            },
                            shouldScrollToPosition = isLoading,
                            multipleMyPlans = multipleMyPlansUiStateDelegate.value,
                            position = selectedPositionDelegate.value,
                            multipleRewards = multipleRewardsUiStateDelegate.value,
                            isLoading = snackBarVisibleDelegate.value,
                            title = getTotalAmount(
                                dashboardViewModel.discountPriceByDeviceModel,
                                dashboardViewModel.selectedDevice?.deviceMin ?: ""
                            ).toString(),
                            subtitle = getDiscountedAmount(
                                dashboardViewModel.discountPriceByDeviceModel,
                                dashboardViewModel.selectedDevice?.deviceMin ?: ""
                            ).toString(),
                            discountPrices = dashboardViewModel.discountPriceByDeviceModel
                        )
                    }
                },
                hideAddPlan = true,
                onRouteClick = remember(dashboardViewModel) {
                    { route ->
                        dashboardViewModel.navigateTo(route)
                    }
                }

            )


}
