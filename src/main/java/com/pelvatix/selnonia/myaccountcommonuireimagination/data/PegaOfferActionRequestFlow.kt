/*
 * Wraps a cached Pega offer-action request in a Flow. It picks a cache duration, clears the cache
 * when needed, and runs the request through the data source's spiceManager. Result delivery is
 * left to PegaOfferActionRequestListener.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data

import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.pega.PegaOutcomeRequest
import com.selnonia.generic.myaccountlibrary.pega.PegaOutcomeResponse
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal fun PegaOfferActionDataSourceImplementation.performPegaOfferActionRequest(
    request: PegaOutcomeRequest,
    isPegaActionCacheValid: Boolean,
): Flow<Result<NetworkResponse<PegaOutcomeResponse>, NetworkError>> {
    return callbackFlow {
        val key = request.createCacheKey()
        var cacheRequestDuration: Long
        // A valid cache reuses the account-details cache window. Otherwise all cached data is
        // dropped first and -1 is passed as the duration.
        if (isPegaActionCacheValid) {
            cacheRequestDuration = RestConstants.ACCOUNT_DETAILS_CACHE_DURATION.toLong()
        } else {
            spiceManager.removeAllDataFromCache()
            cacheRequestDuration = -1L
        }
        // The listener receives this flow's producer scope, so the listener is what emits results.
        val listener = PegaOfferActionRequestListener(
            this@performPegaOfferActionRequest,
            key,
            this
        )
        spiceManager.execute(request, key, cacheRequestDuration, listener)
        // Keeps the flow open until the collector cancels.
        awaitClose()
    }
}
