/*
 * Draws the centered top app bar for a web activation screen that hosts a WebView. The title slot
 * shows the plain title text or, when fromOneClickPega is true, a logo image instead. The back
 * button walks back through the WebView's history and asks the change-plan view model to finish
 * only once there is no history left. If the WebView reference is null, tapping back does nothing.
 * The close image always asks the view model to finish, whatever the WebView's state.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.activation

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.semantics.invisibleToUser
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
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.changeplan.ChangePlanWebViewViewModel

/**
 * Web Activation Header
 * - Displays either title text or logo (for Pega flow)
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WebActivationHeader(
    wvModel: WebViewViewModel,
    title: String,
    changePlanWebViewViewModel: ChangePlanWebViewViewModel,
    fromOneClickPega: Boolean = false  // Special flag for Pega flow
) {
    // Brand theme colours are gathered once here and handed to the bar through its colors argument
    // at the end.
    val topAppBarColors = TopAppBarDefaults.centerAlignedTopAppBarColors(
        containerColor = brandSolidColorST,
        titleContentColor = myPlansTextColorST
    )

    CenterAlignedTopAppBar(
        title = {
            // If fromOneClickPega, show logo instead of title
            if (fromOneClickPega) {
                // The logo takes the title's place. A null description plus invisibleToUser keeps
                // screen readers silent about it, so the bar has no spoken title in this mode.
                Image(
                    painter = painterResource(R.drawable.ic_st_icon),
                    contentDescription = null,
                    modifier = Modifier.semantics(mergeDescendants = false) {
                        // This hides the image node from accessibility services entirely.
                        invisibleToUser()
                    },
                    contentScale = ContentScale.Fit
                )
            } else {
                // The text is cut to one line with an ellipsis. Its semantics are cleared and
                // replaced so a screen reader still speaks the full title string even when it is
                // visually truncated.
                Text(
                    text = title,
                    modifier = Modifier
                        .semantics(
                            mergeDescendants = true
                        ) {}
                        .clearAndSetSemantics {
                            // Marking the title as a heading lets screen reader users reach it by
                            // heading navigation.
                            heading()
                            // The description is the untruncated title, not the ellipsized text
                            // shown on screen.
                            contentDescription = title
                        },
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = brandingFont,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        },
        navigationIcon = {
            IconButton(
                onClick = {
                    wvModel._webView?.let { w ->
                        if (w.canGoBack()) w.goBack() else changePlanWebViewViewModel.requestFinish()
                    }
                },
                modifier = Modifier.width(100.dp)
            ) {
                // The string resource gives the back button its spoken label.
                Icon(painterResource(R.drawable.ic_back), stringResource(R.string.web_back))
            }
        },
        actions = {
            Image(
                painter = painterResource(R.drawable.ic_close_web_toolbar),
                contentDescription = "Close",
                modifier = Modifier
                    .padding(dimensionResource(R.dimen.space_2dp))
                    .semantics(mergeDescendants = true) {
                        // The merged node carries a single "Close" label, and the clickable below
                        // with Role.Button makes it announced as a button.
                        contentDescription = "Close"
                    }
                    .clickable(
                        role = Role.Button
                    ) {
                        // Unlike back, close ignores the WebView history and finishes straight
                        // away.
                        changePlanWebViewViewModel.requestFinish()
                    }
                    .size(dimensionResource(R.dimen.space_30dp)),
                contentScale = ContentScale.Fit
            )
        },
        colors = topAppBarColors
    )
}
