package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models

import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * @property id Identifier of the Venmo payment.
 * @property username The username associated with the Venmo account.
 * @property logo The resource ID for the logo of the Venmo payment method.
 * @property deviceData A string containing device-specific information.
 * @property tokenType The type of payment token used.
 * @property billingZipCode The ZIP code associated with the Venmo account's billing address, if available.
 */
data class VenmoPayment(
    val id: String = "",
    val username: String = "",
    override val logo: Int = R.drawable.ic_payment_venmo,
    val deviceData: String = "",
    val tokenType: String = "",
    val billingZipCode: String? = null,
): Payment
