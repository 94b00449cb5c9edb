/*
 * Each call here goes through send with the response class it expects. send runs the request's
 * loadDataFromNetwork directly on the IO dispatcher, without SpiceManager or its cache. It logs
 * the answer and parses it with this repository's own mapper. The result is a Failure only when
 * the request throws; empty or unparsable answers are still Successes. The class has no scope
 * annotation, so each injection gets its own instance and mapper.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data.payment

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.octo.android.robospice.request.SpiceRequest
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.networking.Failure
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.networking.Success
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseProductOrderV2
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseReupPaymentChange
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceOrder
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceQualification
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ResponsePaymentsMethodsList
import com.selnonia.generic.myaccountlibrary.restrequest.CommonProductOrderRequestV2
import com.selnonia.generic.myaccountlibrary.restrequest.CommonRequestServiceQualification
import com.selnonia.generic.myaccountlibrary.restrequest.CommonServiceOrderRequestV2
import com.selnonia.generic.myaccountlibrary.restrequest.DeEnrollPlanRequest
import com.selnonia.generic.myaccountlibrary.restsyncrequest.RetrievePaymentMethodRequestV2
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the app's own request classes (each sends itself and returns the service's text) off the
 * main thread, and parses the answer: a call that throws is a Failure; an answer that does not
 * parse keeps its text and the exception.
 */
class PaymentRepository @Inject constructor(
    private val selnoniaLogger: SelnoniaLogger
) : PaymentRepositoryInterface {
    /**
     * This mapper ignores unknown JSON fields, the same setting as SpiceResponseListener's
     * responseMapper, so extra fields in a response do not fail parsing.
     */
    private val mapper = ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)

    override suspend fun getPaymentMethodList(requestBody: RetrievePaymentMethodRequestV2) =
        send(requestBody, ResponsePaymentsMethodsList::class.java)

    override suspend fun processTransactionPurchaseOrder(requestBody: CommonProductOrderRequestV2) =
        send(requestBody, ResponseProductOrderV2::class.java)

    /**
     * This call takes the same request type as the purchase order but expects the service's answer
     * as a ResponseReupPaymentChange.
     */
    override suspend fun processManageAutoPayUpdateCreditCard(requestBody: CommonProductOrderRequestV2) =
        send(requestBody, ResponseReupPaymentChange::class.java)

    override suspend fun validateAirTimePIN(requestBody: CommonRequestServiceQualification) =
        send(requestBody, ResponseServiceQualification::class.java)

    override suspend fun processTransactionServiceOrder(requestBody: CommonServiceOrderRequestV2) =
        send(requestBody, ResponseServiceOrder::class.java)

    override suspend fun deEnrollPlanRequest(requestBody: DeEnrollPlanRequest) =
        send(requestBody, ResponseEmpty::class.java)

    private suspend fun <T> send(request: SpiceRequest<String>, type: Class<T>): Result<NetworkResponse<T>, NetworkError> =
        withContext(Dispatchers.IO) {
            try {
                val result = request.loadDataFromNetwork()
                // A null answer is logged as "" under the request's class name.
                selnoniaLogger.add(javaClass.toString(), request.javaClass.simpleName, result ?: "")
                // Both null and "" give a Success carrying neither text nor object, so callers
                // must treat a missing body separately from a failure.
                if (result.isNullOrEmpty()) {
                    Success(NetworkResponse(null, null))
                } else {
                    try {
                        Success(NetworkResponse(result, mapper.readValue(result, type)))
                    } catch (e: Exception) {
                        // Example: the answer "<html>" cannot be parsed, so the Success keeps that
                        // text, has no object and carries the Jackson exception.
                        Success(NetworkResponse(result, null, e))
                    }
                }
            } catch (e: Exception) {
                selnoniaLogger.add(javaClass.toString(), request.javaClass.simpleName, e.toString())
                // Unlike SpiceResponseListener's failures, this NetworkError carries no key, only
                // the exception.
                Failure(NetworkError(e))
            }
        }
}
