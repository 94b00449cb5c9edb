/*
 * Shows a success snack bar as a lazy list item once activation has completed. It builds a bold
 * headline and a medium-weight description into one annotated message. A close icon dismisses it,
 * and closing clears both the view model's show flag and the global activation-completed flag, so
 * the snack bar is not raised again from either source.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.pelvatix.theme.snackBarSuccessBackgroundColor
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.VerizonSTSnackBar
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel

@Composable
internal fun LazyItemScope.ActivationSuccessSnackBarItem(
    dashboardViewModel: DashboardViewModel,
) {
    // The newline is appended inside the bold span, so the description always starts on its own
    // line below the headline.
    val snackBarText = buildAnnotatedString {
        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
            append(stringResource(R.string.ci_branded_activated_notification))
            append("\n")
        }
        withStyle(style = SpanStyle(fontWeight = FontWeight.Medium)) {
            append(stringResource(R.string.ci_notification_desc))
        }
    }

    // The plain message is left empty because useAnnotatedMessage is set and the styled text is
    // passed as annotatedMessage instead.
    VerizonSTSnackBar(
        message = "",
        icon = R.drawable.ic_snackbar_success,
        backgroundColor = snackBarSuccessBackgroundColor,
        annotatedMessage = snackBarText,
        crossIconClick = remember(dashboardViewModel) {
            {
                // remember keyed on dashboardViewModel keeps the same click lambda across
                // recompositions until the view model instance changes.
                dashboardViewModel.showActivationSuccessSnackBar.value = false
                GlobalLibraryValues.setActivationCompleted(false)
            }
        },
        useAnnotatedMessage = true,
        showCloseIcon = true,
        isAccessible = true,
    )
}
