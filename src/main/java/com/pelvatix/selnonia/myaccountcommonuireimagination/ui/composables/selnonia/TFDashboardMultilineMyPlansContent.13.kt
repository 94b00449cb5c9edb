package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.myPlanstextBlackcolorTF
import com.pelvatix.theme.nicknameColor
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.CardType

// Draws an icon and a status label for a device transaction that is pending or in
// progress, and hides the row from accessibility when the flag is false.
@Composable
fun MyPlanTransactionPendingDeviceST(talkTextAccessibility: Boolean, cardType: CardType) {

    // Keyed on the flag so the semantics lambda is rebuilt only when talkTextAccessibility
    // changes, not on every recomposition.
    val tfDeviceTransactionAccessibility: SemanticsPropertyReceiver.() -> Unit =
        remember(talkTextAccessibility) {
            {
                when {
                    !talkTextAccessibility -> {
                        invisibleToUser()
                    }
                }
            }
        }
    // Merging descendants makes the icon and label one accessibility node, so the label is what
    // gets announced and invisibleToUser hides both together.
    Row(
        modifier = Modifier.semantics(true, tfDeviceTransactionAccessibility),
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top

    ) {
        // These three card types get the pending icon; every other card type falls through to the
        // pause icon.
        Icon(

            painter = if (cardType == CardType.Pending || cardType == CardType.ActivationInProgress || cardType == CardType.PortInProgress) {
                painterResource(R.drawable.ic_transaction_pending)
            } else {
                painterResource(R.drawable.pause_tf)
            },
            contentDescription = null,
            modifier = Modifier.padding(
                end = dimensionResource(R.dimen.space_6dp),
            ),
            tint = myPlanstextBlackcolorTF
        )

        // Card types other than the three pending ones get an empty label, so only the pause icon
        // shows.
        Text(
            text = when (cardType) {
                // Activation in progress reuses the same label as a pending transaction.
                CardType.Pending, CardType.ActivationInProgress -> {
                    stringResource(id = R.string.transaction_pending)
                }

                CardType.PortInProgress -> {
                    stringResource(id = R.string.port_in_progress)
                }

                else -> {
                    ""
                }
            },


            color = nicknameColor,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            letterSpacing = 0.5.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,

        )


    }


}
