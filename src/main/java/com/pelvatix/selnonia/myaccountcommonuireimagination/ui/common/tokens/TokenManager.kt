/*
 * Builds a SharedToken for the logged-in session from GlobalOauthValues, either as an object or as
 * Gson JSON, and supplies a JavaScript snippet for a web page. Both token builders apply the same
 * checks in the same order. If the user is not logged in they return null. If the RO/CCP token is
 * missing or empty, or either validity check fails, they throw InvalidTokenTypeException. The
 * flow-aware builder first rewrites the web token JSON through addTealiumEvents and stores the
 * result in the shared data field, then picks the flow value given to SharedToken.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.tokens

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.exception.InvalidTokenTypeException

class TokenManager {
    companion object{
        /**
         * Shared companion state that is overwritten by every createSharedTokenWithFlowType call
         * that passes the checks; reading it before any such call throws
         * UninitializedPropertyAccessException.
         */
        lateinit var data:String

        @Throws(InvalidTokenTypeException::class)
        fun getCurrentTokens(): SharedToken? {
            return if (GlobalOauthValues.isLoggedIn()) {
                if (GlobalOauthValues.getAuthTokenROorCCP() != null &&
                    GlobalOauthValues.getAuthTokenROorCCP().isNotEmpty()
                ) {
                    if (GlobalOauthValues.isTokenValidROorCCP() &&
                        GlobalOauthValues.isTokenValidWebAuthRO()
                    ) {
                        SharedToken(
                            null, null, WebToken(GlobalOauthValues.getWebAuthROToken()),
                            GlobalOauthValues.getAccountId(),
                            GlobalLibraryValues.getBrand(),
                            "APP",
                            GlobalOauthValues.getOauthEmail(),
                            null,
                            null
                        )
                    } else {
                        throw InvalidTokenTypeException("No RO CCP Auth Token")
                    }
                } else {
                    throw InvalidTokenTypeException("No RO CCP Auth Token")
                }
            } else {
                return null
            }
        }

        @Throws(InvalidTokenTypeException::class)
        fun getCurrentTokensByJSON(): String {
            val currentTokens = getCurrentTokens()
            if (currentTokens != null) {
                val gson = Gson()
                return gson.toJson(currentTokens)
            }
            return ""
        }

        @Throws(InvalidTokenTypeException::class)
        fun createSharedTokenWithFlowType(fromOneClickPega: Boolean, fromPegaNotificationTile: String, interactionId: String = "",
                                          weeklyPlansFlow: Boolean ,flowType: String?): SharedToken? {
            return if (GlobalOauthValues.isLoggedIn()) {
                if (GlobalOauthValues.getAuthTokenROorCCP() != null &&
                    GlobalOauthValues.getAuthTokenROorCCP().isNotEmpty()
                ) {
                    if (GlobalOauthValues.isTokenValidROorCCP() &&
                        GlobalOauthValues.isTokenValidWebAuthRO()
                    ) {

                        // Only the "LearnMoreWebView" branch forwards interactionId and flowType,
                        // so Channel, InteractionID and flow can be added. The other two branches
                        // rely on the empty-string defaults, so their token JSON never gains a
                        // flow key.
                        if(fromPegaNotificationTile == "LearnMoreWebView"){  //used Pega
                            data = addTealiumEvents(GlobalOauthValues.getWebAuthROToken(), "Android_StraightTalk_OneClick_LearnMore",
                                fromPegaNotificationTile, interactionId, flowType)
                        }
                        else if (fromPegaNotificationTile == "manageTrialWebView"){
                            data = addTealiumEvents(GlobalOauthValues.getWebAuthROToken(), "Android_StraightTalk_OneClick_ManageTrial")
                        }
                        else{
                           data = addTealiumEvents(GlobalOauthValues.getWebAuthROToken(), "Android_StraightTalk_ChangePlan")
                        }
                        // With fromOneClickPega or weeklyPlansFlow, flowType is passed as is and
                        // may be null. Otherwise "Redeem_Now" maps to "webview-all-phones" and any
                        // other value maps to null. For example, false, false and "Redeem_Now"
                        // give "webview-all-phones".
                        if(fromOneClickPega || weeklyPlansFlow){
                            SharedToken(null, null, WebToken(data), GlobalOauthValues.getAccountId(),
                                GlobalLibraryValues.getBrand(),
                                "APP",
                                GlobalOauthValues.getOauthEmail(),
                                flowType,
                                null )

                        }else {
                            if(flowType == "Redeem_Now"){
                                SharedToken(null, null, WebToken(data), GlobalOauthValues.getAccountId(),
                                    GlobalLibraryValues.getBrand(),
                                    "APP",
                                    GlobalOauthValues.getOauthEmail(),
                                    "webview-all-phones",
                                    null )
                            }
                            else
                        SharedToken(null, null, WebToken(data), GlobalOauthValues.getAccountId(),
                            GlobalLibraryValues.getBrand(),
                            "APP",
                            GlobalOauthValues.getOauthEmail(),
                            null,
                            null )
                       }


                    } else {
                        throw InvalidTokenTypeException("No RO CCP Auth Token")
                    }
                } else {
                    throw InvalidTokenTypeException("No RO CCP Auth Token")
                }
            } else {
                return null
            }
        }

        /**
         * The script waits for DOMContentLoaded and calls setTokenDetails only if the page defines
         * it as a function, so pages without that function raise no script error.
         */
        fun notifyViaJS(): String {
            return "document.addEventListener('DOMContentLoaded', function() {\n" +
                    "if(typeof setTokenDetails === \"function\") {" +
                    "    setTokenDetails(); \n" +
                    "}" +
                    "});"
        }


        /**
         * This method will add the event value PLATFORM_BRAND_FLOW (and, where given, the interaction and flow values) to the token object
         */
        private fun addTealiumEvents(roToken: String?, platformBrandFlow: String, fromPegaNotificationTile: String = "", interactionId: String = "", flowType: String? = ""): String {
            // A null or empty token skips parsing, so the caller wraps "" in WebToken.
            if (roToken.isNullOrEmpty()) {
                return ""
            }

            val gson = Gson()
            // The token text must be a JSON object; Gson throws JsonSyntaxException on malformed
            // input, and this exception is not InvalidTokenTypeException.
            val json = gson.fromJson(roToken, JsonObject::class.java)

            if(fromPegaNotificationTile == "LearnMoreWebView") {
                json.addProperty("PLATFORM_BRAND_FLOW", platformBrandFlow)
                // Channel and InteractionID are added only for LearnMoreWebView with a non-empty
                // interactionId. PLATFORM_BRAND_FLOW is added in both branches and replaces any
                // existing key of that name.
                if (interactionId.isNotEmpty()) {
                    json.addProperty("Channel", "APP")
                    json.addProperty("InteractionID", interactionId)
                }
            }else{
                json.addProperty("PLATFORM_BRAND_FLOW", platformBrandFlow)
            }

            // The flow key is written only for a non-null, non-empty flowType. For example,
            // "Redeem_Now" adds "flow":"Redeem_Now" to the serialized token.
            if(!flowType.isNullOrEmpty())
                json.addProperty("flow", flowType)

            return gson.toJson(json)
        }

    }
}
