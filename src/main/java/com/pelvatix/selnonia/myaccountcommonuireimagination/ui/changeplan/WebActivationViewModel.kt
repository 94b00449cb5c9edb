/*
 * Bridges messages from a web page's JavaScript into app navigation and screen closing. onProcess
 * branches on the action string and its list of types, turning matches into NavigatorDest values
 * for navigateTo, which hands them to the routeManager of the shared ChangePlanWebViewViewModel.
 * Both lateinit collaborators must be set through their setters before any message arrives, or the
 * first access throws UninitializedPropertyAccessException. Response messages have their payload
 * parsed, and a parse failure is shown back in the page as a JavaScript alert.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.changeplan

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.selnonia.generic.myaccountlibrary.activation.repository.ITokenServiceRepository
import com.selnonia.generic.myaccountlibrary.networking.Failure
import com.selnonia.generic.myaccountlibrary.networking.Success
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseCreateAccount
import com.pelvatix.nsawebview.IWebJS
import com.pelvatix.nsawebview.WebViewViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.NavigatorDest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WebActivationViewModel : WebViewViewModel(),
    IWebJS {
    /**
     * Used by navigateTo and close; set it with setDeviceActivateViewModel before either runs.
     */
    lateinit var _changePlanWebViewViewModel: ChangePlanWebViewViewModel
    /**
     * Read only by updateTokens, to refresh the "ro" token.
     */
    lateinit var _tokenServiceRepository: ITokenServiceRepository

    /**
     * Callback that receives whether a token refresh succeeded.
     */
    interface IUpdateTokensResult {
        fun onResult(issuccess: Boolean)
    }

    fun setDeviceActivateViewModel(changePlanWebViewViewModel: ChangePlanWebViewViewModel) {
        _changePlanWebViewViewModel = changePlanWebViewViewModel
    }

    fun setTokenServiceRepository(tokenServiceRepository: ITokenServiceRepository) {
        _tokenServiceRepository = tokenServiceRepository
    }

    fun navigateTo(to: NavigatorDest) {
        // Navigation is moved onto the main thread, whatever thread the bridge used to call
        // onProcess.
        viewModelScope.launch(Dispatchers.Main) {
            _changePlanWebViewViewModel.routeManager.navigateTo(to)
        }
    }

    // Handles messages posted by the web page through the JS bridge
    override fun onProcess(action: String, types: ArrayList<String>, payload: JsonElement?) {
        when {
            // The match ignores case, so "REQUEST" also matches. "close" and "dashboard" are
            // checked on their own, so a message with both types closes the screen and also
            // navigates. "ro" is checked last and returns.
            action.equals("request", true) -> {
                if (types.contains("close")) {
                    close()
                }
                if (types.contains("dashboard")) {
                    val destination: NavigatorDest =
                        NavigatorDest("dashboard")
                    navigateTo(destination)
                }
                if (types.contains("ro")) {
                    viewModelScope.launch(Dispatchers.Main) {
                        val destination: NavigatorDest =
                            NavigatorDest("login", "changePlanWebView")
                        navigateTo(destination)
                    }
                    return
                }
            }

            // Each branch returns, so only the first matching type in this order is used. For
            // example, types ["reject-offer", "accept-offer"] go to accept-offer.
            action.equals("pega-request", true) -> {
                if (types.contains("accept-offer")) {
                    val destination: NavigatorDest = NavigatorDest("accept-offer")
                    navigateTo(destination)
                    return
                }
                if (types.contains("reject-offer")) {
                    val destination: NavigatorDest = NavigatorDest("reject-offer")
                    navigateTo(destination)
                    return
                }
                if (types.contains("cancel-trial")) {
                    val destination: NavigatorDest = NavigatorDest("cancel-trial")
                    navigateTo(destination)
                    return
                }
                if (types.contains("keep-trial")) {
                    val destination: NavigatorDest = NavigatorDest("keep-trial")
                    navigateTo(destination)
                    return
                }
                if (types.contains("pega-dashboard")) {
                    val destination: NavigatorDest = NavigatorDest("pega-dashboard")
                    navigateTo(destination)
                    return
                }
            }

            action.equals("response", true) -> {
                types.contains("accountcreated")
                types.contains("authenticated")

                payload?.let {
                    try {
                        var ptt = ""
                        // If the payload has no "email" key, ptt stays empty. If the payload is
                        // not a JSON object, asJsonObject throws, and the catch below handles it.
                        if (it.asJsonObject["email"] != null) {
                            ptt = it.asJsonObject["email"].asString
                        }
                        // A blank email from the page falls back to the email stored in
                        // GlobalOauthValues.
                        val innerPayloadstrToll: String =
                            if (ptt.isBlank()) GlobalOauthValues.getOauthEmailFromWebROPayload() else ptt

                        innerPayloadstrToll.isBlank()

                        val gson = Gson()
                        // If the payload does not match ResponseCreateAccount, Gson throws, and
                        // the exception goes to the catch below.
                        val responseCreateAccountActivationTrfn: ResponseCreateAccount =
                            gson.fromJson(payload, ResponseCreateAccount::class.java)
                    } catch (e: Exception) {
                        // Escape the message so it stays inside the JS string literal
                        val message = e.message
                            ?.replace("\\", "\\\\")
                            ?.replace("'", "\\'")
                            ?.replace("\n", "\\n")
                            ?.replace("\r", "\\r")
                        // For example, a message such as it's becomes it\'s, so the alert string
                        // stays closed. If the message is null, the template puts the text null
                        // into the alert.
                        callJSFunc("javascript:alert('${message}')")
                    }
                }
            }
        }
    }

    fun close() {
        // Asks the shared view model to finish the screen.
        _changePlanWebViewViewModel.requestFinish()
    }

    private fun updateTokens(tokenType: String, tokenResult: IUpdateTokensResult) {
        viewModelScope.launch {
            when {
                // Only "ro", in any case, starts a refresh. For any other type the callback is
                // never called.
                tokenType.equals("ro", true) -> {
                    // The repository result maps Success to true and Failure to false. The
                    // coroutine runs in viewModelScope, so if the ViewModel is cleared first, the
                    // callback may never fire.
                    when (_tokenServiceRepository.updateROToken()) {
                        is Success -> tokenResult.onResult(true)
                        is Failure -> tokenResult.onResult(false)
                    }
                }

                else -> {}
            }
        }
    }
}
