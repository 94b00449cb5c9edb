/*
 * Lays out the payments part of an account screen inside a caller's Column, and the auto-pay
 * enrollment flag picks one of two arrangements. Each arrangement puts two equal-width icon cards
 * side by side, then a small gap, then full-width menu rows, each followed by a divider. The
 * composable holds no state of its own. Every tap is forwarded to one of the lambdas the caller
 * passes in, so navigation and enrollment logic stay with the caller. Both layouts keep the
 * auto-refill card in the second slot of the top row.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * Payments section body: refill/auto-refill cards, transaction history, payment methods.
 */
@Composable
internal fun ColumnScope.PaymentsSectionItems(
    isAutoPayEnrolled: Boolean,
    onPaymentMethodsClick: () -> Unit,
    onTransactionHistoryClick: () -> Unit,
    onAutoPayClick: () -> Unit,
    onRefillNowClick: () -> Unit
) {
    // When enrolled, the refill-now card is left out and transaction history moves up from a list
    // row into the first card slot, so onRefillNowClick is never invoked on this branch.
    if (isAutoPayEnrolled) {
        // Row 1: Transaction History | Auto Refill
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Weight 1f on both cards splits the row width left after the 16.dp gap equally; a
            // 360.dp-wide row, for example, gives each card 172.dp.
            IconCard(
                painter = painterResource(R.drawable.icon_transaction_history),
                label = stringResource(R.string.menu_item_transaction_history),
                onClick = { onTransactionHistoryClick() },
                modifier = Modifier.weight(1f)
            )
            IconCard(
                painter = painterResource(R.drawable.icon_autopay),
                label = stringResource(R.string.menu_item_auto_refill),
                onClick = { onAutoPayClick() },
                modifier = Modifier.weight(1f)
            )
        }

        // Keeps the card row 8.dp away from the first menu row below it.
        Spacer(modifier = Modifier.height(8.dp))

        // Payment Methods — full-width list row
        MenuRow(
            title = stringResource(R.string.menu_item_payment_methods),
            onClick = { onPaymentMethodsClick() }
        )
        HorizontalDivider()
    } else {
        // Row 1: Refill Now | Auto Refill
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            IconCard(
                painter = painterResource(R.drawable.icon_refill_now),
                label = stringResource(R.string.menu_item_refill_now),
                onClick = { onRefillNowClick() },
                modifier = Modifier.weight(1f)
            )
            IconCard(
                painter = painterResource(R.drawable.icon_autopay),
                label = stringResource(R.string.menu_item_auto_refill),
                onClick = { onAutoPayClick() },
                modifier = Modifier.weight(1f)
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        // Transaction History and Payment Methods — full-width list rows
        MenuRow(
            title = stringResource(R.string.menu_item_transaction_history),
            onClick = onTransactionHistoryClick
        )
        HorizontalDivider()

        MenuRow(
            title = stringResource(R.string.menu_item_payment_methods),
            onClick = { onPaymentMethodsClick() }
        )
        // In both branches the last list row is followed by a divider, which separates the section
        // from whatever the caller places next in the column.
        HorizontalDivider()
    }
}
