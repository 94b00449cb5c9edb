/*
 * Holds display values for one usage entry, with the amounts kept as strings beside a numeric
 * progress value.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models

data class UBIData(
    var type: String = "",
    var title: String = "",
    var usedData:String = "",
    var totalData:String = "",
    var progressValue: Float = 0f,
    var isProgressBar: Boolean = false,
    val caryOverData:String = "",
    var formatStyle:String = ""
)
