package com.selnonia.generic.myaccountcommonui.activity.dashboard

internal class ObserveSupportEventsLambda(
    private val activity: HomeActivity,
) {
    /**
     * Suspends until the calling coroutine is cancelled or navigationEvent completes.
     */
    suspend operator fun invoke() {
        activity.supportViewModel.navigationEvent.collect(ObserveSupportEventsCollector(activity))
    }
}
