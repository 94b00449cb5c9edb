package com.selnonia.generic.myaccountcommonui.activity.dashboard

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.credentials.CredentialManager
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.GetPasswordOption
import androidx.credentials.PasswordCredential
import androidx.credentials.exceptions.GetCredentialException
import androidx.viewpager.widget.ViewPager
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities
import com.selnonia.generic.myaccountcommonui.MyApplication
import com.selnonia.generic.myaccountcommonui.R
import com.selnonia.generic.myaccountcommonui.activity.launch.MaintenanceActivity
import com.selnonia.generic.myaccountcommonui.ui.ScrollTextDialog
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import java.util.concurrent.Executors

@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity(), ViewPager.OnPageChangeListener {

    internal fun handleBottomNavClick(route: String) {
        when (route) {
            "my_plans" -> {
                setToolbarTitle(resources.getString(R.string.my_plans))
                setMoreMenuVisible(false)
                // launchSingleTop avoids stacking a second copy of the destination, and
                // restoreState brings back its saved state.
                navController.navigate(route) {
                    launchSingleTop = true
                    restoreState = true
                }
            }

            "support" -> {
                setToolbarTitle(resources.getString(R.string.technical_support))
                setMoreMenuVisible(false)
                navController.navigate(route) {
                    launchSingleTop = true
                    restoreState = true
                }
                // The view model's pending route is cleared after moving to support.
                dashboardViewModel.navigateTo("")
            }

            "more" -> {
                // "more" only reveals the menu and does not navigate.
                setMoreMenuVisible(true)
            }

            else -> {
                setMoreMenuVisible(false)
                // Routes not handled here are passed to the view model unchanged.
                dashboardViewModel.navigateTo(route)
            }
        }
    }

    private lateinit var credentialManager: CredentialManager
    protected override fun onStart() {
        super.onStart()
        var currentTime = Calendar.getInstance().getTimeInMillis()
        var startTime = CommonUIGlobalValues.getMaintenanceStartTime()
        var endTime = CommonUIGlobalValues.getMaintenanceEndTime()

        val message = CommonUIGlobalValues.getMaintenanceMessage()

        tfLogger.add(
            javaClass.toString(),
            "FCM message Home check:  ",
            "start: $startTime current: $currentTime end: $endTime"
        )

        // The window is exclusive at both ends, so a time equal to start or end counts as outside
        // it. With start 1000, end 2000 and now 1500, maintenance opens; at exactly 2000 it does
        // not.
        if ((currentTime > startTime) && (currentTime < endTime)) {
            tfLogger.add(javaClass.toString(), "FCM message Home:  ", "Start")
            val maintenanceIntent = Intent(getApplicationContext(), MaintenanceActivity::class.java)
            maintenanceIntent.putExtra("action", 20200)
            maintenanceIntent.putExtra("END_TIME", endTime)
            // The MESSAGE extra is left out when the message is null or empty.
            if (message != null) {
                if (message.isNotEmpty()) {
                    maintenanceIntent.putExtra("MESSAGE", message)
                }
            }
            // NEW_TASK is set because the intent is built on the application context rather than
            // this activity.
            maintenanceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(maintenanceIntent)
        } else {
            // Once the window has passed, all three values are reset so later checks skip
            // maintenance. After the reset both times are 0, so this branch matches again on every
            // start and simply rewrites the same values.
            if ((currentTime > startTime) && (currentTime > endTime)) {
                CommonUIGlobalValues.setMaintenanceStartTime(0L)
                CommonUIGlobalValues.setMaintenanceEndTime(0L)
                CommonUIGlobalValues.setMaintenanceMessage("")
            }
            performAWSImpervaKillSwitch()

            // The user must be logged in, and also either have an email flag other than "N" (in
            // any case) or have come from web activation. Otherwise the stored-credential and
            // device path is used.
            if (((GlobalOauthValues.isLoggedIn())
                        && ((!(GlobalOauthValues.getAccountVerifiedByEmail(
                    GlobalOauthValues.getOauthEmail()
                ).equals("N", ignoreCase = true)))
                        || (isComingFromWebActivation)))
            ) {
                if (splash != null) {
                    splash!!.visibility = View.VISIBLE
                }
                GlobalOauthValues.isGuestUser(false)
                val accountId = GlobalOauthValues.getAccountId()
                performAccountDetailsRequest(accountId)

            } else {
                if (splash != null) {
                    splash!!.visibility = View.VISIBLE
                }
                // Credentials are emptied first so that smartLockLoginFLow only sees what the
                // credential lookup stores in this pass.
                CommonUIGlobalValues.setCredentials("")
                if (CommonUIGlobalValues.isSmartLockEnable()) {
                    requestCredentials()
                } else {
                    smartLockLoginFLow()
                }
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // These lists live in the companion object, so the current contents are emptied before the
        // saved copies replace them.
        val multilineList = groupDeviceListMultilineOnly
        if (multilineList != null) {
            multilineList.getGroupOrDeviceList()?.clear()
        }
        val sharedOrOtherList = groupDeviceListSharedOrOther
        if (sharedOrOtherList != null) {
            sharedOrOtherList.getGroupOrDeviceList()?.clear()
        }

        // These keys must match the ones written in onSaveInstanceState.
        groupDeviceListMultilineOnly = savedInstanceState.getParcelable("groupDeviceListMultiline")
        groupDeviceListSharedOrOther = savedInstanceState.getParcelable("groupDeviceListSharedOther")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelable("groupDeviceListMultiline", groupDeviceListMultilineOnly)
        outState.putParcelable("groupDeviceListSharedOther", groupDeviceListSharedOrOther)
    }

    private fun requestCredentials() {
        val logInWithPasswordOption = GetPasswordOption()
        val getCredRequest = GetCredentialRequest.Builder()
            .addCredentialOption(logInWithPasswordOption)
            .build()
        // The callback runs on this executor's thread, so both outcomes post back to the main
        // looper before touching UI or starting flows.
        val executor = Executors.newSingleThreadExecutor()
        credentialManager.getCredentialAsync(this@HomeActivity,
            getCredRequest,
            null,
            executor,
            object : CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
                override fun onResult(result: GetCredentialResponse) {
                    Handler(Looper.getMainLooper()).post(Runnable {
                        val credential = result.getCredential()
                        if (credential is PasswordCredential) {
                            val usernameCredential = credential
                            // The credential is stored as the id and password joined by one space.
                            // A non-password credential leaves it empty, and the flow below then
                            // treats it as absent.
                            CommonUIGlobalValues.setCredentials(usernameCredential.id + " " + usernameCredential.password)
                        }
                        smartLockLoginFLow()
                    })
                }

                override fun onError(e: GetCredentialException) {
                    val errorRunnable = object : Runnable {
                        override fun run() {
                            // An error arriving after the activity has begun finishing is dropped
                            // instead of starting the login flow.
                            if (isFinishing) {
                                return
                            }
                            smartLockLoginFLow()
                        }
                    }
                    Handler(Looper.getMainLooper()).post(errorRunnable)
                }
            })
    }

    protected fun smartLockLoginFLow() {
        if (splash != null) {
            splash!!.visibility = View.VISIBLE
        }

        // The checks run in order: nothing known at all, then saved credentials, then device ids,
        // then the SIM serial, then the MDN alone. The first two both lead to full-screen login.
        if (CommonUIGlobalValues.getCredentials().isEmpty() && CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin().isEmpty() && CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn().isEmpty() && CommonUIGlobalValues.getSimSerialNumber().isEmpty() && CommonUIGlobalValues.getSimMdn().isEmpty()) {
            fullScreenLoginClearStack()
        } else if (CommonUIGlobalValues.getCredentials().isNotEmpty()) {
            fullScreenLoginClearStack()
        } else {
            if (CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin().isNotEmpty() || CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn().isNotEmpty()) {
                // A MIN without an ESN returns here with no request made, so the splash stays
                // visible.
                if ((CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn().isEmpty())) {
                    return
                }
                performValidateDeviceRequest(
                    CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin(),
                    CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn(),
                    null
                )
            } else if (CommonUIGlobalValues.getSimSerialNumber().isNotEmpty()) {
                // Here the SIM path sends the MDN together with the serial and no ESN.
                performValidateDeviceRequest(
                    CommonUIGlobalValues.getSimMdn(),
                    null,
                    CommonUIGlobalValues.getSimSerialNumber()
                )
            } else {
                performValidateDeviceRequest(
                    CommonUIGlobalValues.getSimMdn(),
                    null,
                    null
                )
            }
        }
    }


    protected override fun onResume() {
        super.onResume()
        // The first resume after creation only arms the flag. Later resumes redo login or
        // validation when a refresh was requested, and the refresh flag is cleared first so each
        // request runs once.
        if (MyApplication.isLoginRefreshRequired() && skipResumeStuffOnLoginSenario) {
            MyApplication.isLoginRefreshRequired(false)
            if (GlobalOauthValues.isLoggedIn()) {
                isActivityLogin = (this.javaClass.name == "com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity")
                if (splash != null) {
                    splash!!.visibility = View.GONE
                }
                val accountId = GlobalOauthValues.getAccountId()
                performAccountDetailsRequest(accountId)
            } else {
                if (splash != null) {
                    splash!!.visibility = View.VISIBLE
                }
                // With neither MIN nor ESN there is nothing to validate, so this returns with the
                // splash still shown.
                if (CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin().isEmpty() && CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn().isEmpty()) {
                    return
                }
                performValidateDeviceRequest(
                    CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin(),
                    CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn(),
                    null
                )
            }
        } else {
            skipResumeStuffOnLoginSenario = true
        }
    }

    private var context: Context? = null
    fun checkPermissionForMaps() {
        if (ActivityCompat.checkSelfPermission(
                context!!,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Check if the permission is denied
            GlobalLibraryValues.setLocPermission("DENIED")
            showPermissionPopuup()
        } else {
            GlobalLibraryValues.setLocPermission("FINE_LOCATION")
            if (dashboardViewModel.isStoreLocatorWebEnabled()) {
                navigateToStoreLocatorWeb(this)
            } else {
                navigateToMappingStoreMapActivity()
            }
        }
    }

    private fun showPermissionPopuup() {
        val dialog = ScrollTextDialog()
        dialog.init()
        dialog.setCancelable(false)
        dialog.setTwoButtons()
        dialog.setRightButtonText(this@HomeActivity.getString(R.string.accept))
        dialog.setLeftButtonText(this@HomeActivity.getString(R.string.cancel))

        dialog.setFields("LOCATION PERMISSION",resources.getString(R.string.permission_required_explanation_fine_location))
        dialog.setCustomDialogRightButtonClickListener { dialogView ->
            dialogView.dismiss()
            // 568 is the location permission request code checked in onRequestPermissionsResult
            ActivityCompat.requestPermissions(
                this@HomeActivity,
                arrayOf<String>(Manifest.permission.ACCESS_COARSE_LOCATION),
                568
            )
        }
        dialog.setCustomDialogLeftButtonClickListener { dialogView -> dialogView.dismiss() }
        dialog.commitDialog(this as AppCompatActivity, "PreLaunchPermission")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        if (requestCode == 568) {
            // An empty result array, as on a cancelled request, is handled the same as a denial.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.checkSelfPermission(
                    context!!,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                if (dashboardViewModel.isStoreLocatorWebEnabled()) {
                    navigateToStoreLocatorWeb(this)
                } else {
                    navigateToMappingStoreMapActivity()
                }
            } else {
                val dialog = ScrollTextDialog()
                dialog.init()
                dialog.setCancelable(false)
                dialog.setFields(
                    resources.getString(R.string.location_permission_required),
                    resources.getString(R.string.permission_settings_explanation)
                )
                dialog.setTwoButtons()
                // The right button only dismisses. The left button sends the user to the settings
                // page, where the permission can still be granted.
                dialog.setRightButtonText(this@HomeActivity.resources.getString(R.string.cancel))
                dialog.setCustomDialogRightButtonClickListener { dialogView -> dialogView.dismiss() }
                dialog.setCustomDialogLeftButtonClickListener { dialogView ->
                    CommonUIUtilities.takeUserToSettingsPage(this.applicationContext)
                    dialogView.dismiss()
                }
                dialog.commitDialog(this as AppCompatActivity, "HomeActivity")
            }
        } else {
            // Request codes other than 568 are left to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Returning true lets the menu be shown.
        return true
    }

    private var isActivityLogin = false
    private var isComingFromWebActivation = false
    private var splash: ImageView? = null
    private var skipResumeStuffOnLoginSenario = false
    companion object {
        private var groupDeviceListMultilineOnly: GroupDeviceList? = null
        private var groupDeviceListSharedOrOther: GroupDeviceList? = null
    }
}
