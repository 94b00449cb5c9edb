/*
 * Contract that CommonUIGlobalValuesV2 fulfills, letting callers reach stored app-wide values
 * without touching SharedPreferences. Every getter returns a non-null value; the implementation
 * substitutes "", 0 or false when nothing is stored.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data.models

interface CommonUIGlobalValuesV2Interface {

    fun isMultiLine(): Boolean
    fun getTfRefillAndReactivationTitle(): String
    fun getTfRefillAndReactivationMsg(): String
    fun getTfChangePlanTitle(): String
    fun getTfChangePlanMsg(): String
    fun getZipcode(): String
    fun getWebChangePlanEntryURL(): String
    fun getWebChangePlanEntryPoint(): String
    fun setPayNowStartTimer(payNowTime: Long)
    fun getPayNowStartTimer(): Long
    fun setPayNowEndTimer(payNowTime: Long)
    fun getPayNowEndTimer(): Long
    fun setIsPayNowTimerRunning(isTimerRunning: Boolean)
    fun getIsPayNowTimerRunning(): Boolean
    fun setDeviceDataCorrelationId(deviceDataId: String)
    fun getDeviceDataCorrelationId(): String
    fun getPSimInstructUrl(): String
    fun getCustomerServicePhoneNumber(): String

    fun getAutoRefillDisclosure(): String
    fun getPurchaseFCCZipCode(): String
    fun getFCCZipCode(): String
    fun getFCCZipCodeExpiry(): String
    /**
     * In CommonUIGlobalValuesV2 this removes the zip code and its expiry but keeps the purchase
     * zip code.
     */
    fun clearZipCode()

}
