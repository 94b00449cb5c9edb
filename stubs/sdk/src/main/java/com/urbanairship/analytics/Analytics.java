// Stand-in for the Airship (Urban Airship) SDK (push analytics): there is no analytics service to report to.
package com.urbanairship.analytics;

public class Analytics {
    /**
     * Nothing is recorded, unlike Airship, which tracks the screen.
     */
    public void trackScreen(String screen) {
    }
}
