package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.brandingFont
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

// A bordered banner with an error icon, a message and a clickable "more details" link.
@Composable
private fun FwaAlertBanner(
    text: String,
    backgroundColor: Color,
    onClick: () -> Unit
) {
    // Padding comes after the border and background, so the 16dp inset sits inside the outline and
    // the fill. Border and fill use the same 16dp corner shape, so their corners line up. Merging
    // descendants lets a screen reader read the icon and message as one node.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = Color.Black,
                shape = RoundedCornerShape(16.dp)
            )
            .background(
                backgroundColor,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(dimensionResource(id = R.dimen.space_16dp))
            .semantics(mergeDescendants = true) {}
    ) {
        // Top alignment keeps the icon level with the first line when the message wraps.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // No content description because the icon is decorative and the message text carries
            // the meaning.
            Icon(
                imageVector = Icons.Filled.Error,
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(id = R.dimen.space_20dp)),
                tint = Color.Black
            )
            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.space_5dp)))
            Column {
                Text(
                    text = text,
                    color = Color.Black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(900),
                    fontFamily = brandingFont,
                    lineHeight = 20.sp
                )
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.space_10dp)))
                // Only this link is clickable, not the whole banner. Role.Button makes
                // accessibility services announce it as a button.
                Text(
                    text = stringResource(R.string.fwa_more_details),
                    modifier = Modifier.clickable(
                        role = Role.Button,
                        onClick = onClick
                    ),
                    color = Color.Black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = brandingFont,
                    textDecoration = TextDecoration.Underline,
                    lineHeight = 20.sp
                )
            }
        }
    }
}
