/*
 * Immutable plan-change prompt text: two headers, bullet points and a button label, all empty by
 * default.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models

data class STChangePlanData(
    val header1: String = "",
    val header2: String = "",
    val bulletPoints: List<String> = emptyList(),
    val textButton: String = "",
)
