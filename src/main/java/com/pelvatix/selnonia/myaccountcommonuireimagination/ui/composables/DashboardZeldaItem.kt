/*
 * Shows the ZeldaRewardsCard in the dashboard list from the current ZeldaRewardModel state. Its
 * top padding follows the plan count in the same way as the TF rewards item, but with the
 * space_17dp and space_36dp resources.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel

@Composable
internal fun LazyItemScope.DashboardZeldaItem(
    zeldaRewardModel: State<ZeldaRewardModel>,
    multipleMyPlansUiState: State<List<MyPlan>>
) {
    DashboardSectionWithContent(
        content = {
            ZeldaRewardsCard(
                zeldaRewardModel.value
            )
        },
        modifier = Modifier.padding(
            top = if (multipleMyPlansUiState.value.isNotEmpty()) {
                // With exactly one plan the top gap is space_0dp, while an empty list or two plans
                // or more both use space_17dp.
                if (multipleMyPlansUiState.value.size == 1) dimensionResource(R.dimen.space_0dp) else dimensionResource(
                    id = R.dimen.space_17dp
                )
            } else dimensionResource(R.dimen.space_17dp),
            bottom = dimensionResource(R.dimen.space_36dp)
        ),
    )
}
