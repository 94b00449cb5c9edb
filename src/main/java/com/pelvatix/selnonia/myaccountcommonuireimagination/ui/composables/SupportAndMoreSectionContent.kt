/*
 * Builds the support section body inside the caller's Column: two equal-width icon cards side by
 * side, then three menu rows, each followed by a divider. No state is kept, and each tap goes
 * straight to the matching lambda passed in by the caller.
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

@Composable
internal fun ColumnScope.SupportAndMoreSectionItems(
    onFindStoreClick: () -> Unit,
    onGiveFeedbackClick: () -> Unit,
    onSelnoniaWebHomeClick: () -> Unit,
    onSupportClick: () -> Unit,
    onChatClick: () -> Unit,
) {
    // This uses the same card pattern as the plans section. weight(1f) on both cards splits the
    // width equally after the 16dp gap, and the cards are top-aligned.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        IconCard(
            painter = painterResource(R.drawable.icon_support),
            label = stringResource(R.string.support),
            onClick = onSupportClick,
            modifier = Modifier.weight(1f),
        )
        IconCard(
            painter = painterResource(R.drawable.icon_chat),
            label = stringResource(R.string.icon_label_chat_with_us),
            onClick = onChatClick,
            modifier = Modifier.weight(1f),
        )
    }
    // This fixed 8dp gap always separates the cards from the first menu row, because nothing
    // optional is placed between them here.
    Spacer(Modifier.height(8.dp))
    // Find store and the web home row pass isExternal = true, while the feedback row
    // leaves it at MenuRow's default.
    MenuRow(stringResource(R.string.menu_item_find_store),
        onClick = onFindStoreClick,
        isExternal = true,
        )
    HorizontalDivider()
    MenuRow(stringResource(R.string.menu_item_give_feedback), onClick = onGiveFeedbackClick)
    HorizontalDivider()
    // The caption comes from a string resource named as a URL, so the row shows that resource's
    // text as its label. Like the other rows, it is closed by a divider.
    MenuRow(stringResource(R.string.url_selnonia_home), onClick = onSelnoniaWebHomeClick, isExternal = true)
    HorizontalDivider()
}
