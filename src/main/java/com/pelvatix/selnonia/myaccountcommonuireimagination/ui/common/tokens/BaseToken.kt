/*
 * Holds an access token, its expires_in value and a refresh token.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.tokens

data class BaseToken(
    val access_token : String,
    val expires_in : Long,
    val refresh_token: String
)
