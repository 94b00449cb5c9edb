/*
 * Holds a line's data-gifting banner state. The banner is shown only while the message flag and
 * shouldDisplay are both true, so closing it means copying with shouldDisplay = false. The
 * secondary message joins the non-empty parts with "! ": sender "S" and amount "2GB" give "S!
 * 2GB", and an empty sender gives just "2GB".
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models

/**
 * The data-gifting banner of a line: who gifted and how much, from the balance reply's gifting
 * message. The banner shows while the message is on screen and the user has not closed it.
 */
data class DataGiftingInfo(
    val dataGiftingMessageOnScreen: Boolean = false,
    val dataGiftingSender: String = "",
    val dataGiftingAmount: String = "",
    val shouldDisplay: Boolean = true,
) {
    /**
     * The defaults give false, because the message flag starts false, so a new instance hides the
     * banner.
     */
    val dataGiftingFlag: Boolean get() = dataGiftingMessageOnScreen && shouldDisplay

    /** The gifting message as the balance reply gave it: the sender, then the amount. */
    val dataGiftingSecondaryMsg: String
        get() = listOf(dataGiftingSender, dataGiftingAmount).filter { it.isNotEmpty() }.joinToString("! ")
}
