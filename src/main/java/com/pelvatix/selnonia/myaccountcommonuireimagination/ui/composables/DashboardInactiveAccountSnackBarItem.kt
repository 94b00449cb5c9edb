/*
 * The built AnnotatedString goes to the shared snackbar together with the error icon and the
 * snackbar background color; the remaining arguments are fixed literals. The dismiss handler is an
 * empty lambda held in remember, so each recomposition hands the snackbar the same instance rather
 * than a new one.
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
import com.pelvatix.theme.snackBarBackground
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.VerizonTotalWirelessSnackBar
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * List item shown when the account is inactive.
 */
object DashboardInactiveAccountSnackBarItem {
    //NOTE: These are 'lambdas'. Each lambda represents one composable function used in our layout.
    //Compose compiler turns those into callable code for us.

    @JvmField
    val inactiveAccountSnackBar: @Composable LazyItemScope.() -> Unit =
        { //Inactive-account snackbar: bold headline followed by the error label.
            val message = buildAnnotatedString {
                // buildAnnotatedString and withStyle are inline, so stringResource and the brand
                // check run directly in this composable lambda, and the text is rebuilt on each
                // recomposition.
                withStyle(style= SpanStyle(fontWeight = FontWeight.Bold)) {
                    // isStraightTalk() picks the brand-specific headline. Otherwise the default
                    // wording is used.
                    append(if(ConstantsUILibV2.isStraightTalk()) stringResource(R.string.your_account_is_inactive_st) else stringResource(R.string.your_account_is_inactive))
                    // The newline stays inside the bold span so the label below starts on its own
                    // line.
                    append("\n")
                }
                // Medium weight keeps the label visually below the bold headline.
                withStyle(style = SpanStyle(
                    fontWeight = FontWeight.Medium,
                )) {
                    // The same label is shown for both headline variants.
                    append(stringResource(R.string.in_active_error_label))
                }
            }
            val onDismissSnackbarClick = remember {
                { ->
                }
            }
            VerizonTotalWirelessSnackBar(
                "",
                null,
                message,
                R.drawable.ic_snackbar_error,
                snackBarBackground,
                null,
                onDismissSnackbarClick,
                null,
                true,
                true,
                null
            )
        }

}
