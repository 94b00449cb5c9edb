package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview

import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.CardType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.UBICallStatus
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DataUsage
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DeviceInfo
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan

/**
 * Shows one plan card with dashboard padding. myPlan and autoSelectFirstPage have no defaults and
 * must always be passed. The callbacks default to no-ops.
 */
@Composable
fun DashboardMultiLineMyPlansSingle(
    onPageSelectedEvent: (Int) -> Unit = {},
    onRouteClick: (String) -> Unit = {},
    onDeviceSelected: (DeviceInfo) -> Unit = {},
    myPlan: MyPlan,
    autoSelectFirstPage: Boolean,
) {
    // The effect sits inside the condition, so it only exists while autoSelectFirstPage is true.
    // If the flag turns false and then true again, the effect leaves and re-enters composition and
    // fires again.
    if (autoSelectFirstPage) {
        // The constant key keeps recompositions from relaunching the effect, so page 0 is reported
        // once per entry into composition.
        LaunchedEffect(true) {
            onPageSelectedEvent(0)
        }
    }
    val leadingTrailingPadding = dimensionResource(id = R.dimen.space_16dp)
    val topSpace = dimensionResource(id = R.dimen.space_16dp)
    // The padding is given as start, top, end, bottom: 16dp on the sides and top, and 48dp below.
    val modifier = Modifier
        .fillMaxWidth()
        .padding(
            leadingTrailingPadding,
            topSpace,
            leadingTrailingPadding,
            dimensionResource(id = R.dimen.space_48dp)
        )

    // The unnamed true is accepted only because it sits in the fourth parameter's position. Moving
    // it or reordering the named arguments before it breaks the call.
    DashboardMultilineMyPlansContent(
        plan = myPlan,
        onRouteClick = { route ->
            onRouteClick(route)
        },
        onDeviceSelected = onDeviceSelected,
        true,
        modifier = modifier,
        autoSelectFirstPage = autoSelectFirstPage
    )
}

/**
 * Previews pass false so that no page event is raised.
 */
@Preview
@Composable
fun DashboardMultiLineMyPlansActiveUnLimitedPreview() {
    val usage = DataUsage(isUnlimited = true)
    DashboardMultiLineMyPlansSingle(
        myPlan = MyPlan(
            type = CardType.Active,
            dataUsage = usage,
            status = "XXX-XXX-XXXX",
            cardDevice = "Android",
            serviceEndDate = "",
        ),
        onRouteClick = {},
        autoSelectFirstPage = false
    )
}

@Preview
@Composable
fun DashboardMultiLineMyPlansActiveUnLimitedFailedPreview() {
    // A limited plan whose usage call failed, to show the failure state.
    val usage = DataUsage(isUnlimited = false, ubicStatus = UBICallStatus.FAILURE)
    DashboardMultiLineMyPlansSingle(
        myPlan = MyPlan(
            type = CardType.Active,
            dataUsage = usage, status = "XXX-XXX-XXXX",
            planName = "Unlimited data at 5G",
            serviceEndDate = "",
        ),
        autoSelectFirstPage = false,
        onRouteClick = {},
    )
}

@Preview
@Composable
fun DashboardMultiLineMyPlansActiveLimitedPreview() {
    val usage = DataUsage(
        isUnlimited = false,
        usedSec = "6.4",
        totalData = "15 GB",
        dataUsedPerc = 0.5f,
        ubicStatus = UBICallStatus.SUCCESS
    )
    DashboardMultiLineMyPlansSingle(
        autoSelectFirstPage = false,
        myPlan = MyPlan(
            type = CardType.Active,
            dataUsage = usage,
            planName = "15 GB Plan",
            cardDevice = "Android",
            status = "XXXXXXXXXXXXXXXX",
            serviceEndDate = "",
        ),
        onRouteClick = {},
    )
}

@Preview
@Composable
fun DashboardMultiLineMyPlansActiveLimitedNoNicknamePreview() {
    val usage = DataUsage(
        isUnlimited = false,
        usedSec = "6.4",
        totalData = "15 GB",
        dataUsedPerc = 0.5f,
        ubicStatus = UBICallStatus.SUCCESS
    )
    DashboardMultiLineMyPlansSingle(
        myPlan = MyPlan(
            type = CardType.Active,
            dataUsage = usage,
            planName = "15 GB Plan",
            status = "XXXXXXXXXXXXXXXX",
            serviceEndDate = "",
        ),
        autoSelectFirstPage = false,
        onRouteClick = {},
    )
}

@Preview
@Composable
fun DashboardMultiLineMyPlansInactivePreview() {
    DashboardMultiLineMyPlansSingle(
        myPlan = MyPlan(
            type = CardType.Inactive,
            status = "555-555-0100",
            cardDevice = "Android",
            serviceEndDate = "",
        ),
        onRouteClick = {},
        autoSelectFirstPage = false
    )
}

@Preview
@Composable
fun DashboardMultiLineMyPlansTransactionPendingPreview() {
    DashboardMultiLineMyPlansSingle(
        myPlan = MyPlan(
            type = CardType.Pending,
            status = "555-555-0100",
            cardDevice = "Android",
            serviceEndDate = "",
        ),
        onRouteClick = {},
        autoSelectFirstPage = false
    )
}
