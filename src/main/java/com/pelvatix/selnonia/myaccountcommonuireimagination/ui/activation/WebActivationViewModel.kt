/*
 * Turns messages from the web activation page into app actions, running each on the main
 * dispatcher inside viewModelScope. A "request" action is matched against a fixed set of type
 * tags. Each tag is checked on its own, so a message carrying several tags triggers several
 * navigations in the order shown. A "response" action carries an account-creation payload. It is
 * parsed with Gson, passed to AccountMgtViewModel.handleCreatedAccount, and any failure goes back
 * to the page as a JavaScript alert.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.activation

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseCreateAccount
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.NavigatorDest
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.accountmgt.AccountMgtViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.WebViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class WebActivationViewModel: WebViewModel<DeviceActivateViewModel>() {

    override fun onProcess(action: String, types: ArrayList<String>, payload: JsonElement?) {
        viewModelScope.launch(Dispatchers.Main) {
            // The action is compared without regard to case, but the type tags are matched
            // exactly, because ArrayList.contains is case-sensitive.
            if(action.equals("request",ignoreCase = true))
            {
                if(types.contains("close"))
                {
                    navigateTo(NavigatorDest("webviewActivation"))
                }
                if(types.contains("otheractivation"))
                {
                    routeTo(NavigatorDest("launched_webview_other_activation"))
                }
                if(types.contains("dashboard"))
                {
                    routeTo(NavigatorDest("dashboard"))
                }
                if(types.contains("activated"))
                {
                    // The completion flag is set before navigating, so any screen reading it after
                    // navigation sees the activation as finished. The "activated_esim" tag below
                    // does the same but goes to a different dashboard route.
                    GlobalLibraryValues.setActivationCompleted(true)
                    MyAccountFirebaseLogs.setEventLogs("Activation_Successful_v3",GlobalOauthValues.getOauthEmail(),"","")
                    navigateTo(NavigatorDest("launched_dashboard"))
                }
                if(types.contains("activated_esim"))
                {
                    GlobalLibraryValues.setActivationCompleted(true)
                    MyAccountFirebaseLogs.setEventLogs("Activation_Successful_v3",GlobalOauthValues.getOauthEmail(),"","")
                    navigateTo(NavigatorDest("launched_dashboard_esim"))
                }
                if(types.contains("ro")) //ask login
                {
                    routeTo(NavigatorDest("login", "webviewActivation"))
                }
            }
            else if( action.equals("response",ignoreCase = true)  )
            {
                val signUp = types.contains("accountcreated")

                // Examples: with ["accountcreated"] the value is true, with
                // ["accountcreated","authenticated"] it is false, and with neither tag it is
                // false.
                val authenticatedSL = if (types.contains("authenticated")) false else signUp

                // A null payload makes the response a no-op, and no alert is shown.
                payload?.let {
                    try {
                        // asJsonObject throws if the payload is not a JSON object, and the catch
                        // below turns that into an alert. A missing or blank "email" falls back to
                        // the value taken from the web payload.
                        var email: String = it.asJsonObject["email"]?.asString ?: ""
                        if (email.isBlank()) {
                            email = GlobalOauthValues.getOauthEmailFromWebROPayload()
                        }
                        val username = if (email.isBlank()) "" else email

                        val gson = Gson()
                        val response = gson.fromJson(payload, ResponseCreateAccount::class.java)
                        val handledResponse = AccountMgtViewModel.handleCreatedAccount(
                            response,
                            username,
                            authenticatedSL
                        )
                        // A handled response that reports failure is raised as an exception, so it
                        // uses the same alert path as parse errors and shows respDescr as the
                        // message.
                        if (!handledResponse.returnValue) {
                            throw Exception(handledResponse.respDescr)
                        }
                    } catch (e: Exception) {
                        // quote the message so it is a safe JavaScript string literal
                        callJSFunc("javascript:alert(${JSONObject.quote(e.message.toString())})")
                    }
                }

            }
        }
    }

}
