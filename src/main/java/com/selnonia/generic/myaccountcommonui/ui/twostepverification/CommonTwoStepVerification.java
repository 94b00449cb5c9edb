/*
 * Runs a two-step verification flow inside an activity. It gathers candidate phone numbers from
 * the launching intent, from a group device list, or from a qualified-lines service call, then
 * shows a chooser dialog (skipped for some callers), sends a code to the chosen target, shows a
 * code-entry dialog and validates the entered code. The "TwoFactorAuthActivity" extra names the
 * caller, and that name decides whether the chooser is skipped and what result or next screen
 * follows success or failure. Send and validate calls run on an RxJava io thread and report back
 * on the main thread, while the qualified-lines call goes through the shared RoboSpice manager.
 * The isVerifyCodeDialogShowing flag links the send and code-entry steps so that a resend does not
 * open a second code dialog.
 */
package com.selnonia.generic.myaccountcommonui.ui.twostepverification;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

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
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.AddDeviceActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseMFAQualifiedLines;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restrequest.MFAQualifiedLinesRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.RequestTwoStepVerificationCodeSend;
import com.selnonia.generic.myaccountlibrary.restrequest.RequestTwoStepVerificationValidateCode;
import com.selnonia.generic.myaccountlibrary.utils.APILogger;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CommonTwoStepVerification extends BaseUIActivity {
    /**
     * Device passed in as "DevicePhone". In the verify-only path it supplies the number when it is
     * an active messaging device, and it is handed back to the caller for the add-device and
     * delete-device outcomes.
     */
    private Device currentDevice;
    /**
     * Name of the calling screen. It is compared against fixed strings to choose shortcuts, the
     * dialog title, and the success or failure outcome.
     */
    private String twoFAActivityName;
    /**
     * Progress views: pd4 covers the send call, pd1 the validate call and pd5 the qualified-lines
     * call. Each is created anew before its call and stopped in its result handler.
     */
    CustomProgressView pd1, pd4, pd5;
    private String flow;
    /**
     * True from the moment the code-entry dialog is shown until the user submits a code or the
     * dialog is dismissed. While it is true, a successful send only shows a toast.
     */
    private boolean isVerifyCodeDialogShowing = false;
    private final String TAG = getClass().getName();
    private GroupDeviceList groupDeviceList;
    LoyaltyRewardsInfo lrpData = null;
    boolean isLoyaltyRewardsEnrolled = false;
    /**
     * When set, onCreate builds a one-number list from the intent instead of using the group list
     * or the qualified-lines call, and the add-device redirect forwards the device.
     */
    boolean showOnlyVerifyScreen = false;
    private String phoneNumberToSendCode;
    /**
     * Echoed back unchanged in the delete-device result intent.
     */
    private int intentRequestCode = 0;
    /**
     * Selects the qualified-lines service as the number source, and is the only condition under
     * which onActivityResult reacts.
     */
    private boolean isFilteredByQualifiedLines = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All extras are copied into fields here, before any dialog is built, because every later
        // step reads these fields rather than the intent.
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            if (getIntent().hasExtra("groupordevice")) {
                groupDeviceList = getIntent().getParcelableExtra("groupordevice");
            }
            twoFAActivityName = getIntent().getStringExtra("TwoFactorAuthActivity");
            lrpData = getIntent().getParcelableExtra("loyaltyRewardsInfo");
            isLoyaltyRewardsEnrolled = getIntent().getBooleanExtra("isLoyaltyRewardsEnrolled", false);
            showOnlyVerifyScreen = getIntent().getBooleanExtra("OnlyVerifyScreen", false);
            intentRequestCode = getIntent().getIntExtra("IntentRequestCode", 0);

            currentDevice = getIntent().getParcelableExtra("DevicePhone");
            phoneNumberToSendCode = getIntent().getStringExtra("addDevicePhoneNumber");
            // Trimming here means the verify-only path and the send request see the number without
            // surrounding spaces, e.g. "  123 " becomes "123".
            if (phoneNumberToSendCode != null) {
                phoneNumberToSendCode = phoneNumberToSendCode.trim();
            }
            isFilteredByQualifiedLines = getIntent().getBooleanExtra("IsFilteredByQualifiedLines", false);
            flow = getIntent().getStringExtra("TWO_FA_FLOW");
        }
        // Verify-only path: at most one number is used. An active messaging device wins over the
        // intent phone number. Its MIN must be non-blank after trimming, but it is added
        // untrimmed. If neither source yields a number, the help dialog replaces verification and
        // onCreate returns.
        if (showOnlyVerifyScreen) {
            List<String> phoneList = new ArrayList<>();
            if (CommonUIUtilities.IsActiveMessagingDevice(currentDevice)) {
                String otherMtnNumber = currentDevice.getDeviceMin();
                if (otherMtnNumber != null && !otherMtnNumber.trim().isEmpty()) {
                    phoneList.add(otherMtnNumber);
                }
            } else {
                if (phoneNumberToSendCode != null && phoneNumberToSendCode.length() > 0) {
                    phoneList.add(phoneNumberToSendCode);
                }
            }
            if (phoneList.size() <= 0) {
                show2FAHelpDialog();
                return;
            }
            show2faVerificationDialog(phoneList);
        } else {
            // Otherwise the number list comes from the qualified-lines call or the group device
            // list, as decided by the no-argument show2faVerificationDialog.
            show2faVerificationDialog();
        }
    }

    /**
     * Fetches the account's MFA-qualified lines asynchronously. The result arrives in
     * QualifiedMFAListener, which stops pd5 and then either shows an error dialog or continues
     * with the extracted numbers.
     */
    private void performQualifiedLinesForMFA() {
        tfLogger.add(getClass().toString(), "performQualifiedLinesForMFA", null);
        pd5 = new CustomProgressView(this, false);
        pd5.startCustomProgressDialog();

        MFAQualifiedLinesRequest mfaQualifiedLinesRequest = new MFAQualifiedLinesRequest(GlobalOauthValues.getAccountId());
        mfaQualifiedLinesRequest.setPriority(50);
        mfaQualifiedLinesRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(mfaQualifiedLinesRequest, new QualifiedMFAListener());
    }

    /**
     * Shows the dialog with the e-mail and device list.
     */
    private void show2faVerificationDialog(List<String> phoneList) {
        // The e-mail offered alongside the numbers is always the signed-in account's OAuth e-mail.
        // The two-argument overload takes any other address.
        show2faVerificationDialog(phoneList, GlobalOauthValues.getOauthEmail());
    }

    private void show2faVerificationDialog(List<String> phoneList, String emailAddress) {
        // Null or empty lists end in the help dialog, so the index 0 reads below are only reached
        // with at least one number.
        if (phoneList == null || phoneList.size() <= 0) {
            show2FAHelpDialog();
            return;
        }
        // Delete-device and e-mail verification callers skip the chooser and send straight away
        // using the first list entry. The delete caller sends it as a PHONE option and the e-mail
        // caller as an EMAIL option. Matching here trims and ignores case.
        if (twoFAActivityName != null && twoFAActivityName.trim().equalsIgnoreCase("DeleteDeviceActivity")) {
            TwoStepVerificationModel deleteDevice = new TwoStepVerificationModel(phoneList.get(0), TwoStepVerificationType.PHONE);
            performTwoStepVerificationSend(deleteDevice);
            return;
        } else if (twoFAActivityName != null && twoFAActivityName.trim().equalsIgnoreCase("EmailVerificationActivity")) {
            TwoStepVerificationModel emailVerify = new TwoStepVerificationModel(phoneList.get(0), TwoStepVerificationType.EMAIL);
            performTwoStepVerificationSend(emailVerify);
            return;
        }
        // Every other caller gets the chooser. Its arguments are set before show(), so the title
        // bundle is in place when the dialog starts.
        TwoStepVerificationDialog twoStepVerificationDialog = new TwoStepVerificationDialog(phoneList, emailAddress);
        getTitleForDialog(twoStepVerificationDialog);
        twoStepVerificationDialog.setTwoStepVerificationDialogListener(new TwoStepVerificationDialog.TwoStepVerificationDialogListener() {
            @Override
            public void onContinueButtonClick(TwoStepVerificationModel selectedOption) {
                // A null selection does nothing. An OTHER selection shows the help dialog instead
                // of sending a code.
                if (selectedOption != null) {
                    if (selectedOption.getVerificationType() == TwoStepVerificationType.OTHER) {
                        show2FAHelpDialog();
                    } else {
                        performTwoStepVerificationSend(selectedOption);
                    }
                }
            }

            @Override
            public void onDialogBackPressed() {
                // Backing out of the chooser finishes the activity without setting a result, so
                // the caller receives Android's default canceled result.
                finish();
            }
        });
        twoStepVerificationDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Chooses the number source when the intent did not ask for verify-only. The qualified-lines
     * call takes precedence, then the group device list's active messaging devices; if neither
     * applies, help is shown.
     */
    public void show2faVerificationDialog() {
        if (isFilteredByQualifiedLines) {
            performQualifiedLinesForMFA();
        } else if (groupDeviceList != null) {
            List<String> phoneList = CommonUIUtilities.getActiveMessagingDevices(groupDeviceList);
            show2faVerificationDialog(phoneList);
        } else {
            show2FAHelpDialog();
        }
    }

    /**
     * Only the add-device caller gets arguments: a bundle whose key and value are both the
     * two_factor_account_title string. Any other caller, or a null name, leaves the dialog without
     * arguments. The switch matches exactly and is case-sensitive.
     */
    private void getTitleForDialog(TwoStepVerificationDialog twoStepVerificationDialog) {
        if (twoFAActivityName != null) {
            switch (twoFAActivityName) {
                case "AddDeviceActivity": {
                    Bundle bundle = new Bundle();
                    bundle.putString(getString(R.string.two_factor_account_title), getString(R.string.two_factor_account_title));
                    twoStepVerificationDialog.setArguments(bundle);
                    break;
                }
            }
        }

    }

    /**
     * The flag is set before the dialog is shown, so a resend triggered from inside this dialog
     * sees it and shows a toast instead of opening a second code dialog.
     */
    public void show2faVerifyCodeDialog(TwoStepVerificationModel selectedOption) {
        isVerifyCodeDialogShowing = true;
        TwoStepVerificationCodeDialog twoStepVerificationCodeDialog = new TwoStepVerificationCodeDialog(selectedOption);
        twoStepVerificationCodeDialog.setTwoStepVerificationCodeListener(new TwoStepVerificationCodeDialog.TwoStepVerificationCodeListener() {
            @Override
            public void onDialogBtnClick(TwoStepVerificationCodeDialog dialog, TwoStepVerificationModel selectedOption, String secCode) {
                isVerifyCodeDialogShowing = false;
                performTwoStepVerificationCodeVerify(dialog, selectedOption, secCode);
            }

            @Override
            public void oneNewCodeToEmailClicked(TwoStepVerificationModel selectedOption, TwoStepVerificationCodeDialog dialog) {

            }

            @Override
            public void onNewCodeLinkClicked(TwoStepVerificationCodeDialog dialog, TwoStepVerificationModel clickedOption) {
                // a new code is always sent to the option the dialog was opened with
                performTwoStepVerificationSend(selectedOption);
            }

            @Override
            public void onDialogBackPressed() {
                // Backing out of code entry finishes the activity without a result, the same as
                // backing out of the chooser.
                finish();
            }

            @Override
            public void onDialogDismissed() {
                // Dismissal clears the flag, so the next successful send opens a fresh code
                // dialog.
                isVerifyCodeDialogShowing = false;
            }
        });
        twoStepVerificationCodeDialog.show(getSupportFragmentManager(), null);
    }


    /**
     * The help dialog ends the flow: both dismissal and back finish the activity.
     */
    public void show2FAHelpDialog() {
        TwoStepVerificationHelpDialog twofaHelpDailog = new TwoStepVerificationHelpDialog();
        twofaHelpDailog.setTwoFAHelpDialogListener(new TwoStepVerificationHelpDialog.TwoFAHelpDialogListener() {
            @Override
            public void onDialogDismissed() {
                finish();
            }

            @Override
            public void onDialogBackPressed() {
                finish();
            }
        });
        twofaHelpDailog.show(getSupportFragmentManager(), null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are handled only in qualified-lines mode. There, request code 1 is passed on
        // with its result code and data, and any other code finishes the activity. Outside that
        // mode, results are ignored.
        if (isFilteredByQualifiedLines) {
            switch (requestCode) {
                case 1:
                    onActivityResultR02(resultCode, data);
                    break;
                default:
                    finish();
            }
        }
    }

    /**
     * Shared listener for the error dialogs. The left/negative button closes the activity, while
     * the right/positive button only dismisses the dialog and leaves the activity open.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorProfileEditListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            finish();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Sends a verification code to the chosen target. Only the parameter matching the option's
     * type receives the option title: an EMAIL option fills the e-mail parameter, a PHONE option
     * fills the phone parameter, and any other type leaves both null. The account default MIN and
     * ESN and the flow go with it.
     */
    public void performTwoStepVerificationSend(TwoStepVerificationModel selectedOption) {
        tfLogger.add(TAG, "RequestTwoStepVerificationCodeSend", "\n  ");
        pd4 = new CustomProgressView(this, false);
        pd4.startCustomProgressDialog();
        RequestTwoStepVerificationCodeSend twoStepVerificationSendRequest = new RequestTwoStepVerificationCodeSend(selectedOption.getVerificationType() == TwoStepVerificationType.EMAIL ? selectedOption.getOptionTitle() : null,
                selectedOption.getVerificationType() == TwoStepVerificationType.PHONE ? selectedOption.getOptionTitle() : null,
                CommonUIGlobalValues.getAccountDefaultIds().getDeviceMin(), CommonUIGlobalValues.getAccountDefaultIds().getDeviceEsn());
        twoStepVerificationSendRequest.setFlow(flow);
        // The callable does not throw when the load fails. It logs the exception and returns an
        // empty response with source type 3, so load failures still arrive in onSuccess.
        Single.fromCallable(() -> {
                    int sourceType;
                    String response;
                    try {
                        response = twoStepVerificationSendRequest.loadDataFromNetwork();
                        sourceType = 2;
                    } catch (Exception e) {
                        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                        APILogger.logException("", e, getClass().toString());
                        MyAccountFirebaseLogs.crashlyticsLogException(e);
                        response = "";
                        sourceType = 3;
                    }
                    return new ResponseWithSourceType(response, sourceType);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ResponseWithSourceType result) {

                        pd4.stopCustomProgressDialog();
                        String response = result.getResult();
                        int sourceType = result.getSourceType();
                        // This label is only used in the log: 2 gives "Network" and 3 gives
                        // "Unknown". The callable above never produces 1.
                        String source = sourceType == 1 ? "Cache" : (sourceType == 2 ? "Network" : "Unknown");
                        if (response != null) {
                            tfLogger.add(TAG, "RequestTwoStepVerificationCodeSend onRequestSuccess", "\n  Service Response = (" + source + ") = " + response);
                            // Unknown JSON properties are ignored, so only the status object
                            // matters. An empty response from a failed load makes readValue throw,
                            // which lands in the catch below.
                            final ObjectMapper mapper = new ObjectMapper();
                            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            try {
                                final ResponseEmpty devices = mapper.readValue(response, ResponseEmpty.class);
                                // Response code "0" means the code was sent. The first send opens
                                // the code dialog; a send while that dialog is open only confirms
                                // with a toast.
                                if (devices.getStatus().getResponseCode().equals("0")) {
                                    if (!isVerifyCodeDialogShowing) {
                                        show2faVerifyCodeDialog(selectedOption);
                                    } else {
                                        Toast.makeText(CommonTwoStepVerification.this, getResources().getString(R.string.new_code_sent), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // Any other code must be numeric. A non-numeric code throws
                                    // NumberFormatException and is handled by the catch in the
                                    // same way as a parse failure.
                                    final int responseErrorCode = Integer.parseInt(devices.getStatus().getResponseCode());
                                    GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(responseErrorCode, devices.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                                    errorDialog.setCustomDialogFragmentListener(errorProfileEditListener);
                                    genericErrorDialogCommit(errorDialog, "Error on Response");
                                }
                            } catch (Exception e) {
                                SpiceException spiceException = new SpiceException(e);
                                tfLogger.add(TAG, "onRequestFailure", spiceException.getMessage());
                                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                                APILogger.logException(response, e, getClass().toString());
                                MyAccountFirebaseLogs.crashlyticsLogException(e);
                                // Only the e-mail verification caller changes screen on failure.
                                // For other callers the activity stays as it is after the progress
                                // view stops. No code dialog is passed, so none is dismissed here.
                                redirectOnFailure(null, twoFAActivityName);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        SpiceException spiceException = new SpiceException(e);
                        tfLogger.add(TAG, "onRequestFailure", spiceException.getMessage());
                        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.getMessage()));
                        MyAccountFirebaseLogs.crashlyticsLogException(new Exception(e));
                        // Same outcome as a parse failure: only the e-mail verification caller is
                        // finished, with result 203.
                        redirectOnFailure(null, twoFAActivityName);
                    }
                });
    }

    /**
     * Validates the entered code for the same target. The option's type is sent in its string
     * form, together with the account default MIN and ESN and the flow. The dialog passed in is
     * the one the user typed into, so it can show an error or be dismissed.
     */
    public void performTwoStepVerificationCodeVerify(final TwoStepVerificationCodeDialog dialog, TwoStepVerificationModel
            selectedOption, String secCode) {
        pd1 = new CustomProgressView(this, false);
        pd1.startCustomProgressDialog();
        RequestTwoStepVerificationValidateCode twoStepVerificationValidateCodeRequest = new RequestTwoStepVerificationValidateCode(secCode, selectedOption.getOptionTitle(),
                CommonUIGlobalValues.getAccountDefaultIds().getDeviceMin(), CommonUIGlobalValues.getAccountDefaultIds().getDeviceEsn(), String.valueOf(selectedOption.getVerificationType()), flow);
        tfLogger.add(TAG, "requestTwoStepVerificationValidateCode", "\n  ");

        Single.fromCallable(() -> {
                    int sourceType;
                    String response;
                    try {
                        response = twoStepVerificationValidateCodeRequest.loadDataFromNetwork();
                        sourceType = 2;
                    } catch (Exception e) {
                        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                        APILogger.logException("", e, getClass().toString());
                        MyAccountFirebaseLogs.crashlyticsLogException(e);
                        response = "";
                        sourceType = 3;
                    }
                    return new ResponseWithSourceType(response, sourceType);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ResponseWithSourceType result) {
                        pd1.stopCustomProgressDialog();
                        String response = result.getResult();
                        int sourceType = result.getSourceType();
                        String source = sourceType == 1 ? "Cache" : (sourceType == 2 ? "Network" : "Unknown");
                        if (response != null) {
                            tfLogger.add(TAG, "requestTwoStepVerificationValidateCode onRequestSuccess", "\n  Service Response = (" + source + ") = " + response);
                            final ObjectMapper mapper = new ObjectMapper();
                            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            try {
                                final ResponseEmpty responseEmpty = mapper.readValue(response, ResponseEmpty.class);
                                // On success the toast is given 1500 ms on the main looper before
                                // the code dialog is dismissed and the caller-specific redirect
                                // runs. dismissAllowingStateLoss avoids the exception a plain
                                // dismiss would throw if state was saved during the wait.
                                if (responseEmpty.getStatus().getResponseCode().equals("0")) {
                                    Toast.makeText(CommonTwoStepVerification.this, getString(R.string.two_factor_verification_Success), Toast.LENGTH_SHORT).show();

                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismissAllowingStateLoss();
                                            redirectOnSuccess(twoFAActivityName);
                                        }
                                    }, 1500);
                                } else {
                                    // A rejected code keeps the dialog open with the server's
                                    // message, so the user can try again; nothing is finished.
                                    dialog.showVerificationError(responseEmpty.getStatus().getResponseMessage());
                                }
                            } catch (Exception e) {
                                SpiceException spiceException = new SpiceException(e);
                                tfLogger.add(TAG, "onRequestFailure", spiceException.getMessage());
                                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                                APILogger.logException(response, e, getClass().toString());
                                MyAccountFirebaseLogs.crashlyticsLogException(e);
                                // Unreadable responses, including the empty response from a failed
                                // load, go to redirectOnFailure with this dialog, so the e-mail
                                // verification caller can close it before finishing.
                                redirectOnFailure(dialog, twoFAActivityName);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        SpiceException spiceException = new SpiceException(e);
                        tfLogger.add(TAG, "onRequestFailure", spiceException.getMessage());
                        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.getMessage()));
                        MyAccountFirebaseLogs.crashlyticsLogException(new Exception(e));
                        redirectOnFailure(dialog, twoFAActivityName);
                    }
                });
    }

    /**
     * Acts only for the e-mail verification caller, matched case-insensitively. Its code dialog,
     * if given, is dismissed, result 203 is set with the original intent, and the activity
     * finishes. Any other name, or null, does nothing.
     */
    private void redirectOnFailure(TwoStepVerificationCodeDialog dialog, String twoFAActivityName) {
        if (twoFAActivityName != null) {
            if (twoFAActivityName.equalsIgnoreCase("EmailVerificationActivity")) {
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                }
                setResult(203, getIntent());
                finish();
            }
        }
    }

    /**
     * Maps the caller name, matched exactly and case-sensitively, to its outcome. Four of the six
     * names set a fixed result code and finish: 194, 198, 196, or 200 with the original intent.
     * Add-device opens AddDeviceActivity instead, and delete-device returns RESULT_OK. An unlisted
     * name does nothing, so the activity stays open after the code dialog has been dismissed.
     */
    private void redirectOnSuccess(String twoFAActivityName) {
        if (twoFAActivityName == null) {
            return;
        }
        switch (twoFAActivityName) {
            case "ContactInfoProfileActivity": {
                setResult(194);
                finish();
                break;
            }
            case "AddDeviceActivity": {
                Intent addDeviceIntent = new Intent(this, AddDeviceActivity.class);
                addDeviceIntent.putExtra("Calling_Activity", "AddDeviceActivity");
                addDeviceIntent.putExtra("PARENT_CLASS", getClass().getName());
                // The loyalty extras travel together and are added only when loyalty info was
                // supplied.
                if (lrpData != null) {
                    addDeviceIntent.putExtra("loyaltyRewardsInfo", lrpData);
                    addDeviceIntent.putExtra("isLoyaltyRewardsEnrolled", isLoyaltyRewardsEnrolled);
                }
                // In verify-only mode the next screen gets marker 1 and the device that was
                // verified.
                if (showOnlyVerifyScreen) {
                    addDeviceIntent.putExtra("commonTwoStepVerificationCode", 1);
                    addDeviceIntent.putExtra("DevicePhone", currentDevice);
                }
                startActivity(addDeviceIntent);
                finish();
                break;
            }
            case "UpgradeActivity": {
                setResult(198);
                finish();
                break;
            }
            case "InternalPortActivity": {
                setResult(196);
                finish();
                break;
            }
            case "EmailVerificationActivity": {
                setResult(200, getIntent());
                finish();
                break;
            }
            case "DeleteDeviceActivity": {
                // Returns the device and the original request code, so the caller can match the
                // result to its delete request.
                Intent deleteIntent = new Intent();
                deleteIntent.putExtra("DevicePhone", currentDevice);
                deleteIntent.putExtra("IntentRequestCode", intentRequestCode);
                setResult(RESULT_OK, deleteIntent);
                finish();
                break;
            }

        }
    }

    /**
     * Receives the qualified-lines response requested by performQualifiedLinesForMFA. Both the
     * failure and the success path stop pd5 first.
     */
    private class QualifiedMFAListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pd5.stopCustomProgressDialog();
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            // Only codes above -10 show an error dialog, with -1 mapped to
            // ERROR_90015_SERVER_RESPONSE_FAILURE. For example, -1 shows 90015 and -3 is shown as
            // is, while -10 or lower shows nothing and leaves the activity open with no dialog.
            int errorCode = requestFailureExceptionCheck(spiceException);
            if (errorCode > -10) {
                if (errorCode == -1)
                    errorCode = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(
                        errorCode, null, getResources().getString(R.string.ok), null);
                errorDialogFragment.setCustomDialogFragmentListener(errorProfileEditListener);
                genericErrorDialogCommit(errorDialogFragment, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String response) {
            pd5.stopCustomProgressDialog();
            // A null body is treated as an invalid server response and reported as ERROR_90014.
            if (response == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment loginErrorDialogFragment = new GenericErrorDialogFragment(
                        GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, getResources().getString(R.string.ok), null);
                loginErrorDialogFragment.setCustomDialogFragmentListener(errorProfileEditListener);
                genericErrorDialogCommit(loginErrorDialogFragment, "Response Result null");
                return;
            }
            tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);

            final ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            // Any exception while parsing or reading the response is reported as ERROR_90014 and
            // logged. This includes a null status, whose getResponseMessage call would throw.
            try {
                List<String> phoneList = new ArrayList<>();
                final ResponseMFAQualifiedLines responseMFAQualifiedLines = mapper.readValue(response, ResponseMFAQualifiedLines.class);
                // Numbers are collected only when the status message equals
                // ResponseStatus.SUCCESS, ignoring case. From each product whose category is
                // "Line" in any case, the serial number is taken when it is non-null. For example,
                // products [Line "A", Accessory "B", line null] give ["A"].
                if (responseMFAQualifiedLines.getStatus().getResponseMessage().equalsIgnoreCase(ResponseStatus.SUCCESS)) {
                    ResponseMFAQualifiedLines.Customer customer = responseMFAQualifiedLines.customer;
                    if (customer != null) {
                        List<ResponseMFAQualifiedLines.Product> products = customer.products;
                        if (products != null && products.size() > 0) {
                            for (int j = 0; j < products.size(); j++) {
                                String productType = products.get(j).productCategory;
                                if (productType != null && productType.equalsIgnoreCase("Line")) {
                                    String min = products.get(j).productSerialNumber;
                                    if (min != null) {
                                        phoneList.add(min);
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached even when nothing was collected. An empty list then leads to the help
                // dialog instead of the chooser.
                show2faVerificationDialog(phoneList);
            } catch (Exception e) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
                GenericErrorDialogFragment errorDialogFragment = new GenericErrorDialogFragment(
                        GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, getResources().getString(R.string.ok), null);
                errorDialogFragment.setCustomDialogFragmentListener(errorProfileEditListener);
                genericErrorDialogCommit(errorDialogFragment, "Invalid Response");
                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(response));
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }

        }
    }
}
