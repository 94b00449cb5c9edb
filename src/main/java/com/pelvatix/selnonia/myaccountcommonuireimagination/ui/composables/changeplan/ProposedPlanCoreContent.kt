/*
 * Lays out a proposed plan as a full-height column: the plan's specifications and benefits on top,
 * then a select button and a broadband facts button below them. cardHeight comes in from the
 * caller as the specifications' minimum height, and onCardHeightCalculated is passed down so the
 * measured value can go back out. The caller keeps that value, since nothing here stores it. A
 * preview renders the layout with a long specification list.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.changeplan

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.selnonia.generic.myaccountlibrary.plans.model.Plan
import com.selnonia.generic.myaccountlibrary.plans.model.PlanSpecification
import com.pelvatix.theme.deepBlue
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

@Composable
fun ProposedPlanCoreContent(
    modifier: Modifier,
    proposedPlan: Plan,
    onSelectButtonClick: (Plan) -> Unit,
    onSpecInfoIconClick: (String) -> Unit,
    onCloseTooltipCTA: (Boolean) -> Unit,
    onBroadbandFactsButtonClick: (Plan) -> Unit,
    cardHeight: Dp,
    onCardHeightCalculated: (Dp) -> Unit
) {
    Column(modifier = modifier) {
        // weight(1f) gives this column only the space left after the button column is measured, so
        // the buttons stay at the bottom. It fills the space only when the incoming modifier
        // bounds the height, as fillMaxSize does in the preview.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(top = dimensionResource(id = R.dimen.space_24dp))
        ) {
            // cardHeight is passed as minHeight, and the height callback goes in under the
            // onWidthChanged parameter.
            ProposedPlanSpecificationsContent(
                proposedPlan.specifications,
                proposedPlan.benefits,
                onSpecInfoIconClick = onSpecInfoIconClick,
                onCloseTooltipCTA = onCloseTooltipCTA,
                minHeight = cardHeight,
                onWidthChanged = onCardHeightCalculated
            )
        }
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The select button has a fixed 48dp height, so the weighted area above gets a
                // predictable remainder.
                ProposedPlanSubmitCta(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = R.dimen.space_48dp)),
                    proposedPlan = proposedPlan,
                    onSelectButtonClick = onSelectButtonClick
                )
                ShowBroadbandFactsCta(
                    modifier = Modifier,
                    proposedPlan = proposedPlan,
                    onBroadbandFactsButtonClick = onBroadbandFactsButtonClick
                )
            }
        }
    }
}

@Composable
@Preview(showSystemUi = true)
fun ProposedPlanCoreContentPreview() {
    val specList = mutableListOf<PlanSpecification>()
    // Thirty long, numbered entries overflow the weighted area, which shows how the layout behaves
    // with a long list.
    for (i in 1..30) specList.add(
        PlanSpecification(
            "$i - Mobile hotspot is limited to one device.  Total 5G+ plans have unlimited hotspot data at speeds up to 5 Mbps. "
        )
    )
    val plan = Plan(specifications = specList)
    val modifier = Modifier
        .fillMaxSize()
        .background(deepBlue)
    // A cardHeight of 0.dp sets no minimum, and the no-op callbacks make the buttons inert.
    ProposedPlanCoreContent(
        modifier = modifier,
        proposedPlan = plan,
        onSelectButtonClick = {},
        onSpecInfoIconClick = {},
        onCloseTooltipCTA = {},
        onBroadbandFactsButtonClick = {},
        cardHeight = 0.dp,
        onCardHeightCalculated = {},
    )
}
