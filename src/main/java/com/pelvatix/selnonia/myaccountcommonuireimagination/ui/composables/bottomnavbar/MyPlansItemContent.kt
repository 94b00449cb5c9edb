/*
 * Renders the My Plans footer inside a lazy list item: a dashboard section holding a change-plan
 * promo, followed by a bottom spacer. When ConstantsUILibV2.isSelnonia() is true, it builds fixed
 * promo data, shows it with TFDashboardChangePlanPromo and routes taps to "upgradePlan". Otherwise
 * it shows the caller's STChangePlanData through STDashboardChangePlanPromo and routes to a
 * webview or native destination, depending on a global flag. Every tap navigates through
 * dashboardViewModel.navigateTo with a string route.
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

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.DashboardSectionWithContent
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.STDashboardChangePlanPromo
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.TFDashboardChangePlanPromo
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.STChangePlanData

/**
 * Content for the My Plans item. The Selnonia branch shows fixed copy and does not read
 * stChangePlanPromo.
 */
@Composable
internal fun LazyItemScope.myPlansSingleFooter(
    dashboardViewModel: DashboardViewModel,
    stChangePlan: STChangePlanData
) {
    // rememberUpdatedState holds the latest stChangePlan, so a new value passed on recomposition
    // is what the section lambda reads when the ST branch composes.
    val stChangePlanPromo = rememberUpdatedState(stChangePlan)
    DashboardSectionWithContent({

        if (ConstantsUILibV2.isSelnonia()) {
            val data = STChangePlanData(
                "A better plan for you",
                "Go unlimited for just $50/mo",
                listOf(
                    "Unlimited talk, text & data",
                    "15 GB hotspot data",
                    "For 90, 180 or 365 days"
                ),
                "Upgrade plan"
            )
            // The route here is fixed, unlike the other branch, which picks one from
            // GlobalLibraryValues.
            TFDashboardChangePlanPromo(data, { dashboardViewModel.navigateTo("upgradePlan") })
        } else {
            // The destination is chosen when the promo is composed
            val target = if (GlobalLibraryValues.getChangePlanWebview()) {
                "changePlanWebView"
            } else {
                "change_plan"
            }
            // For example, if getChangePlanWebview() returns true, a tap calls
            // navigateTo("changePlanWebView").
            STDashboardChangePlanPromo(
                stChangePlanPromo.value,
                { dashboardViewModel.navigateTo(target) }
            )
        }
    })

    // The Spacer has no size of its own, so the space_50dp bottom padding alone sets its height
    // below the section.
    Spacer(modifier = Modifier.padding(bottom = dimensionResource(R.dimen.space_50dp) ))
}
