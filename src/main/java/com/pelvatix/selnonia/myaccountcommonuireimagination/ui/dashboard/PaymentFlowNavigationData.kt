/*
 * Bundles a billing plan type, order items and a target route into one value.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsRequest

data class PaymentFlowNavigationData(
    val billingPlanType: String,
    val orderItems: ArrayList<OrderItemsRequest>,
    val targetRoute: String
)
