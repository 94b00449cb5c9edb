/*
 * Emits one lazy-list item for the plans screen: the change-plan promo wrapped in
 * DashboardSectionWithContent, followed by a spacer sized from the space_50dp dimension resource.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.bottomnavbar

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.DashboardSectionWithContent
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.STChangePlanData

@Composable
internal fun LazyItemScope.myPlansMultiFooter(
    dashboardViewModel: DashboardViewModel,
    stChangePlan: STChangePlanData
) {
    // rememberUpdatedState keeps one State object across recompositions and sets its value to the
    // latest stChangePlan. The content lambda therefore captures a stable reference while still
    // reading current data.
    val stChangePlanPromo = rememberUpdatedState(stChangePlan)
    // Lazy list item: change plan promo section followed by bottom spacing
    DashboardSectionWithContent(
        content = { DashboardSectionContentLambda(dashboardViewModel, stChangePlanPromo) }
    )
    // Padding on an otherwise empty Spacer gives it height below the section.
    Spacer(Modifier.padding(bottom = dimensionResource(R.dimen.space_50dp)))
}
