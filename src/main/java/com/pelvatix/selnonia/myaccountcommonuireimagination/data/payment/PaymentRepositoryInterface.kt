/*
 * The payment calls of the account API, each a suspend function that returns a Result. A Success
 * holds the raw text and the parsed object, or the parse exception; a Failure holds the
 * NetworkError. PaymentModule binds it to PaymentRepository, which runs every call on the IO
 * dispatcher, so callers may call from the main thread.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data.payment

import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Result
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

/**
 * The payment calls of the account API: saved payment methods, paid product orders (and the
 * auto-pay card update), airtime PIN qualification and redemption, auto-pay de-enrollment.
 */
interface PaymentRepositoryInterface {
    /**
     * Returns the account's saved payment methods, parsed as ResponsePaymentsMethodsList.
     */
    suspend fun getPaymentMethodList(requestBody: RetrievePaymentMethodRequestV2): Result<NetworkResponse<ResponsePaymentsMethodsList>, NetworkError>
    /**
     * A paid product order. It shares its request type with the auto-pay card update below, and
     * only the expected response class differs.
     */
    suspend fun processTransactionPurchaseOrder(requestBody: CommonProductOrderRequestV2): Result<NetworkResponse<ResponseProductOrderV2>, NetworkError>
    /**
     * The same request type as the purchase order, but the answer is parsed as
     * ResponseReupPaymentChange.
     */
    suspend fun processManageAutoPayUpdateCreditCard(requestBody: CommonProductOrderRequestV2): Result<NetworkResponse<ResponseReupPaymentChange>, NetworkError>
    /**
     * Checks an airtime PIN through a service-qualification request before any redemption.
     */
    suspend fun validateAirTimePIN(requestBody: CommonRequestServiceQualification): Result<NetworkResponse<ResponseServiceQualification>, NetworkError>
    /**
     * Sends a service order and parses the answer as ResponseServiceOrder.
     */
    suspend fun processTransactionServiceOrder(requestBody: CommonServiceOrderRequestV2): Result<NetworkResponse<ResponseServiceOrder>, NetworkError>
    /**
     * No body is expected back; the answer is parsed as ResponseEmpty.
     */
    suspend fun deEnrollPlanRequest(requestBody: DeEnrollPlanRequest): Result<NetworkResponse<ResponseEmpty>, NetworkError>
}
