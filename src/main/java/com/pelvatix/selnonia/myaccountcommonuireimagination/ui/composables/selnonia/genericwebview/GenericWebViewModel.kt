/*
 * Handles messages sent from a web page by reacting to an action string, a list of type tags and
 * an optional JSON payload inside onProcess. A "request" action is matched against the type tags
 * in a fixed order: the first match usually sets one global success flag and routes to the
 * dashboard, while other matches close the view or go to login. A "response" action parses the
 * payload as a created-account result and hands it, with a resolved email, to
 * AccountMgtViewModel.handleCreatedAccount. Any failure on that path is shown back in the page as
 * a JavaScript alert through callJSFunc.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.genericwebview

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseCreateAccount
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.NavigatorDest
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.accountmgt.AccountMgtViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.WebViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class GenericWebViewModel @Inject constructor(
    private val selnoniaLogger: SelnoniaLogger
) : WebViewModel<GenericViewModel>() {
    override fun onProcess(action: String, types: ArrayList<String>, payload: JsonElement?) {
        // Runs on the main dispatcher, so navigation, routing and the JavaScript call all happen
        // on the UI thread.
        viewModelScope.launch(Dispatchers.Main) {
            selnoniaLogger.add(javaClass.toString(), "GenericWebViewActivity webCallback()",  "onProcess:\n action:$action types: $types")

            // The action is compared without regard to case, but type tags are matched exactly by
            // contains. Only the first matching branch runs: for types ["dashboard", "close"] the
            // view closes, because "close" is tested first.
            if (action.equals("request", ignoreCase = true)) {
                if (types.contains("close")) {
                    navigateTo(NavigatorDest("rewardswebview_close"))
                } else if (types.contains("dashboard")) {
                    routeTo(NavigatorDest("dashboard"))
                } else if (types.contains("payment-successful")) {
                    // The change-plan flag on the shared view model decides which of the two
                    // global success flags is set before routing to the dashboard.
                    if (_viewModel.isChangePlanFlow) {
                        GlobalOauthValues.setIsChangePlanSuccess(true)
                    } else {
                        GlobalLibraryValues.setPaymentSuccessful(true)
                    }
                    routeTo(NavigatorDest("dashboard"))
                } else if (types.contains("auto-refill-enrolled")) {
                    GlobalLibraryValues.setWebViewAutoRefillEnrolled(true)
                    routeTo(NavigatorDest("dashboard"))
                } else if (types.contains("auto-refill-cancelled")) {
                    GlobalLibraryValues.setWebViewAutoRefillCancelled(true)
                    routeTo(NavigatorDest("dashboard"))
                } else if (types.contains("payment-updated")) {
                    GlobalLibraryValues.setWebViewPaymentMethodUpdated(true)
                    routeTo(NavigatorDest("dashboard"))
                } else if (types.contains("redemption-successful")) {
                    GlobalLibraryValues.setWebViewRedemptionSuccessful(true)
                    routeTo(NavigatorDest("dashboard"))
                } else if (types.contains("ild-addon-successful")) {
                    GlobalLibraryValues.setWebViewILDAddonSuccessful(true)
                    routeTo(NavigatorDest("dashboard"))
                } else if (types.contains("data-addon-successful")) {
                    GlobalLibraryValues.setWebViewDataAddonSuccessful(true)
                    routeTo(NavigatorDest("dashboard"))
                } else if (types.contains("text-addon-successful")) {
                    GlobalLibraryValues.setWebViewTextAddonSuccessful(true)
                    routeTo(NavigatorDest("dashboard"))
                } else if (types.contains("activation-successful")) {
                    GlobalLibraryValues.setActivationCompleted(true)
                    routeTo(NavigatorDest("dashboard"))
                } else if (types.contains("add-line-successful")) {
                    GlobalLibraryValues.setWebViewDataAddlineSuccessful(true)
                    routeTo(NavigatorDest("dashboard"))
                } else if (types.contains("fwa-activation-successful")) {
                    GlobalLibraryValues.setFwaActivationSuccessful(true)
                    routeTo(NavigatorDest("dashboard"))
                } else if(types.contains("could-not-verify-line")) {
                    routeTo(NavigatorDest("dashboard"))
                } else if (types.contains("ro")) {
                    routeTo(NavigatorDest("login", "rewardswebview"))
                }
            } else if (action.equals("response", ignoreCase = true)) {
                // "authenticated" wins over "accountcreated": types ["authenticated",
                // "accountcreated"] give accountCreated = false.
                var authenticated =types.contains("authenticated")
                var accountCreated = types.contains("accountcreated")
                if(authenticated)
                    accountCreated = false
                try {
                    // A null payload skips parsing entirely, so no account handling and no alert
                    // happen.
                    payload?.let {
                        // A non-object payload or an email value that is not a string makes this
                        // call throw, and the catch below reports it as an alert. A missing
                        // "email" field falls back to the OAuth email.
                        var email = it.asJsonObject.get("email")?.asString ?: ""
                        if (email.isBlank()) {
                            email = GlobalOauthValues.getOauthEmailFromWebROPayload()
                        }
                        // This turns a blank value such as "  " into an empty string before it is
                        // passed on.
                        if (email.isBlank()) {
                            email = ""
                        }
                        // The whole payload is mapped by Gson onto ResponseCreateAccount, not only
                        // the email field.
                        val createdAccount = Gson().fromJson(payload, ResponseCreateAccount::class.java)
                        val loginUiState =
                            AccountMgtViewModel.handleCreatedAccount(
                                createdAccount,
                                email,
                                accountCreated
                            )
                        // A false returnValue is turned into an exception, so it reaches the same
                        // alert path with respDescr as the message.
                        if (!loginUiState.returnValue) {
                            throw Exception(loginUiState.respDescr)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    // Escape the message so it stays inside the JS string literal
                    val message = e.message.toString()
                        .replace("\\", "\\\\")
                        .replace("'", "\\'")
                        .replace("\n", "\\n")
                        .replace("\r", "\\r")
                    // A null exception message shows as the text "null". A message such as "it's"
                    // is sent as it\'s, so the alert argument stays one quoted string.
                    callJSFunc("javascript:alert('" + message + "')")
                }
            }
        }
    }
}
