/*
 * Declares one GET for plan specifications that returns the raw Response<ResponseBody>, leaving
 * status checks and parsing to the caller.
 */
package com.selnonia.generic.myaccountlibrary.plans.service

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET

/**
 * The plan catalog service (Retrofit; the base URL is the account-API host).
 */
interface IPlansService {
    @GET("api/catalog/plan-specifications")
    suspend fun getAllPlanSpecifications(): Response<ResponseBody>
}
