package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.myPlanCardDSBackgroundTF
import com.pelvatix.theme.myPlansBackground
import com.pelvatix.theme.myPlansInActiveStatusBackground
import com.pelvatix.theme.myPlansPendingStatusBackground
import com.pelvatix.theme.myPlanstextBlackcolorTF
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.CardType
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

// Background colour of a plan card for the given card type.
fun getColorByCardTypeST(cardType: CardType): Color {
    // No else branch, so a new CardType must be given a colour here before this compiles.
    return when (cardType) {
        CardType.Active -> myPlansBackground
        CardType.Pending, CardType.ActivationInProgress, CardType.PortInProgress -> myPlansPendingStatusBackground
        CardType.Inactive -> myPlansInActiveStatusBackground
        CardType.New, CardType.Used, CardType.Refurbish, CardType.Stolen, CardType.RiskAssessment -> myPlanCardDSBackgroundTF
    }
}

/**
 * One bullet row: a check icon followed by 12sp text, coloured by brand.
 */
@Composable
private fun PlanDetailsWithBulletPointsST(
    text: String,
    isContentVisible: Boolean,
) {
    val isTotal = ConstantsUILibV2.isTotal()
    val isSelnoNia = ConstantsUILibV2.isSelnonia()
    // Color.Unspecified applies no tint, so non-Total brands show the drawable's own colours.
    val iconColor = if (isTotal) Color.Black else Color.Unspecified
    // Total is checked first and wins even if isSelnonia() is also true.
    val textColor = if (isTotal) Color.Black else if (isSelnoNia) myPlanstextBlackcolorTF else Color.White
    val updatedIcon = if (isSelnoNia) {
        R.drawable.green_tick_tf
    } else {
        // Total also lands here, getting ic_checkmark tinted black.
        R.drawable.ic_checkmark
    }
    val iconResource = painterResource(updatedIcon)
    Row(
        modifier = Modifier
            .padding(bottom = dimensionResource(R.dimen.space_10dp))
            .semantics(mergeDescendants = true) {
                // Hidden from accessibility services while the content is not shown
                if (!isContentVisible) {
                    invisibleToUser()
                }
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Decorative icon; the merged row is announced by its text alone.
        Icon(
            painter = iconResource,
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(R.dimen.space_22dp))
                .padding(end = dimensionResource(R.dimen.space_8dp)),
            tint = iconColor
        )
        Text(
            text = text,
            color = textColor,
            fontSize = 12.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontFamily = brandingFont,
            textAlign = TextAlign.Left,
            lineHeight = 18.sp
        )
    }
}
