/*
 * Holds one device's identifier with its total and discounted refill amounts, defaulting to empty
 * and zero.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models

data class UpcomingRefillDeviceModel(
    val deviceMinOrEsn: String = "",
    val totalAmount: Double = 0.0,
    val discountedAmount: Double = 0.0,
)
