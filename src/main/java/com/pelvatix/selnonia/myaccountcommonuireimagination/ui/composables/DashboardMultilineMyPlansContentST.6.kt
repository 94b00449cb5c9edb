package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.onSecondaryLight
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.CardType

// Status rows of the My Plans multiline content: each draws a warning icon beside a
// centred label and is hidden from accessibility services when not active.

@Composable
fun MyPlanInactiveDeviceST(
    isActive: Boolean
) {
    // Merging descendants makes the icon and label one accessibility node, so the label is read as
    // a single item.
    Row(
        Modifier.semantics(mergeDescendants = true) {
            // When the row is not active, the merged node is hidden from screen readers, so
            // neither the icon nor the label is announced, though both are still drawn.
            if (!isActive) {
                invisibleToUser()
            }
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The null description leaves the icon silent to screen readers; the label carries the
        // meaning.
        Icon(
            painterResource(R.drawable.ic_in_active_warning),
            contentDescription = null,
            modifier = Modifier.padding(end = dimensionResource(R.dimen.space_6dp)),
            tint = onSecondaryLight
        )
        // The label sits after a fixed 6dp gap from the icon's end padding.
        Text(
            stringResource(R.string.in_active),
            textAlign = TextAlign.Center,
            fontFamily = brandingFont,
            fontWeight = FontWeight.Bold,
            fontStyle = FontStyle.Normal,
            fontSize = 16.sp,
            lineHeight = 20.sp,
            letterSpacing = 0.5.sp,
            color = onSecondaryLight
        )
    }
}

/**
 * Same layout, semantics and label as MyPlanInactiveDeviceST; only the icon drawable differs.
 */
@Composable
fun MyPlanNewUsedRefurbishRiskAssessmentStolenDeviceST(
    isActive: Boolean,
    cardType: CardType
) {

    Row(
        Modifier.semantics(mergeDescendants = true) {
            if (!isActive) {
                invisibleToUser()
            }
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            painterResource(R.drawable.ic_warning),
            contentDescription = null,
            modifier = Modifier.padding(end = dimensionResource(R.dimen.space_6dp)),
            tint = onSecondaryLight
        )
        Text(
            stringResource(R.string.in_active),
            textAlign = TextAlign.Center,
            fontFamily = brandingFont,
            fontWeight = FontWeight.Bold,
            fontStyle = FontStyle.Normal,
            fontSize = 16.sp,
            lineHeight = 20.sp,
            letterSpacing = 0.5.sp,
            color = onSecondaryLight
        )
    }
}
