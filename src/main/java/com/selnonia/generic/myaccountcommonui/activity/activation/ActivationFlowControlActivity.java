/*
 * Has no view of its own and works as a controller. onCreate starts CollectPinActivity for a
 * result, onActivityResult takes back the updated data holder and sends one service-order request
 * through the shared SpiceManager, and ActivationListener then opens the order summary or shows an
 * error dialog. The data holder is the state all these steps share, and the copy returned by the
 * PIN screen replaces it. Every error dialog uses errorListener, so any button on it ends this
 * activity.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Intent;
import android.os.Bundle;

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
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceOrder;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonServiceOrderRequestV2;

/**
 * Runs the activation plan chosen by the qualification (no layout of its own): collects the airtime
 * PIN (CollectPinActivity), activates the device with it as a new line of the account and shows the
 * receipt (OrderSummaryActivationActivityV2).
 */
public class ActivationFlowControlActivity extends BaseUIActivity {

    /**
     * Request code for the PIN screen. onActivityResult also expects the literal result code 51
     * from that screen on success.
     */
    private static final int COLLECT_PIN = 51;
    /**
     * Starts as the launching intent's DATA_HOLDER extra. The launching intent must carry extras,
     * or getExtras returns null and onCreate throws.
     */
    private ActivationRequestDataHolder activationRequestDataHolder;
    /**
     * A new dialog is made for each request and stopped by whichever listener callback runs first.
     */
    private CustomProgressView pd;

    /**
     * Both buttons finish this activity, so after any error the user is back on the screen beneath
     * it.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            finish();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activationRequestDataHolder = getIntent().getExtras().getParcelable("DATA_HOLDER");
        // Only on a first start. After the activity is recreated, the PIN screen is already open
        // and its result is still delivered here.
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, CollectPinActivity.class);
            intent.putExtra("Calling_Activity", "ActivationFlowControlActivity");
            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
            startActivityForResult(intent, COLLECT_PIN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored and this activity stays open.
        if (requestCode != COLLECT_PIN) return;
        // The request is sent only when the result code is 51 and an intent came back. A cancel
        // (0), any other code, or no data finishes this activity without a request.
        if (resultCode == 51 && data != null) {
            // The holder returned by the PIN screen replaces the original, so the request carries
            // what was entered there.
            activationRequestDataHolder = data.getParcelableExtra("DATA_HOLDER");
            performActivationRequest();
        } else {
            finish();
        }
    }

    private void performActivationRequest() {
        tfLogger.add(getClass().toString(), "performActivationRequest", "esn: " + activationRequestDataHolder.getActivationElectronicSerialNumber());
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        // A holder with no flow action type is sent as ACTIVATION; otherwise its own type is used
        // as it is.
        CommonServiceOrderRequestV2 request = new CommonServiceOrderRequestV2(activationRequestDataHolder.getFlowActionType() == null
                ? "ACTIVATION" : activationRequestDataHolder.getFlowActionType());
        request.requestBuilderforServiceOrderActivation(activationRequestDataHolder);
        request.setOrderDate(CommonUIUtilities.getCurrentDateandTime());
        request.setPriority(50);
        // With no retry policy set, a failed order is not sent again, so onRequestFailure runs
        // once for it.
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new ActivationListener());
    }

    private class ActivationListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pd.stopCustomProgressDialog();
            // requestFailureExceptionCheck turns the failure into a code. -1 becomes the
            // server-failure dialog, other codes above -10 are shown as they are, and -10 or lower
            // shows nothing here. For example, -12 leaves this invisible activity open with no
            // message.
            int code = requestFailureExceptionCheck(spiceException);
            if (code > -10) {
                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(code == -1 ? GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE : code, null, null, getString(R.string.ok));
                dialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(dialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String result) {
            pd.stopCustomProgressDialog();
            tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);
            try {
                ObjectMapper mapper = new ObjectMapper();
                // Unknown reply fields are skipped, so only unreadable JSON or a missing required
                // part reaches the catch.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                ResponseServiceOrder response = mapper.readValue(result, ResponseServiceOrder.class);
                // A null status or response type throws NullPointerException here, and the catch
                // below turns it into the invalid-response dialog.
                if (response.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    // The account has a new line: its cached details are stale.
                    CommonUIGlobalValues.setAllAccountCachesInvalid();
                    Intent intent = new Intent(ActivationFlowControlActivity.this, OrderSummaryActivationActivityV2.class);
                    // The summary gets the order items and the billing account from the reply,
                    // plus two values from the holder.
                    intent.putParcelableArrayListExtra("ORDER_ITEMS_ARRAY_LIST", response.getResponse().getOrderItems());
                    intent.putExtra("BILLING_ACCOUNT_DETAILS", response.getResponse().getBillingAccountResponseV2());
                    intent.putExtra("isLoyaltyRewardsEnrolled", activationRequestDataHolder.isLoyaltyRewardsEnrolled());
                    intent.putExtra("qualtrics_device", activationRequestDataHolder.getValidatedESN());
                    startActivity(intent);
                    // Finishing here means Back from the summary does not return to this screen,
                    // which has no view.
                    finish();
                } else {
                    // The dialog shows the reply's own code and description. A code that is not a
                    // number throws NumberFormatException, which is caught and shown as an invalid
                    // response.
                    GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(Integer.parseInt(response.getStatus().getResponseCode()),
                            response.getStatus().getResponseDescription(), null, getString(R.string.ok));
                    dialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(dialog, "Error on Response");
                }
            } catch (Exception e) {
                GenericErrorDialogFragment dialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, null, getString(R.string.ok));
                dialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(dialog, "Invalid Response");
                // The raw reply and the exception are written to the crash log after the dialog is
                // shown.
                writeToCrashlytics(result, e);
            }
        }
    }
}
