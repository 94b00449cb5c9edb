/*
 * Exposes a UBI request as a Flow built with callbackFlow. Each collection reads four retry delays
 * and a retry count from GlobalLibraryValuesV2. It enqueues UBIRetryJobIntentService work with
 * those values, the device identifiers and the flags, plus a UBIResultReceiver tied to this flow's
 * producer scope. The flow then waits in awaitClose, so results and completion come only through
 * that receiver.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.selnonia.generic.myaccountlibrary.UBIRetryJobIntentService
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalLibraryValuesV2
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class UBIDataSourceImplementation @Inject constructor(private val context: Context,private val globalLibraryValuesV2: GlobalLibraryValuesV2) :
    UBIDataSourceInterface {

    override fun performRequest(
        key: String,
        deviceMin: String,
        deviceEsn: String,
        saveResults: Boolean,
        isFromCache: Boolean
    ): Flow<Result<NetworkResponse<UBIGlobalResponse>, NetworkError>> =
        callbackFlow {
            val retryDelay1 = globalLibraryValuesV2.ubiRetryOneDelay
            val retryDelay2 = globalLibraryValuesV2.ubiRetryTwoDelay
            val retryDelay3 = globalLibraryValuesV2.ubiRetryThreeDelay
            val retryDelay4 = globalLibraryValuesV2.ubiRetryFourDelay
            val maxRetries = globalLibraryValuesV2.ubiRetryCount

            // The handler is bound to the main thread's looper and is handed to UBIResultReceiver
            // together with isFromCache and this producer scope.
            val handler = Handler(Looper.getMainLooper())
            // The literal 0 and true are the same on every call; all other values come from the
            // parameters or the configured delays. The callbackFlow block runs once per
            // collection, so each collector enqueues its own job.
            UBIRetryJobIntentService.enqueueWork(
                context,
                0,
                retryDelay1,
                retryDelay2,
                retryDelay3,
                retryDelay4,
                maxRetries,
                deviceMin,
                deviceEsn,
                key,
                saveResults,
                isFromCache,
                true,
                UBIResultReceiver(isFromCache, this, handler)
            )

            awaitClose {
                // Keeps the flow open until the receiver closes it; nothing to release here.
            }
        }
}
