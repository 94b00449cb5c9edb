/*
 * Builds a dashboard rewards card in Jetpack Compose from a ZeldaRewardModel and an optional
 * MyPlan, showing a title, a headline, a subtitle, an optional progress bar and one call-to-action
 * row. STRewardsCard first derives all texts and the progress-bar flag from the model flags and
 * the plan's planStatus. It then picks one of two layouts: RewardCardAnniversaryDeviceCredit,
 * which has a tappable info icon, or the generic sequence of primary text, secondary text,
 * progress bar and button. The button composable maps its own localized label back to a route
 * string for onNavigateTo, so the labels chosen here and the routing there must use the same
 * string resources. In this file the visible flag only hides nodes from accessibility services and
 * never hides anything on screen.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import android.content.Context
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.nicknameTextColorST
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel
import kotlin.ranges.coerceIn

/**
 * The action label is chosen in two passes: first a default from the model flags, then overrides
 * keyed on plan?.customerDetails?.planStatus compared with localized status strings. A null plan
 * or null customerDetails makes every such comparison false, so the defaults stay. For example, an
 * ordinary reward with progress 0 and no plan shows enroll_auto_pay. When onSizeChange is given,
 * the card reports its measured content height plus spacing through it whenever the column is
 * positioned and the height falls within range.
 */
@Composable
fun STRewardsCard(
    content: ZeldaRewardModel,
    onNavigateTo: (String) -> Unit,
    visible: Boolean,
    cardWidth: Dp = 0.dp,
    onSizeChange: ((Dp) -> Unit)? = null,
    plan: MyPlan? = null
) {
    var cardHeight by remember { mutableStateOf(0.dp) }
    // Density is needed to convert the pixel height from onGloballyPositioned into dp.
    val density = LocalDensity.current
    // The transparent container and the zero-width transparent border leave only the inner column
    // visible, so the card shows the background of whatever hosts it.
    val colors = CardDefaults.outlinedCardColors(
        containerColor = Color.Transparent,
        contentColor = Color.Black
    )
    val borderStroke = BorderStroke(
        dimensionResource(R.dimen.space_0dp),
        Color.Transparent
    )
    // fillMaxWidth lets the card span its parent, while the inner column's own width comes from
    // cardWidth.
    OutlinedCard(
        modifier = Modifier.fillMaxWidth(),
        colors = colors,
        border = borderStroke,
    ) {
        val context = LocalContext.current
        // For a BYOP reward this stays empty until a plan-status override below assigns a label.
        var buttonText = ""
        // The first pass fills secondaryText and a default buttonText together. Anniversary credit
        // gets redeem_now and the redeemable message, BYOP gets no secondary text, and every other
        // reward gets a payment label plus the standard secondary message.
        val secondaryText: String = if (content.isAnniversaryDeviceCredit) {
            buttonText = stringResource(R.string.redeem_now)
            context.getString(R.string.zelda_reward_redeemable_text)
        } else {
            if (content.fromByopFlow) {
                ""
            } else {
                // Progress at or below 0 offers autopay enrollment, and any positive progress
                // offers a change of payment method instead. For example, progress 0f gives
                // enroll_auto_pay and 0.25f gives change_method_of_payment.
                buttonText = if (content.progress <= 0f) stringResource(R.string.enroll_auto_pay)
                else stringResource(R.string.change_method_of_payment)
                context.getString(R.string.zelda_rewards_secondary_text)
            }
        }

        // In the second pass the plan status overrides the default label, with separate rule sets
        // for anniversary credit, for BYOP and for all other rewards.
        if (content.isAnniversaryDeviceCredit) {
            // Comparing the localized status string with a nullable planStatus is false for a null
            // plan, so this override only applies once a plan with customer details is present.
            if (context.getString(R.string.rewards_not_enrolled) == plan?.customerDetails?.planStatus) {
                if ("WOW_BYOP_PROMOTION" != content.promotionName &&
                    !content.byopPhase2Enrolled
                ) {
                    // The enclosing equality already holds here, so plan and customerDetails are
                    // non-null and this assignment yields join_rewards.
                    buttonText = if (context.getString(R.string.rewards_not_enrolled) == plan.customerDetails.planStatus) {
                        stringResource(R.string.join_rewards)
                    } else {
                        stringResource(R.string.reactive_now)
                    }
                }
            } else {
                // A phone that is not yet activated or a terminated plan replaces redeem_now with
                // the reactivation label.
                if (plan?.customerDetails?.planStatus == context.getString(R.string.status_phone_not_activated)
                    || plan?.customerDetails?.planStatus == context.getString(R.string.status_terminated)
                ) buttonText = stringResource(R.string.reactive_now)
            }
        } else if (content.fromByopFlow) {
            // For BYOP, any of these three BYOP status strings gives a redeem label, but only for
            // the ST_BYOP_25_PROGRAM promotion; other promotions keep the empty label.
            if (context.getString(R.string.byop_term_not_active) == plan?.customerDetails?.planStatus ||
                context.getString(R.string.byop_pending) == plan?.customerDetails?.planStatus ||
                context.getString(R.string.byop_active_pooled) == plan?.customerDetails?.planStatus
            ) {
                if ("ST_BYOP_25_PROGRAM" == content.promotionName) {
                    buttonText = stringResource(R.string.redeem_now)
                }
            } else if (context.getString(R.string.rewards_not_enrolled) == plan?.customerDetails?.planStatus) {
                if ("ST_BYOP_25_PROGRAM" == content.promotionName) {
                    // Both the ST_BYOP_25_PROGRAM branch and the other branch resolve to
                    // join_rewards here, because the not-enrolled status check has just matched.
                    buttonText = if (context.getString(R.string.rewards_not_enrolled) == plan.customerDetails.planStatus) {
                        stringResource(R.string.join_rewards)
                    } else {
                        stringResource(R.string.reactive_now)
                    }
                } else {
                    buttonText = if (context.getString(R.string.rewards_not_enrolled) == plan.customerDetails.planStatus) {
                        stringResource(R.string.join_rewards)
                    } else {
                        stringResource(R.string.reactive_now)
                    }
                }
            } else if (context.getString(R.string.status_phone_not_activated) == plan?.customerDetails?.planStatus ||
                context.getString(R.string.status_terminated) == plan?.customerDetails?.planStatus
            ) {
                // This applies the same reactivation rule as the anniversary branch to BYOP plans.
                buttonText = stringResource(R.string.reactive_now)
            }
        } else {
            if ((content.fromByopFlow && "ST_BYOP_25_PROGRAM" == content.promotionName) || content.isAnniversaryDeviceCredit) buttonText =
                stringResource(R.string.redeem_now)
            // For ordinary rewards, a not-enrolled plan switches to join_rewards only when
            // isLrpNonEnrolled is set; otherwise the autopay or payment-method default stays.
            if (context.getString(R.string.rewards_not_enrolled) == plan?.customerDetails?.planStatus) {
                if (content.isLrpNonEnrolled) {
                    buttonText = if (context.getString(R.string.rewards_not_enrolled) == plan.customerDetails.planStatus) {
                        stringResource(R.string.join_rewards)
                    } else {
                        stringResource(R.string.reactive_now)
                    }
                }
            } else {
                // Reactivation overrides the payment default whenever the plan is not activated or
                // is terminated, so these statuses never reach the explore_rewards swap below.
                if (plan?.customerDetails?.planStatus == context.getString(R.string.status_phone_not_activated)
                    || plan?.customerDetails?.planStatus == context.getString(R.string.status_terminated)
                ) buttonText = stringResource(R.string.reactive_now)
            }
        }
        // The autopay label is swapped for explore_rewards when the plan is not ACP eligible. This
        // only runs when the label equals enroll_auto_pay, and a null plan keeps the autopay
        // label.
        if (buttonText == context.getString(R.string.enroll_auto_pay) && (plan?.isAcpEligible == false)) buttonText =
            context.getString(R.string.explore_rewards)
        // The headline is resolved before layout so that both layouts show the same text.
        val primaryText: String = getPrimaryText(content)
        // For DCOT, anniversary and ST_BYOP_25_PROGRAM rewards, the bar is hidden once progress
        // reaches 1. Other BYOP promotions never show it, and every remaining reward always shows
        // it. For example, anniversary credit at 1f shows no bar, while a plain reward at 1f still
        // does.
        val showProgressBar: Boolean = if (content.isFromDcot || content.isAnniversaryDeviceCredit) {
            content.progress < 1
        } else if (content.fromByopFlow) {
            if ("ST_BYOP_25_PROGRAM" == content.promotionName) {
                content.progress < 1
            } else {
                false
            }
        } else {
            true
        }
        // The column width comes from cardWidth, so callers size the card; the 22dp padding sits
        // outside that width.
        Column(
            modifier = Modifier
                .padding(22.dp)
                .width(cardWidth)
                .onGloballyPositioned { coordinates ->
                    if(onSizeChange != null) {
                        // Despite the variable name, this converts the measured height from pixels
                        // to dp. Because the callback comes after padding in the chain, the height
                        // excludes the 22dp padding.
                        val widthInDp = with(density) {
                            coordinates.size.height.toDp()
                        }
                        // A zero height and anything above 500dp are dropped, so callers never
                        // receive those values. For example, a 180dp content height is stored and
                        // reported as 188dp, with 8dp added as spacing.
                        if (widthInDp in 1.dp..500.dp) {
                            cardHeight = widthInDp
                            val summaryCardSpace = if (widthInDp > 0.dp) 8.dp else 0.dp
                            onSizeChange.invoke(widthInDp + summaryCardSpace)
                        }
                    }
                }
                .semantics(mergeDescendants = true) { if (!visible) invisibleToUser() }
        ) {
            // My Rewards
            Text(
                text = stringResource(id = R.string.my_rewards),
                modifier = Modifier
                    .padding(bottom = 14.dp)
                    .semantics(mergeDescendants = true) {
                        // When visible is false the title is hidden from accessibility only; it
                        // still draws.
                        if (!visible) {
                            invisibleToUser()
                        }
                    },
                fontSize = 12.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Bold,
                fontFamily = brandingFont,
                textAlign = TextAlign.Left,
                lineHeight = 16.sp,
                color = nicknameTextColorST,
            )
            // The ST_BYOP_25_PROGRAM BYOP promotion shares the anniversary layout, so it gets the
            // info icon, and its action row is shown whatever the plan status.
            if (content.isAnniversaryDeviceCredit || (content.fromByopFlow && "ST_BYOP_25_PROGRAM" == content.promotionName)) {
                RewardCardAnniversaryDeviceCredit(
                    content,
                    primaryText,
                    secondaryText,
                    buttonText,
                    visible,
                    onNavigateTo,
                    Modifier.semantics(mergeDescendants = true) {
                        if (!visible) {
                            invisibleToUser()
                        }
                    },
                    showProgressBar
                )
            } else {
                // The generic layout shows the headline, then a subtitle chosen by flow and plan
                // status, then the optional bar and the action row.
                stRewardsPrimaryText(primaryText, visible)
                // A BYOP plan whose status is anything other than not-enrolled, including a null
                // plan, shows the BYOP constraint message when it is not activated or terminated,
                // and no subtitle otherwise. A not-enrolled BYOP plan falls through to
                // secondaryText.
                if (content.fromByopFlow && context.getString(R.string.rewards_not_enrolled) != plan?.customerDetails?.planStatus) {

                    val LRPEnrollmentCheck =
                        content.promotionName == "ST_BYOP_25_PROGRAM" && !content.byopPhase1Enrolled && !content.byopPhase2Enrolled
                    if (LRPEnrollmentCheck) {
                        stRewardsSecondaryText(
                            context.getString(R.string.lrpconstraintbyopmessage),
                            visible
                        )
                    } else {
                        if (plan?.customerDetails?.planStatus == context.getString(R.string.status_phone_not_activated) || plan?.customerDetails?.planStatus == context.getString(
                                R.string.status_terminated
                            )
                        ) {
                            stRewardsSecondaryText(
                                context.getString(R.string.lrpconstraintbyopmessage),
                                visible
                            )
                        }
                    }
                } else {
                    // Non-BYOP rewards get the payment message from the first pass here, while a
                    // not-enrolled BYOP plan gets the empty string.
                    stRewardsSecondaryText(secondaryText, visible)
                }
                // For BYOP rewards in this layout the flag is always false, so no bar appears.
                if (showProgressBar) stRewardsProgressBar(content, visible)

                // For BYOP, the action row appears only for a not-enrolled, not-activated or
                // terminated plan; any other BYOP status, or no plan, shows no button.
                if (content.fromByopFlow) {
                    val LRPEnrollmentCheck =
                        content.promotionName == "ST_BYOP_25_PROGRAM" && !content.byopPhase1Enrolled && !content.byopPhase2Enrolled
                    if (LRPEnrollmentCheck) {
                        stRewardsExploreButton(
                            context.getString(R.string.explore_rewards),
                            onNavigateTo,
                            Modifier.semantics(mergeDescendants = true) {
                                if (!visible) {
                                    invisibleToUser()
                                }
                            },
                            content,
                            visible
                        )
                    } else {
                        // Here buttonText is join_rewards, set by the not-enrolled override in the
                        // second pass.
                        if (context.getString(R.string.rewards_not_enrolled) == plan?.customerDetails?.planStatus) {
                            stRewardsExploreButton(
                                buttonText,
                                onNavigateTo,
                                Modifier.semantics(mergeDescendants = true) {
                                    if (!visible) {
                                        invisibleToUser()
                                    }
                                },
                                content,
                                visible
                            )
                        } else if (context.getString(R.string.status_phone_not_activated) == plan?.customerDetails?.planStatus ||
                            context.getString(R.string.status_terminated) == plan?.customerDetails?.planStatus
                        ) {
                            stRewardsExploreButton(
                                buttonText,
                                onNavigateTo,
                                Modifier.semantics(mergeDescendants = true) {
                                    if (!visible) {
                                        invisibleToUser()
                                    }
                                },
                                content,
                                visible
                            )
                        }
                    }
                } else {
                    // Ordinary rewards always show the action row; the two branches differ only in
                    // whether the autopay impression event is logged.
                    if (context.getString(R.string.rewards_not_enrolled) == plan?.customerDetails?.planStatus
                        || plan?.customerDetails?.planStatus == context.getString(R.string.status_phone_not_activated)
                        || plan?.customerDetails?.planStatus == context.getString(R.string.status_terminated)
                    ) {
                        stRewardsExploreButton(
                            buttonText,
                            onNavigateTo,
                            Modifier.semantics(mergeDescendants = true) {
                                if (!visible) {
                                    invisibleToUser()
                                }
                            },
                            content,
                            visible
                        )
                    } else {
                        // This log call sits in the composable body, so it is sent on every
                        // composition of this branch that carries the autopay label, not on taps;
                        // the tap event is logged in stRewardsExploreButton.
                        if (buttonText == context.getString(R.string.enroll_auto_pay)) {
                            MyAccountFirebaseLogs.setEventLogs(
                                "screen_load",
                                "",
                                "",
                                "AppRe_Dashboard_AutoPaySetupCTA"
                            )
                        }
                        stRewardsExploreButton(
                            buttonText,
                            onNavigateTo,
                            Modifier.semantics(mergeDescendants = true) {
                                if (!visible) {
                                    invisibleToUser()
                                }
                            },
                            content,
                            visible
                        )
                    }
                }
            }
        }
    }
}

/**
 * Builds the headline from redemptionMonths, counting down first to the six-month voucher and then
 * to the twelve-month voucher.
 */
@Composable
private fun getPrimaryText(model: ZeldaRewardModel): String {
    // BYOP rewards skip the milestone ladder and show the month count together with the
    // twelve-month voucher value.
    if (model.fromByopFlow) {
        return stringResource(
            id = R.string.byop_anniversary_device_credit_primary_text_months,
            model.redemptionMonths.toString(), "$" + model.twelveMonthsVoucherValue
        )
    }
    var primaryText = ""

    // Months 0 to 5 count toward the six-month milestone, and the remaining count is both the
    // plural quantity and the first format argument. For example, redemptionMonths 2 selects the
    // plural for 4 and formats 4 with the six-month voucher value.
    if (model.redemptionMonths in 0..5) {
        primaryText = pluralStringResource(
            id = R.plurals.zelda_rewards_primary_text_milestone_progress,
            6 - model.redemptionMonths, 6 - model.redemptionMonths,
            "$" + model.sixMonthsVoucherValue
        )
    } else if (model.redemptionMonths == 6) {
        // Exactly six months shows the first voucher as reached.
        primaryText = stringResource(
            id = R.string.zelda_rewards_primary_text_milestone_reach,
            "$" + model.sixMonthsVoucherValue
        )
    } else if (model.redemptionMonths in 7..11) {
        // Months 7 to 11 count toward twelve. For example, redemptionMonths 8 gives 4 remaining
        // with the twelve-month voucher value.
        primaryText = pluralStringResource(
            id = R.plurals.zelda_rewards_primary_text_milestone_progress,
            12 - model.redemptionMonths, 12 - model.redemptionMonths,
            "$" + model.twelveMonthsVoucherValue
        )
    } else if (model.redemptionMonths in 12..18) {
        // Any value from 12 through 18 shows the twelve-month milestone as reached.
        primaryText = stringResource(
            id = R.string.zelda_rewards_primary_text_milestone_reach,
            "$" + model.twelveMonthsVoucherValue
        )
    }
    // The result is an empty string when redemptionMonths is negative or above 18, since no branch
    // matched.
    return primaryText
}

/**
 * Lays out the anniversary-credit variant: a headline with an info icon that opens the credit
 * dialog, the subtitle, the bar when showProgressBar is set, and an action row. The modifier
 * argument is applied only to the action row.
 */
@Composable
fun RewardCardAnniversaryDeviceCredit(
    content: ZeldaRewardModel,
    primaryText: String,
    secondaryText: String,
    textButton: String,
    visible: Boolean,
    onNavigateTo: (String) -> Unit,
    modifier: Modifier,
    showProgressBar : Boolean = false,
    highlight: Boolean = false
) {
    // The info-icon route goes through onNavigateTo, so one callback handles both the dialog
    // request and the button actions.
    TextWithTrailingImageAnniversaryDeviceCredit(
        content = content,
        primaryText,
        R.drawable.ic_more_info_reward,
        onNavigateTo,
    )
    stRewardsSecondaryText(secondaryText, visible)
    if(showProgressBar) {
        stRewardsProgressBar(content, visible)
    }
    // Unlike the generic layout, this variant always renders the button, using whatever label the
    // caller computed.
    stRewardsExploreButton(textButton, onNavigateTo, modifier, content, visible)
}

/**
 * Renders text followed by an inline icon. Tapping the icon and the accessibility click action
 * both send SHOW_ANNIVERSARY_DEVICE_CREDIT_DIALOG to infoIconClick.
 */
@Composable
fun TextWithTrailingImageAnniversaryDeviceCredit(
    content: ZeldaRewardModel,
    text: String,
    @DrawableRes imageResId: Int,
    infoIconClick: (String) -> Unit
) {
    Row(
        modifier = Modifier
            .padding(bottom = 6.dp)
            .semantics(mergeDescendants = true) {
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically

    ) {
        // The inline-content id must match the key of the inlineContent map below so that the icon
        // is placed after the text.
        val annotatedString = buildAnnotatedString {
            append(text)
            appendInlineContent(id = "imageId")
        }

        // The placeholder reserves a 24sp square that scales with font size, and the 30dp image is
        // laid out inside that slot.
        val inlineContent = mapOf(
            "imageId" to InlineTextContent(

                Placeholder(
                    width = 24.sp,
                    height = 24.sp,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                )
            ) {
                // Only the icon is clickable on screen; the text beside it has no click handler of
                // its own.
                Image(
                    painter = painterResource(id = imageResId),
                    contentDescription = null,
                    modifier = Modifier
                        .size(30.dp)
                        .padding(
                            start = dimensionResource(R.dimen.space_1dp),
                            top = dimensionResource(R.dimen.space_3dp)
                        )
                        .clickable(onClick = {
                            infoIconClick("SHOW_ANNIVERSARY_DEVICE_CREDIT_DIALOG")
                        })

                )
            }
        )

        // Builds the accessibility label from the visible text, a comma, and a localized hint that
        // a double tap gives more information.
        val clickableText = buildAnnotatedString {
            append(text)
            append(",")
            append(stringResource(R.string.accessibility_double_tap_button_for_more_info))
        }

        Text(
            text = annotatedString, // Display text with inline content
            color = nicknameTextColorST,
            fontSize = 22.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            textAlign = TextAlign.Left,
            lineHeight = 32.sp,
            inlineContent = inlineContent,
            modifier = Modifier
                .clearAndSetSemantics {
                    // clearAndSetSemantics drops the separate text and image semantics, so screen
                    // readers hear one node with this label and its click action.
                    contentDescription = clickableText.toString()
                    // Returning true reports the accessibility click as handled.
                    onClick(action = {
                        infoIconClick("SHOW_ANNIVERSARY_DEVICE_CREDIT_DIALOG")
                        true
                    })
                }
        )
    }
}

/**
 * A details link that opens ShowCustomDialog in place instead of navigating.
 */
@Composable
fun DcotShowDetailsButton(
    textButton: String,
    onNavigateTo: (String) -> Unit,
    align: Modifier,
    position: Int,
    visible: Boolean,
) {
    val context = LocalContext.current
    // The state is remembered per call site, so it survives recomposition but resets when this
    // composable leaves the composition.
    var showDialog by remember { mutableStateOf(false) }
    Row(
        modifier = align
            .wrapContentWidth()
            .padding(top = dimensionResource(R.dimen.space_44dp))
            .semantics(mergeDescendants = true) {
                if (!visible) {
                    invisibleToUser()
                }
            }
            .clearAndSetSemantics {
                // The spoken label is the button text plus a fixed English word, not a string
                // resource.
                contentDescription = textButton + " Button"
            }
            .clickable(role = Role.Button, onClick = {
                showDialog = true
            }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = textButton,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
        )
        Icon(
            painter = painterResource(R.drawable.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(R.dimen.space_20dp))
                .height(dimensionResource(R.dimen.space_20dp))
                .padding(
                    start = dimensionResource(R.dimen.space_5dp)
                )
        )
    }

    // ShowCustomDialog receives showDialog on every composition, and its dismiss and ok callbacks
    // both only reset it to false.
    ShowCustomDialog(showDialog, dismiss = {
        showDialog = false
    }, ok = {
        showDialog = false
    })
}

/**
 * Draws a 12dp bar whose filled part is a black box sized by progress over a white track, with the
 * twelve-month voucher value at its right end.
 */
@Composable
fun DcotProgressBar(
    content: ZeldaRewardModel,
    visible: Boolean,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Clamping keeps the fill fraction and the reported range value within 0..1. For example,
        // a progress of 1.4 draws a full bar and -0.2 an empty one.
        val progress = content.progress.coerceIn(0f, 1f)
        // Create the progress bar
        Box(
            modifier = Modifier
                .clearAndSetSemantics {
                    // Accessibility gets only the numeric progress within 0..1, not the drawn
                    // shapes.
                    progressBarRangeInfo =
                        ProgressBarRangeInfo(progress, 0f..1f)
                }
                .semantics(mergeDescendants = true) {
                    if (!visible) {
                        invisibleToUser()
                    }
                }, contentAlignment = Alignment.Center
        ) {
            // The indicator's own fill is transparent, so it contributes only the white track; the
            // visible fill is the box drawn on top of it.
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(
                        RoundedCornerShape(
                            bottomEnd = dimensionResource(R.dimen.space_12dp)
                        )
                    )
                    .height(dimensionResource(R.dimen.space_12dp)),
                color = Color.Transparent,
                trackColor = Color.White,
            )
            // fillMaxWidth(progress) sizes the fill as a fraction of the track. For example,
            // progress 0.25 on a 300dp track gives a 75dp black box.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .fillMaxWidth(progress)
                    .height(dimensionResource(R.dimen.space_12dp))
                    .background(
                        color = Color.Black,
                        shape = RoundedCornerShape(
                            bottomEnd = dimensionResource(R.dimen.space_12dp)
                        )
                    )
            )

        }
        // Unlike stRewardsProgressBar, this bar always labels the end with the twelve-month value
        // and has no midpoint marker or midpoint label.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimensionResource(R.dimen.space_3dp)), contentAlignment = Alignment.Center
        ) {
            Text(
                text = "$" + content.twelveMonthsVoucherValue,
                modifier = Modifier
                    .align(Alignment.CenterEnd),
                fontSize = 12.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = brandingFont,
                lineHeight = 18.sp,
            )
        }
    }
}

/**
 * Headline text in bold 24sp with an 8dp gap below.
 */
@Composable
fun stRewardsPrimaryText(text: String, visible: Boolean) {
    Text(
        text = text,
        modifier = Modifier
            .padding(bottom = dimensionResource(R.dimen.space_8dp))
            .semantics(mergeDescendants = true) {
                if (!visible) {
                    invisibleToUser()
                }
            },
        fontSize = 24.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = FontWeight.Bold,
        fontFamily = brandingFont,
        lineHeight = 32.sp,
    )
}

/**
 * Subtitle text with a 24dp gap before the next element; an empty string still takes a line plus
 * that gap.
 */
@Composable
fun stRewardsSecondaryText(text: String, visible: Boolean) {
    Text(
        text = text,
        modifier = Modifier
            .padding(bottom = dimensionResource(R.dimen.space_24dp))
            .semantics(mergeDescendants = true) {
                if (!visible) {
                    invisibleToUser()
                }
            },
        fontSize = 14.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = FontWeight.Medium,
        fontFamily = brandingFont,
    )
}

/**
 * Draws the same white track and black fill as DcotProgressBar, and adds corner shapes chosen by
 * reward type plus, for DCOT rewards, a midpoint marker and a six-month label.
 */
@Composable
private fun stRewardsProgressBar(
    model: ZeldaRewardModel,
    visible: Boolean,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Clamping keeps the fill fraction and the reported value within 0..1, as in
        // DcotProgressBar.
        val progress = model.progress.coerceIn(0f, 1f)
        // Create the progress bar
        Box(
            modifier = Modifier
                .clearAndSetSemantics {
                    progressBarRangeInfo =
                        ProgressBarRangeInfo(progress, 0f..1f)
                }
                .semantics(mergeDescendants = true) {
                    if (!visible) {
                        invisibleToUser()
                    }
                }, contentAlignment = Alignment.Center
        ) {
            // Anniversary credit gets square corners, while every other reward rounds the
            // bottom-end corner of the track here and of the fill below.
            val modifier = if (!model.isAnniversaryDeviceCredit) {
                Modifier
                    .clip(
                        RoundedCornerShape(
                            bottomEnd = dimensionResource(R.dimen.space_12dp)
                        )
                    )
            } else {
                Modifier
            }
            // then(modifier) inserts the optional clip between the full width and the height, so
            // only non-anniversary tracks are rounded.
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier
                    .fillMaxWidth()
                    .then(modifier)
                    .height(dimensionResource(R.dimen.space_12dp)),
                color = Color.Transparent,
                trackColor = Color.White,
                )

            // The fill shape mirrors the track clip, so the corners of the two layers line up.
            val shape = if (!model.isAnniversaryDeviceCredit) {
                RoundedCornerShape(
                    bottomEnd = dimensionResource(R.dimen.space_12dp)
                )
            } else {
                RectangleShape
            }

            // The fill width is progress times the track width; for example, 8/12 fills about two
            // thirds.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .fillMaxWidth(progress)
                    .height(dimensionResource(R.dimen.space_12dp))
                    .background(
                        color = Color.Black,
                        shape = shape
                    )
            )
            // The Box centers its children, so this 1dp canvas lands at the track midpoint, above
            // where the six-month label sits. It is drawn only while progress is below 0.5, so the
            // fill never reaches it.
            if (model.isFromDcot && progress < 0.5f) {
                // Dashed vertical line for midpoint of the indicator
                Canvas(
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.space_12dp))
                        .width(dimensionResource(R.dimen.space_1dp))
                ) {

                    // For BYOP DCOT rewards the canvas still takes its space but draws nothing.
                    if (!model.fromByopFlow) {
                        drawLine(
                            color = Color.Black, // Set the color for the dotted line
                            start = Offset(0f, 0f),
                            end = Offset(0f, size.height),
                            strokeWidth = 4f,
                            pathEffect = PathEffect.dashPathEffect(
                                floatArrayOf(5f, 5f), // Dash pattern: 5px line, 5px space
                                phase = 1f // Start offset for the pattern
                            )
                        )
                    }
                }
            }
        }


        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimensionResource(R.dimen.space_3dp))
                .semantics(mergeDescendants = true) {
                    if (!visible) {
                        invisibleToUser()
                    }
                }, contentAlignment = Alignment.Center
        ) {
            // This check uses <= while the marker uses <, so at exactly 0.5 the six-month label
            // shows without the dashed line.
            if (model.isFromDcot && progress <= 0.5f) {
                // BYOP gets an empty label here, leaving the end label as the only value shown.
                val redeemable =
                    if (model.fromByopFlow) "" else "$" + model.sixMonthsVoucherValue


                Text(
                    text = redeemable,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .clearAndSetSemantics {},
                    fontSize = 12.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Normal,
                    fontFamily = brandingFont,
                    lineHeight = 18.sp,
                )
            }
            // The end label is cleared from semantics like the midpoint label, leaving the
            // progress range as the bar's only accessible content.
            Text(
                text = "$" + model.twelveMonthsVoucherValue,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .clearAndSetSemantics {},
                fontSize = 12.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = brandingFont,
                lineHeight = 18.sp,
            )
        }
    }
}

/**
 * The route for this action row depends on the reward flags and on which localized label it shows,
 * so changing a label string also changes where a tap goes.
 */
@Composable
private fun stRewardsExploreButton(
    textButton: String,
    onNavigateTo: (String) -> Unit,
    modifier: Modifier,
    model: ZeldaRewardModel,
    visible: Boolean,
) {
    val context = LocalContext.current
    Row(
        modifier = modifier
            .wrapContentWidth()
            .padding(top = dimensionResource(R.dimen.space_44dp))
            .semantics(mergeDescendants = true) {
                if (!visible) {
                    invisibleToUser()
                }
            }
            .clearAndSetSemantics {
                // Reactivation is announced as a button and every other label as a link, each with
                // a localized suffix.
                contentDescription = if (textButton == context.getString(R.string.reactive_now)) {
                    textButton + " " + context.getString(R.string.button)
                } else {
                    textButton + " " + context.getString(
                        R.string.link
                    )
                }
            }
            .clickable(role = Role.Button, onClick = {
                if (model.isAnniversaryDeviceCredit) {
                    // For anniversary credit, redeem and reactivate have fixed routes, and any
                    // other label goes to join_lrp or augeo_dashboard.
                    if (textButton == context.getString(R.string.redeem_now)) {
                        onNavigateTo("anniversaryRedeem")
                    } else if (textButton == context.getString(R.string.reactive_now)) {
                        onNavigateTo("reActivateNowFlow")
                    } else {
                        // A null rewardsModel makes this comparison false, so such rewards fall
                        // back to augeo_dashboard. join_lrp needs isLrpEnrolled to be exactly
                        // false together with an explore or join label.
                        if (model.rewardsModel?.isLrpEnrolled == false && (textButton == context.getString(R.string.explore_rewards) || textButton == context.getString(
                                R.string.join_rewards
                            ))
                        ) {
                            onNavigateTo("join_lrp")
                        } else {
                            onNavigateTo("augeo_dashboard")
                        }
                    }
                } else if (model.fromByopFlow && "ST_BYOP_25_PROGRAM" == model.promotionName &&
                    textButton == context.getString(R.string.redeem_now)
                ) {
                    // BYOP redemption uses the same route as anniversary redemption.
                    onNavigateTo("anniversaryRedeem")
                } else {
                    // All other rewards get the same LRP check, evaluated before the autopay and
                    // reactivation labels.
                    if (model.rewardsModel?.isLrpEnrolled == false && (textButton == context.getString(R.string.explore_rewards) || textButton == context.getString(
                            R.string.join_rewards
                        ))
                    ) {
                        onNavigateTo("join_lrp")
                    } else {
                        // Autopay enrollment navigates first and then logs the tap event, whose
                        // name matches the impression logged in STRewardsCard.
                        if (textButton == context.getString(R.string.enroll_auto_pay)) {
                            onNavigateTo("enrollInAutoRenewFlow")

                            MyAccountFirebaseLogs.setEventLogs(
                                "Button_Press", "",
                                "", "AppRe_Dashboard_AutoPaySetupCTA"
                            )
                        } else {
                            // Reactivation has its own flow. Any other label that reaches this
                            // point, such as change_method_of_payment, opens augeo_dashboard.
                            if (textButton == context.getString(R.string.reactive_now)) {
                                onNavigateTo("reActivateNowFlow")
                            } else {
                                onNavigateTo("augeo_dashboard")
                            }
                        }
                    }
                }
            }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = textButton,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
        )
        Icon(
            painter = painterResource(R.drawable.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(R.dimen.space_20dp))
                .height(dimensionResource(R.dimen.space_20dp))
                .padding(
                    start = dimensionResource(R.dimen.space_5dp)
                )
        )
    }
}

/**
 * Opens url in a Custom Tab. Uri.parse does not validate, so a malformed string is passed on to
 * the tab as it stands.
 */
fun AugeoSTWebUrl(context: Context, url: String) {
    // No toolbar color or other options are set on the builder.
    val customTabsIntent = CustomTabsIntent.Builder()
        .build()
    customTabsIntent.launchUrl(context, Uri.parse(url))
}

/**
 * An action row that always sends change_plan to onNavigateTo, with a 29dp top gap instead of the
 * 44dp used by stRewardsExploreButton.
 */
@Composable
private fun stRewardsChangeButton(
    textButton: String,
    onNavigateTo: (String) -> Unit,
    visible: Boolean,
    modifier: Modifier,
) {
    // Unlike stRewardsExploreButton, this row keeps the default semantics of its text, with no
    // link or button suffix.
    Row(
        modifier = modifier
            .wrapContentWidth()
            .padding(top = dimensionResource(R.dimen.space_29dp))
            .semantics(mergeDescendants = true) {
                if (!visible) {
                    invisibleToUser()
                }
            }
            .clickable(role = Role.Button, onClick = {
                onNavigateTo("change_plan")
            }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = textButton,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
        )
        Icon(
            painter = painterResource(R.drawable.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(R.dimen.space_20dp))
                .height(dimensionResource(R.dimen.space_20dp))
                .padding(
                    start = dimensionResource(R.dimen.space_5dp)
                )
        )
    }
}

/**
 * The preview leaves plan null, so no planStatus override applies and only the model-driven
 * defaults and the milestone headline show.
 */
@Preview(name = "STRewardsCard Preview")
@Composable
fun stRewardsCardPreview() {
    // The string conversions evaluate to 100 and 100 + 100 - 0 = 200, and 8/12f is about 0.667.
    val rewardInfo = ZeldaRewardModel(
        8, 8/12f,
        "100".toInt(),
        "100".toInt() + "100".toInt() - "0.0".toDouble().toInt()
    )
    STRewardsCard(rewardInfo, {}, true)
}

/**
 * With plan null, no planStatus comparison can match, so the labels come from the model flags
 * alone.
 */
@Preview(name = "STRewardsCard Join Rewards")
@Composable
fun stRewardsCardJoinRewardsPreview() {
    val rewardInfo = ZeldaRewardModel(
        0, 0f,
        0,
        0, true, true
    )
    STRewardsCard(rewardInfo, {}, true)
}

/**
 * Renders the same model and arguments as the preview above under a separate name.
 */
@Preview(name = "STRewardsCard Not Enrolled")
@Composable
fun stRewardsCardNotEnrolled() {
    val rewardInfo = ZeldaRewardModel(
        0, 0f,
        0,
        0, true, true
    )
    STRewardsCard(rewardInfo, {}, true)
}
