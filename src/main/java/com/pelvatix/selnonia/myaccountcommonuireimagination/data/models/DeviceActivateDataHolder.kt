/*
 * Mutable pair of esn and sim strings, both empty until set.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data.models

data class DeviceActivateDataHolder(
    var esn: String="",
    var sim: String=""
)
