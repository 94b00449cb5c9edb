package com.selnonia.generic.myaccountcommonui.activity.dashboard

import androidx.credentials.exceptions.GetCredentialException

/**
 * Runs on the activity after a credential request fails: it logs the error, then switches to the
 * smart-lock login flow.
 */
internal class HomeActivityErrorRunnable(
    private val activity: HomeActivity,
    private val e: GetCredentialException
) : Runnable {
    override fun run() {
        activity.tfLogger
            .add(this::class.java.toString(), activity.TAG, "requestCredentials:onError " + e.message)
        // Runs after logging, so the failure message is recorded even if this flow throws.
        activity.smartLockLoginFLow()
    }
}
