/*
 * Routes an incoming deep link URI to the matching screen of the app. onCreate keeps the intent
 * data as link, hides the device picker and hands control to handleLink through the age-verifier
 * service. handleLink maps the first path segment to an action string kept in deepLink, copies
 * known query parameters into it and calls openDeepLink. openDeepLink then starts a target
 * activity, asks for location permission, opens the login popup, or fetches account details. Login
 * results come back in onActivityResult and are routed again on the same action. Account details
 * arrive in AccountDetailListener, which checks the device id and, for the purchase action, fills
 * the spinner so the Continue button can call openDeepLink again with a chosen device. Many paths
 * end in goHome, which hands deepLink to HomeActivity.
 */
package com.selnonia.generic.myaccountcommonui.activity.deeplinks;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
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
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.ContactInfoProfileLegacyActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivityNew;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.RewardsEnrollLandingPageActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.TechnicalSupportActivity;
import com.selnonia.generic.myaccountcommonui.activity.notifications.NotificationHistoryActivity;
import com.selnonia.generic.myaccountcommonui.activity.paymentmgt.ManagePaymentMethodActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.ReUpGuestActivity;
import com.selnonia.generic.myaccountcommonui.agecompliance.AgeVerifierService;
import com.selnonia.generic.myaccountcommonui.mapping.MappingStoreMapActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSpinner;
import com.selnonia.generic.myaccountcommonui.ui.CustomSpinnerAdapter;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.ScrollTextDialog;
import com.selnonia.generic.myaccountcommonui.ui.TextViewCustomFont;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restrequest.AccountDetailsRequest;
import com.selnonia.generic.myaccountlibrary.utils.APILogger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint(BaseUIActivity.class)
public class UrbanAirshipDeepLinkActivity extends Hilt_UrbanAirshipDeepLinkActivity {

    /**
     * Filled in by Hilt; each create() call yields a verifier whose start call decides whether
     * handleLink runs at all.
     */
    @Inject
    AgeVerifierService.Factory ageFactory;

    /**
     * Names of the query parameters present in link. handleLink sets it and openDeepLink reads it,
     * so openDeepLink must never run before handleLink has run once.
     */
    private Set<String> queryParams;
    /**
     * Incoming URI taken from the intent data. onCreate finishes the activity before this is set
     * if the intent carries no data.
     */
    public Uri link;
    private CustomSpinner mSelectDeviceSpinner;
    private TextView mRewardsDesc;
    private TextView mSelectDevice;
    private TextViewCustomFont select_device_text;
    private Button mRedeemRewardsContinueButton;
    /**
     * Last spinner position. Position 0 is always the header row ("Select Device" or "Select
     * Group") inserted by showAllEligibleDeviceList, so a real device sits at position minus one.
     */
    private int mPosition;
    /**
     * Device picked in the spinner; the Continue button reads it through getSelectedDevice.
     */
    public Device mSelectedDevice;
    private Context context;
    private String actionBarTitle;
    private RelativeLayout mSpinnerLayout;
    /**
     * Carries the action, device id and plan or card data gathered from the link. It is passed
     * whole as the "deep_link" extra to HomeActivity and ManagePaymentMethodActivity.
     */
    private DeepLink deepLink = new DeepLink();
    private ResponseAccountDetails.AccountDetails mAccountDetails;
    /**
     * Request code matched in onRequestPermissionsResult. It shares the value 1 with the login
     * request code, but the two come back through different callbacks.
     */
    private static final int PERMISSIONS_REQUEST = 1;

    /**
     * Spinner labels. Once showAllEligibleDeviceList has run, index 0 is the header, so this list
     * is one entry longer than the device list below.
     */
    private List<String> mListOfAvailableDevices = new ArrayList<String>();
    /**
     * Eligible devices, in the same order as their labels but without the header row.
     */
    private List<Device> mListOfAvailableActiveDevices = new ArrayList<Device>();
    /**
     * Progress view that performAccountDetailsRequest replaces on each call. The listener and
     * onStop stop it.
     */
    private CustomProgressView pd;

    /**
     * Both buttons only dismiss the dialog and leave the activity where it is.
     */
    private CustomDialogFragment.CustomDialogFragmentListener doNothingErrorListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Attached to the error dialogs raised after the account-details call. The left button
     * dismisses the dialog and returns to HomeActivity with NEW_TASK and CLEAR_TOP, then ends this
     * activity. The right button does nothing.
     */
    private CustomDialogFragment.CustomDialogFragmentListener mLoginListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
            // Any exception from starting HomeActivity is swallowed, so on failure this activity
            // simply stays open.
            try {
                Intent myIntent = new Intent(context, HomeActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
                finish();
            } catch (Exception ex) {
            }
        }
    };

    /**
     * Used by the login warning dialog raised for login result 12. Right clears the smart-lock
     * flag before logging off, so the stored login is not offered again. Left returns home
     * carrying deepLink.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorListenerWithLogoff = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            CommonUIGlobalValues.setSmartLockEnable(false);
            logoff();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            goHome();
        }
    };

    /**
     * Attached to the dialog shown when no device qualifies for a purchase. Only the left
     * (dashboard) button acts: it goes to HomeActivity without dismissing the dialog first.
     */
    private CustomDialogFragment.CustomDialogFragmentListener noEligibleDevicesListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {

        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            try {
                Intent myIntent = new Intent(context, HomeActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
                finish();
            } catch (Exception ex) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, and before
        // setFieldsVisibility touches those views.
        setContentView(R.layout.activity_redeem_reward);
        // Kept so that the anonymous listeners and inner classes can build intents and look up
        // services.
        context = this;
        Intent intent = getIntent();
        // A missing intent or URI leaves nothing to route. The return stops the age check and the
        // listener setup from running on a closing activity.
        if (intent == null || intent.getData() == null) {
            finish();
            return;
        }
        link = intent.getData();

        // The toolbar title is fixed to the device-selection text, whatever the link turns out to
        // be.
        actionBarTitle = getResources().getString(R.string.device_selection);
        setActionBarToolBar(actionBarTitle);

        mSpinnerLayout = (RelativeLayout) findViewById(R.id.spinner_layout);
        mSelectDeviceSpinner = (CustomSpinner) findViewById(R.id.select_devices_spinner);
        mRewardsDesc = (TextView) findViewById(R.id.rewards_desc_text);
        mSelectDevice = (TextView) findViewById(R.id.select_device);
        select_device_text = (TextViewCustomFont) findViewById(R.id.select_device_text);
        mRedeemRewardsContinueButton = (Button) findViewById(R.id.redeem_rewards_continue_btn);
        mRewardsDesc.setText(R.string.purchase_description);
        // The spoken description adds the heading label, so screen readers announce the text as a
        // heading.
        mRewardsDesc.setContentDescription(getString(R.string.purchase_description) +", "+getString(R.string.heading_title));
        mRedeemRewardsContinueButton.setText(R.string.continue_button);

        // The picker stays hidden. Only a purchase link with no DEVICE_ID, for a logged-in user,
        // shows it again in handleLink.
        setFieldsVisibility(View.GONE);

        // The link is followed only once the age check lets the user go on.
        ageFactory.create().start(this, this::handleLink);

        mSelectDeviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {

                // The position is stored even when it is 0, so that Continue can reject the header
                // row.
                mPosition = pos;
                if (pos > 0) {
                    select_device_text.setVisibility(View.GONE);
                    // Spinner rows are offset by the header. For example, position 2 selects
                    // mListOfAvailableActiveDevices.get(1).
                    setSelectedDevice(mListOfAvailableActiveDevices.get((pos - 1)));
                    mSelectDeviceSpinner.setErrorBackground(false);
                }

                // Sets the spoken description of the chosen row. \W strips every character that is
                // not a letter, digit or underscore, so "(555) 123-4567" becomes "5551234567".
                // When that stripped text passes isStringWithNumbers, getSpacedNumber builds the
                // description from it. The header row always uses its own text.
                String spinnerItem = mSelectDeviceSpinner.getSelectedItem().toString();
                String formattedSpinnerItem = spinnerItem.replaceAll("\\W", "");
                if(pos > 0 && CommonUIUtilities.isStringWithNumbers(formattedSpinnerItem)){
                    mSelectDeviceSpinner.getSelectedView().setContentDescription(CommonUIUtilities.getSpacedNumber(spinnerItem.replaceAll("\\W","")));
                }else{
                    mSelectDeviceSpinner.getSelectedView().setContentDescription(spinnerItem);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Continue needs both a stored device and a non-header position. The position check stops
        // a device picked earlier from being used after the user has moved back to the header.
        mRedeemRewardsContinueButton.setOnClickListener(view -> {
            if ((getSelectedDevice() != null) && (mPosition > 0)) {
                // The chosen device's MIN becomes the deep-link device id, then routing runs again
                // with it.
                deepLink.setDeviceId(getSelectedDevice().getDeviceMin());
                openDeepLink();
            } else {
                // With no valid choice, the error text and error background appear. When
                // accessibility is on, focus moves to the spinner and the hint is announced; any
                // exception here is only printed.
                select_device_text.setVisibility(View.VISIBLE);
                mSelectDeviceSpinner.setErrorBackground(true);
                try {
                    AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                    if (accessibilityManager.isEnabled()) {
                        mSelectDeviceSpinner.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                        CommonUIUtilities.fireAccessibilityEvent(context, getString(R.string.select_device_content_desc));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void handleLink() {
        // Only the first path segment picks the action. For example, a path of /profile/x gives
        // "profile", which maps to "deep_link_ua_action_profile".
        List<String> segment = link.getPathSegments();
        queryParams = link.getQueryParameterNames();
        // A URI with no path segment cannot name an action, so it is logged and the activity ends.
        if (segment == null || segment.size() < 1) {
            tfLogger.add(getClass().toString(), "DeepLink Failure:", "empty url");
            finish();
        } else {
            // mapDeepLinkAction returns "" rather than null for an unknown segment, so setAction
            // always runs. An unknown segment therefore leaves an empty action and takes the
            // finish branch below.
            if (mapDeepLinkAction(segment.get(0)) != null) {
                deepLink.setAction(mapDeepLinkAction(segment.get(0)));
            }
            if (deepLink.getAction().isEmpty()) {
                tfLogger.add(getClass().toString(), "DeepLink Failure:", "empty action");
                finish();
            } else if ("deep_link_ua_action_enroll".equals(deepLink.getAction())
                    || "deep_link_ua_action_purchase_add_on".equals(deepLink.getAction())
                    || "deep_link_ua_action_augeo_web".equals(deepLink.getAction())
                    || "deep_link_update_credit_card".equals(deepLink.getAction())
                    || "deep_link_ua_action_purchase_add_on".equals(deepLink.getAction())) {
                // For these actions, each optional query parameter is copied into deepLink only
                // when present. path becomes the web URL, planDetailId the plan id, last4cc the
                // last card digits, and DEVICE_ID the device id.
                if (queryParams.contains("path")) {
                    deepLink.setAugeoWebUrl(link.getQueryParameter("path"));
                }

                if (queryParams.contains("planDetailId")) {
                    deepLink.setPlanId(link.getQueryParameter("planDetailId"));
                }

                if (queryParams.contains("last4cc")) {
                    deepLink.setLast4DigitsCreditCard(link.getQueryParameter("last4cc"));
                }

                if (queryParams.contains("DEVICE_ID")) {
                    deepLink.setDeviceId(link.getQueryParameter("DEVICE_ID"));
                }
                if (queryParams.contains("planDetailType")) {
                    try {
                        // getQueryParameter has already decoded the value once, and URLDecoder
                        // decodes it again. So planDetailType=Basic%2BPlan yields "Basic+Plan" and
                        // then "Basic Plan".
                        deepLink.setPlanType(URLDecoder.decode(link.getQueryParameter("planDetailType"), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        tfLogger.add(getClass().toString(), "DeepLink Failure:", "bad parameters");
                        finish();
                    }
                }
                openDeepLink();
            } else if ("deep_link_ua_action_purchase".equals(deepLink.getAction())) {
                if (queryParams.contains("DEVICE_ID")) {
                    deepLink.setDeviceId(link.getQueryParameter("DEVICE_ID"));
                    openDeepLink();
                } else {
                    if (GlobalOauthValues.isLoggedIn()) {
                        setFieldsVisibility(View.VISIBLE);
                        performAccountDetailsRequest(GlobalOauthValues.getAccountId());
                    } else {
                        startActivityForResult(new Intent(getApplicationContext(), LoginPopupActivityNew.class), 1);
                    }
                }
            } else {
                // Every other action, including store locator and message center, goes straight to
                // openDeepLink.
                openDeepLink();
            }
        }
    }

    private void showPermissionPopuup() {
        // Builds a non-cancelable two-button dialog that explains why location is needed before
        // the system prompt appears.
        ScrollTextDialog dlgAlertLocation = new ScrollTextDialog();
        dlgAlertLocation.init();
        dlgAlertLocation.setCancelable(false);
        dlgAlertLocation.setTwoButtons();
        dlgAlertLocation.setRightButtonText("Accept");
        dlgAlertLocation.setLeftButtonText("Cancel");
        dlgAlertLocation.setFields("LOCATION PERMISSION", getResources().getString(R.string.permission_required_explanation_fine_location));
        //allow button
        ScrollTextDialog.CustomDialogNegativeButtonClickListener acceptListener = new ScrollTextDialog.CustomDialogNegativeButtonClickListener() {

            @Override
            public void onNegativeButtonClick(Dialog popupDialog) {
                popupDialog.dismiss();
                String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION};
                ActivityCompat.requestPermissions(UrbanAirshipDeepLinkActivity.this, perms, PERMISSIONS_REQUEST);
            }
        };
        // Attached to the left "Cancel" button. It only dismisses, which leaves this activity open
        // with no screen opened.
        ScrollTextDialog.CustomDialogPositiveButtonClickListener cancelListener = new ScrollTextDialog.CustomDialogPositiveButtonClickListener() {

            @Override
            public void onPositiveButtonClick(Dialog popupDialog) {
                popupDialog.dismiss();
            }
        };
        dlgAlertLocation.setCustomDialogRightButtonClickListener(acceptListener);
        dlgAlertLocation.setCustomDialogLeftButtonClickListener(cancelListener);
        // The tag "PreLaunchPermission" is the fragment tag under which the dialog is added.
        dlgAlertLocation.commitDialog(this, "PreLaunchPermission");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSIONS_REQUEST: {


                // An empty grantResults array counts as a denial, as Android returns one when the
                // request is interrupted.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The value stored is the label "FINE_LOCATION", even though the check is on
                    // the coarse permission.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        GlobalLibraryValues.setLocPermission("FINE_LOCATION");
                    }
                    tfLogger.add(getClass().toString(), "DeepLink Success: Permission Granted", "Store Locator");
                    // After a grant, the map opens with this class as its parent, unlike the
                    // direct path in openDeepLink, and this activity is not finished.
                    Intent intent = new Intent(context, MappingStoreMapActivity.class);
                    intent.putExtra("PARENT_CLASS", getClass().getName());
                    intent.putExtra("Calling_Activity", "MappingStoreMapActivity");
                    startActivity(intent);
                } else {
                    // After a denial, "DENIED" is recorded only if the permission is truly still
                    // missing, and the activity ends.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        GlobalLibraryValues.setLocPermission("DENIED");
                    }
                    tfLogger.add(getClass().toString(), "DeepLink Failure:Permission Not granted", "Store Locator");
                    finish();
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 belongs to the login popup started from handleLink or openDeepLink. The
        // action saved in deepLink before the login decides where to go after it.
        if (requestCode == 1) {
            // Result 11 sends card and profile actions straight to their screens. The account
            // actions need a stored device id: the dashboard if there is none, otherwise an
            // account-details fetch. Store locator and similar actions never reach here, because
            // they do not ask for login.
            if (resultCode == 11) {
                if ("deep_link_ua_action_manage_cc".equals(deepLink.getAction())) {
                    tfLogger.add(getClass().toString(), "DeepLink Success:", "Manage Credit Cards");
                    Intent intent = new Intent(this, ManagePaymentMethodActivity.class);
                    intent.putExtra("deep_link", deepLink);
                    intent.putExtra("Calling_Activity", "Credit CardList");
                    intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                    startActivity(intent);
                    finish();
                } else if ("deep_link_update_credit_card".equals(deepLink.getAction())) {
                    tfLogger.add(getClass().toString(), "DeepLink Success:", "Update  Credit Card");
                    Intent intent = new Intent(this, ManagePaymentMethodActivity.class);
                    intent.putExtra("deep_link", deepLink);
                    intent.putExtra("Calling_Activity", "Credit CardList");
                    intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                    startActivity(intent);
                    finish();
                } else if ("deep_link_add_credit_card".equals(deepLink.getAction())) {
                    tfLogger.add(getClass().toString(), "DeepLink Success:", "Add Credit Card");
                    Intent intent = new Intent(this, ManagePaymentMethodActivity.class);
                    intent.putExtra("deep_link", deepLink);
                    intent.putExtra("Calling_Activity", "Credit CardList");
                    intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                    startActivity(intent);
                    finish();
                } else if ("deep_link_ua_action_profile".equals(deepLink.getAction())) {
                    tfLogger.add(getClass().toString(), "DeepLink Success:", "Profile");
                    Intent intent = new Intent(this, ContactInfoProfileLegacyActivity.class);
                    intent.putExtra("Calling_Activity", "ContactInfoProfileActivity");
                    intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                    startActivity(intent);
                    finish();
                } else if ("deep_link_ua_action_enroll".equals(deepLink.getAction())
                        || "deep_link_ua_action_purchase".equals(deepLink.getAction())
                        || "deep_link_ua_action_purchase_add_on".equals(deepLink.getAction())
                        || "deep_link_ua_action_data_manager".equals(deepLink.getAction())
                        || "deep_link_ua_action_add_airtime".equals(deepLink.getAction())
                        || "deep_link_ua_action_go_to_dashboard".equals(deepLink.getAction())
                        || "deep_link_ua_action_multiline_edit_plans".equals(deepLink.getAction())) {
                    // This reads the globally stored device id, not the one taken from the link.
                    if (CommonUIGlobalValues.getUaDeviceId().isEmpty()) {
                        goHome();
                    } else {
                        performAccountDetailsRequest(GlobalOauthValues.getAccountId());
                    }
                }
            }

            // Result 12 shows a non-cancelable login warning with retry and log-off buttons,
            // handled by errorListenerWithLogoff.
            if (resultCode == 12) {
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90100_LOGIN_WARNING_DIALOG, null, getResources().getString(R.string.retry), getResources().getString(R.string.logoff_dialog_logoff_button));
                errorDialog.setCustomDialogFragmentListener(errorListenerWithLogoff);
                errorDialog.setCancelable(false);
                genericErrorDialogCommit(errorDialog, "Failure");
            }
            // Result 13 returns to the dashboard with deepLink. Any other result leaves this
            // activity showing.
            if (resultCode == 13) {
                goHome();
            }
        }
    }

    private void openDeepLink() {
        // DEVICE_ID is read again on every call. The picker only appears when the link has no
        // DEVICE_ID, so a device chosen there is never overwritten here.
        if (queryParams.contains("DEVICE_ID")) {
            deepLink.setDeviceId(link.getQueryParameter("DEVICE_ID"));
        }
        if ("deep_link_ua_action_store_locator".equals(deepLink.getAction())) {
            // Without coarse location, the explanation dialog runs first, and routing continues in
            // onRequestPermissionsResult.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                showPermissionPopuup();
            } else {
                tfLogger.add(getClass().toString(), "DeepLink Success:", "Store Locator");
                Intent intent = new Intent(context, MappingStoreMapActivity.class);
                intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                intent.putExtra("Calling_Activity", "MappingStoreMapActivity");
                startActivity(intent);
                finish();
            }
        } else if ("deep_link_ua_action_support_more".equals(deepLink.getAction())) {
            tfLogger.add(getClass().toString(), "DeepLink Success:", "Support & More");
            Intent intent = new Intent(this, TechnicalSupportActivity.class);
            intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
            intent.putExtra("Calling_Activity", "Login_Activity");
            startActivity(intent);
            finish();
        } else if ("deep_link_ua_action_enroll_rewards".equals(deepLink.getAction())) {
            tfLogger.add(getClass().toString(), "DeepLink Success:", "Enroll Rewards");
            Intent intent = new Intent(context, RewardsEnrollLandingPageActivity.class);
            startActivity(intent);
            finish();
        } else if ("deep_link_ua_action_add_airtime".equals(deepLink.getAction()) && deepLink.getDeviceId().isEmpty()) {
            tfLogger.add(getClass().toString(), "DeepLink Success:", "Add Air Time Guest");
            Intent intent = new Intent(this, ReUpGuestActivity.class);
            intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
            intent.putExtra("Nickname", getResources().getString(R.string.reup_guest_name));
            intent.putExtra("Calling_Activity", "DeepLinkActivity");
            startActivity(intent);
            finish();
        } else if ("deep_link_ua_action_message_center".equals(deepLink.getAction())) {
            tfLogger.add(getClass().toString(), "DeepLink Success:", "Message Center");
            Intent intent = new Intent(this, NotificationHistoryActivity.class);
            intent.putExtra("Calling_Activity", "NetworkSettingsActivity");
            intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
            startActivity(intent);
            finish();
        } else if ("deep_link_ua_action_augeo_web".equals(deepLink.getAction())) {
            // The web-path action just hands deepLink, with its URL from the path parameter, to
            // HomeActivity. goHome has already finished this activity.
            tfLogger.add(getClass().toString(), "DeepLink Success:", "Augeo Home ");
            goHome();
            finish();
        } else if ("deep_link_ua_action_manage_cc".equals(deepLink.getAction())
                || "deep_link_ua_action_profile".equals(deepLink.getAction())
                || "deep_link_add_credit_card".equals(deepLink.getAction())
                || "deep_link_update_credit_card".equals(deepLink.getAction())) {
            // Both branches of the payment-flag check start the same screens with the same extras.
            // A guest is sent to login first, and onActivityResult repeats this routing for the
            // same action.
            if (GlobalOauthValues.isLoggedIn()) {
                if (CommonUIGlobalValues.isBraintreePaypal()) {
                    if ("deep_link_update_credit_card".equals(deepLink.getAction())) {
                        tfLogger.add(getClass().toString(), "DeepLink Success:", "Update  Credit Card");
                        Intent intent = new Intent(this, ManagePaymentMethodActivity.class);
                        intent.putExtra("deep_link", deepLink);
                        intent.putExtra("Calling_Activity", "Credit CardList");
                        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                        startActivity(intent);
                        finish();
                    } else if ("deep_link_add_credit_card".equals(deepLink.getAction())) {
                        tfLogger.add(getClass().toString(), "DeepLink Success:", "Add Credit Card");
                        Intent intent = new Intent(this, ManagePaymentMethodActivity.class);
                        intent.putExtra("deep_link", deepLink);
                        intent.putExtra("Calling_Activity", "Credit CardList");
                        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                        startActivity(intent);
                        finish();
                    } else if ("deep_link_ua_action_manage_cc".equals(deepLink.getAction())) {
                        tfLogger.add(getClass().toString(), "DeepLink Success:", "Manage Credit Cards");
                        Intent intent = new Intent(this, ManagePaymentMethodActivity.class);
                        intent.putExtra("deep_link", deepLink);
                        intent.putExtra("Calling_Activity", "Credit CardList");
                        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                        startActivity(intent);
                        finish();
                    } else if ("deep_link_ua_action_profile".equals(deepLink.getAction())) {
                        tfLogger.add(getClass().toString(), "DeepLink Success:", "Profile");
                        Intent intent = new Intent(this, ContactInfoProfileLegacyActivity.class);
                        intent.putExtra("Calling_Activity", "ContactInfoProfileActivity");
                        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                        startActivity(intent);
                        finish();
                    }
                } else {
                    if ("deep_link_update_credit_card".equals(deepLink.getAction())) {
                        tfLogger.add(getClass().toString(), "DeepLink Success:", "Update  Credit Card");
                        Intent intent = new Intent(this, ManagePaymentMethodActivity.class);
                        intent.putExtra("deep_link", deepLink);
                        intent.putExtra("Calling_Activity", "Credit CardList");
                        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                        startActivity(intent);
                        finish();
                    } else if ("deep_link_add_credit_card".equals(deepLink.getAction())) {
                        tfLogger.add(getClass().toString(), "DeepLink Success:", "Add Credit Card");
                        Intent intent = new Intent(this, ManagePaymentMethodActivity.class);
                        intent.putExtra("deep_link", deepLink);
                        intent.putExtra("Calling_Activity", "Credit CardList");
                        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                        startActivity(intent);
                        finish();
                    } else if ("deep_link_ua_action_manage_cc".equals(deepLink.getAction())) {
                        tfLogger.add(getClass().toString(), "DeepLink Success:", "Manage Credit Cards");
                        Intent intent = new Intent(this, ManagePaymentMethodActivity.class);
                        intent.putExtra("deep_link", deepLink);
                        intent.putExtra("Calling_Activity", "Credit CardList");
                        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                        startActivity(intent);
                        finish();
                    } else if ("deep_link_ua_action_profile".equals(deepLink.getAction())) {
                        tfLogger.add(getClass().toString(), "DeepLink Success:", "Profile");
                        Intent intent = new Intent(this, ContactInfoProfileLegacyActivity.class);
                        intent.putExtra("Calling_Activity", "ContactInfoProfileActivity");
                        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                        startActivity(intent);
                        finish();
                    }
                }
            } else {
                startActivityForResult(new Intent(getApplicationContext(), LoginPopupActivityNew.class), 1);
            }
        } else if ("deep_link_ua_action_enroll".equals(deepLink.getAction())
                || "deep_link_ua_action_purchase".equals(deepLink.getAction())
                || "deep_link_ua_action_purchase_add_on".equals(deepLink.getAction())
                || "deep_link_ua_action_data_manager".equals(deepLink.getAction())
                || "deep_link_ua_action_add_airtime".equals(deepLink.getAction())
                || "deep_link_ua_action_go_to_dashboard".equals(deepLink.getAction())
                || "deep_link_ua_action_multiline_edit_plans".equals(deepLink.getAction())) {

            // A logged-in user with a stored device id gets the account-details check; one without
            // is sent home. A guest logs in first.
            if (GlobalOauthValues.isLoggedIn()) {
                if (!CommonUIGlobalValues.getUaDeviceId().isEmpty()) {
                    performAccountDetailsRequest(GlobalOauthValues.getAccountId());
                } else {
                    goHome();
                }
            } else {
                startActivityForResult(new Intent(getApplicationContext(), LoginPopupActivityNew.class), 1);
            }
        } else if ("deep_link_ua_action_go_to_myplans".equals(deepLink.getAction())) {
            // Any action not matched above, such as an empty one, does nothing here; handleLink
            // has already finished the activity for an empty action.
            goHome();
        }
    }

    /**
     * Maps a path segment to an internal action name. Matching is exact and case-sensitive, so
     * "Profile" does not match. Two segments share the add-on purchase action, and any unmatched
     * segment returns "".
     */
    public String mapDeepLinkAction(String action) {
        String actionName = "";

        switch (action) {
            case "storeLocator":
                actionName = "deep_link_ua_action_store_locator";
                break;
            case "supportAndMore":
                actionName = "deep_link_ua_action_support_more";
                break;
            case "enrollAugeoRewards":
                actionName = "deep_link_ua_action_enroll_rewards";
                break;
            case "addAirtime":
                actionName = "deep_link_ua_action_add_airtime";
                break;
            case "dataManager":
                actionName = "deep_link_ua_action_data_manager";
                break;
            case "messageCenter":
                actionName = "deep_link_ua_action_message_center";
                break;
            case "manageCreditCards":
                actionName = "deep_link_ua_action_manage_cc";
                break;
            case "profile":
                actionName = "deep_link_ua_action_profile";
                break;
            case "enrolAutoRefill":
                actionName = "deep_link_ua_action_enroll";
                break;
            case "augeoWebPath":
                actionName = "deep_link_ua_action_augeo_web";
                break;
            case "addOnPurchaseFlow":
            case "addOnPlanSelector":
                actionName = "deep_link_ua_action_purchase_add_on";
                break;
            case "purchaseFlow":
                actionName = "deep_link_ua_action_purchase";
                break;
            case "updateCreditCard":
                actionName = "deep_link_update_credit_card";
                break;
            case "addCreditCard":
                actionName = "deep_link_add_credit_card";
                break;
            case "myPlans":
                actionName = "deep_link_ua_action_go_to_myplans";
                break;
            case "editPlans":
                actionName = "deep_link_ua_action_multiline_edit_plans";
                break;
            case "dashboard":
                actionName = "deep_link_ua_action_go_to_dashboard";
                break;

        }

        return actionName;
    }

    public void goHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK with CLEAR_TOP reuses an existing HomeActivity and clears the screens above it.
        // The deepLink extra lets HomeActivity carry on with the action, and this activity always
        // finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("deep_link", deepLink);
        startActivity(intent);
        finish();
    }

    /**
     * Starts the progress view, then runs the account-details request through the application's
     * spice manager with no retry policy. The result arrives on AccountDetailListener, which holds
     * the cache key so that it can evict a bad response.
     */
    public void performAccountDetailsRequest(String mAccountIdRequest) {

        tfLogger.add(getClass().toString(), "performAccountDetailsRequest---", "accountId: " + mAccountIdRequest);
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();

        AccountDetailsRequest request = new AccountDetailsRequest(mAccountIdRequest);
        request.setPriority(0);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, request.createCacheKey(), -1L,
                new UrbanAirshipDeepLinkActivity.AccountDetailListener(request.createCacheKey()));
    }

    /**
     * True when the link's device id equals the MIN or the ESN of any device on the account. For
     * example, "12345" matches a device whose ESN is "12345". An empty device list gives false.
     */
    private boolean validateDeviceId(ResponseAccountDetails responseAccountDetails) {
        for (Device device : responseAccountDetails.getResponse().getDevices()) {
            if ((deepLink.getDeviceId().equals(device.getDeviceMin()) || deepLink.getDeviceId().equals(device.getDeviceEsn()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the auto-refill flag of the first device matching by MIN or ESN, or false when none
     * matches.
     */
    private boolean checkAutoRefillStatus(ResponseAccountDetails responseAccountDetails) {
        for (Device device : responseAccountDetails.getResponse().getDevices()) {
            if ((deepLink.getDeviceId().equals(device.getDeviceMin()) || deepLink.getDeviceId().equals(device.getDeviceEsn()))) {
                return device.getAutoRefill();
            }
        }
        return false;
    }

    /**
     * Handles the account-details response. Depending on the action and device id, it shows an
     * error dialog, goes home, or fills the device picker.
     */
    private class AccountDetailListener implements RequestListener<String> {
        private String cacheKey;

        public AccountDetailListener(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            pd.stopCustomProgressDialog();
            // requestFailureExceptionCheck gives the error code. Codes of -10 or lower show no
            // dialog, and -1 becomes the generic server-failure code. So -1 shows that dialog,
            // while -12 only stops the progress view.
            int errorCode = requestFailureExceptionCheck(spiceException);
            if (errorCode > -10) {
                if (errorCode == -1) {
                    errorCode = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                }
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(errorCode, null, getResources().getString(R.string.ok), null);
                errorDialog.setCustomDialogFragmentListener(mLoginListener);
                genericErrorDialogCommit(errorDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String response) {
            pd.stopCustomProgressDialog();
            // A null body is evicted from the cache so the next call goes to the server, and an
            // invalid-response dialog is shown.
            if (response == null) {
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, getResources().getString(R.string.ok), null);
                errorDialog.setCustomDialogFragmentListener(mLoginListener);
                genericErrorDialogCommit(errorDialog, "Response Result null");
                return;
            }
            tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);

            final ObjectMapper mapper = new ObjectMapper();
            // Unknown JSON fields are ignored, so extra fields added by the server do not make
            // parsing fail.
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

            try {
                ResponseAccountDetails responseAccountDetails = mapper.readValue(response, ResponseAccountDetails.class);
                if (responseAccountDetails.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {

                    // Device groups are validated before any device list is read below.
                    responseAccountDetails.validateGroupDeviceList();

                    // An account with zero devices shows nothing more; the progress view is
                    // already stopped and the activity stays open.
                    if (responseAccountDetails.getResponse().getDevices().size() > 0) {
                        // A purchase does not need a matching device id, because the user picks
                        // the device from the list built next. Every other action needs the link's
                        // id to belong to this account.
                        if (validateDeviceId(responseAccountDetails) || "deep_link_ua_action_purchase".equals(deepLink.getAction())) {
                            mAccountDetails = responseAccountDetails.getResponse();
                            if ("deep_link_ua_action_enroll".equals(deepLink.getAction())) {
                                // Enrolling a device that already has auto-refill shows the
                                // "already enrolled" dialog; otherwise the dashboard takes over
                                // with deepLink.
                                if (checkAutoRefillStatus(responseAccountDetails)) {
                                    GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90300_INVALID_NOTIFICATION, null, getResources().getString(R.string.ok), null);
                                    errorDialog.setCustomDialogFragmentListener(mLoginListener);
                                    genericErrorDialogCommit(errorDialog, "You are already enrolled");
                                } else {
                                    goHome();
                                }
                            } else if ("deep_link_ua_action_purchase".equals(deepLink.getAction())) {
                                if (responseAccountDetails.getResponse().getDevices().size() > 0) {
                                    getAllEligibleDevices();
                                    showAllEligibleDeviceList(responseAccountDetails);
                                }
                            } else {
                                goHome();
                            }
                        } else {
                            GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90300_INVALID_NOTIFICATION, null, getResources().getString(R.string.ok), null);
                            errorDialog.setCustomDialogFragmentListener(mLoginListener);
                            genericErrorDialogCommit(errorDialog, "Invalid Device ID");
                        }
                    }
                } else {
                    // A non-success response is evicted from the cache. A response code that is
                    // not numeric throws, and the catch below then shows the invalid-response
                    // dialog.
                    MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                    int responseCode = Integer.parseInt(responseAccountDetails.getCommon().getResponseCode());
                    // Both branches build the same non-cancelable dialog from the server's code
                    // and description.
                    if (responseCode != GenericErrorDialogFragment.ERROR_10200_ACCOUNT_NOT_FOUND) {
                        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(responseCode, responseAccountDetails.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                        errorDialog.setCustomDialogFragmentListener(mLoginListener);
                        errorDialog.setCancelable(false);
                        genericErrorDialogCommit(errorDialog, "Failure");
                    } else {
                        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(responseCode, responseAccountDetails.getCommon().getResponseDescription(),getResources().getString(R.string.ok), null);
                        errorDialog.setCancelable(false);
                        errorDialog.setCustomDialogFragmentListener(mLoginListener);
                        genericErrorDialogCommit(errorDialog, "Failure");
                    }
                }
            } catch (Exception e) {
                // Any parse or processing error evicts the cache entry, shows an invalid-response
                // dialog, and reports the exception together with the raw response.
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null, getResources().getString(R.string.ok), null);
                errorDialog.setCustomDialogFragmentListener(mLoginListener);
                genericErrorDialogCommit(errorDialog, "Invalid Response");
                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                APILogger.logException(response, e, getClass().toString());
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }
        }
    }

    @Override
    public void logoff() {
        // Marks that login must be refreshed, clears the OAuth session and the multi-line billing
        // id, then returns home with CLEAR_TOP but without the deepLink extra.
        MyApplication.isLoginRefreshRequired(true);
        GlobalOauthValues.logoff();
        CommonUIGlobalValues.clearMultiLineBillingAccountId();
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The progress view is stopped so it does not outlive the activity's visible state. pd is
        // null until the first account-details call.
        if (pd != null) {
            pd.stopCustomProgressDialog();
        }
    }

    /**
     * Reads mAccountDetails, so it must run after onRequestSuccess has stored the account. Labels
     * and devices are appended in matching order.
     */
    private void getAllEligibleDevices() {
        String displayNickName;
        for (int n = 0; n < mAccountDetails.getDevices().size(); n++) {
            Device device = mAccountDetails.getDevices().get(n);

            // contains is a substring test, so the add-on purchase action also passes it.
            if (deepLink != null && deepLink.getAction().contains("deep_link_ua_action_purchase")) {
                // A device is kept when isActionsAllowed accepts its status, lifecycle,
                // reserved-line state and flash message. The multi-line flag is true when the app
                // is multi-line or the device's group type is "MLD".
                if (CommonUIUtilities.isActionsAllowed(device.getDeviceStatus(), device.getLifecycleStatus(), false,
                        device.isReservedLine(), device.getDeviceFlashMessage(), (CommonUIGlobalValues.isMultiLine() || ((device.getGroup() != null) && device.getGroup().getType().equals("MLD"))))) {
                        // The label is built from nickname, MIN, ESN, device type and SIM ICCID,
                        // using "" when the device has no SIM.
                        displayNickName = CommonUIUtilities.getDeviceNickName(device.getDeviceNickName(), device.getDeviceMin(),
                                device.getDeviceEsn(), (device.getSim() == null) ? "" : device.getSim().getIccid(), device.getDeviceType());
                        mListOfAvailableDevices.add(displayNickName);
                        mListOfAvailableActiveDevices.add(device);
                }
            }
        }
    }

    /**
     * With no eligible device, a non-cancelable dialog offers only the dashboard. With exactly
     * one, its MIN is used and the app goes home without showing the picker. With more, the header
     * row is added at index 0 and the user must choose. For example, 3 devices give 4 labels, and
     * positions 1 to 3 select devices 0 to 2.
     */
    private void showAllEligibleDeviceList(ResponseAccountDetails responseAccountDetails) {
        if (mListOfAvailableActiveDevices.size() == 0) {
            mListOfAvailableDevices.add(0, "Select Device");
            GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90620_ACTIVATE_DEVICE_TO_ENJOY_REWARDS,
                    responseAccountDetails.getCommon().getResponseDescription(),
                    getResources().getString((R.string.menu_dashboard)), null);
            errorDialog.setCancelable(false);
            errorDialog.setCustomDialogFragmentListener(noEligibleDevicesListener);
            genericErrorDialogCommit(errorDialog, "noEligibleDevicesForUrbanAirship");
        } else if (mListOfAvailableActiveDevices.size() == 1) {
            deepLink.setDeviceId(mListOfAvailableActiveDevices.get(0).getDeviceMin());
            mListOfAvailableDevices.add(0, mListOfAvailableActiveDevices.get(0).getDeviceMin());
            goHome();
        } else if (mListOfAvailableActiveDevices.size() > 1) {
            // For this one brand, the header and title say "group" instead of "device".
            if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")) {
                mListOfAvailableDevices.add(0, "Select Group");
                mSelectDevice.setText(R.string.select_group_title);
            } else {
                mListOfAvailableDevices.add(0, "Select Device");
            }
        }
        // The adapter is always built and set, even on the paths that have already opened a dialog
        // or gone home.
        CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(context,
                R.layout.spinner_list, mListOfAvailableDevices);
        customSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        customSpinnerAdapter.notifyDataSetChanged();
        mSelectDeviceSpinner.setAdapter(customSpinnerAdapter);
    }

    private void setSelectedDevice(Device mSelectedDevice) {
        this.mSelectedDevice = mSelectedDevice;
    }

    private Device getSelectedDevice() {
        return mSelectedDevice;
    }

    /**
     * Shows or hides the picker's description, spinner, title and Continue button together. The
     * separate "select a device" error text is handled by the Continue listener instead.
     */
    private void setFieldsVisibility(int mVisibility) {
        mRewardsDesc.setVisibility(mVisibility);
        mSpinnerLayout.setVisibility(mVisibility);
        mSelectDevice.setVisibility(mVisibility);
        mRedeemRewardsContinueButton.setVisibility(mVisibility);
    }
}
