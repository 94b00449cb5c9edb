/*
 * A plain class, not a data class, so two destinations with equal fields are still unequal.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.handlers

/**
 * A destination: the route name and one extra value (the screen to come back to, or a URL).
 */
class NavigatorDest(destination: String, previousScreen: String = "") {
    val route: String = destination
    val extraData: String = previousScreen
}
