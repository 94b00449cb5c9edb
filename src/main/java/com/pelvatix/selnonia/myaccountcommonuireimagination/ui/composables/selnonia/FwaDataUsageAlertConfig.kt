/*
 * Resolves the data usage alert thresholds and message for a plan part number, and parses a raw
 * used-GB string into a number to compare against them. The JSON from GlobalLibraryValues is
 * checked first, and the hardcoded plan entry is used only as a fallback.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import org.json.JSONObject

/** Default running-low threshold (GB) for FWA plans when dynamic config is not available. */
const val FWA_RUNNING_LOW_GB_DEFAULT = 100.0
/** Default limit-reached threshold (GB) for FWA plans when dynamic config is not available. */
const val FWA_LIMIT_REACHED_GB_DEFAULT = 150.0

fun dataUsageAlertConfigFor(planPartNumber: String?): DataUsageAlertConfig? {
    if (planPartNumber.isNullOrEmpty()) return null
    val json = GlobalLibraryValues.getDataUsageAlertConfigJson()
    if (!json.isNullOrBlank()) {
        try {
            val root = JSONObject(json)
            // A plan entry found in the JSON wins even when fields are missing. Absent or
            // non-numeric thresholds become 100.0 and 150.0, and an absent message becomes empty.
            if (root.has(planPartNumber)) {
                val planConfig = root.getJSONObject(planPartNumber)
                return DataUsageAlertConfig(
                    runningOutThresholdGb = planConfig.optDouble("running_out_threshold_gb", FWA_RUNNING_LOW_GB_DEFAULT),
                    limitReachedThresholdGb = planConfig.optDouble("limit_reached_threshold_gb", FWA_LIMIT_REACHED_GB_DEFAULT),
                    modalMessage = planConfig.optString("modal_message", ""),
                )
            }
        } catch (_: Exception) { /* fall through to default by PPN */ }
    }
    // Reached when the JSON is blank, fails to parse, or has no key for this plan.
    return when (planPartNumber) {
        "TFAPPFWALT0070" -> DataUsageAlertConfig(
            runningOutThresholdGb = FWA_RUNNING_LOW_GB_DEFAULT,
            limitReachedThresholdGb = FWA_LIMIT_REACHED_GB_DEFAULT,
            modalMessage = "",
        )
        else -> null
    }
}

fun parseFwaUsedGb(rawGb: String): Double? {
    // Blank input and "Unlimited" in any letter case return null rather than a usage figure.
    if (rawGb.isBlank() || rawGb.equals("Unlimited", ignoreCase = true)) return null
    val cleaned = rawGb.trim().replace(",", ".")
    // Only digits and dots are kept, so "1,5 GB" becomes "1.5" and parses to 1.5.
    val numeric = buildString {
        for (ch in cleaned) {
            if (ch.isDigit() || ch == '.') append(ch)
        }
    }
    return numeric.toDoubleOrNull()
}
