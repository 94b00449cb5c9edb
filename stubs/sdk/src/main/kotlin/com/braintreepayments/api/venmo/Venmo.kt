// Stand-in for the Braintree v5 SDK (payments, not served at v5): Venmo; unpaid (canceled) unless a test called VenmoClient.approveNextPayment.
package com.braintreepayments.api.venmo

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import com.braintreepayments.api.core.PaymentMethodNonce
import kotlinx.parcelize.Parcelize
import java.util.UUID

enum class VenmoPaymentMethodUsage { MULTI_USE }

class VenmoRequest(paymentMethodUsage: VenmoPaymentMethodUsage)

sealed class VenmoPaymentAuthRequest {
    class ReadyToLaunch : VenmoPaymentAuthRequest()
    class Failure(val error: Exception) : VenmoPaymentAuthRequest()
}

sealed class VenmoPendingRequest {
    class Started(val pendingRequestString: String) : VenmoPendingRequest()
    class Failure(val error: Exception) : VenmoPendingRequest()
}

/** Not sealed: the app's `when` over a nullable result of handleReturnToApp has no null branch. */
abstract class VenmoPaymentAuthResult {
    class Success(val pendingRequestString: String) : VenmoPaymentAuthResult()
    object NoResult : VenmoPaymentAuthResult()
    class Failure(val error: Exception) : VenmoPaymentAuthResult()
}

sealed class VenmoResult {
    class Success(val nonce: VenmoAccountNonce) : VenmoResult()
    class Failure(val error: Exception) : VenmoResult()
    object Cancel : VenmoResult()
}

@Parcelize
class VenmoAccountNonce(override val string: String, val username: String? = null) : PaymentMethodNonce()

/** Starts the payer's approval; there is no Venmo app here, so the app's return comes straight back. */
class VenmoLauncher {
    /**
     * This always gives Started with a new random id and opens nothing, whereas the Braintree SDK
     * switches to the Venmo app.
     */
    fun launch(
        activity: ComponentActivity,
        paymentAuthRequest: VenmoPaymentAuthRequest.ReadyToLaunch
    ): VenmoPendingRequest = VenmoPendingRequest.Started(UUID.randomUUID().toString())

    /**
     * This always gives Success, whatever the intent holds. The Braintree SDK gives NoResult when
     * the intent carries no return from Venmo.
     */
    fun handleReturnToApp(
        pendingRequest: VenmoPendingRequest.Started,
        intent: Intent
    ): VenmoPaymentAuthResult = VenmoPaymentAuthResult.Success(pendingRequest.pendingRequestString)
}

class VenmoClient(context: Context, authorization: String?, appLinkReturnUrl: Uri) {
    /**
     * The callback gets ReadyToLaunch at once, whereas the Braintree SDK first asks the gateway
     * and can give Failure.
     */
    fun createPaymentAuthRequest(
        context: Context,
        request: VenmoRequest,
        callback: (VenmoPaymentAuthRequest) -> Unit
    ) = callback(VenmoPaymentAuthRequest.ReadyToLaunch())

    /** Success with the nonce a test approved, else Cancel: the payer did not approve. */
    fun tokenize(paymentAuthResult: VenmoPaymentAuthResult.Success, callback: (VenmoResult) -> Unit) {
        // One approval serves one tokenize only; later ones cancel again.
        val nonce = takeApproved()
        callback(if (nonce == null) VenmoResult.Cancel else VenmoResult.Success(nonce))
    }

    companion object {
        private var approved: VenmoAccountNonce? = null

        /** Test hook, called only by tests: the next Venmo flow ends approved with this nonce. */
        @JvmStatic
        @Synchronized
        fun approveNextPayment(nonce: VenmoAccountNonce) {
            approved = nonce
        }

        @Synchronized
        private fun takeApproved(): VenmoAccountNonce? = approved.also { approved = null }
    }
}
