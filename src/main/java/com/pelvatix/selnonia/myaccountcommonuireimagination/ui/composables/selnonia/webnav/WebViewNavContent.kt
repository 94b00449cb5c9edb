/*
 * Draws one header row for a web view screen, with a title, a support button and a close button
 * always present. The NavState decides the rest: back shows for every state except DEFAULT, and
 * reload shows only for LONG_FLOW_ALL. Back and reload first act on the view model's web view,
 * when there is one, and then call the caller's callback. Support and close only call their
 * callbacks. The pressed flags come from the caller, and the back and reload buttons report their
 * presses through the interaction sources the caller passes in.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.webnav

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvatix.nsawebview.WebViewViewModel
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * The header row: back through the page history (long flows), the title, support, reload (all
 * controls) and close. A pressed control is drawn black.
 */
@Composable
fun WebViewNavContent(
    modifier: Modifier,
    icBackInteraction: MutableInteractionSource,
    model: WebViewViewModel,
    onBack: () -> Unit,
    onClose: () -> Unit,
    isBackPressed: Boolean,
    PrimaryText: Color,
    title: String,
    state: NavState,
    isRefreshPressed: Boolean,
    icRefreshInteraction: MutableInteractionSource,
    onReload: () -> Unit,
    isClosePressed: Boolean,
    headerClickFunc: () -> Unit
) {
    // A pressed control turns black and any other control uses PrimaryText; the support icon never
    // uses this helper, so it stays PrimaryText.
    fun tint(pressed: Boolean) = if (pressed) Color.Black else PrimaryText
    Row(modifier = modifier.fillMaxWidth().padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        if (state != NavState.DEFAULT) {
            // The web view goes back only when it has history. onBack runs in every case,
            // including when _webView is null or there is nothing to go back to, so the caller
            // still hears of the tap.
            IconButton(onClick = { model._webView?.let { if (it.canGoBack()) it.goBack() }; onBack() }, interactionSource = icBackInteraction) {
                Icon(Icons.Filled.ArrowBack, stringResource(R.string.web_back), tint = tint(isBackPressed))
            }
        }
        // weight(1f) makes the title take all the width the icons leave, which pushes the trailing
        // buttons to the end. A long title is cut to one line with an ellipsis, and the heading
        // semantics lets screen readers announce it as a heading.
        Text(
            text = title,
            modifier = Modifier.weight(1f).padding(horizontal = 8.dp).semantics { heading() },
            color = PrimaryText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        IconButton(onClick = headerClickFunc) {
            Icon(painterResource(R.drawable.ic_support_customer_service), stringResource(R.string.customer_support),
                modifier = Modifier.size(22.dp), tint = PrimaryText)
        }
        if (state == NavState.LONG_FLOW_ALL) {
            // Reload runs on the web view only if one exists, but onReload is called either way.
            IconButton(onClick = { model._webView?.reload(); onReload() }, interactionSource = icRefreshInteraction) {
                Icon(Icons.Filled.Refresh, stringResource(R.string.web_reload), tint = tint(isRefreshPressed))
            }
        }
        // Close only calls onClose and does nothing to the web view.
        IconButton(onClick = onClose) {
            Icon(Icons.Filled.Close, stringResource(R.string.web_close), tint = tint(isClosePressed))
        }
    }
}
