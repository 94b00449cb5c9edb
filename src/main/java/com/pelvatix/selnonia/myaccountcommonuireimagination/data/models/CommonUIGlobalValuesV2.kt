/*
 * Wraps one app-wide private SharedPreferences file behind CommonUIGlobalValuesV2Interface, with
 * typed getters for stored values and setters only for the pay-now timers, running flag and device
 * correlation id. Every call reopens the preferences through the injected Context, so the instance
 * caches nothing. Missing strings read as "", longs as 0 and booleans as false. The zip code
 * getter reads CommonUIGlobalValues instead, and isMultiLine lets the current brand override the
 * stored flag.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data.models

import android.content.Context
import android.content.SharedPreferences
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import javax.inject.Inject

class CommonUIGlobalValuesV2 @Inject constructor(private val context: Context) :
    CommonUIGlobalValuesV2Interface {

    /**
     * Called for every read and write; the framework hands back the same SharedPreferences object
     * for a given name, so all calls share one store.
     */
    private fun getAppWidePrefs(): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    companion object {

        var zipcode: String = ""
        private const val PREFS_NAME = "APPWIDEPREFS"
        const val FCC_ZIP_CODE = "FCC_ZIP_CODE"
        const val FCC_ZIP_EXPIRY = "FCC_ZIP_EXPIRY"
        const val FCC_PURCHASE_ZIP_CODE = "FCC_PURCHASE_ZIP_CODE"
        const val MULTI_LINE = "MULTI_LINE"
        const val TF_REFILL_AND_REACTIVATION_TITLE = "TF_REFILL_AND_REACTIVATION_TITLE"
        const val TF_REFILL_AND_REACTIVATION_MSG = "TF_REFILL_AND_REACTIVATION_MSG"
        const val TF_CHANGE_PLAN_TITLE = "TF_CHANGE_PLAN_TITLE"
        const val TF_CHANGE_PLAN_MSG = "TF_CHANGE_PLAN_MSG"
        const val WEB_CHANGE_PLAN_ENTRY = "WEB_CHANGE_PLAN_ENTRY"

        const val WEB_CHANGE_PLAN = "WEB_CHANGE_PLAN"
        const val START_PAY_NOW_TIMER: String = "START_PAY_NOW_TIMER"
        const val END_PAY_NOW_TIMER: String = "END_PAY_NOW_TIMER"
        const val IS_PAY_NOW_TIMER_RUNNING: String = "IS_PAY_NOW_TIMER_RUNNING"
        const val DEVICE_DATA_CORRELATION_ID: String = "DEVICE_DATA_CORRELATION_ID"
        const val PSIM_INSTRUCT_URL: String = "PSIM_INSTRUCT_URL"
        const val CUSTOMER_SERVICE_PHONE_NUMBER = "CUSTOMER_SERVICE_PHONE_NUMBER"
        const val AUTO_REFILL_DISCLOSURE = "AUTO_REFILL_DISCLOSURE"
    }

    override fun getFCCZipCodeExpiry(): String {
        // A missing key already returns the "" default; the elvis guard only covers a stored null.
        return getAppWidePrefs().getString(FCC_ZIP_EXPIRY, "") ?:""
    }

    override fun clearZipCode() {
        // Both removals go through one editor, so the zip code and its expiry are dropped together
        // by a single apply; FCC_PURCHASE_ZIP_CODE is left untouched.
        getAppWidePrefs().edit().also {
            it.remove(FCC_ZIP_CODE)
            it.remove(FCC_ZIP_EXPIRY)
        }.apply()
    }

    override fun getPurchaseFCCZipCode(): String {
        return getAppWidePrefs().getString(FCC_PURCHASE_ZIP_CODE, "") ?:""
    }

    override fun getFCCZipCode(): String {
        return getAppWidePrefs().getString(FCC_ZIP_CODE, "") ?:""
    }

    override fun isMultiLine(): Boolean {
        // The stored flag is read first, but the brand check wins: for that brand string the
        // result is true even when MULTI_LINE is stored as false; otherwise the stored value
        // (default false) is returned.
        var multiLine = getAppWidePrefs().getBoolean(MULTI_LINE, false)
        return if (GlobalLibraryValues.getBrand().equals("STRAIGHTTALK"))
            true
        else
            multiLine
    }

    override fun getAutoRefillDisclosure(): String {
        return getAppWidePrefs().getString(AUTO_REFILL_DISCLOSURE, "") ?:""
    }
    override fun getTfRefillAndReactivationTitle(): String {
        return getAppWidePrefs().getString(TF_REFILL_AND_REACTIVATION_TITLE, "") ?:""
    }

    override fun getTfRefillAndReactivationMsg(): String {
        return getAppWidePrefs().getString(TF_REFILL_AND_REACTIVATION_MSG, "") ?:""
    }

    override fun getTfChangePlanTitle(): String {
        return getAppWidePrefs().getString(TF_CHANGE_PLAN_TITLE, "") ?:""
    }

    override fun getTfChangePlanMsg(): String {
        return getAppWidePrefs().getString(TF_CHANGE_PLAN_MSG, "") ?:""
    }

    override fun getWebChangePlanEntryURL(): String {
        return getAppWidePrefs().getString(WEB_CHANGE_PLAN_ENTRY, "") ?:""
    }

    override fun getWebChangePlanEntryPoint(): String {
        return getAppWidePrefs().getString(WEB_CHANGE_PLAN, "") ?:""
    }

    override fun getZipcode(): String {
        // Unlike the other getters, this one does not read APPWIDEPREFS.
        return CommonUIGlobalValues.getZipcode()
    }

    override fun setPayNowStartTimer(payNowTime: Long) {
        // apply updates memory at once and writes to disk in the background, so an immediate
        // getPayNowStartTimer already sees the new value.
        getAppWidePrefs().edit().let {
            it.putLong(START_PAY_NOW_TIMER, payNowTime)
        }.apply()
    }

    override fun getPayNowStartTimer(): Long {
        // Returns 0 until setPayNowStartTimer has stored a value.
        return getAppWidePrefs().getLong(START_PAY_NOW_TIMER, 0)
    }

    override fun setPayNowEndTimer(payNowTime: Long) {
        getAppWidePrefs().edit().let {
            it.putLong(END_PAY_NOW_TIMER, payNowTime)
        }.apply()
    }

    override fun getPayNowEndTimer(): Long {
        return getAppWidePrefs().getLong(END_PAY_NOW_TIMER, 0)
    }

    override fun setIsPayNowTimerRunning(isTimerRunning: Boolean) {
        getAppWidePrefs().edit().let {
            it.putBoolean(IS_PAY_NOW_TIMER_RUNNING, isTimerRunning)
        }.apply()
    }

    override fun getIsPayNowTimerRunning(): Boolean {
        return getAppWidePrefs().getBoolean(IS_PAY_NOW_TIMER_RUNNING, false)
    }

    override fun setDeviceDataCorrelationId(deviceDataId: String) {
        getAppWidePrefs().edit().let {
            it.putString(DEVICE_DATA_CORRELATION_ID, deviceDataId)
        }.apply()
    }

    override fun getDeviceDataCorrelationId(): String {
        return getAppWidePrefs().getString(DEVICE_DATA_CORRELATION_ID, "") ?:""
    }

    override fun getPSimInstructUrl(): String {
        // Unlike the other string getters, a missing key gives a built-in URL instead of "", and
        // the same literal backs the elvis fallback.
        return getAppWidePrefs().getString(
            PSIM_INSTRUCT_URL,
            "https://support.carrier.example/en/brands/device/tutorial/1/"
        ) ?: ("https://support.carrier.example/en/brands/device/tutorial/1/")
    }

    override fun getCustomerServicePhoneNumber(): String {
        return getAppWidePrefs().getString(CUSTOMER_SERVICE_PHONE_NUMBER, "") ?:""
    }
}
