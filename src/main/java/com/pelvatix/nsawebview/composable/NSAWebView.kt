/*
 * Shows a web page inside a Compose scaffold whose caller-supplied header sits in the top bar. The
 * header slides out while the page scrolls down and comes back only once it is scrolled to the
 * very top. The factory builds and configures the web view once, taking its JavaScript interface,
 * name and client from the WebViewViewModel, and passes the view back to the model. The update
 * block loads the model's URL whenever it runs, provided the URL isn't blank. A remembered
 * visibility state links the scroll listener to the top bar.
 */
package com.pelvatix.nsawebview.composable

import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.pelvatix.nsawebview.DefaultWebViewClient
import com.pelvatix.nsawebview.WebViewViewModel

@Composable
fun NSAWebView(wvModel: WebViewViewModel, header: @Composable () -> Unit) {
    // Remembered so the header's visibility survives recomposition; the scroll listener writes it
    // and AnimatedVisibility reads it.
    var isHeaderVisible = remember{ mutableStateOf(true)}

    Scaffold(
        topBar = {
            AnimatedVisibility(
                visible = isHeaderVisible.value,
                enter = slideInVertically(initialOffsetY = { -it }), // Slide in from the top
                exit = slideOutVertically(targetOffsetY = { -it })  // Slide out to the top
            ) {
                header()
            }
        }
    ) { innerPadding ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            AndroidView(
                factory = { context ->
                    ObservableWebView(context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        isFocusable = true
                        isFocusableInTouchMode = true

                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true
                        settings.loadWithOverviewMode = true
                        settings.useWideViewPort = true
                        settings.allowFileAccess = false
                        settings.cacheMode = WebSettings.LOAD_DEFAULT
                        settings.setSupportMultipleWindows(true)

                        // No interface is added when the model has none; when one exists, its name
                        // must match the jsName given to the client below.
                        wvModel._jsInterface?.let {
                            addJavascriptInterface(it, wvModel._jsName)
                        }

                        (wvModel._webViewClient as? DefaultWebViewClient)?.jsName = wvModel._jsName
                        // Assigned after jsName is copied, because the client builds its injected
                        // message-forwarding script from jsName on each page start and finish.
                        webViewClient = wvModel._webViewClient
                        webChromeClient = WebChromeClient()

                        wvModel.setWebWebView(this)
                        // Hide the header while scrolling down, show it again at the top
                        setOnScrollChanged { t, oldt ->
                            if (t - oldt > 0) {
                                // A positive difference means the page scrolled down; for example,
                                // t=120 with oldt=100 hides the header.
                                isHeaderVisible.value = false
                            } else if (t == 0) {
                                // Scrolling up without reaching the top, such as from 120 to 80,
                                // leaves the header hidden until t is 0.
                                isHeaderVisible.value = true
                            }
                        }
                    }
                },
                update = {
                    if( !wvModel._url.isNullOrBlank())
                        it.loadUrl(wvModel._url)
                }
            )
        }
    }
}
