/*
 * Wraps a cached plan-list request in a Flow. It chooses a cache duration, clears the cache when
 * needed, and executes the request on the data source's spiceManager. PlansRequestListener
 * delivers the result.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data

import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList
import com.selnonia.generic.myaccountlibrary.restrequest.PlanListRequest

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal fun PlansDataSourceImplementation.performPlansRequest(
    request: PlanListRequest,
    isPlansCacheValid: Boolean,
): Flow<Result<NetworkResponse<ResponsePlanList>, NetworkError>> {
    return callbackFlow {
        val key = request.createCacheKey()
        var cacheRequestDuration: Long
        // A valid cache uses the plans-specific cache window. Otherwise all cached data is removed
        // and -1 is passed as the duration.
        if (isPlansCacheValid) {
            cacheRequestDuration = RestConstants.PLANS_CACHE_DURATION.toLong()
        } else {
            spiceManager.removeAllDataFromCache()
            cacheRequestDuration = -1L
        }
        // The listener gets this producer scope so its callbacks can emit into the flow.
        val listener = PlansRequestListener(
            this@performPlansRequest,
            key,
            this
        )
        spiceManager.execute(request, key, cacheRequestDuration, listener)
        // Keeps the flow open until the collector cancels.
        awaitClose()
    }
}
