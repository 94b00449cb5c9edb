package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

// Define a data class for each quick action button
data class QuickAction(
    val icon: Int,
    val label: String,
    val accessibilityLabel : String = label,
    val onClick: () -> Unit
)
