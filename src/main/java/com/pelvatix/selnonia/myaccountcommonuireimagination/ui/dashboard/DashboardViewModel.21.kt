package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import androidx.lifecycle.ViewModel

class DashboardViewModel : ViewModel() {

    data class DeviceData(
        val type: String,
        val esn: String,
    )

    /** Native toast that is still pending to be shown once. */
    enum class NativePendingToast {
        /**
         * NONE marks that no toast is waiting to be shown.
         */
        NONE,
        AUTO_REFILL_ENROLLED,
        AUTO_REFILL_DE_ENROLLED,
        REFILL_SUCCESS,
    }

}
