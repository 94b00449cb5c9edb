/*
 * Builds the dashboard's Compose sections: the pay-now area with its reactivation snackbar and
 * dialog, and the plan carousels for one or several lines. Each composable reads plan, reward and
 * pay-now values from passed-in State objects and sends user actions to the DashboardViewModel or
 * the NavHostController. Route strings from the child composables are mapped in `when` blocks to
 * view-model navigation, reactivation handling or a plain navController.navigate fallback. Each
 * reactivation path first passes the chosen plan index or device ESN to the view model, then calls
 * handleReactivationClick. Remembered lambdas keep callback identity stable across recompositions
 * while their keys stay the same.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.pelvatix.theme.snackBarBackground
import com.pelvatix.theme.tfErrorText
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.VerizonTFSnackBar
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.shimmerEffect
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.loadingShimmer.DashboardPayNowShimmer
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.TFDashboardMultiLinePayNow
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.handleReactivationClick
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.CardType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.PayNow
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.openPhoneCallDialer
import androidx.navigation.NavHostController
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.navigateToMyPlans
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DeviceInfo
import androidx.compose.runtime.MutableState
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getDiscountedAmount
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getTotalAmount

/**
 * Represents the main UI content for the dashboard screen.
 *
 * This composable is responsible for rendering the appropriate UI based on the app type and user state,
 * including snack bars, dialogs, and payment sections.
 *
 * Renders a placeholder until the pay-now balance arrives. After that, only Selnonia renders
 * anything here: the reactivation snackbar, its dialog and the pay-now card.
 *
 * @param dashboardViewModel The [DashboardViewModel] instance for action handling
 * @param multipleMyPlansUiState State holding a list of [MyPlan] items
 * @param refill Refill value passed on to the reactivation handling
 * @param activation Activation value passed on to the reactivation handling
 * @param payNowUiState State holding [PayNow] details
 * @param isPaynow Pay now flag state
 * @param isTimerRunning Timer running flag state
 */
@Composable
internal fun DashboardSectionsContent(
    dashboardViewModel: DashboardViewModel,
    multipleMyPlansUiState: State<List<MyPlan>>,
    refill: String,
    activation: String,
    payNowUiState: State<PayNow>,
    isPaynow: State<Boolean>,
    isTimerRunning: State<Boolean>
) {
        // An empty balance string selects the loading placeholder. Once any balance text is
        // present, the else branch runs and the real sections are built.
        if (payNowUiState.value.balance.isEmpty()) {
            // For the Total app type, the dedicated shimmer composable is used. Any other type
            // gets the static image with the animated overlay built below.
            if (ConstantsUILibV2.isTotal()) {
                DashboardPayNowShimmer()
            }
            else {
                // The fixed 230dp height sizes the placeholder card. The rounded white background
                // is applied before fillMaxWidth, so the shape follows the card's full width.
                Box(
                    modifier = Modifier
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(dimensionResource(id = R.dimen.space_14dp))
                        )
                        .fillMaxWidth()
                        .height(230.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // FillBounds stretches the drawable to the box on both axes, ignoring its
                    // aspect ratio, so the static image fills the whole 230dp card.
                    Image(
                        painter = painterResource(R.drawable.shimmer_pay_now),
                        contentDescription = null,
                        contentScale = ContentScale.FillBounds,
                        modifier = Modifier.fillMaxSize()
                    )

                    // matchParentSize takes the Box's size after the image has been measured,
                    // without changing that size. The shimmer therefore covers the image exactly.
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .shimmerEffect()
                    )
                }
            }
        }
        else {
            //Multiple plan data
            val hasMultiplePlans = multipleMyPlansUiState.value.size > 1
            if (ConstantsUILibV2.isSelnonia()) {
                dashboardViewModel.hasDeviceStatus()
                // These four flags are recomputed from the view model on every recomposition of
                // this branch. They feed both the snackbar text below and the pay-now card at the
                // end, so both read the same values.
                val isMixedPlan = dashboardViewModel.hasMixedDeviceStatus()
                val isAllNewUsedRefurbishPlan = dashboardViewModel.hasAllNewUsedRefurbishLines()
                val isAllRiskOrStolenPlan = dashboardViewModel.hasAllStolenRiskAssessmentLines()
                val isAllInactivePlan = dashboardViewModel.hasAllInactiveLines()

                // The customer-service number is both the visible link text and the dialer target.
                // It is also a key of the remembered link listener, so a changed number produces a
                // new listener.
                val csNumber = dashboardViewModel.customerServicePhoneNumber
                // The context is read from the composition here so that the dialer link and the
                // reactivation handlers all use the same Context instance.
                val context : Context = LocalContext.current

                // Snackbar
                if (!dashboardViewModel.isReactivateSnackBarShown.value &&
                    dashboardViewModel.showReactivateSnackBar.value &&
                    multipleMyPlansUiState.value.isNotEmpty()
                ) {
                    // The message has two spans: an optional bold heading line, then a
                    // medium-weight body. Example: a single Stolen line gives the bold inactive
                    // heading, a newline, then the start text, the underlined clickable number and
                    // the end text.
                    val snackbarText = buildAnnotatedString {
                        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                            // The snackbar only appears with a non-empty plan list, so "not
                            // multiple" means exactly one plan here. The heading is added only
                            // when that line falls into one of the three all-lines groups.
                            if (!hasMultiplePlans && (isAllNewUsedRefurbishPlan || isAllRiskOrStolenPlan || isAllInactivePlan)) {
                                append(stringResource(id = R.string.your_plan_inactive))
                                append("\n")
                            }
                        }

                        withStyle(style = SpanStyle(fontWeight = FontWeight.Medium)) {
                            // With exactly one plan, the body depends on that plan's card type.
                            // Two or more plans take the else branch and get a generic
                            // several-lines message.
                            if (multipleMyPlansUiState.value.size == 1) { // Single line case
                                // New, Used and Refurbish share one message. RiskAssessment and
                                // Stolen get the text with the phone link. Every other card type
                                // falls to the last branch.
                                when (multipleMyPlansUiState.value.first().cardType) {
                                    CardType.New, CardType.Used, CardType.Refurbish -> {
                                        append(stringResource(id = R.string.active_within_90_days))
                                    }

                                    CardType.RiskAssessment, CardType.Stolen -> {
                                        append(stringResource(id = R.string.risk_assessment_or_stolen_start))
                                        append(" ")

                                        // Calling link
                                        val styleForPhoneLink = TextLinkStyles(
                                            style = SpanStyle(
                                                color = tfErrorText,
                                                textDecoration = TextDecoration.Underline
                                            ))
                                        // The remember is keyed on context and csNumber, so the
                                        // same listener object is reused across recompositions
                                        // until either value changes. The listener opens the
                                        // dialer with the number current when it was created.
                                        val phoneNumberLink = remember(context, csNumber) {
                                            LinkInteractionListener {
                                                openPhoneCallDialer(context, csNumber)
                                            }
                                        }

                                        // withLink covers only what is appended inside its block,
                                        // so only the phone number is tappable and styled with the
                                        // error colour and underline. The surrounding sentence
                                        // stays plain medium text.
                                        withLink(
                                            LinkAnnotation.Clickable(
                                                tag = "dialer_link",
                                                styles = styleForPhoneLink,
                                                linkInteractionListener = phoneNumberLink
                                            )
                                        ) {
                                            append(csNumber)
                                        }

                                        append(" ")
                                        append(stringResource(id = R.string.risk_assessment_or_stolen_end))
                                    }
                                    else -> {
                                        // Any card type not listed above gets the generic
                                        // reactivate-within-90-days text.
                                        append(stringResource(id = R.string.reactive_within_90_days))
                                    }
                                }
                            } else {
                                if (isMixedPlan) {
                                    append(stringResource(id = R.string.one_or_more_inactive_lines))
                                } else {
                                    append(stringResource(id = R.string.one_or_more_inactive_lines))
                                }
                            }
                        }
                    }

                    // The first true condition wins. Example: activation flow false, not past due,
                    // all lines inactive gives the reactivate label. The comparison with `true`
                    // lets a null activation result fall through. When nothing matches, the label
                    // is null and the snackbar gets no action text.
                    val actionLabel = when{
                        dashboardViewModel.isActivationFlow() == true -> stringResource(id = R.string.activate_now)

                        dashboardViewModel.isPastDueWithMin() || isAllInactivePlan -> stringResource(id = R.string.reactive_now)

                        else -> null
                    }

                    // Setting this flag makes the first test of the snackbar condition fail on the
                    // next recomposition. That hides the snackbar, the dialog block and the spacer
                    // until the flag is reset elsewhere.
                    val onDismissActivateSnackBar = remember(dashboardViewModel) {
                        {
                            dashboardViewModel.isReactivateSnackBarShown.value = true
                        }
                    }

                    // The keys include the State object, not its list, and the lambda reads
                    // `.value` at click time, so a click uses the current plans. One plan is
                    // handled directly with its ESN and plan. Several plans open the selection
                    // dialog, whose visibility is read just below.
                    val onActivatePlanClick = remember(multipleMyPlansUiState, dashboardViewModel,  refill, activation, context) {
                        {
                            if (multipleMyPlansUiState.value.size == 1) {
                                // The ESN position is checked before handleReactivationClick is
                                // called, so any state it sets is already in place when the
                                // handler runs for this plan.
                                dashboardViewModel.checkEsnPositionInMyPlan( multipleMyPlansUiState.value.first().deviceInfo.deviceEsn)
                                handleReactivationClick(
                                    multipleMyPlansUiState.value.first(), dashboardViewModel,  refill, activation, context)
                            } else {
                                // This sets the view-model state that the
                                // `showReactiveDialog.value` check reads. The dialog therefore
                                // appears on the next recomposition, but only while the snackbar
                                // condition still holds.
                                dashboardViewModel.showReactiveDialog()
                            }
                        }
                    }

                    // The annotated flag tells the snackbar to render annotatedMessage, which
                    // keeps the bold and medium spans and the clickable phone number. The cross
                    // icon runs the dismiss lambda, and the action label runs the activate lambda.
                    VerizonTFSnackBar(
                        actionText = actionLabel,
                        crossIconClick = onDismissActivateSnackBar,
                        onActionClick = onActivatePlanClick,
                        annotatedMessage = snackbarText,
                        backgroundColor = snackBarBackground,
                        textColor = tfErrorText,
                        showCloseIcon = true,
                        annotated = true,
                        accessible = true
                    )

                    // Show dialog if needed
                    if (dashboardViewModel.showReactiveDialog.value) {
                        // Only the reActivateNowFlow route is acted on, and other routes are
                        // ignored. The ESN is written to the selected device, which is skipped
                        // when none is selected. The plan found for that ESN is then reactivated.
                        // setShowDialog closes the dialog through the view model.
                        ReactivateDialog(
                            onNavigateTo = remember(dashboardViewModel,  refill, activation, context) { 
                                { route, esn
                                ->
                                if (route == "reActivateNowFlow") {
                                    // Set the selected device ESN
                                    dashboardViewModel.selectedDevice?.deviceEsn = esn
                                    // The ESN is recorded and its position checked before the plan
                                    // lookup and the reactivation call. This keeps the selection
                                    // in the view model consistent with the plan that is handled.
                                    dashboardViewModel.checkEsnPositionInMyPlan(esn)

                                    // Get the plan for the selected ESN
                                    val selectedPlan = dashboardViewModel .getPlanByDeviceInfoByMinOrESN(esn)

                                    // Handle the reactivation for the selected plan
                                    handleReactivationClick(selectedPlan, dashboardViewModel,  refill, activation, context)
                                }
                            }},
                            setShowDialog = remember(dashboardViewModel) { 
                                { dashboardViewModel.dismissReactiveDialog() }
                             },
                            reactivateDeviceList = dashboardViewModel.activationReactivationDeviceList
                        )
                    }

                    // The spacer is drawn only together with the snackbar, so the pay-now card
                    // sits directly below the top when no snackbar shows.
                    Spacer(Modifier.height(dimensionResource(R.dimen.space_15dp)))
                }

                // The pay-now card is drawn for Selnonia whether or not the snackbar is shown. It
                // receives the count of active plans as well as the total plan count.
                TFDashboardMultiLinePayNow(
                    remember(dashboardViewModel) { { dashboardViewModel.startPayNowNavigation() } },
                    payNowUiState.value,
                    isPaynow.value,
                    hasMultiplePlans,
                    dashboardViewModel.isInactiveSingline.value,
                    isTimerRunning.value,
                    remember(dashboardViewModel) { { dashboardViewModel.showTransactionProgressDialog() } },
                    dashboardViewModel.isActivationPortInProgressPlan.value,
                    dashboardViewModel,
                    dashboardViewModel.getActiveMultipleMyPlansList(multipleMyPlansUiState.value).size,
                    multipleMyPlansUiState.value.size,
                    isMixedPlan,
                    isAllNewUsedRefurbishPlan,
                    isAllRiskOrStolenPlan,
                    context
                    )
            }

        }
}

/**
 * Builds the plan section as a composable lambda and invokes it in place with the pull-refresh
 * flag.
 */
@Composable
internal fun DashboardMyPlansContent(navController: NavHostController,
                                               dashboardViewModel: DashboardViewModel,
                                               refill: String, activation: String,
                                               context: Context, multipleMyPlansUiState: State<List<MyPlan>>,
                                               isContentLoadingForPullRefresh: Boolean) {

    // The call returns a `@Composable (Boolean) -> Unit`. The trailing argument list runs it
    // immediately inside this composition, passing the pull-refresh flag.
    DashboardPlansSectionContent(
        navController = navController,
        dashboardViewModel = dashboardViewModel,
        refill = refill,
        activation = activation,
        context = context,
        multipleMyPlansUiState = multipleMyPlansUiState,
    )(isContentLoadingForPullRefresh)

}

/**
 * Shows a single plan card when there is exactly one plan, otherwise the multi-plan list.
 */
@Composable
private fun DashboardPlansSectionContent(
    navController: NavHostController,
    dashboardViewModel: DashboardViewModel,
    refill: String, activation: String,
    context: Context, multipleMyPlansUiState: State<List<MyPlan>>
): @Composable (Boolean) -> Unit = @Composable { isContentLoadingForPullRefresh: Boolean ->

    val dashboardMyPlans = multipleMyPlansUiState.value
    // Both an empty list and a list of two or more plans go to the multiple-plans composable. Only
    // a size of exactly one selects the single card.
    if (dashboardMyPlans.size == 1 ) {
        val myPlan = multipleMyPlansUiState.value.first()
        // With one plan, every index-based action uses 0. The pull-refresh flag is passed on as
        // autoSelectFirstPage for this card.
        DashboardMultiLineMyPlansSingle(onRouteClick = remember(navController, dashboardViewModel, refill, activation, context) {
            { route: String ->
                when (route) {
                    "my_plans" -> {
                        navController.navigateToMyPlans(0)
                    }
                    "reActivateNowFlow" -> {
                        // The selection index is set before handleReactivationClick, which
                        // receives no plan in this call.
                        dashboardViewModel.updateMyPlanSelected(0)
                        handleReactivationClick(
                            dashboardViewModel = dashboardViewModel,
                            refill = refill,
                            activation = activation,
                            context = context
                        )
                    }
                    else -> {
                        // Routes other than my_plans and reActivateNowFlow are passed unchanged to
                        // the nav controller.
                        navController.navigate(route)
                    }
                }
            }
        },
            onDeviceSelected = remember(dashboardViewModel) {
                {  deviceInfo: DeviceInfo ->
                    dashboardViewModel.performDataUsageBalanceRequest(deviceInfo)
                }
            },
            myPlan = myPlan, autoSelectFirstPage = isContentLoadingForPullRefresh)
    } else {
        // The index i comes from the list composable and is used both for the My Plans navigation
        // and for the reactivation selection. The pull-refresh flag is passed here as
        // isTalkBackEnabled.
        DashboardMultiLineMyPlansMultiple(onNavigateTo = remember(navController, dashboardViewModel, refill, activation, context) {
            { route: String, i: Int ->
                when (route) {
                    "my_plans" -> {
                        navController.navigateToMyPlans(i)
                    }
                    "reActivateNowFlow" -> {
                        // As in the single case, the selection is updated with the tapped index
                        // before handleReactivationClick runs without a plan argument.
                        dashboardViewModel.updateMyPlanSelected(i)
                        handleReactivationClick(
                            dashboardViewModel = dashboardViewModel,
                            refill = refill,
                            activation = activation,
                            context = context
                        )
                    }
                    else -> {
                        // Unmatched routes go straight to the nav controller.
                        navController.navigate(route)
                    }
                }
            }
        },
            onRetry = remember(dashboardViewModel) {
                {  deviceInfo: DeviceInfo ->
                    dashboardViewModel.performDataUsageBalanceRequest(deviceInfo)
                }
            }, multipleMyPlans = dashboardMyPlans, isTalkBackEnabled = isContentLoadingForPullRefresh)
    }

}

/**
 * Dashboard plan section: the single-line layout when there is exactly one plan and one reward,
 * otherwise the multi-line layout.
 */
@Composable
internal fun MyPlansDashboardContent(
    dashboardViewModel: DashboardViewModel,
    navController: NavHostController,
    refill: String,
    activation: String,
    context: Context,
    multipleMyPlansUiState: State<List<MyPlan>>,
    multipleRewardsUiState: State<List<ZeldaRewardModel>>,
    snackBarVisibleCheck: State<Boolean>,
    currentIndex: MutableState<Int>,
    isIntroStateEvaluationEnabled: Boolean
) {
        // The safe call makes a null reward list fail this test. Example: one plan with zero
        // rewards, or two plans with one reward, takes the multi-line branch. In this branch the
        // price fields are looked up by the first plan's MIN. The multi-line branch looks them up
        // by the selected device's MIN instead.
        if (multipleMyPlansUiState.value.size == 1 && multipleRewardsUiState.value?.size == 1) {
            // Each page change updates the view model's plan selection and the caller's
            // currentIndex together, so both agree on the visible page.
            DashboardMultiLineMyPlansSingleST(onPageSelectedEvent = { l ->
                dashboardViewModel.updateDashboardPlanSelected(l)
                currentIndex.value = l
            },
                onRouteSelected = { route ->
                    when (route) {
                        "reActivateNowFlow" -> {
                            // Only one plan exists here, so the selection is fixed at index 0
                            // before reactivation.
                            dashboardViewModel.updateMyPlanSelected(index = 0)
                            handleReactivationClick(
                                dashboardViewModel = dashboardViewModel,
                                refill = refill,
                                activation = activation,
                                context = context
                            )
                        }

                        "enrollInAutoRenewFlow" -> {
                            // Auto-renew enrolment is started by the view model and needs no plan
                            // selection first.
                            dashboardViewModel.startEnrollInAutoPayNavigation()
                        }

                        "change_plan" -> {
                            // The order is select plan 0, then navigateTo, then the legacy
                            // redirect, both receiving the same route string.
                            dashboardViewModel.updateMyPlanSelected(index = 0)
                            dashboardViewModel.navigateTo(route)
                            dashboardViewModel.redirectToLegacyScreens(route)
                        }

                        "SHOW_ANNIVERSARY_DEVICE_CREDIT_DIALOG" -> {
                            // This route opens a dialog through the view model instead of
                            // navigating.
                            dashboardViewModel.showAnniversaryDialog()
                        }

                        "join_lrp" -> {
                            // join_lrp and augeo_dashboard are handed to the view model with the
                            // same route string and no selection change.
                            dashboardViewModel.navigateTo(route)
                        }

                        "anniversaryRedeem" -> {
                            // The plan is selected before navigating, like change_plan but without
                            // the legacy redirect.
                            dashboardViewModel.updateMyPlanSelected(index = 0)
                            dashboardViewModel.navigateTo(route)
                        }

                        "my_plans" -> {
                            // My Plans opens at index 0, matching the single plan.
                            navController.navigateToMyPlans(0)
                        }

                        "LearnMoreWebView" -> {
                            // The two web-view routes are matched only in this single-line
                            // mapping. In the multi-line mapping the same strings would reach
                            // navController.navigate.
                            dashboardViewModel.navigateTo("LearnMoreWebView")
                        }

                        "manageTrialWebView" -> {
                            dashboardViewModel.navigateTo("manageTrialWebView")
                        }

                        "augeo_dashboard" -> {
                            dashboardViewModel.navigateTo(route)
                        }

                        else -> {
                            // Any route not matched above goes straight to the nav controller.
                            navController.navigate(route)
                        }
                    }

                },
                onDeviceClick = { deviceInfo ->
                    dashboardViewModel.performDataUsageBalanceRequest(deviceInfo)
                },
                onSlideSelected = { _ ->
                    dashboardViewModel.updateDataGiftingLayout(
                        multipleMyPlansUiState.value.first().deviceInfo.deviceEsn,
                        multipleMyPlansUiState.value.first().dataGiftingInfo
                    )
                },
                myPlan = multipleMyPlansUiState.value.first(),
                isActive = isIntroStateEvaluationEnabled,
                zeldaRewardModel = multipleRewardsUiState.value!!.first(),
                showZeldaReward = snackBarVisibleCheck.value,
                nickname = getTotalAmount(
                    dashboardViewModel.discountPriceByDeviceModel,
                    multipleMyPlansUiState.value[0].deviceInfo.deviceMin
                ).toString(),
                subtitle = getDiscountedAmount(
                    dashboardViewModel.discountPriceByDeviceModel,
                    multipleMyPlansUiState.value[0].deviceInfo.deviceMin
                ).toString(),
                showDivider = dashboardViewModel.discountPriceByDeviceModel.find { it.deviceMinOrEsn == multipleMyPlansUiState.value[0].deviceInfo.deviceMin }?.shouldShowPlanPrice
                    ?: false,
                footer = dashboardViewModel.customerServicePhoneNumber,
                viewModel = dashboardViewModel,
            )
        } else {
            // Used for zero plans, several plans, a reward count other than one, or a null reward
            // list.
            // Each index callback updates the view model's selection and the local currentIndex
            // together. Callback indices are positions in the plan list, so onGiftDataClick reads
            // the plan at that same position.
            DashboardMultiLineMyPlansMultipleST(onPageSelectedEvent = { l ->
                dashboardViewModel.updateDashboardPlanSelected(l)
                currentIndex.value = l
            },
                onNavigateTo = { route, index ->
                    when (route) {
                        "reActivateNowFlow" -> {
                            // The index comes from the carousel and selects which plan is
                            // reactivated. handleReactivationClick gets no plan argument, so the
                            // selection is set first.
                            dashboardViewModel.updateMyPlanSelected(index = index)
                            handleReactivationClick(
                                dashboardViewModel = dashboardViewModel,
                                refill = refill,
                                activation = activation,
                                context = context
                            )
                        }

                        "reactivate_dialog" -> {
                            // reactivate_dialog is matched only in the multi-line mapping. It
                            // raises the same view-model dialog state that
                            // DashboardSectionsContent reads to show ReactivateDialog.
                            dashboardViewModel.showReactiveDialog()
                        }

                        "enrollInAutoRenewFlow" -> {
                            // Enrolment is started without changing the selected plan.
                            dashboardViewModel.startEnrollInAutoPayNavigation()
                        }

                        "change_plan" -> {
                            // The tapped index is selected first, then the route is passed to
                            // navigateTo and to the legacy redirect, in that order.
                            dashboardViewModel.updateMyPlanSelected(index = index)
                            dashboardViewModel.navigateTo(route)
                            dashboardViewModel.redirectToLegacyScreens(route)
                        }

                        "SHOW_ANNIVERSARY_DEVICE_CREDIT_DIALOG" -> {
                            // This shows the anniversary dialog from the view model instead of
                            // navigating.
                            dashboardViewModel.showAnniversaryDialog()
                        }

                        "join_lrp" -> {
                            // The route is passed on unchanged, leaving the current selection as
                            // it is.
                            dashboardViewModel.navigateTo(route)
                        }

                        "anniversaryRedeem" -> {
                            // The tapped plan is selected before navigating to the redeem route.
                            dashboardViewModel.updateMyPlanSelected(index = index)
                            dashboardViewModel.navigateTo(route)
                        }

                        "my_plans" -> {
                            // My Plans opens at the tapped carousel position, not at 0.
                            navController.navigateToMyPlans(index)
                        }

                        "augeo_dashboard" -> {
                            // The route is passed to the view model with no selection change.
                            dashboardViewModel.navigateTo(route)
                        }

                        else -> {
                            // Any route not matched above, including the two web-view routes, goes
                            // to the nav controller.
                            navController.navigate(route)
                        }
                    }

                },
                onRetry = { deviceInfo ->
                    dashboardViewModel.performDataUsageBalanceRequest(deviceInfo)
                },
                onPaginationDotClick = { index ->
                    dashboardViewModel.updateDataGiftingLayout(
                        multipleMyPlansUiState.value[index].deviceInfo.deviceEsn,
                        multipleMyPlansUiState.value[index].dataGiftingInfo
                    )
                },
                multipleMyPlans = multipleMyPlansUiState.value,

                shouldScrollToPosition = isIntroStateEvaluationEnabled,
                multipleRewards = multipleRewardsUiState.value,
                isLoading = snackBarVisibleCheck.value,
                title = getTotalAmount(
                    dashboardViewModel.discountPriceByDeviceModel,
                    dashboardViewModel.selectedDevice?.deviceMin ?: ""
                ).toString(),
                subtitle = getDiscountedAmount(
                    dashboardViewModel.discountPriceByDeviceModel,
                    dashboardViewModel.selectedDevice?.deviceMin ?: ""
                ).toString(),
                discountPrices = dashboardViewModel.discountPriceByDeviceModel,
                footer = dashboardViewModel.customerServicePhoneNumber,
                viewModel = dashboardViewModel,
            )
        }
}
