/*
 * Routes pass through one channel and reach the listener in the order they were sent.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.handlers

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Carries routes from a view model to its activity: navigateTo queues a route, and once
 * observeRouteUpdate has run, the activity's listener handles each route on the main thread while
 * the activity lives.
 */
open class RouteManager(private val activity: ComponentActivity, private val listener: IRouteListener) {
    /**
     * Unlimited capacity means trySend does not fail for lack of room, and routes sent before
     * observeRouteUpdate starts wait in the channel.
     */
    private val routes = Channel<NavigatorDest>(Channel.UNLIMITED)

    fun navigateTo(to: NavigatorDest) {
        routes.trySend(to)
    }

    /**
     * Call this once: a second loop would split the routes between the two loops, since a channel
     * hands each element to only one receiver.
     */
    fun observeRouteUpdate() {
        activity.lifecycleScope.launch {
            for (route in routes) {
                listener.onRoute(route)
            }
        }
    }
}
