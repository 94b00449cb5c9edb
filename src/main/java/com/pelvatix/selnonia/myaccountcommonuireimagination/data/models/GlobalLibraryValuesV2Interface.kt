/*
 * Declares the read-only values that GlobalLibraryValuesV2 supplies, so callers can depend on this
 * contract instead of on SharedPreferences. ubiRetryCount is not declared here, so code typed to
 * this interface cannot read it.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data.models

/**
 * Interface for the GlobalLibraryValuesV2 class.
 */
interface GlobalLibraryValuesV2Interface {
    val isDashboardReImagine: Boolean
    val isLoginReImagine: Boolean
    val changePlanZelda: Map<String, String>
    val changePlanNonZelda: Map<String, String>
    /**
     * The implementation clamps the UBI duration and delays to minimums, but this interface states
     * no range.
     */
    val ubiCacheDuration: Int
    val ubiRetryOneDelay: Int
    val ubiRetryTwoDelay: Int
    val ubiRetryThreeDelay: Int
    val ubiRetryFourDelay: Int
    val isUbiAutoRequestDisable: Boolean
    val changePlanPromo: Map<String, String>
    val changePlanNonPromo: Map<String, String>
    val accountId: String
    val isBraintreePaypal: Boolean
    val isBraintreeVenmo: Boolean
    val brainTreeClientToken: String
    val deviceId: String
    val isStoreLocatorWebEnabled: Boolean
    val storeWebLocatorUrl: String
    val isNativeRefillEnabled: Boolean
    val isNativeAutoPayEnabled: Boolean
    val isNativePinRefillEnabled: Boolean
    val refillWithPinLength: Int
    val isFwaNewBadgeEnabled: Boolean
    val isFwaLiteEnabled: Boolean
    val fwaHomeInternetUrl: String
}
