/*
 * Static session store called from both Java and Kotlin, hence @JvmStatic throughout. Every getter
 * and setter goes straight to SharedPreferences, so all callers see the latest stored value.
 * Tokens are saved with an absolute expiry in epoch milliseconds. A token counts as valid only
 * when it is non-empty and time remains before that expiry. Setters apply asynchronously while
 * logoff commits, and nothing works until GlobalLibraryValues has an application context.
 */
package com.selnonia.generic.myaccountlibrary.oauth2serviceconnection

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.JsonParser
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues

/**
 * The signed-in session: OAuth tokens (RO/CCP, RONS, web RO), their expiry, the account id and
 * email, and the per-session flags the screens hand to each other. Kept in the LIBRARY_PREFS file
 * (the account id under ACCOUNT_ID, as GlobalOauthValuesV2 reads it), so a session outlives the
 * process until its token expires or logoff() clears it. The client ids and secrets are set by
 * the Application on each start and are held in memory only.
 */
object GlobalOauthValues {

    /**
     * File name and keys form the stored format; renaming one leaves the value already saved under
     * the old name unreadable.
     */
    private const val PREFS_LIBRARY = "LIBRARY_PREFS"
    private const val ACCOUNT_ID = "ACCOUNT_ID"
    private const val OAUTH_EMAIL = "OAUTH_EMAIL"
    private const val OAUTH_MIN = "OAUTH_MIN"
    private const val AUTH_TOKEN_RO_CCP = "AUTH_TOKEN_RO_CCP"
    private const val REFRESH_TOKEN_RO_CCP = "REFRESH_TOKEN_RO_CCP"
    private const val EXPIRY_RO_CCP = "EXPIRY_RO_CCP"
    private const val AUTH_TOKEN_RONS = "AUTH_TOKEN_RONS"
    private const val REFRESH_TOKEN_RONS = "REFRESH_TOKEN_RONS"
    private const val EXPIRY_RONS = "EXPIRY_RONS"
    private const val WEB_AUTH_RO_TOKEN = "WEB_AUTH_RO_TOKEN"
    private const val WEB_AUTH_RO_EXPIRY = "WEB_AUTH_RO_EXPIRY"
    private const val GUEST_USER = "GUEST_USER"
    private const val NEW_ACCOUNT = "NEW_ACCOUNT"
    private const val WEARABLE = "WEARABLE"
    private const val PAYMENT_SUCCESS = "PAYMENT_SUCCESS"
    private const val PAYMENT_SUCCESS_FOR_CONSENT = "PAYMENT_SUCCESS_FOR_CONSENT"
    private const val CHANGE_PLAN_SUCCESS = "CHANGE_PLAN_SUCCESS"
    private const val ONE_CLICK_PEGA_EVENT = "ONE_CLICK_PEGA_EVENT"
    /**
     * Prefix rather than a full key: the lowercased email is appended, giving one entry per
     * address.
     */
    private const val ACCOUNT_VERIFIED_BY_EMAIL = "ACCOUNT_VERIFIED_BY_EMAIL_"
    private const val BIOTOKEN = "biotoken"

    /** What logoff() removes: the session, not the device's biometric enrolment or verified emails. */
    private val SESSION_KEYS = listOf(
        ACCOUNT_ID, OAUTH_EMAIL, OAUTH_MIN, AUTH_TOKEN_RO_CCP, REFRESH_TOKEN_RO_CCP, EXPIRY_RO_CCP,
        AUTH_TOKEN_RONS, REFRESH_TOKEN_RONS, EXPIRY_RONS, WEB_AUTH_RO_TOKEN, WEB_AUTH_RO_EXPIRY,
        GUEST_USER, NEW_ACCOUNT, WEARABLE, PAYMENT_SUCCESS, PAYMENT_SUCCESS_FOR_CONSENT,
        CHANGE_PLAN_SUCCESS, ONE_CLICK_PEGA_EVENT
    )

    /**
     * Each starts as "" and a null passed to its setter also stores "", so these getters never
     * return null.
     */
    private var clientIdRO = ""
    private var clientSecretRO = ""
    private var clientIdRONS = ""
    private var clientSecretRONS = ""
    private var clientIdROLimited = ""
    private var clientSecretROLimited = ""
    private var ccuClientId = ""
    private var webAuthROScope = ""

    /**
     * Fetched on every access rather than held. The platform returns the same instance for one
     * file name, so all callers share its in-memory state.
     */
    private val prefs: SharedPreferences
        get() = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_LIBRARY, Context.MODE_PRIVATE)

    /**
     * A missing key reads as "", the same as a stored "" or null, which is why the presence checks
     * below test isNotEmpty.
     */
    private fun string(key: String): String = prefs.getString(key, "") ?: ""
    /**
     * apply updates memory at once and writes to disk in the background, so a read right after
     * this call already sees the new value.
     */
    private fun putString(key: String, value: String?) = prefs.edit().putString(key, value ?: "").apply()
    private fun flag(key: String): Boolean = prefs.getBoolean(key, false)
    private fun putFlag(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    /** Milliseconds left before the token stored with this expiry key runs out (negative once expired). */
    private fun remainingMillis(expiryKey: String): Long = prefs.getLong(expiryKey, 0L) - System.currentTimeMillis()

    /**
     * Converts to Long before multiplying: 3600 seconds gives now plus 3,600,000 ms.
     */
    private fun expiryFrom(expiresInSeconds: Long): Long = System.currentTimeMillis() + expiresInSeconds * 1000L

    // client credentials, set by the Application from the brand constants

    @JvmStatic fun setCLIENT_ID_RO(value: String?) { clientIdRO = value ?: "" }
    @JvmStatic fun getCLIENT_ID_RO(): String = clientIdRO
    @JvmStatic fun setCLIENT_SECRET_RO(value: String?) { clientSecretRO = value ?: "" }
    @JvmStatic fun getCLIENT_SECRET_RO(): String = clientSecretRO
    @JvmStatic fun setCLIENT_ID_RONS(value: String?) { clientIdRONS = value ?: "" }
    @JvmStatic fun getCLIENT_ID_RONS(): String = clientIdRONS
    @JvmStatic fun setCLIENT_SECRET_RONS(value: String?) { clientSecretRONS = value ?: "" }
    @JvmStatic fun getCLIENT_SECRET_RONS(): String = clientSecretRONS
    @JvmStatic fun setCLIENT_ID_ROLIMITED(value: String?) { clientIdROLimited = value ?: "" }
    @JvmStatic fun getCLIENT_ID_ROLIMITED(): String = clientIdROLimited
    @JvmStatic fun setCLIENT_SECRET_ROLIMITED(value: String?) { clientSecretROLimited = value ?: "" }
    @JvmStatic fun getCLIENT_SECRET_ROLIMITED(): String = clientSecretROLimited
    @JvmStatic fun setCCU_CLIENT_ID(value: String?) { ccuClientId = value ?: "" }
    @JvmStatic fun getCCU_CLIENT_ID(): String = ccuClientId
    @JvmStatic fun setWebAuthROScope(value: String?) { webAuthROScope = value ?: "" }
    @JvmStatic fun getWebAuthROScope(): String = webAuthROScope

    // account

    @JvmStatic fun getAccountId(): String = string(ACCOUNT_ID)
    /**
     * A null id stores "", which isAccountIdPresent and isLoggedIn then treat as signed out.
     */
    @JvmStatic fun setAccountId(accountId: String?) = putString(ACCOUNT_ID, accountId)
    @JvmStatic fun isAccountIdPresent(): Boolean = getAccountId().isNotEmpty()
    @JvmStatic fun getOauthEmail(): String = string(OAUTH_EMAIL)
    @JvmStatic fun setOauthEmail(email: String?) = putString(OAUTH_EMAIL, email)
    @JvmStatic fun getOauthMin(): String = string(OAUTH_MIN)
    @JvmStatic fun setOauthMin(min: String?) = putString(OAUTH_MIN, min)

    /** "Y" or "N" as last recorded for this email, "" when unknown. */
    @JvmStatic fun getAccountVerifiedByEmail(email: String?): String = string(ACCOUNT_VERIFIED_BY_EMAIL + (email ?: "").lowercase())
    /**
     * The key uses the lowercased email, so mixed-case forms of one address share an entry, and a
     * null email uses the bare prefix. Because the key varies per address, SESSION_KEYS cannot
     * list it, and these entries outlive logoff.
     */
    @JvmStatic fun setAccountVerifiedByEmail(email: String?, verified: String?) =
        putString(ACCOUNT_VERIFIED_BY_EMAIL + (email ?: "").lowercase(), verified)

    // RO / CCP token (the signed-in user's token)

    @JvmStatic fun getAuthTokenROorCCP(): String = string(AUTH_TOKEN_RO_CCP)
    @JvmStatic fun setAuthTokenROorCCP(token: String?) = putString(AUTH_TOKEN_RO_CCP, token)
    @JvmStatic fun getRefreshTokenROorCCP(): String = string(REFRESH_TOKEN_RO_CCP)
    @JvmStatic fun setRefreshTokenROorCCP(token: String?) = putString(REFRESH_TOKEN_RO_CCP, token)

    /** expiresIn: the token's lifetime in seconds, counted from now. */
    @JvmStatic fun setExpiryROorCCP(expiresIn: Int) = prefs.edit().putLong(EXPIRY_RO_CCP, expiryFrom(expiresIn.toLong())).apply()
    @JvmStatic fun isTokenROorCCPPresent(): Boolean = getAuthTokenROorCCP().isNotEmpty()
    /**
     * Needs both a stored token and a future expiry, so a token saved without setExpiryROorCCP
     * reads as expired. The minutes check below compares the same way against a threshold: 5
     * minutes is 300,000 ms, so with 4 minutes left it returns false.
     */
    @JvmStatic fun isTokenValidROorCCP(): Boolean = isTokenROorCCPPresent() && remainingMillis(EXPIRY_RO_CCP) > 0

    /** True when the RO/CCP token has more than the given minutes left. */
    @JvmStatic fun isTokenRemainingGreaterThan(minutes: Int): Boolean =
        isTokenROorCCPPresent() && remainingMillis(EXPIRY_RO_CCP) > minutes * 60_000L

    // RONS token

    @JvmStatic fun getAuthTokenRONS(): String = string(AUTH_TOKEN_RONS)
    @JvmStatic fun setAuthTokenRONS(token: String?) = putString(AUTH_TOKEN_RONS, token)
    @JvmStatic fun getRefreshTokenRONS(): String = string(REFRESH_TOKEN_RONS)
    @JvmStatic fun setRefreshTokenRONS(token: String?) = putString(REFRESH_TOKEN_RONS, token)
    /**
     * Same scheme as the RO/CCP token but under separate keys, so the two tokens expire
     * independently.
     */
    @JvmStatic fun setExpiryRONS(expiresIn: Int) = prefs.edit().putLong(EXPIRY_RONS, expiryFrom(expiresIn.toLong())).apply()
    @JvmStatic fun isTokenRONSPresent(): Boolean = getAuthTokenRONS().isNotEmpty()
    @JvmStatic fun isTokenValidRONS(): Boolean = isTokenRONSPresent() && remainingMillis(EXPIRY_RONS) > 0

    // web RO token: the JSON payload the web pages use (an OAuth token answer or the web_token object)

    @JvmStatic fun getWebAuthROToken(): String = string(WEB_AUTH_RO_TOKEN)

    /** Its lifetime comes from the payload's expires_in (seconds); without one it lasts for the session. */
    @JvmStatic fun setWebAuthROToken(payload: String?) {
        // expires_in may arrive as a JSON number or a string. A value that is not a whole number,
        // such as "3600.5", gives null and falls into the no-expiry case.
        val expiresIn = webPayloadField(payload, "expires_in")?.toLongOrNull()
        // Token and expiry go in one edit, so they are stored together. Long.MAX_VALUE minus the
        // current time stays positive, so a token without expires_in never expires by time. A null
        // payload stores "", which isTokenValidWebAuthRO rejects.
        prefs.edit()
            .putString(WEB_AUTH_RO_TOKEN, payload ?: "")
            .putLong(WEB_AUTH_RO_EXPIRY, if (expiresIn != null) expiryFrom(expiresIn) else Long.MAX_VALUE)
            .apply()
    }

    @JvmStatic fun isTokenValidWebAuthRO(): Boolean = getWebAuthROToken().isNotEmpty() && remainingMillis(WEB_AUTH_RO_EXPIRY) > 0

    /**
     * Asking for 10 minutes sets a threshold of 600,000 ms; a token with no expiry always passes
     * while its payload is non-empty.
     */
    @JvmStatic fun isTokenRemainingGreaterThanForWebAuthRO(minutes: Int): Boolean =
        getWebAuthROToken().isNotEmpty() && remainingMillis(WEB_AUTH_RO_EXPIRY) > minutes * 60_000L

    /** The email field of the web RO payload, "" when there is none. */
    @JvmStatic fun getOauthEmailFromWebROPayload(): String = webPayloadField(getWebAuthROToken(), "email") ?: ""

    /**
     * Returns the named top-level field as a string. It returns null when the payload is null,
     * empty or not a JSON object, when the field is absent or JSON null, or when the value cannot
     * be read as a string, since that exception is caught.
     */
    private fun webPayloadField(payload: String?, name: String): String? = try {
        val element = JsonParser.parseString(payload ?: "")
        if (element.isJsonObject && element.asJsonObject.has(name) && !element.asJsonObject.get(name).isJsonNull) {
            element.asJsonObject.get(name).asString
        } else {
            null
        }
    } catch (e: Exception) {
        null
    }

    // biometric login: ForgeRockManager keeps "userName|bioToken" under "biotoken"

    @JvmStatic fun getBioTokenId(): String = biotokenPart(1)
    @JvmStatic fun getBiometricsEnabledUserId(): String = biotokenPart(0)

    /**
     * "u|t" splits into two parts, so index 0 gives u and index 1 gives t. A missing value, or one
     * with no bar or extra bars, gives "" for both.
     */
    private fun biotokenPart(index: Int): String {
        val parts = string(BIOTOKEN).split("|")
        return if (parts.size == 2) parts[index] else ""
    }

    // session state

    /** Signed in: an account id and the user's RO/CCP token are stored (whether or not it has expired). */
    @JvmStatic fun isLoggedIn(): Boolean = isAccountIdPresent() && isTokenROorCCPPresent()

    @JvmStatic fun isGuestUser(): Boolean = flag(GUEST_USER)
    /**
     * Overload: the Boolean parameter makes this the setter for the same flag.
     */
    @JvmStatic fun isGuestUser(guest: Boolean) = putFlag(GUEST_USER, guest)
    @JvmStatic fun isNewAccount(): Boolean = flag(NEW_ACCOUNT)
    @JvmStatic fun setNewAccountId(newAccount: Boolean) = putFlag(NEW_ACCOUNT, newAccount)
    @JvmStatic fun getWearable(): Boolean = flag(WEARABLE)
    @JvmStatic fun setIsWearable(wearable: Boolean) = putFlag(WEARABLE, wearable)

    /** Ends the session: tokens, account and the session flags are removed. */
    @JvmStatic fun logoff() {
        // Removes only SESSION_KEYS, so the biometric entry and the per-email verification keys
        // stay. commit writes synchronously, so the removal is on disk before logoff returns.
        val editor = prefs.edit()
        SESSION_KEYS.forEach { editor.remove(it) }
        editor.commit()
    }

    // results that a finished web or payment flow leaves for the dashboard

    @JvmStatic fun getIsPaymentSuccess(): Boolean = flag(PAYMENT_SUCCESS)
    @JvmStatic fun setIsPaymentSuccess(success: Boolean) = putFlag(PAYMENT_SUCCESS, success)
    @JvmStatic fun getIsPaymentSuccessForConsent(): Boolean = flag(PAYMENT_SUCCESS_FOR_CONSENT)
    @JvmStatic fun setIsPaymentSuccessForConsent(success: Boolean) = putFlag(PAYMENT_SUCCESS_FOR_CONSENT, success)
    @JvmStatic fun getIsChangePlanSuccess(): Boolean = flag(CHANGE_PLAN_SUCCESS)
    @JvmStatic fun setIsChangePlanSuccess(success: Boolean) = putFlag(CHANGE_PLAN_SUCCESS, success)
    /**
     * An empty string means no pending event, which is how paymentSuccessFlag tests it.
     */
    @JvmStatic fun getOneClickPegaEvent(): String = string(ONE_CLICK_PEGA_EVENT)
    @JvmStatic fun setOneClickPegaEvent(event: String?) = putString(ONE_CLICK_PEGA_EVENT, event)

    /** True while a payment, change-plan or one-click offer result is waiting to be reset. */
    @JvmStatic
    val paymentSuccessFlag: Boolean
        get() = getIsPaymentSuccess() || getIsChangePlanSuccess() || getOneClickPegaEvent().isNotEmpty()
}
