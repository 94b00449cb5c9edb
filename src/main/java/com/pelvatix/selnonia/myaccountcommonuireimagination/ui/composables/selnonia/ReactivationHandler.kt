/*
 * Routes a reactivation tap to native reactivation or to a web view flow. handleReactivationClick
 * picks a plan, then a helper chooses the destination from the view model's flags. A past-due plan
 * with native refill enabled goes to onReactivationNowClicked. Any other past-due case opens "pay"
 * with the refill string, and everything else opens "webviewActivation" with the activation
 * string.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import android.content.Context
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan

/**
 * handle onclick in status reactivate to reactivate and pay
 */
private fun reactivationClickHandling(currentPlan: MyPlan, dashboardViewModel: DashboardViewModel, refill: String, activation: String,
                                      context: Context
) {
    // Native reactivation needs both the flag and past-due status; with the flag off, a past-due
    // plan falls to the pay web view.
    if (dashboardViewModel.isNativeRefillEnabled && dashboardViewModel.isPastDueWithMin()) {
        dashboardViewModel.onReactivationNowClicked(currentPlan)
    } else if (dashboardViewModel.isPastDueWithMin()) {
        dashboardViewModel.navigateToGenericWebViewActivity("pay", true, refill, context)
    } else {
        dashboardViewModel.navigateToGenericWebViewActivity("webviewActivation", true, activation,
            context)
    }
}

//This method is called when no plan is found for the selected device
private fun reactivationWebView(dashboardViewModel: DashboardViewModel,
                                refill: String,
                                activation: String,
                                context: Context
) {
    // Without a plan the native path is never taken, whatever the native refill flag says.
    if (dashboardViewModel.isPastDueWithMin()) {
        dashboardViewModel.navigateToGenericWebViewActivity("pay", true, refill, context)
    } else {
        dashboardViewModel.navigateToGenericWebViewActivity("webviewActivation", true, activation,
            context)
    }
}

/**
 * Handles a reactivation click, resolving the plan from the selected device when none is given.
 */
fun handleReactivationClick(
    myPlan: MyPlan? = null,
    dashboardViewModel: DashboardViewModel,
    refill: String,
    activation: String,
    context: Context
    ) {
    // An explicit plan wins; otherwise the plan is looked up from the selected device, and a null
    // result uses the plan-less path.
    val currentPlan = myPlan ?: dashboardViewModel.getPlanByDeviceInfo(dashboardViewModel.selectedDevice)
    if (currentPlan != null) {
        reactivationClickHandling(currentPlan, dashboardViewModel, refill, activation, context)
    } else {
        reactivationWebView(dashboardViewModel, refill, activation, context)
    }
}
