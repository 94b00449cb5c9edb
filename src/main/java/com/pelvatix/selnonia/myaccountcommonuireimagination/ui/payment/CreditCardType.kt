/*
 * Names card brands; CreditCardPayment uses OTHER when none is given.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment

enum class CreditCardType {
    VISA,
    MASTERCARD,
    AMEX,
    DISCOVER,
    JCB,
    DinersClub,
    OTHER
}
