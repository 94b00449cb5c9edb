/*
 * One StateFlow holds the current destination. navigate replaces it, reset returns it to the empty
 * route, and collectors receive each change.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.handlers

import dagger.hilt.android.scopes.ActivityScoped
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The screen's destination inside its Compose navigation host (MasterNavigator follows it). One per
 * activity, shared by the activity and its view models.
 */
@ActivityScoped
class GeneralNavigator @Inject constructor() {
    /**
     * Starts on the empty route. Because NavigatorDest has no equals, each new destination object
     * is emitted even when its route repeats.
     */
    private val _composeView = MutableStateFlow(NavigatorDest(""))
    val composeView: StateFlow<NavigatorDest> = _composeView

    fun navigate(to: NavigatorDest) {
        _composeView.value = to
    }

    fun reset() {
        _composeView.value = NavigatorDest("")
    }
}
