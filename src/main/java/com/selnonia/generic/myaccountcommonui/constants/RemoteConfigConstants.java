/*
 * Holds the key names used to look up remote configuration values, plus the default cache
 * expiration. The keys are public string constants read by other classes.
 */
package com.selnonia.generic.myaccountcommonui.constants;

import java.util.concurrent.TimeUnit;

public class RemoteConfigConstants {
    public static final String REMOTE_CONFIG_VERSION_NUMBER = "remote_config_version_number";
    public static final String SYSTEM_PARAMETERS = "system_parameters";
    public static final String SCRIPTS = "scripts";
    public static final String SCRIPTS_CHANGE_PLAN_PROMO = "dashboard_plan_promo";
    public static final String SCRIPTS_ZELDA = "scripts_zelda";
    public static final String DYNAMIC_VALIDATION = "dynamic_validation";
    public static final String APPLICATION_URLS = "application_urls";
    public static final String APPLICATION_CONTACT_NUMBERS = "application_contact_numbers";
    public static final String ANDROID_VERSION = "android_versions";
    public static final String MYACCOUNT_LOGGING = "loggingInfo";
    public static final String DATA_USAGE_ALERT_PLAN_PART_NUMBERS = "data_usage_alert_plan_part_numbers";
    public static final String ANDROID_FEATURE_ENABLES = "android_feature_enables";

    /**
     * One hour converted to seconds, which is 3600. The field is not final, so any class can
     * reassign it at runtime.
     */
    public static long DEFAULT_CACHE_EXPIRATION_DURATION = TimeUnit.HOURS.toSeconds(1L);
    /**
     * Unlike most nearby constants, this key's string differs from its constant name, so look keys
     * up by constant, not by the name text.
     */
    public static final String ENABLE_APP_PIE_ENCRYPTION = "android_pie_encryption_throttle";
    public static final String ANDROID_OCTOPUS_KEYS_DICT = "android_octopus_keys_dict";
    public static final String SECURITY_INFO = "security_info";
    public static final String ANDROID_LEGAL_DISCLAIMER="android_legal_disclaimer";

    public static final String QM_LEGAL_DISCLAIMER = "android_qm_legal_disclaimer";
    public static final String QUANTUM_METRICS_CONFIG="quantum_metrics_config";
    public static final String DISABLED_UPGRADE_PLAN_PART_NUMBERS = "disabled_upgrade_plan_part_numbers";
}
