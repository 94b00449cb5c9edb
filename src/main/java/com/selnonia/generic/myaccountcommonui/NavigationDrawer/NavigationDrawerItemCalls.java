/*
 * Turns a navigation drawer selection into a screen change for the host activity. initiateCall
 * closes the drawer, logs a button-press event for most entries, and switches on the integer
 * position to one private handler per menu entry; positions with no case do nothing after the
 * drawer closes. Most handlers build an Intent carrying PARENT_CLASS and Calling_Activity extras
 * and start it from the host. Entries that need an account first check
 * GlobalOauthValues.isLoggedIn; otherwise they show a snackbar on the login host or open the login
 * screen for a result. Several handlers cast the host to HomeActivity or LoginPopupActivityNew to
 * reuse data and flows those screens own, so those entries depend on which activity hosts the
 * drawer.
 */
package com.selnonia.generic.myaccountcommonui.NavigationDrawer;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.actionhistory.PaymentHistoryActivity;
import com.selnonia.generic.myaccountcommonui.activity.actionhistory.PaymentHistoryV2Activity;
import com.selnonia.generic.myaccountcommonui.activity.activation.DeviceTypeActivity;
import com.selnonia.generic.myaccountcommonui.activity.activation.DeviceTypeActivityLegacy;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.LineLockDashboardActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivityNew;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.PinTopUpActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.TechnicalSupportActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity;
import com.selnonia.generic.myaccountcommonui.activity.notifications.NotificationHistoryActivity;
import com.selnonia.generic.myaccountcommonui.activity.paymentmgt.ManagePaymentMethodActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.ReUpGuestActivity;
import com.selnonia.generic.myaccountcommonui.qualtrics.QualtricsDataHelper;
import com.selnonia.generic.myaccountcommonui.qualtrics.QualtricsMetaData;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.CommonTwoStepVerification;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.commonui.MultilineSharedUtilities;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ResponseRewardTokenRetrieval;
import com.selnonia.generic.myaccountlibrary.utils.ConnectionUtil;

public class NavigationDrawerItemCalls {

    /**
     * Host activity that every handler starts intents from, casts to a concrete screen, and uses
     * for resources and the fragment manager.
     */
    private AppCompatActivity activity;
    /**
     * Set once in the constructor and true only when the host's runtime class name exactly equals
     * the given login popup name, so LoginPopupActivityNew or any subclass yields false; when
     * true, account-only entries show the not-validated snackbar instead of launching login.
     */
    private boolean isActivityLogin;
    /**
     * Created anew on each feedback request, right before its flow starts.
     */
    private QualtricsDataHelper qualtricsDataHelper;
    private ResponseRewardTokenRetrieval.RewardTokenRetrievalResponse rewardTokenRetrievalResponse;
    private CustomProgressView pd;
    /**
     * Listener for the no-internet dialog: the right button opens the system Settings screen and
     * then finishes the host activity, while the left button leaves everything as it is.
     */
    private CustomDialogFragment.CustomDialogFragmentListener mDialogClickListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
            activity.finish();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {

        }
    };

    /**
     * Keeps the host for all later calls; the activity must be non-null because its class name is
     * read here.
     */
    public NavigationDrawerItemCalls(AppCompatActivity activ) {
        activity = activ;
        isActivityLogin = activity.getClass().getName().equals("com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity");
    }

    /**
     * Looks up the drawer fragment by its container id and closes it before dispatching; the cast
     * and call assume a NavigationDrawerFragment is attached at R.id.navigation_drawer, otherwise
     * this throws before any handler runs.
     */
    public void initiateCall(int position) {
        final NavigationDrawerFragment navigationDrawerFragment = (NavigationDrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        navigationDrawerFragment.closeDrawer();

        // Each case logs its own event label before its handler runs; cases 15 and 23 share one
        // label, as do 20 and 24, although they run different handlers.
        switch (position) {
            case 12:
                MyAccountFirebaseLogs.setEventLogs("Button_Press","","","Menu_Dashboard");
                dashboard();
                break;
            case 13:
                MyAccountFirebaseLogs.setEventLogs("Button_Press","","","Menu_Messages");
                notificationHistory();
                break;
            case 14:
                MyAccountFirebaseLogs.setEventLogs("Button_Press","","","Menu_Add_Device");
                addDevice();
                break;
            case 15:
                MyAccountFirebaseLogs.setEventLogs("Button_Press","","","Menu_Add_Air_Time");
                addAirtime();
                break;
            case 17:
                MyAccountFirebaseLogs.setEventLogs("Button_Press","","","Menu_Support_More");
                techSupport();
                break;
            case 18:
                // Feedback needs connectivity: without a network no event is logged and the error
                // dialog offers a route to system settings.
                if (isNetworkAvailable()) {
                    MyAccountFirebaseLogs.setEventLogs("Button_Press","","","Menu_Feedback");
                    feedBack();
                } else {
                    showErrorInternetDialog();
                }
                break;
            // Position 20 is the store locator from the login screen and 24 from the home screen;
            // each handler casts the host to that type.
            case 20:
                MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Menu_Store_Locator");
                storeLocatorLogin();
                break;
            case 22:
                MyAccountFirebaseLogs.setEventLogs("Button_Press","","","Menu_Manage_CC");
                manageCreditCard();
                break;
            case 23:
                MyAccountFirebaseLogs.setEventLogs("Button_Press","","","Menu_Add_Air_Time");
                reUpForGuestFromLogin();
                break;
            case 24:
                MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Menu_Store_Locator");
                storeLocatorHome();
                break;
            case 25:
                MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Menu_Activate_Device");
                activateDevice();
                break;
            case 26:
                // Login is posted to the main looper and runs 150 ms after the drawer close was
                // requested; its event is logged only when the delayed task runs.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyAccountFirebaseLogs.setEventLogs("Button_Press","","","Menu_Login");
                        initiateLogin();
                    }
                }, 150);
                break;
            case 27:
                MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Menu_Logout");
                logoff();
                break;
            case 29:
                MyAccountFirebaseLogs.setEventLogs("Button_Press","","","Menu_Pin_On_Top");
                goToPinTopUpScreen();
                break;
            // Payment history, line lock and rewards log no menu event in this switch.
            case 30:
                paymentHistory();
                break;
            case 31:
                MyAccountFirebaseLogs.setEventLogs("Button_Press","","","Menu_Pay_Services");
                openPayServices();
                break;
            case 32:
                MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Menu_Extras");
                extras();
                break;
            case 33:
                lineLock();
                break;
            case 34:
                rewards();
                break;
        }
    }

    /**
     * Builds a fresh ConnectionUtil for the host and returns its isOnline answer at this moment;
     * the listener registered first ignores every state change.
     */
    private boolean isNetworkAvailable() {
        ConnectionUtil connectionUtil = new ConnectionUtil(activity);
        connectionUtil.onInternetStateListener(isInternetOn -> {
        });
        return connectionUtil.isOnline();
    }

    private void showErrorInternetDialog() {
        // Builds the error dialog from code 90013 with only an OK label and wires
        // mDialogClickListener, so its right button leads to Settings.
        GenericErrorDialogFragment genericErrorDialogFragmentInternet = new GenericErrorDialogFragment(90013, null, null, activity.getApplicationContext().getResources().getString(R.string.ok));
        genericErrorDialogFragmentInternet.setCustomDialogFragmentListener(mDialogClickListener);
        genericErrorDialogCommit(genericErrorDialogFragmentInternet, "FailureInternet");
    }

    /**
     * Shared entry point for adding a GenericErrorDialogFragment under the given tag.
     */
    public void genericErrorDialogCommit(GenericErrorDialogFragment genericErrorDialogFragment, String tag) {
        // Add the dialog fragment only while the activity is still alive
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            // commitAllowingStateLoss lets the add go through even after the host has saved its
            // state, where a plain commit would throw IllegalStateException; the dialog may then
            // be missing after a restore.
            ft.add(genericErrorDialogFragment, tag).commitAllowingStateLoss();
        }
    }

    /**
     * Never opens a pay-services screen directly: on the login host it shows the not-validated
     * snackbar, and elsewhere it starts login whatever the current login state.
     */
    private void openPayServices() {
        if (isActivityLogin) {
            CustomSnackBar.setSnackBar(activity, activity.getResources().getString(R.string.not_validated_device_msg), true);
        } else {
            initiateLogin();
        }
    }

    /**
     * Logged-in users get the line lock dashboard; otherwise the login-host rule applies: snackbar
     * on the login popup, login screen elsewhere.
     */
    private void lineLock() {
        if (GlobalOauthValues.isLoggedIn()) {
            Intent intent = new Intent(activity, LineLockDashboardActivity.class);
            activity.startActivity(intent);
        } else {
            if (isActivityLogin) {
                CustomSnackBar.setSnackBar(activity, activity.getResources().getString(R.string.not_validated_device_msg), true);
            } else {
                initiateLogin();
            }
        }
    }

    private void paymentHistory() {
        if (GlobalOauthValues.isLoggedIn()) {
            Intent intent;
            // Four brand values route to PaymentHistoryV2Activity and every other brand to
            // PaymentHistoryActivity; getBrand must return non-null, or the first equals call
            // throws.
            if (GlobalLibraryValues.getBrand().equals("SELNONIA") || GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS") || GlobalLibraryValues.getBrand().equals("NET10") || GlobalLibraryValues.getBrand().equals("STRAIGHTTALK")) {
                intent = new Intent(activity, PaymentHistoryV2Activity.class);
            } else {
                intent = new Intent(activity, PaymentHistoryActivity.class);
            }
            // Both targets receive the same caller tag and parent class, whichever version is
            // chosen.
            intent.putExtra("Calling_Activity", "PaymentHistoryActivity");
            intent.putExtra("PARENT_CLASS", activity.getClass().getName());
            activity.startActivity(intent);
        } else {
            if (isActivityLogin) {
                CustomSnackBar.setSnackBar(activity, activity.getResources().getString(R.string.not_validated_device_msg), true);
            } else {
                initiateLogin();
            }
        }
    }

    /**
     * Opens PIN top-up with no login check, reporting AddDeviceActivity as the caller.
     */
    private void goToPinTopUpScreen() {
        Intent i = new Intent(activity, PinTopUpActivity.class);
        i.putExtra("Calling_Activity", "AddDeviceActivity");
        i.putExtra("PARENT_CLASS", activity.getClass().getName());
        activity.startActivity(i);
    }

    /**
     * Fills the feedback metadata with the default device's ESN, MIN and SIM; each lookup is
     * guarded on its own, so if getDefaultDisplayIds fails or returns null, only that field falls
     * back to an empty string and the others keep their values.
     */
    private void feedBack() {
        qualtricsDataHelper = new QualtricsDataHelper(activity);
        try {
            QualtricsMetaData.setEsn(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn());
        } catch (Exception e) {
            QualtricsMetaData.setEsn("");
        }
        try {
            QualtricsMetaData.setCellNum(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin());
        } catch (Exception e) {
            QualtricsMetaData.setCellNum("");
        }
        try {
            QualtricsMetaData.setSim(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceSim());
        } catch (Exception e) {
            QualtricsMetaData.setSim("");
        }
        // Runs after the three metadata setters so the flow sees the current device ids.
        qualtricsDataHelper.initQualtricsFeedback();
    }

    /**
     * For logged-in users, one brand gets the home screen's add-device redirect, and other brands
     * need a HomeActivity host and go to two-step verification with the complete group device
     * list. Logged-out users on the login host only see something for that one brand, and hosts
     * other than the login one start login.
     */
    private void addDevice() {
        if (GlobalOauthValues.isLoggedIn()) {
            if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")) {
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).showAddDeviceRedirect();
                }
            } else {
                if (activity instanceof HomeActivity) {
                    LoyaltyRewardsInfo lproData = ((HomeActivity) activity).getLprData();
                    boolean isLoyaltyRewardsEnrolled = ((HomeActivity) activity).isLoyaltyRewardsEnrolled();
                    if (CommonUIGlobalValues.isMultiLine()) {
                        // Multi-line accounts need a free line first: with 4 total lines and 3
                        // active devices verification starts, while with 4 and 4 the 90500 error
                        // dialog is shown instead.
                        if (CommonUIGlobalValues.getTotalNumberLines() > ((HomeActivity) activity).getTotalActiveDevices()) {
                            Intent intent = new Intent(activity, CommonTwoStepVerification.class);
                            intent.putExtra("IsFilteredByQualifiedLines", true);
                            intent.putExtra("groupordevice", HomeActivity.Companion.getGroupDeviceListComplete());
                            intent.putExtra("TwoFactorAuthActivity", "AddDeviceActivity");
                            intent.putExtra("TWO_FA_FLOW", "app_MyAccount_Security");
                            // Loyalty data and the enrolled flag travel only when the home screen
                            // has loyalty data; a null lproData sends neither extra.
                            if (lproData != null) {
                                intent.putExtra("loyaltyRewardsInfo", lproData);
                                intent.putExtra("isLoyaltyRewardsEnrolled", isLoyaltyRewardsEnrolled);
                            }
                            activity.startActivity(intent);
                        } else {
                            String errorTitle = activity.getResources().getString(R.string.error_90500_title);
                            String errorBody = activity.getResources().getString(R.string.error_90500_body);
                            CustomDialogFragment customDialogFragment = new CustomDialogFragment(errorTitle, null
                                    , errorBody, false, null,
                                    null, null, null, null, false, null, null, null,
                                    activity.getResources().getString(R.string.ok), null, null, null, -1);

                            // Cancelable dialog whose left button dismisses it, while its right
                            // button does nothing.
                            customDialogFragment.setCancelable(true);
                            customDialogFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                                @Override
                                public void onDialogRightPositiveClick(DialogFragment dialog) {
                                }

                                @Override
                                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                                    dialog.dismiss();
                                }
                            });
                            customDialogFragment.show(activity.getSupportFragmentManager(), null);
                        }
                    } else {
                        // Single-line accounts skip the capacity check and go straight to
                        // verification with the same extras as the multi-line path.
                        Intent intent = new Intent(activity, CommonTwoStepVerification.class);
                        intent.putExtra("IsFilteredByQualifiedLines", true);
                        intent.putExtra("groupordevice", HomeActivity.Companion.getGroupDeviceListComplete());
                        intent.putExtra("TwoFactorAuthActivity", "AddDeviceActivity");
                        intent.putExtra("TWO_FA_FLOW", "app_MyAccount_Security");
                        if (lproData != null) {
                            intent.putExtra("loyaltyRewardsInfo", lproData);
                            intent.putExtra("isLoyaltyRewardsEnrolled", isLoyaltyRewardsEnrolled);
                        }
                        activity.startActivity(intent);
                    }
                }
            }
        } else {
            if (isActivityLogin) {
                if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")) {
                    if (activity instanceof LoginPopupActivityNew) {
                        ((LoginPopupActivityNew) activity).showAddDeviceRedirect();
                    } else {
                        CustomSnackBar.setSnackBar(activity, activity.getResources().getString(R.string.not_validated_device_msg), true);
                    }
                }

            } else {
                initiateLogin();
            }
        }
    }

    private void manageCreditCard() {
        if (GlobalOauthValues.isLoggedIn()) {
            Intent intent = new Intent(activity, ManagePaymentMethodActivity.class);
            intent.putExtra("Calling_Activity", "Credit CardList");
            intent.putExtra("PARENT_CLASS", activity.getClass().getName());
            try {
                // A payment source id is only looked up for multi-line accounts, or for group
                // lists the shared utility reports as multi-line.
                if (CommonUIGlobalValues.isMultiLine() || MultilineSharedUtilities.isMultilineGroupDeviceList(HomeActivity.Companion.getGroupDeviceListComplete().getGroupOrDeviceList())) {
                    if (CommonUIGlobalValues.isMultiLine()) {
                        // Reads the first device of the first group and passes its payment source
                        // id only when auto-refill is on; empty lists or nulls here throw into the
                        // catch below.
                        if (HomeActivity.Companion.getGroupDeviceListMultilineOnly().getGroupOrDeviceList().get(0).getDeviceList().get(0).getAutoRefill())
                            intent.putExtra("PAYMENT_SOURCE_ID", HomeActivity.Companion.getGroupDeviceListMultilineOnly().getGroupOrDeviceList().get(0).getDeviceList().get(0).getAccountDetailsDevicePaymentSourceId());
                    } else {
                        if (HomeActivity.Companion.getGroupDeviceListSharedOrOther().getGroupOrDeviceList().get(0).getDeviceList().get(0).getAutoRefill())
                            intent.putExtra("PAYMENT_SOURCE_ID", HomeActivity.Companion.getGroupDeviceListSharedOrOther().getGroupOrDeviceList().get(0).getDeviceList().get(0).getAccountDetailsDevicePaymentSourceId());
                    }
                }

            } catch (Exception e) {
                // The payment source id is optional; open the screen without it
            }
            activity.startActivity(intent);

        } else {
            if (isActivityLogin) {
                CustomSnackBar.setSnackBar(activity, activity.getResources().getString(R.string.not_validated_device_msg), true);
            } else {
                initiateLogin();
            }
        }
    }

    /**
     * Tech support opens in any login state and reports Login_Activity as the caller.
     */
    private void techSupport() {
        Intent intent = new Intent(activity, TechnicalSupportActivity.class);
        intent.putExtra("PARENT_CLASS", activity.getClass().getName());
        intent.putExtra("Calling_Activity", "Login_Activity");
        activity.startActivity(intent);
    }

    /**
     * Logged in on the home screen, enrolled members open the SSO intent when that feature flag is
     * on, or else have the home screen retrieve a reward token for the dashboard path, and
     * non-members go to the enrollment page. Logged-in users on other hosts get nothing.
     */
    private void rewards() {
        if (GlobalOauthValues.isLoggedIn()) {
            if (activity instanceof HomeActivity) {
                if (((HomeActivity) activity).isLoyaltyRewardsEnrolled()) {
                    if (GlobalLibraryValues.isFeatureAugeoSSOEnabled()) {
                        Intent augeoIntentForSSO = CommonUIUtilities.getAugeoIntentForSSO(activity, null);
                        activity.startActivity(augeoIntentForSSO);
                    } else {
                        ((HomeActivity) activity).performRewardTokenRetrieval("/home/dashboard");
                    }
                } else {
                    ((HomeActivity) activity).navigateToRewardsEnrollLandingPage();
                }
            }
        } else {
            // Logged-out users go to the enrollment page of their host; any host other than
            // LoginPopupActivityNew is cast to HomeActivity.
            if (activity instanceof LoginPopupActivityNew) {
                ((LoginPopupActivityNew) activity).navigateToRewardsEnrollLandingPage();
            } else {
                ((HomeActivity) activity).navigateToRewardsEnrollLandingPage();
            }
        }
    }

    private void dashboard() {
        // Only the home screen can redirect to the dashboard; from any other host this entry does
        // nothing.
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).getDashboardViewModel().forceRedirectToDashboardScreen();
        }
    }

    /**
     * Hands map permission handling to the login host; the unchecked cast requires that host type.
     */
    private void storeLocatorLogin() {
        ((LoginPopupActivityNew) activity).checkPermissionForMaps();
    }

    /**
     * Hands map permission handling to the home screen; the unchecked cast requires that host
     * type.
     */
    private void storeLocatorHome() {
        ((HomeActivity) activity).checkPermissionForMaps();
    }

    /**
     * Guest airtime refill from any host; loyalty extras are attached only when the host is
     * HomeActivity and has loyalty data.
     */
    private void addAirtime() {
        Intent intent = new Intent(activity, ReUpGuestActivity.class);
        intent.putExtra("PARENT_CLASS", activity.getClass().getName());
        intent.putExtra("Nickname", activity.getResources().getString(R.string.reup_guest_name));
        intent.putExtra("Calling_Activity", "ReUp_Guest_Activity");

        LoyaltyRewardsInfo lproData = null;
        boolean isLoyaltyRewardsEnrolled = false;
        if (activity instanceof HomeActivity) {
            lproData = ((HomeActivity) activity).getLprData();
            isLoyaltyRewardsEnrolled = ((HomeActivity) activity).isLoyaltyRewardsEnrolled();
        }

        if (lproData != null) {
            intent.putExtra("loyaltyRewardsInfo", lproData);
            intent.putExtra("isLoyaltyRewardsEnrolled", isLoyaltyRewardsEnrolled);
        }

        activity.startActivity(intent);
    }

    /**
     * Same target as addAirtime, but with no loyalty data and with Login_Activity as the caller.
     */
    private void reUpForGuestFromLogin() {
        Intent intent = new Intent(activity, ReUpGuestActivity.class);
        intent.putExtra("PARENT_CLASS", activity.getClass().getName());
        intent.putExtra("Nickname", activity.getResources().getString(R.string.reup_guest_name));
        intent.putExtra("Calling_Activity", "Login_Activity");
        activity.startActivity(intent);
    }

    /**
     * Logs the activation start first, then picks the flow by brand; for one brand, logged-in
     * users must be on HomeActivity because of the casts, and other brands use the web-view flag
     * to choose between DeviceTypeActivity and DeviceTypeActivityLegacy.
     */
    private void activateDevice() {
        MyAccountFirebaseLogs.setEventLogs("Activation_User_Initiated", "NAVIGATION DRAWER ACTION", "", "");
        if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")) {
            if (GlobalOauthValues.isLoggedIn()) {
                int totalActiveDevices = ((HomeActivity) activity).getTotalActiveDevices();
                int availableLines = ((HomeActivity) activity).getAvailableLines();
                // Capacity check: with 5 total lines, 3 active and 2 available the flow opens;
                // with 0 available the no-capacity dialog shows; a negative count such as -1 opens
                // the flow whatever the totals.
                if ((CommonUIGlobalValues.getTotalNumberLines() > totalActiveDevices && availableLines > 0) || availableLines < 0) {
                    redirectToDeviceActivationFlow();
                } else {
                    showNoCapacityErrorDialog();
                }
            } else {
                redirectToDeviceActivationFlow();
            }
        } else {
            if (GlobalLibraryValues.isWebViewActivationFeature()) {
                redirectToDeviceActivationFlow();
            } else {
                LoyaltyRewardsInfo lproData = null;
                boolean isLoyaltyRewardsEnrolled = false;
                if (activity instanceof HomeActivity) {
                    lproData = ((HomeActivity) activity).getLprData();
                    isLoyaltyRewardsEnrolled = ((HomeActivity) activity).isLoyaltyRewardsEnrolled();
                }
                Intent i = new Intent(activity, DeviceTypeActivityLegacy.class);
                // Marks the session as a guest before launching, as redirectToDeviceActivationFlow
                // does; only the enrolled flag is sent, never the loyalty data itself.
                GlobalOauthValues.isGuestUser(true);
                i.putExtra("Calling_Activity", "AddDeviceActivity");
                if (lproData != null) {
                    i.putExtra("isLoyaltyRewardsEnrolled", isLoyaltyRewardsEnrolled);
                }
                activity.startActivity(i);
            }
        }
    }

    /**
     * Shared launcher for DeviceTypeActivity: it sets guest mode, names AddDeviceActivity as the
     * caller and passes the enrolled flag only when the home screen has loyalty data.
     */
    private void redirectToDeviceActivationFlow() {
        LoyaltyRewardsInfo lproData = null;
        boolean isLoyaltyRewardsEnrolled = false;
        if (activity instanceof HomeActivity) {
            lproData = ((HomeActivity) activity).getLprData();
            isLoyaltyRewardsEnrolled = ((HomeActivity) activity).isLoyaltyRewardsEnrolled();
        }
        Intent i = new Intent(activity, DeviceTypeActivity.class);
        GlobalOauthValues.isGuestUser(true);
        i.putExtra("Calling_Activity", "AddDeviceActivity");
        if (lproData != null) {
            i.putExtra("isLoyaltyRewardsEnrolled", isLoyaltyRewardsEnrolled);
        }
        activity.startActivity(i);
    }

    private void notificationHistory() {
        // Logs a message-center view on top of the menu event already logged by initiateCall.
        MyAccountFirebaseLogs.setEventLogs("Viewed_Message_Center", "", "", "");
        Intent intent = new Intent(activity, NotificationHistoryActivity.class);
        intent.putExtra("PARENT_CLASS", activity.getClass().getName());
        activity.startActivity(intent);
    }

    /**
     * Public so other screens can open extras directly; it logs its own carousel event, so the
     * drawer path logs two events, and the URL is read from the global extras value at call time.
     */
    public void extras() {
        MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Carousel_2_Extras");
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("PARENT_CLASS", activity.getClass().getName());
        intent.putExtra("Title", activity.getResources().getString(R.string.extras));
        intent.putExtra("web view url", CommonUIGlobalValues.getExtrasUrl());
        intent.putExtra("WEBVIEW_ACTIONBAR", true);
        activity.startActivity(intent);
    }

    /**
     * Opens the login popup full screen with request code 1, so the result returns to the host's
     * onActivityResult.
     */
    private void initiateLogin() {
        Intent i = new Intent(activity, LoginPopupActivityNew.class);
        i.putExtra("Login_Full_Screen", true);
        activity.startActivityForResult(i, 1);
    }

    /**
     * Passes the intent to run after a successful login as an extra, with the same request code 1.
     */
    private void initiateLoginwithNextActivity(Intent intent) {
        Intent i = new Intent(activity, LoginPopupActivityNew.class);
        i.putExtra("Next_Action_Upon_Login", intent);
        activity.startActivityForResult(i, 1);
    }

    /**
     * Clears smart lock, the OAuth session and the stored multi-line billing account, opaque and
     * correlation ids before navigating, so the home screen opens in a logged-out state.
     */
    public void logoff() {
        CommonUIGlobalValues.setSmartLockEnable(false);
        GlobalOauthValues.logoff();
        CommonUIGlobalValues.clearMultiLineBillingAccountId();
        CommonUIGlobalValues.clearMadMeOpaqueId();
        CommonUIGlobalValues.clearDeviceCorrelationId();
        Intent intent = new Intent(activity, HomeActivity.class);
        // CLEAR_TOP with NEW_TASK brings HomeActivity forward and finishes any activities above an
        // existing instance of it in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Calling_Activity", "Login_Activity");
        activity.startActivity(intent);
    }

    /**
     * Used by the no-capacity dialog; both buttons only dismiss it.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorDialogListener = new CustomDialogFragment.CustomDialogFragmentListener() {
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
     * Shows the same 90500 title and body as the add-device capacity dialog, cancelable and with
     * only an OK label, without a fragment tag.
     */
    private void showNoCapacityErrorDialog() {
        CustomDialogFragment customDialogFragment = new CustomDialogFragment(activity.getResources().getString(R.string.error_90500_title)
                , null, activity.getResources().getString(R.string.error_90500_body), false, null,
                null, null, null, null, false, null, null, null,
                activity.getResources().getString(R.string.ok), null, null, null, -1);

        customDialogFragment.setCancelable(true);
        customDialogFragment.setCustomDialogFragmentListener(errorDialogListener);
        customDialogFragment.show(activity.getSupportFragmentManager(), null);
    }
}
