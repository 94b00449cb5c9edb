/*
 * Each event becomes one log line through SelnoniaLogger.writeLog. The line carries the class name
 * as tag, the event name, and the property as "name=value" or an empty string.
 */
package com.selnonia.generic.myaccountcommonui.urban;

import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;

/**
 * Custom events for the push service's audience (what the user did, and when the default line's
 * service ends). The push SDK here has no event API, so each event goes to the app's log.
 */
public class AirshipCustomEvents {

    public static void createCustomEvent(String eventName) {
        createCustomEvent(eventName, null, null);
    }

    public static void createCustomEvent(String eventName, String propertyName, String propertyValue) {
        SelnoniaLogger.writeLog(AirshipCustomEvents.class.getSimpleName(), "createCustomEvent", eventName,
                propertyName == null ? "" : propertyName + "=" + propertyValue);
    }

    /** The default line's service end date and days left. */
    public static void createAirshipEventDevice(Device device) {
        // Logs two events under one name, one per property. device must be non-null.
        createCustomEvent("Service_End_Date", "DAYS_REMAINING", device.getDaysRemaining());
        createCustomEvent("Service_End_Date", "LAST_DAY_SERVICE", device.getLastDayService());
    }
}
