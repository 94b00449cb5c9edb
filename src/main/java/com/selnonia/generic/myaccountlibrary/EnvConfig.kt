/*
 * Top-level getters that build each URL on every read from the host GlobalRestRequestValues
 * returns for the app context. A change of that setting therefore shows at the next read. Every
 * value except webRORoot includes the https scheme; webRORoot holds only the host and path.
 */
package com.selnonia.generic.myaccountlibrary

import com.selnonia.generic.myaccountlibrary.restrequest.GlobalRestRequestValues

/*
 * Addresses of the web pages and side services the app opens, all on the account-API host
 * (GlobalRestRequestValues: the "myaccount.api.host" setting).
 */
private val host: String
    get() = GlobalRestRequestValues.getProductionUrlV2(GlobalLibraryValues.getAppContext())

val pegaContainerApiUrl: String
    get() = "https://$host/pega/container"

val pegaCaptureResponseUrl: String
    get() = "https://$host/pega/capture-response"

/** Where SaveExceptionToAWS sends the error logs. */
val loggingUrl: String
    get() = "https://$host/api/logs"

/** The activation web flow; its client sets up the page whose path names mobile-activation-flow. */
val webActivationUrl: String
    get() = "https://$host/web/mobile-activation-flow"

val webProfileUrl: String
    get() = "https://$host/web/profile"

/** Host and path of the web sign-in; WebOAuth prepends the scheme and appends oauth/token/ro. */
val webRORoot: String
    get() = "$host/web-auth/"

val augeoRewardsLink: String
    get() = "https://$host/web/rewards"

val pegaWebviewUrl: String
    get() = "https://$host/web/pega-offer"

val webViewLandingPageUrl: String
    get() = "https://$host/web/landing"

val changePlanUrl: String
    get() = "https://$host/web/change-plan"

/** GenericWebViewActivity appends its flow name; its client sets up the page named mobile-flow.html. */
val genericWebViewLandingUrlPageUrl: String
    get() = "https://$host/web/mobile-flow.html?flow="
