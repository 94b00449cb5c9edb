package com.selnonia.generic.myaccountcommonui.activity.dashboard

internal class ObserveErrorEventsLambda(
    private val activity: HomeActivity,
) {
    /**
     * Suspends until the calling coroutine is cancelled or errorDialogEvent completes.
     */
    suspend operator fun invoke() {
        activity.dashboardViewModel.errorDialogEvent.collect(ObserveErrorEventsCollector(activity))
    }
}
