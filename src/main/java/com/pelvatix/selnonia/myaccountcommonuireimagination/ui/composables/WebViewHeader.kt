/*
 * Renders the top app bar for a web view screen: a bold one-line title, a back button, a support
 * icon and a close image. The back button reads the view model's WebView when tapped and steps
 * back through its history, skipping redirect entries. When that history runs out, it calls
 * navigateBackToDefaultEntry instead. The close image always calls that same callback, and if the
 * WebView is null a back tap does nothing.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvatix.nsawebview.WebViewViewModel
import com.pelvatix.theme.brandSolidColorST
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.TextOnLightDisplayPrimary
import com.pelvatix.theme.WebViewTitleTextColorST
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WebViewHeader(
    wvModel: WebViewViewModel,
    title: String,
    navigateBackToDefaultEntry: () -> Unit
) {
    // The bar uses the brand colour for its background and a separate colour for its title, and
    // this object is passed to it as its last argument.
    val colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
        containerColor = brandSolidColorST,
        titleContentColor = WebViewTitleTextColorST,
    )
    CenterAlignedTopAppBar(
        title = {
            Text(
                modifier = Modifier
                    .semantics(mergeDescendants = true) {}
                    .clearAndSetSemantics {
                        // clearAndSetSemantics replaces the Text's own semantics, so screen
                        // readers hear the title once, announced as a heading.
                        heading()
                        contentDescription = title
                    },
                text = title, fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = brandingFont,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        },
        navigationIcon = {
            IconButton(
                onClick = {
                    val webView = wvModel._webView
                    if (webView != null) {
                        // With no history to go back to, the tap leaves the web view through the
                        // callback in the else branch.
                        if (webView.canGoBack()) {
                            // The list is a snapshot taken at tap time, so its indexes stay fixed
                            // while the loop reads them.
                            val backForwardList = webView.copyBackForwardList()
                            val currentIndex = backForwardList.currentIndex
                            // backSteps is how far back to jump, and it starts at 1 for the entry
                            // just before the current one.
                            var backSteps = 1

                            // Each earlier entry that is a redirect, or has the current URL, adds
                            // one step. For example, if currentIndex is 3 and entries 2 and 1 are
                            // redirects but entry 0 is not, the loop ends with backSteps at 3 and
                            // the WebView jumps to entry 0.
                            for (i in currentIndex - 1 downTo 0) {
                                val item = backForwardList.getItemAtIndex(i)
                                // Stop at the first entry that is not a redirect and not the current page
                                if (item.originalUrl == item.url &&
                                    backForwardList.currentItem?.url != item.url
                                ) {
                                    break
                                }
                                backSteps++
                            }
                            // If no entry stopped the loop, backSteps has reached currentIndex +
                            // 1. With currentIndex 3 that is 4, and 3 - 4 = -1, so no page is left
                            // to show and the screen is closed instead.
                            if (currentIndex - backSteps < 0) {
                                navigateBackToDefaultEntry()
                            } else {
                                webView.goBackOrForward(-backSteps)
                            }
                        } else {
                            navigateBackToDefaultEntry()
                        }
                    }
                },
                modifier = Modifier.width(100.dp),
                content = {
                    Icon(
                        painter = painterResource(R.drawable.ic_back),
                        contentDescription = stringResource(R.string.web_back),
                        tint = TextOnLightDisplayPrimary
                    )
                },
            )
        },
        actions = {
            // Support
            Icon(
                painter = painterResource(R.drawable.ic_support_customer_service),
                contentDescription = stringResource(R.string.customer_support),
                modifier = Modifier.size(22.dp),
                tint = TextOnLightDisplayPrimary
            )
            // End support

            // Cross button
            Image(
                painter = painterResource(R.drawable.ic_close_web_toolbar),
                contentDescription = "Close", // Use hardcoded values
                modifier = Modifier
                    .padding(dimensionResource(R.dimen.space_2dp))
                    .semantics(mergeDescendants = true) {
                        // Merging descendants makes the close image, its description and its click
                        // role a single accessible node.
                        contentDescription = "Close" // Use hardcoded values
                    }
                    .clickable(role = Role.Button, onClick = { navigateBackToDefaultEntry() })
                    .size(dimensionResource(R.dimen.space_30dp)),
                contentScale = ContentScale.Fit
            )
            // Cross button ends
        },
        colors = colors)
}
