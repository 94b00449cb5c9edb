/*
 * A ResultReceiver whose onReceiveResult runs on the given Handler's thread. It reads the balance
 * parcel and the request label from the service's bundle, sends exactly one Result into the flow's
 * producer scope, and closes the scope so the flow completes.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import com.selnonia.generic.myaccountlibrary.UBIRetryJobIntentService
import com.selnonia.generic.myaccountlibrary.networking.Failure
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.networking.Success
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse
import kotlinx.coroutines.channels.ProducerScope

/**
 * Receives the balance service's answer and hands it to the flow, then closes it: MSG_SUCCESS
 * gives the balance, MSG_ERROR (retries used up or timed out) a failure whose data is the request
 * key, the line the dashboard marks as failed.
 */
class UBIResultReceiver(
    private val isFromCache: Boolean,
    private val producerScope: ProducerScope<Result<NetworkResponse<UBIGlobalResponse>, NetworkError>>,
    handler: Handler,
) : ResultReceiver(handler) {

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        // getParcelable with only a key is deprecated on newer Android versions; the suppression
        // keeps the untyped call.
        @Suppress("DEPRECATION")
        val response = resultData?.getParcelable<UBIGlobalResponse>(UBIRetryJobIntentService.RESPONSE_UBI_DATA)
        // The label becomes the raw text of a successful NetworkResponse and the data of a failed
        // NetworkError. A null bundle leaves both label and response null.
        val label = resultData?.getString(UBIRetryJobIntentService.REQUEST_LABEL)
        // Success needs both the success code and a parcel. A MSG_SUCCESS bundle without a
        // UBIGlobalResponse is still reported as a failure.
        if (resultCode == UBIRetryJobIntentService.MSG_SUCCESS && response != null) {
            producerScope.trySend(Success(NetworkResponse(label, response)))
        } else {
            // isFromCache appears only in this message and has no effect on the outcome.
            producerScope.trySend(Failure(NetworkError(Exception("UBI balance failed (cache: $isFromCache)"), label)))
        }
        // After the close, a second onReceiveResult would find the channel closed, and its trySend
        // would fail without throwing.
        producerScope.close()
    }
}
