/*
 * Passes all four arguments unchanged to WebProfileHeader, so any change to that header changes
 * this bar as well; it adds no behavior of its own.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.activation

import androidx.compose.runtime.Composable
import com.pelvatix.nsawebview.WebViewViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.profile.WebProfileHeader

/**
 * The web activation's top bar: the same bar as the web profile's (back through the page history,
 * then onBackClick; chat support).
 */
@Composable
fun WebActivationHeaderActivation(
    wvModel: WebViewViewModel,
    title: String,
    onBackClick: () -> Unit,
    onClickChatSupport: () -> Unit
) {
    WebProfileHeader(wvModel, title, onBackClick, onClickChatSupport)
}
