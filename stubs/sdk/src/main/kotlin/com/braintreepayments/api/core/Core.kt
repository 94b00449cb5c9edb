// Stand-in for the Braintree v5 SDK (payments, not served at v5): the client, its errors and the nonces.
package com.braintreepayments.api.core

import android.content.Context
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A client for the payment gateway; authorization is the app's client token. There is no gateway here. */
class BraintreeClient(context: Context, authorization: String?, returnUrlScheme: String)

/** An error the gateway answered with. */
class ErrorWithResponse(message: String) : Exception(message)

/** A one-time reference to a payment method that the payer approved; string is the nonce itself. */
abstract class PaymentMethodNonce : Parcelable {
    abstract val string: String
}

@Parcelize
class PostalAddress(
    val streetAddress: String? = null,
    val extendedAddress: String? = null,
    val locality: String? = null,
    val region: String? = null,
    val postalCode: String? = null,
    val countryCodeAlpha2: String? = null
) : Parcelable
