/*
 * Collects an email address and, depending on an intent flag, runs one of two flows. In the plain
 * flow it posts a password reset request and shows a confirmation dialog. In the validate-email
 * flow it asks for the account status: a valid account goes to the login screen, and an unknown
 * one goes through an email validation request and then to account creation, either through
 * ForgeRockManager or through a legacy activity. ForgeRockManager reports back through the
 * IForgerockCallBack methods; on success the activity stores the tokens, requests an OAuth token
 * and shows a created-account dialog. Each request replaces pDialog and its listener stops it, and
 * screens opened through mStartActivityForResult can send their result back up through this
 * activity.
 */
package com.selnonia.generic.myaccountcommonui.activity.accountmgt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivityNew;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.VerizonCustomEditBox;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.OauthConstants;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccRecoveryAccountStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.validate_email.ResponseValidateEmail;
import com.selnonia.generic.myaccountlibrary.restrequest.AccntRecoveryAccountStatusRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.OauthTokenRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.PasswordResetRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.ValidateEmailRequest;
import com.selnonia.generic.myaccountlibrary.utils.APILogger;
import com.selnonia.generic.myaccountlibrary.utils.AccountRecoveryParser;
import com.selnonia.generic.myaccountnsa.Utils;
import com.selnonia.generic.myaccountnsa.forgeRock.ForgeRockManager;
import com.selnonia.generic.myaccountnsa.forgeRock.IForgerockCallBack;
import com.urbanairship.UAirship;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements IForgerockCallBack so that createNewAccountAction can register this activity with
 * ForgeRockManager and receive success, fatalError, error and updateUserName after createAccount
 * runs.
 */
public class PasswordResetActivity extends BaseUIActivity implements IForgerockCallBack {
    /**
     * Class.toString yields the runtime class name with a "class " prefix; used as the log tag for
     * tfLogger entries.
     */
    private final String TAG = this.getClass().toString();
    private Button sendBtn;
    private VerizonCustomEditBox vEditEmail;
    /**
     * Only one progress view is tracked: every perform method overwrites this field, and each
     * listener stops whichever view is current when it runs.
     */
    private CustomProgressView pDialog;
    // Values read from the launching intent
    private boolean isReturnResult;
    /**
     * The following fields come from the launching intent and keep their defaults (false, null or
     * 0) when it has no extras; the later flows read them to choose dialogs, results and forwarded
     * extras.
     */
    private boolean isShowContactNumber;
    /**
     * Forwarded unchanged to the legacy account creation screen.
     */
    private String parentClass;
    /**
     * Bundle passed in by the caller; the legacy creation path writes accountID and username into
     * it and sends it on.
     */
    private Bundle detbundle = null;
    /**
     * Selects the validate-email flow: changes the toolbar, prompt and button texts, and makes the
     * button run the account status lookup instead of a password reset.
     */
    private boolean validateEmailFlow;
    /**
     * Echoed back in result intents; a value of 11 also makes the back key set a cancelled result.
     */
    private int intentRequestCode = 0;
    /**
     * Set to this in onCreate; the request listeners return early while it is null.
     */
    private Context context;
    /**
     * Chooses the ForgeRockManager flowType ("dummyAccount" or "activation") and is passed on to
     * the login screen.
     */
    private boolean isDummyAccountFlow;
    private AppCompatTextView tv_select_options;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset);
        context = this;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The key must match exactly the one written again in createNewAccountAction, or the
            // flag is lost between screens.
            isReturnResult = extras.getBoolean("Retrun_result", false);
            isShowContactNumber = extras.getBoolean("create_show_contact_number", false);
            // Reads from the same extras bundle as above; an absent key gives an empty string, not
            // null.
            parentClass = getIntent().getExtras().getString("PARENT_CLASS", "");
            detbundle = extras.getBundle("Details Bundle");
            validateEmailFlow = extras.getBoolean("VALIDATE_EMAIL_IN_PASSWORD", false);
            // getIntExtra reads the same extras, so a missing key gives 0, which never matches the
            // special value 11.
            intentRequestCode = getIntent().getIntExtra("IntentRequestCode", 0);
            isDummyAccountFlow = extras.getBoolean("IS_DUMMY_ACCOUNT_FLOW", false);
        }
        sendBtn = (Button) findViewById(R.id.password_reset_send_btn);
        vEditEmail = findViewById(R.id.et_password_reset_email);
        vEditEmail.getEditext().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing hides any error that is showing, so an old message does not stay visible
                // while the user corrects the text.
                vEditEmail.showErrorText(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The click handler validates the field again on its own, so it does not depend on the
        // focus listener having run.
        sendBtn.setOnClickListener(passwordResetButtonListener());
        tv_select_options = findViewById(R.id.tv_select_options);
        // In the validate-email flow the texts of the toolbar, prompt and button are all replaced;
        // otherwise only the reset title is set and the layout's texts stay.
        if (validateEmailFlow) {
            setActionBarToolBar(getResources().getString(R.string.actionbar_email));
            tv_select_options.setText(R.string.text_provide_email_address);
            sendBtn.setText(R.string.keep_phonenumber_continue);
        } else {
            setActionBarToolBar(getResources().getString(R.string.password_reset_title));
        }
        String emailLabel = validateEmailFlow ? getString(R.string.create_account_email_label) : getString(R.string.email);
        vEditEmail.init(context, "email");
        // Limits input to 50 characters, uses the email keyboard variation and hides the checkbox;
        // the error text given here is overwritten before any error is shown.
        setEditBox(vEditEmail, emailLabel, getString(R.string.create_account_email_label_description), getString(R.string.email_invalid), 50, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, false);
        // Listener handler for Email ID field
        vEditEmail.getEditext().setOnFocusChangeListener((view, b) -> {
            // Gaining focus hides the error; losing focus runs validateEmailAddress, so errors
            // appear when the user leaves the field rather than on each keystroke.
            if (b) {
                vEditEmail.showErrorText(false);
            } else {
                validateEmailAddress();
            }
        });
        CommonUIUtilities.setHeadingTrueOnView(tv_select_options);
    }

    /**
     * Empty and malformed input give the same invalid-email error and send no request. Only a
     * well-formed address reaches the network, and validateEmailFlow picks which request is sent.
     */
    private View.OnClickListener passwordResetButtonListener() {
        return view -> {
            if (!vEditEmail.getEditext().getText().toString().equals("")) {
                if (!isValidEmail(vEditEmail.getEditext().getText().toString())) {
                    vEditEmail.setErrorText(getResources().getString(R.string.email_invalid));
                    vEditEmail.showErrorText(true);
                    vEditEmail.announceErrorOnEdittext();
                } else {
                    vEditEmail.showErrorText(false);
                    if (validateEmailFlow) {
                        // Only the account-status path trims the text; the reset path sends the
                        // field text as typed.
                        performAccountStatusRequest(vEditEmail.getEditext().getText().toString().trim());
                    } else {
                        performPasswordResetRequest();
                    }
                }
            } else {
                vEditEmail.setErrorText(getResources().getString(R.string.email_invalid));
                vEditEmail.showErrorText(true);
                vEditEmail.announceErrorOnEdittext();
            }
        };
    }

    private boolean isValidEmail(CharSequence target) {
        return (!TextUtils.isEmpty(target)) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Shows a non-cancelable progress view and logs the email. It then queues the reset request on
     * the shared SpiceManager at priority 50, with a null retry policy so that RoboSpice does not
     * retry it. PasswordResetListener handles the reply.
     */
    private void performPasswordResetRequest() {
        pDialog = new CustomProgressView(this, false);
        pDialog.startCustomProgressDialog();
        tfLogger.add(TAG, "passwordReset", "email: " + vEditEmail.getEditext().getText().toString());
        PasswordResetRequest passwordResetRequest = new PasswordResetRequest(vEditEmail.getEditext().getText().toString());
        passwordResetRequest.setPriority(50);
        passwordResetRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(passwordResetRequest, new PasswordResetListener());
    }

    /**
     * Turns the reset reply into dialogs: a success dialog, an error dialog from the server code,
     * or a generic error for failures and responses that cannot be parsed.
     */
    private class PasswordResetListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {

            // The progress view is stopped first on every path, so no error dialog appears
            // underneath a spinner.
            pDialog.stopCustomProgressDialog();
            tfLogger.add(TAG, "onRequestFailure", spiceException.toString());
            int result = requestFailureExceptionCheck(spiceException);
            // requestFailureExceptionCheck returning -1 means it produced no specific code, so the
            // generic server failure code is shown instead.
            result = result == -1 ? GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE : result;
            doNothingErrorDialog(result);
        }

        @Override
        public void onRequestSuccess(String stringObj) {

            pDialog.stopCustomProgressDialog();
            if (stringObj != null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + stringObj);
                ObjectMapper mapper = new ObjectMapper();
                // Unknown JSON properties are ignored, so extra fields added by the server do not
                // make the parse fail.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    final ResponseEmpty passwordResetResponse = mapper.readValue(stringObj, ResponseEmpty.class);
                    if (passwordResetResponse.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        // Only the OK label is filled among the button texts; the buttons' clicks
                        // are handled by passwordForgotListener.
                        CustomDialogFragment alertBox = new CustomDialogFragment(getResources().getString(R.string.success_title_heading), getResources().getString(R.string.password_email_sent_message), null, false, null, null, null, null, null, false, null, null, null, getResources().getString(R.string.ok), null, null, null, -1);
                        alertBox.setCustomDialogFragmentListener(passwordForgotListener);
                        alertBox.show(getSupportFragmentManager(), "Success Response");
                    } else {
                        // A non-numeric response code throws NumberFormatException, which the
                        // catch below turns into the invalid-response dialog.
                        int errorCode = Integer.parseInt(passwordResetResponse.getStatus().getResponseCode());
                        // The account-not-found code is shown as the unknown-email error; any
                        // other code is shown with the server's own description.
                        if (errorCode != GenericErrorDialogFragment.ERROR_10200_ACCOUNT_NOT_FOUND) {
                            doNothingErrorDialog(errorCode, passwordResetResponse.getStatus().getResponseDescription());
                        } else {
                            doNothingErrorDialog(GenericErrorDialogFragment.ERROR_90055_UNKNOWN_EMAIL);
                        }
                    }
                } catch (Exception e) {
                    tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
                    doNothingErrorDialog(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE);
                    MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                    APILogger.logException(stringObj, e, this.getClass().toString());
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                doNothingErrorDialog(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE);
            }
        }

        /**
         * The right button only closes the dialog. The left button also opens HomeActivity with
         * CLEAR_TOP and NEW_TASK, removing the screens above an existing home instance.
         */
        private CustomDialogFragment.CustomDialogFragmentListener passwordForgotListener = new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogRightPositiveClick(DialogFragment dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialog) {
                dialog.dismiss();
                Intent intent = new Intent(context, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        };
    }

    /**
     * Handles the account status lookup and keeps the entered username for the next step: the
     * login screen, or an email validation request.
     */
    private class ValidateEmailAddressListener implements RequestListener<String> {
        private String username;

        ValidateEmailAddressListener(String username) {
            this.username = username;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // When context is null the callback returns at once and no dialog is built, so the
            // progress view is not stopped on that path.
            if(context == null){
                return;
            }
            pDialog.stopCustomProgressDialog();
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            // Every failure path of the lookup logs the same Firebase event under the
            // "username_recovery" category.
            MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Failed_Service", "", "", "username_recovery");
            int result = requestFailureExceptionCheck(spiceException);
            result = result == -1 ? GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE : result;
            final GenericErrorDialogFragment alertDialog = new GenericErrorDialogFragment(result, null, getResources().getString(R.string.ok), null);
            alertDialog.setCustomDialogFragmentListener(errorListener);
            genericErrorDialogCommit(alertDialog, "Request Failed");
        }

        @Override
        public void onRequestSuccess(String validateEmailResult) {
            if(context == null){
                return;
            }
            // The progress view is stopped before handleSuccessfulResponseV2 may start a new
            // request, which creates its own view, so only one spinner is ever showing.
            pDialog.stopCustomProgressDialog();
            if (validateEmailResult != null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + validateEmailResult);
                handleSuccessfulResponseV2(validateEmailResult);
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Failed_Service", "", "", "username_recovery");
                final GenericErrorDialogFragment alertDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, getResources().getString(R.string.ok), null);
                alertDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(alertDialog, "Response Result null");
            }
        }

        @Deprecated
        private void handleSuccessfulResponse(String validateEmailResult) {
            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

            try {
                ResponseAccRecoveryAccountStatus accResponse = new ResponseAccRecoveryAccountStatus();
                accResponse = mapper.readValue(validateEmailResult, ResponseAccRecoveryAccountStatus.class);

                if (accResponse.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    if (accResponse.getAccRecoveryStatusResponse().getAccountStatus().equals("VALID_ACCOUNT")) {
                        validAccountContinuePopup(username);
                    } else {
                        tfLogger.add(this.getClass().toString(), "onRequestSuccess", "Unrecognised Account Status");
                        MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Failed_Service", "", "", "username_recovery");
                        doNothingErrorDialog(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE);
                    }
                } else {
                    int errorCode = Integer.parseInt(accResponse.getCommon().getResponseCode());
                    if (errorCode == GenericErrorDialogFragment.ERROR_10200_ACCOUNT_NOT_FOUND) {
                        MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Failed_Validation", "", "", "username_recovery");
                        performValidateEmailRequest(username);
                    } else {
                        MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Failed_Service", "", "", "username_recovery");
                        APILogger.logAPI(validateEmailResult, this.getClass().toString(), "VALIDATE_EMAIL");
                        GenericErrorDialogFragment alertDialog = new GenericErrorDialogFragment(errorCode, accResponse.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                        alertDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(alertDialog, "Failure");
                    }
                }
            } catch (Exception e) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
                MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Failed_Service", "", "", "username_recovery");
                final GenericErrorDialogFragment alertDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, getResources().getString(R.string.ok), null);
                alertDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(alertDialog, "Invalid Response");
                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                APILogger.logException(validateEmailResult, e, this.getClass().toString());
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }
        }

        /**
         * Parses the reply with AccountRecoveryParser. Success with VALID_ACCOUNT shows the
         * continue-to-login popup; success with UNKNOWN_ACCOUNT starts email validation for a new
         * account; any other status on success is treated as an invalid response. A failure with
         * the account-not-found code also starts email validation, and any other failure code is
         * shown with the server description.
         */
        private void handleSuccessfulResponseV2(String validateEmailResult) {
            try {
                AccountRecoveryParser.ParsedResponse result = AccountRecoveryParser.INSTANCE.parse(validateEmailResult);
                if (result.getCommonStatus().getType().equals(ResponseStatus.SUCCESS)) {
                    if (result.getResponse() != null && result.getResponse().getAccountStatus() == AccountRecoveryParser.AccountStatusType.VALID_ACCOUNT) {
                        validAccountContinuePopup(username);
                    } else if (result.getResponse().getAccountStatus() == AccountRecoveryParser.AccountStatusType.UNKNOWN_ACCOUNT) {
                        performValidateEmailRequest(username);
                    } else {
                        tfLogger.add(this.getClass().toString(), "onRequestSuccess", "Unrecognised Account Status");
                        MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Failed_Service", "", "", "username_recovery");
                        doNothingErrorDialog(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE);
                    }
                } else {
                    // The code string must be numeric; otherwise the parse throws and the catch
                    // shows the invalid-response dialog.
                    int errorCode = Integer.parseInt(result.getCommonStatus().getCode());
                    if (errorCode == GenericErrorDialogFragment.ERROR_10200_ACCOUNT_NOT_FOUND) {
                        MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Failed_Validation", "", "", "username_recovery");
                        performValidateEmailRequest(username);
                    } else {
                        MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Failed_Service", "", "", "username_recovery");
                        // Only this path logs the raw body through APILogger.logAPI, tagged
                        // "VALIDATE_EMAIL".
                        APILogger.logAPI(validateEmailResult, this.getClass().toString(), "VALIDATE_EMAIL");
                        GenericErrorDialogFragment alertDialog = new GenericErrorDialogFragment(errorCode, result.getCommonStatus().getDescription(), getResources().getString(R.string.ok), null);
                        alertDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(alertDialog, "Failure");
                    }
                }
            } catch (Exception e) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
                MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Failed_Service", "", "", "username_recovery");
                final GenericErrorDialogFragment alertDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, getResources().getString(R.string.ok), null);
                alertDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(alertDialog, "Invalid Response");
                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                APILogger.logException(validateEmailResult, e, this.getClass().toString());
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }
        }

    }

    /**
     * Shared by the error dialogs in this activity; both buttons only dismiss, so the user stays
     * on the email screen and can try again.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Maps the numeric code taken from the validate-email reply's description to a message
     * resource. Several codes share one message: 45 and 310 share the _45 text, and the long group
     * from 325 to 15105 all give the _500 text. An unlisted code such as 12 falls to the generic
     * create-account validation message.
     */
    private int getEmailValidationErrorMessageId(int errorCode) {
        switch (errorCode) {
            case 45:
            case 310:
                return R.string.ci_email_validation_error_45;
            // Reached only if the parsed code is literally -1; the caller sends 0 to account
            // creation and never calls this mapping with it.
            case -1:
                return R.string.ci_email_validation_error_1;
            case 400:
                return R.string.ci_email_validation_error_400;
            case 325:
            case 410:
            case 420:
            case 500:
            case 510:
            case 520:
            case 530:
            case 505:
            case 525:
            case 999:
            case 15103:
            case 15105:
                return R.string.ci_email_validation_error_500;
            case 15102:
                return R.string.ci_email_validation_error_15102;
            default:
                return R.string.create_account_email_validation_error;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true after the superclass has populated the menu, so the menu is displayed.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Applies label, accessibility description, input type, checkbox visibility, default error
     * text and maximum length to one custom edit box in a single call.
     */
    private void setEditBox(VerizonCustomEditBox vEditBox, String label, String contentDescription, String errorMsg,
                            int maxLength, int inputType, boolean showCheckBox) {

        vEditBox.setLabel(label);
        vEditBox.setContentDescriptionForLabel(contentDescription);
        vEditBox.setInputType(inputType);
        vEditBox.showCheckBoxVisibility(showCheckBox);
        vEditBox.setErrorText(errorMsg);
        vEditBox.setMaxLength(maxLength);
    }

    /**
     * Runs when the field loses focus. An empty field is left alone, so no error is shown just for
     * tabbing past it. A malformed value shows the invalid-email message, and a valid one hides
     * any error.
     */
    private void validateEmailAddress() {
        if (!vEditEmail.getEditext().getText().toString().isEmpty()) {
            if (!isValidEmail(vEditEmail.getEditext().getText().toString())) {
                // The value is checked again through getTextCustom; the empty-string branch below
                // keeps the message blank when that text is empty.
                String email = vEditEmail.getTextCustom();
                if (!isValidEmail(email)) {
                    // Set appropriate error message. If email is empty, don't show any error message.
                    String errormsg = !email.isEmpty() ? getResources().getString(R.string.email_invalid) : "";
                    vEditEmail.setErrorText(errormsg);
                    vEditEmail.showErrorText(true);
                }
            } else {
                vEditEmail.showErrorText(false);
            }
        }
    }

    /**
     * Sends the account status lookup with the username as the middle argument and null for the
     * other two. The listener receives the same username so that the follow-up requests use the
     * trimmed value.
     */
    private void performAccountStatusRequest(String username) {
        pDialog = new CustomProgressView(this, false);
        pDialog.startCustomProgressDialog();
        AccntRecoveryAccountStatusRequest passwordResetRequest = new AccntRecoveryAccountStatusRequest(null, username, null);
        passwordResetRequest.setPriority(50);
        passwordResetRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(passwordResetRequest, new ValidateEmailAddressListener(username));
    }

    /**
     * Shows a non-cancelable dialog with a single Continue label. Its right click dismisses the
     * dialog and opens the login screen with the username, and its left click does nothing, so the
     * dialog can only be left by continuing.
     */
    private void validAccountContinuePopup(final String username) {
        CustomDialogFragment welcomeDialogFragment = new CustomDialogFragment(getResources().getString(R.string.text_email_dialog_title),
                getResources().getString(R.string.text_password_screen_redirection_message),
                null,
                false,
                null,
                null,
                null,
                null,
                null,
                false,
                null,
                null,
                null,
                null,
                getResources().getString(R.string.continue_button), null, null, -1);
        welcomeDialogFragment.setCancelable(false);
        welcomeDialogFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogRightPositiveClick(DialogFragment dialog) {
                dialog.dismiss();
                navigateToLoginScreen(username);
            }

            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialog) {

            }
        });
        welcomeDialogFragment.setRewardsPopup(true);
        welcomeDialogFragment.show(getSupportFragmentManager(), "Success Response");
    }

    /**
     * Called from the account-status listener after it has stopped its own progress view. This
     * request starts a new view, and ValidateEmailIdListener carries the email forward to account
     * creation.
     */
    private void performValidateEmailRequest(String emailID) {
        tfLogger.add(TAG, "performValidateEmailRequest", null);
        pDialog = new CustomProgressView(this, false);
        pDialog.startCustomProgressDialog();
        ValidateEmailRequest validateEmail = new ValidateEmailRequest(emailID);
        validateEmail.setPriority(50);
        validateEmail.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(validateEmail, new ValidateEmailIdListener(emailID));

    }

    /**
     * Interprets the email validation reply. An accepted email starts account creation; a rejected
     * one shows an inline field error chosen by getEmailValidationErrorMessageId rather than a
     * dialog.
     */
    private class ValidateEmailIdListener implements RequestListener<String> {
        private String email;

        public ValidateEmailIdListener(String email) {
            this.email = email;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if(context == null){
                return;
            }
            pDialog.stopCustomProgressDialog();
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Failed_Service", "", "", "username_recovery");
            int result = requestFailureExceptionCheck(spiceException);
            result = result == -1 ? GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE : result;
            final GenericErrorDialogFragment alertDialog = new GenericErrorDialogFragment(result, null, getResources().getString(R.string.ok), null);
            alertDialog.setCustomDialogFragmentListener(errorListener);
            genericErrorDialogCommit(alertDialog, "Request Failed");
        }

        @Override
        public void onRequestSuccess(String validateEmailResult) {
            if(context == null){
                return;
            }
            pDialog.stopCustomProgressDialog();
            if (CommonUIUtilities.isNotNullAndNonEmpty(validateEmailResult)) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + validateEmailResult);
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseValidateEmail validateEmailResponse = mapper.readValue(validateEmailResult, ResponseValidateEmail.class);
                    // Zero means accepted. For a non-success reply the code is read from the
                    // description, starting at index 22. If the description is null or shorter
                    // than that, or the rest is not numeric, the inner catch leaves the code at 0
                    // and the flow continues to account creation.
                    int errorCode = 0;
                    if (!validateEmailResponse.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        String error = validateEmailResponse.getStatus().getResponseDescription();
                        try {
                            String errorval = error.substring(22);
                            errorCode = Integer.parseInt(errorval);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Any non-zero code keeps the user on this screen with the mapped message
                    // shown and announced on the field.
                    if (errorCode == 0) {
                        createNewAccountAction(email);
                    } else {
                        String msg = getResources().getString(getEmailValidationErrorMessageId(errorCode));
                        vEditEmail.setErrorText(msg);
                        vEditEmail.showErrorText(true);
                        vEditEmail.announceErrorOnEdittext();
                    }
                } catch (Exception e) {
                    tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
                    MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Failed_Service", "", "", "username_recovery");
                    final GenericErrorDialogFragment alertDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, getResources().getString(R.string.ok), null);
                    alertDialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(alertDialog, "Invalid Response");
                    MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                    APILogger.logException(validateEmailResult, e, this.getClass().toString());
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Failed_Service", "", "", "username_recovery");
                final GenericErrorDialogFragment alertDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, getResources().getString(R.string.ok), null);
                alertDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(alertDialog, "Response Result null");
            }
        }
    }

    /**
     * When GlobalLibraryValues.isFRSupported() is true, it sets the flow type, calls logout,
     * registers this activity as listener, then calls createAccount with an empty info map; the
     * outcome arrives later through the callback methods. Otherwise it opens
     * CreateNewAccountLegacyActivity and forwards the launch extras, with
     * VALIDATE_EMAIL_IN_PASSWORD forced to true.
     */
    private void createNewAccountAction(String username) {
        if (GlobalLibraryValues.isFRSupported()) {
            HashMap<String, String> additionalInfo = new HashMap<>();
            if (isDummyAccountFlow)
                ForgeRockManager.getInstance().flowType = "dummyAccount";
            else
                ForgeRockManager.getInstance().flowType = "activation";
            ForgeRockManager.getInstance().logout();
            // The listener is set before createAccount, so the callbacks of this account creation
            // reach this activity.
            ForgeRockManager.getInstance().setForgeRockListener(this);
            ForgeRockManager.getInstance().createAccount(username, additionalInfo);
        } else {
            Intent intent = new Intent(context, CreateNewAccountLegacyActivity.class);
            // Writes into the caller's bundle itself: accountID is fixed to 0 and username is the
            // validated email.
            detbundle.putInt("accountID", 0);
            detbundle.putString("username", username);
            intent.putExtra("Retrun_result", isReturnResult);
            intent.putExtra("PARENT_CLASS", parentClass);
            intent.putExtra("Details Bundle", detbundle);
            intent.putExtra("VALIDATE_EMAIL_IN_PASSWORD", true);
            intent.putExtra("IntentRequestCode", intentRequestCode);
            // Launched through mStartActivityForResult, so what that screen returns can be passed
            // up the chain.
            mStartActivityForResult.launch(intent);
        }
    }

    /**
     * Opens the login screen jumping straight to the password step for the known username.
     * IntentRequestCode 11 is what the result callback checks for before it passes a returned
     * result up and closes this screen.
     */
    private void navigateToLoginScreen(final String username) {
        Intent intentLogin = new Intent(context, LoginPopupActivityNew.class);
        intentLogin.putExtra("Create_Account_Short_Form", false);
        intentLogin.putExtra("is_jump_to_password", true);
        intentLogin.putExtra("Login_Full_Screen", false);
        intentLogin.putExtra("username", username);
        intentLogin.putExtra("VALIDATE_EMAIL_IN_PASSWORD", true);
        intentLogin.putExtra("IS_DUMMY_ACCOUNT_FLOW", isDummyAccountFlow);
        intentLogin.putExtra("IntentRequestCode", 11);
        mStartActivityForResult.launch(intentLogin);
    }

    /**
     * Called by ForgeRockManager after createAccount succeeds. It reads the email and account id
     * from the ID token, stores username, email, account id, access and refresh tokens and expiry
     * in the global value holders, and tags the UAirship channel with "ACCOUNT_CREATED". It then
     * requests the OAuth token. Any exception here, for example from decoding the token, shows the
     * invalid-response dialog instead.
     */
    @Override
    public void success() {
        try {
            String email = Utils.getEmail(ForgeRockManager.getInstance().getIdToken());
            MyAccountFirebaseLogs.setEventLogs("Create_Account_Successful", "", "", "");
            GlobalLibraryValues.setUserName(email);
            UAirship.shared().getChannel().editTags().addTag("ACCOUNT_CREATED").apply();
            GlobalLibraryValues.setUserName(email);
            GlobalOauthValues.setOauthEmail(email);
            GlobalOauthValues.setAccountId((Utils.getAccountId(ForgeRockManager.getInstance().getIdToken())));
            GlobalOauthValues.setAuthTokenROorCCP(ForgeRockManager.getInstance().getAccessTokenValue());
            GlobalOauthValues.setRefreshTokenROorCCP(ForgeRockManager.getInstance().getRefreshToken());
            GlobalOauthValues.setExpiryROorCCP(ForgeRockManager.getInstance().getExpiresIn());
            GlobalLibraryValues.setEnteredUsername(Utils.getEmail(ForgeRockManager.getInstance().getIdToken()));
            GlobalLibraryValues.setResetNotifications(true);
            // Must come after the globals are set: the request reads the username back through
            // GlobalLibraryValues.getUserName.
            performOauthRONSLoginRequest();
        } catch (Exception e) {
            tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
            MyAccountFirebaseLogs.setEventLogs("Create_Account_Failed_Service", "EXCEPTION   " + e, "", "");
            doNothingErrorDialog(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE);
            MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());

        }
    }

    /**
     * Progress view creation is posted with runOnUiThread and skipped while the activity is
     * finishing. The token request is queued right after posting, so the listener null-checks
     * pDialog before stopping it.
     */
    public void performOauthRONSLoginRequest() {
        runOnUiThread(() -> {
            pDialog = new CustomProgressView(PasswordResetActivity.this, false);
            if (!((Activity) context).isFinishing())
                pDialog.startCustomProgressDialog();
        });
        tfLogger.add(TAG, "performOAuthRONSRequest", "");
        OauthTokenRequest request = new OauthTokenRequest(OauthConstants.RONS_TOKEN);
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new OAuthRONSListener(GlobalLibraryValues.getUserName()));
    }

    private class OAuthRONSListener implements RequestListener<String> {
        private String tf_username;
        private String tf_password;
        private boolean makeRORequest;

        public OAuthRONSListener(String user) {
            this.tf_username = user;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(TAG, " performOAuthRONSRequest: onRequestFailure", spiceException.toString());
            MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Failed_Service", "", "", "fetch_token");
            if (pDialog != null)
                pDialog.stopCustomProgressDialog();
            // The helper returns a two-item list: index 0 is the int error code and index 1 the
            // message. Codes -1 and -5 are shown as the invalid name-or-password error, and the
            // stored credentials are cleared.
            ArrayList<Object> result = requestFailureExceptionCheckLoginNoPopUp(spiceException);
            int errncode = (int) result.get(0);
            String errMesg = (String) result.get(1);
            errncode = (errncode == -1 || errncode == -5) ? GenericErrorDialogFragment.ERROR_90050_INVALID_NAME_PASSWORD : errncode;
            final GenericErrorDialogFragment alertDialog = new GenericErrorDialogFragment(errncode, errMesg,
                    null, getResources().getString(R.string.ok));
            genericErrorDialogCommit(alertDialog, "RequestLoginError");
            CommonUIGlobalValues.setCredentials("");
        }

        @Override
        public void onRequestSuccess(String s) {
            if (pDialog != null)
                pDialog.stopCustomProgressDialog();
            // All of the success handling is inside this check; when isFRSupported() is false the
            // callback only stops the progress view.
            if (GlobalLibraryValues.isFRSupported()) {
                // VerifyEmailActivity opens only when ForgeRockManager holds a non-blank username.
                // The created-account dialog below is built either way, with a different message
                // depending on whether GlobalOauthValues reports a logged-in user.
                if (ForgeRockManager.getInstance().userName != null && !ForgeRockManager.getInstance().userName.trim().isEmpty()) {
                    Intent mfaIntent = new Intent(PasswordResetActivity.this, VerifyEmailActivity.class);
                    mfaIntent.putExtra("Email", ForgeRockManager.getInstance().userName.trim());
                    mfaIntent.putExtra("BYPASS2FA", false);
                    mfaIntent.putExtra("CANCELABLE", true);
                    mfaIntent.putExtra("BYPASSEMAILUPDATESCREEN", true);
                    startActivityForResult(mfaIntent, 199);
                }
                CustomDialogFragment alertBox = new CustomDialogFragment();

                if (GlobalOauthValues.isLoggedIn()) {
                    alertBox.setCustomDialogFields(
                            null, getResources().getString(R.string.alertCreatedAccountLoggedIn),
                            null, false,
                            null, null,
                            null,
                            null, null, false, null, null,
                            null, null, getResources().getString(R.string.alertOk), null, null);
                } else {
                    alertBox.setCustomDialogFields(
                            null, getResources().getString(R.string.alertCreatedAccount),
                            null, false,
                            null, null,
                            null,
                            null, null, false, null, null,
                            null, null, getResources().getString(R.string.alertOk), null, null);
                }
                alertBox.setCancelable(false);
                alertBox.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                    @Override
                    public void onDialogRightPositiveClick(DialogFragment dialog) {
                        // When the caller asked for a result, the activity finishes with a result.
                        // In the validate-email flow it returns RESULT_OK with the original
                        // request code and result code 81; otherwise it returns result code 81
                        // with no data. Without a requested result it opens HomeActivity and
                        // leaves this screen in the back stack.
                        if (isReturnResult) {
                            if (validateEmailFlow) {
                                Intent resultValue = new Intent();
                                resultValue.putExtra("IntentRequestCode", intentRequestCode);
                                resultValue.putExtra("IntentResultCode", 81);
                                setResult(Activity.RESULT_OK, resultValue);
                            } else
                                setResult(81, null);
                            finish();
                        } else {
                            Intent intentLogin = new Intent(ForgeRockManager.getInstance().getContext(), HomeActivity.class);
                            startActivity(intentLogin);
                            alertBox.dismiss();
                        }
                    }

                    @Override
                    public void onDialogLeftNegativeClick(DialogFragment dialog) {
                        alertBox.dismiss();
                    }
                });
                alertBox.show(getSupportFragmentManager(), null);
            }
        }
    }

    @Override
    public void updateUserName(String s) {
        Boolean.valueOf(false);
    }

    @Override
    public void fatalError() {
        // A fatal ForgeRockManager error is handled by displayGoToWebDialog(false); error() and
        // updateUserName have no effect on this screen.
        displayGoToWebDialog(false);
    }

    @Override
    public void error() {

    }
    @Override
    public void onBackPressed() {
        // The cancelled result with codes 11 and 83 is set only for launches with request code 11;
        // other callers get whatever default result the activity had.
        super.onBackPressed();
        if (intentRequestCode == 11) {
            Intent resultValue = new Intent();
            resultValue.putExtra("IntentRequestCode", intentRequestCode);
            resultValue.putExtra("IntentResultCode", 83);
            setResult(Activity.RESULT_CANCELED, resultValue);
        }
        finish();
    }
    /**
     * Registered in a field initializer, so registration happens during construction, before
     * onCreate; the Activity Result API requires registration before the activity is started. The
     * callback ignores results without data or with a code other than RESULT_OK. For example, the
     * login screen returning RESULT_OK with IntentRequestCode 11 and IntentResultCode 81 makes
     * this activity pass the same data up and finish, while any other pair keeps the user here.
     */
    ActivityResultLauncher<Intent> mStartActivityForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getData() != null) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            int requestCode = result.getData().getIntExtra("IntentRequestCode", 0);
                            int resultCode = result.getData().getIntExtra("IntentResultCode", 0);
                            if (requestCode == 11 && (resultCode == 81 || resultCode == 11)) {
                                setResult(Activity.RESULT_OK, result.getData());
                                finish();
                            }
                        }
                    }
                }
            });
}
