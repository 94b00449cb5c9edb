/*
 * A mutable holder for a one-click offer's display state: a show flag, a title, content and
 * outcome status, the isTrail flag and the library Offer it came from.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models

import com.selnonia.generic.myaccountlibrary.pega.Offer

/**
 * The text fields accept null but default to empty strings, while pegaOffer defaults to null.
 */
data class PegaOneClickOffer(var showPegaOneClickOffer: Boolean = false,
                             var pegaOneClickOfferTitle: String? = "",
                             var pegaOneClickOfferContent: String? = "",
                             var outcomeStatus: String? ="",
                             var isTrail: Boolean = false,
                             var pegaOffer: Offer? = null)
