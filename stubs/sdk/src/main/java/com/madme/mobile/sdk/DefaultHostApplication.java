// Stand-in for the MadMe SDK (push messaging): what the host app supplies to MadmeService.
package com.madme.mobile.sdk;

import java.util.HashMap;
import java.util.Map;

public class DefaultHostApplication {
    /** The app's ids for this user, for the MadMe service (none here); none by default. */
    public Map<String, String> onSupplyClientIds() {
        return new HashMap<>();
    }

    /** Asks the app to register its push token (MadmeService.registerPushToken). */
    public void onExistingPushTokenRequired() {
    }
}
