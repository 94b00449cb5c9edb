/*
 * Intercepts the system back press and replaces it with a leave-or-stay dialog. A single
 * remembered flag connects the two parts: the back handler raises it, and every dialog action
 * lowers it. Only the Leave button goes on to call onBack.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.common

import androidx.activity.compose.BackHandler
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GeneralNavigator

/**
 * The system back button of a web screen: it asks, under the screen's title, whether to leave, and
 * goes back (onBack) only when the user confirms.
 */
@Composable
fun confirmBackButton(navigator: GeneralNavigator, title: String, onBack: () -> Unit) {
    // The flag is keyed on navigator. If a different navigator is passed, the flag starts again at
    // false, so an open question is dropped.
    val asking = remember(navigator) { mutableStateOf(false) }
    // The handler is always enabled while this is composed. Every back press is taken here and
    // only opens the dialog; nothing goes back until the user confirms.
    BackHandler { asking.value = true }
    if (asking.value) {
        // Leave clears the flag before calling onBack, so the dialog is already closed when the
        // screen goes back. Stay and an outside tap only clear the flag.
        AlertDialog(
            onDismissRequest = { asking.value = false },
            title = { Text(title) },
            text = { Text(stringResource(R.string.web_leave_page)) },
            confirmButton = {
                TextButton(onClick = { asking.value = false; onBack() }) { Text(stringResource(R.string.web_leave)) }
            },
            dismissButton = {
                TextButton(onClick = { asking.value = false }) { Text(stringResource(R.string.web_stay)) }
            }
        )
    }
}
