package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models

/**
 * Every field has a default, so an instance can be built empty.
 */
data class DiscountPriceByDeviceModel(
    val deviceMinOrEsn : String = "", // device is either ESN or MIN
    val totalAmount : Double = 0.0,
    val discountedAmount : Double = 0.0,
    val shouldShowPlanPrice: Boolean = false,
)
