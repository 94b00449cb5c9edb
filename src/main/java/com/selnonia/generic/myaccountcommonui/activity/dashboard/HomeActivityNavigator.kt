/*
 * Turns dashboard state from dashboardViewModel into Intents that start payment, auto-refill, plan
 * change, PIN redemption, activation, profile and web-view screens, all as extension functions on
 * HomeActivity. Many of them fill a RedemptionRequestDataHolder or ActivationRequestDataHolder
 * from view-model state, CommonUIGlobalValues and the activity's loyalty fields, then put it under
 * "DATA_HOLDER" next to string extras such as "PARENT_CLASS" and "Calling_Activity". Multi-line
 * flows merge every group's deviceList into "ORDER_DEVICE_LIST". Single-device flows wrap the
 * selected device in one RedemptionRequestOrderItem. Several functions are gated first: by login
 * (otherwise fullScreenLogin), by the pay-now conflict flag, or by a zero reserve count, and in
 * those cases they show a view-model dialog instead of starting a screen. A few use
 * startActivityForResult with request codes 818, 819, 820 and 5, so their results come back to
 * HomeActivity tagged by code.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard

import android.content.Intent
import android.net.Uri
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities
import com.selnonia.generic.myaccountcommonui.R
import com.selnonia.generic.myaccountcommonui.activity.actionhistory.PaymentHistoryActivity
import com.selnonia.generic.myaccountcommonui.activity.actionhistory.PaymentHistoryV2Activity
import com.selnonia.generic.myaccountcommonui.activity.activation.ActivateDeviceActivity
import com.selnonia.generic.myaccountcommonui.activity.activation.PurchaseOptionActivity
import com.selnonia.generic.myaccountcommonui.activity.changeplanwebview.ChangePlanWebViewActivity
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity
import com.selnonia.generic.myaccountcommonui.activity.notifications.NotificationHistoryActivity
import com.selnonia.generic.myaccountcommonui.activity.paymentmgt.PaymentFlowActivity
import com.selnonia.generic.myaccountcommonui.activity.rpe.MultiLineRedemptionFlowControl
import com.selnonia.generic.myaccountcommonui.activity.rpe.ReUpWithStashActivity
import com.selnonia.generic.myaccountcommonui.activity.rpe.RedemptionPinFlowControlActivity
import com.selnonia.generic.myaccountcommonui.activity.rpe.RedemptionPurchaseFlowControlActivity
import com.selnonia.generic.myaccountcommonui.factory.ProfileSelector
import com.selnonia.generic.myaccountcommonui.ui.ScrollTextDialog
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs
import com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList
import com.selnonia.generic.myaccountlibrary.commonui.MultilineSharedUtilities
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestOrderItem
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsRequest
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.util.Constants
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getFormattedAmount
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.reformatISO8601Date

/**
 * Starts the multi-line pay-account-services purchase in MultiLineRedemptionFlowControl, and its
 * result returns with request code 818. The group list must be non-empty, because first() throws
 * NoSuchElementException on an empty list.
 */
fun HomeActivity.navigateToPayNowFlow() {
    // When isPaynow is true the pay-now dialog is shown and no flow is started.
    val apConflict = dashboardViewModel.isPaynow.value


        if (apConflict) {
            dashboardViewModel.showPayNowDialog()
        } else {
            val mGroupOrDevice = dashboardViewModel.groupDeviceList
            // Stores the wearable device list in the shared CommonUIGlobalValues before launch. Of
            // the functions here, only this one does so.
            CommonUIGlobalValues.setCustomerProfileModelArrayList(dashboardViewModel.multipleWearableDeviceList)
            val redemptionIntent =
                Intent(this, MultiLineRedemptionFlowControl::class.java)
            val redemptionRequestDataHolder = RedemptionRequestDataHolder()
            redemptionRequestDataHolder.purchaseType = "PurchaseReUpCC"
            // purchaseTypeOriginal is copied only after purchaseType is set. Swapping these two
            // lines would record the holder's default instead of "PurchaseReUpCC".
            redemptionRequestDataHolder.purchaseTypeOriginal = redemptionRequestDataHolder.purchaseType

            // Loyalty data is attached only when the global loyalty feature is on and this
            // activity's enrollment flag is true. Otherwise the holder keeps its defaults and no
            // "reward_points_spent" extra is sent.
            if (CommonUIGlobalValues.isLoyaltyRewards() && isLoyaltyRewardsEnrolled) {
                redemptionRequestDataHolder.isloyaltyRewardsEnrolled = isLoyaltyRewardsEnrolled
                redemptionRequestDataHolder.loyaltyRewardsInfo = loyaltyRewardsInfo
                redemptionIntent.putExtra(
                    "reward_points_spent",
                    redemptionRequestDataHolder.rewardPointsSpent
                )
            }
            redemptionRequestDataHolder.isMultiLineAccount = true
            redemptionRequestDataHolder.isMultiLinePurchase = true
            // Fixed to false here, while navigateToPaymentFlowV2 computes the same field from
            // accountContainsLegacySharedPlans().
            redemptionRequestDataHolder.sharedonMixedMultilineBrand = false
            // Enrollment eligibility is taken only from the first group's master device, not from
            // every line on the account.
            redemptionRequestDataHolder.enrollmentEligible =
                mGroupOrDevice.groupOrDeviceList.first().masterDevice.isEnrollmentEligibility
            redemptionRequestDataHolder.billingAccountId =
                CommonUIGlobalValues.getMultiLineBillingAccountId()

            // The enum value itself goes under "Payment flow type v2" as a Serializable.
            // navigateToPaymentFlowV2 puts the enum's name String under the same key, so a reader
            // of this key gets a different type depending on the caller.
            redemptionIntent.putExtra(
                "Payment flow type v2",
                Constants.PaymentFlowType.RefillAndPurchaseFlow
            )

            redemptionIntent.putExtra("DATA_HOLDER", redemptionRequestDataHolder)

            // Merges every group's deviceList into one list in group order; for example, groups
            // holding 2 and 1 devices give a 3-entry "ORDER_DEVICE_LIST". The copy into an
            // ArrayList is needed because putParcelableArrayListExtra takes an ArrayList.
            val groupDeviceList = mGroupOrDevice.groupOrDeviceList
            val deviceList: MutableList<Device> = mutableListOf()
            for (groupDeviceListChild in groupDeviceList) {
                deviceList.addAll(groupDeviceListChild.deviceList)
            }
            redemptionIntent.putParcelableArrayListExtra(
                "ORDER_DEVICE_LIST",
                ArrayList(deviceList)
            )
            redemptionIntent.putExtra(
                "MULTILINE_FLOW_ACTION",
                "IS_PAY_ACCOUNT_SERVICES"
            )
            // newPaymentFlow is also sent by navigateToEnrollInAutoRenewFlow, but not by
            // editAction or navigateToManageEnrollAutoRefill, which launch the same activity.
            redemptionIntent.putExtra("newPaymentFlow", true)
            startActivityForResult(redemptionIntent, 818)
        }
}


/**
 * Opens PaymentFlowActivity for one Constants.PaymentFlowType, with request code 819. Unlike the
 * multi-line launchers above, it makes no pay-now check and sends no "ORDER_DEVICE_LIST". The
 * group list must be non-empty, because of first() below.
 */
fun HomeActivity.navigateToPaymentFlowV2(paymentFlowType: Constants.PaymentFlowType, billingPlanType: String? = null, orderItems: ArrayList<OrderItemsRequest>? = null) {
    val mGroupOrDevice = dashboardViewModel.groupDeviceList

    val redemptionIntent =
        Intent(this, PaymentFlowActivity::class.java)
    val redemptionRequestDataHolder = RedemptionRequestDataHolder()

    // Maps the flow type to a purchase type: RefillAndPurchaseFlow and ChangePlanFlow both give
    // "PurchaseReUpCC", and ManageAutoPayFlow gives "PurchaseManageReUp". EnrollInAutoPayFlow
    // gives "PurchaseEnrollReUp" and also sets the enroll-in-auto-refill action flag.
    when (paymentFlowType) {
        Constants.PaymentFlowType.RefillAndPurchaseFlow -> redemptionRequestDataHolder.purchaseType =
            "PurchaseReUpCC"
        Constants.PaymentFlowType.EnrollInAutoPayFlow -> {
            redemptionRequestDataHolder.isEnrollInAutoRefillAction = true
            redemptionRequestDataHolder.purchaseType =
                "PurchaseEnrollReUp"
        }
        Constants.PaymentFlowType.ManageAutoPayFlow -> redemptionRequestDataHolder.purchaseType =
            "PurchaseManageReUp"
        Constants.PaymentFlowType.ChangePlanFlow -> redemptionRequestDataHolder.purchaseType =
            "PurchaseReUpCC"
    }
    // Runs after the when, so the type chosen by whichever branch ran is the one recorded as
    // original.
    redemptionRequestDataHolder.purchaseTypeOriginal = redemptionRequestDataHolder.purchaseType

    // Loyalty fields are copied unconditionally here, unlike navigateToPayNowFlow, which gates
    // them on the global loyalty feature.
    redemptionRequestDataHolder.isloyaltyRewardsEnrolled = isLoyaltyRewardsEnrolled
    redemptionRequestDataHolder.loyaltyRewardsInfo = loyaltyRewardsInfo
    redemptionRequestDataHolder.isMultiLineAccount = true
    redemptionRequestDataHolder.isMultiLinePurchase = true
    redemptionRequestDataHolder.sharedonMixedMultilineBrand =
        dashboardViewModel.accountContainsLegacySharedPlans()
    redemptionRequestDataHolder.enrollmentEligible =
        mGroupOrDevice.groupOrDeviceList.first().masterDevice.isEnrollmentEligibility
    redemptionRequestDataHolder.billingAccountId =
        CommonUIGlobalValues.getMultiLineBillingAccountId()

    //Added for listing rewards in UI
    redemptionIntent.putExtra("available_rewards", dashboardViewModel.loyaltyRewardsInfo?.availablePoints ?: 0)
    // The available_rewards extra above falls back to 0 when the view model has no loyalty info.
    // plan_price sends the view model's discounted total in points, and the enrollment flag comes
    // from the view model rather than from the activity.
    redemptionIntent.putExtra("plan_price", dashboardViewModel.totalPriceAfterDiscountInPoints)
    redemptionIntent.putExtra("isLoyaltyRewardsEnrolled", dashboardViewModel.isLoyaltyRewardsEnrolled)
    // Each optional extra is left out, not put as null, so the receiving screen finds the key
    // absent when the caller gave no value.
    if (billingPlanType != null) redemptionIntent.putExtra("BILLING_PLAN_TYPE", billingPlanType)
    if (orderItems != null) redemptionIntent.putParcelableArrayListExtra("ORDER_ITEMS", orderItems)

    redemptionIntent.putExtra("DATA_HOLDER", redemptionRequestDataHolder)

    // Sent as the enum's name String, for example "EnrollInAutoPayFlow", not as the enum value.
    redemptionIntent.putExtra(
        "Payment flow type v2",
        paymentFlowType.name
    )
    // Holds the runtime class name of this activity, which is a subclass's name if a subclass of
    // HomeActivity is running.
    redemptionIntent.putExtra(
        "PARENT_CLASS",
        this.javaClass.name
    )

    redemptionIntent.putExtra(
        "Calling_Activity",
        "Home_Activity"
    )

    // 819 is also the request code navigateToPaymentHistory uses, so a result handler cannot tell
    // these two launches apart by code alone.
    startActivityForResult(
        redemptionIntent,
        819
    )

}

/**
 * Launches multi-line auto-refill enrollment with request code 820. It sets no enrollment
 * eligibility, so it never reads the first group, and an empty group list simply yields an empty
 * "ORDER_DEVICE_LIST". Loyalty fields are copied without the feature check used in
 * navigateToPayNowFlow.
 */
fun HomeActivity.navigateToEnrollInAutoRenewFlow() {
    // Same pay-now conflict check as navigateToPayNowFlow.
    val apConflict = dashboardViewModel.isPaynow.value
    if (apConflict) {
        dashboardViewModel.showPayNowDialog()
    } else {
        val mGroupOrDevice = dashboardViewModel.groupDeviceList
        val redemptionIntent =
            Intent(this, MultiLineRedemptionFlowControl::class.java)
        val redemptionRequestDataHolder = RedemptionRequestDataHolder()
        // Pairs with the "Is_Enroll_In_Auto_Refill_Action" value sent under
        // "MULTILINE_FLOW_ACTION" further down.
        redemptionRequestDataHolder.purchaseType = "PurchaseEnrollReUp"
        redemptionRequestDataHolder.purchaseTypeOriginal = redemptionRequestDataHolder.purchaseType

        redemptionRequestDataHolder.isMultiLineAccount = true
        redemptionRequestDataHolder.isMultiLinePurchase = true
        redemptionRequestDataHolder.sharedonMixedMultilineBrand = false
        redemptionRequestDataHolder.isloyaltyRewardsEnrolled = isLoyaltyRewardsEnrolled
        redemptionRequestDataHolder.loyaltyRewardsInfo = loyaltyRewardsInfo
        redemptionRequestDataHolder.billingAccountId =
            CommonUIGlobalValues.getMultiLineBillingAccountId()

        redemptionIntent.putExtra("DATA_HOLDER", redemptionRequestDataHolder)

        redemptionIntent.putExtra("newPaymentFlow", true)
        redemptionIntent.putExtra(
            "Payment flow type v2",
            Constants.PaymentFlowType.EnrollInAutoPayFlow
        )

        // Same group-order merge of devices as in navigateToPayNowFlow.
        val groupDeviceList = mGroupOrDevice.groupOrDeviceList
        val deviceList: MutableList<Device> = mutableListOf()
        for (groupDeviceListChild in groupDeviceList) {
            deviceList.addAll(groupDeviceListChild.deviceList)
        }
        redemptionIntent.putParcelableArrayListExtra(
            "ORDER_DEVICE_LIST",
            ArrayList(deviceList)
        )
        redemptionIntent.putExtra(
            "MULTILINE_FLOW_ACTION", "Is_Enroll_In_Auto_Refill_Action"
        )
        // Request code 820 tags the result of this enrollment launch.
        startActivityForResult(redemptionIntent, 820)
    }

}

/**
 * Starts the multi-line renewal-option flow with startActivity, so no result comes back to
 * HomeActivity. The default DeepLink() is forwarded under "deep_link" even when the caller passes
 * none. groupOrDeviceList[0] throws IndexOutOfBoundsException if the list is empty.
 */
fun HomeActivity.editAction(deepLink: DeepLink = DeepLink()) {
    val mGroupOrDevice = dashboardViewModel.groupDeviceList
    val redemptionIntent = Intent(this, MultiLineRedemptionFlowControl::class.java)
    val redemptionRequestDataHolder = RedemptionRequestDataHolder()

    redemptionRequestDataHolder.purchaseType = "PurchaseReUpCC"
    redemptionRequestDataHolder.purchaseTypeOriginal = redemptionRequestDataHolder.purchaseType

    redemptionRequestDataHolder.isMultiLineAccount = true
    redemptionRequestDataHolder.isMultiLinePurchase = true
    redemptionRequestDataHolder.sharedonMixedMultilineBrand = false
    redemptionRequestDataHolder.isloyaltyRewardsEnrolled = isLoyaltyRewardsEnrolled
    redemptionRequestDataHolder.loyaltyRewardsInfo = loyaltyRewardsInfo
    redemptionRequestDataHolder.billingAccountId =
        CommonUIGlobalValues.getMultiLineBillingAccountId()
    redemptionRequestDataHolder.enrollmentEligible =
        mGroupOrDevice.groupOrDeviceList[0].masterDevice.isEnrollmentEligibility
    // The devices that getSwitchPlanAlertDevices returns are carried inside the holder, not as a
    // separate extra.
    redemptionRequestDataHolder.switchAlertDeviceList = dashboardViewModel.getSwitchPlanAlertDevices()
    redemptionIntent.putExtra("DATA_HOLDER", redemptionRequestDataHolder)
    redemptionIntent.putExtra("deep_link", deepLink)

    val deviceList: MutableList<Device> = mutableListOf()
    for (groupDeviceListChild in mGroupOrDevice.groupOrDeviceList) {
        deviceList.addAll(groupDeviceListChild.deviceList)
    }
    redemptionIntent.putParcelableArrayListExtra("ORDER_DEVICE_LIST", ArrayList(deviceList))
    redemptionIntent.putExtra("MULTILINE_FLOW_ACTION", "IS_RENEWAL_OPTION")
    // "ChangePlan" here, while most other launchers in this file send "Home_Activity" under the
    // same key.
    redemptionIntent.putExtra("Calling_Activity", "ChangePlan")
    startActivity(redemptionIntent)
}

/**
 * When logged in, opens the screen whose Intent ProfileSelector builds. Otherwise only
 * fullScreenLogin runs. PARENT_CLASS here is the HomeActivity Class object rather than a name
 * String, and the whole group device list goes under "groupordevice".
 */
fun HomeActivity.navigateToProfileFlow() {
    var isLoggedIn = GlobalOauthValues.isLoggedIn()
    if (isLoggedIn) {
        val intent: Intent = ProfileSelector().CreateIntent(this)
        intent.putExtra("Calling_Activity", "ContactInfoProfileActivity")
        intent.putExtra(
            "PARENT_CLASS", HomeActivity::class.java
        )
        intent.putExtra(
            "is_launched_form_footer", true
        )
        intent.putExtra("groupordevice", dashboardViewModel.groupDeviceList)
        startActivity(intent)
    } else fullScreenLogin()

}

/**
 * Does nothing when no device is selected; otherwise hands the selected device to
 * viewBroadbandfactsflow.
 */
fun HomeActivity.navigateToViewBroadbandFactsFlow() {
    dashboardViewModel.selectedDevice?.let { selectedDevice ->
        viewBroadbandfactsflow(selectedDevice)
    }
}

/**
 * Requires login, and otherwise runs fullScreenLogin. With a selected device whose reserveCount is
 * exactly 0, only the reserve dialog is shown. Any other count, or no selected device (a null
 * count is not equal to 0), opens ReUpWithStashActivity with a one-item order and purchase type
 * "PurchaseReserve".
 */
fun HomeActivity.navigateToManageReserveFlow() {
    val isLoggedIn = GlobalOauthValues.isLoggedIn()
    if (isLoggedIn) {
        val selectedDevice = dashboardViewModel.selectedDevice
        if (selectedDevice?.reserveCount == 0) {
            dashboardViewModel.showReserveDialog()
        } else {
            val intent = Intent(this@navigateToManageReserveFlow, ReUpWithStashActivity::class.java)
            val redemptionRequestDataHolder = RedemptionRequestDataHolder()

            // Selected device to be set to get the Reserve Plans
            val mRedemptionRequestOrderItemList: ArrayList<RedemptionRequestOrderItem> =
                ArrayList()
            val requestOrderItem = RedemptionRequestOrderItem()

            intent.putExtra("PARENT_CLASS", redemptionRequestDataHolder)
            // Reads selectedDevice from the view model again rather than using the local
            // selectedDevice read above.
            requestOrderItem.device = dashboardViewModel.selectedDevice
            mRedemptionRequestOrderItemList.add(requestOrderItem)
            redemptionRequestDataHolder.orderItems = mRedemptionRequestOrderItemList
            redemptionRequestDataHolder.purchaseType = "PurchaseReserve"
            redemptionRequestDataHolder.isloyaltyRewardsEnrolled = isLoyaltyRewardsEnrolled
            intent.putExtra("DATA_HOLDER", redemptionRequestDataHolder)
            startActivity(intent)
        }
    } else {
        fullScreenLogin()
    }
}

/**
 * A deep link with a non-empty deviceId picks that device through getMultilineDeviceByDeviceId. A
 * null deep link, a null id or an empty id uses the selected device. If neither gives a device,
 * nothing is started.
 */
fun HomeActivity.navigateToBuyAddOnFlow(deepLink : DeepLink? = DeepLink()) {
    val deviceId = deepLink?.deviceId
    val device =
        if (deviceId?.isNotEmpty() == true) dashboardViewModel.getMultilineDeviceByDeviceId(
            deviceId
        )
        else dashboardViewModel.selectedDevice

    // Selected device to be set to get the Plans
    device?.let {
        val redemptionRequestOrderItemList =
            java.util.ArrayList<RedemptionRequestOrderItem>()
        val redemptionRequestOrderItem = RedemptionRequestOrderItem()
        val changePlanIntent =
            Intent(this, RedemptionPurchaseFlowControlActivity::class.java)
        // Send the runtime class name and "Home_Activity" so the purchase flow can identify the
        // screen that launched it.
        changePlanIntent.putExtra("PARENT_CLASS", this.javaClass.name)
        changePlanIntent.putExtra("Calling_Activity", "Home_Activity")
        changePlanIntent.putExtra(
            "Nickname", CommonUIUtilities.getNickname(
                it,
                it.isInGroup
            )
        )
        val redemptionRequestDataHolder = RedemptionRequestDataHolder()
        // Multi-line when either the global flag is set or the account holds multiline plans; for
        // example, a single-line global setting with a multiline plan on the account still gives
        // true.
        redemptionRequestDataHolder.isMultiLineAccount =
            CommonUIGlobalValues.isMultiLine() || dashboardViewModel.accountContainsMultilinePlans()
        redemptionRequestDataHolder.billingAccountId =
            CommonUIGlobalValues.getMultiLineBillingAccountId()
        redemptionRequestDataHolder.sharedonMixedMultilineBrand =
            dashboardViewModel.accountContainsLegacySharedPlans()
        redemptionRequestDataHolder.purchaseType = "PurchaseReUpCC"
        redemptionRequestDataHolder.purchaseTypeOriginal = "PurchaseReUpCC"
        redemptionRequestOrderItem.device = it
        redemptionRequestOrderItemList.add(redemptionRequestOrderItem)
        redemptionRequestDataHolder.loyaltyRewardsInfo = dashboardViewModel.loyaltyRewardsInfo
        // Assigned only when the view model's value is non-null, so a null leaves the holder's
        // default.
        dashboardViewModel.isLoyaltyRewardsEnrolled?.let { isLoyaltyRewardsEnrolled ->
            redemptionRequestDataHolder.isloyaltyRewardsEnrolled = isLoyaltyRewardsEnrolled
        }
        redemptionRequestDataHolder.orderItems = redemptionRequestOrderItemList
        // The holder is marked add-on-only and not group-only. The add-on flag is read back from
        // the holder and also sent as the separate "IS_ADD_ON_PLAN_ONLY_PURCHASE" extra, so both
        // stay equal.
        redemptionRequestDataHolder.groupPlanOnly =  false
        redemptionRequestDataHolder.addOnPlansOnly = true
        changePlanIntent.putExtra("DATA_HOLDER", redemptionRequestDataHolder)
        changePlanIntent.putExtra(
            "IS_ADD_ON_PLAN_ONLY_PURCHASE",
            redemptionRequestDataHolder.isAddOnPlansOnly
        )
        // Entry point 1 is the same value the change-plan and PIN flows in this file send.
        changePlanIntent.putExtra(
            "REDEMPTION_FLOW_ENTRY_POINT",
            1
        )
        changePlanIntent.putExtra("deep_link", deepLink)
        startActivity(changePlanIntent)
    }
}

/**
 * When ConstantsUILibV2.isTotal() is true, opens the manage URL from CommonUIGlobalValues with an
 * ACTION_VIEW Intent and skips both the event log and the activation screen. An empty URL makes it
 * return without doing anything. Otherwise it logs a user-initiated activation event and opens
 * ActivateDeviceActivity.
 */
fun HomeActivity.navigateToReActivateNowFlow() {
    if (ConstantsUILibV2.isTotal()) {
        val manageUrl = CommonUIGlobalValues.getTotalWirelessMyAccountManageUrlLink()
        if (manageUrl!!.length > 0) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(manageUrl)
            startActivity(intent)
        }
        // Needed so the activation path below never runs in this branch, whether or not the URL
        // was opened.
        return
    }
    MyAccountFirebaseLogs.setEventLogs(
        "Activation_User_Initiated", "ACTION BUTTON", "", ""
    )

    val activateIntent = Intent(this@navigateToReActivateNowFlow, ActivateDeviceActivity::class.java)
    val activationRequestDataHolder = ActivationRequestDataHolder()
    // The ESN is null when no device is selected, and the holder then carries a null ESN.
    activationRequestDataHolder.activationElectronicSerialNumber =
        dashboardViewModel.selectedDevice?.deviceEsn

    activateIntent.putExtra("PARENT_CLASS", this@navigateToReActivateNowFlow.javaClass.name)
    activateIntent.putExtra(
        "Calling_Activity", "Home_Activity"
    )
    // The same false value is sent by navigateToPurchaseOptionScreen.
    activateIntent.putExtra("IS_LAYOUT_REQUIRED", false)
    activationRequestDataHolder.loyaltyRewardsInfo = loyaltyRewardsInfo
    activationRequestDataHolder.isloyaltyRewardsEnrolled = isLoyaltyRewardsEnrolled
    // Reads the current value of the view model's bridge-plan state at launch time.
    activationRequestDataHolder.bridgePlanActive =
        dashboardViewModel.isBridgePlanActive.value

    activateIntent.putExtra("DATA_HOLDER", activationRequestDataHolder)
    startActivity(activateIntent)
}

/**
 * Opens the device-level plan change in RedemptionPurchaseFlowControlActivity with request code 5.
 * The order has one item for the selected device, passed through disableEnrollmentOn90Plan first.
 * Every device of every group also goes under "ORDER_DEVICE_LIST". With no selected device the
 * order still holds one item, whose device is left unset.
 */
fun HomeActivity.changePlanDeviceLevel(deepLink: DeepLink) {

    val mGroupOrDevice: GroupDeviceList = dashboardViewModel.groupDeviceList
    val device: Device? = dashboardViewModel.selectedDevice
    val redemptionRequestDataHolder = RedemptionRequestDataHolder()
    val mRedemptionRequestOrderItemList: ArrayList<RedemptionRequestOrderItem> = ArrayList()
    val requestOrderItem = RedemptionRequestOrderItem()
    val changePlanIntent = Intent(this@changePlanDeviceLevel, RedemptionPurchaseFlowControlActivity::class.java)
    changePlanIntent.putExtra("PARENT_CLASS", this@changePlanDeviceLevel.javaClass.name)
    changePlanIntent.putExtra("Calling_Activity", "Home_Activity")
    // Passes false for the group argument, while navigateToBuyAddOnFlow passes the device's own
    // isInGroup.
    changePlanIntent.putExtra(
        "Nickname",
        CommonUIUtilities.getNickname(dashboardViewModel.selectedDevice, false)
    )
    // The multi-line and shared flags come from MultilineSharedUtilities applied to the group
    // list, not from the view-model helpers used by the add-on and PIN flows.
    redemptionRequestDataHolder.isMultiLineAccount = CommonUIGlobalValues.isMultiLine()
            || MultilineSharedUtilities.isMultilineGroupDeviceList(mGroupOrDevice.groupOrDeviceList)

    redemptionRequestDataHolder.sharedonMixedMultilineBrand = MultilineSharedUtilities.isSharedGroupDeviceList(mGroupOrDevice.groupOrDeviceList)

    redemptionRequestDataHolder.billingAccountId =
        CommonUIGlobalValues.getMultiLineBillingAccountId()
    redemptionRequestDataHolder.purchaseType = "PurchaseReUpCC"
    redemptionRequestDataHolder.purchaseTypeOriginal = "PurchaseReUpCC"

    // Auto refill is offered only when the selected device has no reserve
    if (dashboardViewModel.selectedDevice?.reserveCount == 0) {
        // Example: reserveCount 0 gives isMultiLinePurchase true and hideAutoRefill false.
        // reserveCount 3, or no selected device, gives hideAutoRefill true and leaves
        // isMultiLinePurchase at the holder default.
        redemptionRequestDataHolder.isMultiLinePurchase = true
        redemptionRequestDataHolder.hideAutoRefill = false
    } else redemptionRequestDataHolder.hideAutoRefill = true

    device?.let {
        // disableEnrollmentOn90Plan changes this same Device object in place, so the selected
        // device itself can lose enrollment eligibility.
        val deviceWithEnrollment = disableEnrollmentOn90Plan(device)
        requestOrderItem.device = deviceWithEnrollment
    }
    mRedemptionRequestOrderItemList.add(requestOrderItem)
    redemptionRequestDataHolder.orderItems = mRedemptionRequestOrderItemList

    // groupPlanOnly follows isInGroup only when a device is selected; otherwise it keeps the
    // holder default.
    if (device != null) redemptionRequestDataHolder.groupPlanOnly = device.isInGroup
    redemptionRequestDataHolder.addOnPlansOnly = false
    redemptionRequestDataHolder.hideAddOns = false
    redemptionRequestDataHolder.loyaltyRewardsInfo = loyaltyRewardsInfo
    redemptionRequestDataHolder.isloyaltyRewardsEnrolled = isLoyaltyRewardsEnrolled
    redemptionRequestDataHolder.selectedMin = dashboardViewModel.selectedDevice?.deviceMin

    changePlanIntent.putExtra("DATA_HOLDER", redemptionRequestDataHolder)
    changePlanIntent.putExtra(
        "REDEMPTION_FLOW_ENTRY_POINT",
        1
    )
    changePlanIntent.putExtra("deep_link", deepLink)
    val deviceList: MutableList<Device> = mutableListOf()
    mGroupOrDevice.groupOrDeviceList.forEach {
        deviceList.addAll(it.deviceList)
    }
    changePlanIntent.putParcelableArrayListExtra(
        "ORDER_DEVICE_LIST",
        ArrayList(deviceList)
    )
    // Request code 5 tags the result of this plan-change launch.
    startActivityForResult(changePlanIntent, 5)

}


// Straight Talk devices in a bundle group are not eligible for auto refill enrollment
fun HomeActivity.disableEnrollmentOn90Plan(device : Device) : Device {

    // Only a device whose brand string matches and whose group type is exactly "BUNDLE" loses
    // eligibility. A device with no group, another group type or another brand is returned
    // untouched. The change happens on the passed object, and that same reference is returned.
    if(GlobalLibraryValues.getBrand().equals("STRAIGHTTALK")) {
        device.group?.let {
            if (it.type == "BUNDLE") {
                device.isEnrollmentEligibility = false
            }
        }
    }

    return device
}


/**
 * Forwards the flag unchanged; it defaults to false when the caller omits it.
 */
fun HomeActivity.navigateToLegacyRedirectModalFlow(allowToExitLegacyRedirectFlow: Boolean = false) {
    val intent = Intent(this, LegacyRedirectActivity::class.java)
    intent.putExtra("ALLOW_TO_EXIT_LEGACY_REDIRECT_FLOW", allowToExitLegacyRedirectFlow)
    startActivity(intent)
}

/**
 * Chooses between a PIN refill for the selected phone and one for its paired wearable. Wearables
 * whose associatedNumberShare equals the selected MIN (case-sensitive) count as matches, and with
 * no match it goes straight to navigateRefillPinFlow. With a match, a first call only shows the
 * renew dialog. A call made while that dialog is visible dismisses it and branches on buttonClick.
 */
fun HomeActivity.navigateToRenewWithPlanPinFlow(deepLink : DeepLink = DeepLink())  {
    val smartWatchCount = dashboardViewModel.multipleWearableDeviceList.size
    var isWearableMin = 0
    var esn: String? = null
    var min: String? = null
    var wearableMin: String? = null
    // There is no break, so when several wearables match, the last one's values win. For example,
    // if entries 0 and 2 both match, entry 2's serial number and MINs are used.
    for (i in 0 until smartWatchCount) {
        val model =
            dashboardViewModel.multipleWearableDeviceList.get(i)
        if (model.associatedNumberShare.equals(dashboardViewModel.selectedDevice?.deviceMin, ignoreCase = false)) {
            wearableMin = model.associatedNumberShare  // Shared to list's mtn for filtering
            esn = model.productSerialNumber
            min = model.smartWatchMin
            // Used as a yes/no flag: 1 after any match, 0 otherwise.
            isWearableMin = 1
        }
    }

    if (isWearableMin == 1) {
        if (dashboardViewModel.isRenewDialogVisible) {

            dashboardViewModel.dismissRenewPlanPinDialogDialog()
            // contentEquals is case-sensitive, so only exactly "SMARTWATCH" selects the wearable
            // path. Any other value uses the regular PIN flow.
            if (dashboardViewModel.buttonClick.contentEquals("SMARTWATCH")) {
                // Arguments go in the order serial number, shared phone number, watch MIN,
                // matching the parameters productSerialNumber, associatedNumberShare,
                // smartWatchMin.
                navigateRefillPinFlowWearable(deepLink, esn, wearableMin, min)
            } else {
                navigateRefillPinFlow(deepLink)
            }
        } else {
            dashboardViewModel.showRenewPlanPinDialog()
        }
    } else {
        navigateRefillPinFlow(deepLink)
    }

}

/**
 * Builds the same Intent as navigateRefillPinFlow but with DEVICESMARTWATCH true and an extra
 * "smartwatchmin". It does nothing when no device is selected.
 */
fun HomeActivity.navigateRefillPinFlowWearable(
    deepLink: DeepLink,
    productSerialNumber: String?,
    associatedNumberShare: String?,
    smartWatchMin: String?
) {

    val device = dashboardViewModel.selectedDevice
    device?.let {
        val redemptionRequestDataHolder = RedemptionRequestDataHolder()
        val selectAirtimeIntent =
            Intent(this@navigateRefillPinFlowWearable, RedemptionPinFlowControlActivity::class.java)
        selectAirtimeIntent.putExtra(
            "deep_link_ua_action_add_airtime",
            deepLink
        )
        selectAirtimeIntent.putExtra(
            "PARENT_CLASS",
            this@navigateRefillPinFlowWearable.javaClass.name
        )
        selectAirtimeIntent.putExtra(
            "Calling_Activity",
            "Home_Activity"
        )
        selectAirtimeIntent.putExtra(
            "REDEMPTION_FLOW_ENTRY_POINT",
            1
        )
        selectAirtimeIntent.putExtra("DEVICESMARTWATCH", true)
        val mRedemptionRequestOrderItemList: ArrayList<RedemptionRequestOrderItem> =
            ArrayList()
        val requestOrderItem = RedemptionRequestOrderItem()
        redemptionRequestDataHolder.isMultiLineAccount =
            CommonUIGlobalValues.isMultiLine() || dashboardViewModel.accountContainsMultilinePlans()

        redemptionRequestDataHolder.sharedonMixedMultilineBrand = dashboardViewModel.accountContainsLegacySharedPlans()

        redemptionRequestDataHolder.billingAccountId =
            CommonUIGlobalValues.getMultiLineBillingAccountId()

        requestOrderItem.device = it
        // After the selected device is placed in the order item, its ESN becomes the wearable's
        // serial number and its MIN becomes the shared phone number.
        requestOrderItem.device?.deviceEsn = productSerialNumber
        requestOrderItem.device?.deviceMin = associatedNumberShare
        mRedemptionRequestOrderItemList.add(requestOrderItem)
        redemptionRequestDataHolder.orderItems = mRedemptionRequestOrderItemList
        redemptionRequestDataHolder.purchaseType = "PurchasePinCard"
        redemptionRequestDataHolder.isloyaltyRewardsEnrolled = isLoyaltyRewardsEnrolled
        selectAirtimeIntent.putExtra("smartwatchmin", smartWatchMin)
        selectAirtimeIntent.putExtra("DATA_HOLDER", redemptionRequestDataHolder)
        startActivity(selectAirtimeIntent)
    }
}

/**
 * Starts a PIN card purchase for the selected device itself, and does nothing when no device is
 * selected.
 */
fun HomeActivity.navigateRefillPinFlow(deepLink: DeepLink) {

    val mDevice = dashboardViewModel.selectedDevice
    mDevice?.let {
        val redemptionRequestDataHolder = RedemptionRequestDataHolder()
        val selectAirtimeIntent =
            Intent(this@navigateRefillPinFlow, RedemptionPinFlowControlActivity::class.java)
        selectAirtimeIntent.putExtra(
            "deep_link_ua_action_add_airtime",
            deepLink
        )
        selectAirtimeIntent.putExtra(
            "PARENT_CLASS",
            this@navigateRefillPinFlow.javaClass.name
        )
        selectAirtimeIntent.putExtra(
            "Calling_Activity",
            "Home_Activity"
        )
        selectAirtimeIntent.putExtra(
            "REDEMPTION_FLOW_ENTRY_POINT",
            1
        )
        selectAirtimeIntent.putExtra("DEVICESMARTWATCH", false)
        val mRedemptionRequestOrderItemList: ArrayList<RedemptionRequestOrderItem> =
            ArrayList()
        val requestOrderItem = RedemptionRequestOrderItem()
        redemptionRequestDataHolder.isMultiLineAccount =
            CommonUIGlobalValues.isMultiLine() || dashboardViewModel.accountContainsMultilinePlans()

        redemptionRequestDataHolder.sharedonMixedMultilineBrand = dashboardViewModel.accountContainsLegacySharedPlans()

        redemptionRequestDataHolder.billingAccountId =
            CommonUIGlobalValues.getMultiLineBillingAccountId()

        requestOrderItem.device = it
        // Set false on the ordered device, in line with DEVICESMARTWATCH false sent above for this
        // non-wearable path.
        requestOrderItem.device?.isSmartWatchActive = false
        mRedemptionRequestOrderItemList.add(requestOrderItem)
        redemptionRequestDataHolder.orderItems = mRedemptionRequestOrderItemList
        redemptionRequestDataHolder.purchaseType = "PurchasePinCard"
        redemptionRequestDataHolder.isloyaltyRewardsEnrolled = isLoyaltyRewardsEnrolled
        selectAirtimeIntent.putExtra("DATA_HOLDER", redemptionRequestDataHolder)
        startActivity(selectAirtimeIntent)
    }
}

/**
 * Opens a fixed upgrade page in WebViewActivity, with the selected device's MIN concatenated onto
 * the end as the phoneNumber query value.
 */
fun HomeActivity.navigateToUpgradePhoneFlow() {
    val intent =
        Intent(this@navigateToUpgradePhoneFlow, WebViewActivity::class.java)
    intent.putExtra(
        "web view url", "https://www.carrier-one.example/all-phones?utm_source=myacct&utm_medium=app&utm_campaign=UpgradePhone&phoneNumber=" +
                dashboardViewModel.selectedDevice?.deviceMin
    )
    startActivity(intent)
}


/**
 * Requires login. Four brand values open PaymentHistoryV2Activity and any other brand opens
 * PaymentHistoryActivity, both with request code 819.
 */
fun HomeActivity.navigateToPaymentHistory() {
    val isLoggedIn = GlobalOauthValues.isLoggedIn()
    if (isLoggedIn) {
        var payment_history_intent: Intent
        if (GlobalLibraryValues.getBrand() == "SELNONIA" || GlobalLibraryValues.getBrand() == "TOTAL_WIRELESS" ||
            GlobalLibraryValues.getBrand() == "NET10" || GlobalLibraryValues.getBrand() == "STRAIGHTTALK"
        ) payment_history_intent =
            Intent(this@navigateToPaymentHistory, PaymentHistoryV2Activity::class.java) else payment_history_intent =
            Intent(this@navigateToPaymentHistory, PaymentHistoryActivity::class.java)
        payment_history_intent.putExtra("Calling_Activity", "PaymentHistoryActivity")
        payment_history_intent.putExtra("PARENT_CLASS", this@navigateToPaymentHistory.javaClass.name)
        startActivityForResult(payment_history_intent, 819)
    } else {
        fullScreenLogin()
    }
}

/**
 * Same as navigateToViewBroadbandFactsFlow but reads selectedChangePlanDevice. It does nothing
 * when that is null.
 */
fun HomeActivity.navigateToViewBroadbandFactsFlowChangePlan() {
    dashboardViewModel.selectedChangePlanDevice?.let { selectedChangePlanDevice ->
        viewBroadbandfactsflow(selectedChangePlanDevice)
    }
}

/**
 * Opens one of two fixed web pages in WebViewActivity depending on ConstantsUILibV2.isTotal(). No
 * device data is passed.
 */
fun HomeActivity.navigateToMoreActionsFlow() {
    if (ConstantsUILibV2.isTotal()) {
        var intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra(
            "web view url",
            "https://www.carrier-one.example/my-account/my-information"
        )
        startActivity(intent)
        return
    } else {
        var intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra(
            "web view url",
            "https://www.carrier-two.example/login"
        )
        startActivity(intent)
    }
}

/**
 * Logs the upgrade button press, then opens the phone upgrade URL from CommonUIGlobalValues in
 * WebViewActivity with an action bar and the upgrade_phone title.
 */
fun HomeActivity.navigationUpgradePhoneFlowST() {
    MyAccountFirebaseLogs.setEventLogs(
        "Button_Press",
        "",
        "",
        "Device_Carousel_1_Upgrade"
    )

    var phoneUpgradeUrl = CommonUIGlobalValues.getPhoneUpgradeUrl()
    // The MIN is appended only when it is exactly 10 characters long. A 10-character MIN adds
    // "&phoneNumber=" plus the MIN, while a 9- or 11-character one leaves the URL as it is. The
    // "&" means the base URL is expected to carry a query string already.
    if (!dashboardViewModel.selectedDevice?.deviceMin?.isEmpty()!!
        && dashboardViewModel.selectedDevice?.deviceMin!!.length == 10
    ) {
        phoneUpgradeUrl += "&phoneNumber=" + dashboardViewModel.selectedDevice?.deviceMin
    }

    val intent = Intent(this, WebViewActivity::class.java)
    intent.putExtra("PARENT_CLASS", intent.javaClass.name)
    intent.putExtra("Title", resources.getString(R.string.upgrade_phone))
    intent.putExtra("web view url", phoneUpgradeUrl)
    intent.putExtra("WEBVIEW_ACTIONBAR", true)
    startActivity(intent)
}

/**
 * Opens the multi-line flow for editing auto-refill enrollment with startActivity, so no result
 * returns. It adds the renewal amount and date only when the view model holds a customer bill.
 */
fun HomeActivity.navigateToManageEnrollAutoRefill() {

    val mGroupOrDevice = dashboardViewModel.groupDeviceList
    val redemptionIntent = Intent(this, MultiLineRedemptionFlowControl::class.java)
    val redemptionRequestDataHolder = RedemptionRequestDataHolder()
    redemptionRequestDataHolder.purchaseType = "PurchaseEnrollReUp"
    redemptionRequestDataHolder.purchaseTypeOriginal = redemptionRequestDataHolder.purchaseType

    redemptionRequestDataHolder.isMultiLineAccount = true
    redemptionRequestDataHolder.isMultiLinePurchase = true
    redemptionRequestDataHolder.sharedonMixedMultilineBrand = false
    redemptionRequestDataHolder.isloyaltyRewardsEnrolled = isLoyaltyRewardsEnrolled
    redemptionRequestDataHolder.loyaltyRewardsInfo = loyaltyRewardsInfo
    redemptionRequestDataHolder.billingAccountId =
        CommonUIGlobalValues.getMultiLineBillingAccountId()
    redemptionIntent.putExtra("DATA_HOLDER", redemptionRequestDataHolder)

    val customerBill = dashboardViewModel.customerBill
    customerBill?.let {
        // The total with discounts and taxes, formatted by getFormattedAmount, or null when the
        // bill has no tax section.
        val amountData = customerBill.tax?.let { tax ->
            getFormattedAmount(tax.totalAmountsWithDiscountAndTaxes)
        }
        // Despite its name, amount holds the charge date reformatted by reformatISO8601Date with
        // format argument 6, or null when the billing cycle or charge date is missing.
        val amount = customerBill.customerBillingCycle?.chargeDate?.let {
            reformatISO8601Date(
                6,
                it
            )
        }

        redemptionIntent.putExtra(
            "BAN_ACCOUNT_RENEWAL_AMOUNT",
            amountData
        )
        // trim { it <= ' ' } strips leading and trailing spaces and control characters from the
        // date text.
        redemptionIntent.putExtra(
            "BAN_ACCOUNT_RENEWAL_DATE",
            amount.toString().trim { it <= ' ' }
        )
    }


    // Same group-order merge of devices as the other multi-line launchers.
    val groupDeviceList = mGroupOrDevice.groupOrDeviceList
    val deviceList: MutableList<Device> = mutableListOf()
    for (groupDeviceListChild in groupDeviceList) {
        deviceList.addAll(groupDeviceListChild.deviceList)
    }
    redemptionIntent.putParcelableArrayListExtra("ORDER_DEVICE_LIST", ArrayList(deviceList))
    redemptionIntent.putExtra(
        "MULTILINE_FLOW_ACTION",
        "IS_EDIT_AUTO_REFILL_ENROLLMENT"
    )
    startActivity(redemptionIntent)
}

/**
 * Method to navigate store locator web page
 */
fun HomeActivity.navigateToStoreLocatorWeb() {
    // storeWebLocatorUrl is passed as it is, with no empty check. The action bar and chrome client
    // flags are both set true for this page.
    val intent = Intent(this, WebViewActivity::class.java)
    intent.putExtra(
        "web view url", dashboardViewModel.storeWebLocatorUrl
    )
    intent.putExtra("WEBVIEW_ACTIONBAR", true)
    intent.putExtra("SHOULD_USE_CHROME_CLIENT", true)
    startActivity(intent)
}

/**
 * Method to show auto refill disclosure dialog
 */
fun HomeActivity.showAutoRefillDisclosureDialog() {
    // The dialog is committed before its button texts and listeners are set. Accepting calls
    // navigateToEnrollInAutoRenewFlow, which may show the pay-now dialog instead of starting the
    // flow. Declining only dismisses the dialog.
    val dialog = ScrollTextDialog()
    dialog.init()
    dialog.setTwoButtons()
    dialog.setMaxLinesForBodyText()
    dialog.setFields(
        resources.getString(R.string.auto_refill_disclosure_heading),
        CommonUIGlobalValues.getAutoRefillDisclosure()
    )
    dialog.commitDialog(this, "Account Dashboard")
    dialog.rightButtonText = resources.getString(R.string.auto_refill_disclosure_accept)
    dialog.leftButtonText = resources.getString(R.string.auto_refill_disclosure_decline)
    dialog.setCustomDialogLeftButtonClickListener {
        it.dismiss()
    }
    dialog.setCustomDialogRightButtonClickListener {
        // Navigation is started before this dialog is dismissed.
        navigateToEnrollInAutoRenewFlow()
        it.dismiss()
    }
}

/**
 * Sets up the holder like the activation path of navigateToReActivateNowFlow, but opens
 * PurchaseOptionActivity. It logs no event, has no brand branch and leaves bridgePlanActive at the
 * holder default.
 */
fun HomeActivity.navigateToPurchaseOptionScreen() {
    val activateIntent = Intent(this, PurchaseOptionActivity::class.java)
    val activationRequestDataHolder = ActivationRequestDataHolder()
    activationRequestDataHolder.activationElectronicSerialNumber =
        dashboardViewModel.selectedDevice?.deviceEsn
    activateIntent.putExtra(
        "PARENT_CLASS",
        this@navigateToPurchaseOptionScreen.javaClass.name
    )
    activateIntent.putExtra("Calling_Activity", "Home_Activity")
    activateIntent.putExtra("IS_LAYOUT_REQUIRED", false)
    activationRequestDataHolder.loyaltyRewardsInfo = loyaltyRewardsInfo
    activationRequestDataHolder.isloyaltyRewardsEnrolled = isLoyaltyRewardsEnrolled
    activateIntent.putExtra("DATA_HOLDER", activationRequestDataHolder)
    startActivity(activateIntent)
}

fun HomeActivity.navigationUpgradeDeviceFlow() {
    // The event is logged before the URL is read, so it is recorded even when a null or empty URL
    // makes the function return without opening anything.
    MyAccountFirebaseLogs.setEventLogs(
        "Button_Press",
        "",
        "",
        "Device_Carousel_1_Device_Upgrade"
    )
    var url: String? = CommonUIGlobalValues.getUpgradeDeviceUrl()
    if (url == null || url.length == 0) return
    val intent = Intent(this, WebViewActivity::class.java)
    intent.putExtra("PARENT_CLASS", intent.javaClass.name)
    intent.putExtra("Title", resources.getString(R.string.upgrade_device))
    intent.putExtra(
        "web view url", "$url"
    )
    intent.putExtra("WEBVIEW_ACTIONBAR", true)
    startActivity(intent)
}


/**
 * Logs the message-center view, then opens NotificationHistoryActivity in message-flow mode with
 * the message string as its text.
 */
fun HomeActivity.navigateToMessageCenter() {
    MyAccountFirebaseLogs.setEventLogs(
        "Viewed_Message_Center",
        "",
        "",
        ""
    )
    val intent = Intent(this, NotificationHistoryActivity::class.java)
    intent.putExtra("PARENT_CLASS", HomeActivity::class.java.name)
    // This second put under PARENT_CLASS replaces the first, so the receiver gets this activity's
    // runtime class name.
    intent.putExtra("PARENT_CLASS", this@navigateToMessageCenter.javaClass.name)
    intent.putExtra("MESSAGE", resources.getString(R.string.message))
    intent.putExtra("MESSAGEFLOW", true)
    startActivity(intent)
}


/**
 * Opens ChangePlanWebViewActivity with the selected device's MIN (null when none is selected),
 * fixed flag values and the redirection type "Redeem_Now".
 */
fun HomeActivity.navigateToRedeemFlow() {
    val webIntent = Intent(this, ChangePlanWebViewActivity::class.java)
    webIntent.putExtra("Min", dashboardViewModel.selectedDevice?.deviceMin)
    webIntent.putExtra("FromOneClickPega", false)
    webIntent.putExtra("fromPegaNotificationTile", "")
    webIntent.putExtra("InteractionID", "")
    webIntent.putExtra(
        "Web Redirection Flow Type",
        "Redeem_Now"
    )
    startActivity(webIntent)
}

fun HomeActivity.navigateReactWebFlow() {
}
