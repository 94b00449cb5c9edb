// Stand-in for the Airship (Urban Airship) SDK (push): the app's hook into Airship's start.
package com.urbanairship;

import android.content.Context;

public abstract class Autopilot {
    /** The options the app starts Airship with. */
    public AirshipConfigOptions createAirshipConfigOptions(Context context) {
        return new AirshipConfigOptions.Builder().build();
    }

    /** Called by UAirship.takeOff once Airship is ready. */
    public void onAirshipReady(UAirship airship) {
    }
}
