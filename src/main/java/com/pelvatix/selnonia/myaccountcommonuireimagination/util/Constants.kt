/*
 * Top-level compile-time constants shared across the module: flow and action names, bundle or
 * analytics keys, status strings, month milestones, web addresses and service plan ids. They have
 * no behaviour and are inlined into callers.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.util

const val TOTAL_DATA = "TOTAL_DATA"
const val ADDON_DATA = "ADDON_DATA"
const val ON_REQUEST_SUCCESS = "ON_REQUEST_SUCCESS"
const val ON_REQUEST_FAILURE = "ON_REQUEST_FAILURE"
const val CHANNEL = "Channel"
const val INTERACTION_ID = "InteractionID"
const val EXPIRED = "EXPIRED"
/**
 * Month counts for milestones. The five- and six-month values are declared further down, after
 * REDEEMED and UNQUALIFIED.
 */
const val SEVEN_MONTHS_MILESTONE = 7
const val ELEVEN_MONTHS_MILESTONE = 11
const val TWELVE_MONTHS_MILESTONE = 12
const val MAXIMUM_REDEMPTION_MONTH = 18
const val URL_TOTAL_WIRELESS = "https://www.brand-one.example/"
const val ST_REFRESH_PROGRAM = "ST_REFRESH_PROGRAM"
const val REDEEMED = "REDEEMED"
const val ST_BYOP_25_PROGRAM = "ST_BYOP_25_PROGRAM"
const val REDEEM_WEB_URL = "https://rewards.brand-two.example/"
const val FIVE_MONTHS_MILESTONE = 5
const val UNQUALIFIED = "UNQUALIFIED"
const val SIX_MONTHS_MILESTONE = 6
const val OFFER_STATUS_CLICKED = "Clicked"
const val OFFER_STATUS_REJECTED = "Rejected"
const val REDEEM_NOW = "Redeem_Now"
const val MY_ACCOUNT_DASHBOARD = "https://www.brand-one.example/my-account/dashboard"
/**
 * This is a custom-scheme deep link rather than an https address, so it only resolves through an
 * app that handles that scheme.
 */
const val AUGEO_JOIN_REWARDS_URL = "total.myaccount://uaship/enrollAugeoRewards"
const val MB_1024 = 1024
const val ACTION_GET_PEGA_OFFER = "Action_Get_Pega_Offer"
const val ACTION_REJECT_PEGA_OFFER = "Action_Reject_Pega_Offer"
const val ACTION_CLICK_PEGA_OFFER = "Action_Click_Pega_Offer"
/**
 * Plan ids are kept as strings, so they match string ids and will never equal an Int of the same
 * digits.
 */
const val SERVICE_PLAN_ID_489 = "489"
const val SERVICE_PLAN_ID_21 = "21"
const val SERVICE_PLAN_ID_427 = "427"
const val PEG_OFFER_IS_TRIAL = "isTrial"
const val WEB_REDIRECTION_FLOW_TYPE = "Web Redirection Flow Type"
const val PURCHASE_ENROLL = "PurchaseEnrollReUp"
const val PURCHASE_MANAGE = "PurchaseManageReUp"
const val REFILL_JOURNEY_FLOW = "Refill_Journey"
const val ZERO = 0
const val PLATFORM_BRAND_FLOW = "PLATFORM_BRAND_FLOW"
const val FUTURE_PLAN_PART_NUMBER = "futurePlanPartNumber"
const val TRIAL_PLAN_PART_NUMBER = "trialPlanPartNumber"
const val ANDROID_STRAIGHTTALK_CHANGEPLAN = "Android_StraightTalk_ChangePlan"
const val ANDROID_STRAIGHTTALK_ONECLICK_LEARNMORE = "Android_StraightTalk_OneClick_LearnMore"
const val ANDROID_STRAIGHTTALK_ONECLICK_MANAGETRIAL = "Android_StraightTalk_OneClick_ManageTrial"
const val PEGA_TRIAL_MANAGE_PLAN_FLOW = "pegaTrialManagePlan"
/**
 * A custom-scheme deep link that passes the target dashboard path as a query parameter.
 */
const val AUGEO_WEB_PATH_URL = "total.myaccount://uaship/augeoWebPath?path=/home/dashboard"
const val PROFILE_WEB_END_POINT = "mobile-profile-flow"
const val CHANGE_PLAN_TITLE = "Change Plan"
const val SEE_MORE_PLAN_OPTIONS = "See more plan options"
const val CURRENT_FLOW = "flow"
/**
 * Spells out PROFILE_WEB_END_POINT with an ".html" suffix as a separate literal, so editing one
 * does not update the other.
 */
const val ENTRY_URL = "mobile-profile-flow.html"
const val PURCHASE_REUP_CC = "PurchaseReUpCC"
const val PURCHASE_REUP_GUEST = "PurchaseReUpGuest"
