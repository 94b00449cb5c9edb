/*
 * Contract for the account-balance calls: each is a suspending function that resolves to a Result
 * holding either the decoded response or a NetworkError. A bridge for Java callers launches the
 * suspending PIN call in a global coroutine and exposes it as a CompletableFuture, so Java code
 * can block on it or attach callbacks without coroutine support.
 */
package com.selnonia.generic.myaccountlibrary.accountbalance.repository

import com.selnonia.generic.myaccountlibrary.accountbalance.api.addtoreserve.AddToReserveResponse
import com.selnonia.generic.myaccountlibrary.accountbalance.api.continuityoptions.ContinuityOptionsResponse
import com.selnonia.generic.myaccountlibrary.accountbalance.api.customerprofile.CustomerProfileResponse
import com.selnonia.generic.myaccountlibrary.accountbalance.api.dataoptimiser.DataOptimiserResponse
import com.selnonia.generic.myaccountlibrary.accountbalance.api.pinidentification.PinIdentificationResponse
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.Result
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.future.future

/**
 * The account-balance services: the customer profile (products, plans, bridge plan), plan changes at
 * the next renewal, PIN identification and the data-saver setting of a line.
 */
interface IAccountBalanceRepository {
    suspend fun getCustomerProfile(accountId: String): Result<CustomerProfileResponse, NetworkError>
    suspend fun continuityOptions(deviceMin: String, proposedServicePlanId: String): Result<ContinuityOptionsResponse, NetworkError>
    suspend fun addToReserve(min: String, servicePlanId: String, productPartNumber: String): Result<AddToReserveResponse, NetworkError>
    /**
     * Only pin is required; the serial number, SIM and ZIP code are optional and may be null.
     */
    suspend fun pinIdentification(serialNumber: String?, sim: String?, pin: String, zipCode: String?): Result<PinIdentificationResponse, NetworkError>
    suspend fun getDataOptimiserStatus(esnDevice: String, deviceMin: String, accountId: String): Result<DataOptimiserResponse, NetworkError>
    suspend fun getDataOptimiserUpdate(esnDevice: String, deviceMin: String, accountId: String, dataSaverStatus: String): Result<DataOptimiserResponse, NetworkError>
}

/**
 * For the Java screens: the PIN identification as a future they can wait on (it runs off the
 * caller's thread).
 */
@OptIn(DelicateCoroutinesApi::class)
fun IAccountBalanceRepository.pinIdentificationAsync(
    serialNumber: String?,
    sim: String?,
    pin: String,
    zipCode: String?,
): CompletableFuture<Result<PinIdentificationResponse, NetworkError>> =
    GlobalScope.future { pinIdentification(serialNumber, sim, pin, zipCode) }
