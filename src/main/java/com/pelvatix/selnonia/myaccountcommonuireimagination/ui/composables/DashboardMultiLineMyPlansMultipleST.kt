/*
 * Renders a horizontal carousel of plan cards, one page per MyPlan, with a row of tappable
 * pagination dots below it, plus a single-card wrapper and design-time previews of that card. The
 * pager reports each new current page to onPageSelectedEvent, can animate once to a requested
 * position on entry, and changes its page size and side padding depending on whether an end page
 * or a middle page is current. Each page is drawn by DashboardMultiLineMyPlansMultipleSTPage,
 * which gets the shared pager state, a per-page BringIntoViewRequester and two remembered Dp
 * states that every page shares. Tapping a dot animates the pager to that page and then asks that
 * page's requester to bring it into view. The single-card composable forwards its arguments, under
 * different parameter names, to TFDashboardMultilineMyPlansContent at a fixed width.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.ExperimentalFoundationApi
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
import androidx.compose.foundation.relocation.BringIntoViewRequester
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.TFDashboardMultilineMyPlansContent
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.CardType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.UBICallStatus
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DataUsage
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DeviceInfo
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DiscountPriceByDeviceModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.cleanPhoneNumberForAnnouncement
import kotlinx.coroutines.launch

/**
 * Composes the plan pager and its dot row from multipleMyPlans; the page count, the dots and the
 * requester list are all sized from multipleMyPlans.size. An empty list gives a pager with no
 * pages and no dots. position is only used when shouldScrollToPosition is true. footer is passed
 * to each page as customerServiceNumber.
 */
@Composable
fun DashboardMultiLineMyPlansMultipleST(
    onPageSelectedEvent: (Int) -> Unit = {},
    onNavigateTo: (String, Int) -> Unit,
    onRetry: (DeviceInfo) -> Unit,
    multipleMyPlans: List<MyPlan>,
    modifier: Modifier = Modifier,
    shouldScrollToPosition: Boolean,
    position: Int = 0,
    multipleRewards: List<ZeldaRewardModel>,
    isLoading: Boolean,
    title: String = "",
    subtitle: String = "",
    discountPrices: List<DiscountPriceByDeviceModel> = emptyList(),
    onPaginationDotClick: (Int) -> Unit = {},
    footer: String = "",
    viewModel: DashboardViewModel = hiltViewModel()
) {

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = dimensionResource(R.dimen.space_15dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // True when at least one reward model is present; the rewards list itself is what each
        // page receives.
        val isRewardsAvailableForLine = multipleRewards.isNotEmpty()

        // pageCount is a lambda, so the pager reads the current list size whenever it asks, not a
        // value captured once.
        val pagerState = rememberPagerState(pageCount = { multipleMyPlans.size })
        // Starts at -1, so no dot is marked before the page collector first runs; it is then set
        // from the pager's current page and from dot taps.
        var selectedPaginationDot by remember { mutableIntStateOf(-1) }
        val scope = rememberCoroutineScope()

        // Keyed on the list size, so the list is rebuilt with one requester per plan whenever the
        // count changes; this keeps bringIntoViewRequesters[index] valid for every dot index.
        // Example: 3 plans gives 3 requesters, and growing to 4 plans builds a new list of 4.
        val bringIntoViewRequesters = remember(multipleMyPlans.size) {
            List(multipleMyPlans.size) {
                BringIntoViewRequester()
            }
        }

        val context = LocalContext.current


        // LaunchedEffect(true) runs once while this branch stays in composition. The range check
        // skips the scroll for an out-of-range position or an empty list. Example: position 5 with
        // 3 plans does nothing, while position 2 animates to the last page.
        if (shouldScrollToPosition) {
            LaunchedEffect(true) {
                scope.launch {
                    if (position in multipleMyPlans.indices) {
                        pagerState.animateScrollToPage(position)
                    }
                }
            }
        }

        // snapshotFlow emits the current page at once and then again each time it changes to a
        // different value. So onPageSelectedEvent fires for page 0 on first composition as well as
        // after every swipe or dot tap.
        LaunchedEffect(pagerState) {
            snapshotFlow { pagerState.currentPage }
                .collect { page ->
                    selectedPaginationDot = page
                    onPageSelectedEvent(page)
                }
        }

        // Defaults used whenever there are 2 or fewer plans: each page is a fixed 300dp, with 16dp
        // of side padding and 16dp between pages.
        var sideItemVisibleWidth = dimensionResource(R.dimen.space_16dp)
        var spaceInBetweenPages = dimensionResource(R.dimen.space_16dp)

        var pageContentWidth: PageSize = PageSize.Fixed(dimensionResource(R.dimen.space_300dp))


        // With more than 2 plans, the layout depends on the current page. Reading
        // pagerState.currentPage here recomposes this block on every page change. The first and
        // last pages keep the fixed 300dp width. A middle page fills the pager width minus three
        // times 16dp of padding on each side. Example: with 4 plans, page 0 or page 3 is 300dp
        // wide, while on page 1 or page 2 every page takes the pager width minus 96dp.
        if (multipleMyPlans.size > 2) {
            if (pagerState.currentPage == 0 || pagerState.currentPage ==
                multipleMyPlans.size - 1
            ) {
                pageContentWidth = PageSize.Fixed(dimensionResource(R.dimen.space_300dp))
                spaceInBetweenPages = dimensionResource(R.dimen.space_16dp)
                sideItemVisibleWidth = dimensionResource(R.dimen.space_16dp)
            } else {
                pageContentWidth = PageSize.Fill
                spaceInBetweenPages = dimensionResource(R.dimen.space_16dp)
                sideItemVisibleWidth = dimensionResource(R.dimen.space_16dp) * 3
            }
        }

        // Both states are created here without keys and the same objects are handed to every page.
        // This lets the pages share one measured value instead of each keeping its own.
        // greatestCardWidth is passed on as tallestCardHeightRewards.
        val tallestCardHeight = remember { mutableStateOf(0.dp) }
        val greatestCardWidth = remember { mutableStateOf(0.dp) }

        HorizontalPager(
            state = pagerState,
            pageSize = pageContentWidth,
            contentPadding = PaddingValues(horizontal = sideItemVisibleWidth),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.semantics(mergeDescendants = true) {
                // The pager is merged into one semantics node and marked as a collection with zero
                // rows and columns. Snapping is limited to at most one page per fling, so a hard
                // swipe moves just one card.
                collectionInfo = CollectionInfo(
                    rowCount = 0,
                    columnCount = 0
                )
            },
            flingBehavior = PagerDefaults.flingBehavior(
                state = pagerState,
                pagerSnapDistance = PagerSnapDistance.atMost(1)
            ),
            pageSpacing = spaceInBetweenPages
        ) { page ->

            DashboardMultiLineMyPlansMultipleSTPage(
                page,
                bringIntoViewRequesters,
                multipleRewards,
                multipleMyPlans,
                pagerState,
                shouldScrollToPosition,
                title,
                discountPrices,
                subtitle,
                onNavigateTo,
                onRetry,
                isLoading,
                onPaginationDotClick,
                customerServiceNumber = footer,
                dashboardViewModel = viewModel,
                tallestCardHeight = tallestCardHeight,
                tallestCardHeightRewards = greatestCardWidth
            )

        }

        // Pagination dots
        val lastFillMaxWidth = if (multipleMyPlans.size > 10) 2.dp else 8.dp
        // The gap between dots is 2dp when there are more than 10 plans and 8dp otherwise, so long
        // rows stay narrower. The dots are centered horizontally.
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
                .padding(
                    top = dimensionResource(R.dimen
                        .space_16dp),
                    bottom = dimensionResource(R.dimen.space_12dp)
                ),
            horizontalArrangement = Arrangement.spacedBy(
                lastFillMaxWidth,
                Alignment.CenterHorizontally
            ),
            verticalAlignment = Alignment.Top
        ) {
            // Draws one dot per plan. Because isSelected compares against pagerState.currentPage,
            // the highlighted dot follows the pager during swipes as well as after taps.
            repeat(multipleMyPlans.size) { index ->
                val isSelected = index == pagerState.currentPage
                // The nickname is used unless it is the empty string; only then is the phone
                // number or ESN passed through cleanPhoneNumberForAnnouncement. A nickname made
                // only of spaces is kept as it is.
                val displayName = multipleMyPlans[index].nickName.ifEmpty {
                   cleanPhoneNumberForAnnouncement(multipleMyPlans[index].phoneNumberOrESN)
                }

                Image(
                    painter = painterResource(
                        if (isSelected)
                            R.drawable.ic_pager_selected_tf
                        else
                            R.drawable.ic_pager_unselected_tf
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(
                            onClick = {
                                scope.launch {
                                    // These steps run in order inside one coroutine: the dot state
                                    // is set first, animateScrollToPage suspends until the
                                    // animation ends, and only then is that page's requester asked
                                    // to bring it into view.
                                    selectedPaginationDot = index
                                    pagerState.animateScrollToPage(index)
                                    bringIntoViewRequesters[index].bringIntoView()
                                }
                            },
                        )
                        .semantics(mergeDescendants = true) {}
                        .clearAndSetSemantics {
                            val lineName = if (!multipleMyPlans[index].nickName.isNullOrBlank()) {
                                multipleMyPlans[index].nickName
                            } else if (!multipleMyPlans[index].phoneNumberOrESN.isNullOrBlank()) {
                                multipleMyPlans[index].phoneNumberOrESN
                            } else {
                                context.getString(R.string.unknown)
                            }
                            role = Role.Button
                            // clearAndSetSemantics replaces the dot's own semantics, so this
                            // announced string and the Button role are all a screen reader gets.
                            // Example: with nickname "Android", the second of 4 dots, selected,
                            // reads "Android details, selected, slide 2 of 4".
                            contentDescription =
                                "$displayName details, " +
                                    (if (isSelected) "selected, " else "") +
                                    "slide ${index + 1} of ${multipleMyPlans.size}"
                        }
                )
            }
        }
    }
}

/**
 * Shows one plan card at a fixed 316dp width by forwarding its arguments to
 * TFDashboardMultilineMyPlansContent, renaming them on the way. cardHeight becomes minHeight,
 * cardWidth becomes extraSpacing, title becomes nameOverride, subtitle becomes
 * accessibilityOverride, isOutlined becomes isNameHidden, footer becomes phoneNumber and
 * plan.reserveCount becomes rank.
 */
@Composable
fun DashBoardMultiLineMultipleMyPlansSingleComponentST(
    onNavigateTo: (link: String) -> Unit = {},
    plan: MyPlan?,
    rewardModel: ZeldaRewardModel? = null,
    showRewards: Boolean = true,
    onDeviceInfoClick: (DeviceInfo) -> Unit = {},
    isExpanded: Boolean,
    cardHeight: Dp,
    onCardHeightCalculated: (Dp) -> Unit,
    cardWidth: Dp = 0.dp,
    onCardWidthCalculated: (Dp) -> Unit = {},
    isHighlighted: Boolean,
    title: String = "",
    subtitle: String = "",
    isOutlined: Boolean = false,
    onNeedHelpClick: () -> Unit = {},
    footer: String = "",
    viewModel: DashboardViewModel = hiltViewModel()
) {
    // Returns without emitting anything when either plan or rewardModel is null. Because
    // rewardModel defaults to null, a caller must pass a reward model for the card to appear.
    if (plan == null || rewardModel == null)
        return
    val modifier = Modifier.width(dimensionResource(R.dimen.space_316dp))
    // onNavigateTo is wrapped in a lambda that passes the route straight through. onNeedHelpClick
    // is called with no arguments when the content reports a dismiss.
    TFDashboardMultilineMyPlansContent(
        myPlan = plan,
        zeldaRewardModel = rewardModel,
        onNavigateTo = { route -> onNavigateTo(route) },
        onRetry = onDeviceInfoClick,
        isVisible = showRewards,
        modifier = modifier,
        showActions = isExpanded,
        minHeight = cardHeight,
        onHeightChanged = onCardHeightCalculated,
        extraSpacing = cardWidth,
        onSizeChanged = onCardWidthCalculated,
        nameOverride = title,
        accessibilityOverride = subtitle,
        isNameHidden = isOutlined,
        rank = plan.reserveCount,
        onDismiss = { onNeedHelpClick() },
        phoneNumber = footer,
        dashboardViewModel = viewModel
    )

}

/**
 * Each preview draws the single-card composable on a Pixel 7 Pro frame with the system UI shown,
 * varying only the plan data, data-usage status and card type.
 */
@Preview(
    showBackground = true,
    name = "Active Limited Data Plan card",
    showSystemUi = true,
    device = "spec:parent=pixel_7_pro",
)
@Composable
fun DashboardMultiLineMultipleMyPlanSingleComponentActiveLimitedPreviewST() {
    val cardWidth = 312.dp

    // A limited plan with a successful usage call: usedData is a bare number, totalData carries
    // its unit, and the bar is 30% full.
    val dataUsage = DataUsage(
        callStatus = UBICallStatus.SUCCESS,
        isUnlimitedPlan = false,
        usedData = "6.4",
        totalData = "15 GB",
        progressBarValue = 0.3f
    )

    val plan = MyPlan(
        planPrice = "$30/mo",
        phoneNumberOrESN = "XXX-XXX-XXXX",
        nickName = "Android",
        dataUsage = dataUsage,
        cardType = CardType.Active
    )

    // This is the only preview that passes a rewardModel. The local 312dp value is passed as
    // cardHeight, which becomes the content's minimum height.
    DashBoardMultiLineMultipleMyPlansSingleComponentST(
        onNavigateTo = {},
        plan = plan,
        rewardModel = ZeldaRewardModel(
            canSweepStakes = true,
            showPinAndDisabled = true
        ),
        isExpanded = false,
        cardHeight = cardWidth,
        onCardHeightCalculated = {},
        isHighlighted = false
    )
}

@Preview(
    showBackground = true,
    name = "Active Limited Data Plan card with failed status",
    showSystemUi = true,
    device = "spec:parent=pixel_7_pro",
)
@Composable
fun DashboardMultiLineMultipleMyPlanSingleComponentActiveLimitedFailedPreviewST() {
    val cardWidth = 312.dp

    // Same data as the previous preview except that callStatus is FAILURE, to show the
    // failed-usage state of a limited plan.
    val dataUsage = DataUsage(
        callStatus = UBICallStatus.FAILURE,
        isUnlimitedPlan = false,
        usedData = "6.4",
        totalData = "15 GB",
        progressBarValue = 0.3f
    )

    val plan = MyPlan(
        planPrice = "$30/mo",
        phoneNumberOrESN = "XXX-XXX-XXXX",
        nickName = "Android",
        dataUsage = dataUsage,
        cardType = CardType.Active
    )

    DashBoardMultiLineMultipleMyPlansSingleComponentST(
        onNavigateTo = {},
        plan = plan,
        isExpanded = false,
        cardHeight = cardWidth,
        onCardHeightCalculated = {},
        isHighlighted = false
    )
}

@Preview(
    showBackground = true,
    name = "Active Limited Data Plan card no nickName",
    showSystemUi = true,
    device = "spec:parent=pixel_7_pro",
)
@Composable
fun DashboardMultiLineMultipleMyPlanSingleComponentActiveLimitedNoNickNamePreviewST() {
    val cardWidth = 312.dp

    val dataUsage = DataUsage(
        callStatus = UBICallStatus.SUCCESS,
        isUnlimitedPlan = false,
        usedData = "6.4",
        totalData = "15 GB",
        progressBarValue = 0.2f
    )

    // With no nickName set, the MyPlan default is used for it, showing how the card labels a line
    // identified only by its number.
    val plan = MyPlan(
        planPrice = "$30/mo",
        phoneNumberOrESN = "XXX-XXX-XXXX",
        dataUsage = dataUsage,
        cardType = CardType.Active
    )

    DashBoardMultiLineMultipleMyPlansSingleComponentST(
        onNavigateTo = {},
        plan = plan,
        isExpanded = false,
        cardHeight = cardWidth,
        onCardHeightCalculated = {},
        isHighlighted = false
    )
}

@Preview(
    showBackground = true,
    name = "Active Limited Data Plan card no nickName with failed status",
    showSystemUi = true,
    device = "spec:parent=pixel_7_pro",
)
@Composable
fun DashboardMultiLineMultipleMyPlanSingleComponentActiveLimitedNoNickNameFailedPreviewST() {
    val cardWidth = 312.dp

    val dataUsage = DataUsage(
        callStatus = UBICallStatus.FAILURE,
        isUnlimitedPlan = false,
        usedData = "6.4",
        totalData = "15 GB",
        progressBarValue = 0.2f
    )

    val plan = MyPlan(
        planPrice = "$30/mo",
        phoneNumberOrESN = "XXX-XXX-XXXX",
        dataUsage = dataUsage,
        cardType = CardType.Active
    )

    DashBoardMultiLineMultipleMyPlansSingleComponentST(
        onNavigateTo = {},
        plan = plan,
        isExpanded = false,
        cardHeight = cardWidth,
        onCardHeightCalculated = {},
        isHighlighted = false
    )
}

@Preview(
    showBackground = true,
    name = "Active Unlimited Data Plan card",
    showSystemUi = true,
    device = "spec:parent=pixel_7_pro",
)
@Composable
fun DashboardMultiLineMyMultiplePlanSingleComponentActiveUnlimitedPreviewST() {
    val cardWidth = 312.dp

    // An unlimited plan needs only callStatus and the unlimited flag; the used and total data
    // values are left at their defaults.
    val dataUsage = DataUsage(
        callStatus = UBICallStatus.SUCCESS,
        isUnlimitedPlan = true
    )

    val plan = MyPlan(
        phoneNumberOrESN = "XXXXXXXXXXXXXXXX",
        nickName = "Android",
        dataUsage = dataUsage,
        cardType = CardType.Active
    )

    DashBoardMultiLineMultipleMyPlansSingleComponentST(
        onNavigateTo = {},
        plan = plan,
        isExpanded = false,
        cardHeight = cardWidth,
        onCardHeightCalculated = {},
        isHighlighted = false
    )
}

@Preview(
    showBackground = true,
    name = "Active Unlimited Data Plan card nickName same as MDN",
    showSystemUi = true,
    device = "spec:parent=pixel_7_pro",
)
@Composable
fun DashboardMultiLineMyMultiplePlanSingleComponentActiveUnlimitedNickNameSameAsMDNPreviewST
            () {
    val cardWidth = 312.dp

    val dataUsage = DataUsage(
        callStatus = UBICallStatus.SUCCESS,
        isUnlimitedPlan = true
    )

    // nickName is set to exactly the same string as phoneNumberOrESN, to show the card when both
    // labels match.
    val plan = MyPlan(
        phoneNumberOrESN = "555-010-0100",
        nickName = "555-010-0100",
        dataUsage = dataUsage,
        cardType = CardType.Active
    )

    DashBoardMultiLineMultipleMyPlansSingleComponentST(
        onNavigateTo = {},
        plan = plan,
        isExpanded = false,
        cardHeight = cardWidth,
        onCardHeightCalculated = {},
        isHighlighted = false
    )
}

@Preview(
    showBackground = true,
    name = "Active Unlimited Data Plan card no nickName",
    showSystemUi = true,
    device = "spec:parent=pixel_7_pro",
)
@Composable
fun DashboardMultiLineMyMultiplePlanSingleComponentActiveUnlimitedNoNickNamePreviewST() {
    val cardWidth = 312.dp

    // Here callStatus is not given either, so DataUsage falls back to its own default status.
    val dataUsage = DataUsage(
        isUnlimitedPlan = true
    )

    val plan = MyPlan(
        phoneNumberOrESN = "XXX-XXX-XXXX",
        dataUsage = dataUsage,
        cardType = CardType.Active
    )

    DashBoardMultiLineMultipleMyPlansSingleComponentST(
        onNavigateTo = {},
        plan = plan,
        isExpanded = false,
        cardHeight = cardWidth,
        onCardHeightCalculated = {},
        isHighlighted = false
    )
}

@Preview(
    showBackground = true,
    name = "Flip",
    showSystemUi = true,
    device = "spec:parent=pixel_7_pro",
)
@Composable
fun DashBoardMultiLineMultipleMyPlansSingleComponentPreviewST() {
    val cardWidth = 312.dp

    val dataUsage = DataUsage(
        isUnlimitedPlan = true
    )

    // Same unlimited data as above but with CardType.Inactive, so the card is drawn in its
    // inactive form.
    val plan = MyPlan(
        phoneNumberOrESN = "XXX-XXX-XXXX",
        nickName = "Device nickname",
        dataUsage = dataUsage,
        cardType = CardType.Inactive
    )

    DashBoardMultiLineMultipleMyPlansSingleComponentST(
        onNavigateTo = {},
        plan = plan,
        isExpanded = false,
        cardHeight = cardWidth,
        onCardHeightCalculated = {},
        isHighlighted = false
    )
}

@Preview(
    showBackground = true,
    name = "Pending",
    showSystemUi = true,
    device = "spec:parent=pixel_7_pro",
)
@Composable
fun DashBoardMultiLineMultipleMyPlansTransactionPendingSingleComponentPreviewST() {
    val cardWidth = 312.dp

    val dataUsage = DataUsage(
        isUnlimitedPlan = true
    )

    // Same data as the Inactive preview except that the card type is CardType.Pending.
    val plan = MyPlan(
        phoneNumberOrESN = "XXX-XXX-XXXX",
        nickName = "Device nickname",
        dataUsage = dataUsage,
        cardType = CardType.Pending
    )

    DashBoardMultiLineMultipleMyPlansSingleComponentST(
        onNavigateTo = {},
        plan = plan,
        isExpanded = false,
        cardHeight = cardWidth,
        onCardHeightCalculated = {},
        isHighlighted = false
    )
}
