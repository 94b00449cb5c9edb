package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DeviceInfo

import kotlinx.coroutines.CoroutineScope

internal class DataBalanceJob(
    private val viewModel: DashboardViewModel,
    private val deviceInfo: DeviceInfo
) {
    /**
     * Suspends until the flow completes, and a new DataBalanceCollector for this device handles
     * each result.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // deviceEsn is passed twice, once by position and once as the named deviceEsn.
        viewModel.accountsRepository
            .getDataBalanceUsage(
                deviceInfo.deviceEsn,
                deviceEsn = deviceInfo.deviceEsn,
                msisdn = deviceInfo.deviceMin,
                script = false,
                ubiAutoRequestDisable = viewModel.globalLibraryValues.isUbiAutoRequestDisable
            )
            .collect(DataBalanceCollector(viewModel, scope, deviceInfo))
    }
}
