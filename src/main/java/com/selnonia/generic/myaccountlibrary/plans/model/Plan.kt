package com.selnonia.generic.myaccountlibrary.plans.model

/**
 * A plan offered to a line on the change-plan screens.
 */
data class Plan(
    val planId: Int = 0,
    val name: String = "",
    val mdn: String = "",
    val price: String = "",
    val partNumber: String = "",
    val partClassNumber: String = "",
    val bestValue: Boolean = false,
    val specifications: List<PlanSpecification> = emptyList(),
    val benefits: List<PlanBenefits> = emptyList(),
    val withAutoPay: Boolean = false,
    val isServicePlan: Boolean = false,
)

/** One line of a plan's description, with the tooltip text behind its info icon. */
data class PlanSpecification(
    val specsName: String = "",
    val specsDesc: String = "",
    val accessibilityText: String = "",
    val specsIndex: String = "",
    val isfromPlanbenefits: Boolean = false,
)

/** A bundled product that comes with a plan. */
data class PlanBenefits(
    val productThumbnailImage: String = "",
    val productImgAccessibleText: String = "",
    val termsContent: String = "",
    val tooltipContent: String = "",
    val productImgSubscript: String = "",
)
