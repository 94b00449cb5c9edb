package com.selnonia.generic.myaccountcommonui.activity.dashboard

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveErrorEventsCollector(
    private val activity: HomeActivity,
) : FlowCollector<Int> {
    /**
     * Each emitted Int is handed unchanged to showGenericErrorDialog.
     */
    override suspend fun emit(value: Int) {
        activity.showGenericErrorDialog(value)
    }
}
