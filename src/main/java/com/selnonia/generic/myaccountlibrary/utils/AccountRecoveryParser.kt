/*
 * Turns the account-status JSON into a ParsedResponse. A missing type or code in the common block
 * becomes an empty string. The status text is matched to the enum, falling back to OTHER, and a
 * missing or null status gives a null response rather than an error.
 */
package com.selnonia.generic.myaccountlibrary.utils

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Reads the account-status reply (AccntRecoveryAccountStatusRequest):
 * {"common": {responseType, responseCode, responseDescription},
 *  "accRecoveryStatusResponse": {"accountStatus": ...}}. Throws on a reply that is not JSON.
 */
object AccountRecoveryParser {

    enum class AccountStatusType { VALID_ACCOUNT, UNKNOWN_ACCOUNT, LOCKED_ACCOUNT, OTHER }

    data class CommonStatus(val type: String, val code: String, val description: String?)

    data class AccountStatus(val accountStatus: AccountStatusType)

    data class ParsedResponse(val commonStatus: CommonStatus, val response: AccountStatus?)

    fun parse(json: String?): ParsedResponse {
        /**
         * A null reply is read as empty text; if readTree yields null for it, this throws
         * IllegalArgumentException.
         */
        val root = ObjectMapper().readTree(json ?: "")
            ?: throw IllegalArgumentException("Empty account-status reply")
        val common = root.path("common")
        val status = root.path("accRecoveryStatusResponse").path("accountStatus")
        /**
         * The match is exact and case-sensitive: LOCKED_ACCOUNT maps to LOCKED_ACCOUNT, while
         * locked_account or SUSPENDED map to OTHER.
         */
        val response = if (status.isMissingNode || status.isNull) null else AccountStatus(
            AccountStatusType.values().firstOrNull { it.name == status.asText() } ?: AccountStatusType.OTHER
        )
        return ParsedResponse(
            CommonStatus(common.text("responseType") ?: "", common.text("responseCode") ?: "", common.text("responseDescription")),
            response
        )
    }

    /**
     * An absent field or a JSON null gives null; any other value becomes text, so a numeric code
     * 200 becomes "200".
     */
    private fun JsonNode.text(field: String): String? = get(field)?.takeUnless { it.isNull }?.asText()
}
