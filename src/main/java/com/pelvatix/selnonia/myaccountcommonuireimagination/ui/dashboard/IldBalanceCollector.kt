package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import com.selnonia.generic.myaccountlibrary.networking.Failure
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.networking.Success
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ILDResponse
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DeviceInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class IldBalanceCollector(
    private val model: DashboardViewModel,
    private val coroutineScope: CoroutineScope,
    private val deviceInfo: DeviceInfo
) : FlowCollector<Result<NetworkResponse<ILDResponse>, NetworkError>> {
    /**
     * Success is logged, then parsed against this device's ESN; Failure goes straight to the error
     * parser. Only these two Result subtypes are handled.
     */
    override suspend fun emit(value: Result<NetworkResponse<ILDResponse>, NetworkError>) {
        when (value) {
            is Success -> {
                // The log tag is the scope's runtime class name, not this collector's class.
                model.selnoniaLogger.add(coroutineScope.javaClass.toString(), "ILDDataBalance  onRequestSuccess ", "\n $value")
                model.parseILDDataBalanceResponse(value.value, deviceInfo.deviceEsn)
            }
            is Failure -> {
                model.parseILDDataBalanceErrorResponse(value.error)
            }
        }
    }
}
