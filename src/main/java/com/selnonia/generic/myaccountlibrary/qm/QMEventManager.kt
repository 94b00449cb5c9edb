/*
 * Both calls only write one info line to the device log under the tag QMEventManager; nothing is
 * sent, stored or returned.
 */
package com.selnonia.generic.myaccountlibrary.qm

import android.util.Log

/**
 * Reports errors and events of the purchase flows to the session analytics. No analytics service
 * is linked into this build: the reports go to the device log.
 */
object QMEventManager {
    private const val TAG = "QMEventManager"

    fun sendError(error: String, accountId: String?, isApiError: Boolean) {
        // A null accountId is printed as the text null.
        Log.i(TAG, "error $error account $accountId api $isApiError")
    }

    fun sendEventData(event: String, attribute: String, value: String?) {
        Log.i(TAG, "event $event $attribute=$value")
    }
}
