/*
 * Renders the body of an outlined pay-now card: a Box with a white background and even padding.
 * AutoRenew and SufficientFund accounts get TFDashBoardMultilineAutoPay. Every other payNowType,
 * InsufficientFund included, goes to TFPayNowRegularAndInsufficientFundComposableState with all
 * arguments passed through.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.PayNowType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.PayNow

@Composable
internal fun ColumnScope.TFDashboardMultiLinePayNowOutlinedCardContent(
    account: PayNow,
    onNavigateTo: (String) -> Unit,
    isMultiline: Boolean,
    isInactiveSingline: Boolean,
    isTimerRunning: Boolean,
    showTransactionProgressDialog: (Boolean) -> Unit,
    isActivationPortInProgressPlan: Boolean,
    dashboardViewModel: DashboardViewModel,
    activeListSize: Int,
    myPlanListSize: Int,
    hasMixedDeviceStatus: Boolean,
    hasAllNewUsedRefurbishLines: Boolean,
    hasAllStolenRiskAssessmentLines: Boolean,
    context: Context?,
) {
    // One space_24dp padding is applied on all four sides. White is applied before the padding, so
    // it fills the padded edge as well.
    val modifier = Modifier
        .background(Color.White)
        .padding(dimensionResource(id = R.dimen.space_24dp))
        .fillMaxWidth()

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Auto-renew and sufficient-fund accounts show the auto-pay section instead of the pay-now state
        if (account.payNowType != PayNowType.AutoRenew && account.payNowType != PayNowType.SufficientFund) {
            // The call is positional, so the argument order must match the callee's declaration.
            TFPayNowRegularAndInsufficientFundComposableState(
                onNavigateTo,
                account,
                isMultiline,
                isInactiveSingline,
                isTimerRunning,
                showTransactionProgressDialog,
                isActivationPortInProgressPlan,
                dashboardViewModel,
                activeListSize,
                myPlanListSize,
                hasMixedDeviceStatus,
                hasAllNewUsedRefurbishLines,
                hasAllStolenRiskAssessmentLines,
                context
            )
        } else {
            // The labels are the reverse of the filled card: AutoRenew shows manage_auto_pay and
            // SufficientFund shows payment_details. Neither label is uppercased here.
            val ctaText =
                if (account.payNowType == PayNowType.AutoRenew) stringResource(R.string.manage_auto_pay) else stringResource(
                    R.string.payment_details
                )
            // Both auto-pay cases get the same callback, account, view model and nullable context,
            // so the label is the only thing that differs between them.
            TFDashBoardMultilineAutoPay(
                onNavigateTo = onNavigateTo,
                buttonText = ctaText,
                account = account,
                model = dashboardViewModel,
                context = context,
            )
        }
    }
}
