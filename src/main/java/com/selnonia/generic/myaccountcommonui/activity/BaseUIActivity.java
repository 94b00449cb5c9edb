/*
 * Shared base activity that the app's screens extend for common window setup, toolbar, menu, error
 * dialogs, logging, logoff, up navigation and legal-consent popups. onCreate prepares the window,
 * starts the application's request manager and records the context that the dialog listeners use
 * later. Network failures from RoboSpice requests are classified by substring matching on
 * exception text into integer codes, and some codes also open the login popup. Up navigation reads
 * the PARENT_CLASS extra in onOptionsItemSelected before onOptionsItemSelectedNavigation uses it.
 * Consent popups run in a chain: the feature-gated disclaimer first, then the legal disclaimer,
 * with a shared flag letting only one popup show at a time.
 */
package com.selnonia.generic.myaccountcommonui.activity;

import dagger.hilt.android.AndroidEntryPoint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.CreateNewAccountLegacyActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivityNew;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.GoToWebDialog;
import com.selnonia.generic.myaccountcommonui.ui.ScrollTextDialog;
import com.selnonia.generic.myaccountlibrary.CustomException;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.utils.APILogger;
import com.selnonia.generic.myaccountnsa.forgeRock.ForgeRockManager;

import java.util.ArrayList;

import javax.inject.Inject;

import roboguice.util.temp.Ln;

/**
 * Hilt's entry point annotation names AppCompatActivity as the real superclass, and
 * Hilt_BaseUIActivity sits between them and performs the field injection.
 */
@AndroidEntryPoint(AppCompatActivity.class)
public class BaseUIActivity extends Hilt_BaseUIActivity {
    /**
     * Static, so one analytics instance is shared by every activity that extends this class; it is
     * reassigned in each onCreate and filled lazily in setCurrentScreenName if still null.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    public final String SIMPLETAG = getClass().getSimpleName();
    /**
     * Fully qualified class name of the concrete subclass, used as the tag for logger entries
     * written by the failure checks.
     */
    private String TAG = getClass().getName();
    /**
     * Both are filled from intent extras on every onOptionsItemSelected call, so className is null
     * until a menu item has been selected.
     */
    private String className, callingActivity;
    /**
     * Set to this activity in onCreate; the dialog listeners and the chat intent rely on it, so
     * they must not run before onCreate.
     */
    private Context mContext;
    @Inject
    public SelnoniaLogger tfLogger;
    /**
     * Subclasses set forceRestart to make onRestart relaunch the screen, and
     * transactionInProgress, reset to false in onCreate, is carried over to that relaunch as an
     * extra.
     */
    protected boolean forceRestart = false, transactionInProgress;
    /**
     * Guards showLegalPopUp so a second consent dialog is not stacked on one already showing; it
     * is cleared only by the dialog's right button.
     */
    private boolean isUserConsentShown = false;
    public String currentTitle = "";
    /**
     * Used by the single-button error dialogs: either button just closes the dialog.
     */
    private CustomDialogFragment.CustomDialogFragmentListener doNothingErrorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
            try {
                // dismiss can throw IllegalStateException once the activity state is saved, so the
                // fallback removes the fragment with a state-loss-tolerant commit instead.
                dialogFragment.dismiss();
            } catch (IllegalStateException e) {
                getSupportFragmentManager().beginTransaction().remove(dialogFragment)
                        .commitAllowingStateLoss();
            }
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
            try {
                dialogFragment.dismiss();
            } catch (IllegalStateException e) {
                getSupportFragmentManager().beginTransaction().remove(dialogFragment)
                        .commitAllowingStateLoss();
            }
        }
    };
    /**
     * Listener for the leave-this-flow confirmation shown on up navigation: Cancel only dismisses,
     * and OK navigates up, which finishes this activity and takes the dialog with it.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener upNavigationListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
            dialogFragment.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
            onOptionsItemSelectedNavigation();
        }
    };
    /**
     * Either button logs the user off before the dialog is dismissed.
     */
    public CustomDialogFragment.CustomDialogFragmentListener logoffListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
            logoff();
            dialogFragment.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
            logoff();
            dialogFragment.dismiss();
        }
    };
    /**
     * Either button opens HomeActivity with no flags; the dialog is not dismissed here and this
     * activity is not finished.
     */
    public CustomDialogFragment.CustomDialogFragmentListener goHomeErrorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
            Intent intent = new Intent(mContext, HomeActivity.class);
            startActivity(intent);
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
            Intent intent = new Intent(mContext, HomeActivity.class);
            startActivity(intent);
        }
    };

    @Override
    public void onContentChanged() {

        super.onContentChanged();
        // Runs only on API 35 and above, where the content view is laid out behind the system
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View rootView = getWindow().getDecorView().findViewById(android.R.id.content);

            if (rootView != null) {
                // Pads the content root by the system bar and display cutout insets on the left,
                // top and right, and keeps the existing bottom padding.
                ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, windowInsets) -> {
                    Insets systemBars = windowInsets.getInsets(
                            WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());

                    int topInset = systemBars.top;

                    // A Compose root handles the top inset itself
                    if (v instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) v;
                        if (viewGroup.getChildCount() > 0) {
                            View firstChild = viewGroup.getChildAt(0);
                            if (firstChild != null && firstChild.getClass().getName().contains("ComposeView")) {
                                topInset = 0;
                            }
                        }
                    }

                    v.setPadding(systemBars.left, topInset, systemBars.right, v.getPaddingBottom());
                    // The insets are returned unconsumed, so child views still receive them.
                    return windowInsets;
                });

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Below API 30 the translucent status flag is cleared so the color set next takes effect;
        // from API 30 on only the color is set.
        if (Build.VERSION.SDK_INT < 30) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Starts the request manager on the application singleton, which the request failure
        // checks below depend on.
        MyApplication.getInstance().startSpiceManager();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Limits RoboGuice's Ln logging to error level.
        Ln.getConfig().setLoggingLevel(Log.ERROR);
        mContext = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Keeps the soft keyboard hidden when the screen opens, even if a field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        transactionInProgress = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Restarting reuses the original intent with the current transactionInProgress value;
        // finish comes first so the old instance leaves the stack while the fresh copy starts.
        if (forceRestart) {
            Intent intent = getIntent().putExtra("Transaction_In_Progress", transactionInProgress);
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looks for a string resource named exactly like the subclass's simple name; getIdentifier
        // returns 0 when there is none, and then no screen name is logged or stored.
        int identifier = getResources().getIdentifier(getClass().getSimpleName(), "string", getPackageName());
        if (identifier != 0) {
            setCurrentScreenName(getString(identifier));
            GlobalLibraryValues.setScreen(getString(identifier));
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The logger is closed before the framework tears the activity down.
        tfLogger.close();
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Must be called after setContentView with a layout that has both my_toolbar and
     * toolbar_title, because both views and the support action bar are used without null checks.
     */
    public void setActionBarToolBar(String title) {
        currentTitle = title;
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        TextView textView = findViewById(R.id.toolbar_title);
        textView.setText(title);
        textView.setContentDescription(title);
        // Set heading for Accessibility Screenreader
        ViewCompat.setAccessibilityDelegate(textView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibility) {
                super.onInitializeAccessibilityNodeInfo(view, accessibility);
                accessibility.setHeading(true);
            }
        });

        ActionBar actionBar = getSupportActionBar();
        // The SELNONIA brand uses the white home icon as its up indicator. Other brands use the
        // standard one.
        if (GlobalLibraryValues.getBrand().equals("SELNONIA")) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_white_home);
        } else {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_home);
        }
        actionBar.setHomeActionContentDescription(getString(R.string.go_back_home));
        actionBar.setDisplayHomeAsUpEnabled(true);
        textView.sendAccessibilityEvent(8);
    }

    /**
     * Handles three request codes independently: 11 restarts with the returned intent or, when
     * data is null, with this activity's own intent; 12 logs off; 13 finishes this activity. Any
     * other code does nothing.
     */
    public void onActivityResultR01(int requestCode, @Nullable Intent data) {
        if (requestCode == 11) {
            if (data == null) {
                startActivity(getIntent());
            } else {
                startActivity(data);
            }
        }
        if (requestCode == 12) {
            logoff();
        }
        if (requestCode == 13) {
            finish();
        }
    }

    /**
     * Same branches as onActivityResultR01 except that request code 13 logs off instead of
     * finishing.
     */
    public void onActivityResultR02(int requestCode, @Nullable Intent data) {
        if (requestCode == 11) {
            if (data == null) {
                startActivity(getIntent());
            } else {
                startActivity(data);
            }
        }
        if (requestCode == 12) {
            logoff();
        }
        if (requestCode == 13) {
            logoff();
        }
    }

    /**
     * Branch for branch the same as onActivityResultR01.
     */
    public void onActivityResultR01R02Mixed(int requestCode, @Nullable Intent data) {
        if (requestCode == 11) {
            if (data == null) {
                startActivity(getIntent());
            } else {
                startActivity(data);
            }
        }
        if (requestCode == 12) {
            logoff();
        }
        if (requestCode == 13) {
            finish();
        }
    }

    public void finishActivity() {
        // Finishes this activity and every activity below it in the task that shares its affinity.
        ActivityCompat.finishAffinity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.actionbar_common, menu);
        int sdk = Build.VERSION.SDK_INT;
        // Both branches give the chat item the same spoken description; below API 26 it is set
        // through MenuItemCompat.
        if (sdk < 26) {
            final MenuItem myMenuItem = menu.findItem(R.id.chat_actionbar);
            MenuItemCompat.setContentDescription(myMenuItem, getResources().getString(R.string.chat_opens_browserpage));
        } else {
            final MenuItem myMenuItem = menu.findItem(R.id.chat_actionbar);
            myMenuItem.setContentDescription(getResources().getString(R.string.chat_opens_browserpage));
        }
        // Returning true makes the inflated menu show.
        return true;
    }

    /**
     * Shows a single OK error dialog for the given title code, with no body, whose button only
     * closes it.
     */
    public void doNothingErrorDialog(int title) {
        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(title, null,
                getResources().getString(R.string.ok), null);
        errorDialog.setCustomDialogFragmentListener(doNothingErrorListener);
        genericErrorDialogCommit(errorDialog, null);
    }

    public void doNothingErrorDialog(int title, String body) {
        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(title, body,
                getResources().getString(R.string.ok), null);
        errorDialog.setCustomDialogFragmentListener(doNothingErrorListener);
        genericErrorDialogCommit(errorDialog, null);
    }

    /**
     * Skips the dialog once the activity is finishing or destroyed; commitAllowingStateLoss lets
     * it be added even after onSaveInstanceState without throwing. The tag may be null.
     */
    public void genericErrorDialogCommit(GenericErrorDialogFragment errorDialog, String tag) {
        if (!isFinishing() && !isDestroyed()) {
            getSupportFragmentManager().beginTransaction()
                    .add(errorDialog, tag).commitAllowingStateLoss();
        }
    }

    /**
     * Records the exception in three places: the injected logger, APILogger with the method name,
     * and Crashlytics as a class-keyed string and a logged exception. The logger is then closed.
     */
    public void writeToCrashlytics(String methodName, Exception e) {
        tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
        APILogger.logException(methodName, e, getClass().toString());
        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
        MyAccountFirebaseLogs.crashlyticsLogException(e);
        tfLogger.close();
    }

    /**
     * Same logging as writeToCrashlytics, but the logger stays open.
     */
    public void writeFailureToCrashlytics(String methodName, Exception e) {
        tfLogger.add(getClass().toString(), "onRequestFailure", e.toString());
        APILogger.logException(methodName, e, getClass().toString());
        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
        MyAccountFirebaseLogs.crashlyticsLogException(e);
    }

    /**
     * Records only the method name, since there is no exception or response to log.
     */
    public void writeNullResponseToCrashlytics(String methodName) {
        tfLogger.add(getClass().toString(), "onRequestSuccess-null", " ");
        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), methodName);
        MyAccountFirebaseLogs.crashlyticsLog(methodName);
    }

    /**
     * Adds one fixed logger entry; methodName and response are not used.
     */
    public void writeResponseToCrashlytics(String methodName, String response) {
        tfLogger.add(getClass().toString(), "onRequestSuccess Stub Function", " ");
    }

    //============================================================================================
    //RO Exception Checks
    //============================================================================================
    public int requestFailureExceptionCheck(SpiceException spiceException) {
        // Classifies using the request's cause and the text of the SpiceException itself.
        return requestFailureExceptionCheck(spiceException.getCause(), spiceException.toString());
    }

    /**
     * Returns -1 when nothing matches, the no-internet code, the SSL code, -5 or -10. The
     * no-network test returns at once; the later cause tests run in order, so a later match
     * overwrites an earlier one. For example, a cause string holding both "SSLHandshakeException"
     * and "RO Token Request Failed" ends as -5. The -5 and -10 cases also open the login popup.
     */
    public int requestFailureExceptionCheck(Throwable e, String exceptionString) {
        int errorCode = -1;

        if (exceptionString != null) {
            tfLogger.add(TAG, "requestFailureExceptionCheck", "exception string: " + exceptionString);
        }
        if ((exceptionString).contains("NoNetworkException")) {
            return GenericErrorDialogFragment.ERROR_90013_NO_INTERNET_CONNECTION;
        }

        if (e != null) {

            tfLogger.add(TAG, "requestFailureExceptionCheck", "exception cause: " + e);
            String exceptionCause = e.toString();

            // Any of the four SSL exception names anywhere in the cause text selects the SSL error
            // code.
            if (exceptionCause.contains("SSLHandshakeException") || exceptionCause.contains("SSLKeyException") || exceptionCause.contains("SSLPeerUnverifiedException") || exceptionCause.contains("SSLProtocolException")) {
                errorCode = GenericErrorDialogFragment.ERROR_90060_SSL_ERROR;
            }

            if (exceptionCause.contains("RO Token Request Failed") || exceptionCause.contains("RONS Token Request Failed") || (exceptionCause.contains("ROLimited Token Request Failed"))) {
                //No login session.  Launch login popup to refresh the login tokens
                Intent intent = new Intent(getApplicationContext(), LoginPopupActivityNew.class);
                intent.putExtra("is_jump_to_password", true);
                // Starts the login popup with request code 1 and jumps straight to the password
                // step, so the result comes back through onActivityResult.
                startActivityForResult(intent, 1);
                errorCode = -5;
            }

            // Matching is by substring, so the trailing-space patterns also catch any failure
            // number; a cause ending in "RO Refresh Token Expired-Failure 42" matches "RO Refresh
            // Token Expired-Failure " and gives -10.
            if (exceptionCause.contains("R0 Refresh Token Expired-Failure 5000") || exceptionCause.contains("RONS Refresh Token Expired-Failure 5000") || (exceptionCause.contains("ROLimited Refresh Token Expired-Failure 5000"))
                    || (exceptionCause.contains("RO Refresh Token Expired-Failure ") || exceptionCause.contains("RONS Refresh Token Expired-Failure ")) || (exceptionCause.contains("ROLimited Refresh Token Expired-Failure ")
                    || exceptionCause.contains("No RO CCP Auth Token") || exceptionCause.contains("No RONS Token Available") || exceptionCause.contains("No RO Limited Token Available"))
                    || exceptionCause.contains("No RO Refresh Token Available") || exceptionCause.contains("No RONS Refresh Token Available") || exceptionCause.contains("No RO Limited Refresh Token Available")) {
                //No login session.  Launch login popup to refresh the login tokens
                Intent intent = new Intent(getApplicationContext(), LoginPopupActivityNew.class);
                intent.putExtra("is_jump_to_password", true);
                startActivityForResult(intent, 1);
                errorCode = -10;
            }
        }

        return errorCode;
    }

    /**
     * Same classification and return codes as requestFailureExceptionCheck, but no login popup is
     * started, so the caller decides how to recover from -5 or -10.
     */
    public int requestFailureExceptionCheckNoPopUp(SpiceException spiceException) {
        Throwable e = spiceException.getCause();
        int errorCode = -1;
        String exceptionString = spiceException.toString();

        tfLogger.add(TAG, "requestFailureExceptionCheck", "exception string: " + exceptionString);
        tfLogger.add(TAG, "requestFailureExceptionCheck", "exception cause: " + e);

        if ((exceptionString).contains("NoNetworkException")) {
            return GenericErrorDialogFragment.ERROR_90013_NO_INTERNET_CONNECTION;
        }

        if (e != null) {
            String exceptionCause = e.toString();

            if (exceptionCause.contains("SSLHandshakeException") || exceptionCause.contains("SSLKeyException") || exceptionCause.contains("SSLPeerUnverifiedException") || exceptionCause.contains("SSLProtocolException")) {
                errorCode = GenericErrorDialogFragment.ERROR_90060_SSL_ERROR;
            }

            if (exceptionCause.contains("RO Token Request Failed") || exceptionCause.contains("RONS Token Request Failed") || (exceptionCause.contains("ROLimited Token Request Failed"))) {
                //No login session
                errorCode = -5;
            }

            if (exceptionCause.contains("R0 Refresh Token Expired-Failure 5000") || exceptionCause.contains("RONS Refresh Token Expired-Failure 5000") || (exceptionCause.contains("ROLimited Refresh Token Expired-Failure 5000"))
                    || (exceptionCause.contains("RO Refresh Token Expired-Failure ") || exceptionCause.contains("RONS Refresh Token Expired-Failure ")) || (exceptionCause.contains("ROLimited Refresh Token Expired-Failure ")
                    || exceptionCause.contains("No RO CCP Auth Token") || exceptionCause.contains("No RONS Token Available") || exceptionCause.contains("No RO Limited Token Available"))
                    || exceptionCause.contains("No RO Refresh Token Available") || exceptionCause.contains("No RONS Refresh Token Available") || exceptionCause.contains("No RO Limited Refresh Token Available")) {

                errorCode = -10;
            }
        }

        return errorCode;
    }

    /**
     * Returns a two-item list: index 0 is the Integer error code and index 1 a String with extra
     * detail, or an empty string when there is none. No popup is started.
     */
    public ArrayList<Object> requestFailureExceptionCheckLoginNoPopUp(SpiceException spiceException) {
        Throwable e = spiceException.getCause();
        String errorData = "";
        int errorCode = -1;
        String exceptionString = spiceException.toString();

        tfLogger.add(TAG, "requestFailureExceptionCheck", "exception string: " + exceptionString);
        tfLogger.add(TAG, "requestFailureExceptionCheck", "exception cause: " + e);

        // Unlike the other checks, no-network does not return early; the else skips the cause
        // tests, and the code still goes into the list.
        if ((exceptionString).contains("NoNetworkException")) {
            errorCode = GenericErrorDialogFragment.ERROR_90013_NO_INTERNET_CONNECTION;

        } else {
            if (e != null) {
                String exceptionCause = e.toString();

                if (exceptionCause.contains("SSLHandshakeException") || exceptionCause.contains("SSLKeyException") || exceptionCause.contains("SSLPeerUnverifiedException") || exceptionCause.contains("SSLProtocolException")) {
                    errorCode = GenericErrorDialogFragment.ERROR_90060_SSL_ERROR;
                }

                if (exceptionCause.contains("RO Token Request Failed") || exceptionCause.contains("RONS Token Request Failed") || (exceptionCause.contains("ROLimited Token Request Failed"))) {
                    //No login session
                    errorCode = -5;

                    // When the cause is a CustomException whose error parses to the account-locked
                    // code, that code replaces -5 and its description becomes the detail string. A
                    // failed cast or an error that is not a number is swallowed and leaves -5.
                    try {
                        CustomException customException = (CustomException) spiceException.getCause();
                        int error = Integer.parseInt(customException.getError());
                        if (error == GenericErrorDialogFragment.ERROR_10515_ACCOUNT_LOCKED) {
                            try {
                                errorData = customException.getErrorDescription();
                            } catch (Exception es) {

                            }
                            errorCode = error;
                        }
                    } catch (Exception es) {

                    }
                }

                if (exceptionCause.contains("R0 Refresh Token Expired-Failure 5000") || exceptionCause.contains("RONS Refresh Token Expired-Failure 5000") || (exceptionCause.contains("ROLimited Refresh Token Expired-Failure 5000"))
                        || (exceptionCause.contains("RO Refresh Token Expired-Failure ") || exceptionCause.contains("RONS Refresh Token Expired-Failure ")) || (exceptionCause.contains("ROLimited Refresh Token Expired-Failure ")
                        || exceptionCause.contains("No RO CCP Auth Token") || exceptionCause.contains("No RONS Token Available") || exceptionCause.contains("No RO Limited Token Available"))
                        || exceptionCause.contains("No RO Refresh Token Available") || exceptionCause.contains("No RONS Refresh Token Available") || exceptionCause.contains("No RO Limited Refresh Token Available")) {

                    errorCode = -10;
                }
            }
        }

        // Built in this order because callers read the code at index 0 and the detail at index 1.
        ArrayList<Object> errorData2 = new ArrayList<>();
        errorData2.add(errorCode);
        errorData2.add(errorData);


        return errorData2;
    }
    //============================================================================================

    public void logoff() {
        // The ForgeRockManager session is ended only when FR is supported; the app-side state is
        // cleared in every case.
        if ((GlobalLibraryValues.isFRSupported())) {
            ForgeRockManager.getInstance().logout();
        }
        // Flags that a login refresh is needed, then clears OAuth values and the stored multi-line
        // billing account id before returning home.
        MyApplication.isLoginRefreshRequired(true);
        GlobalOauthValues.logoff();
        CommonUIGlobalValues.clearMultiLineBillingAccountId();
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP removes the activities above an existing HomeActivity in the task, and finish
        // closes this screen as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    /**
     * Goes to the class named by the PARENT_CLASS extra, which onOptionsItemSelected stores in
     * className, or to HomeActivity when there is none. Either way this activity finishes and the
     * method returns true.
     */
    public boolean onOptionsItemSelectedNavigation() {
        if (className != null) {
            try {
                // className must be a fully qualified class name for Class.forName; if it cannot
                // be found the exception is swallowed, nothing starts, and the activity still
                // finishes.
                Intent upIntent = new Intent(this, Class.forName(className));
                // The login popup parent is reopened in full-screen mode through the
                // Login_Full_Screen extra.
                if (className.equals("com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity")) {
                    upIntent.putExtra("Login_Full_Screen", true);
                }
                upIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(upIntent);
            } catch (ClassNotFoundException e) {
            }
            finish();

            return true;

        }
        Intent upIntent = new Intent(this, HomeActivity.class);
        upIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(upIntent);
        finish();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int homeid = android.R.id.home;
        final int chatid = R.id.chat_actionbar;

        // Refreshed on every selection, so later up navigation always uses the current intent's
        // extras.
        className = getIntent().getStringExtra("PARENT_CLASS");
        callingActivity = getIntent().getStringExtra("Calling_Activity");


        if (item.getItemId() == homeid) {

            // Activation screens are matched by this class's package when it was not started for a
            // result, or by the caller's class name when it was; getCallingActivity is only
            // non-null for startActivityForResult launches.
            String packName = String.valueOf(getClass().getPackage().getName());
            String classname = getClass().getName();
            //special handling if needed for specific activities
            if (classname.equals(HomeActivity.class.getName())) {
                return super.onOptionsItemSelected(item);
            } else if (classname.equals(WebViewActivity.class.getName())) {
                finish();
                return true;
            } else if ((getCallingActivity() == null && packName.equalsIgnoreCase("com.selnonia.generic.myaccountcommonui.activity.activation")) || (getCallingActivity() != null && getCallingActivity().getClassName().contains("com.selnonia.generic.myaccountcommonui.activity.activation")) || classname.equals(CreateNewAccountLegacyActivity.class.getName())) {

                // Activation screens and legacy account creation ask for confirmation first, with
                // Cancel on the left and OK on the right, handled by upNavigationListener.
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90410_UP_NAVIGATION_MESSAGE, null,
                        getResources().getString(R.string.cancel), getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(upNavigationListener);
                genericErrorDialogCommit(errorDialog, null);
                return true;
            } else { //get default behaviour of Action bar
                onOptionsItemSelectedNavigation();
                return true;
            }
        } else if (item.getItemId() == chatid) {

            // Logs the chat view event before opening the support chat link in the in-app web
            // view.
            MyAccountFirebaseLogs.setEventLogs("Viewed_Chat", "", "", "");

            Intent chatintent = new Intent(mContext, WebViewActivity.class);
            chatintent.putExtra("PARENT_CLASS", mContext.getClass().getName());
            chatintent.putExtra("Title", getResources().getString(R.string.actionbar_chat));
            chatintent.putExtra("web view url", CommonUIGlobalValues.getChatLink("support"));
            chatintent.putExtra("WEBVIEW_ACTIONBAR", true);

            // The intent is only started if an activity can handle it, so a missing activity does
            // not crash.
            if (chatintent.resolveActivity(getPackageManager()) != null) {
                startActivity(chatintent);
            }
            // The result of the framework's default handling is returned after the chat screen
            // starts.
            return super.onOptionsItemSelected(item);
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    public void setCurrentScreenName(String tag) {
        // Creates the shared analytics instance if needed, then logs the screen under the given
        // tag and this subclass's simple name.
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        }

        MyAccountFirebaseLogs.setCurrentScreenEventLog(tag, getClass().getSimpleName());
    }

    /**
     * The description is changed only when the nickname contains numbers, and then it becomes the
     * spaced form from CommonUIUtilities.getSpacedNumber; otherwise the existing description
     * stays. Activity is not used.
     */
    public void setContentDescriptionForNickName(TextView textView, String nickName, String Activity) {
        if (CommonUIUtilities.isStringWithNumbers(nickName)) {
            String phoneSpaced = CommonUIUtilities.getSpacedNumber(nickName);
            textView.setContentDescription(phoneSpaced);
        }
    }

    /**
     * keyword is prepended with no separator, so any space between it and the name must be part of
     * keyword, as in keyword "Line " with nickname "Home" giving "Line Home".
     */
    public void setContentDescriptionForNickName(TextView textView, String nickName, String Activity, String keyword) {
        if (CommonUIUtilities.isStringWithNumbers(nickName)) {
            String phoneSpaced = CommonUIUtilities.getSpacedNumber(nickName);
            textView.setContentDescription(keyword + phoneSpaced);

        } else {
            textView.setContentDescription(keyword + nickName);
        }
    }

    //=========================  LEGAL VERSION UPDATE  ============================================================//
    public void displayQMConsentOnAppUpdate() {

        if (GlobalLibraryValues.isFeatureLanvoTroEnabled()) {

            if (checkForTriggerAndAppVersions(CommonUIGlobalValues.getQMTriggerVersionFromFirebaseConfig(), CommonUIGlobalValues.getQMInAppStoredDisclaimerVersion())) {
                showLegalPopUp("Continue without permission", CommonUIGlobalValues.getQMDisclaimerTitleFromFirebaseConfig(), CommonUIGlobalValues.getQMDisclaimerTextFromFirebaseConfig(), false, getString(R.string.agree_button_text),
                        () -> {
                            CommonUIGlobalValues.storeQMInAppDisclaimerVersion(CommonUIGlobalValues.getQMTriggerVersionFromFirebaseConfig());
                            displayMadMeConsentOnAppUpdate();
                        });
            } else {
                displayMadMeConsentOnAppUpdate();
            }
        } else {
            displayMadMeConsentOnAppUpdate();
        }
    }

    /**
     * True only when the stored version is older than the trigger and the app has been updated
     * since install; for example, trigger 3 with stored 2 returns true after an update, while
     * stored 3, or a first install, returns false.
     */
    public boolean checkForTriggerAndAppVersions(int tiggerVersion, int appStoredVersion) {
        if (appStoredVersion < tiggerVersion) {
            if (!isFirstInstall()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Treats identical first-install and last-update times as a first install; if the package info
     * cannot be read it also answers true, which keeps the consent popups from showing.
     */
    public boolean isFirstInstall() {
        long installed;
        long updated;
        try {
            installed = getApplicationContext().getPackageManager().getPackageInfo(this.getPackageName(), 0).firstInstallTime;
            updated = getApplicationContext().getPackageManager().getPackageInfo(this.getPackageName(), 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return true;
        }
        return (installed == updated);

    }

    /**
     * leftBtntext is never shown, because the left button text is always empty; it only decides
     * whether the right button calls the listener, which happens when it equals "Continue without
     * permission". fontString becomes the right button text.
     */
    public void showLegalPopUp(String leftBtntext, String title, String message, boolean isVisible, String fontString, @NonNull BaseUIActivity.OnLegalVersionUpdateListener onLegalVersionUpdateListener) {

        try {
            if (!isUserConsentShown) {
                ScrollTextDialog stc = new ScrollTextDialog();
                stc.init();
                stc.setCancelable(false);
                stc.setRightButtonText(fontString);
                stc.setLeftButtonText("");
                stc.setFields(title, message);
                stc.setMenuVisibility(false);
                // The right button clears the guard flag before calling the listener, so a
                // follow-up popup opened by the listener is not blocked.
                stc.setCustomDialogRightButtonClickListener((dialog) -> {
                    dialog.dismiss();
                    isUserConsentShown = false;
                    if (leftBtntext.equals("Continue without permission")) {
                        onLegalVersionUpdateListener.onLegalVersionUpdate();
                    }
                });
                stc.setCustomDialogLeftButtonClickListener((dialog) -> dialog.dismiss());
                // The optional link only closes the dialog when tapped.
                if (isVisible) {
                    stc.setLinktext("Click here to enable access to this functionality.");
                    stc.setCustomDialogTextLinkList((dialog) -> dialog.dismiss());
                }
                stc.commitDialog(this, "PreLaunchPermission");
                // The flag is set only after the commit succeeds; if anything above throws, the
                // exception goes to Crashlytics and the flag stays false.
                isUserConsentShown = true;
            }
        } catch (Exception e) {
            MyAccountFirebaseLogs.crashlyticsLogException(e);
        }
    }

    /**
     * Called after the user presses the right button of a consent popup whose left text matched
     * the expected label.
     */
    public interface OnLegalVersionUpdateListener {
        void onLegalVersionUpdate();
    }

    /**
     * Shows the legal disclaimer when its stored version is older than the trigger version; on
     * agreement the trigger version is saved as the new stored version.
     */
    public void displayMadMeConsentOnAppUpdate() {
        if (checkForTriggerAndAppVersions(CommonUIGlobalValues.getTriggerVersion(), CommonUIGlobalValues.getLegalDisclaimerTriggerVersion())) {
            showLegalPopUp("Continue without permission", CommonUIGlobalValues.getDisclaimerTitle(), CommonUIGlobalValues.getDisclaimerText(), false, getString(R.string.continue_button),
                    () -> CommonUIGlobalValues.setLegalDisclaimerTriggerVersion(CommonUIGlobalValues.getTriggerVersion()));
        }
    }

    /**
     * The dismiss callback closes the dialog only when isBasePlanActive is true. The web button
     * always closes it and opens the website link, but only if the link is not null or empty.
     */
    protected void displayGoToWebDialog(boolean isBasePlanActive) {
        try {
            final GoToWebDialog dialog = new GoToWebDialog(false);
            dialog.setListener(new GoToWebDialog.GoToWebDialogListener() {
                @Override
                public void onDialogDismissed() {
                    if (isBasePlanActive) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void goToWebPage() {
                    dialog.dismiss();
                    String link = CommonUIGlobalValues.getWebsiteLink();
                    if (CommonUIUtilities.isNotNullAndNonEmpty(link)) {
                        CommonUIUtilities.redirectToSite(link, BaseUIActivity.this);
                    }
                }
            });
            // Shown without a tag; any failure while building or showing it is logged to
            // Crashlytics instead of being thrown.
            dialog.show(getSupportFragmentManager(), null);
        } catch (Exception e) {
            MyAccountFirebaseLogs.crashlyticsLogException(e);
        }
    }
//=================================================================================================================================//
}
