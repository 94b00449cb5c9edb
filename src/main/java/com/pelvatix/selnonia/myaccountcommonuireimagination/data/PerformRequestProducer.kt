/*
 * Turns a callback-based renewal inquiry into a coroutine producer. It builds a cache key from the
 * request, picks a cache expiry, and passes the request to the data source's spiceManager. A
 * RenewalInquiryListener bound to this producer goes along with the request. The producer then
 * suspends in awaitClose, so results reach collectors only through that listener.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data

import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseRenewalEnquiry
import com.selnonia.generic.myaccountlibrary.restrequest.RenewalInquiryRequest
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<Result<NetworkResponse<ResponseRenewalEnquiry>, NetworkError>>.performRequestProducer(
    request: RenewalInquiryRequest, isAccountCacheValid: Boolean, dataSource: RenewalInquiryDataSourceImplementation
) {
    val cacheKey: String = request.createCacheKey()
    // The duration goes through toInt() before widening to Long; when the account cache is not
    // valid, -1L is passed instead.
    val cacheExpiry =
        if (isAccountCacheValid) RestConstants.RENEWAL_INQUIRY_REQUEST_CACHE_DURATION.toInt()
            .toLong() else -1L
    val listener = RenewalInquiryListener(dataSource, cacheKey, this)
    dataSource.spiceManager.execute(
        request, cacheKey, cacheExpiry, listener
    )

    awaitClose {
        // Keeps the flow open until the listener closes it; nothing to release here.
    }
}
