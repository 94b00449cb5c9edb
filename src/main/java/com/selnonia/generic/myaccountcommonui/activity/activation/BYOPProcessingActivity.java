/*
 * Runs the device eligibility step of a phone activation: it asks the server whether the device
 * qualifies for the chosen carrier code, then, depending on the reply, registers the phone,
 * collects or validates a SIM, or hands off to another screen. Each request goes through the
 * application's spice manager and has its own inner listener, which parses the JSON reply with
 * Jackson and picks the next step. The main success path is eligibility request, then phone
 * register, then device validation, then navigateToNext. Every step reads and updates the shared
 * activationRequestDataHolder taken from the "DATA_HOLDER" extra, and the eligibility request in
 * onCreate needs it to be present. Screens started with request code 15 report back through
 * onActivityResult, and the BYOPESimOptionsActivity screen reports back through
 * mStartActivityForResult; both results lead back into the same request chain.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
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
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceQualificationBYOP;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidatedDevice;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceCharacteristic;
import com.selnonia.generic.myaccountlibrary.restrequest.ActivationPhoneRegister;
import com.selnonia.generic.myaccountlibrary.restrequest.ServiceQualificationBYOPRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.ValidateDeviceRequest;

import java.util.List;

/**
 * Screen with no interactive content of its own beyond progress and dialogs; it exists to sequence
 * server calls and forward the user. Listener fields are built when the instance is created, so
 * dialogs shown later can attach them without creating new objects.
 */
public class BYOPProcessingActivity extends BaseUIActivity {
    /**
     * Shared state for the whole flow, unparcelled from the "DATA_HOLDER" extra in onCreate and
     * forwarded to every screen this class starts. The listeners write the validated device, the
     * collected SIM number and, on some failures, a new carrier code into it.
     */
    ActivationRequestDataHolder activationRequestDataHolder;
    /**
     * Stays null until an eligibility reply contains an "isBYOPEligible" characteristic. It is not
     * cleared before a repeated request, so a value from an earlier reply survives a retry whose
     * reply lacks that characteristic.
     */
    String characteristicValueISBYOPELIGIBLE = null;
    /**
     * Filled from the service specification of a successful eligibility reply; navigateToNext
     * compares it with "ACTIVE" when the carrier code is "SPT".
     */
    String lifecycleStatus = null;
    /**
     * Set to true only when the "isLTE" characteristic is exactly "Yes"; any other value,
     * including different case, gives false.
     */
    boolean characteristicIsLte;
    private Device validatedDevice;
    /**
     * Value of the "Checked" extra, passed on unchanged as "Checked" to
     * BYOPDeviceCompatibilityActivity.
     */
    String termsAndConditionStatus;
    private Context context;
    /**
     * Replaced by a new progress view at the start of each request, so every listener stops
     * whichever view the latest request created.
     */
    private CustomProgressView pd;
    /**
     * When true, a device judged eligible always goes to BYOPDeviceCompatibilityActivity with
     * "STANDALONEBYOP" true, even if a SIM number is already known.
     */
    private boolean fastTracActivationForBYOP = false;
    /**
     * Name of the screen that started this one; it picks the onCreate shortcut and decides how a
     * register failure with code "10026" is handled. Defaults to an empty string, which matches no
     * branch.
     */
    private String callingActivity = "";
    /**
     * Set from the "deviceCapability" characteristic: true only for the value "DYNAMIC". It is
     * checked before the eligibility value, so a "DYNAMIC" device goes to the eSIM options screen
     * even when "isBYOPEligible" is not "Yes".
     */
    private boolean isDeviceESIMCapable;
    /**
     * Starts true and is cleared by the onCreate branches that open a SIM collection screen
     * instead, so the eligibility request is sent only when no such branch ran.
     */
    boolean cdmaByopEligibilityServiceCall = true;
    /**
     * Counts retries of the eligibility request after response code 10013 for carrier "VZW". The
     * counter rises once when a retry is scheduled and once more when it runs, so the check "<= 8"
     * passes at 0, 2, 4, 6 and 8, allowing five delayed retries.
     */
    private int reTryCountVzw = 0;
    /**
     * Same two-step counting as reTryCountVzw, but for code 10013 while the carrier is "TMO"; it
     * is kept separately, so a switch from "VZW" to "TMO" starts a new series of up to five
     * retries.
     */
    private int retryCountTmo = 0;
    /**
     * Read from the "SIMENTRYCOUNT" extra, default 0. The SIM validation listener moves it from 0
     * to 1 when the SIM belongs to another carrier, and at 1 a second such SIM ends at the
     * not-compatible screen.
     */
    private int simEntryCount = 0;
    /**
     * Used for most error dialogs: the right-positive button closes this screen, and the
     * left-negative button does nothing beyond the dialog's own handling.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener =
            new CustomDialogFragment.CustomDialogFragmentListener() {

                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    finish();
                }
            };

    /**
     * Asks whether the user has a SIM. Left-negative shows a SIM-required dialog wired to
     * noSimCardAvailableListener; right-positive sends the phone register request with the data
     * holder's device number, SIM number and carrier.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener registerListener =
            new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                    CustomDialogFragment customDialogFragment = new CustomDialogFragment(getResources().getString(R.string.sim_card_required_dialog_title), getResources().getString(R.string.sim_card_required_dialog_body),
                            null, false, null, null, null,
                            null, null, false, null, null,
                            null, getResources().getString(R.string.ok), null, null, null, -1);
                    customDialogFragment.setCustomDialogFragmentListener(noSimCardAvailableListener);
                    customDialogFragment.show(getSupportFragmentManager(), "Success Response");
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    // The zip code "33178" is passed as a fixed string here, as in every request
                    // this class sends.
                    performPhoneRegisterRequest(activationRequestDataHolder.getActivationElectronicSerialNumber(), activationRequestDataHolder.getActivationSimCardSerialNumber(), activationRequestDataHolder.getActivationCarrier(), "33178");
                }
            };

    /**
     * Handles the first SIM question. Its left-negative action depends on characteristicIsLte, so
     * it must run after an eligibility reply has set that flag.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener registerHaveSimListener =
            new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                    // Without the LTE flag, registration goes ahead straight away with whatever
                    // SIM number the data holder has, which may be null.
                    if (!characteristicIsLte) {
                        performPhoneRegisterRequest(activationRequestDataHolder.getActivationElectronicSerialNumber(), activationRequestDataHolder.getActivationSimCardSerialNumber(), activationRequestDataHolder.getActivationCarrier(), "33178");
                    } else {
                        // For carrier "VZW" the SIM is collected on a separate screen under
                        // request code 15; its result reaches onActivityResult, which validates
                        // the SIM.
                        if (activationRequestDataHolder.getActivationCarrier().equals("VZW")) {
                            Intent intent = new Intent(context, CollectSimVerizonActivity.class);
                            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                            intent.putExtra("Checked", "VISIBLE");
                            intent.putExtra("Calling_Activity", callingActivity);
                            startActivityForResult(intent, 15);
                            dialog.dismiss();
                        } else {
                            // For any other carrier the user gets a second yes/no dialog, handled
                            // by registerListener.
                            CustomDialogFragment customDialogFragment = new CustomDialogFragment(getResources().getString(R.string.phone_eligible_have_sim_title), getResources().getString(R.string.phone_eligible_have_sim_text),
                                    null, false, null, null, null,
                                    null, null, false, null, null,
                                    null, getResources().getString(R.string.no), getResources().getString(R.string.yes), null, null, -1);
                            customDialogFragment.setCustomDialogFragmentListener(registerListener);
                            customDialogFragment.show(getSupportFragmentManager(), "Success Response");
                            dialog.dismiss();
                        }
                    }
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    finish();
                }
            };

    /**
     * Used for the not-eligible dialog. Left-negative opens the store link in WebViewActivity and
     * leaves this screen open; right-positive restarts at DeviceTypeActivityLegacy and closes this
     * one.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener gotoActivationStartOrStoreListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            // HomeActivity is passed as the parent class so that the web view can return there
            // instead of to this screen.
            Intent intent = new Intent(BYOPProcessingActivity.this, WebViewActivity.class);
            intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
            intent.putExtra("Title", getResources().getString(R.string.website_heading));
            intent.putExtra("web view url", CommonUIGlobalValues.getStoreLink());
            intent.putExtra("WEBVIEW_ACTIONBAR", true);
            startActivity(intent);
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            Intent intent = new Intent(BYOPProcessingActivity.this, DeviceTypeActivityLegacy.class);
            intent.putExtra("Calling_Activity", "ByopProcessingActivity");
            startActivity(intent);
            finish();
        }
    };

    /**
     * Shown when the user has no SIM: left-negative restarts device selection at
     * DeviceTypeActivityLegacy, right-positive only closes this screen.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener noSimCardAvailableListener =
            new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                    Intent intent = new Intent(BYOPProcessingActivity.this, DeviceTypeActivityLegacy.class);
                    intent.putExtra("Calling_Activity", "ByopProcessingActivity");
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    finish();
                }
            };
    /**
     * Used only for server-side failure codes from device or SIM validation. Both buttons dismiss
     * the dialog first; left-negative then restarts at DeviceTypeActivityLegacy, right-positive
     * just closes this screen.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListenerEndFlow =
            new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                    dialog.dismiss();
                    Intent intent = new Intent(BYOPProcessingActivity.this, DeviceTypeActivityLegacy.class);
                    intent.putExtra("Calling_Activity", "ByopProcessingActivity");
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    dialog.dismiss();
                    finish();
                }
            };
    /**
     * Receives the result of the BYOPESimOptionsActivity screen. The reply must echo
     * "IntentRequestCode" 199 in its data, otherwise a result that carries data is ignored.
     */
    ActivityResultLauncher<Intent> mStartActivityForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getData() != null) {
                    if (result.getData().getIntExtra("IntentRequestCode", 0) == 199) {
                        // Result 200 registers the phone with an empty SIM number, and result 201
                        // opens SIM collection under request code 15; no other result code with
                        // data does anything.
                        if (result.getResultCode() == 200) {
                            performPhoneRegisterRequest(activationRequestDataHolder.getActivationElectronicSerialNumber(), "", activationRequestDataHolder.getActivationCarrier(), "33178");
                        } else if (result.getResultCode() == 201) {
                            navigateToVerizonSimActivity();
                        }
                    }
                } else if (result.getResultCode() == 0) {
                    // No result data and code 0, the platform's cancel code, means the user backed
                    // out, so this screen closes too.
                    finish();
                }

            });

    /**
     * Reads the extras and, for two calling screens, jumps straight to SIM collection; otherwise
     * it starts the eligibility request. The data holder must be present, because both paths read
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_byop_processing);
        context = this;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            activationRequestDataHolder = extras.getParcelable("DATA_HOLDER");
            fastTracActivationForBYOP = extras.getBoolean("byop_fast_track_activation", false);
            callingActivity = extras.getString("Calling_Activity", "");
            termsAndConditionStatus = extras.getString("Checked", null);
            // Read from the intent directly rather than from the Bundle; both give the same
            // extras.
            simEntryCount = getIntent().getIntExtra("SIMENTRYCOUNT", 0);
            // Coming from SimOptionsActivity with a carrier set, the SIM is collected again under
            // request code 15 and the eligibility request is skipped; this screen stays open to
            // handle the result.
            if (callingActivity.equalsIgnoreCase("SimOptionsActivity") && activationRequestDataHolder.getActivationCarrier() != null) {
                Intent intent = new Intent(context, CollectSimVerizonActivity.class);
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                intent.putExtra("Checked", "NOTVISIBLE ");
                intent.putExtra("Calling_Activity", callingActivity);
                startActivityForResult(intent, 15);
                cdmaByopEligibilityServiceCall = false;
            }
            // Coming from the compatibility screen, carrier "VZW" is handled like the branch
            // above, so the result returns to onActivityResult with request code 15.
            if (callingActivity.equalsIgnoreCase("BYOPDeviceCompatibilityActivity") && activationRequestDataHolder.getActivationCarrier() != null && activationRequestDataHolder.getActivationCarrier().equalsIgnoreCase("VZW")) {
                Intent intent = new Intent(context, CollectSimVerizonActivity.class);
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                intent.putExtra("Checked", "NOTVISIBLE ");
                intent.putExtra("Calling_Activity", callingActivity);
                startActivityForResult(intent, 15);
                cdmaByopEligibilityServiceCall = false;
            } else if (callingActivity.equalsIgnoreCase("BYOPDeviceCompatibilityActivity") && activationRequestDataHolder.getActivationCarrier() != null && !activationRequestDataHolder.getActivationCarrier().equalsIgnoreCase("VZW")) {
                Intent intent = new Intent(context, BYOPSimCollectionActivity.class);
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                intent.putExtra("Calling_Activity", callingActivity);
                intent.putExtra("IS_LAYOUT_REQUIRED", true);
                intent.putExtra("COLLECT_SIM", true);
                intent.putExtra("Checked", "NOTVISIBLE ");
                intent.putExtra("SELECTED_CARRIER", activationRequestDataHolder.getActivationCarrier());
                intent.putExtra("SIMENTRYCOUNT", simEntryCount);
                // The flag is cleared before finish() so that the check below does not send a
                // request from a screen that is closing.
                cdmaByopEligibilityServiceCall = false;
                startActivity(intent);
                finish();
            }
        }
        // Reached when there were no extras or no shortcut branch ran; the data holder's device
        // number, SIM number and carrier feed the eligibility request.
        if (cdmaByopEligibilityServiceCall) {
            performByopEligibilityCoverageRequest(activationRequestDataHolder.getActivationElectronicSerialNumber(), activationRequestDataHolder.getActivationSimCardSerialNumber(), activationRequestDataHolder.getActivationCarrier(), "33178");
        }
    }

    /**
     * Picks the next screen after a successful device validation, from the carrier code and the
     * validated device. It needs lifecycleStatus from an earlier eligibility reply when the
     * carrier is "SPT", and a validated device for all carriers other than "SPT" and "VZW".
     */
    private void navigateToNext() {
        // "SPT" with an "ACTIVE" lifecycle and every "VZW" device both go to
        // BYOPActiveDeviceDisclaimerActivity; "SPT" in any other lifecycle falls through to the
        // device status checks.
        if (activationRequestDataHolder.getActivationCarrier().equals("SPT") && lifecycleStatus.equals("ACTIVE")) {
            Intent intent = new Intent(context, BYOPActiveDeviceDisclaimerActivity.class);
            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
            startActivity(intent);
            finish();
        } else if (activationRequestDataHolder.getActivationCarrier().equals("VZW")) {
            Intent intent = new Intent(context, BYOPActiveDeviceDisclaimerActivity.class);
            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
            startActivity(intent);
            finish();
        } else {
            // A used or past-due device that already has a reserved line goes to phone-number
            // entry without its layout, that is with IS_LAYOUT_REQUIRED false.
            if ((activationRequestDataHolder.getValidatedESN().getDeviceStatus().equals("DEVICE_USED") || activationRequestDataHolder.getValidatedESN().getDeviceStatus().equals("DEVICE_PASTDUE")) && activationRequestDataHolder.getValidatedESN().isReservedLine()) {
                Intent intent = new Intent(context, CollectAndCheckMinActivity.class);
                intent.putExtra("Calling_Activity", "ByopProcessingActivity");
                intent.putExtra("IS_LAYOUT_REQUIRED", false);
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                startActivity(intent);
                finish();
            } else if ((activationRequestDataHolder.getValidatedESN().getDeviceStatus().equals("DEVICE_NEW") || activationRequestDataHolder.getValidatedESN().getDeviceStatus().equals("DEVICE_REFURBISH")) && activationRequestDataHolder.getValidatedESN().isReservedLine()) {
                Intent intent = new Intent(context, CollectAndCheckMinActivity.class);
                intent.putExtra("Calling_Activity", "ByopProcessingActivity");
                if (CommonUIUtilities.isDeviceVoiceCapable(activationRequestDataHolder.getValidatedESN().getDeviceType())) {
                    intent.putExtra("IS_LAYOUT_REQUIRED", true);
                } else {
                    intent.putExtra("IS_LAYOUT_REQUIRED", false);
                }
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                startActivity(intent);
                finish();
            } else if (CommonUIUtilities.isDeviceVoiceCapable(activationRequestDataHolder.getValidatedESN().getDeviceType())) {
                Intent intent = new Intent(context, ActivationTypeActivity.class);
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(context, CollectZipActivity.class);
                intent.putExtra("Calling_Activity", "ByopProcessingActivity");
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Shows a progress view and sends the eligibility request for the device number, carrier and
     * zip code. The SIM number is not part of the request; it is handed to the listener so that a
     * later register call can use it.
     */
    private void performByopEligibilityCoverageRequest(String imeiMeidNumber, String simNumber, String selectedCarrier, String zipcode) {
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        tfLogger.add(this.getClass().toString(), "performByopEligibilityCoverageRequest", "IMEI/MEID number: " + imeiMeidNumber + " SIM Number: " + simNumber + " zipcode: " + zipcode + " carrier: " + selectedCarrier);
        ServiceQualificationBYOPRequest serviceQualificationByopRequest = new ServiceQualificationBYOPRequest(imeiMeidNumber, zipcode, selectedCarrier);
        // Priority 50 and a null retry policy apply to every request here; repeats after code
        // 10013 are scheduled by the listener instead.
        serviceQualificationByopRequest.setPriority(50);
        serviceQualificationByopRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(serviceQualificationByopRequest, new CdmaByopEligibitiyCoverageListener(imeiMeidNumber, simNumber, selectedCarrier, zipcode));
    }

    /**
     * Handles the eligibility reply. On success it reads the characteristics and routes the
     * device; on failure it either retries, switches carrier, or shows the server's error.
     */
    private class CdmaByopEligibitiyCoverageListener implements RequestListener<String> {
        /**
         * These four values are the arguments of the request, kept so that the register request
         * can be sent with the same values.
         */
        private String imeiMeidNumber;
        private String simNumber;
        private String carrier;
        private String zipcode;

        public CdmaByopEligibitiyCoverageListener(String imeiMeidNumber, String simNumber, String carrier, String zipcode) {
            this.imeiMeidNumber = imeiMeidNumber;
            this.simNumber = simNumber;
            this.carrier = carrier;
            this.zipcode = zipcode;
        }

        @Override
        public void onRequestFailure(SpiceException exception) {
            pd.stopCustomProgressDialog();
            tfLogger.add(this.getClass().toString(), "onRequestFailure", exception.toString());
            int errorCode;
            errorCode = requestFailureExceptionCheck(exception);
            // Only codes above -10 show a dialog; -1 is mapped to the server-failure error, and
            // any other code in that range is shown as it is.
            if (errorCode > -10) {
                if (errorCode == -1) {
                    errorCode = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                }
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(errorCode, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String serviceQualificationBYOPResultString) {
            pd.stopCustomProgressDialog();
            // A null body is reported through doNothingErrorDialog, unlike the parse errors below,
            // which use errorListener and close the screen.
            if (serviceQualificationBYOPResultString == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                doNothingErrorDialog(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE);
                return;
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + serviceQualificationBYOPResultString);
            }
            ObjectMapper om = new ObjectMapper();
            // Unknown JSON fields are ignored, so extra fields in the reply do not make parsing
            // fail.
            om.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseServiceQualificationBYOP byop = om.readValue(serviceQualificationBYOPResultString, ResponseServiceQualificationBYOP.class);
                // Any null status or response, or any other runtime error in the handling below,
                // lands in the catch block as an invalid-response dialog.
                if (byop.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {

                    if (byop.getResponse().getServiceSpecification() != null) {
                        lifecycleStatus = byop.getResponse().getServiceSpecification().getLifecycleStatus();
                    }
                    List<ServiceCharacteristic> serviceCharacteristic = byop.getResponse().getServiceCharacteristics();
                    // Later characteristics with the same name overwrite earlier ones. A reply
                    // without "isLTE" or "deviceCapability" leaves the values from an earlier
                    // reply in place.
                    for (int i = 0; i < serviceCharacteristic.size(); i++) {
                        if (serviceCharacteristic.get(i).getName().equals("isBYOPEligible")) {
                            characteristicValueISBYOPELIGIBLE = serviceCharacteristic.get(i).getValue();
                        }
                        if (serviceCharacteristic.get(i).getName().equals("isLTE")) {
                            if (serviceCharacteristic.get(i).getValue().equals("Yes")) {
                                characteristicIsLte = true;
                            } else {
                                characteristicIsLte = false;
                            }
                        }
                        if (serviceCharacteristic.get(i).getName().equals("deviceCapability")) {
                            if (serviceCharacteristic.get(i).getValue().equals("DYNAMIC")) {
                                isDeviceESIMCapable = true;
                            } else {
                                isDeviceESIMCapable = false;
                            }
                        }
                    }
                    // Order of checks: no eligibility value is an invalid reply, then eSIM
                    // capability wins, then anything other than exactly "Yes" is not eligible, and
                    // only then is the device routed as eligible.
                    if (characteristicValueISBYOPELIGIBLE == null) {
                        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, null, getResources().getString(R.string.ok));
                        errorDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorDialog, "Error on Response");
                    } else if (isDeviceESIMCapable) {
                        navigateToESimOptionsActivity();
                    } else if (!characteristicValueISBYOPELIGIBLE.equals("Yes")) {
                        // The store text has its "#brand#" placeholder replaced with the brand
                        // name resource before the dialog shows it.
                        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90220_BYOD_NOT_ELIGIBLE, getResources().getString(R.string.visit_store_text).replace("#brand#", getResources().getString(R.string.brand_name)), getResources().getString(R.string.visit_store_button), getResources().getString(R.string.ok));
                        errorDialog.setCustomDialogFragmentListener(gotoActivationStartOrStoreListener);
                        genericErrorDialogCommit(errorDialog, "Error on Response");
                    } else {
                        // With no SIM number yet, or on the fast track, the user goes to the
                        // compatibility screen as a standalone case. If both the chosen carrier
                        // and the validated SIM carrier are "VZW", the phone is registered right
                        // away. Otherwise, a validated SIM with an ICCID goes to the compatibility
                        // screen without the standalone flag, and any remaining case does nothing.
                        if (activationRequestDataHolder.getActivationSimCardSerialNumber() == null || fastTracActivationForBYOP) {

                            Intent intent = new Intent(context, BYOPDeviceCompatibilityActivity.class);
                            intent.putExtra("Checked", termsAndConditionStatus);
                            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                            intent.putExtra("STANDALONEBYOP", true);
                            startActivity(intent);
                        } else if (activationRequestDataHolder.getActivationCarrier().equals("VZW") && activationRequestDataHolder.getValidatedESN().getSim().getCarrier().equals("VZW")) {
                            /** Register phone request **/
                            performPhoneRegisterRequest(imeiMeidNumber, simNumber, carrier, zipcode);
                        } else if (activationRequestDataHolder.getValidatedESN().getSim().getIccid() != null) {
                            Intent intent = new Intent(context, BYOPDeviceCompatibilityActivity.class);
                            intent.putExtra("Checked", termsAndConditionStatus);
                            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                            intent.putExtra("STANDALONEBYOP", false);
                            startActivity(intent);
                        }
                    }
                } else if (byop.getStatus().getResponseType().equals(ResponseStatus.FAILURE)) {
                    // Code 10013 for "VZW" is retried after 10000 ms while the counter is at most
                    // 8; the progress view stays up during the wait.
                    if (byop.getStatus().getResponseCode().equals(String.valueOf(10013)) && reTryCountVzw <= 8 && activationRequestDataHolder.getActivationCarrier().equals("VZW")) {
                        pd.startCustomProgressDialog();
                        Handler handle = new Handler();
                        // The runnable is posted on a Handler built on this thread, which is
                        // expected to be the main thread where the listener runs. After the wait,
                        // the delayed request reads the carrier and numbers from the data holder
                        // again, not from this listener's fields.
                        handle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pd.stopCustomProgressDialog();
                                reTryCountVzw++;

                                performByopEligibilityCoverageRequest(activationRequestDataHolder.getActivationElectronicSerialNumber(), activationRequestDataHolder.getActivationSimCardSerialNumber(), activationRequestDataHolder.getActivationCarrier(), "33178");
                            }
                        }, 10000); // Milliseconds
                        // The counter rises here as soon as the retry is scheduled, so in the 0,
                        // 2, 4, 6, 8 example the next check already sees the higher value.
                        reTryCountVzw++;
                    } else {
                        // These seven response codes for "VZW" either switch the data holder's
                        // carrier to "TMO" and ask again, or, for the "TOTAL_WIRELESS" brand, end
                        // at the not-compatible screen.
                        if (activationRequestDataHolder.getActivationCarrier().equals("VZW") && (byop.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11024)) || byop.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11022)) || byop.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11047)) || byop.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11028)) || byop.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11049)) || byop.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11020)) || byop.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11029)))) {

                            if (!GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")) {
                                // Changing the carrier in the data holder also changes it for
                                // every later step and for every screen started with this holder.
                                activationRequestDataHolder.setActivationCarrier("TMO");
                                performByopEligibilityCoverageRequest(activationRequestDataHolder.getActivationElectronicSerialNumber(), activationRequestDataHolder.getActivationSimCardSerialNumber(), activationRequestDataHolder.getActivationCarrier(), "33178");
                            } else {
                                Intent intent = new Intent(context, BYOPDeviceNotCompatibleActivity.class);
                                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                                intent.putExtra("DeviceCompatibilityOption", "DeviceNotCompatible");
                                startActivity(intent);
                                finish();
                            }
                        } else if (byop.getStatus().getResponseCode().equals(String.valueOf(10013)) && retryCountTmo <= 8 && activationRequestDataHolder.getActivationCarrier().equals("TMO")) {
                            // The "TMO" retry has the same shape as the "VZW" one and uses
                            // retryCountTmo.
                            pd.startCustomProgressDialog();
                            Handler handle = new Handler();
                            handle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pd.stopCustomProgressDialog();
                                    retryCountTmo++;
                                    performByopEligibilityCoverageRequest(activationRequestDataHolder.getActivationElectronicSerialNumber(), activationRequestDataHolder.getActivationSimCardSerialNumber(), activationRequestDataHolder.getActivationCarrier(), "33178");
                                }
                            }, 10000); // Milliseconds
                            retryCountTmo++;
                        } else if (activationRequestDataHolder.getActivationCarrier().equals("TMO") && (byop.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11024)) || byop.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11022)) || byop.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11047)) || byop.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11028)) || byop.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11049)) || byop.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11020)) || byop.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11029)))) {
                            // The same seven codes for "TMO" end at the not-compatible screen, but
                            // this screen stays open, unlike the "VZW" branch above.
                            Intent intent = new Intent(context, BYOPDeviceNotCompatibleActivity.class);
                            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                            intent.putExtra("DeviceCompatibilityOption", "DeviceNotCompatible");
                            startActivity(intent);
                        } else {
                            // Any other failure shows the server's code and description. A code
                            // that is not numeric makes parseInt throw, so the catch block shows
                            // the invalid-response dialog instead.
                            GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(Integer.parseInt(byop.getStatus().getResponseCode()), byop.getStatus().getResponseDescription(), null, getResources().getString(R.string.ok));
                            errorDialog.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(errorDialog, "Error on Response");
                        }
                    }
                }

            } catch (Exception e) {
                // The raw reply and the exception are passed to the crash-report helper after the
                // dialog is committed.
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Error on Response");
                writeToCrashlytics(serviceQualificationBYOPResultString, e);
            }
        }
    }

    /**
     * Registers the phone with the brand value from GlobalLibraryValues; a successful reply leads
     * to device validation.
     */
    private void performPhoneRegisterRequest(String imeiMeidNumber, String simNumber, String carrier, String zipcode) {
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();

        tfLogger.add(this.getClass().toString(), "performPhoneRegisterRequest", "IMEI/MEID number: " + imeiMeidNumber + " SIM Number: " + simNumber + " zipcode: " + zipcode + " carrier: " + carrier);
        ActivationPhoneRegister apr = new ActivationPhoneRegister(imeiMeidNumber, simNumber, GlobalLibraryValues.getBrand(), carrier, zipcode);
        apr.setPriority(50);
        apr.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(apr, new PhoneRegisterListener());
    }

    /**
     * Handles the register reply. Success always triggers device validation for the data holder's
     * device number, not for the number passed to the request.
     */
    private class PhoneRegisterListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException exception) {
            pd.stopCustomProgressDialog();
            tfLogger.add(this.getClass().toString(), "onRequestFailure", exception.toString());

            int errorCode;
            errorCode = requestFailureExceptionCheck(exception);
            if (errorCode > -10) {
                if (errorCode == -1) //-1 from requestFailureExceptionCheck means SERVICE OFFLINE
                    errorCode = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(errorCode, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String registerPhoneResultString) {
            pd.stopCustomProgressDialog();

            if (registerPhoneResultString == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                doNothingErrorDialog(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE);
                return;
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + registerPhoneResultString);
            }
            ObjectMapper om = new ObjectMapper();
            om.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

            try {
                final ResponseEmpty responseObj = om.readValue(registerPhoneResultString, ResponseEmpty.class);
                // Only the response type decides success; the body of a ResponseEmpty reply
                // carries nothing else that is used.
                if (responseObj.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    performValidateDeviceRequest(activationRequestDataHolder.getActivationElectronicSerialNumber());
                } else {
                    // Code "10026" depends on the calling screen: from the compatibility screen it
                    // offers SIM options under request code 15, and from SimOptionsActivity it
                    // reports the SIM as not compatible. Any other caller gets the generic error
                    // dialog.
                    if (callingActivity.equalsIgnoreCase("BYOPDeviceCompatibilityActivity") && responseObj.getStatus().getResponseCode().equalsIgnoreCase("10026")) {
                        Intent intent = new Intent(context, SimOptionsActivity.class);
                        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                        startActivityForResult(intent, 15);
                    } else if (callingActivity.equalsIgnoreCase("SimOptionsActivity") && responseObj.getStatus().getResponseCode().equalsIgnoreCase("10026")) {
                        Intent intent = new Intent(context, BYOPDeviceNotCompatibleActivity.class);
                        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                        intent.putExtra("DeviceCompatibilityOption", "SimNotCompatible");
                        startActivity(intent);
                    } else {
                        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(Integer.parseInt(responseObj.getStatus().getResponseCode()), responseObj.getStatus().getResponseDescription(), null, getResources().getString(R.string.ok));
                        errorDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorDialog, "Error on Response");
                    }
                }
            } catch (Exception e) {
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Error on Response");
                writeToCrashlytics(registerPhoneResultString, e);
            }
        }
    }

    /**
     * Request sent to the server to see if the ESN belongs to SelnoNia Wireless.
     */
    private void performValidateDeviceRequest(String imeiMeidNumber) {
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        tfLogger.add(this.getClass().toString(), "performValidateDeviceRequest", "IMEI/MEID number: " + imeiMeidNumber);
        // A null first argument with the device number asks for device validation; the
        // single-argument constructor below is used for a SIM number instead.
        ValidateDeviceRequest validateDeviceRequest = new ValidateDeviceRequest(null, imeiMeidNumber);
        validateDeviceRequest.setPriority(50);
        validateDeviceRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(validateDeviceRequest, new ValidateDeviceListener());
    }

    /**
     * Handles the device validation reply, stores the validated device in the data holder and then
     * routes with navigateToNext.
     */
    private class ValidateDeviceListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException exception) {
            pd.stopCustomProgressDialog();
            tfLogger.add(this.getClass().toString(), "onRequestFailure", exception.toString());

            int errorCode;
            errorCode = requestFailureExceptionCheck(exception);
            if (errorCode > -10) {
                if (errorCode == -1) //-1 from requestFailureExceptionCheck means SERVICE OFFLINE
                    errorCode = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(errorCode, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String validateDeviceResultString) {
            pd.stopCustomProgressDialog();

            // A null body here uses errorListener and closes the screen, unlike the eligibility
            // and register listeners, which use doNothingErrorDialog.
            if (validateDeviceResultString == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Response Result null");
                return;
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + validateDeviceResultString);
            }
            ObjectMapper om = new ObjectMapper();
            om.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

            try {
                final ResponseValidatedDevice responseObj = om.readValue(validateDeviceResultString, ResponseValidatedDevice.class);
                if (responseObj.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    // validateValidatedDevice is called before getResponse, so that whatever it
                    // checks or prepares in the reply is done before the device is read.
                    responseObj.validateValidatedDevice();
                    validatedDevice = responseObj.getResponse();
                    activationRequestDataHolder.setValidatedESN(validatedDevice);
                    // An ICCID that starts with "e" replaces the collected SIM number, so later
                    // screens see that ICCID.
                    if (validatedDevice.getSim() != null && validatedDevice.getSim().getIccid() != null && validatedDevice.getSim().getIccid().startsWith("e")) {
                        activationRequestDataHolder.setActivationSimCardSerialNumber(validatedDevice.getSim().getIccid());
                    }
                    navigateToNext();
                } else {
                    int errorCodeInt = Integer.parseInt(responseObj.getCommon().getResponseCode());
                    GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(errorCodeInt, responseObj.getCommon().getResponseDescription(), null, getResources().getString(R.string.ok));
                    // A failure code from the server uses errorListenerEndFlow, which lets the
                    // user restart device selection instead of only closing.
                    errorDialog.setCustomDialogFragmentListener(errorListenerEndFlow);
                    genericErrorDialogCommit(errorDialog, "Error on Response");
                }
            } catch (Exception e) {
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Error on Response");
                writeToCrashlytics(validateDeviceResultString, e);
            }
        }
    }


    /**
     * Request sent to the server to determine if SIM card belongs to SelnoNia Wireless.
     */
    private void performValidateSimCardRequest(String simNumber) {
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        tfLogger.add(this.getClass().toString(), "performValidateSimCardRequest", "SIM number: " + simNumber);
        // The single-argument ValidateDeviceRequest is used with the SIM number; the reply has the
        // same ResponseValidatedDevice form as device validation.
        ValidateDeviceRequest validateDeviceRequest = new ValidateDeviceRequest(simNumber);
        validateDeviceRequest.setPriority(50);
        validateDeviceRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(validateDeviceRequest, new ValidateSIMCardListener());
    }

    /**
     * Handles SIM validation after onActivityResult stored the collected SIM. It decides from the
     * SIM's carrier and simEntryCount whether to register, ask for another SIM, or report the SIM
     * as not compatible.
     */
    private class ValidateSIMCardListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException exception) {
            pd.stopCustomProgressDialog();
            tfLogger.add(this.getClass().toString(), "onRequestFailure", exception.toString());

            int errorCode;
            errorCode = requestFailureExceptionCheck(exception);
            if (errorCode > -10) {
                if (errorCode == -1) //-1 from requestFailureExceptionCheck means SERVICE OFFLINE
                    errorCode = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(errorCode, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String validateSimCardResultString) {
            pd.stopCustomProgressDialog();

            if (validateSimCardResultString == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Response Result null");
                return;
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + validateSimCardResultString);
            }
            ObjectMapper om = new ObjectMapper();
            om.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

            try {
                final ResponseValidatedDevice responseObj = om.readValue(validateSimCardResultString, ResponseValidatedDevice.class);
                if (responseObj.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    responseObj.validateValidatedDevice();
                    validatedDevice = responseObj.getResponse();
                    activationRequestDataHolder.setValidatedESN(validatedDevice);
                    // A "VZW" SIM always leads to phone registration, whatever carrier was chosen.
                    if (validatedDevice.getSim() != null && validatedDevice.getSim().getCarrier().equals("VZW")) {
                        performPhoneRegisterRequest(activationRequestDataHolder.getActivationElectronicSerialNumber(), activationRequestDataHolder.getActivationSimCardSerialNumber(), activationRequestDataHolder.getActivationCarrier(), "33178");
                    } else if (simEntryCount == 0 && activationRequestDataHolder.getActivationCarrier().equals("VZW") && validatedDevice.getSim().getCarrier().equals("TMO")) {
                        // The first "TMO" SIM when "VZW" was chosen sends the user to
                        // SimOptionsActivity with a count of 1, so the next mismatch ends the
                        // flow. That screen is started without a request code and this one stays
                        // open.
                        simEntryCount = 1;
                        Intent intent = new Intent(context, SimOptionsActivity.class);
                        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                        intent.putExtra("SIMENTRYCOUNT", simEntryCount);
                        startActivity(intent);
                    } else if (simEntryCount == 1 && validatedDevice.getSim() != null && validatedDevice.getSim().getCarrier().equals("TMO")) {
                        // A second "TMO" SIM ends at the not-compatible screen. Any other
                        // combination, such as a count of 1 with a chosen carrier other than "VZW"
                        // and a SIM carrier other than "TMO", starts nothing.
                        Intent intent = new Intent(context, BYOPDeviceNotCompatibleActivity.class);
                        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                        intent.putExtra("DeviceCompatibilityOption", "SimNotCompatible");
                        startActivity(intent);
                    }

                } else {
                    // As with device validation, a failure code from the server uses
                    // errorListenerEndFlow.
                    int errorCodeInt = Integer.parseInt(responseObj.getCommon().getResponseCode());
                    GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(errorCodeInt, responseObj.getCommon().getResponseDescription(), null, getResources().getString(R.string.ok));
                    errorDialog.setCustomDialogFragmentListener(errorListenerEndFlow);
                    genericErrorDialogCommit(errorDialog, "Error on Response");
                }
            } catch (Exception e) {
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Error on Response");
                writeToCrashlytics(validateSimCardResultString, e);
            }
        }
    }

    /**
     * Handles results from screens started with startActivityForResult. Request 15 with result 101
     * brings a collected SIM; requests 1 and 11 are checked for codes that return home or close
     * this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SIM number from "Sim_Collected" is stored in the data holder before validation,
        // because the SIM listener later reads it from there when it registers the phone.
        if ((requestCode == 15) && (resultCode == 101)) {
            activationRequestDataHolder.setActivationSimCardSerialNumber(data.getStringExtra("Sim_Collected"));
            performValidateSimCardRequest(activationRequestDataHolder.getActivationSimCardSerialNumber());
        }
        // Result 11 opens HomeActivity at the validated device's ESN, and 12 or 13 just close this
        // screen; any other result keeps it open.
        if (requestCode == 1) {
            if (resultCode == 11) {
                Intent nextIntent = new Intent(this, HomeActivity.class);
                nextIntent.putExtra("jump_to_esn", activationRequestDataHolder.getValidatedESN().getDeviceEsn());
                startActivity(nextIntent);
                finish();
            }
            if (resultCode == 12) {
                finish();
            }
            if (resultCode == 13) {
                finish();
            }
        }
        // Request 11 follows the same pattern with results 81, 82 and 83.
        if (requestCode == 11) {
            if (resultCode == 81) {
                Intent nextIntent = new Intent(this, HomeActivity.class);
                nextIntent.putExtra("jump_to_esn", activationRequestDataHolder.getValidatedESN().getDeviceEsn());
                startActivity(nextIntent);
                finish();
            }
            if (resultCode == 82) {
                finish();
            }
            if (resultCode == 83) {
                finish();
            }
        }
    }

    /**
     * The "IntentRequestCode" value 199 is sent with the intent so that the returned data can
     * carry it back, which the mStartActivityForResult callback checks.
     */
    private void navigateToESimOptionsActivity() {
        Intent intent = new Intent(context, BYOPESimOptionsActivity.class);
        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        intent.putExtra("IntentRequestCode", 199);
        mStartActivityForResult.launch(intent);
    }

    /**
     * Opens SIM collection with "Checked" set to "VISIBLE". Request code 15 sends the collected
     * SIM through onActivityResult and on to SIM validation.
     */
    private void navigateToVerizonSimActivity() {
        Intent intent = new Intent(context, CollectSimVerizonActivity.class);
        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        intent.putExtra("Checked", "VISIBLE");
        intent.putExtra("Calling_Activity", callingActivity);
        startActivityForResult(intent, 15);
    }
}
