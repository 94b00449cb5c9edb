/*
 * Retrofit declarations for the rewards endpoints. Each returns the raw response so Processor can
 * parse success and error bodies itself. Paths have no leading slash, so they resolve under the
 * base URL, and accountId is encoded into the path.
 */
package com.selnonia.generic.myaccountlibrary.networking

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The rewards endpoints of the account API (Retrofit; the base URL is the account-API host).
 */
interface ZeldaRewardsService {
    @GET("api/loyalty/accounts/{accountId}/rewards")
    suspend fun getZeldaRewards(@Path("accountId") accountId: String): Response<ResponseBody>

    @GET("api/loyalty/accounts/{accountId}/promotions")
    suspend fun getSTRewards(@Path("accountId") accountId: String): Response<ResponseBody>

    /**
     * A POST with no request body; only the path identifies the account.
     */
    @POST("api/loyalty/accounts/{accountId}/reward-token")
    suspend fun getRewardTokenRetrieval(@Path("accountId") accountId: String): Response<ResponseBody>

    @GET("api/customer-mgmt/accounts/{accountId}/service-alert")
    suspend fun getServiceAlert(@Path("accountId") accountId: String): Response<ResponseBody>
}
