package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.accountmgt

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.accountmgt.AccountMgtViewModel

// Navigation destination content that shows the new account form.
internal fun CreateNewAccountNavContent(
    acctViewModel: AccountMgtViewModel,
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    NewAccountFormScreen(acctViewModel, navController) {}
}
