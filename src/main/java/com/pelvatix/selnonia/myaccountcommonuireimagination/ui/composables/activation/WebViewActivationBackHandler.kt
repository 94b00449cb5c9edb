package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.activation

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry

import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.activation.DeviceActivateViewModel

/**
 * Remembered per model so recomposition keeps one lambda; while this is composed, system back
 * calls model.close() instead of the default back handling.
 */
internal class WebViewActivationBackHandler(
    private val model: DeviceActivateViewModel,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        model.updateCurrentNavDestination("webviewActivation")

        LaunchWebActivationForm(model)

        BackHandler(onBack = remember(model) {
            {
                model.close()
            }
        })
    }
}
