package com.pelvatix.theme

import androidx.compose.ui.text.font.FontFamily

/**
 * Brand typefaces. The app ships no font files, so each name stands for the device's sans-serif
 * family.
 */
val brandingFont: FontFamily = FontFamily.SansSerif
val sofiaPro: FontFamily = FontFamily.SansSerif
val galanoGrotesqueFont: FontFamily = FontFamily.SansSerif
