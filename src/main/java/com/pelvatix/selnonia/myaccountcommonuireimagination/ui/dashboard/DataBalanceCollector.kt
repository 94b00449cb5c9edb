package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import com.selnonia.generic.myaccountlibrary.networking.Failure
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.networking.Success
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DeviceInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class DataBalanceCollector(
    private val viewModel: DashboardViewModel,
    private val scope: CoroutineScope,
    private val deviceInfo: DeviceInfo
) : FlowCollector<Result<NetworkResponse<UBIGlobalResponse>, NetworkError>> {
    override suspend fun emit(value: Result<NetworkResponse<UBIGlobalResponse>, NetworkError>) {
        // The progress UI is not touched here. Each outcome goes straight to its parse helper.
        when (value) {
            is Success -> {
                // Logs the whole Result, tagged with the scope's class name.
                viewModel.selnoniaLogger.add(scope::class.java.toString(), "DataUsageBalance  onRequestSuccess ", "\n $value")
                // The balance is keyed by this device's ESN so it attaches to the right line.
                viewModel.parseDataUsageBalanceResponse(value.value, deviceInfo.deviceEsn)
            }
            is Failure -> viewModel.parseDataUsageBalanceErrorResponse(value.error)
        }
    }
}
