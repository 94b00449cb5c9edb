/*
 * Holds dashboard payment data: a payment summary, a list of payment details and reward-points
 * figures, with every field defaulted so an empty model can be built.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models

import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.PaymentDetailSummary

data class PaymentModel(
    val paymentSummary: PaymentDetailSummary = PaymentDetailSummary(),
    val paymentDetailList: List<PaymentDetailsModel> = emptyList(),
    val isRewardPointsPayment: Boolean = false,
    val availablePoints: Int = 0,
    val deductedPoints: Int = 0
){
    /**
     * Recomputed on each read, so 500 available and 120 deducted gives 380.
     */
    val remainingPoints: Int
        get() = availablePoints - deductedPoints
}
