package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.nicknameColor
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

// Renders the "inactive" plan badge (icon and label). The row's merged semantics are
// hidden from accessibility when the flag is false.
@Composable
fun MyPlanNewUsedRefurbishRiskAssessmentStolenDeviceTF(isMultilineDeviceNotActive: Boolean) {
    Row(
        modifier = Modifier.semantics(mergeDescendants = true) {
            // The flag never changes what is drawn: the badge renders either way, and only its
            // accessibility announcement is switched off.
            if (!isMultilineDeviceNotActive) {
                invisibleToUser()
            }
        }
    ) {
        // The icon has no content description, so the merged node is announced by the label text
        // alone.
        Icon(
            painter = painterResource(R.drawable.inactive_tf),
            contentDescription = null,
            modifier = Modifier.padding(end = dimensionResource(R.dimen.space_6dp)),
            tint = nicknameColor
        )
        // Shares nicknameColor with the icon tint so both parts of the badge match.
        Text(
            text = stringResource(R.string.in_active),
            color = nicknameColor,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            letterSpacing = 0.5.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    }
}

// Same badge as above; the row's merged semantics are hidden from accessibility when the flag is false.
@Composable
fun MyPlanInactiveDeviceST(isMultilineDeviceNotActive: Boolean) {
    Row(
        modifier = Modifier.semantics(mergeDescendants = true) {
            // Both functions draw the same badge, so a change to this check or the styling below
            // must be repeated in the other to keep them alike.
            if (!isMultilineDeviceNotActive) {
                invisibleToUser()
            }
        }
    ) {
        // With a null description, screen readers hear only the label through the merged row.
        Icon(
            painter = painterResource(R.drawable.inactive_tf),
            contentDescription = null,
            modifier = Modifier.padding(end = dimensionResource(R.dimen.space_6dp)),
            tint = nicknameColor
        )
        Text(
            text = stringResource(R.string.in_active),
            color = nicknameColor,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            letterSpacing = 0.5.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    }
}
