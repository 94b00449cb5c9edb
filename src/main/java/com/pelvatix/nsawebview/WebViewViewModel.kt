/*
 * Compose-observable holder for a WebView's URL, bridge name, client, bridge object and the
 * WebView itself, read by NSAWebView when it builds the view. Setters write snapshot state, so
 * composables reading it recompose; setUrl and callJSFunc act on the WebView only after
 * setWebWebView has stored it.
 */
package com.pelvatix.nsawebview

import android.content.Intent
import android.net.Uri
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

abstract class WebViewViewModel: ViewModel(){
    var _url by mutableStateOf<String>("")
        private set

    fun setUrl(text: String) {
        _url = text
        // Before setWebWebView the WebView is null, so the URL is only stored here and loaded
        // later by the composable's update block.
        if(!_url.isNullOrBlank()) _webView?.loadUrl(_url);
    }

    var _jsName by mutableStateOf<String>(Constants.DEFAULT_JS_EXPOSED_NAME)
        private set

    fun setJSName(name: String) {
        _jsName = name
    }

    var _webViewClient by mutableStateOf<WebViewClient>(DefaultWebViewClient(null))
        private set

    fun setWebViewClient(wvClient: WebViewClient) {
        _webViewClient = wvClient
    }

    var _jsInterface by mutableStateOf<CommonWebJSInterface?>(null)
        private set

    fun setWebJSInterface(wvJSInterface: CommonWebJSInterface?) {
        _jsInterface = wvJSInterface
    }

    fun callJSFunc(jsFuc:String){
        if(!jsFuc.isBlank()) _webView?.evaluateJavascript(jsFuc){}
    }

    var _webView by mutableStateOf<WebView?>(null)
        private set

    fun setWebWebView(webView: WebView) {
        _webView = webView
        // Replaces any chrome client set earlier; a new-window request opens the URL from the
        // view's hit-test result in an ACTION_VIEW activity and returns true, while any exception,
        // such as no activity handling it, returns false.
        _webView?.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(view: WebView, dialog: Boolean, userGesture: Boolean, resultMsg: Message): Boolean {
                return try {
                    val result = view.hitTestResult
                    val data = result.extra
                    view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data)))
                    true

                } catch (e: Exception) {
                    false
                }
            }
        }
    }
}
