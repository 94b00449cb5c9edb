/*
 * Renders the pay now button's text as bold, centred branding-font text at 16sp with a 24sp line
 * height, in the theme's paynowtext colour, with the 8dp dimension resource as padding above and
 * below. It is declared on RowScope, so it can only be called inside row content, for example
 * inside a Row.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.payment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.paynowtext
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

// Label content of the pay now button
@Composable
internal fun RowScope.PayNowButtonLabel(textButton: String) {
    Text(
        text = textButton,
        modifier = Modifier.padding(
            top = dimensionResource(id = R.dimen.space_8dp),
            bottom = dimensionResource(id = R.dimen.space_8dp)
        ),
        color = paynowtext,
        fontSize = 16.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = FontWeight.Bold,
        fontFamily = brandingFont,
        textAlign = TextAlign.Center,
        lineHeight = 24.sp
    )
}
