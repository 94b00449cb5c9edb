/*
 * Holds in-memory account state as a singleton: the customer bill, device group lists, plan
 * selections, rewards, autopay status and order items. Several fields have private setters, so
 * outside writes go through wrapper properties or through setZeldaRewards and
 * setIsEnrolledInAutoPay. At construction the multiline device list is seeded with one group entry
 * holding a default master device. clear() restores that seed and resets many fields, but it
 * leaves others, such as isEnrolledInAutoPay, paymentModel and proposedPlan, unchanged.
 */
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

@Singleton
class Account @Inject constructor() {

    var customerBill: CustomerBill? = null
    /**
     * Device groups for legacy shared plans; it is read by legacySharedDevicesCount and searched
     * by getSharedDeviceByPlanPartNumber.
     */
    private var groupDeviceListLegacySharedOnly = com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList()
    var billingAccountIdMultiLine: String? = null
    var changePlanOrderItemsList: ArrayList<OrderItemsRequest> = arrayListOf()
    var isBridgePlanActive: Boolean = false
    var customerProfileModelArrayList: List<CustomerProfileModel> = emptyList()
    var isSignedUpForRewards: Boolean = false
        private set
    var isEnrolledInAutoPay: Boolean = false
    var zeldaRewards: List<ZeldaRewardsResponse.Customer.Product> = emptyList()
        private set
    var estimateOrderItems: List<OrderItemsEstimateResponse>? = null
    var zipcodeFromAccountDetails: String? = null
        private set
    var paymentModel: PaymentModel = PaymentModel()
    var proposedPlan: Plan? = null
        private set
    var singleLinePlanId: String = ""

    /**
     * The type is nullable, but the setter maps null to an empty string, so this property never
     * returns null.
     */
    var activePlanPartNumber: String? = ""
        set(value) {
            field = value ?: ""
        }

    var groupDeviceListMultilineOnly = com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList()
        private set

    /**
     * Kotlin runs property initializers and init blocks in declaration order. This block must come
     * after groupDeviceListMultilineOnly is initialized, or initGroupDevicesList would touch an
     * unset field.
     */
    init {
        initGroupDevicesList()
    }

    /** Written by the account-details parse; read as zipcodeFromAccountDetails. */
    var zipcodeValue: String?
        get() = zipcodeFromAccountDetails
        set(zipcode) {
            this.zipcodeFromAccountDetails = zipcode
        }

    var multilineGroupDeviceList: GroupDeviceList
        get() = groupDeviceListMultilineOnly
        set(groupDeviceList) {
            this.groupDeviceListMultilineOnly = groupDeviceList
        }

    var legacySharedGroupDeviceList: GroupDeviceList
        get() = groupDeviceListLegacySharedOnly
        set(groupDeviceList) {
            this.groupDeviceListLegacySharedOnly = groupDeviceList
        }

    /**
     * Falls back to a new empty list when there is no bill or its discounts are null. Adding to
     * that fallback does not change any stored bill.
     */
    val customerBillDiscounts: ArrayList<Discounts>
        get() = customerBill?.discounts ?: ArrayList()

    fun setZeldaRewards(
        zeldaRewards: List<ZeldaRewardsResponse.Customer.Product>,
        isSignedUpForRewards: Boolean
    ) {
        this.zeldaRewards = zeldaRewards
        this.isSignedUpForRewards = isSignedUpForRewards
    }

    /**
     * Copies every group's devices into a new list on each read, so changes to the result don't
     * reach the groups. For example, groups holding 2 and 3 devices give a list of 5.
     */
    val multiLineDevices: List<Device>
        get() {
            val deviceList: MutableList<Device> = ArrayList()
            groupDeviceListMultilineOnly.groupOrDeviceList.forEach {
                deviceList.addAll(it.deviceList)
            }
            return deviceList
        }

    /**
     * Counts devices across all legacy shared groups; groups holding 1 and 2 devices give 3.
     */
    val legacySharedDevicesCount: Int
        get() = groupDeviceListLegacySharedOnly.groupOrDeviceList.map { groupOrDevice ->
            groupOrDevice.deviceList
        }.flatten().count()

    /**
     * Returns the first match in group order, or null when no device matches or there are no
     * groups.
     */
    fun getSharedDeviceByPlanPartNumber(planPartNumber: String): Device? {
        return groupDeviceListLegacySharedOnly.groupOrDeviceList.map { groupOrDevice ->
            groupOrDevice.deviceList
        }.flatten().find { device ->
            device.planPartNumber == planPartNumber
        }
    }

    var proposedChangePlanToday: Plan?
        get() = proposedPlan
        set(proposedPlan) {
            this.proposedPlan = proposedPlan
        }

    fun setIsEnrolledInAutoPay(isEnrolledInAutoPay: Boolean) {
        this.isEnrolledInAutoPay = isEnrolledInAutoPay
    }

    /**
     * initGroupDevicesList empties the current multiline list in place rather than replacing it,
     * so anyone holding that list object sees the reset. billingAccountIdMultiLine becomes an
     * empty string, not null.
     */
    fun clear() {
        initGroupDevicesList()
        customerBill = null
        groupDeviceListLegacySharedOnly = com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList()
        isSignedUpForRewards = false
        zeldaRewards = emptyList()
        billingAccountIdMultiLine = ""
        changePlanOrderItemsList = ArrayList()
        customerProfileModelArrayList = ArrayList()
        estimateOrderItems = null
        activePlanPartNumber = ""
    }

    /**
     * Empties the current groupOrDeviceList, adds one GroupOrDevice and gives it a new Device with
     * setDeviceDefaults applied. Because the entry is added first, first() here cannot fail.
     */
    private fun initGroupDevicesList() {
        val groupOrDeviceList = groupDeviceListMultilineOnly.groupOrDeviceList
        groupOrDeviceList.clear()
        groupOrDeviceList.add(com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList.GroupOrDevice())
        groupOrDeviceList.first().masterDevice = Device()
        groupOrDeviceList.first().masterDevice.setDeviceDefaults()
    }
}
