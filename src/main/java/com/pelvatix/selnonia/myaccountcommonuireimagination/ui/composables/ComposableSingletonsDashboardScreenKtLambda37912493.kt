package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * List item that adds a fixed 24dp vertical gap between entries.
 */
object ComposableSingletonsDashboardScreenKtLambda37912493 {
    //NOTE: These are 'lambdas'. Each lambda represents one composable function used in our layout.
    //Compose compiler turns those into callable code for us.

    @JvmField
    val lambda37912493: @Composable LazyItemScope.() -> Unit =
        {
            Spacer(Modifier.height(24.dp))
        }

}
