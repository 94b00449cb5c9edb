/*
 * Models an estimate line's taxes. TaxType pairs each kind with its one-letter code. TaxLineItem
 * values are collected into a TaxGroup alongside that group's formatted total and zip code.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models

/**
 * The two kinds of taxes of an estimate's line, by the tax item's taxSurchargeInd: T for the
 * mandatory taxes and fees, S for the other fees and surcharges.
 */
enum class TaxType(val type: String) {
    /**
     * The code is held in type. Comparisons against an item's indicator must use type, not the
     * enum name.
     */
    MANDATORY("T"),
    /**
     * This entry's code is "S", while its name is OTHER.
     */
    OTHER("S"),
}

/** One tax, fee or discount of a line: its description and formatted amount. */
data class TaxLineItem(
    val description: String = "",
    val amount: String = "",
)

/** A line's taxes of one kind: their formatted total, the zip code they are for, and each item. */
data class TaxGroup(
    val totalAmount: String = "",
    val zipCode: String = "",
    val taxLineItems: List<TaxLineItem> = emptyList(),
)
