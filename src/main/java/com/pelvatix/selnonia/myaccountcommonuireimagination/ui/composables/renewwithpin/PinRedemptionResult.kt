/*
 * Holds PIN redemption details as strings; every property has a default, so a no-argument instance
 * is valid.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.renewwithpin

import java.io.Serializable

/**
 * Nullable fields use null for absent values; being Serializable, added properties must also be
 * serializable.
 */
data class PinRedemptionResult(
    val phoneNumber: String = "",
    val serviceEndDate: String = "",
    val planName: String = "",
    val durationDays: String = "",
    val talkValue: String? = null,
    val textValue: String? = null,
    val dataValue: String? = null,
    val isAutoRefillEnrolled: Boolean? = null
) : Serializable
