package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.rewards

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.selnonia.generic.myaccountlibrary.augeoRewardsLink
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.exception.InvalidTokenTypeException
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.WebViewCommonClient
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.tokens.TokenManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.genericwebview.toGenericToken
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.genericwebview.toJson
import java.net.URL

/**
 * The rewards site's client: its entry page gets the web-token cookie with the page to go to
 * (augeo_redirect); app links (myaccount://) leave the web view: auto-refill enrolment to the
 * dashboard, the others to whatever opens them.
 */
class RewardsWebViewClient(
    private val context: Context,
    private val rewardsViewModel: RewardsViewModel
) : WebViewCommonClient(rewardsViewModel) {

    /**
     * Sets the base client's displayConnectionError flag at construction, before any page loads.
     */
    init {
        displayConnectionError = true
    }

    override fun getCurrentFlow(): String = "rewardswebview"

    /**
     * Only paths are compared, so a different host or query string still matches. For example, the
     * link's path followed by "?a=1" counts as the entry page. A URL that cannot be parsed throws,
     * and that gives false.
     */
    override fun isInitialPage(url: String?): Boolean = try {
        url != null && URL(url).path == URL(augeoRewardsLink).path
    } catch (e: Exception) {
        false
    }

    @Throws(InvalidTokenTypeException::class)
    override fun getCookiePayload(): String {
        // With no current tokens the payload is an empty string.
        val tokens = TokenManager.getCurrentTokens() ?: return ""
        // The redirect value is read at call time, so it must be set before the page requests its
        // cookie. deviceMin is left empty.
        return tokens.toGenericToken(augeo_redirect = rewardsViewModel.augeoRedirectUrl, deviceMin = "").toJson()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
        val url = request.url
        // Any scheme other than myaccount, compared ignoring case, returns false so the web view
        // loads the URL itself. A URL with no scheme also returns false.
        if (!"myaccount".equals(url.scheme, ignoreCase = true)) return false
        // Matches "enrolAutoRefill" anywhere in the URL, ignoring case. Every other app link is
        // passed on whole.
        if (url.toString().contains("enrolAutoRefill", ignoreCase = true)) {
            rewardsViewModel.navigateToEnrollAutoRefill()
        } else {
            rewardsViewModel.navigateToUrl(url.toString())
        }
        // Returning true stops the web view from loading the app link.
        return true
    }
}
