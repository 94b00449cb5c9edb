/*
 * Cache lifetimes in milliseconds, built from RoboSpice's DurationInMillis units and boxed as
 * Long; for example, 5 * ONE_MINUTE is 300000 ms.
 */
package com.selnonia.generic.myaccountlibrary.restcommon;

import com.octo.android.robospice.persistence.DurationInMillis;

/**
 * How long cached service responses stay valid, in milliseconds.
 */
public class RestConstants {
    public static final Long ACCOUNT_DETAILS_CACHE_DURATION = 5 * DurationInMillis.ONE_MINUTE;
    public static final Long RENEWAL_INQUIRY_REQUEST_CACHE_DURATION = 5 * DurationInMillis.ONE_MINUTE;
    public static final Long VALIDATED_DEVICE_CACHE_DURATION = 5 * DurationInMillis.ONE_MINUTE;
    public static final Long OTA_CACHE_DURATION = 5 * DurationInMillis.ONE_MINUTE;
    /**
     * The two token entries last ten and thirty minutes, which is 600000 and 1800000 ms.
     */
    public static final Long AUGEO_TOKEN_CACHE_DURATION = 10 * DurationInMillis.ONE_MINUTE;
    public static final Long BRAINTREE_TOKEN_CACHE_DURATION = 30 * DurationInMillis.ONE_MINUTE;
    /**
     * The last two entries last one hour, 3600000 ms, the longest lifetime here.
     */
    public static final Long PLANS_CACHE_DURATION = DurationInMillis.ONE_HOUR;
    public static final Long AWSREQUEST_CACHE_DURATION = DurationInMillis.ONE_HOUR;
}
