/*
 * Picks which snackbar to show after a payment action, based on the flags in PaymentUiState and
 * the current payment flow type. The major-error check stands apart from the chain that follows
 * it. Because of that, a major error does not stop the later checks for auto pay enrolment or
 * estimate errors. The enrolment results go through one private helper that feeds both the success
 * and error slots of ShowSnackBar.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.payment

import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.STShowSnackBar
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.ShowSnackBar
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels.PaymentUiState
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.util.Constants

@Composable
fun PaymentPostTransactionMessage(
    uiState: PaymentUiState,
    paymentFlowType: Constants.PaymentFlowType,
    onDismiss: () -> Unit,
    onNavigateTo: () -> Unit,
) {
    // The message depends on the flow: EnrollInAutoPayFlow and ManageAutoPayFlow each get their
    // own text, and any other flow gets the generic one.
    if (uiState.isMajorError) {
        when (paymentFlowType) {
            Constants.PaymentFlowType.EnrollInAutoPayFlow -> {
                stringResource(R.string.something_went_wrong_enroll_in_auto_pay)
            }

            Constants.PaymentFlowType.ManageAutoPayFlow -> {
                stringResource(R.string.something_went_wrong_manage_auto_pay)
            }

            else -> {
                stringResource(id = R.string.something_went_wrong)
            }
        }.let { message ->
            if (ConstantsUILibV2.isStraightTalk()) {
                STShowSnackBar(
                    isSuccess = false,
                    onDismiss = onDismiss,
                    onNavigateTo = {},
                )
            } else {
                ShowSnackBar(
                    isSuccess = false,
                    duration = SnackbarDuration.Short,
                    onDismiss = onDismiss,
                    onNavigateTo = {},
                    errorMessage = message,
                )
            }
        }
    }

    // Only the first true flag in this chain is handled, in the order success, failure, estimate
    // error. For example, if both isEnrollAutoPaySuccess and isEnrollAutoPayFailed are true, only
    // the success snackbar is shown.
    if (uiState.isEnrollAutoPaySuccess) {
        EnrollInAutoPaySnackbar(
            visible = true,
            message = stringResource(R.string.enroll_in_auto_pay_success_message),
            onDismiss = onDismiss,
            // The snackbar itself and its action button both lead to the same destination.
            actionLabel = stringResource(R.string.manage_auto_pay),
            cuvv2 = null,
            primaryAction = { onNavigateTo() },
        )
    } else if (uiState.isEnrollAutoPayFailed) {
        // Passing false selects the error style. The link comes from cuvv2, so in any flow other
        // than EnrollInAutoPayFlow the error snackbar offers "go to auto pay" and leads to
        // onNavigateTo.
        EnrollInAutoPaySnackbar(
            visible = false,
            message = stringResource(R.string.something_went_wrong_enroll_in_auto_pay),
            onDismiss = onDismiss,
            actionLabel = null,
            primaryAction = { onNavigateTo() },
            cuvv2 = if (paymentFlowType == Constants.PaymentFlowType.EnrollInAutoPayFlow) {
                // No "Go to auto pay" button in the "Enroll in auto pay" flow.
                null
            } else {
                stringResource(R.string.go_to_auto_pay)
            }
        )
    } else if (uiState.isEstimateApiError) {
        // This branch always uses ShowSnackBar with the generic message and no link, whatever the
        // flow type or platform check.
        stringResource(id = R.string.something_went_wrong).let { errorMessage ->
            ShowSnackBar(
                isSuccess = false,
                duration = SnackbarDuration.Short,
                onDismiss = onDismiss,
                onNavigateTo = {},
                errorMessage = errorMessage,
            )
        }
    }
}

/**
 * Passes the same message and the same callback into both the success and error parameters, so
 * ShowSnackBar can use whichever set matches isSuccess.
 */
@Composable
private fun EnrollInAutoPaySnackbar(
    visible: Boolean,
    message: String,
    onDismiss: () -> Unit,
    actionLabel: String?,
    cuvv2: String?,
    primaryAction: () -> Unit
) {
    // visible picks the success style; the link is actionLabel on success, cuvv2 on failure.
    ShowSnackBar(
        isSuccess = visible,
        duration = SnackbarDuration.Short,
        onDismiss = onDismiss,
        onNavigateTo = primaryAction,
        successMessage = message,
        redirectLinkText = actionLabel,
        errorMessage = message,
        errorRedirectLinkText = cuvv2,
        errorOnNavigateTo = primaryAction,
    )
}
