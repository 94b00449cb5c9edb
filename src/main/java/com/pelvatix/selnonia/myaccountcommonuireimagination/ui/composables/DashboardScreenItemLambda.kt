/*
 * Builds a lazy-list item that shows the upcoming refills for the given plans in a full-width
 * column, followed by a fixed 36dp gap. Each refill click goes to the view model. If native refill
 * is enabled, the view model handles the plan directly. Otherwise it opens a generic web view for
 * the plan's device number.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp

import com.pelvatix.theme.bgColorTF
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import unnamed.UpcomingRefillList

/**
 * This returns the item lambda instead of drawing anything itself. The plan list and view model
 * are captured when the lambda is built, so showing a new list requires building a new lambda.
 */
fun DashboardScreenItemLambda(
    activeMultipleMyPlansUiState: List<MyPlan>,
    dashboardViewModel: DashboardViewModel
): @Composable LazyItemScope.() -> Unit =
    {
        val context = LocalContext.current

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(bgColorTF)
                .padding(
                    start = dimensionResource(id = R.dimen.space_16dp),
                    end = dimensionResource(id = R.dimen.space_16dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This value is read inside the column each time the item composes, so the list always
            // gets the view model's current mapping.
            val upcomingRefillPriceByDeviceModel = dashboardViewModel.upcomingRefillPriceByDeviceModel
            // The click handler is remembered with the context and view model as keys. It
            // therefore stays the same object across recompositions and is rebuilt only when one
            // of those two changes.
            UpcomingRefillList( activeMultipleMyPlansUiState,
                upcomingRefillPriceByDeviceModel,
                onItemClick = remember(context, dashboardViewModel) {
                    { myPlan: MyPlan ->
                        val deviceMin = myPlan.deviceInfo?.deviceMin ?: ""
                        // The title is looked up at click time from the current context. It is
                        // only used by the web-view branch.
                        val refillTitle = context.getString(R.string.refill_title)
                        // Refill only applies to plans with a known device number
                        if (deviceMin.isNotEmpty()) {
                            // A missing deviceInfo or deviceMin turns into an empty string above,
                            // so such plans do nothing on click. For the rest, this flag alone
                            // chooses between the native and web paths.
                            if (dashboardViewModel.isNativeRefillEnabled) {
                                dashboardViewModel.onUpcomingRefillItemClicked(myPlan)
                            } else {
                                // The fallback passes the key "refillMIN" with the device number
                                // and localized title. It also passes the context, which the view
                                // model needs to start the activity.
                                dashboardViewModel.navigateToGenericWebViewActivity(
                                    "refillMIN",
                                    deviceMin,
                                    refillTitle,
                                    context
                                )
                            }
                        }
                    }
                })
        }
        Spacer(modifier = Modifier.height(36.dp))
    }
