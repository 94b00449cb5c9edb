/*
 * Sealed payment model; each variant supplies a drawable resource ID as its logo.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models

sealed interface Payment {
    val logo: Int
}
