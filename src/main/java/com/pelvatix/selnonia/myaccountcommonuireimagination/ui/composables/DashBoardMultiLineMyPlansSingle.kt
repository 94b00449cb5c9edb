/*
 * Renders one plan card for the multi-line dashboard by wrapping DashboardMultilineMyPlansContent
 * with fixed spacing, and can report page 0 as selected when first shown. The callers' route and
 * device callbacks are passed straight to the content. autoSelectFirstPage drives both that
 * one-time page event and the content's isExpanded flag. The previews render the card for active
 * unlimited, failed-usage, limited, inactive and pending plans.
 */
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

@Composable
fun DashboardMultiLineMyPlansSingle(
    onPageSelectedEvent: (Int) -> Unit = {},
    onRouteClick: (String) -> Unit = {},
    onDeviceSelected: (DeviceInfo) -> Unit = {},
    myPlan: MyPlan,
    autoSelectFirstPage: Boolean,
) {
    // LaunchedEffect keyed on a constant runs once while this branch stays composed, so
    // recompositions do not repeat onPageSelectedEvent(0). If autoSelectFirstPage turns false and
    // then true again, the effect re-enters composition and fires again.
    if (autoSelectFirstPage) {
        LaunchedEffect(true) {
            onPageSelectedEvent(0)
        }
    }
    val leadingTrailingPadding = dimensionResource(id = R.dimen.space_16dp)
    val topSpace = dimensionResource(id = R.dimen.space_16dp)
    // The padding is ordered start, top, end, bottom, which gives 16dp on the sides and top and
    // 48dp at the bottom.
    val modifier = Modifier
        .fillMaxWidth()
        .padding(
            leadingTrailingPadding,
            topSpace,
            leadingTrailingPadding,
            dimensionResource(id = R.dimen.space_48dp)
        )

    // The unnamed true sits in the fourth parameter position of DashboardMultilineMyPlansContent,
    // so it must stay where it is unless it is given its name. onDeviceSelected is handed over as
    // that composable's onRetry.
    DashboardMultilineMyPlansContent(
        myPlan = myPlan,
        onNavigateTo = { route ->
            onRouteClick(route)
        },
        onRetry = onDeviceSelected,
        true,
        modifier = modifier,
        isExpanded = autoSelectFirstPage
    )
}

@Preview
@Composable
fun DashboardMultiLineMyPlansActiveUnLimitedPreview() {
    // Only the unlimited flag is set, so every other usage field keeps its default.
    val usage = DataUsage(isUnlimitedPlan = true)
    DashboardMultiLineMyPlansSingle(
        myPlan = MyPlan(
            cardType = CardType.Active,
            dataUsage = usage,
            phoneNumberOrESN = "XXX-XXX-XXXX",
            nickName = "Android",
            serviceEndDate = "",
        ),
        onRouteClick = {},
        autoSelectFirstPage = false
    )
}

@Preview
@Composable
fun DashboardMultiLineMyPlansActiveUnLimitedFailedPreview() {
    // The failure call status with a limited plan renders the card's failed-usage state.
    val usage = DataUsage(isUnlimitedPlan = false, callStatus = UBICallStatus.FAILURE)
    DashboardMultiLineMyPlansSingle(
        myPlan = MyPlan(
            cardType = CardType.Active,
            dataUsage = usage, phoneNumberOrESN = "XXX-XXX-XXXX",
            myPlanName = "Unlimited data at 5G",
            serviceEndDate = "",
        ),
        autoSelectFirstPage = false,
        onRouteClick = {},
    )
}

@Preview
@Composable
fun DashboardMultiLineMyPlansActiveLimitedPreview() {
    // The progress value is given directly as 0.5f rather than worked out from 6.4 of 15 GB, which
    // would be about 0.43.
    val usage = DataUsage(
        isUnlimitedPlan = false,
        usedData = "6.4",
        totalData = "15 GB",
        progressBarValue = 0.5f,
        callStatus = UBICallStatus.SUCCESS
    )
    DashboardMultiLineMyPlansSingle(
        autoSelectFirstPage = false,
        myPlan = MyPlan(
            cardType = CardType.Active,
            dataUsage = usage,
            myPlanName = "15 GB Plan",
            nickName = "Android",
            phoneNumberOrESN = "XXXXXXXXXXXXXXXX",
            serviceEndDate = "",
        ),
        onRouteClick = {},
    )
}

/**
 * This matches the limited preview except that nickName is left out, to show the card without a
 * nickname.
 */
@Preview
@Composable
fun DashboardMultiLineMyPlansActiveLimitedNoNicknamePreview() {
    val usage = DataUsage(
        isUnlimitedPlan = false,
        usedData = "6.4",
        totalData = "15 GB",
        progressBarValue = 0.5f,
        callStatus = UBICallStatus.SUCCESS
    )
    DashboardMultiLineMyPlansSingle(
        myPlan = MyPlan(
            cardType = CardType.Active,
            dataUsage = usage,
            myPlanName = "15 GB Plan",
            phoneNumberOrESN = "XXXXXXXXXXXXXXXX",
            serviceEndDate = "",
        ),
        autoSelectFirstPage = false,
        onRouteClick = {},
    )
}

@Preview
@Composable
fun DashboardMultiLineMyPlansInactivePreview() {
    // No dataUsage is supplied for the inactive card, so MyPlan's default is used.
    DashboardMultiLineMyPlansSingle(
        myPlan = MyPlan(
            cardType = CardType.Inactive,
            phoneNumberOrESN = "555-555-0100",
            nickName = "Android",
            serviceEndDate = "",
        ),
        onRouteClick = {},
        autoSelectFirstPage = false
    )
}

@Preview
@Composable
fun DashboardMultiLineMyPlansTransactionPendingPreview() {
    // The pending card is built from the same fields as the inactive one, so the two differ only
    // in cardType.
    DashboardMultiLineMyPlansSingle(
        myPlan = MyPlan(
            cardType = CardType.Pending,
            phoneNumberOrESN = "555-555-0100",
            nickName = "Android",
            serviceEndDate = "",
        ),
        onRouteClick = {},
        autoSelectFirstPage = false
    )
}
