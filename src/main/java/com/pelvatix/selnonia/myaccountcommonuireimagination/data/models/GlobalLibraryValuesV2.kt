/*
 * Reads settings for the account screens from two private SharedPreferences files and serves them
 * through GlobalLibraryValuesV2Interface. Every property is a computed getter that opens its
 * preferences file and reads on each access, so nothing is cached here and callers always see the
 * latest stored value. Absent keys fall back to defaults: false for flags, empty strings for text,
 * and fixed numbers for the UBI timing values, some of which are then clamped to a floor or
 * ceiling. The account id comes from the library file, the device id from system settings, and
 * everything else from the app-wide file.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data.models

import android.content.Context
import android.content.SharedPreferences
import android.net.wifi.WifiManager
import android.provider.Settings
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import javax.inject.Inject

/**
 * Takes a Context only to open preferences and system services and holds no state of its own, so
 * separate instances return identical values.
 */
class GlobalLibraryValuesV2 @Inject constructor(
    private val context: Context
) : GlobalLibraryValuesV2Interface {

    /**
     * Looked up again on every access instead of being stored in a field, so each getter reads
     * whatever is currently in the app-wide file.
     */
    private val appWidePrefs: SharedPreferences
        get() = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * A separate file from appWidePrefs; in this class only accountId reads from it.
     */
    private val libraryPrefs: SharedPreferences
        get() = context.getSharedPreferences(PREFS_LIBRARY, Context.MODE_PRIVATE)

    /**
     * Dashboard Reimagine Feature Flag
     */
    override val isDashboardReImagine: Boolean
        get() = appWidePrefs.getBoolean("DASHBOARD_REIMAGINE_FIREBASE", false)

    /**
     * Login Reimagine Feature Flag
     */
    override val isLoginReImagine: Boolean
        get() = appWidePrefs.getBoolean("REIMAGINE_LOGIN_ENABLED", false)

    /**
     * change Plans Zelda values
     */
    override val changePlanZelda: Map<String, String>
        get() {
            // Fetched once so all twelve reads in this getter use the same instance. Every key is
            // always present in the returned map, and a missing or null stored string becomes an
            // empty string, so callers must treat empty as unset.
            val prefs = appWidePrefs
            return mapOf(
                "changePlanZeldaHeader1" to (prefs.getString("changePlanZeldaHeader1", "") ?: ""),
                "changePlanZeldaHeader2" to (prefs.getString("changePlanZeldaHeader2", "") ?: ""),
                "changePlanZeldaBullet1" to (prefs.getString("changePlanZeldaBullet1", "") ?: ""),
                "changePlanZeldaBullet2" to (prefs.getString("changePlanZeldaBullet2", "") ?: ""),
                "changePlanZeldaBullet3" to (prefs.getString("changePlanZeldaBullet3", "") ?: ""),
                "changePlanZeldaBullet4" to (prefs.getString("changePlanZeldaBullet4", "") ?: ""),
                "changePlanZeldaBullet5" to (prefs.getString("changePlanZeldaBullet5", "") ?: ""),
                "changePlanZeldaBullet6" to (prefs.getString("changePlanZeldaBullet6", "") ?: ""),
                "changePlanZeldaTooltip1" to (prefs.getString("changePlanZeldaTooltip1", "") ?: ""),
                "changePlanZeldaTooltip2" to (prefs.getString("changePlanZeldaTooltip2", "") ?: ""),
                "changePlanZeldaTooltip3" to (prefs.getString("changePlanZeldaTooltip3", "") ?: ""),
                "changePlanZeldaButton" to (prefs.getString("changePlanZeldaButton", "") ?: "")
            )
        }

    /**
     * change Plans non-Zelda values
     */
    override val changePlanNonZelda: Map<String, String>
        get() {
            // Eleven keys, with only two tooltips against three in the Zelda map. Each call builds
            // a fresh map, and unset values come back as empty strings.
            val prefs = appWidePrefs
            return mapOf(
                "changePlanNonZeldaHeader1" to (prefs.getString("changePlanNonZeldaHeader1", "") ?: ""),
                "changePlanNonZeldaHeader2" to (prefs.getString("changePlanNonZeldaHeader2", "") ?: ""),
                "changePlanNonZeldaBullet1" to (prefs.getString("changePlanNonZeldaBullet1", "") ?: ""),
                "changePlanNonZeldaBullet2" to (prefs.getString("changePlanNonZeldaBullet2", "") ?: ""),
                "changePlanNonZeldaBullet3" to (prefs.getString("changePlanNonZeldaBullet3", "") ?: ""),
                "changePlanNonZeldaBullet4" to (prefs.getString("changePlanNonZeldaBullet4", "") ?: ""),
                "changePlanNonZeldaBullet5" to (prefs.getString("changePlanNonZeldaBullet5", "") ?: ""),
                "changePlanNonZeldaBullet6" to (prefs.getString("changePlanNonZeldaBullet6", "") ?: ""),
                "changePlanNonZeldaTooltip1" to (prefs.getString("changePlanNonZeldaTooltip1", "") ?: ""),
                "changePlanNonZeldaTooltip2" to (prefs.getString("changePlanNonZeldaTooltip2", "") ?: ""),
                "changePlanNonZeldaButton" to (prefs.getString("changePlanNonZeldaButton", "") ?: "")
            )
        }

    /**
     * Gets the UBI cache duration
     */
    override val ubiCacheDuration: Int
        get() {
            // Floor of 15: a stored 10 returns 15, a stored 30 returns 30, and an absent key
            // returns the default 15.
            val rawValue = appWidePrefs.getInt(UBI_CACHE_DURATION_KEY, 15)
            return when {
                rawValue < 15 -> 15
                else -> rawValue
            }
        }

    /**
     * Gets the UBI retry delay values
     */
    override val ubiRetryOneDelay: Int
        get() {
            // Each retry delay has a floor of 2 but its own default: 15 here, then 8, 7 and 7 for
            // the later delays. A stored 0 returns 2, and a stored 5 returns 5.
            val rawValue = appWidePrefs.getInt(UBI_RETRY_DELAY_ONE_KEY, 15)
            return when {
                rawValue < 2 -> 2
                else -> rawValue
            }
        }

    override val ubiRetryTwoDelay: Int
        get() {
            // Same floor of 2 as the first delay; an absent key yields 8.
            val rawValue = appWidePrefs.getInt(UBI_RETRY_DELAY_TWO_KEY, 8)
            return when {
                rawValue < 2 -> 2
                else -> rawValue
            }
        }

    override val ubiRetryThreeDelay: Int
        get() {
            // Floor of 2; an absent key yields 7.
            val rawValue = appWidePrefs.getInt(UBI_RETRY_DELAY_THREE_KEY, 7)
            return when {
                rawValue < 2 -> 2
                else -> rawValue
            }
        }

    override val ubiRetryFourDelay: Int
        get() {
            // Floor of 2; an absent key yields 7.
            val rawValue = appWidePrefs.getInt(UBI_RETRY_DELAY_FOUR_KEY, 7)
            return when {
                rawValue < 2 -> 2
                else -> rawValue
            }
        }

    /**
     * Gets the UBI retry count
     */
    val ubiRetryCount: Int
        get() {
            // Ceiling of 6 with no floor: a stored 9 returns 6, an absent key returns 5, and a
            // stored 0 or negative value passes through unchanged. It is not declared in the
            // interface, so only code holding this concrete class can read it.
            val rawValue = appWidePrefs.getInt(UBI_RETRY_COUNT_KEY, 5)
            return when {
                rawValue > 6 -> 6
                else -> rawValue
            }
        }

    /**
     * Checks if UBI auto request/retry is disabled
     */
    override val isUbiAutoRequestDisable: Boolean
        get() = appWidePrefs.getBoolean(UBI_AUTO_RETRY_DISABLE_KEY, false)

    /**
     * Gets change plan promo values
     */
    override val changePlanPromo: Map<String, String>
        get() {
            // Ten keys including the logo. As with the other maps, every key is present and unset
            // values come back as empty strings.
            val prefs = appWidePrefs
            return mapOf(
                "changePlanPromo1" to (prefs.getString("changePlanPromo1", "") ?: ""),
                "changePlanPromo2" to (prefs.getString("changePlanPromo2", "") ?: ""),
                "changePlanPromoBullet1" to (prefs.getString("changePlanPromoBullet1", "") ?: ""),
                "changePlanPromoBullet2" to (prefs.getString("changePlanPromoBullet2", "") ?: ""),
                "changePlanPromoBullet3" to (prefs.getString("changePlanPromoBullet3", "") ?: ""),
                "changePlanPromoBullet4" to (prefs.getString("changePlanPromoBullet4", "") ?: ""),
                "changePlanPromoBullet5" to (prefs.getString("changePlanPromoBullet5", "") ?: ""),
                "changePlanPromoBullet6" to (prefs.getString("changePlanPromoBullet6", "") ?: ""),
                "changePlanPromoButton" to (prefs.getString("changePlanPromoButton", "") ?: ""),
                "changePlanPromologo" to (prefs.getString("changePlanPromologo", "") ?: ""),
            )
        }

    /**
     * Gets change plan non-promo values
     */
    override val changePlanNonPromo: Map<String, String>
        get() {
            // Built the same way as changePlanPromo, with ten keys.
            val prefs = appWidePrefs
            return mapOf(
                "changePlanNonPromo1" to (prefs.getString("changePlanNonPromo1", "") ?: ""),
                "changePlanNonPromo2" to (prefs.getString("changePlanNonPromo2", "") ?: ""),
                "changePlanNonPromoBullet1" to (prefs.getString("changePlanNonPromoBullet1", "") ?: ""),
                "changePlanNonPromoBullet2" to (prefs.getString("changePlanNonPromoBullet2", "") ?: ""),
                "changePlanNonPromoBullet3" to (prefs.getString("changePlanNonPromoBullet3", "") ?: ""),
                "changePlanNonPromoBullet4" to (prefs.getString("changePlanNonPromoBullet4", "") ?: ""),
                "changePlanNonPromoBullet5" to (prefs.getString("changePlanNonPromoBullet5", "") ?: ""),
                "changePlanNonPromoBullet6" to (prefs.getString("changePlanNonPromoBullet6", "") ?: ""),
                "changePlanNonPromoButton" to (prefs.getString("changePlanNonPromoButton", "") ?: ""),
                "changePlanPromologo" to (prefs.getString("changePlanPromologo", "") ?: ""),
            )
        }

    /**
     * Gets account ID
     */
    override val accountId: String
        get() = libraryPrefs.getString(PREFS_KEY_ACCOUNT_ID, "") ?: ""

    /**
     * Braintree PayPal Feature Flag
     */
    override val isBraintreePaypal: Boolean
        get() {
            // The result is true only if both conditions hold: the stored flag is true and the
            // brand matches one of five fixed names. A true flag with any other brand gives false.
            // A null brand also gives false, because Kotlin's == is null-safe.
            val remoteConfigValue = appWidePrefs.getBoolean(BRAINTREE_PAYPAL, false)
            val brand = GlobalLibraryValues.getBrand()
            return remoteConfigValue && (brand == "TOTAL_WIRELESS" || brand == "SIMPLE_MOBILE" || brand == "SELNONIA" || brand == "NET10" || brand == "STRAIGHTTALK")
        }

    /**
     * Braintree Venmo Feature Flag
     */
    override val isBraintreeVenmo: Boolean
        get() = appWidePrefs.getBoolean(BRAINTREE_VENMO, false)

    /**
     * Braintree CLIENT TOKEN
     */
    override val brainTreeClientToken: String
        get() = appWidePrefs.getString(BRAINTREE_CLIENT_TOKEN, "") ?: ""

    /**
     * Gets the device id, falling back to the Wi-Fi MAC address when the Android id is empty
     */
    override val deviceId: String
        get() {
            // The secure ANDROID_ID setting is the first source.
            var deviceId: String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            // Null and empty are both treated as missing, and either one triggers the Wi-Fi
            // fallback.
            if (deviceId.isNullOrEmpty()) {
                // The as? cast and the ?. chain turn a missing service or missing connection info
                // into null instead of an exception.
                val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                deviceId = wifiManager?.connectionInfo?.macAddress
            }
            // Never returns null; when both sources fail, the result is an empty string.
            return deviceId ?: ""
        }

    override val isStoreLocatorWebEnabled: Boolean
        get() = appWidePrefs.getBoolean(PREFS_KEY_STORE_LOCATOR_WEB_ENABLED, false)

    /**
     * Returns an empty string when unset. This getter and isStoreLocatorWebEnabled read separate
     * keys, and neither checks the other.
     */
    override val storeWebLocatorUrl: String
        get() = appWidePrefs.getString(PREFS_KEY_STORE_LOCATOR_WEB_URL, "") ?: ""

    override val isNativeRefillEnabled: Boolean
        get() = appWidePrefs.getBoolean(ENABLE_NATIVE_REFILL, false)

    override val isNativeAutoPayEnabled: Boolean
        get() = appWidePrefs.getBoolean(ENABLE_NATIVE_AUTO_PAY, false)

    override val isNativePinRefillEnabled: Boolean
        get() = appWidePrefs.getBoolean(ENABLE_NATIVE_PIN_REFILL, false)

    /**
     * Unlike the UBI values, this one is not clamped: any stored integer is returned as is, and 15
     * is returned when the key is absent.
     */
    override val refillWithPinLength: Int
        get() = appWidePrefs.getInt(REFILL_WITH_PIN_LENGTH, 15)

    override val isFwaNewBadgeEnabled: Boolean
        get() = appWidePrefs.getBoolean(SHOW_HOME_INTERNET_NEW_BADGE, false)

    override val isFwaLiteEnabled: Boolean
        get() = appWidePrefs.getBoolean(ENABLE_FWA_LITE, false)

    /**
     * The fallback URL is used when the key is absent, and the elvis only satisfies the nullable
     * return type. A stored empty string is returned unchanged.
     */
    override val fwaHomeInternetUrl: String
        get() = appWidePrefs.getString(FWA_HOME_INTERNET_URL, FWA_HOME_INTERNET_FALLBACK_URL) ?: FWA_HOME_INTERNET_FALLBACK_URL

    /**
     * The file names stay private, while the key constants are public so other code can refer to
     * the same strings.
     */
    companion object {
        // Shared preferences names
        private const val PREFS_NAME = "APPWIDEPREFS"
        /**
         * GlobalOauthValuesV2 declares the same file name, and the two must stay equal for both
         * accountId getters to read one stored value.
         */
        private const val PREFS_LIBRARY = "LIBRARY_PREFS"

        // Shared preferences keys
        const val UBI_CACHE_DURATION_KEY = "UBI_CACHE_DURATION_KEY"
        const val UBI_RETRY_DELAY_ONE_KEY = "UBI_RETRY_DELAY_ONE_KEY"
        const val UBI_RETRY_DELAY_TWO_KEY = "UBI_RETRY_DELAY_TWO_KEY"
        const val UBI_RETRY_DELAY_THREE_KEY = "UBI_RETRY_DELAY_THREE_KEY"
        const val UBI_RETRY_DELAY_FOUR_KEY = "UBI_RETRY_DELAY_FOUR_KEY"
        const val UBI_RETRY_COUNT_KEY = "UBI_RETRY_COUNT_KEY"
        const val UBI_AUTO_RETRY_DISABLE_KEY = "UBI_AUTO_RETRY_DISABLE_KEY"
        const val BRAINTREE_PAYPAL = "BRAINTREE_PAYPAL"
        const val BRAINTREE_VENMO = "BRAINTREE_VENMO"
        const val BRAINTREE_CLIENT_TOKEN = "BRAINTREE_CLIENT_TOKEN"
        const val ENABLE_NATIVE_REFILL = "ENABLE_NATIVE_REFILL"
        const val ENABLE_NATIVE_AUTO_PAY = "ENABLE_NATIVE_AUTO_PAY"
        const val ENABLE_NATIVE_PIN_REFILL = "ENABLE_NATIVE_PIN_REFILL"
        const val REFILL_WITH_PIN_LENGTH = "REFILL_WITH_PIN_LENGTH"
        const val SHOW_HOME_INTERNET_NEW_BADGE = "SHOW_HOME_INTERNET_NEW_BADGE"
        const val ENABLE_FWA_LITE = "ENABLE_FWA_LITE"
        const val FWA_HOME_INTERNET_URL = "FWA_HOME_INTERNET_URL"

        // Default values
        const val FWA_HOME_INTERNET_FALLBACK_URL = "https://www.mobile-brand.example/5g-home-internet"

        // Keys for account and store locator
        private const val PREFS_KEY_ACCOUNT_ID = "ACCOUNT_ID"
        /**
         * The store locator keys are read from the app-wide file, not the library file that holds
         * the account id listed just above.
         */
        private const val PREFS_KEY_STORE_LOCATOR_WEB_ENABLED = "FEATURE_ENABLE_STORE_WEB_LOCATOR"
        private const val PREFS_KEY_STORE_LOCATOR_WEB_URL = "STORE_LOCATOR_WEB_URL"
    }
}
