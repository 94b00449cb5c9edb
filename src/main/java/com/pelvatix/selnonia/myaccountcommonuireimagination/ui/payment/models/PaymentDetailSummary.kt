package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models

/**
 * The totals of a payment summary, as formatted amounts: the subtotal, the account's wallet
 * balance (shown only when it has one) and the total due now.
 */
data class PaymentDetailSummary(
    val subTotal: String = "",
    val accountBalance: String = "",
    val totalDueNow: String = "",
    val hasAccountBalance: Boolean = false
)
