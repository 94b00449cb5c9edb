/*
 * Holds one nullable result code in a singleton, so every injection point sees the last value set.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data.models

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NavigationState @Inject constructor() {
    var resultCode: Int? = null
        private set

    fun setTransactionCompletedFlow(result: Int?) {
        resultCode = result
    }
}
