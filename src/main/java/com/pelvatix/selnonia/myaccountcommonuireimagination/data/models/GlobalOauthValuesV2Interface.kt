package com.pelvatix.selnonia.myaccountcommonuireimagination.data.models

/**
 * Interface for the GlobalOauthValuesV2 class.
 */
interface GlobalOauthValuesV2Interface {
    /**
     * Non-null. When no id is stored, the implementation returns an empty string.
     */
    val accountId: String
}
