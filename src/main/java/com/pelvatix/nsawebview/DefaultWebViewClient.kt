package com.pelvatix.nsawebview

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModel

open class DefaultWebViewClient(var viewModel: ViewModel?) : WebViewClient() {

    // The name the JS interface is exposed under; the web view sets it from its model's
    var jsName = Constants.DEFAULT_JS_EXPOSED_NAME

    // Forwards window 'message' events from the page to the exposed JS interface, registering only once
    private fun registerPostMessageEvent(view: WebView?) {
        view?.loadUrl(
            "javascript:if(window.wv_hasMessageEventAdded === undefined) {" +
            "    window.wv_hasMessageEventAdded = false;" +
            "}" +
            "if(!window.wv_hasMessageEventAdded) {" +
            "   window.addEventListener('message', function(postMessage) {" +
            "        $jsName.postMessage(postMessage.data); console.log('web to app');" +
            "});" +
            "window.wv_hasMessageEventAdded = true;" +
            "}"
        )
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        registerPostMessageEvent(view)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        registerPostMessageEvent(view);
    }
}
