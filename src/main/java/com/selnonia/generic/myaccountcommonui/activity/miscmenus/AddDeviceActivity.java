/*
 * Lets a signed-in account add another device. The user enters a serial or SIM number, and
 * optionally a phone number. A validate call to the server checks the device, and its status
 * decides what happens next: an error dialog, a move to activation, or a move to two-step
 * verification. When the screen is started with commonTwoStepVerificationCode set to 1, it skips
 * the form and at once sends the add request for the ESN carried in the DevicePhone extra. Both
 * requests run through RoboSpice and share one progress view field, which each listener stops.
 * Responses are parsed with Jackson and turned into dialogs whose listeners lead to home or to
 * activation.
 */
package com.selnonia.generic.myaccountcommonui.activity.miscmenus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.selnonia.generic.myaccountcommonui.activity.activation.ActivationFastTrackActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.VerizonCustomEditBox;
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.CommonTwoStepVerification;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidatedDevice;
import com.selnonia.generic.myaccountlibrary.restrequest.AddDeviceAccountRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.ValidateDeviceRequest;
import com.selnonia.generic.myaccountlibrary.utils.APILogger;

import java.util.ArrayList;

/**
 * Screen holding the add-device form. Its fields are filled in onCreate from the launching intent
 * and are read later by the two request listeners and the dialog listeners.
 */
public class AddDeviceActivity extends BaseUIActivity {
    /**
     * Group sent with the add request; it is forwarded together with groupPlanId only when groupId
     * is non-null and groupPlanId is not -1.
     */
    private String groupId;

    private int groupPlanId;

    private String simMdn;

    private String esn;

    private boolean isLoyaltyRewardsEnrolled;

    /**
     * ESN of the device to add. It is taken from the DevicePhone extra in onCreate, replaced by
     * the validate response just before two-step verification starts, and sent by the add request.
     */
    private String deviceEsn;

    private RelativeLayout esnHint;

    private Button addDeviceButton;

    private VerizonCustomEditBox verizonSerialNumEdt;

    private VerizonCustomEditBox verizonPhonePhoneNumEdt;

    /**
     * Digits of the entered phone number with "(", ")" and "-" removed, set on each Add press. It
     * stays empty when the phone field is blank, and the validate listener treats that as a
     * missing number.
     */
    private String contactPhonenumber = "";

    private Button addDeviceCancelButton;

    private EditText serialNum;

    private EditText phoneNum;

    private Context context;

    private String parentClass;

    /**
     * One dialog instance reused for the add-success message; its texts are set through
     * setCustomDialogFields just before it is shown.
     */
    private CustomDialogFragment customDialog = new CustomDialogFragment();

    /**
     * Progress view of the request in flight. Each perform method creates and starts a new one
     * before executing, and the matching listener stops it as its first step on success and early
     * on failure.
     */
    CustomProgressView pd;

    private  LoyaltyRewardsInfo loyaltyRewardsInfo;

    /**
     * A value of 1 makes onCreate send the add request at once instead of asking whether the phone
     * is active. It is 0 when the extra is absent.
     */
    int activityResultCode = 0;

    /**
     * Reads the launch extras, sets up both input boxes and the button handlers, then either sends
     * the add request or shows the "is the phone active" prompt, depending on activityResultCode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        context = this;

        // getExtras() must be non-null, because every read below dereferences it; the screen
        // cannot be started without extras.
        Bundle bundle = getIntent().getExtras();
        simMdn = bundle.getString("Min");
        esn = bundle.getString("Esn");
        groupId = bundle.getString("Group_Id");
        // getInt returns 0 when Group_Plan_Id is missing, so only an explicit -1 drops the group
        // from the add request.
        groupPlanId = bundle.getInt("Group_Plan_Id");
        parentClass = getIntent().getExtras().getString("PARENT_CLASS");
        // The loyalty values are only passed on to the activation screen in navigateToActivation.
        loyaltyRewardsInfo = bundle.getParcelable("loyaltyRewardsInfo");
        isLoyaltyRewardsEnrolled = bundle.getBoolean("isLoyaltyRewardsEnrolled");
        Bundle extras = getIntent().getExtras();
        activityResultCode = extras.getInt("commonTwoStepVerificationCode", 0);
        // The DevicePhone extra is optional; without it, deviceEsn stays null until a validate
        // response sets it.
        Device device = (Device) bundle.getParcelable("DevicePhone");
        if (device != null) {
            deviceEsn = device.getDeviceEsn();
        }

        // ** Setup the menu title
        setActionBarToolBar(getResources().getString(R.string.add_device));

        verizonSerialNumEdt = findViewById(R.id.et_addDevice_SN);
        verizonPhonePhoneNumEdt = findViewById(R.id.et_addDevice_PhoneNumber);

        // The plain EditText inside each custom box is kept so that the watcher, checkForm and the
        // Add handler can work on the raw text.
        serialNum = verizonSerialNumEdt.getEditext();
        phoneNum = verizonPhonePhoneNumEdt.getEditext();

        verizonSerialNumEdt.init(context,"sim");
        verizonPhonePhoneNumEdt.init(context, "phone");


        setEditboxSerialNum(verizonSerialNumEdt,serialNum);
        setEditboxPhoneNum(verizonPhonePhoneNumEdt,phoneNum);

        // The help icon opens an info dialog with a single OK button; helpBoxListener closes it
        // whichever button is reported.
        ImageView simNumberHelpImage = verizonSerialNumEdt.getHelpPopup();
        simNumberHelpImage.setVisibility(View.VISIBLE);
        simNumberHelpImage.setContentDescription(context.getString(R.string.tips_to_find_sim_no));
        simNumberHelpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogFragment helpBox = new CustomDialogFragment(getResources().getString(R.string.add_device_popup_header), getString(R.string.esn_HelpText), null,
                        false, null, null, null, null, null, false, null,
                        null, null, null, getResources().getString(R.string.ok), null, null,-1);

                helpBox.setCustomDialogFragmentListener(helpBoxListener);
                helpBox.show(getSupportFragmentManager(), null);

            }
        });
        addDeviceButton = (Button)findViewById(R.id.addDeviceAddButton);
        addDeviceCancelButton = (Button)findViewById(R.id.addDeviceCancelButton);

        phoneNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the field at 13 characters, the length of a fully formatted number such as
                // (555)123-4567. The filter array is replaced on every change.
                phoneNum.setFilters(new InputFilter[] {new InputFilter.LengthFilter(13)});
                String mdnInput = phoneNum.getText().toString();
                int mdnLengthInput = phoneNum.getText().length();


                // Typing the first digit, say "5", gives length 1 without a "(", so the text
                // becomes "(5".
                if (mdnLengthInput == 1){
                    if (mdnInput.charAt(0) != '(' ){
                        mdnInput = "(" + mdnInput;
                        // setText fires this watcher again, but the new length (2, 6 or 10)
                        // matches no branch, so the re-entry ends after one pass.
                        phoneNum.setText(mdnInput);
                        // setText moves the cursor to the start, so it is moved back to the end to
                        // let typing continue after the inserted character.
                        phoneNum.setSelection(phoneNum.getText().length());

                    }

                }

                // "(5551" has length 5 and a digit at index 4, so ")" is inserted there, giving
                // "(555)1".
                if (mdnLengthInput == 5){
                    if (mdnInput.charAt(4) != ')' ){
                        mdnInput = mdnInput.substring(0,4) + ")" + mdnInput.substring(4);
                        phoneNum.setText(mdnInput);
                        phoneNum.setSelection(phoneNum.getText().length());

                    }
                }

                // "(555)1234" has length 9 and a digit at index 8, so "-" is inserted there,
                // giving "(555)123-4". Further digits then fill the field up to 13 characters.
                if (mdnLengthInput == 9){
                    if (mdnInput.charAt(8) != '-' ){
                        mdnInput = mdnInput.substring(0,8) + "-" + mdnInput.substring(8);
                        phoneNum.setText(mdnInput);
                        phoneNum.setSelection(phoneNum.getText().length());



                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }


        });


        // Cancel opens HomeActivity without flags, so this screen is not finished.
        addDeviceCancelButton.setOnClickListener(new View.OnClickListener() {



            @Override
            public void onClick(View v){
                Intent i = new Intent(context, HomeActivity.class);
                startActivity(i);
            }
        });

        addDeviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When checkForm fails, its error texts stay shown on the boxes and no request is
                // sent.
                if (checkForm()) {

                    // The formatted text is split into one-character strings so that formatting
                    // characters can be blanked one by one.
                    ArrayList<String> result = new ArrayList<String>();

                    String strng = phoneNum.getText().toString();

                    for (int i = 0; i < (strng).length(); i++) {
                        result.add(String.valueOf(strng.charAt(i)));
                    }


                    // Each "(", ")" or "-" entry becomes an empty string. Joining the list then
                    // turns "(555)123-4567" into "5551234567".
                    for (int i = 0; i < result.size(); i++) {
                        if (result.get(i).equals("(")){
                            result.set(i, result.get(i).replace("(", ""));
                        }
                        if(result.get(i).equals(")")){
                            result.set(i, result.get(i).replace(")",""));
                        }
                        if(result.get(i).equals("-")){
                            result.set(i, result.get(i).replace("-",""));
                        }
                    }

                    String[] arr = result.toArray(new String[result.size()]);
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < arr.length; i++) {
                        sb.append(arr[i]);
                    }

                    String mdnInput = sb.toString();

                    // The digits-only number is kept for the validate listener, which compares it
                    // with the device number the server returns.
                    contactPhonenumber = mdnInput;


                    String serialNumInput = serialNum.getText().toString().trim();
                    // Input starting with "89" is sent as the SIM argument; any other input is
                    // sent as the serial-number argument.
                    if (serialNumInput.startsWith("89")){
                        performValidateDeviceRequest(null, serialNumInput);
                    }else{
                        performValidateDeviceRequest(serialNumInput,null);
                    }

                }

            }
        });

        // Check the activityResultCode
        if (activityResultCode == 1) {
            // Both branches send the ESN from the DevicePhone extra with a null number. The group
            // is included only when both group values are usable.
            if (groupId != null && groupPlanId != -1) {
                performAddDeviceRequest(GlobalOauthValues.getAccountId(), null, deviceEsn, groupId, groupPlanId);
            } else {
                performAddDeviceRequest(GlobalOauthValues.getAccountId(), null, deviceEsn, null, -1);
            }
        } else{
            // Fills the brand name into the placeholder of the prompt text.
            String message = getResources().getString(R.string.is_phone_active_text).replace("#BRAND_NAME#",
                    getResources().getString(R.string.brand_name));
            CustomDialogFragment alertDialog = new CustomDialogFragment(getResources().getString(R.string.is_phone_active_title), message,
                    null, false, null, null, null, null, null,
                    false, null,  null, null,
                    getResources().getString(R.string.yes), getResources().getString(R.string.no), null, null, -1);
            // The prompt cannot be cancelled, so the user must answer. Yes opens activation; No
            // only dismisses it and leaves the form in place.
            alertDialog.setCancelable(false);
            alertDialog.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    navigateToActivation();
                    dialog.dismiss();
                }
            });

            // The tag only names the fragment in the fragment manager.
            alertDialog.show(getSupportFragmentManager(), "Success Response");
        }

    }


    /**
     * Numeric keyboard, with a maximum length of 13 to match the formatted number the watcher
     * builds. The error text set here is what checkForm shows.
     */
    private void setEditboxPhoneNum(VerizonCustomEditBox verizonCustomEditBox,EditText editText){
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setContentDescription(context.getString(R.string.Enter_phone_number));
        verizonCustomEditBox.showCheckBoxVisibility(false);
        verizonCustomEditBox.setMaxLength(13);
        verizonCustomEditBox.setLabel(context.getString(R.string.Enter_phone_number));
        verizonCustomEditBox.setErrorText(context.getString(R.string.keep_phonenumber_please_enter_10_digit_phonenumber));
    }

    /**
     * The serial box allows up to 20 characters, the same limit checkForm enforces. Its label and
     * field both announce it as required for accessibility.
     */
    private void setEditboxSerialNum(VerizonCustomEditBox verizonCustomEditBox,EditText editText){
        verizonCustomEditBox.setLabel(getString(R.string.esn_sim_label));
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setContentDescription(getString(R.string.esn_sim_label) + ", Required ");
        verizonCustomEditBox.setContentDescriptionForLabel(getString(R.string.esn_sim_label) + ", Required ");
        verizonCustomEditBox.showCheckBoxVisibility(false);
        verizonCustomEditBox.setErrorText(getString(R.string.serialNumberAddDeviceToast));
        verizonCustomEditBox.setMaxLength(20);

    }

    //To check if the sims and phonenumber entered in EditText are valid or not.

    public boolean checkForm(){
        // Checks run in order: serial empty, serial too long, then the phone. The phone is checked
        // only when the serial passes, so at most one box shows an error per press.
        boolean valid = true;


        // The length check is more than 20 characters. An empty serial fails in the next branch.
        if(!serialNum.getText().toString().isEmpty() && serialNum.getText().length() > 20 )  {
            verizonSerialNumEdt.showErrorText(true);
            verizonSerialNumEdt.announceErrorOnEdittext();
            valid = false;

        }else if (serialNum.getText().toString().isEmpty()){
            verizonSerialNumEdt.showErrorText(true);
            verizonSerialNumEdt.announceErrorOnEdittext();
            valid = false;

        }else if(phoneNum.getText().length() > 0){

            // A non-empty phone must have exactly 13 characters, that is, a fully formatted
            // number. Example: "(555)123-45" (11 characters) fails, while a blank phone passes
            // here.
            if (phoneNum.getText().toString().length() != 13) {
                verizonPhonePhoneNumEdt.showErrorText(true);
                verizonPhonePhoneNumEdt.announceErrorOnEdittext();
                valid = false;
           }

        }

        return valid;
    }

    /**
     * Both callers pass a null number. The flow tag "App_Addline_Security" goes to the request,
     * and the values are logged before the progress view starts.
     */
    private void performAddDeviceRequest(String accountId, String min, String esn, String groupId, int groupPlanId) {
        tfLogger.add(getClass().toString(), "performAddDeviceRequest", "accountId: " + accountId + " min: " + min  + "esn: " + esn);
        pd = new CustomProgressView(this,false);
        pd.startCustomProgressDialog();

        AddDeviceAccountRequest addDeviceRequest = new AddDeviceAccountRequest(accountId, min, esn, groupId, groupPlanId, "App_Addline_Security");
        // Priority 50 and a null retry policy mean the request is not retried; any failure goes
        // straight to AddDeviceListener.onRequestFailure.
        addDeviceRequest.setPriority(50);
        addDeviceRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(addDeviceRequest, new AddDeviceListener());

    }

    // Execute validatedevice rest service
    public void performValidateDeviceRequest(String serialNum, String sim) {
        // Exactly one identifier is sent: the serial number when it is non-null, otherwise the
        // SIM. The progress view is started before the call so the listener has one to stop.
        pd = new CustomProgressView(this,false);
        pd.startCustomProgressDialog();
        tfLogger.add(getClass().toString(), "performValidateDeviceRequest", "esn: " + serialNum + " sim: " + sim);
        ValidateDeviceRequest validateDevice = null;
        if (serialNum != null) {
            validateDevice = new ValidateDeviceRequest(null, serialNum);
        } else {
            validateDevice = new ValidateDeviceRequest(sim);
        }
        // The same flow tag as the add request and two-step verification; like the add request, it
        // runs at priority 50 and is not retried.
        validateDevice.setFlow("App_Addline_Security");
        validateDevice.setPriority(50);
        validateDevice.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(validateDevice, new ValidateDeviceListener());
    }

    /**
     * Opens activation and names this screen as the caller. The loyalty extras are added only when
     * loyaltyRewardsInfo is non-null, and this screen stays open.
     */
    private void navigateToActivation() {
        Intent activationIntent = new Intent(context, ActivationFastTrackActivity.class);
        activationIntent.putExtra("Calling_Activity", "AddDeviceActivity");
        activationIntent.putExtra("Calling_Activity", "AddDeviceActivity");
        if(loyaltyRewardsInfo !=null) {
            activationIntent.putExtra("loyaltyRewardsInfo", loyaltyRewardsInfo);
            activationIntent.putExtra("isLoyaltyRewardsEnrolled", isLoyaltyRewardsEnrolled);
        }
        context.startActivity(activationIntent);
    }

    /**
     * Back opens HomeActivity with CLEAR_TOP, and then super.onBackPressed finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent= new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        super.onBackPressed();
    }

    // hide the clue for help of esn
    public void onCloseButtonClick(View v) {
        if(esnHint.getVisibility() == View.VISIBLE){
            esnHint.setVisibility(View.GONE);
        }
    }

    /*
     * Custom validatedevice response listener that will be called when the request completes. This is where we process the data and
     * update the view.
     */
    private class ValidateDeviceListener implements RequestListener<String> {

        /**
         * Stops the progress view, then maps the failure with requestFailureExceptionCheck. Codes
         * of -10 or below show nothing here. A code of -1 becomes the server-failure error. Any
         * other code above -10 is shown as is, with OK leading home.
         */
        @Override
        public void onRequestFailure(SpiceException exception) {
            pd.stopCustomProgressDialog();
            tfLogger.add(getClass().toString(), "onRequestFailure", exception.toString());
            int errorCode = requestFailureExceptionCheck(exception);
            if(errorCode > -10) {

                // Got an exception in requestFailureExceptionCheck()
                if (errorCode == -1)
                    errorCode = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;

                GenericErrorDialogFragment errorMessageBox = new GenericErrorDialogFragment(errorCode,null,null,getResources().getString(R.string.ok));
                errorMessageBox.setCustomDialogFragmentListener(errorHomeListener);
                genericErrorDialogCommit(errorMessageBox, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String jsonValidateDeviceResponse) {

            // The progress view is stopped before any branch so that every outcome, including a
            // parse error, clears it.
            pd.stopCustomProgressDialog();
            //Check if the service response is null object.
            if (jsonValidateDeviceResponse == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment errorMessageBox = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE,null,null,getResources().getString(R.string.ok));
                errorMessageBox.setCustomDialogFragmentListener(errorHomeListener);
                genericErrorDialogCommit(errorMessageBox, "Response Result null");
            } else {
                //Proceed if the service response is not a null object.
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + jsonValidateDeviceResponse);
                ObjectMapper mapper = new ObjectMapper();
                // Unknown fields in the JSON are ignored, so extra server fields do not send the
                // response to the catch block.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    //Mapping response values to Response Class fields.
                    ResponseValidatedDevice mappedResponse = mapper.readValue(jsonValidateDeviceResponse, ResponseValidatedDevice.class);

                    // A SUCCESS response is checked in this order: account status, then device
                    // status. The first match decides the single dialog or screen shown.
                    if (mappedResponse.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {

                        //calling method within response class for setting flags and related.
                        mappedResponse.validateValidatedDevice();

                        //Condition checks  for adding a device on the same account.
                        if (mappedResponse.getResponse().getValidatedDeviceAccountStatus().equals("VALID_ACCOUNT")) {
                            // When the account status is VALID_ACCOUNT, the 90550 dialog is shown
                            // and no other check runs.
                            doNothingErrorDialog(GenericErrorDialogFragment.ERROR_90550_DEVICE_IN_OTHER_ACCOUNT);
                        } else if (mappedResponse.getResponse().getDeviceStatus().equals("DEVICE_ACTIVE")) {

                            // If deviceType is not MessagingCapable phone is not allow to be added
                            if (!CommonUIUtilities.isDeviceMessageCapable(mappedResponse.getResponse().getDeviceType())) {
                                // An active device whose type is not message capable cannot be
                                // added here; the dialog tells the user to call customer care.
                                showCallCustomerCareDialog();

                            } else {

                                // contactPhonenumber is the phone number entered in EditText

                                // If phoneNumber is empty, this will force user to key in same phone for two factor token verification
                                if (contactPhonenumber.trim().length() == 0) {
                                    // The box's default error text is replaced with a valid-phone
                                    // message, so a blank phone number is reported only after
                                    // validation.
                                    verizonPhonePhoneNumEdt.setErrorText(getString(R.string.apnSettingsMsg_ValidPhone));
                                    verizonPhonePhoneNumEdt.showErrorText(true);
                                    verizonPhonePhoneNumEdt.announceErrorOnEdittext();

                                } else if (contactPhonenumber.equals(mappedResponse.getResponse().getDeviceMin()) && CommonUIUtilities.isDeviceMessageCapable(mappedResponse.getResponse().getDeviceType())) {

                                    // Phone number matches, navigate to common two factor token verification activity for verify only purpose
                                    deviceEsn = mappedResponse.getResponse().getDeviceEsn();
                                    // Only an exact string match between the entered digits and
                                    // the returned device number gets here. The two-step screen is
                                    // opened in verify-only mode with the flow tag and the
                                    // validated device, while this screen stays open.
                                    Intent twoStepVerificationIntent = new Intent(AddDeviceActivity.this, CommonTwoStepVerification.class);
                                    twoStepVerificationIntent.putExtra("OnlyVerifyScreen", true);
                                    twoStepVerificationIntent.putExtra("TwoFactorAuthActivity", "AddDeviceActivity");
                                    twoStepVerificationIntent.putExtra("TWO_FA_FLOW", "App_Addline_Security");
                                    twoStepVerificationIntent.putExtra("DevicePhone", mappedResponse.getResponse());
                                    AddDeviceActivity.this.startActivity(twoStepVerificationIntent);

                                } else {
                                    // Phone number does not match the device
                                    doNothingErrorDialog(GenericErrorDialogFragment.ERROR_90530_MIN_MISMATCH);
                                }

                            }

                        } else if (mappedResponse.getResponse().getDeviceStatus().equals("DEVICE_NEW") ||
                                mappedResponse.getResponse().getDeviceStatus().equals("DEVICE_USED") ||
                                mappedResponse.getResponse().getDeviceStatus().equals("DEVICE_REFURBISH") ||
                                mappedResponse.getResponse().getDeviceStatus().equals("DEVICE_PASTDUE")) {
                            // New, used, refurbished or past-due devices need activation. The
                            // server description is shown, and OK goes to activation through
                            // errorActivationListener.
                            GenericErrorDialogFragment errorMessageBox = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90520_ACTIVATION_REQUIQRED, mappedResponse.getCommon().getResponseDescription(),null,getResources().getString(R.string.ok));
                            errorMessageBox.setCustomDialogFragmentListener(errorActivationListener);
                            genericErrorDialogCommit(errorMessageBox, "Error on Response");
                        } else {
                            // Any other device status gets the generic "unable to add device"
                            // error.
                            doNothingErrorDialog(GenericErrorDialogFragment.ERROR_90540_UNABLE_TO_ADD_DEVICE);
                        }

                    } else {
                        tfLogger.add(getClass().toString(), " performValidateDeviceRequest: onRequestSuccess", "Response Type: " + mappedResponse.getCommon().getResponseType());
                        // The response code must be numeric; otherwise parseInt throws and the
                        // catch below shows the invalid-response error.
                        int errorCode = Integer.parseInt(mappedResponse.getCommon().getResponseCode());
                        if(errorCode == GenericErrorDialogFragment.ERROR_10100_DEVICE_NOT_FOUND) {
                            // Device-not-found is shown with the server description and returns
                            // without attaching the home listener.
                            doNothingErrorDialog(errorCode,mappedResponse.getCommon().getResponseDescription());
                            return;
                        } else {
                            GenericErrorDialogFragment errorMessageBox = new GenericErrorDialogFragment(errorCode,mappedResponse.getCommon().getResponseDescription(),null,getResources().getString(R.string.ok));
                            errorMessageBox.setCustomDialogFragmentListener(errorHomeListener);
                            genericErrorDialogCommit(errorMessageBox, "Error on Response");
                        }
                    }

                } catch (Exception exception) {
                    // Any exception in parsing or in the chained getters, such as a missing common
                    // or response part, lands here. The raw response is then sent to crash
                    // logging.
                    GenericErrorDialogFragment errorMessageBox = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE,null,null,getResources().getString(R.string.ok));
                    errorMessageBox.setCustomDialogFragmentListener(errorHomeListener);
                    genericErrorDialogCommit(errorMessageBox, "Error on Response");
                    writeToCrashlytics(jsonValidateDeviceResponse, exception);
                }
            }

        }

    }

    /*
     * Custom response listener to the AddDeviceAccountRequest that will be called if the request completes. This is where we
     * process the data and update the view.
     */
    private class AddDeviceListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException exception) {
            tfLogger.add(getClass().toString(), "onRequestFailure", exception.toString());
            pd.stopCustomProgressDialog();
            int errorCode = requestFailureExceptionCheck(exception);
            if(errorCode > -10) {

                // Got an exception in requestFailureExceptionCheck()
                if (errorCode == -1)
                    errorCode = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;

                doNothingErrorDialog(errorCode);
            }
        }

        @Override
        public void onRequestSuccess(String jsonAddDeviceResponse) {
            // The progress view is stopped first, so every branch below runs with it cleared.
            pd.stopCustomProgressDialog();
            if (jsonAddDeviceResponse == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                doNothingErrorDialog(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE);
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + jsonAddDeviceResponse);
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {

                    ResponseEmpty mappedResponse = mapper.readValue(jsonAddDeviceResponse, ResponseEmpty.class);

                    // The response is read as ResponseEmpty, so only its status part is checked,
                    // and its fields come from getStatus rather than getCommon.
                    if (mappedResponse.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {

                        //clear cached data
                        CommonUIGlobalValues.setAllAccountCachesInvalid();

                        // The success dialog has a single OK label; a negative click only
                        // dismisses it.
                        customDialog.setCustomDialogFields(getResources().getString(R.string.addDevice_alertHeading), getResources().getString(R.string.addDevice_body),
                                null, false, null, null, null, null, null,
                                false, null, null, null, null,
                                getResources().getString(R.string.ok), null, null);
                        customDialog.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {

                            @Override
                            public void onDialogLeftNegativeClick(DialogFragment dialog) {
                                // No selected, dismiss dialog
                                customDialog.dismiss();
                            }

                            @Override
                            public void onDialogRightPositiveClick(DialogFragment dialog) {
                               // Navigate to the home screen
                                    Intent homeIntent = new Intent(context, HomeActivity.class);
                                    // OK opens HomeActivity without CLEAR_TOP and does not dismiss
                                    // the dialog here.
                                    startActivity(homeIntent);
                            }
                        });
                        customDialog.show(getSupportFragmentManager(), null);

                    } else {
                        // A non-numeric response code throws here and is handled by the catch
                        // below. The dialog itself always uses the 90651 code with the server
                        // description.
                        int errorCode = Integer.parseInt(mappedResponse.getStatus().getResponseCode());
                        GenericErrorDialogFragment errorMessageBox = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90651_ADD_DEVICE,mappedResponse.getStatus().getResponseDescription(),null,getResources().getString(R.string.ok));
                        errorMessageBox.setCustomDialogFragmentListener(errorHomeListener);
                        genericErrorDialogCommit(errorMessageBox, "Error on Respons");
                    }

                } catch (Exception exception) {
                    // A parse failure is logged, then shown as an invalid response with OK leading
                    // home, and reported to crash logging with the raw response.
                    tfLogger.add(getClass().toString(), "onRequestSuccess", exception.toString());
                    GenericErrorDialogFragment errorMessageBox = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE,null,null,getResources().getString(R.string.ok));
                    errorMessageBox.setCustomDialogFragmentListener(errorHomeListener);
                    genericErrorDialogCommit(errorMessageBox, "Invalid Response");

                    MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), exception.toString());
                    APILogger.logException(jsonAddDeviceResponse, exception, getClass().toString());
                    MyAccountFirebaseLogs.crashlyticsLogException(exception);
                }
            }
        }

    }

    /**
     * Builds the message from the body text, the customer service number and the assistance text,
     * with a space before the number. OK leads home through errorHomeListener.
     */
    private void showCallCustomerCareDialog(){
        GenericErrorDialogFragment showCallCustomerCareDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_1111_ADD_DEVICE_ERROR,getString(R.string.add_device_no_phone_number_body) + " " + CommonUIGlobalValues.getCustomerServicePhoneNumber() + getString(R.string.assistance), getResources().getString(R.string.ok),null);
        showCallCustomerCareDialog.setCustomDialogFragmentListener(errorHomeListener);
        genericErrorDialogCommit(showCallCustomerCareDialog,"Error on Response" );
    }
    /**
     * Shared by most error dialogs. Negative only dismisses; positive opens HomeActivity with
     * CLEAR_TOP and then dismisses.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorHomeListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            // No selected, dismiss dialog
            dialog.dismiss();
        }
    
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            // Navigate back to the home screen
            Intent intent = new Intent(context, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            dialog.dismiss();
        }
    };

    /**
     * Used for the activation-required error. Positive opens activation and then dismisses the
     * dialog.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorActivationListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            // No selected, dismiss dialog
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            // Navigate to activation
            navigateToActivation();
            dialog.dismiss();
        }
    };

    /**
     * Both buttons of the help dialog only dismiss it, so the form stays as the user left it.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener helpBoxListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };
}
