package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.ZeldaRewardModel

import kotlinx.coroutines.flow.update

internal class CheckAndShowSnackbarLambda(
    private val viewModel: DashboardViewModel
) {
    suspend operator fun invoke(
        simSwapList: ArrayList<String>?,
        mySTLines: List<MyPlan>?,
        rewardList: List<ZeldaRewardModel>
    ) {
        // Nothing runs when either list is null or rewardList is empty, so no line or reward is
        // flagged.
        if (simSwapList != null && mySTLines != null && rewardList.isNotEmpty()) {
            // mySTLines is populated
            // rewardList is not empty
            // Step 00: Compare SimSwap DeviceESN Values To The MyPhones List
            for (mySTPlan in mySTLines) {
                // Only the line's value has its dashes removed, so "555-123-4567" matches a
                // "5551234567" entry in simSwapList.
                if (simSwapList.contains(mySTPlan.phoneNumberOrESN.replace("-", ""))) {
                    mySTPlan.simSwapAlert = true
                    // flag every reward that belongs to the line with the sim swap alert
                    for (mdl in rewardList) {
                        // Rewards are matched to the line by device ESN, not by phone number.
                        if (mdl.rewardESN == mySTPlan.deviceInfo.deviceEsn) {
                            mdl.simSwapAlertZeldaMessage = true
                            mdl.fromByopFlow = false
                        }
                    }
                }
            }
            // Step 01: Sort the list of ZeldaRewardModel
            viewModel._multipleSTRewards.update { rewardList.sortedBy { it.rewardESN } }
        }
    }
}
