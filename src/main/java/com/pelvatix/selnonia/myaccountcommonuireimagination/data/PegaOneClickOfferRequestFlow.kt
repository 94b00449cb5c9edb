/*
 * Wraps a cached Pega one-click offer request in a Flow. It chooses a cache duration, clears the
 * cache when needed, and executes the request on the data source's spiceManager.
 * PegaOneClickOfferRequestListener emits the outcome.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data

import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.pega.PegaOfferRequest
import com.selnonia.generic.myaccountlibrary.pega.PegaOfferResponse
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal fun PegaOneClickOfferDataSourceImplementation.performPegaOneClickOfferRequest(
    request: PegaOfferRequest,
    isPegaOfferCacheValid: Boolean,
): Flow<Result<NetworkResponse<PegaOfferResponse>, NetworkError>> {
    return callbackFlow {
        val key = request.createCacheKey()
        var cacheRequestDuration: Long
        // A valid cache reuses the account-details cache window. Otherwise every cached entry is
        // removed first and -1 is passed as the duration.
        if (isPegaOfferCacheValid) {
            cacheRequestDuration = RestConstants.ACCOUNT_DETAILS_CACHE_DURATION.toLong()
        } else {
            spiceManager.removeAllDataFromCache()
            cacheRequestDuration = -1L
        }
        // Handing the listener this producer scope lets its callbacks emit into the flow.
        val listener = PegaOneClickOfferRequestListener(
            this@performPegaOneClickOfferRequest,
            key,
            this
        )
        spiceManager.execute(request, key, cacheRequestDuration, listener)
        // Suspends until the collector cancels the flow.
        awaitClose()
    }
}
