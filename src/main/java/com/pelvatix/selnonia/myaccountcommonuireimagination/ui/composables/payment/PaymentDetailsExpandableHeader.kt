/*
 * Draws the tappable header row of an expandable payment detail, with a label and chevron on the
 * left and an amount on the right. The caller owns the expanded state and passes it in only as the
 * chevron's `rotation`, which also decides the spoken wording. Every child's semantics are
 * cleared, so a screen reader hears the row as one button with a single combined description.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.payment

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.uteTaxExpandableHeaderColor
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

@Composable
fun PaymentDetailsExpandableHeader(
    paymentDetailBodyNonZeldaKey: String,
    paymentDetailBodyNonZeldaValue: String,
    weight: FontWeight? = FontWeight.Medium,
    rotation: Float,
    onClick: () -> Unit
) {
    // Only an exact 0f counts as expanded. Any other angle, such as 180f or a mid-animation 90f,
    // reads as collapsed, so the click label offers "Expand".
    val customLabel = if (rotation == 0f) "Collapse" else "Expand"
    val actionDisplayText = if (rotation == 0f) "Expanded" else "Collapsed"
    // For example, key "Taxes", value "-$5.00" and rotation 0f give "Taxes, -$5.00, Expanded".
    val fullDescription = "$paymentDetailBodyNonZeldaKey, $paymentDetailBodyNonZeldaValue, $actionDisplayText"

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(R.dimen.space_4dp))
            .clickable(onClickLabel = customLabel, role = Role.Button, onClick = onClick)
            .semantics(mergeDescendants = true) {
                // The merged node reads this description, and the children add nothing because
                // each clears its own semantics.
                contentDescription = fullDescription
                role = Role.Button
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Weights 2.3 and 0.7 sum to 3.0, so this group takes about 77% of the width and the
        // amount takes about 23%.
        Row(
            modifier = Modifier.weight(2.3f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The label is cleared from the accessibility tree so it is not announced a second
            // time after the row's description.
            Text(
                modifier = Modifier
                    .clearAndSetSemantics {},
                text = paymentDetailBodyNonZeldaKey,
                color = uteTaxExpandableHeaderColor,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = weight,
                fontFamily = brandingFont,
                textAlign = TextAlign.Left,
                lineHeight = 20.sp
            )

            // The chevron is drawn as-is at 0f and turned by `rotation` degrees, so 180f flips it.
            Image(
                painter = painterResource(id = R.drawable.chevron_up),
                contentDescription = null, // decorative
                modifier = Modifier
                    .clearAndSetSemantics {}
                    .padding(
                        start = dimensionResource(R.dimen.space_7dp),
                        top = dimensionResource(R.dimen.space_2dp)
                    )
                    .size(dimensionResource(R.dimen.space_14dp))
                    .rotate(rotation),
                contentScale = ContentScale.Fit
            )
        }

        // The amount is end-aligned so values line up at the right edge.
        Text(
            modifier = Modifier
                .weight(0.7f)
                .clearAndSetSemantics {},
            text = paymentDetailBodyNonZeldaValue,
            color = uteTaxExpandableHeaderColor,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = weight,
            fontFamily = brandingFont,
            textAlign = TextAlign.End,
            lineHeight = 20.sp
        )
    }
}


/**
 * A rotation of 180f shows the header in its collapsed state.
 */
@Preview
@Composable
fun PaymentDetailsExpandableHeaderPreview() {
    PaymentDetailsExpandableHeader(
        paymentDetailBodyNonZeldaKey = stringResource(R.string.mandatory_taxes_and_fees),
        paymentDetailBodyNonZeldaValue = "-\$XX.XX",
        rotation = 180f,
        onClick = { }
    )
}
