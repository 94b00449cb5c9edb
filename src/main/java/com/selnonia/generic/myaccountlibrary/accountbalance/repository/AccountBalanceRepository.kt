/*
 * Implements the account-balance repository on top of the Retrofit service. Every public method
 * wraps one endpoint call in call(), which switches to the IO dispatcher, hands the target class
 * and the request to the Processor, logs the Result it gets back under the method's name and
 * returns that Result. POST bodies are built by body() as JSON objects from name-value pairs.
 */
package com.selnonia.generic.myaccountlibrary.accountbalance.repository

import com.fasterxml.jackson.databind.ObjectMapper
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.accountbalance.api.addtoreserve.AddToReserveResponse
import com.selnonia.generic.myaccountlibrary.accountbalance.api.continuityoptions.ContinuityOptionsResponse
import com.selnonia.generic.myaccountlibrary.accountbalance.api.customerprofile.CustomerProfileResponse
import com.selnonia.generic.myaccountlibrary.accountbalance.api.dataoptimiser.DataOptimiserResponse
import com.selnonia.generic.myaccountlibrary.accountbalance.api.pinidentification.PinIdentificationResponse
import com.selnonia.generic.myaccountlibrary.accountbalance.service.IAccountBalanceService
import com.selnonia.generic.myaccountlibrary.networking.DispatcherProvider
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.Processor
import com.selnonia.generic.myaccountlibrary.networking.Result
import javax.inject.Inject
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class AccountBalanceRepository @Inject constructor(
    private val service: IAccountBalanceService,
    private val dispatcherProvider: DispatcherProvider,
    private val processor: Processor,
    private val selnoniaLogger: SelnoniaLogger,
) : IAccountBalanceRepository {

    override suspend fun getCustomerProfile(accountId: String) =
        call("getCustomerProfile", CustomerProfileResponse::class.java) { service.getCustomerProfile(accountId) }

    override suspend fun continuityOptions(deviceMin: String, proposedServicePlanId: String) =
        call("continuityOptions", ContinuityOptionsResponse::class.java) {
            service.continuityOptions(deviceMin, proposedServicePlanId)
        }

    override suspend fun addToReserve(min: String, servicePlanId: String, productPartNumber: String) =
        call("addToReserve", AddToReserveResponse::class.java) {
            service.addToReserve(min, body("servicePlanId" to servicePlanId, "productPartNumber" to productPartNumber))
        }

    /**
     * serialNumber, sim and zipCode may be null and are still sent, as JSON nulls; e.g. sim "S1"
     * with no serial number or ZIP gives
     * {"serialNumber":null,"sim":"S1","pin":...,"zipCode":null}.
     */
    override suspend fun pinIdentification(serialNumber: String?, sim: String?, pin: String, zipCode: String?) =
        call("pinIdentification", PinIdentificationResponse::class.java) {
            service.pinIdentification(body("serialNumber" to serialNumber, "sim" to sim, "pin" to pin, "zipCode" to zipCode))
        }

    override suspend fun getDataOptimiserStatus(esnDevice: String, deviceMin: String, accountId: String) =
        call("getDataOptimiserStatus", DataOptimiserResponse::class.java) {
            service.getDataOptimiserStatus(esnDevice, deviceMin, accountId)
        }

    override suspend fun getDataOptimiserUpdate(esnDevice: String, deviceMin: String, accountId: String, dataSaverStatus: String) =
        call("getDataOptimiserUpdate", DataOptimiserResponse::class.java) {
            // The device min travels in the body under the key "min", while the esn goes in the
            // URL path.
            service.getDataOptimiserUpdate(esnDevice, body("min" to deviceMin, "accountId" to accountId, "dataSaverStatus" to dataSaverStatus))
        }

    /**
     * mapOf keeps the pairs in the given order, so the JSON keys appear in argument order, and a
     * repeated name keeps only its last value; Jackson writes null values as JSON null by default.
     */
    private fun body(vararg fields: Pair<String, String?>): RequestBody =
        ObjectMapper().writeValueAsString(mapOf(*fields)).toRequestBody("application/json".toMediaType())

    private suspend fun <T> call(
        name: String,
        type: Class<T>,
        request: suspend () -> retrofit2.Response<okhttp3.ResponseBody>,
    ): Result<T, NetworkError> = withContext(dispatcherProvider.io) {
        // The request is handed over as an unstarted lambda, so it runs within process() on the IO
        // dispatcher chosen above.
        val result = processor.process(type, request)
        // Every outcome, success or failure, is logged through the Result's toString before it is
        // returned.
        selnoniaLogger.add(javaClass.toString(), name, result.toString())
        result
    }
}
