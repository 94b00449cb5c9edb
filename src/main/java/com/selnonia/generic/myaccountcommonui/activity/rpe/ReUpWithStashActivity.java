/*
 * Shows the reserved PIN cards of one device as a list and lets a card be moved to the top of that
 * reserve. onCreate restores the redemption data holder, from saved state or else from the launch
 * extras, and builds the device label from the first order item's device. If an account id is
 * present it starts the list request. Until a response arrives, the list shows placeholder rows
 * taken from string-array resources. ReservePinCardListener parses the reply, stores the first
 * card on the holder, replaces reservePinCardList and rebuilds the list.
 * performMoveReservePinCardToTopRequest reads its card from that same list, and a successful move
 * reloads the list through the same request.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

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
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseReservePinCardList;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restrequest.ReservePinCardToTopRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.ReservePinCardsRequest;

import java.util.ArrayList;
import java.util.List;

public class ReUpWithStashActivity extends BaseUIActivity {

    /**
     * Progress view for the request now running. Each request method replaces it, and both
     * listeners stop whichever instance is current when their callback arrives.
     */
    private CustomProgressView pd;
    /**
     * Holds this activity itself; it is the context handed to each new adapter.
     */
    private Context context;

    /**
     * A default-constructed list object is in place before any response, so the first
     * updateReservePincardList call in onCreate has something to read. ReservePinCardListener
     * replaces it with the parsed response.
     */
    private ResponseReservePinCardList.ReservePinCardList reservePinCardList = new ResponseReservePinCardList.ReservePinCardList();
    /**
     * Rows for the adapter; cleared and refilled on every call to updateReservePincardList.
     */
    private List<ReUpStashListModel> rowItems;
    /**
     * Stays false until a successful list response, and is then set to true. It is passed to each
     * adapter, so the adapter can tell real rows from resource placeholders.
     */
    private boolean isValuesPopulated = false;
    private String parentClass;
    private String deviceNickName;
    private String simMdn;
    private String esn;
    private ListView reUpStashListView;
    /**
     * Comes from the launch extras, or from saved state on re-creation. ReservePinCardListener
     * sets its reserve PIN card, and it is passed to every adapter, so all of them share one
     * instance.
     */
    private RedemptionRequestDataHolder redemptionRequestDataHolder;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_reup_with_stash);

        // The launch extras are read on every creation, including re-creation, because
        // PARENT_CLASS comes only from here.
        final Bundle extras = getIntent().getExtras();
        parentClass = extras.getString("PARENT_CLASS");

        // Saved state takes precedence over the intent, so a holder whose reserve card was already
        // set by a response survives re-creation.
        if (savedInstanceState != null) {
            redemptionRequestDataHolder = savedInstanceState.getParcelable("REDEMPTION_REQUEST_DATA_HOLDER");
        } else {
            //get the data from the parcelablw
            redemptionRequestDataHolder = extras.getParcelable("DATA_HOLDER");
        }

        // Only the first order item's device supplies the name, number and ESN for the screen and
        // both requests.
        final Device device = redemptionRequestDataHolder.getOrderItems().get(0).getDevice();

        // For a device in a group, the group name is used in place of the device's own nickname.
        if (device.isInGroup()) {
            deviceNickName = device.getGroup().getGroupName();
        } else {
            deviceNickName = device.getDeviceNickName();
        }

        // A name of 20 or more characters is cut to its first 19 plus "..". A 25-character name
        // becomes 21 characters, and a name of exactly 20 also becomes 19 plus "..".
        if (deviceNickName.length() >= 20) {
            deviceNickName = deviceNickName.substring(0, 19) + ".."; //Check if Device Nickname is too long.
        }

        simMdn = device.getDeviceMin();
        esn = device.getDeviceEsn();

        // Without an account id no request is made, and the list keeps the placeholder rows built
        // below.
        if(GlobalOauthValues.isAccountIdPresent()) {
            performReservePinCardListRequest(simMdn, esn);
        }

        // Setup default toolbar
        setActionBarToolBar(getResources().getString(R.string.reupwithstash_activity_title));

        final TextView deviceNickNameTextView = (TextView) findViewById(R.id.sim_nickname_text);
        final Button reUpBackHomeButton = (Button) findViewById(R.id.reupstash_backhome);

        // updateReservePincardList sets the adapter on this view, so it must be assigned before
        // that method first runs at the end of onCreate.
        reUpStashListView = (ListView) findViewById(R.id.reupstash_list);

        reUpBackHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHome();
            }
        });


        // A device with no SIM passes an empty ICCID instead of reading it from a null SIM.
        final String deviceNickNameAndMdn = CommonUIUtilities.getDeviceNickName(deviceNickName, simMdn, esn,
                (device.getSim() == null ? "" : device.getSim().getIccid()), device.getDeviceType());
        deviceNickNameTextView.setText(deviceNickNameAndMdn);

        // The same label text and the ESN are used for the accessibility description of the
        // nickname view.
        setContentDescriptionForNickName(deviceNickNameTextView, deviceNickNameAndMdn, esn);

        // Must exist before the first updateReservePincardList call, which clears and fills it.
        rowItems = new ArrayList<>();

        updateReservePincardList();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the key that onCreate checks first, so the holder, with any reserve card
        // set on it, is restored after re-creation.
        outState.putParcelable("REDEMPTION_REQUEST_DATA_HOLDER", redemptionRequestDataHolder);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 gets further handling, by onActivityResultR01R02Mixed; other codes
        // go only to the superclass.
        if ( requestCode == 1 ) {onActivityResultR01R02Mixed(resultCode, data);}
    }

    /**
     * Going home here only finishes this activity and returns to whatever screen is beneath it.
     */
    private void goToHome() {
        finish();
    }

    /**
     * Rebuilds every row from the current reservePinCardList. When it holds cards, six parallel
     * arrays are filled with one entry per card. When it holds none, the arrays come from
     * resources. A new adapter is then set on the list view.
     */
    private void updateReservePincardList() {

        rowItems.clear();

        final int numReservePinCards = reservePinCardList.getReservePinCard().size();

        String[] dataPlanDescriptions1;
        String[] dataPlanDescriptions2;
        String[] dataPlanDescriptions3;
        String[] dataPlanDescriptions4;
        String[] dataPlanDays;
        String[] dataPlanAmounts;

        // With three cards, every array has length 3, and row i takes field i from each array.
        if (numReservePinCards > 0) {
            dataPlanDescriptions1 = new String[numReservePinCards];
            dataPlanDescriptions2 = new String[numReservePinCards];
            dataPlanDescriptions3 = new String[numReservePinCards];
            dataPlanDescriptions4 = new String[numReservePinCards];
            dataPlanDays = new String[numReservePinCards];
            dataPlanAmounts = new String[numReservePinCards];

            for (int i = 0; i < numReservePinCards; i++) {
                dataPlanDescriptions1[i] = reservePinCardList.getReservePinCard().get(i).getRpServicePlanDesc();
                dataPlanDescriptions2[i] = reservePinCardList.getReservePinCard().get(i).getRpServicePlanDesc2();
                dataPlanDescriptions3[i] = reservePinCardList.getReservePinCard().get(i).getRpServicePlanDesc3();
                dataPlanDescriptions4[i] = reservePinCardList.getReservePinCard().get(i).getRpServicePlanDesc4();
                dataPlanDays[i] = reservePinCardList.getReservePinCard().get(i).getRpServiceDays();

                dataPlanAmounts[i] = String.valueOf(reservePinCardList.getReservePinCard().get(i).getRpPrice());
            }
        } else {
            /**
             * Initialize array with values
             */
            dataPlanDescriptions1 = getResources().getStringArray(R.array.stashDataPlanText);
            dataPlanDescriptions2 = getResources().getStringArray(R.array.stashDataPlan);
            dataPlanDescriptions3 = getResources().getStringArray(R.array.stashDataPlan);
            dataPlanDescriptions4 = getResources().getStringArray(R.array.stashDataPlan);
            dataPlanDays = getResources().getStringArray(R.array.stashDataPlan);
            dataPlanAmounts = getResources().getStringArray(R.array.stashDataPlanAmount);
        }

        // The loop bound is the length of dataPlanDescriptions2; every other array is indexed with
        // the same i.
        for (int i = 0; i < dataPlanDescriptions2.length; i++) {
            ReUpStashListModel item = new ReUpStashListModel(dataPlanDescriptions1[i], dataPlanDescriptions2[i], dataPlanDescriptions3[i], dataPlanDescriptions4[i], dataPlanDays[i], dataPlanAmounts[i]);
            rowItems.add(item);
        }

        // A fresh adapter is built on each update, not an existing one refreshed. It receives the
        // shared holder and the current populated flag before it is attached.
        final ReUpWithStashAdapter adapter = new ReUpWithStashAdapter(context, rowItems, redemptionRequestDataHolder);
        adapter.notifyDataSetChanged();
        adapter.setValuesPopulated(isValuesPopulated);
        reUpStashListView.setAdapter(adapter);
    }

    /**
     * Shows a progress view and queues the list request on the application's spice manager. The
     * reply goes to ReservePinCardListener, which stops the progress view and either rebuilds the
     * list or shows an error dialog.
     */
    private void performReservePinCardListRequest(String simMdn, String esn) {

        tfLogger.add(getClass().toString(), "performReservePinCardListRequest", " simMdn: " + simMdn + " esn: " + esn);
        pd = new CustomProgressView(this, true);
        pd.startCustomProgressDialog();

        ReservePinCardsRequest request = new ReservePinCardsRequest(simMdn, esn);
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new ReservePinCardListener());
    }

    /**
     * Public entry that moves the card at listPosition to the top. The position must be a valid
     * index into the loaded reservePinCardList. With no cards loaded, get throws before any
     * request is sent. A successful reply triggers a full list reload.
     */
    public void performMoveReservePinCardToTopRequest(int listPosition) {

        tfLogger.add(getClass().toString(), "performMoveReservePinCardToTopRequest", " position: " + listPosition);
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();

        final String rpPinCard = reservePinCardList.getReservePinCard().get(listPosition).getRpPinCard();

        ReservePinCardToTopRequest request = new ReservePinCardToTopRequest(simMdn, esn, rpPinCard);
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new ReservePinCardToTopListener());
    }

    /**
     * Default listener for the error dialogs: the left button finishes the activity, and the right
     * button only closes the dialog.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            goToHome();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Used only for error 10800. Its right button retries by starting a new list request, then at
     * once rebuilds the rows from the list already held; the response rebuilds them again when it
     * arrives.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorDialogListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            goToHome();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
            performReservePinCardListRequest(simMdn, esn);
            updateReservePincardList();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Handles the reply to the reserve PIN card list request.
     */
    private class ReservePinCardListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());

            pd.stopCustomProgressDialog();
            // Codes of -10 or lower show no dialog at all. A code of -1 is shown as 90015, and any
            // other code from -9 upward is shown as it is. For example, -1 gives a 90015 dialog
            // and -10 gives none.
            int errorCode = requestFailureExceptionCheck(spiceException);

            if (errorCode > -10) {
                if (errorCode == -1) {
                    errorCode = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                }

                GenericErrorDialogFragment errorFragment = new GenericErrorDialogFragment(errorCode, null, getResources().getString(R.string.ok), null);
                errorFragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorFragment, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(final String result) {

            pd.stopCustomProgressDialog();

            // A null body is treated as an invalid response and shown as error 90014.
            if (result == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);

                final GenericErrorDialogFragment errorFragment = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, getResources().getString(R.string.ok), null);
                errorFragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorFragment, "Response Result null");
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);

                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES); //To ignore unknown properties in the json string.

                try {
                    ResponseReservePinCardList reservePinCardListTemp = mapper.readValue(result, ResponseReservePinCardList.class);

                    // Only a SUCCESS response type reaches validation and the list update. Any
                    // other type is handled by its numeric response code.
                    if (reservePinCardListTemp.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        reservePinCardListTemp.validateReservePinCardList();

                        // The first reserved card becomes the holder's selected card. This
                        // requires at least one card in the response; an empty list throws here,
                        // before the current list is replaced, and the catch below shows error 90014.
                        redemptionRequestDataHolder.setReservePinCard(reservePinCardListTemp.getResponse().getReservePinCard().get(0));
                        // The list is replaced and the flag set before updateReservePincardList
                        // runs, so the rebuilt adapter sees both.
                        reservePinCardList = reservePinCardListTemp.getResponse();
                        isValuesPopulated = true;
                        updateReservePincardList();
                    } else {
                        // A response code that is not numeric throws NumberFormatException here,
                        // and the catch below turns it into error 90014.
                        final int responseCode = Integer.parseInt(reservePinCardListTemp.getCommon().getResponseCode());

                        // Codes 10100 and 10700 also invalidate the account caches
                        switch (responseCode) {
                            case GenericErrorDialogFragment.ERROR_10100_DEVICE_NOT_FOUND:
                                final GenericErrorDialogFragment errorFragment1 = new GenericErrorDialogFragment(responseCode,
                                        reservePinCardListTemp.getCommon().getResponseDescription(),
                                        getResources().getString(R.string.ok), null);
                                errorFragment1.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(errorFragment1, "Error on Response");

                                CommonUIGlobalValues.setAllAccountCachesInvalid();
                                break;

                            case GenericErrorDialogFragment.ERROR_10700_NO_PINS_IN_RESERVE:
                                final GenericErrorDialogFragment errorFragment2 = new GenericErrorDialogFragment(responseCode,
                                        reservePinCardListTemp.getCommon().getResponseDescription(),
                                        getResources().getString(R.string.ok), null);
                                errorFragment2.setCustomDialogFragmentListener(errorListener);
                                // This case shows its dialog directly through the support fragment
                                // manager, while the other cases use genericErrorDialogCommit.
                                errorFragment2.show(getSupportFragmentManager(), "Error on Response");

                                CommonUIGlobalValues.setAllAccountCachesInvalid();
                                break;

                            default:

                                final GenericErrorDialogFragment errorFragment3 = new GenericErrorDialogFragment(responseCode,
                                        reservePinCardListTemp.getCommon().getResponseDescription(),
                                        getResources().getString(R.string.ok), null);
                                errorFragment3.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(errorFragment3, "Error on Response");
                                break;
                        }
                    }

                } catch (Exception e) {

                    // Any exception from parsing, validation or the update lands here, including a
                    // SUCCESS reply with no cards. The current list is left as it was.
                    tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                    final GenericErrorDialogFragment errorFragment = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, getResources().getString(R.string.ok), null);
                    errorFragment.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(errorFragment, "Invalid Response");

                    MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                }

            }


        }
    }

    /**
     * Handles the reply to the move-to-top request. Success carries no data of its own, so the
     * list is fetched again to show the new order.
     */
    private class ReservePinCardToTopListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {

            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            pd.stopCustomProgressDialog();

            int errorCode = requestFailureExceptionCheck(spiceException);

            if (errorCode > -10) {
                if (errorCode == -1) {
                    errorCode = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                }

                GenericErrorDialogFragment errorFragment = new GenericErrorDialogFragment(errorCode, null, getResources().getString(R.string.ok), null);
                errorFragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorFragment, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(final String result) {

            pd.stopCustomProgressDialog();

            if (result == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);

                final GenericErrorDialogFragment errorFragment = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, getResources().getString(R.string.ok), null);
                errorFragment.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorFragment, "Response Result null");
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);

                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES); //To ignore unknown properties in the json string.

                try {
                    ResponseEmpty responseEmpty = mapper.readValue(result, ResponseEmpty.class);

                    // Here the status sits under getStatus(), where the list response uses
                    // getCommon().
                    if (responseEmpty.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {

                        // Starts a new progress view and list request; ReservePinCardListener then
                        // rebuilds the rows in their new order.
                        performReservePinCardListRequest(simMdn, esn);

                    } else {
                        final int responseCode = Integer.parseInt(responseEmpty.getStatus().getResponseCode());

                        // Codes 10100 and 10700 invalidate the account caches, 10800 offers a retry
                        switch (responseCode) {

                            // Both codes fall through to the same dialog.
                            case GenericErrorDialogFragment.ERROR_10100_DEVICE_NOT_FOUND:
                            case GenericErrorDialogFragment.ERROR_10700_NO_PINS_IN_RESERVE:

                                final GenericErrorDialogFragment errorFragment1 = new GenericErrorDialogFragment(responseCode,
                                        responseEmpty.getStatus().getResponseDescription(),
                                        getResources().getString(R.string.ok), null);
                                // The account caches are invalidated before the dialog is
                                // committed, whichever button is pressed afterwards.
                                CommonUIGlobalValues.setAllAccountCachesInvalid();

                                errorFragment1.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(errorFragment1, "Error on Response");
                                break;


                            // Only this code adds a Retry button, wired to errorDialogListener,
                            // which requests the list again.
                            case GenericErrorDialogFragment.ERROR_10800_RESERVE_PIN_IN_INVALID_STATUS:
                                final GenericErrorDialogFragment errorFragment2 = new GenericErrorDialogFragment(responseCode,
                                        responseEmpty.getStatus().getResponseDescription(),
                                        getResources().getString(R.string.ok), getResources().getString(R.string.retry));

                                errorFragment2.setCustomDialogFragmentListener(errorDialogListener);
                                genericErrorDialogCommit(errorFragment2, "Error on Response");
                                break;

                            default:
                                final GenericErrorDialogFragment errorFragment3 = new GenericErrorDialogFragment(responseCode,
                                        responseEmpty.getStatus().getResponseDescription(),
                                        getResources().getString(R.string.ok), null);

                                errorFragment3.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(errorFragment3, "Error on Response");
                                break;

                        }
                    }

                } catch (Exception e) {

                    // Beyond the dialog and the log entry, this path records the raw response body
                    // to Crashlytics, passed through AESHelper.encrypt, and logs the exception
                    // itself.
                    tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                    final GenericErrorDialogFragment errorFragment = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, getResources().getString(R.string.ok), null);
                    errorFragment.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(errorFragment, "Invalid Response");
                    MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                    MyAccountFirebaseLogs.crashlyticsLogException(e);

                }


            }


        }

    }

    /**
     * One row for the adapter. Its six fields are filled position by position from the parallel
     * arrays in updateReservePincardList. It is a non-static inner class, so each instance holds a
     * reference to the enclosing activity. Its fields are package-private and can also be read
     * without the getters.
     */
    public class ReUpStashListModel {

        public ReUpStashListModel(String dataPlanDesc1, String dataPlanDesc2, String dataPlanDesc3, String dataPlanDesc4, String dataPlanDays, String dataPlanAmount) {
            this.dataPlanDesc1 = dataPlanDesc1;
            this.dataPlanDesc2 = dataPlanDesc2;
            this.dataPlanDesc3 = dataPlanDesc3;
            this.dataPlanDesc4 = dataPlanDesc4;
            this.dataPlanDays = dataPlanDays;
            this.dataPlanAmount = dataPlanAmount;
        }

        String dataPlanDesc1;
        String dataPlanDesc2;
        String dataPlanDesc3;
        String dataPlanDesc4;
        String dataPlanDays;
        String dataPlanAmount;

        public String getDataPlanDesc1() {
            return dataPlanDesc1;
        }

        public void setDataPlanDesc1(String dataPlanDesc1) {
            this.dataPlanDesc1 = dataPlanDesc1;
        }

        public String getDataPlanDesc2() {
            return dataPlanDesc2;
        }

        public void setDataPlanDesc2(String dataPlanDesc2) {
            this.dataPlanDesc2 = dataPlanDesc2;
        }

        public String getDataPlanDesc3() {
            return dataPlanDesc3;
        }

        public void setDataPlanDesc3(String dataPlanDesc3) {
            this.dataPlanDesc3 = dataPlanDesc3;
        }

        public String getDataPlanDesc4() {
            return dataPlanDesc4;
        }

        public void setDataPlanDesc4(String dataPlanDesc4) {
            this.dataPlanDesc4 = dataPlanDesc4;
        }

        public String getDataPlanAmount() {
            return dataPlanAmount;
        }

        public void setDataPlanAmount(String dataPlanAmount) {
            this.dataPlanAmount = dataPlanAmount;
        }

        public String getDataPlanDays() {
            return dataPlanDays;
        }

        public void setDataPlanDays(String dataPlanDays) {
            this.dataPlanDays = dataPlanDays;
        }

        /**
         * Lists all six fields in declaration order.
         */
        @Override
        public String toString() {
            return "ReUpStashListModel [dataPlanDesc1=" + dataPlanDesc1
                    + ", dataPlanDesc2=" + dataPlanDesc2 + ", dataPlanDesc3="
                    + dataPlanDesc3 + ", dataPlanDesc4=" + dataPlanDesc4
                    + ", dataPlanDays=" + dataPlanDays + ", dataPlanAmount="
                    + dataPlanAmount + "]";
        }

    }


}
