package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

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
import androidx.compose.runtime.remember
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
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.nicknameColor
import com.pelvatix.theme.nicknamebackgroundTF
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2

// Clickable row with the "show broadband facts" label and an arrow icon,
// whose colors follow the brand and total state.
@Composable
private fun BroadBandFactsButton(
    onTextClick: (String) -> Unit,
    modifier: Modifier
) {
    // The row merges its children into one accessibility node and acts as a single button, so the
    // label is announced once. The click lambda is remembered per onTextClick, so it is rebuilt
    // only when that callback changes, and it always reports the fixed key
    // "viewBroadbandFactsFlow".
    Row(
        modifier = modifier
            .wrapContentWidth()
            .padding(start = dimensionResource(id = R.dimen.space_24dp),top=dimensionResource(id = R.dimen.space_6dp))
            .semantics(mergeDescendants = true) {}
            .clickable(
                onClick = remember(onTextClick) { { onTextClick("viewBroadbandFactsFlow") } },
                role = Role.Button
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Total is checked before Selnonia, so Total wins if both are true and inherits the
        // surrounding content color; every other brand gets white.
        Text(
            text = stringResource(id = R.string.show_broadband_facts),
            color = if (ConstantsUILibV2.isTotal())
                LocalContentColor.current
            else
                if (ConstantsUILibV2.isSelnonia()) {
                    nicknameColor
                } else {
                    Color.White
                } ,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            textDecoration = TextDecoration.Underline,
            textAlign = TextAlign.Left,
            lineHeight = 20.sp,
        )

        // The description is null because the merged row text already labels the button. The 5dp
        // start padding sits inside the 20dp box, leaving about 15dp of width for the arrow.
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.space_20dp))
                .height(dimensionResource(id = R.dimen.space_20dp))
                .padding(start = dimensionResource(id = R.dimen.space_5dp)),
            tint = if(ConstantsUILibV2.isTotal())
                LocalContentColor.current
            else
                if (ConstantsUILibV2.isSelnonia()) {
                    // For Selnonia, the arrow uses nicknamebackgroundTF while the label uses
                    // nicknameColor.
                    nicknamebackgroundTF
                } else {
                    Color.White
                }
        )
    }
}
