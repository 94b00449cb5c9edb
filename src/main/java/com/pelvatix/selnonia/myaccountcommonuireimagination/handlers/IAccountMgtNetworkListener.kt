/*
 * AccountMgtNetworkManager calls this once for each non-null email it collects, passing the
 * created account's email.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.handlers

/**
 * Told by AccountMgtNetworkManager when the account form's request has created an account.
 */
interface IAccountMgtNetworkListener {
    fun onNewAccountCreatedHandler(email: String)
}
