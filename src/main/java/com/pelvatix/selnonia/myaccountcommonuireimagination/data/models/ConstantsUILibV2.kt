/*
 * Groups shared string constants for plan categories, warning-alert keys and values, fixed plan
 * part numbers, plan types and log tags, together with brand checks.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data.models

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues

object ConstantsUILibV2 {

    const val CAT_SERVICE_PLAN = "SERVICE_PLAN"
    const val WARNING_ALERT = "warningAlert"
    /**
     * Held as the string "true" rather than a Boolean, so any comparison must be made against this
     * string.
     */
    const val WARNING_ALERT_VALUE = "true"
    const val WARNING_MESSAGE = "warningMessage"
    const val WARNING_MESSAGE_VALUE = "stByopPromoAlertRequired"
    const val WARNING_SWITCH_MESSAGE_VALUE = "switchPlanAlertRequired"

    const val TFAPPFWALT0070_PLAN_PART_NO = "TFAPPFWALT0070"
    const val _55_DOLLAR_PLAN_PART_NO = "STAPP20055"  // hardcoded plan for $55
    const val _60_DOLLAR_TABLET_PLAN_PART_NO = "STAPP0060TABLET"  // hardcoded plan for $60 tablet
    const val _65_DOLLAR_PLAN_PART_NO = "STAPP0065ILD"  // hardcoded plan for $65 ILD
    const val _50_DOLLAR_TABLET_PLAN_PART_NO = "STAPP0050TABLET"  // hardcoded plan for $50 tablet

    const val TYPE_RDMMINNOW = "RDMMINNOW"

    const val PLAN_EXTENDED = "EXTENDED"
    const val PLAN_PAYGO = "PAYGO"
    const val PLAN_FWA = "FWA"
    const val PLAN_MLD = "MLD"
    const val PLAN_NONMLD = "NONMLD"

    const val PEGA_OFFER_CLICK_ACTION_LOG = "PEGA_OFFER_CLICK_ACTION"
    const val PEGA_ONE_CLICK_OFFER_LOG = "PEGA_ONE_CLICK_OFFER"
    const val ACCOUNT_DETAILS_API_LOG = "ACCOUNT_DETAILS"
    const val CHAR_SERVICE_EXPIRY_DATE="serviceExpiryDate"

    /**
     * Each brand check is an exact, case-sensitive match on GlobalLibraryValues.getBrand(); since
     * the three strings differ, at most one check is true at a time.
     */
    fun isStraightTalk() : Boolean {
        return GlobalLibraryValues.getBrand() == "STRAIGHTTALK"
    }

    fun isSelnonia() : Boolean {
        return GlobalLibraryValues.getBrand() == "SELNONIA"
    }

    fun isTotal() : Boolean {
        return GlobalLibraryValues.getBrand() == "TOTAL_WIRELESS"
    }

}
