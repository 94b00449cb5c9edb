package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment

/**
 * Distinguishes card, rewards and PIN payment methods.
 */
enum class PaymentType {
    /**
     * Credit Card Payment type.
     */
    CREDIT_CARD,

    /**
     * Rewards Payment Type.
     */
    REWARDS,

    /**
     * Payment PIN type.
     */
    PAYMENT_PIN
}
