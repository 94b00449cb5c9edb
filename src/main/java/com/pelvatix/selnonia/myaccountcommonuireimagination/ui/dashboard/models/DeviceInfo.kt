/*
 * Carries a device's ESN and MIN strings and whether it is allowed for UBI.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models

import androidx.compose.runtime.Stable

@Stable
data class DeviceInfo(
    val deviceEsn: String,
    val deviceMin: String,
    val isDeviceAllowedForUbi: Boolean
)
