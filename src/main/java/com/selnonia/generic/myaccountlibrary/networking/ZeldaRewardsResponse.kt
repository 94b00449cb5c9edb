/*
 * Jackson targets for the rewards and token endpoints. Every constructor parameter has a default,
 * so Kotlin also generates a no-argument constructor. Processor's mapper builds through that
 * constructor and then writes the private fields directly, and any key absent from the JSON stays
 * null.
 */
package com.selnonia.generic.myaccountlibrary.networking

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The rewards programs of an account's lines: per device (serial number) its promotions, each with
 * its characteristics (duration, remainingCycles, monthlyDiscount, ...) and actions.
 */
data class ZeldaRewardsResponse(
    val status: Status? = null,
    val customer: Customer? = null,
) {
    data class Status(val code: String? = null, val message: String? = null)

    data class Customer(val products: List<Product>? = null) {
        data class Product(
            val productSerialNumber: String? = null,
            val promotion: List<Promotion>? = null,
        ) {
            data class Promotion(
                val name: String? = null,
                val type: String? = null,
                val status: String? = null,
                val promotionCharacteristics: List<Characteristic>? = null,
                val actions: List<Action>? = null,
            )

            data class Characteristic(val name: String? = null, val value: String? = null)

            data class Action(val actionType: String? = null, val actionValue: String? = null)
        }
    }
}

/** The access token for the rewards site (the same answer as the legacy ResponseRewardTokenRetrieval). */
data class RewardTokenRetrievalResponse(
    @field:JsonProperty("rewardTokenRetrievalResponse") val response: TokenResponse? = null,
) {
    data class TokenResponse(val accessToken: String? = null)
}
