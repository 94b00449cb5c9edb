/*
 * Holds two thin wrappers over shared payment components. Each one only fills a shared component
 * with string resources and passes the caller's callback straight through. Neither keeps any
 * state.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.payment

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/** The payment summary's invitation to enroll in Auto-Pay: a promo card that opens enrollment. */
@Composable
fun AutoPayPromo(onClick: () -> Unit) {
    // Reuses the weekly-plans promo card with auto-pay text; taps go straight to onClick.
    WeeklyPlansPromo(
        planTitle = stringResource(R.string.enroll_in_auto_pay),
        secondaryText = stringResource(R.string.auto_pay_description),
        onClick = onClick
    )
}

/** What the wallet balance of the payment summary is. */
@Composable
fun WalletBalanceDialogScreen(onDismiss: () -> Unit) {
    // Reuses the generic info dialog with the wallet-balance title and explanation; dismissal is
    // forwarded unchanged.
    InfoHelperDialogScreen(
        title = stringResource(R.string.wallet_balance),
        content = stringResource(R.string.wallet_balance_info),
        onDismiss = onDismiss
    )
}
