package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * List item that adds a fixed 24dp vertical gap after the last entry.
 */
object DashboardEndSpacerItem {
    //NOTE: These are 'lambdas'. Each lambda represents one composable function used in our layout.
    //Compose compiler turns those into callable code for us.

    @JvmField
    val endSpacer: @Composable LazyItemScope.() -> Unit =
        {
            Spacer(Modifier.height(24.dp))
        }

}
