package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import com.selnonia.generic.myaccountlibrary.networking.Failure
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.networking.Success
import com.selnonia.generic.myaccountlibrary.pega.PegaAccountOfferList
import com.selnonia.generic.myaccountlibrary.pega.PegaOutcomeResponse
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.writeToCrashlytics

import kotlinx.coroutines.flow.FlowCollector

internal class PegaActionCollector(
    private val viewModel: DashboardViewModel,
    private val deviceMin: String?,
    private val pegaAction: String,
    private val pegaOffer: PegaAccountOfferList.PegaOffer
) : FlowCollector<Result<NetworkResponse<PegaOutcomeResponse>, NetworkError>> {
    override suspend fun emit(value: Result<NetworkResponse<PegaOutcomeResponse>, NetworkError>) {
        // Dismissed before branching, so the progress bar closes on both outcomes.
        viewModel.dismissProgressBar()
        when (value) {
            is Success -> {
                // Any exception from parsing is caught and sent to Crashlytics with the raw result
                // instead of leaving collect. That includes the one deviceMin!! throws when
                // deviceMin is null.
                try {
                    viewModel.parseClickOrRejectSuccessResponse(deviceMin!!, pegaAction, pegaOffer, value.value)
                } catch (e: Exception) {
                    writeToCrashlytics(value.toString(), e, viewModel::class.java.name)
                }
            }
            is Failure -> viewModel.parseClickOrRejectErrorResponse(value.error)
        }
    }
}
