/*
 * Groups optional ro and rons tokens and a required webRO token with account, brand,
 * source-system, email, flow and optional min fields.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.tokens

data class SharedToken(
    val ro :  BaseToken?,
    val rons: BaseToken?,
    val webRO: WebToken,
    val account_id: String,
    val brandName: String,
    val sourceSystem : String,
    val email : String,
    val flow : String?,
    val min: String? = null
)
