/*
 * Picks which change-plan promo to render and where its button leads. The Selnonia branch builds
 * fixed promo data and shows TFDashboardChangePlanPromo. The other branch reads the current
 * promoState value and shows STDashboardChangePlanPromo, with a route picked by the global webview
 * flag. All navigation goes through dashboardViewModel.navigateTo with a string route.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.TFDashboardChangePlanPromo
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.STChangePlanData

@Composable
fun ChangePlanItemContent(
    dashboardViewModel: DashboardViewModel,
    promoState: State<STChangePlanData>
) {
    // Selnonia shows fixed promo content and ignores promoState. Its button always goes to
    // upgradePlan.
    if (ConstantsUILibV2.isSelnonia()) {
        // The arguments are positional, so their order must match the STChangePlanData constructor
        // parameters.
        val promoData = STChangePlanData(
            "A better plan for you",
            "Go unlimited for just $50/mo",
            listOf("Unlimited talk, text & data", "15 GB hotspot data", "For 90, 180 or 365 days"),
            "Upgrade plan"
        )
        TFDashboardChangePlanPromo(
            promoData,
            { dashboardViewModel.navigateTo("upgradePlan") }
        )
    } else {
        // Reading promoState.value during composition makes this branch recompose whenever that
        // state changes.
        val changePlan = promoState.value
        // The target route is chosen when composing, not when the button is pressed
        val onContinue: (String) -> Unit = if (GlobalLibraryValues.getChangePlanWebview()) {
            { dashboardViewModel.navigateTo("changePlanWebView") }
        } else {
            { dashboardViewModel.navigateTo("change_plan") }
        }
        // Both lambdas ignore their String argument. Only the flag decides between
        // changePlanWebView and change_plan.
        STDashboardChangePlanPromo(
            changePlan,
            onContinue
        )
    }
}
