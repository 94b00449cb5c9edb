package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.renewwithpin

/** Details of the plan applied after a successful redemption. */
data class RedeemedPlan(
    val planName: String,
    val durationDays: String,
    /** Talk value, or null when absent. */
    val talkValue: String? = null,
    /** Text value, or null when absent. */
    val textValue: String? = null,
    /** Data value, or null when absent. */
    val dataValue: String? = null,
)
