/*
 * Reads the account API host, as host and port with no scheme, from a Java system property each
 * time it is asked.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import android.content.Context;

/**
 * The host of the account API, without scheme ("host:port"); every REST URL of the app is built from
 * it (RestfulURL, EnvConfig, ForgeRock, Welrorel). The host is the setting "myaccount.api.host" (a Java
 * system property), which the start command and the tests set to the account-API stand-in on this
 * machine, e.g. "127.0.0.1:43117".
 */
public class GlobalRestRequestValues {
    public static final String API_HOST_SETTING = "myaccount.api.host";

    public static String getProductionUrlV2(Context context) {
        // The context is not read; the property is looked up on every call, so a later change
        // applies at once.
        return System.getProperty(API_HOST_SETTING, "");
    }

    /** There is one environment: the test host is the same host. */
    public static String getSitUrl(Context context) {
        return getProductionUrlV2(context);
    }
}
