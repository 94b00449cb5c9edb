package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.tokens

/**
 * The web RO token as the web pages read it (the JSON text the web token endpoint issued; the pages
 * hand a renewed one back as "webPayload").
 */
data class WebToken(
    val payload: String
)
