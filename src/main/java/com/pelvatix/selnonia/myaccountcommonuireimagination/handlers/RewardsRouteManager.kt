/*
 * Adds nothing to RouteManager; takes an activity and its route listener.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.handlers

import androidx.activity.ComponentActivity

class RewardsRouteManager(activity: ComponentActivity, listener: IRouteListener) : RouteManager(activity, listener)
