/*
 * ChangePlanScreen drives the list through DashboardViewModel: it asks for the plans once and
 * collects proposedPlansList. For either plan action it first records the plan with
 * updateProposedChangePlan and then calls the follow-up. The smaller composables are parts of a
 * plan card that take their plan and callback from the caller and hold no state.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.changeplan

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.deepBlue
import com.pelvatix.theme.myPlansLinearCircleIndicator
import com.pelvatix.theme.onPrimaryLight
import com.selnonia.generic.myaccountlibrary.plans.model.Plan
import com.selnonia.generic.myaccountlibrary.plans.model.PlanBenefits
import com.selnonia.generic.myaccountlibrary.plans.model.PlanSpecification
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel

/**
 * The change-plan route: the plans the selected line can change to, one card each. Selecting a
 * plan asks for its continuity options; its broadband facts open the facts screen.
 */
@Composable
fun ChangePlanScreen(dashboardViewModel: DashboardViewModel) {
    // Keyed on Unit, so the plan list is requested once when the screen enters composition, not on
    // every recomposition; leaving and returning requests it again.
    LaunchedEffect(Unit) { dashboardViewModel.getPlanList() }
    // Collection pauses while the lifecycle is below STARTED, and the list shown is whatever the
    // view model last published.
    val proposedPlans by dashboardViewModel.proposedPlansList.collectAsStateWithLifecycle()
    ChangePlanSectionWithContent {
        // In both callbacks the plan is stored first. The continuity options are then requested
        // with planId converted to a string, or the facts screen is opened, so the stored plan is
        // already set when each follow-up is called.
        ProposedPlansHorizontalPagerContent(
            proposedPlanList = proposedPlans,
            onSpecInfoIconClick = {},
            onSelectButtonClick = { plan ->
                dashboardViewModel.updateProposedChangePlan(plan)
                dashboardViewModel.getContinuityOptions(plan.planId.toString())
            },
            onCloseTooltipCTA = {},
            onBroadbandFactsButtonClick = { plan ->
                dashboardViewModel.updateProposedChangePlan(plan)
                dashboardViewModel.navigateToChangePlanBBFacts()
            }
        )
    }
}

/** The button that picks the plan. */
@Composable
fun ProposedPlanSubmitCta(modifier: Modifier, proposedPlan: Plan, onSelectButtonClick: (Plan) -> Unit) {
    // RoundedCornerShape(50) is a percentage: each corner radius is half the shorter side, so a
    // 48dp-tall button gets fully round ends.
    Button(
        onClick = { onSelectButtonClick(proposedPlan) },
        modifier = modifier,
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = deepBlue)
    ) {
        Text(text = stringResource(R.string.select_plan), fontFamily = brandingFont, fontWeight = FontWeight.Bold)
    }
}

/** The link to the plan's broadband facts label. */
@Composable
fun ShowBroadbandFactsCta(modifier: Modifier, proposedPlan: Plan, onBroadbandFactsButtonClick: (Plan) -> Unit) {
    // The card's plan is handed back on click, so one callback can serve every card.
    TextButton(onClick = { onBroadbandFactsButtonClick(proposedPlan) }, modifier = modifier) {
        Text(
            text = stringResource(R.string.show_broadband_facts),
            color = onPrimaryLight,
            fontFamily = brandingFont,
            textDecoration = TextDecoration.Underline
        )
    }
}

/** A product that comes with the plan, as one more specification line with its tooltip. */
@Composable
fun ProposedPlanBenefitsContent(
    planBenefits: PlanBenefits,
    onSpecInfoIconClick: (String) -> Unit,
    onCloseTooltipCTA: (Boolean) -> Unit
) {
    // The benefit is reshaped into a PlanSpecification: the subscript becomes the name and the
    // tooltip content becomes the description, with isfromPlanbenefits set to true, so it renders
    // through the same inline content as the plan's own specifications.
    getInlineContent(
        PlanSpecification(
            specsName = planBenefits.productImgSubscript,
            specsDesc = planBenefits.tooltipContent,
            accessibilityText = planBenefits.productImgAccessibleText,
            isfromPlanbenefits = true
        ),
        onSpecInfoIconClick,
        onCloseTooltipCTA
    )
}

/** The badge above a plan card, e.g. "Best Value". */
@Composable
fun PlanBadgeComponent(badgeText: String) {
    // Only the bottom-end corner is rounded. The background is applied before the padding, so the
    // color fills the 12dp by 4dp padding around the text.
    Text(
        text = badgeText,
        modifier = Modifier
            .background(myPlansLinearCircleIndicator, RoundedCornerShape(bottomEnd = 8.dp))
            .padding(horizontal = 12.dp, vertical = 4.dp),
        color = Color.White,
        fontFamily = brandingFont,
        fontWeight = FontWeight.Bold
    )
}
