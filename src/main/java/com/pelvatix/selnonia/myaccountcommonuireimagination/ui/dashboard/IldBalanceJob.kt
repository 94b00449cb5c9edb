package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DeviceInfo

import kotlinx.coroutines.CoroutineScope

class IldBalanceJob(
    private val model: DashboardViewModel,
    private val deviceInfo: DeviceInfo
) {
    /**
     * Suspends until the repository flow completes; each emitted result goes to an
     * IldBalanceCollector sharing this job's scope.
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        model.accountsRepository.getIldBalanceData(
            deviceInfo.deviceEsn, deviceInfo.deviceMin, deviceInfo.deviceEsn, false, false
        ).collect(IldBalanceCollector(model, coroutineScope, deviceInfo))
    }
}
