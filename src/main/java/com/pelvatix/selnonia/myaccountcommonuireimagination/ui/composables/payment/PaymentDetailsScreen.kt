/*
 * Builds the payment details screen from PaymentViewModel state and hands user actions back to the
 * view model or to the navigation callbacks. PaymentDetailsScreen collects several view model
 * flows with lifecycle awareness. It lays out a scrollable list of payment detail items, then
 * either a reward-points summary or a regular payment summary. It can add an AutoPay promo, and a
 * pay-now section is pinned below the list once the estimate succeeds. Snackbars and dialogs are
 * layered over that content. Resuming the screen resets the AutoPay terms, and pausing or leaving
 * it clears the post-transaction messages. PaymentDetailHeader and PaymentDetailDivider are small
 * styled pieces used by the list.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.payment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.pelvatix.theme.nicknamebackgroundTF
import com.pelvatix.theme.paymentDividerColor
import com.pelvatix.theme.brandingFont
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.DataEmptyPopup
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.ShowSnackBar
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.tfrefreshcomponents.TFRefreshTopAppBar
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.PaymentViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.CreditCardPayment
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.PayPalPayment
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.VenmoPayment
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.EstimateState
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.util.Constants.PaymentFlowType

/**
 * The navigation lambdas are only invoked here and never tracked, so the caller decides what each
 * destination is; onNavigateBack defaults to doing nothing.
 */
@Composable
fun PaymentDetailsScreen(
    paymentViewModel: PaymentViewModel,
    onNavigateBack: () -> Unit = {},
    onNavigateToSelectPaymentMethod: () -> Unit,
    onNavigateToEnrollInAutoPay: () -> Unit,
    onNavigateToMangeAutoPay: () -> Unit,
    onChangePaymentFlow: (PaymentFlowType) -> Unit,
) {
    val selectedPaymentMethod by paymentViewModel.selectedPaymentMethod.collectAsStateWithLifecycle()
    val paymentDetailModel by paymentViewModel.paymentdetails.collectAsStateWithLifecycle()
    // Held with plain remember, not rememberSaveable, so an open KYC info dialog closes again
    // after a configuration change recreates the composition.
    var showDebitCardKycInfoDialog by remember {
        mutableStateOf(false)
    }
    // Kept as a State object instead of a delegated value, so lambdas such as onNavigateTo read
    // paymentUiState.value when they run rather than a value captured at composition.
    val paymentUiState = paymentViewModel.paymentUiState.collectAsStateWithLifecycle()
    val estimateState by paymentViewModel.estimateState.collectAsStateWithLifecycle()
    val isEnrolledInAutoPay by paymentViewModel.isEnrolledInAutoPay.collectAsStateWithLifecycle()
    val dialogState by paymentViewModel.dialogState.collectAsStateWithLifecycle()

    // Keyed on Unit, so recomposition never restarts the effect. The body runs on every ON_RESUME,
    // which means returning from another screen also resets the AutoPay terms.
    LifecycleResumeEffect(Unit) {
        // reset auto pay terms and conditions every time the screen resumes
        paymentViewModel.resetAutoPayTermsAndConditions()

        // Runs on ON_PAUSE or when the effect leaves composition, so a success or failure message
        // from a finished transaction does not show again when the screen comes back.
        onPauseOrDispose {
            paymentViewModel.resetPostTransactionUiStateMessages()
        }
    }

    Scaffold(
        topBar = {
            TFRefreshTopAppBar(
                title = stringResource(id = R.string.toolbar_title_payment),
                onBack = onNavigateBack,
                onSupport = {
                    //Nothing to do
                },
                onClose = {
                    //Nothing to do
                },
                hideActionButtons = true,
            )
        },
        containerColor = Color.White,
    ) { paddingValues ->
        SnackBarWithContent(
            content = {
                Column(
                    modifier = Modifier
                        .background(Color.White)
                        .fillMaxSize()
                        .padding(paddingValues),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // This is the only weighted child of the outer Column, so the exact weight
                    // value has no effect. The child takes whatever height the unweighted
                    // PinnedPaymentBottomSection leaves, which keeps that section pinned at the
                    // bottom while this part scrolls.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(
                                start = dimensionResource(id = R.dimen.space_16dp),
                                end = dimensionResource(id = R.dimen.space_16dp),
                            )
                            .verticalScroll(rememberScrollState())
                            .weight(2.5f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // With an empty detail list, the header, items and both summary variants
                        // are skipped, and only the spacers and the optional promo remain.
                        if (paymentDetailModel.paymentDetailList.isNotEmpty()) {
                            PaymentDetailHeader(
                                Modifier.padding(
                                    top = dimensionResource(
                                        id = R.dimen.space_24dp,
                                    ),
                                ),
                            )
                            // This one flag picks the whole layout. Reward-point payments show no
                            // per-item tax and use the points card, while other payments show tax
                            // details and the regular summary.
                            val isRewardPointsPayment = paymentDetailModel.isRewardPointsPayment

                            paymentDetailModel.paymentDetailList.forEachIndexed { index, item ->
                                PaymentDetailsScrollableContent(
                                    item,
                                    isRewardPointsPayment,
                                    paymentDetailModel.deductedPoints,
                                )

                                if (!isRewardPointsPayment) {
                                    PaymentTaxDetails(item)
                                }

                                // Dividers go only between items: with three items, dividers
                                // follow indices 0 and 1, so there are two in all and none after
                                // the last item.
                                if (index != paymentDetailModel.paymentDetailList.lastIndex) {
                                    PaymentDetailDivider()
                                }
                            }

                            if (isRewardPointsPayment) {
                                RewardPointsOrderSummaryCard(
                                    paymentDetailModel.availablePoints,
                                    paymentDetailModel.deductedPoints,
                                    paymentDetailModel.remainingPoints,
                                )
                                RewardPointsTotalsSection()
                            } else {
                                // The info icon in the summary only flips the local flag, and the
                                // snackBarBlock then shows WalletBalanceDialogScreen.
                                val paymentSummaryModel = paymentDetailModel.paymentSummary
                                PaymentSummaryDetails(
                                    paymentSummaryModel,
                                    onDisplayIconInfo = { showDebitCardKycInfoDialog = true },
                                )
                            }
                        }
                        // When the promo is hidden, this spacer and the trailing one leave 32dp
                        // under the summary; with the promo there is 16dp above it, 16dp more
                        // before it and 16dp after it.
                        Spacer(modifier = Modifier.height(16.dp))

                        // Only show the AutoPay promo when native AutoPay is enabled, outside the
                        // reactivation flow, when the user isn't enrolled in AutoPay yet, the estimate
                        // succeeded and the selected payment is neither PayPal nor Venmo.
                        if (paymentViewModel.isNativeAutoPayEnabled() &&
                            !paymentViewModel.isReactivationPaymentFlow() &&
                            !isEnrolledInAutoPay &&
                            estimateState == EstimateState.Success &&
                            selectedPaymentMethod !is PayPalPayment &&
                            selectedPaymentMethod !is VenmoPayment
                        ) {
                            Spacer(modifier = Modifier.height(16.dp))
                            // On click, the selection is cleared, the flow type is switched and
                            // only then does navigation happen, so the AutoPay screen starts with
                            // EnrollInAutoPayFlow already set.
                            AutoPayPromo(
                                onClick = {
                                    paymentViewModel.clearSelectedPayment {
                                        // The predicate handed to clearSelectedPayment is true for
                                        // every selected method except a CreditCardPayment.
                                        selectedPaymentMethod !is CreditCardPayment
                                    }

                                    // Enroll In AutoPay Flow
                                    onChangePaymentFlow(PaymentFlowType.EnrollInAutoPayFlow)
                                    onNavigateToEnrollInAutoPay.invoke()
                                },
                            )
                        }

                        Spacer(modifier = Modifier.height(16.dp))
                    }

                    // only show the bottom section if estimate was successful
                    if (estimateState == EstimateState.Success) {
                        // While the estimate is loading or has failed, this whole section is
                        // absent, so neither Pay Now nor the CVV or PIN entry can be reached.
                        PinnedPaymentBottomSection(
                            paymentFlowType = paymentViewModel.paymentFlowType,
                            selectedPayment = selectedPaymentMethod,
                            showPinEntry = paymentUiState.value.isInvalidPin,
                            onNavigateToSelectPaymentMethod = onNavigateToSelectPaymentMethod,
                            onCVVChanged = {
                                paymentViewModel.setCreditCardCVV(it)
                            },
                            onPaymentPINChanged = {
                                paymentViewModel.setPaymentPIN(it)
                            },
                            onClickPayNow = {
                                paymentViewModel.completeTransaction()
                            },
                            isPinValid = paymentUiState.value.isAutoRefillVoucherExist,
                        )
                    }
                }
            },
            snackBarBlock = {
                if (showDebitCardKycInfoDialog) {
                    // The trailing lambda is the dismiss callback; resetting the flag removes the
                    // dialog on the next recomposition.
                    WalletBalanceDialogScreen {
                        showDebitCardKycInfoDialog = false
                    }
                }
                Box(
                    modifier = Modifier
                        .padding(top = paddingValues.calculateTopPadding()),
                    contentAlignment = Alignment.TopStart,

                    ) {
                    // Placed in a Box padded by the scaffold's top inset, so the message shows
                    // just under the top app bar instead of behind it.
                    PaymentPostTransactionMessage(
                        uiState = paymentUiState.value,
                        paymentFlowType = paymentViewModel.paymentFlowType,
                        onDismiss = {
                            paymentViewModel.dismissSnackBar()
                        },
                        onNavigateTo = {
                            paymentViewModel.dismissSnackBar()
                            onChangePaymentFlow(PaymentFlowType.EnrollInAutoPayFlow)
                            if (paymentUiState.value.isEnrollAutoPaySuccess) {
                                // The snackbar is dismissed and the flow is set to
                                // EnrollInAutoPayFlow before branching: a successful enrollment
                                // goes to manage AutoPay, and a failed one goes back to
                                // enrollment. If neither flag is set, the flow type still changes
                                // but there is no navigation.
                                onNavigateToMangeAutoPay()
                            } else if (paymentUiState.value.isEnrollAutoPayFailed) {
                                onNavigateToEnrollInAutoPay()
                            }
                        },
                    )

                    // if estimation failed, show a Snackbar and navigate back when it is dismissed
                    if (estimateState == EstimateState.Failed) {
                        // Dismissing this short snackbar calls onNavigateBack, so a failed
                        // estimate always leads the user off the screen; its action callback does
                        // nothing.
                        ShowSnackBar(
                            duration = SnackbarDuration.Short,
                            errorMessage = stringResource(id = R.string.something_went_wrong),
                            onDismiss = { onNavigateBack() },
                            onNavigateTo = { },
                        )
                    }
                }
            },
        )

        // Shown outside SnackBarWithContent, so it draws above both the content and the snackbars.
        // The title and body come from the key and value of dialogState.
        if (paymentViewModel.showDialog.value) {
            InfoHelperDialogScreen(
                title = dialogState.key,
                content = dialogState.value,
                onDismiss = { paymentViewModel.dismissDialog() },
            )
        }

        // Show DataEmptyPopup while the empty payment method dialog is requested
        if (paymentViewModel.showPaymentMethodEmptyDialog.value) {
            // A fresh scroll state is remembered while this popup is in composition, so each time
            // it opens again it starts at the top.
            DataEmptyPopup(
                setShowDialog = { paymentViewModel.dismissPaymentMethodDialog() },
                scrollState = rememberScrollState(),
                onNavigateTo = { route ->
                    if (route == "dashboard" && paymentViewModel.showPaymentMethodEmptyDialog.value) {
                        // The flag is cleared before navigating. A second invocation then fails
                        // the guard above, so the same "dashboard" request cannot navigate twice;
                        // any other route is ignored.
                        paymentViewModel.showPaymentMethodEmptyDialog.value = false
                        paymentViewModel.navigateTo(route)
                    }
                },
            )
        }
    }
}

/**
 * The clearAndSetSemantics step replaces the Text's own semantics, so a screen reader hears a
 * single heading whose label is the same string that is displayed. The 24dp value called
 * topPadding is used as bottom padding, and the caller adds the top padding.
 */
@Composable
fun PaymentDetailHeader(modifier: Modifier) {
    val text = stringResource(id = R.string.payment_details)
    val topPadding = dimensionResource(id = R.dimen.space_24dp)
    Text(
        modifier = modifier
            .padding(
                bottom = topPadding,
                end = dimensionResource(id = R.dimen.space_16dp),
            )
            .semantics(mergeDescendants = true) { }
            .clearAndSetSemantics {
                heading()
                contentDescription = text
            }
            .fillMaxWidth()
            .wrapContentHeight(Alignment.CenterVertically),
        text = text,
        style = TextStyle(
            fontSize = 20.sp,
            fontFamily = brandingFont,
            fontWeight = FontWeight(700),
            fontStyle = FontStyle.Normal,
            color = nicknamebackgroundTF,
            textAlign = TextAlign.Left,
            lineHeight = 30.sp,
        ),
    )
}

/**
 * Takes 48dp of height in total, 24dp of top padding plus a 24dp tall box, inside which a 1dp line
 * is drawn in paymentDividerColor.
 */
@Composable
fun PaymentDetailDivider() {
    HorizontalDivider(
        modifier = Modifier
            .padding(top = dimensionResource(id = R.dimen.space_24dp))
            .height(dimensionResource(id = R.dimen.space_24dp)),
        thickness = 1.dp,
        color = paymentDividerColor,
    )
}
