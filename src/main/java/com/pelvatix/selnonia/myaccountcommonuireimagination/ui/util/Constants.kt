/*
 * Holds shared constants for the UI layer: plain values in the companion object, an enum of
 * payment flow kinds, and two objects that group payment bundle keys and web callback names.
 * Nothing here has behaviour. Every value except the enum is a compile-time const, so it is
 * inlined into callers, and a changed value reaches another module only after that module is
 * recompiled.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.util

class Constants {
    companion object {
        const val UNLIMITED_MEGA_BITES = 200
        /**
         * Empty text. The next constant is a single space, so the two are distinct values and not
         * interchangeable.
         */
        const val EMPTY_STRING = ""
        const val EMPTY_STRING_WITH_SPACE = " "
        /**
         * A zero amount written with one decimal place and no symbol, unlike the next constant,
         * which adds a dollar sign and two places.
         */
        const val DECIMAL_WITH_ZERO = "0.0"
        const val DECIMAL_WITH_CURRENCY = "$0.00"
        const val PLAN_PRICE = "plan_price"
        /**
         * This is the four-letter text "null", not a Kotlin null, so comparing against it only
         * matches strings that literally spell that word.
         */
        const val EMPTY_VALUE = "null"
        const val TRUE_STRING = "true"
        const val SNACK_BAR_DEFAULT_TIME = 5000L
        const val USER_NAME_PREFIX = "89"
        const val NETWORK_ERROR = "Network Error!"
        const val PEGA_REQUEST = "pega-request"
        const val DASH = "-"
        /**
         * Has the same value as SNACK_BAR_DEFAULT_TIME but is a separate constant, so changing one
         * does not change the other.
         */
        const val ST_SNACK_BAR_DEFAULT_TIME = 5000L
        const val INVALID_SERVER_RESPONSE = "INVALID_SERVER_RESPONSE"
        const val ERROR_999 = 999
        const val ERROR_10515_ACCOUNT_LOCKED = 10515
        const val ERROR_10200_ACCOUNT_NOT_FOUND = 10200
        const val AVAILABLE_REWARDS = "available_rewards"
        const val IS_LOYALTY_REWARDS_ENROLLED = "is_Loyalty_Rewards_Enrolled"
        const val ACCOUNT_CREATED = "ACCOUNT_CREATED"
        /** The value GlobalLibraryValues.getLanguage() gives for Spanish (GlobalLibraryValues.SPANISH). */
        const val SPANISH_LANGUAGE = "SPA"
    }

    /**
     * The kinds of payment journey the UI distinguishes. Adding an entry can break any exhaustive
     * when over this enum.
     */
    enum class PaymentFlowType {
        RefillAndPurchaseFlow, ManageAutoPayFlow, EnrollInAutoPayFlow, ChangePlanFlow
    }

    /**
     * String keys for putting and reading payment data in a bundle. The sender and the receiver
     * must use the same key.
     */
    object PaymentBundleKeys {
        const val PAYMENT_BUNDLE = "PAYMENT_BUNDLE"
        const val BILLING_PLAN_TYPE = "BILLING_PLAN_TYPE"
        const val ORDER_ITEMS = "ORDER_ITEMS"
    }

    /**
     * Kebab-case event names matched against callback strings, grouped so that call sites read as
     * WebCallBack.NAME.
     */
    object WebCallBack {
        const val AUTO_REFILL_CANCELLED = "auto-refill-cancelled"
        const val AUTO_REFILL_ENROLLED = "auto-refill-enrolled"
        const val ADD_LINE_SUCCESSFUL = "add-line-successful"
        const val PAYMENT_UPDATED = "payment-updated"
        const val PAYMENT_SUCCESSFUL = "payment-successful"
        const val CLOSE = "close"
        const val REDEMPTION_SUCCESSFUL = "redemption-successful"
        const val ACTIVATED_ESIM = "activated-esim"
        const val ACTIVATION_SUCCESSFUL = "activation-successful"
        const val DATA_ADDON_SUCCESSFUL = "data-addon-successful"
        const val TEXT_ADDON_SUCCESSFUL = "text-addon-successful"
        const val ILD_ADDON_SUCCESSFUL = "ild-addon-successful"
        const val DASHBOARD = "dashboard"
        const val COULD_NOT_VERIFY_LINE = "could-not-verify-line"
        const val FWA_ACTIVATION_SUCCESSFUL = "fwa-activation-successful"
    }

}
