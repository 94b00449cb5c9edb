package com.selnonia.generic.myaccountcommonui;

/**
 * Constants of the common UI library.
 */
public class ConstantsUILib {

    /** Name of the notification channel for service and balance notices (shown in the system settings). */
    public static final String SERVICE_ENDING_CHANNEL_ID = "Service and balance alerts";
}
