/*
 * Holds one snapshot of plan usage for display: amounts are kept as ready-made strings and each
 * usage bar as a Float, grouped into main data, hotspot, international, carry-over and global
 * calling, with a Boolean flag for each group.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models

import androidx.compose.runtime.Stable
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.UBICallStatus

/**
 * Every property has a default, so DataUsage() is an empty state with callStatus IN_QUEUE and all
 * flags false; being a data class, it is changed through copy and compared by value.
 */
@Stable
data class DataUsage(
    val callStatus: UBICallStatus = UBICallStatus.IN_QUEUE,
    val isUnlimitedPlan: Boolean = false,
    val voiceData: String = "",
    val smsData: String = "",

    val dataBalance: String = "",

    val isDataPlan: Boolean = false,
    val usedData: String = "",
    val totalData: String = "",
    val progressBarValue: Float = 0F,

    val isHotspotPlan: Boolean = false,
    val hotspotUsedData: String = "",
    val hotspotTotalData: String = "",
    val hotspotBalanceData: String = "",
    val hotspotProgressBarValue: Float = 0F,

    val isInternationalPlan: Boolean = false,
    val internationalUsedData: String = "",
    val internationalTotalData: String = "",
    val internationalBalanceData: String = "",
    val internationalProgressBarValue: Float = 0f,

    //Carry over
    val isCaryOverData: Boolean = false,
    val caryOverBalanceData: String = "",
    val isGlobalCalling: Boolean = false,
    val globalCallingData: String = "",

    val dataUnit: String = "",
    val configId: String = "",
)
