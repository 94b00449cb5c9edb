package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.myPlansBackground
import com.pelvatix.theme.myPlansInActiveStatusBackground
import com.pelvatix.theme.myPlansPendingStatusBackground
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.CardType

/**
 * No else branch, so each new CardType value must be mapped here before this compiles. Only Active
 * gets the plan background; the pending-type states share one colour, and every other state uses
 * the inactive colour.
 */
fun getColorByCardTypeST(cardType: CardType)
    = when (cardType) {
        CardType.Active -> myPlansBackground
        CardType.Pending, CardType.ActivationInProgress, CardType.PortInProgress -> myPlansPendingStatusBackground
        CardType.New, CardType.Used, CardType.Refurbish, CardType.RiskAssessment, CardType.Stolen -> myPlansInActiveStatusBackground
        CardType.Inactive -> myPlansInActiveStatusBackground
    }

@Composable
private fun PlanDetailsWithBulletPointsST(planDescription: String, showBullets: Boolean) {
    // For the Total brand the checkmark and text are black. Otherwise the Unspecified tint leaves
    // the drawable's own colours, and the text is white.
    val iconColor = if (ConstantsUILibV2.isTotal()) Color.Black else Color.Unspecified
    val textColor = if (ConstantsUILibV2.isTotal()) Color.Black else Color.White
    Row(modifier = Modifier
        .padding(bottom = dimensionResource(id = R.dimen.space_10dp))
        .semantics(mergeDescendants = true) {
            // Hidden from accessibility services when the bullet is not shown
            if (!showBullets) {
                // The semantics merge the children, so the description text is hidden along with
                // the checkmark, not just the icon.
                invisibleToUser()
            }
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        // The checkmark is decorative; the description text carries the meaning.
        Icon(painter = painterResource(id = R.drawable.ic_checkmark),
            tint = iconColor,
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.space_22dp))
                .padding(end = dimensionResource(id = R.dimen.space_8dp)))
        Text(text = planDescription,
            color = textColor,
            fontFamily = brandingFont,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontSize = 12.sp,
            lineHeight = 18.sp,
            textAlign = TextAlign.Left)
    }
}

@Composable
private fun VideoSettingButton(clickTextButton: (String) -> Unit, modifier: Modifier) {
    // The icon and label are merged and announced as one button. A click passes the fixed key
    // "videosetting_dialog", which the caller's handler must match.
    Row(modifier = modifier
        .wrapContentWidth()
        .padding(
            start = dimensionResource(id = R.dimen.space_16dp),
            top = dimensionResource(id = R.dimen.space_6dp),
            bottom = dimensionResource(id = R.dimen.space_10dp))
        .semantics(mergeDescendants = true) {}
        .clickable(role = Role.Button, onClick = {
            clickTextButton("videosetting_dialog")
        }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        // For the Total brand the icon and label take the surrounding content colour; otherwise
        // they are white.
        Icon(painter = painterResource(id = R.drawable.ic_video_settings),
            tint = if(ConstantsUILibV2.isTotal()) LocalContentColor.current else Color.White,
            contentDescription = null,
            modifier = Modifier.padding(
                start = dimensionResource(id = R.dimen.space_5dp),
                end = dimensionResource(id = R.dimen.space_5dp)))
        Text(text = stringResource(id = R.string.video_streaming),
            color = if(ConstantsUILibV2.isTotal()) LocalContentColor.current else Color.White,
            fontFamily = brandingFont,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontSize = 14.sp,
            lineHeight = 20.sp,
            textAlign = TextAlign.Left)
    }
}
