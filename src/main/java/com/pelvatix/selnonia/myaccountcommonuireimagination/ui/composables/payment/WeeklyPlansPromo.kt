/*
 * Draws a full-width promo card: a rounded, bordered box holding a bold title, an optional smaller
 * second line and a trailing arrow icon. Every tap path calls the caller's onClick. The outer box
 * replaces all descendant semantics with a single button node labeled by the title, so
 * accessibility services see one control rather than the inner texts and icon. A preview renders
 * the card with two string resources and a no-op callback.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.payment

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelvatix.theme.onPrimaryLightST
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * secondaryText defaults to an empty string, which passes the check below and so still adds an
 * empty second Text.
 */
@Composable
fun WeeklyPlansPromo(
    planTitle: String,
    secondaryText: String = "",
    onClick: () -> Unit, ) {
    // Modifier order matters: background and border are applied before padding, so the 16dp
    // padding sits inside the outline, and the rounded shape is given to both so the fill and
    // stroke corners match.
    Box(
        modifier = Modifier
            .background(onPrimaryLightST, RoundedCornerShape(8.dp))
            .border(
                BorderStroke(0.5.dp, Color.LightGray), shape = RoundedCornerShape(8.dp)
            )
            .padding(dimensionResource(R.dimen.space_16dp))
            .fillMaxWidth()
            .clearAndSetSemantics {
                // Only planTitle is announced for the card; secondaryText is not part of this
                // description.
                contentDescription = planTitle
                role = Role.Button
                // The handler returns true to report the accessibility click as handled after
                // running the same callback a touch would.
                onClick {
                    onClick()
                    true
                }
            }
            .clickable { onClick() }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterStart)
                .padding(dimensionResource(R.dimen.space_4dp)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) gives the text column all width left after the icon, keeping the arrow
            // pinned to the end even with long titles.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .semantics { isTraversalGroup = true },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = planTitle,
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
                // A fixed 2dp gap separates the title from the second line.
                Spacer(modifier = Modifier.height(2.dp))

                // The comparison is an exact, case-sensitive match on the literal, so any other
                // wording, including a localized one, is still shown.
                if (secondaryText != "See more plan options") {
                    Text(
                        text = secondaryText,
                        modifier = Modifier
                            .semantics {
                                this.contentDescription = secondaryText
                            },
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 14.sp
                        )
                    )
                }
            }

            val iconResId = painterResource(id = R.drawable.ic_right_arrow_st)
            // The arrow has its own clickable, so a tap landing on it is handled there and still
            // reaches onClick.
            Icon(
                painter = iconResId,
                contentDescription = secondaryText,
                tint = Color.Black,
                modifier = Modifier
                    .padding(start = dimensionResource(R.dimen.space_8dp))
                    .semantics { role = Role.Button }
                    .clickable { onClick() }
            )
        }
    }
}

@Preview
@Composable
fun WeeklyPlansPromoPreview() {
    // Both strings come from resources, so the preview shows the title and the second line,
    // provided that resource is not the literal hidden above.
    WeeklyPlansPromo(
        planTitle = stringResource(id = R.string.weekly_plans_not_ready_for_refill),
        secondaryText = stringResource(id = R.string.weekly_plans_explore_new_plans),
        onClick = {}
    )
}
