/*
 * Runs the legacy login screen. It reads launch flags from the intent extras and picks a
 * login-or-create prompt, the password screen or the username screen, then tries saved-credential
 * login and, when touch is enabled, a biometric prompt. When GlobalLibraryValues.isFRSupported()
 * is true, login goes through the FR manager singleton and returns through the IForgerockCallBack
 * methods success, error and fatalError; otherwise OAuth token requests run on the SpiceManager
 * and their listeners carry the chain forward. Successful logins end in saveCredential,
 * postLoginFlow or goToHome, which either set a result code for the caller or start HomeActivity,
 * and then finish. The shared progress view pDialog is stopped by whichever listener or callback
 * completes, and is dismissed in onPause, onStop and onDestroy.
 */
package com.selnonia.generic.myaccountcommonui.activity.login;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CreatePasswordRequest;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.NavigationDrawer.NavigationDrawerFragment;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.CreateNewAccountActivity;
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.CreateNewAccountLegacyActivity;
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.PasswordResetActivity;
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.VerifyEmailActivity;
import com.selnonia.generic.myaccountcommonui.activity.changeplanwebview.ChangePlanWebViewActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.RewardsEnrollLandingPageActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity;
import com.selnonia.generic.myaccountcommonui.mapping.MappingStoreMapActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.RedirectDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.ScrollTextDialog;
import com.selnonia.generic.myaccountcommonui.ui.VerizonCustomEditBox;
import com.selnonia.generic.myaccountcommonui.urban.AirshipCustomEvents;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.KeyStoreStorage;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.OauthConstants;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseBiometric;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseOauthRO;
import com.selnonia.generic.myaccountlibrary.restrequest.BiometricStatusRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.OauthTokenRequest;
import com.selnonia.generic.myaccountnsa.Utils;
import com.selnonia.generic.myaccountnsa.forgeRock.ForgeRockManager;
import com.selnonia.generic.myaccountnsa.forgeRock.IForgerockCallBack;
import com.selnonia.generic.myaccountnsa.webtoken.WebTokenListener;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * The Login Screen
 */
public class LoginPopupActivityLegacy extends BaseUIActivity
        implements LoginSelectionPopupFragment.DifferentAccountInterface, IForgerockCallBack {

    /**
     * Created in onCreate. It is cancelled when a successful login turns touch login off, and
     * isCanceled is checked first so cancel runs once.
     */
    public CancellationSignal mCancellationSignal;
    private final String TAG = getClass().getName();
    /**
     * Tags for the two fragments hosted in R.id.container; lookups such as
     * getLoginUsernameValidationFragment and mDialogGoToLoginClickListener depend on these exact
     * tags to reuse an existing instance.
     */
    private static final String LOGIN_SELECTION_FRAG_TAG = "LOGIN_SELECTION_FRAG_TAG";
    private static final String LOGIN_USERNAME_VALID_TAG = "LOGIN_USERNAME_VALID_TAG";
    /**
     * Progress view for the biometric status request only, kept apart from pDialog so that error()
     * can stop both independently.
     */
    public CustomProgressView pd;
    /**
     * Built once in onCreate and reused by every touchIDLoginInit call, including the retries
     * after a failed login.
     */
    BiometricPrompt myBiometricPrompt;
    BiometricPrompt.PromptInfo promptInfo;
    /**
     * Progress view shared by every login path; each start replaces the reference, and the
     * listeners, callbacks and lifecycle methods stop or dismiss whichever instance is current.
     */
    private CustomProgressView pDialog;
    /**
     * Taken from the "Details Bundle" extra and handed to the username fragment and child
     * activities; it stays null when the extra is absent.
     */
    private Bundle detbundle = null;
    private boolean isFullScreen = false;
    /**
     * Non-null when the activity is recreated; the screen setup methods then skip adding fragments
     * because the fragment manager restores them itself.
     */
    private Bundle thisSavedInstanceState;
    private Context context;
    private boolean isShowContactNumber = false;
    private boolean isCreateAccountFromActivation = false;
    private boolean isReturnResult = true;
    private boolean isHideCreate = false;
    /**
     * When true, smartLockLogin does nothing. onCreate sets it before showPasswordScreen, and the
     * prompt's left button sets it before showLoginScreen, so neither call starts an automatic
     * login.
     */
    private boolean isDisableSmartLock = false;
    private boolean isShowLoginDialog = false;
    private boolean isShowLoginAlternateDialog = false;
    private boolean isJumpToCreate = false;
    private boolean isJumpToPassword = false;
    private boolean fromOneClickPega = false;
    /**
     * Starts empty, but onCreate overwrites it with the "username" extra, which is null when that
     * extra is missing.
     */
    private String etUsername = "";
    private boolean weeklyPlansFlow = false;
    private String nextActionUponLogin;
    private String flowType = null;
    public boolean showEmailInPassword = false;
    /**
     * Request code from the launching intent, echoed back in the result data by postLoginFlow so
     * the caller can match the reply.
     */
    private int intentRequestCode = 0;
    /**
     * Set by onAccessDifferentAccount; it makes onBackPressed close the whole task affinity
     * instead of returning result 13.
     */
    private boolean isFromAccessDiffAcc = false;
    public boolean isDummyAccountFlow = false;
    /**
     * When non-null, the login-or-create prompt's positive button opens account creation with this
     * value instead of the email validation screen.
     */
    private String realEmailNullPassword = null;
    private LoginUsernameValidationFragment loginUsernameValidationFragment;

    /**
     * The status last confirmed by the server, read from CommonUIGlobalValues in
     * checkBiometricStatus.
     */
    private boolean lastSynchronizedBiometricStatus;
    /**
     * App touch flag AND'ed with the OS biometric readiness. It is sent to the server and stored
     * as the last status only when the server answers with success.
     */
    private boolean combinedBiometricStatus;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private DrawerLayout drawerLayout;
    private String min;

    /**
     * Created by the screen setup methods; saveCredential depends on it when no credentials were
     * saved before.
     */
    private CredentialManager credentialManager;
    private static final int RC_SAVE = 1;

    private KeyguardManager mKeyguardManager;
    private KeyStore keyStore;
    /**
     * Alias of the AES key in the Android keystore; createKey and initCipher must use the same
     * alias or initCipher finds no key.
     */
    private static final String KEY_NAME = "my_fake";
    private Cipher cipher;
    private BiometricPrompt.CryptoObject mCryptoObject;
    private CustomDialogFragment registerAtLeastOneFingerPrintDialog;
    /**
     * Listener for the enrollment dialog. The positive button opens the system security settings
     * so the user can add a biometric, and the negative button only closes the dialog.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener registerAtLeastOneFingerPrintDialogListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Brings up the login selection fragment, reusing the tagged instance if it exists and
     * creating one with the current username otherwise. Both paths replace the container under the
     * same tag.
     */
    private CustomDialogFragment.CustomDialogFragmentListener mDialogGoToLoginClickListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
            LoginSelectionPopupFragment loginSelectionPopupFragment = (LoginSelectionPopupFragment) getSupportFragmentManager().findFragmentByTag(LOGIN_SELECTION_FRAG_TAG);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            if (loginSelectionPopupFragment == null) {
                loginSelectionPopupFragment = new LoginSelectionPopupFragment().newInstance(isFullScreen, etUsername);
                transaction.replace(R.id.container, loginSelectionPopupFragment, LOGIN_SELECTION_FRAG_TAG);
            } else {
                transaction.replace(R.id.container, loginSelectionPopupFragment, LOGIN_SELECTION_FRAG_TAG);
            }
            // Adding to the back stack lets the back button return to whatever fragment the
            // container held before.
            transaction.addToBackStack(null);
            transaction.commit();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {

        }
    };

    private CustomDialogFragment.CustomDialogFragmentListener mDialogUpdateFragmentClickListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {

        }
    };

    /**
     * Closing this dialog also finishes the activity, so the user leaves the login screen.
     */
    private CustomDialogFragment.CustomDialogFragmentListener exceptionSSLClickListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
            finish();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {

        }
    };

    //the loginDialogClickListener only dismisses the dialog
    private CustomDialogFragment.CustomDialogFragmentListener loginDialogClickListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {

        }
    };

    private final RedirectDialogFragment.RedirectDialogFragmentListener redirectErrorListener = new RedirectDialogFragment.RedirectDialogFragmentListener() {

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
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity reaches STARTED. Results from launches through this launcher arrive here, not in
     * onActivityResult.
     */
    ActivityResultLauncher<Intent> mStartActivityForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // When data is present, a child that echoes IntentRequestCode 11 with RESULT_OK
                // has its IntentResultCode of 81, 11 or 82 passed on, and the activity finishes.
                // For example, 82 becomes setResult(82) and then finish. Any other combination
                // leaves the screen open.
                if (result.getData() != null) {
                    // This local shadows the field of the same name; the field is not changed.
                    int intentRequestCode = result.getData().getIntExtra("IntentRequestCode", 0);
                    int intentResultCode = result.getData().getIntExtra("IntentResultCode", 0);
                    if (intentRequestCode == 11 && result.getResultCode() == Activity.RESULT_OK) {
                        if (intentResultCode == 81) {
                            setResult(81, null);
                            finish();
                        } else if (intentResultCode == 11) {
                            setResult(11, null);
                            finish();
                        } else if (intentResultCode == 82) {
                            setResult(82, null);
                            finish();
                        }
                    }
                } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                    setResult(83, null);
                    finish();
                }
            }
    );

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity as the FR listener before any login call can run, so that
        // success, error, fatalError and updateUserName land here.
        if (GlobalLibraryValues.isFRSupported()) {
            ForgeRockManager forgeRockManager = ForgeRockManager.getInstance();
            forgeRockManager.setForgeRockListener(this);
        }
        MyAccountFirebaseLogs.setEventLogs("Viewed_Login", "", "", "");
        thisSavedInstanceState = savedInstanceState;
        context = this;
        // The biometric callbacks run on this background executor, not on the main thread, so the
        // UI work inside them is posted back to the main looper or to runOnUiThread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        mCancellationSignal = new android.os.CancellationSignal();
        Bundle extras = getIntent().getExtras();
        // Without extras, every flag keeps its field default. For example, the username screen is
        // shown with create enabled and results returned.
        if (extras != null) {
            isFullScreen = extras.getBoolean("Login_Full_Screen", false);
            // The key is spelled the same way navigateToCreate and the screen launchers spell it
            // when they send it; both sides must match exactly.
            isReturnResult = extras.getBoolean("Retrun_result", true);
            isHideCreate = extras.getBoolean("is_hide_dialog_create", false);
            isShowLoginDialog = extras.getBoolean("is_show_login_required_dialog", false);
            isShowLoginAlternateDialog = extras.getBoolean("is_show_login_required_alternate_dialog", false);
            isShowContactNumber = extras.getBoolean("create_show_contact_number", false);
            isCreateAccountFromActivation = extras.getBoolean("Create_Account_Short_Form", false);
            isJumpToCreate = extras.getBoolean("is_jump_to_create", false);
            isJumpToPassword = extras.getBoolean("is_jump_to_password", false);
            weeklyPlansFlow = extras.getBoolean("FromWeeklyPlans", false);
            nextActionUponLogin = extras.getString("Next_Action_Upon_Login", "");
            etUsername = extras.getString("username");
            detbundle = extras.getBundle("Details Bundle");
            showEmailInPassword = extras.getBoolean("VALIDATE_EMAIL_IN_PASSWORD", false);
            intentRequestCode = getIntent().getIntExtra("IntentRequestCode", 0);
            isDummyAccountFlow = extras.getBoolean("IS_DUMMY_ACCOUNT_FLOW", false);
            realEmailNullPassword = extras.getString("REAL_EMAIL_NULL_PASSWORD");
            min = extras.getString("Min", "");
            fromOneClickPega = extras.getBoolean("FromOneClickPega", false);
            flowType = extras.getString("Web Redirection Flow Type", "");
        }

        //build the biometrics prompt ui
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getResources().getString(R.string.login_title_text).replace("#BRAND_NAME#", getResources().getString(R.string.brand_name)))
                .setSubtitle(getResources().getString(R.string.touch_the_sensor_to_login))
                .setDescription("")
                .setNegativeButtonText(getResources().getString(R.string.cancel))
                .build();

        //setup callback for biometrics
        myBiometricPrompt = new BiometricPrompt(LoginPopupActivityLegacy.this,
                executor, new BiometricPrompt.AuthenticationCallback() {
            // Only a tap on the negative button is logged; other error codes pass to the
            // superclass with no further handling.
            @Override
            public void onAuthenticationError(int errorCode,
                                              @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                    tfLogger.add(getClass().toString(), "BiometricPrompt", "AuthenticationError");
                }
            }

            // Runs on the executor thread. The FR path chooses between a token-based biometric
            // login, a stored-password login and a centralized login; the other path checks the
            // account and then logs in with the stored password.
            @Override
            public void onAuthenticationSucceeded(
                    @NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);

                if (GlobalLibraryValues.isFRSupported()) {
                    // The storage key is created before retrieveData so that the password stored
                    // by a previous successful login can be read back.
                    KeyStoreStorage.createKeyforStorage(LoginPopupActivityLegacy.this);
                    String pwd = KeyStoreStorage.retrieveData(LoginPopupActivityLegacy.this);
                    String username = GlobalLibraryValues.getUserName();
                    String token = GlobalOauthValues.getBioTokenId();
                    String bioToken = GlobalOauthValues.getBiometricsEnabledUserId();

                    //retrieve data from credential storage and/or biometrics storage and handle as appropriate below
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pDialog = new CustomProgressView(LoginPopupActivityLegacy.this, false);
                            if (!((Activity) context).isFinishing()) {
                                pDialog.startCustomProgressDialog();
                            }
                        }
                    }, 500);
                    // If a bio token exists and the biometric-enabled user id equals the saved
                    // username, the token login runs. Otherwise a non-empty stored password is
                    // used. With an empty token, for example, a stored password of "pw" leads to
                    // TFAccountLogin(username, "pw", false).
                    if (!token.isEmpty() && bioToken.equals(username)) {
                        ForgeRockManager.getInstance().ZerologinBiometrics(username);
                    } else if (pwd != null && !pwd.isEmpty()) {
                        MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Started", "", "", "touch");
                        TFAccountLogin(username, pwd, false);
                        tfLogger.add(getClass().toString(), "BiometricPrompt", "AuthenticationSucceeded");
                        // The stored biometric data is cleared right after the login starts, so
                        // that password is read only once.
                        KeyStoreStorage.clearBiometricData(context);
                    } else {
                        String lastLoggedI = GlobalLibraryValues.getUserName();
                        // With no saved username, or one equal to the validated account id, the
                        // session is logged off; any other name goes to centralizeLogin.
                        if (lastLoggedI.isEmpty() || lastLoggedI.equals(GlobalLibraryValues.getValidatedAccountId())) {
                            logoff();
                        } else {
                            ForgeRockManager.getInstance().centralizeLogin(lastLoggedI);
                        }
                    }
                } else {
                    String pwd = KeyStoreStorage.retrieveData(LoginPopupActivityLegacy.this);
                    //Need an error message here when there pwd = null
                    MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Started", "", "", "touch");
                    // Fragment lookups and executePendingTransactions must run on the main thread,
                    // and this callback runs on the executor, so the work is posted.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoginUsernameValidationFragment loginUsernameValidationFragment = getLoginUsernameValidationFragment();
                            if (loginUsernameValidationFragment != null) {
                                // The account status check runs first. The login starts only from
                                // onValidAccount, using the password captured above.
                                loginUsernameValidationFragment.performAccountStatusRequest(GlobalLibraryValues.getUserName(), new IAccountRecovery() {
                                    @Override
                                    public void onValidAccount(String username) {
                                        TFAccountLogin(username, pwd, false);
                                    }
                                });
                            }
                        }
                    });
                    tfLogger.add(getClass().toString(), "BiometricPrompt", "AuthenticationSucceeded");
                }
            }

            // Called for each unrecognized attempt while the prompt stays open, so only a log
            // entry is written.
            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                tfLogger.add(getClass().toString(), "BiometricPrompt", "AuthenticationFailed");
            }
        });

        // Returns before any layout is set, so this activity shows no content of its own while
        // creation proceeds.
        if (isJumpToCreate) {
            navigateToCreate();
            return;
        }
        // The prompt appears only when one of the two dialog flags is set and create is not
        // hidden. isShowLoginDialog wins when both are set and makes the dialog non-cancelable;
        // the alternate error text makes it cancelable.
        if ((isShowLoginDialog || isShowLoginAlternateDialog) && !isHideCreate) {
            String title = "";
            String body = "";
            boolean isCancelable = false;
            if (isShowLoginDialog) {
                title = getResources().getString(R.string.login_or_create_title);
                body = getResources().getString(R.string.login_or_create_text).replace("#BRAND_NAME#", getResources().getString(R.string.brand_name));
                isCancelable = false;
            } else {
                title = getResources().getString(R.string.error_90500_title);
                body = getResources().getString(R.string.error_90500_body);
                isCancelable = true;
            }
            CustomDialogFragment customDialogFragment = new CustomDialogFragment(
                    title,
                    null,
                    body,       //body1
                    false,                //hasoption1
                    null,    //Message body 1 linkstring
                    null,       //optionlink1
                    null,
                    null,                //Message body 3 linkstring
                    null,    //optionlink2
                    false,                //hasoption2
                    null,                //body2
                    null,                //Message body 4 linkstring
                    null,       //optionlink3
                    null,              //inputhint
                    getResources().getString(R.string.continue_button),//"buttontext1"
                    null,            // "buttontext2"
                    null,                //Middle button text
                    -1         //text justification
            );

            customDialogFragment.setCancelable(isCancelable);
            customDialogFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override

                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    forceLogoff();
                    dialog.dismiss();

                    if (realEmailNullPassword == null) {
                        showEmailValidationScreen();
                    } else {
                        showCreateNewAccountScreen();
                    }
                }

                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                    forceLogoff();
                    dialog.dismiss();
                    isHideCreate = true;
                    isDisableSmartLock = true;
                    showLoginScreen();
                }
            });
            customDialogFragment.show(getSupportFragmentManager(), "Success Response");
        } else if (showEmailInPassword) {
            isDisableSmartLock = true;
            showPasswordScreen();
        } else {
            showLoginScreen();
            // isShowLoginDialog can be true here only when isHideCreate is true, because otherwise
            // the first branch took the flow. In that case a login-required error is shown over
            // the login screen.
            if (isShowLoginDialog) {
                GenericErrorDialogFragment loginDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90400_LOGIN_REQUIRED, null, getResources().getString(R.string.ok), null);
                loginDialog.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {

                    @Override
                    public void onDialogRightPositiveClick(DialogFragment dialog) {
                        forceLogoff();
                        dialog.dismiss();
                    }

                    @Override
                    public void onDialogLeftNegativeClick(DialogFragment dialog) {
                        dialog.dismiss();
                        forceLogoff();
                    }
                });
                // Goes through the local override, which drops the dialog if one with the same tag
                // is already showing.
                genericErrorDialogCommit(loginDialog, "loginDialog");
            }
        }
    }

    /**
     * Marks a login refresh as required, logs out of the FR session when that path is active, then
     * clears the global OAuth values and the stored multi-line billing account id, in that order.
     */
    public void forceLogoff() {
        MyApplication.isLoginRefreshRequired(true);
        if (GlobalLibraryValues.isFRSupported()) {
            ForgeRockManager.getInstance().logout();
        }
        GlobalOauthValues.logoff();
        CommonUIGlobalValues.clearMultiLineBillingAccountId();
    }

    private void showLoginScreen() {
        // setContentView has to come before the findViewById calls and the drawer setup below;
        // setDrawerEnabled dereferences drawerLayout.
        setContentView(R.layout.activity_loginpopup);

        credentialManager = CredentialManager.create(this);
        drawerLayout = findViewById(R.id.drawer_layout);

        // Full screen shows the titled toolbar without the up arrow and with an unlocked drawer.
        // Otherwise the toolbar is hidden and the drawer stays locked closed.
        if (isFullScreen) {
            setActionBarToolBar(getResources().getString(R.string.login_activity_title));
            ActionBar actionbar = getSupportActionBar();
            if (actionbar != null) {
                actionbar.setDisplayHomeAsUpEnabled(false);
            }
            setDrawerEnabled(true);
            setUpDrawer();
        } else {
            ((Toolbar) findViewById(R.id.my_toolbar)).setVisibility(View.GONE);
            setDrawerEnabled(false);
        }

        // goToHome later reads the preferences through getAppContext, so the context has to be set
        // here first.
        GlobalLibraryValues.setAppContext(getApplicationContext());
        // On recreation the fragment manager restores the container, so fragments are only added
        // on a fresh start.
        if (thisSavedInstanceState == null) {
            // The password side is taken only on a fresh launch with isJumpToPassword, a stored
            // username other than the default check value, and a logged-in session.
            if (isJumpToPassword
                    && !GlobalLibraryValues.getUserName().equals(GlobalLibraryValues.getDefaultUserNameCheck())
                    && GlobalOauthValues.isLoggedIn()
                    && !GlobalLibraryValues.getUserName().equals(GlobalLibraryValues.getDefaultUserNameCheck())) {

                if (GlobalLibraryValues.isFRSupported()) {
                    // On the FR path, an empty validated account id logs off; otherwise that id
                    // goes to centralizeLogin.
                    if (GlobalLibraryValues.getValidatedAccountId().isEmpty()) {
                        logoff();
                    } else {
                        ForgeRockManager.getInstance().centralizeLogin(GlobalLibraryValues.getValidatedAccountId());
                    }
                } else {
                    String lastLogged = GlobalLibraryValues.getUserName();
                    // Same test as the biometric fallback. An empty saved name, or one equal to
                    // the validated id, logs off; any other name opens the selection fragment
                    // prefilled with it.
                    if (lastLogged.isEmpty() || lastLogged.equals(GlobalLibraryValues.getValidatedAccountId())) {
                        logoff();
                    } else {
                        getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(0, 0)
                                .replace(R.id.container, new LoginSelectionPopupFragment().newInstance(isFullScreen, GlobalLibraryValues.getUserName()), LOGIN_SELECTION_FRAG_TAG)
                                .commit();
                    }
                }
            } else {
                CommonUIGlobalValues.setNewUserLogin(true);
                // commitAllowingStateLoss avoids the exception a plain commit throws if state has
                // already been saved.
                getSupportFragmentManager().beginTransaction().setCustomAnimations(0, 0).replace(R.id.container, new LoginUsernameValidationFragment().newInstance(isFullScreen, isCreateAccountFromActivation, isShowContactNumber, detbundle), LOGIN_USERNAME_VALID_TAG).commitAllowingStateLoss();
            }
        }

        // The key is created now, but the prompt opens 1000 ms later on the main looper.
        // initCipher then needs the key that createKey just generated.
        if (CommonUIGlobalValues.getIsTouchEnable()) {
            createKey();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    touchIDLoginInit();
                }
            }, 1000);
        }
        // Runs before the delayed prompt, so a saved-credential login can already be under way
        // when the biometric prompt appears.
        smartLockLogin();
        displayQMConsentOnAppUpdate();
    }

    public void setDrawerEnabled(boolean value) {
        int lockMode;
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and ignores swipes. drawerLayout must
        // already be found, or this call fails.
        if (value) lockMode = DrawerLayout.LOCK_MODE_UNLOCKED;
        else lockMode = DrawerLayout.LOCK_MODE_LOCKED_CLOSED;

        drawerLayout.setDrawerLockMode(lockMode);
    }

    /*
    Use SmartLock credentials to allow automatic log in
    */
    private void smartLockLogin() {
        if (GlobalLibraryValues.isFRSupported()) {
            if (!isDisableSmartLock) {
                String userPass = CommonUIGlobalValues.getCredentials();
                // Credentials are stored by saveCredential as username, a space, then the
                // password. split(" ", 2) cuts at the first space only, so "user1 pass word" gives
                // "user1" and "pass word". A password may contain spaces, but a username may not.
                if (!userPass.isEmpty()) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pDialog = new CustomProgressView(LoginPopupActivityLegacy.this, false);
                            if (!((Activity) context).isFinishing()) {
                                pDialog.startCustomProgressDialog();
                            }
                        }
                    }, 500);
                    String[] arr = userPass.split(" ", 2);
                    String username = arr[0];
                    String pwd = arr[1];
                    GlobalLibraryValues.setUserName(username);
                    MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Started", "", "", "auto");
                    // The FR path passes true as the last argument, while TFAccountLogin passes
                    // false for a manual or biometric login.
                    ForgeRockManager.getInstance().Zerologin(username, pwd, true);
                }
            }
        } else {
            if (!isDisableSmartLock) {
                String userPass = CommonUIGlobalValues.getCredentials();
                if (!userPass.isEmpty()) {
                    String[] arr = userPass.split(" ", 2);
                    String username = arr[0];
                    String pwd = arr[1];
                    GlobalLibraryValues.setUserName(username);
                    MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Started", "", "", "auto");
                    // smartLockLogin is called from the screen setup on the main thread, where
                    // runOnUiThread runs the block immediately, so the account status request
                    // starts before this method returns.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoginUsernameValidationFragment loginUsernameValidationFragment = getLoginUsernameValidationFragment();
                            if (loginUsernameValidationFragment != null) {
                                loginUsernameValidationFragment.performAccountStatusRequest(username, new IAccountRecovery() {
                                    @Override
                                    public void onValidAccount(String username) {
                                        TFAccountLogin(username, pwd, false);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }
    }

    /*
    @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /*
    @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /*
    @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        // The progress dialog is dismissed before super so its window is not left attached after
        // the activity leaves the foreground. onStop and onDestroy repeat the same check.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onPause();
    }

    /*
    @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onStop();
    }

    /*
    @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        //Dismiss progress dialog if it is showing
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A normal back press returns result 13 to the caller. After onAccessDifferentAccount,
        // finishAffinity closes this activity and the ones below it that share its affinity.
        if (!isFromAccessDiffAcc) {
            setResult(13, null);
            finish();
        } else {
            finishAffinity();
        }

    }

    /*
    @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /*
    @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /*
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11 comes from navigateToCreate through startActivityForResult. Result codes 81,
        // 82 and 83 are passed on unchanged and end this activity; any other code leaves it open.
        if (requestCode == 11) {
            // Take action depending on the result code.
            if (resultCode == 81) {
                setResult(81, null);
                finish();
            }
            if (resultCode == 82) {
                setResult(82, null);
                finish();
            }
            if (resultCode == 83) {
                setResult(83, null);
                finish();
            }
        } else if (requestCode == RC_SAVE) {
            if (resultCode == RESULT_OK) {
                tfLogger.add(getClass().toString(), TAG, "Credential Save: OK");
            } else {
                tfLogger.add(getClass().toString(), TAG, "Credential Save Failed");
            }
            postLoginFlow();
        } else if (requestCode == 199) {
            if (resultCode == 200) {
                if (data != null) {
                    String oauthUser = data.getStringExtra("username");
                    String pwd = data.getStringExtra("password");
                    //savecredential here
                    if (oauthUser != null && pwd != null && !oauthUser.isEmpty() && !pwd.isEmpty()) {
                        saveCredential(oauthUser, pwd);
                    }
                }
            } else if (resultCode == 203) {
                if (data != null) {
                    String email = data.getStringExtra("Email");
                    String oauthUser = data.getStringExtra("username");
                    String pwd = data.getStringExtra("password");
                    if (oauthUser != null && pwd != null && !oauthUser.isEmpty() && !pwd.isEmpty()) {
                        if (email != null) {
                            GlobalOauthValues.setAccountVerifiedByEmail(email.trim(), "Y");
                        }
                        //savecredential here
                        saveCredential(oauthUser, pwd);
                    }
                }
            }
        }
    }

    private void navigateToCreate() {
        // The FR path starts account creation with an empty name and empty custom fields. The
        // other path opens the create screen for request 11, whose result onActivityResult passes
        // on.
        if (GlobalLibraryValues.isFRSupported()) {
            HashMap<String, String> customFieldSet = new HashMap<String, String>();
            ForgeRockManager.getInstance().createAccount("", customFieldSet);
        } else {
            Intent intent = new Intent(context, CreateNewAccountActivity.class);
            intent.putExtra("Details Bundle", detbundle);
            intent.putExtra("Retrun_result", true);
            intent.putExtra("create_show_contact_number", isShowContactNumber);
            startActivityForResult(intent, 11);
        }
    }

    /**
     * Generates an AES/CBC/PKCS7 key under KEY_NAME that can be used only after user
     * authentication. A new key is generated on every call, including the calls after a failed
     * login.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void createKey() {
        // Generate the key used by the biometric login cipher.
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // Before the keystore can be accessed, it must be loaded.
            keyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the Builder
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            // If the device cannot create an authentication-bound key, for example with no secure
            // lock screen, generation throws one of the types in the first catch and the
            // enrollment dialog is shown. keyStore keeps its instance even then.
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException |
                NoSuchProviderException | InvalidAlgorithmParameterException
                | KeyStoreException | CertificateException | IOException | IllegalStateException exc) {
            tfLogger.add(getClass().toString(), "createKey", exc.toString());

            //Ask the user to register at least one fingerprint
            registerAtLeastOneFingerPrintDialog = new CustomDialogFragment(
                    getResources().getString(R.string.register_finger_print),
                    getResources().getString(R.string.at_least_one_finger_print),
                    null,
                    false,                 //hasoption1
                    null,        //Message body 1 linkstring
                    null,       //optionlink1
                    null,
                    null,                 //Message body 3 linkstring
                    null,    //optionlink2
                    false,                //hasoption2
                    null,                 //body2
                    null,                 //Message body 4 linkstring
                    null,       //optionlink3
                    getResources().getString(R.string.close_button),           //"buttontext1"
                    getResources().getString(R.string.ok),            // "buttontext2"
                    null,             //Middle button text
                    null,
                    null,
                    ContextCompat.getDrawable(context, R.drawable.fingerprint_black_108x108),
                    null,
                    null,
                    -1          //text justification
            );
            registerAtLeastOneFingerPrintDialog.setCustomDialogFragmentListener(registerAtLeastOneFingerPrintDialogListener);
            registerAtLeastOneFingerPrintDialog.show(getSupportFragmentManager(), null);
        } catch (Exception exc) {
            tfLogger.add(getClass().toString(), "createKey", exc.toString());
        }
    }

    /**
     * Reloads the keystore, fetches the KEY_NAME key and initializes an AES/CBC/PKCS7 cipher for
     * encryption. Any exception returns false: a missing or invalidated key, or keyStore still
     * null because createKey never ran.
     */
    private boolean initCipher() {
        try {
            keyStore.load(null);
            SecretKey key;
            key = (SecretKey) keyStore
                    .getKey(KEY_NAME, null);
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            cipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (Exception exc) {
            tfLogger.add(getClass().toString(), "initCipher", exc.toString());
            return false;
        }
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean checkTouchHardware() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_BIOMETRIC) == PackageManager.PERMISSION_GRANTED) {
            PackageManager packageManager = getPackageManager();

            try {
                if (packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
                    return true;
                }
            } catch (Exception exe) {
                //FingerPrint Manager not available on Phone
            }
        }
        return false;
    }

    /**
     * Returns true only when the keyguard is secure and BIOMETRIC_WEAK authentication reports
     * success. With no biometrics enrolled, the enrollment dialog is shown and the method returns
     * false. Other status codes return false silently, and an insecure keyguard shows the inline
     * error text if that view exists.
     */
    public boolean checkUserHasFingerprintsEnrolled() {
        mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        BiometricManager biometricManager = BiometricManager.from(this);
        // Check if keyguard is setup
        if (mKeyguardManager.isKeyguardSecure()) {
            int canAuth = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK);
            if (canAuth == BiometricManager.BIOMETRIC_SUCCESS) {
                tfLogger.add(getClass().toString(), "checkUserHasFingerprintsEnrolled", "FingerPrint  Enrolled");
                return true;
            }
            if (canAuth == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                tfLogger.add(getClass().toString(), "checkUserHasFingerprintsEnrolled", "FingerPrint Not Enrolled");
                registerAtLeastOneFingerPrintDialog = new CustomDialogFragment(
                        getResources().getString(R.string.register_finger_print),
                        getResources().getString(R.string.at_least_one_finger_print),
                        null,
                        false,                 //hasoption1
                        null,        //Message body 1 linkstring
                        null,       //optionlink1
                        null,
                        null,                 //Message body 3 linkstring
                        null,    //optionlink2
                        false,                //hasoption2
                        null,                 //body2
                        null,                 //Message body 4 linkstring
                        null,       //optionlink3
                        getResources().getString(R.string.close_button),           //"buttontext1"
                        getResources().getString(R.string.ok),            // "buttontext2"
                        null,             //Middle button text
                        null,
                        null,
                        ContextCompat.getDrawable(context, R.drawable.fingerprint_black_108x108),
                        null,
                        null,
                        -1          //text justification
                );
                registerAtLeastOneFingerPrintDialog.setCustomDialogFragmentListener(registerAtLeastOneFingerPrintDialogListener);

                // Showing a dialog on a destroyed fragment manager throws. This method also runs
                // from checkBiometricStatus just before the activity finishes, so the guard is
                // needed.
                if (!getSupportFragmentManager().isDestroyed())
                    registerAtLeastOneFingerPrintDialog.show(getSupportFragmentManager(), null);
            }
        } else {
            //If Security lock is not set up
            TextView errorTextView = findViewById(R.id.error_text_enabel_fingerprint);
            if (errorTextView != null) {
                errorTextView.setVisibility(View.VISIBLE);
                errorTextView.setText(getResources().getString(R.string.securelock_notsetup_error));
                errorTextView.setContentDescription(getResources().getString(R.string.alert_text) + " " + errorTextView.getText().toString());
            }
        }
        return false;
    }

    public void setCryptoObject(@Nullable BiometricPrompt.CryptoObject crypto) {
        mCryptoObject = crypto;
    }

    /**
     * The prompt opens only when initCipher succeeds, so a missing or unusable key suppresses it,
     * leaving only the log entry. Exceptions from authenticate are caught and logged.
     */
    public void touchIDLoginInit() {
        try {
            if (initCipher()) {
                setCryptoObject(new BiometricPrompt.CryptoObject(cipher));
                myBiometricPrompt.authenticate(promptInfo);
            }
        } catch (Exception exc) {
            tfLogger.add(getClass().toString(), "touchIDLoginInit", exc.toString());
        }
    }

    protected void saveCredential(String username, String pwd) {
        // changeCredentials is true only when nothing was saved before. For example, "" or "   "
        // gives true and a system save, while "user1 pw" gives false and the save is skipped.
        boolean changeCredentials;
        // Read before setCredentials below; reading afterwards would always find a value and never
        // offer the system save.
        String savedCredentials = CommonUIGlobalValues.getCredentials();
        changeCredentials = savedCredentials == null || savedCredentials.trim().isEmpty();
        CreatePasswordRequest createPasswordRequest =
                new CreatePasswordRequest(username, pwd);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Always stores the new pair as "username password", the format smartLockLogin splits on
        // the next start.
        CommonUIGlobalValues.setCredentials(username + " " + pwd);
        if (changeCredentials) {
            // The manager shows its save UI against this activity. It must have been created by
            // the screen setup, or this call fails.
            credentialManager.createCredentialAsync(
                    this,
                    createPasswordRequest,
                    null,
                    executor,
                    new CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>() {
                        @Override
                        public void onResult(@NonNull CreateCredentialResponse result) {
                            // The callbacks run on the background executor, so they post to the
                            // main looper before touching the progress view or finishing. Success
                            // and error both continue to postLoginFlow.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    tfLogger.add(getClass().toString(), TAG, "Credential saved");
                                    postLoginFlow();
                                }
                            });
                        }

                        @Override
                        public void onError(@NonNull CreateCredentialException e) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    tfLogger.add(getClass().toString(), TAG, "Attempt to save credential failed " + e.getMessage());
                                    postLoginFlow();
                                }
                            });
                        }
                    }
            );
        } else {
            postLoginFlow();
        }
    }

    /**
     * Stops the progress view, then routes the user. Full screen goes home. Otherwise a custom
     * success event fires, followed by a password-screen result, a dummy-account home jump, or
     * result 11 (after opening the change plan web view when asked), and the activity finishes.
     */
    private void postLoginFlow() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.stopCustomProgressDialog();
        }
        if (isFullScreen) {
            goToHome();
        } else {
            AirshipCustomEvents.createCustomEvent("Login_User_Entry_Success");
            // In the password-screen case without a dummy account, the caller receives RESULT_OK,
            // IntentResultCode 11 and its own request code echoed back. For example, request code
            // 11 returns 11.
            if (!isDummyAccountFlow && showEmailInPassword) {
                Intent data = new Intent();
                data.putExtra("IntentRequestCode", intentRequestCode);
                data.putExtra("IntentResultCode", 11);
                setResult(RESULT_OK, data);
            } else if (showEmailInPassword && isDummyAccountFlow) {
                CommonUIGlobalValues.setInDummyAccountFlow(isDummyAccountFlow);
                goToHome();
            } else {
                // Only the exact value "changePlanWebView", compared ignoring case, opens the web
                // view. Result 11 is set either way.
                if (nextActionUponLogin != null && nextActionUponLogin.equalsIgnoreCase("changePlanWebView")) {
                    navigateToChangePlanWebViewActivity();
                    setResult(11, null);
                } else {
                    setResult(11, null);
                }
            }
        }
        finish();
    }

    //goes directly to the change plan web view after login
    private void navigateToChangePlanWebViewActivity() {
        // Passes on the flow flags captured in onCreate. The web view is started without a result,
        // and this activity finishes right after.
        Intent intent = new Intent(context, ChangePlanWebViewActivity.class);
        intent.putExtra("Min", min);
        intent.putExtra("FromOneClickPega", fromOneClickPega);
        intent.putExtra("FromWeeklyPlans", weeklyPlansFlow);
        intent.putExtra("Web Redirection Flow Type", flowType);
        startActivity(intent);
    }

    /**
     * Initializes login service
     */
    public void performOauthROLoginRequest(String username, String tf_password, boolean doROsRequest, boolean doProgressBar) {
        if (doProgressBar) {
            pDialog = new CustomProgressView(this, false);
            if (!((Activity) context).isFinishing()) {
                pDialog.startCustomProgressDialog();
            }
        }

        tfLogger.add(TAG, "performR0OAuthLoginRequest", "");
        GlobalLibraryValues.setTempUsername(username);
        OauthTokenRequest request = new OauthTokenRequest(username, tf_password, OauthConstants.RO_TOKEN);
        request.setPriority(50);
        request.setRetryPolicy(null); // do not retry
        MyApplication.getInstance().getSpiceManager().execute(request, new OAuthLoginROListener(username, tf_password, doROsRequest));

    }

    /**
     * The progress view appears only for the one-click flow. The listener gets doROs false, so no
     * RONS follow-up is sent.
     */
    public void performOauthROLimitedLoginRequest(String username, String tf_password, boolean oneClickFlow) {
        if (oneClickFlow) {
            pDialog = new CustomProgressView(this, false);
            if (!((Activity) context).isFinishing()) {
                pDialog.startCustomProgressDialog();
            }
        }

        tfLogger.add(TAG, "performR0LimitedAuthLoginRequest", "");
        GlobalLibraryValues.setTempUsername(username);
        OauthTokenRequest request = new OauthTokenRequest(username, tf_password, OauthConstants.ROLIMITED_TOKEN);
        request.setPriority(50);
        request.setRetryPolicy(null); // do not retry
        MyApplication.getInstance().getSpiceManager().execute(request, new OAuthLoginROListener(username, tf_password, false));
    }

    @Override
    public void onAccessDifferentAccount() {
        // The flag is set first so that a later back press uses finishAffinity. In password-only
        // mode the activity just finishes; otherwise the username screen is pushed.
        isFromAccessDiffAcc = true;

        if (showEmailInPassword) {
            finish();
        } else {
            goToLoginUsernameValidationFragment();
        }
    }

    /**
     * Initializes login service
     */
    public void performOauthRONSLoginRequest(String username, String tf_password, boolean doROsRequest, boolean doProgressBar) {
        if (doProgressBar) {
            pDialog = new CustomProgressView(this, false);
            if (!((Activity) context).isFinishing()) {
                pDialog.startCustomProgressDialog();
            }
        }

        tfLogger.add(TAG, "performOAuthRONSRequest", "");
        OauthTokenRequest request;
        request = new OauthTokenRequest(username, tf_password, OauthConstants.RONS_TOKEN);
        request.setPriority(50);
        request.setRetryPolicy(null); // do not retry
        MyApplication.getInstance().getSpiceManager().execute(request, new OAuthRONSListener(username, tf_password, doROsRequest));
    }

    /**
     * Sends a RONS token request without credentials, as used after an FR login. The listener gets
     * only the saved username, so its password stays null and doROs false.
     */
    public void performOauthRONSLoginRequest(boolean doProgressbar) {
        if (doProgressbar) {
            pDialog = new CustomProgressView(this, false);
            if (!((Activity) context).isFinishing()) {
                pDialog.startCustomProgressDialog();
            }
        }
        tfLogger.add(TAG, "performOAuthRONSRequest", "");
        OauthTokenRequest request;
        request = new OauthTokenRequest(OauthConstants.RONS_TOKEN);
        request.setPriority(50);
        request.setRetryPolicy(null); // do not retry
        MyApplication.getInstance().getSpiceManager().execute(request, new OAuthRONSListener(GlobalLibraryValues.getUserName()));

    }

    /**
     * Runs after a RONS success on the FR path. It stops progress, records the login, sets the
     * username and derives touch state from the bio token before deciding on email verification.
     */
    private void prepareAfterRONSListener(String username) {
        if (pDialog != null) {
            pDialog.stopCustomProgressDialog();
        }

        MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Success", "", "", "");
        MyApplication.isLoginRefreshRequired(true);
        GlobalLibraryValues.setUserName(username);
        String token = GlobalOauthValues.getBioTokenId();
        // A non-empty token other than "deleted", compared ignoring case, turns touch on. For
        // example, "DELETED" or "" turns it off and cancels the signal if touch had been on.
        if (!token.isEmpty() && !token.toLowerCase().equals("deleted")) {
            CommonUIGlobalValues.setIsTouchEnable(true);
        } else {
            if (CommonUIGlobalValues.getIsTouchEnable()) {
                if (!mCancellationSignal.isCanceled())
                    mCancellationSignal.cancel();
            }
            CommonUIGlobalValues.setIsTouchEnable(false);
        }
        // An unverified email, stored as "N", opens VerifyEmailActivity for request 199. No
        // password is passed, so onActivityResult saves credentials only if that activity returns
        // one.
        if (GlobalOauthValues.getAccountVerifiedByEmail(GlobalOauthValues.getOauthEmail()).equalsIgnoreCase("N")) {
            Intent intent = new Intent(context, VerifyEmailActivity.class);
            intent.putExtra("Email", GlobalOauthValues.getOauthEmail());
            intent.putExtra("username", username);
            startActivityForResult(intent, 199);
        } else {
            goByResultFlow();
        }
    }

    private void goByResultFlow() {
        // The FR path skips the biometric sync while a saved-credential login flow is active, then
        // continues through postLoginFlow.
        if(GlobalLibraryValues.isFRSupported()){
            if(!CommonUIGlobalValues.isSmartLockLoginFlowActive()) checkBiometricStatus();
            postLoginFlow();
        }
        else{
            // Full screen or a new account goes home. Otherwise the caller gets result 11, and the
            // activity finishes in every case.
            if (isFullScreen) {
                goToHome();
            } else if (GlobalOauthValues.isNewAccount()) {
                goToHome();
            } else {
                AirshipCustomEvents.createCustomEvent("Login_User_Entry_Success");
                setResult(11, null);
            }
            finish();
        }
    }

    /**
     * Goes to Home Screen
     */
    public void goToHome() {
        // Runs before the activity finishes. It may start the biometric status request and show
        // the enrollment dialog.
        checkBiometricStatus();
        AirshipCustomEvents.createCustomEvent("Login_User_Entry_Success");
        GlobalOauthValues.setNewAccountId(false);

        // commit writes synchronously, so the reset saved position (-1) and the empty ESN are
        // stored before HomeActivity starts.
        SharedPreferences prefs = GlobalLibraryValues.getAppContext().getSharedPreferences("APPWIDEPREFS", 0);
        SharedPreferences.Editor prefEd = prefs.edit();
        prefEd.putInt("SAVED_POSITION", -1);
        prefEd.putString("SAVE_POSITION_ESN", "");
        prefEd.commit();
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("Next_Action_Upon_Login", nextActionUponLogin);
        // With CLEAR_TOP, an existing HomeActivity in the task comes to the front and the
        // activities above it are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void checkBiometricStatus() {
        // The request is sent only when the combined state differs from the last confirmed one.
        // For example, last true, touch on and no enrolled biometrics gives combined false, and
        // false is sent to the server.
        lastSynchronizedBiometricStatus = CommonUIGlobalValues.getLastBiometricStatus();
        boolean deviceBiometricStatus = CommonUIGlobalValues.getIsTouchEnable();
        boolean androidBiometricStatus = checkUserHasFingerprintsEnrolled();
        if (deviceBiometricStatus && androidBiometricStatus) {
            combinedBiometricStatus = true;
        } else {
            combinedBiometricStatus = false;
        }
        if (lastSynchronizedBiometricStatus != combinedBiometricStatus) {
            performBiometricRequest(GlobalOauthValues.getAccountId());
        }
    }

    /**
     * Shows its own progress view in pd and sends the account id with combinedBiometricStatus
     * once, with no retry policy. BiometricStatusListener records the result.
     */
    private void performBiometricRequest(String acctId) {
        tfLogger.add(TAG, "performBiometricRequest", " ");
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        final BiometricStatusRequest biometricstatusrequest =
                new BiometricStatusRequest(acctId, combinedBiometricStatus);
        biometricstatusrequest.setPriority(50);
        biometricstatusrequest.setRetryPolicy(null); // do not retry
        MyApplication.getInstance().getSpiceManager().execute(biometricstatusrequest, new BiometricStatusListener());
    }

    /**
     * A new username fragment replaces the container every time. The back stack entry lets back
     * return to the selection fragment.
     */
    public void goToLoginUsernameValidationFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        LoginUsernameValidationFragment loginUsernameValidationFrag = new LoginUsernameValidationFragment().newInstance(isFullScreen, isCreateAccountFromActivation, isShowContactNumber, detbundle);
        transaction.replace(R.id.container, loginUsernameValidationFrag, LOGIN_USERNAME_VALID_TAG);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public LoginUsernameValidationFragment getLoginUsernameValidationFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Running pending transactions first makes a fragment committed moments earlier findable
        // by its tag.
        fm.executePendingTransactions();

        Fragment loginUsernameValidationFrag = fm.findFragmentByTag(LOGIN_USERNAME_VALID_TAG);
        if (loginUsernameValidationFrag == null) {
            //add a hidden instance so the account status request can still run
            FragmentTransaction transaction = fm.beginTransaction();
            loginUsernameValidationFrag = new LoginUsernameValidationFragment().newInstance(isFullScreen, isCreateAccountFromActivation, isShowContactNumber, detbundle);
            transaction.add(R.id.container, loginUsernameValidationFrag, LOGIN_USERNAME_VALID_TAG);
            transaction.hide(loginUsernameValidationFrag);
            transaction.commitAllowingStateLoss();
            fm.executePendingTransactions();
            loginUsernameValidationFrag = fm.findFragmentByTag(LOGIN_USERNAME_VALID_TAG);
        }
        if (loginUsernameValidationFrag != null) {
            return (LoginUsernameValidationFragment) loginUsernameValidationFrag;
        }
        return null;

    }

    /**
     * Clears the password field after a failed login so the user retypes it. It does nothing if
     * the edit box or its text field is not in the current layout.
     */
    public void updateLoginET() {
        VerizonCustomEditBox vedit = findViewById(R.id.vedit_new_login_password);
        if (vedit != null) {
            EditText pwdEditText = vedit.getEditext();
            if (pwdEditText != null) {
                pwdEditText.setText("");
            }
        }
    }

    @Override
    public void genericErrorDialogCommit(GenericErrorDialogFragment customDialog, String fragtag) {
        FragmentManager fm = getSupportFragmentManager();
        // Drops a null dialog or a second one with the same tag. Repeated failures therefore leave
        // one "RequestLoginError" dialog on screen.
        if (customDialog != null && fm.findFragmentByTag(fragtag) == null) { //don't show duplicate error dialogs
            super.genericErrorDialogCommit(customDialog, fragtag);
        }
    }

    /*
     * Logs in through ForgeRock when it is supported, otherwise through the
     * OAuth RONS request or, for the one click flow, the RO limited request.
     */
    public void TFAccountLogin(String username, String tf_password, boolean oneClickFlow) {
        if (GlobalLibraryValues.isFRSupported()) {
            ForgeRockManager.getInstance().Zerologin(username, tf_password, false);
        } else {
            if (!oneClickFlow) {
                performOauthRONSLoginRequest(username, tf_password, true, true);
            } else {
                performOauthROLimitedLoginRequest(username, tf_password, true);
            }
        }
    }

    /**
     * Keeps the username and password so that a success can save them or chain the RONS request;
     * doROs chooses the chain.
     */
    private class OAuthLoginROListener implements RequestListener<String> {

        private String tf_username;
        private String tf_password;
        private boolean doROs;

        public OAuthLoginROListener(String tf_username, String tf_password, boolean doROs) {
            this.tf_username = tf_username;
            this.tf_password = tf_password;
            this.doROs = doROs;
        }

        @Override
        public void onRequestFailure(SpiceException e) {
            tfLogger.add(TAG, " performOAuthROLoginRequest: onRequestFailure", e.toString());
            if (pDialog != null) {
                pDialog.stopCustomProgressDialog();
            }
            // The helper's result is assumed to hold an Integer code at index 0 and a String
            // message at index 1; the casts depend on that shape.
            ArrayList<Object> errorObject = requestFailureExceptionCheckLoginNoPopUp(e);
            int errorCode = (int) errorObject.get(0);
            String errorMessage = (String) errorObject.get(1);

            // Unknown (-1) and fail (-5) codes are both shown as the invalid name or password
            // error.
            if ((errorCode == -1) || (errorCode == -5)) {            //unknown or fail error; display general/unknown error
                errorCode = GenericErrorDialogFragment.ERROR_90050_INVALID_NAME_PASSWORD;
            }

            //generic error dialog
            GenericErrorDialogFragment customDialog = new GenericErrorDialogFragment(errorCode, errorMessage, null, getResources().getString(R.string.ok));
            customDialog.setCustomDialogFragmentListener(loginDialogClickListener);
            genericErrorDialogCommit(customDialog, "RequestLoginError");
            // When touch is on, the key is regenerated and the prompt reopens at once, so the user
            // can retry with biometrics.
            if (CommonUIGlobalValues.getIsTouchEnable()) {
                createKey();
                touchIDLoginInit();
            }
            updateLoginET();
        }

        @Override
        public void onRequestSuccess(String acctlist) {
            if (pDialog != null) {
                pDialog.stopCustomProgressDialog();
            }
            // A null body stops the progress view and returns without saving or finishing, leaving
            // the login screen as it was.
            if (acctlist == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                return;
            }
            tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response received");

            ObjectMapper mapper = new ObjectMapper();
            // Unknown JSON properties are ignored. A parse failure is only printed, and the flow
            // goes on without an email.
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                GlobalLibraryValues.setUserEmail(mapper.readValue(acctlist, ResponseOauthRO.class).getEmail());
            } catch (Exception e) {
                e.printStackTrace();
            }
            GlobalLibraryValues.setUserName(tf_username);

            if (doROs) {
                performOauthRONSLoginRequest(tf_username, tf_password, false, false);
            }

            CommonUIGlobalValues.setSmartLockEnable(true);
            // An unverified email opens VerifyEmailActivity with the password, so the 199 result
            // can save it. Otherwise the credentials are saved at once, and saving leads to
            // postLoginFlow.
            if (GlobalOauthValues.getAccountVerifiedByEmail(GlobalOauthValues.getOauthEmail()).equalsIgnoreCase("N")) {
                Intent intent = new Intent(context, VerifyEmailActivity.class);
                intent.putExtra("Email", GlobalOauthValues.getOauthEmail());
                intent.putExtra("username", tf_username);
                intent.putExtra("password", tf_password);
                startActivityForResult(intent, 199);
            } else {
                saveCredential(tf_username, tf_password);
            }
        }
    }

    /**
     * Callback passed to performAccountStatusRequest. Login proceeds only from onValidAccount,
     * with the username that check returns.
     */
    public interface IAccountRecovery {
        public void onValidAccount(String username);
    }

    private class OAuthRONSListener implements RequestListener<String> {

        private String tf_username;
        private String tf_password;
        private boolean doROs;

        /**
         * Used after an FR login: only the username is set, so tf_password is null and doROs is
         * false.
         */
        public OAuthRONSListener(String username) {
            tf_username = username;
        }

        public OAuthRONSListener(String tf_username, String tf_password, boolean doROs) {
            this.tf_username = tf_username;
            this.tf_password = tf_password;
            this.doROs = doROs;
        }

        /**
         * Along with the shared error dialog and retry handling, a failure clears the stored
         * credentials, so smartLockLogin finds an empty value and does not retry them on the next
         * start.
         */
        @Override
        public void onRequestFailure(SpiceException e) {
            tfLogger.add(TAG, " performOAuthRONSRequest: onRequestFailure", e.toString());
            //Start Firebase Log
            MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Failed_Service", "", "", "fetch_token");
            //End Firebase Log
            if (pDialog != null) {
                pDialog.stopCustomProgressDialog();
            }
            ArrayList<Object> errorObject = requestFailureExceptionCheckLoginNoPopUp(e);
            int errorCode = (int) errorObject.get(0);
            String errorMessage = (String) errorObject.get(1);

            if ((errorCode == -1) || (errorCode == -5)) {            //unknown or fail error; display general/unknown error
                errorCode = GenericErrorDialogFragment.ERROR_90050_INVALID_NAME_PASSWORD;
            }

            //generic error dialog
            GenericErrorDialogFragment customDialog = new GenericErrorDialogFragment(errorCode, errorMessage, null, getResources().getString(R.string.ok));
            customDialog.setCustomDialogFragmentListener(loginDialogClickListener);
            genericErrorDialogCommit(customDialog, "RequestLoginError");
            if (CommonUIGlobalValues.getIsTouchEnable()) {
                createKey();
                touchIDLoginInit();
            }
            updateLoginET();
            CommonUIGlobalValues.setCredentials("");
        }

        @Override
        public void onRequestSuccess(String acctlist) {
            // The FR path hands everything to prepareAfterRONSListener, which stops the progress
            // view itself.
            if(GlobalLibraryValues.isFRSupported()){
                prepareAfterRONSListener(tf_username);
            }
            else {
                if (pDialog != null) {
                    pDialog.stopCustomProgressDialog();
                }
                // A null body is only logged. No result is set and the screen stays open.
                if (acctlist == null) {
                    tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                } else {
                    tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response received");

                    //Start Firebase Log
                    MyAccountFirebaseLogs.setEventLogs("Login_User_Entry_Success", "", "", "");

                    MyApplication.isLoginRefreshRequired(true);
                    GlobalLibraryValues.setUserName(tf_username);
                    //ask for enabling touch if not already logged in with touch before
                    if (CommonUIGlobalValues.getcheckFingerprintEnableInitially()) {
                        CommonUIGlobalValues.setIsTouchEnable(true);
                        KeyStoreStorage.createKeyforStorage(LoginPopupActivityLegacy.this);
                        KeyStoreStorage.storeData(LoginPopupActivityLegacy.this, tf_password);
                    } else if (CommonUIGlobalValues.getIsTouchEnable()) {
                        if (!mCancellationSignal.isCanceled())
                            mCancellationSignal.cancel();
                        CommonUIGlobalValues.setIsTouchEnable(false);
                    } else {
                        CommonUIGlobalValues.setIsTouchEnable(false);
                    }

                    // On this path, TFAccountLogin passes doROs true, so the RO request follows
                    // with doROs false. Its listener then saves the credentials and finishes the
                    // login.
                    if (doROs) {
                        performOauthROLoginRequest(tf_username, tf_password, false, false);
                    }
                }
            }
        }
    }

    private void setUpDrawer() {
        // The drawer fragment is looked up by id in the full-screen layout and bound to
        // drawerLayout, which must already be set.
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, drawerLayout);
    }

    /**
     * Without coarse location, the state "DENIED" is recorded and an explanation dialog is shown.
     * With it, "FINE_LOCATION" is recorded and either the web store locator or the native map
     * opens, depending on the web flag.
     */
    public void checkPermissionForMaps() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            GlobalLibraryValues.setLocPermission("DENIED");
            showPermissionPopuup();
        } else {
            GlobalLibraryValues.setLocPermission("FINE_LOCATION");
            if (GlobalLibraryValues.isStoreLocatorWebEnabled()) {
                Intent webActivityIntent = new Intent(this, WebViewActivity.class);
                webActivityIntent.putExtra("web view url", CommonUIGlobalValues.getStoreLocatorWebUrl());
                webActivityIntent.putExtra("WEBVIEW_ACTIONBAR", true);
                webActivityIntent.putExtra("SHOULD_USE_CHROME_CLIENT", true);
                startActivity(webActivityIntent);
            } else {
                Intent mapActivityIntent = new Intent(context, MappingStoreMapActivity.class);
                mapActivityIntent.putExtra("PARENT_CLASS", getClass().getName());
                mapActivityIntent.putExtra("Calling_Activity", "MappingStoreMapActivity");
                startActivity(mapActivityIntent);
            }
        }
    }

    /**
     * The right button, labelled Accept, closes the dialog and requests coarse location with code
     * 568, which onRequestPermissionsResult handles. The left button, Cancel, only closes it.
     */
    private void showPermissionPopuup() {
        ScrollTextDialog customDialog = new ScrollTextDialog();
        customDialog.init();
        customDialog.setCancelable(false);
        customDialog.setTwoButtons();
        customDialog.setRightButtonText("Accept");
        customDialog.setLeftButtonText("Cancel");
        String message = getResources().getString(R.string.permission_required_explanation_fine_location);
        customDialog.setFields("LOCATION PERMISSION", message);
        customDialog.setCustomDialogRightButtonClickListener(new ScrollTextDialog.CustomDialogNegativeButtonClickListener() {
            @Override
            public void onNegativeButtonClick(Dialog dialog) {
                dialog.dismiss();
                ActivityCompat.requestPermissions(LoginPopupActivityLegacy.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 568);
            }
        });
        customDialog.setCustomDialogLeftButtonClickListener(new ScrollTextDialog.CustomDialogPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        customDialog.commitDialog(this, "PreLaunchPermission");
    }


    /**
     * Handles the result of the location permission request
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // A cancelled request gives empty arrays and so falls to the denial branch.
            case 568: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Both checks can succeed, and the later one wins. For example, with
                    // background and coarse both granted, the stored value ends as
                    // "FINE_LOCATION". The native map then opens.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        GlobalLibraryValues.setLocPermission("BACKGROUND_LOCATION");
                    }
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        GlobalLibraryValues.setLocPermission("FINE_LOCATION");
                    }
                    Intent mapActivityIntent = new Intent(context, MappingStoreMapActivity.class);
                    mapActivityIntent.putExtra("PARENT_CLASS", getClass().getName());
                    mapActivityIntent.putExtra("Calling_Activity", "MappingStoreMapActivity");
                    startActivity(mapActivityIntent);

                } else {
                    // The denied state is stored only if coarse location is still not granted. The
                    // dialog's left button opens the app settings page, and the right one, Cancel,
                    // just closes it.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        GlobalLibraryValues.setLocPermission("DENIED");
                    }
                    ScrollTextDialog customDialog = new ScrollTextDialog();
                    customDialog.init();
                    customDialog.setCancelable(false);
                    String message = getResources().getString(R.string.location_permission_required);
                    String message2 = getResources().getString(R.string.permission_settings_explanation);
                    customDialog.setFields(message, message2);

                    customDialog.setTwoButtons();
                    customDialog.setRightButtonText(getResources().getString(R.string.cancel));

                    customDialog.setCustomDialogRightButtonClickListener(new ScrollTextDialog.CustomDialogNegativeButtonClickListener() {
                        @Override
                        public void onNegativeButtonClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });

                    customDialog.setCustomDialogLeftButtonClickListener(new ScrollTextDialog.CustomDialogPositiveButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick(Dialog dialog) {
                            CommonUIUtilities.takeUserToSettingsPage(getApplicationContext());
                            dialog.dismiss();
                        }
                    });

                    customDialog.commitDialog(this, "LoginPopupActivity");

                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    public void navigateToRewardsEnrollLandingPage() {
        Intent enrollIntent = new Intent(context, RewardsEnrollLandingPageActivity.class);
        startActivity(enrollIntent);
    }

    public void showActivationRedirect() {
        // Both redirect dialogs share the "redirect" tag and a listener whose two buttons only
        // dismiss the dialog.
        RedirectDialogFragment redirectDialog = new RedirectDialogFragment("redirect_dialog_activation");
        redirectDialog.setRedirectDialogFragmentListener(redirectErrorListener);
        redirectDialog.show(getSupportFragmentManager(), "redirect");
    }

    public void showAddDeviceRedirect() {
        RedirectDialogFragment redirectDialog = new RedirectDialogFragment("redirect_dialog_add_device_error_pop_up");
        redirectDialog.setRedirectDialogFragmentListener(redirectErrorListener);
        redirectDialog.show(getSupportFragmentManager(), "redirect");
    }

    /**
     * The FR path sets no layout. It shows progress after 500 ms, tries saved-credential login (a
     * no-op when isDisableSmartLock is set), then either opens the biometric prompt or falls back
     * to centralizeLogin, logging off when no validated id exists.
     */
    private void showPasswordScreen() {
        if (GlobalLibraryValues.isFRSupported()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    pDialog = new CustomProgressView(LoginPopupActivityLegacy.this, false);
                    if (!((Activity) context).isFinishing()) {
                        pDialog.startCustomProgressDialog();
                    }
                }
            }, 500);

            //retrieve data from credential storage and/or biometrics storage and handle as appropriate below

            smartLockLogin(); //AUTOMATIC_LOGIN

            if (CommonUIGlobalValues.getIsTouchEnable()) {
                createKey();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        touchIDLoginInit();
                    }
                }, 1000);
            } else {

                if (GlobalLibraryValues.getValidatedAccountId().isEmpty()) {
                    logoff();
                } else {
                    ForgeRockManager.getInstance().centralizeLogin(GlobalLibraryValues.getValidatedAccountId());
                }

            }

        } else {
            // Without FR, the same layout, manager and drawer setup as showLoginScreen runs here,
            // because that method is not called on this path.
            setContentView(R.layout.activity_loginpopup);

            credentialManager = CredentialManager.create(this);
            drawerLayout = findViewById(R.id.drawer_layout);

            if (isFullScreen) {
                setActionBarToolBar(getResources().getString(R.string.login_activity_title));
                ActionBar actionbar = getSupportActionBar();
                if (actionbar != null) {
                    actionbar.setDisplayHomeAsUpEnabled(false);
                }
                setDrawerEnabled(true);
                setUpDrawer();
            } else {
                ((Toolbar) findViewById(R.id.my_toolbar)).setVisibility(View.GONE);
                setDrawerEnabled(false);
            }

            GlobalLibraryValues.setAppContext(getApplicationContext());
            // The selection fragment is added only on a fresh start with isJumpToPassword.
            // setArguments replaces the fragment's argument bundle, so this bundle is what the
            // fragment reads.
            if (thisSavedInstanceState == null && isJumpToPassword) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("VALIDATE_EMAIL_IN_PASSWORD", showEmailInPassword);
                bundle.putString("username", etUsername);
                Fragment fragment = new LoginSelectionPopupFragment().newInstance(isFullScreen, etUsername);
                fragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(0, 0).replace(R.id.container, fragment, LOGIN_SELECTION_FRAG_TAG).commit();
            }

            if (CommonUIGlobalValues.getIsTouchEnable()) {
                createKey();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        touchIDLoginInit();
                    }
                }, 1000);
            }
            smartLockLogin(); //AUTOMATIC_LOGIN
            displayQMConsentOnAppUpdate();
        }
    }

    /**
     * Launched through mStartActivityForResult with IntentRequestCode 11, so the launcher callback
     * can match the reply and pass on its result code.
     */
    private void showEmailValidationScreen() {
        Intent intent = new Intent(context, PasswordResetActivity.class);
        intent.putExtra("Details Bundle", detbundle);
        intent.putExtra("Retrun_result", true);
        intent.putExtra("PARENT_CLASS", getClass().getName());
        intent.putExtra("create_show_contact_number", isShowContactNumber);
        intent.putExtra("VALIDATE_EMAIL_IN_PASSWORD", true);
        intent.putExtra("IntentRequestCode", 11);
        mStartActivityForResult.launch(intent);
    }

    private void showCreateNewAccountScreen() {
        Intent createNewAccountIntent = new Intent(context, CreateNewAccountLegacyActivity.class);
        createNewAccountIntent.putExtra("REAL_EMAIL_NULL_PASSWORD", realEmailNullPassword);
        // Writes the email into detbundle itself, so later uses of that bundle see it as
        // "username". detbundle must be non-null here.
        detbundle.putString("username", realEmailNullPassword);
        createNewAccountIntent.putExtra("Details Bundle", detbundle);
        createNewAccountIntent.putExtra("Retrun_result", true);
        createNewAccountIntent.putExtra("PARENT_CLASS", getClass().getName());
        createNewAccountIntent.putExtra("VALIDATE_EMAIL_IN_PASSWORD", true);
        createNewAccountIntent.putExtra("IntentRequestCode", 11);
        mStartActivityForResult.launch(createNewAccountIntent);
    }

    /**
     * FR success callback. It stores the account id, email, tokens and expiry in GlobalOauthValues
     * and then sends the RONS request. The web token request runs asynchronously, and its listener
     * stores the token whenever it arrives.
     */
    @Override
    public void success() {
        String accountId = Utils.getAccountId(ForgeRockManager.getInstance().getIdToken());
        String email = Utils.getEmail(ForgeRockManager.getInstance().getIdToken());

        GlobalOauthValues.setAuthTokenROorCCP(ForgeRockManager.getInstance().getAccessTokenValue());
        GlobalOauthValues.setRefreshTokenROorCCP(ForgeRockManager.getInstance().getRefreshToken());
        GlobalOauthValues.setExpiryROorCCP(ForgeRockManager.getInstance().getExpiresIn());
        GlobalOauthValues.setAccountId(accountId);
        GlobalOauthValues.setOauthEmail(email);

        Utils.getWebToken(
                ForgeRockManager.getInstance().getTokenEndpoint(),
                email,
                accountId,
                new WebTokenListener() {
                    @Override
                    public void onPayload(String jwtToken) {
                        GlobalOauthValues.setWebAuthROToken(jwtToken);
                    }
                }
        );

        // No progress view is shown for this request. The RONS listener continues with
        // prepareAfterRONSListener.
        performOauthRONSLoginRequest(false);
    }

    @Override
    public void updateUserName(String userName) {
        GlobalLibraryValues.setUserName(userName);

    }

    @Override
    public void error() {
        // Stops every progress view that may be showing, including the username fragment's, then
        // shows a fixed invalid-login dialog. Any exception in this path is logged instead of
        // thrown.
        try {
            if (pd != null) {
                pd.stopCustomProgressDialog();
            }
            if (pDialog != null) {
                pDialog.stopCustomProgressDialog();
            }
            if (loginUsernameValidationFragment != null) {
                if (loginUsernameValidationFragment.pDialog != null) {
                    loginUsernameValidationFragment.pDialog.stopCustomProgressDialog();
                }
            }
            GenericErrorDialogFragment customDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90050_INVALID_NAME_PASSWORD, "Login Failed, Please login with Username & Password", null, getResources().getString(R.string.ok));
            customDialog.setCustomDialogFragmentListener(loginDialogClickListener);
            genericErrorDialogCommit(customDialog, "RequestLoginError");
        } catch (Exception e) {
            tfLogger.add(this.getClass().toString(), "error()", e.toString());
        }

    }

    @Override
    public void fatalError() {
        // Handled by the base activity's go-to-web dialog.
        displayGoToWebDialog(false);
    }

    private class BiometricStatusListener implements RequestListener<String> {
        @Override
        public void onRequestSuccess(final String result) {
            pd.stopCustomProgressDialog();
            tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);
            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(com.fasterxml.jackson.databind.DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

            try {
                ResponseBiometric response = mapper.readValue(result, ResponseBiometric.class);
                String responseCode = response.getStatus().getResponseCode();
                String responseMessage = response.getStatus().getResponseMessage();
                // Only response code "0" with "Success", compared ignoring case, records
                // combinedBiometricStatus as synced. Any other reply leaves the old value, so the
                // next checkBiometricStatus sends the request again.
                if (responseCode.equals("0") && responseMessage.equalsIgnoreCase("Success")) {
                    CommonUIGlobalValues.setLastBiometricStatus(combinedBiometricStatus);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        /**
         * The progress view is stopped and the failure logged. The last synced status is left as
         * it was, so the request is sent again next time.
         */
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pd.stopCustomProgressDialog();
            tfLogger.add(getClass().toString(), "onRequestFail", "\n  Service fail");

        }


    }
}
