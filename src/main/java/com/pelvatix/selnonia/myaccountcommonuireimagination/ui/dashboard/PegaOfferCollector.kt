package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import com.selnonia.generic.myaccountlibrary.networking.Failure
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.networking.Success
import com.selnonia.generic.myaccountlibrary.pega.PegaOfferResponse
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.writeToCrashlytics

import kotlinx.coroutines.flow.FlowCollector

class PegaOfferCollector(
    private val model: DashboardViewModel,
    private val deviceMin: String,
    private val offerAction: String
) : FlowCollector<Result<NetworkResponse<PegaOfferResponse>, NetworkError>> {

    override suspend fun emit(value: Result<NetworkResponse<PegaOfferResponse>, NetworkError>) {
        when (value) {
            is Success -> {
                // A parse exception is sent to Crashlytics with the raw result and swallowed, so
                // collection continues and the caller never sees it.
                try {
                    model.parsePegaOfferSuccessResponse(deviceMin, offerAction, value.value)
                } catch (e: Exception) {
                    writeToCrashlytics(value.toString(), e, model::class.java.name)
                }
            }
            is Failure -> {
                // Failures bypass the try, so an exception here reaches the collecting coroutine.
                model.parsePegaOfferErrorResponse(value.error)
            }
        }
    }
}
