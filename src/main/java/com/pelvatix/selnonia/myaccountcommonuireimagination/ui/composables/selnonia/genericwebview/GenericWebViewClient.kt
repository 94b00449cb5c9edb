/*
 * Acts as the WebViewCommonClient for the rewards flow and sends page events back to
 * GenericViewModel. The cookie payload combines the current tokens with the view model's redirect
 * URL and device MIN. Both shouldOverrideUrlLoading overloads funnel into manageUri, which handles
 * myaccount scheme links by host and lets the WebView load every other URL.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.genericwebview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView

import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.exception.InvalidTokenTypeException
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.WebViewCommonClient
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.tokens.TokenManager

import java.net.URL

class GenericWebViewClient(
    private val context: Context,
    private val genericWebViewModel: GenericViewModel
) :
    WebViewCommonClient(genericWebViewModel) {

    init {
        // Clears the inherited displayConnectionError flag when the client is built.
        displayConnectionError = false
    }

    @Throws(InvalidTokenTypeException::class)
    override fun getCookiePayload(): String {
        // With no current tokens the payload is an empty string, and no conversion runs.
        val tokens = TokenManager.getCurrentTokens() ?: return ""
        return tokens.toGenericToken(
                augeo_redirect = genericWebViewModel._RedirectUrl,
                deviceMin = genericWebViewModel.deviceMin
            ).toJson()
    }

    override fun isInitialPage(url: String?): Boolean {
        try {
            if (url != null) {
                val u = URL(url)
                if (u.path != null) {
                    val path = u.path

                    if (path.trim().contains("mobile-flow.html", ignoreCase = true)) {
                        return true
                    }

                }
            }
        } catch (e: Throwable) {
            // Malformed URLs are never treated as the initial page
        }
        return false
    }

    override fun getCurrentFlow(): String {
        return "rewardswebview"
    }


    @Deprecated("")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val uri = Uri.parse(url)
        return manageUri(uri)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
        val uri = request.url
        return manageUri(uri)
    }

    private fun manageUri(uri: Uri): Boolean {
        val urlStr: String = uri.toString()
        if (isAppLink(uri, "uaship")) {
            if (urlStr.contains("enrolAutoRefill", ignoreCase = true)) {
                genericWebViewModel.navigateToEnrollAutoRefill()
            } else {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    context.startActivity(intent)
                } catch (ignored: Exception) {
                }
            }
        } else if (isAppLink(uri, "augeo")) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                context.startActivity(intent)
            } catch (ignored: Exception) {
            }
        } else if (isAppLink(uri, "generic")) {
            try {
                // Open whatever follows "/nativebrowser/" in the external browser
                var index = urlStr.indexOf("/nativebrowser/")
                var newURL = urlStr.substring(startIndex = index + 15)
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(newURL))
                context.startActivity(intent)
            } catch (ignored: Exception) {
            }
        } else {
            return false
        }
        return true
    }

    /**
     * Both the scheme and the host compare ignoring case, and a Uri with a null scheme or host
     * never matches.
     */
    private fun isAppLink(uri: Uri, host: String): Boolean {
        return "myaccount".equals(uri.scheme, ignoreCase = true) &&
            host.equals(uri.host, ignoreCase = true)
    }
}
