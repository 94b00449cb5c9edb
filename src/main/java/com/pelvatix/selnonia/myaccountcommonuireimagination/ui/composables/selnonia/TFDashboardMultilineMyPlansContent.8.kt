package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.deepBlue
import com.pelvatix.theme.myPlanstextBlackcolorTF
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.isTotalAmountPositive

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun MyPlanNameST(
    isMedium: Boolean,
    servicePlanNameDescription1: String,
    servicePlanNameDescription2: String,
    isContentDescriptionVisible: Boolean,
    hasSmartWatch: Boolean,
    showPlanDetails: Boolean,
    totalAmount: String = "",
    discountAmount: String = "",
    isPromoActive: Boolean = false,
    count: Int,
    hideAmount: Boolean = false,
    planDetails: List<String>,
    myPlan: MyPlan
) {
    // In the medium style, the Total brand shows the unlimited_plan string in place of
    // servicePlanNameDescription1.
    val annotatedString = if (isMedium) {
        buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    fontWeight = FontWeight.Medium,
                    fontFamily = brandingFont
                )
            ) {
                if (ConstantsUILibV2.isTotal()) {
                    append(stringResource(R.string.unlimited_plan))
                } else {
                    append(servicePlanNameDescription1)
                }
            }
        }
    } else {
        // Outside the medium style, the name is bold, and the Total brand appends
        // servicePlanNameDescription2 in medium weight.
        buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    fontWeight = FontWeight.Bold,
                    fontFamily = brandingFont
                )
            ) {
                append(servicePlanNameDescription1)
            }
            if (ConstantsUILibV2.isTotal()) {
                withStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.Medium,
                        fontFamily = brandingFont
                    )
                ) {
                    append(servicePlanNameDescription2)
                }
            }
        }
    }
    Row(
        modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // mergeDescendants followed by clearAndSetSemantics leaves one accessibility node that is
        // either read with the plain name or hidden. weight(1f, fill = false) lets the name shrink
        // so the amount column keeps its width.
        Text(
            text = annotatedString,
            modifier = Modifier
                .semantics(mergeDescendants = true) {}
                .clearAndSetSemantics {
                    if (isContentDescriptionVisible)
                        // toString drops the span styles, so the description is the plain
                        // concatenated text.
                        contentDescription = annotatedString.toString()
                    else
                        invisibleToUser()
                }
                .weight(1f, fill = false),
            color =
            if (ConstantsUILibV2.isTotal())
                deepBlue
            else if (ConstantsUILibV2.isSelnonia())
                myPlanstextBlackcolorTF
            else
                Color.White,
            fontSize = 18.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontFamily = brandingFont,
            textAlign = TextAlign.Left,
            lineHeight = 24.sp

        )

        // The price column is added only when totalAmount passes isTotalAmountPositive; otherwise
        // the name row holds only the name.
        if (totalAmount.isTotalAmountPositive()) {
            Column(
                modifier = Modifier.wrapContentWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                // The strings are compared as raw text, so any textual difference, including an
                // empty discountAmount, selects the discounted layout instead of the plain amount.
                if (discountAmount != totalAmount) {
                    // Display the discounted amount above the struck-through full price
                    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                        Column(
                            verticalArrangement = Arrangement.SpaceBetween,
                            horizontalAlignment = Alignment.Start
                        ) {
                            AmountText(discountAmount, "discount")
                            Spacer(modifier = Modifier.height(2.dp))
                            // The spoken label is built from resources around the bare amount
                            // rather than read from the "$30/mo" text.
                            val fullDescription =
                                stringResource(id = R.string.full_plan_price) + totalAmount + stringResource(
                                    id = R.string.dollars_per_month
                                )
                            // "$$totalAmount" puts a literal dollar sign before the template, so
                            // "30" is shown as "$30/mo".
                            Text(
                                text = "$$totalAmount/mo",
                                modifier = Modifier
                                    .semantics(mergeDescendants = true) {}
                                    .clearAndSetSemantics {
                                        if (isContentDescriptionVisible) {
                                            contentDescription = fullDescription
                                        } else {
                                            invisibleToUser()
                                        }
                                    },
                                color = myPlanstextBlackcolorTF,
                                fontSize = 16.sp,
                                fontStyle = null,
                                fontWeight = FontWeight.Normal,
                                fontFamily = brandingFont,
                                textDecoration = TextDecoration.LineThrough,
                                lineHeight = 20.sp
                            )
                        }
                    }
                } else {
                    // With no discount, the single amount appears only when it isn't hidden and
                    // count is 0.
                    if (!hideAmount) {
                        if (count == 0) {
                            AmountText(totalAmount, "")
                        }
                    }
                }
            }
        }
    }

    // The smartwatch line appears only for Straight Talk, and only while plan details are
    // collapsed.
    if (!showPlanDetails && hasSmartWatch && ConstantsUILibV2.isStraightTalk()) {
        MyWearableDeviceST(
            stringResource(id = R.string.smartwatch_active),
            false
        )
    }
    if (showPlanDetails) {
        // This Spacer takes its height only from its bottom padding.
        Spacer(modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.space_16dp)))

        // Adds one bullet row per entry; an empty list leaves only the spacer.
        planDetails.forEach { PlanDetailsWithBulletPointsST(it, isContentDescriptionVisible) }
    }

}
