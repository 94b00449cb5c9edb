/*
 * Bridges a background retry job to a coroutine Flow of ILD data. performRequest reads the retry
 * delays and retry count from the injected GlobalLibraryValuesV2. It then enqueues
 * IldRetryJobIntentService work with the device MIN and ESN, along with a ResultReceiver bound to
 * the main looper. Each result the service delivers becomes a Success or a Failure and is pushed
 * into the flow. The flow stays open until its collector cancels.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver

import com.selnonia.generic.myaccountlibrary.IldRetryJobIntentService
import com.selnonia.generic.myaccountlibrary.networking.Failure
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.networking.Success
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ILDResponse
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalLibraryValuesV2

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class ILDDataSourceImplementation @Inject constructor(
    @ApplicationContext private val context: Context,
    private val globalLibraryValuesV2: GlobalLibraryValuesV2,
) : ILDDataSourceInterface {
    override fun performRequest(
        key: String,
        deviceMin: String,
        deviceEsn: String,
        saveResults: Boolean,
        isFromCache: Boolean,
    ): Flow<Result<NetworkResponse<ILDResponse>, NetworkError>> {
        // callbackFlow lets the receiver callback, which runs outside the collector's coroutine,
        // emit values through trySend.
        return callbackFlow {
            val ubiRetryOneDelay = globalLibraryValuesV2.ubiRetryOneDelay
            val ubiRetryTwoDelay = globalLibraryValuesV2.ubiRetryTwoDelay
            val ubiRetryCount = globalLibraryValuesV2.ubiRetryCount

            // Binding the receiver to the main looper makes onReceiveResult run on the main
            // thread.
            val mainHandler = Handler(Looper.getMainLooper())
            IldRetryJobIntentService.enqueueWork(
                context,
                0,
                ubiRetryOneDelay,
                ubiRetryTwoDelay,
                ubiRetryCount,
                deviceMin,
                deviceEsn,
                object : ResultReceiver(mainHandler) {
                    override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
                        // The typed getParcelable overload exists only from API 33, so older
                        // devices need the deprecated untyped call. On either path the response
                        // can be null, and a null response is still wrapped in a Success.
                        val response = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            resultData.getParcelable("ResponseIldData", ILDResponse::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            resultData.getParcelable<ILDResponse>("ResponseIldData")
                        }

                        // The status label is read on every call but only used for the Failure
                        // case, where it may be null.
                        val statusCode: String? =
                            resultData.getString(IldRetryJobIntentService.REQUEST_LABEL)

                        // Only a request reported as MSG_SUCCESS is sent as a success
                        val success = resultCode == IldRetryJobIntentService.MSG_SUCCESS
                        // The channel is not closed after a result, so any further results the
                        // service sends also reach the collector.
                        trySend(
                            if (success) Success(NetworkResponse("", response))
                            else Failure(NetworkError(null, null, statusCode))
                        )
                    }
                }
            )
            // Suspends until the collector cancels; callbackFlow fails if its block returns
            // without this.
            awaitClose()
        }
    }
}
