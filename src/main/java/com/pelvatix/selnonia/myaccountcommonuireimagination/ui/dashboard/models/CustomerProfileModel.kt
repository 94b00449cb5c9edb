package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models

/**
 * A product of the customer profile: a wearable (trunk line) that shares a phone line's number,
 * and the plan the product moves to at its next renewal.
 */
data class CustomerProfileModel(
    val associatedNumberShareRelation: String? = null,
    val associatedNumberShare: String? = null,
    val productSerialNumber: String? = null,
    val smartWatchMin: String? = null,
    val futurePlanName: String? = null,
)
