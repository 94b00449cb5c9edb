/*
 * Keeps values shared across the app and its libraries in two places. Static fields hold brand,
 * client-app details, tracking URLs, the screen trail and a temporary username, and these live
 * only as long as the process. SharedPreferences entries hold feature flags, web-view outcome
 * markers, stored URLs, and the username and email, and these survive restarts. The preference
 * methods reach storage through the Context saved by setAppContext, so that setter must run before
 * any of them; until then appContext is null and they throw a NullPointerException. Nearly all of
 * them use the private file APPWIDEPREFS, reassigning the shared appwidePrefs field on each call,
 * and getters return a fixed default when a key was never written. The class also derives device
 * identifiers and masks or validates card-like nicknames.
 */
package com.selnonia.generic.myaccountlibrary;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/***
 * Hosts Shared values used by this application and its dependent libraries.
 */
public class GlobalLibraryValues {

    /**
     * The six in/out URL fields hold values only in memory; they start empty on every process
     * launch and clearAllUrls resets each of them to the empty string.
     */
    private static String acct_inUrl = "";
    private static String acct_outUrl = "";
    private static String device_inUrl = "";
    private static String device_outUrl = "";
    /**
     * Set by setDynatraceId and handed back unchanged by getDynatraceId; nothing in this class
     * persists it.
     */
    private static String dynaTraceId = "";
    private static String rpe_inUrl = "";
    private static String rpe_outUrl = "";
    /**
     * Held only in memory, unlike the entered-username values stored in preferences further down,
     * so it is empty again after the process restarts and clearAllUrls does not reset it.
     */
    private static String tempUsername = "";
    /**
     * Source of every SharedPreferences lookup in this class, reached either directly or through
     * getAppContext; it stays null until setAppContext is called.
     */
    private static Context appContext = null;
    /**
     * Language codes returned by getLanguage; ENGLISH is the fallback whenever no language has
     * been set.
     */
    public static String ENGLISH = "ENG";
    public static String SPANISH = "SPA";
    // plan labels whose plan card shows the hotspot info tooltip (null: none)
    public static List<String> planLabelList = null;
    // the plan card's change-plan button opens the Straight Talk RTR pay-plan page
    public static boolean showRTRV10 = false;
    public static final String FR_SUPPORTED = "FR_SUPPORTED";
    public static final String ENTERED_USERNAME = "ENTERED_USERNAME";
    public static final String VALIDATED_ACCOUNTID = "VALIDATED_ACCOUNTID";
    // names of the visited screens, in order
    private static ArrayList<String> screen_flow = null;
    /**
     * Brand, sub-brand, language and client-app fields are in-memory settings filled by their
     * setters; each starts as the empty string.
     */
    private static String libBrand = "";
    private static String libSubBrand = "";
    private static String libLanguage = "";
    private static String libClientAppVersion = "";
    private static String libClientAppName = "";
    private static String libClientAppType = "";
    /**
     * Logging endpoint and its key, kept only in memory and returned exactly as set.
     */
    private static String loggingUrl = "";
    private static String loggingUrlKey = "";
    private static String brandChannel = "";
    /**
     * Separate preference file and key used only by getChannelId and setChannelId, so the channel
     * id is not mixed with the APPWIDEPREFS entries.
     */
    private static final String PREFS_LIBRARY = "LIBRARY_PREFS";
    private static final String PREFS_KEY_CHANNEL_ID = "CHANNEL_ID";
    /**
     * Main preference file name; the preference getters and setters other than the channel-id pair
     * open it with MODE_PRIVATE, so only this app can read it.
     */
    static final String PREFS_NAME = "APPWIDEPREFS";
    /**
     * Reassigned by each preference method before use, so it points at whichever Context's file
     * was opened last and carries no meaningful state between calls.
     */
    static SharedPreferences appwidePrefs;
    /**
     * Passed as the key argument to AESHelper.encrypt in setUserName; encrypted usernames already
     * stored were produced with this value.
     */
    static final String USERNAME_KEY = "tf_dynatrace";
    /**
     * Default returned by getUserName and getEnteredName when nothing is stored, and exposed
     * through getDefaultUserNameCheck so callers can test for it.
     */
    static final String DEFAULT_USERNAME = "N/A";
    static final String X_ENC_RID = "X_ENC_RID";
    /**
     * Stored in place of the encrypted username when encryption throws, and also the default
     * returned by getUserNameEncrypted.
     */
    static final String UNKNOWN = "unknown";
    static final String USER_NAME = "USER_NAME";
    static final String USER_NAME_ENCRYPTED = "USER_NAME_ENCRYPTED";
    private static final String EMAIL = "EMAIL";
    /**
     * In-memory only; set and read through setResetNotifications and isResetNotifications and lost
     * on restart.
     */
    private static boolean resetNotifications = false;
    static final String SHOW_HOME_INTERNET_NEW_BADGE = "SHOW_HOME_INTERNET_NEW_BADGE";
    static final String FWA_HOME_INTERNET_URL = "FWA_HOME_INTERNET_URL";
    static final String ENABLE_NATIVE_AUTO_PAY = "ENABLE_NATIVE_AUTO_PAY";
    static final String ENABLE_NATIVE_REFILL = "ENABLE_NATIVE_REFILL";
    static final String ENABLE_NATIVE_PIN_REFILL = "ENABLE_NATIVE_PIN_REFILL";
    /**
     * Key for an int value; getRefillWithPinLength falls back to 15 when it is absent.
     */
    static final String REFILL_WITH_PIN_LENGTH = "REFILL_WITH_PIN_LENGTH";
    private static final String UPGRADE_PHONE_URL = "UPGRADE_PHONE_URL";
    private static final String MY_OFFERS_URL = "MY_OFFERS_URL";
    private static final String MORE_ACTIONS_URL = "MORE_ACTIONS_URL";
    static final String USER_ENTERED_USERNAME = "USER_ENTERED_USERNAME";
    /**
     * Holds a comma-joined list written by setDisabledUpgradePlanPartNumbers.
     */
    private static final String DISABLED_UPGRADE_PLAN_PART_NUMBERS = "DISABLED_UPGRADE_PLAN_PART_NUMBERS";
    /**
     * Key under which setDataUsageAlertConfigJson stores the data-usage alert JSON text.
     */
    private static final String DATA_USAGE_ALERT_PLAN_PART_NUMBERS = "DATA_USAGE_ALERT_PLAN_PART_NUMBERS";
    static final String ENABLE_FWA_LITE = "ENABLE_FWA_LITE";
    static final String CT_ENABLED = "CT_ENABLED";


    public static String getTempUsername() {
        return tempUsername;
    }

    /**
     * Overwrites the in-memory value; only another call here changes it, since clearAllUrls leaves
     * it alone.
     */
    public static void setTempUsername(String tempUsername) {
        GlobalLibraryValues.tempUsername = tempUsername;
    }

    public static String getDynatraceId() {
    	return dynaTraceId;
    }
    
    public static void setDynatraceId(String did) {
    	dynaTraceId = did;
    }

    /**
     * getAppContext
     *
     * @return Context
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * setAppContext
     *
     * @param value Context
     */
    public static void setAppContext(Context value) {
        // The Context is held in a static field for the life of the process and reused by every
        // preference method, so a long-lived Context such as the application context matches that
        // lifetime.
        appContext = value;
    }

    /**
     * getBrand
     *
     * @return String
     */
    public static String getBrand() {
        return libBrand;
    }

    /**
     * setBrand
     *
     * @param value String
     */
    public static void setBrand(String value) {
        libBrand = value;
    }

    public static String getClientAppVersion() {
        return libClientAppVersion;
    }

    /**
     * setClientAppVersion
     *
     * @param value String
     */
    public static void setClientAppVersion(String value) {
        libClientAppVersion = value;
    }

    public static String getClientAppName() {
        return libClientAppName;
    }

    public static void setClientAppName(String value) {
        libClientAppName = value;
    }

    public static String getClientAppType() {
        return libClientAppType;
    }

    public static void setClientAppType(String clientType) {
        libClientAppType = clientType;
    }

    /**
     * The logging URL and key are not touched by clearAllUrls, so they survive a reset of the
     * tracking URLs.
     */
    public static void setLoggingUrl(String lurl) {
        loggingUrl = lurl;
    }

    public static String getLoggingUrl() {
        return loggingUrl;
    }

    public static void setLoggingUrlKey(String urlKey) {
        loggingUrlKey = urlKey;
    }

    public static String getLoggingUrlKey() {
        return loggingUrlKey;
    }

    /**
     * Reads from LIBRARY_PREFS rather than APPWIDEPREFS and returns the empty string when no
     * channel id has been saved.
     */
    public static String getChannelId() {
        SharedPreferences sharedPref = GlobalLibraryValues.getAppContext().
                getSharedPreferences(PREFS_LIBRARY, Context.MODE_PRIVATE);
        return sharedPref.getString(PREFS_KEY_CHANNEL_ID, "");
    }

    /**
     * Writes with commit, so the id is on disk before the method returns; storing null removes the
     * key, after which getChannelId returns the empty string again.
     */
    public static void setChannelId(String channelId) {
        SharedPreferences sharedPref = GlobalLibraryValues.getAppContext().
                getSharedPreferences(PREFS_LIBRARY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(PREFS_KEY_CHANNEL_ID, channelId);
        editor.commit();
    }

    /**
     * Prefers the Settings.Secure ANDROID_ID; only when that is null or empty does it fall back to
     * the MAC address in WifiManager's current connection info.
     */
    public static String getDeviceId() {
        String android_id = Settings.Secure.getString(GlobalLibraryValues.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (android_id != null && !android_id.isEmpty()) {
            return android_id;
        } else {
            // Looks up the Wi-Fi service from the application context rather than from whatever
            // Context was stored.
            WifiManager wm = (WifiManager) GlobalLibraryValues.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm.getConnectionInfo().getMacAddress();
        }

    }

    public static String getLibSubBrand() {
        return libSubBrand;
    }

    public static void setLibSubBrand(String value) {
        libSubBrand = value;
    }

    /**
     * Returns the code set by setLanguage, or ENGLISH when none was set; libLanguage must not be
     * null, because equals is called on it.
     */
    public static String getLanguage() {
        Locale.getDefault().getDisplayLanguage();
        if (libLanguage.equals("")) {
            return ENGLISH;
        }
        return libLanguage;
    }

    public static void setLanguage(String value) {
        libLanguage = value;
    }

    /**
     * Builds a URL-safe model tag from Build fields. Example: manufacturer Google and model Pixel
     * 7 give Google_Pixel 7, then Google_Pixel_7 after the replacements, and URL encoding leaves
     * that unchanged.
     */
    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // startsWith is case-sensitive, so manufacturer samsung with model SM-G991U becomes
        // samsung_SM-G991U, while a model that already begins with the exact manufacturer text is
        // kept as it is.
        if (!model.startsWith(manufacturer)) {
            model = manufacturer + "_" + model;
        }
        // Spaces become underscores and the listed punctuation is dropped so the tag cannot break
        // a query string or path; any other characters are left for the encoder.
        model = model.replace(" ", "_").replace("?", "").replace("/", "")
                .replace(":", "").replace("#", "").replace("&", "").replace("=", "").replace("+", "")
                .replace("$", "").replace(",", "").replace("%", "").replace("<", "").replace(">", "")
                .replace("/", "").replace("'", "").replace("[", "").replace("]", "")
                .replace("(", "").replace(")", "").replace("{", "").replace("}", "");

        String results = "unknown";
        try {
            // Remaining non-ASCII characters are percent-encoded as UTF-8 and the percent signs
            // are stripped next, so é ends up as C3A9; the value unknown survives only if the
            // encoder throws.
            results = URLEncoder.encode(model, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        results = results.replace("%", "");
        return results;
    }

    /**
     * Example: SDK_INT 33 yields android_33.
     */
    public static String getOSVersion() {
        return "android_" + String.valueOf(Build.VERSION.SDK_INT);
    }

    public static boolean isResetNotifications() {
        return resetNotifications;
    }

    public static void setResetNotifications(boolean resetNotifications) {
        GlobalLibraryValues.resetNotifications = resetNotifications;
    }

    /**
     * Masks a nickname that matches the card-number pattern and keeps its last four characters, so
     * 4111 1111 1111 1111 becomes ******1111; any other nickname is returned unchanged, and a null
     * nickname throws inside matches.
     */
    public static String maskCCNickName(String nickname) {
        if (!isNickNameCC(nickname)) {
            // A match needs at least 13 digits, so the nickname is always long enough for the
            // four-character substring.
            return "******" + nickname.substring(nickname.length() - 4);
        }
        return nickname;
    }

    /**
     * Returns true when the nickname does not match the pattern, so maskCCNickName masks only on a
     * match.
     */
    private static boolean isNickNameCC(String nickname) {
        // Matches 13 to 20 digits, each optionally followed by spaces or dashes, and
        // String.matches demands the whole string fit; 1234-5678-9012-3 matches, while a 12-digit
        // string or one containing letters does not.
        String ccnum = "\\b(?:[0-9][ -]*?){13,20}\\b";
        return !nickname.matches(ccnum);
    }

    /**
     * Checks the nickname against the alphanumeric, maximum length and maximum digits rules.
     *
     * @param nickname nickname to check
     * @return true if all rules pass
     */
    public static boolean isNickNameValid(String nickname) {
        Rules rules = new Rules();
        rules.add(new RuleAlphaNumeric(nickname));
        rules.add(new RuleMaximumLength(nickname));
        rules.add(new RuleMaximumDigits(nickname));
        return rules.passed();
    }

    /**
     * Stores the value under the literal key Location_Permission with apply, so the disk write
     * runs in the background; getLocPermission returns the empty string until something is stored.
     */
    public static void setLocPermission(String yesNo) {
        appwidePrefs = appContext.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString("Location_Permission", yesNo);
        editor.apply();
    }

    public static String getLocPermission() {
        appwidePrefs = appContext.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getString("Location_Permission", "");
    }

    /**
     * Preference keys for feature flags and web-view outcomes; each string is the key written to
     * disk, so changing one means values saved under the old string are no longer found.
     */
    static final String IMPERVA_KILLSWITCH = "IMPERVA_KILLSWITCH";
    static final String IMPERVA_FIREBASE = "IMPERVA_FIREBASE";
    static final String PEGA_FIREBASE = "PEGA_FIREBASE";
    static final String DASHBOARD_REIMAGINE_FIREBASE = "DASHBOARD_REIMAGINE_FIREBASE";
    static final String FEATURE_ACCOUNT_BALANCE = "FEATURE_ACCOUNT_BALANCE";
    static final String FEATURE_QUANTUM_METRIC = "FEATURE_QUANTUM_METRIC";
    static final String DATA_OPTIMIZER_FIREBASE = "DATA_OPTIMIZER";
    private static final String CHANGE_PLAN_WEBVIEW = "CHANGE_PLAN_WEBVIEW";
    static final String STORE_WEB_LOCATOR_FIREBASE = "FEATURE_ENABLE_STORE_WEB_LOCATOR";
    static final String WEBVIEW_ACTIVATION_ENABLED = "WEBVIEW_ACTIVATION_ENABLED";
    private static final String WEBVIEW_ACTIVATION_SUCCESSFUL = "WEBVIEW_ACTIVATION_SUCCESSFUL";
    private static final String WEBVIEW_ACTIVATED_ESIM = "WEBVIEW_ACTIVATED_ESIM";
    private static final String WEBVIEW_AUTO_REFILL_ENROLLED = "WEBVIEW_AUTO_REFILL_ENROLLED";
    private static final String WEBVIEW_TEXT_ADDON_SUCCESSFUL = "WEBVIEW_TEXT_ADDON_SUCCESSFUL";
    private static final String WEBVIEW_DATA_ADDON_SUCCESSFUL = "WEBVIEW_DATA_ADDON_SUCCESSFUL";
    private static final String WEBVIEW_ILD_ADDON_SUCCESSFUL = "WEBVIEW_ILD_ADDON_SUCCESSFUL";
    private static final String WEBVIEW_FWA_ACTIVATION_SUCCESSFUL = "WEBVIEW_FWA_ACTIVATION_SUCCESSFUL";
    private static final String WEBVIEW_DATA_ADDLINE_SUCCESSFUL = "WEBVIEW_DATA_ADDLINE_SUCCESSFUL";
    private static final String WEBVIEW_PAYMENT_UPDATED = "WEBVIEW_PAYMENT_UPDATED";
    private static final String WEBVIEW_REDEMPTION_SUCCESSFUL = "WEBVIEW_REDEMPTION_SUCCESSFUL";
    private static final String WEBVIEW_AUTO_REFILL_CANCELLED = "WEBVIEW_AUTO_REFILL_CANCELLED";
    private static final String WEBVIEW_PAYMENT_SUCCESSFUL = "WEBVIEW_PAYMENT_SUCCESSFUL";
    static final String WEBVIEW_ACTIVATION_ENTRY_ENDPOINT = "WEBVIEW_ACTIVATION_ENTRY_ENDPOINT";
    private static final String WEBACTIVATION_HAS_COMPLETED = "ACTIVATION_HAS_COMPLETED";
    static final String AUGEO_SSO_ENABLED = "AUGEO_SSO_ENABLED";

    /**
     * Both flags default to true, so Imperva counts as on until either is stored as false.
     * Example: killswitch never set and IMPERVA_FIREBASE false gives false, while both unset gives
     * true.
     */
    public static boolean isImperva() {
        appwidePrefs = appContext.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        boolean killswitch = appwidePrefs.getBoolean(IMPERVA_KILLSWITCH, true);
        boolean imperva = appwidePrefs.getBoolean(IMPERVA_FIREBASE, true);
        if (killswitch && imperva) {
            return true;
        }
        return false;
    }

    /**
     * Same check as the no-argument overload but against the given Context, usable before
     * setAppContext; it also repoints the shared appwidePrefs field at that Context's file.
     */
    public static boolean isImperva(Context context) {
        appwidePrefs = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        boolean killswitch = appwidePrefs.getBoolean(IMPERVA_KILLSWITCH, true);
        boolean imperva = appwidePrefs.getBoolean(IMPERVA_FIREBASE, true);
        if (killswitch && imperva) {
            return true;
        }
        return false;
    }

    /**
     * Setters in this block use commit, so the flag is on disk when the call returns.
     */
    public static void setImpervaFirebase(boolean impervaFirebase) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(IMPERVA_FIREBASE, impervaFirebase);
        editor.commit();
    }

    /**
     * Defaults to false when the flag was never stored.
     */
    public static boolean isPega() {
        appwidePrefs = appContext.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getBoolean(PEGA_FIREBASE, false);
    }

    public static void setPegaFireBase(boolean pegaFirebase) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(PEGA_FIREBASE, pegaFirebase);
        editor.commit();
    }

    private static final String PEGA_LINK = "PEGA_LINK";

    /**
     * Returns the empty string until setPegaLink has run.
     */
    public static String getPegaLink() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getString(PEGA_LINK, "");
    }

    public static void setPegaLink(String link) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(PEGA_LINK, link);
        editor.apply();
    }

    /**
     * Storing false here makes both isImperva overloads return false whatever IMPERVA_FIREBASE
     * holds.
     */
    public static void setImpervaKillSwitch(boolean killswitch) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(IMPERVA_KILLSWITCH, killswitch);
        editor.commit();
    }

    public static void setDashboardReImagine(boolean dashboardImagine) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(DASHBOARD_REIMAGINE_FIREBASE, dashboardImagine);
        editor.commit();
    }

    /**
     * Defaults to false, so the account-balance feature stays off until a setter stores true.
     */
    public static boolean isFeatureAccountBalance() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getBoolean(FEATURE_ACCOUNT_BALANCE, false);
    }

    public static void setFeatureAccountBalance(boolean featureAccountBalance) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(FEATURE_ACCOUNT_BALANCE, featureAccountBalance);
        editor.commit();
    }

    /**
     * The LanvoTro setter and getter store their flag under FEATURE_QUANTUM_METRIC, so any code
     * reading that key sees the same value.
     */
    public static void setFeatureLanvoTro(boolean featureLanvoTro) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(FEATURE_QUANTUM_METRIC, featureLanvoTro);
        editor.commit();
    }

    public static boolean isFeatureLanvoTroEnabled() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getBoolean(FEATURE_QUANTUM_METRIC, false);
    }

    /**
     * Copies each map entry into APPWIDEPREFS with the map key as the preference key and the value
     * as a string; an empty map writes nothing and a null map throws. A key that is read with
     * getBoolean elsewhere must not arrive here, because SharedPreferences throws
     * ClassCastException when a string sits under a boolean key.
     */
    public static void setChangePlan(Map<String, String> features){
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        for (Map.Entry<String, String> item : features.entrySet()) {
            editor.putString(item.getKey(), item.getValue());
            // Committing after every put means an error part-way through still leaves the earlier
            // entries stored.
            editor.commit();
        }
    }

    /**
     * The store-locator flag lives under the key held by STORE_WEB_LOCATOR_FIREBASE and reads
     * false until it is stored.
     */
    public static void setStoreWebLocator(boolean storeWebLocator) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(STORE_WEB_LOCATOR_FIREBASE, storeWebLocator);
        editor.commit();
    }

    public static boolean isStoreLocatorWebEnabled() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getBoolean(STORE_WEB_LOCATOR_FIREBASE, false);
    }
    
    //returns only the cached user name or N/A
    public static String getUserName() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    	return appwidePrefs.getString(USER_NAME, DEFAULT_USERNAME);
    }

    /**
     * Returns unknown both when nothing was stored and when encryption failed in setUserName, so
     * callers cannot tell those two cases apart.
     */
    public static String getUserNameEncrypted() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getString(USER_NAME_ENCRYPTED, UNKNOWN);
    }

    /**
     * Writes the plain and the encrypted username in a single commit, so the two entries are
     * stored together.
     */
    public static void setUserName(String username) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(USER_NAME, username);
		String encrypted;
		try {
			// Line breaks are removed from the helper's output so the stored value is one line.
			encrypted = AESHelper.encrypt(username, USERNAME_KEY).replace("\n","");
			editor.putString(USER_NAME_ENCRYPTED, encrypted);
		} catch (Exception ignored) {
			// An exception from encryption is swallowed and the UNKNOWN marker is stored instead,
			// while the plain username is still saved.
			editor.putString(USER_NAME_ENCRYPTED, UNKNOWN);
		}
        
        editor.commit();
    }      
    
    /**
     * Lets callers compare a stored name against the N/A default without reaching the
     * package-private constant.
     */
    public static String getDefaultUserNameCheck() {
        return DEFAULT_USERNAME;
    }


    public static String getRpe_inUrl() {
        return rpe_inUrl;
    }

    public static void setRpe_inUrl(String rpe_inUrl) {
        GlobalLibraryValues.rpe_inUrl = rpe_inUrl;
    }

    public static String getRpe_outUrl() {
        return rpe_outUrl;
    }

    public static void setRpe_outUrl(String rpe_outUrl) {
        GlobalLibraryValues.rpe_outUrl = rpe_outUrl;
    }

    public static String getDevice_inUrl() {
        return device_inUrl;
    }

    public static void setDevice_inUrl(String device_inUrl) {
        GlobalLibraryValues.device_inUrl = device_inUrl;
    }

    public static String getDevice_outUrl() {
        return device_outUrl;
    }

    public static void setDevice_outUrl(String device_outUrl) {
        GlobalLibraryValues.device_outUrl = device_outUrl;
    }

    public static String getAcct_inUrl() {
        return acct_inUrl;
    }

    public static void setAcct_inUrl(String acct_inUrl) {
        GlobalLibraryValues.acct_inUrl = acct_inUrl;
    }

    public static String getAcct_outUrl() {
        return acct_outUrl;
    }

    public static void setAcct_outUrl(String acct_outUrl) {
        GlobalLibraryValues.acct_outUrl = acct_outUrl;
    }

    /**
     * Appends the name to the screen trail and creates the list on first use; repeats are kept, so
     * visiting Login twice records it twice.
     */
    public static void setScreen(String login) {
        if (screen_flow == null) {
            screen_flow = new ArrayList<String>();
        }
        screen_flow.add(login);
    }

    /**
     * Returns the trail in ArrayList.toString form, for example [Login, Dashboard], or the empty
     * string when nothing was recorded since start or since clearAllUrls.
     */
    public static String getScreen() {
        if (screen_flow == null) {
            return "";
        } else {
            return screen_flow.toString();
        }
    }

    /**
     * Resets the six in/out URLs to the empty string and drops the screen trail so the next
     * setScreen starts a fresh list; brand, language, logging and username fields are left as they
     * are.
     */
    public static void clearAllUrls() {
        setRpe_inUrl("");
        setRpe_outUrl("");
        setAcct_inUrl("");
        setAcct_outUrl("");
        setDevice_inUrl("");
        setDevice_outUrl("");
        if (screen_flow != null) {
            screen_flow.clear();
            screen_flow = null;
        }
    }

    /**
     * Stored as given with apply; getUserEmail lowercases on the way out.
     */
    public static void setUserEmail(String email) {
        appwidePrefs = appContext.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(EMAIL, email);
        editor.apply();
    }

    public static String getUserEmail() {
        appwidePrefs = appContext.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Locale.ROOT keeps the lowercasing independent of the device language, so locale-specific
        // casing rules cannot alter the address; returns the empty string when nothing is stored.
        return appwidePrefs.getString(EMAIL, "").toLowerCase(Locale.ROOT);
    }

    /**
     * Kept in memory only, separate from the channel id persisted in LIBRARY_PREFS.
     */
    public static String getBrandChannel() {
        return brandChannel;
    }

    public static void setBrandChannel(String brandChannel) {
        GlobalLibraryValues.brandChannel = brandChannel;
    }

    public static void setDataOptimizer(boolean optimizer) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(DATA_OPTIMIZER_FIREBASE, optimizer);
        editor.commit();
    }

    /**
     * Reads the DATA_OPTIMIZER key and returns false when it was never written.
     */
    public static boolean getDataOptimizer() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getBoolean(DATA_OPTIMIZER_FIREBASE, false);
    }

    public static void setChangePlanWebview(boolean changePlanWebview) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(CHANGE_PLAN_WEBVIEW, changePlanWebview);
        editor.commit();
    }

    public static boolean getChangePlanWebview() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getBoolean(CHANGE_PLAN_WEBVIEW, false);
    }

    /**
     * Returns a constant flag name, which differs from the CHANGE_PLAN_WEBVIEW preference key used
     * by the setter and getter above.
     */
    public static String getChangePlanWebviewFeatureFlagKey() {
        return "changePlanWebView";
    }

    /**
     * Returns a constant flag name distinct from the AUGEO_SSO_ENABLED preference key used just
     * below.
     */
    public static String getEnableAugeoSSOFlagKey() { return "enableAugeoSSO"; }

    public static void setFeatureAugeoSSOEnabled(boolean augeoSSOEnabled) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(AUGEO_SSO_ENABLED, augeoSSOEnabled);
        editor.commit();
    }

    public static boolean isFeatureAugeoSSOEnabled() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getBoolean(AUGEO_SSO_ENABLED, false);
    }

    /**
     * Stored with commit under WEBVIEW_ACTIVATION_ENABLED; isWebViewActivationFeature reads false
     * until then.
     */
    public static void setWebViewActivationFeature(boolean enabled) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(WEBVIEW_ACTIVATION_ENABLED, enabled);
        editor.commit();
    }

    public static boolean isWebViewActivationFeature() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getBoolean(WEBVIEW_ACTIVATION_ENABLED, false);
    }

    public static String getWebActivationEntryEndpoint() {
        return EnvConfigKt.getWebActivationUrl();
    }

    public static void setWebActivationEntryEndpoint(String entryEndpoint) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(WEBVIEW_ACTIVATION_ENTRY_ENDPOINT, entryEndpoint);
        editor.apply();
    }

    /**
     * The web-view outcome pairs from here on each keep one boolean in APPWIDEPREFS that reads
     * false until set; setters use apply, so the next read in this process sees the new value at
     * once while the disk write finishes in the background.
     */
    public static boolean hasActivationCompleted() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getBoolean(WEBACTIVATION_HAS_COMPLETED, false);
    }

    public static void setActivationCompleted(boolean newValue) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(WEBACTIVATION_HAS_COMPLETED, newValue);
        editor.apply();
    }

    public static boolean hasWebViewAutoRefillCancelled() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getBoolean(WEBVIEW_AUTO_REFILL_CANCELLED, false);
    }

    public static void setWebViewAutoRefillCancelled(boolean newValue) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(WEBVIEW_AUTO_REFILL_CANCELLED, newValue);
        editor.apply();
    }

    public static boolean hasWebViewRedemptionSuccessful() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getBoolean(WEBVIEW_REDEMPTION_SUCCESSFUL, false);
    }

    public static void setWebViewRedemptionSuccessful(boolean newValue) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(WEBVIEW_REDEMPTION_SUCCESSFUL, newValue);
        editor.apply();
    }

    public static boolean hasWebViewPaymentMethodUpdated() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getBoolean(WEBVIEW_PAYMENT_UPDATED, false);
    }

    public static void setWebViewPaymentMethodUpdated(boolean newValue) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(WEBVIEW_PAYMENT_UPDATED, newValue);
        editor.apply();
    }

    public static boolean hasWebViewDataAddlineSuccessful() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getBoolean(WEBVIEW_DATA_ADDLINE_SUCCESSFUL, false);
    }

    public static void setWebViewDataAddlineSuccessful(boolean newValue) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(WEBVIEW_DATA_ADDLINE_SUCCESSFUL, newValue);
        editor.apply();
    }

    public static boolean hasFwaActivationSuccessful() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getBoolean(WEBVIEW_FWA_ACTIVATION_SUCCESSFUL, false);
    }

    public static void setFwaActivationSuccessful(boolean newValue) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(WEBVIEW_FWA_ACTIVATION_SUCCESSFUL, newValue);
        editor.apply();
    }

    public static boolean hasWebESIMActivated() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getBoolean(WEBVIEW_ACTIVATED_ESIM, false);
    }

    public static void setWebESIMActivated(boolean newValue){
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(WEBVIEW_ACTIVATED_ESIM, newValue);
        editor.apply();
    }

    public static boolean hasWebActivationSuccessful() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getBoolean(WEBVIEW_ACTIVATION_SUCCESSFUL, false);
    }

    public static void setWebActivationSuccessful(boolean newValue){
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(WEBVIEW_ACTIVATION_SUCCESSFUL, newValue);
        editor.apply();
    }

    public static boolean hasWebViewILDAddonSuccessful() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getBoolean(WEBVIEW_ILD_ADDON_SUCCESSFUL, false);
    }

    public static void setWebViewILDAddonSuccessful(boolean newValue) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(WEBVIEW_ILD_ADDON_SUCCESSFUL, newValue);
        editor.apply();
    }

    public static boolean hasWebViewDataAddonSuccessful() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getBoolean(WEBVIEW_DATA_ADDON_SUCCESSFUL, false);
    }

    public static void setWebViewDataAddonSuccessful(boolean newValue) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(WEBVIEW_DATA_ADDON_SUCCESSFUL, newValue);
        editor.apply();
    }

    public static boolean hasWebViewTextAddonSuccessful() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getBoolean(WEBVIEW_TEXT_ADDON_SUCCESSFUL, false);
    }

    public static void setWebViewTextAddonSuccessful(boolean newValue) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(WEBVIEW_TEXT_ADDON_SUCCESSFUL, newValue);
        editor.apply();
    }

    public static boolean hasWebViewAutoRefillEnrolled(){
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getBoolean(WEBVIEW_AUTO_REFILL_ENROLLED, false);
    }

    public static void setWebViewAutoRefillEnrolled(boolean newValue){
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(WEBVIEW_AUTO_REFILL_ENROLLED, newValue);
        editor.apply();
    }

    public static boolean hasPaymentSuccessful(){
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getBoolean(WEBVIEW_PAYMENT_SUCCESSFUL, false);
    }

    public static void setPaymentSuccessful(boolean newValue){
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(WEBVIEW_PAYMENT_SUCCESSFUL, newValue);
        editor.apply();
    }

    private static final String WEBVIEW_PROFILE_ENABLED = "WEBVIEW_PROFILE_ENABLED";

    /**
     * Profile web-view flag, committed to disk and read back with a false default.
     */
    public static void setWebViewProfileFeature(boolean profileEnabled) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(WEBVIEW_PROFILE_ENABLED, profileEnabled);
        editor.commit();
    }

    public static boolean isWebViewProfileFeature() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getBoolean(WEBVIEW_PROFILE_ENABLED, false);
    }


    /**
     * Refreshed from preferences on each isFRSupported call, so it only mirrors the last value
     * read.
     */
    private static boolean isFRSupported = false;

    public static void setFRSupported(boolean frSupported) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(FR_SUPPORTED, frSupported);
        editor.commit();

    }

    public static boolean isFRSupported() {
        // Reads the stored flag, defaulting to false, and caches it in the field before returning
        // it.
        isFRSupported = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(FR_SUPPORTED, false);
        return isFRSupported;
    }
    /**
     * Falls back to N/A through getDefaultUserNameCheck when no name was entered, so callers can
     * compare against that same method.
     */
    public static String getEnteredName(){
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getString(ENTERED_USERNAME,GlobalLibraryValues.getDefaultUserNameCheck());
    }

    public static void setEnteredUsername(String enteredUsername){
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(ENTERED_USERNAME, enteredUsername);
        editor.commit();
    }

    public static String getValidatedAccountId(){
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getString(VALIDATED_ACCOUNTID,"");
    }

    /**
     * Stores the given value as the validated account id; getValidatedAccountId returns the empty
     * string until then.
     */
    public static void setValidatedAccountId(String enteredUsername){
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(VALIDATED_ACCOUNTID, enteredUsername);
        editor.commit();
    }

    static final String WEBVIEW_PROFILE_ENTRY_ENDPOINT = "WEBVIEW_PROFILE_ENTRY_ENDPOINT";

    public static String getWebProfileEntryEndpoint() {
        return EnvConfigKt.getWebProfileUrl();
    }

    public static void setWebProfileEntryEndpoint(String entryEndpoint) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(WEBVIEW_PROFILE_ENTRY_ENDPOINT, entryEndpoint);
        editor.apply();
    }

    /**
     * The native refill, auto-pay and PIN refill switches each follow the same pattern: commit on
     * write and false when absent.
     */
    public static void enableNativeRefill(boolean enable) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(GlobalLibraryValues.ENABLE_NATIVE_REFILL, enable);
        editor.commit();
    }

    public static boolean isNativeRefillEnabled() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getBoolean(GlobalLibraryValues.ENABLE_NATIVE_REFILL, false);
    }

    /**
     * Stores the boolean under ENABLE_FWA_LITE with commit; the key is package-visible, so other
     * classes in this package can read the same entry.
     */
    public static void setFwaLiteEnabled(boolean phoneType){
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(GlobalLibraryValues.ENABLE_FWA_LITE, phoneType);
        editor.commit();
    }

    public static void setShowHomeInternetNewBadge(boolean show) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(GlobalLibraryValues.SHOW_HOME_INTERNET_NEW_BADGE, show);
        editor.commit();
    }

    /**
     * getFwaHomeInternetUrl returns the empty string until a URL has been stored here.
     */
    public static void setFwaHomeInternetUrl(String url) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(GlobalLibraryValues.FWA_HOME_INTERNET_URL, url);
        editor.commit();
    }

    public static String getFwaHomeInternetUrl() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getString(GlobalLibraryValues.FWA_HOME_INTERNET_URL, "");
    }

    public static void enableNativeAutoPay(boolean enable) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(GlobalLibraryValues.ENABLE_NATIVE_AUTO_PAY, enable);
        editor.commit();
    }

    public static boolean isNativeAutoPayEnabled() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getBoolean(GlobalLibraryValues.ENABLE_NATIVE_AUTO_PAY, false);
    }

    public static void enableNativePinRefill(boolean enable) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(GlobalLibraryValues.ENABLE_NATIVE_PIN_REFILL, enable);
        editor.commit();
    }

    public static boolean isNativePinRefillEnabled() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getBoolean(GlobalLibraryValues.ENABLE_NATIVE_PIN_REFILL, false);
    }

    public static void setRefillWithPinLength(int refillPinLength) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putInt(GlobalLibraryValues.REFILL_WITH_PIN_LENGTH, refillPinLength);
        editor.commit();
    }

    /**
     * Returns 15 when no length has been stored.
     */
    public static int getRefillWithPinLength() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getInt(GlobalLibraryValues.REFILL_WITH_PIN_LENGTH, 15);
    }

    /**
     * Committed under UPGRADE_PHONE_URL; getUpgradePhoneUrlRL returns the empty string when
     * nothing is stored.
     */
    public static void setUpgradePhoneUrlRL(String url) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(GlobalLibraryValues.UPGRADE_PHONE_URL, url);
        editor.commit();
    }

    public static String getUpgradePhoneUrlRL() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getString(GlobalLibraryValues.UPGRADE_PHONE_URL, "");
    }

    public static boolean isStagingActivaiton() {
        return false;
    }

    /* My Offers URL */
    public static void myOffersURL(String url) {
        // Committed under MY_OFFERS_URL; getMyOffersURL returns the empty string until a URL is
        // stored.
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(GlobalLibraryValues.MY_OFFERS_URL, url);
        editor.commit();
    }

    public static String getMyOffersURL() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getString(GlobalLibraryValues.MY_OFFERS_URL, "");
    }

    /* More Actions URL */
    public static void setMoreActionsURL(String url) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(GlobalLibraryValues.MORE_ACTIONS_URL, url);
        editor.commit();
    }

    public static String getMoreActionsURL() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getString(GlobalLibraryValues.MORE_ACTIONS_URL, "");
    }

    /**
     * Flag for using mock account responses.
     */
    static final String ACCOUNT_MOCK_RESPONSE = "ACCOUNT_MOCK_RESPONSE";

    /**
     * Reads through the appContext field directly, so it needs setAppContext like the rest, and
     * returns false when the flag was never stored.
     */
    public static boolean hasMockResponse() {
        appwidePrefs = appContext.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getBoolean(ACCOUNT_MOCK_RESPONSE, false);
    }

    /**
     * Uses apply, so the disk write is asynchronous, while most flag setters here use commit.
     */
    public static void setMockResponse(boolean value) {
        appwidePrefs = appContext.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(ACCOUNT_MOCK_RESPONSE, value);
        editor.apply();
    }

    /**
     * Stored with commit; getxEncRidEncryptedMin returns the empty string until a value is set.
     */
    public static void setxEncRidEncryptedMin(String xEncRidEncryptedMin) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(X_ENC_RID, xEncRidEncryptedMin);
        editor.commit();
    }

    public static String getxEncRidEncryptedMin() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getString(X_ENC_RID, "");
    }

    /**
     * Kept apart from ENTERED_USERNAME and USER_NAME; this key reads as the empty string when
     * unset, whereas getEnteredName and getUserName fall back to N/A.
     */
    public static void setUserEnteredUserName(String name) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(USER_ENTERED_USERNAME, name);
        editor.commit();
    }

    public static String getUserEnteredUsername() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return appwidePrefs.getString(USER_ENTERED_USERNAME, "");
    }

    /**
     * Store disabled upgrade plan part numbers as a comma-separated string.
     *
     * @param planPartNumbers List of plan part numbers to disable
     */
    public static void setDisabledUpgradePlanPartNumbers(List<String> planPartNumbers) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        // Example: [A1, B2] is stored as A1,B2 and an empty list as the empty string; the list
        // must not be null, and an entry that contains a comma comes back split in two.
        String joined = TextUtils.join(",", planPartNumbers);
        editor.putString(DISABLED_UPGRADE_PLAN_PART_NUMBERS, joined);
        editor.commit();
    }

    /**
     * Get disabled upgrade plan part numbers as a list of strings.
     *
     * @return List of disabled plan part numbers
     */
    public static List<String> getDisabledUpgradePlanPartNumbers() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String joined = appwidePrefs.getString(DISABLED_UPGRADE_PLAN_PART_NUMBERS, "");
        // An empty stored string yields a new empty ArrayList instead of the one-element list
        // holding the empty string that split would otherwise produce.
        if (joined == null || joined.isEmpty()) {
            return new ArrayList<>();
        }
        // split drops trailing empty pieces, so a stored A, comes back as [A]; the list from
        // Arrays.asList is fixed-size, so add or remove on it throws
        // UnsupportedOperationException, unlike the list returned for the empty case.
        return Arrays.asList(joined.split(","));
    }

    /**
     * Persist the Data Usage Alert config JSON, or an empty string to clear the cached value.
     *
     * @param jsonValue The raw JSON string, or {@code null}/empty to clear
     */
    public static void setDataUsageAlertConfigJson(String jsonValue) {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        // Null is stored as the empty string, so after any write the getter never returns null for
        // this key.
        editor.putString(DATA_USAGE_ALERT_PLAN_PART_NUMBERS, jsonValue == null ? "" : jsonValue);
        editor.commit();
    }

    /**
     * Retrieve the persisted Data Usage Alert config JSON, or an empty string if not cached.
     *
     * @return The stored JSON string, or an empty string
     */
    public static String getDataUsageAlertConfigJson() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Returns the empty string when nothing has been stored, which callers treat as no cached
        // config.
        return appwidePrefs.getString(DATA_USAGE_ALERT_PLAN_PART_NUMBERS, "");
    }

}
