/*
 * Builds the account dashboard. It collects the view model's flows into Compose state and works
 * out whether the offer banner should show for the selected line. It scrolls the list back to the
 * top on each resume and feeds scroll changes to the toolbar logic, then hands all of this to
 * DashboardList inside a snack-bar host. For the Selnonia brand, the snack-bar block shows the
 * first raised success message and, separately, a started-new-plan message. The map of banner
 * flags, the selected line index and the pay-now visibility holder are created here and shared
 * with the list, which can read and change them. ShowTransactionProgressPopup wires the
 * transaction progress dialog to the same view model.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import android.content.Context
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import com.selnonia.generic.myaccountlibrary.pega.PegaAccountOfferList
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.PayNow
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.STChangePlanData
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaChangePlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.PaymentFlowNavigationEffect
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.TransactionProgressPopup
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.payment.SnackBarWithContent
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.TFShowSnackBar
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Compose function for the Dashboard
 * @param model data
 * @param navController for navigation
 */
@Composable
fun DashboardScreen(model: DashboardViewModel = hiltViewModel(), navController: NavHostController) {
    val isMultiLineAndLegacyPlansState by model.showMultiLineAndLegacyPlans.collectAsStateWithLifecycle()
    val payNowState by model.payNow.collectAsStateWithLifecycle()
    val multipleMyPlansState by model.multipleMyPlans.collectAsStateWithLifecycle()
    val zeldaChangePlanState by model.zeldaChangePlan.collectAsStateWithLifecycle()
    val dashBoardZeldaRewardModelState by model.dashBoardZeldaRewardModel.collectAsStateWithLifecycle()
    val multipleSTRewardsState by model.multipleSTRewards.collectAsStateWithLifecycle()
    val stChangePlanState by model.stChangePlan.collectAsStateWithLifecycle()
    val isSuccessSnackBarState by model.successSnackBarState.collectAsStateWithLifecycle()
    val successSnackBarState by model.successSnackBarState.collectAsStateWithLifecycle()
    val swimSwapAlertDevicesState by model.swimSwapAlertDevices.collectAsStateWithLifecycle()
    // Holder for pay-now visibility, overwritten on every composition by the swap-alert check
    // further down and passed to the list as a MutableState.
    val isPaynowVisible = remember { mutableStateOf(false) }
    val snackBarVisibleState by model.snackBarVisible.collectAsStateWithLifecycle()
    // Uses collectAsState with an explicit null start, so the offer is null until the flow first
    // emits and no banner can show before then.
    val pegaOfferContentState = model.pegaOfferContent.collectAsState(null)
    // Starts at null, so nothing is recorded for a min until the flow first emits.
    val isPegaOfferAvailableState = model.isPegaOfferAvailable.collectAsState(null as Boolean?)
    // Banner flag per min; the effect below stores only the first availability value it sees for
    // each min, and the same map is passed on to the banner item.
    val showBannerMap = remember { mutableStateMapOf<String, Boolean>() }
    // Read as a plain value rather than collected; selectedIndex indexes into it to match the
    // offer's min against the chosen line.
    val minList = model.min
    // -1 means no line is chosen; any index outside minList keeps the banner hidden unless there
    // is only one min.
    val selectedIndex = remember { mutableStateOf(-1) }
    val isTimerRunningState by model.isTimerRunning.collectAsStateWithLifecycle()
    val showUpgradeBannerState by model.showUpgradeBannerForDashboard.collectAsStateWithLifecycle()

    // Keyed on both values, so it reruns when either changes. It records only the first value for
    // a min: if min "A" first arrives with true, map[A] stays true even if availability later
    // turns false.
    LaunchedEffect(isPegaOfferAvailableState.value, pegaOfferContentState.value) {
        pegaOfferContentState.value?.min?.let { min ->
            val available = isPegaOfferAvailableState.value ?: return@let
            if (!showBannerMap.containsKey(min)) {
                showBannerMap[min] = available
            }
        }
    }
    PaymentFlowNavigationEffect(model, navController)
    // Worked out again on every composition. With minList [a, b], map[b] = true and an offer for
    // b, index 1 shows the banner, while index 0 or -1 hides it.
    val shouldShowPegaOfferBanner = run {
        val pegaMin = pegaOfferContentState.value?.min ?: return@run false
        if (showBannerMap[pegaMin] != true) return@run false

        // With exactly one min, the selection is not checked, nor is whether that min equals the
        // offer's min; only the map flag counts.
        if (minList.size == 1) return@run true

        val selectedIdx = selectedIndex.value
        if (selectedIdx in minList.indices) {
            minList[selectedIdx] == pegaMin
        } else false
    }

    // collectAsState without an initial value, so isPaynow is read from its current StateFlow
    // value.
    val isPaynowState by model.isPaynow.collectAsState()
    val scope = rememberCoroutineScope()
    val lazyListState = rememberLazyListState()
    // Created here and only passed on to toolbarVisibilityEffect; nothing in this composable
    // writes it.
    val isResumed = remember { mutableStateOf(false) }
    // Each resume launches scrollToTopEffect in the composition scope. Because onPauseOrDispose
    // does nothing, a pause does not cancel the job. Leaving composition cancels the scope and the
    // job with it.
    LifecycleResumeEffect(Unit) {
        scope.launch {
            scrollToTopEffect(model, lazyListState)
        }
        onPauseOrDispose { }
    }
    // derivedStateOf notifies readers only when the offset actually changes, not on every read of
    // the list state.
    val firstVisibleItemScrollOffsetState = remember {
        derivedStateOf { lazyListState.firstVisibleItemScrollOffset }
    }
    val firstVisibleItemIndexState = remember {
        derivedStateOf { lazyListState.firstVisibleItemIndex }
    }
    val lastScrolledBackwardState = remember {
        derivedStateOf { lazyListState.lastScrolledBackward }
    }
    // The offset and index are read as keys during composition, so the screen recomposes and this
    // effect restarts on each change. snapshotFlow emits the current offset at once, and
    // collectLatest cancels an unfinished toolbarVisibilityEffect call when a newer offset
    // arrives.
    LaunchedEffect(
        firstVisibleItemScrollOffsetState.value,
        firstVisibleItemIndexState.value,
    ) {
        snapshotFlow { firstVisibleItemScrollOffsetState.value }.collectLatest {
            toolbarVisibilityEffect(
                it,
                model,
                firstVisibleItemIndexState,
                lastScrolledBackwardState,
                isResumed,
                firstVisibleItemScrollOffsetState
            )
        }
    }
    // Runs in composition on every recomposition. Pay-now is visible only when
    // ConstantsUILibV2.isStraightTalk() holds and the swap-alert list has entries, and the view
    // model is told the same value each time.
    if (ConstantsUILibV2.isStraightTalk() && !swimSwapAlertDevicesState.isNullOrEmpty()) {
        isPaynowVisible.value = true
        model.updateIsPaynow(true)
    } else {
        isPaynowVisible.value = false
        model.updateIsPaynow(false)
    }
    // Unlike the check above, this does not test the brand, and it calls into the view model on
    // every recomposition while the swap-alert list is non-empty.
    if (swimSwapAlertDevicesState.isNullOrEmpty().not()) {
        model.checkAndShowSnackbar()
    }

    // Resolved here because stringResource must run in composition; the list receives plain
    // strings.
    val refillLabel = stringResource(id = R.string.icon_label_refill)
    val webActivationTitle = stringResource(id = R.string.ci_webactivation_title)
    val context = LocalContext.current

    // The list is the main content and the snack bars are drawn through snackBarBlock; only the
    // Selnonia brand fills that block.
    SnackBarWithContent(
        content = {
            DashboardList(
                lazyListState,
                payNowState,
                model,
                multipleMyPlansState,
                refillLabel,
                webActivationTitle,
                isPaynowState,
                isTimerRunningState,
                navController,
                mContext = context,
                multipleSTRewardsState,
                snackBarVisibleState,
                dashBoardZeldaRewardModelState,
                zeldaChangePlanState,
                showUpgradeBannerState,
                stChangePlanState,
                shouldShowPegaOfferBanner,
                pegaOfferContentState,
                isPaynowVisible,
                selectedIndex,
                showBannerMap
            )
        },
        snackBarBlock = {
            if (ConstantsUILibV2.isSelnonia()) {
                // A when with boolean branches shows only the first flag that is true, so the
                // order sets priority. If payment success and change-plan success are both raised,
                // the payment message shows until its dismissal clears that flag; then the
                // change-plan message follows.
                when {
                    model.showPaymentSuccessfulSnackBarUiMessage.value -> {
                        with(model) {
                            // Inside with(model), the getTf title and message calls resolve on the
                            // view model.
                            TFShowSnackBar(
                                isVisible = true,
                                onDismiss = {
                                    model.showPaymentSuccessfulSnackBarUiMessage.value = false
                                    GlobalLibraryValues.setPaymentSuccessful(false)
                                },
                                onCheckDetails = {},
                                title = getTfRefillAndReactivationTitle(),
                                message = getTfRefillAndReactivationMsg(),
                                cta = stringResource(R.string.payment_detail)
                            )
                        }
                        // Called from composition, so it runs again on each recomposition while
                        // the payment flag stays true, not just once.
                        model.startTimerAfterPayment()
                    }

                    // Dismissal here clears only the view-model flag; no GlobalLibraryValues flag
                    // is reset for a plan change.
                    model.showChangePlanSuccessSnackBarUiMessage.value -> {
                        with(model) {
                            TFShowSnackBar(
                                isVisible = true,
                                onDismiss = {
                                    model.showChangePlanSuccessSnackBarUiMessage.value = false
                                },
                                onCheckDetails = {},
                                title = getTfChangePlanTitle(),
                                message = getTfChangePlanMsg(),
                                cta = stringResource(R.string.payment_detail)
                            )
                        }
                    }

                    // This branch and the ones after it reset two flags on dismissal: the
                    // view-model flag hides the bar now, and the matching GlobalLibraryValues flag
                    // is reset so the message is not raised again from it.
                    model.showAutoRefillEnrolledSnackBarUiMessage.value -> {
                        TFShowSnackBar(
                            isVisible = true,
                            onDismiss = {
                                model.showAutoRefillEnrolledSnackBarUiMessage.value = false
                                GlobalLibraryValues.setWebViewAutoRefillEnrolled(false)
                            },
                            onCheckDetails = {},
                            title = stringResource(R.string.auto_refill_enrolled_message),
                            message =  "",
                            cta = ""
                        )
                    }

                    model.showAutoRefillEnrolledCancelledUiMessage.value -> {
                        TFShowSnackBar(
                            isVisible = true,
                            onDismiss = {
                                model.showAutoRefillEnrolledCancelledUiMessage.value = false
                                GlobalLibraryValues.setWebViewAutoRefillCancelled(false)
                            },
                            onCheckDetails = {},
                            title = stringResource(R.string.auto_refill_enrollment_cancelled_message),
                            message =  "",
                            cta = ""
                        )
                    }

                    model.showPaymentMethodUpdatedUiMessage.value -> {
                        TFShowSnackBar(
                            isVisible = true,
                            onDismiss = {
                                model.showPaymentMethodUpdatedUiMessage.value = false
                                GlobalLibraryValues.setWebViewPaymentMethodUpdated(false)
                            },
                            onCheckDetails = {},
                            title = stringResource(R.string.payment_method_update_message),
                            message =  "",
                            cta = ""
                        )
                    }

                    model.showRedemptionSuccessfulSnackBarUiMessage.value -> {
                        TFShowSnackBar(
                            isVisible = true,
                            onDismiss = {
                                model.showRedemptionSuccessfulSnackBarUiMessage.value = false
                                GlobalLibraryValues.setWebViewRedemptionSuccessful(false)
                            },
                            onCheckDetails = {},
                            title = stringResource(R.string.redemption_success_message),
                            message =  "",
                            cta = ""
                        )
                    }

                    // Unlike the other web-view results, this bar passes a call-to-action label,
                    // while onCheckDetails still does nothing.
                    model.showILDAddonSuccessfulSnackBarUiMessage.value -> {
                        TFShowSnackBar(
                            isVisible = true,
                            onDismiss = {
                                model.showILDAddonSuccessfulSnackBarUiMessage.value = false
                                GlobalLibraryValues.setWebViewILDAddonSuccessful(false)
                            },
                            onCheckDetails = {},
                            title = stringResource(R.string.ild_success_message),
                            message =  "",
                            cta = stringResource(R.string.ild_cta_button)
                        )
                    }

                    model.showDataAddOnSuccessfulSnackBarUiMessage.value -> {
                        TFShowSnackBar(
                            isVisible = true,
                            onDismiss = {
                                model.showDataAddOnSuccessfulSnackBarUiMessage.value = false
                                GlobalLibraryValues.setWebViewDataAddonSuccessful(false)
                            },
                            onCheckDetails = {},
                            title = stringResource(R.string.add_on_success_message),
                            message =  "",
                            cta = ""
                        )
                    }

                    model.showTextAddOnSuccessfulSnackBarUiMessage.value -> {
                        TFShowSnackBar(
                            isVisible = true,
                            onDismiss = {
                                model.showTextAddOnSuccessfulSnackBarUiMessage.value = false
                                GlobalLibraryValues.setWebViewTextAddonSuccessful(false)
                            },
                            onCheckDetails = {},
                            title = stringResource(R.string.add_on_success_message),
                            message =  "",
                            cta = ""
                        )
                    }

                    // Like the payment branch, this starts the timer from composition each time it
                    // recomposes while the activation flag is true.
                    model.showActivationSuccessSnackBar.value -> {
                        TFShowSnackBar(
                            isVisible = true,
                            onDismiss = {
                                model.showActivationSuccessSnackBar.value = false
                                GlobalLibraryValues.setActivationCompleted(false)
                            },
                            onCheckDetails = {},
                            title = stringResource(R.string.ci_branded_activated_notification),
                            message =  stringResource(R.string.ci_notification_desc),
                            cta = ""
                        )
                        model.startTimerAfterPayment()
                    }

                    // Dismissing this bar raises the started-new-plan flag, so the follow-up bar
                    // below appears as this one closes.
                    model.showDataAddLineSuccessfulSnackBarUiMessage.value -> {
                        TFShowSnackBar(
                            isVisible = true,
                            onDismiss = {
                                model.showDataAddLineSuccessfulSnackBarUiMessage.value = false
                                GlobalLibraryValues.setWebViewDataAddlineSuccessful(false)
                                model.showStartedNewPlanSuccessfulSnackBarUiMessage.value = true
                            },
                            onCheckDetails = {},
                            title = stringResource(R.string.phone_purchase_successful),
                            message =  "",
                            cta = ""
                        )
                    }

                    model.showDataFwaActivationSuccessfulSnackBarUiMessage.value -> {
                        TFShowSnackBar(
                            isVisible = true,
                            onDismiss = {
                                model.showDataFwaActivationSuccessfulSnackBarUiMessage.value = false
                                GlobalLibraryValues.setFwaActivationSuccessful(false)
                            },
                            onCheckDetails = {},
                            title = stringResource(R.string.ci_branded_activated_notification),
                            message = stringResource(R.string.ci_home_internet_notification_desc),
                            cta = "",
                        )
                    }

                }
                // Outside the when, so this bar can show at the same time as a when branch instead
                // of waiting its turn.
                if (model.showStartedNewPlanSuccessfulSnackBarUiMessage.value) {
                    TFShowSnackBar(
                        isVisible = true,
                        onDismiss = {
                            model.showStartedNewPlanSuccessfulSnackBarUiMessage.value = false
                        },
                        onCheckDetails = {},
                        title = stringResource(R.string.you_successfully_started_your_new_plan),
                        message =  "",
                        cta = ""
                    )
                }
            }
        }
    )
}

/**
 * Closing the dialog both dismisses it and stops the payment timer. The "reActivateNowFlow" route
 * first selects plan 0 when the single line is inactive. Both branches navigate to the same route,
 * so that selection is the only difference.
 */
@Composable
fun ShowTransactionProgressPopup(dashboardViewModel: DashboardViewModel) {
    // Remembered here so the dialog's scroll position survives recomposition of the popup.
    val state: ScrollState = rememberScrollState()
    TransactionProgressPopup(
        setShowDialog = {
            dashboardViewModel.dismissTransactionProgressDialog()
            dashboardViewModel.stopTimerAfterPayment()
        },
        scrollState = state,
        onNavigateTo = {
            if (it.equals("reActivateNowFlow")) {
                if (dashboardViewModel.isInactiveSingline.value) {
                    dashboardViewModel.updateMyPlanSelected(0)
                }
                dashboardViewModel.navigateTo(it)
            } else dashboardViewModel.navigateTo(it)
        },
        isInactiveSingline = dashboardViewModel.isInactiveSingline.value,
        "",
        dashboardViewModel = dashboardViewModel,
        context = LocalContext.current
    )
}

/**
 * The dashboard's list, top to bottom: the brand's snack bars, the greeting with the pay-now card,
 * the plan cards (shimmering placeholders until the plans arrive), the rewards card, the upcoming
 * refills, the change-plan promotion and the offer banner. The item bodies read the values through
 * states, so a click handler sees the current value, not the one of its composition.
 */
@Composable
internal fun DashboardList(
    lazyListState: LazyListState,
    payNowState: PayNow,
    model: DashboardViewModel,
    multipleMyPlansState: List<MyPlan>,
    refillLabel: String,
    webActivationTitle: String,
    isPaynowState: Boolean,
    isTimerRunningState: Boolean,
    navController: NavHostController,
    mContext: Context,
    multipleSTRewardsState: List<ZeldaRewardModel>,
    snackBarVisibleState: Boolean,
    dashBoardZeldaRewardModelState: ZeldaRewardModel,
    zeldaChangePlanState: ZeldaChangePlan,
    showUpgradeBannerState: Boolean,
    stChangePlanState: STChangePlanData,
    shouldShowPegaOfferBanner: Boolean,
    pegaOfferContentState: State<PegaAccountOfferList.PegaOffer?>,
    isPaynowVisible: MutableState<Boolean>,
    selectedIndex: MutableState<Int>,
    showBannerMap: SnapshotStateMap<String, Boolean>
) {
    val multipleMyPlansUiState = rememberUpdatedState(multipleMyPlansState)
    val payNowUiState = rememberUpdatedState(payNowState)
    val isPaynow = rememberUpdatedState(isPaynowState)
    val isTimerRunning = rememberUpdatedState(isTimerRunningState)
    val multipleRewardsUiState = rememberUpdatedState(multipleSTRewardsState)
    val snackBarVisibleCheck = rememberUpdatedState(snackBarVisibleState)
    val zeldaRewardModel = rememberUpdatedState(dashBoardZeldaRewardModelState)
    val stChangePlanPromo = rememberUpdatedState(stChangePlanState)
    // The SIM-swap snack bar closes itself through this flag; a new swap alert shows it again.
    val simSwapSnackBarVisible = remember(isPaynowVisible.value) { mutableStateOf(true) }

    // Items are added in a fixed order, and the brand checks decide which of the leading snack-bar
    // items take part.
    LazyColumn(state = lazyListState, modifier = Modifier.fillMaxSize()) {
        if (ConstantsUILibV2.isStraightTalk()) {
            // Shown only while pay-now is visible and the bar has not closed itself. The remember
            // key resets simSwapSnackBarVisible to true whenever pay-now visibility changes.
            if (isPaynowVisible.value && simSwapSnackBarVisible.value) {
                item { SnackBarItem(model, simSwapSnackBarVisible) }
            }
            // Kept out of the list once the view model marks the reactivate bar as shown, even if
            // showReactivateSnackBar is still true.
            if (model.showReactivateSnackBar.value && !model.isReactivateSnackBarShown.value) {
                item { ReactivateSnackBarItem(model, multipleMyPlansUiState) }
            }
            if (model.showActivationSuccessSnackBar.value) {
                item { ActivationSuccessSnackBarItem(model) }
            }
        } else if (ConstantsUILibV2.isTotal() && model.isInactiveSingline.value) {
            item(content = DashboardInactiveAccountSnackBarItem.inactiveAccountSnackBar)
        }
        // A single item built by DashboardScreenItemsLambda from the updated states, so its
        // handlers read current pay-now and timer values.
        items(
            1,
            itemContent = DashboardScreenItemsLambda(
                model, multipleMyPlansUiState, refillLabel, webActivationTitle, payNowUiState, isPaynow,
                isTimerRunning
            )
        )
        // Tests the raw list, so the placeholder is swapped for the plan cards on the composition
        // in which the plans arrive.
        if (multipleMyPlansState.isEmpty()) {
            items(1, itemContent = DashboardPlanPlaceholderItem.planPlaceholder)
        } else {
            item {
                DashboardMyPlansItem(
                    model, navController, refillLabel, webActivationTitle, mContext, multipleMyPlansUiState,
                    multipleRewardsUiState, snackBarVisibleCheck, selectedIndex
                )
            }
            // The Selnonia brand gets its own item plus an upcoming item for active plans; other
            // brands show the rewards item only when the reward model asks for it.
            if (ConstantsUILibV2.isSelnonia()) {
                item { DashboardTfItem(model, multipleMyPlansUiState) }
                // Computed each time the list content is built; no item is added when there are no
                // active plans.
                val activePlans = model.getActiveMultipleMyPlansList(multipleMyPlansState)
                if (activePlans.isNotEmpty()) {
                    item(content = DashboardScreenItemLambda(activePlans, model))
                }
            } else if (dashBoardZeldaRewardModelState.showZeldaRewards) {
                item { DashboardZeldaItem(zeldaRewardModel, multipleMyPlansUiState) }
            }
        }
        // Placed after the plan cards whether or not the plans have loaded.
        if (showUpgradeBannerState) {
            item { ChangePlanItem(model, stChangePlanPromo) }
        }
        // Uses the flag computed in DashboardScreen, and the item gets the same showBannerMap so
        // it shares the per-min banner state.
        if (shouldShowPegaOfferBanner) {
            item { PegaOfferBannerContent(pegaOfferContentState, model, showBannerMap) }
        }
        // Always the last item, after every conditional item above.
        item(content = DashboardEndSpacerItem.endSpacer)
    }
}
