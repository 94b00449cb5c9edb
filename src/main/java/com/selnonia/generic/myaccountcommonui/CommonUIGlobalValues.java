/*
 * Keeps the account UI's app-wide settings in two tiers: values persisted in one private
 * SharedPreferences file named by PREFS_NAME, and values held only in static fields until the
 * process ends. Nearly every persisted accessor reopens that file through the library's
 * application context on each call, so GlobalLibraryValues must have its context set before any of
 * them runs. Setters write through an editor with apply(), which updates memory at once and writes
 * to disk in the background, or with commit(), which writes synchronously. Getters fall back to a
 * per-key default, mostly an empty string or false. A few methods derive values: clamped retry and
 * cache settings, brand-gated flags, a chat link with an added query parameter, an FCC card looked
 * up from stored JSON, and a display device chosen from three stored id sets held in the nested
 * DeviceIds class.
 */
package com.selnonia.generic.myaccountcommonui;

import static com.selnonia.generic.myaccountlibrary.GlobalLibraryValues.getAppContext;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selnonia.generic.myaccountlibrary.EnvConfigKt;
import com.selnonia.generic.myaccountlibrary.restrequest.GlobalRestRequestValues;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.TagDetails;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardsItem;
import com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig.QMLegalDisclaimer;
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.CustomerProfileModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The constants are the stored preference key names. The static fields that follow either mirror
 * the last value a getter read from preferences or hold state that lives only until the process
 * ends.
 */
public class CommonUIGlobalValues {
    public static final String NEW_USER_LOGIN = "NEW_USER_LOGIN";
    /**
     * Public and held only in memory, so it can be changed directly as well as through
     * setCredentials; it starts as an empty string in every new process.
     */
    public static String credentials = "";
    /**
     * Public and mutable like credentials; it starts empty and is read and written through
     * getPackageName and setPackageName.
     */
    public static String packageName = "";
    /**
     * Name of the single private preferences file that every persisted accessor opens; changing
     * this string would point every accessor at a new, empty file.
     */
    public static final String PREFS_NAME = "APPWIDEPREFS";
    public static final String SAVE_POSITION_ESN = "SAVE_POSITION_ESN";
    public static final String SAVED_POSITION = "SAVED_POSITION";
    public static final int SAVED_POSITION_INVALID = -1;
    /**
     * From here the string values double as stored key names. Editing a value, and not just the
     * constant's name, makes the matching getter fall back to its default for data saved under the
     * old key.
     */
    private static final String PHONE_PROTECTION_SERVICE_PHONE_NUMBER = "PHONE_PROTECTION_SERVICE_PHONE_NUMBER";
    private static final String CUSTOMER_SERVICE_PHONE_NUMBER = "CUSTOMER_SERVICE_PHONE_NUMBER";
    private static final String END_USER_AGREEMENT_LINK = "END_USER_AGREEMENT_LINK";
    private static final String EXTRAS_LINK = "EXTRAS";
    private static final String IMPERVA_KILL_SWITCH_LINK = "IMPERVA_KILL_SWITCH_LINK";
    private static final String MLD_SERVICE_PLANS = "MLD_SERVICE_PLANS";
    private static final String MY_SERVICE_PLAN_LINK = "MY_SERVICE_PLAN_LINK";
    private static final String APPLICATION_LINK = "APPLICATION_LINK";
    private static final String PRODUCT_LINK = "PRODUCT_LINK";
    private static final String DEVICE_MANUAL_LINK = "DEVICE_MANUAL_LINK";
    private static final String FAQ_LINK = "FAQ_LINK";
    private static final String STORE_LINK = "STORE_LINK";
    private static final String PORTABILITY_REQUIREMENT_LINK = "PORTABILITY_REQUIREMENT_LINK";
    private static final String DIALER_APP_LINK = "DIALER_APP_LINK";
    private static final String TERMS_AND_CONDITIONS_LINK = "TERMS_AND_CONDITIONS_LINK";
    private static final String WEB_LANDING_URL = "WEB_LANDING_URL";
    private static final String SIM_PURCHASE_LINK = "SIM_PURCHASE_LINK";
    private static final String VZ_SIM_KIT = "VZ_SIM_KIT";
    private static final String TMO_SIM_KIT = "TMO_SIM_KIT";
    private static final String FCM_SALT = "FCM_SALT";
    private static final String MULTILINE_CALCULATOR_URL = "MULTILINE_CALCULATOR_URL";
    private static final String PHONE_UPGRADE = "PHONE_UPGRADE";
    private final static String WEBSITE_LINK = "WEBSITE_LINK";
    private final static String ILD_CALL_LINK = "ILD_CALL_LINK";
    private final static String ILD_SUPPORT_LINK = "ILD_SUPPORT_LINK";
    private final static String CHAT_LINK = "CHAT_LINK";
    private final static String FEEDBACK_LINK = "FEEDBACK_LINK";
    private static final String STORE_LOCATOR_WEB_URL = "STORE_LOCATOR_WEB_URL";
    private static final String VETERANS_DISCOUNT_LINK = "VETERANS_DISCOUNT_LINK";
    private static final String REWARDS_TERMS_AND_CONDITIONS_LINK = "REWARDS_TERMS_AND_CONDITIONS_LINK";
    private static final String REWARDS_LINK = "REWARDS_LINK";
    private static final String REWARDS_LEARN_MORE_LINK = "REWARDS_LEARN_MORE_LINK";
    private static final String IS_VETERANS_BANNER_VIEW_ENABLED = "IS_VETERANS_BANNER_VIEW_ENABLED";
    private static final String IS_VETERANS_DESCLAIMER_ENABLED = "IS_VETERANS_DESCLAIMER_ENABLED";
    private static final String TOTAL_WIRELESS_MY_ACCOUNT_MANAGE_URL="TOTAL_WIRELESS_MY_ACCOUNT_MANAGE_URL";
    public static final String APP_LEGAL_DISCLAIMER="APP_LEGAL_DISCLAIMER";
    private static final String TRIGGER_VERSION="TRIGGER_VERSION";
    private static final String DISCLAIMER_TITLE="DISCLAIMER_TITLE";
    private static final String DISCLAIMER_TEXT="DISCLAIMER_TEXT";
    private static final String CAPRIVACY_POLICY_LINK = "CAPRIVACY_POLICY_LINK";
    private static final String PRIVACY_POLICY_LINK = "PRIVACY_POLICY_LINK";
    /**
     * The FCC keys are public, so other classes can read the same entries by name. setFCCZipCode
     * writes the zip code and its stamp together, and clearZipCode removes them together.
     */
    public static final String FCC_ZIP_CODE = "FCC_ZIP_CODE";
    public static final String FCC_PURCHASE_ZIP_CODE = "FCC_PURCHASE_ZIP_CODE";
    public static final String FCC_ZIP_EXPIRY = "FCC_ZIP_EXPIRY";
    private static final String STORED_USER_NAME = "STORED_USER_NAME";
    public static final String USER_SELECTED_LOGIN_METHOD = "USER_SELECTED_LOGIN_METHOD";
    private static final String ACTIVATION_LINK = "ACTIVATION_LINK";
    public static final String ANDROID_MINIMUM_VERSION = "ANDROID_MINIMUM_VERSION";
    public static final String ANDROID_SUGGESTED_VERSION = "ANDROID_SUGGESTED_VERSION";
    public static final String ANDROID_LAST_SUGGESTED_VERSION = "ANDROID_SUGGESTED_VERSION";
    /**
     * Within this class the only write is clearDeviceCorrelationId, which stores an empty string
     * under this public key.
     */
    public static final String DEVICE_DATA_CORRELATION_ID = "DEVICE_DATA_CORRELATION_ID";
    private static final String PRIVACY_CENTRAL_POLICY_LINK = "PRIVACY_CENTRAL_POLICY_LINK";
    /**
     * The ILD and UBI keys hold raw integers plus one boolean; the getters further down clamp the
     * integers, so the value returned can differ from the value stored.
     */
    public static final String ILD_CACHE_DURATION_KEY = "ILD_CACHE_DURATION_KEY";
    public static final String ILD_RETRY_DELAY_ONE_KEY = "ILD_RETRY_DELAY_ONE_KEY";
    public static final String ILD_RETRY_DELAY_TWO_KEY = "ILD_RETRY_DELAY_TWO_KEY";
    public static final String ILD_RETRY_COUNT_KEY = "ILD_RETRY_COUNT_KEY";
    public static final String UBI_CACHE_DURATION_KEY = "UBI_CACHE_DURATION_KEY";
    public static final String UBI_RETRY_DELAY_ONE_KEY = "UBI_RETRY_DELAY_ONE_KEY";
    public static final String UBI_RETRY_DELAY_TWO_KEY = "UBI_RETRY_DELAY_TWO_KEY";
    public static final String UBI_RETRY_DELAY_THREE_KEY = "UBI_RETRY_DELAY_THREE_KEY";
    public static final String UBI_RETRY_DELAY_FOUR_KEY = "UBI_RETRY_DELAY_FOUR_KEY";
    public static final String UBI_RETRY_COUNT_KEY = "UBI_RETRY_COUNT_KEY";
    public static final String UBI_AUTO_RETRY_DISABLE_KEY = "UBI_AUTO_RETRY_DISABLE_KEY";
    private static final String WEB_CHANGE_PLAN_URL = "WEB_CHANGE_PLAN";
    private static final String WEB_CHANGE_PLAN_ENTRY = "WEB_CHANGE_PLAN_ENTRY";
    private static final String E_SIM_FAQ = "E_SIM_FAQ";
    private static final String QUALTRICS_SURVEY_URL = "QUALTRICS_SURVEY_URL";
    private static final String QUALTRICS_FEEDBACK_URL = "QUALTRICS_FEEDBACK_URL";
    private static final String QUALTRICS_MOBILE_TARGET_URL = "QUALTRICS_MOBILE_TARGET_URL";
    public static final String PIE_ENCRYPTION = "PIE_ENCRYPTION";
    private static final String DEVICE_UPGRADE = "DEVICE_UPGRADE";
    public static final String FR_SUPPORTED = "FR_SUPPORTED";
    public static final String FCC_RESPONSE = "FCC_RESPONSE";
    public static final String DO_NOT_ASK_ME_AGAIN = "DO_NOT_ASK_ME_AGAIN";
    private static final String QM_SESSION_ID = "QM_SESSION_ID";
    private static final String QM_COOKIE_ID = "QM_COOKIE_ID";
    private static final String IS_VERIFIED_ACCOUNT = "IS_VERIFIED_ACCOUNT";
    public static final String REWARD_PLAN = "REWARD_PLAN";
    public static final String ACTIVATION = "ACTIVATION";
    public static final String MULTI_LINE = "MULTI_LINE";
    public static final String QUALTRICS = "QUALTRICS";
    public static final String TF_UNLIMITED = "TF_UNLIMITED";
    public static final String ADDON_PRIORITY_TYPE = "ADD_ON_PRIORITY_TYPE";
    public static final String BRAINTREE_PAYPAL = "BRAINTREE_PAYPAL";
    public static final String BRAINTREE_VENMO = "BRAINTREE_VENMO";
    public static final String TOTAL_NUMBER_LINES = "TOTAL_NUMBER_LINES";
    private static final String TF_REFILL_AND_REACTIVATION_TITLE = "TF_REFILL_AND_REACTIVATION_TITLE";
    private static final String TF_REFILL_AND_REACTIVATION_MSG = "TF_REFILL_AND_REACTIVATION_MSG";
    private static final String TF_CHANGE_PLAN_TITLE = "TF_CHANGE_PLAN_TITLE";
    private static final String TF_CHANGE_PLAN_MSG = "TF_CHANGE_PLAN_MSG";
    public static final String OTHER_PRODUCTS = "OTHER_PRODUCTS";
    public static final String CROWD_X = "CROWD_X";
    public static final String PROMO_CODES = "PROMO_CODES";
    private static final String AUTO_REFILL_DISCLOSURE = "AUTO_REFILL_DISCLOSURE";
    public static final String SURVEY_INTERVAL = "SURVEY_INTERVAL";
    private static final String TOUCH_ENABLE = "TOUCH_ENABLE";
    public static final String NOTIFICATION_LIST = "NOTIFICATION_LIST";
    public static final String NOTIFICATION_PREFERENCES = "NOTIFICATION_PREFERENCES";
    /**
     * The favourite, account-default and verified device id sets are three parallel groups of keys
     * that getDefaultDisplayIds consults in a fixed order.
     */
    private final static String DEVICE_ESN_FAVORITE = "DEVICE_ESN_FAVORITE";
    private final static String DEVICE_GROUP_FAVORITE = "DEVICE_GROUP_FAVORITE";
    private final static String DEVICE_ESN_ACCOUNT_DEFAULT = "DEVICE_ESN_ACCOUNT_DEFAULT";
    private final static String DEVICE_MIN_ACCOUNT_DEFAULT = "DEVICE_MIN_ACCOUNT_DEFAULT";
    private final static String DEVICE_NICKNAME_ACCOUNT_DEFAULT = "DEVICE_NICKNAME_ACCOUNT_DEFAULT";
    private final static String DEVICE_GROUP_ACCOUNT_DEFAULT = "DEVICE_GROUP_ACCOUNT_DEFAULT";
    private static final String DEVICE_MIN_FAVORITE = "DEVICE_MIN_FAVORITE";
    private static final String VERIFIED_MIN = "VERIFIED_MIN";
    private static final String VERIFIED_ESN = "VERIFIED_ESN";
    private final static String VERIFIED_NICKNAME = "VERIFIED_NICKNAME";
    private final static String VERIFIED_GROUP = "VERIFIED_GROUP";
    private final static String DEVICE_NICKNAME_FAVORITE = "DEVICE_NICKNAME_FAVORITE";
    /**
     * Holds the string TRUE rather than a boolean, so it must be read with getString; reading it
     * with getBoolean would throw a ClassCastException.
     */
    private static final String TERMS_ACCEPTED = "TERMS_ACCEPTED";
    private static final String FIRSTIME_ENABLE = "FIRSTIME_ENABLE";
    private static final String LAST_LAUNCH_VERSION = "LAST_LAUNCH_VERSION";
    private static final String USER_ENABLED_DATA_STACS = "USER_ENABLED_DATA_STACS";
    private static final String USER_ENABLED_BAND_WIDTHX = "USER_ENABLED_BAND_WIDTHX";
    /**
     * Stores the value passed to setSimMdn and returned by getSimMdn.
     */
    private final static String DEVICE_ID = "DEVICE_ID";
    /**
     * Shared by setSimSerialNumber and by the SIM field of the favourite device set, so writing
     * either one replaces the value the other reads.
     */
    private static final String SIM_SERIAL_NUM = "SIM_SERIAL_NUMBER";
    private final static String DEVICE_SERIAL_NUM = "DEVICE_SERIAL_NUMBER";
    public static final String OAUTH_ACCOUNT_ID = "OAUTH_ACCOUNT_ID";
    public static final String UAIR_ACCOUNT_ID = "UAIR_ACCOUNT_ID";
    private static final String MADME_OPAQUE_ID="MADME_OPAQUE_ID";
    private static final String AIRSHIP_REMAINING_DATA_TAG="AIRSHIP_REMAINING_DATA_TAG";
    private static final String AIRSHIP_DAYSREMAINING_TAG="AIRSHIP_DAYSREMAINING_TAG";
    private static final String QM_UUID = "QM_UUID";
    private static final String QM_SUBSCRIPTION = "QM_SUBSCRIPTION";
    private static final String QM_BROWSER_NAME = "QM_BROWSER_NAME";
    private static final String QM_TRIGGER_VERSION = "QM_TRIGGER_VERSION";
    private static final String QM_DISCLAIMER_TITLE = "QM_DISCLAIMER_TITLE";
    private static final String QM_DISCLAIMER_TEXT = "QM_DISCLAIMER_TEXT";
    public static final String QM_APP_LEGAL_DISCLAIMER = "QM_APP_LEGAL_DISCLAIMER";
    /**
     * setDeviceAirship writes these four airship device keys together and getDeviceAirShip reads
     * them back; the days-remaining key is written only for unlimited devices.
     */
    private static final String DEVICE_MIN_AIRSHIP = "DEVICE_MIN_AIRSHIP";
    private static final String DEVICE_PLAN_ID_AIRSHIP = "DEVICE_PLAN_ID_AIRSHIP";
    private static final String DEVICE_SERVICE_END_DATE_AIRSHIP = "DEVICE_SERVICE_END_DATE_AIRSHIP";
    private static final String DEVICE_DAYS_REMAINING_AIRSHIP = "DEVICE_DAYS_REMAINING_AIRSHIP";
    /********************Braintree*******************************/
    private static final String BRAINTREE_CLIENT_TOKEN = "BRAINTREE_CLIENT_TOKEN";
    /*******************************BX**************************************/
    private static final String BX_USER_PREF = "BX_USER_PREF";
    /**
     * Held only in memory and not persisted like the BX preference read by getBxUserPref, so it is
     * empty again in each new process.
     */
    private static String bxLibraryKey = "";
    private static String bxUserPrefMaximized = "SCREEN_ON_OFF";
    private static String bxUserPrefOptimized = "SCREEN_OFF_ONLY";
    private static String bxUserPrefDisabled = "BX_DISABLE";
    /**
     * Default returned by getBxUserPref when no BX preference has been stored.
     */
    private static String bxUserPrefInit = "N/A";


    /**
     * Null until setPrefMap runs, after which it holds the same list object the caller supplied.
     */
    private static ArrayList<TagDetails> prefTagDetails;
    private static boolean activation;
    /**
     * In-memory reference to the device being viewed; it is null after a process restart until it
     * is set again.
     */
    private static Device viewedDevice;
    private static String pulseAppChannelID;
    private static String pulseAppContentResolverAccessKey;
    private static boolean loyaltyRewards;
    private static boolean tfServicePlan;
    private static boolean otherProducts;
    private static boolean crowdX;
    private static boolean autoRefillStatus;
    private static boolean promoCodes;
    private static boolean isPIEEncryptionEnable;
    private static boolean deviceGroupType;
    /**
     * The three account cache flags start false in every process, so a fresh start treats all
     * cached account data as stale until a caller marks it valid.
     */
    private static boolean accountDetailsCacheValid;
    private static boolean accountBanEstimateCacheValid;
    private static boolean accountRenewalInquiryCacheValid;
    private static String chatLink = "";
    private static String feedbackLink = "";
    /**
     * Public mirror refreshed each time getAndroidMinimumVersion reads preferences; it is 0 before
     * that first read.
     */
    public static int androidMinVersion;
    private static String productsLink = "";
    private static String myServicePlanLink = "";
    private static String applicationsLink = "";
    private static String ildCallLink = "";
    private static String ildSupportLink = "";
    private static String deviceManualLink = "";
    private static String euaLink = "";
    private static String faqLink = "";
    private static String privacyPolicyUrl = "";
    private static String dialerAppLink = "";
    /**
     * Like the other mirror fields here, its getter assigns it after each preferences read, and
     * the value returned comes from preferences, not from this field.
     */
    private static String customerServicePhoneNumber;
    private static String phoneProtectionServicePhoneNumber;
    private static String portabilityRequirementsLink = "";
    private static String simMdn = "";
    private static String vzSIMKit = "";
    private static String storeLink = "";
    private static String termsAndConditionsLink = "";
    private static String simPurchaseLink = "";
    private static String tmoSIMKit = "";
    /**
     * Null until set; getMultiLineBillingAccountId turns null into an empty string when it reads.
     */
    private static String multiLineBillingAccountId;
    private static String oauthAccountDeviceID;
    private static String simSerialNumber = "";
    private static String esnFromDevice = "";
    private static String userSelectedLoginMethod = "";
    private static String fcmToken;
    private static String fcmSalt = "";
    private static String transactionType = "";
    /**
     * Public, memory-only and initially empty; getUaDeviceId and setUaDeviceId only wrap it.
     */
    public static String uaDeviceId = "";
    private static String websiteLink = "";
    private static String autoRefillDisclosure = "";
    /**
     * Memory-only long that starts at 0; the class only stores and returns it and leaves any
     * comparison to callers.
     */
    private static long lastClickTIme;

    /**
     * The usage thresholds are memory-only ints that start at 0. Nothing here clamps or validates
     * them, so any bounds checks belong to the caller that sets them.
     */
    private static int dataLowThreshold;
    private static int dataVeryLowThreshold;
    private static int smsLowThreshold;
    private static int smsVeryLowThreshold;
    private static int minutesLowThreshold;
    private static int minutesVeryLowThreshold;
    private static int serviceDaysLowThreshold;
    private static int serviceDaysVeryLowThreshold;
    /**
     * The payment-data validity flags are memory-only and start false; setAllAccountCachesInvalid
     * leaves them unchanged.
     */
    private static boolean isBrainTreeTokenValid;
    private static boolean creditCardListValid;
    private static boolean paymentMethodListValid;
    private static String selectedServicePlan = "";
    private static String paymentFlowTypeInAppReimagination = "";
    /**
     * Public and true by default, so smart lock counts as enabled until setSmartLockEnable(false)
     * is called in this process.
     */
    public static boolean smartLockEnable = true;

    private static int surveyInterval = 45;
    private static String veteransDiscounUrl = "";
    private static String rewardsTermsAndConditionsLink = "";
    private static String rewardsLink = "";
    private static String rewardsLearnMoreLink = "";
    private static String californiaPrivacyPolicyUrl = "";
    private static String privacyCentralPolicyUrl = "";
    private static String webLandingURL = "";
    private static String webChangePlanEntryEndPoint = "";
    private static String webChangePlanEntryURl = "";
    private static String totalWirelessMyAccountManageUrl = "";
    private static String eSIMFaq = "";
    private static String zipcode = "";
    /**
     * Held in memory only. The Date object is kept by reference, so a caller that later mutates it
     * changes what get2FATimeStamp returns.
     */
    private static Date timeStamp;

    private static Bundle profileBundle;

    /**
     * Null until setCustomerProfileModelArrayList runs, then the same list object the caller
     * passed in.
     */
    private static ArrayList<CustomerProfileModel> customerProfileModelArrayList;
    private static boolean isSmartLockLogin = false;
    private static Boolean changePlanWebView = false;

    private static boolean sentDeviceAnalytics;

    /**
     * Shared handle that most accessors reassign on every call. Several methods declare a local
     * variable with this name that shadows it, and those calls leave the field unchanged.
     */
    private static SharedPreferences appwidePrefs;

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list show through
     * getPrefMap.
     */
    public static void setPrefMap(ArrayList<TagDetails> prefTagDetails) {
        CommonUIGlobalValues.prefTagDetails = prefTagDetails;
    }

    /**
     * Returns null until setPrefMap has been called in this process.
     */
    public static ArrayList<TagDetails> getPrefMap() {
        return prefTagDetails;
    }



    /**
     * Reopens the preferences file and refreshes the shared appwidePrefs field before returning
     * it; the context comes from GlobalLibraryValues, which must already hold one.
     */
    private static SharedPreferences getAppWidePrefs() {
        return appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads the stored number with an empty-string default and copies it into the private mirror
     * field before returning it.
     */
    public static String getPhoneProtectionServicePhoneNumber() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return phoneProtectionServicePhoneNumber = appwidePrefs.getString(PHONE_PROTECTION_SERVICE_PHONE_NUMBER, "");
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * the getter above already sees the new number in this process.
     */
    public static void setPhoneProtectionServicePhoneNumber(String phoneNumber) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(PHONE_PROTECTION_SERVICE_PHONE_NUMBER, phoneNumber);
        editor.apply();
    }

    /**
     * Same read pattern as the protection number: an empty string when unset, with the mirror
     * field refreshed as a side effect.
     */
    public static String getCustomerServicePhoneNumber() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return customerServicePhoneNumber = appwidePrefs.getString(CUSTOMER_SERVICE_PHONE_NUMBER, "");
    }

    /**
     * Written with apply(), so getCustomerServicePhoneNumber sees the value immediately, before
     * the disk write finishes.
     */
    public static void setCustomerServicePhoneNumber(String phoneNumber) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(CUSTOMER_SERVICE_PHONE_NUMBER, phoneNumber);
        editor.apply();
    }

    /**
     * Marks the account details, estimate and renewal inquiry caches stale in one call; the credit
     * card, payment method and token flags keep their values.
     */
    public static void setAllAccountCachesInvalid() {
        isAccountCacheValid(false);
        isAccountBanEstimateCacheValid(false);
        isAccountRenewalInquiryCacheValid(false);
    }

    /**
     * Reads the in-memory flag only; nothing about it survives a process restart.
     */
    public static boolean isAccountCacheValid() {
        return accountDetailsCacheValid;
    }

    /**
     * This one-argument overload sets the flag, and the no-argument overload with the same name
     * reads it.
     */
    public static void isAccountCacheValid(boolean accountDetailsCacheValid) {
        CommonUIGlobalValues.accountDetailsCacheValid = accountDetailsCacheValid;
    }

    public static boolean isAccountBanEstimateCacheValid() {
        return accountBanEstimateCacheValid;
    }

    /**
     * Setter overload for the estimate cache flag, paired with the reader above in the same way.
     */
    public static void isAccountBanEstimateCacheValid(boolean accountBanEstimateCacheValid) {
        CommonUIGlobalValues.accountBanEstimateCacheValid = accountBanEstimateCacheValid;
    }

    public static boolean isAccountRenewalInquiryCacheValid() {
        return accountRenewalInquiryCacheValid;
    }

    /**
     * Setter overload for the renewal inquiry flag; setAllAccountCachesInvalid calls it with
     * false.
     */
    public static void isAccountRenewalInquiryCacheValid(boolean accountRenewalInquiryCacheValid) {
        CommonUIGlobalValues.accountRenewalInquiryCacheValid = accountRenewalInquiryCacheValid;
    }

    /**
     * Memory-only flag that starts false, so the credit card list reads as invalid in a new
     * process until it is set.
     */
    public static boolean getCreditCardListValid() {
        return creditCardListValid;
    }

    public static void setCreditCardListValid(boolean creditCardListValid) {
        CommonUIGlobalValues.creditCardListValid = creditCardListValid;
    }

    /**
     * Memory-only and false at start; setPaymentMethodListValid is its only writer in this class.
     */
    public static boolean isPaymentMethodListValid() {
        return paymentMethodListValid;
    }

    public static void setPaymentMethodListValid(boolean paymentMethodListValid) {
        CommonUIGlobalValues.paymentMethodListValid = paymentMethodListValid;
    }

    /**
     * Memory-only token validity flag that stays false until setIsBrainTreeTokenValid(true) runs.
     */
    public static boolean isBrainTreeTokenValid() {
        return isBrainTreeTokenValid;
    }

    public static void setIsBrainTreeTokenValid(boolean isBrainTreeTokenValid) {
        CommonUIGlobalValues.isBrainTreeTokenValid = isBrainTreeTokenValid;
    }

    /**
     * The field starts empty and the setter replaces null with an empty string, so this getter
     * returns null only if nothing else in the class assigns one.
     */
    public static String getPaymentFlowTypeInAppReimagination() {
        return paymentFlowTypeInAppReimagination;
    }

    /**
     * Null is stored as an empty string, so callers can compare the value without a null check.
     */
    public static void setPaymentFlowTypeInAppReimagination(String paymentFlowType) {
        if (paymentFlowType != null) {
            paymentFlowTypeInAppReimagination = paymentFlowType;
        } else {
            paymentFlowTypeInAppReimagination = "";
        }
    }

    public static Device getViewedDevice() {
        return viewedDevice;
    }

    /**
     * Stores the reference given; passing null clears the viewed device for the rest of the
     * process.
     */
    public static void setViewedDevice(Device viewedDevice) {
        CommonUIGlobalValues.viewedDevice = viewedDevice;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static void setPackageName(String packageName) {
        CommonUIGlobalValues.packageName = packageName;
    }

    /**
     * Reads the stored account id and returns an empty string when none has been saved.
     */
    public static String getUAirshipAccountId() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(UAIR_ACCOUNT_ID, "");
    }

    /**
     * commit() writes synchronously, so the id is on disk when this returns; its boolean result is
     * ignored.
     */
    public static void setUAirshipAccountId(String accountId) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(UAIR_ACCOUNT_ID, accountId);
        editor.commit();
    }

    /**
     * Reads the DEVICE_ID key, returns an empty string when it is unset, and refreshes the simMdn
     * mirror.
     */
    public static String getSimMdn() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return simMdn = appwidePrefs.getString(DEVICE_ID, "");
    }

    /**
     * commit() finishes before the mirror is updated, so the stored value and the field agree once
     * this returns.
     */
    public static void setSimMdn(String simMdn) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(DEVICE_ID, simMdn);
        editor.commit();
        CommonUIGlobalValues.simMdn = simMdn;
    }

    /**
     * Reads the same key that setFavoriteDevice writes for the favourite SIM, so the result comes
     * from whichever of the two writers ran last.
     */
    public static String getSimSerialNumber() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return simSerialNumber = appwidePrefs.getString(SIM_SERIAL_NUM, "");
    }

    /**
     * Also overwrites the favourite device's SIM entry, because both use the SIM_SERIAL_NUM key.
     */
    public static void setSimSerialNumber(String simSerialNumber) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(SIM_SERIAL_NUM, simSerialNumber);
        editor.commit();
        CommonUIGlobalValues.simSerialNumber = simSerialNumber;
    }

    /**
     * Reads the DEVICE_SERIAL_NUM key with an empty-string default and refreshes the mirror field.
     */
    public static String getEsnFromDevice() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return esnFromDevice = appwidePrefs.getString(DEVICE_SERIAL_NUM, "");
    }

    /**
     * Commits synchronously and then updates the mirror, in the same order as setSimMdn.
     */
    public static void setEsnFromDevice(String esnFromDevice) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(DEVICE_SERIAL_NUM, esnFromDevice);
        editor.commit();
        CommonUIGlobalValues.esnFromDevice = esnFromDevice;
    }

    /**
     * Returns an empty string when no login method was saved; the key constant is public, so other
     * classes can read the same entry by name.
     */
    public static String getUserSelectedLoginMethod() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return userSelectedLoginMethod = appwidePrefs.getString(USER_SELECTED_LOGIN_METHOD, "");
    }

    /**
     * Stored with commit(), so the choice is on disk before the caller continues.
     */
    public static void setUserSelectedLoginMethod(String loginMethod) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(USER_SELECTED_LOGIN_METHOD, loginMethod);
        editor.commit();
    }

    //EUA(End User Agreement)...
    public static String getEndUserAgreementLink() {
        // Reads the agreement link into the euaLink mirror and returns it; an empty string when
        // unset.
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return euaLink = appwidePrefs.getString(END_USER_AGREEMENT_LINK, "");
    }

    /**
     * apply() makes the stored link visible to the getter in this process at once.
     */
    public static void setEndUserAgreementLink(String cdmaEUALink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(END_USER_AGREEMENT_LINK, cdmaEUALink);
        editor.apply();
    }

    //Privacy Policy....
    public static String getPrivacyPolicyUrl() {
        // Returns the stored privacy policy link or an empty string and updates privacyPolicyUrl
        // as it reads.
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return privacyPolicyUrl = appwidePrefs.getString(PRIVACY_POLICY_LINK, "");
    }

    /**
     * Written with apply(); the California and central privacy links use separate keys with their
     * own accessors.
     */
    public static void setPrivacyPolicyUrl(String url) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(PRIVACY_POLICY_LINK, url);
        editor.apply();
    }

    /**
     * FAQ link with an empty-string default; faqLink is refreshed on each read.
     */
    public static String getFAQLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return faqLink = appwidePrefs.getString(FAQ_LINK, "");
    }

    public static void setFAQLink(String cdmaFAQLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(FAQ_LINK, cdmaFAQLink);
        editor.apply();
    }

    /**
     * Unlike most link getters, this one returns the stored value without updating a mirror field.
     */
    public static String getExtrasUrl() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(EXTRAS_LINK, "");
    }

    public static void setExtrasUrl(String cdmaExtrasLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(EXTRAS_LINK, cdmaExtrasLink);
        editor.apply();
    }

    /**
     * Falls back to an https address built from the library's production host plus a fixed request
     * path. Java evaluates the argument before getString runs, so that default is computed on
     * every call, even when a stored value exists.
     */
    public static String getImpervaKillSwitchsUrl() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(IMPERVA_KILL_SWITCH_LINK, "https://" + GlobalRestRequestValues.getProductionUrlV2(GlobalLibraryValues.getAppContext()) + "/api/request");
    }

    /**
     * Once set, this stored value replaces the computed production default in
     * getImpervaKillSwitchsUrl.
     */
    public static void setImpervaKillSwitchUrl(String impervaKillSwitchUrl) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(IMPERVA_KILL_SWITCH_LINK, impervaKillSwitchUrl);
        editor.apply();
    }

    /**
     * Returns the stored plans link or an empty string, with no mirror field.
     */
    public static String getMLDServicePlansUrl() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(MLD_SERVICE_PLANS, "");
    }

    public static void setMLDServicePlansUrl(String cdmaExtrasLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(MLD_SERVICE_PLANS, cdmaExtrasLink);
        editor.apply();
    }

    /**
     * Refreshes applicationsLink from preferences on each call; an empty string when unset.
     */
    public static String getApplicationsLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return applicationsLink = appwidePrefs.getString(APPLICATION_LINK, "");
    }

    public static void setApplicationsLink(String applicationsLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(APPLICATION_LINK, applicationsLink);
        editor.apply();
    }

    /**
     * Refreshes productsLink from preferences on each call; an empty string when unset.
     */
    public static String getProductsLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return productsLink = appwidePrefs.getString(PRODUCT_LINK, "");
    }

    public static void setProductsLink(String productsLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(PRODUCT_LINK, productsLink);
        editor.apply();
    }

    //Device Manual...
    public static String getDeviceManualLink() {
        // Device manual link with an empty-string default; the mirror is refreshed on each read.
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return deviceManualLink = appwidePrefs.getString(DEVICE_MANUAL_LINK, "");
    }

    public static void setDeviceManualLink(String deviceManualLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(DEVICE_MANUAL_LINK, deviceManualLink);
        editor.apply();
    }

    //Terms And Conditions Link...
    public static String getTermsAndConditionsLink() {
        // Terms link using the same read-and-mirror pattern; the rewards terms link further down
        // uses a different key.
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return termsAndConditionsLink = appwidePrefs.getString(TERMS_AND_CONDITIONS_LINK, "");
    }

    public static void setTermsAndConditionsLink(String termsAndConditionsLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(TERMS_AND_CONDITIONS_LINK, termsAndConditionsLink);
        editor.apply();
    }

    /**
     * SIM purchase link with an empty-string default.
     */
    public static String getSimPurchaseLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return simPurchaseLink = appwidePrefs.getString(SIM_PURCHASE_LINK, "");
    }

    public static void setSimPurchaseLink(String simPurchaseLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(SIM_PURCHASE_LINK, simPurchaseLink);
        editor.apply();
    }

    /**
     * The two SIM kit values use separate keys, and each getter defaults to an empty string.
     */
    public static String getVzSIMKit() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return vzSIMKit = appwidePrefs.getString(VZ_SIM_KIT, "");
    }

    public static void setVzSIMKit(String vzSIMKit) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(VZ_SIM_KIT, vzSIMKit);
        editor.apply();
    }

    public static String getTmoSIMKit() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return tmoSIMKit = appwidePrefs.getString(TMO_SIM_KIT, "");
    }

    public static void setTmoSIMKit(String tmoSIMKit) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(TMO_SIM_KIT, tmoSIMKit);
        editor.apply();
    }

    /**
     * Rewards terms link with an empty-string default; the mirror is refreshed on each read.
     */
    public static String getRewardsTermsAndConditionsLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return rewardsTermsAndConditionsLink = appwidePrefs.getString(REWARDS_TERMS_AND_CONDITIONS_LINK, "");
    }

    public static void setRewardsTermsAndConditionsLink(String rewardsTermsAndConditionsLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(REWARDS_TERMS_AND_CONDITIONS_LINK, rewardsTermsAndConditionsLink);
        editor.apply();
    }

    /**
     * Returns the link from the library's environment configuration rather than the REWARDS_LINK
     * preference.
     */
    public static String getRewardsLink() {
        return EnvConfigKt.getAugeoRewardsLink();
    }

    public static void setRewardsLink(String rewardsLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(REWARDS_LINK, rewardsLink);
        editor.apply();
    }

    /**
     * Learn-more link with the usual empty-string default.
     */
    public static String getRewardsLearnMoreLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return rewardsLearnMoreLink = appwidePrefs.getString(REWARDS_LEARN_MORE_LINK, "");
    }

    public static void setRewardsLearnMoreLink(String rewardsLearnMoreLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(REWARDS_LEARN_MORE_LINK, rewardsLearnMoreLink);
        editor.apply();
    }

    /**
     * Returns the stored salt or an empty string, and overwrites the fcmSalt field with the stored
     * value on each read.
     */
    public static String getFCMSalt() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return fcmSalt = appwidePrefs.getString(FCM_SALT, "");
    }

    /**
     * Updates the in-memory copy before writing, and apply() queues the disk write, so reads in
     * this process see the new salt right away.
     */
    public static void setFCMSalt(String fcmSalt) {
        CommonUIGlobalValues.fcmSalt = fcmSalt;
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(FCM_SALT, fcmSalt);
        editor.apply();
    }

    /**
     * Returns the calculator link straight from preferences; an empty string when unset.
     */
    public static String getMultilineSavingCalculatorUrl() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(MULTILINE_CALCULATOR_URL, "");
    }

    public static void setMultilineSavingCalculatorUrl(String multilineCalculatorUrl) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(MULTILINE_CALCULATOR_URL, multilineCalculatorUrl);
        editor.apply();
    }

    /**
     * Phone upgrade link with an empty-string default; getUpgradeDeviceUrl further down reads a
     * different key.
     */
    public static String getPhoneUpgradeUrl() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(PHONE_UPGRADE, "");
    }

    public static void setPhoneUpgradeUrl(String phoneUpgradeUrl) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(PHONE_UPGRADE, phoneUpgradeUrl);
        editor.apply();
    }

    /**
     * Reads into the storeLink mirror and returns it; an empty string when unset.
     */
    public static String getStoreLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        storeLink = appwidePrefs.getString(STORE_LINK, "");
        return storeLink;
    }

    /**
     * Package-private, so only classes in this package can change the store link; the portability,
     * dialer and service plan setters below have the same restriction.
     */
    static void setStoreLink(String storeLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(STORE_LINK, storeLink);
        editor.apply();
    }

    /**
     * Portability requirements link with an empty-string default.
     */
    public static String getPortabilityRequirementsLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return portabilityRequirementsLink = appwidePrefs.getString(PORTABILITY_REQUIREMENT_LINK, "");
    }

    static void setPortabilityRequirementsLink(String portabilityRequirementsLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(PORTABILITY_REQUIREMENT_LINK, portabilityRequirementsLink);
        editor.apply();
    }

    /**
     * Dialer app link with an empty-string default; the mirror is refreshed on each read.
     */
    public static String getDialerAppLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return dialerAppLink = appwidePrefs.getString(DIALER_APP_LINK, "");
    }

    static void setDialerAppLink(String dialerAppLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(DIALER_APP_LINK, dialerAppLink);
        editor.apply();
    }

    /**
     * Service plan link with an empty-string default; the mirror is refreshed on each read.
     */
    public static String getMyServicePlanLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return myServicePlanLink = appwidePrefs.getString(MY_SERVICE_PLAN_LINK, "");
    }

    static void setMyServicePlanLink(String myServicePlanLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(MY_SERVICE_PLAN_LINK, myServicePlanLink);
        editor.apply();
    }

    /**
     * Builds the chat address from the stored link by appending a flow query parameter that
     * carries the given package name.
     */
    public static String getChatLink(String strPkgName) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        chatLink = appwidePrefs.getString(CHAT_LINK, "");
        // An empty stored link skips the builder and is returned unchanged below.
        if (!chatLink.isEmpty()) {
            try {
                // Uri's builder keeps any existing query, so a stored link ending in ?lang=en
                // comes back ending in ?lang=en&flow= followed by the package name.
                return Uri.parse(chatLink).buildUpon()
                        .appendQueryParameter("flow", strPkgName)
                        .build().toString();
            } catch (Exception e) {
                //Do Nothing
            }
        }

        // Reached for an empty link or when parsing or building threw. The exception is swallowed,
        // so the caller gets the stored link without the flow parameter, and chatLink holds that
        // raw value, not the built address.
        return chatLink;
    }

    /**
     * Stores only the base link; getChatLink adds the flow parameter when the link is read.
     */
    public static void setChatLink(String chatLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(CHAT_LINK, chatLink);
        editor.apply();
    }

    /**
     * Feedback link with an empty-string default; the mirror is refreshed on each read.
     */
    public static String getFeedbackLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return feedbackLink = appwidePrefs.getString(FEEDBACK_LINK, "");
    }

    public static void setFeedbackLinkLink(String feedbackLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(FEEDBACK_LINK, feedbackLink);
        editor.apply();
    }

    /**
     * The support and call links use separate keys; each getter returns an empty string when unset
     * and refreshes its own mirror.
     */
    public static String getILDSupportLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return ildSupportLink = appwidePrefs.getString(ILD_SUPPORT_LINK, "");
    }

    public static void setILDSupportLink(String ildSupportLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(ILD_SUPPORT_LINK, ildSupportLink);
        editor.apply();
    }

    public static String getILDCallLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return ildCallLink = appwidePrefs.getString(ILD_CALL_LINK, "");
    }

    public static void setILDCallLink(String ildCallLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(ILD_CALL_LINK, ildCallLink);
        editor.apply();
    }

    /**
     * Website link with an empty-string default.
     */
    public static String getWebsiteLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return websiteLink = appwidePrefs.getString(WEBSITE_LINK, "");
    }

    public static void setWebsiteLink(String productRegistrationUrl) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(WEBSITE_LINK, productRegistrationUrl);
        editor.apply();
    }

    /**
     * The threshold getters return whatever was last set in this process, or 0 before any set;
     * none of them is persisted.
     */
    public static int getDataLowThreshold() {
        return dataLowThreshold;
    }

    public static void setDataLowThreshold(int dataLowThresholdLitValue) {
        CommonUIGlobalValues.dataLowThreshold = dataLowThresholdLitValue;
    }

    public static int getDataVeryLowThreshold() {
        return dataVeryLowThreshold;
    }

    public static void setDataVeryLowThreshold(int dataVeryLowThresholdLitValue) {
        CommonUIGlobalValues.dataVeryLowThreshold = dataVeryLowThresholdLitValue;
    }

    public static int getSMSLowThreshold() {
        return smsLowThreshold;
    }

    public static void setSMSLowThreshold(int SMSLowThresholdLitValue) {
        CommonUIGlobalValues.smsLowThreshold = SMSLowThresholdLitValue;
    }

    public static int getSMSVeryLowThreshold() {
        return smsVeryLowThreshold;
    }

    public static void setSMSVeryLowThreshold(int SMSVeryLowThresholdLitValue) {
        CommonUIGlobalValues.smsVeryLowThreshold = SMSVeryLowThresholdLitValue;
    }

    public static int getMinutesLowThreshold() {
        return minutesLowThreshold;
    }

    public static void setMinutesLowThreshold(int minutesLowThresholdLitValue) {
        CommonUIGlobalValues.minutesLowThreshold = minutesLowThresholdLitValue;
    }

    public static int getMinutesVeryLowThreshold() {
        return minutesVeryLowThreshold;
    }

    public static void setMinutesVeryLowThreshold(int minutesVeryLowThresholdLitValue) {
        CommonUIGlobalValues.minutesVeryLowThreshold = minutesVeryLowThresholdLitValue;
    }

    public static int getServiceDaysLowThreshold() {
        return serviceDaysLowThreshold;
    }

    public static void setServiceDaysLowThreshold(int serviceDaysLowThresholdLitValue) {
        CommonUIGlobalValues.serviceDaysLowThreshold = serviceDaysLowThresholdLitValue;
    }

    public static int getServiceDaysVeryLowThreshold() {
        return serviceDaysVeryLowThreshold;
    }

    public static void setServiceDaysVeryLowThreshold(int serviceDaysVeryLowThresholdLitValue) {
        CommonUIGlobalValues.serviceDaysVeryLowThreshold = serviceDaysVeryLowThresholdLitValue;
    }

    /**
     * Returns the stored account id or an empty string; the mirror it updates is the
     * oauthAccountDeviceID field.
     */
    public static String getOauthAccountID() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return oauthAccountDeviceID = appwidePrefs.getString(OAUTH_ACCOUNT_ID, "");
    }

    /**
     * Uses apply(), while the airship account id setter commits synchronously.
     */
    public static void setOauthAccountID(String oauthAccountID) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(OAUTH_ACCOUNT_ID, oauthAccountID);
        editor.apply();
    }

    /**
     * Defaults to true, so the feature counts as on until a false value is saved.
     */
    public static boolean isCrowdX() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        crowdX = appwidePrefs.getBoolean(CROWD_X, true);
        return crowdX;
    }

    /**
     * commit() writes synchronously, so the flag is on disk before this returns.
     */
    public static void setCrowdX(boolean crowdX) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(CROWD_X, crowdX);
        editor.commit();
    }

    /**
     * Also defaults to true when no value has been saved.
     */
    public static boolean isPromoCodes() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        promoCodes = appwidePrefs.getBoolean(PROMO_CODES, true);
        return promoCodes;
    }

    public static void setPromoCodes(boolean promoCodes) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(PROMO_CODES, promoCodes);
        editor.commit();
    }

    /**
     * Returns the stored disclosure with an empty-string default and refreshes the mirror.
     */
    public static String getAutoRefillDisclosure() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return autoRefillDisclosure = appwidePrefs.getString(AUTO_REFILL_DISCLOSURE, "");
    }

    public static void setAutoRefillDisclosure(String autoRefillDisclosureUrl) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(AUTO_REFILL_DISCLOSURE, autoRefillDisclosureUrl);
        editor.apply();
    }

    public static void setTfRefillAndReactivationTitle(String title) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(TF_REFILL_AND_REACTIVATION_TITLE, title);
        editor.apply();
    }

    public static void setTfRefillAndReactivationMsg(String message) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(TF_REFILL_AND_REACTIVATION_MSG, message);
        editor.apply();
    }

    /**
     * The change plan title and message default to empty strings and have no mirror fields.
     */
    public static String getTfChangePlanTitle() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(TF_CHANGE_PLAN_TITLE, "");
    }

    public static void setTfChangePlanTitle(String title) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(TF_CHANGE_PLAN_TITLE, title);
        editor.apply();
    }

    public static String getTfChangePlanMsg() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(TF_CHANGE_PLAN_MSG, "");
    }

    public static void setTfChangePlanMsg(String message) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(TF_CHANGE_PLAN_MSG, message);
        editor.apply();
    }


    /**
     * Defaults to true, like the crowd and promo flags.
     */
    public static boolean isOtherProducts() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        otherProducts = appwidePrefs.getBoolean(OTHER_PRODUCTS, true);
        return otherProducts;
    }

    public static void setOtherProducts(boolean otherProducts) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(OTHER_PRODUCTS, otherProducts);
        editor.commit();
    }

    /**
     * Defaults to false, so rewards stay off until a true value is committed.
     */
    public static boolean isLoyaltyRewards() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        loyaltyRewards = appwidePrefs.getBoolean(REWARD_PLAN, false);
        return loyaltyRewards;
    }

    public static void setLoyaltyRewards(boolean rewardPlan) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(REWARD_PLAN, rewardPlan);
        editor.commit();
    }

    /**
     * Defaults to false when activation has never been set.
     */
    public static boolean isActivation() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        activation = appwidePrefs.getBoolean(ACTIVATION, false);
        return activation;
    }

    public static void setActivation(boolean activationAllowed) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(ACTIVATION, activationAllowed);
        editor.commit();
    }

    /**
     * Reads the stored flag with a false default, then forces true for one brand code, so for that
     * brand setMultiLine(false) does not change the result.
     */
    public static boolean isMultiLine() {

        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean isMultiLine= appwidePrefs.getBoolean(MULTI_LINE, false);
        // The brand comparison is exact and case-sensitive.
        if (GlobalLibraryValues.getBrand().equals("STRAIGHTTALK")){
            isMultiLine =true;
        }
        return isMultiLine;
    }

    public static void setMultiLine(boolean multiLine) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(MULTI_LINE, multiLine);
        editor.commit();
    }

    /**
     * Defaults to true and returns the stored value without a mirror.
     */
    public static boolean isQualtrics() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getBoolean(QUALTRICS, true);
    }

    public static void setQualtrics(boolean qualtrics) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(QUALTRICS, qualtrics);
        editor.commit();
    }


    /**
     * Defaults to false; the tfServicePlan field is refreshed as a side effect.
     */
    public static boolean isTFUnlimitedServicePlan() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        tfServicePlan = appwidePrefs.getBoolean(TF_UNLIMITED, false);
        return tfServicePlan;
    }

    public static void setTFUnlimitedServicePlan(boolean UnlimitedServicePlan) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(TF_UNLIMITED, UnlimitedServicePlan);
        editor.commit();
    }

    /**
     * Falls back to the literal DATA_ADDON when no priority type has been stored.
     */
    public static String getAddonPriorityType() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(ADDON_PRIORITY_TYPE, "DATA_ADDON");
    }

    public static void setAddonPriorityType(String type) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(ADDON_PRIORITY_TYPE, type);
        editor.commit();
    }

    /**
     * Reads the stored flag with a false default before the brand filter below can override it.
     */
    public static boolean isBraintreePaypal() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean isBraintreePaypal= appwidePrefs.getBoolean(BRAINTREE_PAYPAL, false);
        // Only these brands honour the stored flag
        if (!GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")
                && !GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")
                && !GlobalLibraryValues.getBrand().equals("SELNONIA")
                && !GlobalLibraryValues.getBrand().equals("NET10")
                && !GlobalLibraryValues.getBrand().equals("STRAIGHTTALK")){
            // Reached for any brand code outside the five compared above, so a stored true is
            // reported as false for such a brand.
            isBraintreePaypal =false;
        }
        return isBraintreePaypal;
    }

    /**
     * Stores the raw flag; the brand filter is applied only when the flag is read back.
     */
    public static void setBraintreePaypal(boolean braintreePaypal) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(BRAINTREE_PAYPAL, braintreePaypal);
        editor.commit();
    }

    /**
     * Written synchronously with commit(), like the other payment flag.
     */
    public static void setBraintreeVenmo(boolean braintreeVenmo) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(BRAINTREE_VENMO, braintreeVenmo);
        editor.commit();
    }

    //Android Suggested Version
    public static int suggestedVersion;

    /**
     * Returns 2400 when no version has been saved, and refreshes the public suggestedVersion field
     * as it reads.
     */
    public static int getAndroidSuggestedVersion() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return suggestedVersion = appwidePrefs.getInt(ANDROID_SUGGESTED_VERSION, 2400);
    }

    /**
     * Written with apply(), so the new value is readable in this process at once.
     */
    public static void setAndroidSuggestedVersion(int androidSuggestedVersion) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putInt(ANDROID_SUGGESTED_VERSION, androidSuggestedVersion);
        editor.apply();
    }

    public static int getAndroidLastSuggestedVersion() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getInt(ANDROID_SUGGESTED_VERSION, 0);
    }

    public static void setAndroidLastSuggestedVersion(int androidSuggestedVersion) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putInt(ANDROID_SUGGESTED_VERSION, androidSuggestedVersion);
        editor.apply();
    }

    /**
     * Defaults to false, which reads as unchecked until a value is saved.
     */
    public static boolean getDoNotAskMeCheckBox() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getBoolean(DO_NOT_ASK_ME_AGAIN, false);
    }

    public static void setDoNotAskMeAgainCheckBox(boolean isChecked) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(DO_NOT_ASK_ME_AGAIN, isChecked);
        editor.apply();
    }

    //Android Minimum Version
    public static int getAndroidMinimumVersion() {
        // Uses the same 2400 default as the suggested version and copies the result into the
        // public androidMinVersion field.
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return androidMinVersion = appwidePrefs.getInt(ANDROID_MINIMUM_VERSION, 2400);
    }

    public static void setAndroidMinimumVersion(int androidMinVersion) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putInt(ANDROID_MINIMUM_VERSION, androidMinVersion);
        editor.apply();
    }

    /**
     * Returns 0 when the line count has never been saved.
     */
    public static int getTotalNumberLines() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getInt(TOTAL_NUMBER_LINES, 0);
    }

    /**
     * Committed synchronously, so the count is on disk before this returns.
     */
    public static void setTotalNumberLines(int totalNumberLines) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putInt(TOTAL_NUMBER_LINES, totalNumberLines);
        editor.commit();
    }


    /***********************************
     * UBI Keys
     **********************************/
    public static void setUbiCacheDuration(int value) {
        // The setters in this block store values unchecked and the matching getters clamp them;
        // for example, storing 3 as the cache duration still reads back as 15.
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(UBI_CACHE_DURATION_KEY, value);
        editor.apply();
    }

    public static void setUbiRetryOneDelay(int value) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(UBI_RETRY_DELAY_ONE_KEY, value);
        editor.apply();
    }

    public static void setUbiRetryTwoDelay(int value) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(UBI_RETRY_DELAY_TWO_KEY, value);
        editor.apply();
    }

    public static void setUbiRetryThreeDelay(int value) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(UBI_RETRY_DELAY_THREE_KEY, value);
        editor.apply();
    }

    public static void setUbiRetryFourDelay(int value) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(UBI_RETRY_DELAY_FOUR_KEY, value);
        editor.apply();
    }

    public static void setUbiRetryCount(int value) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(UBI_RETRY_COUNT_KEY, value);
        editor.apply();
    }

    /**
     * Unlike the other UBI setters, this one commits synchronously.
     */
    public static void setUbiAutoRequestDisable(boolean value) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(UBI_AUTO_RETRY_DISABLE_KEY, value);
        editor.commit();
    }

    /**
     * Returns at least 15: a missing key gives the default 15, a stored 10 is raised to 15, and a
     * stored 30 comes back as 30.
     */
    public static int getUbiCacheDuration() {
        int value = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(UBI_CACHE_DURATION_KEY, 15);
        // Raising small values here means callers never get a duration below 15, whatever was
        // saved.
        if (value < 15)
            value = 15;
        return value;
    }

    /**
     * Default 15 with a floor of 2, so a stored 0 or 1 becomes 2 and a stored 5 passes through.
     */
    public static int getUbiRetryOneDelay() {
        int value = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(UBI_RETRY_DELAY_ONE_KEY, 15);
        if (value < 2)
            value = 2;
        return value;
    }

    /**
     * Default 8 with the same floor of 2.
     */
    public static int getUbiRetryTwoDelay() {
        int value = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(UBI_RETRY_DELAY_TWO_KEY, 8);
        if (value < 2)
            value = 2;
        return value;
    }

    /**
     * The third and fourth delays both default to 7 and share the floor of 2.
     */
    public static int getUbiRetryThreeDelay() {
        int value = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(UBI_RETRY_DELAY_THREE_KEY, 7);
        if (value < 2)
            value = 2;
        return value;
    }

    public static int getUbiRetryFourDelay() {
        int value = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(UBI_RETRY_DELAY_FOUR_KEY, 7);
        if (value < 2)
            value = 2;
        return value;
    }

    /**
     * Capped rather than floored: the default is 5 and a stored 9 comes back as 6, while 0 or a
     * negative count passes through unchanged.
     */
    public static int getUbiRetryCount() {
        int value = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(UBI_RETRY_COUNT_KEY, 5);
        if (value > 6)
            value = 6;
        return value;
    }

    /**
     * Defaults to false, so automatic requests stay enabled unless true has been saved.
     */
    public static boolean isUbiAutoRequestDiable() {
        return getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(UBI_AUTO_RETRY_DISABLE_KEY, false);
    }

    
    /***********************************
     * ILD Keys
     **********************************/
    public static void setIldCacheDuration(int value) {
        // The ILD setters also store raw values and rely on the getters below to clamp them.
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(ILD_CACHE_DURATION_KEY, value);
        editor.apply();
    }

    public static void setIldRetryOneDelay(int value) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(ILD_RETRY_DELAY_ONE_KEY, value);
        editor.apply();
    }

    public static void setIldRetryTwoDelay(int value) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(ILD_RETRY_DELAY_TWO_KEY, value);
        editor.apply();
    }

    public static void setIldRetryCount(int value) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(ILD_RETRY_COUNT_KEY, value);
        editor.apply();
    }

    /**
     * Uses a literal key rather than a constant and commits synchronously; the getter below
     * defaults to false.
     */
    public static void setLastBiometricStatus(boolean status) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("LASTSYNC_BIOMETRIC", status);
        editor.commit();
    }

    public static boolean getLastBiometricStatus() {
        return getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("LASTSYNC_BIOMETRIC", false);
    }

    /**
     * Same rule as the UBI duration: at least 15, with 15 as the default.
     */
    public static int getIldCacheDuration() {
        int value = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(ILD_CACHE_DURATION_KEY, 15);
        if (value < 15)
            value = 15;
        return value;
    }

    /**
     * Both ILD delays default to 3 with a floor of 2, so a stored 1 reads as 2.
     */
    public static int getIldRetryOneDelay() {
        int value = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(ILD_RETRY_DELAY_ONE_KEY, 3);
        if (value < 2)
            value = 2;
        return value;
    }

    public static int getIldRetryTwoDelay() {
        int value = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(ILD_RETRY_DELAY_TWO_KEY, 3);
        if (value < 2)
            value = 2;
        return value;
    }

    /**
     * Default 2, capped at 4: a stored 7 returns 4, and no lower bound is applied.
     */
    public static int getIldRetryCount() {
        int value = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(ILD_RETRY_COUNT_KEY, 2);
        if (value > 4)
            value = 4;
        return value;
    }

    /**
     * The date lives only in memory and is gone when the process ends.
     */
    public static void set2FATimeStamp(Date timeStamp) {
        CommonUIGlobalValues.timeStamp = timeStamp;
    }

    public static Date get2FATimeStamp() {
        return timeStamp;
    }

    /**
     * Returns the bundle that setProfileBundle stored by reference, or null before any set.
     */
    public static Bundle getProfileBundle() {
        return profileBundle;
    }

    public static void setProfileBundle(Bundle profileBundle) {
        CommonUIGlobalValues.profileBundle = profileBundle;
    }

    /**
     * Memory-only token that stays null until setFCMToken is called in this process; unlike the
     * salt, it is not persisted.
     */
    public static String getFCMToken() {
        return fcmToken;
    }

    public static void setFCMToken(String fcmToken) {
        CommonUIGlobalValues.fcmToken = fcmToken;
    }

    /**
     * Replaces null with an empty string when read, so after clearMultiLineBillingAccountId the
     * next read returns an empty string and leaves the field non-null.
     */
    public static String getMultiLineBillingAccountId() {
        if (multiLineBillingAccountId == null) {
            multiLineBillingAccountId = "";
        }
        return multiLineBillingAccountId;
    }

    /**
     * Sets the field back to null; callers reading through the getter still see an empty string.
     */
    public static void clearMultiLineBillingAccountId() {
        multiLineBillingAccountId = null;
    }

    public static void setMultiLineBillingAccountId(String multiLineBillingAccountId) {
        CommonUIGlobalValues.multiLineBillingAccountId = multiLineBillingAccountId;
    }

    /**
     * Memory-only flag that starts false in each new process.
     */
    public static boolean isSentDeviceAnalytics() {
        return sentDeviceAnalytics;
    }

    public static void setSentDeviceAnalytics(boolean sentDeviceAnalytics) {
        CommonUIGlobalValues.sentDeviceAnalytics = sentDeviceAnalytics;
    }


    /***********************************
     * All FCC info
     **********************************/
    public static String getFCCZipCode() {
        // Both FCC zip getters return an empty string when nothing has been saved or after
        // clearZipCode.
        return getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(FCC_ZIP_CODE, "");
    }

    /**
     * Returns the yyyyMMddHHmmss text written with the zip code, which records when it was saved;
     * any age check has to work from that moment.
     */
    public static String getFCCZipCodeExpiry() {
        return getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(FCC_ZIP_EXPIRY, "");
    }

    public static void setFCCZipCode(String zipCode) {
        // The stamp is the current time formatted in the device's default time zone as a 14-digit
        // string.
        String expiry = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

        // Both entries go through one editor and one commit(), so the zip code and its stamp are
        // stored together and the write finishes before this returns.
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(FCC_ZIP_CODE, zipCode);
        editor.putString(FCC_ZIP_EXPIRY, expiry);
        editor.commit();
    }

    /**
     * Returns the stored response text or an empty string, which
     * getSelectedFccCardByPlanPartNumber treats as no data.
     */
    public static String getFCCReponse() {
        return getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(FCC_RESPONSE, "");
    }

    /**
     * Stores the text that getSelectedFccCardByPlanPartNumber later parses as an FccCardResponse.
     */
    public static void setFCCReponse(String zipCode) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(FCC_RESPONSE, zipCode);
        editor.commit();
    }

    /**
     * Parses the stored FCC response on every call and returns the first usable card whose part
     * number matches the argument. Returns null when no response is stored, nothing matches, or
     * anything throws.
     */
    public static FccCardsItem getSelectedFccCardByPlanPartNumber(String clfyPartNumberSelected) {
        try {
            String fccCards = getFCCReponse();
            if (fccCards != null && !fccCards.isEmpty()) {
                ObjectMapper mapper = new ObjectMapper();
                // Unknown JSON properties are ignored, so extra fields in the stored response do
                // not make parsing fail.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                FccCardResponse fccResponse = mapper.readValue(fccCards, FccCardResponse.class);

                for (FccCardsItem fccCard : fccResponse.getFccCards()) {
                    // Cards that are null or carry an error are skipped, and the part number match
                    // ignores case, so abc-1 and ABC-1 compare equal.
                    if (fccCard != null && fccCard.getError() == null
                            && fccCard.getClfyPartNumber().equalsIgnoreCase(clfyPartNumberSelected)) {
                        return fccCard;
                    }
                }
            }
            // Reached for an empty response or when no card matches.
            return null;
        } catch (Exception ex) {
            // Any exception during parsing or the scan, including a missing card list, is printed
            // and turned into a null result.
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Removes the zip code and its stamp together with apply(); the purchase zip code and the
     * stored response are left in place.
     */
    public static void clearZipCode() {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(FCC_ZIP_CODE);
        editor.remove(FCC_ZIP_EXPIRY);
        editor.apply();
    }

    /**
     * The purchase zip code uses a separate key from the FCC zip code and has no stamp.
     */
    public static String getPurchaseFCCZipCode() {
        return getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(FCC_PURCHASE_ZIP_CODE, "");
    }

    /**
     * Clears only the purchase zip code; the FCC zip code and its stamp remain.
     */
    public static void clearPurchaseFCCZipCode() {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(FCC_PURCHASE_ZIP_CODE);
        editor.apply();
    }

    /**
     * Saved with commit(), so it is on disk before this returns.
     */
    public static void setPurchaseFCCZipCode(String zipCode) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(FCC_PURCHASE_ZIP_CODE, zipCode);
        editor.commit();
    }

    /**
     * After removal, getSelectedFccCardByPlanPartNumber returns null until a new response is
     * saved.
     */
    public static void clearFCCResponse() {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(FCC_RESPONSE);
        editor.apply();
    }

    /***********************************
     * End FCC Info
     ************************************/

    public static void setQmSessionId(String qmSessionId) {
        // Session and cookie ids are stored with apply(), so they are visible in this process at
        // once.
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(QM_SESSION_ID, qmSessionId);
        editor.apply();
    }

    public static void setQmUserCookieId(String qmUserCookieId) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(QM_COOKIE_ID, qmUserCookieId);
        editor.apply();
    }

    public static Boolean isSmartLockLoginFlowActive() {
        return isSmartLockLogin;
    }

    /**
     * Saved with commit(); getIsAccountVerified defaults to false.
     */
    public static void setIsAccountVerified(boolean value) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(IS_VERIFIED_ACCOUNT, value);
        editor.commit();
    }

    public static boolean getIsAccountVerified() {
        return getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(IS_VERIFIED_ACCOUNT, false);
    }

    /**
     * Uses the permission string itself as the key and only ever stores true; nothing in this
     * class sets it back to false.
     */
    public static void setDoNotDisplayPermissionsStatus(String permission) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(permission, true);
        editor.apply();
    }

    /**
     * Returns false for any permission that has never been marked.
     */
    public static boolean getDoNotDisplayPermissionsStatus(String permission) {
        return getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(permission, false);
    }

    /**
     * Builds a new DeviceIds from five stored keys, each defaulting to an empty string when
     * absent; the SIM field shares its key with setSimSerialNumber.
     */
    public static DeviceIds getFavoriteDevice() {
        DeviceIds deviceIds = new DeviceIds();
        deviceIds.setDeviceMin(getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(DEVICE_MIN_FAVORITE, ""));
        deviceIds.setDeviceEsn(getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(DEVICE_ESN_FAVORITE, ""));
        deviceIds.setDeviceNickName(getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(DEVICE_NICKNAME_FAVORITE, ""));
        deviceIds.setDeviceGroupId(getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(DEVICE_GROUP_FAVORITE, ""));
        deviceIds.setDeviceSim(getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(SIM_SERIAL_NUM, ""));
        return deviceIds;
    }

    /**
     * Held only in memory, so a restarted process starts with false regardless of what
     * setDeviceAirship last stored.
     */
    private static boolean mIsUnlimited = false;

    /**
     * The device must be non-null, because its min, plan id and last service day are read
     * directly; the plan id is turned into text with String.valueOf.
     */
    public static void setDeviceAirship(Device device, int daysRemaining, boolean isUnlimited) {
        mIsUnlimited = isUnlimited;
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(DEVICE_MIN_AIRSHIP, device.getDeviceMin());
        editor.putString(DEVICE_PLAN_ID_AIRSHIP, String.valueOf(device.getServicePlanId()));
        editor.putString(DEVICE_SERVICE_END_DATE_AIRSHIP, device.getLastDayService());
        // Days remaining is written only for unlimited devices; for others, any earlier value
        // stays in preferences.
        if (mIsUnlimited)
            editor.putString(DEVICE_DAYS_REMAINING_AIRSHIP, String.valueOf(daysRemaining));
        editor.apply();
    }

    /**
     * Rebuilds a Device from the airship keys with empty-string defaults; the local appwidePrefs
     * shadows the shared field.
     */
    public static Device getDeviceAirShip() {
        SharedPreferences appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Device device = new Device();
        device.setDeviceMin(appwidePrefs.getString(DEVICE_MIN_AIRSHIP, ""));
        device.setServicePlanId(appwidePrefs.getString(DEVICE_PLAN_ID_AIRSHIP, ""));
        device.setCurrentPlanEndDate(appwidePrefs.getString(DEVICE_SERVICE_END_DATE_AIRSHIP, ""));
        // Days remaining is copied only when the in-memory unlimited flag is true, and after a
        // restart that flag is false until setDeviceAirship runs again.
        if (mIsUnlimited)
            device.setDaysRemaining(appwidePrefs.getString(DEVICE_DAYS_REMAINING_AIRSHIP, ""));
        return device;
    }

    /**
     * Writes all five fields with apply(), including the SIM key shared with setSimSerialNumber;
     * the argument must be non-null.
     */
    public static void setFavoriteDevice(DeviceIds deviceIds) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(DEVICE_MIN_FAVORITE, deviceIds.getDeviceMin());
        editor.putString(DEVICE_ESN_FAVORITE, deviceIds.getDeviceEsn());
        editor.putString(DEVICE_NICKNAME_FAVORITE, deviceIds.getDeviceNickName());
        editor.putString(DEVICE_GROUP_FAVORITE, deviceIds.getDeviceGroupId());
        editor.putString(SIM_SERIAL_NUM, deviceIds.getDeviceSim());
        editor.apply();
    }

    /**
     * Reads the account-default min, ESN, nickname and group with empty-string defaults; the SIM
     * field is not filled, so it stays null.
     */
    public static DeviceIds getAccountDefaultIds() {
        DeviceIds deviceIds = new DeviceIds();
        deviceIds.setDeviceMin(getAppContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).getString(DEVICE_MIN_ACCOUNT_DEFAULT, ""));
        deviceIds.setDeviceEsn(getAppContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).getString(DEVICE_ESN_ACCOUNT_DEFAULT, ""));
        deviceIds.setDeviceNickName(getAppContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).getString(DEVICE_NICKNAME_ACCOUNT_DEFAULT, ""));
        deviceIds.setDeviceGroupId(getAppContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).getString(DEVICE_GROUP_ACCOUNT_DEFAULT, ""));
        return deviceIds;
    }

    /**
     * Commits the four account-default fields synchronously; the argument's SIM is not stored.
     */
    public static void setAccountDefaultIds(DeviceIds deviceIds) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(DEVICE_MIN_ACCOUNT_DEFAULT, deviceIds.getDeviceMin());
        editor.putString(DEVICE_ESN_ACCOUNT_DEFAULT, deviceIds.getDeviceEsn());
        editor.putString(DEVICE_NICKNAME_ACCOUNT_DEFAULT, deviceIds.getDeviceNickName());
        editor.putString(DEVICE_GROUP_ACCOUNT_DEFAULT, deviceIds.getDeviceGroupId());
        editor.commit();
    }

    /**
     * Same shape as the account-default set but read from the verified keys; the SIM field stays
     * null here too.
     */
    public static DeviceIds getValidatedIds() {
        DeviceIds deviceIds = new DeviceIds();
        deviceIds.setDeviceMin(getAppContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).getString(VERIFIED_MIN, ""));
        deviceIds.setDeviceEsn(getAppContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).getString(VERIFIED_ESN, ""));
        deviceIds.setDeviceNickName(getAppContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).getString(VERIFIED_NICKNAME, ""));
        deviceIds.setDeviceGroupId(getAppContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).getString(VERIFIED_GROUP, ""));
        return deviceIds;
    }

    /**
     * Commits the four verified fields synchronously; the argument must be non-null.
     */
    public static void setValidatedIds(DeviceIds deviceIds) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(VERIFIED_MIN, deviceIds.getDeviceMin());
        editor.putString(VERIFIED_ESN, deviceIds.getDeviceEsn());
        editor.putString(VERIFIED_NICKNAME, deviceIds.getDeviceNickName());
        editor.putString(VERIFIED_GROUP, deviceIds.getDeviceGroupId());
        editor.commit();
    }

    /**
     * Chooses the ids to display: the favourite set first, then the verified set, then the
     * account-default set. A set qualifies when its MIN has exactly 10 characters or its ESN is
     * non-empty.
     */
    public static DeviceIds getDefaultDisplayIds() {
        DeviceIds defaultIds = new DeviceIds();
        // Each getFavoriteDevice call rereads preferences and builds a fresh object, so this step
        // can read the favourite keys up to three times, counting the assignment.
        if (getFavoriteDevice().getDeviceMin().length() == 10 || !getFavoriteDevice().getDeviceEsn().isEmpty()) {
            defaultIds = getFavoriteDevice();
        } else {
            // Clearing turns the new object's null fields into empty strings, so when no set
            // qualifies the caller still gets empty fields rather than nulls.
            defaultIds.clearIds();
            // Example: a favourite MIN of 9 characters with no ESN fails the first test, so a
            // verified set with a 10-character MIN is chosen over the account default.
            if (getValidatedIds().getDeviceMin().length() == 10 || !getValidatedIds().getDeviceEsn().isEmpty()) {
                defaultIds = getValidatedIds();
            } else if (getAccountDefaultIds().getDeviceMin().length() == 10 || !getAccountDefaultIds().getDeviceEsn().isEmpty()) {
                defaultIds = getAccountDefaultIds();
            }
        }
        // The returned object is newly built on every path, so changing it has no effect on
        // preferences until a setter is called.
        return defaultIds;
    }

    /**
     * Defaults to true, so the utilities are enabled until false is saved.
     */
    public static boolean getUserPreferenceToEnableDataStacsUtilities() {
        return getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(USER_ENABLED_DATA_STACS, true);
    }

    public static void setUserPreferenceToEnableDataStacsUtilities(boolean enableDataStacsUtilities) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(USER_ENABLED_DATA_STACS, enableDataStacsUtilities);
        editor.apply();
    }

    /**
     * Accepted only when the stored string is exactly TRUE; an unset key gives an empty string and
     * therefore false.
     */
    static public boolean getEndUserAgreementAccepted() {
        SharedPreferences appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        appwidePrefs = getAppContext().getSharedPreferences(CommonUIGlobalValues.PREFS_NAME, 0);
        String stringValue = appwidePrefs.getString(TERMS_ACCEPTED, "");
        boolean touchEnable = false;
        // The comparison is case-sensitive, so a stored true in lower case reads as not accepted.
        if (stringValue.equals("TRUE")) {
            touchEnable = true;
        }
        return touchEnable;
    }

    /**
     * Only ever stores TRUE, committed synchronously; this class has no method that withdraws
     * acceptance.
     */
    static public void setEndUserAgreementAccepted() {
        SharedPreferences appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(TERMS_ACCEPTED, "TRUE");
        editor.commit();
    }

    /**
     * Defaults to false, so touch is reported as disabled until a true value is committed.
     */
    public static boolean getIsTouchEnable() {
        SharedPreferences appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getBoolean(TOUCH_ENABLE, false);
    }

    public static void setIsTouchEnable(boolean isTouchenable) {
        SharedPreferences appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(TOUCH_ENABLE, isTouchenable);
        editor.commit();
    }

    /**
     * Defaults to false; its setter commits synchronously.
     */
    public static boolean getcheckFingerprintEnableInitially() {
        SharedPreferences appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getBoolean(FIRSTIME_ENABLE, false);
    }

    public static void setcheckFingerprintEnableInitially(boolean checkFingerPrintEnableInitially) {
        SharedPreferences appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(FIRSTIME_ENABLE, checkFingerPrintEnableInitially);
        editor.commit();
    }

    /**
     * Returns 0 when no launch version has been saved, so a first launch reads as version 0.
     */
    static public int getLastLaunchedVersion() {
        SharedPreferences appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getInt(LAST_LAUNCH_VERSION, 0);
    }

    /**
     * Committed synchronously, so the version is on disk before this returns.
     */
    static public void setLastLaunchedVersion(int currentVersionCode) {
        SharedPreferences appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putInt(LAST_LAUNCH_VERSION, currentVersionCode);
        editor.commit();
    }

    /**
     * Memory-only, so the key has to be set again in each new process.
     */
    public static void setBxLibraryKey(String bxLibraryKey) {
        CommonUIGlobalValues.bxLibraryKey = bxLibraryKey;
    }

    public static String getBxLibraryKey() {
        return bxLibraryKey;
    }

    /**
     * Returns the raw time value unchanged; it is 0 until set in this process.
     */
    public static long getLastClickTIme() {
        return lastClickTIme;
    }

    public static void setLastClickTIme(long lastClickTIme) {
        CommonUIGlobalValues.lastClickTIme = lastClickTIme;
    }


    public static String getUaDeviceId() {
        return uaDeviceId;
    }

    public static void setUaDeviceId(String uaDeviceId) {
        CommonUIGlobalValues.uaDeviceId = uaDeviceId;
    }


    /**
     * Memory-only and initially empty; it resets on every process start.
     */
    public static String getSelectedServicePlan() {
        return selectedServicePlan;
    }

    public static void setSelectedServicePlan(String selectedServicePlan) {
        CommonUIGlobalValues.selectedServicePlan = selectedServicePlan;
    }


    /**
     * Memory-only like the selected plan, starting as an empty string.
     */
    public static String getTransactionType() {
        return transactionType;
    }

    public static void setTransactionType(String transactionType) {
        CommonUIGlobalValues.transactionType = transactionType;
    }

    /**
     * Memory-only auto refill status that starts false.
     */
    public static boolean isAutoRefillStatus() {
        return autoRefillStatus;
    }

    public static void setAutoRefillStatus(boolean autoRefillStatus) {

        CommonUIGlobalValues.autoRefillStatus = autoRefillStatus;
    }

    /**
     * Returns the stored client token or an empty string when none has been saved.
     */
    public static String getBrainTreeClientToken() {
        SharedPreferences appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(BRAINTREE_CLIENT_TOKEN, "");
    }

    /**
     * The chained edit writes with apply(), so the token is visible in memory at once.
     */
    public static void setBrainTreeClientToken(String token) {
        SharedPreferences appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        appwidePrefs.edit().putString(BRAINTREE_CLIENT_TOKEN, token).apply();
    }

    /**
     * Returns N/A, the initial preference value, when nothing has been saved.
     */
    public static String getBxUserPref() {
        SharedPreferences appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(BX_USER_PREF, bxUserPrefInit);
    }

    /**
     * Returns the in-memory credentials, which are empty in a new process until setCredentials
     * runs.
     */
    public static String getCredentials() {
        return credentials;
    }

    public static void setCredentials(String creds)
    {
        credentials = creds;
    }

    /**
     * Reads the public flag, which starts true.
     */
    public static boolean isSmartLockEnable() {
        return smartLockEnable;
    }

    public static void setSmartLockEnable(boolean smartLockEnabled) {
        smartLockEnable = smartLockEnabled;
    }

    /**
     * Defaults to 45 when no interval has been saved.
     */
    public static int getSurveyInterval() {
        SharedPreferences appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getInt(SURVEY_INTERVAL, 45);
    }

    public static void setSurveyInterval(int interval) {
        SharedPreferences appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putInt(SURVEY_INTERVAL, interval);
        editor.commit();
    }

    /**
     * Returns -1 when unset, which lets callers tell a missing value apart from zero days.
     */
    public static int getAirshipDaysRemaining() {
        SharedPreferences appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getInt(AIRSHIP_DAYSREMAINING_TAG, -1);
    }

    public static void setAirshipDaysRemaining(int daysRemaining) {
        SharedPreferences appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putInt(AIRSHIP_DAYSREMAINING_TAG, daysRemaining);
        editor.apply();
    }

    /**
     * Returns an empty string when no remaining-data text has been stored.
     */
    public static String getAirshipRemainingData() {
        SharedPreferences appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(AIRSHIP_REMAINING_DATA_TAG, "");
    }

    public static void setAirshipRemainingData(String remainingData) {
        SharedPreferences appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(AIRSHIP_REMAINING_DATA_TAG, remainingData);
        editor.apply();
    }

    /**
     * Keys are built as SKIP_COUNT_ followed by the permission name, so each permission has its
     * own counter starting at 0.
     */
    public static int getSkipCountLocationPermission(String permission) {
        SharedPreferences appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getInt("SKIP_COUNT_" + permission, 0);
    }

    /**
     * Reads the counter, increments it and writes it back with apply(); a counter at 2 becomes 3.
     */
    public static void incrementSkipCountLocationPermission(String permission) {
        SharedPreferences appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int count = appwidePrefs.getInt("SKIP_COUNT_" + permission, 0);

        SharedPreferences.Editor editor = appwidePrefs.edit();
        count++;
        editor.putInt("SKIP_COUNT_" + permission, count);
        editor.apply();

    }

    /**
     * Maps underscore brand codes to display names with spaces; null yields an empty string and an
     * unrecognised code is returned unchanged.
     */
    public static String getCorrectBrandName(String brand) {

        // Null is checked first, so none of the equals calls below runs on a null brand.
        if (brand == null) {
            return "";
        } else if (brand.equals("SIMPLE_MOBILE")) {
            return "SIMPLE MOBILE";
        } else if (brand.equals("STRAIGHT_TALK")) {
            return "STRAIGHT TALK";
        } else if (brand.equals("SAFELINK")) {
            return "SAFELINK";
        } else if (brand.equals("TOTAL_WIRELESS")) {
            return "TOTAL WIRELESS";
        } else if (brand.equals("SIMPLE_MOBILE")) {
            return "SIMPLE MOBILE";
        } else if (brand.equals("WFM")) {
            return "WALMART FAMILY MOBILE";
        } else if (brand.equals("NET10")) {
            return "NET10";
        } else if (brand.equals("SELNONIA")) {
            return "SELNONIA";
        } else {
            // Unknown codes pass through as they are, for example a code that already contains
            // spaces.
            return brand;
        }

    }

    /**********Begin methods for Service Alert Maintenance ****************/
    private static final String MAINTENANCE_START_TIME = "MAINTENANCE_START_TIME";
    private static final String MAINTENANCE_END_TIME = "MAINTENANCE_END_TIME";
    private static final String MAINTENANCE_MESSAGE = "MAINTENANCE_MESSAGE";


    /**
     * Start and end times are stored as longs with a default of 0, so an unset window reads as 0
     * at both ends.
     */
    public static long getMaintenanceStartTime() {
        SharedPreferences appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getLong(MAINTENANCE_START_TIME, 0);
    }

    /**
     * The maintenance values are saved with commit(), so they are on disk before the setter
     * returns.
     */
    public static void setMaintenanceStartTime(long maintenanceStartTime) {
        SharedPreferences appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putLong(MAINTENANCE_START_TIME, maintenanceStartTime);
        editor.commit();
    }

    public static long getMaintenanceEndTime() {
        SharedPreferences appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getLong(MAINTENANCE_END_TIME, 0);
    }

    public static void setMaintenanceEndTime(long maintenanceEndTime) {
        SharedPreferences appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putLong(MAINTENANCE_END_TIME, maintenanceEndTime);
        editor.commit();
    }

    /**
     * Returns an empty string when no maintenance message has been saved.
     */
    public static String getMaintenanceMessage() {
        SharedPreferences appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(MAINTENANCE_MESSAGE, "");
    }

    public static void setMaintenanceMessage(String maintenanceMessage) {
        SharedPreferences appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(MAINTENANCE_MESSAGE, maintenanceMessage);
        editor.commit();
    }

    /**
     * Unlike most getters here, the default is null, so callers must handle a missing feedback
     * link.
     */
    public static String getQualtricsFeedbackUrl() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(QUALTRICS_FEEDBACK_URL, null);
    }

    /**
     * Also returns null when no survey link has been saved.
     */
    public static String getQualtricsSurveyUrl() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(QUALTRICS_SURVEY_URL, null);
    }

    public static void setQualtricsFeedbackUrl(String qualtricsFeedbackUrl) {
        appwidePrefs = getAppContext().getSharedPreferences(CommonUIGlobalValues.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(QUALTRICS_FEEDBACK_URL, qualtricsFeedbackUrl);
        editor.apply();
    }

    /**
     * Falls back to a fixed intercept address when no target link is stored; a stored value takes
     * its place once set.
     */
    public static String getQualtricsMobileTargetUrl() {
        appwidePrefs = getAppContext().getSharedPreferences(CommonUIGlobalValues.PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(QUALTRICS_MOBILE_TARGET_URL,
                "https://survey-intercept.example/WRSiteInterceptEngine/MobileTargeting");
    }

    public static void setQualtricsMobileTargetUrl(String qualtricsMobileTargetUrl) {
        appwidePrefs = getAppContext().getSharedPreferences(CommonUIGlobalValues.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(QUALTRICS_MOBILE_TARGET_URL, qualtricsMobileTargetUrl);
        editor.apply();
    }

    public static void setQualtricSurveyUrl(String surveyUrl) {
        appwidePrefs = getAppContext().getSharedPreferences(CommonUIGlobalValues.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(QUALTRICS_SURVEY_URL, surveyUrl);
        editor.apply();
    }

    /**
     * Returns the stored eSIM FAQ link or an empty string and refreshes the mirror.
     */
    public static String getESIMFaqLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return eSIMFaq = appwidePrefs.getString(E_SIM_FAQ, "");
    }

    public static void setESIMFaqLink(String url) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(E_SIM_FAQ, url);
        editor.apply();
    }

    /**
     * Reads the key whose stored name is WEB_CHANGE_PLAN; an empty string when unset.
     */
    public static String getwebChangePlanEntryEndPointLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return webChangePlanEntryEndPoint = appwidePrefs.getString(WEB_CHANGE_PLAN_URL, "");
    }

    public static void setwebChangePlanEntryEndPointLink(String url) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(WEB_CHANGE_PLAN_URL, url);
        editor.apply();
    }

    /**
     * Uses a separate entry key from the endpoint above; both default to empty strings.
     */
    public static String getwebChangePlanEntryURl() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return webChangePlanEntryURl = appwidePrefs.getString(WEB_CHANGE_PLAN_ENTRY, "");
    }

    public static void setwebChangePlanEntryURl(String url) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(WEB_CHANGE_PLAN_ENTRY, url);
        editor.apply();
    }

    /**
     * Landing link with an empty-string default.
     */
    public static String getWebLandingURL() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return webLandingURL = appwidePrefs.getString(WEB_LANDING_URL, "");
    }

    public static void setWebLandingURL(String url) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(WEB_LANDING_URL, url);
        editor.apply();
    }

    /**
     * Central privacy link with an empty-string default.
     */
    public static String getPrivacyCentralPolicyUrl() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return privacyCentralPolicyUrl = appwidePrefs.getString(PRIVACY_CENTRAL_POLICY_LINK, "");
    }

    public static void setPrivacyCentralPolicyUrl(String url) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(PRIVACY_CENTRAL_POLICY_LINK, url);
        editor.apply();
    }

    /**
     * Never returns null, because a null field reads as an empty string; the value is memory-only.
     */
    public static String getZipcode() {
        return zipcode != null ? zipcode : "";
    }

    /**
     * Stores null as given; the getter converts it when reading.
     */
    public static void setZipcode(String zipcode) {
        CommonUIGlobalValues.zipcode = zipcode;
    }

    /**
     * California privacy link with an empty-string default.
     */
    public static String getCAPrivacyPolicyUrl() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return californiaPrivacyPolicyUrl = appwidePrefs.getString(CAPRIVACY_POLICY_LINK, "");
    }

    public static void setCAPrivacyPolicyUrl(String url) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(CAPRIVACY_POLICY_LINK, url);
        editor.apply();
    }

    /**
     * Committed synchronously; getIsNewUserLogin defaults to false.
     */
    public static void setNewUserLogin(boolean newUserLogin) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(NEW_USER_LOGIN, newUserLogin);
        editor.commit();
    }

    public static boolean getIsNewUserLogin() {
        return getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(NEW_USER_LOGIN, false);
    }

    /**
     * Defaults to false; the key constant is declared just below, which Java allows for a static
     * final string used inside a method body.
     */
    public static boolean isInDummyAccountFlow() {
        return getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(IN_DUMMY_ACCOUNT_FLOW, false);
    }

    private static final String IN_DUMMY_ACCOUNT_FLOW = "IN_DUMMY_ACCOUNT_FLOW";

    /**
     * Saved with apply(), so the flag is readable in this process at once.
     */
    public static void setInDummyAccountFlow(boolean dummySuspensionFlag) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(IN_DUMMY_ACCOUNT_FLOW, dummySuspensionFlag);
        editor.apply();
    }

    /**
     * Account management link with an empty-string default.
     */
    public static String getTotalWirelessMyAccountManageUrlLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return totalWirelessMyAccountManageUrl = appwidePrefs.getString(TOTAL_WIRELESS_MY_ACCOUNT_MANAGE_URL, "");
    }

    public static void setTotalWirelessMyAccountManageUrlLink(String totalWirelessMyAccountManageUrl) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(TOTAL_WIRELESS_MY_ACCOUNT_MANAGE_URL, totalWirelessMyAccountManageUrl);
        editor.apply();
    }

    /**
     * Null or empty ids are ignored, so this cannot erase a saved id; clearMadMeOpaqueId does
     * that.
     */
    public static void setMadMeOpaqueId(String opaqueId) {
        if (opaqueId != null && !opaqueId.isEmpty()) {
            SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE).edit();
            editor.putString(MADME_OPAQUE_ID, opaqueId);
            editor.apply();
        }
    }

    public static String getMadMeOpaqueId() {
        return getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(MADME_OPAQUE_ID, "");
    }

    /**
     * Writes an empty string instead of removing the key; getMadMeOpaqueId returns an empty string
     * either way.
     */
    public static void clearMadMeOpaqueId() {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putString(MADME_OPAQUE_ID, "");
        editor.apply();
    }

    /***
     * Legal Disclaimer for app
     */
    public static void saveLegalDisclaimerInfo(int triggerVersion, String title, String text){
        // Saves the trigger version, title and text in one apply().
        // getLegalDisclaimerTriggerVersion reads a different key, so callers can compare the two
        // versions.
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(TRIGGER_VERSION, triggerVersion);
        editor.putString(DISCLAIMER_TEXT, text);
        editor.putString(DISCLAIMER_TITLE, title);
        editor.apply();

    }
    /**
     * Returns 0 when no disclaimer info has been saved.
     */
    public static int getTriggerVersion(){
        return  getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(TRIGGER_VERSION,0);
    }
    /**
     * The title and text getters each return an empty string when nothing has been saved.
     */
    public static String getDisclaimerTitle(){
        return  getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(DISCLAIMER_TITLE,"");
    }
    public static String getDisclaimerText(){
        return  getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(DISCLAIMER_TEXT,"");
    }

    /**
     * Reads the APP_LEGAL_DISCLAIMER entry, which is separate from TRIGGER_VERSION, and defaults
     * to 0.
     */
    public static int getLegalDisclaimerTriggerVersion() {
        appwidePrefs = getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getInt(APP_LEGAL_DISCLAIMER, 0);
    }

    /**
     * Written with apply(), so the new version is readable in this process at once.
     */
    public static void setLegalDisclaimerTriggerVersion(int triggerVersion) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putInt(APP_LEGAL_DISCLAIMER, triggerVersion);
        editor.apply();
    }

    //Veterans Discount Url
    public static String getVeteransDiscountLink() {
        // Veterans discount link with an empty-string default; the mirror is refreshed on each
        // read.
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return veteransDiscounUrl = appwidePrefs.getString(VETERANS_DISCOUNT_LINK, "");
    }

    //Veterans Discount Url
    public static void setVeteransDiscountLink(String veteransDiscounUrl) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(VETERANS_DISCOUNT_LINK, veteransDiscounUrl);
        editor.apply();
    }

    //isVeterans Desclaimer Enabled
    public static boolean isVeteransDisclaimerEnabled() {
        // Defaults to false until enabled.
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getBoolean(IS_VETERANS_DESCLAIMER_ENABLED, false);
    }

    //Veterans Desclaimer Enabled
    public static void setVeteransDisclaimerEnabled(boolean isVeteransDesclaimerEnabled) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(IS_VETERANS_DESCLAIMER_ENABLED, isVeteransDesclaimerEnabled);
        editor.apply();
    }

    //Store Locator Web URL
    public static void setStoreLocatorWebUrl(String storeLocatorWebUrl) {
        // Written with apply(); getStoreLocatorWebUrl returns an empty string when unset.
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(STORE_LOCATOR_WEB_URL, storeLocatorWebUrl);
        editor.apply();
    }

    //is Veterans Banner View Enabled
    public static boolean isVeteransBannerViewEnabled() {
        // Defaults to true, unlike the veterans disclaimer flag.
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getBoolean(IS_VETERANS_BANNER_VIEW_ENABLED, true);
    }

    public static void setVeteransBannerViewEnabled(boolean isVeteransBannerViewEnabled) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(IS_VETERANS_BANNER_VIEW_ENABLED, isVeteransBannerViewEnabled);
        editor.apply();
    }

    //Store Locator Web URL
    public static String getStoreLocatorWebUrl() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(STORE_LOCATOR_WEB_URL, "");
    }

    /**
     * Keeps the caller's list by reference; it stays null until this runs.
     */
    public static void setCustomerProfileModelArrayList(ArrayList<CustomerProfileModel> customerProfileModels) {
        customerProfileModelArrayList = customerProfileModels;
    }

    public static ArrayList<CustomerProfileModel> getCustomerProfileModelArrayList() {
        return customerProfileModelArrayList;
    }

    /**
     * The device upgrade link uses its own key and defaults to an empty string.
     */
    public static String getUpgradeDeviceUrl() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(DEVICE_UPGRADE, "");
    }

    public static void setUpgradeDeviceUrl(String deviceUpgradeUrl) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(DEVICE_UPGRADE, deviceUpgradeUrl);
        editor.apply();
    }


    /**
     * The QM subscription, UUID and browser name getters each default to an empty string.
     */
    public static String getQmSubscription() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(CommonUIGlobalValues.PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(QM_SUBSCRIPTION, "");
    }

    public static void setQmSubscription(String qmSubscriptionId) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(CommonUIGlobalValues.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(QM_SUBSCRIPTION, qmSubscriptionId);
        editor.apply();
    }



    public static String getQmUUID() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(CommonUIGlobalValues.PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(QM_UUID, "");
    }

    public static void setQmUUID(String qmUUID) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(CommonUIGlobalValues.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(QM_UUID, qmUUID);
        editor.apply();
    }

    public static String getQmBrowserName() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(CommonUIGlobalValues.PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(QM_BROWSER_NAME, "");
    }

    public static void setQmBrowserName(String qmBrowserName) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(CommonUIGlobalValues.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(QM_BROWSER_NAME, qmBrowserName);
        editor.apply();
    }

    /************
     * QM Legal Disclaimer for app
     ***************/
    public static void saveQMLegalDisclaimer(QMLegalDisclaimer qmLegalDisclaimer) {
        // Copies the trigger version, title and text from the given object in one apply(); the
        // object must be non-null.
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(CommonUIGlobalValues.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putInt(QM_TRIGGER_VERSION, qmLegalDisclaimer.getTrigger_version());
        editor.putString(QM_DISCLAIMER_TITLE, qmLegalDisclaimer.getDisclaimer_title());
        editor.putString(QM_DISCLAIMER_TEXT, qmLegalDisclaimer.getDisclaimer_text());
        editor.apply();

    }

    /**
     * Returns 0 when nothing has been saved; getQMInAppStoredDisclaimerVersion reads a separate
     * key that can be compared with this one.
     */
    public static int getQMTriggerVersionFromFirebaseConfig() {
        return getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(QM_TRIGGER_VERSION, 0);
    }

    public static String getQMDisclaimerTitleFromFirebaseConfig() {
        return getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(QM_DISCLAIMER_TITLE, "");
    }

    public static String getQMDisclaimerTextFromFirebaseConfig() {
        return getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(QM_DISCLAIMER_TEXT, "");
    }

    /**
     * The in-app stored version defaults to 0.
     */
    public static int getQMInAppStoredDisclaimerVersion() {
        return getAppContext().getSharedPreferences(CommonUIGlobalValues.PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(QM_APP_LEGAL_DISCLAIMER, 0);
    }

    /**
     * Written with apply(), so the stored version is readable in this process at once.
     */
    public static void storeQMInAppDisclaimerVersion(int triggerVersion) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(CommonUIGlobalValues.PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(QM_APP_LEGAL_DISCLAIMER, triggerVersion);
        editor.apply();
    }

    /**
     * Plain holder for one device's ids. A new instance has null fields, while clearIds sets every
     * field to an empty string.
     */
    public static class DeviceIds {
        private String deviceMin;
        private String deviceEsn;
        private String deviceNickName;
        private String deviceGroupId;
        private String deviceSim;

        public void setDeviceMin(String deviceMin) {
            this.deviceMin = deviceMin;
        }

        public String getDeviceMin() {
            return deviceMin;
        }

        public void setDeviceEsn(String deviceEsn) {
            this.deviceEsn = deviceEsn;
        }

        public String getDeviceEsn() {
            return deviceEsn;
        }

        public void setDeviceNickName(String deviceNickName) {
            this.deviceNickName = deviceNickName;
        }

        public String getDeviceNickName() {
            return deviceNickName;
        }

        public void setDeviceGroupId(String deviceGroupId) {
            this.deviceGroupId = deviceGroupId;
        }

        public String getDeviceGroupId() {
            return deviceGroupId;
        }


        /**
         * True only when a group id is present and non-empty; both null and an empty string mean
         * the device is not in a group.
         */
        public boolean isInGroup() {
            if(deviceGroupId == null || deviceGroupId.isEmpty()){
                return false;
            }else{
                return true;
            }
        }

        public String getDeviceSim() {
            return deviceSim;
        }

        public void setDeviceSim(String deviceSim) {
            this.deviceSim = deviceSim;
        }

        /**
         * Resets every field to an empty string rather than null, so callers can call length() or
         * isEmpty() on them afterwards without null checks.
         */
        public void clearIds() {
            deviceMin = "";
            deviceEsn = "";
            deviceNickName = "";
            deviceGroupId = "";
            deviceSim = "";
        }
    }

    /**********Pie Encryptions*********************/

    public static void setPIEncryption(boolean piEncryption) {
        // Committed synchronously; isPieEncryptionEnabled defaults to false.
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(PIE_ENCRYPTION, piEncryption);
        editor.commit();
    }

    /**
     * Refreshes the isPIEEncryptionEnable field as it reads.
     */
    public static boolean isPieEncryptionEnabled() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        isPIEEncryptionEnable = appwidePrefs.getBoolean(PIE_ENCRYPTION, false);
        return isPIEEncryptionEnable;
    }

    /**
     * Writes an empty string rather than removing the key.
     */
    public static void clearDeviceCorrelationId() {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(CommonUIGlobalValues.PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(DEVICE_DATA_CORRELATION_ID, "");
        editor.apply();
    }

    /**********Activation*****************/

    public static void setActivationUrl(String activationUrl) {
        // Saved with apply(); getActivationUrl returns an empty string when unset.
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(CommonUIGlobalValues.PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(ACTIVATION_LINK, activationUrl);
        editor.apply();
    }

    public static String getActivationUrl() {
        return getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(ACTIVATION_LINK, "");
    }





    /**
     * Saved with apply(); getStoredUserName returns an empty string when nothing has been stored.
     */
    public static void setStoredUserName(String userName) {
        SharedPreferences.Editor editor = getAppContext().getSharedPreferences(CommonUIGlobalValues.PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(STORED_USER_NAME, userName);
        editor.apply();
    }

    public static String getStoredUserName() {
        return getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(STORED_USER_NAME, "");
    }

    public static boolean isBlockLoyaltyRewardsRedemption() {
        return false;
    }
}
