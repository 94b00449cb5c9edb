/*
 * Adds nothing to RouteManager; built from an activity and its route listener.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.handlers

import androidx.activity.ComponentActivity

class DeviceTypeActivateRouteManager(activity: ComponentActivity, listener: IRouteListener) : RouteManager(activity, listener)
