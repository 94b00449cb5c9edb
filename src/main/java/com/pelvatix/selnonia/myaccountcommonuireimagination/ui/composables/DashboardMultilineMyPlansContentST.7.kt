package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.onSecondaryLight
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.CardType

// Draws the pending-device status row: an icon followed by a centred status line.
@Composable
fun MyPlanTransactionPendingDeviceST(isAccessibilityEnable: Boolean, cardType: CardType) {
    // Merging descendants makes the icon and text one accessibility node, read as a single item.
    Row(
        modifier = Modifier.semantics(mergeDescendants = true) {
            // When the flag is false the merged row is hidden from screen readers entirely, so
            // neither the icon nor the status text is announced.
            if (!isAccessibilityEnable) {
                invisibleToUser()
            }
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The icon has no content description because the status text in the same merged node
        // carries the meaning.
        Icon(
            painterResource(id = R.drawable.ic_transaction_pending),
            contentDescription = null,
            modifier = Modifier.padding(end = dimensionResource(R.dimen.space_6dp)),
            tint = onSecondaryLight
        )
        // Any other card type gets an empty string, so only the icon is drawn.
        val text = when (cardType) {
            CardType.Pending -> {
                stringResource(R.string.transaction_pending)
            }

            // Activation in progress shows the same wording as a plain pending card.
            CardType.ActivationInProgress -> {
                stringResource(R.string.transaction_pending)
            }

            CardType.PortInProgress -> {
                stringResource(R.string.port_in_progress)
            }

            else -> {
                ""
            }
        }

        Text(
            text = text,
            color = onSecondaryLight,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            letterSpacing = 0.5.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp

        )
    }

}
