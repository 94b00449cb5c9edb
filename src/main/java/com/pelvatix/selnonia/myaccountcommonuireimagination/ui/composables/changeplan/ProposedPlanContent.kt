/*
 * Builds the proposed-plan card: a deep-blue rounded column of fixed height that stacks an
 * optional best-value badge, the plan name, a large price with a per-line-per-month label, an
 * optional autopay note, and then hands the plan and every callback to ProposedPlanCoreContent.
 * The function keeps no state of its own. It reads only the plan's name, price, bestValue and
 * withAutoPay, and each callback is forwarded unchanged, so the caller handles all clicks and
 * height reports.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.changeplan

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.focused
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.selnonia.generic.myaccountlibrary.plans.model.Plan
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.deepBlue
import com.pelvatix.theme.myPlansBackground
import com.pelvatix.theme.myPlansLinearCircleIndicator
import com.pelvatix.theme.onPrimaryLight
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * Composable function to display the proposed plan content with all the related elements.
 *
 * This function creates a vertical layout containing various components such as a badge,
 * the plan name, price, line month label, "with auto pay" label and core content.
 *
 * @param proposedPlan The proposed plan whose details will be displayed in the content.
 * @param onSpecInfoIconClick Callback triggered when the info icon next to spec label is clicked.
 * @param onSelectButtonClick Callback triggered when the select button is clicked.
 * @param onCloseTooltipCTA Callback triggered when the tooltip is closed.
 * @param onBroadbandFactsButtonClick Callback triggered when the broadband facts button is clicked.
 * @param contentHeight The height passed on to the core content.
 * @param onCardHeightCalculated Callback invoked when the card height is calculated.
 * @param isFocused Flag to control whether the plan name is focused and should be accessible to the user.
 */
@Composable
fun ProposedPlanContent(
    proposedPlan: Plan,
    onSpecInfoIconClick: (String) -> Unit,
    onSelectButtonClick: (Plan) -> Unit,
    onCloseTooltipCTA: (Boolean) -> Unit,
    onBroadbandFactsButtonClick: (Plan) -> Unit,
    contentHeight: Dp,
    onCardHeightCalculated: (Dp) -> Unit,
    isFocused: Boolean = false
) {
    // The top padding comes before the background, so the 24dp gap sits outside the blue shape as
    // spacing above the card. The fixed 950dp height is applied after the background, so the card
    // does not grow or shrink with its content.
    Column(
        modifier = Modifier
            .padding(
                top = dimensionResource(R.dimen.space_24dp)
            )
            .background(
                deepBlue,
                RoundedCornerShape(
                    dimensionResource(R.dimen.space_24dp)
                )
            )
            .semantics {
                // Marking the card as a traversal group keeps screen readers moving through its
                // children together before going on to other cards.
                isTraversalGroup = true
            }
            .height(dimensionResource(R.dimen.space_950dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The badge appears only when the plan is flagged as best value. The inner column's top
        // padding below depends on this same flag.
        if (proposedPlan.bestValue) {
            PlanBadgeComponent(badgeText = stringResource(R.string.best_value))
        }
        // When the badge is shown, the top padding is 0dp so the name sits right under the badge.
        // Without the badge, 32dp of top padding keeps the name away from the rounded top edge.
        Column(
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen.space_24dp),
                    top = if (proposedPlan.bestValue) dimensionResource(
                        R.dimen.space_0dp
                    ) else dimensionResource(R.dimen.space_32dp),
                    end = dimensionResource(R.dimen.space_24dp)
                ),
            verticalArrangement = Arrangement.Top,

            horizontalAlignment = Alignment.Start
        ) {
            // The name keeps its own semantics (mergeDescendants = false), so its accessibility
            // flags are not folded into a parent node.
            Text(
                text = proposedPlan.name,
                modifier = Modifier.semantics(mergeDescendants = false) {
                    // The caller's isFocused flag sets the name's focused state, so only the card
                    // marked as focused announces its name.
                    focused = isFocused
                    // If the card is not focused, its name is hidden from accessibility services,
                    // though it still shows on screen.
                    if (!isFocused) invisibleToUser()
                },
                fontFamily = brandingFont,
                fontWeight = FontWeight(700),
                color = myPlansBackground,
                textAlign = TextAlign.Left,
                fontStyle = FontStyle.Normal,
                fontSize = 16.sp,
                lineHeight = 24.sp
            )

            // Merging descendants makes screen readers announce the price and the per-month label
            // as one item.
            Row(
                modifier = Modifier
                    .padding(
                        top = dimensionResource(R.dimen.space_4dp)
                    )
                    .semantics(mergeDescendants = true) {},
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The label is read here because stringResource is a composable call and cannot be
                // made inside the semantics lambda below.
                val lineMonth = stringResource(R.string.line_month_label)
                // The dollar sign is prefixed to the price's string form and passed into the
                // change_plan_price format. For example, a price of 30 becomes the argument "$30".
                Text(
                    text = stringResource(R.string.change_plan_price, "$" + proposedPlan.price),
                    fontFamily = brandingFont,
                    fontWeight = FontWeight(700),
                    color = myPlansBackground,
                    textAlign = TextAlign.Left,
                    fontStyle = FontStyle.Normal,
                    fontSize = 60.sp,
                    lineHeight = 72.sp
                )

                // The padding pushes this small label down beside the 60sp price.
                // clearAndSetSemantics replaces the shown line_month text with the
                // line_month_label string for screen readers.
                Text(
                    text = stringResource(R.string.line_month),
                    fontFamily = brandingFont,
                    fontWeight = FontWeight(500),
                    color = myPlansLinearCircleIndicator,
                    textAlign = TextAlign.Left,
                    fontStyle = FontStyle.Normal,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(R.dimen.space_8dp),
                            top = dimensionResource(R.dimen.space_16dp),
                            bottom = dimensionResource(R.dimen.space_16dp)
                        )
                        .clearAndSetSemantics { contentDescription = lineMonth }
                )
            }

            // The autopay note appears only for plans with withAutoPay set. Otherwise the core
            // content follows straight after the price row.
            if (proposedPlan.withAutoPay) {
                // The note is underlined but has no click handler here.
                Text(
                    text = stringResource(R.string.with_auto_pay),
                    fontFamily = brandingFont,
                    fontWeight = FontWeight(700),
                    color = onPrimaryLight,
                    textAlign = TextAlign.Left,
                    fontStyle = FontStyle.Normal,
                    fontSize = 12.sp,
                    lineHeight = 24.sp,
                    textDecoration = TextDecoration.Underline
                )
            }

            // contentHeight is passed by position in its own parameter slot between named
            // arguments. fillMaxSize lets the core content take the rest of the fixed-height card.
            ProposedPlanCoreContent(
                Modifier.fillMaxSize(),
                proposedPlan,
                onSelectButtonClick = onSelectButtonClick,
                onSpecInfoIconClick = onSpecInfoIconClick,
                onCloseTooltipCTA = onCloseTooltipCTA,
                onBroadbandFactsButtonClick = onBroadbandFactsButtonClick,
                contentHeight,
                onCardHeightCalculated = onCardHeightCalculated
            )
        }
    }
}
