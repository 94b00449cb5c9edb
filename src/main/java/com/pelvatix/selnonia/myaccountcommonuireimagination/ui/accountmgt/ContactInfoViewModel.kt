/*
 * onProcess receives the page's action and types from the web bridge and turns a "request" into a
 * route on the main thread. Close goes through navigateTo, while dashboard and sign-in go through
 * routeTo.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.accountmgt

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonElement
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.NavigatorDest
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.WebViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Turns the profile page's requests (close, dashboard, sign in again) into the screen's routes. */
class ContactInfoViewModel : WebViewModel<ContactInfoProfileViewModel>() {
    override fun onProcess(action: String, types: ArrayList<String>, payload: JsonElement?) {
        viewModelScope.launch(Dispatchers.Main) {
            // The action match ignores case, and other actions are dropped. Types are checked in
            // order, so ["dashboard", "close"] closes the screen.
            if (action.equals("request", ignoreCase = true)) {
                if (types.contains("close")) {
                    navigateTo(NavigatorDest("contactinfoprofileview_close"))
                } else if (types.contains("dashboard")) {
                    routeTo(NavigatorDest("dashboard"))
                } else if (types.contains("ro")) {
                    routeTo(NavigatorDest("login", "contactinfoprofileview"))
                }
            }
        }
    }
}
