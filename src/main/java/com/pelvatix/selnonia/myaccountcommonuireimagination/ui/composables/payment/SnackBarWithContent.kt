/*
 * Stacks a snack bar over screen content in one Box anchored top-start; snackBarBlock is drawn
 * second, so it sits above content.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.payment

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun SnackBarWithContent(
    content: @Composable () -> Unit,
    snackBarBlock: @Composable () -> Unit,
) {
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        content()
        snackBarBlock()
    }
}
