/*
 * Shows proposed plans as a horizontally swiped pager of plan cards with a row of page dots below
 * it. One pager state is created here and shared with the indicator, so swiping moves the
 * highlighted dot and tapping a dot scrolls the pager. Page width and side padding are recomputed
 * from the current page on each recomposition. Each card reports its height, and the tallest
 * height seen so far is kept in state and passed back to every card. The plan callbacks go to each
 * card unchanged.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.changeplan

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerSnapDistance
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.selnonia.generic.myaccountlibrary.plans.model.Plan
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ProposedPlansHorizontalPagerContent(
    proposedPlanList: List<Plan>,
    onSpecInfoIconClick: (String) -> Unit,
    onSelectButtonClick: (Plan) -> Unit,
    onCloseTooltipCTA: (Boolean) -> Unit,
    onBroadbandFactsButtonClick: (Plan) -> Unit,
) {
    // The count is a lambda that reads the list size, so the page count follows the list that was
    // passed in.
    val pagerState = rememberPagerState(pageCount = {
        proposedPlanList.size
    })
    // Middle pages fill the width; first and last pages keep a fixed width.
    val pageSize = if (proposedPlanList.size > 2 && pagerState.currentPage != 0 && pagerState.currentPage != proposedPlanList.size - 1) {
        PageSize.Fill
    } else {
        PageSize.Fixed(
            dimensionResource(R.dimen.space_343dp)
        )
    }
    val pageSpacing = dimensionResource(R.dimen.space_16dp)
    // Same middle-page test as above; with three plans, page 1 gets twice the spacing as side
    // padding, while pages 0 and 2 get it once. With one or two plans the single spacing is always
    // used.
    val contentPadding = if (proposedPlanList.size > 2 && pagerState.currentPage != 0 && pagerState.currentPage != proposedPlanList.size - 1) {
        // Doubles the spacing resource so a full-width middle page leaves room at both edges for
        // the neighbouring cards.
        val spaceDp = dimensionResource(R.dimen.space_16dp).times(2)
        spaceDp
    } else {
        dimensionResource(R.dimen.space_16dp)
    }
    // Starts at zero and only grows. It is remembered without a key, so it does not shrink when
    // the list or the pages change.
    var tallestCardHeight by remember { mutableStateOf(0.dp) }

    Column {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .padding(top = dimensionResource(R.dimen.space_16dp))
                .semantics(mergeDescendants = true) {
                    // Merges the pager's children into one semantics node and reports collection
                    // info with zero rows and columns on it.
                    collectionInfo = CollectionInfo(
                        rowCount = 0,
                        columnCount = 0
                    )
                },
            contentPadding = PaddingValues(horizontal = contentPadding),
            pageSize = pageSize,
            beyondViewportPageCount = 0,
            pageSpacing = pageSpacing,
            verticalAlignment = Alignment.CenterVertically,
            flingBehavior = PagerDefaults.flingBehavior(
                state = pagerState,
                pagerSnapDistance = PagerSnapDistance.atMost(1),
            )
        ) { page ->
            val proposedPlan = proposedPlanList[page]
            // Arguments are positional and their order must match the card's parameters; the last
            // flag is true only for the page the pager reports as current.
            ProposedPlanContent(
                proposedPlan,
                onSpecInfoIconClick,
                onSelectButtonClick,
                onCloseTooltipCTA,
                onBroadbandFactsButtonClick,
                tallestCardHeight,
                // Keep the largest height reported by any page.
                { newHeight -> if (newHeight > tallestCardHeight) tallestCardHeight = newHeight },
                pagerState.currentPage == page
            )
        }
        // Receives the same pager state, so the dots read the current page directly rather than
        // keeping a copy of it.
        PageIndicatorComponent(
            pageCount = proposedPlanList.size,
            pagerState = pagerState,
            proposedPlan = proposedPlanList
        )
    }
}

@Composable
fun PageIndicatorComponent(
    pageCount: Int,
    pagerState: PagerState,
    proposedPlan: List<Plan>
) {
    // animateScrollToPage suspends, so a scope tied to this composable is needed to start it from
    // a click handler.
    val coroutineScope = rememberCoroutineScope()
    var selectedPaginationDot by remember { mutableIntStateOf(-1) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(
                top = dimensionResource(R.dimen.space_24dp),
                bottom = dimensionResource(R.dimen.space_24dp)
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Indexes the plan list once per page, so the list must hold at least pageCount items or
        // the lookup throws.
        repeat(pageCount) { pageIndex ->
            val isSelected = pageIndex == pagerState.currentPage
            val planName = proposedPlan[pageIndex].name
            val elementSelected = if (isSelected) {
                stringResource(R.string.selected_slide)
            } else {
                ""
            }
            // For the second of three plans this ends in "2 of 3", after the plan name and, only
            // for the current page, the selected-slide text.
            val dotDescription = "$planName $elementSelected ${pageIndex + 1} of $pageCount"
            Image(
                painter = if (isSelected) {
                    painterResource(R.drawable.ic_page_selected_black)
                } else {
                    painterResource(R.drawable.ic_page_unselected_black)
                },
                contentDescription = null,
                modifier = Modifier
                    .clickable {
                        // A tap on the dot that is already current still starts an animated scroll
                        // to the same page.
                        coroutineScope.launch {
                            selectedPaginationDot = pageIndex
                            pagerState.animateScrollToPage(page = pageIndex)
                        }
                    }
                    .clearAndSetSemantics {
                        // Replaces the image's own semantics, and the painter has no content
                        // description, so this text is the only thing announced for the dot.
                        this.contentDescription = dotDescription
                    }
            )
        }
    }
}
