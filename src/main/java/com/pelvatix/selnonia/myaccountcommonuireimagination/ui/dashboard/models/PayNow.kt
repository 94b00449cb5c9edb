package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models

import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.PayNowType

/**
 * The pay-now / auto-pay card: the amount due (balance) from the renewal estimate, the total with
 * discounts and taxes, the due date (with its spoken form), and whether the account renews
 * automatically or has a bridge plan.
 */
data class PayNow(
    val paymentDueDate: String = "",
    val balance: String = "",
    val payNowType: PayNowType = PayNowType.Regular,
    val paymentDueDateAccessibility: String = "",
    val isPaymentOverDue: Boolean = false,
    val totalAmountWithDiscountAndTax: String = "",
    val hasTotalAmountWithDiscountAndTax: Boolean = false,
    val isEnrolledInAutoRenew: Boolean = false,
    val isBridgePlanActive: Boolean = false,
    val isAddOnPlan: Boolean = false,
    val serviceEndDate: String = "",
    val autoPayType: PayNowType = PayNowType.Regular,
    val autoRenewCreditStatus: Boolean = false,
    val totalAmount: String = "",
)
