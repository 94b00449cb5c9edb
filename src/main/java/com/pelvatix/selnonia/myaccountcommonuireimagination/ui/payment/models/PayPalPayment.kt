package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models

import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * @property id Identifier of the PayPal payment.
 * @property service The payment service.
 * @property token The payment token associated with the PayPal account.
 * @property tokenType The type of token.
 * @property name The name associated with the PayPal account.
 * @property logo The resource ID of the logo to display for this payment method.
 * @property email The email associated with the PayPal account.
 * @property deviceData The device data string.
 * @property billingZipCode The billing ZIP code, if available.
 * @property firstName The first name of the PayPal account holder.
 * @property lastName The last name of the PayPal account holder.
 * @property addressLine1 The first line of the PayPal account holder's address.
 * @property addressLine2 The second line of the PayPal account holder's address.
 * @property city The city of the PayPal account holder's address.
 * @property stateOrProvince The state or province of the PayPal account holder's address.
 * @property postalCode The postal code of the PayPal account holder's address.
 * @property country The country of the PayPal account holder's address.
 * @property payerPhoneNumber The phone number of the payer, if available.
 */
data class PayPalPayment(
    val id: String = "",
    val service: String = "",
    val token: String = "",
    val tokenType: String = "",
    val name: String = "",
    override val logo: Int = R.drawable.ic_payment_paypal,
    val email: String = "",
    val deviceData: String = "",
    val billingZipCode: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val addressLine1: String? = null,
    val addressLine2: String? = null,
    val city: String? = null,
    val stateOrProvince: String? = null,
    val postalCode: String? = null,
    val country: String? = null,
    val payerPhoneNumber: String? = null
) : Payment
