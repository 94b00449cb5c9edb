/*
 * Shows the My Plans rewards card as a dashboard section with bottom padding. The card reads the
 * latest reward model through a remembered state wrapper.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.bottomnavbar

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.DashboardSectionWithContent
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.ZeldaRewardsCard
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel

@Composable
internal fun LazyItemScope.myPlansZeldaRewards(
    myPlansZeldaRewardModel: ZeldaRewardModel
) {
    // Wrapping the model lets the card lambda below read the newest model even if that lambda is
    // not recreated.
    val zeldaRewardsUiState = rememberUpdatedState(myPlansZeldaRewardModel)
    DashboardSectionWithContent(
        {
            ZeldaRewardsCard(
                zeldaRewardsUiState.value
            )
        },
        Modifier.padding(bottom = dimensionResource(id = R.dimen.space_24dp))
    )
}
