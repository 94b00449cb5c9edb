package com.selnonia.generic.myaccountcommonui.urban;

import android.content.Context;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.Autopilot;

/**
 * The push service's configuration for UAirship.takeOff: the app's key and secret, development
 * mode.
 */
public class UrbanAirshipAutoPilot extends Autopilot {

    static final String APP_KEY = "SelnoniaMyAccountAppKy";
    static final String APP_SECRET = "SelnoniaMyAccountSecrt";

    @Override
    public AirshipConfigOptions createAirshipConfigOptions(Context context) {
        return new AirshipConfigOptions.Builder()
                .setAppKey(APP_KEY)
                .setAppSecret(APP_SECRET)
                .setInProduction(false)
                .build();
    }
}
