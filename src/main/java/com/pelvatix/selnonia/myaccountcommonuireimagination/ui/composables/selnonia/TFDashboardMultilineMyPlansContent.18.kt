package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.CardType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DeviceInfo
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel

// Private wrappers that forward their arguments to the composables
// for the plan, device and wearable cards.
@Composable
private fun VideoSettingButtonLambda(onClick: (String) -> Unit, modifier: Modifier){
    VideoSettingButton(onClick, modifier)
}

@Composable
private fun PlanDetailsWithBulletPointsLambda(text: String, enableFormatting: Boolean){
    PlanDetailsWithBulletPointsST(text, enableFormatting)
}

@Composable
private fun FwaAlertBannerLambda(
    ctaText: String,
    amount: Long,
    onClickCTAText: () -> Unit
){
    // amount is forwarded as the same Long, with no conversion or rounding here.
    FwaAlertBanner_iJQMabo(ctaText, amount, onClickCTAText)
}

@Composable
private fun MyPlanDeviceIdentifierLambda(deviceId: String, isBringYourOwnDevice: Boolean, isActiveDevice: Boolean){
    // Both flags are Boolean and passed by position, so a swapped order compiles silently. Keep
    // isBringYourOwnDevice before isActiveDevice.
    MyPlanDeviceIdentifier(deviceId, isBringYourOwnDevice, isActiveDevice)
}

@Composable
private fun MyPlanNickNameLambda(
    nickName: String,
    isHighlightedText: Boolean
){
    MyPlanNickName(nickName, isHighlightedText)
}

@Composable
private fun RemainingDataInfoLambda(plan:MyPlan){
    RemainingDataInfo(plan)
}

@Composable
private fun MyPlanNameLambda(
    shouldLoadImage: Boolean,
    iccid: String,
    name: String,
    isShimmer: Boolean,
    isAutoRenewOn: Boolean,
    showViewAutoRefillDetails: Boolean,
    autoRefillStatus: String,
    nickName: String,
    showCarousel: Boolean,
    currentNameIndex: Int,
    isTablet: Boolean,
    namesToShow: List<String>,
    currentPlan: MyPlan
){
    // Named arguments keep this call correct even if the callee's parameter order changes, and
    // each value is passed through as received.
    MyPlanNameST(
        shouldLoadImage = shouldLoadImage,
        iccid = iccid,
        name = name,
        isShimmer = isShimmer,
        isAutoRenewOn = isAutoRenewOn,
        showViewAutoRefillDetails = showViewAutoRefillDetails,
        autoRefillStatus = autoRefillStatus,
        nickName = nickName,
        showCarousel = showCarousel,
        currentNameIndex = currentNameIndex,
        isTablet = isTablet,
        namesToShow = namesToShow,
        currentPlan = currentPlan
    )
}

@Composable
private fun MyPlanGetPlanDetailsButtonLambda(
    context: Context,
    viewModel: DashboardViewModel,
    type : CardType,
    navigateToAddTicketScreen: (String) -> Unit,
    isTablet: Boolean,
    isAnyInternalAccountMigrationStatusFailed: Boolean,
    plan: MyPlan
){
    // Arguments go by position, so their order must match the callee's. isTablet and
    // isAnyInternalAccountMigrationStatusFailed are both Boolean, so swapping them would still
    // compile.
    MyPlanGetPlanDetailsButtonST(
        context, viewModel, type, navigateToAddTicketScreen, isTablet, isAnyInternalAccountMigrationStatusFailed,  plan
    )
}


@Composable
private fun MyPlanNewUsedRefurbishRiskAssessmentLambda(deviceNoPin: Boolean){
    MyPlanNewUsedRefurbishRiskAssessmentStolenDeviceTF(deviceNoPin)
}


@Composable
private fun MyPlanInactiveDeviceLambda(isAutoRefillStatusZoneD: Boolean){
    MyPlanInactiveDeviceST(isAutoRefillStatusZoneD)
}


@Composable
private fun MyPlanTransactionPendingDeviceLambda(
    isAutoRefillStatusZoneD: Boolean,
    type : CardType
){
    // Passed by position: the zone flag goes first and the card type second.
    MyPlanTransactionPendingDeviceST(isAutoRefillStatusZoneD, type)
}

@Composable
private fun FailureDataInfoLambda(
    navigateToAddTicketScreen: (DeviceInfo) -> Unit,
    deviceInfo: DeviceInfo,
    spaceIntervalEnable: Boolean
){
    // The ticket callback takes the whole DeviceInfo here, unlike the String callback passed to
    // the plan-details button.
    FailureDataInfo(navigateToAddTicketScreen, deviceInfo, spaceIntervalEnable)
}

@Composable
private fun MyWearableDeviceForPlanLambda(deviceIdentifier: String,
                              isEnabled: Boolean,
){
    MyWearableDeviceForPlan(deviceIdentifier, isEnabled)
}

@Composable
private fun MyWearableDeviceLambda(
    deviceIdentifier: String,
    isEnabled: Boolean,
){
    MyWearableDeviceST(deviceIdentifier, isEnabled)
}


@Composable
private fun SnackBarSimSwapErrorLambda(
    onDismiss: () -> Unit,
    onRedirectLinkClick: () -> Unit
){
    // Named arguments keep the dismiss and redirect handlers, both () -> Unit, from being swapped
    // if either parameter list is reordered.
    SnackBarSimSwapErrorState(
        onDismiss = onDismiss,
        onRedirectLinkClick = onRedirectLinkClick
    )
}
@Composable
private fun TFDashboardMultilineMyPlansContentLambda(
    plan: MyPlan,
    model: ZeldaRewardModel,
    getChatSessionForPlan: (String) -> Unit,
    onInfoClick: (String) -> Unit,
    isTablet: Boolean,
    modifier: Modifier,
    shouldLoadImage: Boolean,
    sizeOfPortedVisibleBorder: Float,
    onChunkClick: (String) -> Unit,
    lengthOfPortedVisibleBorder: Float,
    navigateToUpgradeIntroScreen: (String) -> Unit,
    titleReplaceOldWord: String,
    descriptionReplaceOldWord: String,
    isInternetFreedomEligible: Boolean,
    index: Int,
    isLastIndex: () -> Unit,
    indexDotName: String,
    viewModel: DashboardViewModel
){
    // All eighteen values pass through by name and unchanged. This wrapper declares no defaults,
    // so callers must supply every one.
    TFDashboardMultilineMyPlansContent_05nisSc(
        plan = plan,
        model = model,
        getChatSessionForPlan = getChatSessionForPlan,
        onInfoClick = onInfoClick,
        isTablet = isTablet,
        modifier = modifier,
        shouldLoadImage = shouldLoadImage,
        sizeOfPortedVisibleBorder = sizeOfPortedVisibleBorder,
        onChunkClick = onChunkClick,
        lengthOfPortedVisibleBorder = lengthOfPortedVisibleBorder,
        navigateToUpgradeIntroScreen = navigateToUpgradeIntroScreen,
        titleReplaceOldWord = titleReplaceOldWord,
        descriptionReplaceOldWord = descriptionReplaceOldWord,
        isInternetFreedomEligible = isInternetFreedomEligible,
        index = index,
        isLastIndex = isLastIndex,
        indexDotName = indexDotName,
        viewModel = viewModel,
    )
}
