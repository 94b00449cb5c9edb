package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.nicknameColor
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2

/**
 * Shows the wearable device line of a plan: a divider icon,
 * a row with a smartwatch icon and the device name, and the add-on label.
 */
@Composable
fun MyWearableDeviceForPlan(text: String, isBadgeSelected: Boolean) {

    // Resolved once so the shown text and its content description always match.
    val planLineText = stringResource(R.string.plan_addon)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.space_10dp),
                top = dimensionResource(R.dimen.space_5dp),
                end = dimensionResource(R.dimen.space_10dp),
                bottom = dimensionResource(R.dimen.space_5dp),
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // A null description marks the icon as decorative, so screen readers skip it. The tint is
        // white when isStraightTalk() is true and black otherwise.
        Icon(
            painter = painterResource(id = R.drawable.ic_divider),
            contentDescription = null,
            modifier = Modifier
                .padding(
                    bottom = dimensionResource(R.dimen.space_5dp)
                ),
            tint = if (ConstantsUILibV2.isStraightTalk()) Color.White else Color.Black
        )
        // Merges the icon and the name so a screen reader reads them as one item.
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .padding(
                    start = dimensionResource(R.dimen.space_10dp),
                    top = dimensionResource(R.dimen.space_5dp),
                    bottom = dimensionResource(R.dimen.space_5dp)
                )
                .semantics(mergeDescendants = true) {
                    // Only hidden from accessibility services when the badge is not selected. The
                    // row is still drawn either way.
                    if (isBadgeSelected.not()) invisibleToUser()
                },

            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // Decorative, like the divider. The name Text beside it carries the readable content.
            Icon(
                painter = painterResource(id = R.drawable.ic_smartwatch),
                contentDescription = null,
                modifier = Modifier.padding(
                    start = dimensionResource(R.dimen.space_1dp)
                ),
                tint = if (ConstantsUILibV2.isStraightTalk()) Color.White else Color.Black
            )
            Text(
                modifier = Modifier.padding(start = dimensionResource(id = R.dimen.space_5dp)),
                text = text,
                color = nicknameColor,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Medium,
                fontFamily = brandingFont,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
        }
        Text(
            modifier = Modifier
                .padding(start = dimensionResource(id = R.dimen.space_40dp))
                .semantics(mergeDescendants = true) {
                    // Same rule as the name row, so the add-on label and the device name are
                    // hidden or announced together.
                    if (isBadgeSelected.not()) invisibleToUser()
                }
                .clearAndSetSemantics {
                    // Replaces the Text's own semantics so that screen readers get the label only
                    // once, as the description.
                    contentDescription = planLineText
                },
            text = planLineText,
            color = nicknameColor,
            fontSize = 12.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium,
            fontFamily = brandingFont,
            textAlign = TextAlign.Center,
            lineHeight = 16.sp
        )
    }
}
