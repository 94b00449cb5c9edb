/*
 * Retrofit declaration of the account-balance endpoints. Every call returns the raw
 * Response<ResponseBody>, so the caller decodes the body itself and can see the HTTP status. As
 * suspend functions, they return normally for non-2xx statuses and throw only on transport
 * failures.
 */
package com.selnonia.generic.myaccountlibrary.accountbalance.service

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The account-balance endpoints of the account API (Retrofit; the base URL is the account-API
 * host): customer profile, plan continuity options, plan in reserve, PIN identification and the
 * line's data-saver setting.
 */
interface IAccountBalanceService {
    @GET("api/customer-mgmt/accounts/{accountId}/profile")
    suspend fun getCustomerProfile(@Path("accountId") accountId: String): Response<ResponseBody>

    /**
     * The device min goes in the path, and the proposed plan id goes in the servicePlanId query
     * parameter.
     */
    @GET("api/balance-mgmt/devices/{min}/continuity-options")
    suspend fun continuityOptions(
        @Path("min") deviceMin: String,
        @Query("servicePlanId") proposedServicePlanId: String,
    ): Response<ResponseBody>

    @POST("api/balance-mgmt/devices/{min}/reserve")
    suspend fun addToReserve(@Path("min") min: String, @Body body: RequestBody): Response<ResponseBody>

    @POST("api/balance-mgmt/pin-identification")
    suspend fun pinIdentification(@Body body: RequestBody): Response<ResponseBody>

    @GET("api/device-mgmt/devices/{esn}/data-saver")
    suspend fun getDataOptimiserStatus(
        @Path("esn") esnDevice: String,
        @Query("min") deviceMin: String,
        @Query("accountId") accountId: String,
    ): Response<ResponseBody>

    /**
     * Same path as the status read, but a POST that carries the new setting in the JSON body.
     */
    @POST("api/device-mgmt/devices/{esn}/data-saver")
    suspend fun getDataOptimiserUpdate(@Path("esn") esnDevice: String, @Body body: RequestBody): Response<ResponseBody>
}
