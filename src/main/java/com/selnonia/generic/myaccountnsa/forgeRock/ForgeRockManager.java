/*
 * Holds one shared ForgeRock login session for the app: start configures the SDK, then a browser
 * flow (launchBrowser) or a native journey (Zerologin variants) signs the user in. Each login
 * first registers a request interceptor carrying the username and either a password or the stored
 * biometric token. On success it caches the access token, saves any biometric token from the ID
 * token into library preferences, and notifies the delegate. setContext must run before start and
 * before any preference access, and setForgeRockListener before any login, because the callbacks
 * use the stored activity and delegate.
 */
package com.selnonia.generic.myaccountnsa.forgeRock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.selnonia.generic.myaccountnsa.Utils;
import com.selnonia.generic.myaccountnsa.common.GlobalNSAValues;
import com.selnonia.generic.myaccountnsa.interceptors.QueryParamsAndHeaderRequestInterceptor;
import com.selnonia.generic.myaccountnsa.model.ForgeRockEnvConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.forgerock.android.auth.AccessToken;
import org.forgerock.android.auth.FRAuth;
import org.forgerock.android.auth.FRListener;
import org.forgerock.android.auth.FRSession;
import org.forgerock.android.auth.FRUser;
import org.forgerock.android.auth.Node;
import org.forgerock.android.auth.NodeListener;
import org.forgerock.android.auth.RequestInterceptorRegistry;
import org.forgerock.android.auth.exception.AuthenticationRequiredException;

public class ForgeRockManager {
    public static final String PREFS_NAME = "APPWIDEPREFS";
    private static final String PREFS_KEY_BIOTOKEN_ID = "BIOTOKEN_ID";
    private static final String PREFS_LIBRARY = "LIBRARY_PREFS";
    private static final String PREFS_KEY_DEVICE_ID = "DEVICE_ID";
    public static final String ACCOUNT_CREATION_TYPE_UPDATE_CREDENTIALS = "credentialsUpdate";

    /**
     * volatile makes the instance published inside the locked block fully visible to threads that
     * read it in getInstance's unlocked first check.
     */
    private static volatile ForgeRockManager INSTANCE;
     private Context context = null;
    private Map<String, String> customParams = new HashMap();
    /**
     * Filled by getAccessToken or refreshAccessTokenFromServer; getAccessTokenValue reads it, so
     * one of those must have run first.
     */
    private  AccessToken _accessToken = null;
    public  String userName = "";
    /**
     * The most recently registered interceptor; internalZeroLogIn writes the session token into it
     * after a native login.
     */
    private QueryParamsAndHeaderRequestInterceptor interceptor = null;
    private   IForgerockCallBack delegate;
    private   ForgeRockEnvConfig forgeRockconfig;
    public String esn = "";
    public String zip = "";
    public String sim = "";
    public String flowType = "activation";
    public String id = "";
    public String productSerialNumber = "";
    public String productCategory = "";
    public boolean isRealEmailNullPassword = false;
    /**
     * Its value is used as a parameter key in loadCustomParams, not as a flow name.
     */
    public String accountCreationType ="accountCreationType";
    private  FragmentActivity activity;
    private static String brand;
    private ForgeRockManager() {
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two racing threads from each creating one.
     */
    public static ForgeRockManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ForgeRockManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ForgeRockManager();
                }
            }
        }
        return INSTANCE;
    }

    public static String getBrand() {
        return brand;
    }

    /**
     * Writes the static field, so the brand is shared by the class rather than held per instance.
     */
    public  void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Passes the locally stored biometric token in place of a password, so this login depends on
     * an earlier successful login having saved a token.
     */
    public  void ZerologinBiometrics(String userName) {
        RequestInterceptorRegistry.getInstance().register(interceptor = new QueryParamsAndHeaderRequestInterceptor(userName, null, getBioTokenIdLocal(), false));
        internalZeroLogIn(userName);
    }
    public  void Zerologin(String userName, String password, Boolean doNotUpdateBioToken){
        RequestInterceptorRegistry.getInstance().register(interceptor = new QueryParamsAndHeaderRequestInterceptor(userName, password, null, doNotUpdateBioToken));
        internalZeroLogIn(userName);
    }

    public   Context getContext() {
        return context;
    }

    public   void setContext(Context context) {
        this.context = context;
    }

    public  void setForgeRockListener(FragmentActivity activity){
        this.activity = activity;
        this.delegate = (IForgerockCallBack) activity;
    }


    public  void logout() {
        if (FRUser.getCurrentUser() != null) {
            FRUser.getCurrentUser().logout();
        }
    }

    /**
     * Ends any current user session first so the browser flow starts a fresh login.
     */
    public    void createAccount(String userName, Map<String, String> params){
        ForgeRockManager.getInstance().logout();
        launchWebview(userName, "createaccount", params);
    }

    public  void startActivation(String userName, Map<String, String> params) {
        ForgeRockManager.getInstance().logout();
        launchWebview(userName, "webviewactivation", params);
    }

    public  void centralizeLogin(String userName) {
        ForgeRockManager.getInstance().logout();
        launchWebview(userName, "login", new HashMap<>());
    }

    /**
     * Records the username for later reads, then launchBrowser builds its own request parameters
     * from it and the flow.
     */
    public void launchWebview(String userName, String flow, Map<String, String> params) {
        this.userName = userName;
        launchBrowser(userName, flow);

    }

    /**
     * For brand "ABC" this gives "VZ_VALUE_ABC_ANDROID".
     */
    private String getBrandChannel(){
        return "VZ_VALUE_"+getBrand()+"_ANDROID";
    }

    /**
     * Returns "false" only for the "NONE" label; both "TouchID" and the empty label given below
     * API 28 produce "true".
     */
    public String isBiometricsSupported() {
        return BiometricUtils.getBiometricType(context) != "NONE" ? "true" : "false";
    }

    public String getDeviceModel(){
        return Build.MODEL;
    }

    public String isBiometricEnrolled() {
        return isBioTokenValid() ? "true" : "false";
    }

    /**
     * Inverse of isBiometricEnrolled: "true" when no usable biometric token is stored.
     */
    private String EnableBiometrics() {
        if (isBioTokenValid()) {
            return "false";
        } else {
            return "true";
        }
    }

    public String biometricType() {
      return BiometricUtils.getBiometricType(context);
    }

    private String journey() {
        return  "login";
    }

    /**
     * The map is reused by every browser login, so it is cleared first to drop keys from an
     * earlier flow.
     */
    private void loadCustomParams(String userName, String flow) {
        customParams.clear();
        customParams.put("acr_values", journey());
        customParams.put("biometricsType", biometricType());
        customParams.put("biometricsEnrolled", isBiometricEnrolled());
        customParams.put("isBiometricSupported", isBiometricsSupported());
        customParams.put("deviceID", getDeviceIdentifier());
        customParams.put("deviceMakeModel", getDeviceModel());
        customParams.put("brand_channel", getBrandChannel());
        customParams.put("username", userName);
        // Only account creation adds product fields, chosen by flowType; a flowType other than
        // "activation" or "dummyAccount" adds neither set.
        if (flow.equals("createaccount")) {
            if (flowType.equals("activation")) {
                customParams.put("zip", zip);
                customParams.put("esn", esn);
                customParams.put("productCategory", "HANDSET");
                customParams.put("flowType", "activation");
            } else if (flowType.equals("dummyAccount")) {
                customParams.put("accountId", id);
                customParams.put("esn", productSerialNumber);
                customParams.put("productCategory", productCategory);
                customParams.put("flowType", "dummyAccount");
            }
            if(isRealEmailNullPassword){
                customParams.put(accountCreationType, ACCOUNT_CREATION_TYPE_UPDATE_CREDENTIALS);
            }
            // Overrides the value put above, so account creation always reports biometrics as
            // unsupported.
            customParams.put("isBiometricSupported", "false");
        }

        customParams.put("flow", flow);
        customParams.put("QTM_SID", getQmSessionId());
        customParams.put("QTM_UID", getQmUserCookieId());
    }

    public  void launchBrowser(String userName, String flow) {
        try {
            // Registers an interceptor with neither password nor biometric token, since the
            // browser page collects credentials itself.
            RequestInterceptorRegistry.getInstance().register(interceptor = new QueryParamsAndHeaderRequestInterceptor(userName, null, null, false));
            loadCustomParams(userName, flow);

            // The custom parameters are attached as extra authorization request parameters, and
            // the page opens in a custom tab showing its title.
            FRUser.browser()
                    .appAuthConfigurer()
                    .authorizationRequest(builder -> builder
                            .setAdditionalParameters(customParams)
                    )
                    .customTabsIntent(builder -> builder
                            .setShowTitle(true)
                    )
                    .done()
                    .login(activity, new FRListener<FRUser>() {
                        @Override
                        public void onSuccess(FRUser user) {
                            // The access token is cached before the delegate is told, so
                            // getAccessTokenValue works inside its success handler.
                            loadAccessToken();
                            updateBioTokenIfNeeded(userName);
                            delegate.updateUserName(userName);
                            delegate.success();
                        }

                        @Override
                        public void onException(Exception e) {
                            String errorString = e.getMessage();
                            if (errorString != null) {
                                // A user cancelling the browser flow is ignored: no delegate
                                // method is called.
                                if (errorString.contains("\"User cancelled flow\"")) {
                                    return;
                                } else {
                                    delegate.error();
                                    return;
                                }
                            }
                            // An exception without a message is still reported as an error.
                            delegate.error();
                        }
                    });

        } catch (Exception e) {
            // Only exceptions thrown while building or starting the request reach here; failures
            // after launch arrive through onException.
            delegate.fatalError();
        }
    }

    /**
     * Reads the biotoken claim from the current ID token: "deleted" in any letter case clears the
     * stored entry, a non-empty value is stored as "user|token" (user "jo", token "abc" gives
     * "jo|abc"), and a null or empty claim leaves the stored entry unchanged.
     */
    private void updateBioTokenIfNeeded(String userName) {
        String bioToken = Utils.getBioTokenFromJWTToken(getIdToken());

        if (bioToken != null && bioToken.toLowerCase().equals("deleted")) {
            SharedPreferences.Editor edit = context.getApplicationContext().getSharedPreferences(PREFS_LIBRARY, Context.MODE_PRIVATE).edit();
            edit.putString("biotoken", "");
            edit.commit();
            return;
        }

        if (bioToken != null && !bioToken.equals("")) {
            SharedPreferences.Editor edit = context.getApplicationContext().getSharedPreferences(PREFS_LIBRARY, Context.MODE_PRIVATE).edit();
            edit.putString("biotoken", userName + "|" + bioToken);
            edit.commit();
        }
    }

    /**
     * Without a context this returns silently and the SDK stays unconfigured; a config read
     * failure is rethrown unchecked.
     */
    public void start(String environment) {
        if (context == null) {
            return;
        }
        try {
            // Kept so that getTokenEndpoint can build its URL later.
            forgeRockconfig = GlobalNSAValues.getForgeRockEnvConfig(context, getBrand(), environment);
            FRAuth.start(context, new FROptionsCreator(GlobalNSAValues.getForgeRockEnvConfig(context, getBrand(), environment)).create());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Like the token getters below, this needs a signed-in current user and turns
     * AuthenticationRequiredException into an unchecked exception.
     */
    public String tokenType() {
        try {
            return FRUser.getCurrentUser().getAccessToken().getTokenType();
        } catch (AuthenticationRequiredException e) {
            throw new RuntimeException(e);
        }
    }

    public AccessToken.Scope tokenScope() {
        try {
            return FRUser.getCurrentUser().getAccessToken().getScope();
        } catch (AuthenticationRequiredException e) {
            throw new RuntimeException(e);
        }
    }

    public int getExpiresIn() {
        int expiresIn;
        try {
            // The expiry value is narrowed to int by the cast.
            expiresIn = (int) FRUser.getCurrentUser().getAccessToken().getExpiresIn();
        } catch (AuthenticationRequiredException e) {
            throw new RuntimeException(e);
        }
        return expiresIn;
    }

    public String getIdToken() {
        String idToken = null;
        try {
            idToken = FRUser.getCurrentUser().getAccessToken().getIdToken();
        } catch (AuthenticationRequiredException e) {
            throw new RuntimeException(e);
        }
        return idToken;
    }

    public String getRefreshToken() {
        String refreshToken = null;
        try {
            refreshToken = FRUser.getCurrentUser().getAccessToken().getRefreshToken();
        } catch (AuthenticationRequiredException e) {
            throw new RuntimeException(e);
        }
        return refreshToken;
    }

    private Boolean isAccessTokenExpired() {
        boolean isExpired = false;
        try {
            // Reports not expired when nobody is signed in, rather than failing.
            isExpired = FRUser.getCurrentUser() != null ? FRUser.getCurrentUser().getAccessToken().isExpired() : false;
        } catch (AuthenticationRequiredException e) {
            throw new RuntimeException(e);
        }
        return isExpired;
    }

    /**
     * Asynchronous; the result goes to the given callback, not the stored delegate, and the token
     * is cached before success is signalled.
     */
    public void refreshAccessTokenFromServer(IForgerockCallBack callBack) {

        FRListener listener = new FRListener<AccessToken>() {
            @Override
            public void onSuccess(AccessToken token) {
                _accessToken = token;
                callBack.success();
            }

            @Override
            public void onException(Exception e) {
                callBack.error();
            }
        };
        FRUser.getCurrentUser().getAccessToken(listener);
    }

    public void getAccessToken() {
        try {
            _accessToken = FRUser.getCurrentUser().getAccessToken();
        } catch (AuthenticationRequiredException e) {
            throw new RuntimeException(e);
        }
    }

    private void internalZeroLogIn(final String userName) {
        // Runs the "login" journey natively instead of in a browser; credentials reach the server
        // through the interceptor registered by the caller.
        FRSession.authenticate(context, journey(), new NodeListener<FRSession>() {
            @Override
            public void onSuccess(FRSession session) {
                // Storing the session token on the interceptor lets later requests carry it.
                interceptor.TokenID = session.getSessionToken().getValue();
                updateBioTokenIfNeeded(userName);
                loadAccessToken();
                delegate.success();
            }

            @Override
            public void onException(Exception e) {
                delegate.error();
            }

            @Override
            public void onCallbackReceived(Node node) {

            }
        });

    }

    /**
     * Valid means a stored token that is non-empty and not "deleted" in any letter case.
     */
    public Boolean isBioTokenValid() {
        String bioToken = getBioTokenIdLocal();
        return bioToken != null && !bioToken.isEmpty() && !bioToken.toLowerCase().equals("deleted");
    }


    /**
     * The entry is stored as "user|token": "jo|abc" yields "abc", while an empty entry or one with
     * more than one pipe yields "".
     */
    public String getBioTokenIdLocal() {
        String bioTokenValue = context.getSharedPreferences(PREFS_LIBRARY, Context.MODE_PRIVATE).getString("biotoken", "");
        String[] tokenParts = bioTokenValue.split("\\|");
        if (tokenParts.length == 2) {
            return tokenParts[1];
        } else {
            return "";
        }
    }

    private void loadAccessToken() {
        getAccessToken();
    }

    public String getAccessTokenValue() {
        // Throws if no access token has been cached yet.
        String token = _accessToken.getValue();

        // Drops the first five characters, which equals the prefix length when the token starts
        // with it: "VZFR_xyz" becomes "xyz".
        if (token.contains("VZFR_")) {
            token = token.substring(5);
        }

        return token;
    }

    public  ForgeRockEnvConfig getForgeRockconfig() {
        return forgeRockconfig;
    }


    /**
     * Generated once and saved to library preferences, so every later call returns the same
     * identifier; commit writes synchronously before returning.
     */
    public String getDeviceIdentifier() {
        String deviceId = context.getSharedPreferences(PREFS_LIBRARY, Context.MODE_PRIVATE).getString(PREFS_KEY_DEVICE_ID, "");
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            SharedPreferences.Editor edit = context.getSharedPreferences(PREFS_LIBRARY, Context.MODE_PRIVATE).edit();
            edit.putString(PREFS_KEY_DEVICE_ID, deviceId);
            edit.commit();
        }
        return deviceId;
    }

    private final String QM_COOKIE_ID = "QM_COOKIE_ID";
    private final String QM_SESSION_ID = "QM_SESSION_ID";

    /**
     * Read from the app-wide preferences and "" when absent; loadCustomParams sends both values
     * with each browser login.
     */
    public String getQmUserCookieId() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(QM_COOKIE_ID, "");
    }

    public String getQmSessionId() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(QM_SESSION_ID, "");
    }

    /**
     * Joins the configured server URL and token endpoint path; start must have loaded the
     * configuration first.
     */
    public String getTokenEndpoint() {
        return forgeRockconfig.getServerConfig().getForgerock_url() + forgeRockconfig.getUrlPath().getForgerock_token_endpoint();
    }

}
