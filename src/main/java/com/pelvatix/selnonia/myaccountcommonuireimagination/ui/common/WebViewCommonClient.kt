/*
 * Base WebView client that gives the app's tokens to web pages. On the initial page,
 * setCookiesByApp stores the JSON token payload as an appWebCookie cookie, and onPageStarted runs
 * TokenManager's notification script. Subclasses decide the flow name and which URL counts as
 * initial. If reading tokens throws InvalidTokenTypeException, the client routes to login. Each
 * finished page's WebView is registered for the Activity context menu.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common

import android.app.Activity
import android.graphics.Bitmap
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.ViewModel

import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.exception.InvalidTokenTypeException
import com.pelvatix.nsawebview.DefaultWebViewClient
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.IRouteManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.IViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.NavigatorDest
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.changeplan.ChangePlanWebViewViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.tokens.TokenManager

abstract class WebViewCommonClient(viewModel: ViewModel?) : DefaultWebViewClient(viewModel) {

    /**
     * Subclasses set this to true to use the connection dialog in onReceivedError; while it is
     * false, errors always take the default handling.
     */
    protected var displayConnectionError = false

    abstract fun getCurrentFlow(): String

    abstract fun isInitialPage(url: String?): Boolean

    /**
     * Open so subclasses can supply a different payload; the default returns the current tokens as
     * JSON.
     */
    @Throws(InvalidTokenTypeException::class)
    open fun getCookiePayload(): String {
        return TokenManager.getCurrentTokensByJSON()
    }

    /**
     * Set up cookies
     */
    open fun setCookiesByApp(targetUrl : String,completionHandler: (succeed: Boolean) -> Unit) {
        try {
            // For any URL that is not the initial page, no cookie is written and completionHandler
            // is not invoked.
            if (isInitialPage(targetUrl)) {
                val payload = getCookiePayload()
                val cookie = "appWebCookie=$payload"
                // The handler receives true once CookieManager reports completion, whatever
                // Boolean the callback is given.
                CookieManager.getInstance().setCookie(targetUrl, cookie){
                    completionHandler(true)
                }

            }
        } catch (e: InvalidTokenTypeException) {
            // On a token error, the view model is cast to ChangePlanWebViewViewModel for the
            // changePlanWebView flow and to IViewModel for other flows. It must also implement
            // IRouteManager, or the cast throws ClassCastException. The login destination carries
            // the current flow name.
            viewModel?.let {
                ((if (getCurrentFlow() == "changePlanWebView") it as ChangePlanWebViewViewModel
                else it as IViewModel) as IRouteManager).let {
                    val to = NavigatorDest("login", getCurrentFlow())
                    it.routeManager.navigateTo(to)
                }
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

        // Only the initial page gets the token notification script, and the script's result
        // callback is empty.
        if (isInitialPage(url)) {
            view?.let {
                it.evaluateJavascript(TokenManager.notifyViaJS()) { }
            }
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        // Register the WebView for the activity's context menu
        view?.let {
            // Contexts that are not an Activity skip registration, so no context menu is attached.
            if (it.context is Activity) {
                (it.context as Activity).registerForContextMenu(view)
            }
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // The dialog replaces default handling only when displayConnectionError is set, the request
        // is for the main frame and the error is a host lookup or connect failure.
        val showConnectionError =
            displayConnectionError && request?.isForMainFrame == true && (error?.errorCode == WebViewClient.ERROR_HOST_LOOKUP
                    || error?.errorCode == WebViewClient.ERROR_CONNECT)
        if (showConnectionError) {
            viewModel?.let { viewModel ->
                val message = view?.context?.resources?.getString(R.string.ci_something_went_wrong)
                val additionalMessage = view?.context?.resources?.getString(R.string.check_internet_connection)
                (viewModel as IViewModel).showDialog(message, additionalMessage)
            }
        } else {
            super.onReceivedError(view, request, error)
        }
    }
}
