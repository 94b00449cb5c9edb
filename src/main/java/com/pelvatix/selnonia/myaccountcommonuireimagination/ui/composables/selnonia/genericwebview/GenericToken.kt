/*
 * Holds the token and account values handed to a generic web view; toGenericToken builds it from a
 * SharedToken.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.genericwebview

import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.tokens.BaseToken
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.tokens.WebToken

/**
 * ro and rons may be null, while webRO and every String field must be non-null.
 */
data class GenericToken(
    val ro: BaseToken?,
    val rons: BaseToken?,
    val webRO: WebToken,
    val account_id: String,
    val brandName: String,
    val sourceSystem: String,
    val email: String,
    val flow: String,
    val augeo_redirect: String,
    val min: String,
)
