/*
 * Takes a phone number, either typed into a formatted field or already stored in the activation
 * data holder, and runs it through a chain of asynchronous service requests that decides the next
 * step of an activation. The number is first checked with a validate-device request. Then either a
 * TECHNOLOGY service qualification of the SIM and handset runs followed by an ACTIVATION
 * qualification, or the ACTIVATION qualification runs directly. That last response's execution
 * plan picks the next screen. All steps share the activation data holder, which each response
 * updates and which is passed on to the next activity. They also share one progress view, which
 * each request replaces and its listener stops. Errors appear in dialogs whose listeners decide
 * whether to stay, finish, log in or open the line-lock dashboard.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.LineLockDashboardActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivityNew;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.RedirectDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.VerizonCustomEditBox;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceQualification;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidatedDevice;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Location;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PostalAddress;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedResources;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonRequestServiceQualification;
import com.selnonia.generic.myaccountlibrary.restrequest.ValidateDeviceRequest;

import java.util.ArrayList;

public class CollectAndCheckMinActivity extends BaseUIActivity {
    /**
     * Logging tag built from the runtime class name, used by most of the tfLogger calls below.
     */
    private final String TAG = this.getClass().getName();
    private Context context;
    /**
     * Shared state for the whole flow: read from the DATA_HOLDER extra, changed by the response
     * listeners, and put back into every Intent this screen starts.
     */
    private ActivationRequestDataHolder activationRequestDataHolder;
    private Device device;
    /**
     * Name of the screen that launched this one. Every branch in initializeVariables and the
     * validate-device error handling compares against it, so it must be present in the extras.
     */
    private String callingActivity;
    /**
     * Custom phone-entry widget. It exists only when isLayoutRequired is true, and collectMinEdt
     * is its inner EditText.
     */
    private VerizonCustomEditBox veditCollectMin;
    private Button collectMinBtn;
    private TextView textDescriptonMin;
    private EditText collectMinEdt;
    /**
     * Progress view for whichever request is in flight. Each perform method assigns a new one, and
     * that request's listener stops it on success or failure.
     */
    private CustomProgressView pd;
    /**
     * Number the user typed with "(", ")" and "-" removed. Set by the button handlers just before
     * validateFormData reads it.
     */
    private String phoneNumber;
    /**
     * True shows the entry form and waits for the button. False skips the UI and starts the
     * request chain from onCreate using the stored number.
     */
    private Boolean isLayoutRequired = false;
    /**
     * Lets onStart tell the first start apart from a return to this activity.
     */
    private Boolean isFirstExecution = true;
    /**
     * Passed on only to the REACTIVATION screen, together with realEmailNullPasswordAccountId,
     * when it is not null.
     */
    private String realEmailNullPassword;
    private String realEmailNullPasswordAccountId;

    private TextView byopDescription1;
    private TextView byopDescription2;
    private TextView byopHeading;
    private AccessibilityManager accessibilityManager;
    private boolean isAccessibilityEnabled;
    private String actionBarTitle;

    /**
     * Reads the launch extras, builds the form when a layout is required, and then calls
     * initializeVariables. That call either wires the button or, with no layout, fires the first
     * request at once. If there are no extras at all, isLayoutRequired stays false and
     * callingActivity stays null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            device = extra.getParcelable("VALIDATE_DEVICE");
            activationRequestDataHolder = extra.getParcelable("DATA_HOLDER");
            callingActivity = extra.getString("Calling_Activity");
            isLayoutRequired = extra.getBoolean("IS_LAYOUT_REQUIRED");
            realEmailNullPassword = extra.getString("REAL_EMAIL_NULL_PASSWORD");
            realEmailNullPasswordAccountId = extra.getString("accountID");
        }
        if (isLayoutRequired) {
            setContentView(R.layout.activity_collect_min);
            actionBarTitle= getResources().getString(R.string.collect_min);
            setActionBarToolBar(actionBarTitle);

            // The widget is initialised as a "phone" field with a 13-character limit, which fits
            // exactly "(XXX)XXX-XXXX".
            veditCollectMin = findViewById(R.id.vedit_collect_Min_edt);
            veditCollectMin.init(context, "phone");
            veditCollectMin.setMaxLength(13);
            veditCollectMin.setLabel(context.getString(R.string.Enter_phone_number));
            veditCollectMin.setErrorText(context.getString(R.string.keep_phonenumber_please_enter_10_digit_phonenumber));
            collectMinBtn = findViewById(R.id.collect_min_btn);
            collectMinEdt = veditCollectMin.input;
            textDescriptonMin = (TextView) findViewById(R.id.textDescripton_min);
            // Formats the typed number as (XXX)XXX-XXXX
            collectMinEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Re-applies the 13-character cap on every change, so the field never holds
                    // more than the formatted ten-digit form.
                    collectMinEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                    final String str = collectMinEdt.getText().toString();
                    int strLength = collectMinEdt.getText().length();
                    // setText below fires this watcher again. The nested call sees length 2, 6 or
                    // 10 and does nothing, so the insertion does not loop.
                    if (strLength == 1) {
                        if (str.charAt(0) != '(') {
                            String addSymbol = "(";
                            collectMinEdt.setText(addSymbol + str);
                            // Moving the cursor to the end after setText keeps typing going at the
                            // end of the number rather than at the start.
                            collectMinEdt.setSelection(collectMinEdt.getText().length());
                        }
                    }
                    // Checks only the character at index 4. When deleting back to "(555)", that
                    // character is already ')', so nothing is inserted.
                    if (strLength == 5) {
                        if (str.charAt(4) != ')') {
                            String addSymbol = ")";
                            // Splits before index 4 so the ')' goes after "(XXX" and the fifth
                            // typed character moves after it.
                            String start_str = str.substring(0, 4);
                            String temp_str = start_str + addSymbol;
                            String end_str = str.substring(4);
                            String full_str = temp_str + end_str;
                            collectMinEdt.setText(full_str);
                            collectMinEdt.setSelection(collectMinEdt.getText().length());
                        }
                    }
                    // Same approach for the dash: index 8 is where "(XXX)XXX" ends.
                    if (strLength == 9) {
                        if (str.charAt(8) != '-') {
                            String addSymbol = "-";
                            String start_str = str.substring(0, 8);
                            String temp_str = start_str + addSymbol;
                            String end_str = str.substring(8);
                            String full_str = temp_str + end_str;
                            collectMinEdt.setText(full_str);
                            collectMinEdt.setSelection(collectMinEdt.getText().length());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }
        initializeVariables();
        // collectMinEdt is null when no layout was inflated, so the accessibility setup only
        // happens in form mode.
        if(collectMinEdt != null)
        {
            if(CommonUIUtilities.isAccessibilityEnabled(context)) {
                // When a screen reader is on, the description read aloud is rebuilt from the
                // digits alone once a dash has been inserted, that is after nine characters.
                // Example: "(555)123-4" is read from "5551234" in the spaced form
                // CommonUIUtilities.getSpacedNumber produces, so symbols are not spoken.
                ViewCompat.setAccessibilityDelegate(collectMinEdt, new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        String phone = collectMinEdt.getText().toString();
                        if (!phone.isEmpty() && phone.contains("-")) {
                            String temp = phone.replace("(", "").replace(")", "").replace("-", "");
                            collectMinEdt.setContentDescription(CommonUIUtilities.getSpacedNumber(temp));
                        }
                    }
                });
            }
        }
    }

    /**
     * In no-layout mode this screen only drives requests and has nothing to show. On any later
     * start, such as coming back from the next activity, it finishes. The first start is let
     * through by isFirstExecution.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!isLayoutRequired && !isFirstExecution) {
            finish();
        }
        isFirstExecution = false;
    }

    /**
     * Sets up the form for the caller, or starts the request chain when there is no form.
     * Verify-style callers always take the non-upgrade path. ActivationTypeActivity and
     * UpgradeActivity choose the path by caller. In no-layout mode the Byop disclaimer caller
     * validates the stored number first, and every other caller goes straight to the SIM and
     * handset compatibility check.
     */
    private void initializeVariables() {
        if (isLayoutRequired) {
            veditCollectMin.setLabel(getResources().getString(R.string.Enter_phone_number));
            // These callers share the verify-phone title and description. The Byop disclaimer
            // caller then overrides title, label and description, and shows three extra views.
            if (callingActivity.equals("ActivateDeviceActivity")
                    || callingActivity.equals("CollectSimcardActivity")
                    || callingActivity.equals("ByopActiveDeviceDisclaimerActivity")
                    || callingActivity.equals("ByopImeiMEidEntryActivity")
                    || callingActivity.equals("ByopProcessingActivity")
                    || callingActivity.equals("ByopSimCollectionActivity")) {
                actionBarTitle = getResources().getString(R.string.verify_phone_number);
                setActionBarToolBar(actionBarTitle);
                textDescriptonMin.setText(getResources().getString(R.string.verify_phone_number_desc));
                if (callingActivity.equals("ByopActiveDeviceDisclaimerActivity")) {
                    actionBarTitle = getResources().getString(R.string.about_your_phone_title);
                    setActionBarToolBar(actionBarTitle);
                    veditCollectMin.setLabel(getResources().getString(R.string.Enter_phone_num));
                    textDescriptonMin.setText(getResources().getString(R.string.Enter_your_phone_number));
                    // Marking a view as an accessibility heading needs API 28 (P) or later, so
                    // older devices skip it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        textDescriptonMin.setAccessibilityHeading(true);
                    }
                    byopHeading = findViewById(R.id.byop_collect_min_heading);
                    byopDescription1 = findViewById(R.id.byop_collect_min_desc_1);
                    byopDescription2 = findViewById(R.id.byop_collect_min_desc_2);
                    byopDescription1.setVisibility(View.VISIBLE);
                    byopDescription2.setVisibility(View.VISIBLE);
                    byopHeading.setVisibility(View.VISIBLE);


                }


                // For verify callers, the digits typed must match the device MIN already stored in
                // the validated ESN, unless the caller is the Byop disclaimer. Example: typed
                // "(555)123-4567" becomes "5551234567". If the stored MIN differs, a MIN-mismatch
                // dialog appears and no request is sent.
                collectMinBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phoneNumber = collectMinEdt.getText().toString();
                        phoneNumber = phoneNumber.replace("(", "").replace(")", "").replace("-", "");
                        if (validateFormData()) {
                            if (!phoneNumber.equals(activationRequestDataHolder.getValidatedESN().getDeviceMin()) && !callingActivity.equals("ByopActiveDeviceDisclaimerActivity")) {
                                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90275_MIN_MISMATCH, null, null,
                                        getResources().getString(R.string.ok));
                                errorDialog.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(errorDialog, "Error on Response");


                            } else {
                                // Saves the typed number before the request so
                                // performCheckActivationScenario can later send it as the LINE
                                // resource.
                                activationRequestDataHolder.setActivationCurrentMinNumber(phoneNumber);
                                performValidateDeviceRequestForFromMin(phoneNumber, false);

                            }
                        }
                    }
                });
                // Stops here so a verify caller does not also match the ActivationType/Upgrade
                // block below and replace the click listener just set.
                return;
            }
            if (callingActivity.equals("ActivationTypeActivity")
                    || callingActivity.equals("UpgradeActivity")) {
                actionBarTitle = getResources().getString(R.string.activation_type_title);
                setActionBarToolBar(actionBarTitle);
                textDescriptonMin.setText(getResources().getString(R.string.Enter_phone_number_desc));
                collectMinBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phoneNumber = collectMinEdt.getText().toString();
                        phoneNumber = phoneNumber.replace("(", "").replace(")", "").replace("-", "");
                        if (validateFormData()) {
                            activationRequestDataHolder.setActivationCurrentMinNumber(phoneNumber);
                            // ActivationTypeActivity goes through the compatibility check (false).
                            // UpgradeActivity passes true and jumps straight to the
                            // activation-scenario request once the device is validated.
                            if (callingActivity.equals("ActivationTypeActivity")) {
                                performValidateDeviceRequestForFromMin(phoneNumber, false);
                            } else {
                                performValidateDeviceRequestForFromMin(phoneNumber, true);
                            }
                        }
                    }
                });
            }
        } else {
            // No-layout mode: the Byop disclaimer caller revalidates the number already in the
            // data holder. Other callers skip device validation and start at the compatibility
            // check.
            if (callingActivity.equals("ByopActiveDeviceDisclaimerActivity")) {
                performValidateDeviceRequestForFromMin(activationRequestDataHolder.getActivationCurrentMinNumber(), false);
            } else {
                performValidateSimAndEsnCompatibilityRequest();
            }
        }
    }

    /**
     * Sends a TECHNOLOGY service-qualification request for the SIM and handset serials in the data
     * holder. Its listener starts the ACTIVATION qualification only when the answer is
     * "qualified".
     */
    private void performValidateSimAndEsnCompatibilityRequest() {
        tfLogger.add(getClass().toString(), "performValidateSimAndEsnCompatibilityRequest", "TECHNOLOGY");
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        CommonRequestServiceQualification serviceQualificationRequest = new CommonRequestServiceQualification();
        String baseUrl = null;
        // The builder gets a null first argument here. The ACTIVATION request below passes the zip
        // code in that position.
        serviceQualificationRequest.requestBuilderforServiceQualification(baseUrl, "TECHNOLOGY");
        ArrayList<RelatedResources> relatedResources = new ArrayList<RelatedResources>();
        // Only a null check here, so an empty serial is still sent. The ACTIVATION request also
        // skips empty values.
        if (activationRequestDataHolder.getActivationSimCardSerialNumber() != null) {
            RelatedResources relatedResource = new RelatedResources();
            relatedResource.setSerialNumber(activationRequestDataHolder.getActivationSimCardSerialNumber());
            relatedResource.setName("serialNumber");
            relatedResource.setType("SIM_CARD");
            relatedResources.add(relatedResource);
        }
        if (activationRequestDataHolder.getActivationElectronicSerialNumber() != null) {
            RelatedResources relatedResource = new RelatedResources();
            relatedResource.setSerialNumber(activationRequestDataHolder.getActivationElectronicSerialNumber());
            relatedResource.setName("productSerialNumber");
            relatedResource.setType("HANDSET");
            relatedResources.add(relatedResource);
        }
        serviceQualificationRequest.setRelatedResources(relatedResources);
        Location location = new Location();
        PostalAddress postalAddress = new PostalAddress();
        // Uses the holder's zip code when set. A null or empty zip falls back to the fixed value
        // "33178".
        if (activationRequestDataHolder.getActivationZipCode() != null && !activationRequestDataHolder.getActivationZipCode().isEmpty()) {
            postalAddress.setZipcode(activationRequestDataHolder.getActivationZipCode());
        } else {
            postalAddress.setZipcode("33178");
        }
        location.setPostalAddress(postalAddress);
        serviceQualificationRequest.setLocation(location);
        // Priority 50 puts this below the validate-device request's 100. No retry policy is set,
        // so a failure goes straight to the listener.
        serviceQualificationRequest.setPriority(50);
        serviceQualificationRequest.setRetryPolicy(null);
        // Runs asynchronously through the application's SpiceManager. The result arrives on
        // validateSimAndEsnCompatibilityListener.
        MyApplication.getInstance().getSpiceManager().execute(serviceQualificationRequest, new validateSimAndEsnCompatibilityListener());
    }

    /**
     * Sends the ACTIVATION service-qualification request. Its response's execution plan chooses
     * the next screen. It is reached from the compatibility listener, or straight from device
     * validation when the upgrade flag is set.
     */
    private void performCheckActivationScenario() {
        tfLogger.add(TAG, "performCheckActivationScenario", " ACTIVATION");
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        CommonRequestServiceQualification serviceQualificationRequest = new CommonRequestServiceQualification();
        // The zip code is passed to the request builder as well as set on the location below.
        String baseUrl = activationRequestDataHolder.getActivationZipCode();
        serviceQualificationRequest.requestBuilderforServiceQualification(baseUrl, "ACTIVATION");
        ArrayList<RelatedResources> relatedResources = new ArrayList<RelatedResources>();
        if (activationRequestDataHolder.getActivationSimCardSerialNumber() != null && !activationRequestDataHolder.getActivationSimCardSerialNumber().isEmpty()) {
            RelatedResources relatedResource = new RelatedResources();
            relatedResource.setSerialNumber(activationRequestDataHolder.getActivationSimCardSerialNumber());
            relatedResource.setName("serialNumber");
            relatedResource.setType("SIM_CARD");
            relatedResources.add(relatedResource);
        }
        if (activationRequestDataHolder.getActivationElectronicSerialNumber() != null && !activationRequestDataHolder.getActivationElectronicSerialNumber().isEmpty()) {
            RelatedResources relatedResource = new RelatedResources();
            relatedResource.setSerialNumber(activationRequestDataHolder.getActivationElectronicSerialNumber());
            relatedResource.setName("productSerialNumber");
            relatedResource.setType("HANDSET");
            relatedResources.add(relatedResource);
        }
        // Unlike the TECHNOLOGY request, this one also sends the current MIN as a LINE resource.
        // That number was stored by a button handler or came in with the data holder.
        if (activationRequestDataHolder.getActivationCurrentMinNumber() != null && !activationRequestDataHolder.getActivationCurrentMinNumber().isEmpty()) {
            RelatedResources relatedResource = new RelatedResources();
            relatedResource.setSerialNumber(activationRequestDataHolder.getActivationCurrentMinNumber());
            relatedResource.setName("currentMin");
            relatedResource.setType("LINE");
            relatedResources.add(relatedResource);
        }
        serviceQualificationRequest.setRelatedResources(relatedResources);
        Location location = new Location();
        PostalAddress postalAddress = new PostalAddress();
        if (activationRequestDataHolder.getActivationZipCode() != null && !activationRequestDataHolder.getActivationZipCode().isEmpty()) {
            postalAddress.setZipcode(activationRequestDataHolder.getActivationZipCode());
        } else {
            postalAddress.setZipcode("33178");
        }
        location.setPostalAddress(postalAddress);
        serviceQualificationRequest.setLocation(location);
        serviceQualificationRequest.setPriority(50);
        serviceQualificationRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(serviceQualificationRequest, new CheckActivationScenarioListener());
    }

    /**
     * Validates the given number with the device service. The flag travels in the listener and
     * decides whether success leads to the activation-scenario request (true) or the compatibility
     * check (false). Public, unlike the other perform methods.
     */
    public void performValidateDeviceRequestForFromMin(String min, boolean isNextCheckActScenario) {
        tfLogger.add(TAG, "performValidateDeviceRequestForFromMin", "min: " + min + " isNextCheckActScenario: " + isNextCheckActScenario);
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        String esnOrMin = min;
        // The number goes in the first, ESN-or-MIN slot, with null for the second argument.
        ValidateDeviceRequest validateDeviceRequest = new ValidateDeviceRequest(esnOrMin, null);
        validateDeviceRequest.setPriority(100);
        validateDeviceRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(validateDeviceRequest, new ValidateDeviceListenerForFromMin(isNextCheckActScenario));
    }

    /**
     * Checks the stripped digits. Empty gives the "please enter" message, and fewer than 10 digits
     * gives the 10-digit message. Example: "(555)123" strips to "555123", six digits, so it is
     * rejected. Ten digits pass.
     */
    private boolean validateFormData() {
        if (phoneNumber.isEmpty()) {
            showValidationError(getResources().getString(R.string.please_enterPhoneNumber));
            return false;
        } else if (phoneNumber.length() < 10) {
            showValidationError(getResources().getString(R.string.keep_phonenumber_please_enter_10_digit_phonenumber));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sets the message, shows it on the field, and announces it so screen-reader users hear the
     * error.
     */
    public void showValidationError(String errorText) {
        veditCollectMin.setErrorText(errorText);
        veditCollectMin.showErrorText(true);
        veditCollectMin.announceErrorOnEdittext();
    }

    /**
     * Handles the TECHNOLOGY qualification. "qualified" moves on to
     * performCheckActivationScenario. Anything else ends the chain with a dialog using
     * errorListener.
     */
    private class validateSimAndEsnCompatibilityListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pd.stopCustomProgressDialog();
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            // Codes of -10 or below show no dialog. -1 is replaced by the generic
            // server-response-failure code. Example: -1 leads to ERROR_90015, and -10 leads to no
            // dialog.
            int code = requestFailureExceptionCheck(spiceException);
            if (code > -10) {
                if (code == -1)
                    code = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(code, null, null,
                        getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Request Failed");


            }
        }

        @Override
        public void onRequestSuccess(String s) {
            pd.stopCustomProgressDialog();
            if (s == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                // A null body shows the invalid-response error through doNothingErrorDialog
                // instead of the errorListener dialogs used elsewhere here.
                doNothingErrorDialog(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE);
                return;
            }
            tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + s);
            ObjectMapper objectMapper = new ObjectMapper();
            // Unknown JSON fields are ignored, so extra server fields do not cause a parse
            // failure.
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseServiceQualification response = objectMapper.readValue(s, ResponseServiceQualification.class);
                if (response.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    if (response.getResponse().getQualificationResult().equals("qualified")) {
                        performCheckActivationScenario();

                    } else {
                        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90295_NOT_QUALIFIED, null, null,
                                getResources().getString(R.string.ok));
                        errorDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorDialog, "Error on Response");

                    }
                } else {
                    // A non-success status shows the server's own code and description. A response
                    // code that is not numeric makes parseInt throw, which lands in the catch
                    // below.
                    GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(Integer.parseInt(response.getStatus().getResponseCode()), response.getStatus().getResponseDescription(), null,
                            getResources().getString(R.string.ok));
                    errorDialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(errorDialog, "Error on Response");


                }

            } catch (Exception e) {
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, null,
                        getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Error on Response");
                writeToCrashlytics(s, e);
            }
        }
    }

    /**
     * Handles validate-device. The flag set at construction picks the next request.
     */
    private class ValidateDeviceListenerForFromMin implements RequestListener<String> {
        private boolean isNextCheckActScenario;

        public ValidateDeviceListenerForFromMin(boolean isNextCheckActScenario) {
            this.isNextCheckActScenario = isNextCheckActScenario;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(TAG, "onRequestFailure", spiceException.toString());
            pd.stopCustomProgressDialog();
            int code = requestFailureExceptionCheck(spiceException);
            if (code > -10) {
                if (code == -1)
                    code = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(code, null, null,
                        getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Request Failed");

            }
        }

        @Override
        public void onRequestSuccess(String s) {
            pd.stopCustomProgressDialog();
            // A null body only stops the progress and logs. No dialog is shown and the chain does
            // not continue.
            if (s == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                return;
            }
            tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + s);
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseValidatedDevice response = objectMapper.readValue(s, ResponseValidatedDevice.class);
                if (response.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    // On success, the validated device and its zip code go into the holder. The
                    // new zip replaces any earlier one, so the qualification requests that follow
                    // use it.
                    response.validateValidatedDevice();
                    activationRequestDataHolder.setValidatedFromMin(response.getResponse());
                    activationRequestDataHolder.setActivationZipCode(response.getResponse().getZipcode());
                    if (isNextCheckActScenario) {
                        performCheckActivationScenario();
                    } else {
                        performValidateSimAndEsnCompatibilityRequest();
                    }
                } else {
                    // On a non-success status the chain still continues for every caller except
                    // the Byop disclaimer. For that caller it continues only on the two
                    // device-not-found codes. Example: the Byop caller with code 10999 continues.
                    // With any other code it gets a dialog whose positive button opens the
                    // line-lock dashboard.
                    if (!callingActivity.equals("ByopActiveDeviceDisclaimerActivity") || Integer.parseInt(response.getCommon().getResponseCode()) == GenericErrorDialogFragment.ERROR_10999_DEVICE_NOT_FOUND || Integer.parseInt(response.getCommon().getResponseCode()) == GenericErrorDialogFragment.ERROR_10100_DEVICE_NOT_FOUND) {
                        if (isNextCheckActScenario) {
                            performCheckActivationScenario();
                        } else {
                            performValidateSimAndEsnCompatibilityRequest();
                        }
                    } else {
                        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(Integer.parseInt(response.getCommon().getResponseCode()), response.getCommon().getResponseDescription(), null,
                                getResources().getString(R.string.ok));
                        errorDialog.setCustomDialogFragmentListener(lineLockListener);
                        genericErrorDialogCommit(errorDialog, "Error on Response");


                    }
                }
            } catch (Exception e) {
                // Any exception during parsing or the handling above shows the invalid-response
                // dialog. This includes a non-numeric response code checked in the condition.
                writeToCrashlytics(s, e);
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, null,
                        getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Error on Response");
                tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
            }
        }
    }

    /**
     * Handles the ACTIVATION qualification, the last request. It sets the flow type in the holder
     * and starts the matching screen, or turns line-lock and other error codes into dialogs.
     */
    private class CheckActivationScenarioListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pd.stopCustomProgressDialog();
            tfLogger.add(TAG, "onRequestFailure", spiceException.toString());
            int code = requestFailureExceptionCheck(spiceException);
            if (code > -10) {
                if (code == -1)
                    code = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(code, null, null,
                        getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Request Failed");


            }
        }

        @Override
        public void onRequestSuccess(String s) {
            pd.stopCustomProgressDialog();
            if (s == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                doNothingErrorDialog(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE);
                return;
            }
            tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + s);
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseServiceQualification response = objectMapper.readValue(s, ResponseServiceQualification.class);
                if (response.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    if (response.getResponse().getQualificationResult().equals("qualified")) {
                        // Routing happens only when service characteristics are present. If the
                        // list is empty or missing, or the plan matches none of the five names
                        // below, the progress stops and nothing else happens.
                        if (response.getResponse().getServiceCharacteristics() != null && response.getResponse().getServiceCharacteristics().size() > 0) {
                            // Called before the execution plan and flow scenario are read below.
                            response.getResponse().setServiceCharacteristicsValues();
                            if (response.getResponse().getExecutionPlan().equals("ACTIVATION")) {
                                activationRequestDataHolder.setFlowActionType("ACTIVATION");
                                activationRequestDataHolder.setFlowScenarioPinRequired(response.getResponse().getFlowScenario());
                                Intent intent = new Intent(CollectAndCheckMinActivity.this, ActivationFlowControlActivity.class);
                                intent.putExtra("Calling_Activity", "CollectMinActivity");
                                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                                startActivity(intent);

                            } else if (response.getResponse().getExecutionPlan().equals("REACTIVATION")) {
                                activationRequestDataHolder.setFlowActionType("REACTIVATION");
                                activationRequestDataHolder.setFlowScenarioPinRequired(response.getResponse().getFlowScenario());
                                Intent intent = new Intent(CollectAndCheckMinActivity.this, ActivationFlowControlActivity.class);
                                intent.putExtra("Calling_Activity", "CollectMinActivity");
                                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                                if (realEmailNullPassword != null) {
                                    intent.putExtra("REAL_EMAIL_NULL_PASSWORD", realEmailNullPassword);
                                    intent.putExtra("accountID", realEmailNullPasswordAccountId);
                                }
                                startActivity(intent);

                            } else if (response.getResponse().getExecutionPlan().equals("INTERNAL_PORT")) {
                                // Both port plans use flow type "PORT". The internal port also
                                // saves the current SIM, source handset serial, brand and zip code
                                // from the response before opening InternalPortActivity.
                                activationRequestDataHolder.setFlowActionType("PORT");
                                activationRequestDataHolder.setFlowScenarioPinRequired(response.getResponse().getFlowScenario());
                                activationRequestDataHolder.setPortCurrentSimCardSerialNumber(response.getResponse().getCurrentSIM());
                                activationRequestDataHolder.setPortFromElectronicSerialNumber(response.getResponse().getfromPhoneSerialNumber());
                                activationRequestDataHolder.setPortCurrentBrand(response.getResponse().getCurrentBrand());
                                activationRequestDataHolder.setActivationZipCode(response.getResponse().getCurrentZipCode());
                                Intent intent = new Intent(CollectAndCheckMinActivity.this, InternalPortActivity.class);
                                intent.putExtra("Calling_Activity", "CollectMinActivity");
                                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                                startActivity(intent);

                            } else if (response.getResponse().getExecutionPlan().equals("EXTERNAL_PORT")) {
                                activationRequestDataHolder.setFlowActionType("PORT");
                                activationRequestDataHolder.setFlowScenarioPinRequired(response.getResponse().getFlowScenario());
                                Intent intent = new Intent(CollectAndCheckMinActivity.this, ExternalPortRequirementsActivity.class);
                                intent.putExtra("Calling_Activity", "CollectMinActivity");
                                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                                startActivity(intent);

                            } else if (response.getResponse().getExecutionPlan().equals("PHONE_UPGRADE")) {
                                // Phone upgrade saves the source handset serial and current SIM,
                                // then returns to UpgradeActivity with "CollectMinActivity" as the
                                // caller.
                                activationRequestDataHolder.setFlowActionType("PHONE_UPGRADE");
                                activationRequestDataHolder.setFlowScenarioPinRequired(response.getResponse().getFlowScenario());
                                activationRequestDataHolder.setPortFromElectronicSerialNumber(response.getResponse().getfromPhoneSerialNumber());
                                activationRequestDataHolder.setPortCurrentSimCardSerialNumber(response.getResponse().getCurrentSIM());
                                Intent intent = new Intent(CollectAndCheckMinActivity.this, UpgradeActivity.class);
                                intent.putExtra("Calling_Activity", "CollectMinActivity");
                                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                                startActivity(intent);
                            }

                        }

                    } else {
                        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90295_NOT_QUALIFIED, null, null,
                                getResources().getString(R.string.ok));
                        errorDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorDialog, "Error on Response");


                    }
                } else {
                    tfLogger.add(getClass().toString(), " performValidateDeviceRequest: onRequestSuccess", "Response Type: " + response.getStatus().getResponseType());
                    // A non-numeric code makes parseInt throw, which leads to the invalid-response
                    // dialog from the catch.
                    int responseCode = Integer.parseInt(response.getStatus().getResponseCode());
                    // Characteristics are applied on this error path too, before the
                    // execution-plan getters in the cases below are called.
                    if (response.getResponse().getServiceCharacteristics() != null && response.getResponse().getServiceCharacteristics().size() > 0) {
                        response.getResponse().setServiceCharacteristicsValues();
                    }
                    switch (responseCode) {
                        // Line locked. The dialog text and button depend on the plan and on
                        // whether an account id is present. Logged-in users get the line-lock
                        // dashboard (upgrade) or the go-home listener (internal port). Others get
                        // a login button. Plans other than these two show no dialog.
                        case GenericErrorDialogFragment.ERROR_10047_LINE_LOCK:

                            if (response.getResponse().getExecutionPlan().equals("PHONE_UPGRADE")) {
                                GenericErrorDialogFragment errorDialog;
                                if (GlobalOauthValues.isAccountIdPresent()) {
                                    errorDialog = new GenericErrorDialogFragment(responseCode, getResources().getString(R.string.locked_line_with_login), null,
                                            getResources().getString(R.string.cta_linelock));
                                    errorDialog.setCustomDialogFragmentListener(lineLockListener);
                                } else {
                                    errorDialog = new GenericErrorDialogFragment(responseCode, getString(R.string.locked_not_login), null,
                                            getResources().getString(R.string.login));
                                    errorDialog.setCustomDialogFragmentListener(loginListener);
                                }
                                genericErrorDialogCommit(errorDialog, "Error on Response");

                            } else if (response.getResponse().getExecutionPlan().equals("INTERNAL_PORT")) {
                                if (GlobalOauthValues.isAccountIdPresent()) {
                                    GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(responseCode, getString(R.string.internal_port_line_lock_error), null,
                                            getResources().getString(R.string.go_to_dashboard));
                                    errorDialog.setCustomDialogFragmentListener(goHomeErrorListener);
                                    genericErrorDialogCommit(errorDialog, "Error on Response");
                                } else {
                                    GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(responseCode, getString(R.string.internal_port_line_lock_error), null,
                                            getResources().getString(R.string.login));
                                    errorDialog.setCustomDialogFragmentListener(loginListener);
                                    genericErrorDialogCommit(errorDialog, "Error on Response");
                                }
                            }
                            break;
                        // Line being unlocked. An upgrade offers "start over" (go home when logged
                        // in, login listener otherwise). An internal port reuses the internal-port
                        // line-lock text. Other plans again show no dialog.
                        case GenericErrorDialogFragment.ERROR_10048_LINE_UNLOCK:

                            if (response.getResponse().getExecutionPlan().equals("PHONE_UPGRADE")) {
                                GenericErrorDialogFragment errorDialog;
                                if (GlobalOauthValues.isAccountIdPresent()) {
                                    errorDialog = new GenericErrorDialogFragment(responseCode, getResources().getString(R.string.unlocking_line_with_login), null,
                                            getResources().getString(R.string.start_over));
                                    errorDialog.setCustomDialogFragmentListener(goHomeErrorListener);
                                } else {
                                    errorDialog = new GenericErrorDialogFragment(responseCode, getString(R.string.line_unavailable), null,
                                            getResources().getString(R.string.start_over));
                                    errorDialog.setCustomDialogFragmentListener(loginListener);
                                }
                                genericErrorDialogCommit(errorDialog, "Error on Response");

                            } else if (response.getResponse().getExecutionPlan().equals("INTERNAL_PORT")) {
                                GenericErrorDialogFragment errorDialog;
                                if (GlobalOauthValues.isAccountIdPresent()) {
                                    errorDialog = new GenericErrorDialogFragment(responseCode, getString(R.string.internal_port_line_lock_error), null,
                                            getResources().getString(R.string.go_to_dashboard));
                                    errorDialog.setCustomDialogFragmentListener(goHomeErrorListener);
                                } else {
                                    errorDialog = new GenericErrorDialogFragment(responseCode, getString(R.string.internal_port_line_lock_error), null,
                                            getResources().getString(R.string.login));
                                    errorDialog.setCustomDialogFragmentListener(loginListener);
                                }
                                genericErrorDialogCommit(errorDialog, "Error on Response");
                            }
                            break;

                        // Any other code shows the server's description with an OK button, handled
                        // by errorListener.
                        default:
                            GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(responseCode, response.getStatus().getResponseDescription(), null,
                                    getResources().getString(R.string.ok));
                            errorDialog.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(errorDialog, "Error on Response");

                            break;
                    }
                }
            } catch (Exception e) {
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, null,
                        getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Error on Response");
                writeToCrashlytics(s, e);
            }
        }
    }

    /**
     * Negative just dismisses. Positive opens LineLockDashboardActivity with CLEAR_TOP, so if that
     * activity is already in the task, the activities above it are removed. This screen itself is
     * not finished.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener lineLockListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
            Intent intent = new Intent(context, LineLockDashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }
    };

    /**
     * Both buttons dismiss and close this screen.
     */
    private final RedirectDialogFragment.RedirectDialogFragmentListener redirectErrorListener = new RedirectDialogFragment.RedirectDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
            finish();

        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
            finish();
        }

    };

    /**
     * Positive opens the full-screen login in a new task with CLEAR_TOP and finishes this screen.
     * Negative only dismisses, leaving the user here.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener loginListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
            Intent intent = new Intent(context, LoginPopupActivityNew.class);
            intent.putExtra("Login_Full_Screen", true);
            intent.putExtra("Retrun_result", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    };

    /**
     * After an error, the positive button closes the screen only in no-layout mode, where there is
     * nothing left to do. With the form shown, the user stays to correct the number and try again.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();

        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
            if (!isLayoutRequired) {
                finish();
            }

        }
    };

    /**
     * The negative button restarts ActivationFlowControlActivity with the staged-recovery flag and
     * the current holder. The positive button only dismisses.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListenerGoBackToActivationType = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
            Intent intent = new Intent(CollectAndCheckMinActivity.this, ActivationFlowControlActivity.class);
            intent.putExtra("activation_staged_recovery", true);
            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
            startActivity(intent);
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();

        }
    };
}
