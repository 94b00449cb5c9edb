/*
 * Shows a phone label string as one Text in the branding font at a fixed 14sp normal weight, using
 * the shared refill description color.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.renewwithpin

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.upcomingRefilldescTextColor

@Composable
fun PhoneLabelText(phoneLabelText: String){

    // Callers pass no style or modifier, so every label looks the same.
    Text(
        text = phoneLabelText,
        color =upcomingRefilldescTextColor,

        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,

        fontFamily = brandingFont
    )
}
