package com.selnonia.generic.myaccountcommonui.activity.dashboard

import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.SupportNavigationEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveSupportEventsCollector(
    private val activity: HomeActivity,
) : FlowCollector<SupportNavigationEvent> {
    /**
     * Events are forwarded unchanged; the activity's handleSupportNavigationEvent decides what
     * each one does.
     */
    override suspend fun emit(value: SupportNavigationEvent) {
        activity.handleSupportNavigationEvent(value)
    }
}
