/*
 * Renders one plan card for the dashboard by wrapping TFDashboardMultilineMyPlansContent in a
 * padded, full-width column and forwarding the caller's callbacks and display strings to it. On
 * first composition it reports page 0 through onPageSelectedEvent. Dismissing the content selects
 * slide 0 through onSlideSelected. The view model comes from Hilt unless one is passed in, and it
 * is handed straight to the content. The previews that follow build sample MyPlan values, one for
 * each card type and data-usage state, and render them through the same entry point.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.TFDashboardMultilineMyPlansContent
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.CardType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.UBICallStatus
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DataUsage
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DeviceInfo
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel

/**
 * Most display parameters reach the content under different names: nickname becomes nameOverride,
 * subtitle becomes accessibilityOverride, showDivider becomes isNameHidden and footer becomes
 * phoneNumber, while rank is read from myPlan.reserveCount.
 */
@Composable
fun DashboardMultiLineMyPlansSingleST(
    onPageSelectedEvent: (Int) -> Unit = {},
    onRouteSelected: (String) -> Unit = {},
    onDeviceClick: (DeviceInfo) -> Unit = {},
    myPlan: MyPlan,
    isActive: Boolean,
    zeldaRewardModel: ZeldaRewardModel,
    showZeldaReward: Boolean,
    nickname: String = "",
    subtitle: String = "",
    showDivider: Boolean = false,
    onSlideSelected: (Int) -> Unit = {},
    footer: String = "",
    viewModel: DashboardViewModel = hiltViewModel<DashboardViewModel>()
) {
    // Reports the first page as selected once on entry
    LaunchedEffect(key1 = true) {
        // The key is the constant true, so recompositions never restart this effect, even when a
        // new onPageSelectedEvent lambda is passed. It runs again only if the composable leaves
        // and re-enters composition.
        onPageSelectedEvent(0)
    }
    // The outer column adds 15dp of bottom spacing below the card, separate from the padding in
    // modifierContent.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                bottom = dimensionResource(id = R.dimen.space_15dp)
            )
    ) {
        // This modifier is handed to the content rather than applied to the column, giving it 10dp
        // of horizontal inset and 16dp of bottom padding.
        val modifierContent = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(id = R.dimen.space_10dp),
                end = dimensionResource(id = R.dimen.space_10dp),
                bottom = dimensionResource(id = R.dimen.space_16dp)
            )

        // This lambda ignores its context and always targets slide index 0, so a dismiss from the
        // content returns to the first slide.
        val onGoToMyPlanSelected: () -> Unit = {
            onSlideSelected(0)
        }

        // The first seven arguments are positional, so their order must match the content's
        // parameter list. The route lambda forwards each route string unchanged.
        TFDashboardMultilineMyPlansContent(
            myPlan,
            zeldaRewardModel,
            { route -> onRouteSelected(route) },
            onDeviceClick,
            true,
            modifierContent,
            isActive,
            nameOverride = nickname,
            accessibilityOverride = subtitle,
            isNameHidden = showDivider,
            rank = myPlan.reserveCount,
            onDismiss = onGoToMyPlanSelected,
            phoneNumber = footer,
            dashboardViewModel = viewModel
        )
    }

}

/**
 * Every preview passes isActive = false and a default ZeldaRewardModel, whatever the card type,
 * and leaves the view model to the hiltViewModel default.
 */
@Preview(showBackground = true, name = "Active CardLayout")
@Composable
fun DashboardMultiLineMyPlansActiveUnLimitedPreviewST() {
    // Only the unlimited flag is set, so the call status and usage fields keep their DataUsage
    // defaults.
    val dataUsage = DataUsage(isUnlimitedPlan = true)
    val device = MyPlan(
        phoneNumberOrESN = "XXX-XXX-XXXX",
        cardType = CardType.Active,
        dataUsage = dataUsage,
        nickName = ""
    )
    DashboardMultiLineMyPlansSingleST(
        onRouteSelected = {},
        myPlan = device,
        isActive = false,
        zeldaRewardModel = ZeldaRewardModel(),
        showZeldaReward = false
    )
}

@Preview(showBackground = true, name = "Active CardLayout Failed")
@Composable
fun DashboardMultiLineMyPlansActiveUnLimitedFailedPreviewST() {
    // This data is a limited plan whose usage call reports FAILURE and carries no usage figures.
    val unlimitedDataUsage = DataUsage(isUnlimitedPlan = false, callStatus = UBICallStatus.FAILURE)
    val device = MyPlan(
        phoneNumberOrESN = "XXX-XXX-XXXX",
        myPlanName = "$50 Plan",
        cardType = CardType.Active,
        dataUsage = unlimitedDataUsage,
        nickName = ""
    )
    DashboardMultiLineMyPlansSingleST(
        onRouteSelected = {},
        myPlan = device,
        isActive = false,
        zeldaRewardModel = ZeldaRewardModel(),
        showZeldaReward = false
    )
}

@Preview(showBackground = true, name = "Active Limited CardLayout")
@Composable
fun DashboardMultiLineMyPlansActiveLimitedPreviewST() {
    // The progress value is given directly rather than derived from the strings: 6.4 of 15 GB
    // would be about 0.43, yet the bar shows 0.5.
    val limitedDataUsage = DataUsage(
        isUnlimitedPlan = false,
        callStatus = UBICallStatus.SUCCESS, usedData = "6.4", totalData = "15 GB", progressBarValue = 0.5f
    )
    val device = MyPlan(
        phoneNumberOrESN = "XXXXXXXXXXXXXXXX",
        myPlanName = "$30/mo",
        cardType = CardType.Active, dataUsage = limitedDataUsage,
        nickName = ""
    )
    DashboardMultiLineMyPlansSingleST(
        onRouteSelected = {},
        myPlan = device,
        isActive = false,
        zeldaRewardModel = ZeldaRewardModel(),
        showZeldaReward = false
    )
}

/**
 * The data matches the previous preview with arguments in a different order, and nickName is again
 * empty.
 */
@Preview(showBackground = true, name = "Active Limited CardLayout Without Nickname")
@Composable
fun DashboardMultiLineMyPlansActiveLimitedNoNicknamePreviewST() {
    val limitedDataUsage = DataUsage(
        callStatus = UBICallStatus.SUCCESS,
        isUnlimitedPlan = false, usedData = "6.4", totalData = "15 GB", progressBarValue = 0.5f
    )
    val device = MyPlan(
        phoneNumberOrESN = "XXXXXXXXXXXXXXXX",
        myPlanName = "$30/mo",
        cardType = CardType.Active, dataUsage = limitedDataUsage,
        nickName = ""
    )
    DashboardMultiLineMyPlansSingleST(
        onRouteSelected = {},
        myPlan = device,
        isActive = false,
        zeldaRewardModel = ZeldaRewardModel(),
        showZeldaReward = false
    )
}

@Preview(showBackground = true, name = "Inactive CardLayout With Nickname And Device")
@Composable
fun DashboardMultiLineMyPlansInactivePreviewST() {
    // No dataUsage is given, so an inactive card renders with the default DataUsage.
    val device = MyPlan(
        phoneNumberOrESN = "555-555-0123",
        cardType = CardType.Inactive,
        nickName = ""
    )
    DashboardMultiLineMyPlansSingleST(
        onRouteSelected = {},
        myPlan = device,
        isActive = false,
        zeldaRewardModel = ZeldaRewardModel(),
        showZeldaReward = false
    )
}

@Preview(showBackground = true, name = "Pending CardLayout With Nickname And Device")
@Composable
fun DashboardMultiLineMyPlansTransactionPendingPreviewST() {
    // As with the inactive preview, only the card type differs, here Pending, and usage is left at
    // its default.
    val device = MyPlan(
        phoneNumberOrESN = "555-555-0123",
        cardType = CardType.Pending,
        nickName = ""
    )

    DashboardMultiLineMyPlansSingleST(
        onRouteSelected = {},
        myPlan = device,
        isActive = false,
        zeldaRewardModel = ZeldaRewardModel(),
        showZeldaReward = false
    )
}
