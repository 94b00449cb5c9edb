/*
 * Defines the font families and the fixed text styles of the plan cards and their popups. Every
 * style is built on brandingFont, so they all resolve to the system sans-serif. Only
 * dataValueTextGreyBoldST sets a colour. The others take their colour from the composable that
 * draws them.
 */
package com.pelvatix.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

/**
 * Brand typefaces. The app ships no font files, so each name stands for the device's sans-serif
 * family.
 */
val brandingFont: FontFamily = FontFamily.SansSerif
/**
 * This is also sans-serif, but a separate value, so changing brandingFont changes neither this nor
 * galanoGrotesqueFont.
 */
val sofiaPro: FontFamily = FontFamily.SansSerif
val galanoGrotesqueFont: FontFamily = FontFamily.SansSerif

// Text styles of the Straight Talk plan cards and their promo popups.
val nicknameTextST = TextStyle(fontFamily = brandingFont, fontWeight = FontWeight.Bold, fontSize = 16.sp, lineHeight = 24.sp)
/**
 * Has the same values as clickableSmallText and toolTipText apart from weight, yet each is its own
 * object, so changing one leaves the others as they are.
 */
val wearableTextsT = TextStyle(fontFamily = brandingFont, fontWeight = FontWeight.Medium, fontSize = 12.sp, lineHeight = 16.sp)
val toolTipText = TextStyle(fontFamily = brandingFont, fontWeight = FontWeight.Normal, fontSize = 12.sp, lineHeight = 16.sp)
val clickableSmallText = TextStyle(fontFamily = brandingFont, fontWeight = FontWeight.Medium, fontSize = 12.sp, lineHeight = 16.sp)
val dataValueText = TextStyle(fontFamily = brandingFont, fontWeight = FontWeight.Bold, fontSize = 16.sp, lineHeight = 20.sp)
val dataValueTextTop = TextStyle(fontFamily = brandingFont, fontWeight = FontWeight.Normal, fontSize = 12.sp, lineHeight = 16.sp)
/**
 * The only style with a fixed colour and an underline. A colour passed to Text still overrides it.
 */
val dataValueTextGreyBoldST = TextStyle(fontFamily = brandingFont, fontWeight = FontWeight.Bold, fontSize = 12.sp, lineHeight = 16.sp, color = Color.Gray, textDecoration = TextDecoration.Underline)
val changeBtnText = TextStyle(fontFamily = brandingFont, fontWeight = FontWeight.Bold, fontSize = 14.sp, lineHeight = 20.sp)
val myPlanCardHeader = TextStyle(fontFamily = brandingFont, fontWeight = FontWeight.Bold, fontSize = 14.sp, lineHeight = 20.sp)
val planDataText = TextStyle(fontFamily = brandingFont, fontWeight = FontWeight.Bold, fontSize = 14.sp, lineHeight = 20.sp)
/**
 * The larger sibling of planDataText: 20 sp text on 24 sp lines instead of 14 on 20.
 */
val planDataText_st = TextStyle(fontFamily = brandingFont, fontWeight = FontWeight.Bold, fontSize = 20.sp, lineHeight = 24.sp)
