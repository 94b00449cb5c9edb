/*
 * Collects an IMEI/MEID for a bring-your-own-phone activation, checks it against backend services
 * and routes the user to the next activation screen. onCreate reads the shared
 * ActivationRequestDataHolder and the caller name from the intent, builds the entry field, the
 * help dialog and the optional terms checkbox, and wires the Continue button. Continue runs either
 * a BYOP eligibility request or a device validation request; each request's listener parses the
 * JSON reply with Jackson and may chain into a SIM compatibility check, a phone register call, a
 * flash-message dialog or goToActivationFlow. The listeners and dialog listeners share the
 * progress view pd, the validatedDevice field, the data holder and the retry counters.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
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
import com.selnonia.generic.myaccountcommonui.ui.TextViewCustomFont;
import com.selnonia.generic.myaccountcommonui.ui.VerizonCustomEditBox;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceQualification;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceQualificationBYOP;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidatedDevice;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedResources;
import com.selnonia.generic.myaccountlibrary.restrequest.ActivationPhoneRegister;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonRequestServiceQualification;
import com.selnonia.generic.myaccountlibrary.restrequest.ServiceQualificationBYOPRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.ValidateDeviceRequest;

import java.util.ArrayList;

/**
 * The screen's state is set in onCreate and then mutated by the request listeners, which run back
 * on this activity; every request path assumes activationRequestDataHolder was supplied as the
 * "DATA_HOLDER" extra.
 */
public class BYOPImeiMeidEntryActivity extends BaseUIActivity {
    /**
     * The three terms views stay null unless onCreate's caller check assigns them; later code uses
     * that null as the sign that the terms step is not shown.
     */
    private CheckBox terms_conditions_ckbox;
    private TextView terms_conditions_text;
    private TextViewCustomFont termsCondErrorText;
    Context context;
    ActivationRequestDataHolder activationRequestDataHolder;
    EditText imeiMeidEntry;
    private VerizonCustomEditBox verizonImeiMeidEntry;
    /**
     * Device record used by goToActivationFlow and the flash dialogs. It is set from the
     * validate-device reply, or taken from the holder's validated ESN in the eligibility listener,
     * and must be non-null before any of those run.
     */
    private Device validatedDevice;
    /**
     * Replaced by a new progress view on every request; listeners stop whichever instance is
     * current when their reply arrives.
     */
    private CustomProgressView pd;
    /**
     * One help dialog instance, reconfigured and shown again on every tap of the help text.
     */
    private CustomDialogFragment helpBox = new CustomDialogFragment();
    private String serviceCharacteristicsValue;
    /**
     * Passed in by the previous screen; anything other than "qualified" (including null) makes a
     * TMO carrier take the eligibility path on Continue.
     */
    private String qualificationResult;
    String callingActivity;
    /**
     * Retry counters for eligibility replies with code 10013, one per carrier code; a retry is
     * scheduled only while the matching counter is at most 8.
     */
    private int reTryCountVzw = 0;
    private int retryCountTmo = 0;
    /**
     * Hidden when the screen auto-validates on launch; finishCurrentActivity reads its visibility
     * to decide whether to close.
     */
    private RelativeLayout byopImeiEntryRootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_byop_imei_entry);

        context = this;

        // Extras may be absent; then callingActivity stays null and the caller string checks below
        // are reached with no value set.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            activationRequestDataHolder = extras.getParcelable("DATA_HOLDER");
            // Defaults to an empty string so the equals checks below fail quietly when the extra
            // key is absent.
            callingActivity = extras.getString("Calling_Activity", "");
            serviceCharacteristicsValue = extras.getString("serviceCharacteristicsValue");
            qualificationResult = extras.getString("qualificationResult");
        }

        String title = getResources().getString(R.string.BYOP_Imei_Meid_Enter_Title);
        setActionBarToolBar(title);

        byopImeiEntryRootLayout = findViewById(R.id.byop_imei_entry_root_layout);

        // Only these four callers get the terms checkbox and its linked text; every other caller
        // leaves the terms fields null and Continue skips the terms check.
        if (callingActivity.equals("ActivationFastTrackActivity") ||
                callingActivity.equals("ByopSelectServiceProviderActivity") ||
                callingActivity.equals("ByopUnknownCarrierActivity") ||
                callingActivity.equals("ByopSelectDeviceTypeActivity")) {
            terms_conditions_text = (TextView) findViewById(R.id.terms_conditions_text);
            terms_conditions_ckbox = (CheckBox) findViewById(R.id.terms_conditions_ckbox);
            termsCondErrorText = (TextViewCustomFont) findViewById(R.id.terms_cond_error_text);
            terms_conditions_ckbox.setVisibility(View.VISIBLE);
            terms_conditions_text.setVisibility(View.VISIBLE);
            String text = getResources().getString(R.string.terms_conditions_textbox);
            // Start of the link range is the first occurrence of "Te" in the terms string; the
            // text must contain it for the spans below to land on the intended words.
            int start_termsandconditions = text.indexOf("Te");

            terms_conditions_text.setMovementMethod(LinkMovementMethod.getInstance());
            // The text must be set as SPANNABLE so getText can be cast to Spannable and spans
            // added in place.
            terms_conditions_text.setText(text, TextView.BufferType.SPANNABLE);

            Spannable mySpannable = (Spannable) terms_conditions_text.getText();
            ClickableSpan myClickableSpan = new ClickableSpan() {
                public void onClick(View view) {
                    termsandConditionsUrl();
                }
            };
            // Clickable span and colour span cover the same range, so the linked words both react
            // to taps and are drawn in the link colour; LinkMovementMethod above is what lets the
            // span receive taps.
            mySpannable.setSpan(myClickableSpan, start_termsandconditions, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.Verizon_Black));

            mySpannable.setSpan(colorSpan, start_termsandconditions, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Tapping anywhere on the text view also opens the terms page, not just the spanned
            // words.
            terms_conditions_text.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    termsandConditionsUrl();
                }
            });

        } else if (callingActivity.equals("DeviceTypeActivity")) {
            // Launched from DeviceTypeActivity, the screen hides its layout and validates the ESN
            // already in the holder right away; the rest of onCreate still builds the hidden
            // views, and finishCurrentActivity later closes the screen for this case.
            byopImeiEntryRootLayout.setVisibility(View.INVISIBLE);
            String esn = activationRequestDataHolder.getActivationElectronicSerialNumber();
            performValidateDeviceRequest(esn);
        }


        TextViewCustomFont imei_heading = findViewById(R.id.tv_imei_heading);
        // From API 28 the heading flag is set directly; older versions get the heading role spoken
        // by appending the heading string to the content description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            imei_heading.setAccessibilityHeading(true);
        } else {
            String desctext = getString(R.string.enter_your_imei_meid) + getString(R.string.heading_title);
            imei_heading.setContentDescription(desctext);
        }
        // The inner EditText is kept in imeiMeidEntry because the input filters and the Continue
        // handler read and restrict it directly.
        verizonImeiMeidEntry = (VerizonCustomEditBox) findViewById(R.id.vimei_meid_entry);
        imeiMeidEntry = verizonImeiMeidEntry.getEditext();
        verizonImeiMeidEntry.init(context, "imei");
        setEditbox(verizonImeiMeidEntry);

        Button imei_meid_entry_continue = (Button) findViewById(R.id.imei_meid_entry_continue);
        TextViewCustomFont txtView = findViewById(R.id.byop_desc);

        ImageSpan imageSpan = new ImageSpan(context, R.drawable.ic_questionmark, DynamicDrawableSpan.ALIGN_BOTTOM);
        // Two trailing spaces are appended so the last one can be replaced by the question-mark
        // image; the span covers only the final character, leaving a space between text and icon.
        SpannableString content = new SpannableString(getString(R.string.findIMEI_text) + "  ");
        content.setSpan(imageSpan, content.length() - 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // From API 30 an ImageSpan can carry its own description; older versions describe the
        // whole text view instead, appending the same hint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            imageSpan.setContentDescription(getString(R.string.more_info));
        } else {
            txtView.setContentDescription(getString(R.string.findIMEI_text) + getString(R.string.more_info));
        }
        txtView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Newlines in the help body are turned into HTML line breaks, so the dialog body
                // is expected to be rendered as HTML.
                CharSequence alertBody = getResources().getString(R.string.imei_meid_find_help_dialog_body).replace("\n", "  <br/>");
                helpBox.setCustomDialogFields(getResources().getString(R.string.imei_meid_find_help_dialog_title), null, alertBody.toString(), false, null, null,
                        null, null, null, false, null, null, null,
                        null, getResources().getString(R.string.close_button), null, null);
                helpBox.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {

                    @Override
                    public void onDialogRightPositiveClick(DialogFragment dialog) {
                        helpBox.dismiss();
                    }

                    @Override
                    public void onDialogLeftNegativeClick(DialogFragment dialog) {

                    }
                });
                helpBox.show(getSupportFragmentManager(), null);
            }
        });
        txtView.setText(content);
        // A transparent highlight stops the text from flashing a selection colour when tapped.
        txtView.setHighlightColor(Color.TRANSPARENT);
        // Adding a click action to the accessibility node makes screen readers report the help
        // text as actionable; the empty label leaves the default action wording.
        ViewCompat.setAccessibilityDelegate(txtView, new AccessibilityDelegateCompat() {
            @SuppressLint("VisibleForTests")
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfo.ACTION_CLICK, ""));
            }
        });

        // Any change of the checkbox, checked or unchecked, hides the terms error and restores the
        // normal box drawable; the error is shown again only by Continue.
        if (terms_conditions_ckbox != null && terms_conditions_text != null) {
            terms_conditions_ckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    showTermCondError(termsCondErrorText, View.GONE, terms_conditions_ckbox);
                }
            });

        }
        // Continue first enforces the terms checkbox when it exists, then validates the entry and
        // picks the eligibility or validate-device request.
        imei_meid_entry_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (terms_conditions_ckbox != null && terms_conditions_text != null) {
                    if (!terms_conditions_ckbox.isChecked()) {
                        // Unchecked terms block everything else; with accessibility on, focus is
                        // sent to the checkbox and the error is read out.
                        showTermCondError(termsCondErrorText, View.VISIBLE, terms_conditions_ckbox);
                        AccessibilityManager accessManager = (AccessibilityManager) context
                                .getSystemService(Context.ACCESSIBILITY_SERVICE);
                        if (accessManager.isEnabled()) {
                            terms_conditions_ckbox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                            announceTermCondError(termsCondErrorText, terms_conditions_ckbox);
                        }

                    } else {
                        termsCondErrorText.setVisibility(View.GONE);
                        // Entry checks in order: empty, longer than 20 characters, then a
                        // hex-character check; any failure shows the same error text under the
                        // field and no request is sent.
                        String imeiMeidNumber = imeiMeidEntry.getText().toString();
                        if (imeiMeidNumber.isEmpty()) {
                            showErrorText(getResources().getString(R.string.enter_valid_imei_meid_number));
                        } else if (imeiMeidNumber.length() > 20) {
                            showErrorText(getResources().getString(R.string.enter_valid_imei_meid_number));
                        } else if (!CommonUIUtilities.validateHexCharacters(imeiMeidNumber)) {
                            showErrorText(getResources().getString(R.string.enter_valid_imei_meid_number));
                        } else if (activationRequestDataHolder.getActivationCarrier().equals("TMO") && (qualificationResult == null || !qualificationResult.equals("qualified")) ||
                                activationRequestDataHolder.getActivationCarrier().equals("TMO") && callingActivity.equals("BYOPDeviceNotCompatibleActivity")) {
                            // Precedence groups this as (TMO and not "qualified") or (TMO and
                            // caller is BYOPDeviceNotCompatibleActivity). For example, carrier
                            // "TMO" with qualificationResult null runs eligibility, while "TMO"
                            // with "qualified" from another caller validates the device instead.
                            performByopEligibilityCoverageRequest(imeiMeidEntry.getText().toString(), activationRequestDataHolder.getActivationSimCardSerialNumber().toString(),
                                    activationRequestDataHolder.getActivationCarrier().toString(), activationRequestDataHolder.getActivationZipCode());
                        } else {
                            performValidateDeviceRequest(imeiMeidNumber);
                        }
                    }
                } else {
                    // Same validation as the terms branch, used when the terms views are absent.
                    String imeiMeidNumber = imeiMeidEntry.getText().toString();
                    if (imeiMeidNumber.isEmpty()) {
                        showErrorText(getResources().getString(R.string.enter_valid_imei_meid_number));
                    } else if (imeiMeidNumber.length() > 20) {
                        showErrorText(getResources().getString(R.string.enter_valid_imei_meid_number));
                    } else if (!CommonUIUtilities.validateHexCharacters(imeiMeidNumber)) {
                        showErrorText(getResources().getString(R.string.enter_valid_imei_meid_number));
                    } else {
                        if (activationRequestDataHolder.getActivationCarrier().equals("TMO") && (qualificationResult == null || !qualificationResult.equals("qualified")) ||
                                activationRequestDataHolder.getActivationCarrier().equals("TMO") && callingActivity.equals("BYOPDeviceNotCompatibleActivity")) {
                            // This branch passes a fixed zip code string rather than the holder's
                            // zip code.
                            performByopEligibilityCoverageRequest(imeiMeidEntry.getText().toString(), activationRequestDataHolder.getActivationSimCardSerialNumber(),
                                    activationRequestDataHolder.getActivationCarrier(), "33178");
                        } else {
                            performValidateDeviceRequest(imeiMeidNumber);
                        }
                    }
                }
            }
        });

        // Character filter added after the 20-character length filter. Returning null keeps the
        // change as typed; returning an empty string drops the whole inserted chunk, so a paste
        // with one bad character inserts nothing.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Inputs longer than 20 characters are returned unchanged instead of being checked
                // character by character.
                if (source.length() > 20) {
                    return source;
                }
                // Only the inserted range start..end is checked; digits and uppercase A to F pass,
                // so lowercase hex letters are rejected.
                for (int i = start; i < end; i++) {
                    if (!Character.isDigit(source.charAt(i)) && source.charAt(i) != 'A' &&
                            source.charAt(i) != 'B' && source.charAt(i) != 'C' &&
                            source.charAt(i) != 'D' && source.charAt(i) != 'E' &&
                            source.charAt(i) != 'F') {
                        return "";
                    }
                }
                return null;
            }
        };
        // Both filters replace any filters the field already had; the order puts the length cap
        // before the character check.
        imeiMeidEntry.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), inputFilter});
    }

    /**
     * Visibility VISIBLE shows the fixed message, a spoken description prefixed with the alert
     * string, an error checkbox drawable and red text; any other value hides the message and
     * restores the normal checkbox drawable.
     */
    private void showTermCondError(TextView termsCondErrorText, int visibility, CheckBox termscondCkbox) {
        if (visibility == View.VISIBLE) {
            termsCondErrorText.setVisibility(View.VISIBLE);
            termsCondErrorText.setText("Please accept the Terms and Conditions");
            termsCondErrorText.setContentDescription(context.getResources().getString(R.string.alert_text) + " " + termsCondErrorText.getText().toString());
            termscondCkbox.setButtonDrawable(R.drawable.ic_error_check_box);
            termsCondErrorText.setTextColor(context.getResources().getColor(R.color.verizon_error_red_cc2714));
        } else {
            termsCondErrorText.setVisibility(View.GONE);
            termscondCkbox.setButtonDrawable(R.drawable.check_box);
        }
    }

    /**
     * Fires an accessibility announcement of the error text, then moves accessibility focus to the
     * checkbox after 4000 ms, giving the announcement time before focus changes.
     */
    private void announceTermCondError(TextView termsCondErrorText, CheckBox termsConditionsCkbox) {
        CommonUIUtilities.fireAccessibilityEvent(context, termsCondErrorText.getText().toString());
        // The Handler is created on the calling thread's looper, so this must be called from the
        // UI thread, as the click handler does.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUIUtilities.setAccessiblityFocus(context, termsConditionsCkbox);
            }
        }, 4000);
    }

    /**
     * Turns on the error state of the custom edit box, sets its message and has the box announce
     * it for accessibility.
     */
    private void showErrorText(String imeiMeidError) {
        verizonImeiMeidEntry.showErrorText(true);
        verizonImeiMeidEntry.setErrorText(imeiMeidError);
        verizonImeiMeidEntry.announceErrorOnEdittext();
    }

    /**
     * Sets label, numeric keyboard, a spoken "Required" hint, hidden checkbox, default error text
     * and a 20-character limit on the custom edit box.
     */
    private void setEditbox(VerizonCustomEditBox verizonImeiMeidEntry) {
        verizonImeiMeidEntry.setLabel(getString(R.string.enter_imei_meid_esn));
        // Number input type gives a numeric keyboard, while the character filter still lets A to F
        // through if they are typed or pasted.
        verizonImeiMeidEntry.getEditext().setInputType(InputType.TYPE_CLASS_NUMBER);
        verizonImeiMeidEntry.getEditext().setContentDescription(getString(R.string.enter_imei_meid_esn) + " Required ");
        verizonImeiMeidEntry.showCheckBoxVisibility(false);
        verizonImeiMeidEntry.setErrorText(getString(R.string.enter_imei_meid_esn));
        verizonImeiMeidEntry.setMaxLength(20);
    }

    /**
     * Starts a progress view, logs the inputs and queues a BYOP service qualification for the
     * number, zip code and carrier; the reply goes to ByopESNQualificationListener, which may call
     * this method again for retries or a carrier switch.
     */
    private void performByopEligibilityCoverageRequest(String imeiMeidNumber, String simNumber, String carrier, String zipcode) {
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();

        tfLogger.add(this.getClass().toString(), "performByopEligibilityCoverageRequest", "IMEI/MEID number: " + imeiMeidNumber + " SIM Number: " + simNumber + " zipcode: " + zipcode + " carrier: " + carrier);

        ServiceQualificationBYOPRequest serviceQualificationRequest = new ServiceQualificationBYOPRequest(imeiMeidNumber, zipcode, carrier);
        serviceQualificationRequest.setPriority(50);
        // A null retry policy means the request manager does not retry on its own; the only
        // retries are the delayed ones the listener schedules for code 10013.
        serviceQualificationRequest.setRetryPolicy(null);
        // The listener keeps the four inputs, but its retries read the entry field and the holder
        // again instead of these stored values.
        MyApplication.getInstance().getSpiceManager().execute(serviceQualificationRequest, new ByopESNQualificationListener(imeiMeidNumber, simNumber, carrier, zipcode));
    }

    // Validates the entered IMEI/MEID with the service.
    private void performValidateDeviceRequest(String imeiMeidNumber) {
        // Shows a progress view that ValidateDeviceListener stops on every outcome, then sends
        // only the IMEI/MEID; the listener keeps the number for later steps.
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();

        tfLogger.add(this.getClass().toString(), "performValidateDeviceRequest", "IMEI/MEID number: " + imeiMeidNumber);
        ValidateDeviceRequest validateDeviceRequest = new ValidateDeviceRequest(null, imeiMeidNumber);
        validateDeviceRequest.setPriority(50);
        validateDeviceRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(validateDeviceRequest, new ValidateDeviceListener(imeiMeidNumber));
    }

    /**
     * Used by the activation-not-available dialog: either button closes this screen.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener capacityReservedListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            finish();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            finish();
        }
    };

    /**
     * Shown when validation returns a HOME_INTERNET device in DEVICE_NEW status; the dialog has
     * only the OK text, and its listener finishes the activity.
     */
    private void openInactiveDialogForFetchCapacity() {
        String title = getResources().getString(R.string.we_are_sry);
        String message = getResources().getString(R.string.activation_not_available);
        String right_text = getResources().getString(R.string.ok);
        CustomDialogFragment capacityReservedDialog = new CustomDialogFragment(title, message, "", false,
                null, null, null, null, null, false, null, null,
                null, right_text, null, null, null, -1);
        capacityReservedDialog.setDialogType(true);
        capacityReservedDialog.setCustomDialogFragmentListener(capacityReservedListener);
        capacityReservedDialog.show(getSupportFragmentManager(), "Success Response");
    }
    /**
     * Handles the validate-device reply: success routes by device type and status, a not-found
     * error sends the number to BYOPProcessingActivity, and other errors show an error dialog.
     */
    private class ValidateDeviceListener  implements RequestListener<String> {
        private String imeiMeidNumber;

        public ValidateDeviceListener(String imeiMeidNumber) {
            this.imeiMeidNumber = imeiMeidNumber;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pd.stopCustomProgressDialog();
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            // The failure helper turns the exception into a code. Codes above -10 show a dialog,
            // with -1 replaced by the generic server failure code; values of -10 or lower show
            // nothing from this listener.
            int errorCode = requestFailureExceptionCheck(spiceException);
            if (errorCode > -10) {//Got an Answer Display Error response
                if (errorCode == -1) {
                    errorCode = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                }
                GenericErrorDialogFragment gedf = new GenericErrorDialogFragment(errorCode, null, null,
                        getResources().getString(R.string.ok));
                gedf.setCustomDialogFragmentListener(errorListener);
                String tag = "Request Failed";
                genericErrorDialogCommit(gedf, tag);
            }
        }

        /**
         * The progress view is stopped before any branching so that every outcome, including parse
         * errors, leaves the screen usable.
         */
        @Override
        public void onRequestSuccess(final String result) {
            pd.stopCustomProgressDialog();
            if (result == null) {
                //Internal problem - this if for unforseen conditions that should not happen
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment gedf = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, null,
                        getResources().getString(R.string.ok));
                gedf.setCustomDialogFragmentListener(errorListener);
                String tag = "Response Result null";
                genericErrorDialogCommit(gedf, tag);
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);
                ObjectMapper mapper = new ObjectMapper();
                // Unknown JSON fields are ignored so extra properties from the service do not fail
                // parsing; any exception inside the try, including null fields or a non-numeric
                // response code, ends in the invalid-response dialog.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                try {
                    ResponseValidatedDevice validateDeviceResp = mapper.readValue(result, ResponseValidatedDevice.class);

                    // On success the reply's zip code is copied into the holder and the device is
                    // kept in validatedDevice before routing.
                    if (validateDeviceResp.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    validateDeviceResp.validateValidatedDevice();
                        activationRequestDataHolder.setActivationZipCode(validateDeviceResp.getResponse().getZipcode());
                        validatedDevice = validateDeviceResp.getResponse();
                    // HOME_INTERNET with DEVICE_NEW is checked first and ends in the not-available
                    // dialog, even though DEVICE_NEW also matches the next branch.
                    if (validateDeviceResp.getResponse().getDeviceType().equals("HOME_INTERNET") && validateDeviceResp.getResponse().getDeviceStatus().equals("DEVICE_NEW")) {
                        openInactiveDialogForFetchCapacity();
                    } else if (!validatedDevice.getDeviceEsn().isEmpty() &&
                            (validatedDevice.getDeviceStatus().equals("DEVICE_NEW") || validatedDevice.getDeviceStatus().equals("DEVICE_USED")
                                    || validatedDevice.getDeviceStatus().equals("DEVICE_REFURBISH") || validatedDevice.getDeviceStatus().equals("DEVICE_PASTDUE"))) {

                        // Coming from ByopSimCollectionActivity, the SIM and handset are checked
                        // for compatibility before moving on; otherwise the device's flash message
                        // decides the next step.
                        if (callingActivity.equals("ByopSimCollectionActivity")) {
                            performSimEsnCompatibilityNapRequest(imeiMeidNumber, activationRequestDataHolder.getActivationSimCardSerialNumber());
                        } else {
                            if (validatedDevice.getDeviceFlashMessage() != null) {
                                // A hot flash shows the message with the finish button text and
                                // hotFlashListener; a cold flash uses the continue button text and
                                // coldFlashNoSimListener, which may ask for a SIM first.
                                if (validatedDevice.getDeviceFlashMessage().getFlashHot()) {
                                    CustomDialogFragment cdf = new CustomDialogFragment(getResources().
                                            getString(R.string.important_information), validatedDevice.getDeviceFlashMessage().getFlashText(), null, false,
                                            null, null, null, null, null, false, null,
                                            null, null, getResources().getString(R.string.finish_button), null,
                                            null, null, -1);
                                    cdf.setCustomDialogFragmentListener(hotFlashListener);
                                    cdf.show(getSupportFragmentManager(), "Success Response");
                                } else {
                                    CustomDialogFragment cdf = new CustomDialogFragment(getResources().
                                            getString(R.string.important_information), validatedDevice.getDeviceFlashMessage().getFlashText(), null, false,
                                            null, null, null, null, null, false, null,
                                            null, null, getResources().getString(R.string.continue_button), null,
                                            null, null, -1);
                                    cdf.setCustomDialogFragmentListener(coldFlashNoSimListener);
                                    cdf.show(getSupportFragmentManager(), "Success Response");
                                }
                            } else {
                                // With no flash message, routing goes straight to the activation
                                // flow.
                                goToActivationFlow();
                            }
                        }
                    } else {
                        // Reached for an empty ESN or any other status. With a SIM record, the
                        // SIM's carrier is stored and the heads-up screen opens; with no SIM
                        // record, nothing more happens.
                        if (validateDeviceResp.getResponse().getSim() != null) {
                            activationRequestDataHolder.setActivationCarrier(validateDeviceResp.getResponse().getSim().getCarrier());
                            Intent intent = new Intent(context, BYOPHeadsUpActivity.class);
                            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                            startActivity(intent);
                            finishCurrentActivity();
                        }
                    }
                    } else {
                        tfLogger.add(this.getClass().toString(), " performValidateDeviceRequest: onRequestSuccess", "Response Type: " + validateDeviceResp.getCommon().getResponseType());
                        // Failure replies must carry a numeric response code; a non-numeric one
                        // throws and lands in the invalid-response dialog.
                        int errorCode = Integer.parseInt(validateDeviceResp.getCommon().getResponseCode());
                        // Either not-found code means the device is unknown: the entered number is
                        // stored as the holder's ESN and the user continues to processing rather
                        // than seeing an error.
                        if (errorCode == GenericErrorDialogFragment.ERROR_10100_DEVICE_NOT_FOUND || errorCode == GenericErrorDialogFragment.ERROR_10999_DEVICE_NOT_FOUND) {
                            activationRequestDataHolder.setActivationElectronicSerialNumber(imeiMeidNumber);
                            Intent intent = new Intent(context, BYOPProcessingActivity.class);
                            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                            // The "Checked" extra is added only when terms exist and are ticked.
                            if (terms_conditions_ckbox != null && terms_conditions_ckbox.isChecked()) {
                                intent.putExtra("Checked", "NOTVISIBLE ");
                            }
                            // The fast-track caller is flagged to the next screen with a boolean
                            // extra.
                            if (callingActivity.equals("ActivationFastTrackActivity")) {
                                intent.putExtra("byop_fast_track_activation", true);
                            }
                            startActivity(intent);
                            finishCurrentActivity();
                        } else {
                            // Other error codes show the service's description with the error
                            // listener.
                            GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(errorCode,
                                    validateDeviceResp.getCommon().getResponseDescription(), null, getResources().getString(R.string.ok));
                            dialog.setCustomDialogFragmentListener(errorListener);
                            String tag = "Error on Response";
                            genericErrorDialogCommit(dialog, tag);
                        }
                    }
                } catch (Exception e) {
                    // Parse or routing failures show the invalid-response dialog, and the raw
                    // reply and exception are passed to writeToCrashlytics.
                    GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, null,
                            getResources().getString(R.string.ok));
                    dialog.setCustomDialogFragmentListener(errorListener);
                    String tag = "Error on Response";
                    genericErrorDialogCommit(dialog, tag);
                    //Write to server
                    writeToCrashlytics(result, e);
                }
            }
        }
    }

    /**
     * Builds a "SIM_COMPATIBILITY" qualification request listing two related resources, the SIM
     * card serial and the handset serial, and sends it with SimEsnCompatibilityNapListener
     * handling the reply.
     */
    private void performSimEsnCompatibilityNapRequest(String mdnSerialNumber, String simSerialNumber) {
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();

        tfLogger.add(this.getClass().toString(), "performSimEsnCompatibilityNapRequest", "serial number: " + mdnSerialNumber + " sim number: " + simSerialNumber);
        CommonRequestServiceQualification serviceQualificationRequest = new CommonRequestServiceQualification();
        serviceQualificationRequest.requestBuilderforServiceQualification(null, "SIM_COMPATIBILITY");

        RelatedResources relatedResource;
        ArrayList<RelatedResources> relatedResources = new ArrayList<>();
        // Each resource gets its own object; the variable is reused only to hold the second new
        // instance.
        relatedResource = new RelatedResources();
        relatedResource.setSerialNumber(simSerialNumber);
        relatedResource.setName("serialNumber");
        relatedResource.setType("SIM_CARD");
        relatedResources.add(relatedResource);

        relatedResource = new RelatedResources();
        relatedResource.setSerialNumber(mdnSerialNumber);
        relatedResource.setName("productSerialNumber");
        relatedResource.setType("HANDSET");
        relatedResources.add(relatedResource);
        serviceQualificationRequest.setRelatedResources(relatedResources);

        serviceQualificationRequest.setPriority(50);
        serviceQualificationRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(serviceQualificationRequest, new SimEsnCompatibilityNapListener());
    }


    /**
     * Handles BYOP eligibility replies. Success leads to a compatibility screen or phone
     * registration; failure codes drive 10-second retries, a switch from "TMO" to "VZW", a
     * not-compatible screen or an error dialog.
     */
    private class ByopESNQualificationListener implements RequestListener<String> {
        private String imeiMeidNumber;
        private String simNumber;
        private String carrier;
        private String zipcode;

        public ByopESNQualificationListener(String imeiMeidNumber, String simNumber, String carrier, String zipcode) {
            this.imeiMeidNumber = imeiMeidNumber;
            this.simNumber = simNumber;
            this.carrier = carrier;
            this.zipcode = zipcode;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Same failure handling as the other listeners: codes above -10 show an error dialog
            // with the errorListener.
            pd.stopCustomProgressDialog();
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            int errorCode = requestFailureExceptionCheck(spiceException);
            if (errorCode > -10) {//Got an Answer Display Error response
                if (errorCode == -1) {
                    errorCode = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                }
                GenericErrorDialogFragment gedf = new GenericErrorDialogFragment(errorCode, null, null,
                        getResources().getString(R.string.ok));
                gedf.setCustomDialogFragmentListener(errorListener);
                String tag = "Request Failed";
                genericErrorDialogCommit(gedf, tag);
            }
        }

        @Override
        public void onRequestSuccess(final String result) {
            pd.stopCustomProgressDialog();
            if (result == null) {
                //Internal problem - this if for unforseen conditions that should not happen
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                // A null reply shows an error dialog through doNothingErrorDialog instead of the
                // listener-based dialog used elsewhere.
                doNothingErrorDialog(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE);
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                try {
                    ResponseServiceQualificationBYOP getResponseFromServer = mapper.readValue(result, ResponseServiceQualificationBYOP.class);

                    // Success takes the device from the holder's validated ESN, so that value must
                    // already be set by an earlier screen; this also makes validatedDevice
                    // available to the phone register listener.
                    if (getResponseFromServer.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        validatedDevice = activationRequestDataHolder.getValidatedESN();
                        // A SIM whose carrier is "TMO" while the holder's carrier is "VZW" goes to
                        // the compatibility screen; any other SIM with a carrier goes on to phone
                        // registration, and a device without SIM data stops here.
                        if (validatedDevice.getSim() != null && validatedDevice.getSim().getCarrier().equals("TMO")
                                && activationRequestDataHolder.getActivationCarrier().equals("VZW")) {
                            Intent intent = new Intent(context, BYOPDeviceCompatibilityActivity.class);
                            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                            intent.putExtra("STANDALONEBYOP", false);
                            startActivity(intent);
                        } else if (validatedDevice.getSim() != null && validatedDevice.getSim().getCarrier() != null) {
                            // Registration uses the holder's SIM serial and carrier with the fixed
                            // zip code string.
                            performPhoneRegisterRequest(imeiMeidEntry.getText().toString(), activationRequestDataHolder.getActivationSimCardSerialNumber(), activationRequestDataHolder.getActivationCarrier(), "33178");
                        }
                    } else if (getResponseFromServer.getStatus().getResponseType().equals(ResponseStatus.FAILURE)) {
                        // Code 10013 for "TMO" schedules a retry after 10 seconds while
                        // retryCountTmo is at most 8; the progress view is shown during the wait
                        // and stopped before the new request creates its own.
                        if (getResponseFromServer.getStatus().getResponseCode().equals(Integer.toString(10013)) && retryCountTmo <= 8
                                && activationRequestDataHolder.getActivationCarrier().equals("TMO")) {
                            pd.startCustomProgressDialog();
                            // The delayed run reads the entry field and the holder when it fires,
                            // so edits made during the wait go into the retried request.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pd.stopCustomProgressDialog();
                                    retryCountTmo++;
                                    performByopEligibilityCoverageRequest(imeiMeidEntry.getText().toString(), activationRequestDataHolder.getActivationSimCardSerialNumber(), activationRequestDataHolder.getActivationCarrier(), "33178");
                                }
                            }, 10000);
                            retryCountTmo++;
                        } else {
                            // For carrier "TMO", any of the listed codes switches the holder's
                            // carrier to "VZW" and runs eligibility again at once. For example,
                            // "TMO" getting 11024 reruns as "VZW"; if "VZW" then also gets 11024,
                            // the next branch opens the not-compatible screen.
                            if (activationRequestDataHolder.getActivationCarrier().equals("TMO")
                                    && (getResponseFromServer.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11022)) || getResponseFromServer.getStatus().getResponseCode()
                                    .equalsIgnoreCase(Integer.toString(11024)) || getResponseFromServer.getStatus().getResponseCode()
                                    .equalsIgnoreCase(Integer.toString(11022)) || getResponseFromServer.getStatus().getResponseCode()
                                    .equalsIgnoreCase(Integer.toString(11047)) || getResponseFromServer.getStatus().getResponseCode()
                                    .equalsIgnoreCase(Integer.toString(11028)) || getResponseFromServer.getStatus().getResponseCode()
                                    .equalsIgnoreCase(Integer.toString(11049)) || getResponseFromServer.getStatus().getResponseCode()
                                    .equalsIgnoreCase(Integer.toString(11020)) || getResponseFromServer.getStatus().getResponseCode()
                                    .equalsIgnoreCase(Integer.toString(11029)))) {

                                activationRequestDataHolder.setActivationCarrier("VZW");
                                performByopEligibilityCoverageRequest(imeiMeidEntry.getText().toString(), activationRequestDataHolder.getActivationSimCardSerialNumber(),
                                        activationRequestDataHolder.getActivationCarrier(), "33178");
                            } else if (getResponseFromServer.getStatus().getResponseCode().equals(Integer.toString(10013)) && reTryCountVzw <= 8
                                    && activationRequestDataHolder.getActivationCarrier().equals("VZW")) {
                                // Code 10013 for "VZW" is retried the same way, bounded by
                                // reTryCountVzw instead.
                                activationRequestDataHolder.setActivationCarrier("VZW");
                                pd.startCustomProgressDialog();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        pd.stopCustomProgressDialog();
                                        reTryCountVzw++;
                                        performByopEligibilityCoverageRequest(imeiMeidEntry.getText().toString(), activationRequestDataHolder.getActivationSimCardSerialNumber(),
                                                activationRequestDataHolder.getActivationCarrier(), "33178");
                                    }
                                }, 10000);
                                reTryCountVzw++;
                            } else {
                                // For carrier "VZW", the same code list means the device cannot be
                                // used, and the not-compatible screen is opened with the holder
                                // and a fixed option string.
                                if (activationRequestDataHolder.getActivationCarrier().equals("VZW") && (getResponseFromServer.getStatus()
                                        .getResponseCode().equalsIgnoreCase(Integer.toString(11022))
                                        || getResponseFromServer.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11024))
                                        || getResponseFromServer.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11022))
                                        || getResponseFromServer.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11047))
                                        || getResponseFromServer.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11028))
                                        || getResponseFromServer.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11049))
                                        || getResponseFromServer.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11029))
                                        || getResponseFromServer.getStatus().getResponseCode().equalsIgnoreCase(Integer.toString(11020)))) {
                                    Intent intent = new Intent(context, BYOPDeviceNotCompatibleActivity.class);
                                    intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                                    intent.putExtra("DeviceCompatibilityOption", "DeviceNotCompatible");
                                    startActivity(intent);
                                } else {
                                    // Any other failure shows the service description under its
                                    // numeric code; a non-numeric code throws into the catch
                                    // below.
                                    GenericErrorDialogFragment gedf = new GenericErrorDialogFragment(Integer.parseInt(getResponseFromServer.getStatus().getResponseCode()), getResponseFromServer.getStatus().getResponseDescription(),
                                            null, getResources().getString(R.string.ok));
                                    gedf.setCustomDialogFragmentListener(errorListener);
                                    String tag = "Error on Response";
                                    genericErrorDialogCommit(gedf, tag);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse failures show the invalid-response dialog and pass the raw reply and
                    // exception to writeToCrashlytics.
                    GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null,
                            getResources().getString(R.string.ok), null);
                    dialog.setCustomDialogFragmentListener(errorListener);
                    String tag = "Error on Response";
                    genericErrorDialogCommit(dialog, tag);
                    //Write to server
                    writeToCrashlytics(result, e);
                }
            }
        }
    }

    /**
     * Shared error dialog listener: the negative button closes this screen, the positive one only
     * dismisses the dialog so the user can edit the number.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {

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
     * Negative opens DeviceTypeActivityLegacy; positive closes this screen.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener gotoActivationStartListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            Intent intent = new Intent(context, DeviceTypeActivityLegacy.class);
            startActivity(intent);
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            finish();
        }
    };

    /**
     * Used when SIM and handset are not compatible: positive clears the device data from the
     * holder and restarts at SIM collection with CLEAR_TOP and NEW_TASK; negative closes this
     * screen.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener gotoByopStartListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            finish();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            Intent intent = new Intent(context, BYOPSimCollectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Device data is cleared before the holder is put in the intent, so the next screen
            // gets the cleaned holder.
            activationRequestDataHolder.clearDeviceData();
            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
            startActivity(intent);
        }
    };

    /**
     * For hot flash messages: negative returns to DeviceTypeActivityLegacy with this screen named
     * as caller; positive only dismisses.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener hotFlashListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            Intent intent = new Intent(context, DeviceTypeActivityLegacy.class);
            intent.putExtra("Calling_Activity", "ByopImeiMEidEntryActivity");
            startActivity(intent);
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    /**
     * For cold flash messages after a SIM compatibility check: negative continues into
     * goToActivationFlow; positive only dismisses.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener coldFlashListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            goToActivationFlow();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    /**
     * For cold flash messages without a SIM check: a device that needs a SIM but has no SIM
     * record, or a SIM record with no ICCID, first goes to CollectSimcardActivity with carrier,
     * ESN and device saved in the holder; otherwise it continues into goToActivationFlow.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener coldFlashNoSimListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            if ((validatedDevice.isSimRequired() && validatedDevice.getSim() != null && (validatedDevice.getSim().getIccid() == null || validatedDevice.getSim().getIccid().isEmpty())) ||
                    (validatedDevice.isSimRequired() && validatedDevice.getSim() == null)) {
                Intent intent = new Intent(context, CollectSimcardActivity.class);
                if (validatedDevice.getSim() != null) {
                    activationRequestDataHolder.setActivationCarrier(validatedDevice.getSim().getCarrier());
                }
                activationRequestDataHolder.setActivationElectronicSerialNumber(validatedDevice.getDeviceEsn());
                activationRequestDataHolder.setValidatedESN(validatedDevice);
                intent.putExtra("Calling_Activity", "ByopImeiMEidEntryActivity");
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                startActivity(intent);
            } else {
                goToActivationFlow();
            }
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Copies carrier, ESN, ICCID and the device into the holder, then picks the next screen. SIM
     * needed and none known goes to SIM collection; a reserved line goes to
     * CollectAndCheckMinActivity; otherwise a voice-capable device goes to ActivationTypeActivity
     * and the rest to CollectZipActivity. Requires validatedDevice to be set.
     */
    private void goToActivationFlow() {
        if (validatedDevice.getSim() != null) {
            activationRequestDataHolder.setActivationCarrier(validatedDevice.getSim().getCarrier());
        }
        activationRequestDataHolder.setActivationElectronicSerialNumber(validatedDevice.getDeviceEsn());
        // The ICCID is copied only when the device needs a SIM and the reply has a non-empty one;
        // otherwise the holder keeps any SIM serial it already had.
        if (validatedDevice.isSimRequired() && validatedDevice.getSim() != null && validatedDevice.getSim().getIccid() != null && !validatedDevice.getSim().getIccid().isEmpty()) {
            activationRequestDataHolder.setActivationSimCardSerialNumber(validatedDevice.getSim().getIccid());
        }
        activationRequestDataHolder.setValidatedESN(validatedDevice);
        // The grouping is (SIM needed and no usable ICCID) and holder SIM serial empty. A SIM
        // serial already in the holder, for example one entered on an earlier screen, skips SIM
        // collection.
        if ((validatedDevice.isSimRequired() && validatedDevice.getSim() != null && (validatedDevice.getSim().getIccid() == null || validatedDevice.getSim().getIccid().isEmpty()) ||
                (validatedDevice.isSimRequired() && validatedDevice.getSim() == null)) && (activationRequestDataHolder.getActivationSimCardSerialNumber() == null || activationRequestDataHolder.getActivationSimCardSerialNumber().isEmpty())) {
            Intent intent = new Intent(context, CollectSimcardActivity.class);
            intent.putExtra("Calling_Activity", "ByopImeiMEidEntryActivity");
            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
            startActivity(intent);
        } else if (validatedDevice.getDeviceStatus().equals("DEVICE_USED") || validatedDevice.getDeviceStatus().equals("DEVICE_PASTDUE")) {
            // Used or past-due devices on a reserved line go to MIN collection with no layout; the
            // brand check adds masked-email and account ID extras for a dummy account.
            if (validatedDevice.isReservedLine()) {
                Intent intent = new Intent(context, CollectAndCheckMinActivity.class);
                intent.putExtra("Calling_Activity", "ByopImeiMEidEntryActivity");
                intent.putExtra("IS_LAYOUT_REQUIRED", false);
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                //Ui changes to display the email address without password field
                if(GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")) {
                    // Only this brand and a dummy account that has a masked email add the two
                    // extras.
                    if (validatedDevice.getValidatedDeviceAccountStatus().equals("DUMMY_ACCOUNT") && validatedDevice.hasMaskedEmail()) {
                        intent.putExtra("REAL_EMAIL_NULL_PASSWORD", validatedDevice.getMaskedEmail());
                        intent.putExtra("accountID", validatedDevice.getValidateDeviceAccountId());
                    }
                }
                startActivity(intent);
            } else {
                // Voice-capable devices choose an activation type and may close this screen
                // through finishCurrentActivity; others go to zip code collection.
                if (CommonUIUtilities.isDeviceVoiceCapable(validatedDevice.getDeviceType())) {
                    Intent intent = new Intent(context, ActivationTypeActivity.class);
                    intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                    startActivity(intent);
                    finishCurrentActivity();
                } else {
                    Intent intent = new Intent(context, CollectZipActivity.class);
                    intent.putExtra("Calling_Activity", "ByopImeiMEidEntryActivity");
                    intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                    startActivity(intent);
                }
            }
        } else if (validatedDevice.getDeviceStatus().equals("DEVICE_NEW") || validatedDevice.getDeviceStatus().equals("DEVICE_REFURBISH")) {
            // New or refurbished devices on a reserved line get IS_LAYOUT_REQUIRED true only when
            // voice capable. For example, a DEVICE_NEW voice-capable device not on a reserved line
            // goes to ActivationTypeActivity instead.
            if (validatedDevice.isReservedLine()) {
                Intent intent = new Intent(context, CollectAndCheckMinActivity.class);
                intent.putExtra("Calling_Activity", "ByopImeiMEidEntryActivity");
                if (CommonUIUtilities.isDeviceVoiceCapable(validatedDevice.getDeviceType())) {
                    intent.putExtra("IS_LAYOUT_REQUIRED", true);
                } else {
                    intent.putExtra("IS_LAYOUT_REQUIRED", false);
                }
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                startActivity(intent);
            } else {
                if (CommonUIUtilities.isDeviceVoiceCapable(validatedDevice.getDeviceType())) {
                    Intent intent = new Intent(context, ActivationTypeActivity.class);
                    intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                    startActivity(intent);
                    finishCurrentActivity();
                } else {
                    Intent intent = new Intent(context, CollectZipActivity.class);
                    intent.putExtra("Calling_Activity", "ByopImeiMEidEntryActivity");
                    intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                    startActivity(intent);
                }
            }
        } else {
            // Any other status skips the reserved-line check and splits only on voice capability.
            if (CommonUIUtilities.isDeviceVoiceCapable(validatedDevice.getDeviceType())) {
                Intent intent = new Intent(context, ActivationTypeActivity.class);
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                startActivity(intent);
                finishCurrentActivity();
            } else {
                Intent intent = new Intent(context, CollectZipActivity.class);
                intent.putExtra("Calling_Activity", "ByopImeiMEidEntryActivity");
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                startActivity(intent);
            }
        }
    }


    /**
     * Opens the terms page in WebViewActivity with its title, the configured terms link, an
     * action-bar flag and HomeActivity as parent.
     */
    public void termsandConditionsUrl() {

        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
        String title = this.getResources().getString(R.string.terms_conditions);
        intent.putExtra("Title", title);
        intent.putExtra("web view url", CommonUIGlobalValues.getTermsAndConditionsLink());
        intent.putExtra("WEBVIEW_ACTIONBAR", true);
        startActivity(intent);
    }

    /**
     * Registers the phone with IMEI/MEID, SIM serial, current brand, carrier and zip code;
     * PhoneRegisterListener handles the reply.
     */
    private void performPhoneRegisterRequest(String imeiMeidNumber, String simNumber, String carrier, String zipcode) {

        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();

        tfLogger.add(this.getClass().toString(), "performPhoneRegisterRequest", "IMEI/MEID number: " + imeiMeidNumber + " SIM Number: " + simNumber + " zipcode: " + zipcode + " carrier: " + carrier);
        ActivationPhoneRegister phoneRegisterRequest = new ActivationPhoneRegister(imeiMeidNumber, simNumber, GlobalLibraryValues.getBrand(), carrier, zipcode);
        phoneRegisterRequest.setPriority(50);
        phoneRegisterRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(phoneRegisterRequest, new PhoneRegisterListener());
    }

    /**
     * Closes this screen only on the auto-validate path, when the caller was DeviceTypeActivity
     * and the layout was hidden in onCreate; in every other case the screen stays on the back
     * stack.
     */
    private void finishCurrentActivity() {
        if (callingActivity != null) {
            if (callingActivity.equals("DeviceTypeActivity") && byopImeiEntryRootLayout.getVisibility() == View.INVISIBLE) {
                finish();
            }
        }
    }

    /**
     * Handles the phone register reply: success shows the device's flash message or continues into
     * goToActivationFlow; failures show error dialogs.
     */
    private class PhoneRegisterListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {

            pd.stopCustomProgressDialog();
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            int errorCode = requestFailureExceptionCheck(spiceException);
            if (errorCode > -10) {//Got an Answer Display Error response
                if (errorCode == -1) {
                    errorCode = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                }
                GenericErrorDialogFragment gedf = new GenericErrorDialogFragment(errorCode, null, null,
                        getResources().getString(R.string.ok));
                gedf.setCustomDialogFragmentListener(errorListener);
                String tag = "Request Failed";
                genericErrorDialogCommit(gedf, tag);
            }
        }

        @Override
        public void onRequestSuccess(final String result) {
            pd.stopCustomProgressDialog();

            if (result == null) {
                //Internal problem - this if for unforseen conditions that should not happen
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                doNothingErrorDialog(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE);
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                try {
                    ResponseEmpty getResponseFromServer = mapper.readValue(result, ResponseEmpty.class);
                    if (getResponseFromServer.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {

                        // Checks the holder's validated ESN, while the branches read
                        // validatedDevice; the eligibility listener assigned one from the other
                        // before sending this request, so both refer to the same device.
                        if (activationRequestDataHolder.getValidatedESN().getDeviceFlashMessage() != null) {
                            if (validatedDevice.getDeviceFlashMessage().getFlashHot()) {
                                CustomDialogFragment cdf = new CustomDialogFragment(getResources().
                                        getString(R.string.important_information), validatedDevice.getDeviceFlashMessage().getFlashText(), null, false,
                                        null, null, null, null, null, false, null,
                                        null, null, getResources().getString(R.string.finish_button), null,
                                        null, null, -1);
                                cdf.setCustomDialogFragmentListener(hotFlashListener);
                                cdf.show(getSupportFragmentManager(), "Success Response");
                            } else {
                                CustomDialogFragment cdf = new CustomDialogFragment(getResources().
                                        getString(R.string.important_information), validatedDevice.getDeviceFlashMessage().getFlashText(), null, false,
                                        null, null, null, null, null, false, null, null,
                                        null, getResources().getString(R.string.continue_button), null,
                                        null, null, -1);
                                cdf.setCustomDialogFragmentListener(coldFlashNoSimListener);
                                cdf.show(getSupportFragmentManager(), "Success Response");
                            }
                        } else {
                            goToActivationFlow();
                        }
                    } else {
                        // Failure replies show the service description under their numeric code.
                        GenericErrorDialogFragment gedf = new GenericErrorDialogFragment(Integer.parseInt(getResponseFromServer.getStatus().getResponseCode()), getResponseFromServer.getStatus().getResponseDescription(),
                                null, getResources().getString(R.string.ok));
                        gedf.setCustomDialogFragmentListener(errorListener);
                        String tag = "Error on Response";
                        genericErrorDialogCommit(gedf, tag);
                    }
                } catch (Exception e) {
                    GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, null,
                            getResources().getString(R.string.ok));
                    dialog.setCustomDialogFragmentListener(errorListener);
                    String tag = "Error on Response";
                    genericErrorDialogCommit(dialog, tag);
                    //Write to server
                    writeToCrashlytics(result, e);
                }
            }
        }
    }

    /**
     * Handles the SIM and handset compatibility reply: "qualified" leads on through flash messages
     * or a disclaimer screen; any other result offers a restart at SIM collection.
     */
    private class SimEsnCompatibilityNapListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pd.stopCustomProgressDialog();
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            int errorCode = requestFailureExceptionCheck(spiceException);
            if (errorCode > -10) {//Got an Answer Display Error response
                if (errorCode == -1) {
                    errorCode = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                }
                GenericErrorDialogFragment gedf = new GenericErrorDialogFragment(errorCode, null, null,
                        getResources().getString(R.string.ok));
                gedf.setCustomDialogFragmentListener(errorListener);
                String tag = "Request Failed";
                genericErrorDialogCommit(gedf, tag);
            }
        }

        @Override
        public void onRequestSuccess(final String result) {
            pd.stopCustomProgressDialog();
            if (result == null) {
                //Internal problem - this if for unforseen conditions that should not happen
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                doNothingErrorDialog(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE);
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                try {
                    ResponseServiceQualification getResponseFromServer = mapper.readValue(result, ResponseServiceQualification.class);
                    if (getResponseFromServer.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        // This local variable shadows the qualificationResult field, so the field
                        // read by the Continue button is not changed here.
                        String qualificationResult = getResponseFromServer.getResponse().getQualificationResult();
                        if (qualificationResult.equals("qualified")) {
                            // A new device that needs a SIM whose carrier is "VZW" goes to the
                            // disclaimer screen with the SIM carrier and the device MIN as extras.
                            if (validatedDevice.getDeviceStatus().equals("DEVICE_NEW") && validatedDevice.isSimRequired() && validatedDevice.getSim() != null && validatedDevice.getSim().getCarrier().equals("VZW")) {
                                Intent intent = new Intent(context, BYOPActiveDeviceDisclaimerActivity.class);
                                activationRequestDataHolder.setValidatedESN(validatedDevice);
                                intent.putExtra("Sim_Carrier", "VZW");
                                intent.putExtra("Min", validatedDevice.getDeviceMin());
                                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                                startActivity(intent);
                            } else {
                                // Hot flashes use hotFlashListener; cold flashes here use
                                // coldFlashListener, which continues into goToActivationFlow
                                // without the extra SIM check.
                                if (validatedDevice.getDeviceFlashMessage() != null) {
                                    if (validatedDevice.getDeviceFlashMessage().getFlashHot()) {
                                        CustomDialogFragment cdf = new CustomDialogFragment(getResources().
                                                getString(R.string.important_information), validatedDevice.getDeviceFlashMessage().getFlashText(), null, false,
                                                null, null, null, null, null, false, null,
                                                null, null, getResources().getString(R.string.finish_button), null,
                                                null, null, -1);
                                        cdf.setCustomDialogFragmentListener(hotFlashListener);
                                        cdf.show(getSupportFragmentManager(), "Success Response");
                                    } else {
                                        CustomDialogFragment cdf = new CustomDialogFragment(getResources().
                                                getString(R.string.important_information), validatedDevice.getDeviceFlashMessage().getFlashText(), null, false,
                                                null, null, null, null, null, false, null,
                                                null, null, getResources().getString(R.string.continue_button), null,
                                                null, null, -1);
                                        cdf.setCustomDialogFragmentListener(coldFlashListener);
                                        cdf.show(getSupportFragmentManager(), "Success Response");
                                    }
                                } else {
                                    goToActivationFlow();
                                }
                            }
                        } else {
                            // Any result other than "qualified" shows the incompatibility error
                            // with gotoByopStartListener, so confirming restarts SIM collection
                            // with cleared device data.
                            GenericErrorDialogFragment gedf = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90240_ESN_IMEIMEID_INCOMPATIBLE, null, null,
                                    getResources().getString(R.string.ok));
                            gedf.setCustomDialogFragmentListener(gotoByopStartListener);
                            String tag = "Error on Response";
                            genericErrorDialogCommit(gedf, tag);
                        }
                    } else {
                        // Failure replies show the service description under their numeric code.
                        GenericErrorDialogFragment gedf = new GenericErrorDialogFragment(Integer.parseInt(getResponseFromServer.getStatus().getResponseCode()), getResponseFromServer.getStatus().getResponseDescription(),
                                null, getResources().getString(R.string.ok));
                        gedf.setCustomDialogFragmentListener(errorListener);
                        String tag = "Error on Response";
                        genericErrorDialogCommit(gedf, tag);
                    }
                } catch (Exception e) {
                    // Parse failures show the invalid-response dialog and pass the raw reply and
                    // exception to writeToCrashlytics.
                    GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, null,
                            getResources().getString(R.string.ok));
                    dialog.setCustomDialogFragmentListener(errorListener);
                    String tag = "Error on Response";
                    genericErrorDialogCommit(dialog, tag);
                    //Write to server
                    writeToCrashlytics(result, e);
                }
            }
        }
    }
}
