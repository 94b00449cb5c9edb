package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

const val ACCURED_DISCOUNT = "accruedDiscount"

const val ZELDA_PROMOTION = "DEVICE_UPGRADE_PROGRAM"

const val PROMO_EXPIRE_DATE = "promoExpireDate"

const val SIX_MONTHS_VOUCHER = "sixMonthsVoucher"

const val TWELVE_MONTHS_VOUCHER = "twelveMonthsVoucher"

const val IS_LRP_ENROLLED = "isLrpEnrolled"

const val REDEMPTION_COUNT = "redemptionCount"

const val AUTO_REFILL_MANDATORY = "autoRefillMandatory"

const val PROMOTION = "PROMOTION"

const val DCOT_PROMOTION = "PROMOTION_DCOT"

const val IS_CHANGE_PLAN_FLOW = "isChangePlanFlow"

const val AssociatedNumberShareRelation = "associatedNumberShareRelation"

const val associatedNumberShare = "associatedNumberShare"

const val IS_BRIDGE_PLAN_ACTIVE = "isBridgePlanActive"

const val REMAINING_CYCLE = "remainingCycles"

const val TOTAL_MONTHS = "totalMonths"

const val REMAINING_MONTHS = "remainingMonths"

const val DURATION = "duration"

const val MONTHLY_DISCOUNT = "monthlyDiscount"

const val DEDUCTED_BENEFITS = "deductedBenefits"

/**
 * Unlike the other DEVICE_ values, this one has a space instead of an underscore; comparisons
 * against it must keep that exact text.
 */
const val DEVICE_PORT_IN_PROGRESS = "DEVICE_PORT IN PROGRESS"

const val DEVICE_ACTIVATION_PROGRESS = "DEVICE_ACTIVATION_PROGRESS"

const val DEVICE_PROGRESS = "DEVICE_PROGRESS"

const val DEVICE_ACTIVE = "DEVICE_ACTIVE"

const val DEVICE_INACTIVE = "DEVICE_INACTIVE"

const val DEVICE_STOLEN = "DEVICE_STOLEN"

const val DEVICE_PENDING = "DEVICE_PENDING"

const val DEVICE_PASTDUE = "DEVICE_PASTDUE"

private const val TAG = "DashboardViewModel"

/**
 * These plan ids, like TAG, are private to this file and cannot be referenced by other classes in
 * the package.
 */
private const val _55_DOLLAR_PLAN_ID = 815
private const val _65_DOLLAR_PLAN_ID = 816
private const val _40_DOLLAR_PLAN_ID = 814
