/*
 * Builds product-order estimate requests, sends them through
 * AccountRepositoryInterface.getEstimateOrder and reports the outcome to caller-supplied success
 * and failure callbacks. Each public execute method first settles the request type and order
 * items, either from the customer profile, from a fixed type, or from values the caller passes in.
 * It then builds the request object and hands it to executeEstimate with the cache flag set to
 * true. The class holds no mutable state, so its methods can be called in any order.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.accountbalance.api.customerprofile.CustomerProfileResponse
import com.selnonia.generic.myaccountlibrary.accountbalance.api.customerprofile.Product
import com.selnonia.generic.myaccountlibrary.accountbalance.api.customerprofile.RelatedService
import com.selnonia.generic.myaccountlibrary.networking.Failure
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Success
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEstimateOrder
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsRequest
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ProductOffering
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ProductRequest
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ProductSpecification
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedServicesV1
import com.selnonia.generic.myaccountlibrary.restrequest.CommonProductOrderEstimateRequest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Centralised manager for estimate API calls made from the dashboard and redemption flow,
 * giving each call site a single entry point.
 */
@Singleton
class EstimateApiManager @Inject constructor(
    private val accountsRepository: AccountRepositoryInterface
) {

    // ── Type resolution ───────────────────────────────────────────────────────

    /**
     * Determines the estimate [type] and the list of [OrderItemsRequest] items
     * to send based on the products in [customerProfile].
     *
     * Decision logic:
     * 1. Any MLD / NONMLD / FWA product → type = "REDEEM_BAN" (items list is empty).
     * 2. Otherwise → type = "RDMMINNOW".
     *    Items are built for the *closest-to-expiry* product only (or the single product when there is one).
     *    When a [Device] entry with that product's ESN exists in [devices], its [Device.deviceMin]
     *    is used; otherwise the MIN is left empty.
     */
    fun resolveEstimateTypeAndOrderItems(
        customerProfile: CustomerProfileResponse,
        isEnrollment: Boolean,
        devices: List<Device>
    ): Pair<String, ArrayList<OrderItemsRequest>> {
        // A missing customer or product list counts as no products, which yields type RDMMINNOW
        // with an empty item list rather than an exception.
        val products = customerProfile.customer?.products ?: emptyList()
        val items = ArrayList<OrderItemsRequest>()

        // Step 1 — check if any product implies BAN-item redemption.
        val hasMldOrFwaPlan = products.any { product ->
            val bpt = findServicePlan(product.relatedServices)?.specifications?.billingPlanType ?: ""
            // Matching ignores case, so "mld" or "Fwa" also count. A product with no SERVICE_PLAN
            // service or no billing plan type yields an empty string and does not match.
            bpt.equals("MLD", true) || bpt.equals("NONMLD", true) || bpt.equals("FWA", true)
        }

        return when {
            // The empty list is returned as is, so BAN-level redemption sends no order items even
            // when the products carry devices.
            hasMldOrFwaPlan -> Pair("REDEEM_BAN", items)

            else -> {
                // With exactly one product the expiry lookup is skipped. With several,
                // findNearestExpiryProduct picks one, and with none no item is added.
                val closestProduct =
                    if (products.size == 1) products.first()
                    else if (products.size > 1) findNearestExpiryProduct(products)
                    else null

                closestProduct?.let { product ->
                    val sp = findServicePlan(product.relatedServices)
                    // Only the first device whose ESN equals the product's serial number is used.
                    // A match with a null deviceMin and no match both give an empty MIN.
                    val matchingDevice =
                        devices.firstOrNull { it.deviceEsn == product.productSerialNumber }
                    val deviceMin =
                        if (matchingDevice != null) matchingDevice.deviceMin.orEmpty()
                        else ""
                    items.add(buildOrderItemForDevice(deviceMin, sp, isEnrollment))
                }
                // At most one item is added here, so the list holds zero or one entry.
                Pair("RDMMINNOW", items)
            }
        }
    }

    // ── Public API call methods ───────────────────────────────────────────────

    /** Dashboard initial estimate — resolves type and order items from the customer profile. */
    suspend fun executeDashboardInitialEstimate(
        customerProfile: CustomerProfileResponse,
        isEnrollment: Boolean,
        devices: List<Device>,
        billingAccountId: String,
        zipCode: String,
        onSuccess: (NetworkResponse<ResponseEstimateOrder>) -> Unit,
        onFailure: (NetworkError) -> Unit
    ) {
        // Type and items are resolved first because getEstimateRequestObj attaches them to the
        // request it builds.
        val (type, orderItems) = resolveEstimateTypeAndOrderItems(customerProfile, isEnrollment, devices)
        val requestObj = getEstimateRequestObj(type, billingAccountId, zipCode, isEnrollment, orderItems)
        executeEstimate(requestObj, true, onSuccess, onFailure)
    }

    /** Dashboard legacy estimate for a specific device. */
    suspend fun executeDashboardLegacyEstimate(
        type: String,
        billingAccountId: String,
        zipCode: String,
        isEnrollment: Boolean,
        deviceId: String,
        accountId: String,
        products: List<Product>,
        onSuccess: (NetworkResponse<ResponseEstimateOrder>) -> Unit,
        onFailure: (NetworkError) -> Unit
    ) {
        // Unlike the other entry points, this one builds its request through
        // getRequestObjForEstimateOrderApiCall with device, account and product arguments instead
        // of getEstimateRequestObj.
        val requestObj = getRequestObjForEstimateOrderApiCall(
            type, billingAccountId, zipCode, isEnrollment,
            deviceId = deviceId, accountId = accountId, products = products
        )
        executeEstimate(requestObj, true, onSuccess, onFailure)
    }

    /** Dashboard all-lines estimate — type is always RDMBANALL with no order items. */
    suspend fun executeAllLinesEstimate(
        billingAccountId: String,
        zipCode: String,
        isEnrollment: Boolean,
        onSuccess: (NetworkResponse<ResponseEstimateOrder>) -> Unit,
        onFailure: (NetworkError) -> Unit
    ) {
        // No order items are passed, so getEstimateRequestObj falls back to an empty list.
        val requestObj = getEstimateRequestObj("RDMBANALL", billingAccountId, zipCode, isEnrollment)
        executeEstimate(requestObj, true, onSuccess, onFailure)
    }

    /**
     * Redemption payment estimate with pre-built [orderItems] and an explicit [billingAccountId].
     */
    suspend fun executePaymentEstimate(
        type: String,
        billingAccountId: String,
        zipCode: String,
        isEnrollment: Boolean,
        orderItems: ArrayList<OrderItemsRequest>,
        onSuccess: (NetworkResponse<ResponseEstimateOrder>) -> Unit,
        onFailure: (NetworkError) -> Unit
    ) {
        // The caller's type and items are used unchanged, and no profile-based resolution happens
        // here.
        val requestObj = getEstimateRequestObj(type, billingAccountId, zipCode, isEnrollment, orderItems)
        executeEstimate(requestObj, true, onSuccess, onFailure)
    }

    // ── Private helpers ───────────────────────────────────────────────────────

    private fun findServicePlan(relatedServices: List<RelatedService>?): RelatedService? =
        relatedServices?.firstOrNull { it.category == "SERVICE_PLAN" }

    /**
     * Picks the product whose serviceExpiryDate characteristic is soonest in the future. For
     * example, with expiries three and ten days ahead, the three-day one wins because its
     * millisecond gap is smaller. Its only caller passes two or more products, so the
     * products.first() fallback never sees an empty list.
     */
    private fun findNearestExpiryProduct(products: List<Product>): Product {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val now = Date()
        return products.mapNotNull { product ->
            val expiryStr = product.characteristics
                ?.firstOrNull { it.name == "serviceExpiryDate" }
                ?.value
            // Empty, unparseable and non-future dates are dropped. after() is strict, and the
            // pattern has no time part, so a date for today parses to its start and is dropped
            // once that moment has passed.
            val expiryDate = expiryStr?.takeIf { it.isNotEmpty() }?.let { dateStr ->
                runCatching { sdf.parse(dateStr) }.getOrNull()?.takeIf { it.after(now) }
            }
            // Pairs each product with its remaining time in milliseconds. If no product has a
            // future date, the first product in the list is returned.
            expiryDate?.let { product to (it.time - now.time) }
        }.minByOrNull { it.second }?.first
            ?: products.first()
    }

    /**
     * Every request built here carries the same fixed purchase and multi-line settings. Only type,
     * billing account, ZIP code, enrollment flag and order items vary per call.
     */
    private fun getEstimateRequestObj(
        type: String,
        billingAccountId: String,
        zipCode: String,
        isEnrollment: Boolean = false,
        orderItemList: ArrayList<OrderItemsRequest>? = null
    ): CommonProductOrderEstimateRequest {
        val redemptionRequestDataHolder = RedemptionRequestDataHolder()
        redemptionRequestDataHolder.setMasterDeviceZipcode(zipCode)
        redemptionRequestDataHolder.setPurchaseType("PurchaseReUpCC")
        // Must follow setPurchaseType, since it copies the value just set.
        redemptionRequestDataHolder.setPurchaseTypeOriginal(redemptionRequestDataHolder.purchaseType)
        redemptionRequestDataHolder.setIsMultiLineAccount(true)
        redemptionRequestDataHolder.setIsMultiLinePurchase(true)
        redemptionRequestDataHolder.setSharedonMixedMultilineBrand(false)
        // The holder's own order list stays empty, and the items to send are set on the request
        // object instead.
        redemptionRequestDataHolder.orderItems = ArrayList()
        redemptionRequestDataHolder.setBillingAccountId(billingAccountId)
        redemptionRequestDataHolder.setIsRedeemNow(false)
        val estimatedRequestObj = CommonProductOrderEstimateRequest(type, isEnrollment, billingAccountId)
        estimatedRequestObj.setType(type)
        estimatedRequestObj.setOrderItems(orderItemList ?: ArrayList())
        // Runs after type and items are set on the request and after the holder is fully
        // populated, since the holder is passed in here.
        estimatedRequestObj.requestBuilderforProductOrderEstimate(redemptionRequestDataHolder)
        // Read from currentDateandTime on each build, so every request carries the time it was
        // created.
        estimatedRequestObj.orderDate = currentDateandTime
        estimatedRequestObj.setPriority(50)
        estimatedRequestObj.retryPolicy = null
        return estimatedRequestObj
    }

    /**
     * Recomputed on each access with a new formatter. It produces an eight-digit date, an
     * underscore and a six-digit 24-hour time in the default time zone.
     */
    private val currentDateandTime: String
        get() {
            val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
            return sdf.format(Date())
        }

    // ── ViewModel-level helpers ───────────────────────────────────────────────

    /** Maps a billing plan type string to the estimate request [type] string. */
    fun determineEstimateType(billingPlanType: String): String = when {
        // Unlike resolveEstimateTypeAndOrderItems, which falls back to RDMMINNOW, this maps any
        // type other than the five listed here, including an empty string, to an empty string.
        billingPlanType.equals("MLD", ignoreCase = true) ||
            billingPlanType.equals("NONMLD", ignoreCase = true) ||
            billingPlanType.equals("FWA", ignoreCase = true) -> "REDEEM_BAN"
        // PAYGO and EXTENDED both map to RDMMINNOW, ignoring case.
        billingPlanType.equals("PAYGO", ignoreCase = true) ||
            billingPlanType.equals("EXTENDED", ignoreCase = true) -> "RDMMINNOW"
        else -> ""
    }

    /**
     * Constructs an [OrderItemsRequest] for a single device.
     *
     * @param deviceMin     MIN for the device.
     * @param servicePlan   The [RelatedService] carrying plan details. `null` is handled gracefully.
     * @param isEnrollment  Sets isRecurring on related services.
     * @param isRedeemNow   `true` when the customer chose "Redeem Now" (adds isRedeemNow flag).
     */
    fun buildOrderItemForDevice(
        deviceMin: String,
        servicePlan: RelatedService?,
        isEnrollment: Boolean,
        isRedeemNow: Boolean = false
    ): OrderItemsRequest {
        // A null plan, or one without specifications or a part number, leaves the part number
        // empty in both the product specification and the product offering.
        val partNumber = servicePlan?.specifications?.partNumber ?: ""
        val orderItemsRequest = OrderItemsRequest()
        // Id and quantity are fixed at one, so each call describes a single line item.
        orderItemsRequest.setId("1")
        orderItemsRequest.setQuantity("1")
        orderItemsRequest.setAction("ESTIMATE")
        val productRequest = ProductRequest()
        productRequest.setProductCategory("LINE")
        // The device MIN, not the ESN, goes into the product serial number field, and an empty MIN
        // is passed through as is.
        productRequest.setProductSerialNumber(deviceMin)
        val productSpecification = ProductSpecification()
        productSpecification.setBrand(GlobalLibraryValues.getBrand())
        productSpecification.setId(partNumber)
        val relatedServicesList = ArrayList<RelatedServicesV1>()
        val relatedServices = RelatedServicesV1()
        relatedServices.setCategory(servicePlan?.category ?: "")
        relatedServices.setId(servicePlan?.id ?: "")
        // isRecurring follows the enrollment flag. isRedeemNow is set only when true and is
        // otherwise left unset.
        relatedServices.setIsRecurring(isEnrollment)
        if (isRedeemNow) relatedServices.setIsRedeemNow(true)
        relatedServicesList.add(relatedServices)
        productRequest.setRelatedServices(relatedServicesList)
        productRequest.setProductSpecification(productSpecification)
        orderItemsRequest.setProduct(productRequest)
        // The offering repeats the part number and brand in its own ProductSpecification instance,
        // separate from the one on the product.
        val productOffering = ProductOffering()
        productOffering.setId(partNumber)
        val productOfferingProductSpecification = ProductSpecification()
        productOfferingProductSpecification.setBrand(GlobalLibraryValues.getBrand())
        productOfferingProductSpecification.setId(partNumber)
        productOffering.setProductSpecification(productOfferingProductSpecification)
        orderItemsRequest.setProductOffering(productOffering)
        return orderItemsRequest
    }

    // ── Shared execution ──────────────────────────────────────────────────────

    private suspend fun executeEstimate(
        requestObj: CommonProductOrderEstimateRequest,
        isCacheValid: Boolean,
        onSuccess: (NetworkResponse<ResponseEstimateOrder>) -> Unit,
        onFailure: (NetworkError) -> Unit
    ) {
        // Success passes its wrapped response to onSuccess and Failure passes its error to
        // onFailure. Each call invokes only one callback for its single result.
        when (val result = accountsRepository.getEstimateOrder(requestObj, isCacheValid)) {
            is Success -> onSuccess(result.value)
            is Failure -> onFailure(result.error)
        }
    }
}
