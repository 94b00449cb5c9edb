/*
 * Receives the result bundle for a Pega offer action and sets the dashboard view model's
 * offer-availability flag from whether that bundle holds an offer.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

import com.selnonia.generic.myaccountlibrary.pega.PegaAccountOfferList

class PegaRejectOfferReceiver(
    private val offerAction: String,
    private val model: DashboardViewModel,
    handler: Handler?
) : ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, data: Bundle?) {
        // The result code is ignored, and a null bundle leaves the flag unchanged.
        if (data != null) {
            val offer: PegaAccountOfferList.PegaOffer? = data.getParcelable("ResponsePegaOffer")
            // Both known action strings set the flag the same way; any other action never touches
            // it.
            if (offerAction == "Action_Reject_Pega_Offer") {
                model._isPegaOfferAvailable.value = offer != null
            } else if (offerAction == "Action_Click_Pega_Offer") {
                model._isPegaOfferAvailable.value = offer != null
            }
        }
    }
}
