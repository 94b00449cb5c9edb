/*
 * Renders the top of a payment summary in a full-width column: an optional nickname heading, the
 * plan name, a bold price row and a discount row shown only in some cases. The plan name and its
 * spoken description come from the model and fall back to the same plan string resource when
 * empty. Both go through HtmlCompat, so tags are stripped from the visible text and from its
 * description. PaymentDetailsBody draws the price row and the discount row.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.payment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.uteTaxExpandableHeaderColor
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.PaymentDetailsModel

@Composable
fun PaymentDetailsScrollableContent(
    paymentDetailSummary: PaymentDetailsModel,
    useRewardPoints: Boolean = false,
    rewardPoints: Int = 0,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // An empty plan name falls back to the plan string resource, so the row below still shows
        // a label.
        val planName = paymentDetailSummary.planName.ifEmpty {
            stringResource(R.string.plan)
        }

        val planNameContentDescription = paymentDetailSummary.planNameContentDescription.ifEmpty {
            stringResource(R.string.plan)
        }

        // The nickname heading and its 4 dp spacer appear only when a nickname is set; otherwise
        // the plan name is the first line.
        if (paymentDetailSummary.nickName.isNotEmpty()) {
            Text(
                paymentDetailSummary.nickName,
                modifier = Modifier
                    .semantics(mergeDescendants = true) {}
                    .clearAndSetSemantics {
                        // clearAndSetSemantics replaces the child semantics, so the heading role
                        // must be set here for the nickname to be announced as a heading.
                        heading()
                        contentDescription = paymentDetailSummary.nickName
                    }
                    .fillMaxWidth()
                    .wrapContentHeight(Alignment.CenterVertically),
                style = TextStyle(
                    color = Color(0xFF000D59),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    fontStyle = FontStyle.Normal,
                    fontFamily = brandingFont,
                    textAlign = TextAlign.Left,
                    lineHeight = 30.sp,
                )
            )
            Spacer(modifier = Modifier.height(4.dp))
        }

        // fromHtml(...).toString() keeps only the text, so any HTML styling is lost and the
        // TextStyle below sets the look.
        Text(
            HtmlCompat.fromHtml(planName, HtmlCompat.FROM_HTML_MODE_LEGACY).toString(),
            modifier = Modifier
                .semantics(mergeDescendants = true) {}
                .clearAndSetSemantics {
                    contentDescription = HtmlCompat.fromHtml(
                        planNameContentDescription,
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    ).toString()
                }
                .fillMaxWidth()
                .wrapContentHeight(Alignment.CenterVertically),
            style = TextStyle(
                color = uteTaxExpandableHeaderColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontStyle = FontStyle.Normal,
                fontFamily = brandingFont,
                textAlign = TextAlign.Left,
                lineHeight = 24.sp,
            )
        )

        val planPriceTitle =
            if (paymentDetailSummary.isZeldaPlan) stringResource(R.string.plan_price_with_fee) else stringResource(
                R.string.plan_price_title
            )
        // With useRewardPoints true and rewardPoints 250, the value reads "250" followed by the
        // reward-points label; otherwise the plan price's string form is shown.
        val priceText =
            if (useRewardPoints) "$rewardPoints ${stringResource(R.string.reward_points_label)}" else "${paymentDetailSummary.planPrice}"
        PaymentDetailsBody(
            paymentDetailBodyNonZeldaKey = planPriceTitle,
            paymentDetailBodyNonZeldaValue = priceText,
            weight = FontWeight.Bold,
            onDisplayIconInfo = {},
        )

        // The single discount row is shown only when reward points are not in use, a discount
        // exists and discountLineItems is empty; if any discount line items are present, this row
        // is skipped.
        if (!useRewardPoints && paymentDetailSummary.hasDiscount && paymentDetailSummary.discountLineItems.isEmpty()) {
            PaymentDetailsBody(
                paymentDetailBodyNonZeldaKey = stringResource(R.string.discount),
                paymentDetailBodyNonZeldaValue = paymentDetailSummary.discount,
                onDisplayIconInfo = {},
            )
        }
    }
}
