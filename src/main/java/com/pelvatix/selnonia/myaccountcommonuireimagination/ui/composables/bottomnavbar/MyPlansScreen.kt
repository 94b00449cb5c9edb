/*
 * Renders the My Plans tab as one scrolling list built from state flows of a shared
 * DashboardViewModel, with the view model's dialogs and an error snackbar layered over it. The
 * screen collects the plan list, reward models and banner flags, and finds the selected line's
 * device type and status by matching its deviceEsn against the view model's lists. It passes these
 * values, plus the mutable selectedIndexState and isBackgroundGrayState holders, to brand-specific
 * section helpers, so a write to either holder from a helper recomposes the whole screen. Brand
 * checks on ConstantsUILibV2 pick which plan item, header and footer go into the list.
 * myPlansOtherHeader reuses the Selnonia header with a fixed device status and banner flag.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.bottomnavbar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.pelvatix.theme.appBackground
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.AnniversaryDeviceCreditDialog
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.CustomDialog
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.PaymentFlowNavigationEffect
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.RenewPinDialog
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.STShowSnackBar
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.RestartDialog
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.VideoSettingDialog
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.CardType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@Composable
fun MyPlansScreen(
    model: DashboardViewModel = hiltViewModel(),
    initialIndex: Int,
    onNavigateToChangePlan: () -> Unit,
    onNavigateToRefillWithPIN: () -> Unit,
    onNavigateToMyPlan: () -> Unit,
    navController: NavHostController
) {
    // These follow the lifecycle, so collection stops while the screen is below the started state;
    // the plan list, both reward models and the footers all read from them.
    val multipleMyPlans by model.multipleMyPlans.collectAsStateWithLifecycle()
    val myPlansZeldaRewardModel by model.myPlansZeldaRewardModel.collectAsStateWithLifecycle()
    val multipleMyRewards by model.multipleSTRewards.collectAsStateWithLifecycle()

    // Seeded from initialIndex only on first composition, because remember has no key, so a later
    // initialIndex does not reset it; the holder itself goes to the sections so they can change
    // the selected line.
    val selectedIndexState = remember { mutableIntStateOf(initialIndex) }
    val selectedIndex by selectedIndexState
    val changePlan by model.myPlansChangePlan.collectAsStateWithLifecycle()
    model.dashBoardZeldaRewardModel.collectAsStateWithLifecycle()
    // Passed as a holder to the Total header, the other-brand header and the Total footer; while
    // it is true, the backdrop below draws gray instead of appBackground.
    val isBackgroundGrayState = remember { mutableStateOf(false) }
    val isBackgroundGray by isBackgroundGrayState

    val scope = rememberCoroutineScope()

    val listState = rememberLazyListState()
    var isResumed by remember { mutableStateOf(false) }

    val context = LocalContext.current

    val deviceTypesList = model.deviceTypesList
    // Recomputed only when the selected index or the plan list changes. An out-of-range index, a
    // null device info or no esn match all fall back to the localized unknown string.
    val deviceType = remember(selectedIndex, multipleMyPlans) {
        deviceTypesList.find {
            it.esn == multipleMyPlans.getOrNull(selectedIndex)?.deviceInfo?.deviceEsn
        }?.type ?: context.getString(R.string.unknown)
    }
    // Null when selectedIndex is outside the list, for example -1 or an empty list, and null is
    // not Active.
    val cardType = (multipleMyPlans.getOrNull(selectedIndex))?.cardType

    val deviceStatusList = model.deviceStatusList
    // Same lookup as the device type, but the fallback is an empty string, which matches none of
    // the status checks below.
    val deviceStatus = remember(selectedIndex, multipleMyPlans) {
        deviceStatusList.find {
            it.esn == multipleMyPlans.getOrNull(selectedIndex)?.deviceInfo?.deviceEsn
        }?.type ?: ""
    }
    // True for an active card or any of the four listed statuses. Example: a non-active card with
    // status DEVICE_NEW gives true, while a non-active card with an empty status gives false.
    val isBannerGone = remember(cardType, deviceStatus) {
        cardType == CardType.Active ||
                deviceStatus == "DEVICE_PASTDUE" ||
                deviceStatus == "DEVICE_NEW" ||
                deviceStatus == "DEVICE_USED" ||
                deviceStatus == "DEVICE_REFURBISH"
    }

    // Resolved here because stringResource needs a composition; the Selnonia plan item receives
    // them as plain strings.
    val selectedLabelRefill = stringResource(R.string.icon_label_refill)
    val activateTitle = stringResource(R.string.ci_webactivation_title)
    LifecycleResumeEffect(Unit) {
        scope.launch {
            model.multipleMyPlans.collectLatest { }
        }
        onPauseOrDispose {
        }
    }

    PaymentFlowNavigationEffect(
        dashboardViewModel = model,
        navController = navController,
    )

    val scrollOffset by remember { derivedStateOf { listState.firstVisibleItemScrollOffset } }
    val firstVisibleItemIndex by remember { derivedStateOf { listState.firstVisibleItemIndex } }
    val lastScrolledBackward by remember { derivedStateOf { listState.lastScrolledBackward } }
    LaunchedEffect(scrollOffset, firstVisibleItemIndex) {
        snapshotFlow { scrollOffset }
            .collectLatest { }
    }

    val showVideoSettingDialog = model.showVideoSettingDialog
    val showRestartVideoSettingDialog = model.showRestartVideoSettingDialog
    model.swimSwapAlertDevices.collectAsStateWithLifecycle()
    val isSnackBarVisible by model.snackBarVisible.collectAsStateWithLifecycle()
    // Both start at null until the flows emit.
    val pegaOfferContent by model.pegaOfferContent.collectAsState(null)
    // The explicit Boolean? type lets the initial value be null, which means availability is not
    // known yet; the effect below waits until both values are non-null.
    val isPegaOfferAvailable by model.isPegaOfferAvailable.collectAsState(null as Boolean?)
    // Used as a list: its size and indices are checked against selectedIndex when deciding offer
    // banner visibility.
    val min = model.min
    val stChangePlan by model.stChangePlan.collectAsStateWithLifecycle()
    val showUpgradeBanner by model.showUpgradeBanner.collectAsStateWithLifecycle()
    val videoSnackBarVisible by model.videoSnackBarVisible.collectAsStateWithLifecycle()
    // Keyed by the offer content's min value and kept across recompositions; the offer banner
    // section receives the same map.
    val showBannerMap = remember { mutableStateMapOf<String, Boolean>() }

    // Keep the first availability seen for each offer line
    LaunchedEffect(isPegaOfferAvailable, pegaOfferContent) {
        val minKey = pegaOfferContent?.min
        val available = isPegaOfferAvailable
        // The containsKey check makes the first value stick: once true is stored for a key, a
        // later false for that key is ignored.
        if (minKey != null && available != null && !showBannerMap.containsKey(minKey)) {
            showBannerMap[minKey] = available
        }
    }

    val minOfferBanner = pegaOfferContent?.min
    // Visible only when a stored flag for the offer's min is true and either there is exactly one
    // line or the selected line's entry equals it. Example: min = [a, b] with offer min b stored
    // as true gives true at selectedIndex 1, false at index 0, and false at -1, which fails the
    // indices check. A missing key or null offer content gives false.
    val isOfferBannerVisible = minOfferBanner?.let { minId ->
        val isBannerVisible = showBannerMap.takeIf { true }?.get(key = minId) ?: false
        isBannerVisible && if (min.size == 1) true
        else selectedIndex in min.indices && min[selectedIndex] == minId
    } ?: false

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(if (isBackgroundGray) Color.Gray else appBackground)
    )

    // Items are added in this order: plan item, header, rewards, footer, offer banner; each is one
    // item, so each scrolls as one unit.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState
    ) {
        // With an empty plan list only the plan item is skipped; the header and the later sections
        // are still added.
        if (multipleMyPlans.isNotEmpty()) {
            // Brand checks run in this order: Total first, then Selnonia, then every other brand.
            // The header section below uses the same order.
            if (ConstantsUILibV2.isTotal()) {
                item {
                    myPlansTotalItem(model, onNavigateToChangePlan, multipleMyPlans, selectedIndexState)
                }
            } else if (ConstantsUILibV2.isSelnonia()) {
                item {
                    myPlansSelnoniaItem(
                        model,
                        onNavigateToChangePlan,
                        multipleMyPlans,
                        selectedLabelRefill,
                        activateTitle,
                        context,
                        multipleMyRewards,
                        isSnackBarVisible,
                        selectedIndexState
                    )
                }
            } else {
                item {
                    myPlansOtherItem(
                        model,
                        onNavigateToChangePlan,
                        multipleMyPlans,
                        multipleMyRewards,
                        isSnackBarVisible,
                        selectedIndexState
                    )
                }
            }
        }

        if (ConstantsUILibV2.isTotal()) {
            item {
                myPlansTotalHeader(
                    onNavigateToChangePlan,
                    model,
                    onNavigateToRefillWithPIN,
                    myPlansZeldaRewardModel,
                    isBackgroundGrayState
                )
            }
        } else if (ConstantsUILibV2.isSelnonia()) {
            item {
                myPlansSelnoniaHeader(
                    model,
                    deviceType,
                    onNavigateToRefillWithPIN,
                    context,
                    deviceStatus,
                    isBannerGone,
                    myPlansZeldaRewardModel,
                    multipleMyPlans,
                    selectedIndexState
                )
            }
        } else {
            item {
                myPlansOtherHeader(
                    model,
                    deviceType,
                    onNavigateToRefillWithPIN,
                    myPlansZeldaRewardModel,
                    multipleMyPlans,
                    selectedIndexState,
                    isBackgroundGrayState
                )
            }
        }

        // Shown for every brand whenever the plans-screen reward model sets its flag.
        if (myPlansZeldaRewardModel.showZeldaRewards) {
            item {
                myPlansZeldaRewards(myPlansZeldaRewardModel)
            }
        }

        // Total always gets its footer. Other brands get a footer only while showUpgradeBanner is
        // true, and exactly one plan picks the single-line footer, so an empty list takes the
        // multi-line branch.
        if (ConstantsUILibV2.isTotal()) {
            item {
                myPlansTotalFooter(
                    isBackgroundGrayState,
                    multipleMyPlans,
                    onNavigateToMyPlan,
                    model,
                    onNavigateToChangePlan,
                    changePlan
                )
            }
        } else if (multipleMyPlans.size == 1) {
            if (showUpgradeBanner) {
                item {
                    myPlansSingleFooter(
                        model,
                        stChangePlan
                    )
                }
            }
        } else {
            if (showUpgradeBanner) {
                item {
                    myPlansMultiFooter(
                        model,
                        stChangePlan
                    )
                }
            }
        }

        // Needs both the StraightTalk brand check and the visibility worked out above.
        if (ConstantsUILibV2.isStraightTalk() && isOfferBannerVisible) {
            item {
                myPlansOfferBanner(pegaOfferContent, model, showBannerMap)
            }
        }
    }

    // Each dialog is driven by its own view model flag and composed after the list, so more than
    // one can be composed at the same time.
    if (model.showDialog.value) {
        CustomDialog(
            setShowDialog = { model.dismissDialog() },
            scrollState = rememberScrollState(),
        )
    }

    if (model.showAnniversaryDialog.value) {
        // An index of -1 falls back to the first plan's name.
        val planName =
            if (selectedIndex != -1) multipleMyPlans[selectedIndex].myPlanName else multipleMyPlans[0].myPlanName
        AnniversaryDeviceCreditDialog(
            setShowDialog = { model.dismissAnniversaryDialog() },
            scrollState = rememberScrollState(),
            planName = planName
        )
    }

    if (model.showRenewPlanPinDialog.value) {
        // Remembered only while this dialog is in the composition, so reopening it starts scrolled
        // to the top.
        val scrollState = rememberScrollState()
        RenewPinDialog(
            setShowDialog = { model.showRenewPlanPinDialog() },
            dashboardViewModel = model,
            dismissShowDialog = { model.dismissRenewPlanPinDialogDialog() },
            scrollState = scrollState,
            onNavigateTo = { onNavigateToRefillWithPIN() })
    }

    if (showVideoSettingDialog.value) {
        VideoSettingDialog(
            setShowDialog = { model.showVideoSettingDialog() },
            dismissShowDialog = { model.dismissRestartVideoSettingDialog() },
            dataSaverStatus = model.dataSaverStatus_2,
            dashboardViewModel = model,
            onNavigateTo = { model.navigateTo("videosetting_update") }
        )
    }
    if (showRestartVideoSettingDialog.value) {
        RestartDialog(
            dismissShowDialog = { model.showRestartVideoSettingDialog.value = it },
            dashboardViewModel = model,
        )
    }

    // Only the error form is used: isSuccess is false and the success message is empty, and
    // dismissing clears the view model flag.
    if (videoSnackBarVisible) {
        STShowSnackBar(
            isSuccess = false,
            onDismiss = { model.setVideoSnackBarVisible(false) },
            onNavigateTo = {},
            successMessage = "",
            errorMessage = stringResource(id = R.string.error_msg_looks_like_something_went_wrong)
        )
    }
}

/**
 * Quick actions of the brands that are neither Total nor Selnonia: the selected line's actions by
 * device type, with no device-status rules.
 */
@Composable
internal fun LazyItemScope.myPlansOtherHeader(
    model: DashboardViewModel,
    deviceType: String,
    onNavigateToRefillWithPIN: () -> Unit,
    myPlansZeldaRewardModel: ZeldaRewardModel,
    multipleMyPlans: List<MyPlan>,
    selectedIndexState: MutableIntState,
    isBackgroundGrayState: MutableState<Boolean>
) {
    // Passes an empty device status and isBannerGone set to true, so the Selnonia header gets no
    // device status and a gone banner; the context is taken from this item's own composition.
    myPlansSelnoniaHeader(
        model, deviceType, onNavigateToRefillWithPIN, LocalContext.current, "", true,
        myPlansZeldaRewardModel, multipleMyPlans, selectedIndexState
    )
}
