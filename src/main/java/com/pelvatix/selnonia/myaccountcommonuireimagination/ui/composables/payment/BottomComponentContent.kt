/*
 * Wraps caller-supplied composable content in a Material 3 elevated card with a 20dp default
 * shadow, rounded top corners and square bottom corners.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.payment

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

@Composable
fun BottomComponentContent(content: @Composable () -> Unit, modifier: Modifier = Modifier) {
    // The two positional sizes fill only topStart and topEnd of RoundedCornerShape, so the bottom
    // corners keep their zero defaults and stay square.
    ElevatedCard(
        modifier = modifier,
        shape = RoundedCornerShape(
            dimensionResource(R.dimen.space_12dp), dimensionResource(R.dimen.space_12dp)
        ), elevation = CardDefaults.cardElevation(defaultElevation = 20.dp)
    ) {
        content()
    }
}
