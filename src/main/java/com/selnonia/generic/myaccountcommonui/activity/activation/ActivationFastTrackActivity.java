/*
 * Checks this device for quick activation and then hands off to another screen. It copies the
 * launch extras into a new ActivationRequestDataHolder and reads the SIM serial and ESN from the
 * device. If both are empty it opens the fallback device-type screen; otherwise it sends a
 * validate-device request through the application's spice manager. The inner listener parses the
 * JSON reply with Jackson. Based on response type, carrier, device status, brand and SIM
 * requirement, it adds values to the holder and sends it to the IMEI/MEID entry, activate-device
 * or fallback screen. The onStart flag finishes the activity when it is shown again, so it acts as
 * a pass-through.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidatedDevice;
import com.selnonia.generic.myaccountlibrary.restrequest.ValidateDeviceRequest;

public class ActivationFastTrackActivity extends BaseUIActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Runtime class name, used as the log tag when the validation request is sent.
     */
    private final String TAG = this.getClass().getName();
    private CustomProgressView pd;
    private Context context;
    private String[] osStrings;
    private ActivationRequestDataHolder activationRequestDataHolder;
    private LoyaltyRewardsInfo loyaltyRewardsInfo;
    private boolean isLoyaltyRewardsEnrolled;
    private CustomDialogFragment customDialog = new CustomDialogFragment();
    /**
     * Starts true and is cleared at the end of the first onStart. Any later onStart, such as
     * coming back from a screen this activity opened, finishes it.
     */
    private Boolean isFirstExecution=true;
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
            finish();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
            finish();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activationRequestDataHolder = new ActivationRequestDataHolder();

        Bundle getBundle = this.getIntent().getExtras();
        // The activity needs launch extras. The "" default makes a missing key count as empty, so
        // the holder's status is set only when the extra holds text.
        if (!getBundle.getString("device_status_for_account_creation", "").isEmpty()) {
            activationRequestDataHolder.setDeviceStatusForAccountCreation(getBundle.getString("device_status_for_account_creation"));
        }

        // The loyalty values go into the holder before either path below passes it on.
        loyaltyRewardsInfo = getBundle.getParcelable("loyaltyRewardsInfo");
        isLoyaltyRewardsEnrolled = getBundle.getBoolean("isLoyaltyRewardsEnrolled");
        activationRequestDataHolder.setLoyaltyRewardsInfo(loyaltyRewardsInfo);
        activationRequestDataHolder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);

        // Both values are tested with isEmpty below, so they must be non-null strings; empty means
        // the device gave nothing usable.
        String sim = CommonUIGlobalValues.getSimSerialNumber();
        String esn = CommonUIGlobalValues.getEsnFromDevice();

        // With neither identifier there is nothing to validate, so no request is sent and the
        // fallback screen opens directly.
        if (sim.isEmpty() && esn.isEmpty()) {
            navigateToInvalidOutput();
        } else {
            performValidateHostDeviceForFastTrackActivation(sim, esn);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Close this screen when the user comes back to it
        if (!isFirstExecution) {
            finish();
        }
        isFirstExecution = false;
    }

    public void performValidateHostDeviceForFastTrackActivation(String sim, String esn) {
        tfLogger.add(TAG, "performValidateHostDeviceForFastTrackActivation", "sim: " + sim + "esn" + esn);
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        ValidateDeviceRequest validateDeviceRequest;
        // The SIM wins over the ESN. With sim "8901" and esn "A1" the request carries only the
        // SIM; with sim "" it carries the ESN and null as the first argument.
        if (sim != null && !sim.isEmpty()) {
            validateDeviceRequest = new ValidateDeviceRequest(sim);
        } else {
            validateDeviceRequest = new ValidateDeviceRequest(null, esn);
        }
        // A null retry policy tells RoboSpice not to retry, so a single failure goes straight to
        // onRequestFailure.
        validateDeviceRequest.setPriority(100);
        validateDeviceRequest.setRetryPolicy(null);
        // The listener keeps sim so its branches can tell whether the check was made by SIM.
        MyApplication.getInstance().getSpiceManager().execute(validateDeviceRequest, new validateHostDeviceForFastTrackActivationListener(sim));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        parent.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Both callbacks first stop the progress view that was started just before the request was
     * executed.
     */
    private class validateHostDeviceForFastTrackActivationListener implements RequestListener<String> {
        private String sim;

        public validateHostDeviceForFastTrackActivationListener(String sim) {
            this.sim = sim;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pd.stopCustomProgressDialog();
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            // Whatever requestFailureExceptionCheck does with the exception, the fallback screen
            // opens afterwards.
            requestFailureExceptionCheck(spiceException);
            navigateToInvalidOutput();
        }

        @Override
        public void onRequestSuccess(String deviceServiceResponseString) {
            pd.stopCustomProgressDialog();
            // An empty reply is handled like an invalid device.
            if (deviceServiceResponseString == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + null);
                navigateToInvalidOutput();
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + deviceServiceResponseString);

            ObjectMapper objectMapper = new ObjectMapper();
            // Fields in the reply that ResponseValidatedDevice lacks are skipped instead of
            // failing the parse.
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseValidatedDevice deviceResponse = objectMapper.readValue(deviceServiceResponseString, ResponseValidatedDevice.class);
                // Any response type other than SUCCESS goes to the fallback screen.
                if (deviceResponse.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    // A check by SIM that returned no device ESN means only the SIM is known. For
                    // carrier "VZW", the carrier and ICCID are stored, the user is sent to enter
                    // the IMEI/MEID, and this activity finishes at once.
                    if (!this.sim.isEmpty() && deviceResponse.getResponse().getDeviceEsn().isEmpty() && deviceResponse.getResponse().getSim().getCarrier().equals("VZW")) {
                        Intent intent = new Intent(context, BYOPImeiMeidEntryActivity.class);
                        intent.putExtra("Calling_Activity", "ActivationFastTrackActivity");
                        activationRequestDataHolder.setActivationCarrier(deviceResponse.getResponse().getSim().getCarrier());
                        activationRequestDataHolder.setActivationSimCardSerialNumber(deviceResponse.getResponse().getSim().getIccid());
                        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                        startActivity(intent);
                        finish();
                    } else if (!this.sim.isEmpty() && deviceResponse.getResponse().getDeviceEsn().isEmpty() && !deviceResponse.getResponse().getSim().getCarrier().equals("VZW")) {
                        navigateToInvalidOutput();
                    } else {
                        // Reached when an ESN came back or the check was by ESN. Only the four
                        // listed statuses may go on: "DEVICE_USED" passes, while any other value
                        // falls back.
                        if (deviceResponse.getResponse().getDeviceStatus().equals("DEVICE_NEW") || deviceResponse.getResponse().getDeviceStatus().equals("DEVICE_USED") || deviceResponse.getResponse().getDeviceStatus().equals("DEVICE_PASTDUE") || deviceResponse.getResponse().getDeviceStatus().equals("DEVICE_REFURBISH")) {
                            // The device brand must equal the app's brand or be "GENERIC".
                            if (deviceResponse.getResponse().getBrand().equals(GlobalLibraryValues.getBrand()) || deviceResponse.getResponse().getBrand().equals("GENERIC")) {
                                // A device that needs a SIM but came back without one cannot go
                                // on.
                                if (deviceResponse.getResponse().isSimRequired() && deviceResponse.getResponse().getSim() == null) {
                                    navigateToInvalidOutput();
                                } else {
                                    // The validated ESN is the only value this branch adds to the
                                    // holder before passing it on.
                                    activationRequestDataHolder.setActivationElectronicSerialNumber(deviceResponse.getResponse().getDeviceEsn());

                                    navigateToSelectDeviceType();
                                }
                            } else {
                                navigateToInvalidOutput();
                            }
                        } else {
                            navigateToInvalidOutput();
                        }
                    }
                } else {
                    navigateToInvalidOutput();
                }
            } catch (Exception e) {
                writeToCrashlytics(deviceServiceResponseString, e);
                navigateToInvalidOutput();
            }
        }
        }
    }

    /**
     * Unlike the IMEI/MEID path, this does not finish the activity; when the user returns, onStart
     * finishes it.
     */
    private void navigateToSelectDeviceType() {
        Intent intent = new Intent(context, ActivateDeviceActivity.class);
        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        intent.putExtra("Calling_Activity", "ActivationFastTrackActivity");
        intent.putExtra("IS_LAYOUT_REQUIRED", true);
        startActivity(intent);
    }

    /**
     * Fallback for each rejected or failed case. It still carries the holder, so the loyalty
     * values and any device status set in onCreate travel on.
     */
    private void navigateToInvalidOutput() {
        Intent intent = new Intent(context, DeviceTypeActivityLegacy.class);
        intent.putExtra("Calling_Activity", "ActivationFastTrackActivity");
        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        startActivity(intent);
    }
}
