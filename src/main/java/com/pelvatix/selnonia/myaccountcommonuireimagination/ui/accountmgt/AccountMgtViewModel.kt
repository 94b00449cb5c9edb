/*
 * The form's fields live in Compose state that the screen reads directly, while the spinner and
 * the result are StateFlows. performCreate reads the current NewAccount and sends it off the main
 * thread. It then feeds the JSON answer through handleCreatedAccount and either publishes the
 * email or opens the dialog. The screen calls onCreatedAccountHandled once it has acted on the
 * email.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.accountmgt

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.NewAccount
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.TermUrls
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.AccountMgtNetworkManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.WebDialogNavigator
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseCreateAccount
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus
import com.selnonia.generic.myaccountlibrary.restrequest.CreateAccountRequest
import com.selnonia.generic.myaccountnsa.forgeRock.ForgeRockManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The create-account form: the account being filled in, the legal links, and the request that
 * creates the account. A created account's email is published in createdAccountEmail; a refusal is
 * shown in the form's alert dialog with the server's message.
 */
class AccountMgtViewModel @Inject constructor() : ViewModel() {

    private val _progressBar = MutableStateFlow(false)
    val progressBar: StateFlow<Boolean> = _progressBar

    /**
     * Null means there is nothing to handle. A StateFlow does not emit a value equal to its
     * current one, so onCreatedAccountHandled must reset this for a second creation with the same
     * email to be seen again.
     */
    private val _createdAccountEmail = MutableStateFlow<String?>(null)
    val createdAccountEmail: StateFlow<String?> = _createdAccountEmail

    val dialogNavigator = WebDialogNavigator<AccountMgtViewModel>()

    var url = TermUrls()

    private var networkManager: AccountMgtNetworkManager? = null

    /**
     * Held in mutableStateOf so that composables reading the account or the email flag recompose
     * when setNewAccount or enableEmailField replaces the value.
     */
    private val newAccountState = mutableStateOf(NewAccount())
    private val enableEmailFieldState = mutableStateOf(true)

    /** The Compose form is the app's account creation screen. */
    fun shouldShowNewAccountCreate() = true

    /**
     * This property and get_newAccount read the same state; the JvmName gives Java callers a
     * getter named newAccount().
     */
    @get:JvmName("newAccount")
    val _newAccount: NewAccount
        get() = newAccountState.value

    fun get_newAccount() = newAccountState.value

    fun setNewAccount(account: NewAccount) {
        newAccountState.value = account
    }

    fun get_termUrls() = url

    fun get_enableEmailField() = enableEmailFieldState.value

    fun enableEmailField(enabled: Boolean) {
        enableEmailFieldState.value = enabled
    }

    /** An account that has a real email but no password yet: the form only asks for the password and PIN. */
    fun isRealEmailNullPassword() = ForgeRockManager.getInstance().isRealEmailNullPassword

    /**
     * A missing or non-numeric id becomes -1; for example "abc" gives -1 and "42" gives 42.
     */
    fun realEmailNullPasswordAccountId() = ForgeRockManager.getInstance().id.toIntOrNull() ?: -1

    fun setNetworkManager(manager: AccountMgtNetworkManager) {
        networkManager = manager
    }

    fun onCreatedAccountHandled() {
        _createdAccountEmail.value = null
    }

    /** Sends the filled-in form; the fields have been checked by the form. */
    fun performCreate() {
        // The account is read once here, so edits made while the request runs are not sent.
        val account = get_newAccount()
        // The trimmed email is the one sent, stored in the global values and published, so all
        // three agree.
        val email = account.email.trim()
        _progressBar.value = true
        viewModelScope.launch {
            // The network call and the parsing run on Dispatchers.IO. The code after withContext
            // is back on the view model's main dispatcher, where the flows and the dialog are
            // updated.
            val result = withContext(Dispatchers.IO) {
                try {
                    // Names and email are trimmed, but the password is sent exactly as typed.
                    // account_id is sent only when positive: 42 becomes "42", while 0 or the -1
                    // fallback becomes null.
                    val response = CreateAccountRequest(
                        account.firstName.trim(), account.lastName.trim(), email, account.password, account.zipCode,
                        account.pin, if (account.account_id > 0) account.account_id.toString() else null,
                        account.min, account.esn, account.sim
                    ).loadDataFromNetwork()
                    // accountCreated is true here, so a success is logged as a newly created
                    // account.
                    handleCreatedAccount(Gson().fromJson(response, ResponseCreateAccount::class.java), email, true)
                } catch (e: Exception) {
                    MyAccountFirebaseLogs.setEventLogs("Create_Account_Failed_Service", "EXCEPTION   $e", "", "")
                    // Any exception ends as a failure with no server message, so the dialog falls
                    // back to "Please try again."
                    HandledResponse(false, null)
                }
            }
            // The spinner is cleared on both paths before the outcome is published.
            _progressBar.value = false
            if (result.returnValue) {
                _createdAccountEmail.value = email
            } else {
                dialogNavigator.onShowDialog("Looks like something went wrong", result.respDescr ?: "Please try again.")
            }
        }
    }

    /** What handleCreatedAccount made of an answer: whether the account is there, else the server's message. */
    data class HandledResponse(val returnValue: Boolean, val respDescr: String?)

    companion object {
        /**
         * Takes in an account creation answer (from this form or a web page): on success the account id
         * and email become the app's, and a newly created account is logged; otherwise the answer's
         * description is returned.
         */
        fun handleCreatedAccount(response: ResponseCreateAccount?, email: String, accountCreated: Boolean): HandledResponse {
            // A null response or a missing status counts as failure with a null description. Any
            // status other than SUCCESS also fails and passes the server's responseDescription
            // through.
            val status = response?.status
            if (status == null || status.responseType != ResponseStatus.SUCCESS) {
                return HandledResponse(false, status?.responseDescription)
            }
            // A success without an account id still sets the email and the user name; only
            // setAccountId is skipped.
            response.response?.accountId?.let { GlobalOauthValues.setAccountId(it) }
            GlobalOauthValues.setOauthEmail(email)
            GlobalLibraryValues.setUserName(email)
            if (accountCreated) {
                MyAccountFirebaseLogs.setEventLogs("Create_Account_Successful", "", "", "")
            }
            return HandledResponse(true, null)
        }
    }
}
