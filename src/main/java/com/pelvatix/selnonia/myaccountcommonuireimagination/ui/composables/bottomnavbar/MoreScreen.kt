/*
 * A thin wrapper that takes no arguments and composes MoreMenuScreen unchanged.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.bottomnavbar

import androidx.compose.runtime.Composable
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.MoreMenuScreen

/** The "more" destination: the More menu as a screen of its own. */
@Composable
fun MoreScreen() {
    MoreMenuScreen()
}
