/*
 * Shows a full-width loading message followed by a vertical gap, with accessibility reduced to one
 * spoken label, plus a preview that renders it on a background.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.tfErrorText
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

@Composable
fun LoadingDataInfo() {

    // The Row and the Spacer are both emitted into the caller's layout, so the gap falls below the
    // row only when the caller stacks children vertically. clearAndSetSemantics replaces the
    // Text's semantics, so screen readers announce the fixed "Loading" description rather than the
    // localized string.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = true) {}
            .clearAndSetSemantics { contentDescription = "Loading" },

        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {


        // textAlign centers lines within the Text's own width, while the Row's Start arrangement
        // keeps the Text at the leading edge.
        Text(
            text = stringResource(R.string.loading),
            color = tfErrorText,
            fontSize = 12.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium,
            fontFamily = brandingFont,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp
        )
    }

    // With no content and only bottom padding, the Spacer's height equals space_8dp.
    Spacer(
        modifier = Modifier
            .padding(bottom = dimensionResource(id = R.dimen.space_8dp))
    )
}


@Preview("error data info", showBackground = true)
@Composable
fun LoadingDataInfoPreview() {
    LoadingDataInfo()
}
