/*
 * Wraps one activity and starts from it the screens its web pages can lead to, each with a plain
 * Intent. That activity is the only state kept. showContextMenu adds a single start-over entry
 * whose click runs the caller's goEntry callback.
 */
package com.selnonia.generic.myaccountcommonui.activity

import android.app.Activity
import android.content.Intent
import android.view.ContextMenu
import android.view.View
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountcommonui.R
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivityNew
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs

/** Where the web screens of an activity lead: the dashboard, login, chat, and the web view's context menu. */
class CommonWebView(private val activity: Activity) {

    /** Back to the dashboard (the one already open, if any); a deep link tells it what to open next. */
    fun navigateToHomeActivity(deepLink: DeepLink? = null) {
        val intent = Intent(activity, HomeActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP finishes the screens above a dashboard that is already running
        // and hands this intent to that dashboard's onNewIntent instead of creating a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // With no deep link the extra is left out, so the dashboard gets a plain return with
        // nothing to open.
        deepLink?.let { intent.putExtra("deep_link", it) }
        activity.startActivity(intent)
    }

    /** To login; afterwards the login resumes the flow named by nextAction. */
    fun navigateToLoginScreen(nextAction: String) {
        val intent = Intent(activity, LoginPopupActivityNew::class.java)
        intent.putExtra("Next_Action_Upon_Login", nextAction)
        activity.startActivity(intent)
    }

    fun navigateToChatSupport() {
        MyAccountFirebaseLogs.setEventLogs("Viewed_Chat", "", "", "")
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("Title", activity.resources.getString(R.string.actionbar_chat))
        // The support chat link is opened in the shared web view screen under the chat title, with
        // that screen's action bar turned on.
        intent.putExtra("web view url", CommonUIGlobalValues.getChatLink("support"))
        intent.putExtra("WEBVIEW_ACTIONBAR", true)
        activity.startActivity(intent)
    }

    /** The web view's long-press menu: start the screen's flow over (goEntry). */
    fun showContextMenu(v: View?, menu: ContextMenu?, goEntry: () -> Unit) {
        // If either the view or the menu is null, the long press shows no entry.
        if (v == null || menu == null) return
        menu.add(0, CONTEXT_MENU_START_OVER, 0, activity.getString(R.string.web_start_over))
            .setOnMenuItemClickListener {
                goEntry()
                // Returning true marks the click as handled here, so the menu does nothing more
                // with it.
                true
            }
    }

    companion object {
        /**
         * Item id of the start-over entry. It only has to differ from the ids of other items in
         * the same menu.
         */
        private const val CONTEXT_MENU_START_OVER = 9
    }
}
