/*
 * Holds one process-wide Protection object and turns it into a token on request. MyApplication
 * sets it during startup, and any caller can then ask for a token.
 */
package com.selnonia.generic.myaccountcommonlib.security;

import com.welrorel.protection.android.Protection;

public class WelrorelUtilities {

    /**
     * Static and shared by all callers; it stays null until setProtection runs.
     */
    private static Protection protection;

    public static void setProtection(Protection p) {
        protection = p;
    }

    /**
     * Returns null both when no Protection was set and when the token call throws, so callers
     * can't tell these cases apart.
     */
    public static String getWelrorelToken() {
        try {
            if (protection != null) {
                return protection.blockingGetToken();
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
