/*
 * Shows an alert dialog driven by a WebDialogNavigator's state flow. The dialog appears whenever
 * the navigator's state has showDialog set. Tapping outside the dialog or pressing OK both call
 * onDismissDialog, which is the only way the dialog is hidden from here.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.common

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.WebDialogNavigator

/** The alert of a web screen: shows the navigator's title and text while it is open; OK closes it. */
@Composable
fun VerizonAlertDialog(dialogNavigator: WebDialogNavigator<*>) {
    // collectAsState subscribes to the navigator's StateFlow, so every onShowDialog or
    // onDismissDialog change recomposes this function with the new title, text and flag.
    val state = dialogNavigator.dialogState.collectAsState().value
    // While showDialog is false nothing is composed. Dismissing therefore removes the dialog on
    // the next recomposition, after onDismissDialog changes the state.
    if (state.showDialog) {
        AlertDialog(
            onDismissRequest = { dialogNavigator.onDismissDialog() },
            title = { Text(state.title) },
            text = { Text(state.text) },
            confirmButton = {
                TextButton(onClick = { dialogNavigator.onDismissDialog() }) { Text(stringResource(R.string.ok)) }
            }
        )
    }
}
