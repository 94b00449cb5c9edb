/*
 * Shows an error-styled snack bar as a lazy list item for inactive plans. Its headline wording
 * depends on how many plans the list holds. The "reactivate now" link sends a single plan straight
 * into the reactivation flow and opens a selection dialog when there are several. The close icon
 * only sets the view model's isReactivateSnackBarShown flag to true.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

import com.pelvatix.theme.snackBarBackground
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.VerizonSTSnackBar
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan

@Composable
internal fun LazyItemScope.ReactivateSnackBarItem(
    dashboardViewModel: DashboardViewModel,
    multipleMyPlansUiState: State<List<MyPlan>>,
) {
    // The singular headline is used only when the list size is exactly 1. For example, 0 or 3
    // plans both get the "one or more" text.
    val snackBarText = buildAnnotatedString {
        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
            append(
                if (multipleMyPlansUiState.value.size == 1)
                    stringResource(R.string.your_plan_inactive)
                else
                    stringResource(R.string.one_or_more)
            )
            append("\n")
        }
        withStyle(style = SpanStyle(fontWeight = FontWeight.Medium)) {
            append(stringResource(R.string.reactive_within_90_days))
        }
    }

    // A single plan goes straight to reactivation; several plans open the selection dialog.
    fun checkReactiveNow(
    ) {

        // Size and first() are read from .value when the link is tapped, not when composed, so the
        // branch follows the list as it is at click time.
        if (multipleMyPlansUiState.value.size == 1) {
            // The ESN check runs before navigateTo, so whatever it sets up for this device is
            // already in place when the reActivateNowFlow route opens.
            dashboardViewModel.checkEsnPositionInMyPlan(multipleMyPlansUiState.value.first().deviceInfo.deviceEsn)
            dashboardViewModel.navigateTo("reActivateNowFlow")
        } else {
            dashboardViewModel.showReactiveDialog()
        }
    }
    // The redirect handler is remembered on the State holder and view model. Because
    // checkReactiveNow reads .value on each call, the remembered lambda still sees later list
    // changes.
    VerizonSTSnackBar(
        message = "",
        redirectLinkText = stringResource(id = R.string.reactive_now),
        icon = R.drawable.ic_snackbar_error,
        backgroundColor = snackBarBackground,
        annotatedMessage = snackBarText,
        crossIconClick = remember(dashboardViewModel) {
            { dashboardViewModel.isReactivateSnackBarShown.value = true }
        },
        onRedirectClick = remember(multipleMyPlansUiState, dashboardViewModel) {
            { checkReactiveNow() }
        },
        useAnnotatedMessage = true,
        showCloseIcon = true,
        isAccessible = true,
    )
}
