package com.selnonia.generic.myaccountcommonui.activity.dashboard

internal class ObserveProgressBarLambda(
    private val activity: HomeActivity,
) {
    /**
     * Suspends for as long as the progressDialog flow is collected.
     */
    suspend operator fun invoke() {
        activity.dashboardViewModel.progressDialog.collect(ObserveProgressBarCollector(activity))
    }
}
