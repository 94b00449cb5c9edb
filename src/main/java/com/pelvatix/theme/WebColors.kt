/*
 * Fixed colours for the web screens' headers, independent of the Material scheme.
 */
package com.pelvatix.theme

import androidx.compose.ui.graphics.Color

/* Colours of the web screens' headers. */
val BrandCoolGrey = Color(0xFF5C6166)
val TextOnLightDisplayPrimary = Color(0xFF111111)
val WebViewTitleTextColorST = Color(0xFF000000)
