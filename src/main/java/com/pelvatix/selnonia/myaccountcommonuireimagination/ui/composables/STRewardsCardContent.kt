/*
 * Renders one rewards card as a composable held in a class: the constructor captures every input
 * and calling the instance draws the card inside a caller's column. A rounded, padded box holds a
 * column that writes its measured height, in dp, into a shared MutableState and an optional
 * callback, while taking a minimum height from tallestCardHeight so that cards side by side can
 * share one height. Under a heading, a single if-else chain over the ZeldaRewardModel flags, the
 * plan's carrier and card type, and exact status strings picks at most one message layout. Each
 * layout resolves string resources and hands them, with onNavigateTo and the accessibility flag,
 * to the shared helper composables. The branch order matters, because earlier tests shadow later
 * ones.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.rewardColorST
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.CardType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel

/**
 * Every input is a constructor field, so invoke reads state without parameters. density converts
 * measured pixels to dp. tallestCardHeight is a plain Float that is read as dp for the minimum
 * column height. cardHeightRewards receives each measured height. myPlan may be null: in that case
 * both carrier exclusions below pass and the Inactive test fails.
 */
internal class STRewardsCardContent(
    private val density: Density,
    private val onCardHeightCalculated: ((androidx.compose.ui.unit.Dp) -> Unit)?,
    private val tallestCardHeight: Float,
    private val cardHeightRewards: MutableState<androidx.compose.ui.unit.Dp>,
    private val content: ZeldaRewardModel,
    private val isVisibleForAccessibility: Boolean,
    private val myPlan: MyPlan?,
    private val onNavigateTo: (String) -> Unit
) {
    /**
     * Calling an instance like a function draws the card. The opt-in covers the experimental
     * invisibleToUser semantics used on the heading.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        // RoundedCornerShape takes four corner sizes (top-start, top-end, bottom-end,
        // bottom-start), and all four come from the same 12dp dimension. The background comes
        // before the 24dp padding in the chain, so the colour fills the padded area and the
        // content sits inset from the rounded edge.
        Box(
            Modifier
                .background(
                    rewardColorST, RoundedCornerShape(
                        dimensionResource(com.pelvatix.selnonia.myaccount_reimag_commonui.R.dimen.space_12dp),
                        dimensionResource(com.pelvatix.selnonia.myaccount_reimag_commonui.R.dimen.space_12dp),
                        dimensionResource(com.pelvatix.selnonia.myaccount_reimag_commonui.R.dimen.space_12dp),
                        dimensionResource(com.pelvatix.selnonia.myaccount_reimag_commonui.R.dimen.space_12dp))
                )
                .padding(dimensionResource(com.pelvatix.selnonia.myaccount_reimag_commonui.R.dimen.space_24dp))
                .fillMaxWidth(), contentAlignment = Alignment.TopStart
        ) {
            // The column fills the box width and centres its children vertically. That centring
            // only shows when the minimum height makes the column taller than its content.
            Column(
                modifier = Modifier.fillMaxWidth()
                    .onGloballyPositioned { coordinates ->
                        val newHeight =
                            with(density) { coordinates.size.height.toDp() }
                        // The reported size is in pixels: at density 3.0, a 450 px column becomes
                        // 150.dp. The state is written before the callback, so a callback that
                        // reads cardHeightRewards already sees the new value. The block runs again
                        // whenever the column's layout changes.
                        cardHeightRewards.value = newHeight
                        // The callback is optional, and with null only the state write happens.
                        // heightIn follows this modifier in the chain, so the reported height
                        // already includes the minimum when the parent allows it: with
                        // tallestCardHeight 180f and content that needs 150.dp, 180.dp is
                        // reported.
                        onCardHeightCalculated?.invoke(newHeight)
                    }
                    .heightIn(min = tallestCardHeight.dp)  // This sets minimum height, allowing greater
                    .background(color = Color.Transparent),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // isFromDcot picks the promo label instead of the rewards label. The same string
                // is reused below as the heading's spoken description.
                val rewardsText = stringResource(
                    id = if (content.isFromDcot) com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.promo
                    else com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.rewards
                )

                val fontFamily: FontFamily = brandingFont
                Text(
                    text = rewardsText,
                    modifier = Modifier.padding(bottom = dimensionResource(com.pelvatix.selnonia.myaccount_reimag_commonui.R.dimen.space_8dp))
                        .semantics(mergeDescendants = true) {
                            // invisibleToUser is added only when isVisibleForAccessibility is
                            // false. The clearAndSetSemantics that follows drops the Text's own
                            // semantics and marks it a heading whose description equals the
                            // visible label.
                            if (!isVisibleForAccessibility) {
                                invisibleToUser()
                            }
                        }
                        .clearAndSetSemantics { heading(); contentDescription = rewardsText },
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamily,
                    letterSpacing = 1.sp,
                    lineHeight = 16.sp
                )

                // Anniversary-credit content takes this branch unless the plan carrier is "ATT" or
                // "TMO". This equals is Kotlin's nullable String extension, so a null plan or
                // carrier compares false and, after not(), lets the branch run. Only an exact,
                // case-sensitive match on either code excludes the content, which then falls
                // through to the fromByopFlow, enrollment, Dcot and sim-swap tests below.
                if (content.isAnniversaryDeviceCredit() && myPlan?.carrier.equals("ATT")
                        .not() && myPlan?.carrier.equals("TMO").not()
                ) {
                    // Inside the anniversary branch, the tests run in order: an Inactive card
                    // type, then isEmpty, then a non-empty promoExpireDate, then everything else.
                    // The == true comparison makes a null plan or card type count as not inactive.
                    // An inactive plan gets the stopped-earning and reactivate texts with showCta
                    // false, although message5 is still passed as the button label.
                    if (myPlan?.cardType?.equals(CardType.Inactive) == true) {
                        // "$" + twelveMonthsVoucherValue is plain string concatenation, so a value
                        // of 50 fills the resource placeholder with "$50". The same prefixing is
                        // used for every voucher amount in this file.
                        val message3 = stringResource(
                            id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.u_have_stopped_earning_ur_100_device_credit,
                            "$" + content.twelveMonthsVoucherValue)
                        val message4 = stringResource(
                            id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.reactivate_ur_plan_within_30_days_anniversary_device_credit,
                            "$" + content.twelveMonthsVoucherValue
                        )
                        val message5 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.reactive_now)
                        RewardCardAnniversaryDeviceCredit(
                            content,
                            message3,
                            message4,
                            message5,
                            isVisibleForAccessibility,
                            onNavigateTo,
                            Modifier.align(Alignment.Start),
                            showCta = false
                        )
                    } else if (content.isEmpty()) {
                        // Empty content shows the join prompt: primary text, secondary text, then
                        // the explore button. The same three strings, in the same helper order,
                        // appear again in the isEmpty case of the fromByopFlow branch and in the
                        // not-enrolled branch.
                        val message1 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.dont_miss_message)
                        val btnText1 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.explore_rewards)
                        val message2 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.join_straight_talk_rewards_message)
                        stRewardsPrimaryText(
                            message1,
                            isVisibleForAccessibility
                        )
                        stRewardsSecondaryText(
                            message2,
                            isVisibleForAccessibility
                        )
                        stRewardsExploreButton(
                            btnText1, onNavigateTo, Modifier.align(Alignment.Start),
                            content, isVisibleForAccessibility
                        )
                    } else if (content.promoExpireDate.isNotEmpty()) {
                        // Once an expiry date is present, an EXPIRED status wins over enrollment
                        // and shows total and pending points with a show-details button. Status
                        // comparisons are exact and case-sensitive.
                        if (content.status == "EXPIRED") {
                            val message1 = stringResource(
                                id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.you_have_xxx_points,
                                "${content.rewardsModel?.totalPoint}"
                            )
                            val btnText1 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.show_details)
                            val message2 = stringResource(
                                id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.pending_points,
                                "${content.rewardsModel?.pendingPoint}"
                            )
                            stRewardsPrimaryText(
                                message1,
                                isVisibleForAccessibility
                            )
                            stRewardsSecondaryText(
                                message2,
                                isVisibleForAccessibility
                            )
                            stRewardsExploreButton(
                                btnText1, onNavigateTo, Modifier.align(Alignment.Start),
                                content, isVisibleForAccessibility
                            )
                        } else if (content.rewardsModel?.isLrpEnrolled == true) {
                            // Enrolled users see the credit amount, the expiry date in the
                            // secondary line and a redeem button. isShowDetailsText receives
                            // isAnniversaryDeviceCredit() again, and that call returned true when
                            // this branch was entered.
                            val message3 = stringResource(
                                id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.anniversary_device_credit_primary_text,
                                "$" + content.twelveMonthsVoucherValue
                            )
                            val message4 = stringResource(
                                id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.anniversary_device_credit_secondary_text,
                                content.promoExpireDate
                            )
                            val message5 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.redeem_now)
                            RewardCardAnniversaryDeviceCredit(
                                content,
                                message3,
                                message4,
                                message5,
                                isVisibleForAccessibility,
                                onNavigateTo,
                                Modifier.align(Alignment.Start),
                                showCta = true,
                                isShowDetailsText = content.isAnniversaryDeviceCredit()
                            )
                        } else {
                            // This case covers no enrollment, including a null rewardsModel
                            // because == true fails on null. The primary text is the same as for
                            // enrolled users, but the secondary line and the button invite the
                            // user to join.
                            val message6 = stringResource(
                                id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.anniversary_device_credit_primary_text,
                                "$" + content.twelveMonthsVoucherValue
                            )
                            val message7 = stringResource(
                                id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.anniversary_device_credit_secondary_text_join_reward,
                                content.promoExpireDate
                            )
                            val message8 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.join_rewards)
                            RewardCardAnniversaryDeviceCredit(
                                content,
                                message6,
                                message7,
                                message8,
                                isVisibleForAccessibility,
                                onNavigateTo,
                                Modifier.align(Alignment.Start),
                                showCta = true
                            )
                        }
                    } else {
                        // message3 is assigned exactly once on each of the three paths, so
                        // Kotlin's definite assignment allows a val. The months test comes first:
                        // remainingMonths 1 picks the singular text even when the status is
                        // REDEEMED or EXPIRED. Any other count with those statuses shows points.
                        // Everything else uses the plural text, so remainingMonths 4 fills "4" and
                        // the voucher amount.
                        val message3: String
                        if (content.remainingMonths == 1) {
                            message3 = stringResource(
                                id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.anniversary_device_credit_primary_text_month,
                                "${content.remainingMonths}",
                                "$" + content.twelveMonthsVoucherValue
                            )
                        } else if (content.status == "REDEEMED" || content.status == "EXPIRED") {
                            message3 = stringResource(
                                id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.you_have_xxx_points,
                                "${content.rewardsModel?.totalPoint}"
                            )
                        } else {
                            message3 = stringResource(
                                id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.anniversary_device_credit_primary_text_months,
                                "${content.remainingMonths}",
                                "$" + content.twelveMonthsVoucherValue
                            )
                        }
                        // For enrolled users still earning, the secondary text is passed as an
                        // empty string and the button reads explore rewards, with showCta true.
                        if (content.rewardsModel?.isLrpEnrolled == true) {
                            if (!(content.status == "REDEEMED" || content.status == "EXPIRED")) {
                                RewardCardAnniversaryDeviceCredit(
                                    content,
                                    message3,
                                    "",
                                    stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.explore_rewards),
                                    isVisibleForAccessibility,
                                    onNavigateTo,
                                    Modifier.align(Alignment.Start),
                                    showCta = true
                                )
                            } else {
                                // For enrolled users whose credit is REDEEMED or EXPIRED, the card
                                // pairs message3 with pending points and a show-details label,
                                // passed with showCta false.
                                val btnText1 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.show_details)
                                val message2 = stringResource(
                                    id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.pending_points,
                                    "${content.rewardsModel?.pendingPoint}"
                                )
                                RewardCardAnniversaryDeviceCredit(
                                    content,
                                    message3,
                                    message2,
                                    btnText1,
                                    isVisibleForAccessibility,
                                    onNavigateTo,
                                    Modifier.align(Alignment.Start),
                                    showCta = false
                                )
                            }
                        } else {
                            // When not enrolled or rewardsModel is null, the card shows a fixed
                            // join secondary text with no placeholders and a join button, with
                            // showCta true.
                            val btnText1 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.join_rewards)
                            val message2 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.anniversary_device_credit_secondary_text_month_join_reward_)
                            RewardCardAnniversaryDeviceCredit(
                                content,
                                message3,
                                message2,
                                btnText1,
                                isVisibleForAccessibility,
                                onNavigateTo,
                                Modifier.align(Alignment.Start),
                                showCta = true
                            )
                        }
                    }
                } else if (content.fromByopFlow) {
                    // isByop25 is true only for an exact match of promotionName with this literal,
                    // so a null promotionName gives false. This branch is reached only when the
                    // anniversary test above failed.
                    val isByop25 =
                        "ST_BYOP_25_PROGRAM" == content.promotionName
                    // The fromByopFlow tests run in order, and each later case assumes all earlier
                    // ones failed. Empty content comes first and gets the join prompt.
                    if (content.isEmpty()) {
                        val message1 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.dont_miss_message)
                        val btnText1 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.explore_rewards)
                        val message2 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.join_straight_talk_rewards_message)
                        stRewardsPrimaryText(
                            message1,
                            isVisibleForAccessibility
                        )
                        stRewardsSecondaryText(
                            message2,
                            isVisibleForAccessibility
                        )
                        stRewardsExploreButton(
                            btnText1, onNavigateTo, Modifier.align(Alignment.Start),
                            content, isVisibleForAccessibility
                        )
                    } else if (content.redemptionMonths > 0 && content.rewardsModel?.isLrpEnrolled == false && isByop25 && content.promoExpireDate.isEmpty()) {
                        val message1 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.dont_miss_message)
                        val btnText1 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.explore_rewards)
                        val message2 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.join_straight_talk_rewards_message)
                        stRewardsPrimaryText(
                            message1,
                            isVisibleForAccessibility
                        )
                        stRewardsSecondaryText(
                            message2,
                            isVisibleForAccessibility
                        )
                        stRewardsExploreButton(
                            btnText1, onNavigateTo, Modifier.align(Alignment.Start),
                            content, isVisibleForAccessibility
                        )
                    } else if (content.redemptionMonths > 0 && content.autoRefill.not() && isByop25.not()) {
                        val message3 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.you_have_stopped_earning)
                        val message4 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.enroll_in_auto_pay)
                        val message5 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.re_enroll_in_auto_pay)
                        stRewardsPrimaryText(
                            message3,
                            isVisibleForAccessibility
                        )
                        stRewardsSecondaryText(
                            message5,
                            isVisibleForAccessibility
                        )
                        stRewardsExploreButton(
                            message4,
                            onNavigateTo,
                            Modifier.align(Alignment.Start),
                            content,
                            isVisibleForAccessibility
                        )
                    } else if (content.redemptionMonths == 0 && isByop25.not()) {
                        val message3 = stringResource(
                            id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.you_have_a_new_phone_credit,
                            "${content.rewardsModel?.totalPoint}"
                        )
                        val message4 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.redeem_now)
                        val message5 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.redeem_it_within_90_days)
                        stRewardsPrimaryText(
                            message3,
                            isVisibleForAccessibility
                        )
                        stRewardsSecondaryText(
                            message5,
                            isVisibleForAccessibility
                        )
                        stRewardsProgressBar(content, isVisibleForAccessibility)
                        stRewardsExploreButton(
                            message4,
                            onNavigateTo,
                            Modifier.align(Alignment.Start),
                            content,
                            isVisibleForAccessibility
                        )
                    } else if (isByop25 && content.promoExpireDate.isNotEmpty()) {
                        // For 25-program content with an expiry date, EXPIRED shows points first,
                        // then enrolled users get redeem and others get join. In both of those
                        // layouts the primary line is drawn by
                        // TextWithTrailingImageAnniversaryDeviceCredit with the info drawable,
                        // which receives onNavigateTo but not the accessibility flag.
                        if (content.status == "EXPIRED") {
                            val message1 = stringResource(
                                id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.you_have_xxx_points,
                                "${content.rewardsModel?.totalPoint}"
                            )
                            val btnText1 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.show_details)
                            val message2 = stringResource(
                                id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.pending_points,
                                "${content.rewardsModel?.pendingPoint}"
                            )
                            stRewardsPrimaryText(
                                message1,
                                isVisibleForAccessibility
                            )
                            stRewardsSecondaryText(
                                message2,
                                isVisibleForAccessibility
                            )
                            stRewardsExploreButton(
                                btnText1, onNavigateTo, Modifier.align(Alignment.Start),
                                content, isVisibleForAccessibility
                            )
                        } else if (content.rewardsModel?.isLrpEnrolled == true) {
                            val message3 = stringResource(
                                id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.byop_you_have_a_anniversary_device_credit,
                                "$" + content.twelveMonthsVoucherValue
                            )
                            val message4 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.redeem_now)
                            val message5 = stringResource(
                                id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.anniversary_device_credit_secondary_text,
                                content.promoExpireDate
                            )

                            TextWithTrailingImageAnniversaryDeviceCredit(
                                content,
                                message3,
                                com.pelvatix.selnonia.myaccount_reimag_commonui.R.drawable.ic_more_info_reward,
                                onNavigateTo
                            )
                            stRewardsSecondaryText(
                                message5,
                                isVisibleForAccessibility
                            )
                            stRewardsProgressBar(content, isVisibleForAccessibility)
                            stRewardsExploreButton(
                                message4,
                                onNavigateTo,
                                Modifier.align(Alignment.Start),
                                content,
                                isVisibleForAccessibility
                            )
                        } else {
                            // The unenrolled variant differs from the enrolled one only in the
                            // join secondary text and the join button label. The progress bar and
                            // the trailing-image primary line stay the same.
                            val message6 = stringResource(
                                id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.byop_you_have_a_anniversary_device_credit,
                                "$" + content.twelveMonthsVoucherValue
                            )
                            val message7 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.join_rewards)
                            val message8 = stringResource(
                                id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.anniversary_device_credit_secondary_text_join_reward,
                                content.promoExpireDate
                            )
                            TextWithTrailingImageAnniversaryDeviceCredit(
                                content,
                                message6,
                                com.pelvatix.selnonia.myaccount_reimag_commonui.R.drawable.ic_more_info_reward,
                                onNavigateTo
                            )
                            stRewardsSecondaryText(
                                message8,
                                isVisibleForAccessibility
                            )
                            stRewardsProgressBar(content, isVisibleForAccessibility)
                            stRewardsExploreButton(
                                message7,
                                onNavigateTo,
                                Modifier.align(Alignment.Start),
                                content,
                                isVisibleForAccessibility
                            )
                        }
                    } else if ((isByop25.not() || content.status != "REDEEMED") && content.status != "EXPIRED") {
                        // For 25-program content, 1 month picks the singular text and more than 2
                        // months picks the plural text, so 3 fills "3" and the voucher amount.
                        // Everything else falls to getPrimaryText, including exactly 2 months on
                        // 25-program content and all non-25 content.
                        val message6 = if (content.redemptionMonths == 1 && isByop25) stringResource(
                            id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.one_month_left_byop_anniversary_device_credit_primary_text_month,
                            "${content.redemptionMonths}",
                            "$" + content.twelveMonthsVoucherValue
                        ) else if (content.redemptionMonths > 2 && isByop25) stringResource(
                            id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.byop_anniversary_device_credit_primary_text_months,
                            "${content.redemptionMonths}",
                            "$" + content.twelveMonthsVoucherValue
                        ) else getPrimaryText(content)
                        val message7 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.explore_rewards)

                        // For whole-number months this test means at least one month. So
                        // 25-program content with 2 months shows getPrimaryText's text with the
                        // trailing image, while 0 months uses the plain primary text.
                        if ((content.redemptionMonths == 1 || content.redemptionMonths >= 2) && isByop25) {
                            TextWithTrailingImageAnniversaryDeviceCredit(
                                content,
                                message6,
                                com.pelvatix.selnonia.myaccount_reimag_commonui.R.drawable.ic_more_info_reward,
                                onNavigateTo
                            )
                        } else {
                            stRewardsPrimaryText(
                                message6,
                                isVisibleForAccessibility
                            )
                        }
                        // The progress bar and the explore button are added whichever primary line
                        // was drawn above.
                        stRewardsProgressBar(content, isVisibleForAccessibility)
                        stRewardsExploreButton(
                            message7,
                            onNavigateTo,
                            Modifier.align(Alignment.Start),
                            content,
                            isVisibleForAccessibility
                        )
                    } else {
                        // What is left here is REDEEMED 25-program content or EXPIRED content. It
                        // shows total and pending points with a show-details button.
                        val message3 = stringResource(
                            id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.you_have_xxx_points,
                            "${content.rewardsModel?.totalPoint}"
                        )
                        val btnText1 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.show_details)
                        val message4 = stringResource(
                            id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.pending_points,
                            "${content.rewardsModel?.pendingPoint}"
                        )
                        stRewardsPrimaryText(
                            message3,
                            isVisibleForAccessibility
                        )
                        stRewardsSecondaryText(
                            message4,
                            isVisibleForAccessibility
                        )
                        stRewardsExploreButton(
                            btnText1, onNavigateTo, Modifier.align(Alignment.Start),
                            content, isVisibleForAccessibility
                        )
                    }
                } else if (content.rewardsModel?.isLrpEnrolled == true && !content.simSwapAlertZeldaMessage) {
                    // Past the two flow branches, enrollment decides, but only while
                    // simSwapAlertZeldaMessage is false. This layout uses availablePoints, whereas
                    // the other points layouts use totalPoint.
                    val message3 = stringResource(
                        id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.you_have_xxx_points,
                        "${content.rewardsModel?.availablePoints}"
                    )
                    val btnText1 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.show_details)
                    val message2 = stringResource(
                        id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.pending_points,
                        "${content.rewardsModel?.pendingPoint}"
                    )
                    stRewardsPrimaryText(
                        message3,
                        isVisibleForAccessibility
                    )
                    stRewardsSecondaryText(
                        message2,
                        isVisibleForAccessibility
                    )
                    stRewardsExploreButton(
                        btnText1, onNavigateTo, Modifier.align(Alignment.Start),
                        content, isVisibleForAccessibility
                    )
                } else if (content.rewardsModel?.isLrpEnrolled == false && !content.simSwapAlertZeldaMessage) {
                    // An explicit false enrollment gets the join prompt. Because both enrollment
                    // tests come before the Dcot test, Dcot content reaches its branch only when
                    // content.rewardsModel?.isLrpEnrolled is null.
                    val message1 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.dont_miss_message)
                    val btnText1 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.explore_rewards)
                    val message2 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.join_straight_talk_rewards_message)
                    stRewardsPrimaryText(
                        message1,
                        isVisibleForAccessibility
                    )
                    stRewardsSecondaryText(
                        message2,
                        isVisibleForAccessibility
                    )
                    stRewardsExploreButton(
                        btnText1, onNavigateTo, Modifier.align(Alignment.Start),
                        content, isVisibleForAccessibility
                    )
                } else if (content.isFromDcot && !content.simSwapAlertZeldaMessage) {
                    // A fully redeemed Dcot credit shows the full-credit text with no secondary
                    // line. Otherwise, accuredDiscount fills the saved text and remainingMonths
                    // fills the credit text. Both cases add DcotProgressBar and a
                    // DcotShowDetailsButton that is passed the 40dp dimension resource.
                    if (content.fullyRedeemed) {
                        val redeemMsg = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.your_device_credit_full)
                        stRewardsPrimaryText(
                            redeemMsg,
                            isVisibleForAccessibility
                        )
                        val btnText1 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.show_details)
                        DcotProgressBar(content, isVisibleForAccessibility)
                        DcotShowDetailsButton(
                            btnText1, onNavigateTo, Modifier.align(Alignment.Start),
                            com.pelvatix.selnonia.myaccount_reimag_commonui.R.dimen.space_40dp, isVisibleForAccessibility
                        )
                    } else {
                        val message1 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.you_saved, "${content.accuredDiscount}")
                        val message2 = stringResource(
                            id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.your_device_credit,
                            "${content.remainingMonths}"
                        )
                        stRewardsPrimaryText(
                            message1,
                            isVisibleForAccessibility
                        )
                        stRewardsSecondaryText(
                            message2,
                            isVisibleForAccessibility
                        )
                        val btnText1 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.show_details)
                        DcotProgressBar(content, isVisibleForAccessibility)
                        DcotShowDetailsButton(
                            btnText1, onNavigateTo, Modifier.align(Alignment.Start),
                            com.pelvatix.selnonia.myaccount_reimag_commonui.R.dimen.space_40dp, isVisibleForAccessibility
                        )
                    }
                } else if (content.simSwapAlertZeldaMessage) {
                    // Sim-swap content reaches this branch only outside the anniversary and
                    // fromByopFlow branches, since those never test the flag. The card shows the
                    // stopped text, the swap explanation and a change-plan button, and
                    // stRewardsChangeButton takes the modifier last. If no branch matches (for
                    // example a null enrollment, no Dcot and no sim swap), the column holds only
                    // the heading.
                    val message1 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.you_have_stopped_message)
                    val btnText1 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.change_plan_cta)
                    val message2 = stringResource(id = com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.swapped_sim_rewards_message)
                    stRewardsPrimaryText(
                        message1,
                        isVisibleForAccessibility
                    )
                    stRewardsSecondaryText(
                        message2,
                        isVisibleForAccessibility
                    )
                    stRewardsChangeButton(
                        btnText1, onNavigateTo,
                        isVisibleForAccessibility, Modifier.align(Alignment.Start)
                    )
                }
            }
        }
    }
}
