package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.tfrefreshcomponents

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelvatix.dscommon.R as DsCommonR
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.checkoutSecondaryButtonTF

/**
 * Top app bar with back button, title, and optional support/close actions.
 *
 * @param title Title text displayed in the center.
 * @param onBack Called when the back icon is tapped.
 * @param onSupport Called when the support icon is tapped. Hidden when [hideActionButtons] is true.
 * @param onClose Called when the close icon is tapped. Hidden when [hideActionButtons] is true.
 * @param modifier Optional [Modifier] for the top app bar.
 * @param hideActionButtons When true, hides the support and close buttons (back only).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TFRefreshTopAppBar(
    title: String,
    onBack: () -> Unit,
    onSupport: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    hideActionButtons: Boolean = false
) {
    // The bar gets a white container and the title gets checkoutSecondaryButtonTF, rather than the
    // Material default colors.
    CenterAlignedTopAppBar(
        modifier = modifier,
        title = {
            Text(
                text = title,
                modifier = Modifier
                    .semantics(mergeDescendants = true) {
                        // Only merges descendants; the title's semantics are set below
                    }
                    .clearAndSetSemantics {
                        // clearAndSetSemantics drops the Text's own semantics, so accessibility
                        // services see only the heading role and description set here. Without
                        // heading(), screen readers could not reach the title through heading
                        // navigation.
                        heading()
                        // The full title string is announced, even when the visible text is cut to
                        // one line with an ellipsis.
                        contentDescription = title
                    },
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = brandingFont,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                textAlign = TextAlign.Center,
            )
        },
        navigationIcon = {
            IconButton(
                onClick = onBack,
                content = {
                    Icon(
                        painter = painterResource(id = DsCommonR.drawable.ic_back),
                        contentDescription = "Back",
                        tint = Color.Unspecified,
                        modifier = Modifier.size(24.dp)
                    )
                }
            )
        },
        actions = {
            if (!hideActionButtons) {
                // Color.Unspecified leaves each drawable in its own colors instead of tinting it
                // with the current content color. The same applies to the back and close icons.
                IconButton(
                    onClick = onSupport,
                    content = {
                        Icon(
                            painter = painterResource(id = DsCommonR.drawable.ic_help),
                            contentDescription = "Support",
                            tint = Color.Unspecified,
                            modifier = Modifier.size(24.dp)
                        )
                    }
                )
                // The actions row lays out in call order, so close sits after support at the
                // trailing edge. Both are left out when hideActionButtons is true, and back stays
                // the only control.
                IconButton(
                    onClick = onClose,
                    content = {
                        Icon(
                            painter = painterResource(id = DsCommonR.drawable.ic_close),
                            contentDescription = "Close",
                            tint = Color.Unspecified,
                            modifier = Modifier.size(24.dp)
                        )
                    }
                )
            }
        },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = Color.White,
            titleContentColor = checkoutSecondaryButtonTF
        )
    )
}
