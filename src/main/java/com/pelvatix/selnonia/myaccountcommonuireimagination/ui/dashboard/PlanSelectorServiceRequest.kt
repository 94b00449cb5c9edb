package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList

import kotlinx.coroutines.CoroutineScope

/**
 * Each instance is bound to one device, and plans are requested for its ESN.
 */
internal class PlanSelectorServiceRequest(private val viewModel: DashboardViewModel, private val device: Device) {
    /**
     * Only the ESN varies between calls; the first and third arguments are always empty strings.
     */
    suspend operator fun invoke(scope: CoroutineScope): Result<NetworkResponse<ResponsePlanList>, NetworkError> =
        viewModel.accountsRepository.getPlanList("", device.deviceEsn, "")
}
