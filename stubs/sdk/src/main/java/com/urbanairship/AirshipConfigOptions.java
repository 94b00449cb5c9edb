// Stand-in for the Airship (Urban Airship) SDK (push): the options that UAirship.takeOff starts with.
package com.urbanairship;

public class AirshipConfigOptions {
    private AirshipConfigOptions() {
    }

    public static class Builder {
        public AirshipConfigOptions build() {
            return new AirshipConfigOptions();
        }
    }
}
