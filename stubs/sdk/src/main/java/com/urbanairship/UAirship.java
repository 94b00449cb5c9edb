// Stand-in for the Airship (Urban Airship) SDK (push): no push service here; hands out the push manager, analytics and channel.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.analytics.Analytics;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.push.PushManager;

public class UAirship {
    private static UAirship instance;
    private final PushManager pushManager = new PushManager();
    private final Analytics analytics = new Analytics();
    private final AirshipChannel channel = new AirshipChannel();

    private UAirship() {
    }

    /**
     * options is ignored in this stub, while Airship starts with them. A second takeOff here
     * replaces the instance, whereas Airship rejects it.
     */
    public static void takeOff(Application application, AirshipConfigOptions options, Autopilot autopilot) {
        UAirship airship;
        synchronized (UAirship.class) {
            instance = new UAirship();
            airship = instance;
        }
        if (autopilot != null) {
            autopilot.onAirshipReady(airship);
        }
    }

    public static synchronized UAirship shared() {
        if (instance == null) {
            throw new IllegalStateException("UAirship.takeOff was not called");
        }
        return instance;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public AirshipChannel getChannel() {
        return channel;
    }
}
