// Stand-in for the Braintree v5 SDK (payments, not served at v5): PayPal; unpaid (canceled) unless a test called PayPalClient.approveNextPayment.
package com.braintreepayments.api.paypal

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import com.braintreepayments.api.core.PaymentMethodNonce
import com.braintreepayments.api.core.PostalAddress
import kotlinx.parcelize.Parcelize
import java.util.UUID

class PayPalVaultRequest(hasUserLocationConsent: Boolean) {
    var localeCode: String? = null
}

sealed class PayPalPaymentAuthRequest {
    class ReadyToLaunch : PayPalPaymentAuthRequest()
    class Failure(val error: Exception) : PayPalPaymentAuthRequest()
}

sealed class PayPalPendingRequest {
    class Started(val pendingRequestString: String) : PayPalPendingRequest()
    class Failure(val error: Exception) : PayPalPendingRequest()
}

/** Not sealed: the app's `when` over a nullable result of handleReturnToApp has no null branch. */
abstract class PayPalPaymentAuthResult {
    class Success(val pendingRequestString: String) : PayPalPaymentAuthResult()
    object NoResult : PayPalPaymentAuthResult()
    class Failure(val error: Exception) : PayPalPaymentAuthResult()
}

sealed class PayPalResult {
    class Success(val nonce: PayPalAccountNonce) : PayPalResult()
    class Failure(val error: Exception) : PayPalResult()
    object Cancel : PayPalResult()
}

@Parcelize
class PayPalAccountNonce(
    override val string: String,
    val payerId: String,
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val phone: String? = null,
    val billingAddress: PostalAddress = PostalAddress()
) : PaymentMethodNonce()

/** Starts the payer's approval; there is no PayPal page here, so the app's return comes straight back. */
class PayPalLauncher {
    /**
     * This always gives Started with a new random id and opens nothing, whereas the Braintree SDK
     * opens PayPal's approval page.
     */
    fun launch(
        activity: ComponentActivity,
        paymentAuthRequest: PayPalPaymentAuthRequest.ReadyToLaunch
    ): PayPalPendingRequest = PayPalPendingRequest.Started(UUID.randomUUID().toString())

    /**
     * This always gives Success, whatever the intent holds. The Braintree SDK gives NoResult when
     * the intent carries no return from PayPal.
     */
    fun handleReturnToApp(
        pendingRequest: PayPalPendingRequest.Started,
        intent: Intent
    ): PayPalPaymentAuthResult = PayPalPaymentAuthResult.Success(pendingRequest.pendingRequestString)
}

class PayPalClient(context: Context, authorization: String?, appLinkReturnUrl: Uri) {
    /**
     * The callback gets ReadyToLaunch at once, whereas the Braintree SDK first asks the gateway
     * and can give Failure.
     */
    fun createPaymentAuthRequest(
        context: Context,
        request: PayPalVaultRequest,
        callback: (PayPalPaymentAuthRequest) -> Unit
    ) = callback(PayPalPaymentAuthRequest.ReadyToLaunch())

    /** Success with the nonce a test approved, else Cancel: the payer did not approve. */
    fun tokenize(paymentAuthResult: PayPalPaymentAuthResult.Success, callback: (PayPalResult) -> Unit) {
        // One approval serves one tokenize only; later ones cancel again.
        val nonce = takeApproved()
        callback(if (nonce == null) PayPalResult.Cancel else PayPalResult.Success(nonce))
    }

    companion object {
        private var approved: PayPalAccountNonce? = null

        /** Test hook, called only by tests: the next PayPal flow ends approved with this nonce. */
        @JvmStatic
        @Synchronized
        fun approveNextPayment(nonce: PayPalAccountNonce) {
            approved = nonce
        }

        @Synchronized
        private fun takeApproved(): PayPalAccountNonce? = approved.also { approved = null }
    }
}
