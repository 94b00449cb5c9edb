package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

/**
 * Equality compares both resource IDs and the action, so two items with the same title but
 * different actions differ.
 */
data class SupportItem(
    val titleResId: Int,         // String resource ID for the title
    val supportIcon: Int,         // Drawable resource ID for the icon
    val action: SupportAction     // The specific action to be performed
)
