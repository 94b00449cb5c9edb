/*
 * Draws a loading placeholder for a plan card in a lazy list: a white rounded box, 230dp tall and
 * full width, showing a static plan image with an animated shimmer over it. The Box stacks its
 * children in the order they are written, so the image sits underneath and the shimmer overlay is
 * drawn last, on top of it.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.shimmerEffect
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * planPlaceholder takes LazyItemScope as its receiver so it can be passed as item content to a
 * lazy list. Its corner radius comes from the space_12dp dimension resource rather than a fixed dp
 * value.
 */
object DashboardPlanPlaceholderItem {
    //NOTE: These are 'lambdas'. Each lambda represents one composable function used in our layout.
    //Compose compiler turns those into callable code for us.


    @JvmField
    val planPlaceholder: @Composable LazyItemScope.(Int) -> Unit =
        { index ->
                Box(
                    modifier = Modifier
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(dimensionResource(R.dimen.space_12dp))
                        )
                        .fillMaxWidth()
                        .height(230.dp), contentAlignment = Alignment.TopStart
                ) {
                    // FillBounds stretches the drawable to the box's size whatever its aspect
                    // ratio, so the image covers the whole card.
                    Image(
                        painter = painterResource(R.drawable.shimmer_plan),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds
                    )
                    // matchParentSize sizes this overlay to the Box after the image is measured,
                    // without changing the Box's own size.
                    Box(Modifier.matchParentSize().shimmerEffect())
                }
        }

}
