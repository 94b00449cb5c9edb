package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import androidx.compose.foundation.clickable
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
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.nicknameColor
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan

// Clickable modifier for choose plan button
fun Modifier.getClickModifierForChoosePlanST(onNavigateTo: (String) -> Unit, myPlan: MyPlan): Modifier {
    // then() appends the click handler, so any modifiers the caller already chained still apply.
    return this.then(
        Modifier.clickable(role = Role.Button) {
            // A sim swap alert sends the user to the "change_plan" route. Otherwise they go to the
            // device-level change plan route.
            if (myPlan.simSwapAlert) {
                onNavigateTo("change_plan")
            } else {
                onNavigateTo("changePlanDeviceLevelRouteTF")
            }
        }
    )
}

/**
 * This shows a wearable tied to a plan. Setting installed to false changes only accessibility, not
 * what is drawn.
 */
@Composable
fun MyWearableDeviceForPlan(text: String, installed: Boolean) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(id = R.dimen.space_10dp),
                top = dimensionResource(id = R.dimen.space_5dp),
                end = dimensionResource(id = R.dimen.space_10dp),
                bottom = dimensionResource(id = R.dimen.space_5dp)
            ),
        verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start
    ) {
        // The divider is decorative. Its tint, like the watch icon's, follows
        // ConstantsUILibV2.isStraightTalk().
        Icon(
            painter = painterResource(id = R.drawable.ic_divider),
            contentDescription = null,
            modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.space_5dp)),
            tint = if (ConstantsUILibV2.isStraightTalk()) Color.White else Color.Black
        )
        // Merging descendants makes the watch icon and its text read as one node, and the icon
        // adds nothing because its description is null.
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .padding(
                    start = dimensionResource(id = R.dimen.space_10dp),
                    top = dimensionResource(id = R.dimen.space_5dp),
                    end = 0.dp,
                    bottom = dimensionResource(id = R.dimen.space_5dp)
                )
                .semantics(mergeDescendants = true) {
                    // Hidden from accessibility services when not installed
                    if (!installed) {
                        this.invisibleToUser()
                    }
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_smartwatch),
                contentDescription = null,
                modifier = Modifier.padding(start = dimensionResource(id = R.dimen.space_1dp)),
                tint = if (ConstantsUILibV2.isStraightTalk()) Color.White else Color.Black
            )
            Text(
                text = text,
                modifier = Modifier.padding(start = dimensionResource(id = R.dimen.space_5dp)),
                color = nicknameColor,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Medium,
                fontFamily = brandingFont,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
        }
        // Composable calls are not allowed inside a semantics block, so the string is resolved
        // here and reused as both the visible text and its spoken description.
        val contentDescriptionPlanAddon = stringResource(id = R.string.plan_addon)
        Text(
            text = stringResource(id = R.string.plan_addon),
            modifier = Modifier
                .padding(start = dimensionResource(id = R.dimen.space_40dp))
                .semantics(mergeDescendants = true) {
                    // This follows the same rule as the wearable row: when not installed, the
                    // label is still drawn but hidden from accessibility services.
                    if (!installed) {
                        this.invisibleToUser()
                    }
                }
                .clearAndSetSemantics {
                    // This replaces any semantics from the text itself, so only this description
                    // is announced, unless the block above has hidden the label.
                    this.contentDescription = contentDescriptionPlanAddon
                },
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
