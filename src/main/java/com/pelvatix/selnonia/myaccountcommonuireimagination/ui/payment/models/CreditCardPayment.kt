/*
 * Holds one saved card's details as a Payment and derives an expiry status by comparing its month
 * and year strings with today's date.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models

import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.CreditCardType

import java.util.Calendar

/**
 * CreditCardPayment entity containing credit card details and data.
 */
data class CreditCardPayment(
    val id: String = "",
    val nickname: String = "",
    val cardType: CreditCardType = CreditCardType.OTHER,
    override val logo: Int = R.drawable.ic_addcard_icon,
    val cardNumber: String = "",
    val cardStatus: String = "",
    val cvv: String = "",
    val isDefault: Boolean = false,
    val expirationMonth: String = "",
    val expirationYear: String = "",
    val expirationStatus: String = "",
    val billingZipCode: String? = null
) : Payment {
    /**
     * Recomputed from the device clock on every read.
     */
    val creditCardExpirationDateStatus: CreditCardExpirationDateStatus
        get() {
            val year = Calendar.getInstance().get(Calendar.YEAR)
            // Calendar.MONTH counts from zero, so adding one gives 1 to 12, padded below to "03"
            // style.
            val month = Calendar.getInstance().get(Calendar.MONTH) + 1
            val getCurrentMonth = "%02d".format(month)

            // True for a later year, or the same year with a month not earlier; string order needs
            // four-digit years and two-digit months.
            val creditCardExpired =
                expirationYear >= year.toString() && (expirationYear != year.toString() || expirationMonth >= getCurrentMonth)

            return when {
                // Checked first, so a card ending this month reads EXPIRING_SOON, not VALID.
                expirationMonth == getCurrentMonth && expirationYear == year.toString() -> {
                    CreditCardExpirationDateStatus.EXPIRING_SOON
                }

                creditCardExpired -> {
                    CreditCardExpirationDateStatus.VALID
                }

                else -> {
                    CreditCardExpirationDateStatus.EXPIRED
                }
            }
        }
}
