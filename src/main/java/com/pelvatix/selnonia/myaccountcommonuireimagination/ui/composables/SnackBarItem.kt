/*
 * Renders a dismissable error snackbar as a lazy-list item. It builds a two-part styled message
 * from string resources, bold then medium weight. That message goes to VerizonSTSnackBar along
 * with a close action and a redirect link that navigates to the change_plan route. The caller owns
 * snackBarVisible, and this code only ever writes false to it.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

import com.pelvatix.theme.snackBarBackground
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.VerizonSTSnackBar
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel

@Composable
fun LazyItemScope.SnackBarItem(
    dashboardViewModel: DashboardViewModel,
    snackBarVisible: MutableState<Boolean>
) {
    // stringResource may be called inside the builder because buildAnnotatedString is inline and
    // runs during composition.
    val SnackBarText = buildAnnotatedString {
        // Text with custom style
        withStyle(
            style = SpanStyle(
                fontWeight = FontWeight.Bold
            )
        ) {
            append(stringResource(id = R.string.msg_you__swap_is_not_compatible))
            // The newline sits inside the bold span, so the medium-weight text starts on its own
            // line.
            append("\n")
        }
        withStyle(
            style = SpanStyle(
                fontWeight = FontWeight.Medium
            )
        ) {
            append(stringResource(id = R.string.msg_you__swap_sim_seventy_two))
        }
    }
    // The styled text goes in as annotatedMessage with useAnnotatedMessage set to true, while
    // message is passed as an empty string.
    VerizonSTSnackBar(
        message = "",
        annotatedMessage = SnackBarText,
        icon = R.drawable.ic_snackbar_error,
        backgroundColor = snackBarBackground,
        redirectLinkText = stringResource(R.string.change_plan_cta),
        crossIconClick = {
            snackBarVisible.value = false
        },
        onRedirectClick = {
            dashboardViewModel.navigateTo("change_plan")
        },
        useAnnotatedMessage = true,
        showCloseIcon = true,
        isAccessible = true
    )
}
