package com.pelvatix.selnonia.myaccountcommonuireimagination.data.models

/**
 * The legal pages the account form links to: the privacy policy, the California privacy notice and
 * the terms and conditions.
 */
data class TermUrls(
    val privacyUrl: String = "",
    val caPrivacyUrl: String = "",
    val termsUrl: String = ""
)
