/*
 * Places the change-plan promo as one lazy-list item by wrapping ChangePlanItemContent in a
 * dashboard section, and passes the view model and promo state straight through.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.STChangePlanData

@Composable
fun LazyItemScope.ChangePlanItem(
    dashboardViewModel: DashboardViewModel,
    promoState: State<STChangePlanData>
) {
    DashboardSectionWithContent(
        content = {
            ChangePlanItemContent(
                dashboardViewModel = dashboardViewModel,
                promoState = promoState
            )
        }
    )
    // The Spacer sets only bottom padding, so the gap below the section equals the space_50dp
    // dimension.
    Spacer(modifier = Modifier.padding(bottom = dimensionResource(R.dimen.space_50dp)))
}
