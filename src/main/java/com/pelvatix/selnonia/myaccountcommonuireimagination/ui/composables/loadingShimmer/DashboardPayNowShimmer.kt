/*
 * Draws a loading placeholder for the pay-now card. It is a white rounded box of fixed height that
 * layers a static outline image under an animated shimmer overlay. The overlay is sized from the
 * box, so the box's own size is set only by its modifiers.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.loadingShimmer

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.shimmerEffect

/** Placeholder of the pay-now card while its balance is loading: the card's outline, shimmering. */
@Composable
fun DashboardPayNowShimmer() {
    // The corner radius comes from the space_14dp dimension. The height is fixed at 230dp whatever
    // the content, so the placeholder does not resize.
    Box(
        modifier = Modifier
            .background(Color.White, RoundedCornerShape(dimensionResource(id = R.dimen.space_14dp)))
            .fillMaxWidth()
            .height(230.dp)
    ) {
        // FillBounds stretches the image to exactly the box's size, distorting it rather than
        // cropping it if the aspect ratios differ. The image is decorative, so it has no content
        // description.
        Image(
            painter = painterResource(R.drawable.shimmer_pay_now),
            contentDescription = null,
            contentScale = ContentScale.FillBounds,
            modifier = Modifier.fillMaxSize()
        )
        // Composed after the image so the shimmer is drawn on top of it. matchParentSize takes the
        // box's size without adding to it.
        Box(modifier = Modifier.matchParentSize().shimmerEffect())
    }
}
