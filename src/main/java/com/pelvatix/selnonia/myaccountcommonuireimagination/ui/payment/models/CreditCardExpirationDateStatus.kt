/*
 * Expiry states CreditCardPayment derives from its stored month and year.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models

enum class CreditCardExpirationDateStatus {
    VALID,
    EXPIRING_SOON,
    EXPIRED
}
