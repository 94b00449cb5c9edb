/*
 * Chooses which quick-action shortcuts to show in a lazy list item on the My Plans screen and
 * renders them through QuickActions. The Zelda rewards flag is checked first and overrides
 * everything else. Otherwise currentDeviceType picks a fixed set, and for any device type not
 * listed, deviceStatus and the selected plan's card type decide, which can yield no actions. Each
 * action's click lambda is remembered and calls into DashboardViewModel, GlobalLibraryValues or
 * the onNavigateToRefillWithPIN callback. The list is built on every composition, and only
 * afterwards does isQuickActions decide whether it is rendered.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.bottomnavbar

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.QuickActions
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.QuickAction
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.CardType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel

/**
 * MyPlansQuickActionsItem
 *
 * @Description Quick actions item of the My Plans screen.
 * MyPlansQuickActionsItem builds the list of quick actions from the Zelda Rewards state, the device type,
 * the device status and the selected plan, and shows it when quick actions are enabled.
 *
 * Renders actions such as Change Plan, Buy Add-ons, Refill with PIN, and more.
 *
 */
@Composable
internal fun LazyItemScope.myPlansSelnoniaHeader(
    dashboardViewModel: DashboardViewModel,
    currentDeviceType: String,
    onNavigateToRefillWithPIN: () -> Unit,
    context: Context,
    deviceStatus: String,
    isQuickActions: Boolean,
    myPlansZeldaRewardModel: ZeldaRewardModel,
    multipleMyPlans: List<MyPlan>,
    selectedPosition: MutableIntState
) {
    // rememberUpdatedState keeps a State whose value is replaced with the latest argument on each
    // recomposition. Because .value is read right here during composition, the branches below see
    // the model and plan list passed in this call.
    val zeldaRewardsUiState = rememberUpdatedState(myPlansZeldaRewardModel)
    val multipleMyPlansUiState = rememberUpdatedState(multipleMyPlans)
    // Zelda rewards take priority. When showZeldaRewards is true, the device type, device status
    // and plan selection are not consulted, and the same three actions are produced for every
    // device.
    val quickActions = if (zeldaRewardsUiState.value.showZeldaRewards) {
        // Keyed on the view model, so the same lambda instance is reused across recompositions and
        // replaced only if a different DashboardViewModel is passed. The webview flag is read when
        // the action is clicked, not when the list is built, so a change to it affects the next
        // tap without needing a recomposition.
        val zeldaAction = remember(dashboardViewModel) {
            {
                if (GlobalLibraryValues.getChangePlanWebview()) {
                    dashboardViewModel.navigateTo("changePlanWebView")
                } else {
                    dashboardViewModel.redirectToLegacyScreens("change_plan")
                }
            }
        }
        val zeldaUpgradePhoneAction = remember { { } }
        val zeldaPlanAction = remember(dashboardViewModel) {
            {
                dashboardViewModel.redirectToLegacyScreens("buyAddOnFlow")
            }
        }
        // The order of this list is the order passed to QuickActions: change plan, upgrade phone,
        // then buy add-ons.
        val zeldaQuickActions = listOf(
            QuickAction(
                icon = R.drawable.ic_change_plans_icon,
                label = stringResource(id = R.string.change_plan),
                onClick = zeldaAction
            ),
            QuickAction(
                icon = R.drawable.ic_upgrade_phone_icon,
                label = stringResource(id = R.string.upgrade_phones),
                onClick = zeldaUpgradePhoneAction
            ),
            QuickAction(
                icon = R.drawable.ic_buy_plan_addons_icon,
                label = stringResource(id = R.string.buy_plan_addon),
                onClick = zeldaPlanAction
            )
        )
        zeldaQuickActions
    } else {
        // Computed on each composition from the current plan list. For example, 2 plans gives
        // true, and 1 or 0 plans gives false. It only affects the change-plan destination in the
        // device-status branches further down.
        val hasMultiplePlans = multipleMyPlansUiState.value.size > 1
        // Device type is matched by exact, case-sensitive string. A value such as "hotspot" in
        // lower case falls through to the else branch and is handled by device status instead.
        when (currentDeviceType) {
            // Mobile hotspot quick actions
            "HOTSPOT" -> {
                // Remembered values are positional within this branch. If currentDeviceType
                // switches to another branch, these lambdas leave composition and the new branch
                // creates its own.
                val tfhsRefillPlanPinAction = remember(onNavigateToRefillWithPIN) {
                    {
                        onNavigateToRefillWithPIN()
                    }
                }
                // Uses the same change-plan routing as the Zelda branch: webview navigation when
                // the flag is on, the legacy screen otherwise, decided at click time.
                val tfhsChangePlanAction = remember(dashboardViewModel) {
                    {
                        if (GlobalLibraryValues.getChangePlanWebview()) {
                            dashboardViewModel.navigateTo("changePlanWebView")
                        } else {
                            dashboardViewModel.redirectToLegacyScreens("change_plan")
                        }
                    }
                }
                val tfhsBuyAddOnsAction = remember(dashboardViewModel) {
                    {
                        dashboardViewModel.redirectToLegacyScreens("buyAddOnFlow")
                    }
                }
                // Hotspot devices get refill with PIN first, then change plan and buy add-ons.
                listOf(
                    QuickAction(
                        icon = R.drawable.ic_renew_with_plan_pin_icon,
                        label = stringResource(id = R.string.refill_with_plan_pin),
                        onClick = tfhsRefillPlanPinAction
                    ),
                    QuickAction(
                        icon = R.drawable.ic_change_plans_icon,
                        label = stringResource(id = R.string.change_plan),
                        onClick = tfhsChangePlanAction
                    ),
                    QuickAction(
                        icon = R.drawable.ic_buy_plan_addons_icon,
                        label = stringResource(id = R.string.buy_plan_addon),
                        onClick = tfhsBuyAddOnsAction
                    )
                )
            }

            // Home Internet quick actions
            "HOME_INTERNET" -> {
                // Action 1: Refill With Plan Pin
                val tfhuRefillWithPlanPinAction = remember(onNavigateToRefillWithPIN) {
                    {
                        onNavigateToRefillWithPIN()
                    }
                }

                // Action 2: More Actions
                val tfhuMoreActionsAction = remember(dashboardViewModel, context) {
                    {
                        val moreActionsUrl = GlobalLibraryValues.getMoreActionsURL()
                        dashboardViewModel.openUrlInBrowser(moreActionsUrl, context)
                    }
                }

                // Home internet gets only two actions. The more-actions entry carries an
                // accessibility label that differs from its visible text.
                listOf(
                    QuickAction(
                        icon = R.drawable.ic_renew_with_plan_pin_icon,
                        label = stringResource(id = R.string.refill_with_plan_pin),
                        onClick = tfhuRefillWithPlanPinAction
                    ),
                    QuickAction(
                        icon = R.drawable.ic_more_actions,
                        label = stringResource(id = R.string.more_actions),
                        accessibilityLabel = stringResource(id = R.string.more_actions_accessibility_tf),
                        onClick = tfhuMoreActionsAction
                    )
                )
            }
            // Tablet and BYOT quick actions
            "TABLET", "BYOT" -> {
                val refillWithPlanPinAction = remember(onNavigateToRefillWithPIN) {
                    {
                        onNavigateToRefillWithPIN()
                    }
                }
                val changePlanAction = remember(dashboardViewModel) {
                    {
                        if (GlobalLibraryValues.getChangePlanWebview()) {
                            dashboardViewModel.navigateTo("changePlanWebView")
                        } else {
                            dashboardViewModel.redirectToLegacyScreens("change_plan")
                        }
                    }
                }
                // Upgrade device and more actions go to legacy flows through the view model here.
                // The home internet and device-status branches open a browser URL for more actions
                // instead.
                val upgradeDeviceAction = remember(dashboardViewModel) {
                    {
                        dashboardViewModel.redirectToLegacyScreens("upgradeDeviceFlow")
                    }
                }
                val moreActionAction = remember(dashboardViewModel) {
                    {
                        dashboardViewModel.redirectToLegacyScreens("moreActionsFlow")
                    }
                }
                // Four actions in this branch. The upgrade entry pairs a short visible label with
                // a separate accessibility label, and more actions uses a different accessibility
                // string from the other branches.
                listOf(
                    QuickAction(
                        icon = R.drawable.ic_renew_with_plan_pin_icon,
                        label = stringResource(id = R.string.refill_with_plan_pin),
                        onClick = refillWithPlanPinAction
                    ),
                    QuickAction(
                        icon = R.drawable.ic_change_plans_icon,
                        label = stringResource(id = R.string.change_plan),
                        onClick = changePlanAction
                    ),
                    QuickAction(
                        icon = R.drawable.ic_upgrade_phone_icon,
                        label = stringResource(id = R.string.upgrade_device_action),
                        accessibilityLabel = stringResource(id = R.string.upgrade_device),
                        onClick = upgradeDeviceAction
                    ),
                    QuickAction(
                        icon = R.drawable.ic_more_actions,
                        label = stringResource(id = R.string.more_actions),
                        accessibilityLabel = stringResource(id = R.string.more_actions_accessibility_st),
                        onClick = moreActionAction
                    )
                )
            }

            // Other device types - quick actions
            else -> {
                // Takes the plan at the selected index. getOrNull returns null when the index is
                // negative or past the end, for example index 3 with 2 plans. Reading intValue
                // during composition means a change of selection recomposes this item.
                val myPlan = multipleMyPlansUiState.value.getOrNull(selectedPosition.intValue)
                // Conditions are tried from top to bottom, so device status wins over plan data. A
                // past-due device gets the two-action set even when plans exist and the selected
                // one is active.
                when {
                    // DEVICE_PAST_DUE CONTAIN REFILL IN PLAN PIN & MORE ACTIONS
                    deviceStatus == "DEVICE_PASTDUE" -> {
                        val refillIinPlanAction = remember(onNavigateToRefillWithPIN) {
                            {
                                onNavigateToRefillWithPIN()
                            }
                        }
                        // Keyed on the view model and context for the same reason as the home
                        // internet more-actions lambda, since both are captured for the browser
                        // call.
                        val moreActionAction = remember(dashboardViewModel, context) {
                            {
                                val moreActionUrl = GlobalLibraryValues.getMoreActionsURL()
                                dashboardViewModel.openUrlInBrowser(moreActionUrl, context)
                            }
                        }
                        listOf(
                            QuickAction(
                                icon = R.drawable.ic_renew_with_plan_pin_icon,
                                label = stringResource(id = R.string.refill_with_plan_pin),
                                onClick = refillIinPlanAction
                            ),
                            QuickAction(
                                icon = R.drawable.ic_more_actions,
                                label = stringResource(id = R.string.more_actions),
                                accessibilityLabel = stringResource(id = R.string.more_actions_accessibility_tf),
                                onClick = moreActionAction
                            )
                        )
                    }
                    // DEVICE_NEW, DEVICE_USED, DEVICE_REFURBISH CONTAIN REFILL IN PLAN PIN, CHANGE PLAN & MORE ACTIONS
                    setOf("DEVICE_NEW", "DEVICE_USED", "DEVICE_REFURBISH").contains(deviceStatus) -> {
                        // Reached only for the statuses new, used or refurbished, matched by exact
                        // string against the set in the condition.
                        val refillIinPlanAction = remember(onNavigateToRefillWithPIN) {
                            {
                                onNavigateToRefillWithPIN()
                            }
                        }
                        // hasMultiplePlans is a key because the lambda captures its value. When
                        // the plan count crosses from 1 to 2, the lambda is recreated so that a
                        // click goes to the refillMIN destination instead of pay.
                        val changePlanAction = remember(hasMultiplePlans, dashboardViewModel, context) {
                            {
                                // The destination key is fixed when the lambda is remembered, not
                                // at click time. For example, 3 plans gives refillMIN and 1 plan
                                // gives pay. The title argument is the literal text "Change Plan",
                                // while the button label comes from qa_change_plan.
                                dashboardViewModel.navigateToGenericWebViewActivity(
                                    if (hasMultiplePlans) "refillMIN" else "pay",
                                    true,
                                    "Change Plan",
                                    context,
                                    true
                                )
                            }
                        }
                        val moreActionAction = remember(dashboardViewModel, context) {
                            {
                                val moreActionUrl = GlobalLibraryValues.getMoreActionsURL()
                                dashboardViewModel.openUrlInBrowser(moreActionUrl, context)
                            }
                        }
                        listOf(
                            QuickAction(
                                icon = R.drawable.ic_renew_with_plan_pin_icon,
                                label = stringResource(id = R.string.refill_with_plan_pin),
                                onClick = refillIinPlanAction
                            ),
                            QuickAction(
                                icon = R.drawable.ic_change_plans_icon,
                                label = stringResource(id = R.string.qa_change_plan),
                                onClick = changePlanAction
                            ),
                            QuickAction(
                                icon = R.drawable.ic_more_actions,
                                label = stringResource(id = R.string.more_actions),
                                accessibilityLabel = stringResource(id = R.string.more_actions_accessibility_tf),
                                onClick = moreActionAction
                            )
                        )
                    }
                    // IF PLAN(S) EXIST AND SELECTED CARD TYPE IS NOT INACTIVE CONTAIN REFILL IN PLAN PIN, CHANGE PLAN, UPGRADE PHONES, ADD ONS & MORE ACTIONS
                    !multipleMyPlansUiState.value.isEmpty() && myPlan?.cardType != CardType.Inactive -> {
                        // Reached when the status matched neither earlier case, the plan list is
                        // not empty, and the selected plan is not Inactive. A null myPlan compares
                        // unequal to CardType.Inactive, so an out-of-range selection with a
                        // non-empty list still lands here and shows all five actions.
                        val refillIinPlanAction = remember(onNavigateToRefillWithPIN) {
                            {
                                onNavigateToRefillWithPIN()
                            }
                        }
                        val changePlanAction = remember(hasMultiplePlans, dashboardViewModel, context) {
                            {
                                dashboardViewModel.navigateToGenericWebViewActivity(
                                    if (hasMultiplePlans) "refillMIN" else "pay",
                                    true,
                                    "Change Plan",
                                    context,
                                    true
                                )
                            }
                        }
                        // Upgrade phone opens an external URL in the browser here, whereas the
                        // tablet branch sends it to a legacy flow.
                        val upgradePhoneAction = remember(dashboardViewModel, context) {
                            {
                                val upgradePhoneUrl = GlobalLibraryValues.getUpgradePhoneUrlRL()
                                dashboardViewModel.openUrlInBrowser(upgradePhoneUrl, context)
                            }
                        }
                        val addonAction = remember(dashboardViewModel, context) {
                            {
                                // Add-ons open the generic webview under the addOn key with the
                                // title Add-Ons, instead of the legacy buyAddOnFlow used by the
                                // hotspot and Zelda branches.
                                dashboardViewModel.navigateToGenericWebViewActivity("addOn", true, "Add-Ons", context)
                            }
                        }
                        val moreActionAction = remember(dashboardViewModel, context) {
                            {
                                val moreActionUrl = GlobalLibraryValues.getMoreActionsURL()
                                dashboardViewModel.openUrlInBrowser(moreActionUrl, context)
                            }
                        }
                        // This is the largest set in the file, five actions, shown only for an
                        // unlisted device type with a non-Inactive selected plan and a status
                        // outside the earlier cases.
                        listOf(
                            QuickAction(
                                icon = R.drawable.ic_renew_with_plan_pin_icon,
                                label = stringResource(id = R.string.refill_with_plan_pin),
                                onClick = refillIinPlanAction
                            ),
                            QuickAction(
                                icon = R.drawable.ic_change_plans_icon,
                                label = stringResource(id = R.string.qa_change_plan),
                                onClick = changePlanAction
                            ),
                            QuickAction(
                                icon = R.drawable.ic_upgrade_phone_icon,
                                label = stringResource(id = R.string.upgrade_phones),
                                onClick = upgradePhoneAction
                            ),
                            QuickAction(
                                icon = R.drawable.ic_buy_plan_addons_icon,
                                label = stringResource(id = R.string.addons),
                                onClick = addonAction
                            ),
                            QuickAction(
                                icon = R.drawable.ic_more_actions,
                                label = stringResource(id = R.string.more_actions),
                                accessibilityLabel = stringResource(id = R.string.more_actions_accessibility_tf),
                                onClick = moreActionAction
                            )
                        )
                    }
                    // WILL NOT DISPLAY ANY QUICK ACTION
                    else -> {
                        // Reached when the plan list is empty or the selected plan is Inactive.
                        // For example, an unlisted status with no plans gives an empty list here.
                        emptyList()
                    }
                }
            }
        }
    }
    // Both checks matter. isQuickActions hides the row even when actions exist, and the empty
    // check keeps QuickActions from being called when no action applies, so nothing is emitted for
    // this item in either case.
    if (isQuickActions && quickActions.isNotEmpty()) {
        QuickActions(quickActions)
    }
}
