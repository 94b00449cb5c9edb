// Stand-in for the MadMe SDK (push messaging): no MadMe service here; keeps the push token the app hands it.
package com.madme.mobile.sdk;

public class MadmeService {
    private static DefaultHostApplication hostApplication;
    private static String pushToken;

    private MadmeService() {
    }

    public static synchronized void setHostApplication(DefaultHostApplication host) {
        hostApplication = host;
    }

    public static synchronized void registerPushToken(String token) {
        pushToken = token;
    }

    /** Asks the host app for its push token while none is registered. */
    public static void update() {
        DefaultHostApplication host;
        synchronized (MadmeService.class) {
            host = pushToken == null ? hostApplication : null;
        }
        if (host != null) {
            host.onExistingPushTokenRequired();
        }
    }
}
