package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import androidx.lifecycle.ViewModel
import com.selnonia.generic.myaccountlibrary.commonui.MultilineSharedUtilities
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.Account
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalLibraryValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.CustomerProfileModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DeviceInfo
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.RewardsModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.STChangePlanData
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaChangePlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.convertDateToRequiredFormatF
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.convertHtmlTextToString
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.convertToUnlimitedForAccessibility
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.isDeviceTypeVoiceCapable
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.maskedLastFiveDigit

class DashboardViewModel(
    private val account: Account,
    val globalLibraryValues: GlobalLibraryValuesV2Interface
) : ViewModel() {
    private var multipleWearableDeviceList = ArrayList<CustomerProfileModel>()



    /**
     * Single-line accounts always report false. Otherwise only the first device of the first group
     * is read, and an empty group or device list also gives false.
     */
    fun isEnrolledInAutoRenew(): Boolean {
        if (!MultilineSharedUtilities.isMixedAccount() && !MultilineSharedUtilities.isMultilineOnly()) {
            return false
        }
        val groupList =
            account.getGroupDeviceListMultilineOnly().groupOrDeviceList

        return groupList.firstOrNull()?.deviceList?.firstOrNull()?.autoRefill ?: false
    }

    private fun getMyPlans(loyaltyRewardsEnrolled: Boolean = false, loyaltyRewardsInfo: LoyaltyRewardsInfo? = null): List<MyPlan> {
        val fullPlans = mutableListOf<MyPlan>()
        val active = mutableListOf<MyPlan>()
        val inactive = mutableListOf<MyPlan>()
        val pending = mutableListOf<MyPlan>()
        val port = mutableListOf<MyPlan>()
        val activation = mutableListOf<MyPlan>()
        val refurbish = mutableListOf<MyPlan>()
        val stolen = mutableListOf<MyPlan>()

            checkAndShowSnackbar()

            account.multiLineDevices.forEach { device ->
                val name = device.deviceNickName ?: ""
                // Only a MIN of exactly 10 characters is formatted, e.g. "3055551234" becomes
                // "305-555-1234". A null MIN or one of any other length gives null here.
                val formattedPhoneNumber = device.deviceMin.takeIf { it?.length == 10 }
                    ?.let { "${it.substring(0, 3)}-${it.substring(3, 6)}-${it.substring(6)}" }

                // The value stored as daysLeft is the identifier shown on the card. Voice-capable
                // devices show the formatted number, or the masked ESN if there is none. Home
                // internet shows the ESN, and other devices show the ICCID before the ESN.
                val daysLeft = when {
                    isDeviceTypeVoiceCapable(device.deviceType) -> {
                        formattedPhoneNumber ?:
                        device.deviceEsn.maskedLastFiveDigit()
                    }
                    device.deviceType == "HOME_INTERNET" -> {
                        device.deviceEsn!!
                    }
                    else -> device.sim?.iccid ?: device.deviceEsn!!
                }

                // Status strings must match exactly, including the spaces. Any unlisted status, or
                // a null one, is treated as Inactive.
                val cardType = when (device.deviceStatus) {
                    "DEVICE_PENDING" -> CardType.Pending
                    "DEVICE_PROGRESS" -> CardType.Pending
                    "DEVICE_ACTIVE" -> CardType.Active
                    "DEVICE_STOLEN" -> CardType.Stolen
                    "DEVICE_RISK ASSESMENT" -> CardType.RiskAssessment
                    "DEVICE_USED" -> CardType.Used
                    "DEVICE_PORT IN PROGRESS" -> CardType.PortInProgress
                    "DEVICE_ACTIVATION_PROGRESS" -> CardType.ActivationInProgress
                    "DEVICE_NEW" -> CardType.New
                    "DEVICE_REFURBISH" -> CardType.Refurbish
                    else -> CardType.Inactive
                }

                // Only active devices of one of these types are marked eligible. Any other type,
                // or a null type, stays false even when the device is active.
                val isActiveEligibleDevice = device.deviceStatus == "DEVICE_ACTIVE" && listOf(
                    "BYOT", "HOME_CENTER", "HOTSPOT", "SMARTPHONE", "BYOP",
                    "FEATURE_PHONE", "HOMEPHONE", "TABLET", "HOME_INTERNET"
                ).contains(device.deviceType)

                // A device counts as wearable when any entry in multipleWearableDeviceList shares
                // its MIN.
                val isWearableDevice = multipleWearableDeviceList.any { it.associatedNumberShare == device.deviceMin }
                // The plan name falls back in a different order per brand. Straight Talk prefers a
                // non-blank description1, Selnonia prefers a non-blank plan name, and other brands
                // use the plan name only.
                val servicePlanNameID = when {
                    ConstantsUILibV2.isStraightTalk() -> {
                        device.servicePlanDescription1?.takeIf { it.isNotBlank() } ?: device.servicePlanName ?: ""
                    }
                    ConstantsUILibV2.isSelnonia() -> {
                        device.servicePlanName?.takeIf { it.isNotBlank() }
                            ?: device.servicePlanDescription1?.takeIf { it.isNotBlank() }
                            ?: device.servicePlanDescription ?: ""
                    }
                    else -> {
                        device.servicePlanName ?: ""
                    }
                }
                // A blank description3 falls back to description2, or to an empty string.
                val rawMyPlanDescription = device.servicePlanDescription3?.takeIf { it.isNotBlank() }
                    ?: device.servicePlanDescription2 ?: ""
                val amountMoney = device.planPrice
                val daysRemaining = device.lastDayService
                val lastDayService = convertDateToRequiredFormatF(daysRemaining)
                val servicePlanId = device.servicePlanId.toString()
                val nickName = name.trim()
                val servicePlanNameDescription = convertToUnlimitedForAccessibility(device.servicePlanName)
                val paginationDotsDescription = getAccessibilityPaginationDotText(
                    name, formattedPhoneNumber, device.deviceEsn
                )
                val deviceInfo = DeviceInfo(device.deviceEsn ?: "", device.deviceMin ?: "", isActiveEligibleDevice)
                val myPlanDescription = convertHtmlTextToString(rawMyPlanDescription)
                val plan = MyPlan(
                    amountMoney = amountMoney,
                    lastDayService = lastDayService,
                    servicePlanId = servicePlanId,
                    daysLeft = daysLeft,
                    nickName = nickName,
                    myPlanName = servicePlanNameID,
                    servicePlanNameDescription = servicePlanNameDescription,
                    paginationDotsDescription = paginationDotsDescription,
                    cardType = cardType,
                    deviceInfo = deviceInfo,
                    myPlanDescription = myPlanDescription,
                    accountDetailsDefaultDevice = device.accountDetailsDefaultDevice,
                    isWearableDevice = isWearableDevice,
                    deviceType = device.deviceType,
                    profileName = "",
                    profilePartNumber = device.planPartNumber,
                    reserveCount = device.reserveCount,
                    rewardsModel = RewardsModel(loyaltyRewardsInfo?.totalPoints,
                        loyaltyRewardsInfo?.pendingPoints,
                        loyaltyRewardsInfo?.availablePoints,
                        loyaltyRewardsEnrolled)
                )

                // On Straight Talk a null deviceType makes both checks null rather than false, so
                // that device is also left out.
                if (ConstantsUILibV2.isStraightTalk()) {
                    // smart watch and BYOW devices are not listed
                    if (device.deviceType?.contentEquals("SMART_WATCH") == false && device.deviceType?.contentEquals("BYOW") == false) {
                        fullPlans.add(plan)
                    }
                } else {
                    fullPlans.add(plan)
                }
            }

        //  Active  → Pending → Inactive → Port In progress → Activation in progress → New/Used/Refurbish → Stolen/Risk Assessment
        fullPlans.forEach {
            if (it.cardType == CardType.Active) active.add(it)
            if (it.cardType == CardType.Pending) pending.add(it)
            if (it.cardType == CardType.Inactive) inactive.add(it)
            if (it.cardType == CardType.PortInProgress) port.add(it)
            if (it.cardType == CardType.ActivationInProgress) activation.add(it)
            if (it.cardType == CardType.New || it.cardType == CardType.Used|| it.cardType == CardType.Refurbish) refurbish.add(it)
            if (it.cardType == CardType.Stolen || it.cardType == CardType.RiskAssessment) stolen.add(it)
        }

        //  Active  → Pending → Inactive → Port In progress → Activation in progress → New/Used/Refurbish → Stolen/Risk Assessment
        val updatedPlanList = active.sortedByDescending {
            // The sort key is the digits of the first space-separated word. "45 Day Plan" sorts as
            // 45 and "5GB Talk" as 5. A one-word name like "Unlimited" has no space, so it sorts
            // as 0.
            val firstWord = it.myPlanName.substringBefore(" ", missingDelimiterValue = "")
            val numberPart = firstWord.filter { char -> char.isDigit() }
            if (numberPart.isNotEmpty()) numberPart.toInt() else 0
        } + pending + inactive + port + activation + refurbish + stolen

        //  Default profile line → (Active → Pending → Inactive → Port In progress → Activation in progress → New/Used/Refurbish → Stolen/Risk Assessment)
        val defaultProfilePlans = mutableListOf<MyPlan>()
        val otherPlans = mutableListOf<MyPlan>()

        // Splitting the list keeps the order built above, so default-device plans come first in
        // that order, followed by the rest.
        updatedPlanList.forEach {
            if (it.accountDetailsDefaultDevice) {
                defaultProfilePlans.add(it)
            } else {
                otherPlans.add(it)
            }
        }
        return defaultProfilePlans + otherPlans
    }

    /**
     * Get the Zelda or non-Zelda change plan content depending on the change plan version
     */
    private fun getZeldaChangePlanContent(): ZeldaChangePlan {
        // Version selection is delegated entirely to isZeldaChangePlanVersion.
        return if (isZeldaChangePlanVersion()) {
            zeldaChangePlanContent()
        } else {
            nonZeldaChangePlanContent()
        }
    }

    /**
     * Get the change plan promo or non-promo content from Global Library
     */
    private fun getChangePlanPromoContent(): STChangePlanData {
        // The first branch reads the changePlanPromo map and the second reads changePlanNonPromo.
        return if (!isChangePlanVersionPromo()) {

            val planContent = globalLibraryValues.changePlanPromo

            // Up to six bullets are collected in key order. Missing or empty entries are skipped,
            // so the list has no gaps and may be empty.
            val description = mutableListOf<String>().apply {
                planContent["changePlanPromoBullet1"]?.takeIf { it.isNotEmpty() }?.let { add(it) }
                planContent["changePlanPromoBullet2"]?.takeIf { it.isNotEmpty() }?.let { add(it) }
                planContent["changePlanPromoBullet3"]?.takeIf { it.isNotEmpty() }?.let { add(it) }
                planContent["changePlanPromoBullet4"]?.takeIf { it.isNotEmpty() }?.let { add(it) }
                planContent["changePlanPromoBullet5"]?.takeIf { it.isNotEmpty() }?.let { add(it) }
                planContent["changePlanPromoBullet6"]?.takeIf { it.isNotEmpty() }?.let { add(it) }
            }

            // Missing header, description or button keys become empty strings rather than null.
            STChangePlanData(
                planHeader = planContent["changePlanPromo1"] ?: "",
                planDescription = planContent["changePlanPromo2"] ?: "",
                planBenefitDescription = description,
                planButtonText = planContent["changePlanPromoButton"] ?: ""
            )
        } else {

            val planContent = globalLibraryValues.changePlanNonPromo

            val description = mutableListOf<String>().apply {
                planContent["changePlanNonPromoBullet1"]?.takeIf { it.isNotEmpty() }?.let { add(it) }
                planContent["changePlanNonPromoBullet2"]?.takeIf { it.isNotEmpty() }?.let { add(it) }
                planContent["changePlanNonPromoBullet3"]?.takeIf { it.isNotEmpty() }?.let { add(it) }
                planContent["changePlanNonPromoBullet4"]?.takeIf { it.isNotEmpty() }?.let { add(it) }
                planContent["changePlanNonPromoBullet5"]?.takeIf { it.isNotEmpty() }?.let { add(it) }
                planContent["changePlanNonPromoBullet6"]?.takeIf { it.isNotEmpty() }?.let { add(it) }
            }

            STChangePlanData(
                planHeader = planContent["changePlanNonPromo1"] ?: "",
                planDescription = planContent["changePlanNonPromo2"] ?: "",
                planBenefitDescription = description,
                planButtonText = planContent["changePlanNonPromoButton"] ?: ""
            )
        }
    }

}
