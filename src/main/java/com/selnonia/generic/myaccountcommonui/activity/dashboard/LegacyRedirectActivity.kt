/*
 * Shows a Compose LegacyRedirectScreen with two actions: opening an external website in a browser,
 * or opening the notification history. A boolean intent extra read in onCreate decides how the
 * message center action leaves this screen.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme

import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity
import com.selnonia.generic.myaccountcommonui.activity.notifications.NotificationHistoryActivity
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.legacyredirect.LegacyRedirectScreen

internal class LegacyRedirectActivity : BaseUIActivity() {
    /**
     * Stays false when the intent has no extras; getBoolean also yields false when the key is
     * missing.
     */
    private var allowUserToExitLegacyRedirect: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                LegacyRedirectScreen(
                    onTotalWirelessClick = { navigateToTotalWireless() },
                    onMessageCenterClick = { navigateToMessageCenter() }
                )
            }
        }
        // Back navigation is consumed on this screen
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
            }
        })
        intent?.extras?.run {
            allowUserToExitLegacyRedirect = this.getBoolean("ALLOW_TO_EXIT_LEGACY_REDIRECT_FLOW")
        }
    }

    private fun navigateToTotalWireless() {
        val webpage: Uri = Uri.parse("https://www.mobile-carrier.example/")
        val intent = Intent(Intent.ACTION_VIEW, webpage)
        // The browser is started only if some activity can handle the VIEW intent; otherwise the
        // tap does nothing.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    private fun navigateToMessageCenter() {
        MyAccountFirebaseLogs.setEventLogs("Viewed_Message_Center", "", "", "")
        val intent = Intent(this, NotificationHistoryActivity::class.java)
        // When exit is allowed, this activity finishes and HomeActivity is passed as the parent;
        // otherwise it stays on the back stack and names itself as the parent.
        if (allowUserToExitLegacyRedirect) {
            intent.putExtra(
                "PARENT_CLASS",
                HomeActivity::class.java.name
            )
            finish()
        } else {
            intent.putExtra(
                "PARENT_CLASS", javaClass.name
            )
        }
        startActivity(intent)
    }
}
