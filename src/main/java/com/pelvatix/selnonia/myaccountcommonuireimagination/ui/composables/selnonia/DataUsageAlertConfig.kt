package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

/**
 * Thresholds (in GB) and modal text for data usage alert dialogs.
 *
 * Config is loaded dynamically from [GlobalLibraryValues.getDataUsageAlertConfigJson] first.
 * When JSON is null or does not contain the PPN, a built-in default mapping by PPN is used.
 *
 * JSON format (optional; used when available):
 * ```
 * {
 *   "PPN_SIM_123": {
 *     "running_out_threshold_gb": 0.5,
 *     "limit_reached_threshold_gb": 2.9,
 *     "modal_message": "You're running low. Top up to avoid service interruption."
 *   }
 * }
 * ```
 */
data class DataUsageAlertConfig(
    val runningOutThresholdGb: Double,
    val limitReachedThresholdGb: Double,
    val modalMessage: String,
)
