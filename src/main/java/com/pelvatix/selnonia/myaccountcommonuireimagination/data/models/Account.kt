package com.pelvatix.selnonia.myaccountcommonuireimagination.data.models

import com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList
import com.selnonia.generic.myaccountlibrary.networking.ZeldaRewardsResponse
import com.selnonia.generic.myaccountlibrary.plans.model.Plan
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.CustomerBill
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Discounts
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsEstimateResponse
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsRequest
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.CustomerProfileModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.PaymentModel
import javax.inject.Inject
import javax.inject.Singleton

/**
 * This single instance holds account state shared across the app. clear() resets only some fields;
 * see clear().
 */
@Singleton
class Account @Inject constructor() {

    @JvmField private var customerBill: CustomerBill? = null
    @JvmField private var groupDeviceListMultilineOnly = com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList()
    @JvmField private var groupDeviceListLegacySharedOnly = com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList()
    @JvmField private var billingAccountIdMultiLine: String? = null
    @JvmField private var changePlanOrderItemsList: ArrayList<OrderItemsRequest> = arrayListOf()
    @JvmField private var isBridgePlanActive: Boolean = false
    @JvmField private var customerProfileModelArrayList: List<CustomerProfileModel> = emptyList()
    @JvmField private var isSignedUpForRewards: Boolean = false
    @JvmField private var isEnrolledInAutoPay: Boolean = false
    @JvmField private var zeldaRewards: List<ZeldaRewardsResponse.Customer.Product> = emptyList()
    @JvmField private var estimateOrderItems: List<OrderItemsEstimateResponse>? = null
    @JvmField private var zipcodeFromAccountDetails: String? = null
    @JvmField private var paymentModel: PaymentModel = PaymentModel()
    @JvmField private var proposedPlan: Plan? = null
    @JvmField private var singleLinePlanId: String = ""
    @JvmField private var activePlanPartNumber: String = ""

    /**
     * This fills the multiline list with one placeholder group, so first() on it does not throw
     * after construction or clear().
     */
    init {
        initGroupDevicesList()
    }

    fun getSingleLinePlanId(): String {
        return singleLinePlanId
    }

    fun getActivePlanPartNumber(): String {
        return activePlanPartNumber
    }

    fun setZipcodeValue(zipcode: String) {
        this.zipcodeFromAccountDetails = zipcode
    }

    fun getZipcodeFromAccountDetails(): String? {
        return zipcodeFromAccountDetails
    }

    @JvmName("setMultilineGroupDeviceList")
    fun setMultilineGroupDeviceList(groupDeviceList: com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList) {
        this.groupDeviceListMultilineOnly = groupDeviceList
    }

    @JvmName("setLegacySharedGroupDeviceList")
    fun setLegacySharedGroupDeviceList(groupDeviceList: com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList) {
        this.groupDeviceListLegacySharedOnly = groupDeviceList
    }

    @JvmName("setCustomerBill")
    fun setCustomerBill(customerBill: CustomerBill) {
        this.customerBill = customerBill
    }

    @JvmName("getCustomerBill")
    fun getCustomerBill(): CustomerBill? {
        return customerBill
    }

    @JvmName("getCustomerBillDiscounts")
    fun getCustomerBillDiscounts(): ArrayList<Discounts> {
        // Never null. It is an empty list when there is no bill or the bill has no discounts.
        return customerBill?.discounts ?: ArrayList()
    }

    fun setZeldaRewards(
        zeldaRewards: List<ZeldaRewardsResponse.Customer.Product>,
        isSignedUpForRewards: Boolean
    ) {
        this.zeldaRewards = zeldaRewards
        this.isSignedUpForRewards = isSignedUpForRewards
    }

    fun setPaymentModel(paymentModel: PaymentModel) {
        this.paymentModel = paymentModel
    }

    fun getPaymentModel(): PaymentModel {
        return paymentModel
    }

    /**
     * Returns a new list each call. Devices are ordered by group, then by position within the
     * group.
     */
    fun getMultiLineDevices(): List<Device> {
        val deviceList: MutableList<Device> = ArrayList()
        groupDeviceListMultilineOnly.groupOrDeviceList.forEach {
            deviceList.addAll(it.deviceList)
        }
        return deviceList
    }

    fun getLegacySharedDevicesCount(): Int {
        return groupDeviceListLegacySharedOnly.groupOrDeviceList.map { groupOrDevice ->
            groupOrDevice.deviceList
        }.flatten().count()
    }

    /**
     * Returns the first match in group order. Returns null when nothing matches or the list is
     * empty.
     */
    fun getSharedDeviceByPlanPartNumber(planPartNumber: String): Device? {
        return groupDeviceListLegacySharedOnly.groupOrDeviceList.map { groupOrDevice ->
            groupOrDevice.deviceList
        }.flatten().find { device ->
            device.planPartNumber == planPartNumber
        }
    }

    fun setEstimateOrderItems(estimateOrderItems: List<OrderItemsEstimateResponse>?) {
        this.estimateOrderItems = estimateOrderItems
    }

    fun getEstimateOrderItems(): List<OrderItemsEstimateResponse>? {
        return estimateOrderItems
    }

    fun setBillingAccountIdMultiLine(billingAccountIdMultiLine: String?) {
        this.billingAccountIdMultiLine = billingAccountIdMultiLine
    }

    fun getBillingAccountIdMultiLine(): String? {
        return billingAccountIdMultiLine
    }

    /**
     * The list is stored as given, not copied. The caller's later changes to it show up here.
     */
    fun setChangePlanOrderItemsList(changePlanOrderItemsList: ArrayList<OrderItemsRequest>) {
        this.changePlanOrderItemsList = changePlanOrderItemsList
    }

    fun getChangePlanOrderItemsList(): ArrayList<OrderItemsRequest> {
        return changePlanOrderItemsList
    }

    fun setProposedChangePlanToday(proposedPlan: Plan?) {
        this.proposedPlan = proposedPlan
    }

    fun getProposedPlan(): Plan? {
        return proposedPlan
    }

    fun isEnrolledInAutoPay(): Boolean {
        return isEnrolledInAutoPay
    }

    fun setIsEnrolledInAutoPay(isEnrolledInAutoPay: Boolean) {
        this.isEnrolledInAutoPay = isEnrolledInAutoPay
    }

    @JvmName("getGroupDeviceListMultilineOnly")
    fun getGroupDeviceListMultilineOnly(): GroupDeviceList {
        return groupDeviceListMultilineOnly
    }

    fun getZeldaRewards(): List<ZeldaRewardsResponse.Customer.Product> {
        return zeldaRewards
    }

    fun isSignedUpForRewards(): Boolean {
        return isSignedUpForRewards
    }

    fun isBridgePlanActive(): Boolean {
        return isBridgePlanActive
    }

    fun setBridgePlanActive(isBridgePlanStatus: Boolean) {
        isBridgePlanActive = isBridgePlanStatus
    }

    fun setSingleLinePlanId(singleLinePlanId: String) {
        this.singleLinePlanId = singleLinePlanId
    }

    /**
     * Null is stored as "", so the getter never returns null.
     */
    fun setActivePlanPartNumber(planPartNumber: String?) {
        if (planPartNumber == null) {
            this.activePlanPartNumber = ""
        } else {
            this.activePlanPartNumber = planPartNumber
        }
    }

    fun clear() {
        // This resets the current multiline list in place. A GroupDeviceList passed to
        // setMultilineGroupDeviceList, or returned by its getter, is modified too. The legacy
        // shared list below is replaced instead, so old references to it keep their contents.
        initGroupDevicesList()
        customerBill = null
        groupDeviceListLegacySharedOnly = com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList()
        isSignedUpForRewards = false
        zeldaRewards = emptyList()
        // This sets "" rather than null. Before any set the getter returns null, but after clear()
        // it returns "".
        billingAccountIdMultiLine = ""
        changePlanOrderItemsList = ArrayList()
        customerProfileModelArrayList = ArrayList()
        estimateOrderItems = null
        // clear() does not touch the zipcode, payment model, proposed plan, single-line plan id,
        // bridge plan flag or autopay flag.
        activePlanPartNumber = ""
    }

    /**
     * This needs groupOrDeviceList to be mutable and works on whichever GroupDeviceList is
     * currently held.
     */
    private fun initGroupDevicesList() {
        val groupOrDeviceList = groupDeviceListMultilineOnly.groupOrDeviceList
        groupOrDeviceList.clear()
        groupOrDeviceList.add(com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList.GroupOrDevice())
        // The master device is assigned first so that setDeviceDefaults runs on the new instance,
        // not on one left from an earlier group.
        groupOrDeviceList.first().masterDevice = Device()
        groupOrDeviceList.first().masterDevice.setDeviceDefaults()
    }

    @JvmName("setCustomerProfileModelArrayList")
    fun setCustomerProfileModelArrayList(customerProfileModelArrayList: List<CustomerProfileModel>) {
        this.customerProfileModelArrayList = customerProfileModelArrayList
    }
    fun getCustomerProfileModelArrayList(): List<CustomerProfileModel> {
        return customerProfileModelArrayList
    }
}
