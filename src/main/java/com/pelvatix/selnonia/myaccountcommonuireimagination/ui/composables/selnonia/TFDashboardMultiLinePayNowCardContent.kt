/*
 * Renders the body of a filled pay-now card on the multiline dashboard inside a Box that uses the
 * theme's pay-now background. The account's payNowType picks the content. The branch either passes
 * every argument on to TFPayNowRegularAndInsufficientFundComposableState, or shows
 * TFDashBoardMultilineAutoPay with a button label chosen for that type. Nothing is stored here, so
 * the branch is chosen again on each recomposition.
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
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.pelvatix.theme.paynowCardBackground
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.PayNowType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.PayNow

/**
 * This is an extension on ColumnScope, so it can only be called from inside a Column. Apart from
 * account, every parameter is only forwarded. Only onNavigateTo, account, dashboardViewModel and
 * context reach the auto-pay branch.
 */
@Composable
internal fun ColumnScope.TFDashboardMultiLinePayNowCardContent(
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
    // The background is applied before padding, so its colour also covers the padded area. The
    // sides use the space_24dp resource, and the top and bottom use space_32dp.
    val modifier = Modifier.background(paynowCardBackground)
        .padding(
            start = dimensionResource(id = R.dimen.space_24dp),
            top = dimensionResource(id = R.dimen.space_32dp),
            end = dimensionResource(id = R.dimen.space_24dp),
            bottom = dimensionResource(id = R.dimen.space_32dp)
        ).fillMaxWidth()

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Auto-renew and insufficient-fund accounts show the auto-pay section instead of the pay-now state
        if (account.payNowType != PayNowType.AutoRenew && account.payNowType != PayNowType.InSufficientFund) {
            // Every other payNowType lands here. The arguments are positional, so their order must
            // match the callee's parameter list.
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
            // The .uppercase() call belongs to the else branch alone, so only the manage_auto_pay
            // label is uppercased. An AutoRenew account shows payment_details in the casing of its
            // resource.
            val ctaText =
                if (account.payNowType == PayNowType.AutoRenew) stringResource(R.string.payment_details) else stringResource(
                    R.string.manage_auto_pay
                ).uppercase()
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
