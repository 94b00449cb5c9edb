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
import com.pelvatix.theme.myPlanstextBlackcolorTF
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

// Clickable row with the edit label and an arrow icon; a click reports "reactWeb".
@Composable
private fun EditButton(
    onClick: (String) -> Unit,
    modifier: Modifier
) {
    // Descendants are merged so screen readers announce label and arrow as one button; the icon
    // needs no description because the text names it.
    Row(
        modifier = modifier
            .wrapContentWidth()
            .semantics(mergeDescendants = true) {}
            .clickable(role = Role.Button) { onClick("reactWeb") },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = stringResource(R.string.edit_button),
            color = if (ConstantsUILibV2.isTotal()) {
                // isTotal is checked before isSelnonia, so Total wins if both hold; Total inherits
                // the surrounding content color, and other brands get white.
                LocalContentColor.current
            } else if (ConstantsUILibV2.isSelnonia()) {
                myPlanstextBlackcolorTF
            } else {
                Color.White
            },
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,

        )
        // Padding comes after the 20dp size, so the arrow draws in the remaining 15dp by 20dp
        // area, leaving a 5dp gap after the label.
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(R.dimen.space_20dp))
                .height(dimensionResource(R.dimen.space_20dp))
                .padding(start = dimensionResource(R.dimen.space_5dp)),
            tint = if (ConstantsUILibV2.isTotal()) {
                // Same branch order as the label, so arrow and text colors always match.
                LocalContentColor.current
            } else if (ConstantsUILibV2.isSelnonia()) {
                myPlanstextBlackcolorTF
            } else {
                Color.White
            }
        )
    }
}
