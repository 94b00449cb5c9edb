/*
 * Places a change-plan promo inside a dashboard section of a lazy list item, followed by bottom
 * spacing. When ConstantsUILibV2.isSelnonia() is true it builds fixed promo text and shows
 * TFDashboardChangePlanPromo, whose button navigates to "upgradePlan". Otherwise it shows
 * STDashboardChangePlanPromo with the data held in the injected state, and its button navigates to
 * "change_plan".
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
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.TFDashboardChangePlanPromo
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.STChangePlanData

/**
 * Dashboard item that shows a change-plan promo. Which promo it shows and where its button leads
 * depend on ConstantsUILibV2.isSelnonia().
 */
class DashboardItemContent(
    private val dashboardViewModel: DashboardViewModel,
    private val stChangePlanPromo: State<STChangePlanData>
) {
    /**
     * Calling the instance like a function renders the item, so the caller must invoke it from a
     * LazyItemScope, such as a lazy list's item block.
     */
    @Composable
    operator fun invoke(interactionSource: LazyItemScope) {
        // with makes the LazyItemScope the receiver for every call in this block.
        with(interactionSource) {
            DashboardSectionWithContent(
                content = {
                    if (ConstantsUILibV2.isSelnonia()) {
                        // This promo text is fixed in code, so the stChangePlanPromo state is
                        // ignored in this branch.
                        val dashboardScreenSelnoniaChangePlanPromo = STChangePlanData(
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
                            dashboardScreenSelnoniaChangePlanPromo, {
                                dashboardViewModel.navigateTo("upgradePlan")
                            }
                        )
                    } else {
                        // Reading .value during composition subscribes this item, so a new
                        // STChangePlanData in the state recomposes the promo.
                        val dashboardScreenChangePlanPromo = stChangePlanPromo.value

                        STDashboardChangePlanPromo(
                            dashboardScreenChangePlanPromo,
                            {
                                // The two branches navigate to different routes, "upgradePlan" and
                                // "change_plan", so a route change must be made in the matching
                                // branch.
                                dashboardViewModel.navigateTo("change_plan")
                            }
                        )
                    }
                }
            )
            // The spacer sits outside the section, so the gap appears below the promo in both
            // branches.
            Spacer(modifier = Modifier.padding(bottom = dimensionResource(R.dimen.space_50dp)))
        }
    }
}
