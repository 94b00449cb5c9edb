/*
 * Describes a selectable payment option as a Payment; built with no arguments, it is a credit card
 * option showing the add-card icon, with zero reward points and an empty voucher PIN.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models

import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.PaymentType

data class PaymentOptionsDetails(
    val paymentType: PaymentType = PaymentType.CREDIT_CARD,
    override val logo: Int = R.drawable.ic_addcard_icon,
    val rewardPoint: Int? = 0,
    val isFirsTimeUser: Boolean = false,
    val voucherPIN: String = "",
): Payment
