package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.BrandingFont
import com.pelvatix.theme.DeepBlue
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2

// Lays out the plan name, the price and, when discounted, the savings badge.
@Composable
fun MyPlanNameST(
    isHighlighted: Boolean,
    servicePlanNameDescription1: String,
    servicePlanNameDescription2: String,
    showDescription: Boolean,
    showWearable: Boolean, isWearableHidden: Boolean,
    amountPrice: String = "",
    discountAmount: String = "",
    isSelected: Boolean = false,
    count: Int,
    isAmountHidden: Boolean = false
) {
    // A highlighted plan is one medium-weight span. On Total it shows the unlimited-plan string
    // instead of description1.
    val planName = if (isHighlighted) {
        buildAnnotatedString {
            withStyle(
                SpanStyle(
                    fontWeight = FontWeight.Medium,
                    fontFamily = BrandingFont,
                )
            ) {
                if (ConstantsUILibV2.isTotal()) {
                    append(stringResource(id = R.string.unlimited_plan))
                } else {
                    append(servicePlanNameDescription1)
                }
            }
        }
    } else {
        buildAnnotatedString {
            withStyle(
                SpanStyle(
                    fontWeight = FontWeight.Bold,
                    fontFamily = BrandingFont,
                )
            ) {
                append(servicePlanNameDescription1)
            }
            // description2 follows description1 with no separator and appears only on Total.
            if (ConstantsUILibV2.isTotal()) {
                withStyle(
                    SpanStyle(
                        fontWeight = FontWeight.Medium,
                        fontFamily = BrandingFont,
                    )
                ) {
                    append(servicePlanNameDescription2)
                }
            }
        }
    }
    val subTitleColor = if (ConstantsUILibV2.isTotal()) {
        DeepBlue
    } else {
        Color.White
    }
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // clearAndSetSemantics drops the merged child semantics, so a screen reader hears only the
        // label set here, or nothing when showDescription is false. weight(1f, fill = false) lets
        // a long name wrap instead of pushing the price column out.
        Text(
            modifier = Modifier
                .semantics(mergeDescendants = true) {}
                .clearAndSetSemantics {
                    if (showDescription) {
                        // AnnotatedString.toString() yields the plain text, so span styling is not
                        // read aloud.
                        contentDescription = planName.toString()
                    } else {
                        invisibleToUser()
                    }
                }
                .weight(1f, fill = false),
            text = planName,
            color = subTitleColor,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium,
            fontFamily = BrandingFont,
            textAlign = TextAlign.Left,
            lineHeight = 24.sp,
        )
        // Only the exact string "0" hides the price column; any other value, including the default
        // "", still renders it.
        if(amountPrice != "0") {
            Column(modifier = Modifier.wrapContentWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End,
            ) {
                // Differing strings mean a discount: the badge, the discounted amount and the
                // struck-through full price are shown. Equal strings, such as both left at the
                // default "", fall through to the plain price.
                if(discountAmount != amountPrice ) {
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                // The badge is decorative, so screen readers skip it.
                Icon(
                        painter = painterResource(id = R.drawable.savings_badge),
                        contentDescription = null,
                        modifier = Modifier.padding(start = dimensionResource(R.dimen.space_5dp),
                            end = dimensionResource(R.dimen.space_5dp)),
                        tint = Color.Unspecified
                    )

                        Column(verticalArrangement = Arrangement.SpaceBetween,
                            horizontalAlignment = Alignment.Start) {
                            AmountText(amount = discountAmount, "discount")
                            Spacer(modifier = Modifier.height(2.dp))
                            // Screen readers get the resource text wrapped around the bare amount
                            // instead of the "$40/mo" shorthand.
                            val monthlyPriceAcc = stringResource(R.string.full_plan_price) + amountPrice +
                                    stringResource(R.string.dollars_per_month)
                            // The first "$" is literal because the next character is not an
                            // identifier start, so "40" renders as "$40/mo".
                            val monthlyPrice = "$$amountPrice/mo"
                            Text(
                                modifier = Modifier
                                    .semantics(mergeDescendants = true) {}
                                    .clearAndSetSemantics {
                                        if (showDescription) {
                                            contentDescription = monthlyPriceAcc
                                        } else {
                                            invisibleToUser()
                                        }
                                    },
                                text = monthlyPrice,
                                color = Color.White,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = BrandingFont,
                                textDecoration = TextDecoration.LineThrough,
                                lineHeight = 20.sp
                            )

                        }
                    }
                }
                else if(!isAmountHidden){
                    // The undiscounted price shows only when count is 0 and the amount is not
                    // hidden.
                    if(count == 0) {
                        AmountText(amount = amountPrice, "")
                    }
                }
            }
        }
     }
        // This sits outside the Row, so the wearable entry is placed by the caller's layout below
        // the price row.
        if(!isWearableHidden && showWearable && ConstantsUILibV2.isStraightTalk()) {
            MyWearableDeviceST(stringResource(R.string.smartwatch_active), false)
        }
    }
