/*
 * Holds two parameterless composable lambdas that each call PegaPlacementScreen with fixed sample
 * text and empty callbacks, giving ready-made screens to render. Both share the same header,
 * heading, subtext and button text, and they differ only in the image URL and an added disclaimer.
 * The embedded \n characters force line breaks at fixed points in the heading and subtext.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common

import androidx.compose.runtime.Composable

/**
 * Shared composable lambdas showing sample Pega placement screens.
 */

public object `ComposableSingletons$PegaPlacementScreenKt` {
  /**
   * Every callback is an empty lambda, so taps do nothing. No disclaimerContent is passed, so that
   * parameter takes whatever default PegaPlacementScreen declares.
   */
  internal val `lambda$292352745`: @Composable() (() -> Unit) = {
    PegaPlacementScreen(
        topHeader = "LIMITED TIME OFFER",
        heading = "Buy iPhone 12,\nsave $300",
        subText = "With activation of a Silver Unlimited\nplan and Auto Pay.",
        imgUrl = "https://images.example/is/image/sample/APP_IOS_V1_ST_RewMem_Inactive_EN",
        onHeadingCTA = {},
        onPrimaryCTA = {},
        onSecondaryCTA = {},
        primaryEnabled = true,
        primaryBtnText = "Show details",
        onPrimaryBtnClick = {}
    )
  }

  /**
   * Same arguments as the other sample except for an empty imgUrl and an explicit
   * disclaimerContent string.
   */
  internal val `lambda$_134245513`: @Composable() (() -> Unit) = {
    PegaPlacementScreen(
        topHeader = "LIMITED TIME OFFER",
        heading = "Buy iPhone 12,\nsave $300",
        subText = "With activation of a Silver Unlimited\nplan and Auto Pay.",
        imgUrl = "",
        onHeadingCTA = {},
        onPrimaryCTA = {},
        onSecondaryCTA = {},
        primaryEnabled = true,
        primaryBtnText = "Show details",
        onPrimaryBtnClick = {},
        disclaimerContent = "Credit card and Account required for enrollment"
    )
  }
}
