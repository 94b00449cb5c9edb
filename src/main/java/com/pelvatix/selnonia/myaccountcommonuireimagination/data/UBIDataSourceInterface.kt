/*
 * Contract for the data-balance source that AccountRepository.getDataBalanceUsage forwards to.
 * DataModule binds it to UBIDataSourceImplementation.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data

import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse
import kotlinx.coroutines.flow.Flow

interface UBIDataSourceInterface {
    /**
     * Emits the line's data balance (with the balance service's own retries) as a Result and
     * completes.
     */
    fun performRequest(
        key: String,
        deviceMin: String,
        deviceEsn: String,
        saveResults: Boolean,
        isFromCache: Boolean
    ): Flow<Result<NetworkResponse<UBIGlobalResponse>, NetworkError>>
}
