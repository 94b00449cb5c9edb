/*
 * Hosts the contact-info profile screen: a Compose layout with a web profile header, plus a route
 * listener that turns route names into activity actions. onCreate must run its steps in a set
 * order. It resets the navigator and starts the progress bar. Next it wires the web view objects
 * and composes the screen. Only after the route manager is attached and observing does it start
 * the profile. The later lifecycle callbacks only dismiss the progress bar.
 */
package com.selnonia.generic.myaccountcommonui.activity.accountmgt

import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ContextMenu
import android.view.View

import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider

import com.selnonia.generic.myaccountcommonui.activity.CommonWebView
import com.selnonia.generic.myaccountcommonui.activity.ProgressbarManager
import com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.ContactInfoProfileRouteManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GeneralNavigator
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.IRouteListener
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.NavigatorDest
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.accountmgt.ContactInfoProfileViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.accountmgt.ContactInfoViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.accountmgt.ContactInfoWebViewClient
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.WebJSInterface
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.accountmgt.ContactInfoProfileActivityScreen
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.profile.WebProfileHeader
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint(BaseUIActivity::class)
class ContactInfoProfileActivity : Hilt_ContactInfoProfileActivity() {

    /**
     * Injected, unlike ContactInfoViewModel, which is fetched from ViewModelProvider in
     * setupInitContactProfile.
     */
    @Inject lateinit var contactProfileViewModel: ContactInfoProfileViewModel
    @Inject lateinit var generalNavigator: GeneralNavigator

    lateinit var commonWebView : CommonWebView
    /**
     * Stays null when the launching intent has no "groupordevice" extra.
     */
    var groupDeviceList: GroupDeviceList? = null

    private lateinit var progressBarManager :  ProgressbarManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        generalNavigator.reset()

        // init runs before observeProgressBarUpdates, so the manager is set up before any progress
        // updates arrive.
        progressBarManager = ProgressbarManager(this,contactProfileViewModel.progressBar)
        progressBarManager.init()
        progressBarManager.observeProgressBarUpdates()
        commonWebView = CommonWebView(this)
        if (intent.hasExtra("groupordevice")) {
            groupDeviceList = intent.getParcelableExtra<GroupDeviceList>("groupordevice")
        }
        // Wires the web view objects into the view model before setContent, because the header
        // reads _nsaWebView while composing.
        setupInitContactProfile(contactProfileViewModel)
        // The trailing lambda fills the screen's header slot: the back action goes to
        // navigateToProfileEntrypoint and the chat action goes to CommonWebView.
        setContent { ContactInfoProfileActivityScreen(contactProfileViewModel, generalNavigator,) {
                    WebProfileHeader(contactProfileViewModel._nsaWebView,
                        resources.getString(R.string.ci_profile_title),
                        navigateBackToDefaultEntry = {
                            navigateToProfileEntrypoint()
                        },chatEntry = { commonWebView.navigateToChatSupport() })
                }
            }
        // The listener maps each route name to an action. "dashboard" and "Close" both go home and
        // finish. "login" passes extraData on to the login screen and then finishes. "navigateurl"
        // opens extraData with ACTION_VIEW. Any other name is ignored.
        var routeManager =  ContactInfoProfileRouteManager(this,object : IRouteListener{

            override fun onRoute(route :NavigatorDest) {
                // Matching is exact and case-sensitive, so a route of "close" falls through to the
                // empty else branch.
                when (route.route) {

                    "dashboard" -> navigateBack()
                    "Close" -> { navigateBack(); }
                    "login" -> {
                        commonWebView.navigateToLoginScreen(route.extraData)
                        finish()
                    }
                    "navigateurl" ->  {
                        // isBlank is true for an empty or whitespace-only string, so "" or "  "
                        // returns without starting any activity.
                        if (route.extraData.isBlank())
                            return
                        var intent = Intent(Intent.ACTION_VIEW, Uri.parse(route.extraData))
                        startActivity(intent)
                    }

                    else -> {}
                }
            }
        } )
        // The manager is assigned to the view model and observing before startProfile runs.
        contactProfileViewModel.routeManager = routeManager
        routeManager.observeRouteUpdate()
        contactProfileViewModel.startProfile()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 is handled here, by onActivityResultR02; any other code gets only
        // the super call.
        when (requestCode) {
            1 -> {
                onActivityResultR02(resultCode, data)
            }
        }
    }


    /**
     * Shared by the header's back action and the context menu callback.
     */
    internal fun navigateToProfileEntrypoint() {
        generalNavigator.navigate(NavigatorDest("contactinfoprofileview_close"))
    }

    /**
     * The parameter is the same injected view model as the field. ContactInfoViewModel is scoped
     * to this activity, and the two view models are linked both ways: each is handed to the other.
     */
    private fun setupInitContactProfile(contactProfileViewModel: ContactInfoProfileViewModel) {
        contactProfileViewModel.dialogNavigator.setViewModel(contactProfileViewModel)
        val contactInfoViewModel = ViewModelProvider(this)[ContactInfoViewModel::class.java]
        contactInfoViewModel.setWebJSInterface(WebJSInterface(contactInfoViewModel))
        contactInfoViewModel.setWebViewClient(ContactInfoWebViewClient(contactProfileViewModel))
        contactInfoViewModel.setWebViewModel(contactProfileViewModel)
        contactProfileViewModel.setNSAWebView(contactInfoViewModel)
    }



    override fun onCreateContextMenu(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        // The trailing lambda is the callback that navigates to the profile entry point.
        commonWebView.showContextMenu(v, menu,){
            navigateToProfileEntrypoint()
        }
    }



    override fun onPause() {
        // Dismisses only while the bar is showing and before super.onPause, whereas onStop and
        // onDestroy dismiss unconditionally after their super calls.
        if (progressBarManager.isShowing) {
            progressBarManager.dismiss()
        }
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        progressBarManager.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        progressBarManager.dismiss()
    }
    /**
     * Opens the home activity and then finishes this one.
     */
    private fun navigateBack() {
        commonWebView.navigateToHomeActivity()
        finish()
    }

}
