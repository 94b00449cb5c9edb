/*
 * Builds the token bundle handed to a web view. It checks login and token validity through
 * GlobalOauthValues, tags the stored token JSON with a flow label, and wraps it with account
 * details in a SharedToken. That SharedToken is serialized with Gson and embedded in a javascript:
 * URL. Calls run getJSTokenFunc → getCurrentTokensByJSON → getCurrentTokens → the private tagging
 * helper. The companion field data holds the last tagged token and is overwritten by every call
 * that reaches the tagging step, so all callers share it.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.changeplan.tokens

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.exception.InvalidTokenTypeException
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.tokens.SharedToken
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.tokens.WebToken

class TokenManager {
    companion object {
        /**
         * Assigned only inside getCurrentTokens before it is read; reading it before any
         * valid-token call throws UninitializedPropertyAccessException.
         */
        lateinit var data: String

        @Throws(InvalidTokenTypeException::class)
        fun getCurrentTokens(fromOneClickPega: Boolean, fromPegaNotificationTile: String, interactionId: String = "", weeklyPlansFlow: Boolean, flowType: String?): SharedToken? {
            if (!GlobalOauthValues.isLoggedIn()) {
                return null
            }
            if (GlobalOauthValues.isTokenValidWebAuthRO()) {
                data = if (fromPegaNotificationTile == "LearnMoreWebView") {
                    addTealiumEvents(GlobalOauthValues.getWebAuthROToken(), "Android_StraightTalk_OneClick_LearnMore", fromPegaNotificationTile, interactionId)
                } else if (fromPegaNotificationTile == "manageTrialWebView") {
                    addTealiumEvents(GlobalOauthValues.getWebAuthROToken(), "Android_StraightTalk_OneClick_ManageTrial")
                } else {
                    addTealiumEvents(GlobalOauthValues.getWebAuthROToken(), "Android_StraightTalk_ChangePlan")
                }
            } else {
                throw InvalidTokenTypeException("No RO CCP Auth Token")
            }
            // Quotes are escaped so the token survives being embedded in the JavaScript call
            val escapedData = data.replace("\"", "\\\"")
            // Every branch builds the same SharedToken with account id, brand, email and channel
            // APP. A flowType of Redeem_Now swaps the last field for a fixed value only when
            // neither boolean flag is set. A null flowType never matches, since Kotlin's nullable
            // equals returns false.
            return if (fromOneClickPega) {
                SharedToken(null, null, WebToken(escapedData), GlobalOauthValues.getAccountId(), GlobalLibraryValues.getBrand(), "APP", GlobalOauthValues.getOauthEmail(), flowType)
            } else if (weeklyPlansFlow) {
                SharedToken(null, null, WebToken(escapedData), GlobalOauthValues.getAccountId(), GlobalLibraryValues.getBrand(), "APP", GlobalOauthValues.getOauthEmail(), flowType)
            }
            else if(flowType.equals("Redeem_Now")){
                SharedToken(null, null, WebToken(escapedData), GlobalOauthValues.getAccountId(), GlobalLibraryValues.getBrand(), "APP", GlobalOauthValues.getOauthEmail(), "webview-all-phones")
            }
            else{
                SharedToken(null, null, WebToken(escapedData), GlobalOauthValues.getAccountId(), GlobalLibraryValues.getBrand(), "APP", GlobalOauthValues.getOauthEmail(), flowType)
            }
        }

        @Throws(InvalidTokenTypeException::class)
        fun getCurrentTokensByJSON(fromOneClickPega: Boolean, fromPegaNotificationTile: String, interactionId: String = "", weeklyPlansFlow: Boolean, flowType: String?): String {
            val currentTokens = getCurrentTokens(fromOneClickPega, fromPegaNotificationTile, interactionId, weeklyPlansFlow, flowType)
            if (currentTokens != null) {
                return Gson().toJson(currentTokens)
            }
            return ""
        }

        @Throws(InvalidTokenTypeException::class)
        fun getJSTokenFunc(fromOneClickPega: Boolean, fromPegaNotificationTile: String, interactionId: String = "", weeklyPlansFlow: Boolean, flowType: String?): String {
            // The typeof guard skips the call when the page has not defined setTokenDetails. The
            // JSON sits between single quotes, so a logged-out user produces setTokenDetails('').
            return "javascript:if(typeof setTokenDetails === \"function\") { setTokenDetails('" + getCurrentTokensByJSON(fromOneClickPega, fromPegaNotificationTile, interactionId, weeklyPlansFlow, flowType) + "'); }"
        }

        /**
         * Parses the token as a JSON object and adds PLATFORM_BRAND_FLOW. For the learn-more tile
         * with a non-empty interaction id, it also adds Channel APP and InteractionID. For
         * example, {"a":1} with id 42 becomes
         * {"a":1,"PLATFORM_BRAND_FLOW":label,"Channel":"APP","InteractionID":"42"}. A null or
         * blank token yields an empty string.
         */
        private fun addTealiumEvents(roToken: String?, platformBrandFlow: String, fromPegaNotificationTile: String = "", interactionId: String = ""): String {
            if (roToken != null && roToken.trim().isNotEmpty()) {
                val gson = Gson()
                val jsonObject = gson.fromJson(roToken, JsonObject::class.java)
                if (fromPegaNotificationTile == "LearnMoreWebView") {
                    jsonObject.addProperty("PLATFORM_BRAND_FLOW", platformBrandFlow)
                    if (interactionId.length > 0) {
                        jsonObject.addProperty("Channel", "APP")
                        jsonObject.addProperty("InteractionID", interactionId)
                    }
                } else {
                    jsonObject.addProperty("PLATFORM_BRAND_FLOW", platformBrandFlow)
                }
                return gson.toJson(jsonObject)
            }
            return ""
        }
    }
}
