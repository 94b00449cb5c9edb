/*
 * Scrolls a pager to a requested plan index, clamped to the plan list's range, when invoked from a
 * coroutine.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.pager.PagerState
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan

internal class ScrollPagerToPosition(
    private val position: Int,
    private val multipleMyPlans: List<MyPlan>,
    private val pagerState: PagerState
) {
    suspend operator fun invoke() {
        // With three plans, 7 becomes 2 and -1 becomes 0; an empty list throws.
        val coercedPosition = position.coerceIn(0, multipleMyPlans.lastIndex)
        pagerState.scrollToPage(coercedPosition)
    }
}
