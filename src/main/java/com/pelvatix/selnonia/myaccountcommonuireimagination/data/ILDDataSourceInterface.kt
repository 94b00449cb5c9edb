/*
 * Declares the contract for fetching ILD data as a Flow of success or network-error results for a
 * device MIN and ESN.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data

import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ILDResponse

import kotlinx.coroutines.flow.Flow

interface ILDDataSourceInterface {
    /**
     * Callers collect the returned Flow to receive each outcome as it arrives.
     */
    fun performRequest(
        key: String,
        deviceMin: String,
        deviceEsn: String,
        saveResults: Boolean,
        isFromCache: Boolean
    ): Flow<Result<NetworkResponse<ILDResponse>, NetworkError>>
}
