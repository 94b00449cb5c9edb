/*
 * Handles messages from the rewards page. Only the "request" action, compared ignoring case, is
 * acted on. Its types are checked in the fixed order close, dashboard, ro, and only the first
 * match is routed. Close goes through navigateTo, while dashboard and re-login use routeTo.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.rewards

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonElement
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.NavigatorDest
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.WebViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Turns the rewards page's requests (close, dashboard, sign in again) into the screen's routes. */
class RewardsWebViewModel : WebViewModel<RewardsViewModel>() {
    override fun onProcess(action: String, types: ArrayList<String>, payload: JsonElement?) {
        // Runs on the main dispatcher inside viewModelScope, so pending routing is cancelled when
        // the view model is cleared.
        viewModelScope.launch(Dispatchers.Main) {
            if (action.equals("request", ignoreCase = true)) {
                // If types holds both close and dashboard, close wins. An unknown type does
                // nothing.
                if (types.contains("close")) {
                    navigateTo(NavigatorDest("rewardswebview_close"))
                } else if (types.contains("dashboard")) {
                    routeTo(NavigatorDest("dashboard"))
                } else if (types.contains("ro")) {
                    routeTo(NavigatorDest("login", "rewardswebview"))
                }
            }
        }
    }
}
