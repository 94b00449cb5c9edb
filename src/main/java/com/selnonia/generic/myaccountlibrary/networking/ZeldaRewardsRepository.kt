/*
 * Rewards repository. Every method passes its service call to the shared call helper, which
 * switches to the IO dispatcher and lets Processor build the Result. The helper then logs the
 * Result under the method's name and returns it unchanged.
 */
package com.selnonia.generic.myaccountlibrary.networking

import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceAlert
import kotlinx.coroutines.withContext
import javax.inject.Inject

class ZeldaRewardsRepository @Inject constructor(
    private val service: ZeldaRewardsService,
    private val dispatcherProvider: DispatcherProvider,
    private val processor: Processor,
    private val selnoniaLogger: SelnoniaLogger,
) : ZeldaRewardsRepositoryInterface {

    override suspend fun getZeldaRewards(accountId: String) =
        call("getZeldaRewards", ZeldaRewardsResponse::class.java) { service.getZeldaRewards(accountId) }

    override suspend fun getSTRewards(accountId: String) =
        call("getSTRewards", ZeldaRewardsResponse::class.java) { service.getSTRewards(accountId) }

    override suspend fun getRewardTokenRetrieval(accountId: String) =
        call("getRewardTokenRetrieval", RewardTokenRetrievalResponse::class.java) { service.getRewardTokenRetrieval(accountId) }

    override suspend fun getServiceAlert(accountId: String) =
        call("getServiceAlert", ResponseServiceAlert::class.java) { service.getServiceAlert(accountId) }

    private suspend fun <T> call(
        name: String,
        type: Class<T>,
        request: suspend () -> retrofit2.Response<okhttp3.ResponseBody>,
    ): Result<T, NetworkError> = withContext(dispatcherProvider.io) {
        // Processor invokes the request lambda itself, so the network call also runs inside this
        // IO context.
        val result = processor.process(type, request)
        // The token response is logged only as "response received", so its access token stays out
        // of the log. Other results log their toString, which for these data classes includes
        // every parsed field.
        selnoniaLogger.add(javaClass.toString(), name, if (type == RewardTokenRetrievalResponse::class.java) "response received" else result.toString())
        result
    }
}
