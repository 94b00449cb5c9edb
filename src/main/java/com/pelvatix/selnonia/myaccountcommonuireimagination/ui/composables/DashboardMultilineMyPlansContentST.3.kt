package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.brandingFont
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2

// Two clickable text-and-arrow buttons on the multiline my-plans dashboard:
// a broadband facts button and an edit button.
@Composable
private fun BroadBandFactsButton(
    action: (value: String) -> Unit,
    modifier: Modifier
) {
    // The padding comes before clickable, so the 24dp start and 6dp top inset are not part of the
    // touch target. Merging descendants makes the text and arrow one button for accessibility,
    // named by the text alone.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier
            .wrapContentWidth()
            .padding(
                start = dimensionResource(R.dimen.space_24dp),
                top = dimensionResource(R.dimen.space_6dp)
            )
            .semantics(mergeDescendants = true) {}
            .clickable(
                onClick = {
                    action.invoke("viewBroadbandFactsFlow")
                },
                role = Role.Button
            )
    ) {
        // Total uses the surrounding content color, and every other brand uses white text.
        val textColor =
            if (ConstantsUILibV2.isTotal()) LocalContentColor.current else Color.White
        Text(
            text = stringResource(id = R.string.show_broadband_facts),
            fontSize = 14.sp,
            textAlign = TextAlign.Left,
            fontWeight = FontWeight.Bold,
            fontStyle = FontStyle.Normal,
            lineHeight = 20.sp,
            fontFamily = brandingFont,
            color = textColor
        )
        // The 5dp start padding sits inside the fixed 20dp width, so the arrow is drawn 15dp wide
        // and 20dp tall, with the gap placed after the text.
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(R.dimen.space_20dp))
                .height(dimensionResource(R.dimen.space_20dp))
                .padding(start = dimensionResource(R.dimen.space_5dp)),
            tint = if (ConstantsUILibV2.isTotal()) LocalContentColor.current else Color.White
        )
    }
}

/**
 * This shares the callback type with BroadBandFactsButton, and the two differ only by the string
 * they pass.
 */
@Composable
private fun EditButton(
    action: (value: String) -> Unit,
    modifier: Modifier
) {

    // Unlike the broadband facts button, this row adds no padding of its own, so the caller's
    // modifier alone places it.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier
            .wrapContentWidth()
            .semantics(mergeDescendants = true) {}
            .clickable(
                onClick = {
                    action.invoke("reactWeb")
                },
                role = Role.Button
            )
    ) {
        val textColor =
            if (ConstantsUILibV2.isTotal()) LocalContentColor.current else Color.White
        Text(
            text = stringResource(id = R.string.edit_button),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Bold,
            fontStyle = FontStyle.Normal,
            lineHeight = 20.sp,
            fontFamily = brandingFont,
            color = textColor
        )
        // The tint follows the same brand rule as the text color, so both stay the same color.
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(R.dimen.space_20dp))
                .height(dimensionResource(R.dimen.space_20dp))
                .padding(start = dimensionResource(R.dimen.space_5dp)),
            tint = if (ConstantsUILibV2.isTotal()) LocalContentColor.current else Color.White
        )
    }
}
