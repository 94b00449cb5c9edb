/*
 * Extension functions on HomeActivity that open support and legal content. Most build a
 * WebViewActivity intent carrying the parent class name, a title, a URL from CommonUIGlobalValues
 * and an action bar flag. The two privacy functions instead hand their URL to an external VIEW
 * handler and show a snackbar when none exists. showFeedback fills Qualtrics metadata from the
 * default display IDs before starting the feedback flow.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountcommonui.R
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity
import com.selnonia.generic.myaccountcommonui.qualtrics.QualtricsDataHelper
import com.selnonia.generic.myaccountcommonui.qualtrics.QualtricsMetaData
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar

internal fun HomeActivity.navigateToFaq() {
    val nextScreen = Intent(this, WebViewActivity::class.java)
    // javaClass is the receiver's runtime class, so PARENT_CLASS names the actual HomeActivity
    // instance's class.
    nextScreen.putExtra("PARENT_CLASS", javaClass.name)
    nextScreen.putExtra("Title", resources.getString(R.string.faq_heading))
    nextScreen.putExtra("web view url", CommonUIGlobalValues.getFAQLink())
    nextScreen.putExtra("WEBVIEW_ACTIONBAR", true)
    startActivity(nextScreen)
}

internal fun HomeActivity.navigateToInternational() {
    val nextScreen = Intent(this, WebViewActivity::class.java)
    nextScreen.putExtra("PARENT_CLASS", javaClass.name)
    nextScreen.putExtra("Title", this.resources.getString(R.string.international_heading))
    nextScreen.putExtra("web view url", CommonUIGlobalValues.getILDSupportLink())
    nextScreen.putExtra("WEBVIEW_ACTIONBAR", true)
    startActivity(nextScreen)
}

internal fun HomeActivity.showFeedback() {
    val qualtricsDataHelper = QualtricsDataHelper(this)
    // Each identifier is fetched in its own try, so an exception for one field sets only that
    // field to an empty string while the others are still filled.
    try {
        QualtricsMetaData.setEsn(CommonUIGlobalValues.getDefaultDisplayIds().deviceEsn)
    } catch (exception: Exception) {
        QualtricsMetaData.setEsn("")
    }
    try {
        QualtricsMetaData.setCellNum(CommonUIGlobalValues.getDefaultDisplayIds().deviceMin)
    } catch (exception: Exception) {
        QualtricsMetaData.setCellNum("")
    }
    try {
        QualtricsMetaData.setSim(CommonUIGlobalValues.getDefaultDisplayIds().deviceSim)
    } catch (exception: Exception) {
        QualtricsMetaData.setSim("")
    }
    // Runs only after all three metadata fields are set, so the feedback flow sees either the real
    // values or empty strings.
    qualtricsDataHelper.initQualtricsFeedback()
}

internal fun HomeActivity.navigateToWebsite() {
    val nextScreen = Intent(this, WebViewActivity::class.java)
    nextScreen.putExtra("PARENT_CLASS", javaClass.name)
    nextScreen.putExtra("Title", resources.getString(R.string.website_heading))
    nextScreen.putExtra("web view url", CommonUIGlobalValues.getWebsiteLink())
    nextScreen.putExtra("WEBVIEW_ACTIONBAR", true)
    startActivity(nextScreen)
}

internal fun HomeActivity.navigateToLicense() {
    val nextScreen = Intent(this, WebViewActivity::class.java)
    nextScreen.putExtra("PARENT_CLASS", javaClass.name)
    nextScreen.putExtra("Title", resources.getString(R.string.license_heading))
    nextScreen.putExtra("web view url", CommonUIGlobalValues.getEndUserAgreementLink())
    // Unlike the other web view screens here, the license screen passes false for the action bar
    // flag.
    nextScreen.putExtra("WEBVIEW_ACTIONBAR", false)
    startActivity(nextScreen)
}

internal fun HomeActivity.navigateToPrivacyPolicy() {
    try {
        // An ACTION_VIEW with no matching app throws ActivityNotFoundException, which is caught to
        // show a warning snackbar instead.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(CommonUIGlobalValues.getPrivacyPolicyUrl())))
    } catch (e: ActivityNotFoundException) {
        CustomSnackBar.setSnackBar(this, getString(R.string.web_browser_not_present_warning), true)
    }
}

internal fun HomeActivity.navigateToPrivacyCentral() {
    try {
        // Same pattern as navigateToPrivacyPolicy, using the privacy central URL and the same
        // browser-missing snackbar.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(CommonUIGlobalValues.getPrivacyCentralPolicyUrl())))
    } catch (e: ActivityNotFoundException) {
        CustomSnackBar.setSnackBar(this, getString(R.string.web_browser_not_present_warning), true)
    }
}
