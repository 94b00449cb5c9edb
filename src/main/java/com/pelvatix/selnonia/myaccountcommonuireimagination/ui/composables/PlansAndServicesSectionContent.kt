/*
 * Lays out one account section body inside a caller's Column: a row of two equal-width icon cards,
 * an optional activation button, then five menu rows, each followed by a divider. It keeps no
 * state of its own. Every tap is forwarded to one of the caller's lambdas, so the caller owns
 * navigation. Two flags from the caller decide whether the button appears and whether it carries a
 * badge.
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
 * Plans and services section body: offers and rewards cards, the home-internet button, plan rows.
 */
@Composable
internal fun ColumnScope.PlansAndServicesSectionItems(
    showFwaButton: Boolean,
    onFwaActivationClick: () -> Unit,
    showFwaNewBadge: Boolean,
    onMyPlansClick: () -> Unit,
    onAddOnsClick: () -> Unit,
    onAddAPlanClick: () -> Unit,
    onActivateDeviceClick: () -> Unit,
    onLineLockClick: () -> Unit,
    onMyOffersClick: () -> Unit,
    onRewardsClick: () -> Unit,
) {
    // Both cards take weight(1f), so they split the width left after the 16dp gap equally. Top
    // alignment keeps them level at the top if one card ends up taller than the other.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        IconCard(
            painter = painterResource(R.drawable.icon_offers),
            label = stringResource(R.string.icon_label_my_offers),
            onClick = onMyOffersClick,
            modifier = Modifier.weight(1f),
        )
        IconCard(
            painter = painterResource(R.drawable.icon_my_offers),
            label = stringResource(R.string.icon_label_rewards),
            onClick = onRewardsClick,
            modifier = Modifier.weight(1f),
        )
    }
    // When showFwaButton is false, the 12dp spacer is skipped as well, so the first menu row sits
    // directly under the cards. showFwaNewBadge has no effect in that case.
    if (showFwaButton) {
        Spacer(Modifier.height(12.dp))
        FwaActivationCtaButton(
            onClick = onFwaActivationClick,
            isNew = showFwaNewBadge,
        )
    }
    // The rows are emitted in a fixed top-to-bottom order. Each divider comes after its row, so
    // the last row is also closed by a divider.
    MenuRow(stringResource(R.string.menu_item_my_plans), onClick = onMyPlansClick)
    HorizontalDivider()
    MenuRow(stringResource(R.string.menu_item_add_ons), onClick = onAddOnsClick)
    HorizontalDivider()
    MenuRow(stringResource(R.string.menu_item_add_a_line), onClick = onAddAPlanClick)
    HorizontalDivider()
    MenuRow(stringResource(R.string.menu_item_activate_a_device), onClick = onActivateDeviceClick)
    HorizontalDivider()
    MenuRow(stringResource(R.string.menu_item_line_lock), onClick = onLineLockClick)
    HorizontalDivider()
}
