/*
 * Renders a change-plan promo section from an STChangePlanData: two header lines, one checkmarked
 * row per bullet, and a full-width button. Tapping the button calls onNavigateTo with the fixed
 * route "change_plan". The composable holds no state and leaves navigation to the caller.
 * BulletPoint draws each bullet row. The preview feeds sample data through
 * DashboardSectionWithContent.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.bgColorTF
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.myPlansTextColorTF
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.DashboardSectionWithContent
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.STChangePlanData

/**
 * Stacks everything in one Column with 16dp side padding and 32dp top padding from dimension
 * resources and no bottom padding, so spacing below the button comes from whatever hosts it.
 */
@Composable
fun TFDashboardChangePlanPromo(
    content: STChangePlanData,
    onNavigateTo: (String) -> Unit
) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.space_16dp),
                end = dimensionResource(R.dimen.space_16dp),
                top = dimensionResource(R.dimen.space_32dp),
            )
    ) {
        // clearAndSetSemantics drops the Text's own semantics, so a screen reader gets only what
        // is set here: a heading flag plus header1 as the description.
        Text(content.header1,
            modifier = Modifier.padding(top = 8.dp, bottom = 6.dp)
                .clearAndSetSemantics {
                    heading()
                    contentDescription = content.header1
                },
            color = myPlansTextColorTF,
            fontSize = 20.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.W500,
            fontFamily = brandingFont,
            letterSpacing = 1.sp,
            textAlign = TextAlign.Left,
            lineHeight = 28.sp)
        // header2 is drawn larger and heavier than header1 but is not flagged as a heading, so
        // accessibility treats it as plain text that reads header2.
        Text(
            content.header2,
            modifier = Modifier.padding(bottom = 20.dp)
                .clearAndSetSemantics {
                    contentDescription = content.header2
                },
            color = myPlansTextColorTF,
            fontSize = 36.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Black,
            fontFamily = brandingFont,
            letterSpacing = (-0.72).sp,
            textAlign = TextAlign.Left,
            lineHeight = 44.sp
        )
        // Bullets render in list order, one row each; an empty list leaves header2 followed
        // directly by the button.
        for (bullet in content.bulletPoints)
            BulletPoint(bullet)

        // The route string is fixed, so every instance of this promo navigates to the same
        // destination, and the caller of onNavigateTo decides what "change_plan" opens.
        Button(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 15.dp)
                .height(dimensionResource(R.dimen.space_50dp))
                .clickable(
                    role = Role.Button,
                    onClick = { onNavigateTo("change_plan") }
                ),
            onClick = {onNavigateTo("change_plan")},
            shape = RoundedCornerShape(26.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = bgColorTF,
            ),
            border = BorderStroke(
                1.dp, Color.White
            )
        ) {
            // The label is white, which sets it against the bgColorTF container and its white 1dp
            // border.
            Text(
                text = content.textButton,
                color = Color.White,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = brandingFont,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            )
        }
    }
}

/**
 * mergeDescendants folds the icon and the text into one accessibility node, so each bullet is
 * announced as a single item.
 */
@Composable
private fun BulletPoint(bullet: String) = Row(
    Modifier
        .padding(bottom = 6.dp)
        .semantics(
            mergeDescendants = true
        ) {},
    verticalAlignment = Alignment.CenterVertically
) {
    // A null contentDescription marks the checkmark as decorative, and Color.Unspecified keeps the
    // drawable's own colors instead of tinting it. The 8dp end padding sits inside the 26dp size,
    // so the drawable gets 18dp of width and the 8dp becomes the gap before the text.
    Icon(
        painter = painterResource(R.drawable.ic_checkmark_green_tf),
        contentDescription = null,
        modifier = Modifier
            .size(26.dp)
            .padding(
                end = dimensionResource(R.dimen.space_8dp)
            ),
        tint = Color.Unspecified,
    )
    Text(
        text = bullet,
        color = myPlansTextColorTF,
        fontSize = 18.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = FontWeight.W400,
        fontFamily = brandingFont,
        textAlign = TextAlign.Center,
        lineHeight = 24.sp,
    )
}

/**
 * This composable exists only for the IDE preview, and its empty navigation lambda makes the
 * button do nothing when tapped there.
 */
@Preview
@Composable
fun TFDashboardChangePlanPromoPreview() {
    val content = STChangePlanData(
        "A better plan for you",
        "Go unlimited for just $50/mo",
        listOf("Unlimited talk, text & data", "15 GB hotspot data","For 90, 180 or 365 days"),
        "Upgrade plan")
    // The promo is wrapped in DashboardSectionWithContent on a light card background, so the
    // preview shows it inside a dashboard section rather than on its own.
    DashboardSectionWithContent(
        {
            TFDashboardChangePlanPromo(content) {  }
        },
        Modifier.background(colorResource(R.color.cardview_light_background))
    )
}
