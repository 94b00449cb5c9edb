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

/**
 * Represents the main UI content for the dashboard screen.
 *
 * This composable is responsible for rendering the appropriate UI based on the app type and user state,
 * including snack bars, dialogs, and payment sections.
 *
 * @param dashboardViewModel The [DashboardViewModel] instance for action handling
 * @param multipleMyPlansUiState State holding a list of [MyPlan] items
 * @param refill Refill value passed on to the reactivation handling
 * @param activation Activation value passed on to the reactivation handling
 * @param payNowUiState State holding [PayNow] details
 * @param isPaynow Pay now flag state
 * @param isTimerRunning Timer running flag state
 */
internal class DashboardScreenContent(
    private val dashboardViewModel: DashboardViewModel,
    private val multipleMyPlansUiState: State<List<MyPlan>>,
    private val refill: String?,
    private val activation: String?,
    private val payNowUiState: State<PayNow>,
    private val isPaynow: State<Boolean>,
    private val isTimerRunning: State<Boolean>
) {
    /**
     * Renders a placeholder until the pay-now balance arrives. After that, only Selnonia renders
     * anything here: the reactivation snackbar, its dialog and the pay-now card.
     */
    @Composable
    fun invoke() {
        // An empty balance is taken to mean the pay-now data has not loaded yet, so the real card
        // is never drawn with a blank balance.
        if (payNowUiState.value.balance.isEmpty()) {
            // Total uses its own shimmer composable. Other brands get a static image with a
            // shimmer overlay at a fixed 230dp height.
            if (ConstantsUILibV2.isTotal()) {
                DashboardPayNowShimmer()
            }
            else {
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
                    Image(
                        painter = painterResource(R.drawable.shimmer_pay_now),
                        contentDescription = null,
                        contentScale = ContentScale.FillBounds,
                        modifier = Modifier.fillMaxSize()
                    )

                    // matchParentSize sizes the overlay to the image box without taking part in
                    // the Box's own measurement, so the 230dp height stays in control.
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
                // Called before the has* checks below; its return value is not used.
                dashboardViewModel.hasDeviceStatus()
                val isMixedPlan = dashboardViewModel.hasMixedDeviceStatus()
                val isAllNewUsedRefurbishPlan = dashboardViewModel.hasAllNewUsedRefurbishLines()
                val isAllRiskOrStolenPlan = dashboardViewModel.hasAllStolenRiskAssessmentLines()
                val isAllInactivePlan = dashboardViewModel.hasAllInactiveLines()

                val csNumber = dashboardViewModel.customerServicePhoneNumber
                // LocalContext can only be read in composable scope, so it is captured here for
                // the click lambdas below.
                val context : Context = LocalContext.current

                // Snackbar
                if (!dashboardViewModel.isReactivateSnackBarShown.value &&
                    dashboardViewModel.showReactivateSnackBar.value &&
                    multipleMyPlansUiState.value.isNotEmpty()
                ) {
                    // The outer condition shows this block only while the snackbar has not been
                    // dismissed, the view model asks for it, and at least one plan exists. The
                    // size == 1 branches below rely on that to call first() safely.
                    val snackbarText = buildAnnotatedString {
                        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                            // The bold headline appears only for a single plan whose lines are all
                            // new/used/refurbished, at risk or stolen, or inactive. With several
                            // plans the bold part stays empty.
                            if (!hasMultiplePlans && (isAllNewUsedRefurbishPlan || isAllRiskOrStolenPlan || isAllInactivePlan)) {
                                val message1 = stringResource(id = R.string.your_plan_inactive)
                                append(message1)
                                // The newline puts the medium-weight detail text on its own line
                                // under the headline.
                                append("\n")
                            }
                        }

                        withStyle(style = SpanStyle(fontWeight = FontWeight.Medium)) {
                            if (multipleMyPlansUiState.value.size == 1) { // Single line case
                                // A single line picks its detail message from its card type. Any
                                // card type not listed falls to the generic reactivation message.
                                when (multipleMyPlansUiState.value.first().cardType) {
                                    CardType.New, CardType.Used, CardType.Refurbish -> {
                                        val message2 = stringResource(id = R.string.active_within_90_days)
                                        append(message2)
                                    }

                                    CardType.RiskAssessment, CardType.Stolen -> {
                                        val message3 = stringResource(id = R.string.risk_assessment_or_stolen_start)
                                        append(message3)
                                        append(" ")

                                        // Calling link
                                        val styleForPhoneLink = TextLinkStyles(
                                            style = SpanStyle(
                                                color = tfErrorText,
                                                textDecoration = TextDecoration.Underline
                                            ))
                                        // stringResource and remember can run inside
                                        // buildAnnotatedString and withStyle because those
                                        // builders are inline. Keying on context and csNumber
                                        // rebuilds the listener when either changes.
                                        val phoneNumberLink = remember(context, csNumber) {
                                            LinkInteractionListener {
                                                openPhoneCallDialer(context, csNumber)
                                            }
                                        }

                                        // Only the phone number itself is clickable. Tapping it
                                        // opens the dialer with csNumber.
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
                                        val message4 = stringResource(id = R.string.risk_assessment_or_stolen_end)
                                        append(message4)
                                    }
                                    else -> {
                                        val message5 = stringResource(id = R.string.reactive_within_90_days)
                                        append(message5)
                                    }
                                }
                            } else {
                                if (isMixedPlan) {
                                    val message8 = stringResource(id = R.string.one_or_more_inactive_lines)
                                    append(message8)
                                } else {
                                    val message9 = stringResource(id = R.string.one_or_more_inactive_lines)
                                    append(message9)
                                }
                            }
                        }
                    }

                    val actionLabel = when{
                        // Comparing with true sends a null result to the next case. The activation
                        // label takes precedence over the reactivation label, and a null label is
                        // passed when neither applies.
                        dashboardViewModel.isActivationFlow() == true -> stringResource(id = R.string.activate_now)

                        dashboardViewModel.isPastDueWithMin() || isAllInactivePlan -> stringResource(id = R.string.reactive_now)

                        else -> null
                    }

                    val onDismissActivateSnackBar = remember(dashboardViewModel) {
                        {
                            // Setting this flag fails the outer snackbar condition, so the
                            // snackbar stays hidden for as long as the flag stays true.
                            dashboardViewModel.isReactivateSnackBarShown.value = true
                        }
                    }

                    // The key is the State object, not its value, so the lambda reads the current
                    // plan list when it is clicked.
                    val onActivatePlanClick = remember(multipleMyPlansUiState, dashboardViewModel,  refill, activation, context) {
                        {
                            // A single line is reactivated directly. Several lines open the
                            // reactivation dialog instead, which is rendered below while
                            // showReactiveDialog is true.
                            if (multipleMyPlansUiState.value.size == 1) {
                                // The ESN position is checked before reactivation runs, the same
                                // order the dialog path uses.
                                dashboardViewModel.checkEsnPositionInMyPlan( multipleMyPlansUiState.value.first().deviceInfo.deviceEsn)
                                handleReactivationClick(
                                    multipleMyPlansUiState.value.first(), dashboardViewModel,  refill, activation, context)
                            } else {
                                dashboardViewModel.showReactiveDialog()
                            }
                        }
                    }

                    VerizonTFSnackBar(
                        action = actionLabel,
                        onDismissClicked = onDismissActivateSnackBar,
                        onActionClick = onActivatePlanClick,
                        messageAnnotatedString = snackbarText,
                        dismissIconResId = R.drawable.ic_tf_close,
                        containerColorResId = snackBarBackground,
                        borderColorResId = tfErrorText,
                        isShowIconDismiss = true
                    )

                    // Show dialog if needed
                    if (dashboardViewModel.showReactiveDialog.value) {
                        // Only the "reActivateNowFlow" route acts; any other route is ignored. The
                        // ESN is written only when selectedDevice is non-null.
                        ReactivateDialog(
                            onClick = remember(dashboardViewModel,  refill, activation, context) { 
                                { route, esn
                                ->
                                if (route == "reActivateNowFlow") {
                                    // Set the selected device ESN
                                    dashboardViewModel.selectedDevice?.deviceEsn = esn
                                    dashboardViewModel.checkEsnPositionInMyPlan(esn)

                                    // Get the plan for the selected ESN
                                    val selectedPlan = dashboardViewModel .getPlanByDeviceInfoByMinOrESN(esn)

                                    // Handle the reactivation for the selected plan
                                    handleReactivationClick(selectedPlan, dashboardViewModel,  refill, activation, context)
                                }
                            }},
                            onDismiss = remember(dashboardViewModel) { 
                                { dashboardViewModel.dismissReactiveDialog() }
                             },
                            deviceList = dashboardViewModel.activationReactivationDeviceList
                        )
                    }

                    // Separates the snackbar from the pay-now card. It is added only when the
                    // snackbar is shown.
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
}
