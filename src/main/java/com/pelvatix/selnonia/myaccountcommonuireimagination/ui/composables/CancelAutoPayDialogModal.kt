/*
 * The dialog shows only while the caller's showDialog is true, so the caller owns its visibility
 * and hides it from its callbacks. Each button's content is a shared composable lambda.
 * cancelAutoPayButtonContent is a RowScope label meant for a button's content slot.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.window.Dialog

import com.pelvatix.theme.deepBlue
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/** The label of Manage Auto-Pay's cancel button. */
@Composable
fun RowScope.cancelAutoPayButtonContent() {
    // Bold deepBlue text so the label stands out on a light button.
    Text(text = stringResource(R.string.cancel_auto_pay_button2), color = deepBlue, fontWeight = FontWeight.Bold)
}

/**
 * Asks before de-enrolling from Auto-Pay: close and "Keep Auto-Pay" only close the dialog,
 * "Cancel Auto-Pay" de-enrolls and closes it.
 */
@Composable
fun ShowCustomModalDialog(
    onDeEnrollAutoPay: () -> Unit,
    showDialog: Boolean,
    onDismiss: () -> Unit,
    onKeepAutoPay: () -> Unit
) {
    // With showDialog false nothing is composed, so the Dialog leaves the window.
    if (!showDialog) return
    // A back press or a tap outside the dialog calls onDismiss, as the close icon does.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(dimensionResource(R.dimen.space_12dp)))
                .padding(dimensionResource(R.dimen.space_16dp))
        ) {
            // Aligned to the end of the column, so the close icon sits at the top-right above the
            // message.
            IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End),
                content = ComposableSingletonsCancelAutoPayDialogModalKt.closeIcon)
            Text(text = stringResource(R.string.cancel_auto_pay_dialog_message), color = Color.Black)
            // Only onKeepAutoPay is called here; the dialog closes only if that callback makes
            // showDialog false.
            Button(onClick = onKeepAutoPay, modifier = Modifier.fillMaxWidth(),
                content = ComposableSingletonsCancelAutoPayDialogModalKt.keepAutoPayButtonLabel)
            // De-enrollment starts before onDismiss, so it runs even though the dialog goes away
            // in the same click.
            OutlinedButton(onClick = { onDeEnrollAutoPay(); onDismiss() }, modifier = Modifier.fillMaxWidth(),
                content = ComposableSingletonsCancelAutoPayDialogModalKt.cancelAutoPayButtonLabel)
        }
    }
}
