package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

/**
 * Shows an indefinite snack bar on the given host.
 */
internal suspend fun showErrorSnackBar(snackBarHostState: SnackbarHostState) {
    // Suspends until the snack bar is dismissed or its action runs. With an indefinite duration it
    // never times out.
    snackBarHostState.showSnackbar(message = "errorMessage", duration = SnackbarDuration.Indefinite)
}
