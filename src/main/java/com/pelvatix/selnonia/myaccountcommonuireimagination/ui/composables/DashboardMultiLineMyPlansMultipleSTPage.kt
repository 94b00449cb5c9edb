/*
 * Renders one page of a horizontal pager of plan cards, one plan per page, picking that page's
 * plan and reward by index. It works out the totals, the discount and the plan-price flag for that
 * plan, then passes them on to DashBoardMultiLineMultipleMyPlansSingleComponentST. The two
 * tallest-height states are shared by every page and only ever grow, so each page reads the
 * largest card height any page has reported. Callbacks are wrapped so the child never needs to
 * know its page index.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DeviceInfo
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DiscountPriceByDeviceModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getDiscountedAmount
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getTotalAmount

/**
 * Callers must supply a bringIntoViewRequesters entry for every page index, since the list is
 * indexed directly; the plan and reward lists are read with getOrNull and may be shorter.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PagerScope.DashboardMultiLineMyPlansMultipleSTPage(
    page: Int,
    bringIntoViewRequesters: List<BringIntoViewRequester>,
    multipleRewards: List<ZeldaRewardModel?>,
    multipleMyPlans: List<MyPlan?>,
    pagerState: PagerState,
    isMyPlansScreen: Boolean,
    totalAmount: String,
    deviceWithDiscountPrice: List<DiscountPriceByDeviceModel>,
    discountAmount: String,
    onNavigateTo: (String, Int) -> Unit,
    onRetry: (DeviceInfo) -> Unit,
    isSnackBarVisible: Boolean,
    updateDataGiftingLayout: (Int) -> Unit,
    customerServiceNumber: String,
    dashboardViewModel: DashboardViewModel,
    tallestCardHeight: MutableState<Dp>,
    tallestCardHeightRewards: MutableState<Dp>
    ){
    // The requester for this page lets other code scroll this page's column into view.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .bringIntoViewRequester(bringIntoViewRequesters[page]),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This is null when there are fewer plans than pages; the child still gets called, and the
        // price lookups below then use an empty device key.
        val currentMyPlan = multipleMyPlans.getOrNull(page)
        // Binds the page index, so that a navigation from the child reports which page it came
        // from.
        val onNavigateToScreen: (String) -> Unit = { screenName ->
            onNavigateTo(screenName, page)
        }
        // Keeps a running maximum: reports of 120dp and then 96dp leave the shared value at 120dp,
        // so the value never shrinks while this state lives.
        val updateTallestHeight: (Dp) -> Unit = { height ->
            if (height > tallestCardHeight.value) {
                tallestCardHeight.value = height
            }
        }
        val updateTallestHeightRewards: (Dp) -> Unit = { height ->
            if (height > tallestCardHeightRewards.value) {
                tallestCardHeightRewards.value = height
            }
        }

        // Binds the page index to the data-gifting layout callback.
        val onUpdateDataGiftingLayout: () -> Unit = {
            updateDataGiftingLayout(page)
        }

        // This is true only for the page the pager has settled on.
        val isVisibleOnCurrentPage = page == pagerState.currentPage
        // On the My Plans screen the caller's precomputed total is used as given; elsewhere it is
        // looked up for this plan's deviceMin in the device discount list.
        val resolvedTotalAmount = (if (isMyPlansScreen) {
            totalAmount
        } else {
            getTotalAmount(
                deviceWithDiscountPrice,
                currentMyPlan?.deviceInfo?.deviceMin.orEmpty()
            )
        }).toString()

        // Picks the discount amount by the same screen rule as the total above.
        val resolvedDiscountAmount = (if (isMyPlansScreen) {
            discountAmount
        } else {
            getDiscountedAmount(
                deviceWithDiscountPrice,
                currentMyPlan?.deviceInfo?.deviceMin.orEmpty()
            )
        }).toString()

        // Uses the first device entry whose deviceMinOrEsn equals this plan's deviceMin; with no
        // match the flag falls back to false.
        val showPlanPrice = deviceWithDiscountPrice.find { it.deviceMinOrEsn == currentMyPlan?.deviceInfo?.deviceMin }?.shouldShowPlanPrice ?: false

        // When rewards exist, this page's reward is passed, or null if the rewards list is shorter
        // than the page index.
        if (multipleRewards.isNotEmpty()) {
            DashBoardMultiLineMultipleMyPlansSingleComponentST(
                onNavigateToScreen,
                currentMyPlan,
                multipleRewards.getOrNull(page),
                isVisibleOnCurrentPage,
                onRetry,
                isMyPlansScreen,
                tallestCardHeight.value,
                updateTallestHeight,
                tallestCardHeightRewards.value,
                updateTallestHeightRewards,
                isSnackBarVisible,
                resolvedTotalAmount,
                resolvedDiscountAmount,
                showPlanPrice,
                onUpdateDataGiftingLayout,
                customerServiceNumber,
                dashboardViewModel
            )
        } else {
            // With no rewards at all, the child gets a null reward but the same plan, heights and
            // amounts.
            DashBoardMultiLineMultipleMyPlansSingleComponentST(
                onNavigateToScreen,
                currentMyPlan,
                null,
                isVisibleOnCurrentPage,
                onRetry,
                isMyPlansScreen,
                tallestCardHeight.value,
                updateTallestHeight,
                tallestCardHeightRewards.value,
                updateTallestHeightRewards,
                isSnackBarVisible,
                resolvedTotalAmount,
                resolvedDiscountAmount,
                showPlanPrice,
                onUpdateDataGiftingLayout,
                customerServiceNumber,
                dashboardViewModel
            )
        }
    }
}
