package com.selnonia.generic.myaccountcommonui.urban;

import com.urbanairship.Autopilot;

/**
 * The app's hook into the push service's start (UAirship.takeOff): the push SDK here takes no
 * key or secret, so its default options stand.
 */
public class UrbanAirshipAutoPilot extends Autopilot {
}
