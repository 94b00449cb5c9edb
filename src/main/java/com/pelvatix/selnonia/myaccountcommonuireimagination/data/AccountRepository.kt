/*
 * Turns account calls into flows of Result values. Account details and estimate orders go through
 * execute, which starts a RoboSpice request on the shared SpiceManager; a SpiceResponseListener
 * then sends one Result and closes the flow. Plans, renewal inquiry and the two offer calls go to
 * their data sources. The two balance calls pass straight through to the UBI and ILD sources.
 * Calls that return a plain Result take the flow's first value, so they suspend until that single
 * emission arrives.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data

import com.octo.android.robospice.SpiceManager
import com.octo.android.robospice.persistence.DurationInMillis
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.pega.PegaOfferRequest
import com.selnonia.generic.myaccountlibrary.pega.PegaOfferResponse
import com.selnonia.generic.myaccountlibrary.pega.PegaOutcomeRequest
import com.selnonia.generic.myaccountlibrary.pega.PegaOutcomeResponse
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEstimateOrder
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseRenewalEnquiry
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ILDResponse
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse
import com.selnonia.generic.myaccountlibrary.restrequest.AccountDetailsRequest
import com.selnonia.generic.myaccountlibrary.restrequest.CommonProductOrderEstimateRequest
import com.selnonia.generic.myaccountlibrary.restrequest.PlanListRequest
import com.selnonia.generic.myaccountlibrary.restrequest.RenewalInquiryRequest
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first

/**
 * The account API behind the dashboard and the payment screens: the app's own RoboSpice requests
 * (account details, estimate, plans, renewal inquiry, offers) and the balance services' jobs (data
 * and international balance).
 */
@Singleton
class AccountRepository @Inject constructor(
    private val spiceManager: SpiceManager,
    private val selnoniaLogger: SelnoniaLogger,
    private val plansDataSource: PlansDataSourceImplementation,
    private val renewalInquiryDataSource: RenewalInquiryDataSourceImplementation,
    private val pegaOneClickOfferDataSource: PegaOneClickOfferDataSourceImplementation,
    private val pegaOfferActionDataSource: PegaOfferActionDataSourceImplementation,
    private val ubiDataSource: UBIDataSourceInterface,
    private val ildDataSource: ILDDataSourceInterface,
) : AccountRepositoryInterface {

    /**
     * The cache key comes from the request itself, so two estimate requests with the same key
     * share one cached answer while isAccountCacheValid is true. The account-details cache
     * duration applies here too.
     */
    override suspend fun getEstimateOrder(
        request: CommonProductOrderEstimateRequest,
        isAccountCacheValid: Boolean
    ): Result<NetworkResponse<ResponseEstimateOrder>, NetworkError> =
        execute(request, request.createCacheKey(), ResponseEstimateOrder::class.java, isAccountCacheValid).first()

    override suspend fun getAccountDetails(
        accountId: String,
        isAccountCacheValid: Boolean
    ): Flow<Result<NetworkResponse<ResponseAccountDetails>, NetworkError>> {
        // The request is built from the account id alone, and its own createCacheKey names the
        // cache entry, so each account keeps its own cached details.
        val request = AccountDetailsRequest(accountId)
        // The flow is returned uncollected; the caller's collection starts the request, receives
        // one Result and then ends.
        return execute(request, request.createCacheKey(), ResponseAccountDetails::class.java, isAccountCacheValid)
    }

    /**
     * Unlike the other calls, this one takes no cache flag from its caller and always passes true
     * to the data source.
     */
    override suspend fun getPlanList(
        min: String,
        esn: String,
        partNumber: String
    ): Result<NetworkResponse<ResponsePlanList>, NetworkError> =
        plansDataSource.performPlansRequest(PlanListRequest(min, esn, partNumber), true).first()

    override suspend fun getRenewalInquiry(
        category: String,
        banId: String,
        zipCode: String,
        isAccountRenewalInquiryCacheValid: Boolean
    ): Flow<Result<NetworkResponse<ResponseRenewalEnquiry>, NetworkError>> = callbackFlow {
        // The callbackFlow's producer scope receives the request, which is built with false as its
        // last argument, together with the caller's cache flag and the renewal data source.
        performRequestProducer(
            RenewalInquiryRequest(category, banId, zipCode, false),
            isAccountRenewalInquiryCacheValid,
            renewalInquiryDataSource
        )
    }

    override suspend fun getDataBalanceUsage(
        key: String,
        deviceMin: String,
        deviceEsn: String,
        saveResults: Boolean,
        isFromCache: Boolean
    ): Flow<Result<NetworkResponse<UBIGlobalResponse>, NetworkError>> =
        ubiDataSource.performRequest(key, deviceMin, deviceEsn, saveResults, isFromCache)

    override suspend fun getIldBalanceData(
        key: String,
        deviceMin: String,
        deviceEsn: String,
        saveResults: Boolean,
        isFromCache: Boolean
    ): Flow<Result<NetworkResponse<ILDResponse>, NetworkError>> =
        ildDataSource.performRequest(key, deviceMin, deviceEsn, saveResults, isFromCache)

    override suspend fun getPegaOneClickOffer(
        requestBody: String,
        isPegaOfferCacheValid: Boolean
    ): Flow<Result<NetworkResponse<PegaOfferResponse>, NetworkError>> =
        pegaOneClickOfferDataSource.performPegaOneClickOfferRequest(PegaOfferRequest(requestBody), isPegaOfferCacheValid)

    override suspend fun getPegaOfferActionResponse(
        requestBody: String,
        isPegaActionCacheValid: Boolean
    ): Flow<Result<NetworkResponse<PegaOutcomeResponse>, NetworkError>> =
        pegaOfferActionDataSource.performPegaOfferActionRequest(PegaOutcomeRequest(requestBody), isPegaActionCacheValid)

    /**
     * A valid cache answers from RoboSpice's cache for the account-details duration; otherwise the
     * request goes to the network (and refreshes the cache).
     */
    private fun <T> execute(
        request: com.octo.android.robospice.request.SpiceRequest<String>,
        key: String,
        type: Class<T>,
        isCacheValid: Boolean,
    ): Flow<Result<NetworkResponse<T>, NetworkError>> = callbackFlow {
        // Example: with isCacheValid false, the duration is ALWAYS_EXPIRED, so any cached copy
        // under key counts as stale.
        val duration = if (isCacheValid) RestConstants.ACCOUNT_DETAILS_CACHE_DURATION else DurationInMillis.ALWAYS_EXPIRED
        spiceManager.execute(request, key, duration, SpiceResponseListener(type, key, this, selnoniaLogger))
        // callbackFlow requires the block to suspend here until the listener closes the scope;
        // without it the flow fails with an IllegalStateException. If the collector is cancelled
        // first, the listener's later trySend fails on the closed channel without throwing.
        awaitClose()
    }
}
