package com.selnonia.generic.myaccountlibrary.restrequest;

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;

/**
 * The account API's endpoints by id. A URL is "https://" + the API host (GlobalRestRequestValues)
 * + the endpoint's path; %s marks the values the caller fills in with String.format, in order.
 */
public class RestfulURL {
    public static final int OAUTH_TOKEN = 100;
    public static final int ACCOUNT_STATUS = 101;
    public static final int PASSWORD_RESET = 102;
    public static final int OTP_SEND = 103;
    public static final int OTP_VALIDATE = 104;
    public static final int MFA_QUALIFIED_LINES = 105;
    public static final int BIOMETRIC_STATUS = 106;
    public static final int NOTIFICATION_PREFERENCES = 107;
    public static final int RESOURCE_MANAGEMENT = 108;
    public static final int ACCOUNT_DETAILS = 110;
    public static final int ADD_DEVICE = 111;
    public static final int DELETE_DEVICE = 112;
    public static final int RETRIEVE_PAYMENT_METHODS = 113;
    public static final int DEFAULT_DEVICE = 114;
    public static final int VALIDATE_DEVICE = 115;
    public static final int OTA_PENDING = 116;
    public static final int UBI_BALANCE = 117;
    public static final int ILD_BALANCE = 118;
    public static final int RESERVED_PINS = 119;
    public static final int RESERVED_PIN_TO_TOP = 120;
    public static final int PLAN_LIST = 121;
    public static final int RENEWAL_INQUIRY = 122;
    public static final int ZIP_CODE_FEES = 123;
    public static final int MARKETING_SEGMENTS = 124;
    public static final int FCC_LABELS = 125;
    public static final int SCRIPTS = 126;
    public static final int SERVICE_ALERT = 127;
    public static final int VALIDATE_PROMOTIONS = 128;
    public static final int SERVICE_QUALIFICATION = 129;
    public static final int SERVICE_QUALIFICATION_BYOP = 130;
    public static final int PHONE_REGISTER = 131;
    public static final int PRODUCT_ORDER_ESTIMATE = 132;
    public static final int PRODUCT_ORDER = 133;
    public static final int VALIDATE_EMAIL = 134;
    public static final int SERVICE_ORDER = 135;
    public static final int DE_ENROLL = 136;
    public static final int REWARD_TOKEN = 137;
    public static final int PAYMENT_CLIENT_TOKEN = 138;
    public static final int CREATE_ACCOUNT = 139;

    public static String getUrl(int id, String brand) {
        return "https://" + GlobalRestRequestValues.getProductionUrlV2(GlobalLibraryValues.getAppContext()) + getPath(id);
    }

    private static String getPath(int id) {
        switch (id) {
            case OAUTH_TOKEN: return "/oauth/token";
            case ACCOUNT_STATUS: return "/api/customer-mgmt/account-status";
            case PASSWORD_RESET: return "/api/customer-mgmt/password-reset";
            case OTP_SEND: return "/api/customer-mgmt/otp/send";
            case OTP_VALIDATE: return "/api/customer-mgmt/otp/validate";
            case MFA_QUALIFIED_LINES: return "/api/customer-mgmt/accounts/%s/mfa-lines";
            case BIOMETRIC_STATUS: return "/api/customer-mgmt/accounts/%s/biometric";
            case NOTIFICATION_PREFERENCES: return "/api/customer-mgmt/accounts/%s/notification-preferences";
            case RESOURCE_MANAGEMENT: return "/api/resource-mgmt/resources/%s";
            case ACCOUNT_DETAILS: return "/api/customer-mgmt/accounts/%s";
            case ADD_DEVICE: return "/api/customer-mgmt/accounts/%s/devices";
            case DELETE_DEVICE: return "/api/customer-mgmt/accounts/%s/devices/remove";
            case RETRIEVE_PAYMENT_METHODS: return "/api/payment-mgmt/accounts/%s/payment-methods";
            case DEFAULT_DEVICE: return "/api/customer-mgmt/accounts/%s/default-device";
            case VALIDATE_DEVICE: return "/api/device-mgmt/validate-device";
            case OTA_PENDING: return "/api/device-mgmt/devices/%s/ota-pending";
            case UBI_BALANCE: return "/api/balance-mgmt/accounts/%s/devices/%s/balance";
            case ILD_BALANCE: return "/api/balance-mgmt/accounts/%s/devices/%s/ild-balance";
            case RESERVED_PINS: return "/api/balance-mgmt/devices/%s/reserved-pins";
            case RESERVED_PIN_TO_TOP: return "/api/balance-mgmt/devices/%s/reserved-pins/top";
            case PLAN_LIST: return "/api/catalog/plans?min=%s&esn=%s&partNumber=%s";
            case RENEWAL_INQUIRY: return "/api/order-mgmt/renewal-inquiry?category=%s&id=%s&zipCode=%s&allPlans=%s";
            case ZIP_CODE_FEES: return "/api/catalog/fees-by-location";
            case MARKETING_SEGMENTS: return "/api/catalog/marketing-segments?zipCode=%s";
            case FCC_LABELS: return "/api/catalog/fcc-labels?partNumber=%s";
            case SCRIPTS: return "/api/content/scripts?ids=%s&language=%s";
            case SERVICE_ALERT: return "/api/order-mgmt/service-alert";
            case VALIDATE_PROMOTIONS: return "/api/order-mgmt/promotions/validate";
            case SERVICE_QUALIFICATION: return "/api/service-qualification";
            case SERVICE_QUALIFICATION_BYOP: return "/api/service-qualification/byop";
            case PHONE_REGISTER: return "/api/device-mgmt/byop-register";
            case PRODUCT_ORDER_ESTIMATE: return "/api/order-mgmt/product-order/estimate";
            case PRODUCT_ORDER: return "/api/order-mgmt/product-order";
            case VALIDATE_EMAIL: return "/api/customer-mgmt/validate-email";
            case SERVICE_ORDER: return "/api/order-mgmt/service-order";
            case DE_ENROLL: return "/api/order-mgmt/billing-accounts/%s/de-enroll";
            case REWARD_TOKEN: return "/api/loyalty/accounts/%s/reward-token";
            case PAYMENT_CLIENT_TOKEN: return "/api/payment-mgmt/accounts/%s/client-token";
            case CREATE_ACCOUNT: return "/api/customer-mgmt/accounts";
            default: throw new IllegalArgumentException("No endpoint " + id);
        }
    }
}
