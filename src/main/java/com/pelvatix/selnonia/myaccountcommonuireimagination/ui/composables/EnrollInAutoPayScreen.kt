/*
 * Shows the auto-pay enrollment screen and drives it from a shared PaymentViewModel: the screen
 * collects four of its state flows, renders the disclosure and payment section, and sends
 * checkbox, CVV and enroll clicks back to the view model. A LaunchedEffect watches the payment UI
 * state and, once enrollment succeeds or fails in the enroll flow, either closes the flow or
 * restores the previous payment flow and navigates back, depending on the start destination. Both
 * back paths restore the last known flow type before leaving. EnrollInAutoPayContent is stateless
 * and only lays out the disclosure above a pinned payment section.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.payment.PaymentPostTransactionMessage
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.payment.PinnedPaymentBottomSection
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.payment.SnackBarWithContent
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.tfrefreshcomponents.TFRefreshTopAppBar
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.PaymentViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.CreditCardPayment
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.Payment
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.util.Constants.PaymentFlowType

import kotlinx.coroutines.flow.filter

/**
 * The view model is shared with other payment screens, so paymentFlowType and
 * lastKnownPaymentFlowType must already be set correctly when this screen is entered.
 */
@Composable
fun EnrollInAutoPayScreen(
    onNavigateToSelectPaymentMethod: () -> Unit,
    onNavigateBackToPreviousScreen: () -> Unit,
    onChangePaymentFlow: (PaymentFlowType) -> Unit,
    onRetrieveStartDestination: () -> String,
    onCloseEnrollInAutoPayFlow: () -> Unit,
    paymentViewModel: PaymentViewModel
) {

    // Each value is recomposed from a lifecycle-aware collection, so updates stop while the screen
    // is below the started state.
    val selectedPayment by paymentViewModel.selectedPaymentMethod.collectAsStateWithLifecycle()
    val paymentUiState by paymentViewModel.paymentUiState.collectAsStateWithLifecycle()
    val autoRefillDiscount by paymentViewModel.autoRefillDiscount.collectAsStateWithLifecycle()
    val isTermsAndConditionsAccepted by paymentViewModel.isAutoPayTermsAndConditionsAccepted.collectAsStateWithLifecycle()

    // Keyed on paymentUiState, so the effect restarts on every new state and snapshotFlow first
    // emits that current value; a state that passes the filter is therefore handled once per
    // distinct state.
    LaunchedEffect(paymentUiState) {
        snapshotFlow { paymentUiState }
            .filter {
                // The flow-type check keeps results from other payment flows that share this view
                // model from triggering navigation here; only a finished enrollment, success or
                // failure, gets through.
                paymentViewModel.paymentFlowType == PaymentFlowType.EnrollInAutoPayFlow &&
                        (paymentUiState.isEnrollAutoPaySuccess || paymentUiState.isEnrollAutoPayFailed)
            }
            .collect { state ->
                val startDestination = onRetrieveStartDestination()
                // Routing depends on where the enclosing flow started; any start destination other
                // than these two strings is ignored.
                when (startDestination) {
                    "enrollInAutoPay" -> {
                        // When enrollment was the start destination, a failure leaves the user on
                        // this screen; only success closes the flow.
                        if (state.isEnrollAutoPaySuccess) {
                            onCloseEnrollInAutoPayFlow()
                        }
                    }

                    "paymentSummary" -> {
                        // Switch back to the last known payment flow
                        paymentViewModel.lastKnownPaymentFlowType?.let {
                            // The flow type is restored before popping back so the previous screen
                            // sees its own flow again. If lastKnownPaymentFlowType is null,
                            // nothing here runs and the screen stays open.
                            onChangePaymentFlow(it)
                            onNavigateBackToPreviousScreen()
                            if (state.isEnrollAutoPaySuccess) {
                                // On success the account details are reloaded, and the estimate
                                // refresh is passed as that request's callback, so it is not
                                // started alongside the reload.
                                paymentViewModel.performAccountDetailsRequest(dismissProgress = false) {
                                    paymentViewModel.refreshEstimateForCurrentPaymentMethod()
                                }
                            }
                        }

                    }
                }
            }
    }

    // The top-bar back action restores the last known flow only if one exists but always navigates
    // back, unlike the system BackHandler below.
    Scaffold(
        topBar = {
            TFRefreshTopAppBar(
                title = stringResource(R.string.auto_pay_title),
                onBack = {
                    paymentViewModel.lastKnownPaymentFlowType?.let {
                        onChangePaymentFlow(it)
                    }
                    onNavigateBackToPreviousScreen()
                },
                onSupport = {},
                onClose = {},
                hideActionButtons = true
            )
        },
        containerColor = Color.White
    ) { innerPadding ->
        SnackBarWithContent(content = {
            Column(modifier = Modifier.padding(innerPadding)) {
                // Only the disclosure text and flow type are read directly from the view model;
                // the other inputs come from the collected states, so changes to them recompose
                // this content.
                EnrollInAutoPayContent(
                    paymentFlowType = paymentViewModel.paymentFlowType,
                    autoPayDisclosure = paymentViewModel.autoPayDisclosure,
                    selectedPayment = selectedPayment,
                    onCheckedChangeListener = {
                        paymentViewModel.updateAutoPayTermsAndConditions()
                    },
                    isTermsAndConditionsAccepted = isTermsAndConditionsAccepted,
                    onNavigateToSelectPaymentMethod = onNavigateToSelectPaymentMethod,
                    onCVVChanged = { cvv -> paymentViewModel.setCreditCardCVV(cvv) },
                    onClickEnrollInAutoPay = {
                        paymentViewModel.completeTransaction()
                    },
                    autoRefillDiscount = autoRefillDiscount
                )
            }
        }, snackBarBlock = {
            Box(
                modifier = Modifier.padding(top = innerPadding.calculateTopPadding()),
                contentAlignment = Alignment.TopStart
            ) {
                // Padded only by the top inset so the message appears below the app bar; tapping
                // its action just dismisses the snackbar.
                PaymentPostTransactionMessage(
                    uiState = paymentUiState,
                    paymentFlowType = paymentViewModel.paymentFlowType,
                    onNavigateTo = {
                        paymentViewModel.dismissSnackBar()
                    },
                    onDismiss = {}
                )
            }
        })
    }
    // The BackHandler is registered only while a last known flow exists; with null, system back
    // falls through to the default navigation and the flow type is not restored.
    paymentViewModel.lastKnownPaymentFlowType?.let {
        // Handle system/gesture back navigation
        BackHandler {
            onChangePaymentFlow(it)
            onNavigateBackToPreviousScreen()
        }
    }

}

/**
 * Holds no state; every value and action is supplied by the caller, which makes it usable in
 * previews with fixed values.
 */
@Composable
fun EnrollInAutoPayContent(
    paymentFlowType: PaymentFlowType,
    autoPayDisclosure: String,
    selectedPayment: Payment,
    onCheckedChangeListener: () -> Unit,
    isTermsAndConditionsAccepted: Boolean,
    onNavigateToSelectPaymentMethod: () -> Unit,
    onCVVChanged: (String) -> Unit,
    onClickEnrollInAutoPay: () -> Unit,
    autoRefillDiscount: String
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // Weight 1 makes the disclosure take all height left over, pinning the payment section to
        // the bottom of the screen.
        Column(modifier = Modifier.weight(1f)) {
            EnrollInAutoPayDisclosure(
                { onCheckedChangeListener() },
                isTermsAndConditionsAccepted,
                autoPayDisclosure,
                autoRefillDiscount
            )
        }
        Column(modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)) {
            // The PIN entry is always off in this flow. The primary button is
            // enabled only after the terms are accepted.
            PinnedPaymentBottomSection(
                paymentFlowType = paymentFlowType,
                selectedPayment = selectedPayment,
                showPinEntry = false,
                onNavigateToSelectPaymentMethod = onNavigateToSelectPaymentMethod,
                onCVVChanged = { onCVVChanged(it) },
                onPaymentPINChanged = {},
                onClickPayNow = { onClickEnrollInAutoPay() },
                isPayNowEnabled = {
                    isTermsAndConditionsAccepted
                },
                isPinValid = false
            )
        }
    }
}

/**
 * Terms are set as accepted here, so the preview shows the enroll button enabled.
 */
@Preview
@Composable
fun EnrollInAutoPayContentPreview() {
    EnrollInAutoPayContent(
        paymentFlowType = PaymentFlowType.EnrollInAutoPayFlow,
        autoPayDisclosure = "By enrolling in the Auto Pay program, you are authorizing Example Wireless  to automatically charge your Auto Pay amount to your credit or debit card. Example Wireless Auto Pay Plans are available in various denominations. You may enroll in Auto Pay by registering your credit or debit card and selecting the Service Plan you want on the Example Wireless website, via the My Account App, the automated telephone system, or by calling customer service who can assist in setting up Auto Pay enrollment. Your current plan will be automatically purchased and added to your Account on your Service End Date and your credit or debit card will automatically incur a charge for the cost of the Service Plan you elect to purchase on a recurring basis. Example Wireless reserves the right to terminate this program at any time.",
        selectedPayment = CreditCardPayment(),
        onCheckedChangeListener = {},
        isTermsAndConditionsAccepted = true,
        onNavigateToSelectPaymentMethod = {},
        onCVVChanged = {},
        onClickEnrollInAutoPay = {},
        autoRefillDiscount = "300"
    )
}
