/*
 * Holds the catalog's plan descriptions as nullable Kotlin data classes. Every level can be null,
 * from pdpdata down to single Specification entries, so the reader must check each one.
 */
package com.selnonia.generic.myaccountlibrary.plans.api

/**
 * The catalog's descriptions of the plans, matched to plans by their app part numbers
 * (one or several, comma separated).
 */
data class AllPlanSpecificationsResponse(val pdpdata: List<PlanData>? = null) {
    /**
     * Flags such as showRecommendedPlan and isVasBundlePlan are kept as text, not Boolean, as is
     * Specification.index, so callers compare strings.
     */
    data class PlanData(
        val appPartNumber: String? = null,
        val showRecommendedPlan: String? = null,
        val otherSpecs: List<Specification?>? = null,
        val isVasBundlePlan: String? = null,
        val vasProductThumbnailImage: String? = null,
        val vasProdImgAccessibleText: String? = null,
        val vasTermsContent: String? = null,
        val vasTooltipContent: String? = null,
        val vasProdImgSubscript: String? = null,
    )
}

data class Specification(
    val specsName: String? = null,
    val specsDesc: String? = null,
    val accessibilityText: String? = null,
    val index: String? = null,
)
