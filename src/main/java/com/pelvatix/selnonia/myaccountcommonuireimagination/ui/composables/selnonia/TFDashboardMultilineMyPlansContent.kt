/*
 * Renders the plan card for one line on a multiline account dashboard, together with the smaller
 * composables and string helpers that the card is built from. TFDashboardMultilineMyPlansContent
 * reads a MyPlan and branches on its cardType. Active lines get the plan name and price, offers,
 * usage rows, data alert banners and a sim swap notice. Inactive, pending and flagged lines get a
 * status badge and a notice instead. Usage rows come from RemainingDataInfo, which refills the
 * file-level remainingList on every call and formats values through getDataValue, getBalanceValue,
 * getUsedData and getTotalData. Buttons report string keys through onNavigateTo or call
 * DashboardViewModel, and ConstantsUILibV2 brand checks pick colours and which buttons appear.
 */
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
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.myPlanCardDSBackgroundTF
import com.pelvatix.theme.myPlansBackground
import com.pelvatix.theme.myPlansInActiveStatusBackground
import com.pelvatix.theme.myPlansPendingStatusBackground
import com.pelvatix.theme.myPlanstextBlackcolorTF
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.LocalContentColor
import androidx.compose.ui.semantics.Role
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import com.pelvatix.theme.nicknameColor
import com.pelvatix.theme.nicknamebackgroundTF
import androidx.compose.foundation.border
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.focused
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import com.pelvatix.theme.myPlansTextColorTF
import com.pelvatix.theme.nicknamebackground
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getSpacedNumber
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.isStringWithNumbers
import androidx.compose.ui.ExperimentalComposeUiApi
import com.pelvatix.theme.deepBlue
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.isTotalAmountPositive
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.TFDataUsageDetails
import androidx.compose.ui.graphics.painter.Painter
import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import com.pelvatix.theme.myPlansButtonText
import com.pelvatix.theme.planStrokeColor
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.foundation.text.ClickableText
import androidx.compose.ui.text.TextStyle
import com.pelvatix.theme.dataReload
import android.view.accessibility.AccessibilityManager
import com.pelvatix.theme.exploreRewardTextColorTF

// Shared list of remaining-usage entries, rebuilt from the plan on every composition of RemainingDataInfo.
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
    // Holds the last measured height of the inner card column in dp. It is written from
    // onGloballyPositioned and handed to onHeightChanged.
    var localHeight by remember { mutableStateOf(0.dp) }
    // Density is read during composition and captured by the layout callback below, which uses it
    // to turn pixel heights into dp.
    val density = LocalDensity.current

    val hasAnnouncedWelcomeMessage = remember { mutableStateOf(false) }

    // Marks the welcome message as announced on first composition
    LaunchedEffect(Unit) {
        if (!hasAnnouncedWelcomeMessage.value) {
            hasAnnouncedWelcomeMessage.value = true
        }
    }

    // The outer column wraps the coloured card. isTraversalGroup groups its children for traversal
    // order. When isVisible is false, the whole group is marked invisibleToUser, so accessibility
    // services skip every child.
    Column(modifier = modifier
        .clickable { }
        .wrapContentHeight()
        .semantics {
            isTraversalGroup = true
            if (!isVisible) invisibleToUser()
        },verticalArrangement = Arrangement.SpaceBetween,horizontalAlignment = Alignment.CenterHorizontally) {
        // The inner column is the coloured card body. Its minimum height is minHeight, but never
        // less than 312.dp: a minHeight of 0.dp gives 312.dp, and a minHeight of 400.dp stays
        // 400.dp.
        Column(
            modifier = modifier
                .clickable { }
                .heightIn(min = minHeight.coerceAtLeast(312.dp))
                .onGloballyPositioned { coordinates ->
                    localHeight = with(density) { coordinates.size.height.toDp() }
                    // Reports the measured height to the caller, converted from pixels with the
                    // captured density; for example, 936 px at density 3.0 becomes 312.dp. The
                    // callback can fire more than once, so onHeightChanged should tolerate
                    // repeated values.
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
            // The top section is padded by 24dp on start, top and end. Its bottom edge relies on
            // the 24dp bottom padding of the card body.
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
                // The change plan link appears only when showActions is true and the line has a
                // non-empty deviceMin. Active lines, and any card type not listed here such as
                // Pending, reach ChangePlanCtaButton. The six listed non-active types show
                // nothing.
                if (showActions) {
                    when (myPlan.cardType) {
                        CardType.Inactive -> {}
                        CardType.New -> {}
                        CardType.Used -> {}
                        CardType.Refurbish -> {}
                        CardType.RiskAssessment -> {}
                        CardType.Stolen -> {}
                        CardType.Active -> {
                            // The link is aligned to the end of the column and receives isVisible,
                            // which controls its focus and whether it is hidden from
                            // accessibility.
                            if (myPlan.deviceInfo.deviceMin.isNotEmpty()) ChangePlanCtaButton(
                                onNavigateTo,
                                Modifier.align(Alignment.End),
                                myPlan,
                                isVisible,
                                dashboardViewModel
                            )
                        }

                        else -> {
                            // This uses the same call as the Active branch, so every type that
                            // falls through to else gets the same change plan link.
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
                // The edit link is drawn only for the isTotal() brand and only when actions are
                // shown. It sits below any change plan link, also aligned to the end.
                if (ConstantsUILibV2.isTotal() && showActions) {
                    EditButton(onNavigateTo, Modifier.align(Alignment.End))
                }
                // A nickname is shown under the phone number only when it is non-empty. The 8dp
                // spacer is added with it, so an empty nickname leaves no extra gap.
                val isNickName = myPlan.nickName.isNotEmpty()
                // showActions is passed positionally as isLayoutContainsTalkBrands, which switches
                // the identifier between fully replaced semantics and merged semantics.
                MyPlanDeviceIdentifier(
                    phoneNumberOrESN = myPlan.phoneNumberOrESN,
                    isVisible = isVisible,
                    showActions
                )
                if (isNickName) {
                    Spacer(Modifier.padding(bottom = dimensionResource(id = R.dimen.space_8dp)))
                    // isVisible is passed as isLayoutContainsTalkBrands. When it is false, the
                    // nickname is still drawn but is hidden from accessibility.
                    MyPlanNickName(nickName = myPlan.nickName, isVisible)
                }
                Spacer(Modifier.padding(bottom = dimensionResource(id = R.dimen.space_16dp)))
                // In the status section, each card type gets its own badge and message. This when
                // lists every card type explicitly, so each branch below is the only path for its
                // types.
                when (myPlan.cardType) {
                    CardType.Inactive -> {
                        MyPlanInactiveDeviceST(isVisible)
                        // For inactive lines, the 90-day notice is added only when the view model
                        // reports a past-due state, either with or without a deviceMin. Otherwise
                        // only the inactive badge shows.
                        if (dashboardViewModel.isPastDueWithMin() || dashboardViewModel.isPastDueWithoutMin()) {
                            val context = LocalContext.current
                            Spacer(Modifier.padding(bottom = dimensionResource(id = R.dimen.space_24dp)))

                            // The whole notice is a single Medium-weight span built from the
                            // active_within_90_days string.
                            val message = buildAnnotatedString { withStyle(style = SpanStyle(fontWeight = FontWeight.Medium)) { append(stringResource(R.string.active_within_90_days)) } }

                            // The snackbar is shown without a close icon and with an empty cross
                            // click handler, so this notice cannot be dismissed from the card.
                            VerizonTFSnackBar(
                                annotatedMessage = message,
                                backgroundColor = snackBarBackground,
                                crossIconClick = {},
                                showCloseIcon = false,
                                annotated = true,
                                accessible = true,
                                textColor = tfErrorText
                            )
                        }
                    }

                    // New, used and refurbished lines always show the inactive badge and the same
                    // 90-day notice. Unlike the Inactive branch, there is no past-due check here.
                    CardType.New, CardType.Used, CardType.Refurbish -> {
                        MyPlanNewUsedRefurbishRiskAssessmentStolenDeviceTF(isVisible)
                        Spacer(Modifier.padding(bottom = dimensionResource(R.dimen.space_24dp)))
                        // This is the same single Medium-weight span as the inactive notice.
                        val message = buildAnnotatedString{ withStyle(style = SpanStyle(fontWeight = FontWeight.Medium)) { append(stringResource(R.string.active_within_90_days)) } }

                        VerizonTFSnackBar(
                            annotatedMessage = message,
                            backgroundColor = snackBarBackground,
                            crossIconClick = {},
                            showCloseIcon = false,
                            annotated = true,
                            accessible = true,
                            textColor = tfErrorText
                        )
                    }

                    // Risk assessment and stolen lines get the inactive badge plus a notice in
                    // which phoneNumber is a tappable link that opens the dialer.
                    CardType.RiskAssessment, CardType.Stolen -> {
                        val context = LocalContext.current
                        MyPlanNewUsedRefurbishRiskAssessmentStolenDeviceTF(isVisible)
                        Spacer(Modifier.padding(bottom = dimensionResource(R.dimen.space_24dp)))
                        // The listener is remembered per context and phoneNumber. The link
                        // annotation therefore keeps the same listener object across
                        // recompositions, and it is rebuilt only when either input changes.
                        val callClick =
                            remember(context, phoneNumber) {
                                LinkInteractionListener {
                                    openPhoneCallDialer(
                                        context, phoneNumber
                                    )
                                }
                            }

                        // The message is built as the start text, a space, the linked phoneNumber,
                        // a space, then the end text. With the default empty phoneNumber, the link
                        // covers no characters: the message reads start and end text separated by
                        // two spaces and offers nothing to tap.
                        val message = buildAnnotatedString {
                            withStyle(style = SpanStyle(fontWeight = FontWeight.Medium)) {
                                this.append(stringResource(R.string.risk_assessment_or_stolen_start))
                                this.append(" ")
                                // The link span is underlined in tfErrorText. Tapping it calls
                                // openPhoneCallDialer with the current context and phoneNumber
                                // through callClick.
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

                        // Like the other notices, it has no close icon and is marked accessible,
                        // so a screen reader can reach the text and its link.
                        VerizonTFSnackBar(
                            annotatedMessage = message,
                            backgroundColor = snackBarBackground,
                            crossIconClick = {},
                            showCloseIcon = false,
                            annotated = true,
                            accessible = true,
                            textColor = tfErrorText
                        )
                    }

                    // Pending, activation and port-in lines show only the transaction badge. Their
                    // message text is chosen inside MyPlanTransactionPendingDeviceST from the
                    // cardType passed here.
                    CardType.Pending, CardType.ActivationInProgress, CardType.PortInProgress -> {
                        MyPlanTransactionPendingDeviceST(
                            isVisible = isVisible,
                            cardType = myPlan.cardType
                        )
                    }

                    CardType.Active -> {
                        // isUnlimitedPlan selects the single Medium-weight name style.
                        // nameOverride and accessibilityOverride feed the price column as
                        // totalAmount and discountAmount, and isNameHidden with reserveCount
                        // decides whether a lone price shows.
                        MyPlanNameST(
                            isMedium = myPlan.dataUsage.isUnlimitedPlan,
                            servicePlanNameDescription1 = myPlan.myPlanName,
                            servicePlanNameDescription2 = myPlan.myPlanNameAccessibility,
                            isContentDescriptionVisible = isVisible,
                            hasSmartWatch = myPlan.isWearableEnabled,
                            showPlanDetails = showActions,
                            totalAmount = nameOverride,
                            discountAmount = accessibilityOverride,
                            hideAmount = isNameHidden,
                            count = myPlan.reserveCount,
                            isPromoActive = myPlan.planPartNumberFlag,
                            planDetails = myPlan.planDetails,
                            myPlan = myPlan
                        )
                        // A fixed 16dp gap separates the name and price block from the offer
                        // banners and usage rows below.
                        Spacer(Modifier.padding(bottom = dimensionResource(id = R.dimen.space_16dp)))
                        // A trial offer takes priority. When isTrail is true, the manage-trial
                        // banner shows and the pega offer flag is not consulted at all.
                        if (myPlan.pegaOneClickOffer.isTrail) {
                            DataGifting(
                                message = stringResource(R.string.manage_trial_desc),
                                imageResId = R.drawable.ic_data_gifting_reward,
                                backgroundColor = snackBarSuccessMsgBackgroundST,
                                actionText = stringResource(R.string.manage_trial),
                                onLinkClick = { onNavigateTo(it) },
                                isAccessible = true,
                                onInfoClick = { onNavigateTo(it) },
                                isManageTrial = true
                            )
                        } else {
                            // The pega offer banner shows only when its flag is set. A null title
                            // or content falls back to the data_gifting strings formatted with
                            // "unlimited data".
                            if (myPlan.pegaOneClickOffer.showPegaOneClickOffer) {
                                DataGifting(
                                    title = myPlan.pegaOneClickOffer.pegaOneClickOfferTitle
                                        ?: stringResource(
                                            R.string.data_gifting_title, "unlimited data"
                                        ),
                                    message = myPlan.pegaOneClickOffer.pegaOneClickOfferContent
                                        ?: stringResource(
                                            R.string.data_gifting_message, "unlimited data"
                                        ),
                                    imageResId = R.drawable.ic_data_gifting_reward,
                                    backgroundColor = nicknamebackgroundST,
                                    actionText = stringResource(R.string.learn_more),
                                    onLinkClick = { onNavigateTo(it) },
                                    isAccessible = true,
                                    isLearnMore = true
                                )
                            }
                        }
                        // The alert config is looked up once per planPartNumber and reused across
                        // recompositions. A null config means the plan gets no data alert banners
                        // and no bottom sheet.
                        val dataUsageAlertConfig = remember(myPlan.planPartNumber) {
                            dataUsageAlertConfigFor(myPlan.planPartNumber)
                        }
                        // Banners need both showActions and a config, so cards drawn without
                        // actions never parse usage and never show alerts.
                        val showDataUsageAlertBanner = showActions && dataUsageAlertConfig != null
                        // One saved flag drives the bottom sheet for both banners.
                        // rememberSaveable keeps the flag across configuration changes, so an open
                        // sheet stays open after rotation.
                        val highSpeedDataLimitAlertShown = rememberSaveable { mutableStateOf(false) }
                        // Usage is parsed from usedData, falling back to dataBalance when usedData
                        // is blank. A null result, which is always the case when banners are off,
                        // suppresses both banners.
                        val remainingGb = if (showDataUsageAlertBanner) {
                            parseFwaUsedGb(myPlan.dataUsage.usedData.ifBlank { myPlan.dataUsage.dataBalance })
                        } else {
                            null
                        }
                        // Limit reached is checked first and wins: a value at or above
                        // limitReachedThresholdGb shows only the limit banner. For example, with 8
                        // GB for running out and 10 GB for the limit, 10.0 shows limit reached,
                        // 9.0 shows running out, and 8.0 shows neither, because the running-out
                        // test is strictly greater than its threshold.
                        val showLimitReachedBanner = dataUsageAlertConfig != null &&
                            remainingGb != null &&
                            remainingGb >= dataUsageAlertConfig.limitReachedThresholdGb
                        val showRunningOutBanner = !showLimitReachedBanner && dataUsageAlertConfig != null &&
                            remainingGb != null &&
                            remainingGb > dataUsageAlertConfig.runningOutThresholdGb

                        // The usage rows follow the status of the usage call. SUCCESS draws the
                        // remaining rows, FAILURE draws the reload message, IN_QUEUE draws the
                        // loader, and any other status draws nothing here.
                        when (myPlan.dataUsage.callStatus) {
                            UBICallStatus.SUCCESS -> {
                                // The whole plan is passed, and RemainingDataInfo decides which
                                // rows to add from its dataUsage fields.
                                RemainingDataInfo(plan = myPlan)
                            }

                            UBICallStatus.FAILURE -> {
                                // The retry callback receives this line's deviceInfo, so a reload
                                // targets only this card's device.
                                FailureDataInfo(onRetry, myPlan.deviceInfo, isVisible)
                            }

                            // The loader occupies the usage slot until the status changes and the
                            // card recomposes.
                            UBICallStatus.IN_QUEUE -> LoadingDataInfo()

                            else -> {
                            }
                        }
                        // The running-low banner opens the bottom sheet by setting the shared flag
                        // to true. The click lambda is remembered against the state object, so it
                        // keeps its identity between recompositions.
                        if (showRunningOutBanner) {
                            // The message is resolved only inside this branch, so the string is
                            // read only when the banner is actually shown.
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
                            // A 12dp gap follows each banner, so a banner never touches the spacer
                            // or sim swap notice below it.
                            Spacer(Modifier.padding(bottom = dimensionResource(R.dimen.space_12dp)))
                        }

                        // The limit-reached banner sets the same flag as the running-low banner.
                        // Only one banner can show, and either one opens the same sheet.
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

                        // The sheet host is composed whenever alerts are configured, even when no
                        // banner is showing. Its visibility comes only from the saved flag, and
                        // dismissing it resets the flag to false.
                        if (showDataUsageAlertBanner) {
                            val onHighSpeedDataLimitDismiss =
                                remember(highSpeedDataLimitAlertShown) { {
                                    highSpeedDataLimitAlertShown.value = false
                                } }
                            // modalMessage comes from the config, and the safe call passes null
                            // only if the config is absent. That cannot happen inside this branch,
                            // because showDataUsageAlertBanner requires a config.
                            FwaHighSpeedDataLimitBottomSheetHost(
                                visible = highSpeedDataLimitAlertShown.value,
                                modalMessage = dataUsageAlertConfig?.modalMessage,
                                onDismiss = onHighSpeedDataLimitDismiss
                            )
                        }

                        // A larger 36dp gap is used only for isStraightTalk() cards drawn without
                        // actions whose data gifting flag is set. Every other active card gets
                        // 8dp.
                        if (ConstantsUILibV2.isStraightTalk() && !showActions && myPlan.dataGiftingInfo.dataGiftingFlag) {
                            Spacer(Modifier.padding(bottom = dimensionResource(R.dimen.space_36dp)))
                        } else {
                            Spacer(Modifier.padding(bottom = dimensionResource(R.dimen.space_8dp)))
                        }

                        // The sim swap notice is a bold heading and newline followed by a
                        // Medium-weight body. Its change plan link reports "change_plan", and it
                        // has no close icon.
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

                            // isAccessible follows isVisible, so the notice is exposed to
                            // accessibility only when the card itself is.
                            VerizonSTSnackBar(
                                message = "",
                                annotatedMessage = message,
                                icon = R.drawable.ic_snackbar_error,
                                backgroundColor = snackBarBackground,
                                redirectLinkText = stringResource(R.string.change_plan_cta),
                                crossIconClick = {},
                                onRedirectClick = {
                                    onNavigateTo("change_plan")
                                },
                                showCloseIcon = false,
                                useAnnotatedMessage = true,
                                isAccessible = isVisible
                            )
                        }
                    }
                }
            }

            // Video setting button for data optimizer plans
            if (GlobalLibraryValues.getDataOptimizer() && showActions && myPlan.cardType == CardType.Active) {
                // The first two part numbers get the video setting button only when the carrier
                // string equals the literal checked below. The two tablet part numbers get it for
                // any carrier, and any other part number gets no button.
                if (myPlan.planPartNumber == "STAPP20055" || myPlan.planPartNumber == "STAPP0065ILD") {
                    if (myPlan.carrier.contentEquals("VZW")) {
                        VideoSettingButton(onNavigateTo, Modifier.align(Alignment.Start))
                    }
                } else if (myPlan.planPartNumber == "STAPP0060TABLET" || myPlan.planPartNumber == "STAPP0050TABLET") {
                    VideoSettingButton(onNavigateTo, Modifier.align(Alignment.Start))
                }
            }
            // The footer depends on two view model checks on the card type. Only when actions are
            // shown and neither check is true does the card get the wearable row and the broadband
            // facts link. Otherwise a details or reactivate button is chosen by card type.
            var isMatchWithDeviceStatus =
                dashboardViewModel.isMatchWithDeviceStatus(myPlan.cardType)
            var isInactiveCardType = dashboardViewModel.isInactiveCardType(myPlan.cardType)
            if (showActions && !isMatchWithDeviceStatus && !isInactiveCardType) {
                // The wearable row needs both a wearable-enabled plan and isStraightTalk(). It
                // passes installed = false, which hides that row from accessibility while still
                // drawing it.
                if (myPlan.isWearableEnabled && ConstantsUILibV2.isStraightTalk()) {
                    MyWearableDeviceForPlan(stringResource(R.string.smartwatch_active), false)
                }
                // The broadband facts link is shown on every card that reaches this branch,
                // aligned to the start of the card body.
                BroadBandFactsButton(onNavigateTo, Modifier.align(Alignment.Start))
            } else {
                val context = LocalContext.current
                when (myPlan.cardType) {
                    // Inactive lines whose deviceType is "HOME_INTERNET" get no footer button.
                    // Every other inactive line gets the reactivate button.
                    CardType.Inactive -> {
                        if (myPlan.deviceType != "HOME_INTERNET") {
                            // The plan's data gifting flag is passed as constraintSetHorizontal,
                            // which decides whether the button gets its own 16dp top gap.
                            MyPlanGetPlanDetailsButtonST(
                                context = context,
                                dashboardViewModel = dashboardViewModel,
                                cardType = myPlan.cardType,
                                onNavigateTo = onNavigateTo,
                                isVisible = isVisible,
                                constraintSetHorizontal = myPlan.dataGiftingInfo.dataGiftingFlag,
                                currentPlan = myPlan,
                            )
                        }
                    }

                    CardType.New, CardType.Used, CardType.Refurbish, CardType.RiskAssessment, CardType.Stolen -> {
                        val isMixedDeviceStatus = dashboardViewModel.hasMixedDeviceStatus()
                        val isAllRiskAssessmentOrStolen = dashboardViewModel.hasAllStolenRiskAssessmentLines()
                        // New, used, refurbished, risk assessment and stolen lines share the
                        // reactivate button. Its tap behaviour is still split by card type inside
                        // the button.
                        MyPlanGetPlanDetailsButtonST(
                            context = context,
                            dashboardViewModel = dashboardViewModel,
                            cardType = myPlan.cardType,
                            onNavigateTo = onNavigateTo,
                            isVisible = isVisible,
                            constraintSetHorizontal = myPlan.dataGiftingInfo.dataGiftingFlag,
                            currentPlan = myPlan,
                        )
                    }

                    CardType.Pending, CardType.ActivationInProgress -> {
                        // Pending and activation lines get the get_details button, which does
                        // nothing when tapped.
                        MyPlanGetPlanDetailsButtonST(
                            context = context,
                            dashboardViewModel = dashboardViewModel,
                            cardType = myPlan.cardType,
                            onNavigateTo = onNavigateTo,
                            isVisible = isVisible,
                            constraintSetHorizontal = myPlan.dataGiftingInfo.dataGiftingFlag,
                            currentPlan = myPlan,
                        )
                    }

                    // Port-in lines get no footer button at all.
                    CardType.PortInProgress -> {}
                    CardType.Active -> {
                        // Active lines reach this button only when showActions is false or one of
                        // the view model checks matched. Its tap reports "my_plans".
                        MyPlanGetPlanDetailsButtonST(
                            context = context,
                            dashboardViewModel = dashboardViewModel,
                            cardType = myPlan.cardType,
                            onNavigateTo = onNavigateTo,
                            isVisible = isVisible,
                            constraintSetHorizontal = myPlan.dataGiftingInfo.dataGiftingFlag,
                            currentPlan = myPlan,
                        )
                    }
                }
            }

        }
    }
}

// Background colour of a plan card for the given card type.
fun getColorByCardTypeST(cardType: CardType): Color {
    // Every card type is listed and there is no else, so this when expression must stay
    // exhaustive. Adding a CardType value fails to compile until it is given a colour here.
    return when (cardType) {
        CardType.Active -> myPlansBackground
        CardType.Pending, CardType.ActivationInProgress, CardType.PortInProgress -> myPlansPendingStatusBackground
        CardType.Inactive -> myPlansInActiveStatusBackground
        CardType.New, CardType.Used, CardType.Refurbish, CardType.Stolen, CardType.RiskAssessment -> myPlanCardDSBackgroundTF
    }
}

/**
 * Draws one bullet row of plan details: a checkmark icon and a 12sp line of text. The icon tint is
 * black for isTotal() and Unspecified otherwise, so other brands draw the drawable in its own
 * colours, and isSelnonia() picks the green tick drawable.
 */
@Composable
private fun PlanDetailsWithBulletPointsST(
    text: String,
    isContentVisible: Boolean,
) {
    val isTotal = ConstantsUILibV2.isTotal()
    val isSelnoNia = ConstantsUILibV2.isSelnonia()
    val iconColor = if (isTotal) Color.Black else Color.Unspecified
    // Total is checked first and wins even if isSelnonia() is also true.
    val textColor = if (isTotal) Color.Black else if (isSelnoNia) myPlanstextBlackcolorTF else Color.White
    val updatedIcon = if (isSelnoNia) {
        R.drawable.green_tick_tf
    } else {
        R.drawable.ic_checkmark
    }
    // The painter is resolved once per composition, from whichever drawable was chosen above.
    val iconResource = painterResource(updatedIcon)
    Row(
        modifier = Modifier
            .padding(bottom = dimensionResource(R.dimen.space_10dp))
            .semantics(mergeDescendants = true) {
                // Hidden from accessibility services while the content is not shown
                if (!isContentVisible) {
                    invisibleToUser()
                }
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = iconResource,
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(R.dimen.space_22dp))
                .padding(end = dimensionResource(R.dimen.space_8dp)),
            tint = iconColor
        )
        // The text wraps freely, with no maxLines, so a long detail line grows the row instead of
        // being cut off.
        Text(
            text = text,
            color = textColor,
            fontSize = 12.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontFamily = brandingFont,
            textAlign = TextAlign.Left,
            lineHeight = 18.sp
        )
    }
}

// Clickable row with the video settings icon and label; reports a fixed key when tapped.
@Composable
private fun VideoSettingButton(
    onClick:(String)->Unit,
    modifier : Modifier,
){
    // The row is merged for accessibility and clickable as a button, so the icon and label read as
    // one control. Tapping it reports "videosetting_dialog" to onClick.
    Row(
        modifier = modifier
            .wrapContentWidth()
            .padding(
                start = dimensionResource(R.dimen.space_16dp),
                top = dimensionResource(R.dimen.space_6dp),
                bottom = dimensionResource(R.dimen.space_10dp),
                end = 0.dp
            )
            .semantics(mergeDescendants = true) { }
            .clickable (
                role = Role.Button,
                onClick = {
                    onClick("videosetting_dialog")
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    )
    {
        // The icon has no content description, so the merged label text names the control. Its
        // tint follows the same brand order as the label: isTotal() inherits LocalContentColor,
        // isSelnonia() uses myPlanstextBlackcolorTF, and other brands use white.
        Icon(
            painter = painterResource(R.drawable.ic_video_settings),
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen.space_5dp),
                end = dimensionResource(R.dimen.space_5dp),
            ),
            contentDescription = null,
            tint = if (ConstantsUILibV2.isTotal()){
                LocalContentColor.current
            }else{
                if (ConstantsUILibV2.isSelnonia()){
                    myPlanstextBlackcolorTF
                }else{
                    Color.White
                }
            },
        )

        // Bold 14sp text with the same colour rule as the icon, so icon and label always match.
        Text(
            text = stringResource(R.string.video_streaming),
            color = if (ConstantsUILibV2.isTotal()){
                LocalContentColor.current
            }else{
                if (ConstantsUILibV2.isSelnonia()){
                    myPlanstextBlackcolorTF
                }else{
                    Color.White
                }
            },
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            textAlign = TextAlign.Left,
            lineHeight = 20.sp,
        )
    }
}

// Clickable row with the "show broadband facts" label and an arrow icon,
// whose colors follow the brand and total state.
@Composable
private fun BroadBandFactsButton(
    onTextClick: (String) -> Unit,
    modifier: Modifier
) {
    // The click lambda is remembered per onTextClick, so the clickable keeps the same lambda
    // between recompositions. It always reports "viewBroadbandFactsFlow".
    Row(
        modifier = modifier
            .wrapContentWidth()
            .padding(start = dimensionResource(id = R.dimen.space_24dp),top=dimensionResource(id = R.dimen.space_6dp))
            .semantics(mergeDescendants = true) {}
            .clickable(
                onClick = remember(onTextClick) { { onTextClick("viewBroadbandFactsFlow") } },
                role = Role.Button
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Total is checked before Selnonia, so Total wins if both are true and inherits the
        // surrounding content color; every other brand gets white.
        Text(
            text = stringResource(id = R.string.show_broadband_facts),
            color = if (ConstantsUILibV2.isTotal())
                LocalContentColor.current
            else
                if (ConstantsUILibV2.isSelnonia()) {
                    nicknameColor
                } else {
                    Color.White
                } ,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            textDecoration = TextDecoration.Underline,
            textAlign = TextAlign.Left,
            lineHeight = 20.sp,
        )

        // The arrow is 20dp square with a 5dp start padding, which also shrinks the drawn image
        // inside that box.
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.space_20dp))
                .height(dimensionResource(id = R.dimen.space_20dp))
                .padding(start = dimensionResource(id = R.dimen.space_5dp)),
            tint = if(ConstantsUILibV2.isTotal())
                LocalContentColor.current
            else
                if (ConstantsUILibV2.isSelnonia()) {
                    // For Selnonia, the arrow uses nicknamebackgroundTF while the label uses
                    // nicknameColor.
                    nicknamebackgroundTF
                } else {
                    Color.White
                }
        )
    }
}

// A bordered banner with an error icon, a message and a clickable "more details" link.
@Composable
private fun FwaAlertBanner(
    message: String,
    backgroundColor: Color,
    onClick: () -> Unit
) {
    // The border and the background share the same 16dp rounded shape. Padding comes after both,
    // so the 16dp inset sits inside the coloured area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = Color.Black,
                shape = RoundedCornerShape(16.dp)
            )
            .background(
                backgroundColor,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(dimensionResource(id = R.dimen.space_16dp))
            .semantics(mergeDescendants = true) {}
    ) {
        // The icon and text sit in a top-aligned row, so the icon lines up with the first line of
        // a wrapped message.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                imageVector = Icons.Filled.Error,
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(id = R.dimen.space_20dp)),
                tint = Color.Black
            )
            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.space_5dp)))
            Column {
                // FontWeight(900) is the heaviest standard weight, heavier than the Bold used by
                // the link below.
                Text(
                    text = message,
                    color = Color.Black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(900),
                    fontFamily = brandingFont,
                    lineHeight = 20.sp
                )
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.space_10dp)))
                // Only this link text is clickable, and taps elsewhere on the banner do nothing.
                // The merged semantics on the column let a screen reader read the message and the
                // link as one item.
                Text(
                    text = stringResource(R.string.fwa_more_details),
                    modifier = Modifier.clickable(
                        role = Role.Button,
                        onClick = onClick
                    ),
                    color = Color.Black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = brandingFont,
                    textDecoration = TextDecoration.Underline,
                    lineHeight = 20.sp
                )
            }
        }
    }
}

// Clickable row with the edit label and an arrow icon; a click reports "reactWeb".
@Composable
private fun EditButton(
    onClick: (String) -> Unit,
    modifier: Modifier
) {
    // The row is merged and clickable as a button. Tapping it reports "reactWeb".
    Row(
        modifier = modifier
            .wrapContentWidth()
            .semantics(mergeDescendants = true) {}
            .clickable(role = Role.Button) { onClick("reactWeb") },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = stringResource(R.string.edit_button),
            color = if (ConstantsUILibV2.isTotal()) {
                // isTotal is checked before isSelnonia, so Total wins if both hold; Total inherits
                // the surrounding content color, and other brands get white.
                LocalContentColor.current
            } else if (ConstantsUILibV2.isSelnonia()) {
                myPlanstextBlackcolorTF
            } else {
                Color.White
            },
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,

        )
        // The arrow tint uses the same brand order as the label, so text and arrow match.
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(R.dimen.space_20dp))
                .height(dimensionResource(R.dimen.space_20dp))
                .padding(start = dimensionResource(R.dimen.space_5dp)),
            tint = if (ConstantsUILibV2.isTotal()) {
                LocalContentColor.current
            } else if (ConstantsUILibV2.isSelnonia()) {
                myPlanstextBlackcolorTF
            } else {
                Color.White
            }
        )
    }
}

/**
 * Draws a pill showing the phone number or ESN. When isLayoutContainsTalkBrands is true, the
 * column replaces all child semantics with one description, or hides itself when isVisible is
 * false. Otherwise it merges the child text and sets focused to isVisible. Under isStraightTalk()
 * a bubble icon is drawn below the pill.
 */
@Composable
fun MyPlanDeviceIdentifier(phoneNumberOrESN: String, isVisible: Boolean,isLayoutContainsTalkBrands : Boolean) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .run {
                if (isLayoutContainsTalkBrands) {
                    semantics(mergeDescendants = true) {}
                        .clearAndSetSemantics {
                            if (isVisible) {
                                // isStringWithNumbers decides the spoken form: values it accepts
                                // are read through getSpacedNumber, and any other value is read as
                                // written.
                                contentDescription = if (isStringWithNumbers(phoneNumberOrESN)) {
                                    getSpacedNumber(phoneNumberOrESN)
                                } else {
                                    phoneNumberOrESN
                                }
                            } else {
                                invisibleToUser()
                            }
                        }
                } else {
                    // Merging pulls the child Text's label into this node, so it is read as one
                    // item that takes focus when isVisible is true.
                    semantics(mergeDescendants = true) {
                        focused = isVisible
                        if (!isVisible) {
                            invisibleToUser()
                        }
                    }
                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The text's own description is the getSpacedNumber form with every '-' replaced by a
        // space. The text is a single line that does not wrap, so a long value is clipped instead
        // of moving to a second line.
        Text(
            modifier = Modifier
                .background(nicknamebackground, shape = RoundedCornerShape(15.dp))
                .padding(
                    start = dimensionResource(R.dimen.space_8dp),
                    top = dimensionResource(R.dimen.space_6dp),
                    end = dimensionResource(R.dimen.space_8dp),
                    bottom = dimensionResource(R.dimen.space_6dp)
                )
                .clearAndSetSemantics {
                    contentDescription =
                       getSpacedNumber(phoneNumberOrESN).replace("-", " ")
                },
            text = phoneNumberOrESN,
            color = myPlansTextColorTF,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = brandingFont,
            letterSpacing = TextUnit(1f, TextUnitType.Sp),
            lineHeight = 16.sp,
            softWrap = false,
            maxLines = 1
        )
        // The tint is Unspecified, so the bubble drawable keeps its own colours.
        if(ConstantsUILibV2.isStraightTalk()) {
            Icon(
                painter = painterResource(R.drawable.ic_bubble_st),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(start = dimensionResource(R.dimen.space_50dp)),
                tint = androidx.compose.ui.graphics.Color.Unspecified
            )
        }

    }


}

/**
 * Draws the nickname line in 22sp bold. isLayoutContainsTalkBrands affects accessibility only:
 * when it is false the text is drawn but hidden, and when it is true the description is the
 * nickname, spaced through getSpacedNumber if it contains numbers.
 */
@Composable
fun MyPlanNickName(nickName: String,isLayoutContainsTalkBrands: Boolean) {
    Text(
        modifier = Modifier
            .fillMaxWidth().semantics(mergeDescendants = true) {
                if (!isLayoutContainsTalkBrands) {
                    invisibleToUser()
                }
            }
            .clearAndSetSemantics {
                if (isStringWithNumbers(nickName)) {
                    // Digits are spaced so TalkBack reads them one by one
                    val stringSpaced = getSpacedNumber(nickName)
                    if (isLayoutContainsTalkBrands) {
                        contentDescription = stringSpaced
                    } else {
                        invisibleToUser()
                    }
                } else {
                    if (isLayoutContainsTalkBrands) {
                        contentDescription = nickName
                    } else {
                        invisibleToUser()
                    }
                }
            },
        text = nickName,
        color = nicknameColor,
        fontSize = 22.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = brandingFont,
        letterSpacing = TextUnit(1f, TextUnitType.Sp),
        lineHeight = 30.sp
    )
}

/**
 * Draws the plan name row with an optional price column, then either the wearable line or the plan
 * detail bullets. isMedium switches the name between one Medium-weight span and a Bold name that,
 * for isTotal(), is followed by a Medium-weight second description.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun MyPlanNameST(
    isMedium: Boolean,
    servicePlanNameDescription1: String,
    servicePlanNameDescription2: String,
    isContentDescriptionVisible: Boolean,
    hasSmartWatch: Boolean,
    showPlanDetails: Boolean,
    totalAmount: String = "",
    discountAmount: String = "",
    isPromoActive: Boolean = false,
    count: Int,
    hideAmount: Boolean = false,
    planDetails: List<String>,
    myPlan: MyPlan
) {
    // When isMedium is true and isTotal() holds, the unlimited_plan string replaces
    // servicePlanNameDescription1 entirely.
    val annotatedString = if (isMedium) {
        buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    fontWeight = FontWeight.Medium,
                    fontFamily = brandingFont
                )
            ) {
                if (ConstantsUILibV2.isTotal()) {
                    append(stringResource(R.string.unlimited_plan))
                } else {
                    append(servicePlanNameDescription1)
                }
            }
        }
    } else {
        buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    fontWeight = FontWeight.Bold,
                    fontFamily = brandingFont
                )
            ) {
                append(servicePlanNameDescription1)
            }
            // servicePlanNameDescription2 is appended only for isTotal(). Other brands show just
            // the bold name.
            if (ConstantsUILibV2.isTotal()) {
                withStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.Medium,
                        fontFamily = brandingFont
                    )
                ) {
                    append(servicePlanNameDescription2)
                }
            }
        }
    }
    Row(
        modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f, fill = false) lets the name shrink to leave room for the price column, but
        // not stretch beyond its text.
        Text(
            text = annotatedString,
            modifier = Modifier
                .semantics(mergeDescendants = true) {}
                .clearAndSetSemantics {
                    // The spoken name is the plain text of the annotated string, with its styles
                    // dropped. It is hidden when isContentDescriptionVisible is false.
                    if (isContentDescriptionVisible)
                        contentDescription = annotatedString.toString()
                    else
                        invisibleToUser()
                }
                .weight(1f, fill = false),
            color =
            if (ConstantsUILibV2.isTotal())
                deepBlue
            else if (ConstantsUILibV2.isSelnonia())
                myPlanstextBlackcolorTF
            else
                Color.White,
            fontSize = 18.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontFamily = brandingFont,
            textAlign = TextAlign.Left,
            lineHeight = 24.sp

        )

        // The price column appears only when isTotalAmountPositive accepts totalAmount.
        if (isTotalAmountPositive(totalAmount)) {
            Column(
                modifier = Modifier.wrapContentWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                if (discountAmount != totalAmount) {
                    // Display the discounted amount above the struck-through full price
                    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                        Column(
                            verticalArrangement = Arrangement.SpaceBetween,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // For example, a totalAmount of "30" and a discountAmount of "25" show
                            // an underlined "$25/mo" above a struck-through "$30/mo".
                            AmountText(discountAmount, "discount")
                            Spacer(modifier = Modifier.height(2.dp))
                            // The spoken form is full_plan_price, the amount, then
                            // dollars_per_month, instead of the visible "$30/mo" form.
                            val fullDescription =
                                stringResource(id = R.string.full_plan_price) + totalAmount + stringResource(
                                    id = R.string.dollars_per_month
                                )
                            // "$$totalAmount/mo" yields a literal dollar sign followed by the
                            // amount, for example "$30/mo".
                            Text(
                                text = "$$totalAmount/mo",
                                modifier = Modifier
                                    .semantics(mergeDescendants = true) {}
                                    .clearAndSetSemantics {
                                        if (isContentDescriptionVisible) {
                                            contentDescription = fullDescription
                                        } else {
                                            invisibleToUser()
                                        }
                                    },
                                color = myPlanstextBlackcolorTF,
                                fontSize = 16.sp,
                                fontStyle = null,
                                fontWeight = FontWeight.Normal,
                                fontFamily = brandingFont,
                                textDecoration = TextDecoration.LineThrough,
                                lineHeight = 20.sp
                            )
                        }
                    }
                } else {
                    // With equal amounts, a single price shows only when hideAmount is false and
                    // count is 0. Any non-zero count hides it.
                    if (!hideAmount) {
                        if (count == 0) {
                            AmountText(totalAmount, "")
                        }
                    }
                }
            }
        }
    }

    // Without plan details, the wearable line is shown for isStraightTalk() plans that have a
    // smartwatch.
    if (!showPlanDetails && hasSmartWatch && ConstantsUILibV2.isStraightTalk()) {
        MyWearableDeviceST(
            stringResource(id = R.string.smartwatch_active),
            false
        )
    }
    // Each planDetails string becomes one bullet row. An empty list leaves only the 16dp spacer.
    if (showPlanDetails) {
        Spacer(modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.space_16dp)))

        planDetails.forEach { PlanDetailsWithBulletPointsST(it, isContentDescriptionVisible) }
    }

}

/**
 * Builds the remaining-usage rows for a plan and draws them under a heading. The shared
 * remainingList is cleared first, so each call starts only from this plan's entries; it is filled
 * during composition and read later in the same call.
 */
@Composable
fun RemainingDataInfo(plan: MyPlan) {
        remainingList.clear()
        // Entries are added in a fixed order: minutes, texts, data balance, data plan, hotspot,
        // international balance, international plan, then global calling. The checks are
        // independent, so a plan with both a dataBalance and isDataPlan gets two rows under the
        // data title.
        if(plan.dataUsage?.voiceData.isNullOrBlank().not()) {
            val title = stringResource(id = R.string.minutes)
            // The same localized title is passed as the first two UBIData arguments, and the row's
            // voice value is passed unchanged.
            remainingList.add(
                UBIData(
                    title,
                    title,
                    plan.dataUsage.voiceData
                )
            )
        }
        // Texts follow the same pattern as minutes: added only when smsData is not null or blank.
        if(plan.dataUsage?.smsData.isNullOrBlank().not()) {
            val title = stringResource(id = R.string.texts)
            remainingList.add(
                UBIData(
                    title,
                    title,
                    plan.dataUsage.smsData
                )
            )
        }
        if(plan.dataUsage?.dataBalance.isNullOrBlank().not()) {
            val title = stringResource(id = R.string.data)
            // The data balance is formatted by getDataValue. The carry-over text is filled only
            // when isCaryOverData is true and is empty otherwise.
            remainingList.add(
                UBIData(
                    title,
                    title,
                    getDataValue(plan.dataUsage.dataBalance, plan.dataUsage.configId, plan.dataUsage.dataUnit),
                    caryOverData = if (plan.dataUsage.isCaryOverData) plan.dataUsage.caryOverBalanceData else ""
                )
            )
        }

        if(plan.dataUsage?.isDataPlan == true) {
            val title = stringResource(id = R.string.data)
            // Plan-style rows pass used and total values through getUsedData and getTotalData, add
            // the progress value, and pass true to show a progress bar.
            remainingList.add(
                UBIData(
                    title,
                    title,
                    getUsedData(plan.dataUsage.usedData, plan.dataUsage.configId),
                    getTotalData(plan.dataUsage.totalData, plan.dataUsage.configId),
                    plan.dataUsage.progressBarValue,
                    true
                )
            )
        }

    // The hotspot row is built like the data plan row, but from the hotspot used, total and
    // progress fields.
    if(plan.dataUsage?.isHotspotPlan == true) {
        val title = stringResource(id = R.string.hotspot_data)
        remainingList.add(
            UBIData(
                title,
                title,
                getUsedData(plan.dataUsage.hotspotUsedData, plan.dataUsage.configId),
                getTotalData(plan.dataUsage.hotspotTotalData, plan.dataUsage.configId),
                plan.dataUsage.hotspotProgressBarValue,
                true
            )
        )
    }

        // The international balance is formatted by getBalanceValue, which adds a unit only for
        // certain configIds.
        if(plan.dataUsage?.internationalBalanceData.isNullOrBlank().not()) {
            val title = stringResource(id = R.string.int_roaming)
            remainingList.add(
                UBIData(
                    title,
                    title,
                    getBalanceValue(plan.dataUsage.internationalBalanceData, plan.dataUsage.configId)
                )
            )
        }


    // The international plan row uses the same int_roaming title as the balance row, so a plan
    // with both shows two roaming rows.
    if(plan.dataUsage?.isInternationalPlan == true) {
        val title = stringResource(id = R.string.int_roaming)
        remainingList.add(
            UBIData(
                title,
                title,
                getUsedData(plan.dataUsage.internationalUsedData, plan.dataUsage.configId),
                getTotalData(plan.dataUsage.internationalTotalData, plan.dataUsage.configId),
                plan.dataUsage.internationalProgressBarValue,
                true
            )
        )
    }

    // Global calling shows only when the flag is set and the value parses to a number above zero.
    // "5.00" shows, while "0" parses to 0.0 and hides the row, and "abc" or null fail to parse and
    // fall back to 0.0. The shown value is the currency string followed by the raw value.
    if(plan.dataUsage?.isGlobalCalling == true
        && (plan.dataUsage?.globalCallingData?.toDoubleOrNull() ?: 0.0) > 0) {
        val title = stringResource(id = R.string.global_calling)
        remainingList.add(
            UBIData(
                title,
                title,
                stringResource(id = R.string.data_global_calling_currency) + plan.dataUsage?.globalCallingData.toString()
            )
        )
    }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,

            ) {
           // The heading and rows are drawn only when at least one entry was added. An empty list
           // leaves an empty column.
           if (remainingList.isNotEmpty()) {
            Spacer(modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.space_15dp)))
            Text(
                modifier = Modifier,
                text = stringResource(id = R.string.widget_remaining_string),
                color = nicknameColor,
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp,
                fontFamily = brandingFont,
                textAlign = TextAlign.Left,
                lineHeight = 20.sp
            )
               Spacer(modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.space_20dp)))
               // The global calling row gets an extra 20dp gap above it. The row is found by
               // comparing its title with the global_calling string.
               remainingList.forEachIndexed { index, it ->
                if(it.title == stringResource(id = R.string.global_calling)) {
                    Spacer(modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.space_20dp)))
                }
                // The icon is chosen from the entry's type through getRemainingDataInfoIcons, and
                // the progress bar is shown only for the plan-style rows.
                TFDataUsageDetails(
                    title = it.title,
                    icon = getRemainingDataInfoIcons(it.type),
                    usedData = it.usedData,
                    totalData = it.totalData,
                    progress = it.progressValue,
                    showProgressBar = it.isProgressBar,
                    carryoverData = it.caryOverData
                )

                   // Each row is followed by a 10dp gap, including the last one.
                   Spacer(modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.space_10dp)))
            }

            }
        }
}

// Helpers that pick the icon for a plan line and format the data, balance and usage
// values shown on the dashboard.
@Composable
fun getRemainingDataInfoIcons(key: String): Painter {
    // Keys are compared with localized strings from the current resources, so they match only
    // entries built with the same strings. An unknown key falls back to the data icon.
    return when {
        key == stringResource(R.string.minutes) -> painterResource(R.drawable.ic_minute_icon)
        key == stringResource(R.string.texts) -> painterResource(R.drawable.ic_text_icon)
        key == stringResource(R.string.data) -> painterResource(R.drawable.ic_data_icon)
        key == stringResource(R.string.hotspot_data) -> painterResource(R.drawable.ic_hotspotdata_icon)
        key == stringResource(R.string.int_roaming) -> painterResource(R.drawable.ic_introming_icon)
        key == stringResource(R.string.global_calling) -> painterResource(R.drawable.ic_global_calling)
        else -> painterResource(R.drawable.ic_data_icon)
    }
}

@Composable
fun getDataValue(value: String, configId: String, dataUnit: String): String {
    // A unit is appended only for the listed configIds, and any other configId returns value
    // unchanged. For example, "2.5" with configId "1004" and a blank dataUnit gives "2.5 " plus
    // the data_unit_mb string, and with dataUnit "GB" it gives "2.5 GB".
    var result = value
    val unit = dataUnit.ifBlank { null } // Treat a blank unit as missing

    // For "1018", the unit is skipped when value equals the unlimited string, and the fallback
    // unit is data_unit_gb rather than data_unit_mb.
    when (configId) {
        "1004", "1005", "1015", "1016" -> result += " ${unit ?: stringResource(R.string.data_unit_mb)}"
        "1018" -> if (value != stringResource(R.string.unlimited)) result += " ${unit ?: stringResource(
            R.string.data_unit_gb
        )}"
    }

    return result
}

@Composable
fun getBalanceValue(value: String, configId: String): String {
    val dataSeparator = stringResource(R.string.data_separator)
    val dataUnitGb = stringResource(R.string.data_unit_gb)
    var result = value

    // Only configIds 1001, 1002, 1003 and 1017 get the data_unit_gb suffix, and only when value is
    // not the unlimited string. For example, "3" with "1001" gives "3 " plus the unit.
    when (configId) {
        "1001", "1002", "1003", "1017" -> if (value != stringResource(R.string.unlimited)) {
            result += " $dataUnitGb"
        }
    }
    return result
}

@Composable
fun getUsedData(value: String, configId: String): String {
    val dataLeft = stringResource(R.string.data_left)
    val dataSeparator = stringResource(R.string.data_separator)
    val dataUnitGb = stringResource(R.string.data_unit_gb)

    // configId "1012" gives the value, a space and data_left. Every other configId gives the
    // value, a space, data_unit_gb and data_separator with no space between the last two.
    return if (configId == "1012") {
        "$value $dataLeft"
    } else {
        "$value $dataUnitGb$dataSeparator"
    }
}

@Composable
fun getTotalData(value: String, configId: String): String {
    val dataOf = stringResource(R.string.data_of)
    val dataUnitGb = stringResource(R.string.data_unit_gb)
    // configId "1012" gives a leading space, data_of, the value and data_unit_gb, each separated
    // by spaces. Other configIds give the value directly followed by the unit, with no space, for
    // example "10" plus data_unit_gb.
    return if (configId == "1012") {
        " $dataOf $value $dataUnitGb"
    } else {
        "$value$dataUnitGb"
    }
}

/*
 * Button that leads from a plan card to its details or to reactivation.
 */
@Composable
fun MyPlanGetPlanDetailsButtonST(
    context: Context,
    dashboardViewModel: DashboardViewModel,
    cardType: CardType,
    onNavigateTo: (String) -> Unit,
    isVisible: Boolean,
    constraintSetHorizontal: Boolean = false,
    currentPlan: MyPlan
) {
    // This when is an expression that covers every card type without else, so a new CardType must
    // be added here before the code compiles. Active reads get_plan_details, the pending states
    // read get_details, and the rest read reactivate.
    val buttonText = when (cardType) {
        CardType.Active -> stringResource(R.string.get_plan_details)
        CardType.Pending, CardType.ActivationInProgress, CardType.PortInProgress -> stringResource(
            R.string.get_details
        )

        CardType.Inactive, CardType.New, CardType.Used, CardType.Refurbish, CardType.RiskAssessment, CardType.Stolen ->
            stringResource(R.string.reactivate)
    }
    // The 16dp top gap is added only when constraintSetHorizontal is false. Callers pass the
    // plan's data gifting flag here.
    if (constraintSetHorizontal.not()){
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.space_16dp)))
    }
    val accessibilitySpeakPayName = stringResource(R.string.icon_label_refill)
    val accessibilitySpeakReactivateName = stringResource(R.string.icon_label_refill)
    // Tap handling is split by card type. Active reports "my_plans", Inactive goes to
    // handleReactivationClick with this plan and view model, New, Used and Refurbish report
    // "reActivateNowFlow", and taps for the pending, risk assessment and stolen types do nothing.
    Button(
        onClick = {
            when (cardType) {

                CardType.Active -> {
                    onNavigateTo("my_plans")
                }

                CardType.Pending, CardType.ActivationInProgress, CardType.PortInProgress -> {
                    // No action for these states
                }

                CardType.Inactive -> {
                    // Use the reactivation handler
                    handleReactivationClick(
                        myPlan = currentPlan,
                        dashboardViewModel = dashboardViewModel,
                        refill = accessibilitySpeakPayName,
                        activation = accessibilitySpeakReactivateName,
                        context = context
                    )
                }

                CardType.New, CardType.Used, CardType.Refurbish -> {
                    onNavigateTo("reActivateNowFlow")
                }

                CardType.RiskAssessment, CardType.Stolen -> {
                    // No action for these states
                }
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.space_50dp))
            .padding(
                start = dimensionResource(id = R.dimen.space_24dp),
                end = dimensionResource(id = R.dimen.space_24dp),
            )
            .semantics(mergeDescendants = true) {}
            .clearAndSetSemantics {
                // clearAndSetSemantics replaces the Button's own semantics, so the role and the
                // labelled accessibility click action set here are what a screen reader uses. The
                // action runs its own when over cardType; for example, Active reports "my_plans"
                // and Inactive opens the generic web view with flow "pay".
                role = Role.Button
                if (!isVisible) invisibleToUser()
                onClick(label = buttonText) {
                    when (cardType) {
                        CardType.Active -> {
                            onNavigateTo("my_plans")
                        }

                        CardType.Pending, CardType.ActivationInProgress, CardType.PortInProgress -> {
                            onNavigateTo("")
                        }

                        CardType.Inactive -> {
                            dashboardViewModel.navigateToGenericWebViewActivity(
                                flow = "pay",
                                isDeviceMin = false,
                                pageTitle = accessibilitySpeakPayName,
                                context = context
                            )
                        }

                        CardType.New, CardType.Used, CardType.Refurbish -> {
                            onNavigateTo("")
                        }

                        CardType.RiskAssessment, CardType.Stolen -> {
                            onNavigateTo("")
                        }
                    }
                    // Returning true tells the accessibility framework that the action was
                    // handled.
                    true
                }
            },
        shape = RoundedCornerShape(26.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = Color.Transparent
        ),
        border = BorderStroke(
            width = 1.dp,
            color = planStrokeColor
        ),
    ) {
        // The container and content colours are transparent, so only the border stroke and this
        // text are visible. The text sets its own colour: black for Inactive and myPlansButtonText
        // otherwise.
        Text(
            text = buttonText,
            color =  if (cardType == CardType.Inactive) Color.Black else myPlansButtonText,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Black,
            fontFamily = brandingFont,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    }
}

// Renders the "inactive" plan badge (icon and label). The row's merged semantics are
// hidden from accessibility when the flag is false.
@Composable
fun MyPlanNewUsedRefurbishRiskAssessmentStolenDeviceTF(isMultilineDeviceNotActive: Boolean) {
    // The icon has no description, so the merged item is read only from the in_active label. The
    // badge is drawn whatever the flag is.
    Row(
        modifier = Modifier.semantics(mergeDescendants = true) {
            if (!isMultilineDeviceNotActive) {
                invisibleToUser()
            }
        }
    ) {
        Icon(
            painter = painterResource(R.drawable.inactive_tf),
            contentDescription = null,
            modifier = Modifier.padding(end = dimensionResource(R.dimen.space_6dp)),
            tint = nicknameColor
        )
        Text(
            text = stringResource(R.string.in_active),
            color = nicknameColor,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            letterSpacing = 0.5.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    }
}

// Same badge as above; the row's merged semantics are hidden from accessibility when the flag is false.
@Composable
fun MyPlanInactiveDeviceST(isMultilineDeviceNotActive: Boolean) {
    // Drawn identically to the badge above. The in_active label is the only spoken text, because
    // the icon has no description.
    Row(
        modifier = Modifier.semantics(mergeDescendants = true) {
            if (!isMultilineDeviceNotActive) {
                invisibleToUser()
            }
        }
    ) {
        Icon(
            painter = painterResource(R.drawable.inactive_tf),
            contentDescription = null,
            modifier = Modifier.padding(end = dimensionResource(R.dimen.space_6dp)),
            tint = nicknameColor
        )
        Text(
            text = stringResource(R.string.in_active),
            color = nicknameColor,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            letterSpacing = 0.5.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    }
}

// Draws an icon and a status label for a device transaction that is pending or in
// progress, and hides the row from accessibility when the flag is false.
@Composable
fun MyPlanTransactionPendingDeviceST(isVisible: Boolean, cardType: CardType) {

    // Keyed on the flag so the semantics lambda is rebuilt only when isVisible
    // changes, not on every recomposition.
    val tfDeviceTransactionAccessibility: SemanticsPropertyReceiver.() -> Unit =
        remember(isVisible) {
            {
                when {
                    !isVisible -> {
                        invisibleToUser()
                    }
                }
            }
        }
    // semantics(true, ...) merges descendants, so the icon and status text are read as one item.
    Row(
        modifier = Modifier.semantics(true, tfDeviceTransactionAccessibility),
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top

    ) {
        // Pending, ActivationInProgress and PortInProgress use the transaction pending icon. Any
        // other type draws pause_tf instead.
        Icon(

            painter = if (cardType == CardType.Pending || cardType == CardType.ActivationInProgress || cardType == CardType.PortInProgress) {
                painterResource(R.drawable.ic_transaction_pending)
            } else {
                painterResource(R.drawable.pause_tf)
            },
            contentDescription = null,
            modifier = Modifier.padding(
                end = dimensionResource(R.dimen.space_6dp),
            ),
            tint = myPlanstextBlackcolorTF
        )

        // Port-in gets its own message, pending and activation share transaction_pending, and any
        // other type shows an empty label.
        Text(
            text = when (cardType) {
                CardType.Pending, CardType.ActivationInProgress -> {
                    stringResource(id = R.string.transaction_pending)
                }

                CardType.PortInProgress -> {
                    stringResource(id = R.string.port_in_progress)
                }

                else -> {
                    ""
                }
            },


            color = nicknameColor,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            letterSpacing = 0.5.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,

        )


    }


}

// Shows that the device's data could not be displayed, with a link that asks to reload it.
@Composable
fun FailureDataInfo(
    onRetry: (DeviceInfo) -> Unit,
    deviceInfo: DeviceInfo,
    isVisible: Boolean
) {
    // A 16dp gap is placed before and after the reload box, outside its background.
    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.space_16dp)))
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                Modifier.background(
                    color = dataReload,
                    shape = RoundedCornerShape(
                        dimensionResource(R.dimen.space_8dp)
                    )
                )
            ),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // annotatedStr is the spoken form: data_could_not_be_displayed followed directly by
        // reload_data. It is built separately from the visible text below.
        var annotatedStr =
            buildAnnotatedString {
                append(stringResource(R.string.data_could_not_be_displayed))
                append(stringResource(R.string.reload_data))
            }
        // clearAndSetSemantics on the row replaces its children's semantics, so a screen reader
        // hears annotatedStr rather than the ClickableText content.
        Row(
            modifier = Modifier
                .fillMaxWidth(1f)
                .then(
                    Modifier
                        .semantics(mergeDescendants = true) {
                            if (!isVisible) {
                                invisibleToUser()
                            }
                        }
                        .padding(dimensionResource(R.dimen.space_8dp))
                )
                .clearAndSetSemantics {
                    contentDescription = "${annotatedStr.toString()}"
                },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            val annotatedString = buildAnnotatedString {
                withStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.Medium,
                        fontFamily = brandingFont
                    )
                ) { append(stringResource(R.string.unable_to_display_data)) }
                append("\n")
                // The "click" annotation covers only the reload_data text. pop() closes it, so
                // nothing after it is tappable.
                pushStringAnnotation(tag = "click", annotation = "click")
                withStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.Medium,
                        fontFamily = brandingFont, textDecoration = TextDecoration.Underline
                    )
                ) { append(stringResource(R.string.reload_data)) }
                pop()
            }
            // The icon has no description, so it adds nothing to the spoken text.
            Icon(
                painter = painterResource(id = R.drawable.ic_close_left_tf), contentDescription = null)

            // On tap, the offset is checked against the "click" annotation. A tap on the reload
            // text calls onRetry with this deviceInfo, and a tap on the first line is ignored.
            ClickableText(
                text = annotatedString,
                modifier = Modifier.padding(start = dimensionResource(R.dimen.space_8dp)),
                style = TextStyle(
                    color = deepBlue,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontStyle = FontStyle.Normal,
                    fontFamily = brandingFont,
                    letterSpacing = 0.5.sp,
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp
                ),
                onClick = { offset ->
                    if (annotatedString.getStringAnnotations(
                            tag = "click",
                            start = offset,
                            end = offset
                        ).firstOrNull() != null
                    ) {
                        onRetry(deviceInfo)
                    }
                }
            )
        }
    }
    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.space_16dp)))
}

// With accessibility enabled the outer row takes the choose-plan click, otherwise only the inner row does.
@Composable
private fun ChangePlanCtaButton(
    onNavigateTo: (String) -> Unit,
    modifier: Modifier,
    myPlan: MyPlan,
    focusEnabled: Boolean,
    viewModel: DashboardViewModel = hiltViewModel()
) {
    // AccessibilityManager.isEnabled is read during composition, not observed. Turning
    // accessibility on or off therefore takes effect only when this composable recomposes.
    val context: Context = LocalContext.current
    val accessibilityManager = context.getSystemService(
        Context.ACCESSIBILITY_SERVICE
    ) as AccessibilityManager
    val clickModifierForChoosePlanST = Modifier.getClickModifierForChoosePlanST(onNavigateTo, myPlan)
    // focused is set to focusEnabled, and a false value also hides the merged row from
    // accessibility.
    val ctaAccesibility = modifier
        .fillMaxWidth()
        .semantics(mergeDescendants = true) {
            focused = focusEnabled
            if (!focusEnabled) {
                invisibleToUser()
            }
        }

    // The outer row fills the width and pushes the link to the end. It gets the route click only
    // while accessibility is enabled, so the whole row is one actionable item.
    Row(
        modifier = if (accessibilityManager.isEnabled)
            ctaAccesibility.then(clickModifierForChoosePlanST) else ctaAccesibility,
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Without accessibility, the route click sits on this content-sized inner row, so only the
        // area around the link responds.
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .then(
                    if (!accessibilityManager.isEnabled)
                        clickModifierForChoosePlanST
                    else Modifier
                ),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label has its own clickable, and taps on the text are handled there. With more
            // than one plan in multipleMyPlans it opens the generic web view with "changePlan",
            // otherwise with "pay"; both pass "Change plan" and context with the other arguments.
            Text(
                text = stringResource(id = R.string.change_plan_cta),
                modifier = Modifier.clickable(onClick = {

                    if (viewModel.multipleMyPlans.value.size > 1) {
                        // more than one plan: open the change plan page
                        viewModel.navigateToGenericWebViewActivity(
                            "changePlan",
                            true,
                            "Change plan",
                            context,
                            true
                        )
                    } else {
                        viewModel.navigateToGenericWebViewActivity(
                                "pay",
                                true,
                                "Change plan",
                                context,
                                true
                            )
                        }
                },
                ),
                color = if (ConstantsUILibV2.isTotal()) LocalContentColor.current
                else if (ConstantsUILibV2.isSelnonia()) myPlanstextBlackcolorTF else Color.White,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Medium,
                fontFamily = brandingFont,
                textDecoration = TextDecoration.Underline,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        }
    }
}

// Clickable modifier for choose plan button
fun Modifier.getClickModifierForChoosePlanST(onNavigateTo: (String) -> Unit, myPlan: MyPlan): Modifier {
    // Appends a button-role clickable to the receiver. A plan with simSwapAlert reports
    // "change_plan", and any other plan reports "changePlanDeviceLevelRouteTF".
    return this.then(
        Modifier.clickable(role = Role.Button) {
            if (myPlan.simSwapAlert) {
                onNavigateTo("change_plan")
            } else {
                onNavigateTo("changePlanDeviceLevelRouteTF")
            }
        }
    )
}

/**
 * Draws the wearable add-on block: a divider, a smartwatch row with the given text, and an
 * indented plan_addon label. The installed flag affects accessibility only; when it is false the
 * smartwatch row is hidden, but everything is still drawn.
 */
@Composable
fun MyWearableDeviceForPlan(text: String, installed: Boolean) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(id = R.dimen.space_10dp),
                top = dimensionResource(id = R.dimen.space_5dp),
                end = dimensionResource(id = R.dimen.space_10dp),
                bottom = dimensionResource(id = R.dimen.space_5dp)
            ),
        verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start
    ) {
        // The divider and watch icon tints are white for isStraightTalk() and black otherwise,
        // while the text uses nicknameColor for every brand.
        Icon(
            painter = painterResource(id = R.drawable.ic_divider),
            contentDescription = null,
            modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.space_5dp)),
            tint = if (ConstantsUILibV2.isStraightTalk()) Color.White else Color.Black
        )
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .padding(
                    start = dimensionResource(id = R.dimen.space_10dp),
                    top = dimensionResource(id = R.dimen.space_5dp),
                    end = 0.dp,
                    bottom = dimensionResource(id = R.dimen.space_5dp)
                )
                .semantics(mergeDescendants = true) {
                    // Hidden from accessibility services when not installed
                    if (!installed) {
                        this.invisibleToUser()
                    }
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_smartwatch),
                contentDescription = null,
                modifier = Modifier.padding(start = dimensionResource(id = R.dimen.space_1dp)),
                tint = if (ConstantsUILibV2.isStraightTalk()) Color.White else Color.Black
            )
            Text(
                text = text,
                modifier = Modifier.padding(start = dimensionResource(id = R.dimen.space_5dp)),
                color = nicknameColor,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Medium,
                fontFamily = brandingFont,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
        }
        val contentDescriptionPlanAddon = stringResource(id = R.string.plan_addon)
        Text(
            text = stringResource(id = R.string.plan_addon),
            modifier = Modifier
                .padding(start = dimensionResource(id = R.dimen.space_40dp))
                .semantics(mergeDescendants = true) {
                    if (!installed) {
                        this.invisibleToUser()
                    }
                }
                .clearAndSetSemantics {
                    // The label's spoken text is set explicitly to the plan_addon string through
                    // clearAndSetSemantics.
                    this.contentDescription = contentDescriptionPlanAddon
                },
            color = nicknameColor,
            fontSize = 12.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium,
            fontFamily = brandingFont,
            textAlign = TextAlign.Center,
            lineHeight = 16.sp
        )
    }
}

/**
 * Draws a smartwatch icon and the given text, merged into one accessibility item. The icon tint is
 * white for isStraightTalk() and black otherwise.
 */
@Composable
fun MyWearableDeviceST(text: String, modifier:Boolean) {
    Row(
        Modifier
            .wrapContentWidth()
            .padding(
                top = dimensionResource(R.dimen.space_5dp),
                bottom = dimensionResource(R.dimen.space_5dp)
            )
            .semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_smartwatch),
            contentDescription = null,
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen.space_5dp)
            ),tint = if(ConstantsUILibV2.isStraightTalk())Color.White else Color.Black
        )
        Text(
            text = text,
            color = nicknameColor,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium,
            fontFamily = brandingFont,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
        )
    }
}

/**
 * Draws the sim swap error snackbar. Its close icon is wired to onDismiss and its change plan link
 * to onRedirectLinkClick.
 */
@Composable
fun SnackBarSimSwapErrorState(onDismiss:()->Unit, onRedirectLinkClick:()->Unit){
    // Both strings are resolved up front, so the annotated message builder below only appends
    // them.
    val simSwapNotCompatible= stringResource(R.string.msg_you__swap_is_not_compatible)
    val simSwap72=stringResource(R.string.msg_you__swap_sim_seventy_two)
    val massageSimSwapNotCompatible= buildAnnotatedString {
        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
            append(simSwapNotCompatible)
            // The newline stays inside the bold span so the title and the medium-weight detail
            // render on separate lines, matching useAnnotatedMessage = true.
            append("\n")

        }
        withStyle(
            style = SpanStyle(
                fontWeight = FontWeight.Medium,
            )
        ) {
            append(simSwap72)
        }
    }

    // The message is empty because the bold heading is already carried in annotatedMessage.
    VerizonSTSnackBar(
        message = "",
        annotatedMessage = massageSimSwapNotCompatible,
        icon = R.drawable.ic_snackbar_error,
        backgroundColor = snackBarBackground,
        redirectLinkText = stringResource(R.string.change_plan_cta),
        crossIconClick = onDismiss,
        onRedirectClick = onRedirectLinkClick,
        showCloseIcon = true,
        useAnnotatedMessage = true,
        isAccessible = true
    )
}
/**
 * Draws underlined price text as "$" + value + "/mo", for example "$25/mo" for "25". Only the
 * exact string "discount" adds the plan_after_discounts prefix to the spoken description; any
 * other value, including "", reads the value followed by dollars_per_month.
 */
@Composable
fun AmountText(value: String, isDiscount: String) {
    var displayAmount = ""
    if (isDiscount == "discount") {
        displayAmount =
            stringResource(R.string.plan_after_discounts) + value + stringResource(R.string.dollars_per_month)
    } else {
        displayAmount =
            value + stringResource(R.string.dollars_per_month)
    }

    Text(
        text = "$${value}/mo",
        modifier = Modifier
            .semantics(mergeDescendants = true) {}
            .clearAndSetSemantics {
                // The spoken description replaces the visible "$25/mo" text, so screen readers
                // hear the worded amount instead.
                contentDescription=displayAmount
            },
        color = exploreRewardTextColorTF,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = brandingFont,
        textDecoration = TextDecoration.Underline,
        lineHeight = 20.sp,
    )
}
