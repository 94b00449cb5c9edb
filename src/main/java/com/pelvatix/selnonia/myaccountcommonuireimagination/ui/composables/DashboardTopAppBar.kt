/*
 * Draws a dashboard header: a centred top app bar with a clickable menu image on the left, a
 * title, and one action icon on the right, with a thin divider beneath it. The caller supplies the
 * title, the icons and both click handlers, so the bar keeps no state of its own. An optional
 * scroll behaviour links the bar to scrolling content.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.sofiaPro
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * menuIconId must be a painter resource id, because it goes straight to painterResource. When
 * behavior is null, the bar gets no scroll-linked collapse or colour change.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DashboardTopAppBar(
    title: String,
    onMenuClick: () -> Unit,
    onRightIconClick: () -> Unit,
    menuIconId: Int,
    rightIconImageVector: ImageVector,
    behavior: TopAppBarScrollBehavior? = null
) {
    // The Column stacks the divider directly under the bar, so both scroll and lay out together.
    Column {
        // The menu uses a plain clickable Image rather than an IconButton, so its tap area is the
        // fixed 72 by 32 dp image size. The container and scrolled container colours are the same
        // value, so the bar does not change colour when content scrolls beneath it.
        CenterAlignedTopAppBar(
            title = {
                Text(
                    title,
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = sofiaPro,
                    textAlign = TextAlign.Center
                )
            },
            navigationIcon = {
                Image(
                    painter = painterResource(id = menuIconId),
                    contentDescription = stringResource(R.string.desc_home),
                    modifier = Modifier
                        .height(32.dp)
                        .width(72.dp)
                        .clickable(onClick = onMenuClick)
                )
            },
            actions = {
                IconButton(onClick = onRightIconClick) {
                    // The content description always comes from the profile string, whichever
                    // vector the caller passes.
                    Icon(imageVector = rightIconImageVector, contentDescription = stringResource(R.string.profile))
                }
            },
            colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                containerColor = Color(0xFF0032C2),
                scrolledContainerColor = Color(0xFF0032C2),
                navigationIconContentColor = Color.White,
                titleContentColor = Color.White,
                actionIconContentColor = Color.White
            ),
            scrollBehavior = behavior
        )

        // Only the thickness is set, so the divider colour comes from the default theme.
        HorizontalDivider(
            thickness = 0.18.dp,
        )
    }
}
