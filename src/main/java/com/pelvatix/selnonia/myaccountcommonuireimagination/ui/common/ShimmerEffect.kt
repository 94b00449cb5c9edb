/*
 * Builds a modifier that paints a moving white gradient over a composable as a loading
 * placeholder. The measured size is kept in remembered state, and an infinite transition sweeps
 * the gradient's start across a range derived from that width. Each layout pass writes the size
 * back, so the sweep range follows the element. A flag from ConstantsUILibV2 picks a stronger or a
 * fainter set of alphas.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize
import com.pelvatix.theme.whiteShimmer
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2

fun Modifier.shimmerEffect(): Modifier = composed {
    // Zero until the first layout, so the first frames animate over an empty range.
    val size = remember {
        mutableStateOf(IntSize.Zero)
    }
    val transition = rememberInfiniteTransition(label = "REShimmerTransition")
    // Sweeps linearly from minus to plus twice the width each second, then jumps back; a 100 px
    // wide element runs from -200 to 200.
    val startOffsetX by transition.animateFloat(
        initialValue = -2 * size.value.width.toFloat(),
        targetValue = 2 * size.value.width.toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "REShimmerTransition",
    )

   // Both branches share the same geometry and differ only in alpha.
   return@composed if (ConstantsUILibV2.isTotal()) {
        background(brush = Brush.linearGradient(
            colors = listOf(
                whiteShimmer.copy(alpha=0.9f),
                whiteShimmer.copy(alpha=0.5f),
                whiteShimmer.copy(alpha=0.9f)
            ),
            start = Offset(startOffsetX, 0f),
            end = Offset(startOffsetX + size.value.width.toFloat(), size.value.height.toFloat())
        )).onGloballyPositioned {
            size.value = it.size
        }
    } else {
        background(brush = Brush.linearGradient(
            colors = listOf(
                whiteShimmer.copy(alpha=0.3f),
                whiteShimmer.copy(alpha=0.2f),
                whiteShimmer.copy(alpha=0.4f)
            ),
            start = Offset(startOffsetX, 0f),
            end = Offset(startOffsetX + size.value.width.toFloat(), size.value.height.toFloat())
        )).onGloballyPositioned {
            size.value = it.size
        }
    }
}
