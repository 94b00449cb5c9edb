/*
 * Declares the data-access contract for estimate, account, plan, renewal, balance and offer calls.
 * EstimateApiManager in this package reaches the estimate endpoint only through getEstimateOrder.
 * Every method wraps its payload in a NetworkResponse inside a Result whose error side is
 * NetworkError. Six of the eight return a Flow of such results rather than a single value.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data

import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.pega.PegaOfferResponse
import com.selnonia.generic.myaccountlibrary.pega.PegaOutcomeResponse
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEstimateOrder
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseRenewalEnquiry
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ILDResponse
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse
import com.selnonia.generic.myaccountlibrary.restrequest.CommonProductOrderEstimateRequest
import kotlinx.coroutines.flow.Flow

interface AccountRepositoryInterface {
    /**
     * Returns one Result instead of a Flow, so a caller can branch on Success or Failure directly,
     * as EstimateApiManager.executeEstimate does.
     */
    suspend fun getEstimateOrder(request: CommonProductOrderEstimateRequest, isAccountCacheValid: Boolean): Result<NetworkResponse<ResponseEstimateOrder>, NetworkError>
    suspend fun getAccountDetails(accountId: String, isAccountCacheValid: Boolean): Flow<Result<NetworkResponse<ResponseAccountDetails>, NetworkError>>
    /**
     * Unlike the other calls, the plan list takes no cache-validity flag and returns a single
     * Result.
     */
    suspend fun getPlanList(min: String, esn: String, partNumber: String): Result<NetworkResponse<ResponsePlanList>, NetworkError>
    suspend fun getRenewalInquiry(category: String, banId: String, zipCode: String, isAccountRenewalInquiryCacheValid: Boolean): Flow<Result<NetworkResponse<ResponseRenewalEnquiry>, NetworkError>>
    /**
     * The data-balance and ILD-balance calls take the same key, device MIN and ESN, saveResults
     * and isFromCache parameters and differ only in response type.
     */
    suspend fun getDataBalanceUsage(key: String, deviceMin: String, deviceEsn: String, saveResults: Boolean, isFromCache: Boolean): Flow<Result<NetworkResponse<UBIGlobalResponse>, NetworkError>>
    suspend fun getIldBalanceData(key: String, deviceMin: String, deviceEsn: String, saveResults: Boolean, isFromCache: Boolean): Flow<Result<NetworkResponse<ILDResponse>, NetworkError>>
    /**
     * Both offer calls take the request body as a prebuilt String plus a cache-validity flag.
     */
    suspend fun getPegaOneClickOffer(requestBody: String, isPegaOfferCacheValid : Boolean): Flow<Result<NetworkResponse<PegaOfferResponse>, NetworkError>>
    suspend fun getPegaOfferActionResponse(requestBody: String, isPegaActionCacheValid : Boolean): Flow<Result<NetworkResponse<PegaOutcomeResponse>, NetworkError>>
}
