/*
 * Names five pay-now variants as plain enum constants, with no behavior attached.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

enum class PayNowType {
    Regular,
    AutoRenew,
    InSufficientFund,
    SufficientFund,
    AutoRenewTrue
}
