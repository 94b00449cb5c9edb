// Stand-in for the Airship (Urban Airship) SDK (push): there is no push service here.
package com.urbanairship.push;

public class PushManager {
    /** The push service's token for this device; null, as there is no push service. */
    public String getPushToken() {
        return null;
    }

    /** Nothing to switch: no notifications arrive from a push service here. */
    public void setUserNotificationsEnabled(boolean enabled) {
    }
}
