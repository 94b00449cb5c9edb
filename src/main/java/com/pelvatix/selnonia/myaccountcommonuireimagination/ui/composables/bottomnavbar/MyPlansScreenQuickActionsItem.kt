/*
 * Builds the My Plans quick-action row and picks one of two action sets according to whether the
 * reward model says to show rewards. Each action either calls a navigation lambda passed in by the
 * caller or asks DashboardViewModel to redirect to a legacy screen by a flow key string. The
 * caller owns showDialog. The manage-reserve action sets it to true, and the no-pins dialog
 * composed here reads it and clears it on dismiss.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.bottomnavbar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource

import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.ManageReserveNoPinsDialog
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.QuickAction
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.QuickActions
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel

@Composable
internal fun LazyItemScope.myPlansTotalHeader(
    onNavigateToChangePlan: () -> Unit,
    dashboardViewModel: DashboardViewModel,
    onNavigateToRefillWithPIN: () -> Unit,
    myPlansZeldaRewardModel: ZeldaRewardModel,
    showDialog: MutableState<Boolean>
) {
    // Reads go through the remembered State, so each recomposition sees the model most recently
    // passed in.
    val zeldaRewardsUiState = rememberUpdatedState(myPlansZeldaRewardModel)
    // When rewards are shown, the list has four actions. Renew-with-PIN and manage-reserve are
    // left out, so showDialog is never set from this branch.
    val quickActionItemsList = if (zeldaRewardsUiState.value.showZeldaRewards) {
        listOf(
            QuickAction(
                icon = R.drawable.ic_change_plans_icon,
                label = stringResource(id = R.string.change_plan),
                onClick = onNavigateToChangePlan
            ),

            QuickAction(
                icon = R.drawable.ic_upgrade_phone_icon,
                label = stringResource(id = R.string.upgrade_phones),
                onClick = {
                    dashboardViewModel.redirectToLegacyScreens("upgradePhoneFlow")
                }
            ),
            QuickAction(
                icon = R.drawable.ic_buy_plan_addons_icon,
                label = stringResource(id = R.string.buy_plan_addon),
                onClick = {
                    dashboardViewModel.redirectToLegacyScreens("buyAddOnFlow")
                }
            ),
            QuickAction(
                icon = R.drawable.ic_more_actions,
                label = stringResource(id = R.string.more_actions),
                accessibilityLabel = stringResource(id = R.string.more_actions_accessibility),
                onClick = {
                    dashboardViewModel.redirectToLegacyScreens("moreActionsFlow")
                }
            )
        )
    } else {
        // Without rewards, the list has six actions and starts with renew-with-PIN. This is the
        // only branch that includes manage-reserve.
        listOf(
            QuickAction(
                icon = R.drawable.ic_renew_with_plan_pin_icon,
                label = stringResource(id = R.string.renew_with_plan_pin),
                onClick = onNavigateToRefillWithPIN
            ),
            QuickAction(
                icon = R.drawable.ic_change_plans_icon,
                label = stringResource(id = R.string.change_plan),
                onClick = onNavigateToChangePlan
            ),
            QuickAction(
                icon = R.drawable.ic_upgrade_phone_icon,
                label = stringResource(id = R.string.upgrade_phones),
                onClick = {
                    dashboardViewModel.redirectToLegacyScreens("upgradePhoneFlow")
                }
            ),
            QuickAction(
                icon = R.drawable.ic_buy_plan_addons_icon,
                label = stringResource(id = R.string.buy_plan_addon),
                onClick = {
                    dashboardViewModel.redirectToLegacyScreens("buyAddOnFlow")
                }
            ),
            QuickAction(
                icon = R.drawable.ic_manage_reserve_icon,
                label = stringResource(id = R.string.manage_reserve),
                onClick = {
                    // An empty reserve shows the no-pins dialog instead of the legacy screen
                    if (dashboardViewModel.selectedDevice?.reserveCount == 0) {
                        // The comparison is safe-called, so a null selectedDevice gives null == 0,
                        // which is false. That case falls through to the legacy redirect below, so
                        // the dialog opens only for a count of exactly zero.
                        showDialog.value = true
                    } else {
                        dashboardViewModel.redirectToLegacyScreens("manageReserveFlow")
                    }
                }
            ),
            QuickAction(
                icon = R.drawable.ic_more_actions,
                label = stringResource(id = R.string.more_actions),
                accessibilityLabel = stringResource(id = R.string.more_actions_accessibility),
                onClick = {
                    dashboardViewModel.redirectToLegacyScreens("moreActionsFlow")
                }
            )
        )
    }
    // The dialog is composed on every pass and its visibility follows showDialog.value. Dismissing
    // it writes false back into the caller's state, which hides it on the next recomposition.
    ManageReserveNoPinsDialog(showDialog.value) {
        showDialog.value = false
    }
    // Actions render in list order, so the order of the listOf entries above sets their on-screen
    // order.
    QuickActions(quickActionItemsList)
}
