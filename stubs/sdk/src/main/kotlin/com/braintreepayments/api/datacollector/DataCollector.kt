// Stand-in for the Braintree v5 SDK (payments, not served at v5): the device data sent with a payment.
package com.braintreepayments.api.datacollector

import android.content.Context
import com.braintreepayments.api.core.BraintreeClient
import java.util.UUID

class DataCollectorRequest(hasUserLocationConsent: Boolean)

sealed class DataCollectorResult {
    class Success(val deviceData: String) : DataCollectorResult()
    class Failure(val error: Exception) : DataCollectorResult()
}

class DataCollector(braintreeClient: BraintreeClient) {
    /** The device data is a JSON object with a new correlation id for this payment session. */
    fun collectDeviceData(
        context: Context,
        dataCollectorRequest: DataCollectorRequest,
        callback: (DataCollectorResult) -> Unit
    ) {
        val correlationId = UUID.randomUUID().toString().replace("-", "")
        // Success comes before returning, whereas the Braintree SDK answers later and can fail.
        callback(DataCollectorResult.Success("{\"correlation_id\":\"$correlationId\"}"))
    }
}
