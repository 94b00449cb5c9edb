/*
 * Shows a horizontally paged set of plan cards with a row of pagination dots below it, one dot per
 * plan. The pager state decides which dot is drawn as selected and, when there are more than two
 * plans, how wide pages are and how much padding they get. Tapping a dot animates the pager to
 * that page. When the TalkBack flag is set, the pager first jumps to the given position and then
 * reports each current-page change through the page-selected callback. Every card writes its
 * height into one shared value that is handed back to all cards as their minimum height, and the
 * preview functions feed fixed sample plans through the private single-card wrapper.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerSnapDistance
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pelvatix.theme.brandingFont
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.CardType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.UBICallStatus
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DataUsage
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DeviceInfo
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import kotlinx.coroutines.launch

/**
 * Lays out the plans pager and its dots in a column. onNavigateTo gets the route from a card plus
 * that card's page index. position and onPageSelectedEvent are only used when isTalkBackEnabled is
 * true. An empty list gives a pager with no pages and no dots.
 */
@Composable
fun DashboardMultiLineMyPlansMultiple(
    onPageSelectedEvent: (Int) -> Unit = {},
    onNavigateTo: (String, Int) -> Unit,
    onRetry: (DeviceInfo) -> Unit,
    multipleMyPlans: List<MyPlan>,
    modifier: Modifier = Modifier,
    isTalkBackEnabled: Boolean,
    position: Int = 0,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                bottom = dimensionResource(R.dimen.space_15dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The page count is read through a lambda, so it follows the current size of the plan
        // list.
        val pagerState = rememberPagerState { multipleMyPlans.size }
        // Starts at -1, so no dot is recorded until a page report or a dot tap writes an index
        // here.
        var selectedPaginationDot by remember {
            mutableIntStateOf(-1)
        }
        val coroutineScope = rememberCoroutineScope()

        // Without the TalkBack flag, neither effect below is started, so the pager stays on its
        // own page, position is ignored and onPageSelectedEvent is never called.
        if (isTalkBackEnabled) {
            // A constant key makes this run once while the composable stays in composition. It
            // jumps to position without animation.
            LaunchedEffect(true) {
                coroutineScope.launch {
                    pagerState.scrollToPage(position)
                }
            }
            // Emits the page that is current when collection starts, then emits again on each
            // change. A page equal to the last one emitted is not sent again, so the callback
            // fires once per distinct page.
            LaunchedEffect(pagerState) {
                snapshotFlow { pagerState.currentPage }.collect { page ->
                    selectedPaginationDot = page
                    onPageSelectedEvent(page)
                }
            }
        }

        // Defaults used as they stand when there are one or two plans: fixed-width pages with the
        // single space_16dp padding and spacing.
        var contentPadding = dimensionResource(R.dimen.space_16dp)
        var pageSpacing = dimensionResource(R.dimen.space_16dp)
        var pageSize: PageSize = PageSize.Fixed(dimensionResource(R.dimen.space_316dp))
        // Example with four plans: on page 1 or 2 the page fills the width and the padding is
        // three times space_16dp. On page 0 or 3 it goes back to the fixed space_316dp width. This
        // is recomputed on each recomposition that reads currentPage.
        if (multipleMyPlans.size > 2) {
            // Pages between the first and the last fill the width with a wider content padding
            if (pagerState.currentPage != 0 && pagerState.currentPage != multipleMyPlans.size - 1) {
                pageSize = PageSize.Fill
                pageSpacing = dimensionResource(R.dimen.space_16dp)
                contentPadding = dimensionResource(R.dimen.space_16dp) * 3
            } else {
                pageSize = PageSize.Fixed(dimensionResource(R.dimen.space_316dp))
                pageSpacing = dimensionResource(R.dimen.space_16dp)
                contentPadding = dimensionResource(R.dimen.space_16dp)
            }
        }
        // Height shared by all pages, starting at 0.dp. Whichever card reports last sets the
        // minimum height that every card gets on the next recomposition.
        var pageHeight by remember { mutableStateOf(0.dp) }

        // The semantics block merges descendants into one node and marks the pager as a
        // collection. The fling behaviour moves at most one page per fling, whatever the swipe
        // speed.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.semantics(mergeDescendants = true) {
                // Exposes the pager as a collection to accessibility services
                collectionInfo = CollectionInfo(rowCount = 0, columnCount = 0)
            },
            contentPadding = PaddingValues(horizontal = contentPadding),
            pageSize = pageSize,
            pageSpacing = pageSpacing,
            verticalAlignment = Alignment.CenterVertically,
            flingBehavior = PagerDefaults.flingBehavior(
                state = pagerState,
                pagerSnapDistance = PagerSnapDistance.atMost(1)
            )
        ) { pageIndex ->
            val plan = multipleMyPlans[pageIndex]
            // isUpdating is true for every page except the current one, and it reaches the card
            // content as its expanded flag. The route callback adds this page's index before
            // calling onNavigateTo.
            DashBoardMultiLineMultipleMyPlansSingleComponent(
                plan = plan,
                showDetails = isTalkBackEnabled,
                onRouteClick = { onNavigateTo(it, pageIndex) },
                onDeviceClick = { onRetry(it) },
                isUpdating = (pagerState.currentPage != pageIndex),
                cardHeight = pageHeight,
                onHeightChanged = { newHeight ->
                    pageHeight = newHeight
                }
            )
        }
        // The dot row sits under the pager, centred, with space_16dp of padding above and below.
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
                .padding(
                    top = dimensionResource(R.dimen.space_16dp),
                    bottom = dimensionResource(R.dimen.space_16dp)
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Selection comes from pagerState.currentPage, so a dot shows as selected as soon as
            // the pager's current page changes, whether from a swipe or a tap.
            repeat(multipleMyPlans.size) { index ->
                val isSelected = index == pagerState.currentPage
                // toString() drops the span styles built by getPaginationDotAccessibility, leaving
                // plain text. Each "0" character is then swapped for the zero string resource, so
                // "10 GB" becomes "1" followed by that resource and " GB".
                val paginationDotAccessibility =
                    getPaginationDotAccessibility(
                        multipleMyPlans,
                        index,
                        isTalkBackEnabled
                    )?.toString()
                        ?.replace("0", stringResource(R.string.zero))

                // Produces "<plan text> <slide word> <n> of <size>" with a 1-based n. For example,
                // the second of three plans, when current, reads as its plan text, then the
                // selected-slide word, then "2 of 3". The word "of" is a literal here, not a
                // string resource.
                val accessibilityDescription = String.format(
                    "%s %s %s %s %s",
                    paginationDotAccessibility,
                    if (isSelected) stringResource(R.string.selected_slide) else stringResource(R.string.slide),
                    index + 1,
                    "of",
                    multipleMyPlans.size
                )
                // Selected dots use the yellow drawable when ConstantsUILibV2.isTotal() is true
                // and the plain selected drawable otherwise. contentDescription is null because
                // the spoken text is set through semantics below.
                Image(
                    painter = painterResource(
                        id = if (isSelected)
                            if (ConstantsUILibV2.isTotal())
                                R.drawable.ic_pager_selected_yellow
                            else R.drawable.ic_pager_selected
                        else
                            R.drawable.ic_pager_unselected
                    ),
                    contentDescription = null,
                    modifier = Modifier.clickable {
                        // clickable's lambda cannot suspend, so the remembered scope runs
                        // animateScrollToPage. The dot index is recorded before the animation
                        // starts.
                        coroutineScope.launch {
                            selectedPaginationDot = index
                            pagerState.animateScrollToPage(index)
                        }
                    }.semantics(mergeDescendants = false) { }.clearAndSetSemantics {
                        contentDescription =
                            accessibilityDescription
                    }
                )
            }
        }
    }
}

/**
 * Builds the plan part of a dot's spoken label. index must be valid for myPlan, or the list access
 * throws. Whatever the card type, the text comes from myPlanNameAccessibility when TalkBack is on
 * and from accessibilityPaginationDotMyPlansScreen when it is off.
 */
@Composable
fun getPaginationDotAccessibility(
    myPlan: List<MyPlan>,
    index: Int,
    isTalkBackEnabled: Boolean
): CharSequence {
    return when (myPlan[index].cardType) {
        // Active cards get branding-font styling. Unlimited plans get only the medium-weight text,
        // while limited plans first get the plan name in bold.
        CardType.Active -> {
            if (myPlan[index].dataUsage.isUnlimitedPlan)
                buildAnnotatedString {
                    withStyle(
                        SpanStyle(
                            fontWeight = FontWeight.Medium,
                            fontFamily = brandingFont
                        )
                    ) {
                        if (isTalkBackEnabled)
                            append(myPlan[index].myPlanNameAccessibility)
                        else
                            append(myPlan[index].accessibilityPaginationDotMyPlansScreen)
                    }
                }
            else buildAnnotatedString {
                withStyle(
                    SpanStyle(
                        fontWeight = FontWeight.Bold,
                        fontFamily = brandingFont
                    )
                ) {
                    // The trailing space keeps the bold plan name apart from the text that
                    // follows, for example "15 GB Plan " followed by the medium-weight text.
                    append(myPlan[index].myPlanName)
                    append(" ")
                }
                withStyle(
                    SpanStyle(
                        fontWeight = FontWeight.Medium,
                        fontFamily = brandingFont
                    )
                ) {
                    if (isTalkBackEnabled) append(myPlan[index].myPlanNameAccessibility)
                    else append(myPlan[index].accessibilityPaginationDotMyPlansScreen)
                }
            }
        }

        // All non-active card types share one unstyled branch. The when must list every CardType
        // to compile as an expression, so a new type has to be added here.
        CardType.Inactive,
        CardType.Pending,
        CardType.PortInProgress,
        CardType.ActivationInProgress,
        CardType.New,
        CardType.Used,
        CardType.Refurbish,
        CardType.Stolen,
        CardType.RiskAssessment -> {
            buildAnnotatedString {
                if (isTalkBackEnabled)
                    append(myPlan[index].myPlanNameAccessibility)
                else
                    append(myPlan[index].accessibilityPaginationDotMyPlansScreen)
            }
        }
    }
}

/**
 * Shows a single plan card of the multi-line plans pager.
 *
 * @param onRouteClick Callback invoked with a route from the card.
 * @param plan The plan shown on the card.
 * @param showDetails Flag passed on to the card content.
 * @param onDeviceClick Callback for device-related actions on the card.
 * @param isUpdating Flag passed on to the card content.
 * @param cardHeight The height to apply to the card layout.
 * @param onHeightChanged Callback to notify when the card's height changes.
 */
@Composable
private fun DashBoardMultiLineMultipleMyPlansSingleComponent(
    onRouteClick: (String) -> Unit = {},
    plan: MyPlan,
    showDetails: Boolean = true,
    onDeviceClick: (DeviceInfo) -> Unit = {},
    isUpdating: Boolean,
    cardHeight: Dp,
    onHeightChanged: (Dp) -> Unit
) {
    // Maps the pager's names onto the content's names: showDetails becomes isEnabled and
    // isUpdating becomes isExpanded. The card is fixed at space_303dp wide inside each pager page.
    DashboardMultilineMyPlansContent(
        myPlan = plan,
        onNavigateTo = {
            onRouteClick(it)
        },
        onRetry = onDeviceClick,
        isEnabled = showDetails,
        modifier = Modifier.width(dimensionResource(R.dimen.space_303dp)),
        isExpanded = isUpdating,
        minHeight = cardHeight,
        onHeightChanged = onHeightChanged
    )
}

/**
 * Limited active plan whose usage call succeeded, with a nickname and usage at 0.3 progress.
 */
@Composable
fun DashboardMultiLineMultipleMyPlanSingleComponentActiveLimitedPreview() {
    DashBoardMultiLineMultipleMyPlansSingleComponent(
        cardHeight = 312.dp,
        plan = MyPlan(
            phoneNumberOrESN = "XXX-XXX-XXXX",
            nickName = "Android",
            myPlanName = "15 GB Plan",
            dataUsage = DataUsage(
                callStatus = UBICallStatus.SUCCESS,
                isUnlimitedPlan = false,
                usedData = "6.4",
                totalData = "15 GB",
                progressBarValue = 0.3f
            ),
            cardType = CardType.Active),
        onRouteClick = {},
        isUpdating = false,
        onHeightChanged = {}
    )
}

/**
 * Same limited plan as the success preview, with the usage call in FAILURE state.
 */
@Composable
fun DashboardMultiLineMultipleMyPlanSingleComponentActiveLimitedFailedPreview() {
    DashBoardMultiLineMultipleMyPlansSingleComponent(
        cardHeight = 312.dp,
        plan = MyPlan(
            phoneNumberOrESN = "XXX-XXX-XXXX",
            nickName = "Android",
            myPlanName = "15 GB Plan",
            dataUsage = DataUsage(
                callStatus = UBICallStatus.FAILURE,
                isUnlimitedPlan = false,
                usedData = "6.4",
                totalData = "15 GB",
                progressBarValue = 0.3f
            ),
            cardType = CardType.Active),
        onRouteClick = {},
        isUpdating = false,
        onHeightChanged = {}
    )
}

/**
 * Limited active plan with no nickname and the usage call succeeding.
 */
@Composable
fun DashboardMultiLineMultipleMyPlanSingleComponentActiveLimitedNoNickNamePreview() {
    DashBoardMultiLineMultipleMyPlansSingleComponent(
        cardHeight = 312.dp,
        plan = MyPlan(
            phoneNumberOrESN = "XXX-XXX-XXXX",
            myPlanName = "15 GB Plan",
            dataUsage = DataUsage(
                callStatus = UBICallStatus.SUCCESS,
                isUnlimitedPlan = false,
                usedData = "6.4",
                totalData = "15 GB",
                progressBarValue = 0.2f
            ),
            cardType = CardType.Active),
        onRouteClick = {},
        isUpdating = false,
        onHeightChanged = {}
    )
}

/**
 * Limited active plan with no nickname and a failed usage call.
 */
@Composable
fun DashboardMultiLineMultipleMyPlanSingleComponentActiveLimitedNoNickNameFailedPreview() {
    DashBoardMultiLineMultipleMyPlansSingleComponent(
        cardHeight = 312.dp,
        plan = MyPlan(
            phoneNumberOrESN = "XXX-XXX-XXXX",
            myPlanName = "15 GB Plan",
            dataUsage = DataUsage(
                callStatus = UBICallStatus.FAILURE,
                isUnlimitedPlan = false,
                usedData = "6.4",
                totalData = "15 GB",
                progressBarValue = 0.2f
            ),
            cardType = CardType.Active),
        onRouteClick = {},
        isUpdating = false,
        onHeightChanged = {}
    )
}

/**
 * Unlimited active plan with a nickname and a successful usage call.
 */
@Composable
fun DashboardMultiLineMyMultiplePlanSingleComponentActiveUnlimitedPreview() {
    DashBoardMultiLineMultipleMyPlansSingleComponent(
        cardHeight = 312.dp,
        plan = MyPlan(
            phoneNumberOrESN = "XXXXXXXXXXXXXXXX",
            nickName = "Android",
            dataUsage = DataUsage(
                callStatus = UBICallStatus.SUCCESS,
                isUnlimitedPlan = true
            ),
            cardType = CardType.Active),
        onRouteClick = {},
        isUpdating = false,
        onHeightChanged = {}
    )
}

/**
 * Unlimited active plan whose nickname is identical to its phone number.
 */
@Composable
fun DashboardMultiLineMyMultiplePlanSingleComponentActiveUnlimitedNickNameSameAsMDNPreview() {
    DashBoardMultiLineMultipleMyPlansSingleComponent(
        cardHeight = 312.dp,
        plan = MyPlan(
            phoneNumberOrESN = "555-555-0100",
            nickName = "555-555-0100",
            dataUsage = DataUsage(
                callStatus = UBICallStatus.SUCCESS,
                isUnlimitedPlan = true
            ),
            cardType = CardType.Active),
        onRouteClick = {},
        isUpdating = false,
        onHeightChanged = {}
    )
}

/**
 * Unlimited active plan with no nickname and the callStatus left at its default.
 */
@Composable
fun DashboardMultiLineMyMultiplePlanSingleComponentActiveUnlimitedNoNickNamePreview() {
    DashBoardMultiLineMultipleMyPlansSingleComponent(
        cardHeight = 312.dp,
        plan = MyPlan(
            phoneNumberOrESN = "XXX-XXX-XXXX",
            dataUsage = DataUsage(
                isUnlimitedPlan = true
            ),
            cardType = CardType.Active),
        onRouteClick = {},
        isUpdating = false,
        onHeightChanged = {}
    )
}

/**
 * Inactive card, which reaches the non-active accessibility branch.
 */
@Composable
fun DashBoardMultiLineMultipleMyPlansSingleComponentPreview() {
    DashBoardMultiLineMultipleMyPlansSingleComponent(
        cardHeight = 312.dp,
        plan = MyPlan(
            phoneNumberOrESN = "XXX-XXX-XXXX",
            nickName = "Device nickname",
            dataUsage = DataUsage(
                isUnlimitedPlan = true
            ),
            cardType = CardType.Inactive),
        onRouteClick = {},
        isUpdating = false,
        onHeightChanged = {}
    )
}

/**
 * Card in the Pending type, with a nickname and an unlimited data flag.
 */
@Composable
fun DashBoardMultiLineMultipleMyPlansTransactionPendingSingleComponentPreview() {
    DashBoardMultiLineMultipleMyPlansSingleComponent(
        cardHeight = 312.dp,
        plan = MyPlan(
            phoneNumberOrESN = "XXX-XXX-XXXX",
            nickName = "Device nickname",
            dataUsage = DataUsage(
                isUnlimitedPlan = true
            ),
            cardType = CardType.Pending),
        onRouteClick = {},
        isUpdating = false,
        onHeightChanged = {}
    )
}
