/*
 * Builds a rewards card for the dashboard list from the first plan in multipleMyPlansUiState. That
 * plan's total, pending and available points and its enrollment flag are copied into a new
 * RewardsModel, wrapped in a ZeldaRewardModel and shown by TFRewardsCard. Route strings the card
 * emits reach dashboardViewModel.navigateTo only when they match one of two values, and any other
 * string is dropped. The top padding depends on how many plans the list holds.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.TFRewardsCard
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.RewardsModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel

@Composable
internal fun LazyItemScope.DashboardTfItem(
    dashboardViewModel: DashboardViewModel,
    multipleMyPlansUiState: State<List<MyPlan>>
) {
    // The content calls first() on the plans list four times, so composing it needs at least one
    // plan, while the padding below also covers an empty list.
    DashboardSectionWithContent(
        content = {
            val tfRewardsModel = ZeldaRewardModel(
                rewardsModel = RewardsModel(
                    multipleMyPlansUiState.value.first().rewardsModel.totalPoint,
                    multipleMyPlansUiState.value.first().rewardsModel.pendingPoint,
                    multipleMyPlansUiState.value.first().rewardsModel.availablePoints,
                    multipleMyPlansUiState.value.first().rewardsModel.isLrpEnrolled,
                )
            )

            TFRewardsCard(
                tfRewardsModel,
                {
                    // Only the rewards enrollment and rewards dashboard routes are followed
                    if (it == "join_lrp" || it == "augeo_dashboard") dashboardViewModel.navigateTo(
                        it
                    )
                },
                true
            )
        },
        Modifier.padding(
            top = if (multipleMyPlansUiState.value.isNotEmpty()) {
                // For example, one plan gives space_0dp on top, while zero plans or two or more
                // plans both give space_18dp.
                if (multipleMyPlansUiState.value.size == 1) dimensionResource(R.dimen.space_0dp) else dimensionResource(
                    id = R.dimen.space_18dp
                )
            } else dimensionResource(R.dimen.space_18dp),
            bottom = dimensionResource(R.dimen.space_18dp)
        )
    )
}
