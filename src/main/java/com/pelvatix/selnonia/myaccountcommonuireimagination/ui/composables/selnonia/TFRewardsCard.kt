/*
 * Renders a rewards summary card whose wording and tap destination both depend on whether the
 * supplied reward model reports enrollment. TFRewardsCard lays out a badge, two text lines and a
 * tappable link, and derives every string from model.rewardsModel before handing them to the
 * smaller text and button composables. The card's column reports its measured height through a
 * callback, and the caller can pass a minimum height back in, so neighbouring cards can be sized
 * to match. Each piece hides itself from accessibility services unless isVisibleForAccessibility
 * is true.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.buttonBackgroundTF
import com.pelvatix.theme.exploreRewardTextColorTF
import com.pelvatix.theme.myPlansTextColorTF
import com.pelvatix.theme.selectedTfBottomBarNavItem
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel

/**
 * Builds the full card; onNavigateTo receives a route string when the link is tapped, and
 * tallestCardHeight sets the column's minimum height, 100.dp when the caller passes none.
 */
@Composable
fun TFRewardsCard(
    model: ZeldaRewardModel = ZeldaRewardModel(),
    onNavigateTo: (String) -> Unit,
    isVisibleForAccessibility: Boolean = false,
    tallestCardHeight: Dp = 100.dp,
    onCardHeightCalculated: ((Dp) -> Unit)? = null,
    plan: MyPlan? = null
) {
    // Remembered across recompositions and overwritten on every layout pass by the positioning
    // callback below.
    var cardHeightRewards by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current

    // The card's own container and border are made transparent so only the inner rounded
    // background shows.
    val colors = CardDefaults.outlinedCardColors(
        containerColor = Color.Transparent,
        contentColor = Color.Black
    )
    val stroke = BorderStroke(dimensionResource(R.dimen.space_0dp), Color.Transparent)

    OutlinedCard(
        modifier = Modifier.fillMaxWidth(),
        colors = colors,
        border = stroke
    ) {
        // Draws the branded background with 14dp rounded corners first, then pads the content by
        // 24dp inside it, so the padding area keeps the background colour.
        Box(
            modifier = Modifier
                .background(
                    buttonBackgroundTF,
                    RoundedCornerShape(
                        dimensionResource(R.dimen.space_14dp),
                        dimensionResource(R.dimen.space_14dp),
                        dimensionResource(R.dimen.space_14dp),
                        dimensionResource(R.dimen.space_14dp)
                    )
                )
                .padding(dimensionResource(R.dimen.space_24dp))
                .fillMaxWidth()
        ) {
            // onGloballyPositioned sits before heightIn, so the reported height already includes
            // the minimum; content measuring 80dp with tallestCardHeight 100dp reports 100dp.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned { coordinates ->
                        // Report the measured height so sibling cards can match the tallest one
                        val height = with(density) { coordinates.size.height.toDp() }
                        // The pixel height was converted with the current density, e.g. 300 px at
                        // density 3.0 becomes 100.dp.
                        cardHeightRewards = height
                        // Runs on every layout pass, so the caller may be notified repeatedly with
                        // the same value and should tolerate that.
                        onCardHeightCalculated?.invoke(height)
                    }
                    .heightIn(min = tallestCardHeight)
                    .background(Color.Transparent),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {

                // The badge label is a fixed literal rather than a string resource, so it is not
                // localized.
                Text(
                    text = "Rewards",
                    modifier = Modifier
                        .background(
                            selectedTfBottomBarNavItem,
                            shape = RoundedCornerShape(20.dp)
                        )
                        .padding(8.dp)
                        .padding(start = 2.dp, end = 2.dp)
                        .semantics(mergeDescendants = true) {
                            // When accessibility visibility is off, the badge is marked invisible
                            // to users so screen readers skip it.
                            if (isVisibleForAccessibility.not()) {
                                invisibleToUser()
                            }
                        }
                        .clearAndSetSemantics {
                            // The heading role and the fixed description are set through
                            // clearAndSetSemantics, which replaces the semantics the text would
                            // otherwise expose for its content.
                            heading()
                            contentDescription = "Rewards"
                        },
                    color = myPlansTextColorTF,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = brandingFont,
                    letterSpacing = (-0.6).sp,
                    lineHeight = 20.sp
                )

                // A null rewardsModel fails the enrollment checks below and falls to the
                // non-enrolled wording.
                val rewardsModel = model.rewardsModel

                // The == true comparison treats both null and false as not enrolled, and it
                // smart-casts rewardsModel so availablePoints can be read without a null check.
                val primaryText = if (rewardsModel?.isLrpEnrolled == true) {
                    stringResource(R.string.you_have_xxx_points, rewardsModel.availablePoints.toString())
                } else {
                    stringResource(R.string.dont_miss_message)
                }

                val buttonText = stringResource(R.string.explore_rewards)

                // Uses the same enrollment test as the primary text, so the two lines always
                // describe the same state; enrolled users see pending points, others see a join
                // prompt.
                val secondaryText = if (rewardsModel?.isLrpEnrolled == true) {
                    stringResource(R.string.pending_points, rewardsModel.pendingPoint.toString())
                } else {
                    stringResource(R.string.join_selnonia_rewards_message)
                }

                // The visibility flag is passed down so every child applies the same accessibility
                // rule as the badge.
                RewardsPrimaryTextTF(text = primaryText, isVisibleForAccessibility = isVisibleForAccessibility)
                RewardsSecondaryTextTF(text = secondaryText, isVisibleForAccessibility = isVisibleForAccessibility)
                RewardsExploreButtonTF(
                    text = buttonText,
                    onNavigateTo = onNavigateTo,
                    modifier = Modifier.align(Alignment.Start),
                    model = model,
                    isVisibleForAccessibility = isVisibleForAccessibility
                )
            }
        }
    }
}

/**
 * Shows the large bold headline, points or prompt, 12dp below the badge.
 */
@Composable
fun RewardsPrimaryTextTF(text: String, isVisibleForAccessibility: Boolean) {
    Text(
        text = text,
        modifier = Modifier
            .padding(top = dimensionResource(R.dimen.space_12dp))
            .semantics(mergeDescendants = true) {
                // The mergeDescendants semantics node is always created; only the invisible marker
                // depends on the flag.
                if (!isVisibleForAccessibility) invisibleToUser()
            },
        fontSize = 24.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = FontWeight.Bold,
        fontFamily = brandingFont,
        lineHeight = 30.sp
    )
}

/**
 * Shows the smaller medium-weight supporting line with the same top spacing and accessibility rule
 * as the headline.
 */
@Composable
fun RewardsSecondaryTextTF(text: String, isVisibleForAccessibility: Boolean) {
    Text(
        text = text,
        modifier = Modifier
            .padding(top = dimensionResource(R.dimen.space_12dp))
            .semantics(mergeDescendants = true) {
                if (!isVisibleForAccessibility) invisibleToUser()
            },
        fontSize = 16.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = FontWeight.Medium,
        fontFamily = brandingFont,
        lineHeight = 20.sp
    )
}

/**
 * Tappable link row whose destination is chosen from the model at tap time rather than when it is
 * composed.
 */
@Composable
private fun RewardsExploreButtonTF(
    text: String,
    onNavigateTo: (String) -> Unit,
    modifier: Modifier,
    model: ZeldaRewardModel,
    isVisibleForAccessibility: Boolean
) {
    // wrapContentWidth keeps the tap target only as wide as the label and arrow, not the full card
    // width.
    Row(
        modifier = modifier
            .wrapContentWidth()
            .padding(top = dimensionResource(R.dimen.space_25dp))
            .semantics(mergeDescendants = true) {
                if (!isVisibleForAccessibility) {
                    invisibleToUser()
                }
                // The Button role is set regardless of the visibility flag, so announced buttons
                // are identified as such.
                role = Role.Button
            }
            .semantics(mergeDescendants = true) {

            }
            .clickable {
                // Reads the model inside the click handler, so the route reflects the model
                // instance this row was last composed with.
                val rewardsModel = model.rewardsModel
                // Same enrollment test as the card texts: enrolled users go to "augeo_dashboard",
                // everyone else, including a null rewardsModel, to "join_lrp".
                if (rewardsModel?.isLrpEnrolled == true) {
                    onNavigateTo("augeo_dashboard")
                } else {
                    onNavigateTo("join_lrp")
                }
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Underlined text styles the label as a link; the row's merged semantics carry it as the
        // button's label.
        Text(
            text = text,
            color = exploreRewardTextColorTF,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium,
            fontFamily = brandingFont,
            textDecoration = TextDecoration.Underline,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
        // A null contentDescription marks the arrow as decorative; with a 20dp box and 5dp start
        // padding the icon draws 15dp wide and 20dp tall.
        Image(
            painter = painterResource(R.drawable.ic_right_arrow_tf),
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(R.dimen.space_20dp))
                .height(dimensionResource(R.dimen.space_20dp))
                .padding(start = dimensionResource(R.dimen.space_5dp))
                .semantics(mergeDescendants = false) {

                }
        )
    }
}

/**
 * Renders the card with the default model and a no-op navigation callback, so taps do nothing
 * here.
 */
@Composable
fun RewardsCardTF(){
    TFRewardsCard(
        onNavigateTo = {}
    )
}
