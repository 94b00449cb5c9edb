/*
 * Turns a numeric error code and an optional caller message into a dialog title and body, then
 * hands them, along with two button labels, to the base CustomDialogFragment through
 * setCustomDialogFields. The four-argument constructor drives the flow: getErrorDialogTextFields
 * first clears the two static text fields, then picks a branch by code. That branch fills the
 * fields from string resources, from the caller's message, or from both, and the constructor
 * passes the result on straight away. The public int constants are the codes callers pass in, and
 * several names share one value. Any value with no case of its own gets the generic error title
 * and the caller's message as the body, which is what the large shared case group also produces.
 * onDestroyView closes a dialog that is still showing before the base view teardown runs.
 */
package com.selnonia.generic.myaccountcommonui.ui;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;

/**
 * Generic error dialog for error codes. It uses field bodyTop to display the error message. If it
 * is a standard error and do not need to see a specific text the method getErrorDialogTextFields clear it.
 */

public class GenericErrorDialogFragment extends CustomDialogFragment {

	//Used for titles and bodytext
    private static String title;
    /**
     * title and bodyTop are static, so one pair of texts is shared by every instance of this class
     * rather than kept per dialog. The four-argument constructor writes both in
     * getErrorDialogTextFields and reads them in the very next statement, so each dialog built
     * that way passes the texts computed for its own code. After that, the fields simply keep
     * whatever the most recent construction left in them. bodyTop ends up null when the chosen
     * branch sets only a title, or when that branch copies a null errorBottom.
     */
    private static String bodyTop;

    /**
     * 999 has no dedicated text; it is one of the labels in the large shared case group, so it
     * shows the generic R.string.error title with the caller's errorBottom as the body.
     */
    public static final int ERROR_999_UNEXPECTED_ERROR_OCCURED = 999;

    /**
     * Codes 2001, 3001 and 5000 each have their own title and body resources in the switch. The
     * errorBottom argument is therefore ignored for them, whatever the caller passes.
     */
    public static final int ERROR_2001_INVALID_PAYMENT_METHOD = 2001;
    public static final int ERROR_3001_INVALID_USER_ID = 3001;
    public static final int ERROR_5000_EXPIRED_TOKEN = 5000;
	public static final int ERROR_10001_NO_BYOP_COVERAGE = 10001;
    public static final int ERROR_10007_DEVICE_IN_INVALID_STATUS = 10007;
    public static final int ERROR_10008_REQUIRED_PARAMETER_MISSING = 10008;
    public static final int ERROR_10009_DEVICE_BELONGS_TO_DIFFERENT_GROUP = 10009;
    public static final int ERROR_10011_ESN_PIN_ALREADY_STAGED_WITH_OTHER_PIN_GROUP = 10011;
    public static final int ERROR_10012_DEVICE_BELONGS_TO_DIFFERENT_ACCOUNT = 10012;
	/**
	 * Has the same value, 10012, as ERROR_10012_DEVICE_BELONGS_TO_DIFFERENT_ACCOUNT. Java rejects
	 * two case labels with one value in a switch, so only the other name appears below. Passing
	 * this constant reaches that same branch and gets the generic error title with errorBottom.
	 * Adding it as its own case would fail to compile.
	 */
	public static final int ERROR_10012_ESN_STAGED_WITH_SAME_GROUP_ID = 10012;
    public static final int ERROR_10013_TMO_ACTIVATION_BLOCK = 10013;
    public static final int ERROR_10014_SIM_PROFILE_INVALID = 10014;
    public static final int ERROR_10016_AIRTIME_CARD_REQUIRED = 10016;
    public static final int ERROR_10017_DEVICE_NOT_ELIGIBLE_FOR_ACTION = 10017;
    public static final int ERROR_10018_INVALID_ZIPCODE = 10018;
    public static final int ERROR_10019_NO_LINE_ASSOCIATED_WITH_DEVICE = 10019;
    public static final int ERROR_10022_SIM_CARD_REQUIRED = 10022;
    public static final int ERROR_10025_SIM_CARD_ALREADY_ACTIVE = 10025;
    public static final int ERROR_10026_SIM_CARD_NOT_FOUND = 10026;
    public static final int ERROR_10027_DEVICE_SERIAL_NUMBER_INVALID = 10027;
    public static final int ERROR_10028_INVALID_BRAND = 10028;
    public static final int ERROR_10042_LINE_NOT_AVAILABLE_FOR_REACTIVATION = 10042;
    public static final int ERROR_10043_DEVICE_NOT_ELIGIBLE_FOR_LINE_TRANSFER = 10043;
    public static final int ERROR_10045_CSR_HELP_REQURIED = 10045;
    public static final int ERROR_10046_BLOCK_UPGRADE_MIN_INACTIVE = 10046;
    public static final int ERROR_10047_LINE_LOCK = 10047;
    public static final int ERROR_10048_LINE_UNLOCK = 10048;
    public static final int ERROR_10062_DEVICE_NOT_ASSOCIATED_WITH_ACCOUNT = 10062;
    public static final int ERROR_10070_AIRTIME_CARD_INVALID = 10070;
    public static final int ERROR_10071_DEVICE_NOT_COMPATIBLE_WITH_SERVICE_PLAN = 10071;
    public static final int ERROR_10072_SIM_CARD_IN_INVALID_STATUS = 10072;
    public static final int ERROR_10100_DEVICE_NOT_FOUND = 10100;
    public static final int ERROR_10200_ACCOUNT_NOT_FOUND = 10200;
    public static final int ERROR_10201_NO_CREDIT_CARDS = 10201;
    /**
     * ERROR_10201_NO_CREDIT_CARDS and this constant are both 10201. The switch lists only this
     * name, and either one reaches the generic error title with errorBottom as the body. Listing
     * both names as labels in the switch would not compile.
     */
    public static final int ERROR_10201_PAYMENT_METHOD_NOT_FOUND = 10201;
    public static final int ERROR_10204_PIN_ALREADY_STAGED_WITH_OTHER_ESN = 10204;
    public static final int ERROR_10300_INVALID_EMAIL_ADDRESS = 10300;
    public static final int ERROR_10400_ACCOUNT_CREATE_FAILED = 10400;
    public static final int ERROR_10402_ACCOUNT_EXISTS_ON_THIS_EMAIL = 10402;
    public static final int ERROR_10500_DEVICE_NOT_DELETED = 10500;
    public static final int ERROR_10501_CANT_DELETE_LAST_DEVICE = 10501;
    public static final int ERROR_10515_ACCOUNT_LOCKED = 10515;
    public static final int ERROR_10600_PIN_INVALID = 10600;
    public static final int ERROR_10601_PIN_IN_USE_ON_OTHER_DEVICE = 10601;
    public static final int ERROR_10602_PIN_ALREADY_REDEEMED = 10602;
    public static final int ERROR_10603_PIN_ALREADY_IN_RESERVE = 10603;
    public static final int ERROR_10604_ESN_PENDING_TRANSACTION = 10604;
    public static final int ERROR_10605_PIN_INCOMPATIBLE_WITH_DEVICE = 10605;
    public static final int ERROR_10606_DEVICE_INVALID_STATUS = 10606;
    public static final int ERROR_10607_CANNOT_REDEEM_PAYGO_PLAN = 10607;
    public static final int ERROR_10700_NO_PINS_IN_RESERVE = 10700;
    public static final int ERROR_10701_ENROLLMENT_FAILED = 10701;
    public static final int ERROR_10702_REDEEM_FROM_RESERVE_NOT_COMPLETED = 10702;
    public static final int ERROR_10800_RESERVE_PIN_IN_INVALID_STATUS = 10800;
    public static final int ERROR_10900_INVALID_PAYMENT_SOURCE = 10900;
    public static final int ERROR_10901_PAYMENT_REJECTED = 10901;
    public static final int ERROR_10902_DEVICE_INVALID_STATE = 10902;
    public static final int ERROR_10903_PLAN_INCOMPATIBLE_WITH_DEVICE = 10903;
    public static final int ERROR_10904_ESN_PENDING_TRANSACTION = 10904;
    public static final int ERROR_10909_REDEMPTION_ERROR = 10909;
    /**
     * 10999 has no case in the switch, so it goes to default. That gives the same result as the
     * large generic group: the R.string.error title and errorBottom as the body. The 10100 label
     * in that group is a different value, so the two device-not-found names are matched
     * separately.
     */
    public static final int ERROR_10999_DEVICE_NOT_FOUND = 10999;
    public static final int ERROR_11000_ACCOUNT_UPDATE_FAILED = 11000;
    public static final int ERROR_11001_PASSWORD_INVALID = 11001;
    public static final int ERROR_11020_NO_COVERAGE_AT_ZIPCODE = 11020;
    public static final int ERROR_11022_IMEI_NOT_COMPATIBLE = 11022;
    /**
     * ERROR_11022_TMO_ACTIVATION_BLOCK equals ERROR_11022_IMEI_NOT_COMPATIBLE, and the switch
     * names only the IMEI constant. This one therefore also gets the generic error title with
     * errorBottom, not the fixed texts given to 10013 or 11047.
     */
    public static final int ERROR_11022_TMO_ACTIVATION_BLOCK = 11022;
    /**
     * 11024, 11028, 11029 and 11049 have no case label, so each falls to default and shows the
     * generic error title with the caller's errorBottom.
     */
    public static final int ERROR_11024_IMEI_NOT_COMPATIBLE = 11024;
    public static final int ERROR_11028_IMEI_NOT_COMPATIBLE = 11028;
    public static final int ERROR_11029_IMEI_NOT_COMPATIBLE = 11029;
	public static final int ERROR_11046_TRANSACTION_CANNOT_BE_PROCESSED = 11046;
    public static final int ERROR_11047_TMO_ACTIVATION_BLOCK = 11047;
    public static final int ERROR_11048_INVALID_SERVICE_PLAN = 11048;
    public static final int ERROR_11049_IMEI_NOT_COMPATIBLE = 11049;
    public static final int ERROR_11100_PAYMENT_SOURCE_COULD_NOT_BE_ADDED = 11100;
    public static final int ERROR_11101_INVALID_PAYMENT_SOURCE_NUMBER = 11101;
    public static final int ERROR_11102_PAYMENT_SOURCE_ALREADY_EXISTS = 11102;
    public static final int ERROR_11103_INVALID_NAME = 11103;
    public static final int ERROR_11104_INVALID_ADDRESS = 11104;
    public static final int ERROR_11105_INVALID_EXP_DATE = 11105;
    public static final int ERROR_11106_INVALID_PHONE_NUMBER = 11106;
    public static final int ERROR_11107_INVALID_CREDIT_CARD_TYPE = 11107;
    public static final int ERROR_1111_ADD_DEVICE_ERROR = 1111;
    public static final int ERROR_11200_INVALID_PAYMENT_SOURCE = 11200;
    public static final int ERROR_11201_PAYMENT_SOURCE_COULD_NOT_BE_UDPDATED = 11201;
    public static final int ERROR_11202_PAYMENT_SOURCE_COULD_NOT_BE_RETRIEVED = 11202;
    public static final int ERROR_11250_PAYMENT_SOURCE_COULD_NOT_BE_DELETED = 11250;
    public static final int ERROR_11251_PAYMENT_SOURCE_COULD_NOT_BE_DELETED_AUTO_REFILL = 11251;
    public static final int ERROR_11300_SECURITY_QUESTION_NOT_FOUND = 11300;
    public static final int ERROR_11400_SERVICE_PLAN_NOT_FOUND = 11400;
    public static final int ERROR_11600_RETAILERS_RETRIEVE_FAILED = 11600;
    public static final int ERROR_11700_DATA_USAGE_RETRIEVE_FAILED = 11700;
    public static final int ERROR_11701_ILD_NOT_SUPPORTED = 11701;
    public static final int ERROR_11800_TAX_CALCULATION_FAILED = 11800;
    public static final int ERROR_11900_TRANSACTION_HISTORY_NOT_FOUND = 11900;
    public static final int ERROR_11901_PAYMENT_HISTORY_COULD_NOT_BE_FOUND = 11901;
    public static final int ERROR_12000_NICKNAME_UPDATE_FAILED = 12000;
    public static final int ERROR_12100_SERVICE_PLAN_NOT_FOUND = 12100;
    public static final int ERROR_12300_DEVICE_IS_IN_INVALID_STATUS = 12300;
    public static final int ERROR_12301_DEVICE_COULDNOT_ADDED_TO_ACCOUNT = 12301;
    public static final int ERROR_12400_ACCOUNT_STATUS_RECOVERY_FAILED = 12400;
    public static final int ERROR_12401_ACCOUNT_CHECKPOINT_RECOVERY_FAILED = 12401;
    public static final int ERROR_12402_ACCOUNT_CHECKPOINT_VALIDATION_FAILED = 12402;
    public static final int ERROR_12403_ACCOUNT_INCORRECT_QUESTION_RESPONSE = 12403;
    public static final int ERROR_12404_ACCOUNT_VERIFICATION_CODE_INCORRECT = 12404;
    public static final int ERROR_12500_INVALID_PROMOTION_CODE = 12500;
    public static final int ERROR_12501_PROMOTION_CODE_NOT_VALIDATED = 12501;
    public static final int ERROR_12600_BALANCE_INQUIRY_NOT_COMPLETE = 12600;
    public static final int ERROR_12650_FETCH_BALANCE_INQUIRY_NOT_COMPLETE = 12650;
    public static final int ERROR_12700_RETENTION_MATRIX_NOT_FOUND = 12700;
    public static final int ERROR_12801_APN_SETTINGS_COULD_NOT_BE_FOUND = 12801;
    public static final int ERROR_12900_REWARD_NOT_FOUND = 12900;
    public static final int ERROR_12950_VOUCHER_NOT_FOUND = 12950;
    public static final int ERROR_13000_TICKET_NOT_FOUND = 13000;
    public static final int ERROR_13300_EVENT_COUNTER_COULD_NOT_BE_FOUND = 13300;
    public static final int ERROR_13401_DE_ENROLLMENT_FAILED = 13401;
    public static final int ERROR_13402_DE_ENROLLMENT_REASON_NOT_FOUND = 13402;
    public static final int ERROR_13403_ENROLLED_PLAN_NOT_FOUND = 13403;
    public static final int ERROR_13500_CLEAR_OTA_NOT_COMPLETED = 13500;
    public static final int ERROR_13700_PREFERENCES_NOT_PERSISTED = 13700;
    public static final int ERROR_14000_GROUP_NOT_FOUND = 14000;
    public static final int ERROR_14100_GROUP_NICKNAME_COULD_NOT_BE_UPDATED = 14100;
    /**
     * 20051, 20100, 20200 and 20511 have no case label and take the default branch, which gives
     * the generic error title and errorBottom as the body.
     */
    public static final int ERROR_20051_ESTIMATE_ORDER = 20051;
    public static final int ERROR_20100_XSD_VALIDATION_ERROR = 20100;
    public static final int ERROR_20103_PROFILE_ERROR = 20103;
    public static final int ERROR_20200_SYSTEM_DOWN = 20200;
    public static final int ERROR_20222_Device_locked = 20222;
    public static final int ERROR_20223_Device_Unlocking = 20223;
    public static final int ERROR_20511_BRAINTREE_CLIENT_TOKEN = 20511;
    public static final int ERROR_20998_SCHEMA_VALIDATION_ERROR = 20998;
    /**
     * 25013 and 25014 sit in the large generic group. 25200 two lines down has its own case that
     * borrows the error_10046_title resource instead.
     */
    public static final int ERROR_25013_REJECTION_FOR_FRAUD_OR_OTHER = 25013;
    public static final int ERROR_25014_PAYMENT_REJECTED = 25014;
    public static final int ERROR_25200_PAYMENT_DECLINE_ERROR = 25200;
    public static final int ERROR_25315_FAILURE_CONNECTION_BRAIN_TREE = 25315;
    public static final int ERROR_25316_TIMEOUT_ISSUE = 25316;
    public static final int ERROR_25317_BRAIN_TREE_UNAVAILABLE = 25317;
    public static final int ERROR_26005_PAYMENT_SOURCE_BLACKLISTED = 26005;
    public static final int ERROR_26020_REACHED_MAXIMUM_ALLOWED_PAYMENT_SOURCES_CREDIT_CARD = 26020;
    public static final int ERROR_26021_REACHED_MAXIMUM_ALLOWED_PAYMENT_SOURCES_DIGITAL_PAYMENT = 26021;
    public static final int ERROR_26124_MEDIA_TYPE_NOT_SUPPORTED = 26124;
    public static final int ERROR_26200_INVALID_ENTRY = 26200;
    public static final int ERROR_26202_NO_ADDRESS_INFO_FOUND_IN_REQUEST = 26202;
    public static final int ERROR_26204_INVALID_MOBILE_NUMBER = 26204;
    public static final int ERROR_26208_NON_STANDARD_COUNTRY_NAME_RECEIVED = 26208;
    public static final int ERROR_26209_NON_STANDARD_PROVINCE_RECEIVED = 26209;
    public static final int ERROR_26219_NON_EXISTING_ZIP_CODE = 26219;
    public static final int ERROR_26221_PAYMENT_SOURCE_ATTACHED = 26221;
    public static final int ERROR_26227_COULD_NOT_FIND = 26227;
    public static final int ERROR_26228_HTTP_METHOD_NOT_SUPPORTED = 26228;
    public static final int ERROR_26229_INVALID_USER_ID = 26229;
    public static final int ERROR_26314_SOMETHING_WENT_WRONG_ADD_PAYMENT_SERVICE = 26314;
    public static final int ERROR_26424_UNABLE_TO_REACH_PAYMENT_GATEWAY = 26424;
	public static final int ERROR_30001_INVALID_ZIP_CODE = 30001;
    public static final int ERROR_30011_INCORRECT_INFORMATION_FOR_TRANSACTION = 30011;
    public static final int ERROR_30012_TRANSACTION_IN_PROGRESS = 30012;
	/**
	 * 99999 has no case and takes default. It is declared before the 9xxxx block, but declaration
	 * order has no effect, because the switch matches by value.
	 */
	public static final int ERROR_99999_INCOMPATIBLE_VERSION = 99999;

    /**
     * From 90011 on, most codes have their own _title and _body string resources in the switch. A
     * few use the caller's text as the body or set only a title, as noted at their cases.
     */
    public static final int ERROR_90011_INACTIVE_NUMBER = 90011;
    public static final int ERROR_90013_NO_INTERNET_CONNECTION = 90013;
    public static final int ERROR_90014_INVALID_SERVER_RESPONSE = 90014;
    public static final int ERROR_90015_SERVER_RESPONSE_FAILURE = 90015;

    public static final int ERROR_90020_NO_STORES_FOUND = 90020;
    public static final int ERROR_90021_NO_STORES_RETRIEVED = 90021;
    public static final int ERROR_90022_GPS_DISABLED = 90022;

    public static final int ERROR_90025_NO_STASH = 90025;
    public static final int ERROR_90030_UNKNOWN_TRANSACTION_STATUS = 90030;
    public static final int ERROR_90035_GUEST_FLASH_MESSAGE = 90035;
    public static final int ERROR_90040_CONNECTION_FAILED = 90040;
    public static final int ERROR_90050_INVALID_NAME_PASSWORD = 90050;
    public static final int ERROR_90055_UNKNOWN_EMAIL = 90055;
    public static final int ERROR_90060_SSL_ERROR = 90060;
    public static final int ERROR_90070_DE_ENROLL_WARNING = 90070;
    public static final int ERROR_90080_DEVICE_INVALID = 90080;
    public static final int ERROR_90081_GROUP_INVALID = 90081;
    public static final int ERROR_90082_NO_LINES_ASSOCIATED_WITH_CURRENT_GROUP_ID = 90082;
    public static final int ERROR_90090_ACCOUNT_HAS_NO_DEVICES = 90090;
    public static final int ERROR_90091_ACCOUNT_HAS_NO_DEVICES_NO_ADD = 90091;
    public static final int ERROR_90095_NO_GOOGLE_PLAY_SERVICE = 90095;

    public static final int ERROR_90100_LOGIN_WARNING_DIALOG = 90100;
    public static final int ERROR_90104_CHANNEL_ID_DISPLAY = 90104;
    public static final int ERROR_90110_DEVICE_NOT_FOUND = 90110;
    public static final int ERROR_90120_FETCH_BALANCE_OR_USAGE = 90120;
    public static final int ERROR_90121_FETCH_USAGE_ERROR = 90121;
    public static final int ERROR_90130_PLANS_NOT_AVAILABLE = 90130;
    public static final int ERROR_90200_ACCOUNT_INFO_NOT_AVIALABLE = 90200;
    /**
     * 90210 has a case of its own that loads the error_90210_title and error_90210_body resources,
     * like its neighbours.
     */
    public static final int ERROR_90210_UNUSED = 90210;
    public static final int ERROR_90220_BYOD_NOT_ELIGIBLE = 90220;
    public static final int ERROR_90230_BYOD_NOT_ELIGIBLE2 = 90230;
    public static final int ERROR_90240_ESN_IMEIMEID_INCOMPATIBLE = 90240;
    public static final int ERROR_90250_MIN_NUMBER_DOES_NOT_MATCH = 90250;
    public static final int ERROR_90260_DEVICE_CANNOT_BE_ACTIVATED = 90260;
    public static final int ERROR_90270_ESN_MISMATCH = 90270;
    public static final int ERROR_90275_MIN_MISMATCH = 90275;
    public static final int ERROR_90280_MIN_NOT_FOUND = 90280;
    public static final int ERROR_90290_NO_GROUPS_AVAILABLE = 90290;
    public static final int ERROR_90295_NOT_QUALIFIED = 90295;
    public static final int ERROR_90297_NOT_ELIGIBLE = 90297;
    public static final int ERROR_90300_INVALID_NOTIFICATION = 90300;
    public static final int ERROR_90310_NO_PERMISSION = 90310;
	public static final int ERROR_90320_CHANNEL_ID_WORK_AROUND = 90320;
	public static final int ERROR_90321_SMART_LOCK_DISABLE = 90321;
    public static final int ERROR_90330_WRONG_ADDRESSENTERED = 90330;
    public static final int ERROR_90340_UPGRADE_TRANSACTION_NOT_ALLOWED = 90340;
    public static final int ERROR_90350_CANNOT_ADD_ESN_GROUP = 90350;
    public static final int ERROR_90360_BRAND_MISMATCH = 90360;
    public static final int ERROR_90370_LOGGED_IN_AS_WRONG_USER = 90370;
    public static final int ERROR_90380_IN_PROCESS_ACTIVATION = 90380;
    public static final int ERROR_90390_PIN_ALREADY_USED_ACTIVATION = 90390;
    public static final int ERROR_90400_LOGIN_REQUIRED = 90400;
    public static final int ERROR_90410_UP_NAVIGATION_MESSAGE = 90410;
    public static final int ERROR_90420_TO_DASHBOARD = 90420;
    public static final int ERROR_90430_TO_DASHBOARD_WITH_PIN = 90430;
    public static final int ERROR_90440_LOGIN_TO_DASHBOARD = 90440;
    public static final int ERROR_90450_LOGIN_TO_DASHBOARD_WITH_PIN = 90450;
    public static final int ERROR_90460_CREATE_LOGIN_TO_DASHBOARD = 90460;
    public static final int ERROR_90470_CREATE_LOGIN_TO_DASHBOARD_WITH_PIN = 90470;
    public static final int ERROR_90480_LINKED_TO_OTHER_ACCOUNT = 90480;
    public static final int ERROR_90490_LINKED_TO_OTHER_GROUP = 90490;
    public static final int ERROR_90500_OVER_DEVICE_LIMIT = 90500;
    public static final int ERROR_90510_UNABLE_TO_LOGIN = 90510;
    public static final int ERROR_90520_ACTIVATION_REQUIQRED = 90520;
    public static final int ERROR_90530_MIN_MISMATCH = 90530;
    public static final int ERROR_90540_UNABLE_TO_ADD_DEVICE = 90540;
    public static final int ERROR_90550_DEVICE_IN_OTHER_ACCOUNT = 90550;
    public static final int ERROR_90560_ONLY_ACITVE_RENEWED = 90560;
    public static final int ERROR_90570_DEVICE_STATUS_PROHIBITED = 90570;
    public static final int ERROR_90580_PENDING_TRANSACTION_PAY_REUP = 90580;
    public static final int ERROR_90590_AUTOREFILL_CARD_CANNOT_BE_DELETED = 90590;
    public static final int ERROR_90600_APP_COMPAT_ERROR = 90600;
    public static final int ERROR_90610_OOPS_TRANSACTION_INVALID_SERVER_RESPONSE = 90610;
    public static final int ERROR_90620_ACTIVATE_DEVICE_TO_ENJOY_REWARDS = 90620;
    public static final int ERROR_90630_NO_LRP_PLANS_FOR_SELECTED_DEVICE = 90630;
    public static final int ERROR_90640_ACCOUNT_NOT_ELIGIBLE_FOR_LRP = 90640;
    /**
     * 90635 through 90638 are declared after 90640. The order is irrelevant, since each constant
     * is matched in the switch by its value alone.
     */
    public static final int ERROR_90635_NO_SAVED_CREDIT_CARDS = 90635;
    public static final int ERROR_90636_NO_SAVED_PAYPAL_ACCOUNTS = 90636;
    public static final int ERROR_90637_NO_SAVED_VENMO_ACCOUNTS = 90637;
    public static final int ERROR_90638_NO_SAVED_PAYMENT_METHODS = 90638;
    public static final int ERROR_90650_NO_MATCHING_TW_PLAN = 90650;
    public static final int ERROR_90651_ADD_DEVICE = 90651;

    /**
     * Creates an instance without any error lookup: getErrorDialogTextFields and
     * setCustomDialogFields are not called, so this class supplies no title or body on this path.
     * Android re-creates fragments through a public no-argument constructor, which is one way this
     * path is reached.
     */
    public GenericErrorDialogFragment() {
    }

    /**
     * Computes the texts for errorCode and passes them to setCustomDialogFields. The title goes in
     * the first slot and bodyTop in the second, the two button labels go near the end, and every
     * other slot gets null or false. errorBottom is used only when the chosen case copies it into
     * the body. Example: errorCode 90013 with errorBottom "x" shows the error_90013 title and
     * body, while errorCode 10600 with "x" shows the generic error title and "x".
     */
    public GenericErrorDialogFragment(int errorCode, String errorBottom, String positiveButtonText, String negativeButtonText) {
        // This call writes the static title and bodyTop that the next statement reads, so it must
        // come first. With the two statements swapped, the dialog would receive the texts left
        // over from the previous construction, or null for the first one.
        getErrorDialogTextFields(errorCode, errorBottom);
        //Create generic alert dialog with fields
        setCustomDialogFields(title, bodyTop, null,
                false, null, null, null, null, null, false, null, null, null,
                positiveButtonText, negativeButtonText, null, null);
    }

    /**
     * Stores its result in the static fields rather than returning it. Each branch reads strings
     * through GlobalLibraryValues.getAppContext().getResources(), so that application context has
     * to be usable whenever a dialog is built with an error code.
     */
    private void getErrorDialogTextFields(int errorCode, String errorBottom) {
        // The reset runs first so that a branch setting only a title (90060, 90120, 90121) leaves
        // bodyTop null. Without it, the static field would still hold the body of the previous
        // dialog.
        title = null;
        bodyTop = null;
        // There are three kinds of branch: the body is copied from errorBottom, the body comes
        // from a fixed string resource, or no body is set. Codes listed together share one branch
        // by falling through the case labels to the first break.
        switch (errorCode) {
            // 90220, 90600 and 90651 use their own title resources but show the caller's
            // errorBottom as the body. 90230 further down, by contrast, has a fixed body.
            case ERROR_90220_BYOD_NOT_ELIGIBLE:
            	bodyTop = errorBottom;
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90220_title);
                break;
            case ERROR_90600_APP_COMPAT_ERROR:
            	bodyTop = errorBottom;
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90600_title);
                break;
            case ERROR_90651_ADD_DEVICE:
            	bodyTop = errorBottom;
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90651_title);
                break;
            // Large shared group: every label from here down to 30001 falls through to the same
            // statements. They give the generic R.string.error title and errorBottom as the body,
            // the same output as default, so removing a code from this list changes nothing shown.
            // Adding a value already handled in another case would not compile. The same goes for
            // ERROR_10012_ESN_STAGED_WITH_SAME_GROUP_ID or ERROR_10201_NO_CREDIT_CARDS, whose
            // values are already here.
            case ERROR_999_UNEXPECTED_ERROR_OCCURED:
            case ERROR_10001_NO_BYOP_COVERAGE:
            case ERROR_10007_DEVICE_IN_INVALID_STATUS:
            case ERROR_10008_REQUIRED_PARAMETER_MISSING:
            case ERROR_10009_DEVICE_BELONGS_TO_DIFFERENT_GROUP:
            case ERROR_10012_DEVICE_BELONGS_TO_DIFFERENT_ACCOUNT:
            case ERROR_10014_SIM_PROFILE_INVALID:
            case ERROR_10016_AIRTIME_CARD_REQUIRED:
            case ERROR_10017_DEVICE_NOT_ELIGIBLE_FOR_ACTION:
            case ERROR_10018_INVALID_ZIPCODE:
            case ERROR_10019_NO_LINE_ASSOCIATED_WITH_DEVICE:
            case ERROR_10022_SIM_CARD_REQUIRED:
            case ERROR_10025_SIM_CARD_ALREADY_ACTIVE:
            case ERROR_10026_SIM_CARD_NOT_FOUND:
            case ERROR_10027_DEVICE_SERIAL_NUMBER_INVALID:
            case ERROR_10028_INVALID_BRAND:
			case ERROR_10042_LINE_NOT_AVAILABLE_FOR_REACTIVATION:
            case ERROR_10043_DEVICE_NOT_ELIGIBLE_FOR_LINE_TRANSFER:
            case ERROR_10045_CSR_HELP_REQURIED:
            case ERROR_10062_DEVICE_NOT_ASSOCIATED_WITH_ACCOUNT:
            case ERROR_10070_AIRTIME_CARD_INVALID:
            case ERROR_10071_DEVICE_NOT_COMPATIBLE_WITH_SERVICE_PLAN:
            case ERROR_10072_SIM_CARD_IN_INVALID_STATUS:
            case ERROR_10100_DEVICE_NOT_FOUND:
            case ERROR_10200_ACCOUNT_NOT_FOUND:
            case ERROR_10201_PAYMENT_METHOD_NOT_FOUND:
            case ERROR_10300_INVALID_EMAIL_ADDRESS:
            case ERROR_10400_ACCOUNT_CREATE_FAILED:
            case ERROR_10402_ACCOUNT_EXISTS_ON_THIS_EMAIL:
            case ERROR_10500_DEVICE_NOT_DELETED:
            case ERROR_10501_CANT_DELETE_LAST_DEVICE:
            case ERROR_10515_ACCOUNT_LOCKED:
            case ERROR_10600_PIN_INVALID:
            case ERROR_10601_PIN_IN_USE_ON_OTHER_DEVICE:
            case ERROR_10602_PIN_ALREADY_REDEEMED:
            case ERROR_10603_PIN_ALREADY_IN_RESERVE:
            case ERROR_10604_ESN_PENDING_TRANSACTION:
            case ERROR_10605_PIN_INCOMPATIBLE_WITH_DEVICE:
            case ERROR_10606_DEVICE_INVALID_STATUS:
			case ERROR_10607_CANNOT_REDEEM_PAYGO_PLAN:
            case ERROR_10700_NO_PINS_IN_RESERVE:
            case ERROR_10701_ENROLLMENT_FAILED:
            case ERROR_10702_REDEEM_FROM_RESERVE_NOT_COMPLETED:
            case ERROR_10800_RESERVE_PIN_IN_INVALID_STATUS:
            case ERROR_10900_INVALID_PAYMENT_SOURCE:
            case ERROR_10901_PAYMENT_REJECTED:
            case ERROR_10902_DEVICE_INVALID_STATE:
            case ERROR_10903_PLAN_INCOMPATIBLE_WITH_DEVICE:
            case ERROR_10909_REDEMPTION_ERROR:
            case ERROR_11000_ACCOUNT_UPDATE_FAILED:
            case ERROR_11001_PASSWORD_INVALID:
            case ERROR_11020_NO_COVERAGE_AT_ZIPCODE:
            // This label carries 11022, which is also the value of
            // ERROR_11022_TMO_ACTIVATION_BLOCK, so both names take this generic branch.
            case ERROR_11022_IMEI_NOT_COMPATIBLE:
            case ERROR_11046_TRANSACTION_CANNOT_BE_PROCESSED:
            case ERROR_11048_INVALID_SERVICE_PLAN:
            case ERROR_11100_PAYMENT_SOURCE_COULD_NOT_BE_ADDED:
            case ERROR_11101_INVALID_PAYMENT_SOURCE_NUMBER:
            case ERROR_11102_PAYMENT_SOURCE_ALREADY_EXISTS:
            case ERROR_11103_INVALID_NAME:
            case ERROR_11104_INVALID_ADDRESS:
            case ERROR_11105_INVALID_EXP_DATE:
            case ERROR_11106_INVALID_PHONE_NUMBER:
            case ERROR_11107_INVALID_CREDIT_CARD_TYPE:
            case ERROR_11200_INVALID_PAYMENT_SOURCE:
            case ERROR_11201_PAYMENT_SOURCE_COULD_NOT_BE_UDPDATED:
            case ERROR_11202_PAYMENT_SOURCE_COULD_NOT_BE_RETRIEVED:
            case ERROR_11250_PAYMENT_SOURCE_COULD_NOT_BE_DELETED:
            case ERROR_11251_PAYMENT_SOURCE_COULD_NOT_BE_DELETED_AUTO_REFILL:
            case ERROR_11300_SECURITY_QUESTION_NOT_FOUND:
            case ERROR_11400_SERVICE_PLAN_NOT_FOUND:
            case ERROR_11600_RETAILERS_RETRIEVE_FAILED:
            case ERROR_11700_DATA_USAGE_RETRIEVE_FAILED:
            case ERROR_11800_TAX_CALCULATION_FAILED:
            case ERROR_11900_TRANSACTION_HISTORY_NOT_FOUND:
            case ERROR_11901_PAYMENT_HISTORY_COULD_NOT_BE_FOUND:
            case ERROR_12000_NICKNAME_UPDATE_FAILED:
            case ERROR_12100_SERVICE_PLAN_NOT_FOUND:
            case ERROR_12300_DEVICE_IS_IN_INVALID_STATUS:
            case ERROR_12301_DEVICE_COULDNOT_ADDED_TO_ACCOUNT:
            case ERROR_12400_ACCOUNT_STATUS_RECOVERY_FAILED:
            case ERROR_12401_ACCOUNT_CHECKPOINT_RECOVERY_FAILED:
            case ERROR_12402_ACCOUNT_CHECKPOINT_VALIDATION_FAILED:
            case ERROR_12403_ACCOUNT_INCORRECT_QUESTION_RESPONSE:
            case ERROR_12404_ACCOUNT_VERIFICATION_CODE_INCORRECT:
            case ERROR_12500_INVALID_PROMOTION_CODE:
            case ERROR_12501_PROMOTION_CODE_NOT_VALIDATED:
            case ERROR_12700_RETENTION_MATRIX_NOT_FOUND:
            case ERROR_12801_APN_SETTINGS_COULD_NOT_BE_FOUND:
            case ERROR_12900_REWARD_NOT_FOUND:
            case ERROR_12950_VOUCHER_NOT_FOUND:
            case ERROR_13000_TICKET_NOT_FOUND:
            case ERROR_13300_EVENT_COUNTER_COULD_NOT_BE_FOUND:
            case ERROR_13401_DE_ENROLLMENT_FAILED:
            case ERROR_13402_DE_ENROLLMENT_REASON_NOT_FOUND:
            case ERROR_13403_ENROLLED_PLAN_NOT_FOUND:
            case ERROR_13700_PREFERENCES_NOT_PERSISTED:
            case ERROR_14000_GROUP_NOT_FOUND:
            case ERROR_14100_GROUP_NICKNAME_COULD_NOT_BE_UPDATED:
            case ERROR_25013_REJECTION_FOR_FRAUD_OR_OTHER:
            case ERROR_25014_PAYMENT_REJECTED:
            case ERROR_25315_FAILURE_CONNECTION_BRAIN_TREE:
            case ERROR_25316_TIMEOUT_ISSUE:
            case ERROR_25317_BRAIN_TREE_UNAVAILABLE:
            case ERROR_26005_PAYMENT_SOURCE_BLACKLISTED:
            case ERROR_26020_REACHED_MAXIMUM_ALLOWED_PAYMENT_SOURCES_CREDIT_CARD:
            case ERROR_26021_REACHED_MAXIMUM_ALLOWED_PAYMENT_SOURCES_DIGITAL_PAYMENT:
            case ERROR_26124_MEDIA_TYPE_NOT_SUPPORTED:
            case ERROR_26200_INVALID_ENTRY:
            case ERROR_26202_NO_ADDRESS_INFO_FOUND_IN_REQUEST:
            case ERROR_26204_INVALID_MOBILE_NUMBER:
            case ERROR_26208_NON_STANDARD_COUNTRY_NAME_RECEIVED:
            case ERROR_26209_NON_STANDARD_PROVINCE_RECEIVED:
            case ERROR_26219_NON_EXISTING_ZIP_CODE:
            case ERROR_26221_PAYMENT_SOURCE_ATTACHED:
            case ERROR_26227_COULD_NOT_FIND:
            case ERROR_26228_HTTP_METHOD_NOT_SUPPORTED:
            case ERROR_26229_INVALID_USER_ID:
            case ERROR_26314_SOMETHING_WENT_WRONG_ADD_PAYMENT_SERVICE:
            case ERROR_26424_UNABLE_TO_REACH_PAYMENT_GATEWAY:
            case ERROR_30001_INVALID_ZIP_CODE:
                // Example: errorCode 10600 with errorBottom "m" yields the R.string.error title
                // and the body "m". With a null errorBottom the body stays null.
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error);
                bodyTop = errorBottom;
                break;
            // 10013 ignores errorBottom. Its body is always the fixed transaction_pending_error
            // resource, shown under the generic error title.
            case ERROR_10013_TMO_ACTIVATION_BLOCK:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.transaction_pending_error);
                break;
            // 10046 takes both texts from the error_10046 resources. Its title resource is also
            // reused by 20103 and 25200 below, so editing that string changes three dialogs.
            case ERROR_10046_BLOCK_UPGRADE_MIN_INACTIVE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_10046_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_10046_body);
                break;
            // 10047 and 10048 share the R.string.Important title with errorBottom as the body.
            // 20222 and 20223 further down produce the same pair through a separate case.
            case ERROR_10047_LINE_LOCK:
            case ERROR_10048_LINE_UNLOCK:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.Important);
                bodyTop = errorBottom;
                break;
            // 11047 uses the oops title and a fixed error_11047_body, ignoring errorBottom. The
            // 11022 values, by contrast, take the generic branch above.
            case ERROR_11047_TMO_ACTIVATION_BLOCK:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.oops);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_11047_body);
                break;
            // 20103 and 25200 borrow the error_10046_title resource but show the caller's
            // errorBottom rather than the 10046 body.
            case ERROR_20103_PROFILE_ERROR:
            case ERROR_25200_PAYMENT_DECLINE_ERROR:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_10046_title);
                bodyTop = errorBottom;
                break;
            // Produces exactly what the 10047/10048 case produces, so moving these labels into
            // that group would not change the output.
            case ERROR_20222_Device_locked:
            case ERROR_20223_Device_Unlocking:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.Important);
                bodyTop = errorBottom;
                break;
            // 20998 gives the same output as the large generic group and the default branch: the
            // error title with errorBottom as the body.
            case ERROR_20998_SCHEMA_VALIDATION_ERROR:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error);
                bodyTop = errorBottom;
                break;
            // 1111 uses the add_device_no_phone_number_title resource as its title and the
            // caller's errorBottom as the body.
            case ERROR_1111_ADD_DEVICE_ERROR:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.add_device_no_phone_number_title);
                bodyTop = errorBottom;
                break;
            case ERROR_2001_INVALID_PAYMENT_METHOD:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_2001_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_2001_body);
                break;
            case ERROR_3001_INVALID_USER_ID:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_3001_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_3001_body);
                break;
            case ERROR_5000_EXPIRED_TOKEN:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_5000_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_5000_body);
                break;
            case ERROR_30011_INCORRECT_INFORMATION_FOR_TRANSACTION:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_30011_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_30011_body);
                break;
            case ERROR_30012_TRANSACTION_IN_PROGRESS:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_30012_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_30012_body);
                break;
            // The title is fixed, while the body is built at run time from a resource and a value
            // held in CommonUIGlobalValues.
            case ERROR_90011_INACTIVE_NUMBER:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90011_title);
                String phoneNumber = CommonUIGlobalValues.getCustomerServicePhoneNumber();
                // The body is the error_90011_body text, one space, then the customer service
                // phone number. Example: a resource text "A" and a number "B" give "A B". If the
                // number is null, Java string concatenation inserts the text null.
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90011_body) + " " + phoneNumber;
                break;
            case ERROR_90013_NO_INTERNET_CONNECTION:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90013_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90013_body);
                break;
            case ERROR_90014_INVALID_SERVER_RESPONSE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90014_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90014_body);
                break;
            case ERROR_90015_SERVER_RESPONSE_FAILURE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90015_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90015_body);
                break;
            case ERROR_90020_NO_STORES_FOUND:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90020_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90020_body);
                break;
            case ERROR_90021_NO_STORES_RETRIEVED:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90021_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90021_body);
                break;
            case ERROR_90022_GPS_DISABLED:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90022_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90022_body);
                break;
            case ERROR_90025_NO_STASH:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90025_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90025_body);
                break;
            case ERROR_90030_UNKNOWN_TRANSACTION_STATUS:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90030_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90030_body);
                break;
            // 90035 pairs a fixed title with the caller's errorBottom. The same pattern is used by
            // 90104, 90110, 90320 and 90321.
            case ERROR_90035_GUEST_FLASH_MESSAGE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90035_title);
                bodyTop = errorBottom;
                break;
            case ERROR_90040_CONNECTION_FAILED:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90040_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90040_body);
                break;
            case ERROR_90050_INVALID_NAME_PASSWORD:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90050_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90050_body);
                break;
            case ERROR_90055_UNKNOWN_EMAIL:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90055_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90055_body);
                break;
            // Only a title is set here. bodyTop keeps the null written at the start of the method,
            // so a null body is passed on. 90120 and 90121 below do the same.
            case ERROR_90060_SSL_ERROR:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90060_title);
                break;
            case ERROR_90070_DE_ENROLL_WARNING:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90070_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90070_body);
                break;
            case ERROR_90080_DEVICE_INVALID:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90080_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90080_body);
                break;
            case ERROR_90081_GROUP_INVALID:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90081_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90081_body);
                break;
            case ERROR_90082_NO_LINES_ASSOCIATED_WITH_CURRENT_GROUP_ID:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90082_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90082_body);
                break;
            case ERROR_90090_ACCOUNT_HAS_NO_DEVICES:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90090_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90090_body);
                break;
            case ERROR_90091_ACCOUNT_HAS_NO_DEVICES_NO_ADD:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90091_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90091_body);
                break;
            case ERROR_90095_NO_GOOGLE_PLAY_SERVICE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90095_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90095_body);
                break;
            case ERROR_90100_LOGIN_WARNING_DIALOG:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90100_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90100_body);
                break;
            case ERROR_90104_CHANNEL_ID_DISPLAY:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90104_title);
                bodyTop = errorBottom;
                break;
            case ERROR_90110_DEVICE_NOT_FOUND:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90110_title);
                bodyTop = errorBottom;
                break;
            case ERROR_90120_FETCH_BALANCE_OR_USAGE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90120_title);
                break;
            // The title comes from bi_usage_error rather than an error_9xxxx resource, and no body
            // is set, so bodyTop stays null.
            case ERROR_90121_FETCH_USAGE_ERROR:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.bi_usage_error);
                break;
            case ERROR_90130_PLANS_NOT_AVAILABLE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90130_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90130_body);
                break;
            case ERROR_90200_ACCOUNT_INFO_NOT_AVIALABLE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90200_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90200_body);
                break;
            case ERROR_90210_UNUSED:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90210_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90210_body);
                break;
            // 90230 has fixed title and body resources, unlike 90220 near the top of the switch,
            // which takes its body from the caller.
            case ERROR_90230_BYOD_NOT_ELIGIBLE2:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90230_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90230_body);
                break;
            case ERROR_90240_ESN_IMEIMEID_INCOMPATIBLE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90240_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90240_body);
                break;
            case ERROR_90250_MIN_NUMBER_DOES_NOT_MATCH:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90250_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90250_body);
                break;
            case ERROR_90260_DEVICE_CANNOT_BE_ACTIVATED:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90260_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90260_body);
                break;
            case ERROR_90270_ESN_MISMATCH:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90270_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90270_body);
                break;
            case ERROR_90275_MIN_MISMATCH:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90275_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90275_body);
                break;
            case ERROR_90280_MIN_NOT_FOUND:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90280_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90280_body);
                break;
            case ERROR_90290_NO_GROUPS_AVAILABLE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90290_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90290_body);
                break;
            case ERROR_90295_NOT_QUALIFIED:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90295_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90295_body);
                break;
            case ERROR_90297_NOT_ELIGIBLE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90297_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90297_body);
                break;
            case ERROR_90300_INVALID_NOTIFICATION:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90300_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90300_body);
                break;
            case ERROR_90310_NO_PERMISSION:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90310_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90310_body);
                break;
            // 90320 and 90321 show the caller's errorBottom as the body under their own title
            // resources.
            case ERROR_90320_CHANNEL_ID_WORK_AROUND:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90320_title);
                bodyTop = errorBottom;
                break;
            case ERROR_90321_SMART_LOCK_DISABLE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90321_title);
                bodyTop = errorBottom;
                break;
            case ERROR_90330_WRONG_ADDRESSENTERED:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90330_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90330_body);
                break;
            case ERROR_90340_UPGRADE_TRANSACTION_NOT_ALLOWED:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90340_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90340_body);
                break;
            case ERROR_90350_CANNOT_ADD_ESN_GROUP:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90350_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90350_body);
                break;
            case ERROR_90360_BRAND_MISMATCH:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90360_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90360_body);
                break;
            case ERROR_90370_LOGGED_IN_AS_WRONG_USER:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90370_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90370_body);
                break;
            case ERROR_90380_IN_PROCESS_ACTIVATION:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90380_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90380_body);
                break;
            case ERROR_90390_PIN_ALREADY_USED_ACTIVATION:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90390_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90390_body);
                break;
            case ERROR_90400_LOGIN_REQUIRED:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90400_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90400_body);
                break;
            case ERROR_90410_UP_NAVIGATION_MESSAGE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90410_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90410_body);
                break;
            case ERROR_90420_TO_DASHBOARD:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90420_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90420_body);
                break;
            case ERROR_90430_TO_DASHBOARD_WITH_PIN:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90430_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90430_body);
                break;
            case ERROR_90440_LOGIN_TO_DASHBOARD:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90440_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90440_body);
                break;
            case ERROR_90450_LOGIN_TO_DASHBOARD_WITH_PIN:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90450_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90450_body);
                break;
            case ERROR_90460_CREATE_LOGIN_TO_DASHBOARD:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90460_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90460_body);
                break;
            case ERROR_90470_CREATE_LOGIN_TO_DASHBOARD_WITH_PIN:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90470_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90470_body);
                break;
            case ERROR_90480_LINKED_TO_OTHER_ACCOUNT:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90480_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90480_body);
                break;
            case ERROR_90490_LINKED_TO_OTHER_GROUP:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90490_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90490_body);
                break;
            case ERROR_90500_OVER_DEVICE_LIMIT:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90500_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90500_body);
                break;
            case ERROR_90510_UNABLE_TO_LOGIN:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90510_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90510_body);
                break;
            case ERROR_90520_ACTIVATION_REQUIQRED:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90520_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90520_body);
                break;
            case ERROR_90530_MIN_MISMATCH:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90530_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90530_body);
                break;
            case ERROR_90540_UNABLE_TO_ADD_DEVICE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90540_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90540_body);
                break;
            case ERROR_90550_DEVICE_IN_OTHER_ACCOUNT:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90550_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90550_body);
                break;
            case ERROR_90560_ONLY_ACITVE_RENEWED:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90560_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90560_body);
                break;
            case ERROR_90570_DEVICE_STATUS_PROHIBITED:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90570_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90570_body);
                break;
            case ERROR_90580_PENDING_TRANSACTION_PAY_REUP:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90580_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90580_body);
                break;
            case ERROR_90590_AUTOREFILL_CARD_CANNOT_BE_DELETED:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90590_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90590_body);
                break;
            case ERROR_90610_OOPS_TRANSACTION_INVALID_SERVER_RESPONSE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90610_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90610_body);
                break;
            case ERROR_90620_ACTIVATE_DEVICE_TO_ENJOY_REWARDS:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90620_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90620_body);
                break;
            case ERROR_90630_NO_LRP_PLANS_FOR_SELECTED_DEVICE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90630_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90630_body);
                break;
            case ERROR_90640_ACCOUNT_NOT_ELIGIBLE_FOR_LRP:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90640_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90640_body);
                break;
            // These cases come after 90640 in the switch. Case order does not affect which branch
            // runs, because each label is a distinct value.
            case ERROR_90635_NO_SAVED_CREDIT_CARDS:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90635_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90635_body);
                break;
            case ERROR_90636_NO_SAVED_PAYPAL_ACCOUNTS:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90636_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90636_body);
                break;
            case ERROR_90637_NO_SAVED_VENMO_ACCOUNTS:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90637_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90637_body);
                break;
            case ERROR_90638_NO_SAVED_PAYMENT_METHODS:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90638_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90638_body);
                break;
            case ERROR_90650_NO_MATCHING_TW_PLAN:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90650_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90650_body);
                break;
            // Any code without a label above gets the generic error title and errorBottom as the
            // body. That covers constants declared here but not listed (for example 10011, 10904,
            // 12600, 13500, 99999) and any integer not declared at all. Example: errorCode 12345
            // with errorBottom "m" gives R.string.error and "m".
            default:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error);
                bodyTop = errorBottom;
                break;
        }
    }

    /**
     * Closes the dialog while it is still visible, then lets the base class finish its own view
     * teardown.
     */
    @Override
    public void onDestroyView() {
        // dialog is not declared in this file, so it comes from the superclass. The null check
        // covers an instance whose dialog was never created, and isShowing skips one that is
        // already dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Called after the dismiss, so the base class tears down its view only once the dialog is
        // closed.
        super.onDestroyView();
    }
}
