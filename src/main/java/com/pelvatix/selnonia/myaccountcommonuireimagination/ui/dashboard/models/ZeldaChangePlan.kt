/*
 * Holds change-plan panel text: two headers, bullet points, a button label and tooltips, with a
 * flag, false by default, for showing the button box.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models

data class ZeldaChangePlan(
    val header1: String = "",
    val header2: String = "",
    val bulletPoints: List<String> = emptyList(),
    val textButton: String = "",
    val toolTipList: List<String> = emptyList(),
    val shouldShowTextButtonBox: Boolean = false,
)
