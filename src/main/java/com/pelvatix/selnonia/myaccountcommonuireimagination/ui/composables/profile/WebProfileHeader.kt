/*
 * Draws the top app bar for a web-backed profile screen. The bar has a bold, single-line title
 * that accessibility services announce as a heading, a back button that steps through the web
 * view's history before leaving the screen, and an action button that calls chatEntry.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.profile

import androidx.compose.foundation.layout.width
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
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
import com.pelvatix.theme.myPlansTextColorST
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * The back handler reads wvModel's _webView when it is clicked, not when the bar is composed, so
 * it always uses the current history.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WebProfileHeader(
    wvModel: WebViewViewModel,
    title: String,
    navigateBackToDefaultEntry: () -> Unit,
    chatEntry: () -> Unit
) {
    // The bar uses the brand container color and the plans text color for the title.
    val topAppBarColors =
        TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = brandSolidColorST,
            titleContentColor = myPlansTextColorST
        )
    CenterAlignedTopAppBar(
        title = {
            Text(
                modifier = Modifier
                    .semantics(mergeDescendants = true) {}
                    .clearAndSetSemantics {
                        // clearAndSetSemantics replaces the text's own semantics, so screen
                        // readers hear the title once and as a heading.
                        heading()
                        // The full title goes into contentDescription, so it is read completely
                        // even when the visible text is cut off with an ellipsis.
                        contentDescription = title
                    },
                text = title,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = brandingFont,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
        },
        navigationIcon = {
            IconButton(
                onClick = {
                    // Navigate back inside the web view first, otherwise leave the screen
                    wvModel._webView?.let {
                        // After one link is followed inside the page, the first tap returns to the
                        // start page and the second tap leaves the screen.
                        if (it.canGoBack()) it.goBack()
                        else navigateBackToDefaultEntry()
                    }
                },
                modifier = Modifier.Companion.width(100.dp)
            ) { Icon(painterResource(R.drawable.ic_back), stringResource(R.string.web_back)) }
        },
        actions = {
            IconButton(
                onClick = {
                    chatEntry()
                }
            ) {}
        },
        colors = topAppBarColors
    )
}
