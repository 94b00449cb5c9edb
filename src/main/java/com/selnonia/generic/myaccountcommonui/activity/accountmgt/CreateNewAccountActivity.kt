/*
 * Shows the Compose account-creation screen when the view model's shouldShowNewAccountCreate() is
 * true, and otherwise finishes and forwards the same launch intent to
 * CreateNewAccountLegacyActivity. On the Compose path it passes the terms links to the view model
 * and copies prefilled fields from the "Details Bundle" extra into the view model's account. It
 * then sets up a progress bar manager and an AccountMgtNetworkManager, whose listener calls back
 * into this activity with the new account's email. The companion's onNewAccountCreated starts
 * email verification and shows a success dialog, which either returns a result to the caller or
 * opens HomeActivity.
 */
package com.selnonia.generic.myaccountcommonui.activity.accountmgt

import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountcommonui.R
import com.selnonia.generic.myaccountcommonui.activity.ProgressbarManager
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.TermUrls
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.AccountMgtNetworkManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.IAccountMgtNetworkListener
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.accountmgt.AccountMgtViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.accountmgt.CreateNewAccountScreen
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * acctViewModel is injected through the generated Hilt_CreateNewAccountActivity base, which
 * extends BaseUIActivity, so the field is ready once super.onCreate has returned.
 */
@AndroidEntryPoint(BaseUIActivity::class)
public class CreateNewAccountActivity(
) : Hilt_CreateNewAccountActivity() {

    /**
     * When true, the success dialog's positive button finishes with a result code instead of
     * opening HomeActivity.
     */
    private var isReturnResult = false

    private var bundle: Bundle? = null

    /**
     * This is echoed back under "IntentRequestCode" only when the flow returns a result and
     * validateEmailFlow is set.
     */
    private var intentRequestCode : Int = 0

    private var validateEmailFlow = false

    @Inject
    lateinit var acctViewModel: AccountMgtViewModel

    var progressBarManager: ProgressbarManager? = null

    /**
     * This stays -1 unless the bundle carries an "accountID" entry.
     */
    private var account_id = -1
    private var min: String? = ""
    private var esn: String? = ""
    private var sim: String? = ""
    private var zipCode: String? = ""
    private var emailId: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //Sending NewAccountCreate flag to select paths and UI
        if(acctViewModel.shouldShowNewAccountCreate())
        {
            val privacyPollicy = CommonUIGlobalValues.getPrivacyPolicyUrl()
            val caPrivacyPolicy = CommonUIGlobalValues.getCAPrivacyPolicyUrl()
            val terms = CommonUIGlobalValues.getTermsAndConditionsLink()
            // The view model takes the privacy, CA privacy and terms links as one TermUrls value.
            acctViewModel.url = TermUrls(privacyPollicy, caPrivacyPolicy , terms)
        setContent { CreateNewAccountScreen(acctViewModel) }
        //get data from intent
        intent.extras?.let { intent ->
            isReturnResult = intent.getBoolean("Retrun_result",false)
            bundle = intent.getBundle("Details Bundle")
            validateEmailFlow = intent.getBoolean("VALIDATE_EMAIL_IN_PASSWORD", false)
            // This reads the same launch intent through getIntent(), with 0 when the extra is
            // absent.
            intentRequestCode = getIntent().getIntExtra("IntentRequestCode", 0)
            bundle?.let {
                if (it.containsKey("accountID")) {
                    account_id = it.getInt("accountID")
                    // Each field is merged by copying the current _newAccount, so earlier merges
                    // are kept; for example, accountID 5 followed by Min "555" leaves an account
                    // holding both.
                    acctViewModel.setNewAccount(acctViewModel._newAccount.copy(account_id =  account_id))
                }
                if (it.containsKey("Min")) {
                    val value = it.getString("Min")
                    min = value
                    // A null or blank value is still stored in the local field but never replaces
                    // the view model's value.
                    if (!value.isNullOrBlank()) {
                        acctViewModel.setNewAccount(acctViewModel._newAccount.copy(min = value))
                    }
                }
                if (it.containsKey("Esn")) {
                    val value = it.getString("Esn")
                    esn = value
                    if (!value.isNullOrBlank()) {
                        acctViewModel.setNewAccount(acctViewModel._newAccount.copy(esn = value))
                    }
                }
                if (it.containsKey("Sim")) {
                    val value = it.getString("Sim")
                    sim = value
                    if (!value.isNullOrBlank()) {
                        acctViewModel.setNewAccount(acctViewModel._newAccount.copy(sim = value))
                    }
                }
                if (it.containsKey("Zipcode")) {
                    val value = it.getString("Zipcode")
                    zipCode = value
                    if (!value.isNullOrBlank()) {
                        acctViewModel.setNewAccount(acctViewModel._newAccount.copy(zipCode = value))
                    }
                }
                if (it.containsKey("username")) {
                    val value = it.getString("username")
                    emailId = value
                    if (!value.isNullOrBlank()) {
                        // An email prefill also locks the email field for editing.
                        val tempAccount = acctViewModel._newAccount.copy(email = value)
                        if (acctViewModel.isRealEmailNullPassword()) {
                            // For a real-email account with no password, the view model's own
                            // account id replaces any id taken from "accountID" above.
                            tempAccount.account_id = acctViewModel.realEmailNullPasswordAccountId()
                        }
                        acctViewModel.setNewAccount(tempAccount)
                        acctViewModel.enableEmailField(false)
                    }
                }
            }
        }

        // init() runs before observeProgressBarUpdates(), so the manager is set up before it
        // receives progress updates.
        progressBarManager = ProgressbarManager(this, acctViewModel.progressBar)
        progressBarManager?.init()
        progressBarManager?.observeProgressBarUpdates()

        // The anonymous listener only forwards the email to the activity's private handler below.
        val networkManager : AccountMgtNetworkManager = AccountMgtNetworkManager(this, this, object : IAccountMgtNetworkListener{
            override fun onNewAccountCreatedHandler(email: String) {
                this@CreateNewAccountActivity.onNewAccountCreatedHandler(email)
            }
        }, acctViewModel)
        acctViewModel.setNetworkManager(networkManager)
        // Observation starts only after the manager has been handed to the view model.
        networkManager.observeNetworkStateUpdates()
        } else {
            //Fall back to the legacy account creation screen
                finish()

            intent?.let { intent ->
                var new_intent = Intent(this,CreateNewAccountLegacyActivity::class.java)
                // The flags and extras are copied so the legacy screen sees the same input;
                // finish() above only schedules closing, so startActivity still runs.
                new_intent.flags = intent.flags
            intent.extras?.let { bundle ->
                new_intent.putExtras(bundle)
            }
                startActivity(new_intent)
            }


        }

    }

    /**
     * A null email is ignored, and nothing is launched.
     */
    private fun onNewAccountCreatedHandler(email: String?) {
        email?.let {
            onNewAccountCreated(this, it,isReturnResult, validateEmailFlow,intentRequestCode)
        }
    }

    override fun onPause() {
        // onPause dismisses only a visible bar, while onStop and onDestroy call dismiss
        // unconditionally.
        if (progressBarManager?.isShowing == true) {
            progressBarManager?.dismiss()
        }
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        progressBarManager?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        progressBarManager?.dismiss()
    }

    companion object {
        /**
         * The default arguments let a caller pass just the activity and the email, in which case
         * the dialog's positive button opens HomeActivity.
         */
        fun onNewAccountCreated(activity : AppCompatActivity, email: String, isReturnResult: Boolean = false, validateEmailFlow: Boolean = false, intentRequestCode: Int = 0) {
            //Open the email verification screen (email OTP screen)
            val intent :Intent?= Intent(activity, VerifyEmailActivity::class.java)
            intent?.putExtra("Email", email)
            intent?.putExtra("BYPASS2FA", false)
            intent?.putExtra("CANCELABLE", true)
            intent?.putExtra("BYPASSEMAILUPDATESCREEN", true)
            intent?.putExtra("isEmailOTPScreen", true)

            // The verification screen is started with request code 199, and the dialog is then
            // shown on the caller's own fragment manager.
            activity.startActivityForResult(intent!!, 199)


            //launch the congratulations
            var msg = if (GlobalOauthValues.isLoggedIn()) activity.resources.getString(
                R.string.alertCreatedAccountLoggedIn) else activity.resources.getString(R.string.alertCreatedAccount)
            val fragment: CustomDialogFragment =
                CustomDialogFragment(activity.resources.getString(R.string.great_news), msg, null,
                    false, null, null, null,
                    null, null, false,
                    null, null, null, null,
                    activity.resources.getString(R.string.continue_button),
                    null, null, ContextCompat.getDrawable(activity, R.drawable.ic_succes_ic_eligibility), null, null, null, -1)

            // Because the dialog is not cancelable, only its buttons close it.
            fragment?.isCancelable = false
            fragment?.setCustomDialogFragmentListener(object : CustomDialogFragment.CustomDialogFragmentListener {

                override fun onDialogRightPositiveClick(dialog: DialogFragment) {
                    // In the validate-email flow the result is RESULT_OK with the request code and
                    // 81 as extras; for example, request code 7 returns RESULT_OK carrying 7 and
                    // 81. Otherwise the result code itself is 81, with no data.
                    if (isReturnResult) {
                        if (validateEmailFlow
                        ) {
                            val returnIntent: Intent? = Intent()
                            returnIntent?.putExtra("IntentRequestCode", intentRequestCode)
                            returnIntent?.putExtra("IntentResultCode", 81)
                            activity.setResult(Activity.RESULT_OK, returnIntent)
                        } else {
                            activity.setResult(81, null)
                        }
                        // The activity finishes and the method returns before fragment.dismiss()
                        // is reached.
                        activity.finish()
                        return
                    }
                    // On the path that returns no result, HomeActivity is opened and the dialog is
                    // dismissed, but the calling activity is not finished.
                    val intent: Intent? = Intent(activity, HomeActivity::class.java)
                    activity.startActivity(intent)

                    fragment.dismiss()
                }

                override fun onDialogLeftNegativeClick(dialog: DialogFragment) {
                    // The negative button only closes the dialog and leaves the caller on screen.
                    fragment.dismiss()
                }

            })
             fragment?.show(activity.getSupportFragmentManager(), null)


        }
    }

    override fun onBackPressed() {
        // Backing out reports result code 83, distinct from the 81 used on success, and closes the
        // screen.
        setResult(83, null)
        finish()
    }

}
