/*
 * Holds one plan's payment breakdown as a single value object, with amounts stored as strings that
 * default to "0.0", Boolean flags such as hasDiscount and hasSalesTax alongside them, taxes and
 * fees split into two TaxGroup values, and discounts also listed as TaxLineItem entries.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models

/**
 * Every property has a default, so PaymentDetailsModel() builds a blank model. planName is the
 * only var, so it alone can be reassigned after construction. autoRefillDiscount is the only
 * nullable amount.
 */
data class PaymentDetailsModel(
    val planPrice: String = "0.0",
    val discount: String = "0.0",
    val totalTax: String = "0.0",
    var planName: String = "",
    val nickName: String = "",
    val salesTax: String = "0.0",
    val isZeldaPlan: Boolean =  false,
    val hasDiscount: Boolean = false,
    val hasTotalTax: Boolean = false,
    val hasSalesTax: Boolean = false,
    val planPartNumber: String = "",
    val planPartClassNumber: String = "",
    val productSerialNumber:String = "",
    val planNameContentDescription:String = "",
    val hasTotalDiscount:Boolean= false,
    val autoRefillDiscount: String? = "0.0",
    val mandatoryTaxesAndFees: TaxGroup = TaxGroup(),
    val otherFeesAndSurcharges: TaxGroup = TaxGroup(),
    val hasProrationAdjustment: Boolean = false,
    val prorationAdjustmentValue: String = "0.0",
    val category: String = "",
    val discountLineItems: List<TaxLineItem> = emptyList()
)
