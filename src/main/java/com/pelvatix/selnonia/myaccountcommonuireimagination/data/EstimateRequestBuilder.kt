/*
 * Builds the request bodies for a product-order estimate call.
 * getRequestObjForEstimateOrderApiCall fills a RedemptionRequestDataHolder and a
 * CommonProductOrderEstimateRequest side by side. Which branch runs depends on
 * ConstantsUILibV2.isStraightTalk(), and the order items come from the caller, from the first
 * customer product, or from the holder. The holder is then passed to
 * requestBuilderforProductOrderEstimate before the date, priority and retry policy are stamped.
 * getOrderItemsForChangePlanToday produces a one-item order list for a proposed plan, which a
 * caller can pass in as orderItems.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.accountbalance.api.customerprofile.Product
import com.selnonia.generic.myaccountlibrary.plans.model.Plan
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsRequest
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ProductOffering
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ProductRequest
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ProductSpecification
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedServicesV1
import com.selnonia.generic.myaccountlibrary.restrequest.CommonProductOrderEstimateRequest
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.util.Constants
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Returns a fully populated estimate request. The holder and the request must stay consistent,
 * because the holder is read both when order items are built and in the final
 * requestBuilderforProductOrderEstimate call.
 */
fun getRequestObjForEstimateOrderApiCall(
    type: String,
    billingAccountId: String,
    zipCode: String,
    isEnrollment: Boolean = false,
    orderItems: ArrayList<OrderItemsRequest>? = null,
    paymentFlowType: Constants.PaymentFlowType? = null,
    deviceId: String,
    accountId: String,
    products: List<Product>
): CommonProductOrderEstimateRequest {

    // The zip code is the only holder field set for every path. The other holder fields are filled
    // per branch below.
    var storeRequestDataholder = RedemptionRequestDataHolder().apply {
        this?.run {
            masterDeviceZipcode = zipCode
        }
    }

    // Both branches below replace this instance, so these constructor arguments never reach the
    // returned request.
    var commonProductOrderEstimateRequest = CommonProductOrderEstimateRequest("", isEnrollment)

    if (ConstantsUILibV2.isStraightTalk()) {
        if (paymentFlowType != null) {
            // On this path only the auto-pay enrolment flow marks the holder as multi-line and
            // gives it the billing account. Any other flow, or a null one, leaves those holder
            // fields unset.
            if (paymentFlowType == Constants.PaymentFlowType.EnrollInAutoPayFlow) {
                storeRequestDataholder.setIsMultiLineAccount(true)
                storeRequestDataholder.setIsMultiLinePurchase(true)
                storeRequestDataholder.billingAccountId = billingAccountId
            }
        }
        // The request type is forced to REDEEM_BAN here, so the caller's type argument is ignored
        // on this path.
        commonProductOrderEstimateRequest =
            CommonProductOrderEstimateRequest("ESTIMATE", isEnrollment, billingAccountId)
        commonProductOrderEstimateRequest.type = "REDEEM_BAN"
    } else {

        // The holder is marked as a multi-line purchase with an empty item list. The branches
        // below therefore always take their multi-line route.
        storeRequestDataholder.run {
            this.purchaseType = "PurchaseReUpCC"
            this.purchaseTypeOriginal = this.purchaseType
            setIsMultiLineAccount(true)
            setIsMultiLinePurchase(true)
            sharedonMixedMultilineBrand = false
            this.orderItems = ArrayList()
            this.billingAccountId = billingAccountId
            setIsRedeemNow(false)
        }
        // Enrolment is passed as false here whatever isEnrollment holds. isEnrollment only affects
        // the recurring flag of a related service built further down.
        commonProductOrderEstimateRequest =
            CommonProductOrderEstimateRequest("RDMBANALL", false, billingAccountId)
        // Both multi-line flags were set to true just above, so this resolves to the caller's
        // type.
        if (storeRequestDataholder.isMultiLineAccount!!) {
            if (storeRequestDataholder.isMultilinePurchase!!) {
                commonProductOrderEstimateRequest.type = type
            } else {
                val deviceStatus = storeRequestDataholder.orderItems[0].device.deviceStatus
                if (deviceStatus == "DEVICE_ACTIVE") commonProductOrderEstimateRequest.type =
                    type else commonProductOrderEstimateRequest.type = "REACTIVATE_LINE"
            }
        }

        if (storeRequestDataholder.isMultilinePurchase!!) {

            // Items supplied by the caller take priority. Otherwise items are derived from the
            // first product or from the holder.
            if (orderItems.isNullOrEmpty()) {
                // Only the first product and its first related service are consulted. A null or
                // empty chain yields null fields, which become empty strings below.
                val productListSize = products?.firstOrNull()
                val relatedServices = productListSize?.relatedServices?.firstOrNull()
                val billingPlanType =
                    productListSize?.relatedServices?.firstOrNull()?.specifications?.billingPlanType

                // A single LINE item is built only for PAYGO or EXTENDED plans outside REDEEM_BAN.
                // For example, type "X" with billingPlanType "PAYGO" takes this branch, while
                // "UNLIMITED" or type REDEEM_BAN falls through to
                // buildOrderItemsMultiLineEstimate.
                if ((type != "REDEEM_BAN") && (billingPlanType == "PAYGO" || billingPlanType == "EXTENDED")) {

                    var orderItemsRequestList: ArrayList<OrderItemsRequest>? = null

                    orderItemsRequestList = ArrayList()
                    val orderItemsReq = OrderItemsRequest()
                    orderItemsReq.action = "ESTIMATE"

                    // product
                    val product = ProductRequest()
                    product.productCategory = "LINE"

                    // The serial number comes from the first related resource whose category is
                    // LINE. It is an empty string when there is no such resource.
                    val serialNumber = productListSize?.relatedResources?.filter {
                        (it.resourceCategory == "LINE")
                    }?.getOrNull(0)?.serialNumber ?: ""

                    product.productSerialNumber = serialNumber

                    val productSpecification = ProductSpecification()
                    productSpecification.brand = productListSize
                        ?.productSpecification?.brand ?: ""

                    // The specification id and the offering id both use the service part number,
                    // falling back to "" when it is absent.
                    productSpecification.id = relatedServices?.specifications?.partNumber ?: ""

                    var relatedServicesList: ArrayList<RelatedServicesV1>? = null
                    relatedServicesList = ArrayList()
                    val relatedServicesReq = RelatedServicesV1()
                    relatedServicesReq.category = relatedServices?.category ?: ""
                    relatedServicesReq.id = relatedServices?.id ?: ""
                    relatedServicesReq.setIsRecurring(isEnrollment)
                    relatedServicesList.add(relatedServicesReq)
                    product.relatedServices = relatedServicesList
                    product.productSpecification = productSpecification
                    orderItemsReq.product = product


                    // product offering
                    val productOffering = ProductOffering()
                    productOffering.id = relatedServices?.specifications?.partNumber ?: ""

                    val productSpecificationReq = ProductSpecification()
                    productSpecificationReq.brand = productListSize
                        ?.productSpecification?.brand ?: ""

                    // This has the same effect as the part number with an empty-string fallback.
                    productSpecificationReq.id =
                        if (relatedServices?.specifications?.partNumber != null) {
                            relatedServices?.specifications?.partNumber
                        } else {
                            ""
                        }
                    productOffering.productSpecification = productSpecificationReq
                    orderItemsReq.productOffering = productOffering

                    // This branch always produces exactly one item, with id "0" and quantity "1".
                    orderItemsReq.id = "0"
                    orderItemsReq.quantity = "1"
                    orderItemsRequestList.add(orderItemsReq)
                    commonProductOrderEstimateRequest.orderItems = orderItemsRequestList
                } else {
                    // The holder's order items were reset to an empty list above, so this builds
                    // from that holder state.
                    commonProductOrderEstimateRequest.orderItems =
                        commonProductOrderEstimateRequest.buildOrderItemsMultiLineEstimate(
                            storeRequestDataholder
                        )
                }

            } else {
                // The caller's list is used as given, without copying or validation.
                commonProductOrderEstimateRequest.orderItems =
                    orderItems
            }

        }
    }

    // This runs on every path, after order items are set. It receives the holder in whatever state
    // its branch left it.
    commonProductOrderEstimateRequest.requestBuilderforProductOrderEstimate(
        storeRequestDataholder,
    )
    commonProductOrderEstimateRequest.orderDate = getCurrentDateandTime()
    // The priority and retry policy are set last, on the fully built request.
    commonProductOrderEstimateRequest.setPriority(50)
    commonProductOrderEstimateRequest.setRetryPolicy(null)
    return commonProductOrderEstimateRequest
}

private fun getCurrentDateandTime(): String {
    // Formats as four-digit year, month, day, an underscore, then 24-hour hour, minute and second
    // in the device's default time zone. Locale.US keeps the digits ASCII under any device locale.
    val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
    return sdf.format(Date())
}

/**
 * Builds a one-element list for changing to the proposed plan now. The line's mdn identifies the
 * line, and the plan is marked as a non-recurring, redeem-now service plan.
 */
fun getOrderItemsForChangePlanToday(
    proposedPlan: Plan,
): ArrayList<OrderItemsRequest> {

    val orderItems = ArrayList<OrderItemsRequest>()
    val productOrderRequest: OrderItemsRequest = OrderItemsRequest()
    productOrderRequest.id = "1"
    productOrderRequest.quantity = "1"
    productOrderRequest.action = "ESTIMATE"

    val product: ProductRequest = ProductRequest()
    product.productCategory = "LINE"
    product.productSerialNumber = proposedPlan.mdn

    val relatedServicesV1s = ArrayList<RelatedServicesV1>()
    val relatedServicesV1 = RelatedServicesV1()
    // The numeric plan id is sent as its string form.
    relatedServicesV1.id = proposedPlan.planId.toString()
    relatedServicesV1.category = "SERVICE_PLAN"
    relatedServicesV1.setIsRecurring(false)
    relatedServicesV1.setIsRedeemNow(true)
    relatedServicesV1s.add(relatedServicesV1)
    product.relatedServices = relatedServicesV1s


    productOrderRequest.product = product

    val productOffering: ProductOffering = ProductOffering()
    productOffering.id = proposedPlan.partNumber
    productOffering.name = proposedPlan.name
    val productSpecification1 = ProductSpecification()
    productSpecification1.brand = GlobalLibraryValues.getBrand()
    // An empty part class number leaves the specification id at whatever ProductSpecification sets
    // by default, rather than sending an empty string.
    if (proposedPlan.partClassNumber.isNotEmpty()) {
        productSpecification1.id = proposedPlan.partClassNumber
    }
    productOffering.productSpecification = productSpecification1
    productOrderRequest.productOffering = productOffering

    orderItems.add(productOrderRequest)
    return orderItems
}
