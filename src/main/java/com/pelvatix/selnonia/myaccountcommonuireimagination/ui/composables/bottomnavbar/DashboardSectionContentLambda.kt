/*
 * Chooses which change-plan promo card the dashboard section shows by branching on
 * ConstantsUILibV2.isSelnonia(). One branch builds its own STChangePlanData and renders
 * TFDashboardChangePlanPromo; the other renders STDashboardChangePlanPromo from the caller's
 * State. Each card gets a click lambda that hands a route string to dashboardViewModel.navigateTo,
 * so the view model does the navigation.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.bottomnavbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.STDashboardChangePlanPromo
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.TFDashboardChangePlanPromo
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.STChangePlanData

@Composable
internal fun DashboardSectionContentLambda(
    dashboardViewModel: DashboardViewModel,
    stChangePlanPromo: State<STChangePlanData>
) {
    // The Selnonia branch ignores stChangePlanPromo and always shows fixed promo text.
    if (ConstantsUILibV2.isSelnonia()) {
        // This object is not remembered, so it is rebuilt on each recomposition of this branch;
        // its arguments are positional and follow STChangePlanData's constructor order.
        val sampleTFChangePlanPromo = STChangePlanData(
            "A better plan for you",
            "Go unlimited for just $50/mo",
            listOf(
                "Unlimited talk, text & data",
                "15 GB hotspot data",
                "For 90, 180 or 365 days"
            ),
            "Upgrade plan"
        )
        TFDashboardChangePlanPromo(
            sampleTFChangePlanPromo,
            {
                // The route key here is "upgradePlan", while the other branch uses "change_plan".
                dashboardViewModel.navigateTo("upgradePlan")
            }
        )
    } else {
        // Reading State.value here recomposes the promo when the data changes.
        STDashboardChangePlanPromo(
            stChangePlanPromo.value,
            {
                dashboardViewModel.navigateTo("change_plan")
            }
        )
    }
}
