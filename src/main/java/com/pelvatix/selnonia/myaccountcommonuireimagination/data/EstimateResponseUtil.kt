/*
 * Builds a PaymentModel for display from an order-estimate response: one summary of amounts due,
 * plus one detail entry for each order item that resolves to a usable plan name.
 * parsePaymentSummaryInformation matches each order item to a device, first by serial number, then
 * by plan part number, then through the shared-device callback. From that device it derives the
 * plan name, nickname and displayed number, and it formats the price, adjustment, tax and
 * proration amounts. buildTaxGroupByTaxType and buildDiscountLineItems supply each item's tax and
 * discount breakdowns, and formatDiscountName prepares discount labels. The functions keep no
 * state between calls.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data

import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEstimateOrder
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Discounts
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemPrice
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.CustomerProfileModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.PaymentDetailsModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.PaymentModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.TaxGroup
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.TaxLineItem
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.TaxType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.PaymentDetailSummary
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getFormattedAmount
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.isDeviceTypeVoiceCapable
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.maskedLastFiveDigit
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.toCurrency

import java.util.Locale
import kotlin.math.abs

/**
 * If orderPrice is null, the result holds a default PaymentDetailSummary and an empty list,
 * because the item loop runs only inside the orderPrice block.
 */
fun parsePaymentSummaryInformation(
    estimateOrderResponse: ResponseEstimateOrder.EstimateOrderResponse,
    multiLineDevices: List<Device>,
    getSharedDeviceByPlanPartNumber: (String) -> Device?,
    zipCode: String? = null,
    customerProfileModelArrayList: List<CustomerProfileModel>
): PaymentModel {
    val paymentDetails = ArrayList<PaymentDetailsModel>()
    var paymentDetailSummary = PaymentDetailSummary()

    estimateOrderResponse.orderPrice?.let { orderPrice ->

        var outStandingBalance = if (orderPrice.balanceAmount != 0.0) {
            // A nonzero balance is always shown as negative, whatever its sign in the response.
            // For example, 12.5 and -12.5 both format as -12.5.
            getFormattedAmount(-abs(orderPrice.balanceAmount))
        } else {
            getFormattedAmount(orderPrice.balanceAmount)
        }
        var totalDueToday = getFormattedAmount(orderPrice.totalAmount)
        // When the ConstantsUILibV2 check is true, the discount's magnitude is added to the total
        // (discount -5, total 20 gives 25). Otherwise the balance's magnitude is added (balance
        // -10, total 25 gives 35). The second branch ignores the discount, and the first ignores
        // the balance.
        var absoluteTotalAmountDue: Double = if (ConstantsUILibV2.isStraightTalk()) {
            val discount = orderPrice.tax?.totalDiscount ?: 0.0
            abs(abs(discount) + orderPrice.totalAmount)
        } else {
            abs(orderPrice.balanceAmount) + orderPrice.totalAmount
        }
        var hasOutstandingBalance = orderPrice.balanceAmount != 0.0
        val strAbsoluteTotalAmountDue = getFormattedAmount(absoluteTotalAmountDue)
        paymentDetailSummary = PaymentDetailSummary(
            strAbsoluteTotalAmountDue,
            outStandingBalance,
            totalDueToday,
            hasOutstandingBalance
        )

        if (estimateOrderResponse.orderItems.isNotEmpty()) {

            // Each order item is handled on its own, and only items whose plan name passes the
            // check further down are added to paymentDetails.
            estimateOrderResponse.orderItems.forEach { orderItem ->
                val deviceByMin: Device? = multiLineDevices.find { dev: Device ->
                    dev.deviceMin == orderItem.orderProductInfo.productSerialNumber
                }
                val deviceByPlan: Device? =
                    multiLineDevices.find { dev: Device ->
                        dev.planPartNumber == orderItem.productOffering.id
                    }
                // A serial-number match on deviceMin takes priority over a plan part number match,
                // so two lines on the same plan still resolve to their own devices.
                val onDevice: Device? = deviceByMin ?: deviceByPlan
                var sharedDev: Device? = null
                var planName: String
                var phoneNumber: String?
                var nickName: String
                if (onDevice != null) {
                    // A customer profile whose productSerialNumber equals the device ESN supplies
                    // futurePlanName, or "" if that is null. The first match wins, and without a
                    // match the device's current servicePlanName is used.
                    planName = if(customerProfileModelArrayList.size > 0){
                        val foundDeviceList = customerProfileModelArrayList.filter { deviceProfile -> deviceProfile.productSerialNumber == onDevice.deviceEsn  }
                        if(foundDeviceList.size > 0){
                            foundDeviceList.get(0).futurePlanName ?: ""
                        }else{
                            onDevice.servicePlanName
                        }
                    }else{
                        onDevice.servicePlanName
                    }

                    nickName = if (onDevice.deviceNickName != null) onDevice.deviceNickName else ""
                    // Only a 10-character MIN is reformatted, split 3-3-4, so "1234567890" becomes
                    // "123-456-7890". Any other length leaves phoneNumber null for the fallbacks
                    // below.
                    phoneNumber = if (onDevice.deviceMin != null) {
                        if (onDevice.deviceMin.length == 10)
                            onDevice.deviceMin.substring(
                                0,
                                3
                            ) + "-" + onDevice.deviceMin.substring(
                                3,
                                6
                            ) + "-" + onDevice.deviceMin.substring(6)
                        else null
                    } else null
                    // Voice-capable devices keep the formatted MIN and fall back to a masked ESN
                    // only when it is null. HOME_INTERNET devices always show the raw ESN,
                    // replacing any formatted MIN. Other types show the SIM ICCID, or the ESN when
                    // there is no SIM or ICCID.
                    if (isDeviceTypeVoiceCapable(onDevice.deviceType!!)) {
                        if (phoneNumber == null) phoneNumber =
                            onDevice.deviceEsn!!.maskedLastFiveDigit()
                    } else if (onDevice.deviceType.equals("HOME_INTERNET")) {
                        phoneNumber = onDevice.deviceEsn
                    } else {
                        phoneNumber = if (onDevice.sim != null) onDevice.sim!!
                            .iccid ?: onDevice.deviceEsn
                        else onDevice.deviceEsn
                    }
                    // An empty nickname is replaced by whatever number was chosen above.
                    if(nickName.isEmpty()) nickName = phoneNumber!!
                } else {
                    // This path runs only when no owned device matched. A null shared device
                    // leaves planName as "", which still passes the "null" prefix check and
                    // produces a detail entry.
                    sharedDev = getSharedDeviceByPlanPartNumber(orderItem.productOffering.id)
                    planName = sharedDev?.servicePlanName ?: ""
                    nickName = if (sharedDev?.deviceNickName != null) sharedDev.deviceNickName else ""

                    phoneNumber = if (sharedDev?.deviceMin != null) {
                        if (sharedDev.deviceMin.length == 10)
                            sharedDev.deviceMin.substring(0, 3) + "-" + sharedDev.deviceMin.substring(
                                3,
                                6
                            ) + "-" + sharedDev.deviceMin.substring(6)
                        else null
                    } else null
                    // With no usable MIN, the masked ESN is used. If the ESN is also missing,
                    // phoneNumber stays null, and toString on the next line turns it into the text
                    // "null" for the nickname.
                    if (phoneNumber == null) phoneNumber = sharedDev?.deviceEsn?.maskedLastFiveDigit()
                    if(nickName.isEmpty()) nickName = phoneNumber.toString()
                }

                // True only when the billing plan type is exactly "MLD" and the item is tax
                // inclusive.
                val billingTypePlanId =
                    orderItem.orderProductInfo.relatedServices.specifications.billingPlanType == "MLD" &&
                        orderItem.orderProductInfo.relatedServices.specifications.taxInclusive
                // Example: a total with discount and tax of 27.456, a price of 25 and tax of 1.5
                // gives 2.456. That rounds to 2.46, leaving 0.96 after tax, which is displayed as
                // -0.96.
                val totalAdjustments = orderItem.orderPrice.tax.totalAmountWithDiscountAndTax - orderItem.orderPrice.price.amount
                // rounded to cents before the tax is taken out
                val adjustmentsWithoutTax =
                    String.format(Locale.US, "%.2f", totalAdjustments).toDouble() - orderItem.orderPrice.tax.totalTax
                // The displayed adjustment is never positive, even when the underlying difference
                // is a charge rather than a credit.
                val absoluteTotalAdjustments = -abs(adjustmentsWithoutTax)
                val planId = orderItem.productOffering?.id ?: ""
                val productName = orderItem.productOffering?.name ?: ""
                val productSerialNumber = orderItem.orderProductInfo?.productSerialNumber ?: ""
                val category = orderItem.orderProductInfo?.relatedServices?.category ?: ""
                // Takes the first price alteration named ProrationAdjustment, ignoring case, and
                // uses 0.0 when there is none. A nonzero value sets the proration flag, and the
                // amount is shown negated.
                val prorationAdjustmentAmount = orderItem.orderPrice.orderPriceAlteration
                    ?.find { it.name.equals("ProrationAdjustment", ignoreCase = true) }
                    ?.price?.amount ?: 0.0

                // Items whose plan name begins with the text "null" produce no detail entry. An
                // empty plan name does not match this check.
                if (!planName.startsWith("null")) {
                    val planPrice = getFormattedAmount(orderItem.orderPrice.price.amount)
                    val strTotalAdjustments = getFormattedAmount(absoluteTotalAdjustments)
                    val totalTax = getFormattedAmount(orderItem.orderPrice.tax.totalTax)
                    val aTax =
                        orderItem.orderPrice.tax.totalTax > 0.0
                    val aSalesTax = orderItem.orderPrice.tax.salesTaxTaxes > 0.0
                    // True whenever the tax-exclusive adjustment before the sign flip is nonzero,
                    // whether it was a credit or a charge.
                    val strCombinedTotalAdjustments = (adjustmentsWithoutTax != 0.0)
                    val strSalesTax = getFormattedAmount(orderItem.orderPrice.tax.salesTaxTaxes)

                    // Every hyphen is removed, so "TF 30-Day" becomes "Selnonia 30Day".
                    val formattedPlanName = planName
                        .replace("-", "")
                        .replace("TF ", "Selnonia ")

                    // The arguments are positional, so their order must match
                    // PaymentDetailsModel's parameters exactly. Both tax groups get the ZIP code,
                    // or "" when none was passed.
                    val paymentDetailsModel = PaymentDetailsModel(
                        planPrice,
                        strTotalAdjustments,
                        totalTax,
                        planName,
                        nickName,
                        strSalesTax,
                        billingTypePlanId,
                        strCombinedTotalAdjustments,
                        aTax,
                        aSalesTax,
                        planId,
                        productName,
                        productSerialNumber,
                        formattedPlanName,
                        false,
                        null,
                        buildTaxGroupByTaxType(orderItem.orderPrice, TaxType.MANDATORY, zipCode ?: ""),
                        buildTaxGroupByTaxType(orderItem.orderPrice, TaxType.OTHER, zipCode ?: ""),
                        prorationAdjustmentAmount != 0.0,
                        getFormattedAmount(-abs(prorationAdjustmentAmount)),
                        category,
                        buildDiscountLineItems(orderItem.orderPrice.discounts)
                    )
                    paymentDetails.add(paymentDetailsModel)
                }
            }
        }
    }
    return PaymentModel(paymentDetailSummary, paymentDetails)
}

/**
 * Keeps only the tax items whose extensions contain taxSurchargeInd equal to taxType.type, and
 * labels each with its taxDescription, or "" if missing. The group total comes from the
 * price-level total for that type, not from summing the kept items, so the two can differ.
 */
private fun buildTaxGroupByTaxType(
    orderItem: OrderItemPrice,
    taxType: TaxType,
    zipCode: String
): TaxGroup {

    val taxItems = orderItem.taxItems ?: emptyList()
    val taxItemList = taxItems
        .filter { it.taxItemExtension.any { it.name == "taxSurchargeInd" && it.value == taxType.type } }
        .map {
            TaxLineItem(
                it.taxItemExtension.find { it.name == "taxDescription" }?.value ?: "",
                getFormattedAmount(it.taxAmount.toCurrency())
            )
        }
    val totalAmount = when (taxType) {
        TaxType.MANDATORY -> orderItem.totalMandatoryTaxAmount
        TaxType.OTHER -> orderItem.totalOtherTaxAmount
    }
    return TaxGroup(
        getFormattedAmount(totalAmount.toCurrency()),
        zipCode,
        taxItemList
    )
}

/**
 * A null or empty list, or a discount without specifications, yields no line items. Non-numeric
 * values parse as 0.0 and are dropped. Positive values are shown as negative amounts.
 */
private fun buildDiscountLineItems(discounts: List<Discounts>?) =
    discounts?.takeIf { it.isNotEmpty() }
        ?.mapNotNull { discount ->
            discount
                .specifications
                ?.let { specification ->
                    val value = specification.value?.toDoubleOrNull() ?: 0.0
                    if (value <= 0.0) {  //if value is 0 or negative, no discount should be available
                        return@let null
                    }
                    TaxLineItem(
                        formatDiscountName(specification.name.orEmpty()),
                        getFormattedAmount(-abs(value))
                    )
                }
        }
        .orEmpty()

/**
 * Splits on underscores and title-cases each lowercased word, so "LOYALTY_CREDIT" becomes "Loyalty
 * Credit". An empty name stays empty.
 */
private fun formatDiscountName(name: String) = name
    .split("_")
    .joinToString(separator = " ") {
        it.lowercase().replaceFirstChar(Char::titlecase)
    }
