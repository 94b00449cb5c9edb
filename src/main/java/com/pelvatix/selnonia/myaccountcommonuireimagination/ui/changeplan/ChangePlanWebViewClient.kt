/*
 * The five constructor flags go unchanged into both token builders, so the cookie and the script
 * describe the same flow. The cookie payload comes from the common TokenManager, and the injected
 * script from the change-plan one.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.changeplan

import android.webkit.WebView
import com.google.gson.Gson
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.exception.InvalidTokenTypeException
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.WebViewCommonClient
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.tokens.TokenManager
import java.net.URL
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.changeplan.tokens.TokenManager as ChangePlanTokenManager

/**
 * The change-plan page's client: the page at initialPath gets the web-token cookie (with the flow
 * of the offer or plan list) and, once loaded, the same token through setTokenDetails.
 */
class ChangePlanWebViewClient(
    viewModel: ChangePlanWebViewViewModel,
    private val initialPath: String,
    private val fromOneClickPega: Boolean,
    private val fromPegaNotificationTile: String,
    private val interactionId: String,
    private val weeklyPlansFlow: Boolean,
    private val flowType: String?
) : WebViewCommonClient(viewModel) {

    override fun getCurrentFlow(): String = "changePlanWebView"

    override fun isInitialPage(url: String?): Boolean = try {
        // The path must equal initialPath exactly. Hosts and query strings are not compared, and
        // an unparsable URL gives false.
        url != null && URL(url).path == initialPath
    } catch (e: Exception) {
        false
    }

    @Throws(InvalidTokenTypeException::class)
    override fun getCookiePayload(): String {
        val token = TokenManager.createSharedTokenWithFlowType(fromOneClickPega, fromPegaNotificationTile, interactionId, weeklyPlansFlow, flowType)
            ?: return ""
        return Gson().toJson(token)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // super runs first, so the common client's page handling happens before the token script,
        // and only the initial page gets the script.
        if (isInitialPage(url)) {
            try {
                // If building the script throws InvalidTokenTypeException, no script is evaluated
                // and the page stays as loaded.
                view?.evaluateJavascript(ChangePlanTokenManager.getJSTokenFunc(fromOneClickPega, fromPegaNotificationTile, interactionId, weeklyPlansFlow, flowType)) {}
            } catch (e: InvalidTokenTypeException) {
            }
        }
    }
}
