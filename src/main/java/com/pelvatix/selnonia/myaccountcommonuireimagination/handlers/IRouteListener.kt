/*
 * onRoute receives the destination, route name and extra value together.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.handlers

/** The activity's handling of a route raised by its view models. */
interface IRouteListener {
    fun onRoute(route: NavigatorDest)
}
