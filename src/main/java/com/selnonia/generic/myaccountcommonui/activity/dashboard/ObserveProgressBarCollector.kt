package com.selnonia.generic.myaccountcommonui.activity.dashboard

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveProgressBarCollector(
    private val activity: HomeActivity,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // True starts and false stops the dialog; nothing happens while progressDialog is null.
        if (value) activity.progressDialog?.startCustomProgressDialog()
        else activity.progressDialog?.stopCustomProgressDialog()
    }
}
