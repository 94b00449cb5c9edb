/*
 * Collects a 15-character service PIN, and optionally a promotion code, during activation, checks
 * them with backend services and returns the updated activation data to the launching screen.
 * onCreate reads a parcelable data holder and the caller's name from the intent, then
 * initializeVariables wires the views and listeners. Continue either validates the PIN directly or
 * first revalidates the promo, and performNextFlag makes a successful promo response go on to PIN
 * validation. PIN validation uses one of two paths chosen by an account-balance feature flag: a
 * repository future, or a Robospice service-qualification request whose JSON is parsed with
 * Jackson. An eligible PIN finishes the activity with result code 51 and the holder, while the
 * back key finishes it with 53 and no data.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.TextViewCustomFont;
import com.selnonia.generic.myaccountcommonui.ui.VerizonCustomEditBox;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.accountbalance.api.pinidentification.PinIdentificationResponse;
import com.selnonia.generic.myaccountlibrary.accountbalance.api.pinidentification.ServiceEligibilityReason;
import com.selnonia.generic.myaccountlibrary.accountbalance.api.pinidentification.ServiceQualification;
import com.selnonia.generic.myaccountlibrary.accountbalance.api.pinidentification.ServiceQualificationItem;
import com.selnonia.generic.myaccountlibrary.accountbalance.repository.IAccountBalanceRepository;
import com.selnonia.generic.myaccountlibrary.accountbalance.repository.IAccountBalanceRepositoryKt;
import com.selnonia.generic.myaccountlibrary.networking.NetworkError;
import com.selnonia.generic.myaccountlibrary.networking.Result;
import com.selnonia.generic.myaccountlibrary.networking.Success;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestValidatePromotions;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceQualification;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidatePromotions;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedResources;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonRequestServiceQualification;
import com.selnonia.generic.myaccountlibrary.restrequest.ValidatePromotionsRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Hilt injects accountBalanceRepository here, and it is read only on the account-balance
 * validation path, which runs after onCreate.
 */
@AndroidEntryPoint(BaseUIActivity.class)
public class CollectPinActivity extends Hilt_CollectPinActivity {

    /**
     * Tag passed to tfLogger by the listeners and the account-balance path so their log lines
     * carry this class's full name.
     */
    private final String TAW_TAG = getClass().getName();

    private Context context;
    /**
     * Replaced with a new progress view at the start of each request and stopped by that request's
     * listener, so a listener always stops the most recently started one.
     */
    private CustomProgressView pd;

    private EditText promoCode_edt;
    private EditText airtimePin_edt;
    /**
     * Custom PIN box. Its inner input becomes airtimePin_edt, and every PIN read in this class
     * goes through that input.
     */
    private VerizonCustomEditBox veditPinNumberEdt;
    private Button continue_btn;
    private TextViewCustomFont textActivetDevice;
    private LinearLayoutCompat icPinCard;
    /**
     * Caller name from the intent. The exact value "UpgradeActivity" makes the benefits panel
     * visible.
     */
    private String calling_activity;

    private HashMap<String, String> orderItemsMap;

    private RelativeLayout benefits_info;

    private ActivationRequestDataHolder activationRequestDataHolder;
    /**
     * Filled only on the non-account-balance path, from the parsed response, before its
     * activation-eligible flag is read.
     */
    private ResponseServiceQualification.ServiceQualificationResponse serviceQualificationResponse;

    private String actionBarTitle;

    /**
     * One dialog instance is reused each time the promo field is opened. Its listener is replaced
     * on each opening, so only the latest listener is active.
     */
    private CustomDialogFragment enterPromoCode = new CustomDialogFragment();
    /**
     * Captured from the dialog when Submit is pressed. The promo success listener copies its text
     * into promoCode_edt.
     */
    private EditText dialogPromoCode;
    /**
     * PIN that the current promo was last validated against. It starts empty, so before the first
     * successful promo any 15-character PIN differs from it and Continue revalidates.
     */
    private String selectedPinForPromo = "";
    /**
     * True when promo validation was started by Continue, so a successful promo response goes on
     * to PIN validation. Dialog submissions set it back to false, so a promo entered through the
     * dialog does not advance the flow.
     */
    private boolean performNextFlag = false;

    @Inject
    IAccountBalanceRepository accountBalanceRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_collect_pin);

        actionBarTitle = getResources().getString(R.string.enter_pin_title);
        setActionBarToolBar(actionBarTitle);

        context = this;
        // Preconditions: the intent must carry extras with a "DATA_HOLDER" parcelable and a
        // "Calling_Activity" string. Missing extras or a null caller name throw here or at the
        // caller check in initializeVariables.
        Bundle data = getIntent().getExtras();
        activationRequestDataHolder = data.getParcelable("DATA_HOLDER");
        calling_activity = data.getString("Calling_Activity");

        // Must run after the extras are read, because initializeVariables compares
        // calling_activity and later code reads activationRequestDataHolder.
        initializeVariables();
    }

    private void initializeVariables() {
        promoCode_edt = findViewById(R.id.promocode_edt);
        continue_btn = findViewById(R.id.continue_pin_btn);
        benefits_info = findViewById(R.id.benefits_info_bottom);
        textActivetDevice = findViewById(R.id.text_activetDevice);
        CommonUIUtilities.setHeadingTrueOnView(textActivetDevice);
        veditPinNumberEdt = findViewById(R.id.vedit_pin_number_edt);
        // The 15-character limit matches the exact-length checks in validateFormData and
        // onPromoCodeClickOrFocusGain. Longer input is cut off, so only shorter PINs can fail
        // those checks.
        veditPinNumberEdt.init(context, "pin15");
        veditPinNumberEdt.setMaxLength(15);
        veditPinNumberEdt.setLabel(context.getString(R.string.enter_servicew_pin));
        veditPinNumberEdt.setErrorText(getResources().getString(R.string.invalid_pin_msg));
        // Aliases the custom box's inner field, so length checks and request payloads read the
        // text the user actually typed.
        airtimePin_edt = veditPinNumberEdt.input;
        if (calling_activity.equals("UpgradeActivity")) {
            benefits_info.setVisibility(RelativeLayout.VISIBLE);
        }

        orderItemsMap = new HashMap<>();

        continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validateFormData()) {
                    // The promo code is revalidated only if the promo field is visible, the
                    // feature is on, the field is not empty, and the PIN now differs from the one
                    // the promo was last validated with. Otherwise the promo already matches this
                    // PIN, so PIN validation starts directly.
                    if (promoCode_edt.getVisibility() == View.VISIBLE && CommonUIGlobalValues.isPromoCodes() &&
                            !promoCode_edt.getText().toString().isEmpty() && selectedPinForPromo != null && !selectedPinForPromo.equals(airtimePin_edt.getText().toString())) {
                        validatePromo(promoCode_edt.getText().toString());
                        // Set after the promo request is queued. Only the promo listener's success
                        // branch reads the flag, once the response has arrived.
                        performNextFlag= true;
                    } else {
                        performValidatePinRequest();
                    }
                }
            }
        });
        // The promo field becomes visible and opens the dialog only when the promo feature is on.
        // Otherwise it keeps the layout's own visibility, and the Continue check skips
        // revalidation unless it is visible.
        if (CommonUIGlobalValues.isPromoCodes()) {
            promoCode_edt.setVisibility(View.VISIBLE);
            promoCode_edt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPromoCodeClickOrFocusGain();
                }
            });
            // Focus gain also opens the dialog, so reaching the field without a tap still leads to
            // the promo entry dialog rather than typing into the field.
            promoCode_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {
                        onPromoCodeClickOrFocusGain();
                    }
                }
            });
        }
        icPinCard = findViewById(R.id.llPinCard);
        // Only this brand value shows the PIN card layout, and every other brand hides it. An
        // exact, case-sensitive match is needed.
        if (GlobalLibraryValues.getBrand().equals("STRAIGHTTALK")) {
            icPinCard.setVisibility(View.VISIBLE);
        } else {
            icPinCard.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the error text set at startup with the given message, shows it under the PIN box
     * and announces it through the box's accessibility call.
     */
    private void showValidationError(String errString) {
        veditPinNumberEdt.setErrorText(errString);
        veditPinNumberEdt.showErrorText(true);
        veditPinNumberEdt.announceErrorOnEdittext();
    }

    private void onPromoCodeClickOrFocusGain() {
        // The promo dialog opens only for a full 15-character PIN. A promo that validates is tied
        // to the PIN it was validated with, recorded in selectedPinForPromo.
        if (airtimePin_edt.getText().length() != 15) {
            showValidationError(getResources().getString(R.string.invalid_pin_msg));
        } else {
            // Configures the reused dialog: a title, a prompt, a hint, the "ALPHA_NUMBER" input
            // mode, Cancel as the left button and Submit as the right button. Most other slots are
            // passed as null or false.
            enterPromoCode.setCustomDialogFields(getResources().getString(R.string.alertTitlePromotionCode),
                    getResources().getString(R.string.enterPromoCode),
                    null,false,
                    getResources().getString(R.string.promoCodeHint), null, "ALPHA_NUMBER",
                    null,
                    null, false, null,null,null,
                    getResources().getString(R.string.cancel),
                    getResources().getString(R.string.alertSubmit),
                    null, null);
            enterPromoCode.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    // The input is looked up in the dialog's view when Submit is pressed, because
                    // the field only exists while the dialog is showing.
                    dialogPromoCode = enterPromoCode.getDialog().findViewById(R.id.custom_dialog_body_et);
                    // Prefixing "" turns a null text into "null" rather than throwing. Blank input
                    // such as three spaces trims to empty and takes the error branch, while
                    // non-blank input is sent untrimmed.
                    if (!TextUtils.isEmpty(("" + dialogPromoCode.getText()).trim())) {
                        validatePromo(dialogPromoCode.getText().toString());
                    } else {
                        // Blank submissions close the dialog, clear any earlier promo shown in the
                        // field and report the invalid promo message under the PIN box.
                        dialog.dismiss();
                        promoCode_edt.setText("");
                        showValidationError(getResources().getString(R.string.invalid_promo_msg));
                    }
                    // Reset after the request is queued, so a promo validated from the dialog only
                    // fills the field and does not start PIN validation.
                    performNextFlag = false;
                }

                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                    dialog.dismiss();
                }
            });
            // Shown with a null tag, so the fragment manager holds no name for looking this dialog
            // up later.
            enterPromoCode.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Passes only when the PIN has exactly 15 characters; content is not checked. For example, 14
     * characters fails and shows the invalid PIN error, while any 15 characters, letters included,
     * pass.
     */
    private boolean validateFormData() {
        if (airtimePin_edt.getText().length() != 15) {
            showValidationError(getResources().getString(R.string.invalid_pin_msg));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds a redemption-type promo request whose cart holds the current PIN and whose customer
     * id is the handset serial number from the holder. The ICCID and amount are null.
     */
    private void validatePromo(String promoCode) {
        RequestValidatePromotions.ValidatePromotionRequest.Cart cart = new RequestValidatePromotions.ValidatePromotionRequest.Cart();
        cart.setPinCard(airtimePin_edt.getText().toString());
        String transactionType = RequestValidatePromotions.PROMOTION_VALIDATION_TYPE_REDEMPTION;
        String customerIdToSendWithRequest = activationRequestDataHolder.getActivationElectronicSerialNumber();
        performPromotionCodeValidationRequest(customerIdToSendWithRequest, null,
                promoCode, transactionType, null, cart);
    }

    /**
     * The global account-balance feature flag picks the repository path; otherwise the Robospice
     * service-qualification path runs.
     */
    private void performValidatePinRequest() {
        if (GlobalLibraryValues.isFeatureAccountBalance()) {
            performValidatePinRequest_AccountBalanceEnabled();
        } else {
            performValidatePinRequest_AccountBalanceNotEnabled();
        }
    }

    /**
     * Sends a SERVICE_COMPATIBILITY qualification request listing the device resources, and
     * ValidatePinListener handles the JSON reply.
     */
    private void performValidatePinRequest_AccountBalanceNotEnabled() {
        tfLogger.add(getClass().toString(), "performValidatePinRequest_AccountBalanceNotEnabled", " ");
        pd = new CustomProgressView(this, true);
        pd.startCustomProgressDialog();
        CommonRequestServiceQualification requestServiceQualification = new CommonRequestServiceQualification();
        requestServiceQualification.requestBuilderforServiceQualification(
                null,
                "SERVICE_COMPATIBILITY"
        );
        // SIM and handset entries are added only when the holder has those serial numbers, and the
        // airtime card entry is always added. A holder with only a handset serial gives two
        // entries: HANDSET then AIRTIME_CARD.
        ArrayList<RelatedResources> relatedResources = new ArrayList<>();
        if(activationRequestDataHolder.getActivationSimCardSerialNumber() != null) {
            RelatedResources simCard = new RelatedResources();
            simCard.setSerialNumber(activationRequestDataHolder.getActivationSimCardSerialNumber());
            simCard.setName("serialNumber");
            simCard.setType("SIM_CARD");
            relatedResources.add(simCard);
        }
        if(activationRequestDataHolder.getActivationElectronicSerialNumber() != null) {
            RelatedResources esn = new RelatedResources();
            esn.setSerialNumber(activationRequestDataHolder.getActivationElectronicSerialNumber());
            esn.setName("productSerialNumber");
            esn.setType("HANDSET");
            relatedResources.add(esn);
        }
        RelatedResources airTimeCard = new RelatedResources();
        // The PIN is trimmed here, but validateFormData counted the untrimmed text, so surrounding
        // spaces count toward the 15.
        airTimeCard.setProductIdentifier(airtimePin_edt.getText().toString().trim());
        airTimeCard.setType("AIRTIME_CARD");
        relatedResources.add(airTimeCard);

        requestServiceQualification.setRelatedResources(relatedResources);

        requestServiceQualification.setPriority(50);
        // With Robospice a null retry policy means no retries, so a single failure goes straight
        // to onRequestFailure.
        requestServiceQualification.setRetryPolicy(null);

        MyApplication.getInstance().getSpiceManager().execute(requestServiceQualification, new ValidatePinListener());
    }
    private void performValidatePinRequest_AccountBalanceEnabled() {
        tfLogger.add(getClass().toString(), "performValidatePinRequest_AccountBalanceEnabled", " ");
        pd = new CustomProgressView(this, true);
        pd.startCustomProgressDialog();

        // pinIdentificationAsync returns a future. Its result is handled on the main thread once it
        // completes, so the screen and its progress view keep running while the request is out. A
        // failure inside the future surfaces from get() as an exception and is handled by the
        // catch block, not as a NetworkError result.
        CompletableFuture<Result<PinIdentificationResponse, NetworkError>> task = IAccountBalanceRepositoryKt.pinIdentificationAsync(accountBalanceRepository,
                activationRequestDataHolder.getActivationElectronicSerialNumber(), activationRequestDataHolder.getActivationSimCardSerialNumber(), airtimePin_edt.getText().toString().trim(), activationRequestDataHolder.getActivationZipCode());
        // Runs on the main executor, so progress and dialog calls happen on the UI thread. Because
        // the future has already completed when this runs, task.get() returns at once.
        task.whenCompleteAsync((completed, failure) -> {
            try {
                Result<PinIdentificationResponse, NetworkError> response = task.get();
                pd.stopCustomProgressDialog();
                if (response == null) {
                    tfLogger.add(getClass().toString(), "performValidatePinRequest_AccountBalanceEnabled", "\n  Service Response = null");
                    doNothingErrorDialog(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE);
                } else if (response instanceof Success) {
                    PinIdentificationResponse serviceResponse = (PinIdentificationResponse) ((Success) response).getValue();
                    // Status code 0 means the service answered normally. Code 2001 and all other
                    // codes are handled in the branches further down.
                    int responseCode = serviceResponse.getStatus().getCode();
                    tfLogger.add(TAW_TAG, "performValidatePinRequest_AccountBalanceEnabled onRequestSuccess", "\n  Service Response = " + response);
                    if (responseCode == 0) {
                        boolean eligible = false;
                        ServiceQualification serviceQualification = serviceResponse.getServiceQualification();
                        // The comparison with "qualified" is exact and case-sensitive. Any other
                        // value, such as "Qualified", takes the not-qualified dialog at the end of
                        // this block.
                        if (serviceQualification.getQualificationResult().equals("qualified")) {
                            List<ServiceQualificationItem> serviceQualificationItemList = serviceQualification.getServiceQualificationItems();
                            // Only the first qualification item is read. An empty list throws
                            // here, and the catch block below turns that into a failure dialog.
                            ServiceQualificationItem serviceQualificationItem = serviceQualificationItemList.get(0);

                            // Reads the category from the first related service's first
                            // representation. A PAYMENT_CARD category means a payment PIN was
                            // entered where a service PIN is needed.
                            String resourceCategory = serviceQualificationItem.getResource().getRelatedServices().get(0).getRepresentedBy().get(0).getResourceCategory();
                            if (resourceCategory.equalsIgnoreCase("PAYMENT_CARD")) {
                                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(-1, getResources().getString(R.string.required_service_pin_but_entered_payment_pin_msg),
                                        null, getResources().getString(R.string.close_button));
                                dialog.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(dialog, "Error on Response");
                                // Returns before the holder is updated, so a payment PIN is never
                                // stored as the airtime PIN.
                                return;
                            }

                            List<ServiceEligibilityReason> serviceEligibilityReasons = serviceQualificationItem.getServiceEligibilityReasons();
                            if(serviceEligibilityReasons != null) {
                                // Takes the first reason named activationEligible, ignoring case,
                                // and treats its value as eligible only when it is "Y" or "y". A
                                // missing reason or a null list leaves eligible false.
                                ServiceEligibilityReason eligibilityReason = serviceEligibilityReasons.stream().filter(reason -> reason.getName().equalsIgnoreCase("activationEligible")).findFirst().orElse(null);
                                if (eligibilityReason != null && eligibilityReason.getValue().equalsIgnoreCase("Y")) {
                                    eligible = true;
                                }
                            }

                            // The promo and trimmed PIN are stored in the holder before the
                            // eligibility branch, so the holder carries them even when the
                            // not-qualified dialog is shown.
                            activationRequestDataHolder.setPromoCode(promoCode_edt.getText().toString());
                            activationRequestDataHolder.setAirTimePin(airtimePin_edt.getText().toString().trim());

                            if(eligible) {
                                // Only an eligible PIN finishes the screen, returning the updated
                                // holder to the caller.
                                returnPinResult(activationRequestDataHolder);
                            } else {
                                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90295_NOT_QUALIFIED, null, null,
                                        getResources().getString(R.string.ok));
                                dialog.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(dialog, "Error on Response");
                            }
                        } else {
                            GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90295_NOT_QUALIFIED, null, null,
                                    getResources().getString(R.string.ok));
                            dialog.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(dialog, "Error on Response");
                        }
                    } else if (responseCode == 2001) {
                        // For code 2001 the server's message is shown through the generic
                        // unexpected-error dialog rather than a dialog keyed by 2001.
                        doNothingErrorDialog(GenericErrorDialogFragment.ERROR_999_UNEXPECTED_ERROR_OCCURED, serviceResponse.getStatus().getMessage());
                    } else {
                        // Any other status code becomes the dialog's error code, with the server's
                        // message as its text.
                        GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(responseCode, serviceResponse.getStatus().getMessage(), null,
                                getResources().getString(R.string.ok));
                        dialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(dialog, "Error on Response");
                    }
                } else {
                    // A result that is neither null nor Success, such as a network error, is shown
                    // as an invalid server response.
                    GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, null,
                            getResources().getString(R.string.ok));
                    dialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(dialog, "Error on Response");
                }
            } catch (Exception requestFailureException) {
                pd.stopCustomProgressDialog();
                tfLogger.add(TAW_TAG, "performValidatePinRequest_AccountBalanceEnabled", requestFailureException.toString());
                // The exception is mapped to an error code. Codes of -10 or below show no dialog
                // from this block, -1 becomes the server-response-failure code, and any other code
                // above -10 is shown as is.
                int errorCode = requestFailureExceptionCheck(requestFailureException, requestFailureException.toString());
                if (errorCode > -10) {
                    if (errorCode == -1) {
                        errorCode = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                    }
                    GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(errorCode, null, null,
                            getResources().getString(R.string.ok));
                    dialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(dialog, "Request Failed");
                }
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Shared by every error dialog in this class. The right button only dismisses the dialog, and
     * the left button does nothing, so errors leave the user on this screen to retry.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {

        }
    };

    /**
     * Receives the raw JSON string from the service-qualification request and applies the same
     * outcome rules as the account-balance path, in the response format of this service.
     */
    private class ValidatePinListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException requestFailureException) {
            pd.stopCustomProgressDialog();

            tfLogger.add(TAW_TAG, "onRequestFailure", requestFailureException.toString());

            int errorCode = requestFailureExceptionCheck(requestFailureException);
            if (errorCode > -10) {
                if (errorCode == -1) {
                    errorCode = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                }
                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(errorCode, null, null,
                        getResources().getString(R.string.ok));
                dialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(dialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String response) {
            pd.stopCustomProgressDialog();

            if (response == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                doNothingErrorDialog(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE);
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);

                // Unknown JSON properties are ignored, so extra fields in the reply do not make
                // parsing fail into the catch block.
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseServiceQualification responseServiceQualificationResult = mapper.readValue(response, ResponseServiceQualification.class);
                    ResponseStatus validatePinCommon = responseServiceQualificationResult.getStatus();
                    int responseCode = 0;

                    // The success decision rests on the response type string, while non-success
                    // replies carry their code as text and are parsed below.
                    if (validatePinCommon.getResponseType().equals(ResponseStatus.SUCCESS)) {
                        if (responseServiceQualificationResult.getResponse().getQualificationResult().equals("qualified")) {
                            serviceQualificationResponse = responseServiceQualificationResult.getResponse();
                            serviceQualificationResponse.setServiceCharacteristicsValues();

                            activationRequestDataHolder.setPromoCode(promoCode_edt.getText().toString());
                            activationRequestDataHolder.setAirTimePin(airtimePin_edt.getText().toString().trim());

                            // Eligibility on this path is the exact string "true", compared
                            // case-sensitively, unlike the "Y" check on the account-balance path.
                            if (serviceQualificationResponse.getActivationEligible().equals("true")) {
                                returnPinResult(activationRequestDataHolder);
                            } else {
                                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90295_NOT_QUALIFIED, null, null,
                                        getResources().getString(R.string.ok));
                                dialog.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(dialog, "Error on Response");
                            }
                        } else {
                            GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90295_NOT_QUALIFIED, null, null,
                                    getResources().getString(R.string.ok));
                            dialog.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(dialog, "Error on Response");
                        }
                    } else {
                        // A non-numeric response code throws NumberFormatException. The catch
                        // block below turns that into the invalid-server-response dialog.
                        responseCode = Integer.parseInt(validatePinCommon.getResponseCode());
                        if (responseCode == 2001) {
                            doNothingErrorDialog(GenericErrorDialogFragment.ERROR_999_UNEXPECTED_ERROR_OCCURED, validatePinCommon.getResponseDescription());
                        } else {
                            GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(responseCode, validatePinCommon.getResponseDescription(), null,
                                    getResources().getString(R.string.ok));
                            dialog.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(dialog, "Error on Response");
                        }
                    }
                } catch (Exception e) {
                    GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, null,
                            getResources().getString(R.string.ok));
                    dialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(dialog, "Error on Response");
                    writeToCrashlytics(response, e);
                }
            }
        }
    }

    /**
     * Logs the inputs, shows a progress view built with false rather than the true used by the PIN
     * paths, and queues the promo request with priority 50 and no retries.
     * PromotionCodeValidationListener handles the reply.
     */
    private void performPromotionCodeValidationRequest(String customerIdToSendWithRequest, String iccid, String promotionCode,
                                                       String transactionType, String transactionAmount,
                                                       RequestValidatePromotions.ValidatePromotionRequest.Cart cart) {
        tfLogger.add(getClass().toString(), "performPromotionCodeValidationRequest", " esn: " + customerIdToSendWithRequest + " min: " + iccid + " promotionCode: " + promotionCode + " transactionType: " + transactionType + " transactionAmount: " + transactionAmount + " cart: " + cart.toString());

        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();

        ValidatePromotionsRequest requestPromotionCodeValidation = new ValidatePromotionsRequest(
                customerIdToSendWithRequest, iccid, promotionCode, transactionType, null, cart);
        requestPromotionCodeValidation.setPriority(50);
        requestPromotionCodeValidation.setRetryPolicy(null);

        MyApplication.getInstance().getSpiceManager().execute(requestPromotionCodeValidation,
                new PromotionCodeValidationListener());
    }

    /**
     * Handles the promo reply. On success it records the promo and the PIN it was validated with,
     * and it may chain into PIN validation.
     */
    private class PromotionCodeValidationListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException requestFailureException) {
            tfLogger.add(getClass().toString(), "onRequestFailure", requestFailureException.toString());
            pd.stopCustomProgressDialog();

            int errorCode = requestFailureExceptionCheck(requestFailureException);
            if (errorCode > -10) {
                if (errorCode == -1) {
                    errorCode = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                }
                // Unlike the PIN-path dialogs, this one passes OK in the third constructor slot
                // and null in the fourth.
                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(errorCode, null, getResources().getString(R.string.ok), null);
                dialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(dialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String response) {
            pd.stopCustomProgressDialog();
            if (response == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null,
                        getResources().getString(R.string.ok), null);
                dialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(dialog, "Response Result null");
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                ResponseStatus promoCommon;
                try {
                    ResponseValidatePromotions response_validatePromoCode_result = mapper.readValue(response, ResponseValidatePromotions.class);

                    promoCommon = response_validatePromoCode_result.getCommon();
                    int responseCode = 0;

                    if (promoCommon.getResponseType().equals(ResponseStatus.SUCCESS)) {
                        // On success the dialog is closed and its text is copied into the promo
                        // field. The PIN is then recorded, so a later Continue with the same PIN
                        // skips revalidation. For example, after PIN A validates, Continue with A
                        // goes straight to PIN validation, while changing it to B revalidates
                        // first.
                        response_validatePromoCode_result.validatePromo();
                        enterPromoCode.dismiss();
                        promoCode_edt.setText(dialogPromoCode.getText().toString());
                        selectedPinForPromo = airtimePin_edt.getText().toString();
                        // True only when Continue started this validation, so PIN validation then
                        // starts at once, using the promo now shown in the field.
                        if (performNextFlag) {
                            performValidatePinRequest();
                        }

                    } else {
                        // A non-numeric code throws and reaches the catch block. The recognised
                        // codes below differ only in which constructor slot holds the OK label.
                        responseCode = Integer.parseInt(promoCommon.getResponseCode());
                        if (responseCode == GenericErrorDialogFragment.ERROR_10100_DEVICE_NOT_FOUND || responseCode == GenericErrorDialogFragment.ERROR_10999_DEVICE_NOT_FOUND) {
                            GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(responseCode, promoCommon.getResponseDescription(),
                                    getResources().getString(R.string.ok), null);
                            dialog.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(dialog, "Error on Response");
                        } else if (responseCode == GenericErrorDialogFragment.ERROR_12500_INVALID_PROMOTION_CODE) {
                            GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(responseCode, promoCommon.getResponseDescription(),
                                    null, getResources().getString(R.string.ok));
                            dialog.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(dialog, "Error on Response");
                        } else if (responseCode == GenericErrorDialogFragment.ERROR_12501_PROMOTION_CODE_NOT_VALIDATED) {
                            GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(responseCode, promoCommon.getResponseDescription(),
                                    null, getResources().getString(R.string.ok));
                            dialog.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(dialog, "Error on Response");
                        } else {
                            GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(responseCode, promoCommon.getResponseDescription(),
                                    getResources().getString(R.string.ok), null);
                            dialog.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(dialog, "Error on Response");
                        }
                    }

                } catch (Exception e) {
                    // Parse failures are logged, shown as an invalid server response and passed to
                    // writeToCrashlytics with the raw reply.
                    tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                    GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, null,
                            getResources().getString(R.string.ok));
                    dialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(dialog, "Error on Response");
                    writeToCrashlytics(response, e);
                }
            }
        }
    }

    /**
     * Returns result code 51 with the holder under the same "DATA_HOLDER" key the intent used to
     * deliver it, then closes this screen.
     */
    private void returnPinResult(ActivationRequestDataHolder activationRequestDataHolder) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        setResult(51, resultIntent);
        finish();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // Back returns result code 53 with no data and finishes directly instead of calling the
        // super method, which the SuppressLint annotation allows.
        setResult(53, null);
        finish();

    }
}
