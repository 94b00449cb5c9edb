/*
 * Collects an airtime PIN, and optionally a promotion code, for a device described by the
 * launching intent's extras, and hands them back to the caller as an activity result. onCreate
 * fills and hides the identifier rows and wires the Next button and the promo field. Next checks
 * the PIN locally, then either returns at once or first asks a server about it: a repository
 * future when the account-balance feature is on, otherwise a RoboSpice service-qualification
 * request, which for one brand is followed by a service-alert request whose warnings may stop or
 * delay the return. Promo codes go through their own validation request, and the PIN they were
 * validated with is kept so that goToNextStep can validate again when the PIN has changed. The
 * result code is 131 with "Promo Code" and "Pin" extras, 132 when an error dialog's exit button is
 * used, and 133 on back.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.selnonia.generic.myaccountcommonui.ui.RedirectDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.VerizonCustomEditBox;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.accountbalance.api.pinidentification.PinIdentificationResponse;
import com.selnonia.generic.myaccountlibrary.accountbalance.api.pinidentification.RepresentedBy;
import com.selnonia.generic.myaccountlibrary.accountbalance.api.pinidentification.ServiceEligibilityReason;
import com.selnonia.generic.myaccountlibrary.accountbalance.api.pinidentification.ServiceQualification;
import com.selnonia.generic.myaccountlibrary.accountbalance.api.pinidentification.ServiceQualificationItem;
import com.selnonia.generic.myaccountlibrary.accountbalance.repository.IAccountBalanceRepository;
import com.selnonia.generic.myaccountlibrary.accountbalance.repository.IAccountBalanceRepositoryKt;
import com.selnonia.generic.myaccountlibrary.commonui.MultilineSharedUtilities;
import com.selnonia.generic.myaccountlibrary.networking.NetworkError;
import com.selnonia.generic.myaccountlibrary.networking.Result;
import com.selnonia.generic.myaccountlibrary.networking.Success;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestValidatePromotions;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceAlert;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceQualification;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidatePromotions;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedResources;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceCharacteristic;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonRequestServiceQualification;
import com.selnonia.generic.myaccountlibrary.restrequest.ServiceAlertRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.ValidatePromotionsRequest;
import com.selnonia.generic.myaccountlibrary.utils.APILogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * This class represents ReUpWithPin Activity Page.
 *
 */
@AndroidEntryPoint(BaseUIActivity.class)
public class ReUpWithPinActivity extends Hilt_ReUpWithPinActivity
{
    /**
     * Set to this activity in onCreate and used to configure the PIN edit box and read its label
     * strings.
     */
    private Context context;

    /**
     * Line number from the "Min" extra, replaced by an empty string when missing, so
     * formatPhoneNumber and the request builders can call methods on it without null checks.
     */
    private String phoneNumber;
    /**
     * Serial number from the "Esn" extra, also defaulted to empty; when non-empty it, rather than
     * the phone number, identifies the device in the service-qualification request.
     */
    private String serialNumber;
    private String deviceNickName;
    /**
     * Read from the "Sim" extra with no default, so it can be null when passed to the nickname
     * helper and to pinIdentificationAsync.
     */
    private String deviceSim;
    private String actionBarTitle;
    /**
     * Chooses in onCreate which identifier rows stay visible; it is compared with equals, so the
     * "Calling_Activity" extra must be present.
     */
    private String callingActivity;

    private EditText enterPin;
    /**
     * Trimmed PIN that the last accepted promo validation was made with; it starts empty and is
     * emptied again when the server rejects a code, so goToNextStep then sees any 15-character PIN
     * as not yet validated.
     */
    private String validatedPinForPromo = "";
    /**
     * Field on the main screen; clicking or focusing it opens the promo dialog, and a successful
     * validation writes the accepted code into it, which goToNextStep returns.
     */
    private EditText promoCode;
    /**
     * Body edit text of the promo dialog, looked up when Submit is pressed; the promo success
     * listener copies its trimmed text into promoCode.
     */
    private EditText dialogPromoCode;
    private TextView reupWithPINHeading;
    private VerizonCustomEditBox veditReupPinNumber;

    private CustomProgressView pd;
    private String parentClass;
    /**
     * A single dialog instance reused for every promo entry; its fields and listener are set again
     * each time the promo field is used, and the promo success listener dismisses it.
     */
    private CustomDialogFragment enterPromoCode = new CustomDialogFragment();
    /**
     * True only while a promo validation started by goToNextStep is out, so the success listener
     * continues with goToNextStep; Submit in the dialog sets it to false, so a dialog-driven
     * validation only fills in the code.
     */
    private boolean performNextFlag = false;

    /**
     * Launching intent's extras; onCreate reads them without a null check, so the activity must be
     * started with extras.
     */
    Bundle extras = null;

    /**
     * Set when the service alert's "warningMessage" is "stByopPromoAlertRequired"; together with
     * isAlertEligible it selects the change-plan warning dialog.
     */
    private boolean isDollarTwentyFiveEligible = false;
    /**
     * Set from the service alert's "warningAlert" characteristic; neither warning dialog is shown
     * unless it is true.
     */
    private boolean isAlertEligible = false;
    /**
     * Set when "warningMessage" is "switchPlanAlertRequired"; with isAlertEligible it selects the
     * not-eligible dialog, which gives no way forward.
     */
    private boolean isSwitchPlanAlert = false;
    private boolean isSelectedDeviceEligibleForBundle = false;

    /**
     * Billing type from the extras, empty when absent; only the value "SHARED" turns on the
     * billingPlanType check in both PIN validation paths.
     */
    private String deviceBillingType;

    /**
     * Injected through Hilt and passed to pinIdentificationAsync when the account-balance feature
     * is on.
     */
    @Inject IAccountBalanceRepository accountBalanceRepository;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The Hilt base class injects accountBalanceRepository during super.onCreate, so this must
        // run before anything uses the repository.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reup_with_pin);
        context = ReUpWithPinActivity.this;

        actionBarTitle = getResources().getString(R.string.reup_with_pin_title);
        setActionBarToolBar(actionBarTitle);

        extras = getIntent().getExtras();

        // Announces the screen title to accessibility services when the screen opens.
        CommonUIUtilities.fireAccessibilityEvent(this, getResources().getString(R.string.reup_with_pin_title) + getResources().getString(R.string.screenopened));

        parentClass = extras.getString("PARENT_CLASS");
        callingActivity = extras.getString("Calling_Activity");
        deviceNickName = extras.getString("Nickname");
        phoneNumber = extras.getString("Min");
        deviceSim = extras.getString("Sim");
        // The smartwatch flag changes both the PIN label and, in the service-qualification
        // request, the device resource type from HANDSET to WEARABLE.
        IsActiveDeviceSmartwatch = extras.getBoolean("DEVICESMARTWATCH");
        String deviceType = extras.getString("Device_Type");
        isSelectedDeviceEligibleForBundle = extras.getBoolean("SELECTED_DEVICE_ELIGIBLE", false);
        deviceBillingType = extras.getString("Device_Billing_Type", "");

        // Missing phone and serial extras become empty strings here, which the later branches rely
        // on, for example the serialNumber.isEmpty check that picks the LINE resource.
        if (phoneNumber == null)
        {
            phoneNumber = "";
        }
        serialNumber = extras.getString("Esn");
        if (serialNumber == null)
        {
            serialNumber = "";
        }
        // Tells guest and login callers which identifier the user typed; it is only read for those
        // callers, where it must be "Esn", "Min" or something that hides neither row.
        String minOrEsnCheck = extras.getString("Entered MIN or ESN");

        TextView deviceName = findViewById(R.id.reup_devicename);
        // The displayed name is built from the nickname and the identifiers, and the content
        // description is set separately for screen readers.
        String nickname = CommonUIUtilities.getDeviceNickName(deviceNickName, phoneNumber, serialNumber, deviceSim, deviceType);
        deviceName.setText(nickname);
        setContentDescriptionForNickName(deviceName, nickname, serialNumber);
        TextView phoneNum_textView = findViewById(R.id.tv_phone_no);
        TextView phoneNum_editText = findViewById(R.id.et_reup_phone_number);
        TextView serialNum_textView = findViewById(R.id.tv_serial_no);
        TextView serialNum_editText = findViewById(R.id.et_reup_serial_number);
        TextView promoCodeLabel = findViewById(R.id.reup_promocode_label);
        promoCode = findViewById(R.id.reup_promocode);

        // A 10-character number is shown as three groups, for example "5551234567" becomes
        // "555-123-4567"; any other length shows an empty field.
        phoneNum_editText.setText(formatPhoneNumber(phoneNumber));
        serialNum_editText.setText(serialNumber);

        veditReupPinNumber = findViewById(R.id.vedit_reup_pin_number);
        // The PIN box is limited to 15 characters, matching the exact length that validatePin
        // requires.
        veditReupPinNumber.init(context, "pin15");
        if (IsActiveDeviceSmartwatch)
        {
            veditReupPinNumber.setLabel(context.getString(R.string.reup_with_pin_pin) + " (Smartwatch)");
        }
        else
        {
            veditReupPinNumber.setLabel(context.getString(R.string.reup_with_pin_pin));
        }
        veditReupPinNumber.setMaxLength(15);
        veditReupPinNumber.setErrorText(getResources().getString(R.string.invalid_pin_msg));
        enterPin = veditReupPinNumber.getEditext();

        // The brand image stays visible for only one brand value and is hidden for every other
        // brand.
        if (!GlobalLibraryValues.getBrand().equals("STRAIGHTTALK"))
        {
            ImageView img1 = findViewById(R.id.imageView2);
            img1.setVisibility(View.GONE);
        }
        // From the home screen both identifier rows are hidden; from the guest or login flow only
        // the identifier the user did not enter is hidden, for example "Esn" hides the phone row
        // and keeps the serial row.
        if (callingActivity.equals("Home_Activity"))
        {
            phoneNum_textView.setVisibility(View.GONE);
            phoneNum_editText.setVisibility(View.GONE);
            serialNum_textView.setVisibility(View.GONE);
            serialNum_editText.setVisibility(View.GONE);
        }
        if ((callingActivity.equals("ReUp_Guest_Activity")) || (callingActivity.equals("Login_Activity")))
        {
            if (minOrEsnCheck.equals("Esn"))
            {
                phoneNum_textView.setVisibility(View.GONE);
                phoneNum_editText.setVisibility(View.GONE);
            }
            else if (minOrEsnCheck.equals("Min"))
            {
                serialNum_textView.setVisibility(View.GONE);
                serialNum_editText.setVisibility(View.GONE);
            }
        }

        // Heading for Accessibility
        reupWithPINHeading = findViewById(R.id.reup_pin_header);
        // API 28 and later mark the heading through setAccessibilityHeading; older versions append
        // a heading label to the content description instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            reupWithPINHeading.setAccessibilityHeading(true);
        }
        else
        {
            reupWithPINHeading.setContentDescription(getResources().getString(R.string.reup_with_pin_nologin) + " " +
                    getResources().getString(R.string.heading_title));
        }
        // on click event for button next
        Button nextBtn = findViewById(R.id.active_reup_pin_button);
        // Next does nothing beyond showing the PIN error until validatePin passes, then picks a
        // path by account type and brand.
        nextBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // go on only with a valid PIN
                if (!validatePin())
                {
                    return;
                }
                // Single-line accounts of brands other than the one checked skip every server
                // check of the PIN and go straight to goToNextStep, which may still revalidate a
                // promo code; multi-line accounts and that brand go through
                // performValidatePinRequest.
                if (!CommonUIGlobalValues.isMultiLine() && !GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS"))
                {
                    goToNextStep();
                }
                else
                {
                    performValidatePinRequest();
                }
            }
        });
        // goToNextStep also checks this feature flag, so promo revalidation never runs when promo
        // codes are off even if the field is shown.
        if (CommonUIGlobalValues.isPromoCodes())
        {
            promoCodeLabel.setVisibility(View.VISIBLE);
            promoCode.setVisibility(View.VISIBLE);

            // Click and focus gain both open the dialog, so moving into the field with the
            // keyboard opens it as well.
            promoCode.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    onPromoCodeClickOrFocusGain();
                }
            });

            promoCode.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View view, boolean b)
                {
                    if (b)
                    {
                        onPromoCodeClickOrFocusGain();
                    }
                }
            });
        }
    }


    /**
     * Replaces the box's error text, so the message shown is whichever one was set last, then
     * shows it and announces it for accessibility.
     */
    private void showError(String errorMsg)
    {
        veditReupPinNumber.setErrorText(errorMsg);
        veditReupPinNumber.showErrorText(true);
        veditReupPinNumber.announceErrorOnEdittext();
    }

    /**
     * Pin validation method
     *
     * @return true if the PIN is valid
     */
    private boolean validatePin()
    {
        //empty check for pin
        if (TextUtils.isEmpty(enterPin.getText().toString()))
        {
            // An empty box gives the empty-PIN message; any other length than 15 gives the
            // invalid-PIN message, so 14 characters fail and 15 pass. The length is counted on the
            // untrimmed text, while requests and the result use the trimmed PIN.
            showError(getResources().getString(R.string.empty_pin_msg));
            return false;
        }
        else if (enterPin.getText().toString().length()!=15)
        {
            showError(getResources().getString(R.string.invalid_pin_msg));
            return false;
        }
        return true;
    }

    /**
     * The promo dialog opens only after the PIN passes validatePin, because validatePromo sends
     * the PIN in the promotion cart.
     */
    private void onPromoCodeClickOrFocusGain()
    {
        if (validatePin())
        {
            // Configures the reused dialog with the promo title, body and hint, alphanumeric
            // input, and Cancel and Submit buttons.
            enterPromoCode.setCustomDialogFields(getResources().getString(R.string.alertTitlePromotionCode), getResources().getString(R.string.enterPromoCode),
                    null, false, getResources().getString(R.string.promoCodeHint), null, "ALPHA_NUMBER",
                    null, null, false, null, null, null,
                    getResources().getString(R.string.cancel), getResources().getString(R.string.alertSubmit), null, null);

            //Set the listener
            enterPromoCode.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener()
            {
                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog)
                {
                    dialog.dismiss();
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog)
                {
                    // The edit text is looked up in the dialog's view at Submit time, since the
                    // dialog's view exists only while it is showing.
                    dialogPromoCode = enterPromoCode.getDialog().findViewById(R.id.custom_dialog_body_et);
                    String etText = ("" + dialogPromoCode.getText()).trim();
                    // Text that is blank after trimming dismisses the dialog, clears promoCode and
                    // shows the error under the PIN box; other text is sent untrimmed, and the
                    // dialog stays open until the success listener dismisses it.
                    if (!TextUtils.isEmpty(etText))
                    {
                        validatePromo(String.valueOf(dialogPromoCode.getText()));
                    }
                    else
                    {
                        dialog.dismiss();
                        promoCode.setText("");
                        showError(getResources().getString(R.string.invalid_promo_msg));
                    }
                    // Submit-driven validations only fill in the code; the success listener will
                    // not continue to goToNextStep for them.
                    performNextFlag = false;
                }
            });
            enterPromoCode.show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back returns 133 with no data instead of the default cancel result.
        setResult(133, null);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled here; its result code and data are forwarded to
        // onActivityResultR02.
        if (requestCode == 1)
        {
            onActivityResultR02(resultCode, data);
        }
    }

    private void validatePromo(String promoCode)
    {
        // The cart carries the trimmed PIN, and the transaction type is redemption.
        RequestValidatePromotions.ValidatePromotionRequest.Cart cart = new RequestValidatePromotions.ValidatePromotionRequest.Cart();
        cart.setPinCard(enterPin.getText().toString().trim());
        String transactionType = RequestValidatePromotions.PROMOTION_VALIDATION_TYPE_REDEMPTION;
        String transactionAmount = null;
        performPromotionCodeValidationRequest(serialNumber, phoneNumber, promoCode, transactionType, transactionAmount, cart);
    }

    /**
     * This method formats phone number
     *
     * @param phoneNumber
     */
    private String formatPhoneNumber(String phoneNumber)
    {
        // Any length other than 10 gives an empty string, so substring is never called on a short
        // number.
        if (phoneNumber.length() != 10)
        {
            return "";
        }
        else
        {
            return phoneNumber.substring(0, 3) + "-" + phoneNumber.substring(3, 6) + "-" + phoneNumber.substring(6);
        }
    }

    /**
     * This method returns the PIN and promo code to the calling activity
     */
    private void goToNextStep()
    {
        // When the promo field is shown, the feature is on and a code is entered, a PIN that
        // differs from validatedPinForPromo is validated again with the current code. For example,
        // after a code was validated with PIN A and the user typed PIN B, performNextFlag is set
        // and the method returns; the promo success listener then calls it again, and that time it
        // passes through.
        if (promoCode.getVisibility() == View.VISIBLE && CommonUIGlobalValues.isPromoCodes() && !promoCode.getText().toString().isEmpty())
        {
            if (validatedPinForPromo != null && !validatedPinForPromo.equals(enterPin.getText().toString().trim()))
            {
                performNextFlag = true;
                validatePromo(promoCode.getText().toString());
                return;
            }
        }
        // Returns result 131 with the promo code text, which may be empty, and the trimmed PIN,
        // then finishes.
        Intent reUpConfirm_intent = new Intent();
        reUpConfirm_intent.putExtra("Promo Code", promoCode.getText().toString());
        reUpConfirm_intent.putExtra("Pin", enterPin.getText().toString().trim());
        setResult(131, reUpConfirm_intent);
        finish();
    }

    private void performPromotionCodeValidationRequest(String esn, String min, String promoCode, String validationType, String purchasePrice, RequestValidatePromotions.ValidatePromotionRequest.Cart cart)
    {
        // Logs every request parameter before the progress dialog starts.
        tfLogger.add(this.getClass().toString(), "performPromotionCodeValidationRequest", " esn: " + esn + " min: " + min +
                " promotionCode: " + promoCode + " transactionType: " + validationType + " transactionAmount: " +
                purchasePrice + " cart: " + cart.toString());
        pd = new CustomProgressView(ReUpWithPinActivity.this, false);
        pd.startCustomProgressDialog();

        ValidatePromotionsRequest promotionCodeValidationRequest = new ValidatePromotionsRequest(esn, min, promoCode, validationType, null, cart);
        // Priority 50 and a null retry policy, so a failed request is not retried and goes
        // straight to PromotionCodeValidationListener.onRequestFailure.
        promotionCodeValidationRequest.setPriority(50);
        promotionCodeValidationRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(promotionCodeValidationRequest, new PromotionCodeValidationListener());
    }

    private void performValidatePinRequest()
    {
        // The account-balance feature flag chooses between the repository future and the RoboSpice
        // service-qualification request; both end in goToNextStep only when the PIN qualifies.
        if (GlobalLibraryValues.isFeatureAccountBalance())
            performValidatePinRequest_AccountBalanceEnabled();
        else
            performValidatePinRequest_AccountBalanceNotEnabled();
    }
    private void performValidatePinRequest_AccountBalanceNotEnabled()
    {
        tfLogger.add(this.getClass().toString(), "performValidatePinRequest_AccountBalanceNotEnabled", " ");
        pd = new CustomProgressView(ReUpWithPinActivity.this, true);
        pd.startCustomProgressDialog();

        // Builds a SERVICE_COMPATIBILITY qualification request that lists the device and the
        // airtime card.
        CommonRequestServiceQualification getAirtimeCard = new CommonRequestServiceQualification();
        getAirtimeCard.requestBuilderforServiceQualification(null, "SERVICE_COMPATIBILITY");

        ArrayList<RelatedResources> relatedResources_list = new ArrayList<>();
        // The device is given by serial number with type WEARABLE or HANDSET; with no serial it is
        // given by phone number with type LINE. For example, an empty serial and phone
        // "5551234567" produce a LINE resource and then the AIRTIME_CARD resource.
        if (!serialNumber.isEmpty())
        {
            RelatedResources relatedResources = new RelatedResources();
            relatedResources.setSerialNumber(serialNumber);
            relatedResources.setName("productSerialNumber");
            if (IsActiveDeviceSmartwatch)
            {
                relatedResources.setType("WEARABLE");
            }
            else
            {
                relatedResources.setType("HANDSET");
            }

            relatedResources_list.add(relatedResources);
        }
        else
        {
            RelatedResources relatedResources = new RelatedResources();
            relatedResources.setSerialNumber(phoneNumber);
            relatedResources.setName("productSerialNumber");
            relatedResources.setType("LINE");
            relatedResources_list.add(relatedResources);
        }
        // The PIN is always added last, as the product identifier of an AIRTIME_CARD resource.
        RelatedResources relatedResources = new RelatedResources();
        relatedResources.setProductIdentifier(enterPin.getText().toString().trim());
        relatedResources.setType("AIRTIME_CARD");
        relatedResources_list.add(relatedResources);

        getAirtimeCard.setRelatedResources(relatedResources_list);
        getAirtimeCard.setPriority(50);
        getAirtimeCard.setRetryPolicy(null);
        // The string response is parsed by ValidatePinListener, which also stops the progress
        // dialog started above.
        MyApplication.getInstance().getSpiceManager().execute(getAirtimeCard, new ValidatePinListener());
    }

    private void performValidatePinRequest_AccountBalanceEnabled()
    {
        tfLogger.add(this.getClass().toString(), "performValidatePinRequest_AccountBalanceEnabled", " ");
        pd = new CustomProgressView(ReUpWithPinActivity.this, true);
        pd.startCustomProgressDialog();

        // deviceSim may be null here, and the final argument is passed as null.
        CompletableFuture<Result<PinIdentificationResponse, NetworkError>> future =
                IAccountBalanceRepositoryKt.pinIdentificationAsync(accountBalanceRepository, serialNumber, deviceSim, enterPin.getText().toString().trim(), null);

        // The result is handled on the main thread once the future completes, so the screen and
        // its progress view keep running while the request is out.
        future.whenCompleteAsync((completed, failure) ->
        {
            try
            {
                // The future has completed, so get() returns its result at once. The progress view
                // is stopped on every path, including the catch below.
                Result<PinIdentificationResponse, NetworkError> result = future.get();
                // The progress dialog is stopped before the result is examined, so every dialog
                // that follows appears over a stopped progress view.
                pd.stopCustomProgressDialog();
                if (result == null)
                {
                    tfLogger.add(this.getClass().toString(), "performValidatePinRequest_AccountBalanceEnabled",
                            "\n " + " Service Response = null");
                    doNothingErrorDialog(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE);
                    return;
                }

                // A Success result is switched on its status code; any other Result leads to the
                // invalid-response dialog further down.
                if (result instanceof Success)
                {
                    PinIdentificationResponse pinIdentificationResponse = (PinIdentificationResponse) ((Success) result).getValue();
                    int status = pinIdentificationResponse.getStatus().getCode();
                    tfLogger.add(this.getClass().toString(), "performValidatePinRequest_AccountBalanceEnabled onRequestSuccess",
                            "\n " + " Service Response = " + result);
                    switch (status)
                    {
                        // Status 0 means the response carries a qualification result to check;
                        // 2001 shows the unexpected-error dialog with the server's message; every
                        // other code is shown as a dialog with that code and message.
                        case 0:
                            ServiceQualification serviceQualification = pinIdentificationResponse.getServiceQualification();
                            String qualificationResult = serviceQualification.getQualificationResult();
                            // For a qualified PIN, the first item's first related service's first
                            // representedBy entry is read; a PAYMENT_CARD category means a payment
                            // PIN was entered where a service PIN is needed, so an error dialog is
                            // shown and the switch ends.
                            if (qualificationResult.equals("qualified"))
                            {
                                List<ServiceQualificationItem> serviceQualificationItems = serviceQualification.getServiceQualificationItems();
                                boolean doWarning = false;
                                ServiceQualificationItem serviceQualificationItem = serviceQualificationItems.get(0);
                                RepresentedBy representedBy = serviceQualificationItem.getResource().getRelatedServices().get(0).getRepresentedBy().get(0);
                                if (representedBy.getResourceCategory().equalsIgnoreCase("PAYMENT_CARD"))
                                {
                                    GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(-1, getResources().getString(R.string.required_service_pin_but_entered_payment_pin_msg), null, getResources().getString(R.string.close_button));
                                    genericErrorDialog.setCustomDialogFragmentListener(remainErrorListener);
                                    genericErrorDialogCommit(genericErrorDialog, "Error on Response");
                                    break;
                                }

                                // For shared billing, the first billingPlanType eligibility reason
                                // decides: MLD on an account that is not single-line shows the
                                // shared-only redirect and nothing is returned; any other value
                                // calls goToNextStep here. doWarning records that this branch
                                // already decided, so the call below does not run a second time.
                                if (deviceBillingType.equals("SHARED"))
                                {
                                    List<ServiceEligibilityReason> serviceEligibilityReasons = serviceQualificationItem.getServiceEligibilityReasons();
                                    if (serviceEligibilityReasons != null)
                                    {
                                        ServiceEligibilityReason billingPlanTypeCharacteristic = serviceEligibilityReasons.stream()
                                                .filter(item -> item.getName().equalsIgnoreCase("billingPlanType")).findFirst().orElse(null);
                                        boolean doMldCheck = billingPlanTypeCharacteristic != null;
                                        if (doMldCheck && (billingPlanTypeCharacteristic.getValue().equalsIgnoreCase("MLD") && !MultilineSharedUtilities.isSingleLineAccount()))
                                        {
                                            RedirectDialogFragment redirectDialogFragment = new RedirectDialogFragment("redirect_dialog_shared_only");
                                            redirectDialogFragment.setRedirectDialogFragmentListener(redirectErrorListener);
                                            redirectDialogFragment.show(getSupportFragmentManager(), "redirect");
                                        }
                                        else
                                        {
                                            goToNextStep();
                                        }
                                        doWarning = doMldCheck;
                                    }
                                }

                                // Reached without a decision when the billing type is not shared,
                                // when the reasons list is null, or when no billingPlanType reason
                                // exists.
                                if (!doWarning)
                                {
                                    goToNextStep();
                                }
                            }
                            else
                            {
                                // Not qualified shows error 90295 with remainErrorListener, so the
                                // user stays and can enter another PIN.
                                GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90295_NOT_QUALIFIED, null, getResources().getString(R.string.ok), null);
                                genericErrorDialog.setCustomDialogFragmentListener(remainErrorListener);
                                genericErrorDialogCommit(genericErrorDialog, "Error on Response");
                            }
                            break;
                        case 2001:
                            doNothingErrorDialog(GenericErrorDialogFragment.ERROR_999_UNEXPECTED_ERROR_OCCURED, pinIdentificationResponse.getStatus().getMessage());
                            break;
                        default:
                            GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(status, pinIdentificationResponse.getStatus().getMessage(), getResources().getString(R.string.ok), null);
                            genericErrorDialog.setCustomDialogFragmentListener(remainErrorListener);
                            genericErrorDialogCommit(genericErrorDialog, "Error on Response");
                            break;
                    }
                }
                else
                {
                    // A failed Result shows the invalid-response dialog but keeps the user on the
                    // screen, unlike the exception path below.
                    GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, null, getResources().getString(R.string.ok));
                    genericErrorDialog.setCustomDialogFragmentListener(remainErrorListener);
                    genericErrorDialogCommit(genericErrorDialog, "Error on Response");
                }
            }
            catch (Exception e)
            {
                // Any exception in the handling above, including a null field in the response,
                // also ends here.
                pd.stopCustomProgressDialog();
                tfLogger.add(this.getClass().toString(), "performValidatePinRequest_AccountBalanceEnabled", e.toString());
                // Ids of -10 and below show no dialog; -1 is mapped to the server-failure error
                // 90015; the dialog uses exitErrorListener, whose negative callback returns 132.
                int buttonId = requestFailureExceptionCheck(e, e.toString());

                if (buttonId > -10)
                {
                    if (buttonId == -1)
                    {
                        buttonId = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                    }
                    GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(buttonId, null, getResources().getString(R.string.ok), null);
                    genericErrorDialog.setCustomDialogFragmentListener(exitErrorListener);
                    genericErrorDialogCommit(genericErrorDialog, "Request Failed");
                }
            }
        }, ContextCompat.getMainExecutor(this));
    }
    /**
     * Restarts the progress dialog created by the earlier qualification request, so this must only
     * run after one of the request methods has created it, as it does from ValidatePinListener.
     */
    private void performPinServiceAlert(String phoneNumber, String pinCard)
    {
        tfLogger.add(this.getClass().toString(), "performPinServiceAlert", "");
        pd.startCustomProgressDialog();

        // Sends the phone number and the PIN as typed, not trimmed, to the service-alert request.
        ServiceAlertRequest serviceAlertRequest = new ServiceAlertRequest(phoneNumber, null, pinCard, null);
        serviceAlertRequest.setPriority(50);
        serviceAlertRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(serviceAlertRequest, new servicePinAlertListener());
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }


    /**
     * Handles the raw JSON string of the service-qualification request started in
     * performValidatePinRequest_AccountBalanceNotEnabled.
     */
    private class ValidatePinListener implements RequestListener<String>
    {
        @Override
        public void onRequestFailure(SpiceException spiceException)
        {
            pd.stopCustomProgressDialog();
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            // Same failure rule as the other listeners: ids above -10 show a dialog that can end
            // the activity with 132, and -1 becomes 90015.
            int buttonId = requestFailureExceptionCheck(spiceException);
            GenericErrorDialogFragment genericErrorDialog;
            if (buttonId > -10)
            {
                if (buttonId == -1)
                {
                    buttonId = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                }
                genericErrorDialog = new GenericErrorDialogFragment(buttonId, null, getResources().getString(R.string.ok), null);
                genericErrorDialog.setCustomDialogFragmentListener(exitErrorListener);
                genericErrorDialogCommit(genericErrorDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String response)
        {
            pd.stopCustomProgressDialog();
            // A null response shows the invalid-response dialog with doNothingErrorDialog and
            // stops before parsing.
            if (response == null)
            {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n " + " Service Response = null");
                doNothingErrorDialog(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE);
                return;
            }

            tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n " + " Service Response = " + response);
            ObjectMapper objectMapper = new ObjectMapper();

            // Unknown JSON properties are ignored, so extra fields in the response do not land in
            // the catch below.
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            GenericErrorDialogFragment genericErrorDialog;

            try
            {
                ResponseServiceQualification responseObj = objectMapper.readValue(response, ResponseServiceQualification.class);
                if (responseObj.getStatus().getResponseType().equals(ResponseStatus.SUCCESS))
                {
                    String qualificationResult = responseObj.getResponse().getQualificationResult();
                    if (qualificationResult.equals("qualified"))
                    {
                        // For shared billing, the loop stops at the first characteristic with a
                        // non-null name and value named billingPlanType; MLD on an account that is
                        // not single-line shows the redirect and returns, and any other value
                        // continues below.
                        if (deviceBillingType.equals("SHARED"))
                        {
                            for (int i = 0; i < responseObj.getResponse().getServiceCharacteristics().size(); i++)
                            {
                                ServiceCharacteristic billingPlanTypeCharacteristic = responseObj.getResponse().getServiceCharacteristics().get(i);
                                if (billingPlanTypeCharacteristic.getValue() != null && billingPlanTypeCharacteristic.getName() != null
                                        && billingPlanTypeCharacteristic.getName().equalsIgnoreCase("billingPlanType"))
                                {

                                    String service_billing_plan_type = responseObj.getResponse().getServiceCharacteristics().get(i).getValue();
                                    if (deviceBillingType.equals("SHARED"))
                                    {
                                        if (service_billing_plan_type.equals("MLD"))
                                        {
                                            if (!MultilineSharedUtilities.isSingleLineAccount())
                                            {
                                                RedirectDialogFragment redirectDialogFragment = new RedirectDialogFragment("redirect_dialog_shared_only");
                                                redirectDialogFragment.setRedirectDialogFragmentListener(redirectErrorListener);
                                                redirectDialogFragment.show(getSupportFragmentManager(), "redirect");
                                                return;
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        // For one brand the PIN is passed on to the service-alert request, whose
                        // listener decides whether to return; other brands return straight away.
                        if (GlobalLibraryValues.getBrand().equals("STRAIGHTTALK"))
                        {
                            performPinServiceAlert(phoneNumber, enterPin.getText().toString());
                            return;
                        }
                        goToNextStep();
                    }
                    else
                    {
                        genericErrorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90295_NOT_QUALIFIED, null, getResources().getString(R.string.ok), null);
                        genericErrorDialog.setCustomDialogFragmentListener(remainErrorListener);
                        genericErrorDialogCommit(genericErrorDialog, "Error on Response");
                    }
                }
                else
                {
                    // A non-numeric response code throws here, which is caught below and shown as
                    // the invalid-response dialog with exitErrorListener.
                    int intResponseType = Integer.parseInt(responseObj.getStatus().getResponseCode());
                    genericErrorDialog = new GenericErrorDialogFragment(intResponseType, responseObj.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                    genericErrorDialog.setCustomDialogFragmentListener(remainErrorListener);
                    genericErrorDialogCommit(genericErrorDialog, "Error on Response");
                }
            }
            catch (Exception e)
            {
                // Parse and field errors end here; the dialog can close the activity, and the raw
                // response and exception are written through writeToCrashlytics.
                genericErrorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, getResources().getString(R.string.ok), null);
                genericErrorDialog.setCustomDialogFragmentListener(exitErrorListener);
                genericErrorDialogCommit(genericErrorDialog, "Error on Response");
                writeToCrashlytics(response, e);
            }
        }
    }

    /**
     * Handles the promo validation response for both the dialog's Submit and the revalidation
     * started by goToNextStep.
     */
    private class PromotionCodeValidationListener implements RequestListener<String>
    {

        @Override
        public void onRequestFailure(SpiceException spiceException)
        {
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            pd.stopCustomProgressDialog();
            int buttonId = requestFailureExceptionCheck(spiceException);
            GenericErrorDialogFragment genericErrorDialog;

            // Ids of -10 and below show nothing; other failures show a dialog whose exit path
            // returns 132, leaving the promo dialog open otherwise.
            if (buttonId > -10)
            {
                if (buttonId == -1)
                {
                    buttonId = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                }
                genericErrorDialog = new GenericErrorDialogFragment(buttonId, null, getResources().getString(R.string.ok), null);
                genericErrorDialog.setCustomDialogFragmentListener(exitErrorListener);
                genericErrorDialogCommit(genericErrorDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String response)
        {
            pd.stopCustomProgressDialog();

            if (response == null)
            {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n " + " Service Response = null");
                GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, getResources().getString(R.string.ok), null);
                genericErrorDialog.setCustomDialogFragmentListener(exitErrorListener);
                genericErrorDialogCommit(genericErrorDialog, "Response Result null");
                return;
            }

            tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n " + " Service Response = " + response);
            ObjectMapper objMapper = new ObjectMapper();

            objMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            GenericErrorDialogFragment genericErrorDialog;

            try
            {
                ResponseValidatePromotions responseValidatePromotionsObj = objMapper.readValue(response, ResponseValidatePromotions.class);

                // On success the dialog is dismissed, its trimmed text becomes the promo code, and
                // the current PIN is recorded, so goToNextStep passes on its next call unless the
                // PIN changes.
                if (responseValidatePromotionsObj.getCommon().getResponseType().equals(ResponseStatus.SUCCESS))
                {
                    responseValidatePromotionsObj.validatePromo();
                    enterPromoCode.dismiss();
                    promoCode.setText(dialogPromoCode.getText().toString().trim());
                    validatedPinForPromo = enterPin.getText().toString().trim();
                    // Only a revalidation started by goToNextStep continues to the result.
                    if (performNextFlag)
                    {
                        goToNextStep();
                    }
                }
                else
                {
                    int intResponseType =
                            Integer.parseInt(responseValidatePromotionsObj.getCommon().getResponseCode());
                    // A rejected code clears the recorded PIN, so the next Next press validates
                    // the code again; the error dialog keeps the user on the screen.
                    validatedPinForPromo = "";
                    genericErrorDialog = new GenericErrorDialogFragment(intResponseType, responseValidatePromotionsObj.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                    genericErrorDialog.setCustomDialogFragmentListener(remainErrorListener);
                    genericErrorDialogCommit(genericErrorDialog, "Error on Response");
                }
            }
            catch (Exception e)
            {
                // Parse errors are logged to the tracer, the API logger and the crash log, and
                // shown with a dialog that can end the activity.
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
                genericErrorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, getResources().getString(R.string.ok), null);
                genericErrorDialog.setCustomDialogFragmentListener(exitErrorListener);
                genericErrorDialogCommit(genericErrorDialog, "Invalid Response");
                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                APILogger.logException(response, e, getClass().toString());
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }
        }
    }

    /**
     * Handles the service-alert response that follows a qualified PIN for one brand, and decides
     * whether to show a warning before goToNextStep.
     */
    private class servicePinAlertListener implements RequestListener<String>
    {
        @Override
        public void onRequestFailure(SpiceException spiceException)
        {
            pd.stopCustomProgressDialog();
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            int buttonId = requestFailureExceptionCheck(spiceException);
            // Unlike the other listeners there is no -10 cutoff; every id, with -1 mapped to
            // 90015, goes to doNothingErrorDialog.
            if (buttonId == -1)
            {
                buttonId = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
            }
            doNothingErrorDialog(buttonId);
        }

        @Override
        public void onRequestSuccess(String response)
        {
            pd.stopCustomProgressDialog();
            if (response == null)
            {
                // A null response shows a dialog that cannot be cancelled and uses
                // goHomeErrorListener.
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n " + " Service Response = null");
                GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, getResources().getString(R.string.ok), null);
                genericErrorDialog.setCustomDialogFragmentListener(goHomeErrorListener);
                genericErrorDialog.setCancelable(false);
                genericErrorDialogCommit(genericErrorDialog, "Response Result null");
                return;
            }
            tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n " + " Service Response = " + response);
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try
            {
                GenericErrorDialogFragment genericErrorDialog;
                ResponseServiceAlert responseObj = objectMapper.readValue(response, ResponseServiceAlert.class);
                // Success is read from the response message, compared without regard to case,
                // rather than from a response type.
                if (responseObj.getStatus().getResponseMessage().equalsIgnoreCase(ResponseStatus.SUCCESS))
                {
                    // Only the first service is examined; a null or empty services list shows
                    // nothing and does not call goToNextStep.
                    if (responseObj.getServices() != null && !responseObj.getServices().isEmpty())
                    {
                        ResponseServiceAlert.Service services = responseObj.getServices().get(0);
                        // An earlier PIN's warning must not carry over to this one.
                        isDollarTwentyFiveEligible = false;
                        isSwitchPlanAlert = false;
                        // The last "warningMessage" characteristic sets the two warning flags, and
                        // an unknown value clears both; for example,
                        // warningMessage=stByopPromoAlertRequired with warningAlert=true leads to
                        // the change-plan dialog.
                        for (ServiceCharacteristic req : services.getCharacteristics())
                        {
                            if (req.getName().equalsIgnoreCase("warningMessage"))
                            {
                                if (req.getValue().equalsIgnoreCase("stByopPromoAlertRequired"))
                                {
                                    isDollarTwentyFiveEligible = true;
                                }
                                else if (req.getValue().equalsIgnoreCase("switchPlanAlertRequired"))
                                {
                                    isSwitchPlanAlert = true;
                                }
                                else
                                {
                                    isDollarTwentyFiveEligible = false;
                                    isSwitchPlanAlert = false;
                                }
                            }

                            if (req.getName().equalsIgnoreCase("warningAlert"))
                            {
                                if (req.getValue().equalsIgnoreCase("true"))
                                {
                                    isAlertEligible = true;
                                }
                                else
                                {
                                    isAlertEligible = false;
                                }
                            }

                        }
                        // The promo warning is checked before the switch-plan warning; with
                        // neither flag set, or warningAlert false, the PIN is returned at once.
                        if (isDollarTwentyFiveEligible && isAlertEligible)
                        {
                            CustomDialogFragment changePlanWarning = new CustomDialogFragment(getResources().getString(R.string.change_plan_warning_heading),
                                    getResources().getString(R.string.change_plan_warning_body),
                                    null, false, null, null, null,
                                    getResources().getString(R.string.change_plan_warning_middle),
                                    null, false, null, null, null,
                                    getResources().getString(R.string.change_plan_warning),
                                    getResources().getString(R.string.keep_plan), null, null, -1);
                            //Set the listener
                            changePlanWarning.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener()
                            {
                                // The positive callback only closes the warning, keeping the
                                // current plan and the user on this screen.
                                @Override
                                public void onDialogRightPositiveClick(DialogFragment dialog)
                                {
                                    changePlanWarning.dismiss();
                                }

                                // The negative callback closes the warning and returns the PIN
                                // with goToNextStep.
                                @Override
                                public void onDialogLeftNegativeClick(DialogFragment dialog)
                                {
                                    changePlanWarning.dismiss();
                                    goToNextStep();
                                }
                            });
                            changePlanWarning.show(getSupportFragmentManager(), " ");
                        }
                        else if (isAlertEligible && isSwitchPlanAlert)
                        {
                            // The not-eligible dialog has a single OK button, and both callbacks
                            // only dismiss it, so the PIN is not returned.
                            CustomDialogFragment notEligible = new CustomDialogFragment(getResources().getString(R.string.refill_warning_heading),
                                    getResources().getString(R.string.device_not_eligible_warning_body),
                                    null, false, null, null, null, null,
                                    null, false, null, null, null, null,
                                    getResources().getString(R.string.okNoCaps),
                                    null, null, -1);
                            //Set the listener
                            notEligible.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener()
                            {
                                @Override
                                public void onDialogRightPositiveClick(DialogFragment dialog)
                                {
                                    notEligible.dismiss();
                                }

                                @Override
                                public void onDialogLeftNegativeClick(DialogFragment dialog)
                                {
                                    notEligible.dismiss();
                                }
                            });
                            notEligible.show(getSupportFragmentManager(), " ");
                        }
                        else
                        {
                            goToNextStep();
                        }
                    }
                }
                else
                {
                    // A non-success status is shown with its parsed code and description and the
                    // exit listener; a non-numeric code throws and is only printed by the catch
                    // below.
                    genericErrorDialog = new GenericErrorDialogFragment(Integer.parseInt(responseObj.getStatus().getResponseCode()), responseObj.getStatus().getResponseDescription(), null, getResources().getString(R.string.ok));
                    genericErrorDialog.setCustomDialogFragmentListener(exitErrorListener);
                    genericErrorDialogCommit(genericErrorDialog, "Error on Response");
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * Read from the "DEVICESMARTWATCH" extra in onCreate; it changes the PIN label and the device
     * resource type.
     */
    boolean IsActiveDeviceSmartwatch = false;
    /**
     * Used for request failures and unreadable responses: the negative callback ends the activity
     * with result 132 and no data, and the positive one only dismisses the dialog.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener exitErrorListener = new CustomDialogFragment.CustomDialogFragmentListener()
    {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog)
        {
            setResult(132, null);
            finish();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog)
        {
            dialog.dismiss();
        }
    };
    /**
     * Both buttons of the shared-only redirect only dismiss it, so the user stays here and no
     * result is returned.
     */
    private final RedirectDialogFragment.RedirectDialogFragmentListener redirectErrorListener = new RedirectDialogFragment.RedirectDialogFragmentListener()
    {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog)
        {
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog)
        {
            dialog.dismiss();
        }
    };
    /**
     * Used for server rejections that the user can correct, such as a not-qualified PIN or a
     * refused promo code; both buttons only dismiss the dialog and keep the screen open.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener remainErrorListener = new CustomDialogFragment.CustomDialogFragmentListener()
    {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog)
        {
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog)
        {
            dialog.dismiss();
        }
    };

}
