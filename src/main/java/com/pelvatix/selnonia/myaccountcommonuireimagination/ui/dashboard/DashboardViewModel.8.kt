package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import android.content.Context
import androidx.lifecycle.ViewModel
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ILDResponse
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.Account
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DataGiftingInfo
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DataUsage
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.byteToGB
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.byteToMB
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.formatDataValue
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getStringFromHtml
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.splitStrToList
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.trimToTwoDecimalPlaces

/**
 * Builds the data, voice, SMS, roaming and hotspot balance summaries for each plan type
 * and reads values from the account's service characteristics.
 */
class DashboardViewModel(
    private val context: Context,
    private val account: Account
) : ViewModel() {

    private fun setMyPlanUNLPlanDataUsage(
        balance: UBIGlobalResponse,
        dataUsage: DataUsage,
        configId: String
    ): DataUsage {
        // The voice and text titles both show the unlimited string. The data balance and its unit
        // still come from TOTAL_DATA_BALANCE.
        val unlTitle = context.getString(R.string.unlimited)
        val unlValue = context.getString(R.string.unlimited)
        val totalDataBalance = getDataBalanceData(balance)

        // copy() keeps every field not named here from the incoming dataUsage.
        return dataUsage.copy(
            voiceTitle = unlTitle,
            textTitle = unlValue,
            dataBalance = totalDataBalance.first,
            paygConfigId = configId,
            dailyDataLimit = totalDataBalance.second
        )
    }

    private fun setMyPlanUNLandILDPlanDataUsage(
        balance: UBIGlobalResponse,
        dataUsage: DataUsage,
        configId: String
    ): DataUsage {
        // The voice and text titles show the unlimited string, and the usage is drawn as a
        // circular arc.
        val tetheredTitle = context.getString(R.string.unlimited)
        val tetheredValue = context.getString(R.string.unlimited)
        val totalData: Double
        val usedDataValue: Double
        // For config 1017 the total comes from TOTAL_DATA_BALANCE instead of SERVICE_PLAN_DATA,
        // and the international roaming balance is left blank below.
        if (configId == "1017") {
            totalData = getDataBalanceDataInGb(balance)
            usedDataValue = getDataUsageData(balance)
        } else {
            totalData = getServicePlanData(balance)
            usedDataValue = getDataUsageData(balance)
        }
        // Gives the share of the total already used, for the arc. Example: 2.5 GB used of 10 GB
        // gives 0.25. When both values are 0 the division is NaN, so the arc falls back to 0.
        val progressValue: Float = (usedDataValue / totalData).takeIf { !it.isNaN() }?.toFloat() ?: 0.0f
        val internationalDataBalance = if (configId == "1017") "" else getInternationalRoamingBalanceData(
            balance
        )

        return dataUsage.copy(
            voiceTitle = tetheredTitle,
            textTitle = tetheredValue,
            isTetheredCircular = true,
            tetheredUsageValueUsed = usedDataValue.formatDataValue(),
            tetheredUsageValueTotal = totalData.formatDataValue(),
            tetheredProgress = progressValue,
            internationalTitle = internationalDataBalance,
            paygConfigId = configId
        )
    }

    private fun setMyPlanPayGoPlanDataUsage(
        balance: UBIGlobalResponse, dataUsage: DataUsage, configId: String, isCaryOverData: Boolean = false
    ): DataUsage {
        val voiceBalanceData = getVoiceBalanceData(balance)
        val textBalanceData = getSmsBalanceData(balance)
        // Gives the balance text and its MB or GB unit as one pair.
        val totalDataBalance = getDataBalanceData(balance)

        return dataUsage.copy(
            voiceTitle = voiceBalanceData,
            textTitle = textBalanceData,
            dataBalance = totalDataBalance.first,
            dailyDataLimit = totalDataBalance.second,
            isCarryOverBal = isCaryOverData,
            carryOverBal = getCaryOverBalanceData(balance),
            paygConfigId = configId,
        )
    }


    private fun setMyPlanHomeInternetPlanDataUsage(
        balance: UBIGlobalResponse,
        dataUsage: DataUsage,
        configId: String
    ): DataUsage {
        // Blank or non-numeric values give an empty balance.
        val totalDataBalance = getUnlimitedDataBalanceUsedData(balance)
        return dataUsage.copy(
            dataBalance = totalDataBalance,
            paygConfigId = configId,
        )
    }

    private fun setMyPlanHomeInternetLitePlanDataUsage(
        balance: UBIGlobalResponse,
        dataUsage: DataUsage,
        configId: String
    ): DataUsage {
        // The used amount is read from SERVICE_PLAN_DATA_USAGE in GB, while the balance text is
        // always the literal "Unlimited".
        val totalDataBalance = getUsedData(balance)
        return dataUsage.copy(
            dataBalance = "Unlimited",
            tetheredUsageValueUsed = totalDataBalance.formatDataValue(),
            paygConfigId = configId,
        )
    }

    private fun setMyPlanSafeLinkPlanDataUsage(
        balance: UBIGlobalResponse, dataUsage: DataUsage, configId: String
    ): DataUsage {
        val remainingDataVal = getDataBalanceDataInGb(balance)
        val usedDataVal = getTotalPlanData(balance)
        // Gives the used share of the plan. The value named usedDataVal is read from TOTAL_DATA
        // and is the denominator. Example: 10 GB total with 4 GB remaining gives 0.6. A 0/0 result
        // is NaN and becomes 0.
        val arcProgress = ((usedDataVal - remainingDataVal) / usedDataVal).takeIf { !it.isNaN() }?.toFloat() ?: 0.0f
        return dataUsage.copy(
            isTetheredCircular = true,
            tetheredUsageValueUsed = remainingDataVal.formatDataValue(),
            tetheredUsageValueTotal = usedDataVal.formatDataValue(),
            tetheredProgress = arcProgress,
            paygConfigId = configId
        )
    }

    private fun setMyPlanCommonDataUsage(balance: UBIGlobalResponse, dataUsage: DataUsage, configId: String): DataUsage {
        val voiceBalanceData = getVoiceBalanceData(balance)
        val textBalanceData = getSmsBalanceData(balance)
        val totalDataBalance = getDataBalanceData(balance)

        return dataUsage.copy(
            voiceTitle = voiceBalanceData,
            textTitle = textBalanceData,
            dataBalance = totalDataBalance.first,
            paygConfigId = configId,
            dailyDataLimit = totalDataBalance.second
        )
    }

    private fun setMyPlanDataGiftingMessage(ubiGlobalResponse: UBIGlobalResponse): DataGiftingInfo {
        val dataGiftedMsg = getDataGiftingMessage(ubiGlobalResponse)
        var dataGiftingInfo = DataGiftingInfo()
        // With no gifting message, the default DataGiftingInfo is returned unchanged.
        dataGiftedMsg?.let { message ->
            val dataGiftingList =
                splitStrToList(getStringFromHtml(message), "!")

            // The message text is split on "!": the first piece is the sender and the second is
            // the amount. Missing pieces become empty strings, and any pieces after the second are
            // ignored.
            val senderName = if (dataGiftingList.isNotEmpty()) dataGiftingList[0] else ""
            val amount = if (dataGiftingList.size > 1) dataGiftingList[1] else ""

            dataGiftingInfo = DataGiftingInfo(
                dataGiftingMessageOnScreen = true,
                dataGiftingSender = senderName,
                dataGiftingAmount = amount.trim()
            )
        }
        return dataGiftingInfo
    }

    private fun setMyPlanDataUsage(balance: UBIGlobalResponse, dataUsage: DataUsage) : DataUsage {
        return dataUsage.copy(
            errorCode = UBICallStatus.SUCCESS,
        )
    }

    /**
     * Makes the global calling row visible and fills it with the ILD balance, trimmed to two
     * decimal places.
     */
    private fun setMyPlanGlobalCallingBalanceData(balance: ILDResponse, dataUsage: DataUsage) : DataUsage {
        return dataUsage.copy(
            isIdlGlobalCallingVisible = true,
            idlGlobalCallingBalance = getIldBalance(balance),
        )
    }

    /*data balance*/
    private fun getUnlimitedDataBalanceUsedData(balance: UBIGlobalResponse): String {
        val totalDataBalance = valueForCategoryKey(balance, "TRL_UNL_DATA_BALANCE")
        return if (totalDataBalance.isNullOrBlank()) {
            ""
        } else {
            when {
                // Any letter case of UNLIMITED maps to the fixed text "Unlimited", not to a string
                // resource.
                totalDataBalance.equals("UNLIMITED", ignoreCase = true) -> "Unlimited"
                else -> {
                    // Only plain digit strings count as byte counts. A sign, a decimal point or
                    // any other text gives "". Blank input is handled above, because all() is true
                    // for an empty string.
                    val isNumeric = totalDataBalance.all { it.isDigit() }
                    if (isNumeric) {
                        totalDataBalance.byteToGB().formatDataValue()
                    } else {
                        ""
                    }
                }
            }
        }
    }

    /**
     * Returns the digits unconverted, since voice units are not bytes.
     */
    private fun getUnlimitedVoiceUsedData(balance: UBIGlobalResponse): String {
        val totalDataBalance = valueForCategoryKey(balance, "TRL_UNL_VOICE_BALANCE")
        return if (totalDataBalance.isNullOrBlank()) {
            ""
        } else {
            when {
                totalDataBalance.equals("UNLIMITED", ignoreCase = true) -> "Unlimited"
                else -> {
                    val isNumeric = totalDataBalance.all { it.isDigit() }
                    if (isNumeric) {
                        totalDataBalance
                    } else {
                        ""
                    }
                }
            }
        }
    }

    private fun getUnlimitedSmsBalanceUsedData(balance: UBIGlobalResponse): String {
        val totalDataBalance = valueForCategoryKey(balance, "TRL_UNL_SMS_BALANCE")
        return if (totalDataBalance.isNullOrBlank()) {
            ""
        } else {
            when {
                totalDataBalance.equals("UNLIMITED", ignoreCase = true) -> "Unlimited"
                else -> {
                    val isNumeric = totalDataBalance.all { it.isDigit() }
                    if (isNumeric) {
                        totalDataBalance
                    } else {
                        ""
                    }
                }
            }
        }
    }


    private fun getVoiceBalanceData(balance: UBIGlobalResponse): String {
        // Voice and text balances are passed through only when all digits, else "".
        val totalDataBalance = valueForCategoryKey(balance, "TOTAL_VOICE_BALANCE")
        return if (totalDataBalance.isNullOrBlank()) {
            ""
        } else {
            val isNumeric = totalDataBalance.all { it.isDigit() }
            if (isNumeric) {
                totalDataBalance
            } else {
                ""
            }
        }
    }

    private fun getSmsBalanceData(balance: UBIGlobalResponse): String {
        val totalDataBalance = valueForCategoryKey(balance, "TOTAL_TEXT_BALANCE")
        return if (totalDataBalance.isNullOrBlank()) {
            ""
        } else {
            val isNumeric = totalDataBalance.all { it.isDigit() }
            if (isNumeric) {
                totalDataBalance
            } else {
                ""
            }
        }
    }

    private fun getDataBalanceData(balance: UBIGlobalResponse): Pair<String, String> {
        val totalDataBalance = valueForCategoryKey(balance, "TOTAL_DATA_BALANCE")
        return totalDataBalance?.let {
            val dataBalanceInGb = it.byteToGB()
            // Balances under 1 GB are shown in MB with the MB unit label, so a small balance does
            // not appear as 0.x GB. A missing characteristic gives two empty strings.
            if (dataBalanceInGb < 1) {
                Pair(
                    it.byteToMB().formatDataValue(),
                    context.resources.getString(R.string.data_unit_mb)
                )
            } else {
                Pair(
                    dataBalanceInGb.formatDataValue(),
                    context.resources.getString(R.string.data_unit_gb)
                )
            }
        } ?: Pair("", "")
    }

    private fun getDataBalanceDataInMb(balance: UBIGlobalResponse): Double {
        val totalDataBalance = valueForCategoryKey(balance, "TOTAL_DATA_BALANCE")
        return totalDataBalance?.let {
            it.byteToMB()
        } ?: 0.0
    }

    /**
     * A missing TOTAL_DATA_BALANCE gives 0.0, which makes the arc progress 0 in the callers.
     */
    private fun getDataBalanceDataInGb(balance: UBIGlobalResponse): Double {
        val totalDataBalance = valueForCategoryKey(balance, "TOTAL_DATA_BALANCE")
        return totalDataBalance?.let {
            it.byteToGB()
        } ?: 0.0
    }


    private fun getCaryOverBalanceData(balance: UBIGlobalResponse): String {
        val carryOverVal = valueForCategoryKey(balance, "UNL_DATA_BALANCE")

        // If UNL_DATA_BALANCE is absent, the carry-over text is "". Its value is not checked for
        // digits before conversion.
        val totalDataBalance = carryOverVal?.byteToGB()
        return totalDataBalance?.formatDataValue() ?: ""
    }

    /*Hotspot Balance*/
    private fun getHotSpotTotalData(balance: UBIGlobalResponse): Double {
        // Hotspot totals and usage come only from the first account's service. A missing value
        // becomes 0.0 GB.
        val hotSpotTotalData = valueForCategory(balance, "TETHERED_DATA")
        return hotSpotTotalData?.let {
            it.byteToGB()
        } ?: 0.0
    }

    private fun getHotSpotUsedData(balance: UBIGlobalResponse): Double {
        val hotSpotUsedData = valueForCategory(balance, "TETHERED_DATA_USAGE")
        return hotSpotUsedData?.let {
            it.byteToGB()
        } ?: 0.0
    }

    private fun getHotSpotBalanceData(balance: UBIGlobalResponse): String {
        val hotSpotData = valueForCategoryKey(balance, "TETHERED_DATA_BALANCE")

        // Unlike the data, voice and SMS lookups, a missing, blank or non-numeric hotspot balance
        // shows "0", not "".
        return if (hotSpotData.isNullOrBlank()) {
            "0"
        } else {
            when {
                hotSpotData.equals("UNLIMITED", ignoreCase = true) -> "Unlimited"
                else -> {
                    val isNumeric = hotSpotData.all { it.isDigit() }
                    if (isNumeric) {
                        hotSpotData.byteToGB().formatDataValue()
                    } else {
                        "0"
                    }
                }
            }
        }
    }

    /*International Balance*/
    private fun getInternationalRoamingTotalData(balance: UBIGlobalResponse): Double {
        // The roaming threshold and usage are read from the first account's service in GB, with
        // 0.0 when absent.
        val roamingTotalData = valueForCategory(balance, "INT_ROAMING_DATA_THRESHOLD")
        return roamingTotalData?.let {
            it.byteToGB()
        } ?: 0.0
    }

    private fun getInternationalRoamingUsedData(balance: UBIGlobalResponse): Double {
        val roamingUsedData = valueForCategory(balance, "INT_ROAMING_DATA_USAGE")
        return roamingUsedData?.let {
            it.byteToGB()
        } ?: 0.0
    }

    private fun getInternationalRoamingBalanceData(balance: UBIGlobalResponse): String {
        val roamingUsedData = valueForCategoryKey(balance, "INT_ROAMING_DATA_BALANCE")
        // A missing, blank or non-numeric roaming balance shows "0". UNLIMITED in any letter case
        // shows "Unlimited".
        return if (roamingUsedData.isNullOrBlank()) {
            "0"
        } else {
            when {
                roamingUsedData.equals("UNLIMITED", ignoreCase = true) -> "Unlimited"
                else -> {
                    val isNumeric = roamingUsedData.all { it.isDigit() }
                    if (isNumeric) {
                        roamingUsedData.byteToGB().formatDataValue()
                    } else {
                        "0"
                    }
                }
            }
        }
    }

    /* Plan data values */
    private fun getUsedData(balance: UBIGlobalResponse): Double {
        val usedData = valueForCategory(balance, "SERVICE_PLAN_DATA_USAGE")
        return usedData?.let {
            it.byteToGB()
        } ?: 0.0
    }
    private fun getTotalPlanData(balance: UBIGlobalResponse): Double {
        val usedData = valueForCategory(balance, "TOTAL_DATA")
        return usedData?.let {
            it.byteToGB()
        } ?: 0.0
    }

    private fun getServicePlanData(balance: UBIGlobalResponse): Double {
        val usedData = valueForCategory(balance, "SERVICE_PLAN_DATA")
        return usedData?.let {
            it.byteToGB()
        } ?: 0.0
    }

    private fun getDataUsageData(balance: UBIGlobalResponse): Double {
        // Usage is looked up across all accounts, while the service plan total above uses only the
        // first account.
        val usedData = valueForCategoryKey(balance, "TOTAL_DATA_USAGE")
        return usedData?.let {
            it.byteToGB()
        } ?: 0.0
    }

    private fun getIldBalance(balance: ILDResponse): String {
        // The balance is read with the USD value type instead of the default bytes.
        val ildBalance = valueForCategory(balance, "ILD_BALANCE", "USD")
        // If the lookup gives null, toString() yields "null", which does not parse, so the balance
        // shows as 0.0 rather than failing.
        val balanceDouble = ildBalance.toString().toDoubleOrNull() ?: 0.0
        return trimToTwoDecimalPlaces(balanceDouble)
    }

    /* Data gifting message */
    private fun getDataGiftingMessage(balance: UBIGlobalResponse) =
        valueForCategory(
            balance,
            "DATA_GIFTING_MSG_ENG",
            "text"
        )

    /* Reads a value from the first customer account's service */
    private fun valueForCategory(
        balance: UBIGlobalResponse,
        nameKey: String,
        valueType: String = "bytes"
    ): String? {
        // Only the first customer account's service is read. If there are no accounts or no
        // service, the result is null and callers use their own default.
        val service = balance.response?.customerAccount?.firstOrNull()?.service
        return service?.let { extractValueFromServiceOrRelatedServices(it, nameKey, valueType) }
    }

    /**
     * Finds the value of the service characteristic named [key] across all related services
     * of all products of the customer accounts.
     */
    fun valueForCategoryKey(
        balance: UBIGlobalResponse,
        key: String
    ): String? {
        // Searches every customer account, product and related service, and returns the first
        // characteristic whose name matches. A duplicate name later on is never read. Unlike
        // valueForCategory, this is not limited to the first account.
        return balance.response?.customerAccount
            ?.flatMap { it.service?.products ?: emptyList() } // Flatten products
            ?.flatMap { it.relatedServices ?: emptyList() } // Flatten relatedServices
            ?.flatMap { it.serviceCharacteristics ?: emptyList() } // Flatten serviceCharacteristics
            ?.find { it.name == key } // Match by key
            ?.value
    }

    private fun valueForCategory(
        balance: ILDResponse,
        nameKey: String,
        valueType: String = "bytes"
    ): String? {
        val service = balance.response?.customerAccount?.firstOrNull()?.service
        return service?.let { extractValueFromServiceOrRelatedServices(it, nameKey, valueType) }
    }

}
