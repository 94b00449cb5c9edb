package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DeviceInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class DataUsageBalanceRequest(
    private val model: DashboardViewModel,
    private val deviceInfo: DeviceInfo
) {
    /**
     * Both jobs start before either is awaited, so the data and ILD requests run concurrently;
     * this returns only after both finish.
     */
    suspend fun invoke(coroutineScope: CoroutineScope) {
        val dataUsage = coroutineScope.async {
            DataBalanceJob(model, deviceInfo).invoke(this)
        }
        val ild = coroutineScope.async {
            IldBalanceJob(model, deviceInfo).invoke(this)
        }
        dataUsage.await()
        ild.await()
    }
}
