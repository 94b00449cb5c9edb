package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.pelvatix.theme.fwaLimitReachedBackground
import com.pelvatix.theme.fwaWarningBackground
import com.pelvatix.theme.nicknamebackgroundST
import com.pelvatix.theme.snackBarBackground
import com.pelvatix.theme.snackBarSuccessMsgBackgroundST
import com.pelvatix.theme.tfErrorText
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.VerizonSTSnackBar
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.VerizonTFSnackBar
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.DataGifting
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.LoadingDataInfo
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.CardType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.UBICallStatus
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DeviceInfo
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.UBIData
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.openPhoneCallDialer

private val remainingList = ArrayList<UBIData>()

// Plan card on the multiline dashboard. It lays out the outer columns and the
// plan name, then the data usage alerts, the sim swap notice and the footer buttons.
@Composable
fun TFDashboardMultilineMyPlansContent(
    myPlan: MyPlan,
    zeldaRewardModel:ZeldaRewardModel,
    onNavigateTo: (String) -> Unit,
    onRetry: (deviceInfo: DeviceInfo) -> Unit,
    isVisible: Boolean,
    modifier: Modifier,
    showActions: Boolean,
    minHeight: Dp = 0.dp,
    onHeightChanged: ((Dp) -> Unit)? = null,
    extraSpacing: Dp = 0.dp,
    onSizeChanged: ((Dp) -> Unit)? = null,
    nameOverride: String = "",
    accessibilityOverride: String = "",
    isNameHidden: Boolean = false,
    rank: Int,
    onDismiss: () -> Unit = {},
    phoneNumber: String = "",
    dashboardViewModel: DashboardViewModel = hiltViewModel()
) {
    var localHeight by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current

    val hasAnnouncedWelcomeMessage = remember { mutableStateOf(false) }

    // Marks the welcome message as announced on first composition
    LaunchedEffect(Unit) {
        // The flag lives in remember, not rememberSaveable. It resets to false whenever the card
        // leaves and re-enters composition, and the effect then sets it again.
        if (!hasAnnouncedWelcomeMessage.value) {
            hasAnnouncedWelcomeMessage.value = true
        }
    }

    Column(modifier = modifier
        .clickable { }
        .wrapContentHeight()
        .semantics {
            // As a traversal group, the card's children are read together before focus moves on to
            // another card.
            isTraversalGroup = true
            // A card that is laid out but not visible is removed from the accessibility tree, so a
            // screen reader skips it.
            if (!isVisible) invisibleToUser()
        },verticalArrangement = Arrangement.SpaceBetween,horizontalAlignment = Alignment.CenterHorizontally) {
        Column(
            modifier = modifier
                .clickable { }
                .heightIn(min = minHeight.coerceAtLeast(312.dp))
                .onGloballyPositioned { coordinates ->
                    localHeight = with(density) { coordinates.size.height.toDp() }
                    onHeightChanged?.invoke(localHeight)
                }
                .background(
                    color = getColorByCardTypeST(myPlan.cardType),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.space_12dp))
                )
                .padding(bottom = dimensionResource(id = R.dimen.space_24dp)),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(id = R.dimen.space_24dp),
                        top = dimensionResource(id = R.dimen.space_24dp),
                        end = dimensionResource(id = R.dimen.space_24dp)
                    )
                    .semantics(mergeDescendants = false) {},
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                // Only Active and the types handled by else get the change plan button. Even then
                // it needs a non-empty deviceMin. The other listed types are left empty on
                // purpose, so they fall outside the else branch.
                if (showActions) {
                    when (myPlan.cardType) {
                        CardType.Inactive -> {}
                        CardType.New -> {}
                        CardType.Used -> {}
                        CardType.Refurbish -> {}
                        CardType.RiskAssessment -> {}
                        CardType.Stolen -> {}
                        CardType.Active -> {
                            if (myPlan.deviceInfo.deviceMin.isNotEmpty()) ChangePlanCtaButton(
                                onNavigateTo,
                                Modifier.align(Alignment.End),
                                myPlan,
                                isVisible,
                                dashboardViewModel
                            )
                        }

                        else -> {
                            if (myPlan.deviceInfo.deviceMin.isNotEmpty()) ChangePlanCtaButton(
                                onNavigateTo,
                                Modifier.align(Alignment.End),
                                myPlan,
                                isVisible,
                                dashboardViewModel
                            )
                        }
                    }
                }
                // The edit button appears only for the Total brand and only when actions are
                // shown. It is placed after the change plan button in the same column.
                if (ConstantsUILibV2.isTotal() && showActions) {
                    EditButton(onNavigateTo, Modifier.align(Alignment.End))
                }
                val isNickName = myPlan.nickName.isNotEmpty()
                MyPlanDeviceIdentifier(
                    phoneNumberOrESN = myPlan.phoneNumberOrESN,
                    isVisible = isVisible,
                    showActions
                )
                // The nickname and its 8dp spacer appear only for a non-empty nickname. The device
                // identifier above it is always shown.
                if (isNickName) {
                    Spacer(Modifier.padding(bottom = dimensionResource(id = R.dimen.space_8dp)))
                    MyPlanNickName(nickName = myPlan.nickName, isVisible)
                }
                Spacer(Modifier.padding(bottom = dimensionResource(id = R.dimen.space_16dp)))
                when (myPlan.cardType) {
                    CardType.Inactive -> {
                        MyPlanInactiveDeviceST(isVisible)
                        // For inactive cards, this notice is shown only when the view model
                        // reports a past-due state, with or without a MIN.
                        if (dashboardViewModel.isPastDueWithMin || dashboardViewModel.isPastDueWithoutMin) {
                            val context = LocalContext.current
                            Spacer(Modifier.padding(bottom = dimensionResource(id = R.dimen.space_24dp)))

                            // The bold title colour is tfErrorText, the same as in the other
                            // inactive, new, used and refurbished notices.
                            val message = buildAnnotatedString { withStyle(style = SpanStyle(fontWeight = FontWeight.Medium)) { append(stringResource(R.string.active_within_90_days)) } }

                            VerizonTFSnackBar(
                                icon = null,
                                iconDescription = null,
                                snackBarMessage = message,
                                backgroundColor = snackBarBackground,
                                listener = {},
                                isIcon = false,
                                isBoldTitle = true,
                                colorBoldTitle = tfErrorText
                            )
                        }
                    }

                    // New, used and refurbished devices always show the notice, with no past-due
                    // check, unlike inactive cards.
                    CardType.New, CardType.Used, CardType.Refurbish -> {
                        MyPlanNewUsedRefurbishRiskAssessmentStolenDeviceTF(isVisible)
                        Spacer(Modifier.padding(bottom = dimensionResource(R.dimen.space_24dp)))
                        val message = buildAnnotatedString{ withStyle(style = SpanStyle(fontWeight = FontWeight.Medium)) { append(stringResource(R.string.active_within_90_days)) } }

                        VerizonTFSnackBar(
                            icon = null,
                            iconDescription = null,
                            snackBarMessage = message,
                            backgroundColor = snackBarBackground,
                            listener = {},
                            isIcon = false,
                            isBoldTitle = true,
                            colorBoldTitle = tfErrorText
                        )
                    }

                    CardType.RiskAssessment, CardType.Stolen -> {
                        val context = LocalContext.current
                        MyPlanNewUsedRefurbishRiskAssessmentStolenDeviceTF(isVisible)
                        Spacer(Modifier.padding(bottom = dimensionResource(R.dimen.space_24dp)))
                        // The listener is keyed on context and phoneNumber, so a tap always dials
                        // the number that is currently shown.
                        val callClick =
                            remember(context, phoneNumber) {
                                LinkInteractionListener {
                                    openPhoneCallDialer(
                                        context, phoneNumber
                                    )
                                }
                            }

                        // The message is built as start text, a space, the underlined tappable
                        // phone number, a space, and end text. Only the number span is clickable.
                        val message = buildAnnotatedString {
                            withStyle(style = SpanStyle(fontWeight = FontWeight.Medium)) {
                                this.append(stringResource(R.string.risk_assessment_or_stolen_start))
                                this.append(" ")
                                withLink(
                                    LinkAnnotation.Clickable(
                                        tag = "dialer_link", styles = TextLinkStyles(
                                            style = SpanStyle(
                                                color = tfErrorText,
                                                textDecoration = TextDecoration.Underline
                                            )
                                        ), linkInteractionListener = callClick
                                    )
                                ) { this.append(phoneNumber) }
                                this.append(" ")
                                this.append(stringResource(R.string.risk_assessment_or_stolen_end))
                            }
                        }

                        VerizonTFSnackBar(
                            icon = null,
                            iconDescription = null,
                            snackBarMessage = message,
                            backgroundColor = snackBarBackground,
                            listener = {},
                            isIcon = false,
                            isBoldTitle = true,
                            colorBoldTitle = tfErrorText
                        )
                    }

                    // Pending, activation and port-in cards show only a status view, with no usage
                    // data, banners or offers.
                    CardType.Pending, CardType.ActivationInProgress, CardType.PortInProgress -> {
                        MyPlanTransactionPendingDeviceST(
                            isVisible = isVisible,
                            cardType = myPlan.cardType
                        )
                    }

                    CardType.Active -> {
                        MyPlanNameST(
                            isUnlimitedPlan = myPlan.dataUsage.isUnlimitedPlan,
                            myPlanName = myPlan.myPlanName,
                            myPlanNameAccessibility = myPlan.myPlanNameAccessibility,
                            isVisible = isVisible,
                            isWearableEnabled = myPlan.isWearableEnabled,
                            showActions = showActions,
                            nameOverride = nameOverride,
                            accessibilityOverride = accessibilityOverride,
                            isNameHidden = isNameHidden,
                            reserveCount = myPlan.reserveCount,
                            planPartNumberFlag = myPlan.planPartNumberFlag,
                            planDetails = myPlan.planDetails,
                            dashboardMyPlan = myPlan
                        )
                        // The gap after the plan name is always added, whether or not an offer
                        // follows.
                        Spacer(Modifier.padding(bottom = dimensionResource(id = R.dimen.space_16dp)))
                        // The trial offer takes precedence. A Pega offer is shown only when there
                        // is no trial and showPegaOneClickOffer is set, so at most one DataGifting
                        // block appears.
                        if (myPlan.pegaOneClickOffer.isTrail) {
                            DataGifting(
                                userMessage = stringResource(R.string.manage_trial_desc),
                                smallReward = R.drawable.ic_data_gifting_reward,
                                backgroundColor = snackBarSuccessMsgBackgroundST,
                                buttonTitle = stringResource(R.string.manage_trial),
                                onButtonClick = { onNavigateTo(it) },
                                isButtonVisible = true,
                                onSecondaryButtonClick = { onNavigateTo(it) },
                                isTrial = true
                            )
                        } else {
                            if (myPlan.pegaOneClickOffer.showPegaOneClickOffer) {
                                // A null offer title or content falls back to the generic data
                                // gifting strings, each filled with "unlimited data".
                                DataGifting(
                                    title = myPlan.pegaOneClickOffer.pegaOneClickOfferTitle
                                        ?: stringResource(
                                            R.string.data_gifting_title, "unlimited data"
                                        ),
                                    userMessage = myPlan.pegaOneClickOffer.pegaOneClickOfferContent
                                        ?: stringResource(
                                            R.string.data_gifting_message, "unlimited data"
                                        ),
                                    smallReward = R.drawable.ic_data_gifting_reward,
                                    backgroundColor = nicknamebackgroundST,
                                    buttonTitle = stringResource(R.string.learn_more),
                                    onButtonClick = { onNavigateTo(it) },
                                    isButtonVisible = true,
                                    isPegaOffer = true
                                )
                            }
                        }
                        // The config lookup runs again only when planPartNumber changes. A null
                        // config means the plan has no data usage alerts, and every banner and the
                        // sheet are skipped.
                        val dataUsageAlertConfig = remember(myPlan.planPartNumber) {
                            dataUsageAlertConfigFor(myPlan.planPartNumber)
                        }
                        // The banners and the sheet need showActions as well as a config.
                        val showDataUsageAlertBanner = showActions && dataUsageAlertConfig != null
                        // The bottom sheet's open state is saved with rememberSaveable, so an open
                        // sheet stays open after recreation. Both banners and the sheet host share
                        // this one flag, so either banner opens the same sheet.
                        val highSpeedDataLimitAlertShown = rememberSaveable { mutableStateOf(false) }
                        // The remaining amount is parsed only when the alert banner can show.
                        // usedData is read first and dataBalance is used only when usedData is
                        // blank. A null result from parseFwaUsedGb turns off both banners below.
                        val remainingGb = if (showDataUsageAlertBanner) {
                            myPlan.dataUsage.usedData
                                .ifBlank { myPlan.dataUsage.dataBalance }
                                .parseFwaUsedGb()
                        } else {
                            null
                        }
                        // Limit reached takes precedence over running out, so at most one of the
                        // two banners is shown. Limit reached uses >= and running out uses a
                        // strict >. With thresholds of 80 and 100, a value of 80 shows nothing, 90
                        // shows running out, and 100 or more shows limit reached.
                        val showLimitReachedBanner = dataUsageAlertConfig != null &&
                            remainingGb != null &&
                            remainingGb >= dataUsageAlertConfig.limitReachedThresholdGb
                        val showRunningOutBanner = !showLimitReachedBanner && dataUsageAlertConfig != null &&
                            remainingGb != null &&
                            remainingGb > dataUsageAlertConfig.runningOutThresholdGb

                        // Any call status other than these three draws nothing in the usage area.
                        // The alert banners below still depend only on the parsed amount.
                        when (myPlan.dataUsage.callStatus) {
                            UBICallStatus.SUCCESS -> {
                                RemainingDataInfo(plan = myPlan)
                            }

                            UBICallStatus.FAILURE -> {
                                FailureDataInfo(onRetry, myPlan.deviceInfo, isVisible)
                            }

                            UBICallStatus.IN_QUEUE -> LoadingDataInfo()

                            else -> {
                            }
                        }
                        if (showRunningOutBanner) {
                            val runningLowMessage = stringResource(R.string.fwa_high_speed_data_running_low)
                            val onRunningLowClick =
                                remember(highSpeedDataLimitAlertShown) { {
                                    highSpeedDataLimitAlertShown.value = true
                                } }
                            FwaAlertBanner(
                                message = runningLowMessage,
                                backgroundColor = fwaWarningBackground,
                                onClick = onRunningLowClick
                            )
                            // Each banner adds its own 12dp gap, so no gap is left when neither
                            // banner shows.
                            Spacer(Modifier.padding(bottom = dimensionResource(R.dimen.space_12dp)))
                        }

                        if (showLimitReachedBanner) {
                            val limitReachedMessage = stringResource(R.string.fwa_high_speed_data_limit_reached)
                            val onLimitReachedClick =
                                remember(highSpeedDataLimitAlertShown) { {
                                    highSpeedDataLimitAlertShown.value = true
                                } }
                            FwaAlertBanner(
                                message = limitReachedMessage,
                                backgroundColor = fwaLimitReachedBackground,
                                onClick = onLimitReachedClick
                            )
                            Spacer(Modifier.padding(bottom = dimensionResource(R.dimen.space_12dp)))
                        }

                        if (showDataUsageAlertBanner) {
                            val onHighSpeedDataLimitDismiss =
                                remember(highSpeedDataLimitAlertShown) { {
                                    highSpeedDataLimitAlertShown.value = false
                                } }
                            // The sheet host is composed only while the banner can show. If
                            // showActions turns false or the config becomes null, the sheet leaves
                            // composition even when the flag is still true.
                            FwaHighSpeedDataLimitBottomSheetHost(
                                isOpen = highSpeedDataLimitAlertShown.value,
                                modalMessage = dataUsageAlertConfig?.modalMessage,
                                onDismiss = onHighSpeedDataLimitDismiss
                            )
                        }

                        // Straight Talk cards without actions but with data gifting get a 36dp gap
                        // instead of 8dp.
                        if (ConstantsUILibV2.isStraightTalk() && !showActions && myPlan.dataGiftingInfo.dataGiftingFlag) {
                            Spacer(Modifier.padding(bottom = dimensionResource(R.dimen.space_36dp)))
                        } else {
                            Spacer(Modifier.padding(bottom = dimensionResource(R.dimen.space_8dp)))
                        }

                        // The SIM swap notice's button navigates with the fixed route
                        // "change_plan". It does not depend on the card's own change plan button.
                        if (myPlan.simSwapAlert) {

                            val message = buildAnnotatedString {
                                withStyle(
                                    style = SpanStyle(
                                        fontWeight = FontWeight.Bold
                                    )
                                ) {
                                    append(stringResource(R.string.incompatible_phone))
                                    append("\n")
                                }

                                withStyle(
                                    style = SpanStyle(
                                        fontWeight = FontWeight.Medium,
                                    )
                                ) {
                                    append(stringResource(R.string.msg_you__swap_sim_change_your_plan))
                                }
                            }

                            VerizonSTSnackBar(
                                icon = R.drawable.ic_snackbar_error,
                                iconDescription = "",
                                snackBarMessage = message,
                                backgroundColor = snackBarBackground,
                                buttonTitle = stringResource(R.string.change_plan_cta),
                                listener = {},
                                onButtonClicked = {
                                    onNavigateTo("change_plan")
                                },
                                isIcon = false,
                                isBoldTitle = true,
                                isVisible = isVisible
                            )
                        }
                    }
                }
            }

            // Video setting button for data optimizer plans
            if (GlobalLibraryValues.getDataOptimizer() && showActions && myPlan.cardType == CardType.Active) {
                // These first two part numbers get the video setting button only when the carrier
                // is exactly "VZW". contentEquals is case-sensitive. The two tablet part numbers
                // get it for any carrier.
                if (myPlan.planPartNumber == "STAPP20055" || myPlan.planPartNumber == "STAPP0065ILD") {
                    if (myPlan.carrier.contentEquals("VZW")) {
                        VideoSettingButton(onNavigateTo, Modifier.align(Alignment.Start))
                    }
                } else if (myPlan.planPartNumber == "STAPP0060TABLET" || myPlan.planPartNumber == "STAPP0050TABLET") {
                    VideoSettingButton(onNavigateTo, Modifier.align(Alignment.Start))
                }
            }
            var isMatchWithDeviceStatus =
                dashboardViewModel.isMatchWithDeviceStatus(myPlan.cardType)
            var isInactiveCardType = dashboardViewModel.isInactiveCardType(myPlan.cardType)
            // This check decides the footer. It shows broadband facts and the optional wearable
            // row only when actions are shown and neither view model check holds. Every other
            // case, including showActions false, falls through to the per-type plan details
            // button.
            if (showActions && !isMatchWithDeviceStatus && !isInactiveCardType) {
                // The wearable row is shown only on Straight Talk, and it comes before the
                // broadband facts button.
                if (myPlan.isWearableEnabled && ConstantsUILibV2.isStraightTalk()) {
                    MyWearableDeviceForPlan(stringResource(R.string.smartwatch_active), false)
                }
                BroadBandFactsButton(onNavigateTo, Modifier.align(Alignment.Start))
            } else {
                val context = LocalContext.current
                when (myPlan.cardType) {
                    CardType.Inactive -> {
                        // Inactive home internet lines get no plan details button.
                        if (myPlan.deviceType != "HOME_INTERNET") {
                            MyPlanGetPlanDetailsButtonST(
                                context = context,
                                viewModel = dashboardViewModel,
                                cardType = myPlan.cardType,
                                onNavigateTo = onNavigateTo,
                                isVisible = isVisible,
                                dataGiftingFlag = myPlan.dataGiftingInfo.dataGiftingFlag,
                                plan = myPlan,
                            )
                        }
                    }

                    CardType.New, CardType.Used, CardType.Refurbish, CardType.RiskAssessment, CardType.Stolen -> {
                        val isMixedDeviceStatus = dashboardViewModel.hasMixedDeviceStatus()
                        val isAllRiskAssessmentOrStolen = dashboardViewModel.hasAllStolenRiskAssessmentLines()
                        MyPlanGetPlanDetailsButtonST(
                            context = context,
                            viewModel = dashboardViewModel,
                            cardType = myPlan.cardType,
                            onNavigateTo = onNavigateTo,
                            isVisible = isVisible,
                            dataGiftingFlag = myPlan.dataGiftingInfo.dataGiftingFlag,
                            plan = myPlan,
                        )
                    }

                    CardType.Pending, CardType.ActivationInProgress -> {
                        MyPlanGetPlanDetailsButtonST(
                            context = context,
                            viewModel = dashboardViewModel,
                            cardType = myPlan.cardType,
                            onNavigateTo = onNavigateTo,
                            isVisible = isVisible,
                            dataGiftingFlag = myPlan.dataGiftingInfo.dataGiftingFlag,
                            plan = myPlan,
                        )
                    }

                    // Port-in cards get no footer button in this branch.
                    CardType.PortInProgress -> {}
                    CardType.Active -> {
                        MyPlanGetPlanDetailsButtonST(
                            context = context,
                            viewModel = dashboardViewModel,
                            cardType = myPlan.cardType,
                            onNavigateTo = onNavigateTo,
                            isVisible = isVisible,
                            dataGiftingFlag = myPlan.dataGiftingInfo.dataGiftingFlag,
                            plan = myPlan,
                        )
                    }
                }
            }

        }
    }
}
