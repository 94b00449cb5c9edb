/*
 * Draws one payment detail line in a full-width row: a key label with an optional info icon on the
 * left, and a right-aligned value. The caller supplies the strings, the font weight, the text size
 * and a callback that runs when the info icon is tapped. Spoken text is built separately for the
 * icon and for the value. The icon is read as its description plus the "more information" text,
 * and the value is read without the leading minus sign.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.payment

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.uteTaxColor
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

@Composable
fun PaymentDetailsBody(
    paymentDetailBodyNonZeldaKey: String,
    paymentDetailBodyNonZeldaValue: String,
    weight: FontWeight? = FontWeight.Medium,
    showInfoIcon: Boolean = false,
    valueDescription: String? = "",
    onDisplayIconInfo : () -> Unit,
    largeText: Boolean = false
) {
    // Spoken label for the info icon: the value description, then a space, then the localized
    // more-information text.
    val infoDescription = "$valueDescription ${stringResource(R.string.more_information)}"
    // Large text switches both the key and the value from 14sp to 20sp, while the line height
    // stays 20sp in both cases.
    val fontSize = if (largeText) 20.sp else 14.sp
    // Spoken form of the value, without the minus in front of the currency sign
    val screenReaderWallet = paymentDetailBodyNonZeldaValue.replace("-$", "$")

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(R.dimen.space_4dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The weights 2.3 and 0.7 split the row's width, so 2.3 of 3.0 (about 77 percent) goes to
        // the key and icon, and the rest goes to the value.
        Row( modifier = Modifier.weight(2.3f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = paymentDetailBodyNonZeldaKey,
                color = uteTaxColor,
                fontSize =fontSize,
                fontStyle = FontStyle.Normal,
                fontWeight = weight,
                fontFamily = brandingFont,
                textAlign = TextAlign.Left,
                lineHeight = 20.sp
            )
            if (showInfoIcon)
                // Role.Button makes accessibility services announce the icon as a button, and a
                // tap calls onDisplayIconInfo.
                Image(
                    painter = painterResource(id = R.drawable.account_info),
                    contentDescription = infoDescription,
                    modifier = Modifier
                        .semantics (mergeDescendants = true) {}
                        .clickable ( role = Role.Button,onClick = {
                            onDisplayIconInfo()
                        })
                        .padding(dimensionResource(R.dimen.space_2dp))
                        .size(dimensionResource(R.dimen.space_14dp)),
                    contentScale = ContentScale.Fit
                )
        }
        // clearAndSetSemantics drops the text's own semantics, so a screen reader announces
        // screenReaderWallet instead. For example, "-$ XX.XX" is read as "$ XX.XX".
        Text(
            text = paymentDetailBodyNonZeldaValue,
            modifier = Modifier.weight(0.7f).clearAndSetSemantics { contentDescription = screenReaderWallet },
            color = uteTaxColor,
            fontSize = fontSize,
            fontStyle = FontStyle.Normal,
            fontWeight = weight,
            fontFamily = brandingFont,
            textAlign = TextAlign.End,
            lineHeight = 20.sp
        )
    }
}

@Composable
@Preview(showBackground = true)
fun PaymentDetailsBodyPreview() {
    // Passes a negative placeholder amount, so the minus-sign removal applies to the spoken value.
    PaymentDetailsBody(stringResource(R.string.wallet_balance), "-$ XX.XX", showInfoIcon = true, valueDescription = stringResource(R.string.wallet_balance), onDisplayIconInfo = {})
}
