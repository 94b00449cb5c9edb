/*
 * Collects the view model's created-account email while the owner is at least started. Each
 * non-null email is first reported back to the view model and then passed to the listener. Call
 * observeNetworkStateUpdates once per lifecycle owner, because each call launches another
 * collector.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.handlers

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.accountmgt.AccountMgtViewModel
import kotlinx.coroutines.launch

/**
 * Follows the account form's network results for its screen: while the screen is started, an
 * account created by the view model is handed to the listener once.
 */
class AccountMgtNetworkManager(
    val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val listener: IAccountMgtNetworkListener,
    private val viewModel: AccountMgtViewModel
) {
    fun observeNetworkStateUpdates() {
        lifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the collection when the owner stops and starts a fresh one
            // on each return to started.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.createdAccountEmail.collect { email ->
                    if (email != null) {
                        // This runs before the listener, so the view model hears of the handling
                        // even if the listener throws.
                        viewModel.onCreatedAccountHandled()
                        listener.onNewAccountCreatedHandler(email)
                    }
                }
            }
        }
    }
}
