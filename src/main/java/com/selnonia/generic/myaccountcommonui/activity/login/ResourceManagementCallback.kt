/*
 * Declares one callback for a device lookup result. The three strings may be null, while the
 * parsed account-status response is always non-null.
 */
package com.selnonia.generic.myaccountcommonui.activity.login

import com.selnonia.generic.myaccountlibrary.utils.AccountRecoveryParser

/** Told the device behind a SIM or serial number, with the account status that led to it. */
interface ResourceManagementCallback {
    fun onResourceManagementCompleteV2(
        id: String?,
        productSerialNumber: String?,
        productCategory: String?,
        responseRecovery: AccountRecoveryParser.ParsedResponse
    )
}
