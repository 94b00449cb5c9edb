/*
 * A WebView subclass that passes each vertical scroll, as the new and old top offsets, to the one
 * listener set with setOnScrollChanged. A later listener replaces the earlier one.
 */
package com.pelvatix.nsawebview.composable

import android.content.Context
import android.webkit.WebView

/** A WebView that reports its vertical scroll position (new, old) to one listener. */
class ObservableWebView(context: Context) : WebView(context) {
    private var onScrollChanged: ((Int, Int) -> Unit)? = null

    fun setOnScrollChanged(listener: (t: Int, oldt: Int) -> Unit) {
        onScrollChanged = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        onScrollChanged?.invoke(t, oldt)
    }
}
