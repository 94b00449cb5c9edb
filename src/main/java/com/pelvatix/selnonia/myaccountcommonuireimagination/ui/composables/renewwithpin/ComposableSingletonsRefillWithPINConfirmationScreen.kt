package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.renewwithpin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.pelvatix.theme.brandingFont

import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * Label of the continue button on the PIN confirmation screen.
 */
internal val refillWithPinConfirmationContinueButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.pin_confirmation_continue),
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = brandingFont
    )
}
