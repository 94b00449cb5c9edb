/*
 * Renders a plan-change promotion: a small heading, a large headline, one checkmark row per bullet
 * string, a full-width image and a bordered button. The caller supplies the text as an
 * STChangePlanData and a navigation callback. The button press only hands the fixed route string
 * "change_plan" to that callback. The composable emits its children directly without wrapping them
 * in its own layout container, so the parent decides how they stack. A private helper draws the
 * bullet rows, and a preview shows the block inside DashboardSectionWithContent with sample data.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.layout.ContentScale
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
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.myPlansCardBackground
import com.pelvatix.theme.scrimDark
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.STChangePlanData

/**
 * All visible text comes from content: header1, header2, bulletPoints and textButton. Navigation
 * is delegated, because this composable never navigates itself and only calls onNavigateTo.
 */
@Composable
fun STDashboardChangePlanPromo(
    content: STChangePlanData,
    onNavigateTo: (String) -> Unit
) {
    Text(
        text = content.header1,
        modifier = Modifier
            .padding(top = 12.dp, bottom = 6.dp)
            .clearAndSetSemantics {
                // clearAndSetSemantics discards the Text's own semantics, so both the heading role
                // and the description must be set again here, or screen readers would lose the
                // text and its heading navigation.
                heading()
                contentDescription = content.header1
            },
        fontSize = 16.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = FontWeight.Bold,
        fontFamily = brandingFont,
        letterSpacing = TextUnit(1f, TextUnitType.Sp),
        textAlign = TextAlign.Left,
        lineHeight = 16.sp,
        color = myPlansCardBackground
    )
    // Newlines inside header2, as in the preview, give line breaks, and the 36sp line height over
    // the 32sp font keeps those lines apart. Its semantics are replaced by the same text as a
    // description, without the heading role.
    Text(
        text = content.header2,
        modifier = Modifier
            .padding(bottom = 20.dp).clearAndSetSemantics { contentDescription = content.header2 },
        fontSize = 32.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = FontWeight.Bold,
        fontFamily = brandingFont,
        letterSpacing = TextUnit(-0.72f, TextUnitType.Sp),
        textAlign = TextAlign.Left,
        lineHeight = 36.sp,
        color = scrimDark
    )
    // Adds one row per string in list order. An empty list adds no rows, and the image then
    // follows the headline directly.
    content.bulletPoints.forEach { bulletPoint ->
        BulletPoint(bulletPoint)
    }
    // The null description makes accessibility services skip this image. ContentScale.Fit scales
    // it to fit inside the full-width, 50dp-high box without cropping.
    Image(
        painter = painterResource(R.drawable.walmart_logo),
        contentDescription = null,
        modifier = Modifier
            .padding(vertical = 16.dp)
            .fillMaxWidth()
            .height(50.dp),
        contentScale = ContentScale.Fit
    )
    // A press sends the literal route "change_plan" to onNavigateTo, and the caller decides what
    // that string leads to.
    Button(
        onClick = {
            onNavigateTo("change_plan")
        },
        modifier = Modifier.fillMaxWidth().padding(top = 15.dp).height(dimensionResource(R.dimen.space_50dp))
            .clickable(
                role = Role.Button,
                onClick = { onNavigateTo("change_plan") }
            ),
        shape = RoundedCornerShape(20.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(R.color.cardview_light_background)
        ),
        border = BorderStroke(
            1.dp,
            Color.Black
        )
    ) {
        // The label uses black text on the light container color, matching the black 1dp border.
        Text(
            text = content.textButton,
            color = Color.Black,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontFamily = brandingFont,
            lineHeight = 18.sp,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun BulletPoint(text: String) {
    // mergeDescendants with an empty block makes the row one accessibility node, so the checkmark
    // and the text are read as a single item.
    Row(
        modifier = Modifier
            .padding(bottom = 6.dp)
            .semantics(mergeDescendants = true) {},
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no description because the merged text carries the meaning, and
        // Color.Unspecified leaves the drawable's own colors untinted. Padding applied after size
        // shrinks the drawing area: the 22dp box minus 8dp end padding leaves 14dp of width for
        // the checkmark.
        Icon(
            painter = painterResource(id =R.drawable.ic_checkmark),
            contentDescription = null,
            modifier = Modifier
                .size(22.dp)
                .padding(end = dimensionResource(R.dimen.space_8dp)),
            tint = Color.Unspecified
        )
        Text(
            text = text,
            fontSize = 12.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontFamily = brandingFont,
            lineHeight = 18.sp,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Builds sample STChangePlanData and renders the promo on a light background. The empty lambda
 * means the button does nothing in the preview.
 */
@Composable
@Preview(showBackground = true)
fun GreetingPreview() {
    val content = STChangePlanData(
        header1 = "A BETTER PLAN FOR YOU",
        header2 = "Save even more\nwith a Walmart+\nmembership on us",
        bulletPoints = listOf(
            "Free delivery from stores",
            "Free shipping with no order minimum",
            "Video streaming with Paramount+",
            "Member price on fuel",
            "Included with Gold & Platinum Unlimited"
        ),
        textButton = "SWITCH TODAY"
    )

    DashboardSectionWithContent({ STDashboardChangePlanPromo(content, {}) }, modifier = Modifier.background(colorResource(R.color.cardview_light_background)))
}
